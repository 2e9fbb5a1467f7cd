package dk.brics.util.xml;

import dk.brics.util.log.Log;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.w3c.dom.Element;

/**
 * Utility methods for XML documents.
 */
public class XMLUtility {

	/**
	 * Checks for valid XML names.
	 */
	public static boolean isValidName(String string) {
		if (string.isEmpty()) {
			return false;
		}
		for (int i = 0; i < string.length(); i++) {
			if (i == 0) {
				if (!isNameStartChar(string.charAt(i))) {
					return false;
				}
			} else {
				if (!isNameChar(string.charAt(i))) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Checks a character against the NameStartChar ranges of the XML
	 * specification.
	 */
	private static boolean isNameStartChar(char c) {
		if (c == ':' || ('A' <= c && c <= 'Z') || c == '_'
				|| ('a' <= c && c <= 'z') || ('\u00C0' <= c && c <= '\u00D6')
				|| ('\u00D8' <= c && c <= '\u00F6')
				|| ('\u00F8' <= c && c <= '\u02FF')
				|| ('\u0370' <= c && c <= '\u037D')
				|| ('\u037F' <= c && c <= '\u1FFF')
				|| ('\u200C' <= c && c <= '\u200D')
				|| ('\u2070' <= c && c <= '\u218F')
				|| ('\u2C00' <= c && c <= '\u2FEF')
				|| ('\u3001' <= c && c <= '\uD7FF')
				|| ('\uF900' <= c && c <= '\uFDCF')
				|| ('\uFDF0' <= c && c <= '\uFFFD')) {
			return true;
		}
		// character in range U+10000 to U+EFFFF not checked
		return false;
	}

	/**
	 * Checks a character against the NameChar ranges of the XML
	 * specification.
	 */
	private static boolean isNameChar(char c) {
		if (isNameStartChar(c) || c == '-' || c == '.'
				|| ('0' <= c && c <= '9') || c == '\u00B7'
				|| ('\u0300' <= c && c <= '\u036F')) {
			return true;
		}
		return false;
	}

	/**
	 * Escapes markup characters to XML entities and characters outside
	 * printable ASCII to hexadecimal character references.
	 */
	public static String convertStringToXML(String str) {
		if (str == null) {
			return "null";
		}
		StringBuilder xml = new StringBuilder();
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (c < 32 || c >= 127) {
				xml.append("&#x").append(Integer.toHexString(c)).append(";");
			} else {
				if (c == '&') {
					xml.append("&amp;");
				} else if (c == '<') {
					xml.append("&lt;");
				} else if (c == '>') {
					xml.append("&gt;");
				} else if (c == '\'') {
					xml.append("&apos;");
				} else if (c == '"') {
					xml.append("&quot;");
				} else {
					xml.append(c);
				}
			}
		}
		return xml.toString();
	}

	/**
	 * Reads an {@link Integer} value from an attribute of an XML element.
	 * Returns defaultValue if no such attribute is found.
	 * 
	 * @param element
	 *            XML element to query
	 * @param attr
	 *            attribute key to query value
	 * 
	 * @return value with key attr in element, or default value if not found
	 */
	public static Integer getInteger(Element element, String attr,
			Integer defaultValue) {
		if (element.hasAttribute(attr)) {
			String value = element.getAttribute(attr);
			try {
				return Integer.valueOf(value);
			} catch (NumberFormatException e) {
				Log.log(element, "Invalid integer attribute: " + attr + "=\""
						+ value + "\" (" + e.getMessage() + ")");
				return defaultValue;
			}
		} else {
			return defaultValue;
		}
	}

	/**
	 * Reads an {@link String} value from an attribute of an XML element.
	 * Returns defaultValue if no such attribute is found.
	 * 
	 * @param element
	 *            XML element to query
	 * @param attr
	 *            attribute key to query value
	 * 
	 * @return value with key attr in element, or default value if not found
	 */
	public static String getString(Element element, String attr,
			String defaultValue) {
		if (element.hasAttribute(attr)) {
			return element.getAttribute(attr);
		} else {
			return defaultValue;
		}
	}

	public static File getFile(Element element, String attr, File defaultValue) {
		if (element.hasAttribute(attr)) {
			return new File(element.getAttribute(attr));
		} else {
			return defaultValue;
		}
	}

	public static final DateFormat timeStampFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	public static Date getTimeStamp(Element element, String attr,
			Date defaultValue) {
		if (element.hasAttribute(attr)) {
			String value = element.getAttribute(attr);
			try {
				return timeStampFormat.parse(value);
			} catch (ParseException e) {
				Log.log(element, "Invalid time stamp attribute: " + attr + "=\""
						+ value + "\" (" + e.getMessage() + ")");
				return defaultValue;
			}
		} else {
			return defaultValue;
		}
	}

	/**
	 * Friendly enum name comparison.
	 */
	public static <V extends Enum<V>> V getEnum(Element element, String attr,
			Class<? extends V> enumClass, V defaultValue) {
		if (element.hasAttribute(attr)) {
			String value = element.getAttribute(attr);
			for (V v : enumClass.getEnumConstants()) {
				if (value.toUpperCase().equals(v.name())) {
					return v;
				}
			}
			Log.log(element, "Invalid enum attribute: " + attr + "=\"" + value
					+ "\"");
			return defaultValue;
		} else {
			return defaultValue;
		}
	}

	/**
	 * Reads an {@link Boolean} value from an attribute of an XML element.
	 * Returns defaultValue if no such attribute is found.
	 * 
	 * @param element
	 *            XML element to query
	 * @param attr
	 *            attribute key to query value
	 * 
	 * @return value with key attr in element, or default value if not found
	 */
	public static Boolean getBoolean(Element element, String attr,
			Boolean defaultValue) {
		if (element.hasAttribute(attr)) {
			String value = element.getAttribute(attr);
			try {
				if (!value.equalsIgnoreCase("true") && !value.equalsIgnoreCase("false"))
					throw new NumberFormatException(value);
				return Boolean.valueOf(value);
			} catch (NumberFormatException e) {
				Log.log(element, "Invalid boolean attribute: " + attr + "=\""
						+ value + "\"");
				return defaultValue;
			}
		} else {
			return defaultValue;
		}
	}

	/**
	 * Reads a {@link URI} value from an attribute of an XML element, performing
	 * some basic syntactic fixing in case of invalid URIs. Returns defaultValue
	 * if no such attribute is found.
	 * 
	 * @param element
	 *            XML element to query
	 * @param attr
	 *            attribute key to query value
	 * 
	 * @return value with key attr in element, or the default value if not found
	 */
	public static URI getURI(Element element, String attr, URI defaultValue) {
		if (element.hasAttribute(attr)) {
			String value = element.getAttribute(attr);
			try {
				return new URI(value.replace(" ", "%20").replace("[", "%5B")
						.replace("]", "%5D"));
			} catch (URISyntaxException e) {
				Log.log(element, "Invalid uri attribute: " + attr + "=\""
						+ value + "\"");
				return defaultValue;
			}
		} else {
			return defaultValue;
		}
	}

}
