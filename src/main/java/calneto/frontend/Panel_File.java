/*
 * Shows one labelled path row: an optional icon and label on the left, a text field in the center
 * and, when requested, a select button, an edit button and a caller-supplied extra button on the
 * right. The value is trimmed on read, and its format is checked with Util.checkFilename after
 * each key release and each setFilename; both of those also notify the one registered listener.
 * The select button opens a chooser rooted at the process working directory and stores the result
 * relative to it, or as an absolute path when isAbsolute is set. The edit button opens the current
 * file in a modal text editor.
 */
package calneto.frontend;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.io.IOException;
import java.util.EventObject;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

import util.DlgTextEditor;
import util.Util;

//////////////////
//Panel_File.java-
// JPanel         -----------------------------------------------
// | JLabel:icon, Jlabel:text  JTextField  JButton:... ...     |-
// ---------------------------------------------------------------
//
//A label icon and file text field
//
//-Buttons: select file, edit, other (from the constructor)
//-Checks the filename format
//-Manages a listener to report changes

public class Panel_File extends JPanel implements KeyListener, ActionListener {
	//Listener
	private Listener oListener = null;
	/**
	 * Only one listener is held; a new call replaces the previous one, and null removes it.
	 */
	public  void addListener(Listener oListener) {
		this.oListener = oListener;
	}

	/**
	 * Report changes
	 */
	public class Event extends EventObject {
		/**
		 * The event source is the panel that changed, so a shared listener can tell fields apart.
		 */
		public Event(Panel_File o) { super(o); }
	}
	public interface Listener {
		void changed(Event event);
	}

	
	private MyFrame f;
	
	private String label;
	/**
	 * When true, the chooser selects only directories, no edit button is created and the format
	 * check is passed false.
	 */
	private boolean isDirectory;
	/**
	 * When true, a chooser selection is converted to an absolute path before it is stored; typed
	 * text is never converted.
	 */
	private boolean isAbsolute;
	
	//File
	private JLabel      lblIcon;
	private JLabel      lblFile;
	private JTextField  txtFile;
	private JButton     pbSelect;
	private JButton     pbEdit;


	/**
	 * Constructor
	 */
	public Panel_File(MyFrame f, String label, String tooltip, String value, int length, boolean select, boolean edit, JButton extraButton, boolean isDirectory, boolean isAbsolute) {
		// Delegates with a null icon, so no icon label is created.
		this(f, label, tooltip , value, length, select, edit, extraButton, isDirectory, isAbsolute, null);
	}

	
	/**
	 * Constructor with icon
	 */
	public Panel_File(MyFrame f, String label, String tooltip, String value, int length, boolean select, boolean edit, JButton extraButton, boolean isDirectory, boolean isAbsolute, ImageIcon icon) {
		this.f = f;
		this.label       = label;
		this.isDirectory = isDirectory;
		this.isAbsolute  = isAbsolute;
		setBorder(new EmptyBorder(0, 0, 0, 0));

		JPanel pWest = new JPanel();
		pWest.setLayout(new FlowLayout(FlowLayout.LEFT));
		
		if (icon != null) {
			lblIcon = new JLabel("");
			lblIcon.setIcon(icon);
			pWest.add(lblIcon);
		}
		
		lblFile  = new JLabel(label + ":");
		pWest.add(lblFile);
		txtFile  = new JTextField(value, length);
		if (tooltip == null) {
			// A null tooltip falls back to the label text.
			tooltip = label;
		}
		txtFile.setToolTipText(tooltip);
		txtFile.addKeyListener(this);
		
		setLayout(new BorderLayout(0, 0));
		add(pWest,  BorderLayout.WEST);
		add(txtFile, BorderLayout.CENTER);

		// The extra button is added only inside this block, so it is not shown when both select
		// and edit are false.
		if (select || edit) {
			JPanel pButtons = new JPanel();
			pButtons.setLayout(new FlowLayout(FlowLayout.RIGHT));
			add(pButtons, BorderLayout.EAST);
			
			if (select) {
				pbSelect = new JButton("..."); pbSelect.setToolTipText("Select file"); pbSelect.addActionListener(this); pButtons.add(pbSelect);  pbSelect.setPreferredSize(new Dimension(20,20));
				pbSelect.setMargin(new Insets(0,0,0,0));
			}
			if (edit && !isDirectory) {
				pbEdit = new JButton(MyFrame.iconEdit); pbEdit.setToolTipText("Edit file"); pbEdit.addActionListener(this); pButtons.add(pbEdit); pbEdit.setPreferredSize(new Dimension(20,20));
				pbEdit.setMargin(new Insets(0,0,0,0));
			}
			if (extraButton != null) {
				pButtons.add(extraButton);  extraButton.setPreferredSize(new Dimension(20,20)); extraButton.setMargin(new Insets(0,0,0,0));
			}
		}
		
		setPanelHeight();
		// Checks the initial value right away, so the field shows its format state before any key
		// is typed.
		Util.checkFilename(txtFile, !isDirectory);
	}


