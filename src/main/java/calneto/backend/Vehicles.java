package calneto.backend;

import java.util.ArrayList;

import util.Util;

/**
 * A class storing a set of Vehicle elements
 *
 */
public class Vehicles {
   public ArrayList<Vehicle> list;
   private VehicleComparator comparator;

   public Vehicles() {
      list = new ArrayList<Vehicle> ();
      comparator = new VehicleComparator();
   }

   public void init() {
      list.clear();
   }

   /**
    * Null or empty ids give null. Case is ignored and the first match wins.
    */
   public Vehicle search(String id) {
      if (id == null || id.isEmpty()) return null;
      for (Vehicle v: list) {
         if (v.id.equalsIgnoreCase(id)) return v;
      }
      return null;
   }

   /**
    * Prefix of the last vehicle's id "prefix-N", or "vehicle" when there is none.
    */
   public String getLastPrefix() {
      if (list.size()==0) return "vehicle";
      String [] id = list.get(list.size()-1).id.split("-");
      if (id.length != 2) return "vehicle";
      return id[0];
   }

   /**
    * Highest suffix N among ids "prefix-N", or -1 when none match.
    */
   public int getLastIndex(String prefix) {
      int maxIndex = -1;
      for (Vehicle v: list) {
         String [] id = v.id.split("-");
         if (id.length == 2 && id[0].equalsIgnoreCase(prefix)) {
            int index = Util.parseInt(id[1]);
            if (index > maxIndex) maxIndex = index;
         }
      }
      return maxIndex;
   }

   /**
    * An empty list returns -1.
    */
   public double getMaxDepartTime() {
      double lastDepart = -1;
      for (Vehicle v: list) {
         if (v.depart > lastDepart) lastDepart = v.depart;
      }
      return lastDepart;
   }

   public VehicleComparator getComparator() {
      return comparator;
   }
}
