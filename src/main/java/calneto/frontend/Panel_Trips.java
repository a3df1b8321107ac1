/*
 * Builds SUMO routes from trips and lets the user add them to the project's traffic demand.
 * Pressing "Generate trips" runs generateRoutes, which calls generateRoute once per attempt. Each
 * call writes a single trip to a file, runs duarouter on it, and loads the first route it produces
 * into a private scratch TrafficDemand. Routes that pass the embedded Panel_TripsFilter are
 * collected in the routes field. The user can then add all of them, or choose some, into
 * sumo.trafficDemand, and afterwards create vehicles on them.
 */
package calneto.frontend;

import calneto.backend.Edge;
import calneto.backend.Route;
import calneto.backend.SUMO;
import calneto.backend.TrafficDemand;
import calneto.backend.Trip;
import calneto.backend.VehicleType;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import util.Colors;
import util.Util;

/**
 * The panel registers itself as the action listener for all five buttons and as the item listener
 * for the two Random checkboxes.
 */
public class Panel_Trips extends JPanel implements ActionListener, ItemListener {
    
    /**
     * Both file names are relative and fixed, so every generateRoute call overwrites the trip file
     * and the route file left by the previous call.
     */
    private static final String FILENAME_TRIPS = "mytrip.xml";
    private static final String FILENAME_ROUTE = "myroute.xml";
    
    // Components
    private MyFrame f;
    private SUMO sumo;
    /**
     * Scratch demand used only to load one duarouter result at a time; it is reset on every
     * generateRoute call and is separate from sumo.trafficDemand, which holds the project's
     * routes.
     */
    private TrafficDemand trafficDemand; // created by us
    /**
     * Last route returned by generateRoute, or null after a failed call; generateRoutes overwrites
     * it on each attempt.
     */
    private Route route;
    /**
     * Routes accepted by the filter in the last generateRoutes run; it is cleared at the start of
     * each run and is what the Select and Add all choices work on.
     */
    private ArrayList<Route> routes; // filtered routes
    JLabel lblNumTrips, lblID, lblID_n, lblEdgeFrom, lblEdgeTo, lblEdgeInterm, lblRoute, lblColor;
    JTextField txtNumTrips, txtID, txtID_n, txtEdgeFrom, txtEdgeTo, txtEdgeInterm;
    JComboBox cbColor;
    JCheckBox chFromRandom, chToRandom;
    JButton pbEdgeFrom, pbEdgeTo, pbEdgeInterm, pbGenerateRoutes, pbAddVehicles;
    
    /**
     * Filter settings are read live from this panel's widgets each time a route is checked.
     */
    Panel_TripsFilter pFilter;

