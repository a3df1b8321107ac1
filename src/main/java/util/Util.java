package util;

import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * Static helpers for Swing, files, text parsing and platform checks. The class keeps no
 * per-instance state, so every member is static.
 */
public class Util {

	final static Color[] colors = {Color.BLACK, Color.BLUE, Color.CYAN, Color.DARK_GRAY};
	
	/**
	 * Both cursors are created once and shared by every container passed to the setters below.
	 */
	private static Cursor cursorNormal = new Cursor(Cursor.DEFAULT_CURSOR);
	private static Cursor cursorEsperas = new Cursor(Cursor.WAIT_CURSOR);
	private static Toolkit tk = Toolkit.getDefaultToolkit();


	public static void setCursorNormal(Container c) {
		c.setCursor(cursorNormal);
	}
	
	public static void setCursorEsperas(Container c) {
		c.setCursor(cursorEsperas);
	}

	/** 
	 * Replace the file with given filename by 'text'.
	 * 
	 * If file already exists, it will be overwriten,
	 * if not exists, it will be created.
	 * 
	 * @param filename Filename to write/create, in the current directory.
	 * @param text Text to write to the file.
	 * @return true if write was OK.
	 */
	public static boolean writeTextFile(String filename, String text) {
		File file;
		FileWriter fw;
		
		// Resolved against ".", so the file goes to the process working directory. FileWriter
		// truncates an existing file and writes in the platform default charset.
		file = new File(".", filename);

		try {
			fw = new FileWriter(file);
		} catch (IOException e) {
			System.err.println("Error al abrir fichero " + file);
			return false;
		}
		try {
			fw.write(text);
			fw.flush();
			fw.close();
			return true;
		} catch (IOException e) {
			try { fw.close(); } catch (IOException e2) { }
			return false;
		}
	}	
	
	/**
	 * Crea un JPanel con un borde y titulo indicados.
	 * 
	 * @param title Titulo del panel.
	 * @return El JPanel creado con su borde.
	 */
	public static JPanel createBorderPanel(String title) {
		
		JPanel p = new JPanel();
		
		Border b;
		b = new TitledBorder(title);
		p.setBorder(b);
		
		return p;
	}
	
	/**
	 * Parsea un String a int, sin lanzar ninguna excepcion.
	 * @param s String a parsear a int.
	 * @return El int parseado del String, o 0 si no pudo parsear.
	 */
	public static int parseInt(String s) {
		// Null input also yields 0, because Integer.parseInt reports null as
		// NumberFormatException. A valid "0" and bad input return the same value, so callers
		// cannot tell them apart.
		int n = 0;
		try {
			n = Integer.parseInt(s);
		} catch(NumberFormatException e) {}
		return n;
	}
		
	/**
	 * Parsea un String a long, sin lanzar ninguna excepcion.
	 * @param s String a parsear a long.
	 * @return El long parseado del String, o 0 si no pudo parsear.
	 */
	public static long parseLong(String s) {
		long n = 0;
		try {
			n = Long.parseLong(s);
		} catch(NumberFormatException e) {}
		return n;
	}

	/**
	 * Parsea un String a float, sin lanzar ninguna excepcion.
	 * DEVUELVE 0, si el formato no es puramente numerico.
	 * FUNCIONA CON LA COMA DECIMAL PARA EL NUMERO IDIOMA ESPAÑOL.
	 * @param s String a parsear a float.
	 * @return El float parseado del String, o 0.0 si no pudo parsear.
	 */
	public static float parseFloat(String s) {
		float n = 0;
		// Every comma becomes a dot, so "3,5" gives 3.5, but "1.234,5" becomes "1.234.5" and gives
		// 0. A null s throws here, before the try.
		s = s.replace(',', '.');
		try {
			n = Float.parseFloat(s);
		} catch(NumberFormatException e) {}
		return n;
	}
	
