/*
 * Keeps edge types in a public list, finds them by id, fills Swing or AWT lists with their ids,
 * and serialises them inside one types element.
 */
package calneto.backend;

import java.awt.List;
import java.util.ArrayList;

import javax.swing.JComboBox;

public class EdgeTypes {

    public ArrayList<EdgeType> list;

    public EdgeTypes() {
        list = new ArrayList<EdgeType>();
    }

    public void clear() {
        list.clear();
    }

    /**
     * Linear, case-insensitive match that returns the first hit; a null or empty id returns null
     * without scanning.
     */
    public EdgeType search(String id) {
        if (id == null || id.isEmpty()) {
            return null;
        }
        EdgeType edgetype = null;
        boolean bOk = false;
        for (int i = 0; !bOk && i < list.size(); i++) {
            edgetype = list.get(i);
            if (edgetype.id.equalsIgnoreCase(id)) {
                bOk = true;
            }
        }
        if (bOk) {
            return edgetype;
        } else {
            return null;
        }
    }

    /**
     * Clears the combo box first, then adds each type's id string, and returns the list size.
     */
    public int fill(JComboBox comp) {
        comp.removeAllItems();
        for (EdgeType edgetype : list) {
            comp.addItem(edgetype.toString());
        }
        return list.size();
    }

    /**
     * Does the same for an AWT List: it clears it, then adds one id per type.
     */
    public int fill(List comp) {
        comp.removeAll();
        for (EdgeType edgetype : list) {
            comp.add(edgetype.toString());
        }
        return list.size();
    }

    public String toXML() {
        // Each edge type is written only once
        StringBuilder sb = new StringBuilder("<types> <!-- The opening tag -->\n");
        // contains relies on equals, which EdgeType does not override, so only the same object
        // listed twice is skipped; two objects with an equal id are both written.
        ArrayList refsd = new ArrayList();
        for (EdgeType edgetype : list) {
            // Null entries are skipped as well.
            if (edgetype == null || refsd.contains(edgetype)) {
                continue;
            }
            refsd.add(edgetype);
            sb.append("   " + edgetype.toXML());
        }
        sb.append("</types> <!-- The closing tag -->\n");
        String s = new String(sb);
        return s;
    }

    @Override
    public String toString() {
        String s = ("" + list.size() + " edge types");
        return s;
    }

}
