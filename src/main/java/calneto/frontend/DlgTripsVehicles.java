/*
 * Collects settings in a modal dialog that generates a batch of vehicles or flows over the
 * existing routes and appends them to the traffic demand of the given SUMO model. The constructor
 * builds six rows of controls. It then pre-fills the count, the first free ID and the depart time
 * from the current demand. The item listeners keep the count and the ID in step with the route and
 * the Vehicles/Flows choice. Add reads every field, creates the objects in one loop, refreshes the
 * matching list panel of the main frame, marks the demand as changed and hides the dialog. The
 * public canceled flag records whether Add or Cancel (or the close box) ended it.
 */
package calneto.frontend;

import calneto.backend.Flow;
import calneto.backend.Route;
import calneto.backend.SUMO;
import calneto.backend.Vehicle;
import calneto.backend.VehicleType;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

import util.Colors;
import util.Util;

public class DlgTripsVehicles extends JDialog implements ActionListener, WindowListener, ItemListener {
	private MyFrame f;
	private SUMO sumo;
	/**
	 * The demand's own route list, held by reference rather than copied; the generation loop
	 * indexes into it.
	 */
	ArrayList<Route> routes;
	
	/**
	 * Position 0 means vehicles and position 1 means flows; actionPerformed, enableComponents and
	 * updateFirstID all test the selected index against these positions.
	 */
	private static final String[] VEHICLES_VS_FLOWS = {"Vehicles","Flows"};

	private JLabel
		lblRoute, 
		lblGenerate, lblGenerateID, lblGenerateID_n,
		lblType, lblColor,
		lblFlowNumberVehicles, lblFlowFrecuency,
		lblDepartTime, lblDepartIncr
	;
	
	private JComboBox
		cbRoute,
		cbGenerate,
		cbType, cbColor, cbFlowFrecuency
	;
	
	private JTextField
		txtGenerateNum, txtGenerateID, txtGenerateID_n,
		txtFlowNumberVehicles, txtFlowFrecuency, txtDepartIncr
	;
	
	private Panel_Time pDepartTime;
	
	private JButton pbAdd;
	private JButton pbCancel;

	/**
	 * Set to true by Cancel or the close box and to false by a completed Add, so the caller can
	 * read it once the modal dialog is hidden.
	 */
	public boolean canceled = false;