	/**
	 * Parsea un String a double, sin lanzar ninguna excepcion.
	 * DEVUELVE 0, si el formato no es puramente numerico.
	 * FUNCIONA CON LA COMA DECIMAL PARA EL NUMERO IDIOMA ESPAÑOL.
	 * @param s String a parsear a double.
	 * @return El double parseado del String, o 0.0 si no pudo parsear.
	 */
	public static double parseDouble(String s) {
		double n = 0;
		// Same comma rule as parseFloat: "2,25" gives 2.25, and null throws NullPointerException
		// from replace.
		s = s.replace(',', '.');
		try {
			n = Double.parseDouble(s);
		} catch(NumberFormatException e) {}
		return n;
	}

	/**
	 * Sustituye la coma decimal por punto.
	 * 
	 * @param v String con el numero.
	 * @return El String resultante.
	 */
	public static String doubleWithDotPoint(String v) {
		String s = v.replace(',', '.');
		return s;
	}
	
	/**
	 * Obtiene el directorio donde se ejecuta el programa,
	 * a partir de la propiedad "user.dir".
	 * 
	 * @return El fichero correspondiente al directorio actual.
	 */
	public static File getCurrentPath() {
		File path;
		// Falls back to "." only when "user.dir" is unset.
		path = new File(System.getProperty("user.dir", "."));
		return path;
	}
	
	/**
	 * Obtiene el directorio home del usuario actual,
	 * a partir de la propiedad "user.home".
	 * @return El fichero correspondiente al directorio home.
	 */
	public static File getUserHome() {
		File path = new File(System.getProperty("user.home"));
		return path;
	}
	
	/**
	 * Obtiene el nombre del usuario actual.
	 * @return El nombre del usuario logeado.
	 */
	public static String getUserName() {
		String s = System.getProperty("user.name");
		return s;
	}
	
	/**
	 * Comprueba si el Sistema Operativo es un Windows,
	 * buscando "win" en la propiedad "os.name".
	 * @return true si es un Windows.
	 */
	public static boolean isWindows() {
		String OS = System.getProperty("os.name").toLowerCase();
		return (OS.indexOf("win") >= 0);
	}
 
	/**
	 * Comprueba si el Sistema Operativo es un Mac,
	 * buscando "mac" en la propiedad "os.name".
	 * @return true si es un Mac.
	 */
	public static boolean isMac() {
		String OS = System.getProperty("os.name").toLowerCase();
		return (OS.indexOf("mac") >= 0);
	}
 
	/**
	 * Comprueba si el Sistema Operativo es Unix,
	 * buscando "nix", "nux" o "aix" en la propiedad "os.name".
	 * @return true si es Unix.
	 */
	public static boolean isUnix() {
		String OS = System.getProperty("os.name").toLowerCase();
		// linux or unix
		return (OS.indexOf("nix") >= 0 || OS.indexOf("nux") >= 0 || OS.indexOf("aix") >= 0 );
	}
 
	/**
	 * Comprueba si el Sistema Operativo es un Solaris,
	 * buscando "sunos" en la propiedad "os.name".
	 * @return true si es un Solaris.
	 */
	public static boolean isSolaris() {
		String OS = System.getProperty("os.name").toLowerCase();
		// Solaris
		return (OS.indexOf("sunos") >= 0);
	}
	
	/**
	 * Busca el primer fichero en el path indicado
	 * con el nombre filename.
	 * @param filename Nombre del fichero a buscar.
	 * @param fromPath Path absoluto donde empezar a buscar.
	 * @return El fichero encontrado con el nombre 'filename', o null.
	 */
	public static File searchFile(String filename, String fromPath) {
		
		File path = new File(fromPath);
		File file;
		
		// Busqueda real recursiva del fichero
		file = searchFile(filename, path);
		
		return file;
	}
	
