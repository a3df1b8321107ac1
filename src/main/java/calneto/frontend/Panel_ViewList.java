/*
 * Shows the description of one network node or edge, picked by its ID. The mode is fixed once by
 * the title, and this handler then works only on nodes or only on edges. The "..." button borrows
 * a selection dialog that the frame's network panel holds, then fills both the ID field and the
 * description from the chosen object. The "View" button instead looks up the typed ID in the
 * matching list of the loaded network.
 */
package calneto.frontend;

import calneto.backend.Edge;
import calneto.backend.Node;
import calneto.backend.SUMO;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * Shows the description of a node or an edge, selected by its ID.
 */
class Panel_ViewList extends JPanel implements ActionListener {
	private MyFrame f;
	private SUMO sumo;
	private boolean nodes;
	
	private JLabel lblID;
	private JTextField txtID;
	private JButton pbID;
	private JButton pbView;
	private JTextArea txtItem;
	
	public Panel_ViewList(MyFrame f, SUMO sumo, String title) {
		this.f = f;
		this.sumo = sumo;
		
		// Node mode is on only when the title is "Nodes", ignoring case; any other title, such as
		// "Edges", makes the panel work on edges.
		nodes = title.equalsIgnoreCase("Nodes");
		
		Border b = new TitledBorder(title);
		this.setBorder(b);
		
		JPanel pNorte = new JPanel();
		lblID = new JLabel("ID:");
		txtID = new JTextField("", 20);
		pbID = new JButton("...");
		pbID.addActionListener(this);
		pbView = new JButton("View", MyFrame.iconSearch);
		pbView.addActionListener(this);
		pNorte.setLayout(new FlowLayout(FlowLayout.LEFT));
		pNorte.add(lblID);
		pNorte.add(txtID);
		pNorte.add(pbID);
		pNorte.add(pbView);
		
		txtItem = new JTextArea(10, 50);
		txtItem.setLineWrap(true);
		// Read-only: the text is written only by actionPerformed.
		txtItem.setEditable(false);
		JScrollPane sp = new JScrollPane(txtItem);
		sp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		sp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);		
		
		this.setLayout(new BorderLayout());
		this.add(pNorte, BorderLayout.NORTH);
		this.add(sp, BorderLayout.CENTER);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == pbID) {
			if (nodes) {
				// The selection dialog is not available until the network is loaded.
				DlgSelect dlg;
				dlg = f.pNetwork.dlgSelectNode;
				
				// A null dialog means the network panel has not built it yet, so an error is shown
				// and both fields stay as they were.
				if (dlg == null) {
					JOptionPane.showMessageDialog(this, "There is no nodes; the network should be loaded before.\n", "Error",
						JOptionPane.ERROR_MESSAGE);
					return;
				}
				dlg.setTitle("Node");
				dlg.setVisible(true);
				Node node = (Node) dlg.getObject();
				
				// A null result from the dialog leaves the ID and the description unchanged.
				if (node != null) {
					txtID.setText(node.id);
					txtItem.setText(node.getDescription());
				}
			} else {
				DlgSelect dlg;
				dlg = f.pNetwork.dlgSelectEdge;
				
				if (dlg == null) {
					JOptionPane.showMessageDialog(this, "There is no edges; the network should be loaded before.\n", "Error",
							JOptionPane.ERROR_MESSAGE);
					return;
				}
				dlg.setTitle("Edge");
				dlg.setVisible(true);
				Edge edge = (Edge) dlg.getObject();
				
				if (edge != null) {
					txtID.setText(edge.id);
					txtItem.setText(edge.getDescription());
				}	
			}
		} else if (e.getSource() == pbView) {
			// Trimming keeps surrounding spaces from making the lookup miss; for example, " 12 "
			// is searched as "12".
			String id = txtID.getText().trim();
			if (nodes) {
				Node node = sumo.network.nodes.searchBinary(id);
				if (node != null) {
					txtItem.setText(node.getDescription());
				} else {
					txtItem.setText("");
				}
			} else {
				Edge edge = sumo.network.edges.searchBinary(id);
				if (edge != null) {
					txtItem.setText(edge.getDescription());
				} else {
					txtItem.setText("");
				}
			}
		}
	}

}
