package calneto.frontend;

import calneto.backend.Route;
import calneto.backend.SUMO;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

/**
 * Panel de mapa
 *
 */
public class Panel_Map extends JPanel {
    /**
     * The canvas sits in a scroll pane in the centre, with search and zoom controls at the top and
     * the status bar at the bottom.
     */
    MyFrame f;
    SUMO sumo;
    
    MiCanvas canvas;
    JScrollPane scrollPane;
    PanelZoom tb;
    StatusBar sb;
    PanelSearch search;
    JSplitPane splitPaneCenter;
        
    /**
     * Constructor
     * @param f   manejador de la interface gráfica
     * @param sumo description of network
     */
    public Panel_Map(MyFrame f, SUMO sumo) {
        super();
        
        this.f = f;
        this.sumo = sumo;
        
        setLayout(new BorderLayout());
        
        // canvas
        canvas = new MiCanvas(f, sumo, true);

        scrollPane = new JScrollPane(canvas);
        // The scroll pane asks for the canvas's own preferred size, so the panel first tries to
        // show the whole canvas.
        scrollPane.setPreferredSize(canvas.getPreferredSize());
        
        add(scrollPane, BorderLayout.CENTER);
  
        // toolbar
        search = new PanelSearch(f, sumo, canvas);
        tb = new PanelZoom(f, canvas);
        JPanel norte = new JPanel();
        norte.setLayout(new BorderLayout());
        norte.add(search, BorderLayout.CENTER);
        norte.add(tb, BorderLayout.EAST);
        add(norte, BorderLayout.NORTH);
        
        // Statu barra
        sb = new StatusBar(f, sumo);
        add(sb, BorderLayout.SOUTH);
    }
    
    /**
     * Actualizar panel de búsqueda con toda la información que contiene un objeto de red
     */
    public void updateNetwork() {
        // Refreshes the search panel from the network first, then redraws.
        search.updateNetwork();
        canvas.repaint();
    }    
    
    public void updateRoutes() {
        // Al dibujar lso recorridos, actualizar búsqueda
        search.updateRoutes();        
        canvas.repaint();
    }
    
    /**
     * Mostrar una determinada route 
     * @param route 
     */
    public void showRoute(Route route) {
        // Seleccionar route
        if (route != null)
            search.cbSearchRoute.setSelectedItem(route);                
        
        // Desactivar visualizar nodos; activar edges y rutas
        canvas.setShowNodes(false);
        // Each checkbox is set to the same value as its canvas flag, so the search panel shows the
        // current visibility.
        search.cbVisibleNodes.setSelected(false);
        canvas.setShowEdges(true);
        search.cbVisibleEdges.setSelected(true);        
        canvas.setShowRoutes(true);
        search.cbVisibleRoutes.setSelected(true);
        canvas.setShowSelected(null, null, route); // ruta actual
        
        // Dibujar
        canvas.repaint();
    }
}
