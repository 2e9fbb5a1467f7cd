/*
 * Tests TablePanel, an HTML-like table whose TableRows hold TableCells with one component each.
 * The tests cover gaps, padding and borders, row and column spans, fixed, minimum, maximum and
 * percentage sizes, alignment and baselines, hiding rows and cells, painting, and colours held in
 * StoredValues that repaint when they change. The static helpers build rows of fixed-size boxes
 * and lay the table out without a window. StrategyTablePanelTest imports box and layout.
 * CountingTable records repaint and revalidate requests, so tests can check when a change asks for
 * them.
 */
package dk.brics.util.swing;

import dk.brics.util.dynamic.CallbackFrequency;
import dk.brics.util.dynamic.IValueCallback;
import dk.brics.util.dynamic.StoredValue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import org.junit.Assert;
import org.junit.Test;

public class TableLayoutTest {

    /** A plain component of the given preferred size and an optional baseline. */
    static Component box(int width, int height, final int baseline) {
        // An anonymous Component whose getBaseline returns the given value at any size. Component
        // uses -1 for "no baseline". The minimum size is zero, so only the preferred size counts.
        Component box = new Component() {
            @Override public int getBaseline(int w, int h) {
                return baseline;
            }
        };
        box.setPreferredSize(new Dimension(width, height));
        box.setMinimumSize(new Dimension(0, 0));
        return box;
    }

    static Component box(int width, int height) {
        return box(width, height, -1);
    }

    /** Lays out the table as its revalidation in a shown window does. */
    static void layout(TablePanel table) {
        // Lays out the children at the table's current size with no window shown.
        table.invalidate();
        table.doLayout();
    }

    static void assertBounds(float x, float y, float width, float height, Rectangle2D bounds) {
        // Rectangle2D.Float equality is exact, so expected bounds must match to the last bit.
        Assert.assertEquals(new Rectangle2D.Float(x, y, width, height), bounds);
    }

    /** Adds a cell holding the content to the row. */
    static TableCell cell(TableRow row, Component content) {
        TableCell cell = row.addTableCell();
        cell.add(content);
        return cell;
    }

    static float x(TableCell cell) {
        return cell.getBounds().x;
    }

    static float width(TableCell cell) {
        return cell.getBounds().width;
    }

    static float height(TableRow row) {
        return row.getBounds().height;
    }

    /** A value the test can change, as a program's live colour. */
    static class Variable<V> extends StoredValue<V> {
        /**
         * The constructor and set expose StoredValue's setValue, so a test can change the value
         * and fire its callbacks.
         */
        Variable(V value) {
            setValue(value);
        }
        void set(V value) {
            setValue(value);
        }
    }

    /** A table that counts the repaints it is asked for. */
    static class CountingTable extends TablePanel {
        /**
         * repaint and revalidate are overridden to only count. The fields are volatile so the
         * polling loop in the colour test sees increments that may be made on another thread.
         */
        volatile int repaints;
        volatile int revalidates;
        @Override public void repaint() {
            repaints++;
        }
        @Override public void revalidate() {
            revalidates++;
        }
    }

    @Test
    public void htmlLikeTableWithSpansGapsPaddingAndBorder() {
        TablePanel table = new TablePanel();
        table.setColumnGap(10);
        table.setRowGap(5);
        table.setTableBorder(new Insets(2, 2, 2, 2));
        table.setPadding(new Insets(3, 3, 3, 3));
        // Row 1 holds two 100-wide cells. In row 2, the second cell spans rows 2 and 3 in column
        // 1. Row 3's second cell is therefore pushed to column 2.
        cells(table, 100, 100);
        TableRow row2 = table.addTableRow();
        cell(row2, box(100, 20));
        Component content = box(100, 40);
        TableCell spanning = cell(row2, content);
        spanning.setRowSpan(2);
        TableCell pushed = cells(table, 100, 100)[1];

        // Width: 3 × 100 + 2 gaps × 10 + border 2 × 2 + padding 2 × 3 = 330. Height: 3 × 20 + 2 ×
        // 5 + 4 + 6 = 80. The minimum 30 × 20 is just the gaps, border and padding, since the
        // boxes' minimum is zero.
        Assert.assertEquals(new Dimension(330, 80), table.getPreferredSize());
        Assert.assertEquals(new Dimension(30, 20), table.getMinimumSize());
        table.setSize(table.getPreferredSize());
        layout(table);
        // getOffset gives the grid slot. The span sits in column 1 of row 1, and pushed lands in
        // column 2 of row 2 because the span occupies column 1 there.
        Assert.assertEquals(new Point(1, 1), spanning.getOffset());
        Assert.assertEquals(new Point(2, 2), pushed.getOffset());
        // x = border 2 + padding 3 + 100 + gap 10 = 115, and y = 5 + 20 + 5 = 30. The span's
        // height, 20 + 5 + 20 = 45, covers both rows and the gap between them.
        assertBounds(115, 30, 100, 45, spanning.getBounds());
        assertBounds(225, 55, 100, 20, pushed.getBounds());
        assertBounds(5, 30, 320, 20, row2.getBounds());
        // The component is stretched to its cell's full bounds, 45 high, though it prefers 40.
        Assert.assertEquals(new Rectangle(115, 30, 100, 45), content.getBounds());
    }

