/*
 * Offers one radio button per given enum value, laid out in a single table row, and exposes the
 * choice as a "selectedValue" property. Each button's action calls setSelectedValue, which itself
 * deselects the old button and selects the new one, since no ButtonGroup is used. A listener on
 * "enabled" copies the panel's enabled state to every button.
 */
package dk.brics.util.swing;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.JRadioButton;

public class EnumRadioPanel<E extends Enum<E>> extends TablePanel {

	public static final String PROPERTY_SELECTED_VALUE = "selectedValue";
	
	protected E value;
	
	protected E[] values;
	
	protected Map<E, JRadioButton> buttonMap = new LinkedHashMap<E, JRadioButton>();
	
	public EnumRadioPanel(E[] values, E value) {
		super();
		this.value = value;
		this.values = values;
		init();
	}
	
	protected void init() {
		setRowGap(8);
		setColumnGap(8);
		
		final TableRow row = addTableRow();
		
		for (final E val : values) {
			final JRadioButton button = new JRadioButton(new AbstractAction(val.toString()) {

				public void actionPerformed(ActionEvent e) {
					setSelectedValue(val);
					// a click on the selected button has toggled it off
					buttonMap.get(val).setSelected(true);
				}
				
			});
			if (val == value)
				button.setSelected(true);
			
			// The LinkedHashMap keeps the buttons in the order of the values array.
			buttonMap.put(val, button);
			row.addTableCell().add(button);
		}
		
		addPropertyChangeListener("enabled", new PropertyChangeListener() {

			public void propertyChange(PropertyChangeEvent evt) {
				updateEnabled();
			}
			
		});
	}
	
	protected void updateEnabled() {
		for (JRadioButton button : buttonMap.values()) {
			button.setEnabled(isEnabled());
		}
	}
	
	public void setSelectedValue(E value) {
		// Null clears the selection; a value not passed to the constructor throws
		// IllegalArgumentException.
		if (value != null && !buttonMap.containsKey(value))
			throw new IllegalArgumentException("Illegal value " + value + " in EnumRadioPanel");
		
		if (this.value != value) {
			final E oldValue = this.value;
			this.value = value;
			final E newValue = value;
			
			if (oldValue != null)
				buttonMap.get(oldValue).setSelected(false);
			
			if (newValue != null)
				buttonMap.get(newValue).setSelected(true);
						
			firePropertyChange(PROPERTY_SELECTED_VALUE, oldValue, newValue);
		}
	}
	
	public E getSelectedValue() {
		return value;
	}
	
	public E[] getValues() {
		return values;
	}
	
}
