package calneto.frontend;

import calneto.backend.SUMO;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.EventObject;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableColumn;

import util.Util;
import util.gui.MyTable;

/**
 * Panel generic de table
 *
 */
public class Panel_GenericTable extends JPanel implements ActionListener, MyTable.Listener {
    protected MyFrame f;
    protected String title;
    protected SUMO sumo;
    
    private JPanel pTable;
    public MyTable table;    
    
    protected JButton bAdd, bRemove, bEdit, bLoad, bSave;
    
    /**
     * Implemented by users of the panel. Removal is split in two calls: removeItemBefore while the
     * row still exists, and removeItemAfter once it is gone. A listener must drop its own entry in
     * the first call, since the row index is not available afterwards.
     */
    interface MyListener extends EventListener {
        public void addItem(Panel_GenericTable.MyEvent event);
        public void removeItemBefore(Panel_GenericTable.MyEvent event, int index);        
        public void removeItemAfter(Panel_GenericTable.MyEvent event, int index);
        public void editItem(Panel_GenericTable.MyEvent event, int index);
        public void selectItem(Panel_GenericTable.MyEvent event, int index);
        public boolean load(Panel_GenericTable.MyEvent event);
        public boolean save(Panel_GenericTable.MyEvent event);
    }
    
    /**
     * Eventos
     */
    class MyEvent extends EventObject {
        /**
         * Stays 0 for events built with the one-argument constructor, such as add.
         */
        private int index;
        
        /**
         * Constructor
         * @param source   objeto que lanza el evento
         */
        public MyEvent(Object source) {
            super(source);
        }   
        
        /**
         * Constructor
         * @param source   objeto que lanza el evento
         * @param index    row de la table     
         */
        public MyEvent(Object source, int index) {
            super(source);
            this.index = index;
        }              
        
        /**
         * Obtener el índice de la row clickeada en la table
         * @return 
         */
        public int getIndex() {
            return(index);
        }
    }

    /**
     * Listeners are called in the order they were added.
     */
    private ArrayList<MyListener> listeners = new ArrayList<>(); // listeners a eventos    
    
    /**
     * Constructor
     * @param f              manejador de la interface gráfica
     * @param title          título del panel (si es vacía, no mostrarla)
     * @param sumo           estructura d datos original
     * @param cabeceras      nombres de columnas de la table
     * @param nonEditableCols columnas no editables
     */
    public Panel_GenericTable(MyFrame f, String title, SUMO sumo, String[] cabeceras, 
            int[] nonEditableCols) {
        // By default only Add, Remove and Edit are shown.
        this(f, title, sumo, cabeceras, nonEditableCols, true, true, true, false, false);
    }
    
    /**
     * Constructor
     * @param f      manejador de la interface gráfica
     * @param title  título del panel      
     * @param sumo   descripción de la red
     * @param cabeceras      nombres de columnas de la table
     * @param nonEditableCols columnas no editables
     * @param add    incluir botón "add"
     * @param remove incluir botón "remove"
     * @param edit   incluir botón "edit"
     * @param load   incluir botón "load"
     * @param save   incluir botón "save"
     */
    public Panel_GenericTable(MyFrame f, String title, SUMO sumo, String[] cabeceras, 
            int[] nonEditableCols, 
            boolean add, boolean remove, boolean edit, boolean load, boolean save) {
        // A button is created only when its flag is true. The others stay null, so actionPerformed
        // never matches them.
        super();
        
        this.f = f;
        this.title = title;
        this.sumo = sumo;
        
        // Crear objetos contenedores: pTable (panel principal)       
        pTable = Util.createBorderPanel(title);   // borde y título
        table = new MyTable((Object[][]) null, cabeceras, this, nonEditableCols);
        // Row selections from the table come back through rowSelected and are forwarded as
        // selectItem.
        table.addListener(this);         
        
        // Barra de botones
        JPanel pButtons = new JPanel();
        pButtons.setLayout(new FlowLayout());
        if (add) {
            bAdd = new JButton("Add", MyFrame.iconAddRow);
            bAdd.addActionListener(this);
            pButtons.add(bAdd);
        }
        if (remove) {
            bRemove = new JButton("Remove", MyFrame.iconDeleteRow);
            bRemove.addActionListener(this);
            pButtons.add(bRemove);
        }
        if (edit) {
            bEdit = new JButton("Edit", MyFrame.iconEdit);
            bEdit.addActionListener(this);
            pButtons.add(bEdit);
        }
        if (load) {
            bLoad = new JButton("Load", MyFrame.iconLoad);
            bLoad.addActionListener(this);
            pButtons.add(bLoad);
        }
        if (save) {
            bSave = new JButton("Save", MyFrame.iconSave);
            bSave.addActionListener(this);
            pButtons.add(bSave);
        }
        
        // Añadir objetos contenedores
        pTable.setLayout(new BorderLayout());
        pTable.add(table.scrollpane);
        // The button bar is added only if at least one button exists, so no empty strip appears
        // below the table.
        if (pButtons.getComponentCount() > 0)
            pTable.add(pButtons, BorderLayout.SOUTH);
        
        // Añadir table y barra de botones al panel principal
        setLayout(new BorderLayout());
        add(pTable, BorderLayout.CENTER);
        
        // Ajustar anchura columna índices
        TableColumn columIndex = table.table.getColumn("#");
        if (columIndex != null) {
            columIndex.setWidth(30);
            columIndex.setMaxWidth(40);
        }
    }
    
