/*
 * Reads the grid settings from its text fields, builds a netgenerate command and runs it through
 * the network panel; on success it re-initialises the shared SUMO project as an ABSTRACT_GRID
 * network, loads the generated network file and refreshes every tab. A second button runs
 * polyconvert on the existing network file and, if the user agrees, appends one building rectangle
 * per grid block to the resulting obstacles file. The parsed settings are kept in package-visible
 * fields, which are overwritten from the text fields each time a command is built or polygons are
 * added.
 */
package calneto.frontend;

import calneto.backend.NetworkType;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import util.Util;

/**
 * Panel for creating a grid network.
 */
public class PanelAbstractGridNetwork extends PanelNetwork implements ActionListener {
    /**
     * The owning frame, used for the network panel (project name, file names, command execution),
     * the shared sumo and the global update.
     */
    private MyFrame f;

    private JLabel lblGridXNumber, lblGridYNumber, lblGridXLength, lblGridYLength,
            lblAttachLength, lblOffset, lblUseLetters;
    private JTextField txtGridXNumber, txtGridYNumber, txtGridXLength, txtGridYLength,
            txtAttachLength, txtOffset;
    private JComboBox cbUseLetters;
    private JButton pbNetwork;
    public JButton pbObstacles;


    /**
     * Hold the values most recently parsed from the text fields by buildCommand or addPolygons.
     */
    int number, numberX, numberY;
    double length, lengthX, lengthY, attachLength, offset;
    boolean useLetters;

    /**
     * Create a panel for generating a grid network.
     *
     * @param f MyFrame object.
     */
    public PanelAbstractGridNetwork(MyFrame f) {

        this.f = f;

        // Left:
        JPanel pLeft = new JPanel();
        // Seven rows, matched row by row with the seven inputs in pCenter, so labels and inputs
        // must be added in the same order.
        pLeft.setLayout(new GridLayout(7,1));

        lblGridXNumber = new JLabel("Number of junctions in x-dir:");
        lblGridYNumber = new JLabel("Number of junctions in y-dir:");
        lblGridXLength = new JLabel("Length of horizontal streets:");
        lblGridYLength = new JLabel("Length of vertical streets:");
        lblOffset = new JLabel("Offset for the net coordinates (RECOMMENDED):");
        lblAttachLength = new JLabel("Length of streets attached at the boundary:");
        lblUseLetters = new JLabel("Use letters:");

        pLeft.add(lblGridXNumber);
        pLeft.add(lblGridYNumber);
        pLeft.add(lblGridXLength);
        pLeft.add(lblGridYLength);
        pLeft.add(lblOffset);
        pLeft.add(lblAttachLength);
        pLeft.add(lblUseLetters);

        // Center:
        JPanel pCenter = new JPanel();
        pCenter.setLayout(new GridLayout(7,1));

        txtGridXNumber = new JTextField("5");
        txtGridXNumber.setToolTipText("The number of junctions in x-dir; default: 5 (--grid-number or --grid.x-number)");
        txtGridYNumber = new JTextField("5");
        txtGridYNumber.setToolTipText("The number of junctions in y-dir; default: 5 (--grid-number or --grid.y-number)");
        txtGridXLength = new JTextField("100.0");
        txtGridXLength.setToolTipText("The length of horizontal streets; default: 100 (--grid-length or --grid.x-length)");
        txtGridYLength = new JTextField("100.0");
        txtGridYLength.setToolTipText("The length of vertical streets; default: 100 (--grid-length or --grid.y-length)");
        txtOffset = new JTextField("50");
        txtOffset.setToolTipText("Adds offset to net x-positions/y-positions (--offset.x and --offset.y)");
        txtAttachLength = new JTextField("0.0");
        txtAttachLength.setToolTipText("The length of streets attached at the boundary; 0 means no streets are attached; default: 0 (--grid.attach-length)");
        cbUseLetters = new JComboBox();
        cbUseLetters.setToolTipText("The IDs of generated nodes use letters for the X axis; default: false (--alphanumerical-ids)");
        cbUseLetters.addItem("No");
        cbUseLetters.addItem("Yes");
        // Index 0 is "No"; buildCommand turns only index 1 into true for the alphanumerical IDs
        // option.
        cbUseLetters.setSelectedIndex(0);

        pCenter.add(txtGridXNumber);
        pCenter.add(txtGridYNumber);
        pCenter.add(txtGridXLength);
        pCenter.add(txtGridYLength);
        pCenter.add(txtOffset);
        pCenter.add(txtAttachLength);
        pCenter.add(cbUseLetters);

        // Bottom:
        JPanel pSur = new JPanel();

        pbNetwork = new JButton("Create Network");
        pbNetwork.setToolTipText("Generate a SUMO network file (.net.xml) and load it");
        pbNetwork.addActionListener(this);
        pbObstacles = new JButton("Create Obstacles");
        pbObstacles.setToolTipText("Create obstacles file for SUMO (.poly.xmnl)");
        pbObstacles.addActionListener(this);

        pSur.setLayout(new FlowLayout(FlowLayout.RIGHT));
        pSur.add(pbNetwork);
        pSur.add(pbObstacles);

        setLayout(new BorderLayout());

        add(pLeft, BorderLayout.WEST);
        add(pCenter, BorderLayout.CENTER);
        add(pSur, BorderLayout.SOUTH);
    }