    public Panel_Trips(MyFrame f, String title, SUMO sumo) {
        
        this.f = f;
        this.sumo = sumo;
    	
    	// Initializations
        Border border = new TitledBorder("Trips");
        this.setBorder(border);
        
        // CENTRO
        JPanel pCentro = new JPanel();
        JPanel pCentroCentro = new JPanel();
        
        // CENTRO1: id, num trips
        JPanel pCentro1 = new JPanel();
        lblNumTrips = new JLabel("Number of trips to generate:");
        txtNumTrips = new JTextField("10", 3);
        lblID = new JLabel("ID:");
        txtID = new JTextField("trip", 6);
        lblID_n = new JLabel("-");
        txtID_n = new JTextField("0", 3);
        lblColor = new JLabel("Color:");
        cbColor = new JComboBox(Colors.values());
        // Magenta is the preselected colour, and it is passed to every Trip created in a run.
        cbColor.setSelectedItem(Colors.MAGENTA);
        pCentro1.setLayout(new FlowLayout(FlowLayout.LEFT));
        pCentro1.add(lblNumTrips);
        pCentro1.add(txtNumTrips);
        pCentro1.add(lblID);
        pCentro1.add(txtID);
        pCentro1.add(lblID_n);
        pCentro1.add(txtID_n);
        pCentro1.add(lblColor);
        pCentro1.add(cbColor);
        
        // CENTRO2: from, to
        JPanel pCentro2 = new JPanel();
        JPanel pCentro2a = new JPanel();
        lblEdgeFrom = new JLabel("From Edge:");
        txtEdgeFrom = new JTextField("", 8);
        pbEdgeFrom = new JButton("...");
        pbEdgeFrom.addActionListener(this);
        // Both Random boxes start checked, so enableComponents disables the fixed-edge text fields
        // and their buttons until the user unchecks them.
        chFromRandom = new JCheckBox("Random", true);
        chFromRandom.addItemListener(this);
        pCentro2a.setLayout(new FlowLayout(FlowLayout.LEFT));
        pCentro2a.add(lblEdgeFrom);
        pCentro2a.add(chFromRandom);
        pCentro2a.add(txtEdgeFrom);
        pCentro2a.add(pbEdgeFrom);
        JPanel pCentro2b = new JPanel();
        lblEdgeTo = new JLabel("To  Edge:");
        txtEdgeTo = new JTextField("", 8);
        pbEdgeTo = new JButton("...");
        pbEdgeTo.addActionListener(this);
        chToRandom = new JCheckBox("Random", true);
        chToRandom.addItemListener(this);
        pCentro2b.setLayout(new FlowLayout(FlowLayout.LEFT));
        pCentro2b.add(lblEdgeTo);
        pCentro2b.add(chToRandom);
        pCentro2b.add(txtEdgeTo);
        pCentro2b.add(pbEdgeTo);
        pCentro2.setLayout(new GridLayout(1, 2));
        pCentro2.add(pCentro2a);
        pCentro2.add(pCentro2b);
        
        // CENTRO3: interm
        JPanel pCentro3 = new JPanel();
        lblEdgeInterm = new JLabel("Intermediate Edges:");
        txtEdgeInterm = new JTextField("", 40);
        pbEdgeInterm = new JButton("...");
        pbEdgeInterm.addActionListener(this);
        pCentro3.setLayout(new BorderLayout());
        pCentro3.add(lblEdgeInterm, BorderLayout.WEST);
        pCentro3.add(txtEdgeInterm, BorderLayout.CENTER);
        pCentro3.add(pbEdgeInterm, BorderLayout.EAST);
        
        // CENTRO_CENTRO
        pCentroCentro.setLayout(new FlowLayout(FlowLayout.LEFT));
        pCentroCentro.add(pCentro1);
        pCentroCentro.add(pCentro2);
        pCentroCentro.add(pCentro3);
        
        // CENTRO
        pFilter = new Panel_TripsFilter(f, sumo, null);
        pCentro.setLayout(new BorderLayout());
        pCentro.add(pCentroCentro, BorderLayout.CENTER);
        pCentro.add(pFilter, BorderLayout.SOUTH);
        
        // SOUTH
        JPanel pBotones = new JPanel();
        pbGenerateRoutes = new JButton("Generate trips", MyFrame.iconWizard);
        pbGenerateRoutes.setToolTipText("Generate one or more trip files and transform them to route files with the 'duarouter' tool");
        pbGenerateRoutes.addActionListener(this);
        pbAddVehicles = new JButton("Add vehicles ...", MyFrame.iconOkAll);
        pbAddVehicles.setToolTipText("Create vehicles or flows and assign a route to each one (routes previously added!)");
        pbAddVehicles.addActionListener(this);
        pBotones.setLayout(new FlowLayout());
        pBotones.add(pbGenerateRoutes);
        pBotones.add(pbAddVehicles);
        
        // MAIN
        this.setLayout(new BorderLayout());
        this.add(pCentro, BorderLayout.CENTER);
        this.add(pBotones, BorderLayout.SOUTH);
        
        // FINAL ACTIONS
        enableComponents();
        // The scratch demand is created after enableComponents has run, and it is only used from
        // generateRoute.
        trafficDemand = new TrafficDemand(sumo);
        route = null;
        routes = new ArrayList<>();
    }

    /*
     ------------------------------------------------
     ----- Custom
     ------------------------------------------------
     */
    public void update() {
    }

