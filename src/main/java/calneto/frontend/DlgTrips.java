/*
 * Modal dialog that filters a list of routes with Panel_TripsFilter and shows the routes that
 * pass. It also lists the edges of the clicked route and appends the selected routes to
 * `sumo.trafficDemand.routes.list`. `routesList` mirrors the rows of `pRoutes`, so row i is
 * `routesList.get(i)`; `updateRoutes` rebuilds both together whenever the filter's apply button
 * reaches `actionPerformed`. Each selection change recomputes the playground size of the selected
 * routes. That size is the OMNeT++ extent of their bounding box, shown in `txtPlayground`.
 * `canceled` tells the caller whether the dialog ended through Add or through Cancel/close.
 */
package calneto.frontend;

import calneto.backend.Edge;
import calneto.backend.Route;
import calneto.backend.SUMO;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class DlgTrips extends JDialog implements ActionListener, WindowListener, Panel_GenericList.MyListener {
	private MyFrame f;
	private SUMO sumo;

	/**
	 * `routes` is the full input; `routesList` keeps only the routes that passed the filter, in
	 * row order of `pRoutes`.
	 */
	ArrayList<Route> routes, routesList;

	private Panel_TripsFilter pFilter;
	private Panel_GenericList pRoutes, pEdges;
	private JLabel lblPlayground;
	private JTextField txtPlayground;
	private JButton pbAddRoutes, pbCancel;

	/**
	 * This is public so the caller can read it after the modal `setVisible` returns: false after
	 * Add, true after Cancel or the close button.
	 */
	public boolean canceled = false;


	public DlgTrips(MyFrame f, SUMO sumo, String title, ArrayList<Route> routes) {
		super(f, title, true);
		this.f = f;
		this.sumo = sumo;
		this.routes = routes;
		routesList = new ArrayList<>();

		JPanel panel = (JPanel)this.getContentPane();

		pFilter = new Panel_TripsFilter(f, sumo, this, f.pTrafficDemands.pTrips.pFilter);

		JPanel pCentro = new JPanel();
		JPanel pCentroCentro = new JPanel();

		pRoutes = new Panel_GenericList(f, " Routes ", sumo, false, false, false, false, false);
		pEdges = new Panel_GenericList(f, " Edges ", sumo, false, false, false, false, false);

		pCentroCentro.setLayout(new GridLayout(1, 2));
		pCentroCentro.add(pRoutes);
		pCentroCentro.add(pEdges);

		JPanel pCentroSur = new JPanel();
		lblPlayground = new JLabel("Playground size:");
		txtPlayground = new JTextField("", 50); txtPlayground.setEditable(false);
		pCentroSur.setLayout(new BorderLayout());
		pCentroSur.add(lblPlayground,BorderLayout.WEST);
		pCentroSur.add(txtPlayground,BorderLayout.CENTER);
		
		pCentro.setLayout(new BorderLayout());
		pCentro.add(pCentroCentro, BorderLayout.CENTER);
		pCentro.add(pCentroSur, BorderLayout.SOUTH);

		JPanel pButtons = new JPanel();
		pbAddRoutes = new JButton("Add selected route(s)", MyFrame.iconOkAll); pbAddRoutes.setToolTipText("Append the selected routes to the routes tab");
		pbAddRoutes.addActionListener(this);
		pbCancel = new JButton("Cancel"); pbCancel.addActionListener(this);
		pButtons.setLayout(new FlowLayout());
		pButtons.add(pbAddRoutes); pButtons.add(pbCancel);

		panel.setLayout(new BorderLayout());
		panel.add(pFilter, BorderLayout.NORTH);
		panel.add(pCentro, BorderLayout.CENTER);
		panel.add(pButtons, BorderLayout.SOUTH);


		// The list is filled first, then switched to multiple mode with every row selected. The
		// listener is attached only after that, so the initial size is computed once, for all
		// passing routes.
		updateRoutes();
		pRoutes.list.setMultipleMode(true);
		pRoutes.selectAll();
		pRoutes.addListener(this);
		computePlaygroundSize(false);
		
		addWindowListener(this);

		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE); // Important close option
		setResizable(true);
		setSize(600,400);
		setLocationRelativeTo(f); // centre on the parent frame

	}
	
	
	private int updateRoutes() {
		// Each route is checked against the network bounding box widened by the filter's margin.
		Rectangle2D.Double bbox_rect = sumo.network.buildBBOX_margin(sumo, pFilter.getMargin());
		
		// The widget and `routesList` are cleared together to keep row indices aligned.
		pRoutes.list.removeAll();
		routesList.clear();
		boolean ok;
		for(Route route: routes) {
			ok = pFilter.checkRoute(route, bbox_rect);
			if(ok) {
				pRoutes.addItem(route.toString());
				routesList.add(route);
			}
		}
		
		int nRoutes = pRoutes.list.getItemCount();
		
		// The first row is selected so its edges are shown at once. With no routes, index -1 just
		// empties the edge list.
		if(nRoutes>0) {
			pRoutes.list.select(0);
			updateEdges(0);
		}
		else updateEdges(-1);
		
		pRoutes.setTitle(" Routes ("+nRoutes+") ");
		return nRoutes;
	}
	
	private int updateEdges() {
		int index = pRoutes.list.getSelectedIndex();
		return updateEdges(index);
	}
	/**
	 * The index must be a row of `routesList`; any negative value only clears the edge list.
	 */
	private int updateEdges(int index) {

		pEdges.list.removeAll();
		if(index>=0) {
			Route route = routesList.get(index);
			for(Edge edge: route.edges) {
				pEdges.addItem(edge.toString());
			}
		}
		
		int nEdges = pEdges.list.getItemCount();
		pEdges.setTitle(" Edges ("+nEdges+") ");
		return nEdges;
	}

	
	public void windowClosing(WindowEvent e) { // close option pulsed
		canceled = true;
		setVisible(false); // hide the component
	}  

	public void windowActivated(WindowEvent e) {}   
	public void windowClosed(WindowEvent e) {}   
	public void windowDeactivated(WindowEvent e) {}
	public void windowIconified(WindowEvent e) {}
	public void windowDeiconified(WindowEvent e) {}
	public void windowOpened(WindowEvent e) {}


	public void actionPerformed(ActionEvent e) {
		Route route = null;
		
		if(e.getSource()==pFilter.pbFilterApply) {
			updateRoutes();
		}
				
		else if(e.getSource()==pbAddRoutes) {
			int nOk=0;			
			// `n` counts every input route, not only the filtered ones, so the message reports
			// added routes out of all input routes.
			int n=routes.size();
			
			for(int i=0; i<n; i++) {
				if(pRoutes.list.isIndexSelected(i)) {
					route = routesList.get(i);
					// The same Route object is appended, and no check against routes already in
					// the demand is made here.
					sumo.trafficDemand.routes.list.add(route);
					nOk++;
				}
			}
			
			if(nOk>0) {
				// Here `true` sizes the playground over every listed route, not only the selected
				// ones.
				String playground = computePlaygroundSize(true);
				JOptionPane.showMessageDialog(this, "Route(s) added succesfully! ("+ nOk+"/"+n+") "+
						"\n\nThe playground size of the scenario should greater or equal than:\n" + playground +
						"\n\nNow you can create vehicles automatically.",  "Trips", 
										JOptionPane.INFORMATION_MESSAGE);
			}
			// The dialog closes with `canceled` false even when nothing was selected; with `nOk` 0
			// no message is shown.
			canceled = false;
			setVisible(false);
		}
		else if(e.getSource()==pbCancel) {
			canceled = true;
			setVisible(false); // hide the component
		}
		
	}
	
	
	
	/**
	 * Computes the playground size in meters of the listed routes (all, or only the selected ones)
	 * and returns it as omnetpp.ini configuration parameters:
	 *   *.playgroundSizeX=...m
	 *   *.playgroundSizeY=...m
	 *   *.playgroundSizeZ=0m
	 */
	public String computePlaygroundSize(boolean all) 
	{
		Rectangle2D.Double bbox_sumo = sumo.network.location.getRectangle_bbox_conv();
		// The rectangle's fields are overwritten with sentinels: a huge origin and a huge negative
		// size. Each `route.getRectangle` call then updates `bbox_sumo` in place. With no route
		// counted, these sentinel corners are converted as they are.
		bbox_sumo.x = 9.999999E06;
		bbox_sumo.y = 9.999999E06;
		bbox_sumo.width = -9.999999E06;
		bbox_sumo.height = -9.999999E06;
		
		int n = routesList.size();
		Route route;		
		for(int i=0; i<n; i++) {
			if(all || pRoutes.list.isIndexSelected(i)) {	
				route = routesList.get(i);
				route.getRectangle(bbox_sumo); // bbox_sumo is updated
			}
		}
				
		// The two opposite corners are converted separately. `abs` keeps the size positive
		// whatever axis direction `sumo2omnet` uses; for example, OMNeT corners (10,500) and
		// (210,100) give width 200 and height 400.
		Point2D.Double p1SUMO = new Point2D.Double(bbox_sumo.x, bbox_sumo.y);
		Point2D.Double p2SUMO = new Point2D.Double(bbox_sumo.x + bbox_sumo.width, bbox_sumo.y + bbox_sumo.height);
		Point2D.Double p1OMNET = new Point2D.Double(0,0);
		Point2D.Double p2OMNET = new Point2D.Double(0, 0);
		
		sumo.network.sumo2omnet(p1SUMO, p1OMNET);
		sumo.network.sumo2omnet(p2SUMO, p2OMNET);
		double width = Math.abs(p2OMNET.x - p1OMNET.x);
		double height = Math.abs(p2OMNET.y - p1OMNET.y);
		 
		String playground = "" 
	    		+ "*.playgroundSizeX=" + String.format("%.2f", width) +"m\n"
	    		+ "*.playgroundSizeY=" + String.format("%.2f", height) +"m\n"
	    		+ "*.playgroundSizeZ=0m";
		
		// Each call also refreshes the displayed size, so every selection change updates it.
		txtPlayground.setText("X: "+String.format("%.2f", width) +" Y: "+ String.format("%.2f", height));
		return playground;
	}

	
	
	
	/**
	 * Only selection matters to this dialog, so add, remove and edit events from the list are
	 * ignored.
	 */
	public void addItem(Panel_GenericList.MyEvent e) {}


	public void removeItem(Panel_GenericList.MyEvent e, int index) {}


	public void editItem(Panel_GenericList.MyEvent e, int index) {}


	/**
	 * The size is computed over the selected routes before the edges of the clicked row are shown.
	 * A negative index leaves the edge list as it was.
	 */
	public void selectItem(Panel_GenericList.MyEvent e, int index) {
		computePlaygroundSize(false);
		if(index>=0) {
			updateEdges(index);
		}
	}


	/**
	 * Returning false for both `load` and `save` means this list offers no loading or saving.
	 */
	public boolean load(Panel_GenericList.MyEvent e) {
		return false;
	}


	public boolean save(Panel_GenericList.MyEvent e) {
		return false;
	}
	
}
