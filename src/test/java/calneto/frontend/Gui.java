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
     * Runs the action while every dialog that opens is answered: an option pane with 'answer', any
     * other dialog by its button labelled 'button'. Returns the option panes' messages.
     */
    static List<String> answering(int answer, String button, Action action) throws Exception {
        List<String> messages = Collections.synchronizedList(new ArrayList<>());
        Thread watcher = new Thread(() -> {
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    SwingUtilities.invokeAndWait(() -> {
                        for (Window w : Window.getWindows()) {
                            if (!(w instanceof Dialog) || !w.isShowing()) continue;
                            JOptionPane pane = find(w, JOptionPane.class, null);
                            if (pane != null) {
                                messages.add(String.valueOf(pane.getMessage()));
                                pane.setValue(answer);
                            } else {
                                AbstractButton b = find(w, AbstractButton.class, button);
                                if (b != null) b.doClick();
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
            action.run();
        } finally {
            watcher.interrupt();
            watcher.join();
        }
        return messages;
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
