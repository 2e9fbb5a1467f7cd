/*
 * Checks ArithmeticUtility's integer expression evaluator, its incrementing of numbers inside
 * text, and the exact lines its main prints. main runs under an English default locale, restored
 * afterwards.
 */
package dk.brics.util.string;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Locale;

import org.junit.Assert;
import org.junit.Test;

public class ArithmeticUtilityTest {

	@Test
	public void evaluateExpression() {
		// Operators of equal precedence apply left to right: (8/2)*2 = 8 and (5-2)+1 = 4.
		Assert.assertEquals(8, ArithmeticUtility.evaluateExpression("8/2*2"));
		Assert.assertEquals(4, ArithmeticUtility.evaluateExpression("5-2+1"));
		// Integer division truncates toward zero, so -7/2 gives -3.
		Assert.assertEquals(-3, ArithmeticUtility.evaluateExpression("-7/2"));
		Assert.assertEquals(-10, ArithmeticUtility.evaluateExpression("-(2+3)*2"));
		// A unary minus may follow an operator and apply to a bracketed group: 8/-(2) = -4.
		Assert.assertEquals(-4, ArithmeticUtility.evaluateExpression("8/-(1+1)"));
		for (String malformed : new String[] { "", "(1+2", "1+2)", "1+a", "1+" }) {
			try {
				ArithmeticUtility.evaluateExpression(malformed);
				Assert.fail("no error for " + malformed);
			} catch (IllegalArgumentException e) {
				// The message is the fixed prefix followed directly by the input, with no space
				// between them.
				Assert.assertEquals("Malformed arithmetic expression:" + malformed, e.getMessage());
			}
		}
	}

	@Test
	public void incrementText() {
		Assert.assertEquals("The answer is 42", ArithmeticUtility.incrementText("The answer is 41"));
		// The minus is read as the number's sign: -7 + 5 = -2.
		Assert.assertEquals("x-2", ArithmeticUtility.incrementText("x-7", 5));
		// The number is read with a dot, but the result is written with the German decimal comma
		// and two decimals: 1.2 + 0.5 = 1.70.
		Assert.assertEquals("v1,70", ArithmeticUtility.incrementText("v1.2", Locale.GERMAN, 0.5, 2));
		for (String unchanged : new String[] { "", "abc", "7-87", "1.2.3", "x 1,5" })
			Assert.assertEquals(unchanged, ArithmeticUtility.incrementText(unchanged));
		try {
			ArithmeticUtility.incrementText("1", 1.0, -1);
			Assert.fail();
		} catch (IllegalArgumentException e) {
			Assert.assertEquals("Decimals must be non-negative", e.getMessage());
		}
	}

	@Test
	public void main() {
		Locale locale = Locale.getDefault();
		PrintStream systemOut = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			// main's output depends on the default locale, so it is fixed here and restored in the
			// finally block.
			Locale.setDefault(Locale.ENGLISH);
			System.setOut(new PrintStream(out, true));
			ArithmeticUtility.main(new String[0]);
		} finally {
			System.setOut(systemOut);
			Locale.setDefault(locale);
		}
		Assert.assertArrayEquals(new String[] { "0", "6", "-457", "-30", "", "453", "-86", "7-87", " foo bar 43 baz 11 ",
				"90", "92", "88.5", "88.95" }, out.toString().split(System.getProperty("line.separator")));
	}
}
