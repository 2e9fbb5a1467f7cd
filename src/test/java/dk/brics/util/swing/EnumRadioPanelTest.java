/*
 * Tests EnumRadioPanel, which shows one radio button per value of the array it is given and holds
 * one selected value or none. The value changes through setSelectedValue or a button click. Each
 * change fires PROPERTY_SELECTED_VALUE, which the panel helper logs as "old->new". The log shows
 * that unchanged selections fire nothing and rejected values leave no trace.
 */
package dk.brics.util.swing;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JRadioButton;

import org.junit.Assert;
import org.junit.Test;

public class EnumRadioPanelTest {

	private enum Size { SMALL, MEDIUM, LARGE }

	/**
	 * Event log shared by the listener that panel() adds. Each test gets a fresh instance, so the
	 * log starts empty.
	 */
	private final List<String> events = new ArrayList<String>();

	private EnumRadioPanel<Size> panel(Size[] values, Size value) {
		final EnumRadioPanel<Size> panel = new EnumRadioPanel<Size>(values, value);
		panel.addPropertyChangeListener(EnumRadioPanel.PROPERTY_SELECTED_VALUE, new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				events.add(evt.getOldValue() + "->" + evt.getNewValue());
			}
		});
		return panel;
	}

	private static JRadioButton button(EnumRadioPanel<Size> panel, Size value) {
		// Takes the button at the value's ordinal as component index. That matches only while the
		// panel's values start with the same enum constants in order. In the third test the panel
		// holds {SMALL, LARGE}, and only SMALL, at index 0 in both, is looked up.
		return (JRadioButton)panel.getComponent(value.ordinal());
	}

	@Test
	public void oneRadioButtonPerValueSelectedByValueOrByClick() {
		final EnumRadioPanel<Size> panel = panel(Size.values(), Size.MEDIUM);
		// Three buttons, one per value, each labelled with the constant's name.
		Assert.assertEquals(3, panel.getComponentCount());
		Assert.assertEquals("LARGE", button(panel, Size.LARGE).getText());
		Assert.assertTrue(button(panel, Size.MEDIUM).isSelected());

		panel.setSelectedValue(Size.SMALL);
		Assert.assertSame(Size.SMALL, panel.getSelectedValue());
		Assert.assertTrue(button(panel, Size.SMALL).isSelected());
		Assert.assertFalse(button(panel, Size.MEDIUM).isSelected());

		// A click changes the value and fires the same event as the setter, and radio buttons stay
		// mutually exclusive.
		button(panel, Size.LARGE).doClick();
		Assert.assertSame(Size.LARGE, panel.getSelectedValue());
		Assert.assertFalse(button(panel, Size.SMALL).isSelected());
		Assert.assertEquals("[MEDIUM->SMALL, SMALL->LARGE]", events.toString());

		// Disabling the panel disables its buttons too.
		panel.setEnabled(false);
		Assert.assertFalse(button(panel, Size.SMALL).isEnabled());
	}

	@Test
	public void clickingTheSelectedButtonKeepsItSelected() {
		final EnumRadioPanel<Size> panel = panel(Size.values(), Size.MEDIUM);
		// Clicking the selected button neither deselects it nor fires an event.
		button(panel, Size.MEDIUM).doClick();
		Assert.assertSame(Size.MEDIUM, panel.getSelectedValue());
		Assert.assertTrue(button(panel, Size.MEDIUM).isSelected());
		Assert.assertTrue(events.isEmpty());
	}

	@Test
	public void nullClearsAndForeignValuesAreRejected() {
		final EnumRadioPanel<Size> panel = panel(new Size[] { Size.SMALL, Size.LARGE }, Size.SMALL);
		// Selecting the current value again fires nothing.
		panel.setSelectedValue(Size.SMALL);
		// null deselects every button and fires SMALL->null.
		panel.setSelectedValue(null);
		Assert.assertNull(panel.getSelectedValue());
		Assert.assertFalse(button(panel, Size.SMALL).isSelected());
		try {
			// MEDIUM is not among this panel's values, so the setter throws
			// IllegalArgumentException. The value stays null and nothing fires.
			panel.setSelectedValue(Size.MEDIUM);
			Assert.fail();
		} catch (IllegalArgumentException e) {
		}
		Assert.assertNull(panel.getSelectedValue());
		Assert.assertEquals("[SMALL->null]", events.toString());
	}
}
