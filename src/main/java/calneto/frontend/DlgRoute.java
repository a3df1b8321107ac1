/*
 * Modal dialog that edits one Route through a Panel_Route and tells the caller how it was closed.
 * The constructor fills the panel from the route before sizing the window. Ok writes the panel
 * back into the route, warns when `route.isUnconnected` reports an edge, and hides the dialog.
 * Cancel and the window close button hide it with `canceled` set to true. After `setVisible`
 * returns, the caller reads `isCanceled`, `vehiclesModified` and `flowsModified`.
 */
package calneto.frontend;

import calneto.backend.Edge;
import calneto.backend.Route;
import calneto.backend.SUMO;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class DlgRoute extends JDialog implements ActionListener, WindowListener
{
	private MyFrame f;
	private SUMO sumo;
	
	private Route route;
	
	private Panel_Route pRoute;
	
	private JButton bOk, bCancel;
		
	/**
	 * Every way of closing sets this flag: Ok sets it to false, while Cancel and the close button
	 * set it to true.
	 */
	private boolean canceled = false;
		
	
	
	public DlgRoute(MyFrame f, SUMO sumo, String title, Route route) {
		// The true flag makes the dialog modal, so `setVisible(true)` blocks the caller until a
		// handler below hides the dialog.
		super(f, title, true);
		this.f = f;
		this.sumo = sumo;
		this.route = route;
		
		JPanel panel = (JPanel)this.getContentPane();
    	panel.setLayout(new BorderLayout());
    	panel.setBorder(new EmptyBorder(5, 10, 5, 10)); // top,left,bottom,right

    	pRoute = new Panel_Route(f, this, sumo, route);    	
    	add(pRoute, BorderLayout.CENTER);

    	JPanel pButtons = new JPanel();
    	add(pButtons, BorderLayout.SOUTH);
    	
    	bOk = new JButton("Ok");
    	bOk.addActionListener(this);
    	bCancel = new JButton("Cancel");
    	bCancel.addActionListener(this);
    	pButtons.setLayout(new FlowLayout());
    	pButtons.add(bOk); pButtons.add(bCancel);


    	// The fields are filled before `pack`, so the window is sized for the loaded route.
    	object2components(); 
    	
    	addWindowListener(this);

        // The close button then only reaches `windowClosing`, which hides the dialog rather than
        // disposing it, so its state can still be read.
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE); // Important close option
        setResizable(true);
        pack();
        setLocationRelativeTo(f); // centre on the parent frame
}
		

	public boolean isCanceled() {
		return canceled;
	}	
	
	/**
	 * Both flags are kept by Panel_Route; this dialog only passes them on.
	 */
	public boolean vehiclesModified() {
		return pRoute.vehiclesMod;
	}	
	public boolean flowsModified() {
		return pRoute.flowsMod;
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
		
		if(e.getSource()==bOk) {
			
			// The route is updated before the check, so `isUnconnected` tests the edited edges.
			components2object();

			Edge edge = route.isUnconnected();
			if( edge!=null ) {
				JOptionPane.showMessageDialog(this, "This route is unconnected after the edge: "+edge+
						"\nRoutes have to be connected, but you can use it with the --ignore-route-errors option.", "Route is broken", JOptionPane.ERROR_MESSAGE);
			}
			
	        // An unconnected route is still accepted: the message is only a warning.
	        canceled = false;
	        setVisible(false); // hide the component
		}
		else if(e.getSource()==bCancel) {
	        canceled = true;
	        setVisible(false); // hide the component
		}
	}
      
	public void object2components() {
		pRoute.object2components();
	}
	public void components2object() {
		pRoute.components2object();
	}
	
	
}
