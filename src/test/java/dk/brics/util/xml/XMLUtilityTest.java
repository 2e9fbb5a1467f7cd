/*
 * Tests XML name validation and text escaping.
 */
package dk.brics.util.xml;

import org.junit.Assert;
import org.junit.Test;

public class XMLUtilityTest {

	@Test
	public void isValidName() {
		Assert.assertTrue(XMLUtility.isValidName("a:b-c.1"));
		// Letters beyond ASCII and the middle dot are accepted after the first character.
		Assert.assertTrue(XMLUtility.isValidName("_\u00e9t\u00e9\u00b7"));
		Assert.assertFalse(XMLUtility.isValidName(""));
		Assert.assertFalse(XMLUtility.isValidName("1a"));
		Assert.assertFalse(XMLUtility.isValidName("-a"));
		Assert.assertFalse(XMLUtility.isValidName("a b"));
	}

	@Test
	public void convertStringToXML() {
		// The five predefined entities are escaped, while newline and é become lowercase hex
		// character references.
		Assert.assertEquals("&lt;a href=&quot;x&quot;&gt;&apos;&amp;&apos;&lt;/a&gt;&#xa;&#xe9;",
				XMLUtility.convertStringToXML("<a href=\"x\">'&'</a>\n\u00e9"));
		Assert.assertEquals("null", XMLUtility.convertStringToXML(null));
	}
}
