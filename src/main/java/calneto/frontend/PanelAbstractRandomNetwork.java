/*
 * Reads the random-network settings from its text fields, builds a netgenerate command with the
 * random options and runs it through the network panel. On success it re-initialises the shared
 * SUMO project as an ABSTRACT_RANDOM network, loads the generated network file and refreshes every
 * tab. Otherwise it shows an error that points to the output tab. The neighbour probabilities come
 * from a row of fields, one per neighbour count, whose number and default values are set by a
 * constant array.
 */
package calneto.frontend;

import calneto.backend.NetworkType;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import util.Util;

/**
 * Panel for creating a random network.
 */
public class PanelAbstractRandomNetwork extends PanelNetwork implements ActionListener {

    private MyFrame f;
    /**
     * Default weights for a node having 1 to 6 neighbours; index i maps to the option
     * --rand.neighbor-dist(i+1), so index 2 sets neighbor-dist3 to 10.
     */
    private static final double[] NEIGHBOR_PROBABILITY = new double[] { 0, 0, 10, 10, 2, 1 };
    /**
     * Sizes the field array, the parsed array and the column count of the neighbour row, so all
     * three always agree with the defaults.
     */
    private static final int NUM_NEIGHBOR_PROBABILITY = NEIGHBOR_PROBABILITY.length;

    private JLabel lblIterations, lblBidiProbability, lblMaxDistance,
            lblMinDistance, lblMinAngle, lblNumTries, lblConnectivity, lblNeighborDist;
    private JTextField txtIterations, txtBidiProbability, txtMaxDistance,
            txtMinDistance, txtMinAngle, txtNumTries, txtConnectivity;
    private JTextField txtNeighborDist[];
    private JButton pbNetwork;

    int iterations, numTries;
    double bidiProbability, maxDistance, minDistance, minAngle, connectivity;
    double neighborDist[];

    /**
     * Creates a panel which allow creating a random network.
     *
     * @param f MyFrame object.
     */
    public PanelAbstractRandomNetwork(MyFrame f) {

        this.f = f;

        // Panel para los nombres.
        JPanel pLeft = new JPanel();
        // Eight rows, matched row by row with pCenter, whose last row is the sub-panel holding all
        // neighbour fields.
        pLeft.setLayout(new GridLayout(8, 1));

        lblIterations = new JLabel("Iterations:");
        lblBidiProbability = new JLabel("Probability of reverse edge:");
        lblMaxDistance = new JLabel("Maximum distance for each edge:");
        lblMinDistance = new JLabel("Minimum distance for each edge:");
        lblMinAngle = new JLabel("Minimum angle between roads:");
        lblNumTries = new JLabel("Number of tries for each node:");
        lblConnectivity = new JLabel("Probability for roads to continue:");
        lblNeighborDist = new JLabel("Probability for having N neighbors:");

        pLeft.add(lblIterations);
        pLeft.add(lblBidiProbability);
        pLeft.add(lblMaxDistance);
        pLeft.add(lblMinDistance);
        pLeft.add(lblMinAngle);
        pLeft.add(lblNumTries);
        pLeft.add(lblConnectivity);
        pLeft.add(lblNeighborDist);

        // Panel de los textos.
        JPanel pCenter = new JPanel();
        pCenter.setLayout(new GridLayout(8, 1));

        txtIterations = new JTextField("2000");
        txtIterations.setToolTipText("Describes how many times an edge shall be added to the net; default: 2000 (--rand.iterations)");
        txtBidiProbability = new JTextField("1");
        txtBidiProbability.setToolTipText("Defines the probability to build a reverse edge; default: 1 (--rand.bidi-probability)");
        txtMaxDistance = new JTextField("250");
        txtMaxDistance.setToolTipText("The maximum distance for each edge; default: 250 (--rand.max-distance)");
        txtMinDistance = new JTextField("100");
        txtMinDistance.setToolTipText("The minimum distance for each edge; default: 100 (--rand.min-distance)");
        txtMinAngle = new JTextField("0.785398");
        txtMinAngle.setToolTipText("The minimum angle for each pair of (bidirectional) roads; default: 0.785398 (--rand.min-angle)");
        txtNumTries = new JTextField("50");
        txtNumTries.setToolTipText("The number of tries for creating each node; default: 50 (--rand.num-tries)");
        txtConnectivity = new JTextField("0.95");
        txtConnectivity.setToolTipText("Probability for roads to continue at each node; default: 0.95 (--rand.connectivity)");

        JPanel pNeighborProb = new JPanel();
        // One row with one column per neighbour count, six with the current defaults.
        pNeighborProb.setLayout(new GridLayout(1,NUM_NEIGHBOR_PROBABILITY));
        txtNeighborDist = new JTextField[NUM_NEIGHBOR_PROBABILITY];

        for (int i=0; i<NUM_NEIGHBOR_PROBABILITY; i++) {
            // Concatenating a double gives its Java text, so the fields start as "0.0", "0.0",
            // "10.0", "10.0", "2.0" and "1.0".
            txtNeighborDist[i] = new JTextField(""+NEIGHBOR_PROBABILITY[i]);
            txtNeighborDist[i].setToolTipText("Probability for a node having exactly "+(i+1)+" neighbors; default: "+NEIGHBOR_PROBABILITY[i]+" (--rand.neighbor-dist"+(i+1)+")");
            pNeighborProb.add( txtNeighborDist[i]);
        }

        pCenter.add(txtIterations);
        pCenter.add(txtBidiProbability);
        pCenter.add(txtMaxDistance);
        pCenter.add(txtMinDistance);
        pCenter.add(txtMinAngle);
        pCenter.add(txtNumTries);
        pCenter.add(txtConnectivity);
        pCenter.add(pNeighborProb);

        // Panel:
        JPanel pSur = new JPanel();

        pbNetwork = new JButton("Create Network");
        pbNetwork.setToolTipText("Generate a SUMO network file (.net.xml) and load it");
        pbNetwork.addActionListener(this);

        pSur.setLayout(new FlowLayout(FlowLayout.RIGHT));
        pSur.add(pbNetwork);

        setLayout(new BorderLayout());

        add(pLeft, BorderLayout.WEST);
        add(pCenter, BorderLayout.CENTER);
        add(pSur, BorderLayout.SOUTH);

        // Allocated once with the same length as the field array; buildCommand overwrites its
        // entries on every run.
        neighborDist = new double[NUM_NEIGHBOR_PROBABILITY];
    }

