/*
 * Labels the two network file formats with display names returned by toString.
 */
package calneto.backend;

public enum NetworkFileType {
	SUMO_NATIVE("Sumo Native"),
	OSM("Open Street Map");

	public String name;

	NetworkFileType(String name_) {
		name=name_;
	}

	@Override
	public String toString() {
	return name;
	}

	
	
}
