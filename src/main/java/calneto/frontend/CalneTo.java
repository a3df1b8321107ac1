/*
 * Starts the application by building and showing the main window on the Swing event dispatch
 * thread, with the version in its title.
 */
package calneto.frontend;

import javax.swing.SwingUtilities;

//------------------------------------------------------------------------------

public class CalneTo {

    public static final String APP_VERSION = "v1.05 (build 22)";

    public static final String PATH_IMG = "/images/";

    //--------------------------------------------------------------------------

    public static void main(String[] args) {
        // invokeLater queues the frame's creation so every Swing component is built on the event
        // dispatch thread, not on the main thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                createAndShowGUI();
            }
        });
    }

    //--------------------------------------------------------------------------

    private static void createAndShowGUI() {
	    // The title carries APP_VERSION, e.g. "CalneTo v1.05 (build 22)".
	    MyFrame f = new MyFrame("CalneTo " + APP_VERSION);
	    f.setSize(800, 600);
	    f.setVisible(true);
	}
}
//------------------------------------------------------------------------------