    /**
     * Attend the generate pressed.
     *
     * @param e the event to be processed
     */
    @Override
    public void actionPerformed(ActionEvent e) {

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
                f.sumo.init( name, NetworkType.ABSTRACT_RANDOM);
                f.pNetwork.sumo.network.loadXML(filename_net);
                f.pNetwork.setProjectName(name);
                f.update();
            } else {
                JOptionPane.showMessageDialog( f,
                        "Error creating network.\nCheck 'Output & Errors' tab for more information",
                        "Create Random Network",
                        JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Builds command for creating a random network using netgenerate command.
     *
     * @param filename_net Filename of the network.
     *
     * @return Command.
     */
    @Override
    public String buildCommand( String filename_net) {
        String cmd="";

        // Get parameters:
        iterations = Util.parseInt( txtIterations.getText());
        bidiProbability = Util.parseDouble( txtBidiProbability.getText());
        maxDistance = Util.parseDouble( txtMaxDistance.getText());
        minDistance = Util.parseDouble( txtMinDistance.getText());
        minAngle = Util.parseDouble( txtMinAngle.getText());
        numTries = Util.parseInt( txtNumTries.getText());
        connectivity = Util.parseDouble( txtConnectivity.getText());
        // Each neighbour field is parsed into the same index of neighborDist, keeping the
        // positions aligned with the option numbers.
        for (int i=0; i<NUM_NEIGHBOR_PROBABILITY; i++) {
            neighborDist[i] = Util.parseDouble( txtNeighborDist[i].getText());
        }

        // Create command:
        cmd += "netgenerate --rand true";
        // Integers are appended as plain digits and doubles with Java's formatting, e.g. a max
        // distance typed as "250" becomes "250.0".
        cmd += " --rand.iterations "+ iterations;
        cmd += " --rand.bidi-probability "+ bidiProbability;
        cmd += " --rand.max-distance "+ maxDistance;
        cmd += " --rand.min-distance "+ minDistance;
        cmd += " --rand.min-angle "+ minAngle;
        cmd += " --rand.num-tries "+ numTries;
        cmd += " --rand.connectivity "+ connectivity;
        for (int i=0; i<NUM_NEIGHBOR_PROBABILITY; i++) {
            // With the defaults this appends "--rand.neighbor-dist1 0.0" through
            // "--rand.neighbor-dist6 1.0".
            cmd += " --rand.neighbor-dist"+(i+1)+" "+neighborDist[i];
        }
        cmd += " --output-file "+ filename_net;

        return cmd;
    }

    @Override
    public String toString() {
        // Returns the fixed label "Random Network" wherever this panel is shown as text.
        return "Random Network";
    }
}
