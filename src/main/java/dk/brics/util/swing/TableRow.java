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
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Set of {@link TableCell} within a table. Row height can be set explicitly.
 */
public class TableRow {
    
    /**
     * Reference set during operation 
     */
    protected TableLayout tableLayout;
    
    /**
     * Row cells 
     */
    protected CopyOnWriteArrayList<TableCell> cellList = new CopyOnWriteArrayList<TableCell>();
    
    /**
     * Row height: -1 means unspecified.
     */
    protected int height;

    /**
     * Minimum row height
     */
    protected int minHeight = -1;

    /**
     * Maximum row height
     */
    protected int maxHeight = -1;
    
    /**
     * Fixed size percentage
     */
    protected int heightPercentage = 0;
    
    /**
     * Cell padding in pixels
     */
    protected Insets padding;

    /**
     * Insets in px
     */
    protected Insets border;

    /**
     * Border color, border is painted only if not null
     */
    protected Color borderColor;

    /**
     * IValue updating border color
     */
    protected IValue<Color> iBorderColor;

    /**
     * Background Color
     */
    protected Color backgroundColor;
    
    /**
     * IValue updating background color
     */
    protected IValue<Color> iBackgroundColor;

    /**
     * Clipped
     */
    protected boolean clipped;
    
    /**
     * Visibility
     */
    protected boolean visible = true;
    
    /**
     * Display
     */
    protected boolean display = true;

    /**
     * Cursor
     */
    protected Cursor cursor = null;

    /**
     * Row bounds
     */
    protected Rectangle2D.Float bounds = new Rectangle2D.Float();

    /**
     * User table update count
     */
    protected int updateCount;

    /**
     * Pending changes
     */
    protected EnumSet<Change> pendingChanges = EnumSet.noneOf(Change.class);

    /**
     * Kinds of row changes passed to the table layout
     */
    enum Change {
        INTERNAL,
        EXTERNAL,
        HEIGHT,
        CELL_CHANGE,
        HOVER
    };

    /**
     * Constructor.
     * @param height row height, -1 for unspecified height
     * @param padding cell padding in pixels (left, top, right, bottom)
     * @param backgroundColor background color
     * @param border insets in px
     * @param borderColor border color
     * @param clipped clip rendering outside cell bounds 
     */
    public TableRow(int height, 
            Insets padding,
            Color backgroundColor,
            Insets border,
            Color borderColor,
            boolean clipped) {
        this.height = (height < 0) ? (-1) : (height);
        this.padding = (padding != null) ? (padding) : (new Insets(0, 0, 0, 0));
        this.border = (border != null) ? (border) : (new Insets(0, 0, 0, 0));
        this.borderColor = borderColor;
        this.backgroundColor = backgroundColor;
        this.clipped = clipped;
    }
    
    /**
     * Constructor.
     */
    public TableRow() {
        this(-1, null, null, null, null, false);
    }

    /**
     * Dispose TableRow.
     */
    public void dispose() {
        TableLayout thisLayout = tableLayout;
        if (thisLayout != null) {
            thisLayout.removeTableRow(this);
        }

        // a null cell list marks the row as disposed
        synchronized (this) {
            if (cellList == null) {
                // already disposed
                return;
            }

            // wipe all parameters, letting go of the live colours
            setIBorderColor(null);
            setIBackgroundColor(null);
            padding = null;
            border = null;
            borderColor = null;
            backgroundColor = null;
            cursor = null;

            for (TableCell cell : cellList) {
                cell.setTableRow(null);
                cell.dispose();
            }

            bounds = null;
            pendingChanges = null;
            mouseListener = null;
            mouseMotionListener = null;

            // this must be the last operation
            cellList = null;
        }
    }

    /**
     * Add new cell.
     * @return added cell 
     */
    public TableCell addTableCell() {
        return addTableCell(new TableCell());
    }

    /**
     * Add existing cell.
     * @param cell
     * @return added cell
     */
    public TableCell addTableCell(TableCell cell) {
        // add to row
        if (cellList.addIfAbsent(cell)) {
            cell.setTableRow(this);
            notifyTable(Change.CELL_CHANGE);
        }
        return cell;
    }

    /**
     * Remove cell.
     * @param cell
     * @return removed cell
     */
    public TableCell removeTableCell(TableCell cell) {
        // remove from row
        if (cellList.remove(cell)) {
            cell.setTableRow(null);
            notifyTable(Change.CELL_CHANGE);
        }
        return cell;
    }

