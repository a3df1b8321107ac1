/*
 * Shows a titled row of three search groups, for nodes, edges and routes, each pairing a
 * visibility check box with a combo box, and passes their state to the shared canvas.
 * updateNetwork and updateRoutes fill the combo boxes from the SUMO network and traffic demand,
 * and each call clears the canvas selection. A change in any group sets that group's visibility on
 * the canvas and makes its chosen item the selection for that kind, passing null for the other two
 * kinds.
 */
package calneto.frontend;

import calneto.backend.Edge;
import calneto.backend.Node;
import calneto.backend.Route;
import calneto.backend.SUMO;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

class PanelSearch
    extends JPanel implements ItemListener {

  MyFrame   f;
  SUMO      sumo;
  MiCanvas  canvas;
  /**
   * These raw JComboBox fields hold the typed boxes built in the constructor, so itemStateChanged
   * casts their selected items back to Node, Edge and Route.
   */
  JComboBox cbSearchNode;
  JComboBox cbSearchEdge;
  JComboBox cbSearchRoute;

  JCheckBox cbVisibleNodes;
  JCheckBox cbVisibleEdges;
  JCheckBox cbVisibleRoutes;

  public PanelSearch(MyFrame f, SUMO sumo, MiCanvas canvas) {

    this.f = f;
    this.sumo = sumo;
    this.canvas = canvas;
    Border b = new TitledBorder(" Search objects ");
    setBorder(b);

    JPanel pNodes = new JPanel();
    pNodes.setLayout(new BorderLayout());
    cbSearchNode = new JComboBox<Node>();
    cbVisibleNodes = new JCheckBox("Nodes:", true);
    cbSearchNode.addItemListener(this);
    cbVisibleNodes.addItemListener(this);
    pNodes.add(cbVisibleNodes, BorderLayout.WEST);
    pNodes.add(cbSearchNode, BorderLayout.CENTER);

    JPanel pEdges = new JPanel();
    pEdges.setLayout(new BorderLayout());
    cbSearchEdge = new JComboBox<Edge>();
    cbVisibleEdges = new JCheckBox("Edges:", true);
    cbSearchEdge.addItemListener(this);
    cbVisibleEdges.addItemListener(this);
    pEdges.add(cbVisibleEdges, BorderLayout.WEST);
    pEdges.add(cbSearchEdge, BorderLayout.CENTER);

    JPanel pRoutes = new JPanel();
    pRoutes.setLayout(new BorderLayout());
    cbSearchRoute = new JComboBox<Route>();
    cbVisibleRoutes = new JCheckBox("Routes:", true);
    cbSearchRoute.addItemListener(this);
    cbVisibleRoutes.addItemListener(this);
    pRoutes.add(cbVisibleRoutes, BorderLayout.WEST);
    pRoutes.add(cbSearchRoute, BorderLayout.CENTER);

    setLayout(new GridLayout(1, 3));
    add(pNodes);
    add(pEdges);
    add(pRoutes);

    // Starts the canvas in step with the check boxes, which are all ticked at creation, and with
    // nothing selected.
    canvas.setShowNodes(cbVisibleNodes.isSelected());
    canvas.setShowEdges(cbVisibleEdges.isSelected());
    canvas.setShowRoutes(cbVisibleRoutes.isSelected());
    canvas.setShowSelected(null, null, null);
  }

  public void updateNetwork() {
    // The lists are refilled first and the selection is cleared afterwards, because the previous
    // choice may come from the old network.
    sumo.network.nodes.fill(cbSearchNode);
    sumo.network.edges.fill(cbSearchEdge);
    canvas.setShowSelected(null, null, null);
  }

  public void updateRoutes() {
    sumo.trafficDemand.routes.fill(cbSearchRoute);
    canvas.setShowSelected(null, null, null);
  }

  /**
   * A combo box change fires this twice, once for the deselected item and once for the newly
   * selected one. Both calls read the current selection, so the result is the same. Unticking a
   * group's check box sends null for that group's selection as well, so unticking Edges sends
   * (null, null, null).
   */
  public void itemStateChanged(ItemEvent e) {

    if (e.getSource() == cbSearchNode || e.getSource() == cbVisibleNodes) {
      boolean showNodes = cbVisibleNodes.isSelected();
      Node nodeSelected = (Node) cbSearchNode.getSelectedItem();
      canvas.setShowNodes(showNodes);
      canvas.setShowSelected(showNodes ? nodeSelected : null, null, null);
    }
    else if (e.getSource() == cbSearchEdge || e.getSource() == cbVisibleEdges) {
      boolean showEdges = cbVisibleEdges.isSelected();
      Edge edgeSelected = (Edge) cbSearchEdge.getSelectedItem();
      canvas.setShowEdges(showEdges);
      canvas.setShowSelected(null, showEdges ? edgeSelected : null, null);
    }
    else if (e.getSource() == cbSearchRoute || e.getSource() == cbVisibleRoutes) {
      boolean showRoutes = cbVisibleRoutes.isSelected();
      Route routeSelected = (Route) cbSearchRoute.getSelectedItem();
      canvas.setShowRoutes(showRoutes);
      canvas.setShowSelected(null, null, showRoutes ? routeSelected : null);
    }
  }
}