    @Test
    public void spansShareTheSizeOfTheirColumnsAndRows() {
        TablePanel table = new TablePanel();
        table.setHAlign(HAlign.LEFT);
        table.setVAlign(VAlign.TOP);
        TableRow row1 = table.addTableRow();
        // Row 1: wide spans columns 0 and 1, and tall spans both rows in column 2. Row 2 fills
        // columns 0 and 1 with 50 × 10 boxes.
        TableCell wide = cell(row1, box(210, 20));
        wide.setColSpan(2);
        TableCell tall = cell(row1, box(30, 60));
        tall.setRowSpan(2);
        TableRow row2 = table.addTableRow();
        TableCell[] singles = { cell(row2, box(50, 10)), cell(row2, box(50, 10)) };
        table.setSize(400, 200);
        layout(table);
        // the wide cell adds what the single columns lack, evenly
        assertWidths(singles, 105, 105);
        Assert.assertEquals(210, width(wide), 0);
        Assert.assertEquals(210, x(tall), 0);
        // the tall cell covers both rows, adding what they lack evenly
        Assert.assertEquals(35, height(row1), 0);
        Assert.assertEquals(25, height(row2), 0);
        Assert.assertEquals(60, tall.getBounds().height, 0);
        Assert.assertEquals(height(row1), singles[1].getBounds().y, 0);
    }

    /** One row of free cells with the given preferred widths. */
    static TableCell[] cells(TablePanel table, int... widths) {
        // Each call adds a new row whose cells hold boxes of the given widths, all 20 high.
        TableRow row = table.addTableRow();
        TableCell[] cells = new TableCell[widths.length];
        for (int i = 0; i < widths.length; i++) {
            cells[i] = cell(row, box(widths[i], 20));
        }
        return cells;
    }

    static void assertWidths(TableCell[] cells, float... widths) {
        // Compares each width exactly and reports the index of the first mismatch.
        for (int i = 0; i < widths.length; i++) {
            Assert.assertEquals("width " + i, widths[i], width(cells[i]), 0);
        }
    }

    @Test
    public void columnWidthsFollowFreeFixedMinimumAndPercentageWidths() {
        TablePanel table = new TablePanel();
        TableCell[] cells = cells(table, 50, 50, 100);
        table.setSize(400, 50);
        layout(table);
        // Free columns are scaled by their preferred widths: 50 : 50 : 100 stretched to 400 gives
        // 100, 100, 200.
        assertWidths(cells, 100, 100, 200);
        // a fixed and a percentage width are kept, the free column takes the rest
        cells[0].setWidth(60);
        cells[2].setWidthPercentage(25);
        layout(table);
        // 60 fixed, plus 25% of 400 = 100, leaves 240 for the one free column.
        assertWidths(cells, 60, 240, 100);

        table = new TablePanel();
        cells = cells(table, 50, 150);
        // The minimum raises the first column's need from 50 to 150, so both columns take 150 of
        // the 300.
        cells[0].setMinWidth(150);
        table.setSize(300, 50);
        layout(table);
        assertWidths(cells, 150, 150);
    }

    @Test
    public void maximumWidthIsKeptExactly() {
        TablePanel table = new TablePanel();
        TableCell[] cells = cells(table, 50, 50);
        cells[0].setMaxWidth(200);
        table.setSize(600, 50);
        layout(table);
        // Without the cap each column would take 300. The capped column takes exactly 200 and the
        // other gets the remaining 400.
        assertWidths(cells, 200, 400);
        Assert.assertEquals(200, x(cells[1]), 0);
    }

