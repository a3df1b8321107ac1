/*
 * Converts one point between four coordinate systems: UTM, longitude/latitude, SUMO XY and OMNET
 * XY. The user picks a source and a target system in two SubpanelCoord panels and presses Convert,
 * which calls convert(). convert() reads the source panel chosen by the source combo index. It
 * turns the input into the target system with the Network backend, or with LatLongUTM for lat/long
 * to UTM. It then writes the result into the destination panel for the target index. Any
 * conversion into or out of OMNET XY goes through SUMO XY first.
 */
package calneto.frontend;

import calneto.backend.Network;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import util.gps.GeodeticCoordinates;
import util.gps.LatLongUTM;
import util.gps.UTMCoordinates;

/**
 * Panel and button listener at once: the only registered action source is the Convert button.
 */
public class Panel_Tools_ConvCoord extends JPanel implements ActionListener {

    /**
     * Backend that performs every projection in convert() except lat/long to UTM.
     */
    private Network network;

    // paneles
    private SubpanelCoord pFrom;
    /**
     * pFrom is only read and pTo is only written; in both, pPanels[i] must be the panel for combo
     * index i. convert() casts pPanels[0] to Panel_UTM, [1] to Panel_LatLong and [2], [3] to
     * Panel_XY.
     */
    private SubpanelCoord pTo;
    private JButton       pConv;    

    public Panel_Tools_ConvCoord(Network network) {

        this.network = network;

        Border b = new TitledBorder("Coordinates conversion tool");
        this.setBorder(b);

        JPanel pCentro = new JPanel();

        // pFrom
        this.pFrom = new SubpanelCoord(this, " From ", 0, true, true);
        this.pTo   = new SubpanelCoord(this, " To ", 1, false, false);

        // Two rows: source subpanel above destination subpanel.
        pCentro.setLayout(new GridLayout(2, 1));
        pCentro.add(this.pFrom);
        pCentro.add(this.pTo);
        
        // botón
        this.pConv = new JButton("Convert");
        // Clicks reach convert() through actionPerformed below.
        this.pConv.addActionListener(this);

        this.setLayout(new BorderLayout());
        this.add(pCentro, BorderLayout.CENTER);
        this.add(pConv, BorderLayout.SOUTH);
    }
    