    /**
     * Remove all cells.
     */
    public void clearTableRow() {
        if (!cellList.isEmpty()) {
            // new list
            List<TableCell> cells;
            synchronized (cellList) {
                cells = new ArrayList<TableCell>(cellList);
                // only the copied cells: this monitor does not hold off a cell added meanwhile
                cellList.removeAll(cells);
            }
            for (TableCell cell : cells) {
                cell.setTableRow(null);
            }

            notifyTable(Change.CELL_CHANGE);
        }
    }

    /**
     * Get row cells.
     * @return cells
     */
    public List<? extends TableCell> getTableCells() {
        return cellList;
    }

    /**
     * Pass added component to parent layout
     * @param cell
     * @param component
     */
    void add(TableCell cell, Component component) {
        TableLayout tl = tableLayout;
        if (tl != null) {
            tl.add(cell, component);
        }
    }

    /**
     * Pass added components to parent layout
     * @param cell
     * @param components
     */
    void addAll(TableCell cell, Component[] components) {
        TableLayout tl = tableLayout;
        if (tl != null) {
            tl.addAll(cell, components);
        }
    }

    /**
     * Pass removed component to parent layout
     * @param component
     */
    void remove(Component component) {
        TableLayout tl = tableLayout;
        if (tl != null) {
            tl.remove(component);
        }
    }

    /**
     * Pass removed components to parent TableLayout
     * @param components
     */
    void removeAll(Component[] components) {
        TableLayout tl = tableLayout;
        if (tl != null) {
            tl.removeAll(components);
        }
    }

    /**
     * Pass Cell changes.
     * @param cell 
     * @param changes
     */
    void onCellChange(TableCell cell, EnumSet<TableCell.Change> changes) {
        TableLayout tl = tableLayout;
        if (tl != null) {
            tl.onCellChange(this, cell, changes);
        }
    }

    /**
     * Notify changes
     * @param change
     */
    void notifyTable(Change change) {
        pendingChanges.add(change);
        notifyTable();
    }

    /**
     * Notify parent layout about change
     */
    void notifyTable() {

        // check if in massive update
        if (updateCount <= 0) {

            // pass changes if attached
            TableLayout tl = tableLayout;
            if (tl != null) {
                tl.onRowChange(this, pendingChanges);
            }

            // clear up
            updateCount = 0;
            pendingChanges.clear();
        }
    }

    /**
     * Begin lazy update.
     */
    public void beginUpdate() {
        ++updateCount;
    }

    /**
     * End lazy update.
     */
    public void endUpdate() {
        --updateCount;

        // check change
        if (updateCount <= 0) {

            // check pending changes
            if (!pendingChanges.isEmpty()) {
                notifyTable();
            }
        }
    }

    /**
     * Get table reference.
     * @return table
     */
    public TableLayout getTableLayout() {
        return tableLayout;
    }

    /**
     * Setup layout reference.
     * @param layout
     */
    void setTableLayout(TableLayout layout) {
        // differ?
        if (tableLayout != layout) {

            // existing?
            if (tableLayout != null) {
                // clearup
                for (TableCell cell : cellList) {
                    tableLayout.removeAll(cell.getComponents());
                }
            }

            // set 
            tableLayout = layout;
            if (tableLayout != null) {
                // setup
                for (TableCell cell : cellList) {
                    tableLayout.addAll(cell, cell.getComponents());
                }
            }
        }
    }

    /**
     * Get row height.
     * @return height in px, -1 for unspecified height
     */
    public int getHeight() {
        return height;
    }

    /**
     * Set row height.
     * @param height in px
     */
    public void setHeight(int height) {
        // ensure sane value
        if (height < 0) {
            height = -1;
        }

        // differ?
        if (this.height != height) {
            this.height = height;
            notifyTable(Change.HEIGHT);
        }
    }

    /**
     * Get min row height.
     * @return min height in px, -1 for unspecified height
     */
    public int getMinHeight() {
        return minHeight;
    }

    /**
     * Set row minimum height.
     * @param minHeight in px
     */
    public void setMinHeight(int minHeight) {
        // ensure sane value
        if (minHeight < 0) {
            minHeight = -1;
        }

        // differ?
        if (this.minHeight != minHeight) {
            this.minHeight = minHeight;
            notifyTable(Change.HEIGHT);
        }
    }

    /**
     * Get max row height.
     * @return max height in px, -1 for unspecified height
     */
    public int getMaxHeight() {
        return maxHeight;
    }

    /**
     * Set row maximum height.
     * @param maxHeight in px
     */
    public void setMaxHeight(int maxHeight) {
        // ensure sane value
        if (maxHeight < 0) {
            maxHeight = -1;
        }

        // differ?
        if (this.maxHeight != maxHeight) {
            this.maxHeight = maxHeight;
            notifyTable(Change.HEIGHT);
        }
    }

    /**
     * Get fixed size percentage
     * @return height percentage
     */
    public int getHeightPercentage() {
        return heightPercentage;
    }