	public DlgTripsVehicles(MyFrame f,  SUMO sumo, String title) {
		super(f,title, true);
		this.f = f;
		this.sumo = sumo;
		this.routes = sumo.trafficDemand.routes.list;
		
		JPanel panel = (JPanel) getContentPane();
		panel.setLayout(new BorderLayout());

		JPanel p1 = new JPanel();
			lblRoute = new JLabel("First route to assign:");
			// Built from the same list as routes, so the selected index can be used directly as an
			// index into routes.
			cbRoute = new JComboBox(sumo.trafficDemand.routes.list.toArray());
			cbRoute.addItemListener(this);
			cbRoute.setToolTipText("First route to assign to each vehicle/flow");
			p1.setLayout(new FlowLayout(FlowLayout.LEFT));
			p1.add(lblRoute);
			p1.add(cbRoute);
		JPanel p2 = new JPanel();
			lblGenerate = new JLabel("Generate:");
			// Placeholder only; updateNumberOfVehicles overwrites it before the dialog is shown.
			txtGenerateNum = new JTextField(""+routes.size(),3);
			cbGenerate = new JComboBox(VEHICLES_VS_FLOWS);
			cbGenerate.addItemListener(this);
			lblGenerateID = new JLabel("ID:");
			txtGenerateID = new JTextField("", 8);
			lblGenerateID_n = new JLabel("-");
			txtGenerateID_n = new JTextField("0",3);
			p2.setLayout(new FlowLayout(FlowLayout.LEFT));
			p2.add(lblGenerate);
			p2.add(txtGenerateNum);
			p2.add(cbGenerate);
			p2.add(lblGenerateID);
			p2.add(txtGenerateID);
			p2.add(lblGenerateID_n);
			p2.add(txtGenerateID_n);
		JPanel p3 = new JPanel();
			lblType = new JLabel("Type:");
			cbType = new JComboBox(sumo.trafficDemand.vehicletypes.list.toArray());
			VehicleType defaultType = sumo.trafficDemand.vehicletypes.search("passenger");
			cbType.setSelectedItem(defaultType);
			lblColor = new JLabel("Color:");
			cbColor = new JComboBox(Colors.values());
			cbColor.setSelectedItem(Colors.MAGENTA);
			lblFlowNumberVehicles = new JLabel("Num.Vehicles:");
			txtFlowNumberVehicles = new JTextField("3",3);
			txtFlowNumberVehicles.setToolTipText("Total number of vehicles of the flow");
			p3.setLayout(new FlowLayout(FlowLayout.LEFT));
			p3.add(lblType);
			p3.add(cbType);
			p3.add(lblColor);
			p3.add(cbColor);
		JPanel p4 = new JPanel();
			p4.setLayout(new FlowLayout(FlowLayout.LEFT));
			lblFlowFrecuency = new JLabel("Frecuency:");
			// The selected position decides which flow field receives the frequency value: 0 sets
			// vehicles per hour, 1 sets the period and 2 sets the probability.
			cbFlowFrecuency = new JComboBox(Flow.FREQUENCY_FORMS);
			cbFlowFrecuency.setToolTipText("Number of vehicles per hour vs. Period for inserting vs. Probability for emitting a vehicle each second; if used, the end parameter will be ignored.");
			txtFlowFrecuency = new JTextField("0",3);
			txtFlowFrecuency.setToolTipText("Parameter for frecuency selected; if used, the end parameter will be ignored.");
			p4.add(lblFlowNumberVehicles);
			p4.add(txtFlowNumberVehicles);
			p4.add(lblFlowFrecuency);
			p4.add(cbFlowFrecuency);
			p4.add(txtFlowFrecuency);
		JPanel p5 = new JPanel();
			lblDepartTime = new JLabel("Depart (hh:mm:ss:ts):");
			pDepartTime = new Panel_Time();
			p5.setLayout(new FlowLayout(FlowLayout.LEFT));
			p5.add(lblDepartTime);
			p5.add(pDepartTime);
		JPanel p6 = new JPanel();
			p6.setLayout(new FlowLayout(FlowLayout.LEFT));
			lblDepartIncr = new JLabel("Increment between vehicles/flows (secs.):");
			txtDepartIncr = new JTextField("0.01",5);
			p6.add(lblDepartIncr);
			p6.add(txtDepartIncr);
		JPanel pCentro = new JPanel();
		pCentro.setLayout(new GridLayout(6, 1));
		pCentro.add(p1);
		pCentro.add(p2);
		pCentro.add(p3);
		pCentro.add(p4);
		pCentro.add(p5);
		pCentro.add(p6);
		JPanel pButtons = new JPanel();
		pbAdd = new JButton("Add Vehicles/Flows",MyFrame.iconOkAll);
		pbAdd.setToolTipText("Create vehicles/flows and assign routes to them");
		pbAdd.addActionListener(this);
		pbCancel = new JButton("Cancel");
		pbCancel.addActionListener(this);
		pButtons.setLayout(new FlowLayout());
		pButtons.add(pbAdd);
		pButtons.add(pbCancel);
		setLayout(new BorderLayout());
		add(pCentro, BorderLayout.CENTER);
		add(pButtons, BorderLayout.SOUTH);
		
		// Fills the count, the next free ID and the start time from existing data. It also greys
		// out the flow-only fields, because Vehicles is the initial choice.
		updateNumberOfVehicles();
		updateFirstID();
		updateBeginTime();
		enableComponents();
		
		VehicleType type = sumo.trafficDemand.vehicletypes.search("passenger");
		if(type!=null) {
			cbType.setSelectedItem(type);
		}
		
		addWindowListener(this);
		// Closing the window is routed through windowClosing, so canceled is set before the dialog
		// hides.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		setResizable(true);
		pack();
		setLocationRelativeTo(f);
	}

	@Override
	public void windowClosing(WindowEvent e) {
		canceled = true;
		setVisible(false);		
	}
	@Override
	public void windowActivated(WindowEvent e) {
	}

	@Override
	public void windowClosed(WindowEvent e) {
	}

	@Override
	public void windowDeactivated(WindowEvent e) {
	}

	@Override
	public void windowIconified(WindowEvent e) {
	}

	@Override
	public void windowDeiconified(WindowEvent e) {
	}

