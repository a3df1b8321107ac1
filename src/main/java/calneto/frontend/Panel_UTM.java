/*
 * Edits a UTM position as easting and northing text fields plus zone number and zone letter combo
 * boxes, and converts between that form and UTMCoordinates. The constructor fills the zone lists
 * from UTMCoordinates and preselects the default zone. setValues pushes a coordinate into the
 * controls, and getValues parses them back, returning null when either number cannot be parsed.
 */
package calneto.frontend;

import java.awt.FlowLayout;
import java.awt.event.KeyListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import util.gps.UTMCoordinates;

public class Panel_UTM extends JPanel {
	/**
	 * Zone preselected when the panel is built; it is matched against the combo items by its
	 * string form, "30" and "S".
	 */
	public static final int UTMZONENUMBER = 30;
	public static final char UTMZONELETTER = 'S';
				
	JLabel lblX;
	JLabel lblY;
	JLabel lblZone;
	JTextField txtX;
	JTextField txtY;
	JComboBox cbZoneNumber;
	JComboBox cbZoneLetter;
	
	public Panel_UTM(String title, boolean enabled, boolean enabledZone, KeyListener listener){

		if (title != null && !title.isEmpty()){
			Border b = new TitledBorder(title);
			setBorder(b);
		}
		setLayout(new FlowLayout(FlowLayout.LEFT));
		
		lblX = new JLabel ("UTM Easting (x): ");	
		txtX = new JTextField("", 8);
		txtX.setToolTipText("UTM x coordinate (m)"); 
		txtX.setHorizontalAlignment(JTextField.RIGHT);
		// A read-only field gets no key listener; an editable one forwards its key events to the
		// caller's listener, if one is given.
		if (!enabled)
			txtX.setEditable(false);
		else if (listener != null)
			txtX.addKeyListener(listener);
		
		lblY = new JLabel ("UTM Northing (y): ");	
		txtY = new JTextField("", 8);
		txtY.setToolTipText("UTM y coordinate (m)");
		txtY.setHorizontalAlignment(JTextField.RIGHT);
		if (!enabled)
			txtY.setEditable(false);
		else if (listener != null)
			txtY.addKeyListener(listener);
				
		lblZone = new JLabel ("UTM Zone:");
		cbZoneNumber = new JComboBox();
		for (int i = 0; i < UTMCoordinates.ZONENUMBER.length; i++){
			cbZoneNumber.addItem("" + UTMCoordinates.ZONENUMBER[i]);
		}
		cbZoneNumber.setSelectedItem("" + UTMZONENUMBER);
		if (!enabledZone)
			cbZoneNumber.setEnabled(false);
		
		cbZoneLetter = new JComboBox();
		for (int i = 0; i < UTMCoordinates.ZONELETTER.length; i++){
			cbZoneLetter.addItem("" + UTMCoordinates.ZONELETTER[i]);
		}
		cbZoneLetter.setSelectedItem("" + UTMZONELETTER);
		if (!enabledZone)
			cbZoneLetter.setEnabled(false);
				
		add(lblX);
		add(txtX);
		add(lblY);
		add(txtY);
		add(lblZone);
		add(cbZoneNumber);
		add(cbZoneLetter);
	}
	
	public void setValues(UTMCoordinates utm){
		if (utm == null)
			return;
		txtX.setText(utm.getX());
		txtY.setText(utm.getY());
		// Zones are selected by their string form, the same form the constructor used to fill the
		// lists.
		cbZoneNumber.setSelectedItem("" + utm.getZoneNumber());
		cbZoneLetter.setSelectedItem("" + utm.getZoneLetter());
	}
	
	public UTMCoordinates getValues(){
		String value = txtX.getText().trim(); 
		// Accepts a decimal comma, so "435210,75" becomes "435210.75" before parsing; an empty
		// field fails to parse and yields null.
		value = value.replace(',', '.');
		double x;
		try{
			x = Double.parseDouble(value);
		} catch (NumberFormatException e){
			return null;
		}
		
		value = txtY.getText().trim(); 
		value = value.replace(',', '.');
		double y;
		try{
			y = Double.parseDouble(value);
		} catch (NumberFormatException e){
			return null;
		}
		// The zone number comes from the item's position, not its text, so it holds only while
		// UTMCoordinates.ZONENUMBER lists zones from 1 upward in order; index 29 gives zone 30.
		int zoneNumber = cbZoneNumber.getSelectedIndex() + 1;
		String letter = (String) cbZoneLetter.getSelectedItem();
		char zoneLetter = letter.charAt(0);
		
		UTMCoordinates utm = new UTMCoordinates(zoneNumber, zoneLetter, x, y);
		return utm;
	}
}