    /**
     * Set row fixed size height percentage.
     * @param percentage 0-100
     */
    public void setHeightPercentage(int percentage) {
        if (percentage < 0) {
            percentage = 0;
        }

        // differ?
        if (heightPercentage != percentage) {
            heightPercentage = percentage;
            notifyTable(Change.HEIGHT);
        }
    }

    /**
     * Get row padding.
     * @return padding, never null
     */
    public Insets getPadding() {
        return padding;
    }


    /**
     * Set row padding
     * @param padding, null means no padding
     */
    public void setPadding(Insets padding) {
        // check
        if (padding == null) {
            padding = new Insets(0, 0, 0, 0);
        }

        // differ?
        if (!this.padding.equals(padding)) {
            this.padding = padding;
            notifyTable(Change.INTERNAL);
        }
    }

    /**
     * Get row border, in pixels.
     * @return border, never null
     */
    public Insets getBorder() {
        return border;
    }

    /**
     * Set row border, in pixels.
     * @param border, might be null
     */
    public void setBorder(Insets border) {
        // check
        if (border == null) {
            border = new Insets(0, 0, 0, 0);
        }

        // differ?
        if (!this.border.equals(border)) {
            this.border = border;
            notifyTable(Change.INTERNAL);
        }
    }

    /**
     * Get row border color.
     * @return color, may be null
     */
    public Color getBorderColor() {
        return borderColor;
    }

    /**
     * Set row border color.
     * @param borderColor
     */
    public void setBorderColor(Color borderColor) {
        // differ?
        if (this.borderColor == null ? borderColor != null : !this.borderColor.equals(borderColor)) {
            this.borderColor = borderColor;
            notifyTable(Change.INTERNAL);
        }
    }

    /**
     * Set dynamic border color.
     * @param iBorderColor, may be null
     */
    public void setIBorderColor(IValue<Color> iBorderColor) {
        // differ?
        if (this.iBorderColor == null ? iBorderColor != null : !this.iBorderColor.equals(iBorderColor)) {

            // cleanup existing
            if (this.iBorderColor != null) {
                this.iBorderColor.removeCallback(borderColorCallback);
            }

            // setup
            this.iBorderColor = iBorderColor;
            if (this.iBorderColor != null) {
                // use slow updates
                this.iBorderColor.addCallback(borderColorCallback, CallbackFrequency.TWO_SECONDS, true);
            }
        }
    }

    /**
     * Get dynamic border color.
     * @return IValue, may be null
     */
    public IValue<Color> getIBorderColor() {
        return iBorderColor;
    }

    /**
     * Remove border.
     */
    public void removeBorderColor() {
        setIBorderColor(null);
        setBorderColor(null);
    }

    /**
     * Callback.
     */
    private IValueCallback borderColorCallback = new IValueCallback() {

        @Override
        public boolean onIValueChange() {

            if (iBorderColor != null) {
                setBorderColor(iBorderColor.getValue());
            }
            return true;
        }
    };

    /**
     * Get row background color.
     * @return color, may be null
     */
    public Color getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * Set row background color.
     * @param backgroundColor, may be null
     */
    public void setBackgroundColor(Color backgroundColor) {
        // differ?
        if (this.backgroundColor == null ? backgroundColor != null : !this.backgroundColor.equals(backgroundColor)) {
            this.backgroundColor = backgroundColor;
            notifyTable(Change.INTERNAL);
        }
    }

    /**
     * Set dynamic background color.
     * @param iBackgroundColor, may be null
     */
    public void setIBackgroundColor(IValue<Color> iBackgroundColor) {
        // differ?
        if (this.iBackgroundColor == null ? iBackgroundColor != null : !this.iBackgroundColor.equals(iBackgroundColor)) {

            // cleanup existing
            if (this.iBackgroundColor != null) {
                this.iBackgroundColor.removeCallback(backgroundColorCallback);
            }

            // setup
            this.iBackgroundColor = iBackgroundColor;
            if (this.iBackgroundColor != null) {
                // use slow updates
                this.iBackgroundColor.addCallback(backgroundColorCallback, CallbackFrequency.TWO_SECONDS, true);
            }
        }
    }

    /**
     * Get dynamic background color.
     * @return IValue, may be null
     */
    public IValue<Color> getIBackgroundColor() {
        return iBackgroundColor;
    }

    /**
     * Remove background.
     */
    public void removeBackgroundColor() {
        setIBackgroundColor(null);
        setBackgroundColor(null);
    }

    /**
     * Callback.
     */
    private IValueCallback backgroundColorCallback = new IValueCallback() {

        @Override
        public boolean onIValueChange() {

            if (iBackgroundColor != null) {
                setBackgroundColor(iBackgroundColor.getValue());
            }
            return true;
        }
    };

