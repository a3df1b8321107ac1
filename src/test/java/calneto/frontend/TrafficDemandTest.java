/*
 * Builds small networks through the network tab, then drives the traffic-demand tab. Vehicle
 * types, vehicles, flows, routes and trips are added, edited, cancelled and removed through their
 * table panels and dialogs, and the model in f.sumo.trafficDemand is checked after each step.
 * Dialogs are answered through Gui.answering, either by a button label or by a callback that fills
 * fields before pressing a button. Saving writes name.rou.xml beside the network, and
 * assertSumoReads then runs duarouter on it, so these tests need duarouter on the command path.
 * One test reloads the saved files in a second frame to check that routes, vehicles and flows come
 * back linked to each other.
 */
package calneto.frontend;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import calneto.backend.Flow;
import calneto.backend.Route;
import calneto.backend.TrafficDemand;
import calneto.backend.Vehicle;
import calneto.backend.VehicleType;
import util.Colors;
import util.ExternalCommand;

class TrafficDemandTest {

    /**
     * Any route file left by an earlier run is deleted, so a load starts empty and the closing
     * test can check that no file is written until saving is agreed to.
     */
    static MyFrame network(String name) throws Exception {
        MyFrame f = NetworkTabTest.create(name, 0);
        new File(name + ".rou.xml").delete();
        return f;
    }

    /** duarouter reads the saved demand back, as SUMO would */
    static void assertSumoReads(String name) {
        // The process's error output is gathered here and becomes the assertion message, so a
        // rejected file shows why duarouter refused it; the routes duarouter computes go to
        // name.check.xml.
        JTextArea err = new JTextArea();
        ExternalCommand c = new ExternalCommand(new File("."), "check", "duarouter --route-files " + name + ".rou.xml --net-file "
                + name + ".net.xml --output-file " + name + ".check.xml", -1L, new JTextArea(), err, true, false);
        c.execute();
        assertTrue(c.getSuccessful(), err.getText());
    }

    @Test
    void vehicleTypesAreAddedEditedAndRemoved() throws Exception {
        MyFrame f = network("typesnet");
        Panel_VehicleTypes types = f.pTrafficDemands.pVehicleTypes;
        List<VehicleType> list = f.sumo.trafficDemand.vehicletypes.list;
        // Counts are taken relative to n, the types the network already has; the first edit below
        // assumes row 0 exists.
        int n = list.size();
        // the first edit of an existing type, cancelled, keeps it
        types.table.selectRow(0);
        // With a label, Gui.answering presses that button in the dialog the click opens; Cancel on
        // an edit must neither add nor remove a type.
        Gui.answering(0, "Cancel", () -> Gui.click(types, "bEdit"));
        assertEquals(n, list.size());

        Gui.answering(0, w -> {
            DlgVehicleType d = (DlgVehicleType) w;
            Panel_VehicleType p = Gui.get(d, "pVehicleType");
            ((JTextField) Gui.get(p, "txtLength")).setText("7.5");
            ((JTextField) Gui.get(p, "txtMinGapLat")).setText("0.5");
            Gui.press(w, "Ok");
        }, () -> Gui.click(types, "bAdd"));
        assertEquals(n + 1, list.size());
        // The new type is appended at index n, and its length appears in column 4 of the table as
        // typed.
        assertEquals(7.5, list.get(n).length);
        assertEquals(0.5, list.get(n).minGapLat);
        assertEquals("7.5", types.table.getDataString(n, 4));

        // a new type whose dialog is cancelled is dropped
        Gui.answering(0, "Cancel", () -> Gui.click(types, "bAdd"));
        assertEquals(n + 1, list.size());

        // Removing the selected new row brings the count back to n.
        types.table.selectRow(n);
        Gui.click(types, "bRemove");
        assertEquals(n, list.size());

        // after a type before the end is removed, a new type still gets an id of its own
        Gui.answering(0, "Ok", () -> Gui.click(types, "bAdd"));
        types.table.selectRow(0);
        Gui.click(types, "bRemove");
        Gui.answering(0, "Ok", () -> Gui.click(types, "bAdd"));
        assertEquals(list.size(), list.stream().map(t -> t.id).distinct().count());
    }

