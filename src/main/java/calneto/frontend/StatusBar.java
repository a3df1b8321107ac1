/*
 * Bottom bar that shows the selected node and/or edge and the current map position. updateCoord
 * takes a SUMO point and converts it through the network into UTM, geodetic and OMNeT++ form. It
 * then shows only the form chosen in the combo box. Changing the combo box runs updateCoord again
 * with the last stored SUMO point, and the Convert button opens a coordinate conversion dialog.
 */
package calneto.frontend;

import calneto.backend.Edge;
import calneto.backend.Node;
import calneto.backend.SUMO;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.geom.Point2D;
import java.text.DecimalFormat;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import util.gps.GeodeticCoordinates;
import util.gps.UTMCoordinates;

/**
 * Contains the status bar in bottom of the work area, with the selected object identifiers and the map coordinates
 * of the current position (in UTM, Longitude-Latitude, SUMO or OMNeT++ coordinates; the OMNeT++ coordinates
 * are built from SUMO).
 */
class StatusBar extends JPanel implements ActionListener, ItemListener {
	// Class constants
	private static final DecimalFormat F6DEC = new DecimalFormat("###0.000000");
	/**
	 * The order must match the switch in updateCoord: index 0 is UTM, 1 is Geodetic, 2 is SUMO and
	 * 3 is OMNeT++.
	 */
	private static final String[] COORD_SYSTEMS = { "UTM", "Geodetic", "SUMO", "OMNeT++" };
	
	public JComboBox cbCoord;
	public JTextField txtID;
	public JTextField txtCoord;
	public JButton pbConvCoord;		// opens a coordinates conversion tool
	
	private MyFrame f;
	private SUMO sumo;
	/**
	 * pUTM, pGeo and pOMNET are reused as output buffers for the conversions; pSUMO is replaced by
	 * each point passed to updateCoord.
	 */
	private Point2D.Double pUTM, pGeo, pSUMO, pOMNET;
	
	public StatusBar(MyFrame f, SUMO sumo) {
		this.f = f;
		this.sumo = sumo;
		
		Border b = new TitledBorder(" Selected object(s) / Coordinates ");
		this.setBorder(b);
		
		txtID = new JTextField("Select object ...");
		txtID.setEditable(false);
		cbCoord = new JComboBox(COORD_SYSTEMS);
		// Geodetic is shown by default.
		cbCoord.setSelectedIndex(1);
		cbCoord.addItemListener(this);
		txtCoord = new JTextField("", 80);
		txtCoord.setEditable(false);
		
		pbConvCoord = new JButton("Convert ...");
		pbConvCoord.setToolTipText("Coordinates conversion tool");
		pbConvCoord.addActionListener(this);
		
		JPanel panel = new JPanel();
		panel.setLayout(new GridLayout(1,2));
		panel.add(pbConvCoord);
		panel.add(cbCoord);
		
		this.setLayout(new GridLayout(1,3));
		this.add(txtID);
		this.add(panel);
		this.add(txtCoord);
		
		// Starting with (0,0) points means that a combo change before any mouse update converts
		// the origin instead of a null point.
		pUTM = new Point2D.Double();
		pGeo = new Point2D.Double();
		pSUMO = new Point2D.Double();
		pOMNET = new Point2D.Double();
	}
	
	// Update the coordinates shown, in the selected coordinate system.
	public Point2D.Double updateCoord(Point2D.Double pSUMO) {
		// Keeps the caller's point itself, so a later combo change shows this same position again.
		this.pSUMO = pSUMO;
		
		// All three conversions run on each call, whatever the selection; the returned UTM and
		// geodetic objects supply the text for cases 0 and 1.
		UTMCoordinates utm = sumo.network.sumo2utm(pSUMO, pUTM);	
		GeodeticCoordinates geo = sumo.network.sumo2lonlat(pSUMO, pGeo);
		sumo.network.sumo2omnet(pSUMO, pOMNET);
		
		String coord;
		int index = cbCoord.getSelectedIndex();
		switch (index) {
			case 0:
				coord = utm.toString(); 
				break;
			case 1:
				coord = geo.toString();
				break;
			case 2:
				coord = "x=" + F6DEC.format(pSUMO.x) + "  y=" + F6DEC.format(pSUMO.y);
				break;
			case 3:
				coord = "x=" + F6DEC.format(pOMNET.x) + "  y=" + F6DEC.format(pOMNET.y);
				break;
			// Index -1, with nothing selected, shows an empty field.
			default:
				coord = "";
		}
		
		txtCoord.setText(coord);
		return pSUMO;
	}
	
	public void updateObjects(Node node, Edge edge) {
		// Update the selected objects description (node and/or edge).
		
		String id = "";
		if (node != null) {
			// With both objects the text reads "Node: … / Edge: …"; with neither, the field is
			// cleared.
			id = "Node: " + node.toString();
		}
		if (edge != null) {
			if (node != null) {
				id += " / ";
			}
			id += "Edge: " + edge.toString();
		}
		txtID.setText(id);
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		// Swing sends an event both for the deselected and for the selected item, so this runs
		// twice per change, each time with the new index.
		updateCoord(pSUMO);		
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == pbConvCoord) {
			// A new dialog is built on each click.
			DlgConvCoord dlg = new DlgConvCoord(f, sumo);
			dlg.setVisible(true);
		}
	}

}
