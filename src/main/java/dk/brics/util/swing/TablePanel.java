package dk.brics.util.swing;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.util.Collection;
import java.util.EnumSet;
import java.util.List;

/**
 * Panel with layout based on {@link TableLayout}
 */
public class TablePanel extends ExtendedPanel {
    /** Layout manager extended for two-dimensional layout. */
    protected TableLayout tableLayout = new TableLayout(this);
    /** Update layout on container components changes. */
    protected ContainerListener containerListener = new ContainerListener() {
        @Override public void componentAdded(ContainerEvent e) {
            Component component = e.getChild();
            if (component != null) {
                component.addComponentListener(componentListener);
            }
        }
        @Override public void componentRemoved(ContainerEvent e) {
            Component component = e.getChild();
            if (component != null) {
                component.removeComponentListener(componentListener);
            }
        }
    };

    /** Update layout on changes in component's hidden/shown status. */
    protected ComponentListener componentListener = new ComponentAdapter() {
        @Override public void componentHidden(ComponentEvent e) {
            invalidate();
        }
        @Override public void componentShown(ComponentEvent e) {
            invalidate();
        }
    };

    public TablePanel() {
        super();
        setLayout(tableLayout);
        thisCursor = super.getCursor();
        enableEvents(AWTEvent.MOUSE_EVENT_MASK);
        enableEvents(AWTEvent.MOUSE_MOTION_EVENT_MASK);
        addContainerListener(containerListener);
    }

    @Override public final void setLayout(LayoutManager mgr) {
        super.setLayout(tableLayout);
    }

    @Override public final TableLayout getLayout() {
        return tableLayout;
    }

    @Override public Dimension getMinimumSize() {
        return getMinimumSize2D().getCeilDimension();
    }

    @Override public Dimension2DFloat getMinimumSize2D() {
        if (isMinimumSizeSet()) {
            return new Dimension2DFloat(super.getMinimumSize());
        }
        return tableLayout.minimumLayoutSize2D(this);
    }

    @Override public Dimension getMaximumSize() {
        return getMaximumSize2D().getCeilDimension();
    }

    @Override public Dimension2DFloat getMaximumSize2D() {
        if (isMaximumSizeSet()) {
            return new Dimension2DFloat(super.getMaximumSize());
        }
        return tableLayout.maximumLayoutSize2D(this);
    }

    @Override public Dimension getPreferredSize() {
        return getPreferredSize2D().getCeilDimension();
    }

    @Override public Dimension2DFloat getPreferredSize2D() {
        if (isPreferredSizeSet()) {
            return new Dimension2DFloat(super.getPreferredSize());
        }
        return tableLayout.preferredLayoutSize2D(this);
    }

    /** Add new {@link TableRow} to table.
     * @return new row */
    public TableRow addTableRow() {
        return tableLayout.addTableRow();
    }

    /** Add {@link TableRow} to table.
     * @param tableRow row
     * @return added row */
    public TableRow addTableRow(TableRow tableRow) {
        return tableLayout.addTableRow(tableRow);
    }

    /** Add collection of {@link TableRow}s to table.
     * @param tableRows collection of rows
     * @see #addTableRow(TableRow) */
    public void addTableRows(Collection<TableRow> tableRows) {
        tableLayout.addTableRows(tableRows);
    }

    /** Remove {@link TableRow} from table.
     * @param tableRow row to be removed
     * @return  removed row */
    public TableRow removeTableRow(TableRow tableRow) {
        return tableLayout.removeTableRow(tableRow);
    }

    /** Access {@link TableRow}s of this table.
     * @return list of rows
     * @see #addTableRow()
     * @see #addTableRows(java.util.Collection) */
    public List<? extends TableRow> getTableRows() {
        return tableLayout.getTableRows();
    }

    /** Clear all table data. */
    public void clear() {
        tableLayout.clear();
    }

    /** Suspend layout and repaint updates until end of updating */
    public void beginUpdate() {
        tableLayout.beginUpdate();
    }

    /** Resume layout and repaint updates */
    public void endUpdate() {
        tableLayout.endUpdate();
    }

    /** Get Horizontal alignment of content when column is wider than content.
     * @return alignment */
    public HAlign getHAlign() {
        return tableLayout.getHAlign();
    }

    /** Set Horizontal alignment of content when column is wider than content.
     * @param halign alignment */
    public void setHAlign(HAlign halign) {
        tableLayout.setHAlign(halign);
    }

    /** Get vertical alignment of content when row is higher than content.
     * @return alignment */
    public VAlign getVAlign() {
        return tableLayout.getVAlign();
    }

    /** Set vertical alignment of content when row is higher than content.
     * @param valign alignment */
    public void setVAlign(VAlign valign) {
        tableLayout.setVAlign(valign);
    }

