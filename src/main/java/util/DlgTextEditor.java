package util;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import util.gui.MyTextAreaScrollable;

/**
 * Dialogo para ver y editar un fichero de texto. 'modified' queda a true si se ha grabado.
 */
@SuppressWarnings("serial")
public class DlgTextEditor extends JDialog implements ActionListener {

	public boolean modified = false;
	private File file;
	private MyTextAreaScrollable txtText;
	private JButton bSave, bClose;

	/**
	 * @param owner    owner window
	 * @param path     working path, for a relative filename
	 * @param filename file to edit
	 * @param imgPath  resource folder of the button icons
	 * @param modal    modal dialog
	 */
	public DlgTextEditor(Window owner, String path, String filename, String imgPath, boolean modal) {
		super(owner, filename, modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);

		file = new File(filename);
		if (!file.isAbsolute() && path != null)
			file = new File(path, filename);
		String text = Util.readTextFile(file);

		txtText = new MyTextAreaScrollable(text == null ? "" : text);
		txtText.setCaretPosition(0);

		bSave = new JButton("Save", Util.loadImage(imgPath, "Save.png"));
		bSave.addActionListener(this);
		bClose = new JButton("Close", Util.loadImage(imgPath, "Door.png"));
		bClose.addActionListener(this);
		JPanel pButtons = new JPanel(new FlowLayout());
		pButtons.add(bSave);
		pButtons.add(bClose);

		setLayout(new BorderLayout());
		add(txtText, BorderLayout.CENTER);
		add(pButtons, BorderLayout.SOUTH);
		setSize(new Dimension(700, 500));
		setLocationRelativeTo(owner);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == bSave) {
			if (Util.writeTextFile(file, txtText.getText()))
				modified = true;
			else
				JOptionPane.showMessageDialog(this, "Error writing to the file:\n" + file.getPath(), getTitle(), JOptionPane.ERROR_MESSAGE);
		} else if (e.getSource() == bClose) {
			setVisible(false);
		}
	}
}
