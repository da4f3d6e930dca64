// Stand-in for MESSIF's MetaObjectDRARARO: a meta object of MPEG-7 visual descriptors, and the SAX
// handler that reads them from XML.
package messif.objects.impl;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import messif.objects.LocalAbstractObject;
import messif.objects.MetaObject;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Visual descriptor objects named by their type (e.g. ScalableColorType) under the locator of
 * the image they describe. Subclasses say how the distances of the descriptors combine.
 */
public abstract class MetaObjectDRARARO extends MetaObject {

	private static final long serialVersionUID = 1L;

	protected MetaObjectDRARARO(String locatorURI, Map<String, LocalAbstractObject> objects, boolean copyObjects) {
		super(locatorURI, objects, copyObjects);
	}

	/**
	 * Reads MPEG-7 XML: each VisualDescriptor element becomes an {@link ObjectFloatVectorL1} of
	 * all the numbers inside it (in document order), named by its type attribute; the element is
	 * kept as XML text. The text of a MediaUri element is the locator URI of the image, given to
	 * the descriptor objects too. Other elements are passed over. A handler reads one document.
	 */
	public static class XMLHandlerDRARARO extends DefaultHandler {

		/** A number: optional sign, digits with an optional fraction, optional exponent */
		private static final Pattern NUMBER = Pattern.compile("[-+]?(\\d+\\.?\\d*|\\.\\d+)([eE][-+]?\\d+)?");

		private String locatorURI;
		private final Map<String, float[]> vectors = new LinkedHashMap<String, float[]>();
		private final Map<String, String> objectXML = new LinkedHashMap<String, String>();
		private Map<String, LocalAbstractObject> objects;

		/** Type, XML and text of the VisualDescriptor being read; xml is null outside of one */
		private String type;
		private StringBuilder xml;
		private final StringBuilder text = new StringBuilder();
		private boolean inMediaUri;

		@Override
		public void startElement(String uri, String localName, String qName, Attributes attributes) {
			if (xml == null && qName.equals("VisualDescriptor")) {
				type = attributes.getValue("type");
				xml = new StringBuilder();
				text.setLength(0);
			} else if (xml == null && qName.equals("MediaUri")) {
				inMediaUri = true;
				text.setLength(0);
			}
			if (xml != null) {
				xml.append('<').append(qName);
				for (int i = 0; i < attributes.getLength(); i++)
					xml.append(' ').append(attributes.getQName(i)).append("=\"").append(escape(attributes.getValue(i))).append('"');
				xml.append('>');
				text.append(' ');
			}
		}

		@Override
		public void characters(char[] ch, int start, int length) {
			if (xml != null)
				xml.append(escape(new String(ch, start, length)));
			if (xml != null || inMediaUri)
				text.append(ch, start, length);
		}

		@Override
		public void endElement(String uri, String localName, String qName) {
			if (xml != null) {
				xml.append("</").append(qName).append('>');
				text.append(' ');
			}
			if (inMediaUri && qName.equals("MediaUri")) {
				inMediaUri = false;
				locatorURI = text.toString().trim();
			} else if (xml != null && qName.equals("VisualDescriptor")) {
				Matcher matcher = NUMBER.matcher(text);
				float[] numbers = new float[16];
				int count = 0;
				while (matcher.find()) {
					if (count == numbers.length)
						numbers = Arrays.copyOf(numbers, count * 2);
					numbers[count++] = Float.parseFloat(matcher.group());
				}
				vectors.put(type, Arrays.copyOf(numbers, count));
				objectXML.put(type, xml.toString());
				xml = null;
			}
		}

		@Override
		public void endDocument() {
			objects = new LinkedHashMap<String, LocalAbstractObject>();
			for (Map.Entry<String, float[]> entry : vectors.entrySet())
				objects.put(entry.getKey(), new ObjectFloatVectorL1(locatorURI, entry.getValue()));
		}

		/**
		 * Returns the text of the MediaUri element, or null if there was none.
		 */
		public String getLocatorURI() {
			return locatorURI;
		}

		/**
		 * Returns the descriptor objects by type, in document order, once the document is read.
		 */
		public Map<String, LocalAbstractObject> getObjects() {
			return objects;
		}

		/**
		 * Returns the VisualDescriptor element of the given type as XML, or null.
		 */
		public String getObjectXML(String name) {
			return objectXML.get(name);
		}

		private static String escape(String s) {
			return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
		}
	}
}
