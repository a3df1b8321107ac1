/*
 * Edits a rectangular area by its south-west and north-east corners. Each corner is shown both as
 * latitude-longitude and as UTM, in a card layout whose visible card follows the coordinate combo
 * box. The setBBox overloads write both forms of each corner, converting one to the other through
 * LatLongUTM, then recompute the read-only size fields from the UTM panels. The getters read
 * whichever form is selected and convert latitude-longitude to UTM, so callers always receive UTM
 * values. The first example area is loaded at construction.
 */
package calneto.frontend;

import calneto.backend.NetworkBBox;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.geom.Rectangle2D;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import util.Util;
import util.gps.GeodeticCoordinates;
import util.gps.LatLongUTM;
import util.gps.UTMCoordinates;

public class Panel_BBox
    extends JPanel implements ItemListener, KeyListener {

  /**
   * Named sample areas, each given as two latitude-longitude corners with null as the second
   * argument. The constructor loads entry 0 through updateExample.
   */
  public static final NetworkBBox EXAMPLES[] = {
      new NetworkBBox("Elche", null,
                      38.266151428222656, -0.6974200010299683,
                      38.28310012817383, -0.677079975605011),
      new NetworkBBox("Kiev", null,
                      50.42609405517578, 30.492803573608400,
                      50.45496368408203, 30.544841766357422),
      new NetworkBBox("Honolulu", null,
                      21.2651004791259766, -157.898300000000006,
                      21.3393, -157.8049),
  };

  private JPanel pSW, pNE;
  public Panel_UTM pUTM_SW, pUTM_NE;
  public Panel_LatLong pLatLon_SW, pLatLon_NE;

  private JLabel lblWidth, lblHeight;
  public JTextField txtWidth, txtHeight;
  /**
   * In cbCoord, index 0 is latitude-longitude and index 1 is UTM, and the getters depend on this
   * order.
   */
  public JComboBox cbFormat, cbCoord;

  public Panel_BBox() {
    this(null, null);
  }

  public Panel_BBox(NetworkBBox bbox1, NetworkBBox bbox2) {
    JPanel pCoord = Util.createBorderPanel(" Coordinates ");
    pCoord.setLayout(new FlowLayout(FlowLayout.LEFT));
    cbCoord = new JComboBox();
    cbCoord.addItem("Latitude-Longitude");
    cbCoord.addItem("UTM");
    cbCoord.setSelectedIndex(0);
    cbCoord.addItemListener(this);
    pCoord.add(cbCoord);

    JPanel pSize = Util.createBorderPanel(" Playground size ");
    pSize.setLayout(new FlowLayout(FlowLayout.LEFT));

    lblWidth = new JLabel("Width (m):");
    txtWidth = new JTextField("", 10);
    txtWidth.setHorizontalAlignment(JTextField.RIGHT);
    // Width and height are disabled because they only display values written by
    // computePlaygroundSize.
    txtWidth.setEnabled(false);
    lblHeight = new JLabel("Height (m):");
    txtHeight = new JTextField("", 10);
    txtHeight.setHorizontalAlignment(JTextField.RIGHT);
    txtHeight.setEnabled(false);

    pSize.add(lblWidth);
    pSize.add(txtWidth);
    pSize.add(lblHeight);
    pSize.add(txtHeight);

    JPanel pSouth = new JPanel();
    pSouth.setLayout(new BorderLayout());
    pSouth.add(pCoord, BorderLayout.WEST);
    pSouth.add(pSize, BorderLayout.CENTER);

    pSW = new JPanel();
    pNE = new JPanel();
    pUTM_SW = new Panel_UTM(" South-West ", true, false, this);
    pUTM_NE = new Panel_UTM(" North-East ", true, false, this);
    pLatLon_SW = new Panel_LatLong(" South-West ", true, this);
    pLatLon_NE = new Panel_LatLong(" North-East ", true, this);
    pSW.setLayout(new CardLayout());
    // Each card is named by a combo box item string, so itemStateChanged can show a card by
    // passing the selected item's text.
    pSW.add(pLatLon_SW, (String) cbCoord.getItemAt(0));
    pSW.add(pUTM_SW, (String) cbCoord.getItemAt(1));
    pNE.setLayout(new CardLayout());
    pNE.add(pLatLon_NE, (String) cbCoord.getItemAt(0));
    pNE.add(pUTM_NE, (String) cbCoord.getItemAt(1));

    // Three equal rows: the south-west corner, the north-east corner, then the coordinate choice
    // with the size fields.
    setLayout(new GridLayout(3, 1));
    add(pSW);
    add(pNE);
    add(pSouth);

    updateExample(0);
  }

  public void itemStateChanged(ItemEvent e) {
    if (e.getSource() == cbCoord) {
      CardLayout cl = (CardLayout) (pSW.getLayout());
      cl.show(pSW, cbCoord.getSelectedItem().toString());
      cl = (CardLayout) (pNE.getLayout());
      cl.show(pNE, cbCoord.getSelectedItem().toString());
    }
  }

  /**
   * Reads only the UTM panels and takes absolute differences, so corner order does not matter: NE
   * x 500 and SW x 200 give width 300.00. String.format uses the default locale, so the decimal
   * separator may be a comma.
   */
  public void computePlaygroundSize() {
    UTMCoordinates p1_utm = pUTM_NE.getValues();
    UTMCoordinates p2_utm = pUTM_SW.getValues();
    double width = Math.abs(p2_utm.x - p1_utm.x);
    double height = Math.abs(p2_utm.y - p1_utm.y);

    txtWidth.setText(String.format("%.2f", width));
    txtHeight.setText(String.format("%.2f", height));
  }

  private void updateExample(int index) {
    NetworkBBox bbox = EXAMPLES[index];

    pUTM_SW.setValues(bbox.utm_sw);
    pUTM_NE.setValues(bbox.utm_ne);

    pLatLon_SW.setValues(bbox.geo_sw);
    pLatLon_NE.setValues(bbox.geo_ne);

    computePlaygroundSize();
  }

  /**
   * Returns without changes if either corner is null. The UTM panels must be set before
   * computePlaygroundSize, which reads them.
   */
  public void setBBox(UTMCoordinates utm_sw, UTMCoordinates utm_ne) {
    if (utm_sw == null || utm_ne == null)
      return;

    pUTM_SW.setValues(utm_sw);
    pUTM_NE.setValues(utm_ne);

    GeodeticCoordinates geo_sw = LatLongUTM.UTMtoLL(23, utm_sw);
    GeodeticCoordinates geo_ne = LatLongUTM.UTMtoLL(23, utm_ne);
    pLatLon_SW.setValues(geo_sw);
    pLatLon_NE.setValues(geo_ne);

    computePlaygroundSize();
  }

  /**
   * Mirrors the UTM overload: the latitude-longitude corners are converted to UTM with the same 23
   * argument before the size is recomputed.
   */
  public void setBBox(GeodeticCoordinates geo_sw, GeodeticCoordinates geo_ne) {
    if (geo_sw == null || geo_ne == null)
      return;

    pLatLon_SW.setValues(geo_sw);
    pLatLon_NE.setValues(geo_ne);

    UTMCoordinates utm_sw = LatLongUTM.LLtoUTM(23, geo_sw);
    UTMCoordinates utm_ne = LatLongUTM.LLtoUTM(23, geo_ne);
    pUTM_SW.setValues(utm_sw);
    pUTM_NE.setValues(utm_ne);

    computePlaygroundSize();
  }

  /**
   * Takes the corner from the form chosen in cbCoord, so values in the hidden card are ignored.
   */
  public UTMCoordinates getBBox_utm_sw() {
    UTMCoordinates utm_sw;
    int coord = cbCoord.getSelectedIndex();
    if (coord == 0) { // latitude-longitude
      GeodeticCoordinates geo_sw = pLatLon_SW.getValues();
      utm_sw = LatLongUTM.LLtoUTM(23, geo_sw);
    }
    else {
      utm_sw = pUTM_SW.getValues();
    }
    return utm_sw;
  }

  public UTMCoordinates getBBox_utm_ne() {
    UTMCoordinates utm_ne;
    int coord = cbCoord.getSelectedIndex();
    if (coord == 0) { // latitude-longitude
      GeodeticCoordinates geo_ne = pLatLon_NE.getValues();
      utm_ne = LatLongUTM.LLtoUTM(23, geo_ne);
    }
    else {
      utm_ne = pUTM_NE.getValues();
    }
    return utm_ne;
  }

  /**
   * Chooses the source form the same way as the corner getters, then turns the two corners into a
   * rectangle grown by margin on every side.
   */
  public Rectangle2D.Double getBBox(double margin) {
    UTMCoordinates utm_sw, utm_ne;
    int coord = cbCoord.getSelectedIndex();
    if (coord == 0) { // latitude-longitude
      GeodeticCoordinates geo_sw = pLatLon_SW.getValues();
      GeodeticCoordinates geo_ne = pLatLon_NE.getValues();

      utm_sw = LatLongUTM.LLtoUTM(23, geo_sw);
      utm_ne = LatLongUTM.LLtoUTM(23, geo_ne);
    }
    else {
      utm_sw = pUTM_SW.getValues();
      utm_ne = pUTM_NE.getValues();
    }
    Rectangle2D.Double bbox = computeBBox(utm_sw, utm_ne, margin);
    return bbox;
  }

  /**
   * Taking the minimum of each coordinate keeps swapped corners valid: SW (100, 200), NE (300,
   * 500) and margin 10 give x 90, y 190, width 220 and height 320.
   */
  private Rectangle2D.Double computeBBox(UTMCoordinates utm_sw, UTMCoordinates utm_ne, double margin) {
    Rectangle2D.Double bbox = new Rectangle2D.Double();

    bbox.x = Math.min(utm_sw.x, utm_ne.x) - margin;
    bbox.y = Math.min(utm_sw.y, utm_ne.y) - margin;
    bbox.width = Math.abs(utm_sw.x - utm_ne.x) + margin * 2;
    bbox.height = Math.abs(utm_sw.y - utm_ne.y) + margin * 2;

    return bbox;
  }

  public void keyTyped(KeyEvent e) {}

  public void keyPressed(KeyEvent e) {}

  /**
   * Recomputes the size after each key release on any component that has this panel as its key
   * listener.
   */
  public void keyReleased(KeyEvent e) {
    computePlaygroundSize();
  }
}
