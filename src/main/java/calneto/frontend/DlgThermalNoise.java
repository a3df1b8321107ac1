package calneto.frontend;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.DecimalFormat;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import util.Conv;
import util.Util;
import util.gui.MyTextAreaScrollable;

import wireless.Units_Frequency;

/**
 * Computes the 50-ohm resistor noise voltage for a bandwidth and temperature. Shows it in decibels
 * and as omnetpp.ini lines.
 */
public class DlgThermalNoise extends JDialog implements ActionListener
{
	/**
	 * Boltzmann constant in J/K.
	 */
	protected static final double K_BOLTZMANN = 1.38064852 * Math.pow(10, -23);
	private static final DecimalFormat f4dec = new DecimalFormat("#,##0.0000");
	
	private static final String[] TEMP_UNITS = {
		"Celsius (Cº)", "Fahrenheit", "Kelvin"
	};
	
	MyFrame f;
	
	private JLabel lblFrequency, lblTemperature, lblThermalNoise;
	private JTextField txtFrequency, txtTemperature, txtThermalNoise;
	private JComboBox cbFrequencyUnits, cbTempUnits;
	private MyTextAreaScrollable txtOmnetpp;
	private JButton pbCalculate, pbClose;

	private double frequency, frequency_mkz, temp, temp_kelvin;
	private Units_Frequency f_units;
	
	
	public DlgThermalNoise(MyFrame f, double frequency, Units_Frequency f_units) {
		super(f, "Thermal noise", true);
		this.f = f;
		
		lblFrequency = new JLabel("Frequency:");
		txtFrequency = new JTextField(""+frequency,10); 
		txtFrequency.setToolTipText("Frequency band of the carrier in MHz (e.g. 2.4 GHz is 2400 MHz)");
		cbFrequencyUnits = new JComboBox();
		Units_Frequency.fill(cbFrequencyUnits);
		// The frequency and its unit are the caller's.
		cbFrequencyUnits.setSelectedItem(f_units);

		lblTemperature = new JLabel("Temperature:");
		txtTemperature = new JTextField("20",10); 
		txtTemperature.setToolTipText("Temperature");
		cbTempUnits = new JComboBox(TEMP_UNITS);
		cbTempUnits.setSelectedIndex(0);

		lblThermalNoise = new JLabel("Thermal Noise (dBm):");
		txtThermalNoise = new JTextField("", 10); 
		txtThermalNoise.setToolTipText("Thermal Noise");
		txtThermalNoise.setEditable(false);
                        
		JPanel pOeste = new JPanel(); pOeste.setLayout(new GridLayout(3,1));
		pOeste.add(lblFrequency);
		pOeste.add(lblTemperature);
		pOeste.add(lblThermalNoise);

		JPanel pCentro = new JPanel(); pCentro.setLayout(new GridLayout(3,1));
		pCentro.add(txtFrequency);
		pCentro.add(txtTemperature);
		pCentro.add(txtThermalNoise);
		
		JPanel pEste = new JPanel(); pEste.setLayout(new GridLayout(3,1));
		pEste.add(cbFrequencyUnits);
		pEste.add(cbTempUnits);
		pEste.add(new JLabel("  dBv"));
		
		JPanel pCentro1 = new JPanel(); pCentro1.setLayout(new BorderLayout());
		pCentro1.add(pOeste,BorderLayout.WEST);
		pCentro1.add(pCentro,BorderLayout.CENTER);
		pCentro1.add(pEste,BorderLayout.EAST);
		
		txtOmnetpp = new MyTextAreaScrollable();
		txtOmnetpp.setEditable(false);
		
		JPanel pCentroTotal = new JPanel(); 
		pCentroTotal.setLayout(new GridLayout(2,1)); 
		pCentroTotal.add(pCentro1); 
		pCentroTotal.add(txtOmnetpp);
		
		JPanel pSur = new JPanel();
		pbCalculate = new JButton("Calculate", MyFrame.iconCalculator);
		pbCalculate.addActionListener(this);
		pbClose = new JButton("Close", MyFrame.iconDoor);
		pbClose.addActionListener(this);
		pSur.setLayout(new FlowLayout());
		pSur.add(pbCalculate);
		pSur.add(pbClose);

		setLayout(new BorderLayout());			
		add(pCentroTotal,BorderLayout.CENTER);
		add(pSur,BorderLayout.SOUTH);
        
		// Run once so the result field and ini text are filled when the dialog first shows.
		calculate();
		
		
        addWindowListener( // for allowing close option
        		new WindowAdapter(){
        			public void windowClosing(WindowEvent e){ 
        				setVisible(false); // hide the component
			            }
        		}
        		);
        

        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE); // Important close option
        setSize(400,250);
        setLocationRelativeTo(f);
	}

	
		
	public void actionPerformed(ActionEvent e) {
		
		if(e.getSource()==pbCalculate) {
			calculate();
		}
		else if(e.getSource()==pbClose) {
			// Close disposes the dialog, whereas the window's close box only hides it.
			dispose();
		}	
	}


	/**
	 * Compute the thermal noise (Nt) in a given channel bandwidth (bw) at a given temperature    
	 * @param b Bandwidth is the width of the channel in Hz 
	 * @param t T is the absolute temperature (in kelvin)
	 * @return noise power k*B*T (W)
	 */
	public static double thermalNoise1(double b, double t) {		
		double noise = K_BOLTZMANN * b * t;
		return noise;
	}

	/**
	 * V2re = 4 ktRe B   (V)
	 * @param b Bandwidth is the width of the channel in Hz 
	 * @param t T is the absolute temperature (in kelvin)
	 * @return RMS noise voltage (V)
	 */
	public static double thermalNoise2(double b, double t) {		
		// RMS noise = sqrt(4 k T R B). Example: B = 1 Hz at 293.15 K gives sqrt(8.09e-19), about
		// 9.0e-10 V.
		double res_ohm = 50; // Standard impedance is 50 Ohms

		//Thermal noise for a resistor: V2re = 4 ktRe B      
		//Square root of that gives you the RMS voltage noise
		double noise = Math.sqrt( 4*K_BOLTZMANN * b * t * res_ohm );  // V
		
		return noise;
	}

		
	private void calculate() {
		double bandwidth = Util.parseDouble( txtFrequency.getText() );
		temp = Util.parseDouble( txtTemperature.getText() );
		
		
		Units_Frequency b_units = (Units_Frequency)cbFrequencyUnits.getSelectedItem();
		double bandwidth_hz = bandwidth / b_units.getConv2Hz(); // Hz
					
		// Indices follow the TEMP_UNITS order. Reordering that array changes which conversion is
		// applied.
		switch(cbTempUnits.getSelectedIndex()) 
		{
			case 0: temp_kelvin = Conv.celsius_to_kelvin(temp); break; 
			case 1: temp_kelvin = Conv.fahrenheit_to_kelvin(temp); break; 
			case 2: temp_kelvin = temp; break; 
		}

		double noise;
		noise = thermalNoise2(bandwidth_hz, temp_kelvin);
		
		// Uses 20*log10 because noise is a voltage amplitude, referenced to 1 V. 9.0e-10 V gives
		// about -180.9, and 1e7 Hz at the same temperature gives about -110.9. Zero bandwidth or 0
		// K gives -Infinity, and a negative product under the root gives NaN.
		double noise_db = 20*Math.log10(noise);		
		txtThermalNoise.setText(f4dec.format(noise_db));
		
		// The ini line takes the noise power k*B*T in dBm, not the voltage level.
		updateParameters(10*Math.log10(thermalNoise1(bandwidth_hz, temp_kelvin)*1000));
	}
	
	private void updateParameters(double noise_db) {
		String omnetpp = "# Thermal Noise\n";
		omnetpp += "*.**.nic.phy80211p.useThermalNoise = false\n";
		// f4dec uses the default locale's separators and grouping. The text passes through
		// Util.doubleWithDotPoint before it goes into the ini line.
		omnetpp += "*.**.nic.phy80211p.thermalNoise = "+Util.doubleWithDotPoint(f4dec.format(noise_db))+" dBm\n";

		omnetpp += "\n";
		txtOmnetpp.setText(omnetpp);
	}

}
