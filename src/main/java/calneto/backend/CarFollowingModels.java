/*
 * Lists the selectable car-following model names, each constant carrying its display text, and
 * fills an AWT Choice with them.
 */
package calneto.backend;

import java.awt.Choice;

public enum CarFollowingModels  {
    Krauss("Krauss"),
    KraussOrig1("KraussOrig1"),
    PWagner2009("PWagner2009"),
    BKerner("BKerner"),
    IDM("IDM"),
    IDMM("IDMM"),
    KraussPS("KraussPS"),
    KraussAB("KraussAB"),
    SmartSK("SmartSK"),
    Wiedemann("Wiedemann"),
    Daniel1("Daniel1");

    private String name;

    CarFollowingModels(String name) {
        this.name = name;
    }

    /**
     * The result does not depend on the constant it is called on: it clears the Choice, adds all
     * eleven names in declaration order, and returns 11.
     */
    public int fill(Choice comp) {
        comp.removeAll();
        for (CarFollowingModels m : CarFollowingModels.values()) {
            comp.add(m.toString());
        }
        return CarFollowingModels.values().length;
    }

    /**
     * Returns the stored name, so the Choice entries and any string concatenation use it.
     */
    @Override
    public String toString() {
        String s = name;
        return s;
    }
}
