/*
 * Coordinate input whose combo box switches a CardLayout among four value panels: UTM,
 * longitude/latitude, SUMO x,y and OMNeT++ x,y. Each card is registered under its combo item's
 * text, so the listener can show a card by the selected item's name. SUMO and OMNeT++ use separate
 * Panel_XY instances.
 */
package calneto.frontend;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * A panel with a coordinates conversion tool (it switches between different coordinate input panels).
 * The types of input coordinates are: UTM, Geodetic (Lat,Long), SUMO (x,y) and OMNeT++ (x,y).
 */
class SubpanelCoord extends JPanel implements ItemListener {
	// Class constants
	private static final String[] COORD_SYSTEMS = { "UTM (x,y)", "Geodetic (Longitude/Latitude)", "SUMO (x,y)",
		"OMNeT++ (x,y)"
	};
	
	public JComboBox cbCoord;
	public JPanel[] pPanels;
	private JPanel pValues;
	
	/**
	 * defaultCoord must be 0 to 3; JComboBox rejects an index of 4 or more with an
	 * IllegalArgumentException.
	 */
	public SubpanelCoord(Panel_Tools_ConvCoord parent, String title, int defaultCoord, boolean enabled, boolean enabledZone) {
		Border b = new TitledBorder(title);
		this.setBorder(b);
		
		cbCoord = new JComboBox(COORD_SYSTEMS);
		cbCoord.addItemListener(this);
		
		pValues = new JPanel();
		pValues.setLayout(new CardLayout());
		
		pPanels = new JPanel[COORD_SYSTEMS.length];
		pPanels[0] = new Panel_UTM("", enabled, enabledZone, null);
		pPanels[1] = new Panel_LatLong("", enabled, null);
		pPanels[2] = new Panel_XY("", enabled);
		pPanels[3] = new Panel_XY("", enabled);
		
		for (int i=0; i<COORD_SYSTEMS.length; i++) {
			// Card names are the combo item strings, and itemStateChanged depends on this match.
			pValues.add(pPanels[i], (String) cbCoord.getItemAt(i));
		}
		this.setLayout(new BorderLayout());
		this.add(cbCoord, BorderLayout.NORTH);
		this.add(pValues, BorderLayout.CENTER);
		// Selected after the cards are added, so the listener finds the card. With defaultCoord 0
		// no event fires, because the combo box already starts at index 0, and CardLayout shows
		// the first card added, which is UTM.
		cbCoord.setSelectedIndex(defaultCoord);
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		if (e.getSource() == cbCoord) {
			CardLayout cl = (CardLayout) (pValues.getLayout());
			// The selected item's text is the card name registered in the constructor.
			cl.show(pValues, cbCoord.getSelectedItem().toString());
		}
	}

}
