/*
 * Tests StrategyTablePanel, which builds its table rows from a list of elements. A RowStrategy
 * makes one row per element, and a HeaderFooterStrategy makes rows around the whole table and
 * around each element. Elements are ordered by the comparator when one is set. Mouse events on a
 * row are reported to row listeners together with that row's element. The Strategies class
 * implements both strategies and gives every row it makes a name. Tests can then read back the row
 * order and the order in which rows were handed back for deletion.
 */
package dk.brics.util.swing;

import static dk.brics.util.swing.TableLayoutTest.box;
import static dk.brics.util.swing.TableLayoutTest.layout;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Assert;
import org.junit.Test;

public class StrategyTablePanelTest {

    /** Names the rows it makes and logs the rows it is told to delete. */
    static class Strategies implements StrategyTablePanel.RowStrategy<String>,
            StrategyTablePanel.HeaderFooterStrategy<String> {
        /**
         * Looks rows up by identity, so each created row keeps its own name.
         */
        final Map<TableRow, String> names = new IdentityHashMap<TableRow, String>();
        final List<String> deleted = new ArrayList<String>();

        TableRow row(String name) {
            TableRow row = new TableRow();
            row.addTableCell().add(box(50, 20));
            names.put(row, name);
            return row;
        }

        List<String> names(List<? extends TableRow> rows) {
            List<String> result = new ArrayList<String>();
            for (TableRow row : rows) {
                result.add(names.get(row));
            }
            return result;
        }

        @Override public TableRow createElementRow(String element) {
            // Elements starting with "-" get no row. The panel then shows nothing for them and
            // still accepts their removal.
            return element.startsWith("-") ? null : row(element);
        }
        @Override public void deleteElementRow(TableRow elementRow, String element) {
            deleted.add(names.get(elementRow));
        }
        @Override public List<TableRow> createHeaderRows() {
            return Collections.singletonList(row("header"));
        }
        @Override public List<TableRow> createFooterRows() {
            return Collections.singletonList(row("footer"));
        }
        @Override public void deleteHeaderFooterRows(List<TableRow> headerRows, List<TableRow> footerRows) {
            deleted.addAll(names(headerRows));
            deleted.addAll(names(footerRows));
        }
        @Override public List<TableRow> createElementHeaderRows(String element) {
            return Collections.singletonList(row("above " + element));
        }
        @Override public List<TableRow> createElementFooterRows(String element) {
            // Element footers are always empty, so each element shows as "above x" followed by x.
            return Collections.<TableRow>emptyList();
        }
        @Override public void deleteElementHeaderFooterRows(List<TableRow> headerRows, List<TableRow> footerRows,
                String element) {
            // Only the header names are logged, since the footer list is always empty here.
            deleted.addAll(names(headerRows));
        }
    }

    @Test
    public void rowsComeFromTheStrategiesInComparatorOrderAndClicksReportTheirElement() {
        StrategyTablePanel<String> table = new StrategyTablePanel<String>();
        Strategies strategies = new Strategies();
        table.setComparator(Comparator.<String>naturalOrder());
        table.setRowStrategy(strategies);
        table.setHeaderFooterStrategy(strategies);
        // Given as c, a, the elements appear as a, c by natural order. Each is preceded by its
        // element header, and the whole list is wrapped in header and footer.
        table.setElements(Arrays.asList("c", "a"));
        Assert.assertEquals(Arrays.asList("header", "above a", "a", "above c", "c", "footer"),
                strategies.names(table.getTableRows()));

        final List<String> clicked = new ArrayList<String>();
        table.addRowListener(new StrategyTablePanel.RowAdapter<String>() {
            @Override public void mouseClicked(TableRow row, String element, MouseEvent e) {
                clicked.add(element);
            }
            @Override public void mouseMoved(TableRow row, String element, MouseEvent e) {
                clicked.add("moved " + element);
            }
        });
        // Six rows of 20 pixels fill the 120-pixel height exactly. y = 90 falls in c's row (80 to
        // 100), and y = 50 falls in a's row (40 to 60). The click at y = 10 hits the header row,
        // which has no element, and adds nothing to the list.
        table.setSize(100, 120);
        layout(table);
        TablePanelEventsTest.mouse(table, MouseEvent.MOUSE_CLICKED, 10, 90);
        TablePanelEventsTest.mouse(table, MouseEvent.MOUSE_CLICKED, 10, 10);
        TablePanelEventsTest.mouse(table, MouseEvent.MOUSE_MOVED, 10, 50);
        Assert.assertEquals(Arrays.asList("c", "moved a"), clicked);
    }

    @Test
    public void elementChangesRebuildTheRowsAndDeleteTheOldOnes() {
        StrategyTablePanel<String> table = new StrategyTablePanel<String>();
        Strategies strategies = new Strategies();
        table.setRowStrategy(strategies);
        table.setElements(Arrays.asList("b", "-", "a"));
        // Without a comparator the given order b, a is kept. Without a header and footer strategy
        // there is no header or footer.
        Assert.assertEquals(Arrays.asList("b", "a"), strategies.names(table.getTableRows()));

        table.setHeaderFooterStrategy(strategies);
        table.setComparator(Comparator.<String>reverseOrder());
        // Setting the second strategy and the comparator rebuilds the rows. Reverse order puts c
        // before b.
        table.addElement("c");
        table.removeElement("a");
        table.removeElement("-");
        Assert.assertEquals(Arrays.asList("header", "above c", "c", "above b", "b", "footer"),
                strategies.names(table.getTableRows()));
        // Cleared so the log holds only what clearElements deletes.
        strategies.deleted.clear();
        table.clearElements();
        Assert.assertEquals(Arrays.asList("header", "footer"), strategies.names(table.getTableRows()));
        // The old header and footer are deleted first. Then each element's row goes before its
        // element header, in the current order c, b, and a new header and footer are created.
        Assert.assertEquals(Arrays.asList("header", "footer", "c", "above c", "b", "above b"), strategies.deleted);
    }
}
