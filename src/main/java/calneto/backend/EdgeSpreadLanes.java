/*
 * Lists the two lane-spread options an edge can hold; Edge.toXML writes the chosen constant's
 * name.
 */
package calneto.backend;

enum EdgeSpreadLanes {
    right, center;
}
