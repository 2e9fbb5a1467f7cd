package dk.brics.util.swing;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import org.junit.Assert;
import org.junit.Test;

public class AbsoluteLayoutTest {

	private static JPanel newPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new AbsoluteLayout(panel));
		return panel;
	}

	private static JPanel newComponent(int width, int height) {
		JPanel component = new JPanel();
		component.setPreferredSize(new Dimension(width, height));
		component.setMinimumSize(new Dimension(width / 2, height / 2));
		return component;
	}

	/**
	 * Places by offset with the component's own or a fixed size, and a constraint change
	 * relayouts at once, without a call to doLayout.
	 */
	@Test
	public void placesAndRelayoutsOnChange() {
		JPanel panel = newPanel();
		JPanel own = newComponent(40, 20);
		JPanel fixed = newComponent(40, 20);
		Constraints cs = new Constraints(10, 5);
		panel.add(own, cs);
		panel.add(fixed, new Constraints(-10, -5, 30, 15, HAlign.RIGHT, VAlign.BOTTOM));
		panel.addNotify();
		panel.setSize(200, 100);
		panel.validate();
		Assert.assertEquals(new Rectangle(10, 5, 40, 20), own.getBounds());
		Assert.assertEquals(new Rectangle(160, 80, 30, 15), fixed.getBounds());

		cs.setX(30);
		Assert.assertEquals(new Rectangle(30, 5, 40, 20), own.getBounds());
		cs.setWidth(50);
		Assert.assertEquals(new Rectangle(30, 5, 50, 20), own.getBounds());
		cs.setWidth(-5);
		Assert.assertEquals(new Rectangle(30, 5, 40, 20), own.getBounds());
		cs.setHAlign(HAlign.CENTER);
		Assert.assertEquals(new Rectangle(110, 5, 40, 20), own.getBounds());

		// grouped changes reach the layout at the outermost endUpdate only
		cs.beginUpdate();
		cs.beginUpdate();
		cs.setY(0);
		cs.setVAlign(VAlign.BOTTOM);
		cs.endUpdate();
		Assert.assertEquals(new Rectangle(110, 5, 40, 20), own.getBounds());
		cs.endUpdate();
		Assert.assertEquals(new Rectangle(110, 80, 40, 20), own.getBounds());
	}

	/**
	 * Each HAlign and VAlign inside the parent's insets and the constraint's insets; CENTER rounds
	 * half a pixel up and JUSTIFY takes the whole inner extent.
	 */
	@Test
	public void alignsWithinInsets() {
		JPanel panel = newPanel();
		panel.setBorder(BorderFactory.createEmptyBorder(1, 2, 3, 4));
		panel.setSize(200, 100);
		// inner width 200 - 2 - 4 - 6 - 8 = 180, height 100 - 1 - 3 - 5 - 7 = 84
		int[] xs = { 18, 88, 157, 18 }, widths = { 41, 41, 41, 180 };
		int[] ys = { 9, 41, 72, 9 }, heights = { 21, 21, 21, 84 };
		for (HAlign halign : HAlign.values())
			for (VAlign valign : VAlign.values()) {
				JPanel component = newComponent(41, 21);
				panel.add(component, new Constraints(10, 3, halign, valign, new Insets(5, 6, 7, 8)));
				panel.doLayout();
				Assert.assertEquals(halign + "," + valign,
						new Rectangle(xs[halign.ordinal()], ys[valign.ordinal()], widths[halign.ordinal()], heights[valign.ordinal()]),
						component.getBounds());
				panel.remove(component);
			}

		JPanel component = newComponent(41, 21);
		Constraints cs = new Constraints(10, 3, new Insets(5, 6, 7, 8));
		panel.add(component, cs);
		cs.setInsets(null);
		panel.doLayout();
		Assert.assertEquals(new Rectangle(12, 4, 41, 21), component.getBounds());
	}

	/**
	 * Preferred and minimum layout sizes take the largest offset plus extent plus insets, with
	 * the offset counted twice under JUSTIFY.
	 */
	@Test
	public void layoutSizes() {
		JPanel panel = newPanel();
		panel.add(newComponent(40, 20), new Constraints(10, 5, HAlign.LEFT, VAlign.JUSTIFY, new Insets(1, 2, 3, 4)));
		panel.add(newComponent(60, 10), new Constraints(10, 5, 50, 15, HAlign.JUSTIFY, VAlign.TOP));
		AbsoluteLayout layout = (AbsoluteLayout) panel.getLayout();
		Assert.assertEquals(new Dimension(70, 34), layout.preferredLayoutSize(panel));
		Assert.assertEquals(new Dimension(70, 24), layout.minimumLayoutSize(panel));
		panel.remove(1);
		Assert.assertEquals(new Dimension(56, 34), layout.preferredLayoutSize(panel));
		Assert.assertEquals(new Dimension(36, 24), layout.minimumLayoutSize(panel));
	}

	/**
	 * Components need Constraints, and a layout serves only its owner.
	 */
	@Test
	public void rejectsMissingConstraintsAndSharing() {
		JPanel panel = newPanel();
		AbsoluteLayout layout = (AbsoluteLayout) panel.getLayout();
		Assert.assertThrows(IllegalArgumentException.class, () -> panel.add(new JPanel()));
		Assert.assertThrows(IllegalArgumentException.class, () -> layout.addLayoutComponent("north", new JPanel()));
		Assert.assertThrows(NullPointerException.class, () -> new Constraints().setHAlign(null));
		JPanel other = new JPanel();
		other.setLayout(layout);
		Assert.assertThrows(IllegalArgumentException.class, () -> other.invalidate());
	}
}
