/*
 * Models one SUMO flow: a batch of vehicles of one type and colour, with a vehicle count, begin
 * and end times in seconds, an optional route and one of three frequency forms. The setters guard
 * the count and the end time, while setFlowData assigns all five timing values unchecked. toXML
 * writes the flow as one flow element, and buildRowTable lays it out as a row matching HEADERS.
 */
package calneto.backend;

import util.Colors;

/**
 * A flow emulate a group id vehicles
 *
 */
public class Flow {

   /**
    * Labels of the three frequency fields; toXML writes at most one of vehsPerHour, period and
    * probability.
    */
   public static final String[] FREQUENCY_FORMS = {"Vehicles per hour","Period","Probability"};

   public String id;
   public VehicleType type;
   public Colors color;
   public Route route; // route may be null
   public int number;  // number of vehicles: constant for each flow
   public double begin; // in seconds
   public double end;   // in seconds
   public double vehsPerHour; // frequency: vehicles per hour.
   public double period; // if vhe period is in use: vehicle by period
   public double probability; // if the porbability entry is in use...

   public Flow() {
   }

   public Flow(String id, VehicleType type) {
      // Defaults to yellow and a single vehicle.
      this(id, type, Colors.YELLOW, 1);
   }

   public Flow(String id, VehicleType type, Colors color, int number) {
      this.id = id;
      this.type = type;
      this. color = color;
      this.number = number;
   }

   public void setNumber(int number) {
      // A zero or negative count is ignored and the old value is kept.
      if (number > 0) this.number = number;
   }

   public void setBegin(double begin) {
      this.begin = begin;
   }

   public void setEnd(double end) {
      // Checked against the current begin, so set begin first; an end that is not after it is
      // ignored.
      if (end > begin) this.end = end;
   }

   public void setRoute(Route route) {
      // Keeps the link two-way: the flow leaves its old route and joins the new one, and null only
      // detaches it.
      if (this.route != null) this.route.removeFlow(this);
      this.route = route;
      if (this.route != null) this.route.addFlow(this);
   }

   public void setFlowData(double begin, double end,
                           double vehsPerHour, double period, double probability) {
      this.begin=begin;
      this.end=end;
      this.vehsPerHour = vehsPerHour;
      this.period = period;
      this.probability = probability;
   }

   public String toXML() {
      StringBuilder sb = new StringBuilder("");

      // A null type or colour is left out, so SUMO uses its defaults.
      sb.append("<flow id=\"" + id + "\"" + (type == null ? "" : " type=\"" + type + "\"") + (color == null ? "" : " color=\"" + color + "\""));

      sb.append(" number=\"" + number + "\"");

      sb.append(" begin=\"" + begin + "\"");

      // The first positive value among vehsPerHour, period and probability wins, and then no end
      // is written. When none is positive, end is written instead; if it is not after begin, it is
      // forced to begin+1 and stored in the field, e.g. begin=10, end=0 gives end="11.0".
      if (vehsPerHour > 0) sb.append(" vehsPerHour=\"" + vehsPerHour + "\" ");
      else if (period > 0) sb.append(" period=\"" + period + "\" ");
      else if (probability >0) sb.append(" probability=\"" + probability + "\" ");
      else {
         if (end <= begin) end = begin+1;
         sb.append(" end=\"" + end + "\"");
      }


      if (route != null) sb.append(" route=\"" + route.id + "\"");

      sb.append("/>\n");

      String s = new String(sb);
      return s;
   }

   public String toString() {
      String s = id + " (begin=" + begin  + ")";
      return s;
   }

   ///////////////////////////// TABLE MODEL /////////////////////////
   public static final String [] HEADERS = { "#", "ID", "Type", "Color", "Begin (s)", "End (s)", "Num. Vehicles", "Route" };
   public static final int [] NONEDITABLECOLS ={0,1,2,3,4, 5,6,7};

   public Object [] buildRowTable(int row) {

      int ncols = HEADERS.length;
      Object [] data =  new Object[ncols];

      // Rows are shown numbered from 1, while row is 0-based.
      data[0] = (row+1) + "";
      data[1] = id;
      data[2] = type;
      data[3] = color;
      data[4] = begin;
      data[5] = end;
      data[6] = number;
      data[7] = route;

      return data;
   }

   
}
