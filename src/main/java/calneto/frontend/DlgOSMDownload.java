/*
 * Modal dialog that downloads an OpenStreetMap area to a file and also writes a matching
 * bounding-box file. The Download handler reads the name, the format and the corners from
 * Panel_BBox, builds a new OpenStreetMap object and calls download with the URLs from the owner
 * frame's configuration. On failure it shows a warning and stays open; on success it hides itself.
 * The caller shows the dialog, reads isCanceled and getNetworkName once setVisible returns, and
 * then disposes it.
 */
package calneto.frontend;

import calneto.backend.NetworkBBox;
import calneto.osm.OSM_Exception;
import calneto.osm.OSM_ExportFormat;
import calneto.osm.OpenStreetMap;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import util.Util;
import util.gps.GeodeticCoordinates;
import util.gps.UTMCoordinates;

public class DlgOSMDownload extends JDialog implements ActionListener{
    /**
     * Passed unchanged as the last argument of download.
     */
    private static final int TIMEOUT = 0;
    
    /**
     * Replaced on every Download click by an object built from the entered corners.
     */
    private OpenStreetMap osm;
    private JFrame f;
    
    private Panel_BBox pBoundingBox;
    
    private JLabel lblFileName;
    private JLabel lblFormat;
    private JTextField txtFileName;
    private JComboBox cbFormat;
    private JButton pbDownload;
    private JButton pbCancel;
    // Until a download succeeds, closing the dialog counts as Cancel.
    private boolean canceled = true;
    
    public DlgOSMDownload(JFrame f, OpenStreetMap osm, String name){
        // Modal, so the caller's setVisible(true) blocks until this dialog is hidden.
        super(f, "OpenStreetMap", true);
        this.f = f;
        this.osm = osm;
        
        JPanel pNorte = new JPanel();
        lblFileName = new JLabel("File name:");
        txtFileName = new JTextField(name, 20);
        lblFormat = new JLabel("Format:");
        cbFormat = new JComboBox(OSM_ExportFormat.values());

        pNorte.setLayout(new FlowLayout(FlowLayout.LEFT));
        pNorte.add(lblFileName);
        pNorte.add(txtFileName);
        pNorte.add(lblFormat);
        pNorte.add(cbFormat);


        pBoundingBox = new Panel_BBox();
        
        JPanel pSur = new JPanel();
        pbDownload = new JButton("Download");
        pbDownload.addActionListener(this);
        pbCancel = new JButton("Cancel");
        pbCancel.addActionListener(this);

        pSur.setLayout(new FlowLayout());
        pSur.add(pbDownload);
        pSur.add(pbCancel); 
        
        
        add(pNorte, BorderLayout.NORTH);
        add(pBoundingBox, BorderLayout.CENTER);
        add(pSur, BorderLayout.SOUTH);
        
        // Hiding instead of disposing keeps the fields readable after the close box is used, and
        // canceled stays true in that case.
        setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
        pack();
        setResizable(false);
        setLocationRelativeTo(f);

    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The margin is zero both for the UTM OpenStreetMap constructor and for the bounding-box
        // file.
        double margin = 0.0;
        
        if (e.getSource() == pbDownload) {
    
            String name = getNetworkName();
            String filename = getFilename();
            OSM_ExportFormat format = (OSM_ExportFormat) cbFormat.getSelectedItem();
            
            int coord = pBoundingBox.cbCoord.getSelectedIndex();
            
            // Index 0 of the coordinate selector means UTM corners; any other index uses
            // latitude/longitude corners.
            if ( coord == 0 ) {
                UTMCoordinates utm_sw = pBoundingBox.pUTM_SW.getValues();
                UTMCoordinates utm_ne = pBoundingBox.pUTM_NE.getValues();
                osm = new OpenStreetMap(filename, utm_sw, utm_ne, margin);
            } else {
                GeodeticCoordinates geo_sw = pBoundingBox.pLatLon_SW.getValues();
                GeodeticCoordinates geo_ne = pBoundingBox.pLatLon_NE.getValues();
                osm = new OpenStreetMap(filename, geo_sw, geo_ne);
            }
            Util.setCursorEsperas(this);
            String cmd = "";
            try {
                // The owner frame must be a MyFrame, since both URLs come from its configuration
                // panel. An OSM_Exception is only printed, which leaves cmd empty so the warning
                // below is shown.
                cmd = osm.download(((MyFrame) f).pConfig.pURLOSM_XML.getURL(), ((MyFrame) f).pConfig.pURLOSM_IMG.getURL(), filename, format, TIMEOUT);
            } catch (OSM_Exception ex) {
                System.err.println(ex.toString());
            }
            
            // The bounding-box file is named from the network name and written from Panel_BBox's
            // UTM corners whether or not the download succeeded.
            NetworkBBox bbox = new NetworkBBox(name, null);
    
            String filename_bbox = bbox.getFilename();
            UTMCoordinates utm_sw = pBoundingBox.getBBox_utm_sw();
            UTMCoordinates utm_ne = pBoundingBox.getBBox_utm_ne();
    
            bbox.setBBox(utm_sw, utm_ne, margin);
    
            bbox.write_osm(filename_bbox);

            Util.setCursorNormal(this);
            
            // An empty result counts as failure and keeps the dialog open for another try;
            // otherwise canceled is cleared before hiding so the caller sees success.
            if (cmd.isEmpty()) {
                JOptionPane.showMessageDialog(this, osm.getDownloadErrorMessage(), "Download a map from OpenStreetMap", JOptionPane.WARNING_MESSAGE);
            } else {
                canceled = false;
                setVisible(false);
            }
        
        } else if (e.getSource() == pbCancel) {
            canceled = true;
            setVisible(false);
        }
    }
    
    public boolean isCanceled() {
        return canceled;
    }
    
    public String getNetworkName() {
        String name = txtFileName.getText().trim();
        return name;
    }
    
    public String getFilename() {
        // Trimmed name, a dot, then the selected format's toString, e.g. " elche " with a format
        // printing as F gives "elche.F".
        String filename = txtFileName.getText().trim() + "." + cbFormat.getSelectedItem().toString();
        return filename;
    }
    
    
}
