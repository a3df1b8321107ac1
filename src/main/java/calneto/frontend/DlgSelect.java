/*
 * Modal chooser that shows a list of objects in a combo box and hands back the item the user
 * confirms. When the first object is an Edge, a PanelDirection below the box shows the selected
 * edge's azimuth. It also shows a navigation instruction from `lastEdge` to that edge, and the
 * panel is refreshed on every item change. After the dialog is hidden, `getObject` gives the
 * chosen item, or null when the user cancelled or closed the window.
 */
package calneto.frontend;

import calneto.backend.Edge;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

public class DlgSelect extends JDialog implements WindowListener, ActionListener, ItemListener
{
	private Window owner; // Window / Dialog / Frame
	/**
	 * This field holds the result: the selected item after Ok, and null after Cancel, after the
	 * close button, or before any choice is made.
	 */
	private Object obj = null;
	
	private JComboBox list;
	private JPanel pList;
	private PanelDirection pDirection;
	private JButton bOk, bCancel;
	
	/**
	 * This is the edge the instruction is computed from; with null the instruction is empty.
	 */
	private Edge lastEdge;
	
	public DlgSelect(Window owner, String title, Edge lastEdge, ArrayList listobjs) {
        // constructor of superclass
		super(owner, title, Dialog.ModalityType.APPLICATION_MODAL);
		this.owner = owner;
		this.lastEdge = lastEdge;
			    				    
        // preparing the content pane
        JPanel panel = (JPanel)this.getContentPane();						
	    panel.setLayout(new BorderLayout());
	    panel.setBorder(new EmptyBorder(5, 10, 5, 10)); // top,left,bottom,right	     
	     		  
	    Border b = new TitledBorder(title);
	    pList = new JPanel();
	    pList.setLayout(new BorderLayout());
	    pList.setBorder(b);
	    list = new JComboBox(listobjs.toArray());
	    list.addItemListener(this);
	    pList.add(list, BorderLayout.CENTER);
    	panel.add(pList, BorderLayout.CENTER);
    	      
    	JPanel pButtons = new JPanel();
    	add(pButtons, BorderLayout.SOUTH);
    	
    	bOk = new JButton("Ok");
    	bOk.addActionListener(this);
    	bCancel = new JButton("Cancel");
    	bCancel.addActionListener(this);
    	pButtons.setLayout(new FlowLayout());
    	pButtons.add(bOk); pButtons.add(bCancel);

    	
    	// The direction panel exists only when the list is non-empty and starts with an Edge.
    	// Otherwise `pDirection` stays null, so `getNavigationInstr` must only be called in the
    	// Edge case.
    	if(listobjs.size()>0) {
    		list.setSelectedIndex(0);
    		// This local variable shadows the `obj` field, so the field keeps its null result
    		// here.
    		Object obj = listobjs.get(0);
    		if(obj instanceof Edge) {
    			pDirection = new PanelDirection();
    			pList.add(pDirection, BorderLayout.SOUTH);
    			// The first edge's bearing is shown right away, without waiting for an item event.
    			updateBearing();
    		}
    	}
    	
    	
    	addWindowListener(this);

        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE); // Important close option
        setResizable(false);
        pack();
        setLocationRelativeTo(owner);
	}
	
	public Object getObject() {
		return obj;
	}
	
	@Override
	public void windowClosing(WindowEvent e) { // close option pulsed
		// Closing the window clears the choice, just as Cancel does.
		obj = null;
        setVisible(false); // hide the component
    }
 
    public void windowOpened(WindowEvent e) {}
    public void windowClosed(WindowEvent e) {}
    public void windowIconified(WindowEvent e) {}
    public void windowDeiconified(WindowEvent e) {}
    public void windowActivated(WindowEvent e) {}
    public void windowDeactivated(WindowEvent e) {}		


	public void actionPerformed(ActionEvent e) {
		
		// Only Ok stores a choice; Cancel clears it.
		obj = (e.getSource()==bOk) ? list.getSelectedItem() : null;
		
        setVisible(false); // hide the component
	}


	public void itemStateChanged(ItemEvent e) {
		
		if(e.getSource()==list) {
			// Non-Edge selections leave the direction panel unchanged, because `updateBearing`
			// acts only on Edge items.
			updateBearing();
		}		
	}
	
	private void updateBearing()
	{
		Object obj = list.getSelectedItem();
		if(obj instanceof Edge) {
			Edge edge = (Edge)obj;	
			updateAzimuthSelectedEdge(edge);
		}		
	}
	
	private void updateAzimuthSelectedEdge(Edge edge) 
	{
		// The azimuth comes from the selected edge itself. The instruction is asked of `lastEdge`
		// about the new edge, or left empty when there is no previous edge.
		String navInstr = "";
		double azimuth1 = edge.getAzimuth();
				
		if(lastEdge == null) {
			navInstr = "";
		}
		else {
			navInstr = lastEdge.getNavInstructions(edge);
		}
		
		pDirection.setAzimuth(azimuth1, navInstr); 
	}
	
	/**
	 * This works only when the direction panel was created, which requires the list to start with
	 * an Edge.
	 */
	public String getNavigationInstr() {
		String s = pDirection.getNavigationInstr();
		return s;
	}
	
	
}
