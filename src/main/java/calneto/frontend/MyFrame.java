/*
 * Builds the application's main window as a set of tabs that all share one SUMO project object,
 * created here as "Project" and passed to every panel except the configuration panel. The network
 * panel is created while the fields are initialised, and the other panels are created in the
 * constructor after the frame exists. The configuration is loaded only after every tab has been
 * added. Closing the window goes through windowClosing, which can ask to save changed traffic
 * demands, saves the configuration and disposes the frame. update() refreshes the network, traffic
 * demand and map panels together.
 */
package calneto.frontend;

import calneto.backend.SUMO;

import java.awt.BorderLayout;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.WindowConstants;

import util.Colors;
import util.Util;

/**
 * Class to manage the different panels.
 *
 */
class MyFrame extends JFrame implements WindowListener {

    // Constantes de las imágenes.
    public static final ImageIcon iconAddRow = Util.loadImage(CalneTo.PATH_IMG,"NewRow.png");
    public static final ImageIcon iconDeleteRow = Util.loadImage(CalneTo.PATH_IMG,"DeleteRow.png");
    public static final ImageIcon iconEdit = Util.loadImage(CalneTo.PATH_IMG,"Draw.png");
    public static final ImageIcon iconSearch = Util.cargarImagen(CalneTo.PATH_IMG, "Magnify.png");
    public static final ImageIcon iconZoomIn = Util.cargarImagen(CalneTo.PATH_IMG, "MagnifyPlus.png");
    public static final ImageIcon iconZoomOut = Util.cargarImagen(CalneTo.PATH_IMG, "MagnifyMinus.png");
    public static final ImageIcon iconLoad = Util.loadImage(CalneTo.PATH_IMG,"Open.png");
    public static final ImageIcon iconSave = Util.loadImage(CalneTo.PATH_IMG,"Save.png");
    public static final ImageIcon iconSaveAll = Util.loadImage(CalneTo.PATH_IMG,"SaveAll.png");
    public static final ImageIcon iconOk = Util.loadImage(CalneTo.PATH_IMG,"Check.png");
    public static final ImageIcon iconOkAll = Util.loadImage(CalneTo.PATH_IMG,"CheckAll.png");
    public static final ImageIcon iconCalculator = Util.loadImage(CalneTo.PATH_IMG,"Calculator.png");
    public static final ImageIcon iconWizard = Util.loadImage(CalneTo.PATH_IMG,"Wizard.png");
    public static final ImageIcon iconWorld = Util.loadImage(CalneTo.PATH_IMG,"World2.png");
    public static final ImageIcon iconDoor = Util.loadImage(CalneTo.PATH_IMG,"Door.png");

    public static final ImageIcon iconOMNET = Util.loadImage(CalneTo.PATH_IMG,"logo_omnetpp_128_128.png",20,20);
    public static final ImageIcon iconSUMO = Util.loadImage(CalneTo.PATH_IMG,"logo_sumo_256x256.png",20,20);
    public static final ImageIcon iconOSM = Util.loadImage(CalneTo.PATH_IMG,"logo_osm_256x256.png",20,20);

    /**
     * Must stay above the pNetwork field, because field initialisers run in textual order and
     * pNetwork's initialiser receives sumo; declared later, that panel would get null.
     */
    public SUMO sumo = new SUMO("Project");
    public Colors colors;

    // Conjunto de pestañas.
    public JTabbedPane tabpane = new JTabbedPane();

    // Paneles.
    public Panel_Network pNetwork = new Panel_Network( this, "Network", sumo);
    /**
     * These panels are built in the constructor rather than here, each receiving this frame and,
     * except the configuration panel, the shared sumo.
     */
    public Panel_TrafficDemand pTrafficDemands;
    public Panel_Map pCanvas;
    public Panel_Omnet pOmnet;
    public Panel_Tools pTools;
    public Panel_Cfg pConfig;

    /**
     * Constructor. Añade y añade los paneles al frame.
     *
     * @param title Título del frame.
     */
    public MyFrame(String title) {

        super(title);

        // The network panel is added first, so it is the first tab; the tab order follows the
        // order of these addTab calls.
        tabpane.addTab("Network", pNetwork);

        pTrafficDemands = new Panel_TrafficDemand( this, sumo);
        tabpane.addTab("Traffic Demand", pTrafficDemands);

        pCanvas = new Panel_Map(this, sumo );
        tabpane.addTab("Map", pCanvas);

        pOmnet = new Panel_Omnet( this, sumo );
        tabpane.addTab("OMNeT++", pOmnet);

        pTools = new Panel_Tools( this, sumo );
        tabpane.addTab("Tools", pTools);

        pConfig = new Panel_Cfg(this,"Configuration");
        tabpane.addTab("Configuration", pConfig);

        setLayout(new BorderLayout());
        add(tabpane,BorderLayout.CENTER);

        // Runs after all six tabs are created and added, so whatever the configuration sets up
        // finds a fully built frame.
        pConfig.load();

        addWindowListener(this);
        // With DO_NOTHING_ON_CLOSE Swing does not hide the frame by itself, so windowClosing
        // decides whether the application really closes; otherwise a Cancel answer could not keep
        // the window open.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    }

    /**
     * Comprueba cambios en el fichero de demanda de tráfico al salir.
     */
    @Override
    public void windowClosing(WindowEvent e) {

        // Comprobación de fichero de demanda de tráfico cambiado y sin guardar:
        if (sumo.trafficDemand.getChanged()) {
            // With YES_NO_CANCEL_OPTION the result is YES_OPTION, NO_OPTION, CANCEL_OPTION or
            // CLOSED_OPTION.
            int n = JOptionPane.showConfirmDialog(this, "TrafficDemands has changed.\nDo you want to save the changes before exit the application?",
                    "Exit",JOptionPane.YES_NO_CANCEL_OPTION);
            // Cancel, or closing the question, returns before the configuration is saved and before
            // dispose(), so the application keeps running unchanged.
            if (n == JOptionPane.CANCEL_OPTION || n == JOptionPane.CLOSED_OPTION) return;
            // A No answer falls through without saving the demands, but the configuration is still
            // saved and the frame disposed.
            if (n == JOptionPane.YES_OPTION) pTrafficDemands.save();
        }

        // Configuración:
        pConfig.save();

        dispose();
    }

    /**
     * The remaining WindowListener methods are required by the interface and do nothing.
     */
    @Override
    public void windowOpened(WindowEvent e) {

    }

    @Override
    public void windowClosed(WindowEvent e) {

    }

    @Override
    public void windowIconified(WindowEvent e) {

    }

    @Override
    public void windowDeiconified(WindowEvent e) {

    }

    @Override
    public void windowActivated(WindowEvent e) {

    }

    @Override
    public void windowDeactivated(WindowEvent e) {

    }

    /**
     * Updates the different panels.
     */
    public void update() {
        // Called after a new network has been loaded; the map panel is refreshed twice, once for
        // the network and once for the routes.
        pNetwork.update();
        pTrafficDemands.update();
        pCanvas.updateNetwork();
        pCanvas.updateRoutes();
    }

}
