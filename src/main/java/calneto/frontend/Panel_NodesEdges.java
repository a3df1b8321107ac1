/*
 * Stacks one Panel_ViewList for each entry of TITLES, nodes above edges, in a one-column grid, and
 * gives each the frame, the SUMO model and its title.
 */
package calneto.frontend;

import calneto.backend.SUMO;

import java.awt.GridLayout;

import javax.swing.JPanel;

@SuppressWarnings("serial")
public class Panel_NodesEdges extends JPanel {

	private MyFrame f;
	private SUMO sumo;

	private static final String[] TITLES = { "Nodes", "Edges" };

	private Panel_ViewList[] panel;

	public Panel_NodesEdges(MyFrame f, SUMO sumo) {
		super();
		this.f = f;
		this.sumo = sumo;

		setLayout(new GridLayout(TITLES.length, 1));

		panel = new Panel_ViewList[TITLES.length];
		for(int i=0; i<TITLES.length; i++) {
			panel[i] = new Panel_ViewList(f, sumo, TITLES[i]);
			add(panel[i]);
		}
	}
}
