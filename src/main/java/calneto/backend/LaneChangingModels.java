/*
 * Names four SUMO lane-changing models; toString gives each name, and fill loads all of them into
 * a Choice.
 */
package calneto.backend;

import java.awt.Choice;

/**
 *
 * @see <a href="http://sumo.dlr.de/userdoc/Models/Lane-Changing_Models.html">http://sumo.dlr.de/userdoc/Models/Lane-Changing_Models.html</a>
 *
 */
public enum LaneChangingModels {
   // todo [low priority]: Lane-Changing Models detailed descriprion.
   LC2013("LC2013"),
   JE2013("JE2013"),
   SL2015("SL2015"),
   DK2008("DK2008");

   private String name;

   LaneChangingModels(String name) {
      this.name = name;
   }

   /**
    * Ignores the constant it is called on: clears comp, adds every name in declaration order and
    * returns 4.
    */
   public int fill(Choice comp) {
      comp.removeAll();
      for (LaneChangingModels m : LaneChangingModels.values()) {
         comp.add(m.toString());
      }
      return LaneChangingModels.values().length;
   }

   public String toString() {
      String s = name;
      return s;
   }
}
