/*
 * Builds a small calculator panel that takes a distance, a carrier frequency and the two antenna
 * gains, and computes a path loss through PHY_FSPL when Calculate is clicked. The constructor lays
 * out labelled text fields in a two-column grid, puts the unit selectors to the east and the
 * button to the south. actionPerformed reads the current field texts and selected units, passes
 * them to PHY_FSPL.pathLoss_dB and writes the formatted result into the read-only output field.
 */
package calneto.frontend;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import util.Util;

import wireless.PHY_FSPL;
import wireless.Units_Distance;
import wireless.Units_Frequency;

public class Panel_Tools_TwoRay extends JPanel implements ActionListener  {

	/**
	 * Formats the result with thousands grouping and exactly seven decimals, so 1234.5 is shown as
	 * 1,234.5000000.
	 */
	private static final DecimalFormat f7dec = new DecimalFormat("#,##0.0000000");  // 7 decimal places	
	
	private JLabel lblDistance, lblFrequency, lblGtx, lblGrx, lblFSPL;
	private JTextField txtDistance, txtFrequency, txtGtx, txtGrx, txtFSPL;
	/**
	 * Raw combo boxes whose items come from Units_Distance.fill and Units_Frequency.fill;
	 * actionPerformed casts the selection back to those types.
	 */
	private JComboBox cbDistanceUnits, cbFrequencyUnits;
	private JButton pbCalculate;
		
	
	public Panel_Tools_TwoRay (String title) {
		
		// Titled border
		Border b = new TitledBorder(title);
		this.setBorder(b);
	    
		// Distance
		lblDistance = new JLabel("Distance:");
		txtDistance = new JTextField("508", 10);
		txtDistance.setToolTipText("Distance between transmitter and receiver");
		cbDistanceUnits = new JComboBox();
		Units_Distance.fill(cbDistanceUnits);
		cbDistanceUnits.setSelectedIndex(0);
		
		// Frequency		
		lblFrequency = new JLabel("Frequency:");
		txtFrequency = new JTextField("5.890", 10);
		txtFrequency.setToolTipText("Frequency band of the carrier in MHz (e.g. 2.4 GHz is 2400 MHz)");
		cbFrequencyUnits = new JComboBox();
		Units_Frequency.fill(cbFrequencyUnits);
		// The preselected index must exist among the entries that fill added, otherwise
		// setSelectedIndex throws IllegalArgumentException.
		cbFrequencyUnits.setSelectedIndex(3);
		
		// TX Gain
		lblGtx = new JLabel("Tx antenna gain (dBi):");
		txtGtx = new JTextField("0", 10);
		txtGtx.setToolTipText("Transmitter antenna gain");
		
		// RX Gain
		lblGrx = new JLabel("Rx antenna gain (dBi):");
		txtGrx = new JTextField("0", 10);
		txtGrx.setToolTipText("Receiver antenna gain");
		
		// Pathloss FSPL
		lblFSPL = new JLabel("Path loss (dB):");
		txtFSPL = new JTextField("", 10);
		txtFSPL.setToolTipText("The calculated path-loss with the free-space propagation model");
		// Starts empty and is written only by actionPerformed, so it stays blank until the first
		// calculation.
		txtFSPL.setEditable(false);
		
		// -- CENTRO
		JPanel pCentro = new JPanel();
		pCentro.setLayout(new GridLayout(5,2));
		pCentro.add(lblDistance);
		pCentro.add(txtDistance);
		pCentro.add(lblFrequency);
		pCentro.add(txtFrequency);
		pCentro.add(lblGtx);
		pCentro.add(txtGtx);
		pCentro.add(lblGrx);
		pCentro.add(txtGrx);
		pCentro.add(lblFSPL);
		pCentro.add(txtFSPL);
		
		// -- ESTE
		JPanel pEste = new JPanel();
		// Five rows match the centre grid, so the two unit boxes line up with the distance and
		// frequency rows and the remaining three rows stay empty.
		pEste.setLayout(new GridLayout(5,1));
		pEste.add(cbDistanceUnits);
		pEste.add(cbFrequencyUnits);
		
		// -- SUR
		JPanel pSur = new JPanel();
		pSur.setLayout(new FlowLayout());
		pbCalculate = new JButton("Calculate", MyFrame.iconCalculator);
	    pbCalculate.addActionListener(this);
		pSur.add(pbCalculate);
	    
	    // -- JPanel general
		this.setLayout(new BorderLayout());
		this.add(pCentro, BorderLayout.CENTER);
		this.add(pSur, BorderLayout.SOUTH);
		this.add(pEste, BorderLayout.EAST);
	}
	
	
	/**
	 * Only the Calculate button registers this listener; the inputs are read fresh on each click,
	 * so edits take effect without a separate apply step.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// pbCalculate
		if (e.getSource() == pbCalculate) {
	    	// d, f, gtx and grx (doubles) and units
	    	double d = Util.parseDouble(txtDistance.getText());
	    	double f = Util.parseDouble(txtFrequency.getText());
	    	double gtx = Util.parseDouble(txtGtx.getText());
	    	double grx = Util.parseDouble(txtGrx.getText());	    	
	    	// The casts rely on the combo boxes holding only the unit objects that fill put there.
	    	Units_Distance d_units = (Units_Distance)cbDistanceUnits.getSelectedItem();
	    	Units_Frequency f_units = (Units_Frequency)cbFrequencyUnits.getSelectedItem();
	    	// Calculate
	    	double pathloss_db = PHY_FSPL.pathLoss_dB(d, f, gtx, grx, d_units, f_units);
	    	// Set result
	    	txtFSPL.setText(f7dec.format(pathloss_db));
		}
	}
	
}
