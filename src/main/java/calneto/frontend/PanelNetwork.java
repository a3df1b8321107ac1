/*
 * Abstract panel; subclasses build a tool command for an output network file.
 */
package calneto.frontend;

import javax.swing.JPanel;

@SuppressWarnings("serial")
abstract class PanelNetwork extends JPanel {
	
	public abstract String buildCommand(String filename_net);
}
