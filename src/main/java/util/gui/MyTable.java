/*
 * Wraps a single-selection JTable and its DefaultTableModel in a scroll pane, and turns selection
 * and model events into row-level callbacks for registered listeners. The instance listens to both
 * the selection model and the table model. valueChanged keeps the last settled row, so listeners
 * get both the previous row and the new one. tableChanged maps insert, delete and cell-update
 * events to the matching callback. The row methods change the table only through the model, so
 * their effects reach listeners by way of tableChanged.
 */
package util.gui;

import java.awt.Component;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.EventObject;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

/**
 * Encapsula un JTable de una sola seleccion dentro de un JScrollPane. Las cabeceras son tambien
 * los identificadores de las columnas, y los cambios se notifican a los listeners.
 */
public class MyTable implements ListSelectionListener, TableModelListener {

	public JTable table;
	public JScrollPane scrollpane;
	private DefaultTableModel model;
	/**
	 * -1 means nothing selected, the same value JTable.getSelectedRow returns, so the first
	 * selection reports -1 as its previous row.
	 */
	private int selectedRow = -1;
	private ArrayList<Listener> listeners = new ArrayList<>();

	/**
	 * Carries only the source wrapper; row, column and value go as separate callback arguments.
	 */
	public static class Event extends EventObject {
		public Event(Object source) {
			super(source);
		}
	}

	public interface Listener extends EventListener {
		public void rowSelected(MyTable.Event evt, int previousRow, int row, int numRows);
		public void rowInserted(MyTable.Event evt, int row);
		public void rowDeleted(MyTable.Event evt, int row);
		public void rowUpdated(MyTable.Event evt, int row, int col, String value);
	}

	/**
	 * @param data               initial rows, or null
	 * @param headers            column names (and ids)
	 * @param owner              component that holds the table
	 * @param nonEditableColumns columns the user cannot edit
	 */
	public MyTable(Object[][] data, String[] headers, Component owner, int[] nonEditableColumns) {
		// isCellEditable makes a listed column read-only in every row; a null array leaves all
		// cells editable.
		model = new DefaultTableModel(data, headers) {
			@Override
			public boolean isCellEditable(int row, int col) {
				if (nonEditableColumns != null)
					for (int c : nonEditableColumns)
						if (c == col) return false;
				return true;
			}
		};
		table = new JTable(model);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Selection changes go to valueChanged and data changes go to tableChanged, both on this
		// instance.
		table.getSelectionModel().addListSelectionListener(this);
		model.addTableModelListener(this);
		scrollpane = new JScrollPane(table);
	}

	public void addListener(MyTable.Listener listener) {
		listeners.add(listener);
	}

	public void appendRow(Object[] data, boolean select) {
		// addRow fires INSERT first, so with select true listeners get rowInserted before
		// rowSelected for the new last row.
		model.addRow(data);
		if (select) selectRow(model.getRowCount() - 1);
	}

	public void removeRow(int row) {
		// An index outside 0..rowCount-1 is ignored instead of reaching the model.
		if (row >= 0 && row < model.getRowCount()) model.removeRow(row);
	}

	public void removeAllRows() {
		// Emptying a non-empty table fires one DELETE event from row 0, so rowDeleted(evt, 0) is
		// called once whatever the count was; an already empty table fires nothing.
		model.setRowCount(0);
	}

	/**
	 * Values past the column count are dropped. Each setValueAt fires its own UPDATE, so a
	 * three-column row gives three rowUpdated calls. The row must exist.
	 */
	public void setData(int row, Object[] data) {
		for (int col = 0; col < data.length && col < model.getColumnCount(); col++)
			model.setValueAt(data[col], row, col);
	}

	public int getNumRows() {
		return model.getRowCount();
	}

	public int getSelectedRow() {
		return table.getSelectedRow();
	}

	/**
	 * A row outside the table is ignored.
	 */
	public void selectRow(int row) {
		// setRowSelectionInterval throws IllegalArgumentException for a row out of range, hence
		// the early return.
		if (row < 0 || row >= model.getRowCount()) return;
		table.setRowSelectionInterval(row, row);
		table.scrollRectToVisible(table.getCellRect(row, 0, true));
	}

	public String getDataString(int row, int col) {
		Object o = model.getValueAt(row, col);
		return (o == null) ? "" : o.toString();
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		// Skips the interim events of a drag, so each settled selection is reported once.
		if (e.getValueIsAdjusting()) return;
		int row = table.getSelectedRow();
		// Going from row 2 to row 5 reports previous 2 and row 5; clearing the selection reports
		// row -1.
		int previous = selectedRow;
		selectedRow = row;
		Event evt = new Event(this);
		for (Listener l : listeners)
			l.rowSelected(evt, previous, row, model.getRowCount());
	}

	@Override
	public void tableChanged(TableModelEvent e) {
		Event evt = new Event(this);
		// For a multi-row insert or delete only the first affected row is reported.
		int row = e.getFirstRow();
		for (Listener l : listeners) {
			if (e.getType() == TableModelEvent.INSERT)
				l.rowInserted(evt, row);
			else if (e.getType() == TableModelEvent.DELETE)
				l.rowDeleted(evt, row);
			else if (row >= 0 && row < model.getRowCount() && e.getColumn() >= 0)
				l.rowUpdated(evt, row, e.getColumn(), getDataString(row, e.getColumn()));
		}
	}
}
