package dk.brics.util.swing;

import dk.brics.util.dynamic.CallbackFrequency;
import dk.brics.util.dynamic.IValue;
import dk.brics.util.dynamic.IValueCallback;

import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Rectangle2D;
import java.util.EnumSet;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * <b>TableCell.java</b> 	<br><br>
 * The TableCell contains material(one or more Components), and references
 * a TableRow. It describes how the material is placed within its bounds,
 * and how the cell spans columns and rows.<br><br>
 * 
 * The logic is derived from HTML and CSS to many extents. Please note that
 * this is in no way a HTML renderer.
 */
public class TableCell implements Cloneable {

	// ************************ Instance variables ***********************
	/*
	 * Kinds of changes reported to the parent TableRow.
	 */
	static enum Change {
		EXTERNAL, INTERNAL,
		SPAN, WIDTH, HOVER
	}
	
	protected TableRow tableRow;

	/* Alignment within bounds. Default are HAlign.JUSTIFY and VAlign.JUSTIFY.
	 */
	protected HAlign halign;
	protected VAlign valign;

	/* Preferred, minimum and maximum width of the TableCell, and its width percentage.
	 * The widths can be set to -1 for disabled. Default is -1 (disabled).
	 * The width percentage defaults to 0.
	 */
	protected int width = -1, minWidth = -1, maxWidth = -1, widthPercentage = 0;
	
	/* How many TableColumn's and TableRow's are used by the TableCell?
	 * Default colSpan and rowSpan is both 1.
	 */
	protected int colSpan, rowSpan;

	/* Padding and border widths. By default both are empty Insets.
	 */
	protected Insets padding, border;

	/* If set, this color is used for the borders. By default, this is null.
	 * Using a IValue, the item will write it's current color automatically to
	 * the borderColor.
	 */
	protected Color borderColor;
	protected IValue<Color> iBorderColor;

	/* Content within a TableCell is restricted to bounds decided by TableCell,
	 * if clipped is true. Default is false.
	 */
	protected boolean clipped;

	/* If set, this color is used for the background. By default, this is null.
	 * Using a IValue, the item will write it's current color automatically to
	 * the backgroundColor.
	 */
	protected Color backgroundColor;
	protected IValue<Color> iBackgroundColor;

	/* Sets the TableCell vertically align using baselines or not.
	 * In TableCell the default value is true: baseline aligned.
	 */
	protected boolean baselineAligned;

	/* True states that the TableCell is showing.
	 * Display set false states that the TableCell is shown without any size.
	 */
	protected boolean visible = true, display = true;

	/* By default, this is null.
	 * Use TableCell.setCursor(Cursor cursor), to set actual cursor.
	 */
	protected Cursor cursor = null;


	// ****************************** Transients *************************
	/* Content materials within this TableCell.
	 */
	protected transient CopyOnWriteArraySet<Component> componentList =
		new CopyOnWriteArraySet<Component>();
	
	/* Offset of the content relative to the bounds of this TableCell.
	 */
	protected transient Point offset = new Point();
	
	/* Position where the TableCell has its current content material rendered.
	 */
	protected transient Rectangle2D.Float bounds = new Rectangle2D.Float();
	
	/* The baseline relative to the bounds. If not set, it is -1.
	 */
	protected transient float baseline = -1;
	
	/** 
	 * Number of nested beginUpdate() calls. While positive, changes are
	 * collected in pendingChanges instead of being reported to the TableRow.
	 */
	protected transient int updateCount;
	
	protected transient EnumSet<Change> pendingChanges = EnumSet.noneOf(Change.class);
	
