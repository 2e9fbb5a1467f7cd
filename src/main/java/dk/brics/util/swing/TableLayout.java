/*
 * Lays out a TablePanel's components in a grid of rows and cells with column and row spans, as an
 * AWT LayoutManager2. Rows are kept in rowList. calculateCellSpan gives each displayed cell a grid
 * position. calculateCellDimensions then derives the minimum, maximum, preferred, explicit and
 * percentage sizes of each column and row, and the overall table dimensions. layoutContainer
 * shares out the container's space through adjustSize and sets bounds on rows, cells and
 * components. Both calculations are cached behind the invalidCellSpan and invalidCellDimensions
 * flags, which the row and cell change callbacks set. Setters report through notifyTable, which
 * beginUpdate and endUpdate can hold back so that a batch reaches the panel as one set of pending
 * changes.
 */
package dk.brics.util.swing;

import dk.brics.util.collection.AccumFactory;
import dk.brics.util.collection.AccumMap;
import dk.brics.util.collection.CollectionUtil;
import dk.brics.util.log.Log;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Point;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class TableLayout implements LayoutManager2
{
	/**
	 * Kinds of change sent to the panel through onTableChange. Setters send ROW for row-level
	 * properties such as vertical alignment, row gap and row membership. They send CELL for
	 * horizontal or structural properties, CONTENT for colors and internal content changes, and
	 * HOVER for hover state.
	 */
	public enum Change
	{
		ROW, CELL, CONTENT, HOVER;
	}

	/**
	 * When true, rows whose isDisplay is false are kept out of the grid and recorded as invisible.
	 * When false, every row takes part.
	 */
	private static final boolean ROW_DISPLAY = true;
	
	/**
	 * When true, cells whose isDisplay is false get no grid slot and are recorded as invisible.
	 */
	private static final boolean CELL_DISPLAY = true;
	
	/**
	 * Shared empty array that a fresh LayoutInfo holds until a span calculation fills it.
	 */
	private static ColRowInfo[] NULL_COL_ROW_INFO = new ColRowInfo[0];
	
	/**
	 * Shared default dimension, used as the starting value of the cached and the computed sizes.
	 */
	private static Dimension2DFloat NULL_DIMENSION = new Dimension2DFloat();
	
	protected final TablePanel tablePanel;
	
	/**
	 * Table area inside the parent's insets. It is set by layoutContainer and filled by paintTable
	 * with the background and border.
	 */
	protected Rectangle2D.Float bounds;

	protected HAlign halign;
	
	protected VAlign valign;
	
	protected Color backgroundColor;
	
	/**
	 * Border thickness on each side. It is painted in borderColor and counted, together with
	 * padding, in every table size.
	 */
	protected Insets border;

	protected Color borderColor;

	protected Insets padding;

	protected int columnGap;
	
	protected int rowGap;

	/**
	 * Rows in display order. The list is copy-on-write, so iteration in paintTable, clear and the
	 * span calculation walks a snapshot while rows are added or removed.
	 */
	protected CopyOnWriteArrayList<TableRow> rowList;
	
	/**
	 * Cached result of calculateCellSpan, reused until invalidCellSpan is set again.
	 * calculateCellDimensions fills its sizes in place.
	 */
	protected LayoutInfo layoutInfo;
	
	/**
	 * Set when grid positions must be recomputed. Setting it also sets invalidCellDimensions.
	 */
	protected boolean invalidCellSpan;
	
	/**
	 * Set when column and row sizes must be recomputed from the current grid.
	 */
	protected boolean invalidCellDimensions;
	
	/**
	 * Last reported dimensions. calculateCellDimensions compares new results with these three
	 * fields and tells the panel when any of them differs.
	 */
	protected Dimension2DFloat minimumDimension = NULL_DIMENSION;
	
	protected Dimension2DFloat maximumDimension = NULL_DIMENSION;
	
	protected Dimension2DFloat preferredDimension = NULL_DIMENSION;
	
	/**
	 * Nesting depth of beginUpdate calls. While it is positive, notifyTable only collects changes
	 * in pendingChanges.
	 */
	protected int updateCount;

	protected EnumSet<Change> pendingChanges = EnumSet.noneOf(Change.class);
	
	/**
	 * Starts with justified alignment, zero border, padding and gaps, and no rows. Both caches
	 * start invalid, so the first size query computes everything.
	 */
	TableLayout(TablePanel tablePanel)
	{
		this.bounds = new Rectangle2D.Float();
		this.halign = HAlign.JUSTIFY;
		this.valign = VAlign.JUSTIFY;
		this.border = new Insets(0, 0, 0, 0);
		this.padding = new Insets(0, 0, 0, 0);
		this.columnGap = 0;
		this.rowGap = 0;
		this.rowList = new CopyOnWriteArrayList<TableRow>();
		this.invalidCellSpan = true;
		this.invalidCellDimensions = true;
		this.tablePanel = tablePanel;
	}
	
	/**
	 * Adds through the panel, with the cell as the constraint object.
	 */
	void add(TableCell cell, Component component)
	{
		tablePanel.add(component, cell);
	}
	
	/**
	 * The loop is wrapped in beginUpdate and endUpdate, so changes raised while adding reach the
	 * panel once at the end rather than once per component.
	 */
	void addAll(TableCell cell, Component[] components)
	{
		beginUpdate();
		for (Component component : components)
		{
			tablePanel.add(component, cell);
		}
		endUpdate();
	}
	
	void remove(Component component)
	{
		tablePanel.remove(component);
	}
	
	/**
	 * Same batching as addAll, so the removals produce one notification.
	 */
	void removeAll(Component[] components)
	{
		beginUpdate();
		for (Component component : components)
		{
			tablePanel.remove(component);
		}
		endUpdate();
	}
	
	public HAlign getHAlign()
	{
		return halign;
	}
	
	/**
	 * A null alignment is treated as JUSTIFY. The panel is notified only when the value actually
	 * changes.
	 */
	public void setHAlign(HAlign halign)
	{
		if (halign == null)
		{
			halign = HAlign.JUSTIFY;
		}
		if (this.halign != halign)
		{
			this.halign = halign;
			notifyTable(Change.CELL);
		}
	}
	
	public VAlign getVAlign()
	{
		return valign;
	}
	
	/**
	 * A null alignment is treated as JUSTIFY. Vertical alignment is reported as a ROW change.
	 */
	public void setVAlign(VAlign valign)
	{
		if (valign == null)
		{
			valign = VAlign.JUSTIFY;
		}
		if (this.valign != valign)
		{
			this.valign = valign;
			notifyTable(Change.ROW);
		}
	}
	
	public int getColumnGap()
	{
		return columnGap;
	}

	/**
	 * Also sets the left and right padding. With includeBorder true they take the gap, so the
	 * outer edges match the spacing between columns; otherwise they become zero. Example:
	 * setColumnGap(4, true) with padding (2,0,2,0) gives padding (2,4,2,4).
	 */
	public void setColumnGap(int columnGap, boolean includeBorder)
	{
		setColumnGap(columnGap);
		if (includeBorder)
		{
			setPadding(new Insets(padding.top, columnGap, padding.bottom, columnGap));
		}
		else 
		{
			setPadding(new Insets(padding.top, 0, padding.bottom, 0));
		}
	}

	public void setColumnGap(int columnGap)
	{
		// Negative gaps are clamped to zero, so the gap arithmetic in sizing and layout never
		// shrinks the table.
		if (columnGap < 0)
		{
			columnGap = 0;
		}
		if (this.columnGap != columnGap)
		{
			this.columnGap = columnGap;
			notifyTable(Change.CELL);
		}
	}

	public int getRowGap()
	{
		return rowGap;
	}

	/**
	 * Mirrors setColumnGap for the top and bottom padding. Example: setRowGap(3, false) with
	 * padding (5,1,5,1) gives padding (0,1,0,1).
	 */
	public void setRowGap(int rowGap, boolean includeBorder)
	{
		setRowGap(rowGap);
		if (includeBorder)
		{
			setPadding(new Insets(rowGap, padding.left, rowGap, padding.right));
		}
		else
		{
			setPadding(new Insets(0, padding.left, 0, padding.right));
		}
	}

	public void setRowGap(int rowGap)
	{
		if (rowGap < 0)
		{
			rowGap = 0;
		}
		if (this.rowGap != rowGap)
		{
			this.rowGap = rowGap;
			notifyTable(Change.ROW);
		}
	}

	public Color getBackgroundColor()
	{
		return backgroundColor;
	}

	public void setBackgroundColor(Color backgroundColor)
	{
		// Null is allowed and means no background is painted. The null-safe comparison avoids a
		// notification when the color is unchanged.
		if (this.backgroundColor == null ? backgroundColor != null : !this.backgroundColor.equals(backgroundColor))
		{
			this.backgroundColor = backgroundColor;
			notifyTable(Change.CONTENT);
		}
	}

	public Insets getTableBorder()
	{
		return border;
	}

	public void setTableBorder(Insets border)
	{
		// A null border becomes zero insets, so later arithmetic never meets null. Insets equality
		// compares all four sides.
		if (border == null)
		{
			border = new Insets(0, 0, 0, 0);
		}
		if (!this.border.equals(border))
		{
			this.border = border;
			notifyTable(Change.CELL);
		}
	}

	public Color getBorderColor()
	{
		return borderColor;
	}

	public void setBorderColor(Color borderColor)
	{
		// A null color means no border strips are painted, though the border still takes space.
		if (this.borderColor == null ? borderColor != null : !this.borderColor.equals(borderColor))
		{
			this.borderColor = borderColor;
			notifyTable(Change.CONTENT);
		}
	}

	public Insets getPadding()
	{
		return padding;
	}

	public void setPadding(Insets padding)
	{
		// A null padding becomes zero insets, as with the border.
		if (padding == null)
		{
			padding = new Insets(0, 0, 0, 0);
		}
		if (!this.padding.equals(padding))
		{
			this.padding = padding;
			notifyTable(Change.CELL);
		}
	}
	
	public TableRow addTableRow()
	{
		return addTableRow(new TableRow());
	}
	
	public TableRow addTableRow(TableRow row)
	{
		// addIfAbsent makes adding the same row twice a no-op. The row is linked to this layout
		// and a ROW change is sent only the first time, and the row is returned either way.
		if (rowList.addIfAbsent(row))
		{
			row.setTableLayout(this);
			notifyTable(Change.ROW);
		}
		return row;
	}
	
	public void addTableRows(Collection<TableRow> rows)
	{
		beginUpdate();
		TableRow[] rowsCopy;
		// Takes the array copy while holding the collection's monitor. The rows are then added
		// outside that lock, inside one update batch, so the panel hears one combined change.
		synchronized(rows)
		{
			rowsCopy = rows.toArray(new TableRow[rows.size()]);
		}
		for (TableRow row : rowsCopy)
		{
			addTableRow(row);
		}
		endUpdate();
	}
	
	public TableRow removeTableRow(TableRow row)
	{
		// The row is detached and the panel notified only if the row was present. Otherwise the
		// row is returned untouched.
		if (rowList.remove(row))
		{
			row.setTableLayout(null);
			notifyTable(Change.ROW);
		}
		return row;
	}
	
	public List<? extends TableRow> getTableRows()
	{
		// Returns the live list itself, not a copy.
		return rowList;
	}
	
	public void clear()
	{
		beginUpdate();
		// Removing while iterating works because the copy-on-write iterator walks a snapshot. One
		// update batch covers all the removals.
		for (TableRow row : rowList)
		{
			removeTableRow(row);
		}
		endUpdate();
	}
	
	/**
	 * INTERNAL is reported as CONTENT and invalidates no cache. EXTERNAL and HEIGHT mark the
	 * dimensions stale. CELL_CHANGE also marks the spans stale, because cells may occupy different
	 * slots. No batch is opened here, so each change is delivered as it is handled unless the
	 * caller opened one.
	 */
	void onRowChange(TableRow row, EnumSet<TableRow.Change> changes)
	{
		for (TableRow.Change change : changes)
		{
			switch (change)
			{
				case INTERNAL:
				{
					notifyTable(Change.CONTENT);
					break;
				}
				case EXTERNAL:
				case HEIGHT:
				{
					invalidateCellDimensions();
					notifyTable(Change.CELL);
					break;
				}
				case CELL_CHANGE:
				{
					invalidateCellSpan();
					notifyTable(Change.CELL);
					break;
				}
				case HOVER:
				{
					notifyTable(Change.HOVER);
					break;
				}
			}
		}
	}
	
	void onCellChange(TableRow row, TableCell cell, EnumSet<TableCell.Change> changes)
	{
		// Records which caches to invalidate during the loop and applies them once afterwards. All
		// of it runs inside an update batch, so the panel receives a single notification.
		boolean invalidateCellSpan = false, invalidateCellDimensions = false;
		beginUpdate();
		for (TableCell.Change change : changes)
		{
			switch (change)
			{
				case INTERNAL:
				{
					notifyTable(Change.CONTENT);
					break;
				}
				case EXTERNAL:
				case WIDTH:
				{
					invalidateCellDimensions = true;
					notifyTable(Change.CELL);
					break;
				}
				case SPAN:
				{
					invalidateCellSpan = true;
					notifyTable(Change.CELL);
					break;
				}
				case HOVER:
				{
					notifyTable(Change.HOVER);
					break;
				}
			}
		}
		if (invalidateCellSpan)
		{
			invalidateCellSpan();
		}
		if (invalidateCellDimensions)
		{
			invalidateCellDimensions();
		}
		endUpdate();
	}
	
	/**
	 * Records the change and tries to deliver it. Delivery waits while an update batch is open.
	 */
	void notifyTable(Change change)
	{
		pendingChanges.add(change);
		notifyTable();
	}
	
	/**
	 * Sends every accumulated change in one call, then clears them. The same set object is passed
	 * and cleared right after the call returns. Resetting updateCount to zero undoes a negative
	 * count left by extra endUpdate calls.
	 */
	private void notifyTable()
	{
		if (updateCount <= 0)
		{
			if (tablePanel != null)
			{
				tablePanel.onTableChange(pendingChanges);
			}
			updateCount = 0;
			pendingChanges.clear();
		}
	}
	
	/**
	 * Each call must be paired with endUpdate. Example: beginUpdate, setRowGap, setHAlign,
	 * endUpdate gives one onTableChange carrying ROW and CELL.
	 */
	public void beginUpdate()
	{
		updateCount++;
	}
	
	public void endUpdate()
	{
		updateCount--;
		// Only the outermost endUpdate delivers, and only when something is pending.
		if (updateCount <= 0 && !pendingChanges.isEmpty())
		{
			notifyTable();
		}
	}
	
	/**
	 * Fills the whole bounds with the background. It then paints each nonzero border side as a
	 * strip of its width inside the bounds, where corners are covered by two strips, and finally
	 * lets every row paint itself on top.
	 */
	protected void paintTable(Graphics2D g2)
	{
		if (backgroundColor != null)
		{
			g2.setColor(backgroundColor);
			g2.fill(bounds);
		}
		if (borderColor != null)
		{
			g2.setColor(borderColor);
			if (border.left > 0)
			{
				g2.fill(new Rectangle2D.Float(bounds.x, bounds.y, border.left, bounds.height));
			}
			if (border.right > 0)
			{
				g2.fill(new Rectangle2D.Float(bounds.x + bounds.width - border.right, bounds.y, border.right, bounds.height));
			}
			if (border.top > 0)
			{
				g2.fill(new Rectangle2D.Float(bounds.x, bounds.y, bounds.width, border.top));
			}
			if (border.bottom > 0)
			{
				g2.fill(new Rectangle2D.Float(bounds.x, bounds.y + bounds.height - border.bottom, bounds.width, border.bottom));
			}
		}
		for (TableRow row : rowList)
		{
			row.paintRow(g2);
		}
	}

	/**
	 * A span change also invalidates dimensions, because the column and row arrays are rebuilt
	 * with fresh sizes.
	 */
	private void invalidateCellSpan()
	{
		invalidCellSpan = true;
		invalidateCellDimensions();
	}

	/**
	 * Rows are handled in order, one grid row per displayed row. Each cell goes at the first
	 * column, from the running x_offset, where every column it spans is free in every grid row it
	 * spans, and it then marks those slots as occupied. Cells above with rowSpan over 1 therefore
	 * push later cells to the right. The column count is the longest grid row, and the row count
	 * is the number of grid rows. That count can exceed the displayed rows when a span reaches
	 * past the last row.
	 */
	private LayoutInfo calculateCellSpan()
	{
		if(invalidCellSpan) 
		{
			LayoutInfo info = new LayoutInfo();
			ArrayList<ArrayList<TableCell>> cellArray = new ArrayList<ArrayList<TableCell>>();
			int cols = 0, y_offset = 0;
			// Hidden rows and all their cells are recorded so that layoutContainer can give them
			// empty bounds.
			for (TableRow row : rowList)
			{
				if (!ROW_DISPLAY || row.isDisplay())
				{
					info.displayedRows.add(row);
				}
				else
				{
					info.invisibleRows.add(row);
					info.invisibleCells.addAll(row.getTableCells());
				}
			}
			for (TableRow row : info.displayedRows) 
			{
				int x_offset = 0;
				for (TableCell cell : row.getTableCells()) 
				{
					if (!CELL_DISPLAY || cell.isDisplay())
					{
						info.cellMap.add(row, cell);
					}
					else
					{
						info.invisibleCells.add(cell);
						continue;
					}
					// Example: a cell with colSpan 2 and rowSpan 2 at x_offset 0 in grid row 0
					// fills slots 0 and 1 of grid rows 0 and 1. The first cell of the next row
					// then starts searching at 0 and is pushed to column 2.
					for (int y = 0; y < cell.getRowSpan(); y++) 
					{
						while (cellArray.size() <= y_offset + y) 
						{
							cellArray.add(new ArrayList<TableCell>());
						}
						ArrayList<TableCell> rowCells = cellArray.get(y_offset + y);
						// move right until all spanned columns of this grid row are free
						boolean offset_found = false;			
						while (!offset_found) 
						{
							offset_found = true;
							for (int x = 0; x < cell.getColSpan(); x++) 
							{
								if (x_offset + x < rowCells.size() && rowCells.get(x_offset + x) != null) 
								{
									x_offset++;
									offset_found = false;
									break;
								}
							}
						}
				
						for (int x = 0; x < cell.getColSpan(); x++) 
						{
							// Grows the grid row with empty slots up to the needed column, and
							// keeps the widest grid row as the column count.
							while (rowCells.size() <= x_offset + x) 
							{
								rowCells.add(null);
								if (rowCells.size() > cols) 
								{
									cols = rowCells.size();
								}
							}
							rowCells.set(x_offset + x, cell);
						}
					}
					// The offset is kept on the cell. The next cell starts searching one column to
					// the right of this origin, not past the whole span, and the free-slot search
					// then skips the occupied columns.
					cell.setOffset(new Point(x_offset, y_offset));
					x_offset++;
				}
				y_offset++;
			}
			
			ColRowInfo[] colWidths = new ColRowInfo[cols];
			for (int col = 0; col < cols; col++) 
			{
				colWidths[col] = new ColRowInfo();
			}
			info.colWidths = colWidths;
			int rows = cellArray.size();
			ColRowInfo[] rowHeights = new ColRowInfo[rows];
			// Column and row arrays start empty here; calculateCellDimensions fills in their
			// sizes.
			for (int row = 0; row < rows; row++) 
			{
				rowHeights[row] = new ColRowInfo();
				// Grid row i belongs to the i-th displayed row, because y_offset advances once per
				// displayed row. Extra grid rows created only by row spans have no TableRow.
				rowHeights[row].tableRow = (row < info.displayedRows.size() ? info.displayedRows.get(row) : null);
			}
			info.rowHeights = rowHeights;
			layoutInfo = info;

			invalidCellSpan = false;
		}
		
		return layoutInfo;
	}
	
	private void invalidateCellDimensions()
	{
		invalidCellDimensions = true;
	}
	
	/**
	 * Ensures the grid exists first. When sizes are stale, it derives column sizes from cells
	 * taken in order of increasing colSpan, and row sizes from single-row cells and the row
	 * baselines. It then spreads row-spanning cells over their rows and adds gaps, padding and
	 * border to form the table's minimum, maximum and preferred dimensions.
	 */
	private LayoutInfo calculateCellDimensions()
	{
		LayoutInfo info = calculateCellSpan();
		if (invalidCellDimensions)
		{
			ColRowInfo[] colWidths = info.colWidths;
			ColRowInfo[] rowHeights = info.rowHeights;
			// the span layout outlives a size change, so its sizes start afresh
			for (int col = 0; col < colWidths.length; col++) 
			{
				colWidths[col] = new ColRowInfo();
			}
			for (int row = 0; row < rowHeights.length; row++) 
			{
				TableRow tableRow = rowHeights[row].tableRow;
				rowHeights[row] = new ColRowInfo();
				rowHeights[row].tableRow = tableRow;
			}
			List<TableCell> sortedCells = new ArrayList<TableCell>();
			for (TableRow row : info.cellMap.keySet())
			{
				sortedCells.addAll(info.cellMap.get(row));
			}
			// narrow spans first, so wider spans only add what single columns lack
			Collections.sort(sortedCells, new Comparator<TableCell>() {
				// Ties between equal spans are ordered by starting column, so the order is stable
				// for a given grid.
				public int compare(TableCell o1, TableCell o2)
				{
					int result;
					if ((result = o1.getColSpan() - o2.getColSpan()) == 0)
					{
						result = o1.getOffset().x - o2.getOffset().x;
					}
					return result;
				}
			});
			for (TableCell cell : sortedCells)
			{
				// Component sizes are captured once per calculation. ExtendedPanel supplies float
				// sizes, and other components have their integer AWT sizes converted.
				info.componentMap.put(cell, Arrays.asList(cell.getComponents()));
				for (Component component : info.componentMap.get(cell))
				{
					if (component instanceof ExtendedPanel)
					{
						ExtendedPanel panel = (ExtendedPanel) component;
						info.minimumDimensionMap.put(component, panel.getMinimumSize2D());
						info.maximumDimensionMap.put(component, panel.getMaximumSize2D());
						info.preferredDimensionMap.put(component, panel.getPreferredSize2D());
					}
					else
					{
						info.minimumDimensionMap.put(component, new Dimension2DFloat(component.getMinimumSize()));
						info.maximumDimensionMap.put(component, new Dimension2DFloat(component.getMaximumSize()));
						info.preferredDimensionMap.put(component, new Dimension2DFloat(component.getPreferredSize()));
					}
				}
			}
			// Components of hidden cells are gathered so that layoutContainer can give them empty
			// bounds.
			for (TableCell cell : info.invisibleCells)
			{
				info.invisibleComponents.addAll(Arrays.asList(cell.getComponents()));				
			}
			for (TableCell cell : sortedCells) 
			{
				// A cell no longer attached to a row is skipped and adds nothing to any column.
				TableRow row = cell.getTableRow();
				if (row == null)
				{
					continue;
				}
				Collection<Component> components = info.componentMap.get(cell);
				Insets cellPadding = cell.getPadding();
				Insets cellBorder = cell.getBorder();
				Point point = cell.getOffset();
				int colSpan = cell.getColSpan();
				float min;
				// A minimum width of -1 means none is set. The widest visible component minimum,
				// plus the cell's horizontal padding and border, is used instead.
				if (cell.getMinWidth() == -1)
				{
					min = 0f;
					for (Component component : components) 
					{
						if (!component.isVisible())
						{
							continue;
						}
						float width = info.minimumDimensionMap.get(component).width;
						if (min < width)
						{
							min = width;
						}
					}
					min += cellPadding.left + cellPadding.right + cellBorder.left + cellBorder.right;
				}
				else
				{
					min = cell.getMinWidth();
				}

				float max;
				// A maximum of -1 means unbounded, represented by Integer.MAX_VALUE.
				if (cell.getMaxWidth() != -1) 
				{
					max = cell.getMaxWidth();
				}
				else 
				{
					max = Integer.MAX_VALUE;
				}
				max = Math.min(Integer.MAX_VALUE, max);
				// explicit records whether the width comes from the cell's own setting. Explicit
				// and content-based widths build up in separate column fields, so adjustSize can
				// treat fixed columns differently.
				boolean explicit = false;
				float value = -1;
				// With no width set, the widest visible preferred width is taken straight from
				// each component's integer preferred size, plus padding and border.
				if (cell.getWidth() == -1)
				{
					value = 0f;
					for (Component component : components) 
					{
						if (!component.isVisible())
						{
							continue;
						}
						int width = component.getPreferredSize().width;
						if (value < width)
						{
							value = width;
						}
					}
					value += cellPadding.left + cellPadding.right + cellBorder.left + cellBorder.right;
				}
				else
				{
					explicit = true;
					value = cell.getWidth();
				}
				// Sums what the spanned columns already give through narrower cells processed
				// earlier. Columns beyond the grid are ignored.
				float cells_min = 0.0f;
				float cells_value = 0.0f;
				for (int x = 0; x < colSpan; x++) 
				{
					int colIndex = point.x + x;
					if (colIndex < colWidths.length)
					{
						cells_min += colWidths[colIndex].minSize;
						if (explicit)
						{
							cells_value += colWidths[colIndex].explicitSize;
						}
						else
						{
							cells_value += colWidths[colIndex].preferredSize;
						}
					}
				}
				// Only the shortfall is added, split evenly over the span. Example: a minimum of
				// 120 over two columns already at 40 and 50 adds (120-90)/2 = 15 to each, giving
				// 55 and 65. The maximum is also split evenly and lowers a column's max only when
				// it is smaller.
				float cell_min = cells_min < min ? (min - cells_min) / colSpan : 0.0f;
				float cell_max = max / colSpan;
				float cell_value = cells_value < value ? (value - cells_value) / colSpan : 0f;
				for (int x = 0; x < colSpan; x++) 
				{
					int colIndex = point.x + x;
					if (colIndex < colWidths.length)
					{
						colWidths[colIndex].minSize += cell_min;
						if (colWidths[colIndex].maxSize > cell_max)
						{
							colWidths[colIndex].maxSize = cell_max;
						}
						if (explicit)
						{
							colWidths[colIndex].explicitSize += cell_value;
						}
						else
						{
							colWidths[colIndex].preferredSize += cell_value;
						}
						// The percentage is divided over the span with integer division, and a
						// column keeps the largest share any cell asks for. Example: 25 percent
						// over colSpan 2 gives 12 per column.
						if (colWidths[colIndex].percentageSize < cell.getWidthPercentage() / colSpan)
						{
							colWidths[colIndex].percentageSize = cell.getWidthPercentage() / colSpan;
						}
					}
				}
			}
			
			// Row heights come only from cells with rowSpan 1. Spanning cells are added after
			// every row has its own size.
			for (TableRow tableRow : info.displayedRows)
			{
				Collection<TableCell> cells = info.cellMap.get(tableRow);
				// The row baseline is the largest non-negative baseline among visible components
				// of baseline-aligned cells, measured at their preferred size. Negative sizes or
				// results mean no baseline and are ignored.
				float baseline = 0f;
				for (TableCell cell : cells)
				{
					if (cell.isBaselineAligned())
					{
						for (Component component : info.componentMap.get(cell))
						{
							if (!component.isVisible())
							{
								continue;
							}
							Dimension2DFloat size = info.preferredDimensionMap.get(component);
							float componentBaseline;
							if (size.width < 0 || size.height < 0)
							{
								componentBaseline = -1;
							}
							else if (component instanceof ExtendedPanel)
							{
								componentBaseline = (((ExtendedPanel) component).getBaseline2D(size.width, size.height));
							}
							else
							{
								componentBaseline = component.getBaseline((int) Math.ceil(size.width), (int) Math.ceil(size.height));
							}
							if (componentBaseline >= 0 && componentBaseline > baseline)
							{
								baseline = componentBaseline;
							}
						}
					}
				}
				float min;
				if (tableRow.getMinHeight() == -1) 
				{
					min = 0f;
					for (TableCell cell : cells)
					{
						Insets cellPadding = cell.getPadding();
						Insets cellBorder = cell.getBorder();
						if (cell.getRowSpan() > 1)
						{
							continue;
						}
						for (Component component : info.componentMap.get(cell)) 
						{
							if (!component.isVisible())
							{
								continue;
							}
							Dimension2DFloat size = info.minimumDimensionMap.get(component);
							float height = size.height + cellPadding.top + cellPadding.bottom + cellBorder.top + cellBorder.bottom;
							if (min < height)
							{
								min = height;
							}
						}
					}
				}
				else 
				{
					min = tableRow.getMinHeight();
				}

				float max;
				// -1 means unbounded, as for column widths.
				if (tableRow.getMaxHeight() != -1) 
				{
					max = tableRow.getMaxHeight();
				}
				else 
				{
					max = Integer.MAX_VALUE;
				}
				max = Math.min(Integer.MAX_VALUE, max);
				boolean explicit = false;
				float value = -1;
				// Without an explicit height, the tallest visible preferred height of single-row
				// cells, plus padding and border, becomes the row's preferred height.
				if (tableRow.getHeight() == -1) 
				{
					value = 0f;
					for (TableCell cell : cells)
					{
						Insets cellPadding = cell.getPadding();
						Insets cellBorder = cell.getBorder();
						if (cell.getRowSpan() > 1)
						{
							continue;
						}
						for (Component component : cell.getComponents())
						{
							if (!component.isVisible())
							{
								continue;
							}
							Dimension2DFloat size = info.preferredDimensionMap.get(component);
							float height = size.height + cellPadding.top + cellPadding.bottom + cellBorder.top + cellBorder.bottom;
							if (value < height)
							{
								value = height;
							}
						}
					}
				}
				else 
				{
					explicit = true;
					value = tableRow.getHeight();
				}
				
				// Every cell in the row gets the shared baseline, which layoutContainer uses to
				// line components up.
				for (TableCell cell : cells)
				{
					cell.setBaseline(baseline);
				}
				// indexOf gives the grid row, because displayed rows map one-to-one onto the first
				// grid rows.
				int rowIndex = info.displayedRows.indexOf(tableRow);
				if (rowIndex < rowHeights.length) 
				{
					// Values are merged by maximum, and max only ever decreases, so a slot already
					// raised keeps its largest requirement.
					if(rowHeights[rowIndex].minSize < min)
					{
						rowHeights[rowIndex].minSize = min;
					}
					if(rowHeights[rowIndex].maxSize > max)
					{
						rowHeights[rowIndex].maxSize = max;
					}
					if (explicit)
					{
						if(rowHeights[rowIndex].explicitSize < value)
						{
							rowHeights[rowIndex].explicitSize = value;
						}
					}
					else
					{
						if(rowHeights[rowIndex].preferredSize < value)
						{
							rowHeights[rowIndex].preferredSize = value;
						}
					}
					if (rowHeights[rowIndex].percentageSize < tableRow.getHeightPercentage())
					{
						rowHeights[rowIndex].percentageSize = tableRow.getHeightPercentage();
					}
				}
			}

			// row spans after the rows, so they only add what the spanned rows lack
			for (TableCell cell : sortedCells)
			{
				// Example: a cell needing 100 over two rows with preferred heights 30 and 40 adds
				// (100-70)/2 = 15 to each. A row with an explicit height counts that height in the
				// sum, but the share always goes to preferredSize.
				int rowSpan = cell.getRowSpan();
				Point point = cell.getOffset();
				if (rowSpan == 1 || point == null || cell.getTableRow() == null)
				{
					continue;
				}
				Insets cellPadding = cell.getPadding();
				Insets cellBorder = cell.getBorder();
				float min = 0f;
				float value = 0f;
				for (Component component : info.componentMap.get(cell))
				{
					if (!component.isVisible())
					{
						continue;
					}
					min = Math.max(min, info.minimumDimensionMap.get(component).height + cellPadding.top + cellPadding.bottom + cellBorder.top + cellBorder.bottom);
					value = Math.max(value, info.preferredDimensionMap.get(component).height + cellPadding.top + cellPadding.bottom + cellBorder.top + cellBorder.bottom);
				}
				float rows_min = 0f;
				float rows_value = 0f;
				for (int y = 0; y < rowSpan && point.y + y < rowHeights.length; y++)
				{
					ColRowInfo rowHeight = rowHeights[point.y + y];
					rows_min += rowHeight.minSize;
					rows_value += rowHeight.explicitSize != -1 ? rowHeight.explicitSize : rowHeight.preferredSize;
				}
				float cell_min = rows_min < min ? (min - rows_min) / rowSpan : 0f;
				float cell_value = rows_value < value ? (value - rows_value) / rowSpan : 0f;
				for (int y = 0; y < rowSpan && point.y + y < rowHeights.length; y++)
				{
					rowHeights[point.y + y].minSize += cell_min;
					rowHeights[point.y + y].preferredSize += cell_value;
				}
			}
			
			// Gaps count only between entries, so n columns add (n-1) gaps. The maximum is capped
			// at Integer.MAX_VALUE. Example: 3 columns, gap 5, padding 2 and border 1 on each side
			// add 2+2+1+1+10 = 16.
			Dimension2DFloat adjust = new Dimension2DFloat();
			Dimension2DFloat minimumDimension = new Dimension2DFloat();
			Dimension2DFloat maximumDimension = new Dimension2DFloat();
			Dimension2DFloat preferredDimension = new Dimension2DFloat();
			for (ColRowInfo value : colWidths)
			{
				minimumDimension.width += value.minSize;
				maximumDimension.width = Math.min(maximumDimension.width + value.maxSize, Integer.MAX_VALUE);
				preferredDimension.width += (value.explicitSize != -1 ? value.explicitSize : value.preferredSize);
			}
			adjust.width = padding.left + padding.right + border.left + border.right + (colWidths.length - 1) * columnGap;
			minimumDimension.width += adjust.width;
			maximumDimension.width = Math.min(maximumDimension.width + adjust.width, Integer.MAX_VALUE);
			preferredDimension.width += adjust.width;

			for (ColRowInfo value : rowHeights)
			{
				minimumDimension.height += value.minSize;
				maximumDimension.height = Math.min(maximumDimension.height + value.maxSize, Integer.MAX_VALUE);
				preferredDimension.height += (value.explicitSize != -1 ? value.explicitSize : value.preferredSize);
			}
			adjust.height = padding.top + padding.bottom + border.top + border.bottom + (rowHeights.length - 1) * rowGap;
			minimumDimension.height += adjust.height;
			maximumDimension.height = Math.min(maximumDimension.height + adjust.height, Integer.MAX_VALUE);
			preferredDimension.height += adjust.height;
			
			info.minimumDimension = minimumDimension;
			info.maximumDimension = maximumDimension;
			info.preferredDimension = preferredDimension;
			invalidCellDimensions = false;
		}
		
		// This check runs on every call, including cached ones. A recompute that gives the same
		// sizes sends nothing. A changed size updates the fields and tells the panel with ROW and
		// CELL, even though this is reached from size queries and layout.
		if (!info.minimumDimension.equals(minimumDimension) || !info.maximumDimension.equals(maximumDimension) || !info.preferredDimension.equals(preferredDimension))
		{
			minimumDimension = info.minimumDimension;
			maximumDimension = info.maximumDimension;
			preferredDimension = info.preferredDimension;
			tablePanel.onTableChange(EnumSet.of(Change.ROW, Change.CELL));
		}
		
		return info;
	}
	
	/**
	 * Only a TableCell constraint is accepted. The cell itself keeps the component, so the
	 * component's grid position follows the cell's row.
	 */
	public void addLayoutComponent(Component comp, Object constraints) 
	{
		if (!(constraints instanceof TableCell)) 
		{
			throw new IllegalArgumentException("TablePanel component constraint must be a TableCell: " + constraints);
		}
		((TableCell) constraints).addComponent(comp);
	}
	
	/**
	 * Alignment is always reported as 0 on both axes.
	 */
	public float getLayoutAlignmentX(Container target)
	{
		return 0;
	}
	
	public float getLayoutAlignmentY(Container target) 
	{
		return 0;
	}
	
	/**
	 * Drops both caches, then asks the container to validate.
	 */
	public void invalidateLayout(Container target) 
	{
		invalidateCellSpan();
		target.validate();
	}
	
	/**
	 * String constraints are rejected; components must be added with a TableCell.
	 */
	public void addLayoutComponent(String name, Component comp) 
	{
		throw new IllegalArgumentException();
	}
	
	/**
	 * Under the AWT tree lock, each column and row starts at its explicit or preferred size. The
	 * table's width and height come from the alignment. adjustSize fits the content area minus
	 * border, padding and gaps. Then the table, rows, cells and components are positioned, and
	 * hidden ones get empty bounds.
	 */
	public void layoutContainer(Container parent) 
	{
		synchronized (parent.getTreeLock())
		{
			LayoutInfo infos = calculateCellDimensions();
			ColRowInfo[] colWidths = infos.colWidths;
			ColRowInfo[] rowHeights = infos.rowHeights;
			Dimension parent_size = parent.getSize();
			Insets insets = parent.getInsets();
			float x_offset = insets.left;
			float y_offset = insets.top;
			parent_size.width -= insets.left + insets.right;
			parent_size.height -= insets.top + insets.bottom;
			for (ColRowInfo info : colWidths)
			{
				info.size = info.explicitSize != -1 ? info.explicitSize : info.preferredSize;
			}
			for (ColRowInfo info : rowHeights)
			{
				info.size = info.explicitSize != -1 ? info.explicitSize : info.preferredSize;
			}
			float intendedWidth = 0f;
			// JUSTIFY fills the parent. Other alignments take the preferred size, but at most the
			// parent's. Example: LEFT with a parent 300 wide and preferred width 200 gives 200,
			// while JUSTIFY gives 300.
			switch (halign)
			{
				case LEFT:
				case CENTER:
				case RIGHT:
				{
					intendedWidth = Math.min(parent_size.width, infos.preferredDimension.width);
					break;
				}
				case JUSTIFY:
				{
					intendedWidth = parent_size.width;
					break;
				}
			}
			float intendedHeight = 0f;
			switch (valign)
			{
				case TOP:
				case CENTER:
				case BOTTOM:
				{
					intendedHeight = Math.min(parent_size.height, infos.preferredDimension.height);
					break;
				}
				case JUSTIFY:
				{
					intendedHeight = parent_size.height;
					break;
				}
			}
			int widthAdjust = border.left + border.right + padding.left + padding.right + (colWidths.length - 1) * columnGap;
			int heightAdjust = border.top + border.bottom + padding.top + padding.bottom + (rowHeights.length - 1) * rowGap;
			for (ColRowInfo rowInfo : rowHeights) 
			{
				if (rowInfo.tableRow != null && rowInfo.tableRow.backgroundColor == Color.BLUE) 
				{
					System.out.println();
				}
			}
			// adjustSize receives only the space left for the columns or rows themselves, after
			// border, padding and gaps are taken out.
			adjustSize(colWidths, intendedWidth - widthAdjust);
			adjustSize(rowHeights, intendedHeight - heightAdjust);
			switch (halign)
			{
				case LEFT:
				{
					x_offset = insets.left;
					break;
				}
				case CENTER:
				{
					// Example: a parent 300 wide with a table 200 wide gives insets.left + 50.
					// JUSTIFY keeps the initial insets offset.
					x_offset = insets.left + Math.round((parent_size.width - intendedWidth) / 2);
					break;
				}
				case RIGHT:
				{
					x_offset = insets.left + parent_size.width - intendedWidth;
					break;
				}
			}
			switch (valign)
			{
				case TOP:
				{
					y_offset = insets.top;
					break;
				}
				case CENTER:
				{
					y_offset = insets.top + Math.round((parent_size.height - intendedHeight) / 2);
					break;
				}
				case BOTTOM:
				{
					y_offset = insets.top + parent_size.height - intendedHeight;
					break;
				}
			}
			
			bounds = new Rectangle2D.Float(x_offset, y_offset, intendedWidth, intendedHeight);
			x_offset += border.left + padding.left;
			y_offset += border.top + padding.top;
			float row_y_offset = y_offset;
			// Rows are stacked from the top of the content area, each followed by rowGap. Grid
			// rows without a TableRow still take their space.
			for (ColRowInfo rowInfo : rowHeights) 
			{
				rowInfo.offset = row_y_offset;
				if (rowInfo.tableRow != null) 
				{
					rowInfo.tableRow.setBounds(new Rectangle2D.Float(x_offset, row_y_offset, 
						intendedWidth - (border.left + border.right + padding.left + padding.right), rowInfo.size));
				}
				row_y_offset += rowInfo.size + rowGap;
			}
	
			// Hidden rows, hidden cells and their components are collapsed to empty bounds at the
			// origin.
			for (TableRow row : infos.invisibleRows)
			{
				row.setBounds(new Rectangle2D.Float(0, 0, 0, 0));
			}
			for (TableCell cell : infos.invisibleCells)
			{
				cell.setBounds(new Rectangle2D.Float(0, 0, 0, 0));
			}
			for (Component component : infos.invisibleComponents)
			{
				component.setBounds(0, 0, 0, 0);
			}
			for (ColRowInfo rowInfo : rowHeights) 
			{
				TableRow row = rowInfo.tableRow;
				if (row == null)
				{
					continue;
				}
				// A row that is displayed but not visible keeps its grid space. Its row, cells and
				// components get empty bounds.
				if (!row.isVisible()) 
				{
					row.setBounds(new Rectangle2D.Float(0, 0, 0, 0));
					for (TableCell cell : infos.cellMap.get(row))
					{
						cell.setBounds(new Rectangle2D.Float(0, 0, 0, 0));
						for (Component component : infos.componentMap.get(cell))
						{
							component.setBounds(0, 0, 0, 0);
						}
					}
					continue;
				}
				
				for (TableCell cell : infos.cellMap.get(row)) 
				{
					// Cells hidden through isDisplay are already left out of cellMap. isVisible
					// hides a cell while keeping its grid slot.
					if (!cell.isDisplay() || !cell.isVisible())
					{
						cell.setBounds(new Rectangle2D.Float(0, 0, 0, 0));
						for (Component component : infos.componentMap.get(cell))
						{
							component.setBounds(0, 0, 0, 0);
						}
						continue;
					}
					Point point = cell.getOffset();
					if (point == null)
					{
						continue;
					}
					Insets cellBorder = cell.getBorder();
					Insets cellPadding = cell.getPadding();
					// A cell's origin is the size of the columns before it plus one gap per
					// preceding column. Its size is the total over spanned columns plus the gaps
					// between them. Example: point.x 2, earlier columns 50 and 60, gap 4 gives
					// x_offset + 8 + 110.
					float cell_x_offset = x_offset + point.x * columnGap;
					float cell_y_offset = y_offset + point.y * rowGap;
					float cell_width = (cell.getColSpan() - 1) * columnGap;
					float cell_height = (cell.getRowSpan() - 1) * rowGap;
		
					for (int x = 0; x < point.x; x++) 
					{
						if (x < colWidths.length)
						{
							cell_x_offset += colWidths[x].size;
						}
					}
					for (int x = 0; x < cell.getColSpan(); x++) 
					{
						if (point.x + x < colWidths.length)
						{
							cell_width += colWidths[point.x + x].size;
						}
					}
					for (int y = 0; y < point.y; y++) 
					{
						if (y < rowHeights.length)
						{
							cell_y_offset += rowHeights[y].size;
						}
					}
					for (int y = 0; y < cell.getRowSpan(); y++) 
					{
						if (point.y + y < rowHeights.length)
						{
							cell_height += rowHeights[point.y + y].size;
						}
					}
					// Cell bounds include the cell's padding and border. The area given to
					// components is shrunk by both.
					cell.setBounds(new Rectangle2D.Float(cell_x_offset, cell_y_offset, cell_width, cell_height));
					cell_x_offset += cellPadding.left + cellBorder.left;
					cell_y_offset += cellPadding.top + cellBorder.top;
					cell_width -= cellPadding.left + cellPadding.right + cellBorder.left + cellBorder.right;
					cell_height -= cellPadding.top + cellPadding.bottom + cellBorder.top + cellBorder.bottom;
				
					HAlign cell_halign = cell.getHAlign();
					VAlign cell_valign = cell.getVAlign();
					for (Component component : infos.componentMap.get(cell)) 
					{
						if (!component.isVisible())
						{
							continue;
						}
						Dimension2DFloat component_size = infos.preferredDimensionMap.get(component);
						float component_width, component_height, component_x, component_y;
						// Each component's position and size come from the cell's alignment, given
						// the inner cell size and the component's preferred size.
						component_x = cell_halign.getX(cell_width, 0, component_size.width);
						component_y = cell_valign.getY(cell_height, 0, component_size.height);
						component_width = cell_halign.getWidth(cell_width, 0, component_size.width);
						component_height = cell_valign.getHeight(cell_height, 0, component_size.height);
						// Baseline alignment overrides the vertical position. The component's
						// baseline, measured at its final size, lands on the row baseline set
						// during the dimension calculation.
						if (cell.isBaselineAligned())
						{
							float component_baseline;
							if (component_width < 0 || component_height < 0)
							{
								component_baseline = -1;
							}
							else if (component instanceof ExtendedPanel)
							{
								component_baseline = (((ExtendedPanel) component).getBaseline2D(component_width, component_height));
							}
							else
							{
								component_baseline = component.getBaseline((int) Math.ceil(component_width), (int) Math.ceil(component_height));
							}
							if (component_baseline >= 0)
							{
								component_y = cell.getBaseline() - component_baseline;
							}
						}
						// ExtendedPanel keeps fractional bounds. Other components have their
						// position rounded and their size rounded up.
						if (component instanceof ExtendedPanel) 
						{
							((ExtendedPanel) component).setBounds2D(cell_x_offset + component_x, cell_y_offset + component_y, component_width, component_height);
						}
						else 
						{
							component.setBounds(Math.round(cell_x_offset + component_x), Math.round(cell_y_offset + component_y), (int) Math.ceil(component_width), (int) Math.ceil(component_height));
						}
					}
				}
			}
	
			tablePanel.repaint();
		}
	}

	public Dimension minimumLayoutSize(Container parent) 
	{
		return minimumLayoutSize2D(parent).getCeilDimension();
	}
	
	/**
	 * Each size query may run the cached calculations and adds the parent's insets. The integer
	 * variants round up with getCeilDimension.
	 */
	public Dimension2DFloat minimumLayoutSize2D(Container parent) 
	{
		LayoutInfo info = calculateCellDimensions();
		Insets insets = parent.getInsets();
		Dimension2DFloat dim = new Dimension2DFloat(info.minimumDimension.width, info.minimumDimension.height);
		if (insets != null)
		{
			dim.width += insets.left + insets.right;
			dim.height += insets.top + insets.bottom;
		}
		return dim;
	}

	public Dimension maximumLayoutSize(Container parent) 
	{
		return maximumLayoutSize2D(parent).getCeilDimension();
	}
	
	public Dimension2DFloat maximumLayoutSize2D(Container parent) 
	{
		LayoutInfo info = calculateCellDimensions();
		Insets insets = parent.getInsets();
		Dimension2DFloat dim = new Dimension2DFloat(info.maximumDimension.width, info.maximumDimension.height);
		if (insets != null)
		{
			dim.width += insets.left + insets.right;
			dim.height += insets.top + insets.bottom;
		}
		return dim;
	}

	public Dimension preferredLayoutSize(Container parent) 
	{
		return preferredLayoutSize2D(parent).getCeilDimension();
	}
	
	public Dimension2DFloat preferredLayoutSize2D(Container parent) 
	{
		LayoutInfo info = calculateCellDimensions();
		Insets insets = parent.getInsets();
		Dimension2DFloat dim = new Dimension2DFloat(info.preferredDimension.width, info.preferredDimension.height);
		if (insets != null)
		{
			dim.width += insets.left + insets.right;
			dim.height += insets.top + insets.bottom;
		}
		return dim;
	}

	public void removeLayoutComponent(Component comp)
	{
		// Searches every cell of every row, hidden ones included, because the constraint cell is
		// not passed in.
		for (TableRow row : rowList)
		{
			for (TableCell cell : row.getTableCells())
			{
				cell.removeComponent(comp);
			}
		}
	}

	// Distributes intendedSize over the columns or rows: free entries first, then explicit, then percentage ones,
	// clamping each to its min/max size.
	private static void adjustSize(ColRowInfo[] infos, float intendedSize) 
	{	
		// Entries are sorted into groups once. Explicit sizes are fixed. Percentage entries take
		// their share of intendedSize from a 100 percent budget, in order. The rest start at their
		// preferred size. Example: percentages 60 and 60 give 60 and 40, because only 40 remains.
		float totalIntendedSize = intendedSize;
		
		List<ColRowInfo> percentageList = new ArrayList<ColRowInfo>();
		float totalPercentageSize = 0f;
		int remainingPercentage = 100;
		
		List<ColRowInfo> fixedList = new ArrayList<ColRowInfo>();
		float totalFixedSize = 0f;
		
		List<ColRowInfo> freeList = new ArrayList<ColRowInfo>();
		float totalFreeSize = 0f;
		
		for (ColRowInfo info : infos) 
		{
			if(info.explicitSize != -1)
			{
				info.size = info.explicitSize;
				fixedList.add(info);
				totalFixedSize += info.explicitSize;
			}
			else if (info.percentageSize != 0)
			{
				int percentage = Math.min(remainingPercentage, info.percentageSize);
				remainingPercentage -= percentage;
				info.size = percentage * intendedSize / 100;
				// A percentage entry clamped to its min or max leaves the pool, and its size comes
				// out of the total still to share.
				if (info.size < info.minSize)
				{
					info.size = info.minSize;
					totalIntendedSize -= info.size;
				}
				else if (info.size > info.maxSize)
				{
					info.size = info.maxSize;
					totalIntendedSize -= info.size;
				}
				else
				{
					percentageList.add(info);
					totalPercentageSize += info.size;
				}
			}
			else
			{
				info.size = info.preferredSize;
				freeList.add(info);
				totalFreeSize += info.preferredSize;
			}
		}
		
		// Each pass rescales one pool toward the space left. Free entries go first, in proportion
		// or evenly when all are zero; then fixed entries; then percentage entries. Entries that
		// hit min or max drop out and their size is subtracted. The loop stops when the totals
		// match within 0.01, when nothing is left to scale, or after MAX_ITERATIONS logged passes.
		int iterations = 0;
		while (!floatEqual(totalIntendedSize, totalFixedSize + totalFreeSize + totalPercentageSize))
		{
			if (iterations >= MAX_ITERATIONS)
			{
				Log.log(TableLayout.class, "TableLayout.adjustSize exceeded max iterations");
				break;
			}
			iterations++;
			
			if(!floatEqual(totalFreeSize, 0f))
			{
				// Example: 300 of space, free sizes 100 and 50, no other entries. The first scales
				// to 200; the second would get 100 but its max of 80 caps it. The next pass gives
				// the first 220.
				float intendedTotalFreeSize = totalIntendedSize - (totalFixedSize + totalPercentageSize);
				float newTotalFreeSize = 0f;
				for(ColRowInfo info : new ArrayList<ColRowInfo>(freeList))
				{
					float size = 0;
					// The remaining space and the remaining total both shrink with each entry, so
					// each share comes from what earlier entries left. A zero entry stays zero.
					if (info.size != 0)
					{
						size = info.size * intendedTotalFreeSize / totalFreeSize;
					}
					intendedTotalFreeSize -= size;
					totalFreeSize -= info.size;
					if(size < info.minSize)
					{
						freeList.remove(info);
						info.size = info.minSize;
						totalIntendedSize -= info.size;
					}
					else if(size > info.maxSize)
					{
						freeList.remove(info);
						info.size = info.maxSize;
						totalIntendedSize -= info.size;
					}
					else
					{
						info.size = size;
						newTotalFreeSize += size;
					}
				}
				totalFreeSize = newTotalFreeSize;
			}
			else if(freeList.size() != 0)
			{
				float intendedTotalFreeSize = totalIntendedSize - (totalFixedSize + totalPercentageSize);
				float newTotalFreeSize = 0f;
				int count = 0;
				for(ColRowInfo info : new ArrayList<ColRowInfo>(freeList))
				{
					// freeList.size() - count is the number of unprocessed entries, since clamped
					// entries leave the list and kept ones raise count. Example: 90 over three
					// zero entries gives 30 each.
					float size = intendedTotalFreeSize / (freeList.size() - count);
					intendedTotalFreeSize -= size;
					totalFreeSize -= info.size;
					if(size < info.minSize)
					{
						freeList.remove(info);
						info.size = info.minSize;
						totalIntendedSize -= info.size;
					}
					else if(size > info.maxSize)
					{
						freeList.remove(info);
						info.size = info.maxSize;
						totalIntendedSize -= info.size;
					}
					else
					{
						info.size = size;
						newTotalFreeSize += size;
						count++;
					}
				}
				totalFreeSize = newTotalFreeSize;
			}
			else if(!floatEqual(totalFixedSize, 0f))
			{
				// Fixed entries are rescaled only once no free entry remains, scaled in proportion
				// to their explicit sizes.
				float intendedTotalFixedSize = totalIntendedSize - (totalFreeSize + totalPercentageSize);
				float newTotalFixedSize = 0f;
				for(ColRowInfo info : new ArrayList<ColRowInfo>(fixedList))
				{
					float size = 0f;
					if (info.size != 0)
					{
						size = info.size * intendedTotalFixedSize / totalFixedSize;
					}
					intendedTotalFixedSize -= size;
					totalFixedSize -= info.size;
					if(size < info.minSize)
					{
						fixedList.remove(info);
						info.size = info.minSize;
						totalIntendedSize -= info.size;
					}
					else if(size > info.maxSize)
					{
						fixedList.remove(info);
						info.size = info.maxSize;
						totalIntendedSize -= info.size;
					}
					else
					{
						info.size = size;
						newTotalFixedSize += size;
					}
				}
				totalFixedSize = newTotalFixedSize;
			}
			else if (!floatEqual(totalPercentageSize, 0f))
			{
				// Percentage entries are rescaled last, in proportion to their current sizes.
				float intendedTotalPercentageSize = totalIntendedSize - (totalFreeSize + totalFixedSize);
				float newTotalPercentageSize = 0f;
				for(ColRowInfo info : new ArrayList<ColRowInfo>(percentageList))
				{
					float size = 0f;
					if (info.size != 0)
					{
						size = info.size * intendedTotalPercentageSize / totalPercentageSize;
					}
					intendedTotalPercentageSize -= size;
					totalPercentageSize -= info.size;
					if(size < info.minSize)
					{
						percentageList.remove(info);
						info.size = info.minSize;
						totalIntendedSize -= info.size;
					}
					else if(size > info.maxSize)
					{
						percentageList.remove(info);
						info.size = info.maxSize;
						totalIntendedSize -= info.size;
					}
					else
					{
						info.size = size;
						newTotalPercentageSize += size;
					}
				}
				totalPercentageSize = newTotalPercentageSize;
			}
			else
			{
				// Nothing is left to scale, so the remaining difference stays.
				break;
			}
		}
	}

	/**
	 * Requirements of one column or grid row. preferredSize comes from content. The following
	 * layout results are filled in by layoutContainer.
	 */
	private static class ColRowInfo 
	{
		float minSize = 0;
		/**
		 * Starts unbounded; cells and rows can only lower it.
		 */
		float maxSize = Integer.MAX_VALUE;
		float preferredSize = 0;
		/**
		 * -1 means no explicit size. Any other value makes the entry fixed in adjustSize.
		 */
		float explicitSize = -1;
		int percentageSize;
		/**
		 * Set only for grid rows backed by a displayed TableRow.
		 */
		TableRow tableRow;
		float offset;
		float size;
		
		public String toString()
		{
			return "[min=" + minSize + ",max=" + maxSize + ",preferred=" + preferredSize + 
				",explicit=" + explicitSize + ",percentage=" + percentageSize + 
				",offset=" + offset + ",size=" + size + "]";
		}
	} 
	
	/**
	 * Result of one span calculation, plus the measurements calculateCellDimensions adds to it
	 * later.
	 */
	private static class LayoutInfo 
	{
		public ColRowInfo[] colWidths;
		public ColRowInfo[] rowHeights;
		public AccumMap<TableRow, TableCell> cellMap;
		public AccumMap<TableCell, Component> componentMap;
		public Dimension2DFloat minimumDimension;
		public Dimension2DFloat maximumDimension; 
		public Dimension2DFloat preferredDimension; 
		public Map<Component, Dimension2DFloat> minimumDimensionMap;
		public Map<Component, Dimension2DFloat> maximumDimensionMap; 
		public Map<Component, Dimension2DFloat> preferredDimensionMap; 
		public List<TableRow> displayedRows;
		public List<TableRow> invisibleRows;
		public List<TableCell> invisibleCells;
		public List<Component> invisibleComponents;
		
		public LayoutInfo() 
		{
			super();
			colWidths = NULL_COL_ROW_INFO;
			rowHeights = NULL_COL_ROW_INFO;
			cellMap = AccumFactory.createLinkedListMap();
			componentMap = AccumFactory.createLinkedListMap();
			minimumDimension = NULL_DIMENSION;
			maximumDimension = NULL_DIMENSION;
			preferredDimension = NULL_DIMENSION;
			minimumDimensionMap = CollectionUtil.newMap();
			maximumDimensionMap = CollectionUtil.newMap();
			preferredDimensionMap = CollectionUtil.newMap();
			displayedRows = new ArrayList<TableRow>();
			invisibleRows = new ArrayList<TableRow>();
			invisibleCells = new ArrayList<TableCell>();
			invisibleComponents = new ArrayList<Component>();
		}
	}
	
	/**
	 * Limits adjustSize's passes when clamping keeps the totals from meeting.
	 */
	private static final int MAX_ITERATIONS = 200;
	
	/**
	 * Sizes are floats, so totals are compared with a tolerance of 0.01 rather than exactly.
	 */
	private static boolean floatEqual(float a, float b)
	{
		if (Math.abs(a - b) < 0.01) {
			return true;
		}
		return false;
	}
}