	/**
	 * setPanelHeight
	 */
	private void setPanelHeight() {
		Font font = this.getFont();
		FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(font);
		// The height is two text lines of the panel's font, e.g. 32 px for a 16 px line height.
		int h = fm.getHeight()*2;  //also using "this" (no size needed)
		setMinimumSize (new Dimension(150, h));
		setPreferredSize(new Dimension(800, h));
	}

	/**
	 * keyTyped
	 */
    public void keyTyped(KeyEvent e) {
    }

    /**
     * keyPressed
     */
    public void keyPressed(KeyEvent e) {
    }
    
    /**
     * keyReleased
     */
    public void keyReleased(KeyEvent e) {
    	if (e.getSource() == txtFile) {
    		// Runs on every key release in the field, including keys that leave the text
    		// unchanged, so the listener is notified then too.
    		Util.checkFilename(txtFile, !isDirectory);   //return code ignored here
            if (oListener != null) {  //inform that the value has changed
            	oListener.changed(this.new Event(this));
            }
    	}
    }
	
	
	/**
	 * Action listener
	 */
	public void actionPerformed(ActionEvent e) {
		String filename;  //relative to the working path
		
		if (e.getSource() == pbSelect) {
			// The chooser starts in the process working directory, and selectFile computes the
			// relative path against that same directory.
			File workingpath = getCurrentPath();  //working path == current path
			filename = selectFile(f, workingpath, label, isDirectory);
			if (filename != null) {
				if (isAbsolute) {
					filename = Util.getAbsoluteFilename(filename);
				}
				setFilename(filename);
			}
			
		} else if (e.getSource() == pbEdit) {
			//source path is the current path
			filename = getFilename();
			// Passes a null working path; whether the file was modified is not used here.
			editFile(f, null, filename);
		}
	}

	/**
	 * getCurrentPath (static)
	 */
	static public File getCurrentPath()  {  //working path == current path
		// Falls back to "." if user.dir is not set.
		File path = new File(System.getProperty("user.dir", "."));
		return path;
	}
	
	
	/**
	 * Set the filename to the field txtFile
	 * Does nothing if the filename is null or unchanged; the format is checked after setting it
	 */
	public void setFilename(String filename) {
		if (filename == null) return;  //assertion

		String currentValue = txtFile.getText().trim();
		// The argument, as given, is compared with the trimmed field text; an equal value returns
		// early with no format check and no listener call.
		if (filename.equals(currentValue)) return;

		txtFile.setText(filename.trim());
		Util.checkFilename(txtFile, !isDirectory);
       	if (oListener != null) {  //inform that the value has changed
       		oListener.changed(this.new Event(this));
       	}
	}

	/**
	 * getFilename
	 */
	public String getFilename() {
		String filename = txtFile.getText().trim();
		return filename;
	}
	
	/**
	 * getAbsoluteFilename
	 */
	public String getAbsoluteFilename() {
		String filename = txtFile.getText().trim();
		String path     = Util.getAbsoluteFilename(filename);
		return path;
	}
	

	/**
	 * selectFile
	 */
	static public String selectFile(MyFrame f, File workingpath, String label, boolean isDirectory) {
		String filename = null;
		//---
		JFileChooser fc = new JFileChooser();
		fc.setCurrentDirectory(workingpath);
		fc.setDialogTitle(label);
		if (isDirectory) {
			fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		}
		
		// Blocks until the dialog closes; cancelling or closing leaves filename null, which
		// callers treat as no selection.
		int res = fc.showOpenDialog(f);
		if (res == JFileChooser.APPROVE_OPTION) {
			File file = fc.getSelectedFile();  //file
			filename = file.getPath();  //full path+filename
			try {
				// If the relative path cannot be computed, the full path from the chooser is kept.
				filename  = Util.getRelativePath(workingpath, file);
			} catch (IOException e) {
				//keep the full path+filename
			}
		}

		return filename;
	}

	
	/**
	 * editFile (static)
	 */
	static public boolean editFile(Window     owner,   //owner window
			String     path,    //working path
			String     filename)   //target filename (path+file)
	{
		//Check the filename
		if (!Util.checkFilename(filename, true)) return false;

		//---
		boolean modal = true;
		// A filename that fails the check above returns false without opening the dialog; the
		// modal dialog blocks in setVisible until it is closed, so modified is read only after
		// editing ends.
		DlgTextEditor dlg = new DlgTextEditor(owner, path, filename, CalneTo.PATH_IMG, modal);
		dlg.setVisible(true);  //modal dialogue
		// Read before dispose releases the dialog's window.
		boolean modified = dlg.modified;
		dlg.dispose();

		return modified;
	}
	
}
