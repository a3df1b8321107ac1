/*
 * Builds an entry form for a vehicle type's attributes as seven left-aligned rows stacked in a
 * one-column grid, each row a run of label and control pairs. Row 0 holds ID, class, color and
 * shape. The rows below hold length, width and image file, the speed values, sigma through min
 * gap, capacities and durations, the two model choices, and the lateral settings. Combo boxes list
 * the constants of backend enums or Colors, text fields start empty, and the constructor reads no
 * values from sumo.
 */
package calneto.frontend;

import calneto.backend.CarFollowingModels;
import calneto.backend.GuiShapes;
import calneto.backend.LaneChangingModels;
import calneto.backend.LateralAlignment;
import calneto.backend.SUMO;
import calneto.backend.VehicleClasses;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import util.Colors;

class Panel_VehicleType extends JPanel implements ItemListener {
	private MyFrame 		f;
	private SUMO sumo;
	
	private JLabel 			lblID;
	private JLabel 			lblClass;
	private JLabel 			lblColor;
    private JLabel 			lblGUIShape;
    private JLabel 			lblGUIWidth;
    private JLabel 			lblGUIImageFile;
    
	private JLabel 			lblAccel;
	private JLabel 			lblDecel;
	private JLabel 			lblMaxSpeed;
	private JLabel 			lblSpeedFactor;
	private JLabel 			lblSpeedDev;
		
	private JLabel 			lblSigma;
	private JLabel 			lblTau;
	private JLabel 			lblImpatience;
	private JLabel 			lblLength;
	private JLabel 			lblMinGap;
	
	private JLabel 			lblLaneChangeModel;
	private JLabel 			lblCarFollowModel;
	
	private JLabel 			lblPersonCapacity;
	private JLabel 			lblBoardingDuration;
	private JLabel 			lblContainerCapacity;
	private JLabel 			lblLoadingDuration;
	
	private JLabel 			lblLatAlignment;
	private JLabel 			lblMinGapLat;
	private JLabel 			lblMaxSpeedLat;
	
	JTextField 				txtID;
	JTextField 				txtGUIWidth;
	JTextField				txtGUIImageFile;
	
	JTextField 				txtAccel;
	JTextField 				txtDecel;
	JTextField 				txtMaxSpeed;
	JTextField 				txtSpeedFactor;
	JTextField 				txtSpeedDev;
		
	JTextField 				txtSigma;
	JTextField 				txtTau;
	JTextField 				txtImpatience;
	JTextField 				txtLength;
	JTextField 				txtMinGap;
	
	JTextField 				txtPersonCapacity;
	JTextField 				txtBoardingDuration;
	JTextField 				txtContainerCapacity;
	JTextField 				txtLoadingDuration;
	
	JTextField				txtMinGapLat;
	JTextField				txtMaxSpeedLat;
	
	JComboBox 				cbColor;
	JComboBox 				cbClass;
    JComboBox 				cbGUIShape;
    JComboBox 				cbLaneChangeModel;
    JComboBox 				cbCarFollowModel;
    JComboBox 				cbLatAlignment;
    
	/**
	 * One FlowLayout panel per row; its length must equal the seven rows of the GridLayout, or the
	 * grid adds extra columns or leaves empty rows.
	 */
	private JPanel			p[];
	