	/**
	 * Busca el primer fichero en el path indicado
	 * con el nombre filename.
	 * @param filename Nombre del fichero a buscar.
	 * @param path Path donde empezar a buscar.
	 * @return El fichero encontrado con el nombre 'filename', o null.
	 */
	public static File searchFile(String filename, File path) {
		
		File fileFound = null;
		// listFiles returns null when path is not a directory or cannot be read, which ends that
		// branch with null.
		File[] files = path.listFiles();
		
		if (files == null)
			return null;
		
		// Depth-first: a subdirectory is searched completely before later entries of the same
		// directory, and the first match wins. Order follows listFiles, which is not sorted. Only
		// files can match, never directories, and the name comparison ignores case.
		for (File file : files) {
			if (file.isDirectory()) {
				// Busqueda recursiva en los subdirectorios
				fileFound = searchFile(filename, file);
				if(fileFound != null) {
					return fileFound;
				}
			} else {
				// Comparar el nombre del fichero con el buscado
				if(filename.equalsIgnoreCase(file.getName())) {
					// fichero encontrado
					return file;
				}
			}
		}
		
		// no hay fichero encontrado
		return null;
	}
	
	public static String removeTrailingSlash(String filename) {
		// Removes at most one trailing File.separator: "/a/b/" gives "/a/b", "/a//" gives "/a/".
		// On Windows only a backslash is stripped.
		if (filename.endsWith(File.separator)) {
			filename = filename.substring(0, filename.length() - File.separator.length());
		}
		return filename;
	}
	
	/**
	 * Obtiene la ruta/nombre absoluta,
	 * eliminando cualquier ".." o "."
	 * 
	 * @param filename Nombre del fichero.
	 * @return La ruta canonica, o la absoluta si no pudo obtenerse.
	 */
	public static String getAbsoluteFilename(String filename) {
		File f = new File(filename);
		String path;
		try {
			// The canonical path also resolves symbolic links; the absolute fallback keeps any "."
			// or ".." as written.
			path = f.getCanonicalPath();
		} catch (IOException e) {
			path = f.getAbsolutePath();
		}
		return path;
	}

	/**
	 * Obtiene la ruta relativa desde 'base' hacia 'name'
	 * anyadiendo ".." a 'base' hasta coincidir con 'name'.
	 * 
	 * @throws IOException
	 */
	public static String getRelativePath(File base, File name) throws IOException {

		String bpath = base.getCanonicalPath();
		String fpath = name.getCanonicalPath();
		// A root such as "/" already ends with the separator.
		String prefix = bpath.endsWith(File.separator) ? bpath : bpath + File.separator;

		// Appending the separator keeps "/a/bc" from counting as inside "/a/b".
		if (fpath.equals(bpath) || fpath.startsWith(prefix)) {
			if (fpath.length() > bpath.length()) {
				// Skips the separator after bpath: base "/a" and name "/a/c/d" give "c/d".
				return fpath.substring(prefix.length());
			} else {
				return "." + File.separator;
			}
		}

		// Checked after the comparison, so a root still holds every name below it. A root that
		// does not (another drive) leaves no relative path.
		File parent = base.getCanonicalFile().getParentFile();
		if (parent == null) {
			throw new IOException("No relative path from " + bpath + " to " + fpath);
		}

		// Each level up adds one "..": base "/a/b" and name "/a/c/d" give "../c/d".
		return  ".." + File.separator + getRelativePath(parent, name);
	}

	/**
	 * Obtiene el path sin el nombre del fichero,
	 * a partir del nombre del fichero completo con path.
	 * @param pathfilename Nombre del fichero completo, con path.
	 * @return Solo el path sin nombre del fichero.
	 */
	public static String getPathWithoutFilename(String pathfilename) {
		// pathfilename must contain File.separator; otherwise lastIndexOf returns -1 and substring
		// throws. "/a/b/c.txt" gives "/a/b".
		String path = pathfilename.substring(0, pathfilename.lastIndexOf(File.separator));
		return path;
	}
	
	public static String getFileNameWithoutPath(String pathfilename) {
		File file = new File(pathfilename);
		String filename = file.getName();
		return filename;
	}

