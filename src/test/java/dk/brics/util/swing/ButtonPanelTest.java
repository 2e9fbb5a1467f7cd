/*
 * Checks that ButtonPanel builds buttons from Actions and lays them out with an 8-pixel gap, in a
 * row by default or in a column after setDirection. It also checks that clicks run the matching
 * action and that setEnabled reaches every button, including ones added later. A plain
 * ComponentPanel of labels is checked for the same gap and enabled handling.
 */
package dk.brics.util.swing;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JLabel;

import org.junit.Assert;
import org.junit.Test;

public class ButtonPanelTest {

	/**
	 * Records the names of performed actions, in order, to show which button's action ran.
	 */
	private final StringBuilder clicked = new StringBuilder();

	private Action action(final String name) {
		return new AbstractAction(name) {
			public void actionPerformed(ActionEvent e) {
				clicked.append(name);
			}
		};
	}

	private static void layOut(ComponentPanel<?> panel) {
		// Sizing the panel to its preferred size before doLayout gives the buttons their real
		// positions.
		panel.setSize(panel.getPreferredSize());
		panel.doLayout();
	}

	@Test
	public void buttonsInARowOrColumnWithGapsFollowThePanelsEnabledState() {
		final ButtonPanel panel = new ButtonPanel(new Action[] { action("Ok"), action("Cancel") });
		final JButton[] buttons = panel.getValues();
		layOut(panel);
		Assert.assertEquals(buttons[0].getY(), buttons[1].getY());
		// In a row, buttons share a y value and the next starts 8 pixels past the previous one's
		// right edge.
		Assert.assertEquals(buttons[0].getX() + buttons[0].getWidth() + 8, buttons[1].getX());
		buttons[1].doClick();
		Assert.assertEquals("Cancel", clicked.toString());

		// The direction change takes effect at the next layout, which layOut forces.
		panel.setDirection(ComponentPanel.Direction.COLUMN);
		layOut(panel);
		Assert.assertEquals(buttons[0].getX(), buttons[1].getX());
		Assert.assertEquals(buttons[0].getY() + buttons[0].getHeight() + 8, buttons[1].getY());

		panel.setEnabled(false);
		Assert.assertFalse(buttons[0].isEnabled() || buttons[1].isEnabled());
		panel.setEnabled(true);
		Assert.assertTrue(buttons[0].isEnabled() && buttons[1].isEnabled());

		final JLabel[] labels = { new JLabel("a"), new JLabel("b") };
		// ComponentPanel is generic, so any component type gets the same column layout and enabled
		// handling.
		final ComponentPanel<JLabel> labelPanel = new ComponentPanel<JLabel>(ComponentPanel.Direction.COLUMN, labels);
		layOut(labelPanel);
		Assert.assertEquals(labels[0].getY() + labels[0].getHeight() + 8, labels[1].getY());
		labelPanel.setEnabled(false);
		Assert.assertFalse(labels[0].isEnabled() || labels[1].isEnabled());
	}

	@Test
	public void addedButtonsFollowTheEnabledStateAndDirection() {
		final ButtonPanel panel = new ButtonPanel(new Action[] { action("Ok") });
		panel.addAction(action("Apply"));
		final JButton help = new JButton("Help");
		panel.addButton(help);
		Assert.assertEquals(3, panel.getValues().length);
		// addAction and addButton append in call order, so the given Help instance is last.
		Assert.assertSame(help, panel.getValues()[2]);

		// setEnabled also reaches buttons added after construction.
		panel.setEnabled(false);
		for (Component button : panel.getValues())
			Assert.assertFalse(button.isEnabled());

		panel.setDirection(ComponentPanel.Direction.COLUMN);
		layOut(panel);
		// The count equals the three buttons, so the gaps add no child components.
		Assert.assertEquals(3, panel.getComponentCount());
		Assert.assertEquals(panel.getValues()[1].getY() + panel.getValues()[1].getHeight() + 8, help.getY());
	}
}