	@Override
	public void windowOpened(WindowEvent e) {
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Reads every field once, then loops n times. The depart value carries over between
		// iterations and grows by departIncr after each object.
		if(e.getSource()==pbAdd) {
			int routeIndex = cbRoute.getSelectedIndex();
			int n = Util.parseInt(txtGenerateNum.getText());
			boolean flows = cbGenerate.getSelectedIndex()==1;
			String vehicleIDPrefix = txtGenerateID.getText();
			int vehicleIDBaseIndex = Util.parseInt(txtGenerateID_n.getText());
			VehicleType type = (VehicleType)cbType.getSelectedItem();
			Colors color = (Colors)cbColor.getSelectedItem();
			int flowNumVehicles = Util.parseInt(txtFlowNumberVehicles.getText());
			int flowIndexFreq = cbFlowFrecuency.getSelectedIndex();
			double flowValorFreq = Util.parseDouble(txtFlowFrecuency.getText());
			double depart = pDepartTime.getSeconds();
			double departIncr = Util.parseDouble(txtDepartIncr.getText());
			// Routes are assigned cyclically starting at the selected one
			for (int i = 0; i < n; i++) {
				// The ID is the prefix, a dash and a running number; prefix "veh" with base 5
				// gives "veh-5", "veh-6" and so on.
				String id = vehicleIDPrefix+"-"+(vehicleIDBaseIndex+i);
				// Routes wrap around the list; with 4 routes, selected index 2 and n = 3, the
				// objects get routes 2, 3 and 0.
				Route route = routes.get((routeIndex+i)%routes.size());
				if(!flows) {
					Vehicle vehicle = new Vehicle(id,type,color);
					vehicle.setRoute(route);
					vehicle.setDepart(depart);
					sumo.trafficDemand.vehicles.list.add(vehicle);
				}
				else {
					Flow flow = new Flow(id,type,color,flowNumVehicles);
					flow.setRoute(route);
					flow.setBegin(depart);
					// All three frequency forms start at -1, so only the one picked below is set;
					// a value of 0 or less leaves all three at -1.
					flow.probability=-1;
					flow.period=-1;
					flow.vehsPerHour=-1;
					if(flowValorFreq>0) {
						switch(flowIndexFreq) {
						case 0:
							flow.vehsPerHour = flowValorFreq;
							break;
						case 1:
							flow.period = flowValorFreq;
							break;
						case 2:
							flow.probability = flowValorFreq;
							break;
						}
					}
					sumo.trafficDemand.flows.list.add(flow);
				}
				// Each vehicle or flow advances the depart time for the next one.
				depart += departIncr;
				// Rounds to four decimals so that repeated addition does not drift;
				// 10.030000000000001 becomes 10.03.
				depart = Math.round(depart*10000.0)/10000.0;
			}
			// Only the list panel for the kind just generated is refreshed.
			if(!flows) {
				f.pTrafficDemands.pVehicles.update();
			}
			else {
				f.pTrafficDemands.pFlows.update();	
			}
			sumo.trafficDemand.setChanged(true);
			JOptionPane.showMessageDialog(
				this, 
				(flows?"Flow(s)":"Vehicle(s)") + " added succesfully! ("+n+")", 
				"Generate vehicles/flows",
				JOptionPane.INFORMATION_MESSAGE
			);	
			canceled = false;
			setVisible(false);
		}
		else if(e.getSource()==pbCancel) {
			canceled = true;
			setVisible(false);		
		}
	}
	@Override
	public void itemStateChanged(ItemEvent e) {
		// A combo box fires one event for the deselected item and one for the selected item, so
		// these updates run twice per change; each one only recomputes, so the second run changes
		// nothing.
		if(e.getSource()==cbRoute) {
			updateNumberOfVehicles();
		}
		else if(e.getSource()==cbGenerate) {
			updateFirstID();
			enableComponents();
		}
		
	}

	private void enableComponents() {
		boolean flows = cbGenerate.getSelectedIndex()==1;
		lblFlowNumberVehicles.setEnabled(flows);
		txtFlowNumberVehicles.setEnabled(flows);
		lblFlowFrecuency.setEnabled(flows);
		cbFlowFrecuency.setEnabled(flows);
		txtFlowFrecuency.setEnabled(flows);
	}
	/**
	 * Proposes one object per route from the selection to the end of the list; with 5 routes and
	 * index 1 it gives 4, so the default batch does not wrap.
	 */
	private void updateNumberOfVehicles() {
		int index = cbRoute.getSelectedIndex();
		int n = cbRoute.getItemCount()-index;
		txtGenerateNum.setText(""+n);
	}
	/**
	 * Asks the matching list for its last used prefix and the highest index under it, then
	 * proposes the next index; a last index of 7 gives 8.
	 */
	private void updateFirstID() {
		boolean vehicles = cbGenerate.getSelectedIndex()==0;
		String prefix = vehicles?"vehicle":"flow";
		int index = 0;
		if(vehicles) {
			prefix = sumo.trafficDemand.vehicles.getLastPrefix();
			index = sumo.trafficDemand.vehicles.getLastIndex(prefix) + 1;
		}
		else {
			prefix = sumo.trafficDemand.flows.getLastPrefix();
			index = sumo.trafficDemand.flows.getLastIndex(prefix) + 1;
		}
		txtGenerateID.setText(prefix);
		txtGenerateID_n.setText(""+index);
	}
	/**
	 * Starts the batch one second after the latest vehicle depart or flow begin; maxima of 12.5
	 * and 30.0 give 31.0.
	 */
	private void updateBeginTime() {
		double vehiclesMaxDepartTime = sumo.trafficDemand.vehicles.getMaxDepartTime();
		double flowsMaxBegin = sumo.trafficDemand.flows	.getMaxBeginTime();
		double begin = Math.max(vehiclesMaxDepartTime, flowsMaxBegin);
		begin+=1.0;
		
		pDepartTime.setSeconds(begin);
	}
}
