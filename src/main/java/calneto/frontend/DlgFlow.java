/*
 * Edits one Flow in place through a Panel_Flow form. The constructor fills the form from the flow
 * with object2components. Ok copies the form back with components2object and hides the dialog.
 * Cancel and the window close button only hide it, with canceled set. Because the dialog is hidden
 * rather than disposed, isCanceled and routesModified can still be read once the modal dialog
 * returns.
 */
package calneto.frontend;

import calneto.backend.Flow;
import calneto.backend.Route;
import calneto.backend.Routes;
import calneto.backend.SUMO;
import calneto.backend.VehicleType;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

import util.Colors;
import util.Util;

/**
 * Modal editor for one existing Flow. The form is filled when the dialog opens and written back
 * only on Ok.
 */
public class DlgFlow extends JDialog implements ActionListener {
	private Flow flow;
	private Panel_Flow pFlow;

	private JButton bOk, bCancel;
	/**
	 * Stays false unless the user cancels or closes the window; Ok sets it back to false.
	 */
	private boolean canceled = false;

	public DlgFlow(MyFrame f, SUMO sumo, String title, Flow flow) {
		super(f, title, true);
		this.flow = flow;

		JPanel panel = (JPanel) getContentPane();
		panel.setLayout(new BorderLayout());
		panel.setBorder(new EmptyBorder(5, 10, 5, 10));
		pFlow = new Panel_Flow(f, sumo);
		add(pFlow, BorderLayout.CENTER);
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
		object2components();
		// With DO_NOTHING_ON_CLOSE set below, this listener alone handles the close button, which
		// acts the same as Cancel.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				canceled = true;
				setVisible(false);
			}
		});
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		setResizable(true);
		pack();
		setLocationRelativeTo(f);
	}
	public boolean isCanceled() {
		return canceled;
	}
	public boolean routesModified() {
		return pFlow.routesMod;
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
	/**
	 * Copies the flow into the form; the frequency shown is the first positive one of
	 * vehsPerHour, period and probability.
	 */
	public void object2components() {
		pFlow.txtID.setText(flow.id);
		if (flow.type != null) pFlow.cbType.setSelectedItem(flow.type);
		if (flow.color != null) pFlow.cbColor.setSelectedItem(flow.color);
		if (flow.route != null) {
			pFlow.cbRoute.setSelectedItem(flow.route);
			pFlow.txtRouteEdges.setText(flow.route.getEdges());
		} else {
			pFlow.cbRoute.setSelectedItem(Routes.routeNull);
		}
		// Cleared after the route fields are set, so routesModified starts from false each time
		// the form is loaded.
		pFlow.routesMod = false;
		pFlow.pBegin.setSeconds(flow.begin);
		pFlow.pEnd.setSeconds(flow.end);
		pFlow.txtNumber.setText("" + flow.number);
		// The order here matches the combo indices read back in components2object. With
		// vehsPerHour 0, period 2.5 and probability 0, index 1 is selected and 2.5 is shown. If
		// none is positive, the combo and the field keep what the panel already held.
		double[] frequency = {flow.vehsPerHour, flow.period, flow.probability};
		for (int i = 0; i < frequency.length; i++) {
			if (frequency[i] > 0) {
				pFlow.cbFrecuency.setSelectedIndex(i);
				pFlow.txtFrecuency.setText("" + frequency[i]);
				break;
			}
		}
	}
	/**
	 * Writes the form back into the flow; only the frequency form selected keeps its value.
	 */
	public void components2object() {
		flow.id = pFlow.txtID.getText();
		flow.type = (VehicleType) pFlow.cbType.getSelectedItem();
		flow.color = (Colors) pFlow.cbColor.getSelectedItem();
		Route route = (Route) pFlow.cbRoute.getSelectedItem();
		// routeNull is the combo's entry for no route and is stored on the flow as null.
		if (route == Routes.routeNull) route = null;
		// Compared by reference, so setRoute runs only when a different route object was chosen.
		if (route != flow.route) flow.setRoute(route);
		flow.number = Util.parseInt(pFlow.txtNumber.getText());
		double frequency = Util.parseDouble(pFlow.txtFrecuency.getText());
		int form = pFlow.cbFrecuency.getSelectedIndex();
		// With form 1 and text 3, this passes 0, 3 and 0, so the two unselected forms are zeroed.
		flow.setFlowData(pFlow.pBegin.getSeconds(), pFlow.pEnd.getSeconds(),
				form == 0 ? frequency : 0, form == 1 ? frequency : 0, form == 2 ? frequency : 0);
	}
}
