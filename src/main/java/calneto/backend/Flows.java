/*
 * Keeps an ordered list of Flow objects and offers lookups, id-numbering helpers and output to GUI
 * widgets and XML. Ids of the form prefix-index drive getLastPrefix and getLastIndex, which
 * together let a caller carry on the numbering of the last flow. One FlowComparator instance is
 * used for sorting and is also handed out by getComparator.
 */
package calneto.backend;

import java.awt.List;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.JComboBox;

import util.Util;
import util.gui.MyTable;

/**
 * A class storing a set of Flow elements
 *
 */
public class Flows {
   public ArrayList<Flow> list;
   private FlowComparator comparator;

   public Flows() {
      list = new ArrayList<Flow> ();
      comparator = new FlowComparator();
   }

   public Flow search(String id) {
      // Matching ignores case and returns the first hit, or null when nothing matches.
      if (id == null || id.isEmpty()) return null;
      for (Flow f: list) {
         if (f.id.equalsIgnoreCase(id)) return f;
      }
      return null;
   }

   public String getLastPrefix() {

      // Falls back to "flow" when the list is empty or the last id does not split into exactly two
      // parts on '-', e.g. "bus-7" gives "bus" but "a-b-c" gives "flow".
      if (list.size()==0) return "flow";

      Flow f = list.get(list.size()-1);
      String [] id = f.id.split("-");

      if (id.length != 2) return "flow";

      return id[0];
   }


   public int getLastIndex(String prefix) {
      // Stays -1 when no two-part id has the given prefix, compared ignoring case.
      int maxIndex = -1;
      String [] id;
      for (Flow f: list ) {
         if (f.id.indexOf('-') < 0 ) continue;

         id = f.id.split("-");
         if (id.length == 2){
            if (id[0].equalsIgnoreCase(prefix)) {
               int index = Util.parseInt(id[1]);
               if (index > maxIndex) maxIndex = index;
            }
         }

      }
      return maxIndex;
   }

   public double getMaxBeginTime() {
      // Returns -1 for an empty list.
      double lastBegin = -1;
      for (Flow f: list) {
         if (f.begin > lastBegin) lastBegin = f.begin;
      }
      return lastBegin;
   }

   public void init() {
      list.clear();  
   }

   public int fill(JComboBox comp) {
      comp.removeAllItems();
      for (Flow f: list) {
         comp.addItem(f.toString());
      }
      return list.size();
   }


   public int fill(List comp) {
      comp.removeAll();
      for (Flow f: list) {
         comp.add(f.toString());
      }
      return list.size();
   }

   public int fill(MyTable table) {
      table.removeAllRows();
      int row = 0;
      for (Flow f: list) {
         Object [] data = f.buildRowTable(row);
         table.appendRow(data,true);
         row++;
      }

      if (table.getNumRows()>0) table.selectRow(0);
      return table.getNumRows();
   }


   public String toXML() {
      StringBuilder sb = new StringBuilder("<flows> <!-- The opening tag -->\n");

      for (Flow f: list) {
         sb.append("   " + f.toXML());
      }

      sb.append("</flows> <!-- The closing tag -->\n");
      String s = new String(sb);
      return s;
   }

   public String toString() {
      String s = "" + list.size() + " flows";
      return s;
   }


   public void sortByStartTime() {
      Collections.sort(list, comparator);
   }

   public FlowComparator getComparator() {
      return comparator;
   }

}
