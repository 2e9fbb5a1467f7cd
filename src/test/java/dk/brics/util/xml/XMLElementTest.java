/*
 * Tests the XMLElement wrapper: typed attribute reads with fallback defaults, iteration over child
 * elements with tag, predicate and type filters, and removal through its iterators. setUp parses a
 * fixed namespace-aware document before each test, so the removals in one test do not carry into
 * another.
 */
package dk.brics.util.xml;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.w3c.dom.Element;

public class XMLElementTest {

	/**
	 * The constants are upper case while the attribute holds "slow", so readEnum must match
	 * without regard to case.
	 */
	enum Mode {
		FAST, SLOW
	}

	private XMLElement root;

	@Before
	public void setUp() throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		// The attribute bad='x' serves as the unparsable value for both integer and enum reads;
		// the text and comment between the children must be skipped by element iteration.
		String xml = "<root n='5' bad='x' s='hi' b='true' file='d/f' mode='slow' ts='2024-01-02 03:04:05'>"
				+ "<a id='1'/>text<b id='2'/><!--c--><a id='3'/><a id='4'/></root>";
		root = new XMLElement(factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes("UTF-8"))).getDocumentElement());
	}

	/**
	 * Collects the id attribute of each element in iteration order.
	 */
	private List<String> ids(Iterable<Element> elements) {
		List<String> ids = new ArrayList<String>();
		for (Element element : elements)
			ids.add(element.getAttribute("id"));
		return ids;
	}

	@Test
	public void read() throws Exception {
		Assert.assertEquals("root", root.getTagName());
		Assert.assertEquals(Integer.valueOf(5), root.readInteger("n", 0));
		// An unparsable value yields the default instead of throwing.
		Assert.assertEquals(Integer.valueOf(-1), root.readInteger("bad", -1));
		// An absent attribute also yields the default.
		Assert.assertEquals(Integer.valueOf(9), root.readInteger("none", 9));
		Assert.assertEquals("hi", root.readString("s", null));
		Assert.assertTrue(root.readBoolean("b", false));
		Assert.assertEquals(new File("d/f"), root.readFile("file", null));
		Assert.assertEquals(Mode.SLOW, root.readEnum("mode", Mode.class, Mode.FAST));
		Assert.assertEquals(Mode.FAST, root.readEnum("bad", Mode.class, Mode.FAST));
		// The time stamp uses the pattern yyyy-MM-dd HH:mm:ss in the default time zone.
		Assert.assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2024-01-02 03:04:05"), root.readTimeStamp("ts", null));
	}

	@Test
	public void iterate() {
		List<String> children = new ArrayList<String>();
		for (XMLElement child : root.getElements())
			children.add(child.getTagName() + child.readString("id", ""));
		// Only element children appear, in document order, so "text" and the comment are left out.
		Assert.assertEquals(Arrays.asList("a1", "b2", "a3", "a4"), children);
		Assert.assertEquals(Arrays.asList("1", "3", "4"), ids(root.getElements("a")));
		// The predicate sees DOM Elements and keeps ids 3 and 4.
		Assert.assertEquals(Arrays.asList("3", "4"), ids(root.getElements(node -> Integer.parseInt(node.getAttribute("id")) > 2)));
		// The type filter combines with a predicate, leaving only the b child.
		Assert.assertEquals(Arrays.asList("2"), ids(root.getElements(Element.class, node -> node.getTagName().equals("b"))));
	}

	/**
	 * remove takes out the child last returned, and the iteration goes on with the next one.
	 */
	@Test
	public void remove() {
		Iterator<Element> iterator = root.getElements("a").iterator();
		List<String> seen = new ArrayList<String>();
		while (iterator.hasNext()) {
			Element element = iterator.next();
			seen.add(element.getAttribute("id"));
			// Removes a1 and a3 but keeps a4; seen still lists all three, which shows that
			// removing does not skip the next element.
			if (!element.getAttribute("id").equals("4"))
				iterator.remove();
		}
		Assert.assertEquals(Arrays.asList("1", "3", "4"), seen);
		Iterator<XMLElement> children = root.getElements().iterator();
		Assert.assertEquals("b", children.next().getTagName());
		// Removing b through the XMLElement iterator leaves a4 as the only child.
		children.remove();
		Assert.assertEquals(Arrays.asList("4"), ids(root.getElements(Element.class, node -> true)));
	}
}
