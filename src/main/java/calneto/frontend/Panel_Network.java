/*
 * Edits the name of the SUMO network: a filename row on top, and below it tabs to create an
 * abstract network, import a real one, browse nodes and edges, and read command output. Each key
 * release in the network name trims it and passes it to the obstacles field, the OSM import panel
 * and the traffic demand and OMNeT panels. Each file field is coloured red or black by whether its
 * file exists, and the load and obstacle buttons are enabled the same way. Load Network resets
 * f.sumo, parses the file into it and refreshes the frame. execCommandSUMO puts the configured
 * SUMO path in front of a command and streams its output into the two text areas.
 */
package calneto.frontend;

import calneto.backend.NetworkType;
import calneto.backend.SUMO;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import util.ExternalCommand;
import util.Util;

/**
 * The panel is its own key, action, item and change listener, and each handler acts only when the
 * event source is one of its own components.
 */
@SuppressWarnings("serial")
public class Panel_Network extends JPanel implements KeyListener, ActionListener,
		ItemListener, ChangeListener {

	private MyFrame f;
	private String title;
	public SUMO sumo;

	public JPanel pAbstract;
		public JPanel pAbstractNorth;
		public JPanel pAbstractCenter;
	public JPanel pReal;
		public JPanel pRealNorth;
		public JPanel pRealCenter;

	/**
	 * The order of the entries matters: pAbstractParams[0] is cast to PanelAbstractGridNetwork,
	 * and pRealParams[0] is cast to PanelRealOSM by several methods below.
	 */
	public PanelNetwork[] pAbstractParams;
	public PanelNetwork[] pRealParams;

	private Panel_NodesEdges pNodesEdges;
	private JPanel pOutputErrors;

	private JTabbedPane tabpane;
	private JComboBox cbAbstractTypes;
	private JComboBox cbRealTypes;

	private JLabel lblNetworkFile, lblNetworkExt;
	private JLabel lblObstaclesFile, lblObstaclesExt;
	private JLabel lblPath, lblAbstractType, lblRealType;
	public JTextField txtNetworkFile, txtObstaclesFile;
	public JTextArea txtOutput, txtErrors;

	public JButton pbPath, pbSearch, pbLoadNetwork;

	public DlgSelect dlgSelectNode;
	public DlgSelect dlgSelectEdge;

	public Panel_Network(MyFrame f, String title, SUMO sumo) {
		super();
		this.f = f;
		this.title = title;
		this.sumo = sumo;

		Border b = new TitledBorder(title);
		setBorder(b);

		// the north panel
		JPanel pNorte = new JPanel();
		pNorte.setLayout(new GridLayout(2, 1));

		JPanel[] pNortes = new JPanel[2];
		for(int i=0; i<pNortes.length; i++) {
			pNortes[i] = new JPanel();
			pNortes[i].setLayout(new BorderLayout());
			pNorte.add(pNortes[i]);
		}
		// row 0
		lblNetworkFile = new JLabel("Network file:");
		// The constructor does not run updateProjectName, so this default text is not checked or
		// coloured until the first key release or setProjectName call.
		txtNetworkFile = new JTextField("elche", 20);
		txtNetworkFile.setToolTipText("Network file to be used with SUMO");
		// Key releases in this field start the whole name propagation; see keyReleased.
		txtNetworkFile.addKeyListener(this);
		lblNetworkExt = new JLabel(".net.xml");
		pbLoadNetwork = new JButton("Load Network", MyFrame.iconLoad);
		pbLoadNetwork.setToolTipText("Load the SUMO network file (.net.xml)");
		pbLoadNetwork.addActionListener(this);

		pNortes[0].add(lblNetworkFile, BorderLayout.WEST);
		pNortes[0].add(txtNetworkFile, BorderLayout.CENTER);
		JPanel p0aux = new JPanel();
		p0aux.setLayout(new FlowLayout());
		p0aux.add(lblNetworkExt);
		p0aux.add(pbLoadNetwork);

		pNortes[0].add(p0aux, BorderLayout.EAST);
		// row 1
		lblObstaclesFile = new JLabel("Obstacles file:");
		txtObstaclesFile = new JTextField("elche", 20);
		txtObstaclesFile.setToolTipText("Obstacles file");
		// Read-only, because updateProjectName copies the network name into it and the user never
		// types it.
		txtObstaclesFile.setEditable(false);
		lblObstaclesExt = new JLabel(".poly.xml");

		pNortes[1].add(lblObstaclesFile, BorderLayout.WEST);
		pNortes[1].add(txtObstaclesFile, BorderLayout.CENTER);
		JPanel p1aux = new JPanel();
		p1aux.setLayout(new FlowLayout());
		p1aux.add(lblObstaclesExt);
		pNortes[1].add(p1aux, BorderLayout.EAST);

		// the center panel
		// "Create Abstract Network"
		pAbstract = Util.createBorderPanel("Abstract network");

		pAbstractParams = new PanelNetwork[3];
		pAbstractParams[0] = new PanelAbstractGridNetwork(f);
		pAbstractParams[1] = new PanelAbstractSpiderNetwork(f);
		pAbstractParams[2] = new PanelAbstractRandomNetwork(f);

		pAbstractNorth = new JPanel();
		pAbstractNorth.setLayout(new BorderLayout());

		pAbstractCenter = new JPanel();
		pAbstractCenter.setLayout(new CardLayout());

		lblAbstractType = new JLabel("Network type:");

		// The panels themselves are the combo items, so each one's toString() is both the label
		// shown and its CardLayout key.
		cbAbstractTypes = new JComboBox<PanelNetwork>(pAbstractParams);
		cbAbstractTypes.addItemListener(this);

		pAbstractNorth.add(lblAbstractType, BorderLayout.WEST);
		pAbstractNorth.add(cbAbstractTypes, BorderLayout.CENTER);

		for(int i=0; i<pAbstractParams.length; i++) {
			// Each card is registered under toString(), so showPanelNetwork can find it from the
			// selected combo item; the names must be distinct or a later card replaces an earlier
			// one.
			pAbstractCenter.add(pAbstractParams[i], pAbstractParams[i].toString());
			pAbstractParams[i].setPreferredSize(new Dimension(200, 200));
		}

		pAbstract.setLayout(new BorderLayout());
		pAbstract.add(pAbstractNorth, BorderLayout.NORTH);
		pAbstract.add(pAbstractCenter, BorderLayout.CENTER);

		// "Import Real Network"
		pReal = Util.createBorderPanel("Real network");

		pRealParams = new PanelNetwork[1];
		pRealParams[0] = new PanelRealOSM(f);

		pRealNorth = new JPanel();
		pRealNorth.setLayout(new BorderLayout());

		pRealCenter = new JPanel();
		pRealCenter.setLayout(new CardLayout());

		lblRealType = new JLabel("Source / Format:");

		cbRealTypes = new JComboBox<PanelNetwork>(pRealParams);
		cbRealTypes.addItemListener(this);

		pRealNorth.add(lblRealType, BorderLayout.WEST);
		pRealNorth.add(cbRealTypes, BorderLayout.CENTER);

		for(int i=0; i<pRealParams.length; i++) {
			pRealCenter.add(pRealParams[i], pRealParams[i].toString());
			pRealParams[i].setPreferredSize(new Dimension(200, 200));
		}

		pReal.setLayout(new BorderLayout());
		pReal.add(pRealNorth, BorderLayout.NORTH);
		pReal.add(pRealCenter, BorderLayout.CENTER);

		// "Output" and "Errors"
		Font fontCourier = new Font("Monospaced", Font.PLAIN, 11);
		pOutputErrors = new JPanel();
		JPanel pOutput = Util.createBorderPanel("Output");
		pOutput.setLayout(new BorderLayout());
		txtOutput = new JTextArea();
		txtOutput.setEditable(false);
		txtOutput.setFont(fontCourier);
		JScrollPane scrollPaneOutput = new JScrollPane(txtOutput);
		pOutput.add(scrollPaneOutput, BorderLayout.CENTER);

		JPanel pErrors = Util.createBorderPanel("Errors");
		pErrors.setLayout(new BorderLayout());
		txtErrors = new JTextArea();
		txtErrors.setEditable(false);
		txtErrors.setFont(fontCourier);
		JScrollPane scrollPaneErrors = new JScrollPane(txtErrors);
		pErrors.add(scrollPaneErrors, BorderLayout.CENTER);

		pOutputErrors.setLayout(new GridLayout(2, 1));
		pOutputErrors.add(pOutput);
		pOutputErrors.add(pErrors);

		// the nodes and edges panel
		pNodesEdges = new Panel_NodesEdges(f, sumo);

		// the tabpanel
		tabpane = new JTabbedPane();
		tabpane.addChangeListener(this);
		tabpane.setPreferredSize(new Dimension(200, 200));
		tabpane.addTab("Create Abstract Network", pAbstract);
		tabpane.addTab("Import Real Network", pReal);
		tabpane.addTab("Nodes & Edges", pNodesEdges);
		tabpane.addTab("Output & Errors", pOutputErrors);

		setLayout(new BorderLayout());
		add(pNorte, BorderLayout.NORTH);
		add(tabpane, BorderLayout.CENTER);

		// Shows the card for the first tab's current selection, since stateChanged has not fired
		// for it yet.
		showPanelNetwork();
	}

	/**
	 * The trimmed name without any suffix, the base for both file names.
	 */
	public String getProjectName() {
		String s = txtNetworkFile.getText().trim();
		return s;
	}
	/**
	 * Runs the same checks and propagation as typing in the field.
	 */
	public void setProjectName(String network) {
		txtNetworkFile.setText(network);
		updateProjectName(network);
	}
	/**
	 * Uses Util.checkFilename for both files. Only the network result enables Load Network and the
	 * obstacle buttons of the grid and OSM panels, because obstacles need a network. The obstacles
	 * result only sets the colour of its field. The method returns the network result.
	 */
	public boolean checkFileNetworkExists() {
		// file .net.xml
		String filename = getNetworkFilename();

		boolean ok = Util.checkFilename(filename, true);

		txtNetworkFile.setForeground(ok ? Color.BLACK : Color.RED);
		pbLoadNetwork.setEnabled(ok);

		// file .poly.xml
		filename = getObstaclesFilename();
		boolean okObstacles = Util.checkFilename(filename, true);

		txtObstaclesFile.setForeground(okObstacles ? Color.BLACK : Color.RED);
		// enable/disable the obstacles buttons of the grid and OSM panels: they need the network
		PanelAbstractGridNetwork pGrid = (PanelAbstractGridNetwork) this.pAbstractParams[0];
		pGrid.pbObstacles.setEnabled(ok);
		PanelRealOSM pOSM = (PanelRealOSM) this.pRealParams[0];
		pOSM.pbObstacles.setEnabled(ok);

		return ok;
	}
	/**
	 * Checks with java.io.File directly; this affects only the obstacles colour and no buttons.
	 */
	private void checkFileObstaclesExists() {
		String filename = getObstaclesFilename();
		File file = new File(filename);
		boolean ok = file.exists() && file.isFile();

		txtObstaclesFile.setForeground( ok ? Color.BLACK : Color.RED );
	}
	private void updateProjectName(String name) {
		// Written back only when trimming changed it, so the caret stays where the user put it.
		if (!txtNetworkFile.getText().equals(name)) txtNetworkFile.setText(name);
		// The obstacles field still holds the old name here, so the colour this sets for it is
		// replaced at once by setObstaclesFilename below.
		checkFileNetworkExists();

		setObstaclesFilename(name);

		// the panel of Import Real Network
		PanelRealOSM pOSM = (PanelRealOSM) this.pRealParams[0];
		pOSM.setNetworkName(name);
		// the Panel of Traffic Demand
		f.pTrafficDemands.setNetworkName(name);
		// Panel of OMNeT
		f.pOmnet.setNetworkName(name);
	}

	/**
	 * Passes all values on unchanged to the OSM panel.
	 */
	public void setBoundingBox(int indexCoord, double south, double west, double north, double east) {
		PanelRealOSM pOSM = (PanelRealOSM) this.pRealParams[0];
		pOSM.setBoundingBox(indexCoord, south, west, north, east);
	}

	public void setConvertOptions(String opt1, String opt2) {
		PanelRealOSM pOSM = (PanelRealOSM) this.pRealParams[0];
		pOSM.setConvertOptions(opt1, opt2);
	}
	/**
	 * The trimmed text of the OSM panel's options field; with setConvertOptions this lets the
	 * options be saved and restored.
	 */
	public String getConvertOptions1() {
		PanelRealOSM pOSM = (PanelRealOSM) this.pRealParams[0];
		String opt1 = pOSM.txtOptions.getText().trim();

		return opt1;
	}
	public String getConvertOptions2() {
		// get the ignored edges and other options
		PanelRealOSM pOSM = (PanelRealOSM) this.pRealParams[0];
		String opt2 = pOSM.txtIgnoreEdges.getText().trim();

		return opt2;
	}

	// Network filename
	public String getNetworkFilename() {
		// Example: a field holding "  city " gives "city" followed by SUMO.NETWORK_SUFFIX.
		String s = txtNetworkFile.getText().trim() + SUMO.NETWORK_SUFFIX;
		return s;
	}

	// Obstacles filename
	public String getObstaclesFilename() {
		String s = txtObstaclesFile.getText().trim() + SUMO.OBSTACLES_SUFFIX;
		return s;
	}
	/**
	 * Expects the bare name; getObstaclesFilename adds SUMO.OBSTACLES_SUFFIX when the name is
	 * read.
	 */
	public void setObstaclesFilename(String proyecto) {
		// file .poly.xml
		txtObstaclesFile.setText(proyecto);
		checkFileObstaclesExists();
	}

	/**
	 * Only the first two tabs have card layouts. For the Nodes & Edges and Output & Errors tabs no
	 * case matches and nothing happens.
	 */
	private void showPanelNetwork() {
		switch(tabpane.getSelectedIndex()) {
		case 0:	// "Create Abstract Network"
			CardLayout cl = (CardLayout) pAbstractCenter.getLayout();
			PanelNetwork p = (PanelNetwork) cbAbstractTypes.getSelectedItem();
			cl.show(pAbstractCenter, p.toString());
			break;

		case 1:	// "Import Real Network"
			cl = (CardLayout) pRealCenter.getLayout();
			p = (PanelNetwork) cbRealTypes.getSelectedItem();
			cl.show(pRealCenter, p.toString());
			break;
		}
	}

	// ---------------------
	// events
	// ---------------------
	public void stateChanged(ChangeEvent e) {
		if( e.getSource() == tabpane ) {
			showPanelNetwork();
		}
	}
	public void itemStateChanged(ItemEvent e) {
		Object obj = e.getSource();
		// Fires for both the deselected and the selected item. Each call shows the card of the
		// current tab's combo, so a change in the other combo takes effect when its tab is
		// selected.
		if( obj == cbAbstractTypes || obj == cbRealTypes ) {
			showPanelNetwork();
		}
	}
	// load the network file
	public void actionPerformed(ActionEvent e) {
		Object obj = e.getSource();

		if( obj == pbLoadNetwork ) {
			String filename_net = getNetworkFilename();
			String name = getProjectName();
			// compruebo si existe el fichero de la red
			File file = new File(filename_net);
			// Checked before f.sumo.init, so a missing file leaves the current network untouched.
			if( file.exists() && file.isFile() ) {
				Util.setCursorEsperas(this);

				// una nueva red
				f.sumo.init(name, NetworkType.UNKNOWN);

				boolean ok = f.sumo.network.loadXML(filename_net);
				// The normal cursor comes back before any error dialog so the dialog does not show
				// the wait cursor.
				Util.setCursorNormal(this);
				if( !ok ) {
					JOptionPane.showMessageDialog(f, "Error while loading the file '" +
							filename_net + "'!", "Load network", JOptionPane.ERROR_MESSAGE);
					return;
				}
				// compruebo los ficheros .net.xml y .poly.xml
				checkFileNetworkExists();

				// activo el panel de demanda de tráfico
				f.pTrafficDemands.setNetworkName(name);
				f.pOmnet.setNetworkName(name);

				// actualizo la ventana principal
				f.update();
			} else {
				JOptionPane.showMessageDialog(f, "File '" +
						filename_net + "' does not exist!",
						"Load network", JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	// ---------------------------
	// keyboard events
	// ---------------------------
	public void keyTyped(KeyEvent e) {}
	public void keyPressed(KeyEvent e) {}
	/**
	 * Handled on release rather than on keyTyped, so getText() already includes the typed
	 * character. A text with leading or trailing blanks is written back trimmed, so they are
	 * removed while typing.
	 */
	public void keyReleased(KeyEvent e) {
		Object obj = e.getSource();
		if( obj == txtNetworkFile ) {
			String name = getProjectName();
			updateProjectName(name);
		}
	}


	// runs a SUMO console command through ExternalCommand
	public boolean execCommandSUMO(String cmd, String title, boolean clear) {
		// An empty path leaves cmd unchanged; otherwise a missing trailing separator is added
		// first.
		String pathsumo = f.pConfig.pPathSUMO.getFilename();
		if( !pathsumo.isEmpty() ) {
			if( !pathsumo.endsWith(File.separator) ) {
				pathsumo += File.separator;
			}

			// quote the command when the SUMO path contains blanks
			int pos = pathsumo.indexOf(' ');
			if( pos < 0 ) {
				cmd = pathsumo + cmd;
			} else {
				// we think that the command is the first word to first blank
				pos = cmd.indexOf(' ');
				if( pos > 0 ) {
					cmd = "\"" + pathsumo + cmd.substring(0, pos) + "\"" +
								cmd.substring(pos);
				} else {
					cmd = pathsumo + cmd;
				}
			}
		}

		File workingpath = Util.getCurrentPath();
		// The command runs in Util.getCurrentPath(), and its standard output and error go to
		// txtOutput and txtErrors; clear is passed through unchanged.
		ExternalCommand worker = new ExternalCommand(workingpath, title, cmd,
				-1L, txtOutput, txtErrors, clear, false);

		worker.execute();

		// The success flag is read straight after execute(), and it is the method's only result.
		boolean ok = worker.getSuccessful();
		return ok;
	}

	/**
	 * Builds the node and edge pickers from the lists of sumo.network at call time, so it must run
	 * after a network is loaded; both dialogs stay null until the first call.
	 */
	public void update() {
		this.dlgSelectNode =
				new DlgSelect(f, "Node", null, sumo.network.nodes.list);
		this.dlgSelectEdge =
				new DlgSelect(f, "Edge", null, sumo.network.edges.list);
	}
}