    public void setTitle(String title) {
        // Replaces the whole border set by Util.createBorderPanel with a plain titled border.
        Border b = new TitledBorder(title);
        pTable.setBorder(b);
    }
    
    public void addItem(Object[] item) {
        table.appendRow(item, true);
    }
    
    public void removeItem(int row) {
        table.removeRow(row);
    }
    
    public void updateItem(int row, Object[] item) {
        // Replaces the data of one row without changing the selection.
        table.setData(row, item);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == bAdd) {
            fireEventAdd();
            // Si se ha añadido alguna ruta, editarla
            int nrows = table.getNumRows();
            if (nrows > 0) {
                // If the listeners added nothing but the table already had rows, the last existing
                // row is edited.
                table.selectRow(nrows-1);
                fireEventEdit();
            }
        }
        else if (e.getSource() == bRemove) {
            // Only a selected row is removed.
            if (table.getSelectedRow() >= 0) {
                fireEventRemoveBefore();
                int index = table.getSelectedRow();
                table.removeRow(index);
                // Seleccionar row anterior
                int nrows = table.getNumRows();
                if (nrows > 0) {
                    // Keeps the same position, or the previous one if the last row was removed.
                    // E.g. removing row 4 of 5 rows selects row 3.
                    int nrow = (index < nrows) ? index : index - 1;
                    table.selectRow(nrow);
                }
                fireEventRemoveAfter();
            }
        }
        else if (e.getSource() == bEdit) {
            if (table.getNumRows() > 0) 
                fireEventEdit();
        }
        else if (e.getSource() == bLoad) {
            fireEventLoad();
        }
        else if (e.getSource() == bSave) {
            fireEventSave();
        }
    }

    @Override
    public void rowSelected(MyTable.Event evt, int previousRow, int row, int numRows) {
        fireEventSelect();
    }

    @Override
    public void rowInserted(MyTable.Event evt, int row) {
    }

    @Override
    public void rowDeleted(MyTable.Event evt, int row) {
    }

    @Override
    public void rowUpdated(MyTable.Event evt, int row, int col, String value) {
    }
    
    
    ///////////////////////////////// generadores de eventos //////////////////////////////////////
    
    /**
     * Añadir un listener a la table
     * @param listener
     */
    public synchronized void addListener(MyListener listener) {
        // Synchronized on the panel, like the fire methods, so adding a listener cannot overlap a
        // dispatch.
        listeners.add(listener);
    }   

    /**
     * El usuario ha solicitado añadir un item
     */
    private synchronized void fireEventAdd() {
        MyEvent event = new MyEvent(this);        
        for (MyListener listener : listeners)
            listener.addItem(event);
    }
    
    /**
     * El usuario ha solicitado remover el item seleccionado (pre-events)
     */
    private synchronized void fireEventRemoveBefore() {        
        int index = table.getSelectedRow();
        MyEvent event = new MyEvent(this, index);        
        for (MyListener listener : listeners)
            listener.removeItemBefore(event, index);    
    }
    
    /**
     * El usuario ha solicitado remover el item seleccionado (post-events)
     */
    private synchronized void fireEventRemoveAfter() {        
        // Read after the row has been removed and a neighbour selected. This is the new selection,
        // not the removed row, and it is -1 if the table is empty.
        int index = table.getSelectedRow();
        MyEvent event = new MyEvent(this, index);        
        for (MyListener listener : listeners)
            listener.removeItemAfter(event, index);    
    }
    
    /**
     * El usuario ha solicitado editar el item seleccionado
     */
    private synchronized void fireEventEdit() {        
        // Read once, so every listener receives the same index.
        int index = table.getSelectedRow();
        MyEvent event = new MyEvent(this, index);        
        for (MyListener listener : listeners)
            listener.editItem(event, index);    
    }
    
    /**
     * El usuario ha cambiado el item seleccionado
     */
    private synchronized void fireEventSelect() {        
        int index = table.getSelectedRow();
        MyEvent event = new MyEvent(this, index);        
        for (MyListener listener : listeners)
            listener.selectItem(event, index);    
    }
    
    /**
     * El usuario ha solicitado cargar los datos de table
     */
    private synchronized void fireEventLoad() {        
        int index = table.getSelectedRow();        
        MyEvent event = new MyEvent(this, index);
        for (MyListener listener : listeners)
            listener.load(event);    
    }
    
    /**
     * El usuario ha solicitado grabar los datos de table
     */
    private synchronized void fireEventSave() {        
        int index = table.getSelectedRow();        
        MyEvent event = new MyEvent(this, index);
        for (MyListener listener : listeners)
            listener.save(event);    
    }    
}