	public Panel_VehicleType(MyFrame f, SUMO sumo) {
		this.f = f;
		this.sumo = sumo;
		
		GridBagLayout layout = new GridBagLayout();
		 GridBagConstraints uc = new GridBagConstraints();
		 setLayout(layout);
		 
		 // The last layout set wins, so the panel becomes a single column of seven equal-height
		 // rows.
		 setLayout(new GridLayout(7, 1));
		 
		 p = new JPanel[7];
		 // Rows are added to this panel as they are made, so p[0] is the top row.
		 for (int i= 0; i < p.length; i++){
			 p[i] = new JPanel();
			 p[i].setLayout(new FlowLayout(FlowLayout.LEFT));
			 add(p[i]);
		 }
		 

		// The ID field is disabled, so it shows a value but takes no typing.
		lblID = new JLabel("ID:"); 					txtID = new JTextField("", 5); txtID.setEnabled(false);
		// A combo box built from values() starts with the first constant selected.
		lblClass = new JLabel("Class:");		  	cbClass = new JComboBox(VehicleClasses.values());
		lblColor = new JLabel("Color:");			cbColor = new JComboBox(Colors.values());
		lblGUIShape = new JLabel("Shape:");  	 			cbGUIShape = new JComboBox(GuiShapes.values());
		// Components appear in the order they are added, label then control, left to right.
		p[0].add(lblID);							p[0].add(txtID);
		p[0].add(lblClass);						p[0].add(cbClass);
		p[0].add(lblColor);						p[0].add(cbColor);
		p[0].add(lblGUIShape);			 			p[0].add(cbGUIShape);

		

			// Width is created before Length but shown after it, because the add order, not the
			// creation order, sets the position in the row.
			lblGUIWidth = new JLabel("Width:"); 				txtGUIWidth = new JTextField("", 5);
			lblLength = new JLabel("Length:");			txtLength = new JTextField("", 5);
			lblGUIImageFile = new JLabel("Image file:"); 		txtGUIImageFile = new JTextField("", 20);
			p[1].add(lblLength);						p[1].add(txtLength);
			p[1].add(lblGUIWidth);						p[1].add(txtGUIWidth);
			
			p[1].add(lblGUIImageFile);			 		p[1].add(txtGUIImageFile);

	
			lblAccel = new JLabel("Accel:"); 				txtAccel = new JTextField("", 5);
			lblDecel = new JLabel("Decel:");	 			txtDecel = new JTextField("", 5);
			lblMaxSpeed = new JLabel("Max. Speed:");  	txtMaxSpeed = new JTextField("", 5);
			lblSpeedFactor = new JLabel("Factor:");				txtSpeedFactor = new JTextField("", 5);
			lblSpeedDev = new JLabel("Deviation:"); 		txtSpeedDev = new JTextField("", 5);
			p[2].add(lblAccel);							p[2].add(txtAccel);
			p[2].add(lblDecel);							p[2].add(txtDecel);
			p[2].add(lblMaxSpeed);			  			p[2].add(txtMaxSpeed);
			p[2].add(lblSpeedFactor);						p[2].add(txtSpeedFactor);
			p[2].add(lblSpeedDev);	 					p[2].add(txtSpeedDev);


			lblSigma = new JLabel("Sigma:"); 				txtSigma = new JTextField("", 5);
			lblTau = new JLabel("Tau:"); 					txtTau = new JTextField("", 5);
			lblImpatience = new JLabel("Impatience:"); 		txtImpatience = new JTextField("", 5);
			lblMinGap = new JLabel("Min. Gap:"); 			txtMinGap = new JTextField("", 5);
			p[3].add(lblSigma);							p[3].add(txtSigma);
			p[3].add(lblTau);							p[3].add(txtTau);
			p[3].add(lblImpatience);					p[3].add(txtImpatience);
			p[3].add(lblMinGap);						p[3].add(txtMinGap);


			// Capacities get 2 columns and durations 4; columns set only the preferred width, not
			// how many characters may be typed.
			lblPersonCapacity = new JLabel("Person Capacity:");  	txtPersonCapacity = new JTextField("", 2);
			lblBoardingDuration = new JLabel("Boarding Duration:");  	txtBoardingDuration = new JTextField("", 4);
			lblContainerCapacity = new JLabel("Container Capacity:");  	txtContainerCapacity = new JTextField("", 2);
			lblLoadingDuration = new JLabel("Loading Duration:"); 		txtLoadingDuration = new JTextField("", 4);
			p[4].add(lblPersonCapacity);				p[4].add(txtPersonCapacity);
			p[4].add(lblBoardingDuration);				p[4].add(txtBoardingDuration);
			p[4].add(lblContainerCapacity);				p[4].add(txtContainerCapacity);
			p[4].add(lblLoadingDuration);				p[4].add(txtLoadingDuration);

	
			lblLaneChangeModel = new JLabel("Lane Changing Model:");
			cbLaneChangeModel = new JComboBox(LaneChangingModels.values());
			lblCarFollowModel = new JLabel("Car Following Model:");
			cbCarFollowModel = new JComboBox(CarFollowingModels.values());
			p[5].add(lblLaneChangeModel);		p[5].add(cbLaneChangeModel);
			p[5].add(lblCarFollowModel);		p[5].add(cbCarFollowModel);


			lblLatAlignment = new JLabel("Lateral Alignment:");
			cbLatAlignment = new JComboBox(LateralAlignment.values());
			// These labels repeat the "Min. Gap:" and "Max. Speed:" text of rows 3 and 2, but
			// belong to the lateral fields txtMinGapLat and txtMaxSpeedLat.
			lblMinGapLat = new JLabel("Min. Gap:"); 				txtMinGapLat = new JTextField("", 5);
			lblMaxSpeedLat = new JLabel("Max. Speed:");  			txtMaxSpeedLat = new JTextField("", 5);
			p[6].add(lblLatAlignment);					p[6].add(cbLatAlignment);
			p[6].add(lblMinGapLat);				p[6].add(txtMinGapLat);
			p[6].add(lblMaxSpeedLat);				p[6].add(txtMaxSpeedLat);

	
		
	}
	
	@Override
	public void itemStateChanged(ItemEvent e) {
		// Only item events whose source is cbGUIShape are looked at; all others are ignored.
		if (e.getSource() == cbGUIShape){
			String selectedItem = (String)cbGUIShape.getSelectedItem();
		}
	}
}
