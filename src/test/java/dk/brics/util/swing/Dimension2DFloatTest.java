package dk.brics.util.swing;

import java.awt.Dimension;

import org.junit.Assert;
import org.junit.Test;

public class Dimension2DFloatTest {

	/**
	 * Equal by value (TableLayout compares freshly computed sizes with stored ones), and the
	 * ceiled integer dimension.
	 */
	@Test
	public void equalityAndCeil() {
		Dimension2DFloat size = new Dimension2DFloat(1.5f, 2f);
		Dimension2DFloat copy = new Dimension2DFloat();
		copy.setSize(size);
		Assert.assertEquals(size, copy);
		Assert.assertEquals(size.hashCode(), copy.hashCode());
		Assert.assertNotEquals(size, new Dimension2DFloat(2f, 1.5f));
		Assert.assertEquals(new Dimension(2, 2), size.getCeilDimension());
	}
}
