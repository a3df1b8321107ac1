/*
 * Modal dialog that edits a VehicleType in place through the controls of a Panel_VehicleType. The
 * constructor copies the object's fields into the controls, and the fields are copied back only
 * when Ok is pressed. Cancel and the window's close button leave the object as it was and set the
 * canceled flag. All three paths only hide the dialog. Because the dialog is modal, the caller's
 * setVisible(true) blocks until one of them runs, and isCanceled then tells whether the object was
 * written.
 */
package calneto.frontend;

import calneto.backend.CarFollowingModels;
import calneto.backend.GuiShapes;
import calneto.backend.LaneChangingModels;
import calneto.backend.LateralAlignment;
import calneto.backend.SUMO;
import calneto.backend.VehicleClasses;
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
import javax.swing.border.EmptyBorder;

import util.Colors;
import util.Util;

// ------------------------------------------------------------------------------
/**
 * Dialog to modify the properties of vehicle types
 */
public class DlgVehicleType extends JDialog implements ActionListener,
        WindowListener {

    MyFrame f;
    SUMO sumo;
    VehicleType vehicletype;
    Panel_VehicleType pVehicleType;
	JButton bOk;
	JButton bCancel;
	/**
	 * Starts false and is set on each close path, so it reflects only the most recent way the
	 * dialog was closed.
	 */
	private boolean canceled=false;

	public DlgVehicleType(MyFrame f, SUMO sumo, String title,
			VehicleType vehicletype) {
		// The true argument makes the dialog modal, so showing it blocks the caller until the
		// dialog is hidden.
		super(f, title, true);
		this.sumo = sumo;
		this.vehicletype=vehicletype;

		JPanel panel;
		panel = (JPanel) getContentPane();
		panel.setLayout(new BorderLayout());
		panel.setBorder(new EmptyBorder(5, 10, 5, 10));

		// The panel owns every text field and combo box that object2components and
		// components2object read and write, so it must exist before either is called.
		pVehicleType = new Panel_VehicleType(f,sumo);
		add(pVehicleType, BorderLayout.CENTER);

		JPanel pButtons = new JPanel();
		add(pButtons, BorderLayout.SOUTH);

		bOk = new JButton("Ok");
		bOk.addActionListener(this);
		bCancel = new JButton("Cancel");
		bCancel.addActionListener(this);
		pButtons.setLayout(new FlowLayout());
		pButtons.add(bOk);
		pButtons.add(bCancel);

		// Must run after vehicletype is assigned and the panel is built, since it reads the one
		// and fills the other.
		object2components();

		this.addWindowListener(this);

		// The title-bar close button does nothing by itself; windowClosing, registered just above,
		// handles it the same way as Cancel.
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		setResizable(false);
		pack();
		setLocationRelativeTo(f);
	}

	//--------------------------------------------------------------------------
	public boolean isCanceled() {
		return canceled;
	}

	//--------------------------------------------------------------------------
	@Override
	public void windowActivated(WindowEvent e) {}

	//--------------------------------------------------------------------------
	@Override
	public void windowClosed(WindowEvent e) {}

	//--------------------------------------------------------------------------
	@Override
	public void windowClosing(WindowEvent e) {
		// Closing the window counts as a cancel: components2object is not called, so the object
		// keeps its old values.
		canceled = true;
		setVisible(false);
	}

	//--------------------------------------------------------------------------
	@Override
	public void windowDeactivated(WindowEvent e) {}

	//--------------------------------------------------------------------------
	@Override
	public void windowIconified(WindowEvent e) {}

	//--------------------------------------------------------------------------
	@Override
	public void windowDeiconified(WindowEvent e) {}

	//--------------------------------------------------------------------------
	@Override
	public void windowOpened(WindowEvent e) {}

	//--------------------------------------------------------------------------
	@Override
	public void actionPerformed(ActionEvent e) {
		// Ok writes the controls into vehicletype before hiding the dialog, so the new values are
		// in place when the caller's modal setVisible(true) returns.
		if (e.getSource() == bOk) {
			components2object();
			canceled = false;
			setVisible(false);
		} else if (e.getSource() == bCancel) {
			canceled = true;
			setVisible(false);
		}
	}


	//--------------------------------------------------------------------------
	public void object2components() {
		// Numbers are turned into text by string concatenation; for example, a double length of
		// 5.0 is shown as "5.0".
		pVehicleType.txtID.setText(vehicletype.id);
		// Combo selections are set only for non-null values, so a null color, class or shape
		// leaves the combo on the item it already shows.
		if (vehicletype.color!=null){
			pVehicleType.cbColor.setSelectedItem(vehicletype.color);
		}
		if (vehicletype.vClass!=null){
			pVehicleType.cbClass.setSelectedItem(vehicletype.vClass);
		}
		if (vehicletype.guishape!=null){
			pVehicleType.cbGUIShape.setSelectedItem(vehicletype.guishape);
		}
		pVehicleType.txtLength.setText(vehicletype.length+"");
		pVehicleType.txtGUIWidth.setText(vehicletype.width+"");
		pVehicleType.txtGUIImageFile.setText(vehicletype.guiimgFile);

		pVehicleType.txtAccel.setText(vehicletype.accel+"");
		pVehicleType.txtDecel.setText(vehicletype.decel+"");
		pVehicleType.txtMaxSpeed.setText(vehicletype.maxSpeed+"");
		pVehicleType.txtSpeedFactor.setText(vehicletype.speedFactor+"");
		pVehicleType.txtSpeedDev.setText(vehicletype.speedDev+"");
		pVehicleType.txtSigma.setText(vehicletype.sigma+"");
		pVehicleType.txtTau.setText(vehicletype.tau+"");
		pVehicleType.txtImpatience.setText(vehicletype.impatience+"");
		pVehicleType.txtMinGap.setText(vehicletype.minGap+"");

		pVehicleType.txtPersonCapacity.setText(vehicletype.personCapacity+"");
		pVehicleType.txtBoardingDuration.setText(vehicletype.boardingDuration+"");
		pVehicleType.txtContainerCapacity.setText(vehicletype.containerCapacity+"");
		pVehicleType.txtLoadingDuration.setText(vehicletype.loadingDuration+"");

		// Advanced
		if (vehicletype.laneChangeModel!=null){
			// The advanced combos follow the same null guard, leaving the current selection when
			// the stored model or alignment is null.
			pVehicleType.cbLaneChangeModel.setSelectedItem(vehicletype.laneChangeModel);
		}
		if (vehicletype.carFollowModel!=null){
			pVehicleType.cbCarFollowModel.setSelectedItem(vehicletype.carFollowModel);
		}
		if (vehicletype.latAlignment!=null){
			pVehicleType.cbLatAlignment.setSelectedItem(vehicletype.latAlignment);
		}
		pVehicleType.txtMinGapLat.setText(vehicletype.minGapLat+"");
		pVehicleType.txtMaxSpeedLat.setText(vehicletype.maxSpeedLat+"");
	}

	//--------------------------------------------------------------------------
	public void components2object() {
		// Every field is overwritten, including those that were null on load. A combo that was
		// left untouched because its value was null now writes its current item into the object.
		vehicletype.id=pVehicleType.txtID.getText();
		vehicletype.vClass=(VehicleClasses)pVehicleType.cbClass.getSelectedItem();
		vehicletype.color=(Colors)pVehicleType.cbColor.getSelectedItem();
		vehicletype.guishape=(GuiShapes)pVehicleType.cbGUIShape.getSelectedItem();

		// Text is converted with Util.parseDouble, so what a blank or malformed entry becomes
		// depends on that helper.
		vehicletype.length=Util.parseDouble(pVehicleType.txtLength.getText());
		vehicletype.width=Util.parseDouble(pVehicleType.txtGUIWidth.getText());
		vehicletype.guiimgFile=pVehicleType.txtGUIImageFile.getText();

		vehicletype.accel=Util.parseDouble(pVehicleType.txtAccel.getText());
		vehicletype.decel=Util.parseDouble(pVehicleType.txtDecel.getText());
		vehicletype.maxSpeed=Util.parseDouble(pVehicleType.txtMaxSpeed.getText());
		vehicletype.speedFactor=Util.parseDouble(pVehicleType.txtSpeedFactor.getText());
		vehicletype.speedDev=Util.parseDouble(pVehicleType.txtSpeedDev.getText());
		vehicletype.sigma=Util.parseDouble(pVehicleType.txtSigma.getText());
		vehicletype.tau=Util.parseDouble(pVehicleType.txtTau.getText());
		vehicletype.impatience=Util.parseDouble(pVehicleType.txtImpatience.getText());
		vehicletype.minGap=Util.parseDouble(pVehicleType.txtMinGap.getText());

		// The person and container capacities are read as whole numbers with Util.parseInt; the
		// durations beside them use Util.parseDouble.
		vehicletype.personCapacity=Util.parseInt(pVehicleType.txtPersonCapacity.getText());
		vehicletype.boardingDuration=Util.parseDouble(pVehicleType.txtBoardingDuration.getText());
		vehicletype.containerCapacity=Util.parseInt(pVehicleType.txtContainerCapacity.getText());
		vehicletype.loadingDuration=Util.parseDouble(pVehicleType.txtLoadingDuration.getText());

		//Advanced
		vehicletype.laneChangeModel=(LaneChangingModels)pVehicleType.cbLaneChangeModel.getSelectedItem();
		vehicletype.carFollowModel=(CarFollowingModels)pVehicleType.cbCarFollowModel.getSelectedItem();
		vehicletype.latAlignment=(LateralAlignment)pVehicleType.cbLatAlignment.getSelectedItem();
		vehicletype.minGapLat=Util.parseDouble(pVehicleType.txtMinGapLat.getText());
		vehicletype.maxSpeedLat=Util.parseDouble(pVehicleType.txtMaxSpeedLat.getText());
	}

}
//------------------------------------------------------------------------------