	// Return file name minus file extension
	public static String getFilenameWithoutExtension(String filename) {
		String name = filename.trim();

		// Cuts at the last dot: "a.tar.gz" gives "a.tar", and ".cfg" gives "".
		int index = name.lastIndexOf(".");
		if (index >= 0)
			name = name.substring(0, index);

		return name;
	}

	/**
	 * Returns true if the filename exists and is File / Directory.
	 * @param filename Filename or directory to check.
	 * @param isFile If true is comprove a File, if false a Directory.
	 * @return true if the file exists and is conform to isFile name.
	 */
	public static boolean checkFilename(String filename, boolean isFile) {
		// Surrounding spaces are ignored, and a blank name is rejected before touching the file
		// system.
		filename = filename.trim();

		if (filename.isEmpty())
			return false;

		File file = new File(filename);
		// With isFile false, any existing entry that is not a regular file passes.
		boolean ok = file.exists() && (file.isFile() == isFile);
		return ok;
	}

	/**
	 * Returns true if the filename exists and is File / Directory.
	 * The text is colored in black if correct, or red if wrong.
	 * @param t JTextField with filename or directory to check.
	 * @param isFile If true is comprove a File, if false a Directory.
	 * @return true if the file exists and is conform to isFile name.
	 */
	public static boolean checkFilename(JTextField t, boolean isFile) {
		String filename = t.getText();
		boolean ok = Util.checkFilename(filename, isFile);
		// Red marks a path that is missing or of the wrong kind; the color is set on every call.
		t.setForeground(ok ? Color.BLACK : Color.RED);
		return ok;
	}

	public static ImageIcon cargarImagen(String path, String filename) {
		URL url = Util.class.getResource(path+filename);
		ImageIcon icon = new ImageIcon(url);
		return icon;
	}

	/**
	 * Ask for overwrite an existing file
	 * @param f Owner frame or null
	 * @param filename Filename to overwrite
	 * @return true if overwrite was confirmated
	 */
	public static boolean overwriteFile(JFrame f, String filename) {
		File file = new File(filename);
		if(!file.exists())
			// No exists file, no confirmation needed
			return true;

		// Closing the dialog returns neither YES nor NO and counts as a refusal.
		int n = JOptionPane.showConfirmDialog(
				f,
				"File '" + filename + "' exists.\nAre you sure to overwrite it?",
				"Overwrite existing file",
				JOptionPane.YES_NO_OPTION);

		boolean write = n == JOptionPane.YES_OPTION;
		return write;
	}

	/**
	 * Escribe un String a un fichero de texto,
	 * con su path y nombre indicados.
	 * Si el fichero ya existe, lo sobreescribe,
	 * sin preguntar, y sin comprobar previamente.
	 * Si no existe, lo crea.
	 * @param file Fichero donde escribir.
	 * @param text String a escribir.
	 * @return true si se escribio bien.
	 */
	public static boolean writeTextFile(File file, String text) {
		FileWriter fw;

		try {
			// FileWriter truncates an existing file and writes in the platform default charset.
			fw = new FileWriter(file);
		} catch (IOException e) {
			System.err.println("Error al abrir fichero " + file + "\n" + e.toString());
			return false;
		}
		try {
			fw.write(text);
			fw.flush();
			fw.close();
			return true;
		} catch (IOException e) {
			try { fw.close(); } catch (IOException e2) { }
			return false;
		}
	}

	/** 
	 * Replace the file with given filename by 'text'.
	 * 
	 * If file already exists, it will be overwriten,
	 * if not exists, it will be created.
	 * 
	 * @param path Path where to write/create the file.
	 * @param filename Filename to write/create.
	 * @param text Text to write to the file.
	 * @return true if write was OK.
	 */
	public static boolean writeTextFile(String path, String filename, String text) {
		File file;

		file = new File(path, filename);
		boolean ok = writeTextFile(file, text);
		return ok;
	}

