/*
 * Serialises an IDM car-following element: toXML writes the name suffix, inherited accel and
 * decel, then timeHeadWay and minGap in one self-closing tag ending in a newline.
 */
package calneto.backend;

class CarFollowingModel_IDM extends CarFollowingModel {
    /**
     * Neither field is initialised, so both print as 0.0 unless set.
     */
    double timeHeadWay;
    double minGap;

    public CarFollowingModel_IDM() {
        super("IDM");
    }

    @Override
    public String toXML() {
        StringBuilder sb = new StringBuilder("");
        sb.append("<carFollowing-" + elementName + " accel=\"" + accel + "\" decel=\"" + decel + "\"");
        sb.append(" timeHeadWay=\"" + timeHeadWay + "\" minGap=\"" + minGap + "\"/>\n");
        String s = new String(sb);
        return s;
    }
}
