/*
 * Checks TablePanel behaviour beyond plain layout: which cursor and mouse listeners apply as the
 * pointer moves over rows and cells, how nested update batches hold back revalidate and repaint,
 * how components are parented as rows and cells come and go, and relayout after a plain AWT child
 * is hidden. The box, cell, layout and CountingTable helpers come from TableLayoutTest. Events go
 * straight to the table through dispatchEvent, so each assertion sees the result of the call just
 * before it.
 */
package dk.brics.util.swing;

import static dk.brics.util.swing.TableLayoutTest.box;
import static dk.brics.util.swing.TableLayoutTest.cell;
import static dk.brics.util.swing.TableLayoutTest.layout;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.EventQueue;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Assert;
import org.junit.Test;

public class TablePanelEventsTest {

    /**
     * Builds the event with the table as source, a zero timestamp, no modifiers, one click and
     * button 1; x and y are in the table's own coordinates.
     */
    static void mouse(TablePanel table, int id, int x, int y) {
        table.dispatchEvent(new MouseEvent(table, id, 0, 0, x, y, 1, false, MouseEvent.BUTTON1));
    }

    /** A mouse listener that writes the events it gets to the log. */
    static MouseAdapter logger(final String name, final List<String> log) {
        // Only clicked, entered and exited are logged, so the MOUSE_MOVED events the test sends
        // show up only as the enters and exits they cause.
        return new MouseAdapter() {
            @Override public void mouseClicked(MouseEvent e) {
                log.add(name + " clicked");
            }
            @Override public void mouseEntered(MouseEvent e) {
                log.add(name + " entered");
            }
            @Override public void mouseExited(MouseEvent e) {
                log.add(name + " exited");
            }
        };
    }

    @Test
    public void mouseListenersAndCursorsFollowTheRowAndCellUnderTheMouse() {
        TablePanel table = new TablePanel();
        // Left alignment keeps the two 50-wide cells at the table's left edge, so x 10 is in the
        // hand cell, x 60 in the plain cell and x 150 past the row.
        table.setHAlign(HAlign.LEFT);
        TableRow row = table.addTableRow();
        TableCell hand = cell(row, box(50, 20));
        hand.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        cell(row, box(50, 20));
        row.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
        List<String> log = new ArrayList<String>();
        hand.addMouseListener(logger("cell", log));
        row.addMouseListener(logger("row", log));
        table.setSize(200, 50);
        layout(table);

        // Entering the hand cell also enters its row; the log expects the row's enter before the
        // cell's.
        mouse(table, MouseEvent.MOUSE_MOVED, 10, 10);
        Assert.assertEquals(Cursor.HAND_CURSOR, table.getCursor().getType());
        // A click reaches the cell's listener first and then the row's.
        mouse(table, MouseEvent.MOUSE_CLICKED, 10, 10);
        // The plain cell sets no cursor, so the row's crosshair applies; it has no listener
        // either, so this move logs nothing.
        mouse(table, MouseEvent.MOUSE_MOVED, 60, 10);
        Assert.assertEquals(Cursor.CROSSHAIR_CURSOR, table.getCursor().getType());
        // Leaving both cells logs the cell's exit before the row's.
        mouse(table, MouseEvent.MOUSE_MOVED, 150, 10);
        Assert.assertEquals(Cursor.DEFAULT_CURSOR, table.getCursor().getType());
        // A cursor set on the table itself is what getCursor returns afterwards.
        table.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        Assert.assertEquals(Cursor.WAIT_CURSOR, table.getCursor().getType());
        Assert.assertEquals(Arrays.asList("row entered", "cell entered", "cell clicked", "row clicked",
                "cell exited", "row exited"), log);
    }

    @Test
    public void beginUpdateHoldsChangesUntilTheLastEndUpdate() {
        TableLayoutTest.CountingTable table = new TableLayoutTest.CountingTable();
        // Counts are taken as a baseline because building the table may already have triggered
        // revalidates and repaints.
        int revalidates = table.revalidates;
        int repaints = table.repaints;
        table.beginUpdate();
        // Batches nest: only the endUpdate that matches the first beginUpdate flushes.
        table.beginUpdate();
        TableCell cell = cell(table.addTableRow(), box(10, 10));
        table.setColumnGap(3);
        table.endUpdate();
        Assert.assertEquals(revalidates, table.revalidates);
        Assert.assertEquals(repaints, table.repaints);
        table.endUpdate();
        // All the changes in the batch add up to a single revalidate and a single repaint.
        Assert.assertEquals(revalidates + 1, table.revalidates);
        Assert.assertEquals(repaints + 1, table.repaints);
        // a cell's own batch reaches the table once, at its end
        cell.beginUpdate();
        cell.setColSpan(2);
        cell.setWidth(20);
        Assert.assertEquals(revalidates + 1, table.revalidates);
        cell.endUpdate();
        Assert.assertEquals(revalidates + 2, table.revalidates);
    }

    @Test
    public void addingRemovingAndClearingRowsAndCellsMovesTheirComponents() {
        TablePanel table = new TablePanel();
        // A row made on its own, so its cell's component has no parent until the row joins a
        // table.
        TableRow row = new TableRow();
        Component first = box(10, 10);
        TableCell cell = cell(row, first);
        Assert.assertNull(first.getParent());
        table.addTableRow(row);
        Assert.assertSame(table, first.getParent());
        Component second = box(10, 10);
        // Components added to a cell after attachment go straight into the table, not into the
        // cell or row.
        cell.add(second);
        Assert.assertSame(table, second.getParent());
        cell.remove(second);
        Assert.assertNull(second.getParent());

        row.removeTableCell(cell);
        Assert.assertEquals(0, table.getComponentCount());
        row.addTableCell(cell);
        Assert.assertSame(table, first.getParent());
        table.removeTableRow(row);
        Assert.assertEquals(0, table.getComponentCount());
        Assert.assertTrue(table.getTableRows().isEmpty());
        table.addTableRow(row);
        Assert.assertSame(table, first.getParent());

        cell(table.addTableRow(), box(10, 10));
        // Clearing one row leaves the other row's box, so one component remains.
        row.clearTableRow();
        Assert.assertTrue(row.getTableCells().isEmpty());
        Assert.assertEquals(1, table.getComponentCount());
        table.clear();
        Assert.assertTrue(table.getTableRows().isEmpty());
        Assert.assertEquals(0, table.getComponentCount());
    }

    @Test
    public void hidingAPlainAwtChildRelaysTheTable() throws Exception {
        TablePanel table = new TablePanel();
        TableRow row = table.addTableRow();
        Component child = box(100, 20);
        cell(row, child);
        TableCell other = cell(row, box(100, 20));
        table.setSize(200, 50);
        // addNotify makes the table displayable without a window, which the hide-driven relayout
        // below relies on.
        table.addNotify();
        table.validate();
        // Before the hide, the second cell starts just after the 100-wide first one.
        Assert.assertEquals(100, other.getBounds().x, 0);
        child.setVisible(false);
        // An empty task queued with invokeAndWait returns only after the events queued before it,
        // including any the hide posted, have been handled.
        EventQueue.invokeAndWait(new Runnable() {
            @Override public void run() {
            }
        });
        // The hidden child takes no space, so the other cell moves to x 0.
        Assert.assertEquals(0, other.getBounds().x, 0);
    }
}
