package util.gps;

/**
 * One reference ellipsoid: equatorial radius in metres and first eccentricity squared. Fields are
 * set only in the constructor and have no setters, so an instance never changes.
 */
class Elipsoide {

	private int id;
	private String nombre;
	private double radioEcuatorial;
	private double excentricidadAlCuadrado;
	
	/**
	 * Constructor de Elipsoide
	 * @param id Identificador del elipsoide
	 * @param nombre Nombre del elipsoide
	 * @param radioEcuatorial Radio ecuatorial del elipsoide
	 * @param excentricidadAlCuadrado Excentricidad al cuadrado del elipsoide
	 */
	public Elipsoide(int id, String nombre, double radioEcuatorial, double excentricidadAlCuadrado) {
		this.id = id;
		this.nombre = nombre;
		this.radioEcuatorial = radioEcuatorial;
		this.excentricidadAlCuadrado = excentricidadAlCuadrado;
	}

	/**
	 * Getter del elemento id
	 * @return El id del elipsoide
	 */
	public int getId() {
		return id;
	}

	/**
	 * Getter del elemento nombre
	 * @return El nombre del elipsoide
	 */
	public String getNombre() {
		return nombre;
	}

	/**
	 * Getter del elemento radioEcuatorial
	 * @return El radio ecuatorial del elipsoide
	 */
	public double getRadioEcuatorial() {
		return radioEcuatorial;
	}

	/**
	 * Getter del elemento excentricidadAlCuadrado
	 * @return La excentricidad al cuadrado del elipsoide
	 */
	public double getExcentricidadAlCuadrado() {
		return excentricidadAlCuadrado;
	}
	
	
}
