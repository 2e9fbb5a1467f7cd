package dk.brics.util.math;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Assert;
import org.junit.Test;

public class SimplexTest {

	/**
	 * Solves Simplex's own test2 program and reads the answer back; an unbounded program throws
	 * from the constructor.
	 */
	@Test
	public void solve() {
		int[][] A = { { 5, 15 }, { 4, 4 }, { 35, 20 } };
		Simplex<Rational<IntegerRing>> lp = new Simplex<Rational<IntegerRing>>(Rational.valueOf(A),
				Rational.valueOf(new int[] { 480, 160, 1190 }), Rational.valueOf(new int[] { 13, 23 }));
		Assert.assertEquals(Rational.valueOf(800), lp.value());
		Assert.assertArrayEquals(Rational.valueOf(new int[] { 12, 28 }), lp.primal());
		Assert.assertArrayEquals(Rational.valueOf(new int[] { 1, 2, 0 }), lp.dual());
		String s = lp.toString();
		Assert.assertTrue(s, s.startsWith("M = 3\nN = 2\n"));
		Assert.assertTrue(s, s.endsWith("value = 800\nx_1 = 28\nx_0 = 12\n"));

		// maximize x subject to -x <= 1
		RuntimeException e = Assert.assertThrows(RuntimeException.class,
				() -> new Simplex<Rational<IntegerRing>>(Rational.valueOf(new int[][] { { -1 } }),
						Rational.valueOf(new int[] { 1 }), Rational.valueOf(new int[] { 1 })));
		Assert.assertEquals("Linear program is unbounded", e.getMessage());
	}

	/**
	 * The program runs the five sample programs and a random 5x4 one with its assertion checks
	 * on; a failed check throws an AssertionError out of main.
	 */
	@Test
	public void main() {
		Assert.assertTrue(Simplex.class.desiredAssertionStatus());
		PrintStream out = System.out, err = System.err;
		ByteArrayOutputStream outBytes = new ByteArrayOutputStream(), errBytes = new ByteArrayOutputStream();
		try {
			System.setOut(new PrintStream(outBytes, true));
			System.setErr(new PrintStream(errBytes, true));
			Simplex.main(new String[] { "5", "4" });
		} finally {
			System.setOut(out);
			System.setErr(err);
		}
		String[] parts = outBytes.toString().split("--------------------------------\n");
		Assert.assertEquals(6, parts.length);
		Assert.assertTrue(parts[0], parts[0].startsWith("value = 22\n"));
		Assert.assertTrue(parts[1], parts[1].startsWith("value = 800\n"));
		Assert.assertEquals("", parts[2]); // test3 is unbounded
		Assert.assertTrue(parts[3], parts[3].startsWith("value = 1\n"));
		Assert.assertTrue(parts[4], parts[4].startsWith("value = 9\n"));
		Assert.assertTrue(parts[5], parts[5].matches("\\d+(/\\d+)?\n"));
		Assert.assertTrue(errBytes.toString(), errBytes.toString().startsWith("java.lang.RuntimeException: Linear program is unbounded"));
	}
}
