/*
 * Modal calculator that works back from a distance to link parameters. The constructor copies the
 * transmitter and receiver settings into fields and builds a five-row grid. The distance is the
 * only editable input. The outputs are filled once through calculate before packing. Each press of
 * Calculate reads the distance again, picks two-ray or free-space path loss from the shared model
 * combo, and writes path loss, received power and required transmit power with seven decimals.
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
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import util.Util;

import wireless.PHY_FSPL;
import wireless.PHY_TwoRay;
import wireless.Units_Distance;
import wireless.Units_Frequency;

/**
 * From a distance back to the parameters: with the propagation model selected in the Tools tab,
 * the power received at that distance for the given Ptx, and the Ptx needed to receive the given
 * Prx threshold. Gains arrive as linear values.
 */
public class DlgCommRange extends JDialog implements ActionListener
{
	/**
	 * Seven decimals with digit grouping, so small dB differences stay visible in the read-only
	 * fields.
	 */
	private static final DecimalFormat f7dec = new DecimalFormat("#,##0.0000000");

	private JComboBox cbPropModel;
	/**
	 * Kept for every recalculation; only the distance can change while the dialog is open.
	 */
	private double ptx, prx, gtx, grx, htx, hrx, f;
	private Units_Distance d_units;
	private Units_Frequency f_units;

	JTextField txtDistance, txtPathLoss, txtPrx, txtPtx;
	private JButton pbCalculate, pbClose;

	public DlgCommRange(MyFrame frame, JComboBox cbPropModel, double ptx, double prx, double gtx, double grx,
			double htx, double hrx, double d, double f, Units_Distance d_units, Units_Frequency f_units) {
		super(frame, "Parameters from the distance", true);
		this.cbPropModel = cbPropModel;
		this.ptx = ptx;
		this.prx = prx;
		this.gtx = gtx;
		this.grx = grx;
		this.htx = htx;
		this.hrx = hrx;
		this.f = f;
		this.d_units = d_units;
		this.f_units = f_units;

		// The distance is in d_units, the same units named in its label, and is passed on to the
		// path loss methods as it stands.
		txtDistance = new JTextField("" + d, 12);
		txtDistance.setToolTipText("Distance between transmitter and receiver");
		txtPathLoss = new JTextField("", 12);
		txtPathLoss.setEditable(false);
		txtPrx = new JTextField("", 12);
		txtPrx.setEditable(false);
		txtPrx.setToolTipText("Power received at the distance with Tx power " + ptx + " dBm");
		txtPtx = new JTextField("", 12);
		txtPtx.setEditable(false);
		txtPtx.setToolTipText("Tx power needed to receive " + prx + " dBm at the distance");

		JPanel pCentro = new JPanel(); pCentro.setLayout(new GridLayout(5, 2));
		pCentro.add(new JLabel("Propagation model:"));
		pCentro.add(new JLabel("" + cbPropModel.getSelectedItem()));
		pCentro.add(new JLabel("Distance (" + d_units.getUnits() + "):"));
		pCentro.add(txtDistance);
		pCentro.add(new JLabel("Path loss (dB):"));
		pCentro.add(txtPathLoss);
		pCentro.add(new JLabel("Rx reception power (dBm):"));
		pCentro.add(txtPrx);
		pCentro.add(new JLabel("Tx transmission power needed (dBm):"));
		pCentro.add(txtPtx);

		JPanel pSur = new JPanel(); pSur.setLayout(new FlowLayout());
		pbCalculate = new JButton("Calculate", MyFrame.iconCalculator);
		pbCalculate.addActionListener(this);
		pbClose = new JButton("Close", MyFrame.iconDoor);
		pbClose.addActionListener(this);
		pSur.add(pbCalculate);
		pSur.add(pbClose);

		setLayout(new BorderLayout());
		add(pCentro, BorderLayout.CENTER);
		add(pSur, BorderLayout.SOUTH);
		// Run before pack so the fields already show results for the initial distance when the
		// dialog opens.
		calculate();
		pack();
		setLocationRelativeTo(frame);
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == pbCalculate) {
			calculate();
		} else if (e.getSource() == pbClose) {
			dispose();
		}
	}

	private void calculate() {
		// The typed distance is parsed again on every press, so results follow the field only
		// after Calculate is pressed.
		double d = Util.parseDouble(txtDistance.getText());
		// Two-ray uses the antenna heights and no frequency; free space uses the frequency and no
		// heights.
		double pathLoss;
		// Index 1 of the Tools tab's model combo is two-ray.
		if (cbPropModel.getSelectedIndex() == 1)
			pathLoss = PHY_TwoRay.pathLoss_dB(d, gtx, grx, htx, hrx, d_units);
		else
			pathLoss = PHY_FSPL.pathLoss_dB(d, f, gtx, grx, d_units, f_units);
		txtPathLoss.setText(f7dec.format(pathLoss));
		txtPrx.setText(f7dec.format(PHY_FSPL.receivedPower_dB(ptx, pathLoss)));
		// Required Ptx is the threshold plus the path loss in dB: a prx of -90 dBm and a loss of
		// 80 dB give -10 dBm.
		txtPtx.setText(f7dec.format(prx + pathLoss));
	}
}
