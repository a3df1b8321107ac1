/*
 * Holds the route filter settings: a distance bound, a bounding-box check with a margin, and a
 * required vehicle type. checkRoute applies whichever filters are enabled to one route. It reads
 * the widget values at call time, so a change in the panel applies to the next route checked. A
 * second constructor copies the settings of another filter panel, and an Apply button is added
 * only when a listener is supplied.
 */
package calneto.frontend;

import calneto.backend.Route;
import calneto.backend.SUMO;
import calneto.backend.VehicleType;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.geom.Rectangle2D;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import util.Util;

public class Panel_TripsFilter extends JPanel implements ItemListener {
    
    // Const
    private static final String FILTER_DIST_OP[] = {"<=", ">="};
    
    // GUI
    private JLabel lblFilterBBOXMargin;
    /**
     * These widgets are public, and the copy constructor reads another panel's values straight
     * from them.
     */
    public JCheckBox chFilterDist, chFilterBBOX, chFilterVehicleType;
    public JComboBox cbFilterDist, cbVehicleType;
    public JTextField txtFilterDist, txtFilterBBOXMargin;
    public JButton pbFilterApply;

    /**
     * Builds a normal panel and then copies the checkbox states and values from pFilter. Each
     * setSelected that changes a box fires itemStateChanged, which keeps the enabled widgets in
     * step.
     */
    public Panel_TripsFilter(JFrame f, SUMO sumo, ActionListener listenerButton, Panel_TripsFilter pFilter) {
        this(f, sumo, listenerButton);
        
        // Initial values
        chFilterDist.setSelected(pFilter.filterDist());
        // The comparison operator is copied by index: 0 is "<=" and 1 is ">=".
        cbFilterDist.setSelectedIndex(pFilter.cbFilterDist.getSelectedIndex());
        txtFilterDist.setText(pFilter.txtFilterDist.getText());
        
        chFilterBBOX.setSelected(pFilter.filterBBOX());
        txtFilterBBOXMargin.setText(pFilter.txtFilterBBOXMargin.getText());
        
        chFilterVehicleType.setSelected(pFilter.filterVehicleType());
        // The vehicle type is copied by index, which matches only if both combo boxes list the
        // same vehicle types in the same order.
        cbVehicleType.setSelectedIndex(pFilter.cbVehicleType.getSelectedIndex());
        
    }

    public Panel_TripsFilter(JFrame f, SUMO sumo, ActionListener listenerButton) {
        // Title
        Border border = new TitledBorder(" Filter ");
        this.setBorder(border);
        
        // Filter distance
        JPanel pFilter1 = new JPanel();
        chFilterDist = new JCheckBox("Distance (m): ", false);
        chFilterDist.setToolTipText("Filter routes that match this condition");
        chFilterDist.addItemListener(this);
        // The order of FILTER_DIST_OP defines the indexes that filterDistLT (0) and filterDistGT
        // (1) test.
        cbFilterDist = new JComboBox(FILTER_DIST_OP);
        txtFilterDist = new JTextField("2000", 5);
        pFilter1.setLayout(new FlowLayout(FlowLayout.LEFT));
        pFilter1.add(chFilterDist);
        pFilter1.add(cbFilterDist);
        pFilter1.add(txtFilterDist);
        
        // Button
        if (listenerButton != null) {
            // The caller's listener receives the Apply clicks; this panel does not handle them
            // itself.
            pbFilterApply = new JButton("Apply");
            pbFilterApply.addActionListener(listenerButton);
            pFilter1.add(pbFilterApply);
        }

        // Filter BBOX (outside network but inside BBOX of OSM area)
        JPanel pFilter2 = new JPanel();
        // The bounding-box filter starts enabled with a margin of 0, so checkRoute runs the
        // bounding-box test even when no other filter is chosen.
        chFilterBBOX = new JCheckBox("Ignore routes outside the bounding box", true);
        chFilterBBOX.setToolTipText("Ignore routes outside the specified area when downloading the map, not the included in the network file (.net.xml)");
        chFilterBBOX.addItemListener(this);
        lblFilterBBOXMargin = new JLabel("/ Margin (m):");
        txtFilterBBOXMargin = new JTextField("0", 3);
        txtFilterBBOXMargin.setToolTipText("Extra margin around the bounding box");
        pFilter2.setLayout(new FlowLayout(FlowLayout.LEFT));
        pFilter2.add(chFilterBBOX);
        pFilter2.add(lblFilterBBOXMargin);
        pFilter2.add(txtFilterBBOXMargin);

        // Filter Vehicle types
        JPanel pFilter3 = new JPanel();
        chFilterVehicleType = new JCheckBox("Vehicle type", false);
        chFilterVehicleType.setToolTipText("Check that all the edges of each route permit the selected vehicle type (allow/disallow parameters)");
        chFilterVehicleType.addItemListener(this);
        cbVehicleType = new JComboBox(sumo.trafficDemand.vehicletypes.list.toArray());
        // "passenger" is preselected as the vehicle type when the search finds it.
        VehicleType defaultType = sumo.trafficDemand.vehicletypes.search("passenger");
        cbVehicleType.setSelectedItem(defaultType);
        pFilter3.setLayout(new FlowLayout(FlowLayout.LEFT));
        pFilter3.add(chFilterVehicleType);
        pFilter3.add(cbVehicleType);

        // All
        this.setLayout(new GridLayout(3, 1, 0, 0));
        this.add(pFilter1);
        this.add(pFilter2);
        this.add(pFilter3);
        
        // Enable components
        enableComponents();
    }

