/*
 * Checked throwable holding a message; it extends Throwable directly.
 */
package calneto.osm;

public class OSM_Exception extends Throwable {

	public OSM_Exception(String msg) {
		super(msg);
	}
}
