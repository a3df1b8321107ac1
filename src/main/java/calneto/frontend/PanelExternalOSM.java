/*
 * Panel that turns an OpenStreetMap file into a SUMO network by running netconvert. Download opens
 * a DlgOSMDownload for the base name in txtOSMFile and copies the edited name back when it
 * succeeds. Convert needs the OSM file to exist and builds a netconvert command line with
 * buildCommand. It runs that command through the frame's network panel, then runs a second
 * netconvert that extracts plain files from the result. The OSM and type-file fields turn red
 * whenever their path is not an existing regular file.
 */
package calneto.frontend;

import calneto.backend.SUMO;
import calneto.osm.OpenStreetMap;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import util.Util;

class PanelExternalOSM extends PanelNetwork implements ActionListener, ItemListener, KeyListener {
    
    private MyFrame f;
    
    /**
     * Shared with every DlgOSMDownload opened here; this panel only passes it on.
     */
    private OpenStreetMap osm;
    
    private JLabel lblOSMFile;
    private JLabel lblOSMExt;
    private JLabel lblPathTypeFiles;
    private JLabel lblOptions;
    private JTextField txtOSMFile;
    private JTextField txtPathTypeFiles;
    private JTextField txtOptions;
    private JTextField txtIgnoreEdges;
    private JButton pbDownload;
    private JButton pbConvert;
    private JCheckBox cbIgnoreEdges;
    
    /**
     * Set by buildCommand to the pieces of the last command built; nothing in this class reads
     * them back.
     */
    String sOSMFile;
    String sNetworkFile;
    String sPathTypeFiles;
    String sOptions;
    String sIgnoreEdges;
    
    public PanelExternalOSM(MyFrame f) {
        this.f = f;
        
        osm = new OpenStreetMap();
        
        JPanel pLeft = new JPanel();
        pLeft.setLayout(new GridLayout(5, 1));
        lblOSMFile = new JLabel("OSM file:");
        lblPathTypeFiles = new JLabel("Path Type file(s):");
        lblOptions = new JLabel("Additional options:");
        // Checked at start, so the edge-removal options are enabled and used; itemStateChanged
        // keeps the field's enabled state tied to this box.
        cbIgnoreEdges = new JCheckBox("Ignore edges:", true);
        cbIgnoreEdges.addItemListener(this);
        
        JPanel pCenter = new JPanel();
        pCenter.setLayout(new GridLayout(5, 1));
        // Holds only the base name; getOSMFilename appends SUMO.OSM_SUFFIX, and the ".osm.xml"
        // label beside it is plain text.
        txtOSMFile = new JTextField("elche", 20);
        txtOSMFile.setToolTipText("Input Network File (--osm-files)");
        lblOSMExt = new JLabel(".osm.xml");
        pbDownload = new JButton("Download ...");
        pbDownload.setToolTipText("Download map from OpenStreetMap and save it to a .osm.xml file");
        pbDownload.addActionListener(this);
        pbConvert = new JButton("Convert");
        pbConvert.setToolTipText("Convert OSM file (.osm.xml) to SUMO network file (.net.xml)");
        pbConvert.addActionListener(this);
        // The default type-file path comes from SUMO and is recoloured by checkFileTypeExists when
        // missing.
        File pathTypeFile = SUMO.getFile_osmNetconvert();
        txtPathTypeFiles = new JTextField(pathTypeFile.getPath());
        txtPathTypeFiles.setToolTipText("Read XML-type defs from FILE (--type-files)");
        txtPathTypeFiles.addKeyListener(this);
        // Default netconvert options, appended verbatim when the field is not empty.
        txtOptions = new JTextField("--geometry.remove --roundabouts.guess --ramps.guess --junctions.join --tls.guess-signals --tls.discard-simple --tls.join --no-internal-links");
        txtOptions.setToolTipText("Additional options passed to \"netconvert\"");
        txtIgnoreEdges = new JTextField("--remove-edges.by-type rail,rail_urban,rail_electric,railway.tram,railway.subway --remove-edges.by-vclass rail,rail_electric,bicycle,pedestrian");
        txtIgnoreEdges.setToolTipText("Additional options passed to \"netconvert\" related to edges to be removed");
        
        JPanel pCenterOSM = new JPanel();
        pCenterOSM.setLayout(new BorderLayout());
        pCenterOSM.add(txtOSMFile, BorderLayout.CENTER);
        
        JPanel pOSMaux = new JPanel();
        pOSMaux.setLayout(new FlowLayout());
        pOSMaux.add(lblOSMExt);
        pOSMaux.add(pbDownload);
        pOSMaux.add(pbConvert);
        pCenterOSM.add(pOSMaux, BorderLayout.EAST);
        
        pLeft.add(lblOSMFile);
        pLeft.add(lblPathTypeFiles);
        pLeft.add(lblOptions);
        pLeft.add(cbIgnoreEdges);
        
        pCenter.add(pCenterOSM);
        pCenter.add(txtPathTypeFiles);
        pCenter.add(txtOptions);
        pCenter.add(txtIgnoreEdges);
        
        // Both checks run only after the text fields exist, colouring each field black for an
        // existing regular file and red otherwise.
        checkOSMFileExists();
        checkFileTypeExists();
        
        setLayout(new BorderLayout());
        add(pLeft, BorderLayout.WEST);
        add(pCenter, BorderLayout.CENTER);

        setPreferredSize(new Dimension(200, 200));
    }
    

