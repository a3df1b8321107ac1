/*
 * Provides three icon buttons that zoom the shared canvas in, out, or to fit everything, each
 * calling the matching canvas method.
 */
package calneto.frontend;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

class PanelZoom
    extends JPanel implements ActionListener {

  MyFrame  f;
  MiCanvas canvas;
  JButton  zoomin;
  JButton  zoomout;
  JButton  zoomall;

  public PanelZoom(MyFrame frame, MiCanvas canvas) {

    this.f = frame;
    this.canvas = canvas;

    Border b = new TitledBorder(" Zoom ");
    setBorder(b);

    setLayout(new FlowLayout(FlowLayout.RIGHT));

    zoomin = new JButton(MyFrame.iconZoomIn);
    zoomin.addActionListener(this);
    zoomin.setToolTipText("Zoom in");

    zoomout = new JButton(MyFrame.iconZoomOut);
    zoomout.addActionListener(this);
    zoomout.setToolTipText("Zoom out");

    zoomall = new JButton(MyFrame.iconSearch);
    zoomall.addActionListener(this);
    zoomall.setToolTipText("Zoom all");

    add(zoomin);
    add(zoomout);
    add(zoomall);
  }

  /**
   * All three buttons are disabled while the chosen canvas zoom runs and are enabled again once it
   * returns. An exception from the canvas call skips the re-enable step.
   */
  public void actionPerformed(ActionEvent e) {
    enableZoom(false);

    if (e.getSource() == zoomin) {
      canvas.zoomin();
    }
    else if (e.getSource() == zoomout) {
      canvas.zoomout();
    }
    else if (e.getSource() == zoomall) {
      canvas.zoomall();
    }

    enableZoom(true);
  }

  /**
   * Public, so other code can switch all three buttons on or off together.
   */
  public void enableZoom(boolean enable) {
    zoomin.setEnabled(enable);
    zoomout.setEnabled(enable);
    zoomall.setEnabled(enable);

  }
}
