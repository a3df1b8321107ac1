/*
 * Shows a modal dialog whose bounding-box panel offers the network's current box and, if read_osm
 * succeeds, the box given when downloading OSM data under the supplied name. Ok and Cancel only
 * hide the dialog and record which was pressed. The caller then queries isCanceled, getNetworkName
 * and getFilename.
 */
package calneto.frontend;

import calneto.backend.NetworkBBox;
import calneto.backend.SUMO;
import calneto.osm.OSM_ExportFormat;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class DlgTrips_BBox extends JDialog implements ActionListener {
	private JFrame f;
	private SUMO sumo;
	private String name;

	public Panel_BBox pBoundingBox;
	private JComboBox cbFormat;
	private JButton pbOk, pbCancel;
	
	private boolean canceled;
	
	public DlgTrips_BBox(JFrame f, SUMO sumo, String name) {
		super(f, "Bounding Box", true);
		this.f = f;
		this.sumo = sumo;
		this.name = name;
		
		NetworkBBox bboxDownloaded = null, bboxUser = null;
		int index = Panel_BBox.EXAMPLES.length;
		bboxDownloaded = new NetworkBBox("Current bbox", sumo.network,  sumo.network.bbox.utm_sw,  sumo.network.bbox.utm_ne,   0.0);
		bboxUser = new NetworkBBox("Specified when downloading from OSM: "+name, sumo.network);
		// When read_osm reports failure, the panel receives null for this box and offers only the
		// current one.
		if(!bboxUser.read_osm()) {
			bboxUser = null;
		}
		else {
			bboxUser.setBBox(bboxUser.utm_sw,  bboxUser.utm_ne,   0.0);
		}
		pBoundingBox = new Panel_BBox(bboxDownloaded, bboxUser);
		cbFormat = new JComboBox(OSM_ExportFormat.values());
		JPanel pSur = new JPanel();
		pbOk = new JButton("Ok");
		pbOk.addActionListener(this);
		pbCancel = new JButton("Cancel");
		pbCancel.addActionListener(this);
		pSur.setLayout(new FlowLayout());
		pSur.add(pbOk);
		pSur.add(pbCancel);
		add(pBoundingBox,BorderLayout.CENTER);
		add(pSur,BorderLayout.SOUTH);
		// Hiding through the close box leaves canceled at whatever value it last held.
		setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
		pack();
		setResizable(false);
		setLocationRelativeTo(f);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if(e.getSource()==pbOk) {
			canceled = false;
			setVisible(false);
		}
		else if(e.getSource()==pbCancel) {
			canceled = true;
			setVisible(false);
		}
	}
	public boolean isCanceled() {
		return canceled;
	}
	public String getNetworkName() {
		return name;
	}
	public String getFilename() {
		// Joins the name and the selected format's text with a dot; name "town" and a format shown
		// as "osm" give "town.osm".
		String filename = name+"."+cbFormat.getSelectedItem().toString(); 
		return filename;
	}
}
