package calneto.frontend;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.HashSet;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Test helpers: a frame as CalneTo builds it, private members of the panels, and a watcher that
 * answers the modal dialogs a button opens.
 */
class Gui {

    static MyFrame frame() {
        new File("calneto.ini").delete();
        return new MyFrame("CalneTo " + CalneTo.APP_VERSION);
    }

    @SuppressWarnings("unchecked")
    static <T> T get(Object o, String name) {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return (T) field.get(o);
            } catch (NoSuchFieldException e) {
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        throw new IllegalArgumentException(name);
    }

    static void click(Object o, String button) {
        ((AbstractButton) get(o, button)).doClick();
    }

    interface Action {
        void run() throws Exception;
    }

    /**
     * Runs the action while every dialog that opens is answered: an option pane with 'answer' (or
     * closed, for JOptionPane.CLOSED_OPTION), any other dialog by its button labelled 'button'.
     * Returns the option panes' messages.
     */
    static List<String> answering(int answer, String button, Action action) throws Exception {
        return answering(answer, w -> press(w, button), action);
    }

    /**
     * As above, but a dialog that is no option pane goes to 'other', on the event thread, so that
     * it may open further dialogs that are answered in turn.
     */
    static List<String> answering(int answer, Consumer<Window> other, Action action) throws Exception {
        List<String> messages = Collections.synchronizedList(new ArrayList<>());
        Set<Window> handled = new HashSet<>();
        Thread watcher = new Thread(() -> {
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    SwingUtilities.invokeAndWait(() -> {
                        handled.removeIf(w -> !w.isShowing());
                        for (Window w : Window.getWindows()) {
                            if (!(w instanceof Dialog) || !w.isShowing() || !handled.add(w)) continue;
                            JOptionPane pane = find(w, JOptionPane.class, null);
                            if (pane != null) {
                                messages.add(String.valueOf(pane.getMessage()));
                                Object v = pane.getOptions() == null || answer < 0 ? (Object) answer : pane.getOptions()[answer];
                                SwingUtilities.invokeLater(() -> pane.setValue(v));
                            } else {
                                SwingUtilities.invokeLater(() -> other.accept(w));
                            }
                        }
                    });
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        watcher.start();
        try {
            // on the event thread, as a user's click runs: a modal dialog then shows and blocks in
            // one step, and an answer cannot come between the two
            Exception[] failure = new Exception[1];
            SwingUtilities.invokeAndWait(() -> {
                try {
                    action.run();
                } catch (Exception e) {
                    failure[0] = e;
                }
            });
            if (failure[0] != null) throw failure[0];
        } finally {
            watcher.interrupt();
            watcher.join();
        }
        return messages;
    }

    static void press(Window w, String label) {
        AbstractButton b = find(w, AbstractButton.class, label);
        if (b != null) b.doClick();
    }

    static <T> T find(Component c, Class<T> type, String text) {
        if (type.isInstance(c) && (text == null || text.equals(((AbstractButton) c).getText())))
            return type.cast(c);
        if (c instanceof Container)
            for (Component child : ((Container) c).getComponents()) {
                T found = find(child, type, text);
                if (found != null) return found;
            }
        return null;
    }
}