    @Test
    void cancelledNewItemLeavesTheLastRowSelected() throws Exception {
        MyFrame f = network("rowsnet");
        TrafficDemand d = f.sumo.trafficDemand;
        Panel_TrafficDemand p = f.pTrafficDemands;
        // longer tables than a screen
        for (int i = 0; i < 70; i++) {
            d.vehicletypes.list.add(new VehicleType("t" + i));
            d.vehicles.list.add(new Vehicle("v" + i, d.vehicletypes.list.get(0)));
            d.flows.list.add(new Flow("f" + i, d.vehicletypes.list.get(0)));
            d.routes.list.add(new Route("r" + i));
        }
        p.pVehicleTypes.update();
        p.pVehicles.update();
        p.pFlows.update();
        p.pRoutes.update();
        // For each panel, cancelling a new item must leave the selection on the last row, index
        // numRows − 1, and not past the end.
        for (Panel_GenericTable t : new Panel_GenericTable[] {p.pVehicleTypes, p.pVehicles, p.pFlows, p.pRoutes}) {
            Gui.answering(0, "Cancel", () -> Gui.click(t, "bAdd"));
            assertEquals(t.table.getNumRows() - 1, t.table.getSelectedRow());
            // Remove with no row selected removes nothing
            int rows = t.table.getNumRows();
            // The selection is cleared on the inner JTable, so Remove has no row to act on.
            t.table.table.clearSelection();
            Gui.click(t, "bRemove");
            assertEquals(rows, t.table.getNumRows());
        }
    }

