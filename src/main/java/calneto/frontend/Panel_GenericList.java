package calneto.frontend;

import calneto.backend.SUMO;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.List;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.EventObject;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import util.Util;

/**
 * Panel generic de lista
 *
 */
public class Panel_GenericList extends JPanel implements ActionListener, ItemListener {
    protected MyFrame f;
    protected String title;
    protected SUMO sumo;
    
    private JPanel pList;
    public List list;
    
    protected JButton bAdd, bRemove, bEdit, bLoad, bSave;
    
    /**
     * Implemented by users of the panel. The index passed is the AWT List selection when the event
     * is fired, which is -1 when no single item is selected.
     */
    interface MyListener extends EventListener {
        public void addItem(MyEvent event);
        public void removeItem(MyEvent event, int index);
        public void editItem(MyEvent event, int index);
        public void selectItem(MyEvent event, int index);
        public boolean load(MyEvent event);
        public boolean save(MyEvent event);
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
    public ArrayList<MyListener> listeners = new ArrayList<>(); // listeners a eventos    
    
    /**
     * Constructor
     * @param f      manejador de la interface gráfica
     * @param title  título del panel
     * @param sumo   estructura d datos original
     */
    public Panel_GenericList(MyFrame f, String title, SUMO sumo) {
        // By default only Add, Remove and Edit are shown.
        this(f, title, sumo, true, true, true, false, false);
    }
    
    /**
     * Constructor
     * @param f      manejador de la interface gráfica
     * @param title  título del panel
     * @param sumo   objeto SUMO
     * @param add    incluir botón "add"
     * @param remove incluir botón "remove"
     * @param edit   incluir botón "edit"
     * @param load   incluir botón "load"
     * @param save   incluir botón "save"
     */
    public Panel_GenericList(MyFrame f, String title, SUMO sumo, 
            boolean add, boolean remove, boolean edit, boolean load, boolean save) {
        // A button is created only when its flag is true. The others stay null, so actionPerformed
        // never matches them.
        super();
        
        this.f = f;
        this.title = title;
        this.sumo = sumo;
        
        // Crear objetos contenedores: pList (panel principal)       
        pList = Util.createBorderPanel(title);
        list = new List();
        // Any selection change in the list reaches listeners as selectItem.
        list.addItemListener(this);
        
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
        pList.setLayout(new BorderLayout());
        pList.add(list);
        // The button bar is added only if at least one button exists, so no empty strip appears
        // below the list.
        if (pButtons.getComponentCount() > 0)
            pList.add(pButtons, BorderLayout.SOUTH);
        
        // Añadir list y barra de botones al panel principal
        setLayout(new BorderLayout());
        add(pList, BorderLayout.CENTER);
    }
    
    public void setTitle(String title) {
        // Replaces the whole border set by Util.createBorderPanel with a plain titled border.
        Border b = new TitledBorder(title);
        pList.setBorder(b);
    }
    
    public void addItem(String item) {
        list.add(item);
    }
    
    public void removeItem(String item) {
        list.remove(item);
    }
    
    public void removeItem(int index) {
        list.remove(index);
    }
    
    public void updateItem(int index, String item) {
        // replaceItem takes the text first and the index second. The replaced item is selected
        // again.
        list.replaceItem(item, index);
        list.select(index);
    }
    
    public boolean selectAll() {
        // In single-selection mode nothing is selected and false is returned.
        if (list.isMultipleMode() == false)
            return(false);
        
        int n = list.getItemCount();
        for (int i=0; i<n; i++) {
            list.select(i);
        }
        
        return(true);
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        if (e.getSource() == list) {
            fireEventSelect();
        }
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == bAdd) {
            fireEventAdd();
            // Si se ha añadido alguna ruta, editarla
            int nrows = list.getItemCount();
            if (nrows > 0) {
                // If the listeners added nothing but the list already had items, the last existing
                // item is edited.
                list.select(nrows-1);
                fireEventEdit();
            }
        }
        else if (e.getSource() == bRemove) {
            // Only a selected item is removed.
            if (list.getSelectedIndex() >= 0) {
                fireEventRemoveBefore();
                int index = list.getSelectedIndex();
                list.remove(index);
                // Seleccionar row anterior
                int nrows = list.getItemCount();
                if (nrows > 0) {
                    // Keeps the same position, or the previous one if the last item was removed.
                    // E.g. removing index 4 of 5 items selects index 3.
                    int nrow = (index < nrows) ? index : index - 1;
                    list.select(nrow);
                }
            }
        }
        else if (e.getSource() == bEdit) {
            if (list.getItemCount() > 0) 
                fireEventEdit();
        }
        else if (e.getSource() == bLoad) {
            fireEventLoad();
        }
        else if (e.getSource() == bSave) {
            fireEventSave();
        }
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
        // Read once, so every listener receives the same index.
        int index = list.getSelectedIndex();
        MyEvent event = new MyEvent(this, index);        
        for (MyListener listener : listeners)
            listener.removeItem(event, index);    
    }
    
    /**
     * El usuario ha solicitado editar el item seleccionado
     */
    private synchronized void fireEventEdit() {        
        int index = list.getSelectedIndex();
        MyEvent event = new MyEvent(this, index);        
        for (MyListener listener : listeners)
            listener.editItem(event, index);    
    }
    
    /**
     * El usuario ha cambiado el item seleccionado
     */
    private synchronized void fireEventSelect() {        
        int index = list.getSelectedIndex();
        MyEvent event = new MyEvent(this, index);        
        for (MyListener listener : listeners)
            listener.selectItem(event, index);    
    }
    
    /**
     * El usuario ha solicitado cargar los datos de list
     */
    private synchronized void fireEventLoad() {        
        MyEvent event = new MyEvent(this, list.getSelectedIndex());        
        for (MyListener listener : listeners)
            listener.load(event);    
    }
    
    /**
     * El usuario ha solicitado grabar los datos de list
     */
    private synchronized void fireEventSave() {        
        MyEvent event = new MyEvent(this, list.getSelectedIndex());        
        for (MyListener listener : listeners)
            listener.save(event);    
    }    
}
