/*
 * Edits one existing Vehicle in a modal dialog built around a Panel_Vehicle. object2components
 * copies the vehicle's fields into the panel during construction. Ok copies them back with
 * components2object before hiding. Cancel and the close box hide without writing, so the vehicle
 * changes only on Ok. Afterwards the caller can check isCanceled, and routesModified reports the
 * panel's own flag.
 */
package calneto.frontend;

import calneto.backend.Route;
import calneto.backend.Routes;
import calneto.backend.SUMO;
import calneto.backend.Vehicle;
import calneto.backend.VehicleType;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

import util.Colors;
import util.Util;

public class DlgVehicle extends JDialog implements ActionListener, WindowListener {
	private MyFrame f;
	private SUMO sumo;
	
	private Vehicle vehicle;
	private Panel_Vehicle pVehicle;

	private JButton bOk, bCancel;
	/**
	 * Stays false unless Cancel or the close box ends the dialog; Ok resets it to false.
	 */
	private boolean canceled = false;

	public DlgVehicle(MyFrame f, SUMO sumo, String title, Vehicle vehicle) {
		super(f, title, true);
		this.sumo = sumo;
		this.vehicle = vehicle;
		
		
		JPanel panel = (JPanel) getContentPane();
		panel.setLayout(new BorderLayout());
		panel.setBorder(
			new EmptyBorder(5, 10, 5, 10)
		);
		{
			pVehicle = new Panel_Vehicle(f,sumo);
			add(pVehicle, BorderLayout.CENTER);
		}
		{ // Botones
			JPanel pButtons = new JPanel();
			add(pButtons, BorderLayout.SOUTH);
			bOk = new JButton("Ok");
			bOk.addActionListener(this);
			bCancel = new JButton("Cancel");
			bCancel.addActionListener(this);
			pButtons.setLayout(new FlowLayout());
			pButtons.add(bOk);
			pButtons.add(bCancel);
		}
		// Must run after pVehicle is created, because it writes straight into the panel's fields.
		object2components();
		addWindowListener(this);
		// Closing the window goes through windowClosing, so it counts as a cancel.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		setResizable(true);
		pack();
		setLocationRelativeTo(f);
	}
	public boolean isCanceled() {
		return canceled;
	}
	public boolean routesModified() {
		return pVehicle.routesMod;
	}

	@Override
	public void windowActivated(WindowEvent e) {
	}
	@Override
	public void windowClosed(WindowEvent e) {
	}
	@Override
	public void windowClosing(WindowEvent e) {
		canceled = true;
		setVisible(false);
	}
	@Override
	public void windowDeactivated(WindowEvent e) {
	}
	@Override
	public void windowDeiconified(WindowEvent e) {
	}
	@Override
	public void windowIconified(WindowEvent e) {
	}
	@Override
	public void windowOpened(WindowEvent e) {
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == bOk) {
			components2object();
			canceled = false;
			setVisible(false);
		} else if (e.getSource() == bCancel) {
			canceled = true;
			setVisible(false);
		}
	}
	public void object2components() {
		pVehicle.txtID.setText(vehicle.id);
		if(vehicle.type!=null) {
			pVehicle.cbType.setSelectedItem(vehicle.type);
		}
		if(vehicle.color!=null) {
			pVehicle.cbColor.setSelectedItem(vehicle.color);
		}
		if(vehicle.route!=null) {
			pVehicle.cbRoute.setSelectedItem(vehicle.route);
			pVehicle.txtRouteEdges.setText(vehicle.route.getEdges());
		}
		else {
			// A vehicle without a route selects the placeholder Routes.routeNull, which
			// components2object turns back into null.
			pVehicle.cbRoute.setSelectedItem(Routes.routeNull);
		}
		
		pVehicle.pDepartTime.setSeconds(vehicle.depart);
		// Negative values encode the index of a predefined option
		if(vehicle.departlane>=0) {
			pVehicle.cbDepartLane1.setState(true);
			pVehicle.txtDepartLane.setEnabled(true);
			pVehicle.txtDepartLane.setText(""+vehicle.departlane);
		}
		else {
			pVehicle.cbDepartLane2.setState(true);
			pVehicle.txtDepartLane.setEnabled(false);
			// For example, departlane -2 selects list item 2; an index past the end of the list
			// leaves the current selection unchanged.
			int index = -1*vehicle.departlane;
			if(index < pVehicle.cbDepartLaneOther.getItemCount()) {
				pVehicle.cbDepartLaneOther.setSelectedIndex(index);
			}
		}
		if(vehicle.departpos>=0) {
			pVehicle.cbDepartPos1.setState(true);
			pVehicle.txtDepartPos.setEnabled(true);
			pVehicle.txtDepartPos.setText(""+vehicle.departpos);
		}
		else {
			pVehicle.cbDepartPos2.setState(true);
			pVehicle.txtDepartPos.setEnabled(false);
			// The double is negated and truncated to an int, so -1.0 selects item 1.
			int index = (int)(-1*vehicle.departpos);
			if(index < pVehicle.cbDepartPosOther.getItemCount()) {
				pVehicle.cbDepartPosOther.setSelectedIndex(index);
			}
		}
		if(vehicle.departspeed>=0) {
			pVehicle.cbDepartSpeed1.setState(true);
			pVehicle.txtDepartSpeed.setEnabled(true);
			pVehicle.txtDepartSpeed.setText(""+vehicle.departspeed);
		}
		else {
			pVehicle.cbDepartSpeed2.setState(true);
			pVehicle.txtDepartSpeed.setEnabled(false);
			int index = (int)(-1*vehicle.departspeed);
			if(index < pVehicle.cbDepartSpeedOther.getItemCount()) {
				pVehicle.cbDepartSpeedOther.setSelectedIndex(index);
			}
		}
	}
	public void components2object() {
		vehicle.id = pVehicle.txtID.getText();
		vehicle.type = (VehicleType)pVehicle.cbType.getSelectedItem();
		vehicle.color = (Colors)pVehicle.cbColor.getSelectedItem();
		Route route = (Route)pVehicle.cbRoute.getSelectedItem();
		// The placeholder is compared by identity and stored on the vehicle as null.
		if(route == Routes.routeNull) {
			route = null;
		}
		// setRoute is called only when a different Route object, compared by reference, has been
		// chosen.
		if(route != vehicle.route) {
			vehicle.setRoute(route);
		}
		vehicle.depart = pVehicle.pDepartTime.getSeconds();
		if(pVehicle.cbDepartLane1.getState()) {
			vehicle.departlane = Util.parseInt(pVehicle.txtDepartLane.getText());
		}
		else {
			// Stores the negated list index, so index 3 becomes -3, which object2components
			// decodes back into index 3.
			vehicle.departlane =  -1* pVehicle.cbDepartLaneOther.getSelectedIndex();
		}
		if(pVehicle.cbDepartPos1.getState()) {
			vehicle.departpos = Util.parseDouble(pVehicle.txtDepartPos.getText());
		}
		else {
			vehicle.departpos =  -1* pVehicle.cbDepartPosOther.getSelectedIndex();
		}
		if(pVehicle.cbDepartSpeed1.getState()) {
			vehicle.departspeed = Util.parseDouble(pVehicle.txtDepartSpeed.getText());
		}
		else {
			// The same encoding is used as for lane and position.
			vehicle.departspeed =  -1* pVehicle.cbDepartSpeedOther.getSelectedIndex();
		}
	}
}
