/*
 * Lays out an array of components either as cells of a single table row or as one row per
 * component, built on TablePanel's rows and cells. It keeps the array, rebuilds the table when the
 * direction changes, and mirrors the panel's enabled state onto every component. The
 * direction-only constructor leaves the array null until setComponents runs init.
 */
package dk.brics.util.swing;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;

public class ComponentPanel<C extends Component> extends TablePanel {
	public enum Direction {
		ROW,
		COLUMN
	}
	
	
	protected C[] components;
	private Direction direction;
	
	
	public ComponentPanel(Direction direction) {
		if (direction == null) {
			throw new NullPointerException("Direction is null in ComponentPanel");
		}
		this.direction = direction;
	}

	
	public ComponentPanel(Direction direction, C[] components) {
		this(direction);
		setComponents(components);
	}

	
	protected void setComponents(C[] components) {
		this.components = components;
		init();
	}

	
	protected void init() {
		setRowGap(8);
		setColumnGap(8);
		
		addPropertyChangeListener("enabled", new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				updateEnabled();
			}
		});

		updateComponents();
	}
	
	
	protected void updateComponents() {
		// Clears and rebuilds from the array; ROW mode creates the one row that addRowComponent
		// appends cells to.
		clear();
		switch (direction) {
		case ROW:
			addTableRow();
			for (C component : components) {
				addRowComponent(component);
			}
			break;
		case COLUMN:
			for (C component : components) {
				addColumnComponent(component);
			}
			break;
		}
	}


	protected void addRowComponent(C component) {
		// Relies on row 0 existing, which updateComponents creates in ROW mode.
		TableRow row = getTableRows().get(0);
		row.addTableCell().add(component);
	}


	protected void addColumnComponent(C component) {
		TableRow row = addTableRow();
		row.addTableCell().add(component);
	}


	protected void updateEnabled() {
		for (Component component : components) {
			component.setEnabled(isEnabled());
		}
	}


	public void setDirection(Direction direction) {
		if (direction == null) {
			throw new NullPointerException("Direction is null in ComponentPanel");
		}
		if (!this.direction.equals(direction)) {
			this.direction = direction;
			updateComponents();
		}
	}
	
	
	public void addComponent(C component) {
		// The array grows by one per call; the new component is appended to the table without a
		// rebuild.
		components = Arrays.copyOf(components, components.length + 1);
		components[components.length - 1] = component;
		switch (direction) {
		case ROW:
			addRowComponent(component);
			break;
		case COLUMN:
			addColumnComponent(component);
			break;
		}
	}

	
	public C[] getValues() {
		// Returns the panel's own array, not a copy.
		return components;
	}
}