    /**
     * Nested switch on (source index, destination index); each of the 16 pairs reads one source
     * panel, converts, and writes only the destination panel at the target index. If the source
     * panel returns null the method returns and the destination keeps its old contents.
     */
    private void convert() {

        // Both indices follow the 0 UTM, 1 LatLong, 2 XY_SUMO, 3 XY_OMNET order; an index with no
        // matching case, such as -1 with nothing selected, falls through every switch and converts
        // nothing.
        int src = this.pFrom.cbCoord.getSelectedIndex();
        int dst = this.pTo.cbCoord.getSelectedIndex();

        // from, to, toSUMO, toOMNET
        Point2D.Double from = new Point2D.Double(0,0);
        // Scratch points: 'to' is passed to Network as an extra argument in the UTM/geodetic
        // conversions, and toSUMO holds the intermediate SUMO point on every route into or out of
        // OMNET.
        Point2D.Double to = new Point2D.Double(0,0);
        Point2D.Double toSUMO = new Point2D.Double(0,0);
        Point2D.Double toOMNET = new Point2D.Double(0,0);

        switch (src) {
            case 0 : // UTM
                // origen: UTM
                Panel_UTM pFromUTM = (Panel_UTM) this.pFrom.pPanels[0];
                UTMCoordinates fromUTM = pFromUTM.getValues();
                // No valid UTM input: stop before touching the destination.
                if (fromUTM == null) return;
                else {
                    // Easting and northing go into 'from' as x and y for utm2sumo.
                    from.setLocation(fromUTM.x, fromUTM.y);

                    switch (dst) {
                        // Same system on both sides: the source object is handed straight to the
                        // destination panel, with no projection.
                        case 0 : {// --Destino: UTM (posible pero innecesario pasar por SUMO)
                                UTMCoordinates toUTM = fromUTM;
                                // al panel UTM destino
                                Panel_UTM pToUTM = (Panel_UTM) this.pTo.pPanels[0];
                                pToUTM.setValues(toUTM);                                
                            } break;
                        case 1 : {// --Destino: LatLong
                                GeodeticCoordinates toGeo = network.utm2lonlat(fromUTM, to);
                                // al panel LatLong destino
                                Panel_LatLong pToGeo = (Panel_LatLong) this.pTo.pPanels[1];
                                pToGeo.setValues(toGeo);
                            } break;
                        case 2 : {// --Destino: XY_SUMO
                                network.utm2sumo(from, toSUMO);
                                // al panel XY(SUMO) destino
                                Panel_XY pToXY_SUMO = (Panel_XY) this.pTo.pPanels[2];
                                pToXY_SUMO.setValues(toSUMO);
                            } break;
                        // UTM to OMNET takes two steps: UTM to SUMO into toSUMO, then SUMO to
                        // OMNET.
                        case 3 : {// --Destino: XY_OMNET
                                network.utm2sumo(from, toSUMO);
                                network.sumo2omnet(toSUMO, toOMNET);
                                // al panel XY(OMNET) dest
                                Panel_XY pToXY_OMNET = (Panel_XY) this.pTo.pPanels[3];
                                pToXY_OMNET.setValues(toOMNET);
                            } break;
                    }
                }
                break;
            case 1 : // LatLong
                // origen: LatLong
                Panel_LatLong pFromGeo = (Panel_LatLong) this.pFrom.pPanels[1];
                GeodeticCoordinates fromGeo = pFromGeo.getValues();
                if (fromGeo == null) return;
                else {
                    // Longitude is stored as x and latitude as y, the order lonlat2sumo receives
                    // here.
                    from.setLocation(fromGeo.longitude, fromGeo.latitude);
                    switch (dst) {
                        case 0 : {// --Destino: UTM
                                // The only branch that does not use network; LatLongUTM builds the
                                // UTM value directly from the geodetic input.
                                UTMCoordinates toUTM = LatLongUTM.LLtoUTM(23, fromGeo);
                                // al panel UTM destino
                                Panel_UTM pToUTM = (Panel_UTM) this.pTo.pPanels[0];
                                pToUTM.setValues(toUTM);
                            } break;
                        case 1 : {// --Destino: LatLong (posible pero innecesario pasar por SUMO)
                                GeodeticCoordinates toGeo = fromGeo;
                                // al panel LatLong destino
                                Panel_LatLong pToGeo = (Panel_LatLong) this.pTo.pPanels[1];
                                pToGeo.setValues(toGeo);
                            } break;
                        case 2 : {// --Destino: XY_SUMO
                                network.lonlat2sumo(from, toSUMO);
                                // al panel XY(SUMO) destino
                                Panel_XY pToXY_SUMO = (Panel_XY) this.pTo.pPanels[2];
                                pToXY_SUMO.setValues(toSUMO);
                            } break;
                        case 3 : {// --Destino: XY_OMNET
                                // Same two-step route as the UTM case: lon/lat to SUMO, then SUMO
                                // to OMNET.
                                network.lonlat2sumo(from, toSUMO);
                                network.sumo2omnet(toSUMO, toOMNET);
                                // al panel XY(OMNET) dest
                                Panel_XY pToXY_OMNET = (Panel_XY) this.pTo.pPanels[3];
                                pToXY_OMNET.setValues(toOMNET);
                            } break;
                    }
                }
                break;
            case 2 :
                // origen: XY_SUMO
                Panel_XY pFromXY_SUMO = (Panel_XY) this.pFrom.pPanels[2];
                // 'from' is replaced by the panel's own point, so the zero point made above is
                // dropped; a null result ends the method below.
                from = pFromXY_SUMO.getValues();
                if (from == null) return;
                else {
                    switch (dst) {
                        case 0 : {// --dest: UTM
                                UTMCoordinates toUTM = network.sumo2utm(from, to);
                                // al panel UTM destino
                                Panel_UTM pToUTM = (Panel_UTM) this.pTo.pPanels[0];
                                pToUTM.setValues(toUTM);
                            } break;
                        case 1 : {// --dest: LatLong
                                GeodeticCoordinates toGeo = network.sumo2lonlat(from, to);
                                // al panel LatLong destino
                                Panel_LatLong pToGeo = (Panel_LatLong) this.pTo.pPanels[1];
                                pToGeo.setValues(toGeo);
                            } break;
                        case 2 : {// --dest: XY_SUMO
                                // Identity case: the destination panel receives the very point
                                // object read from the source panel.
                                toSUMO = from;
                                // al panel XY(SUMO) destino
                                Panel_XY pToXY_SUMO = (Panel_XY) this.pTo.pPanels[2];
                                pToXY_SUMO.setValues(toSUMO);
                            } break;
                        case 3 : {// --dest: XY_OMNET
                                // SUMO to OMNET is a single backend call with no intermediate
                                // point.
                                network.sumo2omnet(from, toOMNET);
                                // al panel XY(OMNET) dest
                                Panel_XY pToXY_OMNET = (Panel_XY) this.pTo.pPanels[3];
                                pToXY_OMNET.setValues(toOMNET);
                            } break;
                    }
                }
                break;
            case 3 :
                // origen: XY_OMNET
                Panel_XY pFromXYomnet = (Panel_XY) this.pFrom.pPanels[3];
                from = pFromXYomnet.getValues();
                if (from == null) return;
                else {
                    switch (dst) {
                        case 0 : {// --dest: UTM
                                // Every OMNET source is first mapped back to SUMO in toSUMO, then
                                // converted on from there.
                                network.omnet2sumo(from, toSUMO);
                                UTMCoordinates toUTM = network.sumo2utm(toSUMO, to);
                                // al panel UTM destino
                                Panel_UTM pToUTM = (Panel_UTM) this.pTo.pPanels[0];
                                pToUTM.setValues(toUTM);
                            } break;
                        case 1 : {// --dest: LatLong
                                network.omnet2sumo(from, toSUMO);
                                GeodeticCoordinates toGeo = network.sumo2lonlat(toSUMO, to);
                                // al panel LatLong destino
                                Panel_LatLong pToGeo = (Panel_LatLong) this.pTo.pPanels[1];
                                pToGeo.setValues(toGeo);
                            } break;
                        case 2 : {// --dest: XY_SUMO
                                network.omnet2sumo(from, toSUMO);
                                // al panel XY(SUMO) destino
                                Panel_XY pToXY_SUMO = (Panel_XY) this.pTo.pPanels[2];
                                pToXY_SUMO.setValues(toSUMO);
                            } break;
                        case 3 : {// --dest: XY_OMNET
                                // Identity case: the source point object is passed on unchanged.
                                toOMNET = from;
                                // al panel XY(OMNET) destino
                                Panel_XY pToXY_OMNET = (Panel_XY) this.pTo.pPanels[3];
                                pToXY_OMNET.setValues(toOMNET);
                            } break;
                    }
                }
                break;
        }

    }

    /**
     * No source check is needed, since this panel is registered only on the Convert button.
     */
    public void actionPerformed(ActionEvent e) {
        this.convert();
    }

}