    /**
     * Attend the generate pressed.
     *
     * @param e the event to be processed
     */
    @Override
    public void actionPerformed(ActionEvent e) {

        // Both buttons share this listener, so the source is compared by identity to pick the
        // action.
        if (e.getSource() == pbNetwork) {

            // The project name is read before anything runs, then passed to sumo.init and set back
            // on the network panel after loading.
            String name = f.pNetwork.getProjectName();

            // Generating the new file:
            String filename_net = f.pNetwork.getNetworkFilename();
            // When overwriteFile returns false nothing is generated and the panel is left
            // unchanged.
            if (!Util.overwriteFile( f, filename_net)) return;

            // Generate command:
            String command = buildCommand(filename_net);

            // Executing command:
            boolean ok = f.pNetwork.execCommandSUMO( command, "Creating network ...",true);

            // Loading the network:
            if (ok) {
                // sumo.init runs before loadXML, so the new network is loaded into the freshly
                // initialised project, and update() then refreshes the tabs.
                f.sumo.init( name, NetworkType.ABSTRACT_GRID);
                f.pNetwork.sumo.network.loadXML(filename_net);
                f.pNetwork.setProjectName(name);
                f.update();
            } else {
                JOptionPane.showMessageDialog( f,
                        "Error creating network.\nCheck 'Output & Errors' tab for more information",
                        "Create Grid Network",
                        JOptionPane.ERROR_MESSAGE);
            }

            // Obstacles enable/disable depending network file exists or not:
            ok = f.pNetwork.checkFileNetworkExists();
            pbObstacles.setEnabled(ok);

        } else if (e.getSource() == pbObstacles) {

            // Checking if the network file exists:
            String filename_net = f.pNetwork.getNetworkFilename();

            // A true result leads to building the obstacles file; a false result is reported to
            // the user as a network file that does not exist.
            if (Util.checkFilename( filename_net, true)) {

                // Generating the new file:
                String filename_poly = f.pNetwork.getObstaclesFilename();
                if (!Util.overwriteFile( f, filename_poly)) return;

                String obstaclesfile = f.pNetwork.getObstaclesFilename();

                // Generate command:
                String command = buildCommandObstacles(obstaclesfile);

                // Executing command:
                Util.setCursorEsperas(this);
                boolean ok = f.pNetwork.execCommandSUMO( command, "Creating obstacles ...",true);
                Util.setCursorNormal(this);

                if (ok) {
                    int n = JOptionPane.showConfirmDialog( f,
                            "File '"+
                            obstaclesfile +
                            "' have been written.\n" +
                            "Do you want to append building as obstacles?",
                            "Append building",
                            JOptionPane.YES_NO_OPTION);

                    if (n == JOptionPane.YES_OPTION) {

                        // Adding the list of polygons (building):
                        int margin = 10;
                        Util.setCursorEsperas(this);
                        // The offset is parsed again from the text field, so it matches the
                        // network only if the field has not changed since the network was created.
                        addPolygons(obstaclesfile,Util.parseDouble(txtOffset.getText()),margin);
                        Util.setCursorNormal(this);
                        JOptionPane.showMessageDialog( f,
                                "Ok. Don't forget to remove or comment the\n" +
                                "<additional.../> </additional> section in the\n" +
                                " '"+ obstaclesfile +"' file!!",
                                "Append building",
                                JOptionPane.INFORMATION_MESSAGE);
                    }
                }
            } else {
                JOptionPane.showMessageDialog( f,
                        "Error generating obstacles.\n" +
                        "The network file '"+
                        filename_net
                        +"' does not exist!",
                        "Obstacles",
                        JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Builds command for creating a grid network using netgenerate command.
     *
     * @param filename_net Filename of the network.
     *
     * @return Command.
     */
    @Override
    public String buildCommand( String filename_net) {

        String cmd="";

        // Get parameters:
        numberX = Util.parseInt( txtGridXNumber.getText());
        numberY = Util.parseInt( txtGridYNumber.getText());
        lengthX = Util.parseDouble( txtGridXLength.getText());
        lengthY = Util.parseDouble( txtGridYLength.getText());
        offset = Util.parseDouble(txtOffset.getText());
        attachLength = Util.parseDouble( txtAttachLength.getText());
        useLetters = cbUseLetters.getSelectedIndex()==1;

        // Create command:
        cmd += "netgenerate --grid true";
        // Equal counts use the single option: 5 and 5 give "--grid.number 5", while 5 and 3 give
        // "--grid.x-number 5 --grid.y-number 3".
        if (numberX==numberY) cmd += " --grid.number "+ numberX;
        else {
            cmd += " --grid.x-number "+ numberX;
            cmd += " --grid.y-number "+ numberY;
        }
        // The lengths are compared as parsed doubles, and both appear with Java's double
        // formatting, e.g. "100" becomes "--grid.length 100.0".
        if (lengthX==lengthY) cmd += " --grid.length "+ lengthX;
        else {
            cmd += " --grid.x-length "+ lengthX;
            cmd += " --grid.y-length "+ lengthY;
        }
        cmd += " --grid.attach-length "+ attachLength;
        // The same offset is applied to both axes, which addPolygons relies on by using one offset
        // for x and y.
        cmd += " --offset.x "+offset;
        cmd += " --offset.y "+offset;
        // The boolean is appended as the text "true" or "false".
        cmd += " --alphanumerical-ids "+useLetters;
        cmd += " --output-file "+ filename_net;

        return cmd;
    }

    /**
     * Builds command for creating a obstacles file using polyconvert command.
     *
     * @param obstaclesfile Filename of the obstacles file.
     *
     * @return Command.
     */
    public String buildCommandObstacles(String obstaclesfile) {

        String cmd="";

        // Get parameters:
        String netfile = f.pNetwork.getNetworkFilename();

        // Create command:
        cmd += "polyconvert";
        // Uses the network file currently named by the network panel, not settings from this
        // panel's text fields.
        cmd += " --net-file " + netfile;
        cmd += " --output-file " + obstaclesfile;

        return cmd;
    }

    /**
     * Appends to the obstacles file (.poly.xml) square polygons denoting the
     * buildings, one per block of the grid network.
     *
     * @param obstaclesfile Filename (obstacles file .poly.xml) of the obstacles.
     * @param offset Position offset for each block in considered grid network.
     * @param margin Width of the border that reduces the block size.
     */
    public void addPolygons(String obstaclesfile, double offset, int margin) {

        // Get parameters:
        numberX = Util.parseInt( txtGridXNumber.getText());
        numberY = Util.parseInt( txtGridYNumber.getText());
        lengthX = Util.parseDouble( txtGridXLength.getText());
        lengthY = Util.parseDouble( txtGridYLength.getText());

        // Open existing file for appending:
        try {
            // The second argument true opens the file for appending, so the polygons follow
            // whatever polyconvert wrote.
            FileWriter fw = new FileWriter( obstaclesfile, true);
            BufferedWriter bw = new BufferedWriter( fw);
            PrintWriter out = new PrintWriter(bw);

            out.println("\n<!-- Polygons -->");
            out.println("<shapes>");

            int p = 0; // ID of the polygon.
            // There are numberX-1 by numberY-1 blocks between junctions; a 5 by 5 grid gives 16
            // polygons with IDs 0 to 15, and fewer than two junctions on an axis gives none.
            for (int x=0; x<numberX-1; x++) {

                for (int y=0; y<numberY-1; y++) {

                    // Block:
                    double shape_x = offset+x*lengthX;
                    double shape_y = offset+y*lengthY;

                    // Reduce block size with the margin:
                    double shape_xmin = shape_x+margin;
                    // Example with offset 50, length 100, margin 10 and x 0: the block spans 50 to
                    // 150 and the building spans 60 to 140.
                    double shape_xmax = shape_x-margin+lengthX;
                    double shape_ymin = shape_y+margin;
                    double shape_ymax = shape_y-margin+lengthY;

                    // Polygon:
                    StringBuilder sb = new StringBuilder();
                    // p keeps counting across both loops, so IDs are unique within this block of
                    // shapes.
                    sb.append("   <poly id=\""+p+"\" type=\"building\"");
                    sb.append(" color=\"1.00,0.90,0.90\" fill=\"1\" layer=\"2\"");
                    sb.append(" shape=\"");
                    // Five points trace the rectangle and repeat the first corner at the end to
                    // close it.
                    sb.append(shape_xmin+","+ shape_ymin+" ");
                    sb.append(shape_xmin+","+ shape_ymax+" ");
                    sb.append(shape_xmax+","+ shape_ymax+" ");
                    sb.append(shape_xmax+","+ shape_ymin+" ");
                    sb.append(shape_xmin+","+ shape_ymin);
                    sb.append("\"/>");
                    out.println(sb.toString());
                    p++;
                }
            }

            out.println("</shapes>");
            out.close();
            bw.close();
            fw.close();

        } catch (IOException e) {
            // The error is only printed; the method returns normally and the caller still shows
            // its confirmation message.
            System.err.println("Error while writing to the file '"+ obstaclesfile+"'");
        }
    }


    @Override
    public String toString() {
        // Returns the fixed label "Grid Network" wherever this panel is shown as text.
        return "Grid Network";
    }
}