    @Test
    public void rowHeightsFollowFreeFixedMinimumMaximumAndPercentageHeights() {
        TablePanel table = new TablePanel();
        TableRow fixed = cells(table, 10)[0].getTableRow();
        fixed.setHeight(30);
        TableRow free = cells(table, 10)[0].getTableRow();
        TableRow percentage = cells(table, 10)[0].getTableRow();
        percentage.setHeightPercentage(50);
        table.setSize(50, 200);
        layout(table);
        Assert.assertEquals(30, height(fixed), 0);
        // 50% of 200 is 100, and the fixed row keeps 30, so the free row takes what is left: 200 −
        // 30 − 100 = 70.
        Assert.assertEquals(70, height(free), 0);
        Assert.assertEquals(100, height(percentage), 0);

        // -1 clears the fixed height and 0 clears the percentage, so both rows become free again
        // apart from their new limits.
        fixed.setHeight(-1);
        fixed.setMaxHeight(40);
        percentage.setHeightPercentage(0);
        percentage.setMinHeight(120);
        table.setSize(50, 300);
        layout(table);
        // Of 300, the minimum row keeps 120. The first row is capped at 40 and the free row takes
        // the remaining 140.
        Assert.assertEquals(40, height(fixed), 0);
        Assert.assertEquals(140, height(free), 0);
        Assert.assertEquals(120, height(percentage), 0);
    }

    @Test
    public void fixedWidthAndHeightCanShrinkAgain() {
        TablePanel table = new TablePanel();
        TableCell cell = cells(table, 50)[0];
        cell.setWidth(60);
        cell.getTableRow().setHeight(30);
        // A fixed size replaces the content's preferred size as the table's preferred size, in
        // either direction. Width 40 is below the box's preferred 50.
        Assert.assertEquals(new Dimension(60, 30), table.getPreferredSize());
        cell.setWidth(40);
        cell.getTableRow().setHeight(25);
        Assert.assertEquals(new Dimension(40, 25), table.getPreferredSize());
    }

    @Test
    public void emptyRowAfterUndisplayedRowGetsItsOwnHeight() {
        TablePanel table = new TablePanel();
        table.setVAlign(VAlign.TOP);
        // The undisplayed first row takes no space. The empty row has no cells but still gets its
        // fixed height of 50, and the last row starts right below it.
        cells(table, 50)[0].getTableRow().setDisplay(false);
        TableRow empty = table.addTableRow();
        empty.setHeight(50);
        TableRow last = cells(table, 50)[0].getTableRow();
        table.setSize(100, 200);
        layout(table);
        Assert.assertEquals(50, height(empty), 0);
        Assert.assertEquals(50, last.getBounds().y, 0);
        Assert.assertEquals(20, height(last), 0);
    }

    @Test
    public void tableAndCellAlignmentAndBaselines() {
        TablePanel table = new TablePanel();
        table.setHAlign(HAlign.CENTER);
        table.setVAlign(VAlign.BOTTOM);
        TableRow row = table.addTableRow();
        // Heights 20, 30 and 30 with baselines 15, 5 and 5. The third cell opts out of baseline
        // alignment.
        Component[] boxes = { box(50, 20, 15), box(50, 30, 5), box(50, 30, 5) };
        for (Component box : boxes) {
            cell(row, box).setVAlign(VAlign.TOP);
        }
        row.getTableCells().get(2).setBaselineAligned(false);
        TableRow lower = table.addTableRow();
        lower.setHeight(20);
        Component alignedBox = box(40, 10);
        TableCell aligned = cell(lower, alignedBox);
        aligned.setColSpan(3);
        aligned.setHAlign(HAlign.RIGHT);
        aligned.setVAlign(VAlign.CENTER);
        table.setSize(350, 200);
        // 3 × 50 wide and 30 + 20 high gives a preferred size of 150 × 50. In 350 × 200 it is
        // centred at x = 100 and set against the bottom at y = 150.
        layout(table);
        // the table keeps its preferred size 150x50, centred and at the bottom
        assertBounds(100, 150, 150, 30, row.getBounds());
        // baselines meet 15 pixels below the row's top, unless the cell opts out
        Assert.assertEquals(150, boxes[0].getY());
        // Box 1's baseline is 5, so its top moves 10 below the row's top to meet box 0's baseline
        // at 165. Box 2 opts out and stays at the top, 150.
        Assert.assertEquals(160, boxes[1].getY());
        Assert.assertEquals(150, boxes[2].getY());
        // The cell spans x 100 to 250, and the right-aligned 40-wide box starts at 210. The lower
        // row spans y 180 to 200, and the 10-high box is centred at 185.
        Assert.assertEquals(new Rectangle(210, 185, 40, 10), alignedBox.getBounds());
    }