	// ******************************* Constructor ******************************
	/**
	 * Constructor for TableCell. Null alignments become JUSTIFY, null insets
	 * become empty insets, a negative width becomes -1, and spans below 1
	 * become 1.
	 * @param width Governs minimum width that is acceptable for the TableCell.
	 * @param halign
	 * @param valign
	 * @param padding
	 * @param backgroundColor
	 * @param border
	 * @param borderColor
	 * @param colSpan
	 * @param rowSpan
	 * @param clipped True if the material in the TableCell shall be clipped.
	 */
	public TableCell(
	int width,
	HAlign halign, VAlign valign,
	Insets padding, Color backgroundColor, Insets border, Color borderColor,
	int colSpan, int rowSpan, boolean clipped) {
		this.width = width < 0? -1: width;
		this.halign = halign != null? halign: HAlign.JUSTIFY;
		this.valign = valign != null? valign: VAlign.JUSTIFY;
		this.padding = padding != null? padding: new Insets(0, 0, 0, 0);
		this.border = border != null? border: new Insets(0, 0, 0, 0);
		this.borderColor = borderColor;
		this.colSpan = colSpan < 1? 1: colSpan;
		this.rowSpan = rowSpan < 1? 1: rowSpan;
		this.backgroundColor = backgroundColor;
		this.clipped = clipped;
		this.baselineAligned = true;
	}
	public TableCell() {
		this(-1, null, null, null, null,
		null, null, 1, 1, false);
	}
	@Override
	public TableCell clone() {
		/* This does not set the reference to the TableRow.
		 */
		TableCell clone = new TableCell();
		clone.halign = halign;
		clone.valign = valign;
		clone.width = width;
		clone.minWidth = minWidth;
		clone.maxWidth = maxWidth;
		clone.widthPercentage = widthPercentage;
		clone.colSpan = colSpan;
		clone.rowSpan = rowSpan;
		clone.padding = (Insets) padding.clone();
		clone.border = (Insets) border.clone();
		clone.borderColor = borderColor;
		clone.clipped = clipped;
		clone.backgroundColor = backgroundColor;
		clone.cursor = cursor;
		clone.baselineAligned = baselineAligned;
		clone.visible = visible;
		clone.display = display;
		return clone;
	}
	/** 
	 * Disposes this TableCell, freeing the references of any listeners
	 * and Components in the cell. Also removes this cell from any TableRow
	 * referencing it.
	 */
	public void dispose() {
		TableRow thisRow = this.tableRow;
		if (thisRow != null) {
			thisRow.removeTableCell(this);
		}
		synchronized (this) {
			if (this.componentList != null) {
				setIBorderColor(null);
				setIBackgroundColor(null);
				this.halign = null;
				this.valign = null;
				this.padding = null;
				this.border = null;
				this.borderColor = null;
				this.backgroundColor = null;
				this.cursor = null;
				this.bounds = null;
				this.pendingChanges = null;
				this.mouseListener = null;
				this.mouseMotionListener = null;
				this.componentList.clear();
				this.componentList = null;
			}
		} // synch		
	}
	/** 
	 * Referencing and de-referencing between a TableRow and a TableCell is done
	 * by TableRow when adding and removing a TableCell. The components of the
	 * cell are moved from the old row to the new one.
	 */
	void setTableRow(TableRow tableRow) {
		if (this.tableRow!=  tableRow) {
			/* Uses one transitional array of all cell components.
			 */
			Component components[] = getComponents();
			/* Detach the components from the old TableRow.
			 */
			if (this.tableRow != null) {
				this.tableRow.removeAll(components);
			}
			this.tableRow = tableRow;
			/* Attach the components to the new TableRow.
			 */
			if (this.tableRow != null) {
				this.tableRow.addAll(this, components);
			}
		}
	}
	// ************************************ Content ************************************
	/**
	 * Removes all components from the TableCell, removes them from the
	 * parent TableRow and reports an external change.
	 */
	public void clear() {
		TableRow thisRow = this.tableRow;
		Component components[] = getComponents();
		this.componentList.clear();
		if (components.length>0) {
			for (Component component : components) {
				_removeComponent(component);
			}
			if (thisRow != null) {
				/* Pass all together.
				 */
				thisRow.removeAll(components);
			}
			notifyTableRow(Change.EXTERNAL);
		}
	}
	/** 
	 * Adds a Component to the TableCell, if not present.
	 * @param component The Component to add to this TableCell.
	 */
	public void add(Component component) {
		TableRow thisRow = this.tableRow;
		
		if (addComponentInternal(component)!= false) {
			if (thisRow != null) {
				thisRow.add(this, component);
			}
			notifyTableRow(Change.EXTERNAL);
		}
	}
	/** 
	 * Removes a Component from the TableCell's list, but only proceed 
	 * if it's present before attempting to remove it from it's parent
	 * TableRow.
	 * @param component The Component to remove from this TableCell.
	 */
	public void remove(Component component) {
		TableRow thisRow = this.tableRow;
		if (removeComponentInternal(component)!= false) {
			if (thisRow != null) {
				thisRow.remove(component);
			}
			notifyTableRow(Change.EXTERNAL);
		}
	}
	/** 
	 * Adds the Component to this cell only, without adding it to the TableRow.
	 */
	void addComponent(Component component) {
		if (addComponentInternal(component)!= false) {
			notifyTableRow(Change.EXTERNAL);
		}
	}
	/**
	 * Removes the Component from this cell only, without removing it from the TableRow.
	 */
	void removeComponent(Component component) {
		if (removeComponentInternal(component)!= false) {
			notifyTableRow(Change.EXTERNAL);
		}
	}
	/**
	 * Adds the Component to the component list.
	 * @param component The Component to add to this TableCell.
	 * @return True if the Component was not present before.
	 */
	private boolean addComponentInternal(Component component) {
		if (componentList.add(component) != false) {
			_addComponent(component);
			return true;
		}
		else {
			return false;
		}
	}
	/** 
	 * Removes the Component from the component list.
	 * @param component The Component to remove from this TableCell.
	 * @return True if the Component was present.
	 */
	private boolean removeComponentInternal(Component component) {
		if (componentList.remove(component) != false) {
			_removeComponent(component);
			return true;
		}
		else {
			return false;
		}
	}
	/** 
	 * Hook called when a Component has been added. Does nothing here.
	 * @param component The Component added to this TableCell.
	 */
	private void _addComponent(Component component) {
	}
	/** 
	 * Hook called when a Component has been removed. Does nothing here.
	 * @param component The Component removed from this TableCell.
	 */
	private void _removeComponent(Component component) {
	}
	/** 
	 * Returns a snapshot array of the Components in the TableCell.
	 */
	Component[] getComponents() {
		return componentList.toArray(new Component[componentList.size()]); 
	}	
	// ************************************* Internal calls ***************************************
	/** 
	 * Records the change and reports pending changes to the TableRow.
	 */
	private void notifyTableRow(Change change) {
		pendingChanges.add(change);
		notifyTableRow();
	}
	void notifyTableRow() {
		TableRow thisRow = this.tableRow;
		/* Only report when no update batch is running.
		 */
		if (updateCount <= 0) {
			if (thisRow != null) {
				thisRow.onCellChange(this, pendingChanges);
			}
			updateCount = 0;
			pendingChanges.clear();
		}
	}
	/** Prohibits all updates from firing until the matching endUpdate() call.
	 */
	public void beginUpdate() {
		updateCount++;
	}
	/** Terminates a batch of updates, and fires any updates if all batches are terminated.
	 */
	public void endUpdate() {
		updateCount--;
		if (updateCount <=0&& pendingChanges.isEmpty()== false) {
			notifyTableRow();
		}
	}
	// **************************** Variables and states ********************************
	public Insets getPadding() {
		return padding;
	}
	public void setPadding(Insets padding) {
		if (padding == null) {
			padding = new Insets(0, 0, 0, 0);
		}
		if (this.padding.equals(padding)== false) {
			this.padding = padding;
			notifyTableRow(Change.EXTERNAL);
		}
	}
	public Insets getBorder() {
		return border;
	}
	public void setBorder(Insets border) {
		if (border == null) {
			border = new Insets(0, 0, 0, 0);
		}
		if (this.border.equals(border)== false) {
			this.border = border;
			notifyTableRow(Change.EXTERNAL);
		}
	}
	public Color getBorderColor() {
		return borderColor;
	}
	public void setBorderColor(Color borderColor) {
		if (this.borderColor == null? borderColor != null:
		this.borderColor.equals(borderColor) == false) {
			this.borderColor = borderColor;
			notifyTableRow(Change.INTERNAL);
		}
	}
	public void setIBorderColor(IValue<Color> iBorderColor) {
		if (this.iBorderColor == null? iBorderColor != null:
		this.iBorderColor.equals(iBorderColor) == false) {
			/* Remove self from value interface if present.
			 */
			if (this.iBorderColor != null) {
				this.iBorderColor.removeCallback(borderColorCallback);
			}
			this.iBorderColor = iBorderColor;
			if (this.iBorderColor != null) {
				this.iBorderColor.addCallback(borderColorCallback, 
				CallbackFrequency.TWO_SECONDS, true);
			}
		}
	}
	public IValue<Color> getIBorderColor() {
		return iBorderColor;
	}
	public void removeBorderColor() {
		setIBorderColor(null);
		setBorderColor(null);
	}
	/** Interface towards the IValue<Color> interface.
	 */
	private IValueCallback borderColorCallback = new IValueCallback() {
		@Override
		public boolean onIValueChange() {
			/* Imports the present color onto the TableCell,
			 * if there is any and is set.
			 */
			if (iBorderColor != null) {
				setBorderColor(iBorderColor.getValue());
			}
			return true;
		}
	};
	public boolean isClipped() {
		return clipped;
	}
	public void setClipped(boolean clipped) {
		if (this.clipped!= clipped) {
			this.clipped = clipped;
			notifyTableRow(Change.EXTERNAL);
		}
	}
	public Color getBackgroundColor() {
		return backgroundColor;
	}
	public void setBackgroundColor(Color backgroundColor) {
		if (this.backgroundColor == null? backgroundColor != null:
		this.backgroundColor.equals(backgroundColor) == false) {
			this.backgroundColor = backgroundColor;
			notifyTableRow(Change.INTERNAL);
		}
	}
	public void setIBackgroundColor(IValue<Color> iBackgroundColor) {
		if (this.iBackgroundColor == null? iBackgroundColor != null:
		this.iBackgroundColor.equals(iBackgroundColor) == false) {
			/* Remove self from value interface if present.
			 */
			if (this.iBackgroundColor != null) {
				this.iBackgroundColor.removeCallback(backgroundColorCallback);
			}
			this.iBackgroundColor = iBackgroundColor;
			if (this.iBackgroundColor != null) {
				this.iBackgroundColor.addCallback(backgroundColorCallback, 
				CallbackFrequency.TWO_SECONDS, true);
			}
		}
	}
	public IValue<Color> getIBackgroundColor() {
		return iBackgroundColor;
	}
	public void removeBackgroundColor() {
		setIBackgroundColor(null);
		setBackgroundColor(null);
	}
	/** Interface towards the IValue<Color> interface.
	 */
	private IValueCallback backgroundColorCallback = new IValueCallback() {
		@Override
		public boolean onIValueChange() {
			/* Imports the present color onto the TableCell,
			 * if there is any and is set.
			 */
			if (iBackgroundColor != null) {
				setBackgroundColor(iBackgroundColor.getValue());
			}
			return true;
		}
	};
	public TableRow getTableRow() {
		return tableRow;
	}
	public HAlign getHAlign() {
		return halign;
	}
	public void setHAlign(HAlign halign) {
		if (halign == null) {
			throw new NullPointerException("HAlign is null on TableCell");
		}
		if (this.halign != halign) {
			this.halign = halign;
			notifyTableRow(Change.EXTERNAL);
		}
	}
	public VAlign getVAlign() {
		return valign;
	}
	public void setVAlign(VAlign valign) {
		if (valign == null) {
			throw new NullPointerException("VAlign is null on TableCell");
		}
		if (this.valign != valign) {
			this.valign = valign;
			notifyTableRow(Change.EXTERNAL);
		}
	}
	public int getWidth() {
		return width;
	}
	public void setWidth(int width) {
		if (width < 0) {
			width = -1;
		}
		if (this.width != width) {
			this.width = width;
			notifyTableRow(Change.WIDTH);
		}
	}
	/**
	 * Gets the quantity of TableColumn's that this TableCell spans.
	 * @return The column-span's. Default value is 1.
	 */
	public int getColSpan() {
		return colSpan;
	}
	/**
	 * Sets the quantity of TableColumn's that this TableCell spans.
	 * Values below 1 become 1.
	 * @param colSpan How many spanned columns for this TableCell.
	 */
	public void setColSpan(int colSpan) {
		if (colSpan < 1) {
			colSpan = 1;
		}
		if (this.colSpan!=colSpan) {
			this.colSpan = colSpan;
			notifyTableRow(Change.SPAN);
		}
	}
	/**
	 * Gets the quantity of TableRow's that this TableCell spans.
	 * @return The row-span's. Default value is 1.
	 */
	public int getRowSpan() {
		return rowSpan;
	}
	/**
	 * Sets the quantity of TableRow's that this TableCell spans.
	 * Values below 1 become 1.
	 * @param rowSpan How many spanned rows for this TableCell.
	 */
	public void setRowSpan(int rowSpan) {
		if (rowSpan < 1) {
			rowSpan = 1;
		}
		if (this.rowSpan!=rowSpan) {
			this.rowSpan = rowSpan;
			notifyTableRow(Change.SPAN);
		}
	}
	/** 
	 * The minimum preferred width of a TableCell.
	 * It can be set to -1 for disabled. Default is -1 (disabled).
	 */
	public int getMinWidth() {
		return minWidth;
	}
	public void setMinWidth(int minWidth) {
		if (minWidth < 0) {
			minWidth = -1;
		}
		if (this.minWidth != minWidth) {
			this.minWidth = minWidth;
			notifyTableRow(Change.WIDTH);
		}
	}
	/** 
	 * The maximum preferred width of a TableCell.
	 * It can be set to -1 for disabled. Default is -1 (disabled).
	 */
	public int getMaxWidth() {
		return maxWidth;
	}
	public void setMaxWidth(int maxWidth) {
		if (maxWidth < 0) {
			maxWidth = -1;
		}
		if (this.maxWidth != maxWidth) {
			this.maxWidth = maxWidth;
			notifyTableRow(Change.WIDTH);
		}
	}
	public int getWidthPercentage() {
		return widthPercentage;
	}
	public void setWidthPercentage(int widthPercentage) {
		if (widthPercentage < 0) {
			widthPercentage = 0;
		}
		if (this.widthPercentage != widthPercentage) {
			this.widthPercentage = widthPercentage;
			notifyTableRow(Change.WIDTH);
		}
	}
	/**
	 * Gets if the TableCell is vertically aligned using baselines.
	 * In TableCell the default value is true: baseline aligned.
	 * @return False if the contained component shall not be aligned by it's 
	 * baseline in the row.
	 */
	public boolean isBaselineAligned() {
		return baselineAligned;
	}
	/**
	 * Sets if the TableCell is vertically aligned using baselines.
	 */
	public void setBaselineAligned(boolean baselineAligned) {
		if (this.baselineAligned!= baselineAligned) {
			this.baselineAligned = baselineAligned;
			notifyTableRow(Change.EXTERNAL);
		}
	}
	/**
	 * Gets if this TableCell is visible or not.
	 * @return True if it is visible, false else.
	 */
	public boolean isVisible() {
		return visible;
	}
	/**
	 * Sets if this TableCell shall be visible or not.
	 * @param visible
	 */
	public void setVisible(boolean visible) {
		if (this.visible != visible) {
			this.visible = visible;
			notifyTableRow(Change.EXTERNAL);
		}
	}
	/**
	 * Gets if the TableCell shall be occupying size or not. If false,
	 * the cell is not painted regardless of the "visible" property.
	 */
	public boolean isDisplay() {
		return display;
	}
	/** 
	 * Sets if this TableCell shall display any size or not.
	 */
	public void setDisplay(boolean display) {
		if (this.display != display) {
			this.display = display;
			notifyTableRow(Change.EXTERNAL);
		}
	}
	public Cursor getCursor() {
		return cursor;
	}
	public void setCursor(Cursor cursor) {			
		if (this.cursor != cursor) {
			this.cursor = cursor;
			notifyTableRow(Change.HOVER); 
		}
	}
	// *********************** Transient variables and states *******************************
	float getBaseline() {
		return baseline;
	}
	void setBaseline(float baseline) {
		this.baseline = baseline;
	}
	void setOffset(Point offset) {
		this.offset = offset;
	}
	/**
	 * Offset of the content relative to the top left corner of the bounds.
	 * @return the offset Point.
	 */
	public Point getOffset() {
		return offset;
	}
	void setBounds(Rectangle2D.Float bounds) {
		this.bounds = bounds;
	}
	/**
	 * Returns a copy of the bounds of this TableCell.
	 */
	public Rectangle2D.Float getBounds() {
		return new Rectangle2D.Float(bounds.x, bounds.y, bounds.width, bounds.height);
	}
	// ************************************* Graphics *******************************************
	/**
	 * Paints the background and the borders of the cell, if it is
	 * displayed and visible.
	 */
	void paintCell(Graphics2D g2) {
		if (isDisplay() && isVisible()) {
			// ********* Background ********
			if (backgroundColor != null) {
				g2.setColor(backgroundColor);
				g2.fill(bounds);
			}
			if (borderColor != null) {
				g2.setColor(borderColor);
				if (border.left > 0) {
					g2.fill(new Rectangle2D.Float(bounds.x, bounds.y, 
					border.left, bounds.height + 1));
				}
				if (border.right > 0) {
					g2.fill(new Rectangle2D.Float(bounds.x + bounds.width - border.right + 1, bounds.y, 
					border.right, bounds.height + 1));
				}
				if (border.top > 0) {
					g2.fill(new Rectangle2D.Float(bounds.x, bounds.y, 
					bounds.width + 1, border.top));
				}
				if (border.bottom > 0) {
					g2.fill(new Rectangle2D.Float(bounds.x, bounds.y + bounds.height - border.bottom + 1, 
					bounds.width + 1, border.bottom));
				}
			}
		}
	}
	// **************************** Listening functionality ********************************
	/** Pretty copy of AWT's way to handle MouseListener's.
	 */
	protected MouseListener mouseListener = null;
	public synchronized void addMouseListener(MouseListener l) {
		if (l == null) {
			return;
		}
		mouseListener = AWTEventMulticaster.add(mouseListener, l);
	}
	public synchronized void removeMouseListener(MouseListener l) {
		if (l == null) {
			return;
		}
		mouseListener = AWTEventMulticaster.remove(mouseListener, l);
	}
	protected void processMouseEvent(MouseEvent e) {
		MouseListener listener = mouseListener;
		if (listener != null) {
			int id = e.getID();
			switch(id) {
				case MouseEvent.MOUSE_PRESSED:
						listener.mousePressed(e);
						break;
				case MouseEvent.MOUSE_RELEASED:
						listener.mouseReleased(e);
						break;
				case MouseEvent.MOUSE_CLICKED:
						listener.mouseClicked(e);
						break;
				case MouseEvent.MOUSE_EXITED:
						listener.mouseExited(e);
						break;
				case MouseEvent.MOUSE_ENTERED:
						listener.mouseEntered(e);
						break;
			}
		}
	}
	/** Pretty copy of AWT's way to handle MouseMotionListener's.
	 */
	protected MouseMotionListener mouseMotionListener = null;
	public synchronized void addMouseMotionListener(MouseMotionListener l) {
		if (l == null) {
			return;
		}
		mouseMotionListener = AWTEventMulticaster.add(mouseMotionListener, l);
	}
	public synchronized void removeMouseMotionListener(MouseMotionListener l) {
		if (l == null) {
			return;
		}
		mouseMotionListener = AWTEventMulticaster.remove(mouseMotionListener, l);
	}
	protected void processMouseMotionEvent(MouseEvent e) {
		MouseMotionListener listener = mouseMotionListener;
		if (listener != null) {
			int id = e.getID();
			switch(id) {
				case MouseEvent.MOUSE_MOVED:
						listener.mouseMoved(e);
						break;
				case MouseEvent.MOUSE_DRAGGED:
						listener.mouseDragged(e);
						break;
			}
		}
	}
	// ************************************* Debugging *******************************************
	@Override
	public String toString() {
		return new StringBuilder()
		.append("TableCell[bounds=")
		.append(bounds)
		.append("]")
		.toString();
	}
}
