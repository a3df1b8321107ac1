/*
 * Export formats, each mapped to the file extension that toString returns.
 */
package calneto.osm;

public enum OSM_ExportFormat {

	OSM_XML("osm.xml"), OSM_PNG("png"), OSM_JPEG("jpeg"), OSM_SVG("svg"), OSM_PDF("pdf");

	public final String extension;

	private OSM_ExportFormat(String extension) {
		this.extension = extension;
	}

	@Override
	public String toString() {
		return extension;
	}
}