    @Test
    void routeVehicleAndFlowAreEditedSavedAndLoaded() throws Exception {
        MyFrame f = network("demandnet");
        TrafficDemand demand = f.sumo.trafficDemand;

        // Adding a route may open more than one window: the route dialog gets two edges and a
        // green colour, and any other window is confirmed with Ok.
        Gui.answering(0, w -> {
            if (w instanceof DlgRoute) {
                Panel_Route p = Gui.get(w, "pRoute");
                Panel_RouteEdges edges = Gui.get(p, "pEdges");
                // Two calls with a null event add two edges; the asserts below expect the second
                // edge to start at the node where the first one ends.
                edges.addItem((Panel_GenericTable.MyEvent) null);
                edges.addItem((Panel_GenericTable.MyEvent) null);
                ((javax.swing.JComboBox<?>) Gui.get(p, "cbColor")).setSelectedItem(Colors.GREEN);
                Gui.press(w, "Ok");
            } else {
                Gui.press(w, "Ok");
            }
        }, () -> Gui.click(f.pTrafficDemands.pRoutes, "bAdd"));
        Route route = demand.routes.list.get(0);
        assertEquals(2, route.edges.size());
        assertSame(route.edges.get(0).toNode, route.edges.get(1).fromNode);
        assertEquals(Colors.GREEN, route.color);

        // A one-element array lets the callback, which runs against the dialog, pass its result
        // out to the test.
        boolean[] grows = new boolean[1];
        Gui.answering(0, w -> {
            Panel_Vehicle p = Gui.get(w, "pVehicle");
            p.cbRoute.setSelectedItem(route);
            p.pDepartTime.setSeconds(5);
            // the edges of a long route wrap, and their area grows, so that it scrolls
            JTextArea edges = Gui.get(p, "txtRouteEdges");
            // The one-line preferred height is taken before twenty copies of the edge list are
            // set, so a larger height shows that the text wraps.
            int oneLine = edges.getPreferredSize().height;
            edges.setText(route.getEdges().repeat(20));
            grows[0] = edges.getPreferredSize().height > oneLine;
            Gui.press(w, "Ok");
        }, () -> Gui.click(f.pTrafficDemands.pVehicles, "bAdd"));
        assertTrue(grows[0]);
        Vehicle vehicle = demand.vehicles.list.get(0);
        assertSame(route, vehicle.route);
        assertEquals(5, vehicle.depart);

        Gui.answering(0, w -> {
            Panel_Flow p = Gui.get(w, "pFlow");
            p.cbRoute.setSelectedItem(route);
            p.txtNumber.setText("3");
            // Index 1 of cbFrecuency makes txtFrecuency a period: the asserts expect flow.period
            // to be 2.
            p.cbFrecuency.setSelectedIndex(1);
            p.txtFrecuency.setText("2");
            Gui.press(w, "Ok");
        }, () -> Gui.click(f.pTrafficDemands.pFlows, "bAdd"));
        Flow flow = demand.flows.list.get(0);
        assertSame(route, flow.route);
        assertEquals(3, flow.number);
        assertEquals(2, flow.period);
        // Adding items marks the demand changed, and a successful save clears the flag.
        assertTrue(demand.getChanged());

        Gui.click(f.pTrafficDemands, "pbSave");
        assertFalse(demand.getChanged());
        // The saved XML must name the vehicle's type in a vType element and write the period as a
        // double, 2.0.
        String xml = Files.readString(new File("demandnet.rou.xml").toPath());
        assertTrue(xml.contains("<vType id=\"" + vehicle.type.id + "\""));
        assertTrue(xml.contains("period=\"2.0\""));
        assertSumoReads("demandnet");

        // A second frame loads the same project from disk, so everything checked next comes from
        // the files, not from objects in memory.
        MyFrame g = Gui.frame();
        g.pNetwork.setProjectName("demandnet");
        g.pNetwork.pbLoadNetwork.doClick();
        Gui.click(g.pTrafficDemands, "pbLoad");
        TrafficDemand loaded = g.sumo.trafficDemand;
        assertEquals(1, loaded.routes.list.size());
        assertEquals(route.getEdges(), loaded.routes.list.get(0).getEdges());
        assertEquals(Colors.GREEN, loaded.routes.list.get(0).color);
        assertEquals(vehicle.id, loaded.vehicles.list.get(0).id);
        // assertSame: the flow's route must resolve to the loaded route object itself, not to a
        // separate object with the same id.
        assertSame(loaded.routes.list.get(0), loaded.flows.list.get(0).route);
        assertEquals(1, g.pTrafficDemands.pVehicles.table.getNumRows());

        // removing the vehicle takes it off its route
        Route loadedRoute = loaded.routes.list.get(0);
        g.pTrafficDemands.pVehicles.table.selectRow(0);
        Gui.click(g.pTrafficDemands.pVehicles, "bRemove");
        assertTrue(loadedRoute.vehicles.isEmpty());
    }

    @Test
    void demandWithoutTypesIsSavedForSumo() throws Exception {
        MyFrame f = network("notypenet");
        // The first edge of the built network gives a valid one-edge route for the hand-written
        // file.
        String edge = f.sumo.network.edges.list.get(0).id;
        // as duarouter writes it: no vType, no colour, a nested route
        Files.writeString(new File("notypenet.rou.xml").toPath(), "<routes><vehicle id=\"v0\" depart=\"1.00\">"
                + "<route edges=\"" + edge + "\"/></vehicle></routes>");
        // The demand panel is pointed at the network's name so that pbLoad reads
        // notypenet.rou.xml.
        f.pTrafficDemands.setNetworkName("notypenet");
        Gui.click(f.pTrafficDemands, "pbLoad");
        assertNull(f.sumo.trafficDemand.vehicles.list.get(0).type);
        // YES_OPTION answers the option pane that saving shows, and Ok closes the window after it.
        Gui.answering(JOptionPane.YES_OPTION, "Ok", () -> Gui.click(f.pTrafficDemands, "pbSave"));
        String saved = Files.readString(new File("notypenet.rou.xml").toPath());
        // A vehicle with a null type must be written without a type attribute and without the text
        // null.
        assertFalse(saved.contains("type=") || saved.contains("\"null\""));
        assertSumoReads("notypenet");
    }

