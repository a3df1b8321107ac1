package calneto.backend;

import java.util.ArrayList;

import util.gui.MyTable;

/**
 * A class storing a set of VehicleType elements. It starts with one type for each vehicle class,
 * named as the class, so a type id can be checked against the lanes' allow/disallow lists.
 */
public class VehicleTypes {
   public ArrayList<VehicleType> list;

   public VehicleTypes() {
      list = new ArrayList<VehicleType> ();
      init();
   }

   /**
    * Back to one type for each vehicle class.
    */
   public void init() {
      list.clear();
      for (VehicleClasses c : VehicleClasses.values()) {
         if (c != VehicleClasses.ignoring) list.add(new VehicleType(c.toString(), c));
      }
   }

   /**
    * Null or empty ids give null. Case is ignored and the first match wins.
    */
   public VehicleType search(String id) {
      if (id == null || id.isEmpty()) return null;
      for (VehicleType t: list) {
         if (t.id.equalsIgnoreCase(id)) return t;
      }
      return null;
   }

   public int fill(MyTable table) {
      table.removeAllRows();
      int row = 0;
      for (VehicleType t: list) {
         table.appendRow(t.buildRowTable(row), true);
         row++;
      }
      // The first row is selected only when the table is not empty.
      if (table.getNumRows()>0) table.selectRow(0);
      return table.getNumRows();
   }
}
