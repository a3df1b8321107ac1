/*
 * Tools tab that puts three unit converters in a row above a radio propagation model selector and
 * the path loss and communication range panels. The selector cbPropModel is handed to both of
 * those panels, which read its selected index. Every change of the selector calls their setModel
 * so they follow the chosen model.
 */
package calneto.frontend;

import calneto.backend.SUMO;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class Panel_Tools extends JPanel implements ItemListener{
    /**
     * Order matters: index 1 is taken as the two-ray model, as in Panel_Tools_CommRange.setModel.
     */
    public static final String[] MODELS_DESCR = {"Free-Space Path Loss (FSPL)", "Two-ray ground reflection"};

    Panel_Tools_ConvdBmWatt        pConvdBmWatt;
    Panel_Tools_ConvVelocity       pConvVelocity;
    Panel_Tools_ConvTemperature    pConvTemperature;
    JLabel                         lblPropModel;
    JComboBox                      cbPropModel;
    Panel_Tools_PathLoss           pPathLoss;
    Panel_Tools_CommRange          pCommRange;
    private MyFrame                f;
    private SUMO                   sumo;

    public Panel_Tools(MyFrame f, SUMO sumo){
        this.f    = f;
        this.sumo = sumo;

        JPanel pNorte = new JPanel();
        pConvdBmWatt      = new Panel_Tools_ConvdBmWatt();
        pConvVelocity     = new Panel_Tools_ConvVelocity();
        pConvTemperature  = new Panel_Tools_ConvTemperature();
        pNorte.setLayout(new GridLayout(1, 3));
        pNorte.add(pConvdBmWatt);
        pNorte.add(pConvVelocity);
        pNorte.add(pConvTemperature);
        
        JPanel pCentro = new JPanel();
        JPanel pCentroNorth = new JPanel();
        lblPropModel  = new JLabel("Radio propagation model:");
        cbPropModel   = new JComboBox(MODELS_DESCR);
        cbPropModel.addItemListener(this);
        pCentroNorth.setLayout(new FlowLayout());
        pCentroNorth.add(lblPropModel);
        pCentroNorth.add(cbPropModel);
        JPanel pCentroCentro = new JPanel();
        pPathLoss     = new Panel_Tools_PathLoss(cbPropModel);
        pCommRange    = new Panel_Tools_CommRange(f, sumo, cbPropModel);
        pCentroCentro.setLayout(new GridLayout(2, 1));
        pCentroCentro.add(pPathLoss);
        pCentroCentro.add(pCommRange);
        pCentro.setLayout(new BorderLayout());
        pCentro.add(pCentroNorth, BorderLayout.NORTH);
        pCentro.add(pCentroCentro, BorderLayout.CENTER);

        this.setLayout(new BorderLayout());
        this.add(pNorte, BorderLayout.NORTH);
        this.add(pCentro, BorderLayout.CENTER);
        
        // A combo box built from an array already has item 0 selected, so this raises no item
        // event; the explicit setModel calls put both panels in step at start.
        cbPropModel.setSelectedIndex(0);
        pPathLoss.setModel();
        pCommRange.setModel();
    }
    
    @Override
    public void itemStateChanged(ItemEvent e)
    {
        // Both the deselect and the select event of one change pass this check, so setModel runs
        // twice per change.
        if (e.getSource() == cbPropModel)
        {
            pPathLoss.setModel();
            pCommRange.setModel();
        }
    }
}
