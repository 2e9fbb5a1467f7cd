package dk.brics.util.swing;

import java.util.Arrays;

import org.junit.Assert;
import org.junit.Test;

public class AlignTest {

	/*
	 * Position and extent in a parent extent of 101 for offset 3 and extent 40, by ordinal:
	 * leading edge, centre (rounding 30.5 up), trailing edge, justified.
	 */
	private static final int[][] EXPECTED = { { 3, 40 }, { 34, 40 }, { 64, 40 }, { 3, 101 } };

	/**
	 * Each HAlign in int, float and double form; the order LEFT, CENTER, RIGHT, JUSTIFY.
	 */
	@Test
	public void hAlign() {
		Assert.assertEquals("[LEFT, CENTER, RIGHT, JUSTIFY]", Arrays.toString(HAlign.values()));
		for (HAlign align : HAlign.values()) {
			int[] e = EXPECTED[align.ordinal()];
			Assert.assertEquals(align.name(), e[0], align.getX(101, 3, 40));
			Assert.assertEquals(align.name(), e[1], align.getWidth(101, 3, 40));
			Assert.assertEquals(align.name(), e[0], align.getX(101f, 3f, 40f), 0f);
			Assert.assertEquals(align.name(), e[1], align.getWidth(101f, 3f, 40f), 0f);
			Assert.assertEquals(align.name(), e[0], align.getX(101.0, 3.0, 40.0), 0.0);
			Assert.assertEquals(align.name(), e[1], align.getWidth(101.0, 3.0, 40.0), 0.0);
		}
	}

	/**
	 * Each VAlign in int, float and double form.
	 */
	@Test
	public void vAlign() {
		for (VAlign align : VAlign.values()) {
			int[] e = EXPECTED[align.ordinal()];
			Assert.assertEquals(align.name(), e[0], align.getY(101, 3, 40));
			Assert.assertEquals(align.name(), e[1], align.getHeight(101, 3, 40));
			Assert.assertEquals(align.name(), e[0], align.getY(101f, 3f, 40f), 0f);
			Assert.assertEquals(align.name(), e[1], align.getHeight(101f, 3f, 40f), 0f);
			Assert.assertEquals(align.name(), e[0], align.getY(101.0, 3.0, 40.0), 0.0);
			Assert.assertEquals(align.name(), e[1], align.getHeight(101.0, 3.0, 40.0), 0.0);
		}
	}
}
