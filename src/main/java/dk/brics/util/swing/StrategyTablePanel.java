package dk.brics.util.swing;

import dk.brics.util.collection.CollectionUtil;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A panel that displays vertically stacked rows based on
 * the current strategy.
 * 
 */
public class StrategyTablePanel<V> extends TablePanel {
	
	/**
	 * The row strategy.
	 */
	protected RowStrategy<V> rowStrategy;
	
	/**
	 * The header/footer strategy.
	 */
	protected HeaderFooterStrategy<V> headerFooterStrategy;
	
	/**
	 * The comparator used for element row order.
	 */
	protected Comparator<V> comparator;

	/**
	 * The default constructor.
	 */
	public StrategyTablePanel() {
	}
	
	/**
	 * Returns the row strategy being used.
	 */
	public RowStrategy<V> getRowStrategy() {
		return rowStrategy;
	}
	
	/**
	 * Sets the row strategy.
	 * Returns silently if already set.
	 */
	public void setRowStrategy(RowStrategy<V> rowStrategy) {
		if ((this.rowStrategy == null ? rowStrategy != null : !this.rowStrategy.equals(rowStrategy))) {
			this.rowStrategy = rowStrategy;
			invalidatePanel();
		}
	}
	
	/**
	 * Returns the header/footer strategy being used.
	 */
	public HeaderFooterStrategy<V> getHeaderFooterStrategy() {
		return headerFooterStrategy;
	}
	
	/**
	 * Sets the header/footer strategy.
	 * Returns silently if already set.
	 */
	public void setHeaderFooterStrategy(HeaderFooterStrategy<V> headerFooterStrategy) {
		if ((this.headerFooterStrategy == null ? headerFooterStrategy != null : !this.headerFooterStrategy.equals(headerFooterStrategy))) {
			this.headerFooterStrategy = headerFooterStrategy;
			invalidatePanel();
		}
	}
	
	/**
	 * Returns the element comparator used to sort element rows.
	 * By default, rows are not sorted.
	 */
	public Comparator<V> getComparator() {
		return comparator;
	}
	
	/**
	 * Sets the element comparator used to sort element rows.
	 */
	public void setComparator(Comparator<V> comparator) {
		if ((this.comparator == null ? comparator != null : !this.comparator.equals(comparator))) {
			this.comparator = comparator;
			if (comparator != null) {
				List<V> newElements = new ArrayList<V>(elements);
				Collections.sort(newElements, comparator);
				synchronized (elements) {
					elements.clear();
					elements.addAll(newElements);
				}
				invalidatePanel();
			}
		}
	}

	/**
	 * Adds the given element to the table.
	 * If a comparator is set, the element
	 * will be added in the right location according to the sort order.
	 */
	public void addElement(V element) {
		if (comparator != null) {
			int index = Collections.binarySearch(elements, element, comparator);
			if (index < 0) {
				elements.add(-(index + 1), element);
			} else {
				elements.add(index, element);
			}
		} else {
			elements.add(element);
		}
		invalidatePanel();
	}
	
	/**
	 * Removes the given element from the table.
	 */
	public void removeElement(V element) {
		elements.remove(element);
		invalidatePanel();
	}
	
	/**
	 * Clears all elements in the table.
	 */
	public void clearElements() {
		elements.clear();
		invalidatePanel();
	}
	
	/**
	 * Returns the collection of elements.
	 * The returned collection is not modifiable.
	 */
	public Collection<V> getElements() {
		return Collections.unmodifiableCollection(elements);
	}
	
	/**
	 * Sets the given element, removing any previous elements.
	 */
	public void setElement(V element) {
		setElements(element != null ? Collections.singleton(element) : Collections.<V>emptySet());
	}
	
	/**
	 * Sets the given elements, removing any previous elements.
	 */
	public void setElements(Collection<V> elements) {
		if (!this.elements.equals(elements)) {
			if (comparator != null) {
				List<V> newElements = new ArrayList<V>(elements);
				Collections.sort(newElements, comparator);
				synchronized (this.elements) {
					this.elements.clear();
					this.elements.addAll(newElements);
				}
			} else {
				synchronized (this.elements) {
					this.elements.clear();
					this.elements.addAll(elements);
				}
			}
			invalidatePanel();
		}
	}

	protected CopyOnWriteArrayList<V> elements = new CopyOnWriteArrayList<V>();
		
	/**
	 * The row data for each element.
	 */
	public static class RowData {
		
