/*
 * Shows a latitude and a longitude in two right-aligned text fields, under a titled border when a
 * title is given, and converts between those fields and a GeodeticCoordinates object. setValues
 * writes the coordinate's latitude and longitude text into the fields, and getValues parses them
 * back. If either field fails to parse, getValues returns null.
 */
package calneto.frontend;

import java.awt.FlowLayout;
import java.awt.event.KeyListener;
import java.text.DecimalFormat;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import util.gps.GeodeticCoordinates;

/**
 * Panel de coordenadas lat y lon
 *
 */
public class Panel_LatLong extends JPanel {    
    private static final DecimalFormat F7DEC = new DecimalFormat("###0.0000000");
    
    private JLabel lblLat, lblLon;
    private JTextField txtLat, txtLon;
    
    /**
     * Constructor
     * @param title
     * @param enabled
     * @param listener 
     */
    public Panel_LatLong(String title, boolean enabled, KeyListener listener) {
        super();
        
        // Título del panel
        if ((title != null) && (title.isEmpty() != true)) {
            // The border is added only when the title is non-null and non-empty, so null or ""
            // leaves the panel without a border.
            Border b = new TitledBorder(title);
            setBorder(b);        
        }
        
        setLayout(new FlowLayout(FlowLayout.LEFT));
        
        // Latitud
        lblLat = new JLabel("Latitude: ");
        txtLat = new JTextField("", 15);
        txtLat.setToolTipText("Latitude (-90..+90)");
        txtLat.setHorizontalAlignment(JTextField.RIGHT);        
        // A read-only field never gets the key listener; an editable field gets it only when a
        // listener is passed.
        if (enabled == false)
            txtLat.setEditable(false);
        else if (listener != null)
            txtLat.addKeyListener(listener);
        
        // Longitud
        lblLon = new JLabel("Longitude: ");
        txtLon = new JTextField("", 15);
        txtLon.setToolTipText("Longitude (-180..+180)");
        txtLon.setHorizontalAlignment(JTextField.RIGHT);        
        if (enabled == false)
            txtLon.setEditable(false);
        else if (listener != null)
            txtLon.addKeyListener(listener);
        
        add(lblLat);
        add(txtLat);
        add(lblLon);
        add(txtLon);
    }
    
    /**
     * Asignar coordenadas en los campos correspondientes del panel
     * @param geo 
     */
    public void setValues(GeodeticCoordinates geo) {
        txtLat.setText(geo.getLatitude());
        txtLon.setText(geo.getLongitude());
    }
    
    /**
     * Obtener coordenadas definidas en el panel
     * @return 
     */
    public GeodeticCoordinates getValues() {
        double lat, lon;
        
        // Obtener latitud
        String value = txtLat.getText().trim();
        // Replacing the comma lets "40,4168" parse as 40.4168; leading and trailing spaces were
        // already trimmed.
        value = value.replace(',', '.');
        try {
            lat = Double.parseDouble(value);           
        } catch (NumberFormatException e) {
            // Any unparseable text, including an empty field, makes the whole result null, so
            // callers never receive a half-filled coordinate.
            return(null);
        }                
        
        // Obtener longitud
        value = txtLon.getText().trim();
        value = value.replace(',', '.');
        try {
            lon = Double.parseDouble(value);           
        } catch (NumberFormatException e) {
            return(null);
        }            
        
        GeodeticCoordinates geo = new GeodeticCoordinates(lat, lon);
        return(geo);
    }
}
