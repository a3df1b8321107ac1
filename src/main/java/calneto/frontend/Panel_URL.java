/*
 * Shows a labelled single-line text field, with an optional icon in front, for entering a location
 * string, and lets callers write and read it trimmed. The constructor puts the icon and label in a
 * left-aligned group on the west side and the field in the center, then fixes the panel height
 * from the font.
 */
package calneto.frontend;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Toolkit;
import java.util.EventObject;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class Panel_URL extends JPanel {
	/**
	 * Holds at most one listener; addListener replaces any earlier one.
	 */
	private Listener 	oListener = null;
	private MyFrame 	f;
	private JLabel 		lblIcon;
	private JLabel 		lblFile;
	private JTextField	txtFile;
	
	public void addListener(Listener oListener){
		this.oListener = oListener;
	}
	
	public class Event extends EventObject {
		public Event(Panel_URL source) {
			super(source);
		}
	}

	public interface Listener {
		void changed(Event evt);
	}

	public Panel_URL(MyFrame f, String label, String tooltip, String value, int length){
		this(f, label, tooltip, value, length, null);
	}
	
	public Panel_URL(MyFrame f, String label, String tooltip, String value, int length, ImageIcon icon) {
		this.f = f;
		setBorder(new EmptyBorder(0, 0, 0, 0));

		JPanel pWest = new JPanel();
		pWest.setLayout(new FlowLayout(FlowLayout.LEFT));

		if (icon != null){
			lblIcon = new JLabel(""); 			pWest.add(lblIcon);	lblIcon.setIcon(icon);
		}
		lblFile = new JLabel(label + ":"); 	pWest.add(lblFile);
		txtFile = new JTextField(value, length);
		// With no tooltip given, the label text is reused as the tooltip, so the field always
		// shows one.
		if (tooltip == null)
			tooltip = label;
		txtFile .setToolTipText(tooltip);
		
		setLayout(new BorderLayout(0, 0));
		add(pWest, BorderLayout.WEST);
		add(txtFile, BorderLayout.CENTER);
		
		setPanelHeight();
	}
	
	private void setPanelHeight(){
		Font font = this.getFont();
		FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(font);
		// The height is twice the font's line height, so a 16-pixel line height gives h = 32;
		// width is 150 at minimum and 800 preferred.
		int h = fm.getHeight() * 2;
		setMinimumSize(new Dimension(150, h));
		setPreferredSize(new Dimension(800, h));
	}
	
	public void setURL(String url){
		if (url == null)
			return;
		String currentValue = txtFile.getText().trim();
		// The incoming value is compared untrimmed against the trimmed text, so an equal value
		// leaves the field untouched, while " a " against "a" still rewrites the field as "a".
		if (url.equals(currentValue))
			return;
		txtFile.setText(url.trim());
	}
	
	public String getURL(){
		String filename = txtFile.getText().trim();
		return filename;
	}
}
