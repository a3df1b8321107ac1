package util;

import java.io.File;
import java.io.IOException;
import java.io.FileReader;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.PropertyException;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * XML parser for any object class.
 */
public class XMLParser {

	/**
	 * The context is built for the runtime class of the constructor argument, so only that class
	 * and the classes it reaches can be read or written.
	 */
	JAXBContext context;
	Marshaller m;
	Unmarshaller um;
	Object root;

	/**
	 * @param root Object class to parse to / from XML.
	 * @throws PropertyException Marshaller property exception.
	 */
	public XMLParser(Object root) throws JAXBException, PropertyException {
		// showXML and writeXML marshal this same reference, so changes made to the object after
		// construction appear in the output.
		this.root = root;
		Class c = root.getClass();
		context = JAXBContext.newInstance(c);
		m = context.createMarshaller();
		// formatting pretty output
		m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
		// unmarshaller
		um = context.createUnmarshaller();
	}

	/**
	 * Show XML in console
	 */
	public void showXML() {
		try {
			m.marshal(root, System.out);
		} catch (JAXBException e) {
			System.err.println(e);
		}
	}

	/**
	 * Write XML file.
	 *
	 * @param filename_xml Filename pathname.
	 * @return true if it was written OK.
	 */
	public boolean writeXML(String filename_xml) {
		try {
			File file = new File(filename_xml);
			m.marshal(root, file);
		} catch (JAXBException e) {
			System.err.println(e);
			return false;
		}
		return true;
	}

	/**
	 * Unmarshal XML file; the result becomes this parser's root object, which showXML and
	 * writeXML then use.
	 *
	 * @param root Object of the class to read (the parser's own class).
	 * @param filename_xml Filename pathname.
	 * @return true if it was loaded OK.
	 */
	public boolean loadXML(Object root, String filename_xml) {
		try {
			File file = new File(filename_xml);
			// A missing file returns false with no message; other failures are printed to stderr.
			if (!file.exists())
				return false;

			// closed after the parse, whatever its end
			try (FileReader filereader = new FileReader(file)) {

				// reader without DTD and external entities
				XMLInputFactory xif = XMLInputFactory.newInstance();
				// DTDs and external entities are turned off, so a DOCTYPE in the file cannot pull in
				// other content.
				xif.setProperty(XMLInputFactory.SUPPORT_DTD, false);
				xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
				XMLStreamReader xsr = xif.createXMLStreamReader(filereader);

				// unmarshall XML file into the parser's root object
				this.root = um.unmarshal(xsr);
			}

		} catch (IOException e) {
			System.err.println(e);
			return false;
		} catch (XMLStreamException e) {
			System.err.println(e);
			return false;
		} catch (JAXBException e) {
			System.err.println(e);
			return false;
		}
		return true;
	}
}
