/*
 * Holds an x,y pair in two text fields. setValues writes a point with six decimals, and getValues
 * parses the fields back into a new point, or returns null if either field does not parse.
 */
package calneto.frontend;

import java.awt.FlowLayout;
import java.awt.geom.Point2D;
import java.text.DecimalFormat;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * A panel to select a coordinate (x,y).
 */
public class Panel_XY extends JPanel {
	// Class constants
	private static final DecimalFormat F6DEC = new DecimalFormat("###0.000000");
	
	private JLabel lblX, lblY;
	public JTextField txtX, txtY;
	
	public Panel_XY(String title, boolean enabled) {
		// XY coordinate panel.
		if (title != null && !title.isEmpty()) {
			Border b = new TitledBorder(title);
			this.setBorder(b);
		}
		
		this.setLayout(new FlowLayout(FlowLayout.LEFT));
		lblX = new JLabel("X:");
		txtX = new JTextField("", 15);
		txtX.setToolTipText("X coordinate");
		txtX.setHorizontalAlignment(JTextField.RIGHT);
		// When not enabled, the fields are read-only but still show whatever setValues writes.
		if (!enabled) txtX.setEditable(false);
		lblY = new JLabel("Y:");
		txtY = new JTextField("", 15);
		txtY.setToolTipText("Y coordinate");
		txtY.setHorizontalAlignment(JTextField.RIGHT);
		if (!enabled) txtY.setEditable(false);

		this.add(lblX);
		this.add(txtX);
		this.add(lblY);
		this.add(txtY);
	}
	
	public void setValues(Point2D.Double pUTM) {
		// The pattern gives six decimals, so 12.5 is shown as "12.500000". DecimalFormat uses the
		// default locale's symbols, so the separator may be a comma.
		txtX.setText(F6DEC.format(pUTM.getX()));
		txtY.setText(F6DEC.format(pUTM.getY()));
	}
	
	public Point2D.Double getValues() {
		String valueX = txtX.getText().trim();
		// Commas become dots so that "3,25" parses as 3.25; a grouped value such as "1,234.5"
		// becomes "1.234.5" and fails.
		valueX = valueX.replace(',', '.');
		String valueY = txtY.getText().trim();
		valueY = valueY.replace(',', '.');
		
		double x, y;
		try {
			x = Double.parseDouble(valueX);
			y = Double.parseDouble(valueY);
		} catch (NumberFormatException e1) {
			// An empty or invalid field in either box gives null, never a partial point.
			return null;
		}
		Point2D.Double p = new Point2D.Double(x, y);
		return p;
	}

}