    /** Get gap between cells in each row.
     * @return gap in table units */
    public int getColumnGap() {
        return tableLayout.getColumnGap();
    }

    /** Set gap between cells in each row.
     * @param includeBorder whether to include the border
     * @param columnGap gap in table units */
    public void setColumnGap(int columnGap, boolean includeBorder) {
        tableLayout.setColumnGap(columnGap, includeBorder);
    }

    /** Set gap between cells in each row.
     * @param columnGap gap in table units */
    public void setColumnGap(int columnGap) {
        tableLayout.setColumnGap(columnGap);
    }

    /** Get gap between rows.
     * @return gap in table units */
    public int getRowGap() {
        return tableLayout.getRowGap();
    }

    /** Set gap between rows.
     * @param includeBorder whether to include the border
     * @param rowGap gap in table units */
    public void setRowGap(int rowGap, boolean includeBorder) {
        tableLayout.setRowGap(rowGap, includeBorder);
    }

    /** Set gap between rows.
     * @param rowGap gap in table units */
    public void setRowGap(int rowGap) {
        tableLayout.setRowGap(rowGap);
    }

    /** Get background color of table.
     * @return table background color */
    public Color getBackgroundColor() {
        return tableLayout.getBackgroundColor();
    }

    /** Set background color of table.
     * @param backgroundColor table background color */
    public void setBackgroundColor(Color backgroundColor) {
        tableLayout.setBackgroundColor(backgroundColor);
    }

    /** Get width of table border.
     * @return table border inset */
    public Insets getTableBorder() {
        return tableLayout.getTableBorder();
    }

    /** Set width of table border.
     * @param border table border inset */
    public void setTableBorder(Insets border) {
        tableLayout.setTableBorder(border);
    }

    /** Get color of border.
     * @return border color */
    public Color getBorderColor() {
        return tableLayout.getBorderColor();
    }

    /** Set color of border.
     * @param borderColor border color */
    public void setBorderColor(Color borderColor) {
        tableLayout.setBorderColor(borderColor);
    }

    /** Get padding between table border and cells.
     * @return padding */
    public Insets getPadding() {
        return tableLayout.getPadding();
    }

    /** Set padding between table border and cells.
     * @param padding padding */
    public void setPadding(Insets padding) {
        tableLayout.setPadding(padding);
    }

    /** Called in the panel component's paint method to delegate drawing of the panel. 
     * @param g2 graphics environment */
    @Override protected void paintComponent(Graphics2D g2) {
        tableLayout.paintTable(g2);
    }

    /** This method is called when layout or content of the table is changed.
     * It manages revalidating and repainting changes of this table's component.
     * @param changes set of table changes */
    protected void onTableChange(EnumSet<TableLayout.Change> changes) {
        boolean revalidate = false;
        boolean repaint = false;
        boolean updateCursor = false;
        for (TableLayout.Change change : changes) {
            switch (change) {
                case ROW:
                case CELL:
                    revalidate = true;
                    repaint = true;
                    break;

                case CONTENT:
                    repaint = true;
                    break;

                case HOVER:
                    updateCursor = true;
                    break;
            }
        }
        if (revalidate) {
            revalidate();
        }
        if (repaint) {
            repaint();
        }
        if (updateCursor) {
            updateCursor();
        }
    }

    /** The single row hovered by the mouse cursor. */
    protected TableRow hoverRow = null;

    protected void setHoverRow(TableRow tableRow, MouseEvent e) {
        if (hoverRow != tableRow) {
            if (hoverRow != null) {
                this.processMouseEvent(hoverRow, new MouseEvent(e.getComponent(), MouseEvent.MOUSE_EXITED, e.getWhen(),
                        e.getModifiers(), e.getX(), e.getY(), e.getXOnScreen(), e.getYOnScreen(), e.getClickCount(),
                        e.isPopupTrigger(), e.getButton()));
            }
            hoverRow = tableRow;
            if (hoverRow != null) {
                this.processMouseEvent(hoverRow, new MouseEvent(e.getComponent(), MouseEvent.MOUSE_ENTERED, e.getWhen(),
                        e.getModifiers(), e.getX(), e.getY(), e.getXOnScreen(), e.getYOnScreen(), e.getClickCount(),
                        e.isPopupTrigger(), e.getButton()));
            }
        }
    }

    /** The single cell in a row hovered by the mouse cursor. */
    protected TableCell hoverCell = null;

    protected void setHoverCell(TableCell tableCell, MouseEvent e) {
        if (hoverCell != tableCell) {
            if (hoverCell != null) {
                this.processMouseEvent(hoverCell, new MouseEvent(e.getComponent(), MouseEvent.MOUSE_EXITED, e.getWhen(),
                        e.getModifiers(), e.getX(), e.getY(), e.getXOnScreen(), e.getYOnScreen(), e.getClickCount(),
                        e.isPopupTrigger(), e.getButton()));
            }
            hoverCell = tableCell;
            if (hoverCell != null) {
                this.processMouseEvent(hoverCell, new MouseEvent(e.getComponent(), MouseEvent.MOUSE_ENTERED, e.getWhen(),
                        e.getModifiers(), e.getX(), e.getY(), e.getXOnScreen(), e.getYOnScreen(), e.getClickCount(),
                        e.isPopupTrigger(), e.getButton()));
            }
        }
    }