    /*
     ------------------------------------------------
     ----- ItemListener 
     ------------------------------------------------
     */
    public void itemStateChanged(ItemEvent e) {
        
        // Every checkbox change re-runs enableComponents, so only the inputs of enabled filters
        // can be edited.
        if (e.getSource() == chFilterDist) {
            enableComponents();
        } else if (e.getSource() == chFilterBBOX) {
            enableComponents();
        } else if (e.getSource() == chFilterVehicleType) {
            enableComponents();
        }
    }

    /*
     ------------------------------------------------
     ----- GUI
     ------------------------------------------------
     */
    private void enableComponents() {
        
        // Filter distance
        boolean enable = chFilterDist.isSelected();
        cbFilterDist.setEnabled(enable);
        txtFilterDist.setEnabled(enable);
        
        // Filter BBOX margin
        enable = chFilterBBOX.isSelected();
        txtFilterBBOXMargin.setEnabled(enable);
        
        // Filter Vehicle types
        enable = chFilterVehicleType.isSelected();
        cbVehicleType.setEnabled(enable);
        
    }
        
    /*
     ------------------------------------------------
     ----- Filter values (GUI)
     ------------------------------------------------
     */
    public boolean filterDist() {
        boolean filter = chFilterDist.isSelected();
        return filter;
    }
        
    public boolean filterDistLT() {
        // True only when the distance filter is on and "<=" is selected. Turning the checkbox off
        // disables both distance modes.
        boolean filter = chFilterDist.isSelected() && cbFilterDist.getSelectedIndex() == 0;
        return filter;
    }
        
    public boolean filterDistGT() {
        boolean filter = chFilterDist.isSelected() && cbFilterDist.getSelectedIndex() == 1;
        return filter;
    }
        
    public boolean filterBBOX() {
        boolean filter = chFilterBBOX.isSelected();
        return filter;
    }
        
    public boolean filterVehicleType() {
        boolean filter = chFilterVehicleType.isSelected();
        return filter;
    }
        
    public double getDist() {
        // The text is parsed on every call, so an edit in the field applies to the next route
        // checked.
        double dist = Util.parseDouble(txtFilterDist.getText());
        return dist;
    }
        
    public double getMargin() {
        double margin = Util.parseDouble(txtFilterBBOXMargin.getText());
        return margin;
    }
        
    public VehicleType getVehicleType() {
        VehicleType type = (VehicleType) cbVehicleType.getSelectedItem();
        return type;
    }

    /**
     * Filters are applied in order: distance, then bounding box, then vehicle type. The first one
     * that fails returns false.
     */
    public boolean checkRoute(Route route, Rectangle2D.Double bbox_margin) {
        
        // Get values
        boolean lt = filterDistLT();
        boolean gt = filterDistGT();
        boolean fbbox = filterBBOX();
        boolean fvType = filterVehicleType();

        double dist = getDist();
        VehicleType vehicleType = getVehicleType();

        // No filter?
        if (!lt && !gt && !fbbox && !fvType) {
            // With every filter off, the route is accepted without computing its length or testing
            // the bounding box.
            return true;
        }

        // Check distance
        if (lt) {
            // With a limit of 2000, a route 2500 m long is rejected under "<=" and accepted under
            // ">=". A route exactly 2000 m long passes either way.
            if (!(route.length() <= dist)) {
                return false;
            }
        }
        if (gt) {
            if (!(route.length() >= dist)) {
                return false;
            }
        }

        // Filter BBOX
        if (fbbox) {
            // bbox_margin comes from the caller; Panel_Trips builds it once per run from this
            // panel's margin.
            if (!route.insideBBOX(bbox_margin)) {
                return false;
            }
        }

        // Filter Vehicle type
        if (fvType) {
            // Checks the whole route against the selected type. Panel_Trips only pre-checks the
            // start and end edges.
            if (!route.allowVehicleType(vehicleType)) {
                return false;
            }
        }
        
        // Done
        return true;
    }
    
}