    @Test
    public void invisibleKeepsItsSpaceUndisplayedGivesItUp() {
        TablePanel table = new TablePanel();
        table.setHAlign(HAlign.LEFT);
        table.setVAlign(VAlign.TOP);
        TableCell[] cells = cells(table, 50, 60, 70);
        TableRow middle = cell(table.addTableRow(), box(50, 30)).getTableRow();
        TableRow last = cell(table.addTableRow(), box(50, 40)).getTableRow();
        table.setSize(300, 300);
        // Children are added in order, so component 1 is the box in cells[1].
        Component hiddenBox = table.getComponent(1);

        cells[1].setVisible(false);
        middle.setVisible(false);
        layout(table);
        assertBounds(0, 0, 0, 0, cells[1].getBounds());
        Assert.assertEquals(0, hiddenBox.getWidth());
        assertBounds(0, 0, 0, 0, middle.getBounds());
        // Invisible parts get zero bounds but keep their space. cells[2] still starts at 50 + 60 =
        // 110, and the last row at 20 + 30 = 50.
        Assert.assertEquals(110, x(cells[2]), 0);
        Assert.assertEquals(50, last.getBounds().y, 0);

        cells[1].setVisible(true);
        middle.setVisible(true);
        cells[1].setDisplay(false);
        middle.setDisplay(false);
        layout(table);
        assertBounds(0, 0, 0, 0, cells[1].getBounds());
        assertBounds(0, 0, 0, 0, middle.getBounds());
        // Undisplayed parts give their space up. cells[2] moves to 50 and the last row to 20.
        Assert.assertEquals(50, x(cells[2]), 0);
        Assert.assertEquals(20, last.getBounds().y, 0);
    }

    @Test
    public void cloneKeepsVisibilityDisplayAndBaselineAlignment() {
        TableCell cell = new TableCell();
        cell.setVisible(false);
        cell.setDisplay(false);
        cell.setBaselineAligned(false);
        TableCell clone = cell.clone();
        // Any one flag surviving the clone as true fails the test.
        Assert.assertFalse(clone.isVisible() || clone.isDisplay() || clone.isBaselineAligned());
    }

    /**
     * Alignment, padding and border changes on a shown table relay it out; padding and border
     * are added around the component's preferred size and lie inside the cell's bounds.
     */
    @Test
    public void cellAlignmentPaddingAndBorderRelayoutAroundTheComponent() {
        CountingTable table = new CountingTable();
        TableCell frame = cells(table, 50, 50)[0];
        Component framed = table.getComponent(0);
        TableRow row = table.addTableRow();
        Component small = box(20, 25);
        TableCell aligned = cell(row, small);
        cell(row, box(50, 40));
        table.setSize(200, 100);
        layout(table);
        // Baseline taken after the layout, so only the four setter calls below are counted.
        int revalidates = table.revalidates;
        aligned.setHAlign(HAlign.LEFT);
        aligned.setVAlign(VAlign.TOP);
        frame.setPadding(new Insets(1, 2, 3, 4));
        frame.setBorder(new Insets(5, 5, 5, 5));
        // Each of the four setters asks for exactly one revalidation.
        Assert.assertEquals(revalidates + 4, table.revalidates);
        table.setSize(table.getPreferredSize());
        layout(table);
        // The component's preferred 50 × 20 is placed inside border 5 plus padding (top 1, left 2,
        // bottom 3, right 4). It lands at (5 + 2, 5 + 1).
        Assert.assertEquals(new Rectangle(7, 6, 50, 20), framed.getBounds());
        // The cell box includes both: 50 + 2 + 4 + 10 = 66 wide and 20 + 1 + 3 + 10 = 34 high.
        assertBounds(0, 0, 66, 34, frame.getBounds());
        // Aligned left and top, the small component keeps its preferred 20 × 25 at its cell's
        // corner, at the top of row 2 (y = 34), instead of stretching.
        Assert.assertEquals(new Rectangle(0, 34, 20, 25), small.getBounds());
    }