    @Override
    public void actionPerformed(ActionEvent e) {
        if ( e.getSource() == pbDownload ) {
            
            String filename_osm = getOSMFilename();
            // If Util.overwriteFile returns false for the target OSM path, the download is dropped
            // before the dialog opens.
            if (!Util.overwriteFile(f, filename_osm)) {
                return;
            }
            
            String name = getOSMName();
            
            DlgOSMDownload dlg = new DlgOSMDownload(f, osm, name);
            // Blocks until the modal dialog is hidden by a successful download, by Cancel or by
            // the close box.
            dlg.setVisible(true);
            
            // Only a successful download copies the possibly edited name back, which also
            // recolours the field. A new dialog is built per click, so it is disposed either way.
            if (!dlg.isCanceled()) {
                name = dlg.getNetworkName();
                setNetworkName(name);
                
            }
            dlg.dispose();
            
        } else if ( e.getSource() == pbConvert ) {
            
            String filename_osm = getOSMFilename();
            
            File file = new File(filename_osm);
            
            if (file.exists() && file.isFile()) {
                
                // The output name comes from the network panel, and its own overwrite check can
                // still abort the conversion.
                String filename_net = f.pNetwork.getNetworkFilename();  
                
                if (!Util.overwriteFile(f, filename_net)) {
                    return;
                }
                
                String command = buildCommand(filename_net);

                Util.setCursorEsperas(this);
                // The extraction run starts only when network creation reports success; its
                // outcome raises no dialog here.
                boolean ok = f.pNetwork.execCommandSUMO(command, "Creating network ...", true);
                Util.setCursorNormal(this);
                if (ok) {
                    String name = getOSMName();
                    command = buildCommandExtractInfo(name); // name = prefix in command
                    Util.setCursorEsperas(this);
                    ok = f.pNetwork.execCommandSUMO(command, "Extracting network information ...", false);
                    Util.setCursorNormal(this);
                } else {
                    JOptionPane.showMessageDialog(f, "Error converting network.\nCheck 'Output' and 'Errors' tabs for more information", "Convert network", JOptionPane.ERROR_MESSAGE);
                }
            } else {
                JOptionPane.showMessageDialog(f, "Error converting network.\nThe network file '" + filename_osm + "' does not exists!", "Convert network", JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        if ( e.getSource() == cbIgnoreEdges ) {
            txtIgnoreEdges.setEnabled(cbIgnoreEdges.isSelected());
        }
    }

    @Override
    public String buildCommand(String filename_net) {
        String cmd = "";
        
        sOSMFile = getOSMFilename();
        sNetworkFile = filename_net;
        sPathTypeFiles = txtPathTypeFiles.getText().trim();
        sOptions = txtOptions.getText().trim();
        sIgnoreEdges = txtIgnoreEdges.getText().trim();
        
        cmd += "netconvert";
        cmd += " --osm-files " + sOSMFile;
        cmd += " --output-file " + filename_net;
        if (!sPathTypeFiles.isEmpty()) {
            cmd += " --type-files " + sPathTypeFiles;
        }
        if (!sOptions.isEmpty()) {
           cmd += " " + sOptions;
        }
        if (cbIgnoreEdges.isSelected()) {
           cmd += " " + sIgnoreEdges;
        }
        
        return cmd;
    }
    
    
    /**
     * Reads the same OSM file and the network panel's current network file and writes to the given
     * file; nothing in this class runs it.
     */
    public String buildCommandObstacles(String obstaclesfile) {
        String cmd = "";
        
        String osmfile = getOSMFilename();
        String netfile = f.pNetwork.getNetworkFilename();
        
        cmd += "polyconvert";
        cmd += " --osm-files " + osmfile;
        cmd += " --net-file " + netfile;
        cmd += " --output-file " + obstaclesfile;
        
        return cmd;
    }
    
    
    /**
     * Reads the network from name + SUMO.NETWORK_SUFFIX, not from the network panel's file name,
     * so extraction finds the converted network only when those two names agree. Plain output
     * files are prefixed with name.
     */
    public String buildCommandExtractInfo(String name) {
        String cmd = "";
        
        cmd += "netconvert";
        cmd += " --sumo-net-file " + name + SUMO.NETWORK_SUFFIX;
        cmd += " --plain-output-prefix " + name;
        
        return cmd;
    }
    
    @Override
    public String toString() {
        return "OpenStreetMap";
    } 

    
    private String getOSMName() {
        String s = txtOSMFile.getText().trim();
        return s;
    }
    
    /**
     * E.g. " elche " becomes "elche" followed by SUMO.OSM_SUFFIX.
     */
    private String getOSMFilename() {
        String s = txtOSMFile.getText().trim() + SUMO.OSM_SUFFIX;
        return s;
    }
    
    private void checkOSMFileExists() {
        String filename = getOSMFilename();
        File file = new File(filename);
        boolean ok = file.exists() && file.isFile();
        
        txtOSMFile.setForeground((ok) ? Color.BLACK : Color.RED);
    }
    
    private void checkFileTypeExists() {
        String filename = txtPathTypeFiles.getText().trim();
        File file = new File(filename);
        boolean ok = file.exists() && file.isFile();
        
        txtPathTypeFiles.setForeground((ok) ? Color.BLACK : Color.RED);
    }

    /**
     * setText fires no key events, so the existence check must be rerun here to recolour the
     * field.
     */
    public void setNetworkName(String name) {
        txtOSMFile.setText(name);
        checkOSMFileExists();
    }

    /**
     * Like setNetworkName, this reruns the check itself because setText does not reach
     * keyReleased.
     */
    public void setTypeFile(String filename) {
        txtPathTypeFiles.setText(filename);
        checkFileTypeExists();
    }

    @Override
    public void keyTyped(KeyEvent e) { }

    @Override
    public void keyPressed(KeyEvent e) { }

    @Override
    public void keyReleased(KeyEvent e) {
        if ( e.getSource() == txtPathTypeFiles ) {
            checkFileTypeExists();
        }
    }
    
    
}
