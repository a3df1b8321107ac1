/*
 * Stores the parameters of one SUMO vehicle type, each with a default from its field initialiser,
 * and writes them as a vType element or a table row. Only id, length, width, maxSpeed, accel,
 * decel and sigma are written; the other fields stay in memory only. TrafficDemand.loadXML reads
 * back all of the written fields except width, so a loaded type keeps width 2.
 */
package calneto.backend;

import util.Colors;

public class VehicleType {
    public String id;
    public VehicleClasses vClass = VehicleClasses.passenger;
    /**
     * Stays null unless assigned; no constructor sets it.
     */
    public Colors color;
    public GuiShapes guishape = GuiShapes.PASSENGER;
    public double length = 5;
    public double width = 2;
    public String guiimgFile = null;
    public double accel = 2.6;
    public double decel = 4.5;

    public double maxSpeed = 70;
    public double speedFactor = 1;
    public double speedDev = 0;
    public double sigma = .5;
    public double tau = 1;
    public double impatience = 0;
    public double minGap = 2.5;
    public LaneChangingModels laneChangeModel = null;
    public CarFollowingModels carFollowModel = null;
    public int personCapacity = 4;
    public double boardingDuration = .5;
    public int containerCapacity = 0;
    public double loadingDuration = 90;
    public LateralAlignment latAlignment;
    public double minGapLat = .12;
    public double maxSpeedLat = 1;

    public VehicleType () {
    }
    public VehicleType (String id) {
        this.id = id;
    }
    public VehicleType (String id, VehicleClasses vClass) {
        this.id = id;
        this.vClass = vClass;
    }
    public void setLaneChangeModel (LaneChangingModels model) {
        laneChangeModel = model;
    }
    public void setCarFollowingModel (CarFollowingModels model) {
        carFollowModel = model;
    }
    public String toXML () {
        StringBuilder sb = new StringBuilder("");
        sb.append("<vType id=\""+id+"\" length=\""+length+"\" width=\""+width+"\" maxSpeed=\""+maxSpeed+"\"");
        sb.append(" accel=\""+accel+"\" decel=\""+decel+"\" sigma=\""+sigma+"\"/>\n");
        String s = new String(sb);
        return s;
    }
    public String toString() {
        String s = id;
        return s;
    }
    public static final String[] HEADERS = {"#","ID","Color","Shape","Length","Width","Max. speed"};
    final public static int[] NONEDITABLECOLS = {0,1,2,3,4,5,6};
    public Object[] buildRowTable(int row) {
        int ncols = HEADERS.length;
        Object[] data = new Object[ncols];
        // Rows are numbered from 1, and all seven columns are listed as non-editable.
        data[0] = (row+1)+"";
        data[1] = id;
        data[2] = color;
        // guishape must not be null here, since toString is called on it.
        data[3] = guishape.toString();
        data[4] = length;
        data[5] = width;
        data[6] = maxSpeed;
        return data;
    }
}