    /*
     ------------------------------------------------
     ----- ActionListener (GUI -> Action) 
     ------------------------------------------------
     */
    public void actionPerformed(ActionEvent e) {
        
        // Start edge
        if (e.getSource() == pbEdgeFrom) {
            // The same edge-selection dialog owned by the network panel is reused for all three
            // edge buttons, with only the title changed. The chosen edge is read as soon as
            // setVisible returns; a null choice leaves the text field unchanged.
            DlgSelect dlg = f.pNetwork.dlgSelectEdge;
            dlg.setTitle("Start Edge");
            dlg.setVisible(true);
            
            Edge edge = (Edge) dlg.getObject();
            if (edge != null) {
                txtEdgeFrom.setText(edge.id);
            }
            
        // Final edge
        } else if (e.getSource() == pbEdgeTo) {
            DlgSelect dlg = f.pNetwork.dlgSelectEdge;
            dlg.setTitle("Final Edge");
            dlg.setVisible(true);
            
            Edge edge = (Edge) dlg.getObject();
            if (edge != null) {
                txtEdgeTo.setText(edge.id);
            }
        
        // Intermediate edge
        } else if (e.getSource() == pbEdgeInterm) {
            DlgSelect dlg = f.pNetwork.dlgSelectEdge;
            dlg.setTitle("Intermediate Edge");
            dlg.setVisible(true);
            
            Edge edge = (Edge) dlg.getObject();
            if (edge != null) {
                // Each pick appends a space and the edge id. Starting from an empty field and
                // picking e1, then e2, gives " e1" and then "e1 e2". The trim keeps stray leading
                // or trailing spaces from piling up, and generateRoute skips empty tokens anyway.
                String intermEdges = txtEdgeInterm.getText().trim() + " " + edge.id;
                txtEdgeInterm.setText(intermEdges);
            }

        // Generate routes button   
        } else if (e.getSource() == pbGenerateRoutes) {
            // Check
            int n = Util.parseInt(txtNumTrips.getText().trim());
            if (!sumo.network.loaded()) {
                JOptionPane.showMessageDialog(f, "The network has not been loaded", "Trips", JOptionPane.ERROR_MESSAGE);
                return;
            }
            
            // Generate all the routes and update tables
            Util.setCursorEsperas(this);
            // If n is zero or negative, the generation loop never runs, nOk stays 0 and the "None
            // route(s)" error below is shown.
            int nOk = generateRoutes(n);
            Util.setCursorNormal(this);
            
            // The message reports nOk out of n requested; a run that stops at its attempt limit
            // can report, for example, 7/10.
            if (nOk == 0 || routes.size() == 0) {
                JOptionPane.showMessageDialog(f, "None route(s) have been created!", "Trips", JOptionPane.ERROR_MESSAGE);
                return;
            }
                        
            // Question
            Object[] options = {"Cancel",
                "Select",
                "Add all"};
            // reply indexes options: 0 Cancel, 1 Select, 2 Add all (the default). Closing the
            // dialog returns -1, which is taken as Cancel.
            int reply = JOptionPane.showOptionDialog(f,
                    "Route(s) created succesfully! (" + nOk + "/" + n + ")\nDo you want to add all of them to the routes table, select routes, or cancel process?",
                    "Trips",
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE, null, options, options[2]);

            // Select?
            switch (reply) {
                // Select: the chosen routes are handled inside DlgTrips. Only a non-canceled close
                // falls through to the table refresh below.
                case 1:
                    // Dialog to show the routes to the user
                    DlgTrips dlgTrips = new DlgTrips(f, sumo, "Select routes", routes);
                    dlgTrips.setVisible(true);
                    // The canceled flag is read before dispose so the dialog's result is not lost.
                    boolean canceled = dlgTrips.canceled;
                    dlgTrips.dispose();
                    if (canceled) {
                        return;
                    }
                    break;
                    
                // All
                case 2:
                    // This loop variable shadows the route field and leaves it untouched. The
                    // routes are added by reference into the project's route list.
                    for (Route route : routes) {
                        sumo.trafficDemand.routes.list.add(route);
                    }
                    JOptionPane.showMessageDialog(f, "Route(s) added succesfully! (" + routes.size() + ")\nNow you can create vehicles automatically.", "Trips", JOptionPane.INFORMATION_MESSAGE);
                    break;
                    
                // Cancel, or the dialog closed
                case 0:
                case JOptionPane.CLOSED_OPTION:
                    return;
            }

            // Update info
            f.pTrafficDemands.pRoutes.update();
            // This is reached only after Select (not canceled) or Add all. It refreshes the routes
            // table and marks the project demand as modified.
            sumo.trafficDemand.setChanged(true);

        // Generate vehicles from routes Button
        } else if (e.getSource() == pbAddVehicles) {
            // Any routes?
            if (sumo.trafficDemand.routes.list.size() > 0) {
                // The vehicle dialog only opens when the project already has routes, whether they
                // came from this panel or elsewhere.
                DlgTripsVehicles dlgTripsVehicles = new DlgTripsVehicles(f, sumo, "Generate vehicles/flows");
                dlgTripsVehicles.setVisible(true);
                boolean canceled = dlgTripsVehicles.canceled;
                dlgTripsVehicles.dispose();
                if (!canceled) {
                    // Update?
                    f.pTrafficDemands.pRoutes.update();
                    sumo.trafficDemand.setChanged(true);
                }
            } else {
                JOptionPane.showMessageDialog(f, "There are any route previously added", "Trips", JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /*
     ------------------------------------------------
     ----- Commands
     ------------------------------------------------
     */
    public String buildCommand_duarouter() {
        // With the constants above, the command becomes "duarouter --trip-files mytrip.xml
        // --net-file" followed by the network file name and "--output-file myroute.xml".
        String cmd = "";
        
        // duarouter
        cmd += "duarouter --trip-files " + FILENAME_TRIPS;
        cmd += " --net-file " + f.pNetwork.getNetworkFilename(); // path to the network
        cmd += " --output-file " + FILENAME_ROUTE;

        // Return
        return cmd;
    }

    /*
     ------------------------------------------------
     ----- Routes
     ------------------------------------------------
     */
    public Route generateRoute(String id, Edge edgeFrom, Edge edgeTo, String intermEdges, double depart, Colors color) {
        // Initialization
        trafficDemand.init(); // init 'trips' and 'routes'
        // Both resets come first so that the saved trip file holds exactly this one trip and the
        // later load starts from an empty route list.
        trafficDemand.trips.init(); // init the trips object

        // Create trip
        Trip trip = new Trip(id, edgeFrom, edgeTo, depart, color);
        trafficDemand.trips.list.add(trip);
        
        // Add intermediate edges
        if (!intermEdges.isEmpty()) {
            
            // Check
            String ids[] = intermEdges.split("\\s");
            // The text is split on single whitespace characters, so runs of spaces produce empty
            // tokens, which are skipped. Ids not found by the binary search on the network's edges
            // are dropped without notice, in the order given.
            for (int i = 0; i < ids.length; i++) {
                if (ids[i].trim().isEmpty()) {
                    continue;
                }
                // Find edge
                Edge edgeInterm = sumo.network.edges.searchBinary(ids[i]);
                if (edgeInterm != null) {
                    trip.addIntermediateEdge(edgeInterm);
                }
            }
        }

        // Create XML trip file (with 1 trip element)
        trafficDemand.trips.saveXML(FILENAME_TRIPS);

        // ### Generate route file with duarouter
        String command = buildCommand_duarouter();
        // duarouter turns mytrip.xml into myroute.xml. If the command fails, null is returned here
        // without a dialog from this method.
        boolean ok = f.pNetwork.execCommandSUMO(command, "Creating route to '" + FILENAME_ROUTE + "' file ...", true);
        if (!ok) {
            return null;
        }

        // Loading routes
        ok = trafficDemand.loadXML(FILENAME_ROUTE);
        // The error message is read before checking ok so it is available for the dialog.
        String msg = trafficDemand.getLoadErrorMessage();
        if (!ok) {
            JOptionPane.showMessageDialog(f, "Error loading routes file:\n" + msg, "Trips", JOptionPane.ERROR_MESSAGE);
            return null;
        }
        
        // Check that we have at least 1 route
        if (trafficDemand.routes.list.isEmpty()) {
            JOptionPane.showMessageDialog(f, "Routes file is empty", "Trips", JOptionPane.ERROR_MESSAGE);
            return null;
        }
        // Only the first loaded route is used. Its vehicles and flows are cleared so that the
        // returned route carries only its edge path when it is later added to the project.
        route = trafficDemand.routes.list.get(0);
        route.vehicles.clear();
        route.flows.clear();
        
        return route;
    }

    /**
     * Returns the number of routes accepted by the filter, which always equals routes.size() when
     * it returns. Fixed edges and the vehicle type are validated once up front. After that, each
     * loop pass makes one attempt, and any rejected attempt decrements r so that the same slot is
     * tried again.
     */
    private int generateRoutes(int n) {
        // Route variables
        Edge edgeFrom = null, edgeTo = null;
        double depart = 0;
        VehicleType vehicleType = null;

        // GUI values
        String routeIDPrefix = txtID.getText().trim();
        // The numeric suffix of generated ids starts here. Prefix "trip" with base 0 yields ids
        // trip-0, trip-1, and so on.
        int routeIDBaseIndex = Util.parseInt(txtID_n.getText());
        Colors color = (Colors) cbColor.getSelectedItem();
        boolean randomFrom = chFromRandom.isSelected();
        boolean randomTo = chToRandom.isSelected();
        
        // Edges checking
        if (!randomFrom) {
            String idEdge = txtEdgeFrom.getText().trim();
            edgeFrom = sumo.network.edges.searchBinary(idEdge);
            // A fixed edge that is not in the network aborts the whole run with 0 before any
            // duarouter call.
            if (edgeFrom == null) {
                JOptionPane.showMessageDialog(f, "Start edge does not exist in the current network.", "Trips", JOptionPane.ERROR_MESSAGE);
                return 0;
            }
        }
        if (!randomTo) {
            String idEdge = txtEdgeTo.getText().trim();
            edgeTo = sumo.network.edges.searchBinary(idEdge);
            if (edgeTo == null) {
                JOptionPane.showMessageDialog(f, "Final edge does not exist in the current network.", "Trips", JOptionPane.ERROR_MESSAGE);
                return 0;
            }
        }
        String intermEdges = txtEdgeInterm.getText().trim();
        
        // Filter Vehicle type
        if (pFilter.filterVehicleType()) {
            // When the vehicle-type filter is on, fixed edges must allow the type now. Random
            // edges are re-drawn until one allows it.
            vehicleType = pFilter.getVehicleType();
            // Random edges are checked later, when they are chosen
            if (!randomFrom && !edgeFrom.allowVehicleType(vehicleType.id)) {
                JOptionPane.showMessageDialog(f, "Start edge '" + edgeFrom + "' does not allow the vehicle type: " + vehicleType.toString(), "Trips", JOptionPane.ERROR_MESSAGE);
                return 0;
            }
            if (!randomTo && !edgeTo.allowVehicleType(vehicleType.id)) {
                JOptionPane.showMessageDialog(f, "Final edge '" + edgeTo + "' does not allow the vehicle type: " + vehicleType.toString(), "Trips", JOptionPane.ERROR_MESSAGE);
                return 0;
            }
        }

        // Filter BBOX among network and margin
        Rectangle2D.Double bbox_rect = sumo.network.buildBBOX_margin(sumo, pFilter.getMargin());

        // Create n trips/route generation and filter trips/routes if necessary
        int nOk = 0;
        // routes is cleared even if every attempt fails, so an earlier run's results are lost at
        // this point.
        routes.clear();
        int nTrys = 0;
        // Total attempts are capped at four times n. With n = 10, the loop stops after 10 accepted
        // routes or 40 attempts, whichever comes first.
        for (int r = 0; r < n && nTrys<n*4; r++) {
            // Limit the number of attempts
            nTrys++;
            
            // Create
            String id = routeIDPrefix + "-" + (routeIDBaseIndex + r);
            
            // Random edges
            if (randomFrom) {
                // A null edge or an edge that rejects the vehicle type costs one attempt. Because
                // r is decremented, the retry reuses the same id suffix.
                edgeFrom = sumo.network.edges.random();
                if (edgeFrom == null || (vehicleType != null && !edgeFrom.allowVehicleType(vehicleType.id))) {
                    r--;
                    continue;
                }
            }
            if (randomTo) {
                edgeTo = sumo.network.edges.random();
                if (edgeTo != null) {
                    if (vehicleType != null && !edgeTo.allowVehicleType(vehicleType.id)) {
                        r--;
                        continue;
                    }
                } else {
                    r--;
                    continue;
                }
            }
            
            // Routes
            boolean ok = false;
            // The depart time is always 0 here, and the same colour and intermediate edges are
            // used for every trip in the run.
            route = generateRoute(id, edgeFrom, edgeTo, intermEdges, depart, color);
            if (route != null) {
                // Filter
                ok = pFilter.checkRoute(route, bbox_rect);
                if (ok) {
                    nOk++;
                    // Add to the list of routes
                    routes.add(route);
                }
            }
            
            // Check that we have r trips after the filtering
            if (!ok) {
                // Both a duarouter or load failure and a filter rejection land here, so the same
                // id is tried again on the next pass while the nTrys limit still applies.
                r--;
            }
        }

        return nOk;
    }

    /*
     ------------------------------------------------
     ----- ItemListener 
     ------------------------------------------------
     */
    public void itemStateChanged(ItemEvent e) {
        
        // Each Random checkbox toggle re-runs enableComponents, which enables the matching
        // fixed-edge field and button only while Random is unchecked.
        if (e.getSource() == chFromRandom) {
            enableComponents();
            
        } else if (e.getSource() == chToRandom) {
            enableComponents();
        }
    }

    /*
     ------------------------------------------------
     ----- GUI
     ------------------------------------------------
     */
    private void enableComponents() {
        
        // From fixed or random edge?
        boolean random = chFromRandom.isSelected();
        // This reads both checkboxes every time, so it can be called from either listener or from
        // the constructor.
        txtEdgeFrom.setEnabled(!random);
        pbEdgeFrom.setEnabled(!random);

        // To fixed or random edge?
        random = chToRandom.isSelected();
        txtEdgeTo.setEnabled(!random);
        pbEdgeTo.setEnabled(!random);
        
    }
}