    @Test
    void tripsBecomeRoutesWithVehicles() throws Exception {
        MyFrame f = network("tripsnet");
        Panel_Trips trips = f.pTrafficDemands.pTrips;
        ((JTextField) Gui.get(trips, "txtNumTrips")).setText("4");
        // closing the question adds nothing, as Cancel does
        Gui.answering(JOptionPane.CLOSED_OPTION, "Ok", () -> Gui.click(trips, "pbGenerateRoutes"));
        assertFalse(f.sumo.trafficDemand.getChanged());
        // "Select": DlgTrips offers the routes, all selected
        Gui.answering(1, "Add selected route(s)", () -> Gui.click(trips, "pbGenerateRoutes"));
        int routes = f.sumo.trafficDemand.routes.list.size();
        assertTrue(routes > 0 && routes <= 4);
        // "Add all", numbered after the first ones
        ((JTextField) Gui.get(trips, "txtID_n")).setText("10");
        // Option 2 adds all generated routes. With ids numbered from 10 they join the earlier
        // routes, so the count must grow.
        Gui.answering(2, "Ok", () -> Gui.click(trips, "pbGenerateRoutes"));
        assertTrue(f.sumo.trafficDemand.routes.list.size() > routes);
        // The routes table must list every route in the model.
        assertEquals(f.sumo.trafficDemand.routes.list.size(), f.pTrafficDemands.pRoutes.table.getNumRows());

        // Adding vehicles with the dialog's starting settings gives each route exactly one
        // vehicle.
        Gui.answering(0, "Add Vehicles/Flows", () -> Gui.click(trips, "pbAddVehicles"));
        for (Route r : f.sumo.trafficDemand.routes.list)
            assertEquals(1, r.vehicles.size());
        Gui.answering(JOptionPane.YES_OPTION, "Ok", () -> Gui.click(f.pTrafficDemands, "pbSave"));
        assertSumoReads("tripsnet");

        // flows begin the increment apart, as vehicles depart
        Gui.answering(0, w -> {
            ((JComboBox<?>) Gui.get(w, "cbGenerate")).setSelectedIndex(1);
            ((JTextField) Gui.get(w, "txtDepartIncr")).setText("2");
            Gui.press(w, "Add Vehicles/Flows");
        }, () -> Gui.click(trips, "pbAddVehicles"));
        List<Flow> flows = f.sumo.trafficDemand.flows.list;
        // Flow begins are doubles, compared within 1e-6: two consecutive flows must begin 2 s
        // apart.
        assertEquals(2.0, flows.get(1).begin - flows.get(0).begin, 1e-6);
    }

    @Test
    void closingWithAChangedDemandAsksToSave() throws Exception {
        MyFrame f = network("exitnet");
        // Adding a vehicle with Ok marks the demand changed, which is what makes closing ask.
        Gui.answering(0, "Ok", () -> Gui.click(f.pTrafficDemands.pVehicles, "bAdd"));
        assertTrue(f.sumo.trafficDemand.getChanged());
        // closing the question without an answer stays, as Cancel does
        Gui.answering(JOptionPane.CLOSED_OPTION, "Ok", () -> f.windowClosing(null));
        // When closing is abandoned, neither the settings file nor the route file may be written.
        assertFalse(new File("calneto.ini").exists());
        assertFalse(new File("exitnet.rou.xml").exists());
        // Gui.answering returns the messages the dialogs showed. The first is the question about
        // the changed demand; answering Yes saves the routes and clears the flag.
        List<String> msgs = Gui.answering(JOptionPane.YES_OPTION, "Ok", () -> f.windowClosing(null));
        assertTrue(msgs.get(0).startsWith("TrafficDemands has changed"));
        assertTrue(new File("exitnet.rou.xml").isFile());
        assertFalse(f.sumo.trafficDemand.getChanged());
    }
}
