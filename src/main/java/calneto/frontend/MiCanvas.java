package calneto.frontend;

import calneto.backend.Edge;
import calneto.backend.NetworkBBox;
import calneto.backend.Node;
import calneto.backend.Route;
import calneto.backend.SUMO;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

//------------------------------------------------------------------------------
/** Canvas con soporte para hacer zoom y seleccionar calles.
 *  El canvas es el panel en el que se representa el escenario.
 */
class MiCanvas extends JPanel implements MouseListener,
                                         MouseMotionListener,
                                         MouseWheelListener,
                                         ActionListener {

    /**
     * Screen offset of the SUMO origin. sumo2screen adds it and screen2sumo subtracts it, so both
     * must change together.
     */
    private static final int MARGIN_X = 25;
    private static final int MARGIN_Y = 25;

    /**
     * Size of the reusable polyline buffers. It must cover the shape points of one edge plus its
     * two end nodes.
     */
    private static final int MAX_NODES_PER_WAY = 2000;

    private int[] xPoints = new int[MAX_NODES_PER_WAY];
    private int[] yPoints = new int[MAX_NODES_PER_WAY];

    private MyFrame f;          // Application Frame
    private SUMO sumo;
    private boolean useBuffer;  //tipo de buffer. 1 buffer, 0 sin buffer
    private double zoom;        //factor de zoom
    private double factor;
    private boolean redraw;

    //Representación de la red de transporte
    private boolean showNodes;      // show Nodes
    private boolean showEdges;      // show Edges ways
    private boolean showRoutes;     // show Routes
    //node/way/route/point seleccionado
    private Node selectedNode;
    private Edge selectedEdge;
    private Route selectedRoute;

    //para el buffer
    private Image buffer;
    private Graphics bg;

    //Coordenadas 
    Point pScreen;                       //punto en pantalla, en coord pantalla
    Point p1;                          //punto 1, en coord pantalla
    Point p2;                          //punto 2, en coord pantalla
    Point2D.Double pSUMO;                //punto en pantalla, en coord SUMO
    Point2D.Double p1_sumo;              //punto 1, en coord SUMO
    Point2D.Double p2_sumo;              //punto 2, en coord SUMO
    Point2D.Double p1_utm;               //punto 1, en coord UTM
    Point2D.Double p2_utm;               //punto 2, en coord UTM

    /**
     * True while a distance is being measured. A menu item starts it and the next right click ends
     * it.
     */
    boolean distance=false;

    private JPopupMenu menu;
	private JMenuItem menuDistance;
	private JMenuItem menuCopyID;
	private JMenuItem menuDeleteObj;
	private JMenuItem menuBBox;

    //--------------------------------------------------------------------------
    public MiCanvas(MyFrame f, SUMO sumo, boolean useBuffer) {
        this.f=f;
        this.sumo = sumo;
        this.useBuffer = useBuffer;
        this.zoom = 1.0;
        this.factor=1.0;

        redraw=true;

        addMouseListener(this);         // listen to own mouse events
        addMouseMotionListener(this);   // listen to own mouse motion events
        addMouseWheelListener(this);    // listen to own wheel mouse motion events

		pScreen = new Point();			//punto en pantalla, en coord pantalla
		p1 = new Point();			//punto 1, en coord pantalla
		p2 = new Point();			//punto 2, en coord pantalla
        pSUMO = null;					//punto en pantalla, en coord SUMO
		p1_sumo = new Point2D.Double();			//punto 1, en coord SUMO
		p2_sumo = new Point2D.Double();			//punto 2, en coord SUMO
		p1_utm = new Point2D.Double();			//punto 1, en coord UTM
		p2_utm = new Point2D.Double();			//punto 2, en coord UTM

		//Popup Menu
		menu = new JPopupMenu("Selected Object");
		menuDistance = new JMenuItem("Distance");
		menuDistance.addActionListener(this);
		menuCopyID = new JMenuItem("Copy ID");
		menuCopyID.addActionListener(this);
		menuDeleteObj = new JMenuItem("Remove");
		menuDeleteObj.addActionListener(this);

		menuBBox = new JMenuItem("Show current Bounding Box");
		menuBBox.addActionListener(this);

		menu.add(menuDistance);
		menu.add(menuBBox);

    }

    //--------------------------------------------------------------------------
    @Override
    public Dimension getPreferredSize() {
        // Fixed scrollable extent at every zoom level. Anything drawn beyond 6000 px cannot be
        // scrolled to.
        return new Dimension(6000, 6000);
    }

    //--------------------------------------------------------------------------
    @Override
    public void mousePressed(MouseEvent e) {
        // The press point is the anchor for dragging and the start point of a distance
        // measurement.
        pScreen.setLocation(e.getX(), e.getY());
    }

    //--------------------------------------------------------------------------
    @Override
    public void mouseReleased(MouseEvent e) {}

    //--------------------------------------------------------------------------
    @Override
    public void mouseClicked(MouseEvent e) {
        pScreen.setLocation(e.getPoint());
		// Button 1 is the left button and button 3 is the right one.
		if (e.getButton()==1){	//botón izquierdo
			if (pSUMO==null)
				pSUMO=new Point2D.Double(0,0);
	        screen2sumo(pScreen,pSUMO);
	        f.pCanvas.sb.updateCoord(pSUMO);
	        // The search radius is 10 screen pixels expressed in SUMO units; at zoom 2.0 it is
	        // 5.0.
	        Node node = sumo.network.nodes.searchNearest(pSUMO, 10.0 / zoom);
	        Edge edge = sumo.network.edges.searchNearest(pSUMO, 10.0 / zoom);
	        this.setShowSelected(node, edge, null);
	        f.pCanvas.sb.updateObjects(node, edge);
	
		} else if (e.getButton()==3){	//botón derecho
			// A right click while measuring only ends the measurement. It does not open the menu.
			if (distance) {
				distance=false;
				// Redrawn so that the distance line and its label go.
				repaint();
			} else {
				menu.show(e.getComponent(), e.getX(), e.getY());
			}
		}

    }

    //--------------------------------------------------------------------------
    @Override
    public void mouseExited (MouseEvent e) {}

    //--------------------------------------------------------------------------
    @Override
    public void mouseEntered (MouseEvent e) {}

    //--------------------------------------------------------------------------
    @Override
    public void mouseWheelMoved (MouseWheelEvent e) {
        int notches = e.getWheelRotation();
        // A negative rotation (wheel away from the user) zooms in; zero or positive zooms out.
        if (notches < 0) zoomin(); else zoomout();
    }

    //--------------------------------------------------------------------------
    public void setShowNodes(boolean showNodes) {
        this.showNodes = showNodes;
    }

    //--------------------------------------------------------------------------
    public void setShowEdges(boolean showEdges) {
        this.showEdges = showEdges;
    }

    //--------------------------------------------------------------------------
    public void setShowRoutes(boolean showRoutes) {
        this.showRoutes = showRoutes;
    }

    //--------------------------------------------------------------------------
    public void setShowSelected(Node node, Edge edge, Route route) {
        selectedNode = node;
        selectedEdge = edge;
        selectedRoute = route;
        this.repaint();
    }

    //--------------------------------------------------------------------------
    private void zoom(double factor) {
        // Keeps the visible centre fixed. The centre must be turned into SUMO coordinates before
        // zoom changes and back to screen coordinates after, or the view jumps.
        Point pCenterScreen = getVisibleCenterPoint();
        Point2D.Double pCenter = new Point2D.Double();
        screen2sumo(pCenterScreen, pCenter);
        zoom *= factor;
        sumo2screen(pCenter, pCenterScreen);
        scrollToPoint(pCenterScreen);
        repaint();
    }

    //--------------------------------------------------------------------------
    public void zoomin() {
        // 1.25 and 0.75 are not inverses: zooming in and then out leaves zoom at 0.9375.
        zoom(1.25);
    }

    //--------------------------------------------------------------------------
    public void zoomout() {
        zoom(0.75);
    }

    //--------------------------------------------------------------------------
    public void zoomall() {
        double z1, z2;
        //su nuevo tamaño es h*zoom. Sabiendo h, para que quepa, 
        //tenemos que ver cual es la magnitud con más desviación: h o v
        //escribimos el zoom como z=P/Q donde P depende
        //del tamaño de visualización y Q del tamaño del mapa original
        Rectangle visible = this.getVisibleRect();
        // Takes the smaller of the width and height ratios so the whole network fits both ways,
        // inside the margins kept on every side. x is drawn from 0, so the width runs to xmax.
        z1 = (visible.width - 2*MARGIN_X) / sumo.network.location.bbox_conv_xmax;
        z2 = (visible.height - 2*MARGIN_Y) / sumo.network.location.getHeight_bbox_conv();
        zoom = z1<z2?z1:z2;
        scrollToStart();
        repaint();
    }

    //--------------------------------------------------------------------------
    private Point getVisibleCenterPoint() {
        Rectangle visible = this.getVisibleRect();
        Point pScreen = new Point();
        pScreen.x = visible.x + (visible.width / 2);
        pScreen.y = visible.y + (visible.height / 2);
        return pScreen;
    }

    //--------------------------------------------------------------------------
    public void scrollToCenter() {
        Rectangle visible = this.getVisibleRect();
        Rectangle bounds = this.getBounds();
        // Centres the visible rectangle in the canvas bounds.
        visible.y = (bounds.height - visible.height) / 2;
        visible.x = (bounds.width - visible.width) / 2;
        this.scrollRectToVisible(visible);
    }

    //--------------------------------------------------------------------------
    public void scrollToStart() {
        Rectangle visible = this.getVisibleRect();
        visible.x=0;
        visible.y=0;
        this.scrollRectToVisible(visible);
    }

    //--------------------------------------------------------------------------
    public void scrollToEnd() {
        Rectangle visible = this.getVisibleRect();
        Rectangle bounds = this.getBounds();
        // Aims 200 px past the bottom-right corner of the canvas.
        visible.x=bounds.width-visible.width+200;
        visible.y=bounds.height-visible.height+200;
        this.scrollRectToVisible(visible);
    }

    //--------------------------------------------------------------------------
    public void scrollToPoint(Point p) {
        Rectangle visible = this.getVisibleRect();
        // Puts p in the middle of the visible area.
        visible.x = p.x - (visible.width/2);
        visible.y = p.y - (visible.height/2);
        this.scrollRectToVisible(visible);
    }

    //--------------------------------------------------------------------------
    /** Creating the new paintComponent after the paintComponent(arg0) 
     *  clears the old one
     */
    @Override
    public void paintComponent(Graphics g) {
        int w, h;

        // Clears the component before anything is drawn on it.
        super.paintComponent(g);
        
        if (useBuffer) {
        	//utilizando buffer (con doble buffer)
        	if (buffer == null) {
				// The buffer is created once, at the component size of the first paint, and is
				// kept from then on.
				buffer = createImage(getWidth(), getHeight());
				bg=buffer.getGraphics();
			}
        	bg.setColor(this.getBackground());
        	// The whole buffer is cleared: at any zoom the drawing may reach beyond the network's
        	// size in SUMO units.
        	w=buffer.getWidth(null);
        	h=buffer.getHeight(null);
        	bg.fillRect(0,0,w,h);
        	bg.setColor(this.getForeground());
        } else {
        	//sin buffer
        	bg=g;
        }
              
        // With no nodes and no edges nothing is drawn. In buffered mode the buffer is then not
        // copied either.
        if (sumo.network.nodes.list.isEmpty() &&
            sumo.network.edges.list.isEmpty())
            return;
        
        // Draw order sets the stacking: map background, then network, then highlights, then the
        // distance line on top.
        drawScenario(bg);
        drawNetwork(bg);
		drawSelectedObjects(bg);
        if (distance) 
        	drawDistance(bg);
        
        if (useBuffer) {
        	g.drawImage(buffer,0,0, this);
        }

    }

    //--------------------------------------------------------------------------
    public void sumo2screen(Rectangle2D.Double rSUMO, Rectangle rScreen) {
    	// Converts both corners. Because the y axis is flipped, the top of the screen rectangle
    	// comes from the upper SUMO corner (y + height), and the height is p1.y - p2.y, which
    	// stays positive.
    	Point2D p1SUMO=new Point2D.Double(rSUMO.x, rSUMO.y);
    	Point2D p2SUMO=new Point2D.Double(rSUMO.x+rSUMO.width, rSUMO.y+rSUMO.height);
    	Point p1Screen=new Point();
    	Point p2Screen=new Point();
    	sumo2screen(p1SUMO,p1Screen);
    	sumo2screen(p2SUMO,p2Screen);
    	double width=p2Screen.getX()-p1Screen.getX();
    	double height=p1Screen.getY()-p2Screen.getY();
    	
    	rScreen.setRect(p1Screen.getX(), p2Screen.getY(), width, height);
    }

    //--------------------------------------------------------------------------
    public void sumo2screen(Point2D pSUMO, Point pScreen) {
    	// Screen x = (int)(x*zoom)+25 and screen y = (int)((ymax-y)*zoom)+25. With zoom 2 and ymax
    	// 100, SUMO (10,40) maps to (45,145).
    	int x,y;
    	double x_despl=pSUMO.getX();
    	double y_despl=pSUMO.getY();
        //transformación de coordenadas
        //utilizamos como origen el vértice superior izquierdo.
    	//Invertimos el eje de las "y"; el máximo en "y" es el "bbox_conv_ymax".
        y_despl=sumo.network.location.bbox_conv_ymax-y_despl;

    	//el punto 0,0 genera más margen a la izquierda y arriba
    	x=(int)(x_despl*zoom)+MARGIN_X;
    	y=(int)(y_despl*zoom)+MARGIN_Y;

    	pScreen.setLocation(x, y);
    }

    //--------------------------------------------------------------------------
    public void screen2sumo (Point pScreen, Point2D pSUMO) {
    	// Inverse of sumo2screen. It truncates to whole scaled units before flipping y, so the
    	// result is always an integer: (45,145) at zoom 2 and ymax 100 gives back (10,40).
    	int x,y;
    	double x_despl,y_despl;
    	
    	//transformación de coordenadas desde las coordenadas de pantalla
    	// al sistema de referencia de SUMO
    	x=(int)((pScreen.getX()-MARGIN_X)/zoom);
    	y=(int)((pScreen.getY()-MARGIN_Y)/zoom);
    	
    	x_despl=x;
    	y_despl=y;
        //transformación de coordenadas
        //utilizamos como origen el vértice superior izquierdo.
    	//Invertimos el eje de las "y"; el máximo en "y" es el "bbox_conv_ymax".
        y_despl=sumo.network.location.bbox_conv_ymax-y_despl;
        
        pSUMO.setLocation(x_despl, y_despl);
    }
    
    
    //--------------------------------------------------------------------------
    private void drawScenario(Graphics g) {
    	// Fills the whole network area in light grey, then outlines the bounding box in white when
    	// one is set.
    	Rectangle rScreen = new Rectangle();
    	
    	//dibujar el rectángulo del mapa
    	sumo2screen(sumo.network.location.rectangle_bbox_conv,rScreen);
    	g.setColor(Color.LIGHT_GRAY);
    	g.fillRect(rScreen.x, rScreen.y, rScreen.width, rScreen.height);
    	
    	//dibujar el rectángulo del bounding box, si existe
    	NetworkBBox bbox=sumo.network.bbox;
    	if (bbox!=null) {
		    sumo2screen(bbox.bbox_conv,rScreen);
		    g.setColor(Color.WHITE);
		    g.drawRect(rScreen.x, rScreen.y, rScreen.width, rScreen.height);
    	}
    }
    

    //--------------------------------------------------------------------------
    /** Dibuja los nodos y las edges
     */
	public void drawNetwork(Graphics g) {
		if (showEdges) {		//dibujar edges ways
			g.setColor(Color.BLACK);
			for (Edge edge : sumo.network.edges.list) {
				drawEdge(g, edge);
			}
		}
		if (showNodes) { //dibujar nodos
			g.setColor(Color.MAGENTA);
			for (Node node : sumo.network.nodes.list) {
				drawNode(g, node);
			}
		}
    }

    //--------------------------------------------------------------------------
    /** Dibuja las edges, rutas seleccionadas y punto Sumo.
     */
	public void drawSelectedObjects(Graphics g) {
		// Highlights are drawn after the network so they lie over it. Each appears only while its
		// layer is shown, but the clicked point is always drawn.
		if (showEdges && selectedEdge != null) { //dibujar edge seleccionada
			g.setColor(Color.GREEN);
			drawEdge(g, selectedEdge);
		}
		
		if (showRoutes && selectedRoute != null) { //dibujar edges de ruta
			g.setColor(selectedRoute.color.getColor());
			for (Edge edge: selectedRoute.edges) {
				drawEdge(g, edge);
			}
		}
		
		if (showNodes && selectedNode != null) { //dibujar nodo seleccionado
			g.setColor(Color.GREEN);
			drawNode(g, selectedNode);
		}
	
		if (pSUMO!=null) {	//dibujar punto SUMO
			g.setColor(Color.RED);
			drawPoint(bg, pSUMO);
		}
	
    }
    
    //--------------------------------------------------------------------------
    private void drawEdge(Graphics g, Edge edge) {
    	// The shape list holds only interior points. The from and to node positions are added at
    	// both ends, and with no interior points a straight line is drawn instead.
    	int i, nPoints;
    	Point pScreen=null,pScreenFrom=null, pScreenTo=null;
    	Point2D.Double pFrom,pTo,p;
    	
    	pScreen=new Point();
    	pScreenFrom=new Point();
    	pScreenTo=new Point();

    	pFrom = new Point2D.Double(edge.fromNode.x, edge.fromNode.y);
    	pTo = new Point2D.Double(edge.toNode.x, edge.toNode.y);
    	sumo2screen(pFrom, pScreenFrom);
    	sumo2screen(pTo,  pScreenTo);
    	
    	nPoints = edge.shape.size();

    	if (nPoints==0) {
    		g.drawLine(pScreenFrom.x  , pScreenFrom.y  ,
    				pScreenTo.x,  pScreenTo.y	);
    	} else {
    		// Use draw polyline
    		//por el momento, sólo soporta 2000 puntos (incluidos origen y destino)
    		if (nPoints>=MAX_NODES_PER_WAY-2) nPoints=MAX_NODES_PER_WAY-3;
    		
    		xPoints[0]=pScreenFrom.x;
    		yPoints[0]=pScreenFrom.y;
    		for (i = 0; i < nPoints; i++) {
    			p = edge.shape.get(i);
    			sumo2screen(p, pScreen);
    			xPoints[i+1]=pScreen.x;
    			yPoints[i+1]=pScreen.y;
    		}
    		xPoints[nPoints+1]=pScreenTo.x;
			yPoints[nPoints+1]=pScreenTo.y;
    		g.drawPolyline(xPoints, yPoints, nPoints+2);
    	}
    }
    
    //--------------------------------------------------------------------------
    private void drawNode(Graphics g, Node node) {
    	Point2D.Double p = new Point2D.Double(node.x, node.y);
    	drawPoint(g, p);
    }
    
    //--------------------------------------------------------------------------
    private void drawPoint(Graphics g, Point2D.Double pSUMO) {
    	Point pScreen=new Point();
    	sumo2screen(pSUMO, pScreen);
    	// A 6x6 dot centred on the point.
    	bg.fillOval(pScreen.x - 3, pScreen.y - 3, 6, 6);
    }
    
    //--------------------------------------------------------------------------
    private void drawDistance(Graphics g) {
    	if ((p1!=null)&&(p2!=null)) {
			// The length is measured in UTM coordinates, while the line is drawn between the
			// stored screen points.
			double dist=Point.distance(p1_utm.x, p1_utm.y, p2_utm.x, p2_utm.y);
			g.setColor(Color.RED);
			g.drawLine(p1.x, p1.y, p2.x, p2.y);
			g.drawString(String.format("Distance: %.2f m",dist), p2.x, p2.y);
    	}
    }
    
    //--------------------------------------------------------------------------
	@Override
	public void actionPerformed(ActionEvent e) {
		// Both ends start at the last press point; mouseMoved then moves the second end.
		if (e.getSource()==menuDistance) {
			distance=true;
			p1.setLocation(pScreen);
			p2.setLocation(pScreen);
			screen2sumo(p1, p1_sumo);
			screen2sumo(p2, p2_sumo);
			sumo.network.sumo2utm(p1_sumo, p1_utm);
			sumo.network.sumo2utm(p2_sumo, p2_utm);
		} else if (e.getSource()==menuCopyID) {
			
		} else if (e.getSource()==menuDeleteObj) {
			
		} else if (e.getSource()==menuBBox) {
			NetworkBBox bbox=sumo.network.bbox;
			JOptionPane.showMessageDialog(f,
					"Current Bounding Box:\n" +
					bbox.getString(),
				    "Bounding Box",
				    JOptionPane.INFORMATION_MESSAGE);
			
		}
	}
    
    //--------------------------------------------------------------------------
    public void mouseDragged(MouseEvent e) {
		if (pScreen!=null) {
			JViewport viewPort = (JViewport) SwingUtilities.getAncestorOfClass(JViewport.class, this);
			
			if (viewPort!=null) {
		        // The press point stays fixed in canvas coordinates while the canvas scrolls under
		        // the pointer, so the content follows the mouse.
		        int deltaX = pScreen.x-e.getX();
		        int deltaY = pScreen.y-e.getY();
		        
		        Rectangle view = viewPort.getViewRect();
		        view.x += deltaX;
		        view.y += deltaY;

		        scrollRectToVisible(view);

			}
        };
		
    }
      
	//--------------------------------------------------------------------------
    public void mouseMoved(MouseEvent e) {
    	// Only active while measuring: moves the second end to the pointer and refreshes its UTM
    	// position.
    	if (distance) {
    		p2.setLocation(e.getX(), e.getY());
    		screen2sumo(p2, p2_sumo);
    		sumo.network.sumo2utm(p2_sumo, p2_utm);
    		repaint();
    	}
    }


}
//------------------------------------------------------------------------------
