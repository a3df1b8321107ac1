/*
 * Shows a bearing icon beside a read-only text field. setAzimuth chooses the icon for an azimuth
 * through Navigation and writes the instruction text beside it. getNavigationInstr reads that same
 * text back, so it returns whatever the last setAzimuth call wrote.
 */
package calneto.frontend;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

import util.gps.Navigation;

@SuppressWarnings("serial")
class PanelDirection extends JPanel {

    private ImageIcon image = null;
    /**
     * This instance is used only for the image size; the icon itself comes from the static
     * Navigation.getBearingImage.
     */
    private Navigation navigation = new Navigation();

    // Graphical objects
    private JButton pbBearingImage;
    private JTextField txtBearingAngle;

    public PanelDirection() {

        // Init and adapt graphical JButton
        Dimension dimension = navigation.getImagesDimension();

        pbBearingImage = new JButton("");
        // Minimum and preferred sizes both match Navigation's image dimension, so BorderLayout
        // keeps the WEST slot large enough for any bearing icon.
        pbBearingImage.setMinimumSize(dimension);
        pbBearingImage.setPreferredSize(dimension);


        // Panel Bearing angle
        txtBearingAngle = new JTextField("", 15);
        // Disabled so the text changes only through setAzimuth.
        txtBearingAngle.setEnabled(false);

        // Principal panel
        setLayout(new BorderLayout());
        add(pbBearingImage, BorderLayout.WEST);
        add(txtBearingAngle, BorderLayout.CENTER);
    }

    public void setAzimuth(double azimuth, String navInstr) {
        // The image field keeps the icon last chosen.
        image = Navigation.getBearingImage(azimuth);
        pbBearingImage.setIcon(image);

        String descr = navInstr;
        txtBearingAngle.setText(descr);
    }

    public String getNavigationInstr() {
        String s = txtBearingAngle.getText();
        return s;
    }

}