    /** Process mouse event delegating to {@link TableCell} and {@link TableRow} at event position.
     * @param e input event */
    @Override protected void processMouseEvent(MouseEvent e) {
        TableRow tableRow = null;
        TableCell tableCell = null;
        switch (e.getID()) {
            case MouseEvent.MOUSE_ENTERED:
            default:
                Point point = e.getPoint();
                for (TableRow row : tableLayout.getTableRows()) {
                    Rectangle2D rowBounds = row.getBounds();
                    if (rowBounds.contains(point)) {
                        List<? extends TableCell> cells = row.getTableCells();
                        for (TableCell cell : cells) {
                            Rectangle2D cellBounds = cell.getBounds();
                            if (cellBounds.contains(point)) {
                                tableCell = cell;
                                break;
                            }
                        }
                        tableRow = row;
                        break;
                    }
                }
                break;

            case MouseEvent.MOUSE_EXITED:
                break;
        }
        setHoverRow(tableRow, e);
        setHoverCell(tableCell, e);
        switch (e.getID()) {
            case MouseEvent.MOUSE_PRESSED:
            case MouseEvent.MOUSE_RELEASED:
            case MouseEvent.MOUSE_CLICKED:
                processMouseEvent(tableCell, e);
                processMouseEvent(tableRow, e);
                break;
        }
        super.processMouseEvent(e);
        updateCursor();
    }

    /** Process mouse move event delegating to {@link TableCell} and {@link TableRow} at event position.
     * @param e input event */
    @Override protected void processMouseMotionEvent(MouseEvent e) {
        TableRow tableRow = null;
        TableCell tableCell = null;
        Point point = e.getPoint();
        for (TableRow row : tableLayout.getTableRows()) {
            Rectangle2D rowBounds = row.getBounds();
            if (rowBounds.contains(point)) {
                List<? extends TableCell> cells = row.getTableCells();
                for (TableCell cell : cells) {
                    Rectangle2D cellBounds = cell.getBounds();
                    if (cellBounds.contains(point)) {
                        tableCell = cell;
                        break;
                    }
                }
                tableRow = row;
                break;
            }
        }
        setHoverRow(tableRow, e);
        setHoverCell(tableCell, e);
        switch (e.getID()) {
            case MouseEvent.MOUSE_MOVED:
            case MouseEvent.MOUSE_DRAGGED:
                processMouseMotionEvent(tableCell, e);
                processMouseMotionEvent(tableRow, e);
                break;
        }
        super.processMouseMotionEvent(e);
        updateCursor();
    }

    /** Set cursor of hovered {@link TableCell} or {@link TableRow} if it has one, otherwise the panel's own cursor. */
    protected void updateCursor() {
        if (hoverCell != null && hoverCell.getCursor() != null) {
            super.setCursor(hoverCell.getCursor());
        } else if (hoverRow != null && hoverRow.getCursor() != null) {
            super.setCursor(hoverRow.getCursor());
        } else {
            super.setCursor(thisCursor);
        }
    }

    protected Cursor thisCursor;

    @Override public void setCursor(Cursor cursor) {
        thisCursor = cursor;
        updateCursor();
    }

    /** Delegate event handling to table row unless it is null.
     * @param tableRow event receiver
     * @param e input event */
    protected void processMouseEvent(TableRow tableRow, MouseEvent e) {
        if (tableRow != null) {
            tableRow.processMouseEvent(e);
        }
    }

    /** Delegate event handling to table row unless it is null.
     * @param tableRow event receiver
     * @param e input event */
    protected void processMouseMotionEvent(TableRow tableRow, MouseEvent e) {
        if (tableRow != null) {
            tableRow.processMouseMotionEvent(e);
        }
    }

    /** Delegate event handling to table cell unless it is null.
     * @param tableCell event receiver
     * @param e input event */
    protected void processMouseEvent(TableCell tableCell, MouseEvent e) {
        if (tableCell != null) {
            tableCell.processMouseEvent(e);
        }
    }

    /** Delegate event handling to table cell unless it is null.
     * @param tableCell event receiver
     * @param e input event */
    protected void processMouseMotionEvent(TableCell tableCell, MouseEvent e) {
        if (tableCell != null) {
            tableCell.processMouseMotionEvent(e);
        }
    }

    @Override public String toString() {
        return getClass().getSimpleName() + "[bounds=" + getBounds() + "]";
    }
}
