/*
 * Serialises a PWagner2009 car-following element: toXML writes the name suffix, the inherited
 * accel and decel, and tau in one self-closing tag.
 */
package calneto.backend;

class CarFollowingModel_PWagner2009 extends CarFollowingModel {
    double tau = 1.0;

    public CarFollowingModel_PWagner2009() {
        super("PWagner2009");
    }

    @Override
    public String toXML() {
        StringBuilder sb = new StringBuilder("");
        sb.append("<carFollowing-" + elementName + " accel=\"" + accel + "\" decel=\"" + decel + "\"");
        // tau is the only model-specific attribute, 1.0 by default.
        sb.append(" tau=\"" + tau + "\"/>\n");
        String s = new String(sb);
        return s;
    }
}
