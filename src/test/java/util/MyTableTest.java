/*
 * Walks a two-column MyTable through append, select, update and remove, recording each listener
 * call as a short string and checking the expected ones at the end.
 */
package util;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;

import org.junit.jupiter.api.Test;

import util.gui.MyTable;

class MyTableTest {

    @Test
    void rowsAreAddedSelectedAndRemoved() {
        ArrayList<String> events = new ArrayList<>();
        // The int array names column 0, which the checks below find not editable while column 1 is
        // editable.
        MyTable t = new MyTable(null, new String[] {"#", "ID"}, null, new int[] {0});
        t.addListener(new MyTable.Listener() {
            public void rowSelected(MyTable.Event e, int previous, int row, int n) { events.add("sel " + previous + ">" + row); }
            public void rowInserted(MyTable.Event e, int row) { events.add("ins " + row); }
            public void rowDeleted(MyTable.Event e, int row) { events.add("del " + row); }
            public void rowUpdated(MyTable.Event e, int row, int col, String v) { events.add("upd " + row + "," + col + "=" + v); }
        });
        // Passing true selects the appended row and gives the event sel -1>0, in which −1 means
        // nothing was selected; the second row is appended without moving the selection.
        t.appendRow(new Object[] {"1", "a"}, true);
        t.appendRow(new Object[] {"2", "b"}, false);
        assertEquals(2, t.getNumRows());
        assertEquals(0, t.getSelectedRow());
        assertFalse(t.table.isCellEditable(0, 0));
        assertTrue(t.table.isCellEditable(0, 1));

        t.setData(1, new Object[] {"2", "c"});
        assertEquals("c", t.getDataString(1, 1));
        // A row out of range is ignored: the selection stays on row 0, and on the empty table
        // below selectRow(64) must not throw.
        t.selectRow(64);
        assertEquals(0, t.getSelectedRow());
        t.selectRow(1);
        // Row 1 is selected before row 0 is removed, and the row that remains is the one changed
        // to c.
        t.removeRow(0);
        assertEquals(1, t.getNumRows());
        assertEquals("c", t.getDataString(0, 1));
        t.removeAllRows();
        assertEquals(0, t.getNumRows());
        t.selectRow(64);
        assertTrue(events.contains("ins 0"));
        assertTrue(events.contains("sel -1>0"));
        assertTrue(events.contains("upd 1,1=c"));
        assertTrue(events.contains("del 0"));
    }
}
