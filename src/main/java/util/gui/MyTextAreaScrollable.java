package util.gui;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Encapsula un JTextArea dentro de un JScrollPane, para poder tener un campo para insertar
 * textos multilínea que sea scrollable (con barras de scroll).
 */
public class MyTextAreaScrollable extends JScrollPane {

    /**
     * All text operations go to this inner area; the scroll pane's own methods never touch the
     * text.
     */
    JTextArea jTextArea;

    
    /** Constructs a new TextArea. */
    public MyTextAreaScrollable () {
        jTextArea = new JTextArea();
        insertarScrollPane();
    }//MyTextAreaScrollable


    /**
     * Constructs a new TextArea with initial text.
     * @param sTextInicial String para inicializar el campo con un texto.
     */
    public MyTextAreaScrollable (String sTextInicial) {
        jTextArea = new JTextArea(sTextInicial);
        insertarScrollPane();
    }//MyTextAreaScrollable


    /** Constructor para inicializar el número de "rows" y "columns" visibles. */
    public MyTextAreaScrollable (int rows, int columns) {
        jTextArea = new JTextArea(rows, columns);
        insertarScrollPane();
    }//MyTextAreaScrollable



    /**
     * Encapsula el JTextArea en el JScrollPane para que se pueda desplazar por barras de Scroll.
     */
    private void insertarScrollPane () {
        // The area must already exist here, so every constructor creates it before calling this
        // method.
        this.setViewportView(jTextArea);
        setVerticalScrollBarPolicy(
            JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        setHorizontalScrollBarPolicy(
            JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        // With a null preferred size, Swing computes the size from the viewport content and the
        // layout.
        this.setPreferredSize(null);
    }//insertarScrollPane


    /** Reemplaza el texto por el "sText". Coloca el caret al "home" */
    public void setText(String sText) {
        jTextArea.setText(sText);
        // Moving the caret to the start keeps the view scrolled to the top after the text is
        // replaced.
        jTextArea.setCaretPosition(0);
    }//setText


    /** Devuelve el contenido del JTextArea */
    public String getText() {
        return jTextArea.getText();
    }//getText


    /** Coloca el caret en la posición indicada. */
    public void setCaretPosition(int position) {
        // The position must lie between 0 and the text length, or Swing throws
        // IllegalArgumentException.
        jTextArea.setCaretPosition(position);
    }//setCaretPosition


    /** Activa/desactiva la edición del texto. */
    public void setEditable(boolean editable) {
        jTextArea.setEditable(editable);
    }

}//class MyTextAreaScrollable