    static BufferedImage paint(TablePanel table) {
        // Paints the table into an RGB image of its current size so single pixels can be checked.
        BufferedImage image = new BufferedImage(table.getWidth(), table.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        table.paint(g);
        g.dispose();
        return image;
    }

    static void assertColor(Color expected, BufferedImage image, int x, int y) {
        Assert.assertEquals("at " + x + "," + y, expected.getRGB(), image.getRGB(x, y));
    }

    @Test
    public void paintsTableRowAndCellBackgroundsAndBordersWithLiveColours() throws InterruptedException {
        CountingTable table = new CountingTable();
        table.setBackgroundColor(Color.WHITE);
        table.setTableBorder(new Insets(2, 2, 2, 2));
        table.setBorderColor(Color.BLACK);
        table.setPadding(new Insets(2, 2, 2, 2));
        TableRow row = table.addTableRow();
        row.setBackgroundColor(Color.GRAY);
        row.setBorder(new Insets(1, 1, 1, 1));
        row.setIBorderColor(new Variable<Color>(Color.ORANGE));
        TableCell cell = cell(row, box(20, 20));
        Variable<Color> cellColor = new Variable<Color>(Color.RED);
        cell.setIBackgroundColor(cellColor);
        cell.setBorder(new Insets(3, 3, 3, 3));
        cell.setBorderColor(Color.BLUE);
        cell(row, box(20, 20));
        table.setSize(100, 60);
        layout(table);

        BufferedImage image = paint(table);
        // The table border is 2 wide (x 0 to 1) and the padding 2 (x 2 to 3), so the row starts at
        // x = 4.
        assertColor(Color.BLACK, image, 0, 30);
        assertColor(Color.WHITE, image, 3, 30);
        // the cell's border and background cover its whole box, over the row's border
        assertColor(Color.BLUE, image, 4, 30);
        // The cell's border is 3 wide, x 4 to 6, so its red background begins at 7.
        assertColor(Color.RED, image, 7, 30);
        assertColor(Color.GRAY, image, 80, 30);
        // The row ends at 100 − 2 − 2 = 96, so its 1-pixel orange border lies at x = 95. The gray
        // at x = 80 lies in the second cell, which has no colour of its own.
        assertColor(Color.ORANGE, image, 95, 30);

        int repaints = table.repaints;
        cellColor.set(Color.GREEN);
        // A changed live colour may repaint later, so this polls up to 100 times at 50 ms each.
        for (int wait = 0; wait < 100 && table.repaints == repaints; wait++) {
            Thread.sleep(50);
        }
        Assert.assertTrue("live colour change repainted", table.repaints > repaints);
        assertColor(Color.GREEN, paint(table), 20, 30);
    }

    @Test
    public void disposedRowAndCellAreNoLongerCalledBackByTheirLiveColours() {
        Variable<Color> color = new Variable<Color>(Color.RED) {
            // Forces every callback to IMMEDIATE, so set notifies listeners synchronously, within
            // the call.
            @Override public void addCallback(IValueCallback callback, CallbackFrequency frequency, boolean now) {
                super.addCallback(callback, CallbackFrequency.IMMEDIATE, now);
            }
        };
        // The test has no assertion: it passes when setting the colour after dispose completes
        // without an exception.
        TableRow row = new TablePanel().addTableRow();
        TableCell cell = cell(row, box(10, 10));
        row.setIBackgroundColor(color);
        row.setIBorderColor(color);
        cell.setIBackgroundColor(color);
        cell.setIBorderColor(color);
        row.dispose();
        color.set(Color.GREEN);
    }

    @Test
    public void cellColourChangeOnShownTableRepaints() {
        CountingTable table = new CountingTable();
        TableCell cell = cell(table.addTableRow(), box(20, 20));
        table.setSize(100, 60);
        layout(table);
        int repaints = table.repaints;
        cell.setBackgroundColor(Color.RED);
        // Checked right away, with no waiting: a plain colour set on a laid-out table requests a
        // repaint within the call.
        Assert.assertTrue(table.repaints > repaints);
    }
}