		/**
		 * The element row, or null if the row strategy made none.
		 */
		public final TableRow row;
		
		/**
		 * The element header rows.
		 */
		public final List<TableRow> headerRows;
		
		/**
		 * The element footer rows.
		 */
		public final List<TableRow> footerRows;
		
		/**
		 * The element row listener.
		 */
		public final StrategyTablePanel<?>.RowMouseAdapter listener;
		
		RowData(TableRow row, List<TableRow> headerRows, List<TableRow> footerRows, StrategyTablePanel<?>.RowMouseAdapter listener) {
			this.row = row;
			this.headerRows = headerRows;
			this.footerRows = footerRows;
			this.listener = listener;
		}
	}
	
	/**
	 * Updates the panel.
	 */
	@Override
	public final void updatePanel() {

		tableLayout.beginUpdate();
		tableLayout.clear();
		
		if (headerFooterStrategy != null) {
			headerFooterStrategy.deleteHeaderFooterRows(headerRows, footerRows);
		}
		
		for (Map.Entry<V, RowData> entry : rowDataMap.entrySet()) {
			V element = entry.getKey();
			RowData rowData = entry.getValue();
			if (rowData.row != null) {
				rowData.row.removeMouseListener(rowData.listener);
				rowData.row.removeMouseMotionListener(rowData.listener);
				if (rowStrategy != null) {
					rowStrategy.deleteElementRow(rowData.row, element);
				}
			}
			if (headerFooterStrategy != null) {
				headerFooterStrategy.deleteElementHeaderFooterRows(rowData.headerRows, rowData.footerRows, element);
			}
		}
		
		rowDataMap.clear();
		
		if (headerFooterStrategy != null) {
			tableLayout.addTableRows(headerRows = headerFooterStrategy.createHeaderRows());
		}
		
		if (rowStrategy != null) {
			for (V element : elements) {
				TableRow elementRow = rowStrategy.createElementRow(element);
				List<TableRow> elementHeaderRows = Collections.emptyList();
				List<TableRow> elementFooterRows = Collections.emptyList();
				if (headerFooterStrategy != null) {
					elementHeaderRows = headerFooterStrategy.createElementHeaderRows(element);
					elementFooterRows = headerFooterStrategy.createElementFooterRows(element);
				}
				tableLayout.addTableRows(elementHeaderRows);
				RowMouseAdapter listener = null;
				if (elementRow != null) {
					tableLayout.addTableRow(elementRow);
					listener = new RowMouseAdapter(elementRow, element);
					elementRow.addMouseListener(listener);
					elementRow.addMouseMotionListener(listener);
				}
				// recorded also without a row, so its header and footer rows are deleted later
				rowDataMap.put(element, new RowData(elementRow, elementHeaderRows, elementFooterRows, listener));
				tableLayout.addTableRows(elementFooterRows);
			}
		}
		
		if (headerFooterStrategy != null) {
			tableLayout.addTableRows(footerRows = headerFooterStrategy.createFooterRows());
		}
		
		for (V element : elements) {
			updateElement(element);
		}
		
		tableLayout.endUpdate();
	}
	
	/**
	 * Updates elements as part of the normal update scheme.
	 * Subclasses may override this to update elements.
	 */
	protected void updateElement(V element) {
	}
	
	/**
	 * The row header/footer strategy.
	 */
	public static interface HeaderFooterStrategy<V> {
		
		/**
		 * Creates the header rows for the panel.
		 */
		public List<TableRow> createHeaderRows();
		
		/**
		 * Creates the footer rows for the panel.
		 */
		public List<TableRow> createFooterRows();
		
		/**
		 * Deletes header and footer rows.
		 */
		public void deleteHeaderFooterRows(List<TableRow> headerRows, List<TableRow> footerRows);
		
		/**
		 * Creates the header rows for the given element.
		 */
		public List<TableRow> createElementHeaderRows(V element);
		
		/**
		 * Creates the footer rows for the given element.
		 */
		public List<TableRow> createElementFooterRows(V element);
		
		/**
		 * Deletes header and footer rows for the given element.
		 */
		public void deleteElementHeaderFooterRows(List<TableRow> headerRows, List<TableRow> footerRows, V element);
	}
	
	/**
	 * An element row listener.
	 */
	public static interface RowListener<V> {
		
		/**
		 * Invoked when a row has been clicked.
		 */
		public void mouseClicked(TableRow row, V element, MouseEvent e);
		