	/**
	 * Escribe un String a un fichero de texto,
	 * con su path y nombre indicados.
	 * Si el fichero ya existe, pregunta antes de sobreeescribir,
	 * y muestra un mensaje con el resultado de la escritura.
	 * @param file Fichero destino donde escribir.
	 * @param text String a escribir.
	 * @param owner Ventana padre para mostrar los mensajes.
	 * @param msgTitle Titulo de los mensajes.
	 * @return true si se escribio bien.
	 */
	public static boolean writeTextFile(File file, String text, Window owner, String msgTitle) {
		if(file.exists()) {
			// destination file exists: ask before overwriting it
			int n = JOptionPane.showConfirmDialog(
					owner,
					"Destination file already exists:\n" + file.getPath() + "\n\nAre you sure to continue and overwrite it?",
					msgTitle,
					JOptionPane.YES_NO_OPTION);
			// Only Yes overwrites; No or closing the question keeps the file.
			if(n != JOptionPane.YES_OPTION)
				return false;
		}

		// write destination file
		boolean ok = writeTextFile(file, text);

		if (ok) {
			JOptionPane.showMessageDialog(owner, "File written sucessfully:\n" + file.getPath(), msgTitle, JOptionPane.INFORMATION_MESSAGE);
		} else {
			JOptionPane.showMessageDialog(owner, "Error writing to the file:\n" + file.getPath(), msgTitle, JOptionPane.ERROR_MESSAGE);
		}

		return ok;
	}
	
	public static String readTextFile(File file) {
		FileReader fr;
		BufferedReader br;
		
		try {
			fr = new FileReader(file);
			br = new BufferedReader(fr, 1024);
		} catch (FileNotFoundException e) {
			System.err.println("Error al abrir fichero " + file);
			// Returns null both for a missing file and for a read error, so null always means
			// failure.
			return null;
		}
		
		String s;
    	StringBuffer sb = new StringBuffer("");
		try {
			while((s = br.readLine()) != null) {
				// Every line, including the last, gets "\n". Thus "\r\n" endings become "\n", and
				// the result always ends with a newline, except for an empty file, which gives "".
				sb.append(s + "\n");
			}
			br.close();
			fr.close();
		} catch (IOException e) {
			try { fr.close(); } catch (IOException e2) { }
			return null;
		}
		
		return sb.toString();
	}

	/** 
	 * Read the text file with given path/filename.
	 * 
	 * @param path Path where to find the file.
	 * @param filename Filename to read.
	 * @return The text file read, or 'null' if error.
	 */
	public static String readTextFile(String path, String filename) {
		File file;
		
		// A null path resolves filename on its own, relative to the working directory.
		if(path == null)
			file = new File(filename);
		else
			file = new File(path, filename);
		String text = readTextFile(file);
		return text;
	}

	public static ImageIcon loadImage(String path, String filename) {
		URL url = Util.class.getResource(path + filename);
		ImageIcon icon = new ImageIcon(url);
		return icon;
	}

	public static ImageIcon loadImage(String path, String filename, int width, int height) {
		ImageIcon icon = loadImage(path, filename);
		ImageIcon scaledIcon = scaleImage(icon, width, height);
		return scaledIcon;
	}

	public static ImageIcon scaleImage(ImageIcon imageIcon, int width, int height) {
		Image image = imageIcon.getImage();
		// A negative width or height keeps the aspect ratio, because getScaledInstance substitutes
		// a proportional value: 64 and -1 give an image 64 pixels wide.
		Image newImage = image.getScaledInstance(width, height, Image.SCALE_SMOOTH);
		ImageIcon newImageIcon = new ImageIcon(newImage);
		return newImageIcon;
	}

	public static void clipboardCopy(String text) {
		Clipboard clipboard = tk.getSystemClipboard();
		StringSelection data = new StringSelection(text);
		// The selection is also its own owner, so no other object is notified when the clipboard
		// contents are replaced.
		clipboard.setContents(data, data);		
	}

	public static String left(String s, int n) {
		int len = s.length();
		// Returns s itself when it is no longer than n; a negative n reaches substring and throws.
		if (len <= n)
			return s;
		return s.substring(0, n);
	}

}
