package dk.brics.util.swing;

import java.awt.Dimension;
import java.awt.Rectangle;

import org.junit.Assert;
import org.junit.Test;

public class ExtendedPanelTest {

	/**
	 * The 2D sizes default to the int ones (which do not go through the 2D ones), the baseline is
	 * taken at the ceiled size, bounds are placed rounded and ceiled, and invalidatePanel leads to
	 * updatePanel.
	 */
	@Test
	public void sizesBaselineBoundsAndUpdate() {
		int[] updates = { 0 };
		ExtendedPanel panel = new ExtendedPanel() {
			@Override
			public int getBaseline(int width, int height) {
				return height;
			}

			@Override
			public Dimension2DFloat getPreferredSize2D() {
				return new Dimension2DFloat(1.5f, 2.5f);
			}

			@Override
			public void updatePanel() {
				updates[0]++;
			}
		};
		panel.setPreferredSize(new Dimension(10, 20));
		panel.setMinimumSize(new Dimension(3, 4));
		panel.setMaximumSize(new Dimension(30, 40));
		Assert.assertEquals(new Dimension(10, 20), panel.getPreferredSize());
		Assert.assertEquals(new Dimension2DFloat(3, 4), panel.getMinimumSize2D());
		Assert.assertEquals(new Dimension2DFloat(30, 40), panel.getMaximumSize2D());
		Assert.assertEquals(21f, panel.getBaseline2D(7.2f, 20.1f), 0f);
		panel.setBounds2D(1.5f, 2.4f, 3.2f, 4f);
		Assert.assertEquals(new Rectangle(2, 2, 4, 4), panel.getBounds());
		panel.invalidatePanel();
		Assert.assertEquals(1, updates[0]);
	}
}