		/**
		 * Invoked when a row is dragged.
		 */
		public void mouseDragged(TableRow row, V element, MouseEvent e);
		
		/**
		 * Invoked when a mouse enters a row.
		 */
		public void mouseEntered(TableRow row, V element, MouseEvent e);
		
		/**
		 * Invoked when a mouse exits a row.
		 */
		public void mouseExited(TableRow row, V element, MouseEvent e);
		
		/**
		 * Invoked when the mouse moves in a row.
		 */
		public void mouseMoved(TableRow row, V element, MouseEvent e);
		
		/**
		 * Invoked when a mouse button is pressed in a row. 
		 */
		public void mousePressed(TableRow row, V element, MouseEvent e);
		
		/**
		 * Invoked when a mouse button is released in a row. 
		 */
		public void mouseReleased(TableRow row, V element, MouseEvent e);
		
		/**
		 * Invoked when the mouse wheel is moved.
		 */
		public void mouseWheelMoved(TableRow row, V element, MouseWheelEvent e);
	}
	
	/**
	 * An adapter for element row listeners.
	 */
	public static class RowAdapter<V> implements RowListener<V> {

		@Override
		public void mouseClicked(TableRow row, V element, MouseEvent e) {
		}

		@Override
		public void mouseDragged(TableRow row, V element, MouseEvent e) {
		}

		@Override
		public void mouseEntered(TableRow row, V element, MouseEvent e) {
		}

		@Override
		public void mouseExited(TableRow row, V element, MouseEvent e) {
		}

		@Override
		public void mouseMoved(TableRow row, V element, MouseEvent e) {
		}

		@Override
		public void mousePressed(TableRow row, V element, MouseEvent e) {
		}

		@Override
		public void mouseReleased(TableRow row, V element, MouseEvent e) {
		}

		@Override
		public void mouseWheelMoved(TableRow row, V element, MouseWheelEvent e) {
		}
	}

	protected List<TableRow> headerRows = Collections.emptyList();
	protected List<TableRow> footerRows = Collections.emptyList();
		
	protected Map<V, RowData> rowDataMap = new LinkedHashMap<V, RowData>();

	public static interface RowStrategy<V> {
		
		/**
		 * Creates the row for the given element.
		 * Returns null if no row is needed.
		 */
		public TableRow createElementRow(V element);

		/**
		 * Deletes the row for the given element.
		 * Should not delete any element headers or footers created by the
		 * {@link HeaderFooterStrategy}.
		 */
		public void deleteElementRow(TableRow elementRow, V element);
	}
	
	private class RowMouseAdapter extends MouseAdapter {

		private TableRow row;
		private V element;
		
		public RowMouseAdapter(TableRow row, V element) {
			this.row = row;
			this.element = element;
		}

		@Override
		public void mouseClicked(MouseEvent e) {
			for (RowListener<V> listener : rowListeners) {
				listener.mouseClicked(row, element, e);
			}
		}

		@Override
		public void mouseDragged(MouseEvent e) {
			for (RowListener<V> listener : rowListeners) {
				listener.mouseDragged(row, element, e);
			}
		}

		@Override
		public void mouseEntered(MouseEvent e) {
			for (RowListener<V> listener : rowListeners) {
				listener.mouseEntered(row, element, e);
			}
		}

		@Override
		public void mouseExited(MouseEvent e) {
			for (RowListener<V> listener : rowListeners) {
				listener.mouseExited(row, element, e);
			}
		}

		@Override
		public void mouseMoved(MouseEvent e) {
			for (RowListener<V> listener : rowListeners) {
				listener.mouseMoved(row, element, e);
			}
		}

		@Override
		public void mousePressed(MouseEvent e) {
			for (RowListener<V> listener : rowListeners) {
				listener.mousePressed(row, element, e);
			}
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			for (RowListener<V> listener : rowListeners) {
				listener.mouseReleased(row, element, e);
			}
		}

		@Override
		public void mouseWheelMoved(MouseWheelEvent e) {
			for (RowListener<V> listener : rowListeners) {
				listener.mouseWheelMoved(row, element, e);
			}
		}
	}

	protected Set<RowListener<V>> rowListeners = CollectionUtil.newSet();
	
	/**
	 * Adds the given row listener.
	 */
	public void addRowListener(RowListener<V> listener) {
		rowListeners.add(listener);
	}
	
	/**
	 * Removes the given row listener.
	 */
	public void removeRowListener(RowListener<V> listener) {
		rowListeners.remove(listener);

	}
}
