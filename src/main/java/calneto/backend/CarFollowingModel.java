/*
 * Base class for car-following models: it holds the XML element suffix plus acceleration and
 * deceleration defaults, and each subclass serialises them.
 */
package calneto.backend;

abstract class CarFollowingModel {
    String elementName;
    double accel = 2.6;
    double decel = 4.5;

    public CarFollowingModel(String elementName) {
        this.elementName = elementName;
    }

    public abstract String toXML();
}