    /**
     * Is clipped
     * @return clipped
     */
    public boolean isClipped() {
        return clipped;
    }

    /**
     * Set clip mode.
     * @param clipped
     */
    public void setClipped(boolean clipped) {
        if (this.clipped != clipped) {
            this.clipped = clipped;
            notifyTable(Change.EXTERNAL);
        }
    }

    /**
     * Is visible.
     * @return visible
     */
    public boolean isVisible() {
        return visible;
    }

    /**
     * Set visibility.
     * @param visible
     */
    public void setVisible(boolean visible) {
        if (this.visible != visible) {
            this.visible = visible;
            notifyTable(Change.EXTERNAL);
        }
    }

    /**
     * Is displayed.
     * @return display
     */
    public boolean isDisplay() {
        return display;
    }

    /**
     * Set display.
     * @param display
     */
    public void setDisplay(boolean display) {
        if (this.display != display) {
            this.display = display;
            notifyTable(Change.EXTERNAL);
        }
    }

    /**
     * Get row cursor.
     * @return cursor
     */
    public Cursor getCursor() {
        return cursor;
    }

    /**
     * Set row cursor.
     * @param cursor
     */
    public void setCursor(Cursor cursor) {
        if (this.cursor != cursor) {
            this.cursor = cursor;
            notifyTable(Change.HOVER);
        }
    }

    /**
     * Set row bounds.
     * @param bounds must not be null
     */
    public void setBounds(Rectangle2D.Float bounds) {
        this.bounds = bounds;
    }
    
    /**
     * Obtain row bounds.
     * @return row bounds 
     */
    public Rectangle2D.Float getBounds() {
        return new Rectangle2D.Float(
                bounds.x, bounds.y, bounds.width, bounds.height);
    }
    
    /**
     * Paint table row
     * @param g2 graphics
     */
    void paintRow(Graphics2D g2) {
        
        if (!isDisplay() || !isVisible()) {
            return;
        }
        
        // background
        if (backgroundColor != null) {
            g2.setColor(backgroundColor);
            g2.fill(bounds);
        }

        // border
        if (borderColor != null) {
            g2.setColor(borderColor);

            if (border.left > 0) {
                g2.fill(
                        new Rectangle2D.Float(
                        bounds.x,
                        bounds.y,
                        border.left,
                        bounds.height));
            }
            if (border.right > 0) {
                g2.fill(
                        new Rectangle2D.Float(
                        bounds.x + bounds.width - border.right,
                        bounds.y,
                        border.right,
                        bounds.height));
            }
            if (border.top > 0) {
                g2.fill(
                        new Rectangle2D.Float(
                        bounds.x,
                        bounds.y,
                        bounds.width,
                        border.top));
            }
            if (border.bottom > 0) {
                g2.fill(
                        new Rectangle2D.Float(
                        bounds.x,
                        bounds.y + bounds.height - border.bottom,
                        bounds.width,
                        border.bottom));
            }
        }

        // paint cells
        for (TableCell cell : cellList) {
            cell.paintCell(g2);
        }
    }
    
    // mouse listeners
    protected MouseListener mouseListener = null;
    public synchronized void addMouseListener(MouseListener l) {
        // ignore null
        if (l == null) {
            return;
        }
        mouseListener = AWTEventMulticaster.add(mouseListener, l);
    }
    public synchronized void removeMouseListener(MouseListener l) {
        // ignore null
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
                case MouseEvent.MOUSE_CLICKED:
                listener.mouseClicked(e);
                break;
            case MouseEvent.MOUSE_ENTERED:
                listener.mouseEntered(e);
                break;
            case MouseEvent.MOUSE_EXITED:
                listener.mouseExited(e);
                break;
            case MouseEvent.MOUSE_PRESSED:
                listener.mousePressed(e);
                break;
            case MouseEvent.MOUSE_RELEASED:
                listener.mouseReleased(e);
                break;
            }
        }
    }
    
    // mouse motion listeners
    protected MouseMotionListener mouseMotionListener = null;
    public synchronized void addMouseMotionListener(MouseMotionListener l) {
        // ignore null
        if (l == null) {
            return;
        }
        mouseMotionListener = AWTEventMulticaster.add(mouseMotionListener, l);
    }
    public synchronized void removeMouseMotionListener(MouseMotionListener l) {
        // ignore null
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
                case MouseEvent.MOUSE_DRAGGED:
                    listener.mouseDragged(e);
                    break;
                case MouseEvent.MOUSE_MOVED:
                    listener.mouseMoved(e);
                    break;
            }
        }
    }
}
