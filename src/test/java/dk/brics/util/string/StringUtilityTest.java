/*
 * Checks StringUtility's joining of lists with a prefix, separator, suffix and optional element
 * formatter, appending to a builder, and its escaping of backslashes and quotes.
 */
package dk.brics.util.string;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Assert;
import org.junit.Test;

public class StringUtilityTest {
	@Test
	public void listToString() {
		Assert.assertEquals("[1, 2]", StringUtility.listToString(Arrays.asList(1, 2), "[", ", ", "]", false));
		Assert.assertEquals("[]", StringUtility.listToString(Collections.emptyList(), "[", ", ", "]", false));
		// With the flag true, an empty list gives an empty string instead of the prefix and
		// suffix.
		Assert.assertEquals("", StringUtility.listToString(Collections.emptyList(), "[", ", ", "]", true));
		Assert.assertEquals("1;2", StringUtility.listToString(Arrays.asList(1, 2), ";"));
		Assert.assertEquals("<1>;<2>", StringUtility.<Integer>listToString(Arrays.asList(1, 2), ";", i -> "<" + i + ">"));
		final StringBuilder builder = new StringBuilder();
		StringUtility.listToString(builder, null, "{", ",", "}", true, true);
		// For a null list, the first call appends "{}" and this call appends nothing, as the
		// assertion shows.
		StringUtility.listToString(builder, null, "(", ",", ")", false, false);
		Assert.assertEquals("{}", builder.toString());
	}

	@Test
	public void escape() {
		// Each backslash, double quote and single quote gets a preceding backslash.
		Assert.assertEquals("a\\\\b\\\"c\\'d", StringUtility.escape("a\\b\"c'd"));
	}
}
