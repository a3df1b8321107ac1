package util.gps;

import java.util.ArrayList;

class Elipsoides {
	
	// Lista de todos los elipsoides que se mostraran
	private	ArrayList<Elipsoide> listaElipsoides = new ArrayList<Elipsoide>();

	/**
	 * Constructor de Elipsoides.
	 * Crea todos los elipsoides.
	 */
	Elipsoides() {
		// IMPORTANTE:
		// Empezar en 1, para que id coincida con ordinal,
		// excepto en el primero que es 'Seleccionar'.
		// PlaceHolder para Seleccionar
		listaElipsoides.add(new Elipsoide(-1, "Placeholder", 0, 0));
		// Because the placeholder fills position 0, list position equals id from here on;
		// inserting or reordering entries breaks that match. Entries 11 and 23 carry the same
		// radius and eccentricity.
		listaElipsoides.add(new Elipsoide(1, "Airy", 6377563, 0.00667054));
		listaElipsoides.add(new Elipsoide(2, "Australian National", 6378160, 0.006694542));
		listaElipsoides.add(new Elipsoide(3, "Bessel 1841", 6377397, 0.006674372));
		listaElipsoides.add(new Elipsoide(4, "Bessel 1841 (Nambia) ", 6377484, 0.006674372));
		listaElipsoides.add(new Elipsoide(5, "Clarke 1866", 6378206, 0.006768658));
		listaElipsoides.add(new Elipsoide(6, "Clarke 1880", 6378249, 0.006803511));
		listaElipsoides.add(new Elipsoide(7, "Everest", 6377276, 0.006637847));
		listaElipsoides.add(new Elipsoide(8, "Fischer 1960 (Mercury) ", 6378166, 0.006693422));
		listaElipsoides.add(new Elipsoide(9, "Fischer 1968", 6378150, 0.006693422));
		listaElipsoides.add(new Elipsoide(10, "GRS 1967", 6378160, 0.006694605));
		listaElipsoides.add(new Elipsoide(11, "GRS 1980", 6378137, 0.00669438));
		listaElipsoides.add(new Elipsoide(12, "Helmert 1906", 6378200, 0.006693422));
		listaElipsoides.add(new Elipsoide(13, "Hough", 6378270, 0.00672267));
		listaElipsoides.add(new Elipsoide(14, "International", 6378388, 0.00672267));
		listaElipsoides.add(new Elipsoide(15, "Krassovsky", 6378245, 0.006693422));
		listaElipsoides.add(new Elipsoide(16, "Modified Airy", 6377340, 0.00667054));
		listaElipsoides.add(new Elipsoide(17, "Modified Everest", 6377304, 0.006637847));
		listaElipsoides.add(new Elipsoide(18, "Modified Fischer 1960", 6378155, 0.006693422));
		listaElipsoides.add(new Elipsoide(19, "South American 1969", 6378160, 0.006694542));
		listaElipsoides.add(new Elipsoide(20, "WGS 60", 6378165, 0.006693422));
		listaElipsoides.add(new Elipsoide(21, "WGS 66", 6378145, 0.006694542));
		listaElipsoides.add(new Elipsoide(22, "WGS-72", 6378135, 0.006694318));
		listaElipsoides.add(new Elipsoide(23, "WGS-84", 6378137, 0.00669438));
	}
	
	/**
	 * Obtiene el elipsoide de la lista, a partir de su indice
	 * @param index Indice del elipsoide de la lista
	 * @return Elipsoide con el indice indicado, o null si no existe
	 */
	public Elipsoide getElipsoide(int index) {
		
		Elipsoide elipsoide = null;
		try {
			// Index 0 returns the placeholder with zero radius and eccentricity, not null. A
			// negative index or one above 23 prints the stack trace and returns null.
			elipsoide = listaElipsoides.get(index);
		} catch(IndexOutOfBoundsException e) {
			e.printStackTrace();
		}
		
		return elipsoide;
	}
		
}
