/*
 * Serialises a KraussOrig1 car-following element: apart from the name suffix it matches the Krauss
 * output, with the inherited accel and decel followed by sigma and tau in one self-closing tag.
 */
package calneto.backend;

class CarFollowingModel_KraussOrig1 extends CarFollowingModel {
    double sigma = 0.5;
    double tau = 1.0;

    public CarFollowingModel_KraussOrig1() {
        super("KraussOrig1");
    }

    @Override
    public String toXML() {
        StringBuilder sb = new StringBuilder("");
        sb.append("<carFollowing-" + elementName + " accel=\"" + accel + "\" decel=\"" + decel + "\"");
        // Attribute order here is sigma, then tau.
        sb.append(" sigma=\"" + sigma + "\" tau=\"" + tau + "\"/>\n");
        String s = new String(sb);
        return s;
    }
}
