/*
 * Loads a SUMO network from kiev.net.xml in the working directory, if the file is there, and
 * prints each of the network's coordinate conversions on fixed sample points as "input -> output".
 * The point passed as the second argument is what gets printed as the result. The same four
 * Point2D objects are reused throughout and are overwritten with setLocation before every call.
 * Results are only printed to the console; nothing compares them with expected values.
 */
package calneto.backend;

import java.awt.geom.Point2D;
import java.io.File;

class Network_Test
{
	//----------------------------------------------------------------------	
	// Tests for all geographic conversion routines 
	//----------------------------------------------------------------------
	public static void main(String[] args)
	{
		SUMO sumo = new SUMO("Project");
		
		// load SUMO network
		String filename_net = "kiev.net.xml";
		File file = new File(filename_net);		
		// If the file is missing or is a directory, init and loadXML are skipped, but the
		// conversions below still run on the SUMO object as it was constructed.
		if( file.exists() && file.isFile() )		
		{
			sumo.init("kiev", NetworkType.OPENSTREETMAP);
			sumo.network.loadXML(filename_net);
		}
				
		Point2D.Double pCoord = new Point2D.Double(0.0, 0.0);
		Point2D.Double pSUMO  = new Point2D.Double(0.0, 0.0);
		Point2D.Double pUTM   = new Point2D.Double(0.0, 0.0);
		Point2D.Double pGeo   = new Point2D.Double(0.0, 0.0);
		
		System.out.println("omnet2sumo():");
		// The inputs are the four corners of a 2500 by 2500 square starting at the origin, in the
		// order (0,0), (2500,0), (0,2500), (2500,2500).
		pCoord.setLocation(0.0, 0.0);
		sumo.network.omnet2sumo(pCoord, pSUMO);
		System.out.println(pCoord + " -> " + pSUMO);
		pCoord.setLocation(2500.0, 0.0);
		sumo.network.omnet2sumo(pCoord, pSUMO);
		System.out.println(pCoord + " -> " + pSUMO);
		pCoord.setLocation(0.0, 2500.0);
		sumo.network.omnet2sumo(pCoord, pSUMO);
		System.out.println(pCoord + " -> " + pSUMO);
		pCoord.setLocation(2500.0, 2500.0);
		sumo.network.omnet2sumo(pCoord, pSUMO);
		System.out.println(pCoord + " -> " + pSUMO);

		System.out.println("sumo2omnet():");
		// These inputs also span 2500 on each axis, from 10110 to 12610 in x and from 3850 to 6350
		// in y. They are listed with y going from 6350 down to 3850.
		pSUMO.setLocation(10110.0, 6350.0);
		sumo.network.sumo2omnet(pSUMO, pCoord);
		System.out.println(pSUMO + " -> " + pCoord);
		pSUMO.setLocation(12610.0, 6350.0);
		sumo.network.sumo2omnet(pSUMO, pCoord);
		System.out.println(pSUMO + " -> " + pCoord);
		pSUMO.setLocation(10110.0, 3850.0);
		sumo.network.sumo2omnet(pSUMO, pCoord);
		System.out.println(pSUMO + " -> " + pCoord);
		pSUMO.setLocation(12610.0, 3850.0);
		sumo.network.sumo2omnet(pSUMO, pCoord);
		System.out.println(pSUMO + " -> " + pCoord);
				
		System.out.println("sumo2utm():");
		// The same four SUMO points are reused here, and again for sumo2lonlat below.
		pSUMO.setLocation(10110.0, 6350.0);
		sumo.network.sumo2utm(pSUMO, pUTM);
		System.out.println(pSUMO + " -> " + pUTM);
		pSUMO.setLocation(12610.0, 6350.0);
		sumo.network.sumo2utm(pSUMO, pUTM);
		System.out.println(pSUMO + " -> " + pUTM);
		pSUMO.setLocation(10110.0, 3850.0);
		sumo.network.sumo2utm(pSUMO, pUTM);
		System.out.println(pSUMO + " -> " + pUTM);
		pSUMO.setLocation(12610.0, 3850.0);
		sumo.network.sumo2utm(pSUMO, pUTM);
		System.out.println(pSUMO + " -> " + pUTM);
		
		System.out.println("sumo2lonlat():");
		pSUMO.setLocation(10110.0, 6350.0);
		sumo.network.sumo2lonlat(pSUMO, pGeo);
		System.out.println(pSUMO + " -> " + pGeo);
		pSUMO.setLocation(12610.0, 6350.0);
		sumo.network.sumo2lonlat(pSUMO, pGeo);
		System.out.println(pSUMO + " -> " + pGeo);
		pSUMO.setLocation(10110.0, 3850.0);
		sumo.network.sumo2lonlat(pSUMO, pGeo);
		System.out.println(pSUMO + " -> " + pGeo);
		pSUMO.setLocation(12610.0, 3850.0);
		sumo.network.sumo2lonlat(pSUMO, pGeo);
		System.out.println(pSUMO + " -> " + pGeo);

		System.out.println("utm2sumo():");
		// The same corner pattern, in UTM values: x runs from 322410.75 to 324910.75 and y from
		// 5589297.93 to 5591797.93, each a span of 2500.
		pUTM.setLocation(322410.75, 5591797.93);
		sumo.network.utm2sumo(pUTM, pSUMO);
		System.out.println(pUTM + " -> " + pSUMO);
		pUTM.setLocation(324910.75, 5591797.93);
		sumo.network.utm2sumo(pUTM, pSUMO);
		System.out.println(pUTM + " -> " + pSUMO);
		pUTM.setLocation(322410.75, 5589297.93);
		sumo.network.utm2sumo(pUTM, pSUMO);
		System.out.println(pUTM + " -> " + pSUMO);
		pUTM.setLocation(324910.75, 5589297.93);
		sumo.network.utm2sumo(pUTM, pSUMO);
		System.out.println(pUTM + " -> " + pSUMO);
		
		System.out.println("lonlat2sumo():");
		// Longitude is passed first as the point's x and latitude second as its y, in the order
		// the method name gives.
		pGeo.setLocation(30.498381828543785, 50.4512771473913);
		sumo.network.lonlat2sumo(pGeo, pSUMO);
		System.out.println(pGeo + " -> " + pSUMO);
		pGeo.setLocation(30.533563225498000, 50.45202853394155);
		sumo.network.lonlat2sumo(pGeo, pSUMO);
		System.out.println(pGeo + " -> " + pSUMO);
		pGeo.setLocation(30.499566245811923, 50.42881516607297);
		sumo.network.lonlat2sumo(pGeo, pSUMO);
		System.out.println(pGeo + " -> " + pSUMO);
		pGeo.setLocation(30.534731027206880, 50.429565956814145);
		sumo.network.lonlat2sumo(pGeo, pSUMO);
		System.out.println(pGeo + " -> " + pSUMO);
	}
}
