/*
 * Manual run that downloads the default Elche box into files under ./osm.data/Elche, first as XML
 * and then in four image formats, and then parses the XML file back. The first OSM_Exception skips
 * the remaining downloads, but loadXML still runs, and its boolean result is ignored.
 */
package calneto.osm;

class OpenStreetMap_Test
{

    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) {
        
        // The no-argument constructor supplies the default Elche box.
        OpenStreetMap osm = new OpenStreetMap();
        try { 
            
            osm.download(
                    OpenStreetMap.URL_XML2, 
                    OpenStreetMap.URL_IMG2, 
                    "./osm.data/Elche/elche", 
                    OSM_ExportFormat.OSM_XML,
                    0);

            osm.download(
                    OpenStreetMap.URL_XML2, 
                    OpenStreetMap.URL_IMG2, 
                    "./osm.data/Elche/elche", 
                    OSM_ExportFormat.OSM_PNG,
                    0);

            osm.download(
                    OpenStreetMap.URL_XML2, 
                    OpenStreetMap.URL_IMG2, 
                    "./osm.data/Elche/elche", 
                    OSM_ExportFormat.OSM_JPEG,
                    0);

            osm.download(
                    OpenStreetMap.URL_XML2, 
                    OpenStreetMap.URL_IMG2, 
                    "./osm.data/Elche/elche", 
                    OSM_ExportFormat.OSM_SVG,
                    0);

            osm.download(
                    OpenStreetMap.URL_XML2, 
                    OpenStreetMap.URL_IMG2, 
                    "./osm.data/Elche/elche", 
                    OSM_ExportFormat.OSM_PDF,
                    0);

        
        } catch (OSM_Exception e) {
            e.printStackTrace();
        }
        
        // loadXML returns false when the file at this path is missing or is not an osm document.
        osm.loadXML("./osm.data/Elche/elche.osm.xml");

    }
    
}
