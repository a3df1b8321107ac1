package calneto.backend;

import java.awt.Choice;

/**
 * Lateral Alignment means how a vehicles use the width of the lane in the simulation 
 * (whether it drives in the centre, to the right, to the left, ...)
 * 
 * @see <a href="http://sumo.dlr.de/userdoc/Simulation.html#Lateral_Alignment_.28parameter_lateral-resolution_.28SUMO_0.22.0.29.29">http://sumo.dlr.de/userdoc/Simulation.html#Lateral_Alignment_.28parameter_lateral-resolution_.28SUMO_0.22.0.29</a>
 * 
 */
public enum LateralAlignment {
   left("Left"),
   right("Right"),
   center("Center"),
   compact("Compact"),
   nice("Nice"),
   arbitrary("Arbitrary");

   private String name;

   LateralAlignment(String name) {
      this.name = name;
   }

   /**
    * Lists every alignment whichever constant it is called on.
    */
   public int fill(Choice comp) {
      comp.removeAll();
      for (LateralAlignment m : LateralAlignment.values()) {
         comp.add(m.toString());
      }
      return LateralAlignment.values().length;
   }

   /**
    * Returns the capitalized label ("Left") while the constants are lowercase, so valueOf cannot
    * read this text back.
    */
   public String toString() {
      String s = name;
      return s;
   }
}
