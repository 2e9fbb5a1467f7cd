/*
 * Checks that an ExtendedLabel can be squeezed to zero width in a horizontal BoxLayout, while a
 * plain JLabel beside it keeps its full preferred width.
 */
package dk.brics.util.swing;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.Assert;
import org.junit.Test;

public class ExtendedLabelTest {

	@Test
	public void shrinksToZeroWhereAPlainLabelKeepsItsSize() {
		final ExtendedLabel label = new ExtendedLabel("a long status text");
		final JLabel plain = new JLabel("fixed");
		final JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		panel.add(label);
		panel.add(plain);
		Assert.assertTrue(label.getPreferredSize().width > 0);
		// The panel is exactly as wide as the plain label's preferred width, which leaves no room
		// at all for the ExtendedLabel.
		panel.setSize(plain.getPreferredSize().width, 20);
		panel.doLayout();
		Assert.assertEquals(0, label.getWidth());
		Assert.assertEquals(plain.getPreferredSize().width, plain.getWidth());
	}
}
