/*
 * Lists vehicle shape names for the GUI, each paired with a carriage length; only BUS_FLEXIBLE,
 * BUS_OVERLAND and the six rail shapes hold a positive length, and the rest hold -1. toString
 * yields the name.
 */
package calneto.backend;

import java.awt.Choice;

/**
 * Vehicle shapes for the graphical user interface
 * Front End Class.
 *
 */
public enum GuiShapes {
   PEDESTRIAN("pedestrian", -1),
   BICYCLE("bicycle", -1),
   MOTORCYCLE("motorcycle", -1),
   PASSENGER("passenger", -1),
   PASSENGER_SEDAN("passenger/sedan", -1),
   PASSENGER_HATCHBACK("passenger/hatchback", -1),
   PASSENGER_WAGON("passenger/wagon", -1),
   PASSENGER_VAN("passenger/van", -1),
   DELIVERY("delivery", -1),
   TRUCK("truck", -1),
   TRUCK_SEMITRAILER("truck/semitrailer", -1),
   TRUCK_TRAILER("truck/trailer", -1),
   BUS("bus", -1),
   BUS_CITY("bus/city", -1),
   BUS_FLEXIBLE("bus/flexible", 8.25f),
   BUS_OVERLAND("bus/overland", 8.25f),
   RAIL("rail", 24.50f),
   RAIL_LIGHT("rail/light", 16.85f),
   RAIL_CITY("rail/city", 5.71f),
   RAIL_SLOW("rail/slow", 9.44f),
   RAIL_FAST("rail/fast", 24.775f),
   RAIL_CARGO("rail/cargo", 13.86f),
   EVEHICLE("evehicle", -1),
   SHIP("ship", -1),;
   private String name;
   private double lengthCarriage;

   GuiShapes(String name, double lengthCarriage) {
      this.name = name;
      this.lengthCarriage = lengthCarriage;
   }

   /**
    * Ignores the constant it is called on: clears comp, adds every shape name in declaration order
    * and returns the count, 24.
    */
   public int fill(Choice comp) {
      comp.removeAll();
      for (GuiShapes s : GuiShapes.values()) {
         comp.add(s.toString());
      }
      return GuiShapes.values().length;
   }

   public String toString() {
      String s = name;
      return s;
   }
}
