/*
 * Tests ListManagerPanel, a list editor with move up, move down, new, edit and delete buttons. New
 * and edit get their elements from strategy objects, and a Stringifier sets how elements are
 * shown. The tests read the panel's package-visible list and button fields directly. The panel
 * helper logs the new value of every PROPERTY_ELEMENTS event. That log checks that each real
 * change fires once and that cancelled or no-op calls fire nothing.
 */
package dk.brics.util.swing;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;

import dk.brics.util.collection.Stringifier;

import org.junit.Assert;
import org.junit.Test;

public class ListManagerPanelTest {

    private final List<Object> events = new ArrayList<Object>();

    private ListManagerPanel<Integer> panel(Integer... elements) {
        final ListManagerPanel<Integer> panel = new ListManagerPanel<Integer>();
        // The starting elements are set before the listener is added, so they are never logged.
        panel.setElements(Arrays.asList(elements));
        panel.addPropertyChangeListener(ListManagerPanel.PROPERTY_ELEMENTS, new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent evt) {
                    events.add(evt.getNewValue());
                }
            });
        return panel;
    }

    /**
     * Renders the element at index with the list's own cell renderer and returns the label text,
     * which shows whether the Stringifier is applied.
     */
    private static String shown(ListManagerPanel<?> panel, int index) {
        return ((JLabel)panel.list.getCellRenderer().getListCellRendererComponent(panel.list,
            panel.list.getModel().getElementAt(index), index, false, false)).getText();
    }

    /**
     * Encodes the enabled state of the buttons as five digits in the order move up, move down,
     * new, edit, delete. 1 means enabled.
     */
    private static String enabled(ListManagerPanel<?> panel) {
        String text = "";
        for (JButton button : new JButton[] { panel.moveUpButton, panel.moveDownButton, panel.newButton, panel.editButton, panel.deleteButton })
            text += button.isEnabled() ? "1" : "0";
        return text;
    }

    @Test
    public void manageElementsThroughStrategiesAndButtons() {
        final ListManagerPanel<Integer> panel = panel(1, 2, 3);
        panel.setStringifier(new Stringifier<Integer>() {
                public String toString(Integer t) {
                    return "#" + t;
                }
            });
        Assert.assertEquals("#2", shown(panel, 1));
        // Without a selection or any strategy, every button is off.
        Assert.assertEquals("00000", enabled(panel));

        panel.setNewStrategy(new ListManagerPanel.NewStrategy<Integer>() {
                public Integer createElement() {
                    return 4;
                }
            });
        panel.setEditStrategy(new ListManagerPanel.EditStrategy<Integer>() {
                public Integer editElement(Integer element) {
                    return element * 10;
                }
            });
        // A new strategy enables New, and an edit strategy alone enables nothing while no element
        // is selected.
        Assert.assertEquals("00100", enabled(panel));
        // The created element is appended and selected. One selected element enables all five
        // buttons, even though it is the last.
        panel.newButton.doClick();
        Assert.assertEquals(Arrays.asList(1, 2, 3, 4), panel.getElements());
        Assert.assertEquals(3, panel.list.getSelectedIndex());
        Assert.assertEquals("11111", enabled(panel));

        panel.list.setSelectedIndex(1);
        // Edit replaces 2 with 20 in place, giving [1, 20, 3, 4]. Move down swaps it with 3. Two
        // moves up then bring 20 to the front, and the selection follows it to index 0.
        panel.editButton.doClick();
        panel.moveDownButton.doClick();
        Assert.assertEquals(Arrays.asList(1, 3, 20, 4), panel.getElements());
        panel.moveUpButton.doClick();
        panel.moveUpButton.doClick();
        Assert.assertEquals(Arrays.asList(20, 1, 3, 4), panel.getElements());
        Assert.assertEquals(0, panel.list.getSelectedIndex());

        // Edit needs exactly one selected element, so two selected give "11101".
        panel.list.setSelectedIndices(new int[] { 0, 2 });
        Assert.assertEquals("11101", enabled(panel));
        // Both selected elements, 20 and 3, are removed. The selection is then empty, so only New
        // stays enabled.
        panel.deleteButton.doClick();
        Assert.assertEquals(Arrays.asList(1, 4), panel.getElements());
        Assert.assertEquals("00100", enabled(panel));
        // One event per change: new, edit, move down, two moves up and delete. Each event carries
        // the whole list after that change.
        Assert.assertEquals("[[1, 2, 3, 4], [1, 20, 3, 4], [1, 3, 20, 4], [1, 20, 3, 4], [20, 1, 3, 4], [1, 4]]", events.toString());
    }

    @Test
    public void moveKeepsTheGapAtTheEnds() {
        final ListManagerPanel<Integer> panel = panel(1, 2, 3, 4, 5);
        // Indices 0 and 1 are already at the top and stay put, while index 3 moves up one to index
        // 2. The list becomes [1, 2, 4, 3, 5] with selection 0, 1, 2.
        panel.list.setSelectedIndices(new int[] { 0, 1, 3 });
        panel.moveUpButton.doClick();
        Assert.assertEquals(Arrays.asList(1, 2, 4, 3, 5), panel.getElements());
        Assert.assertArrayEquals(new int[] { 0, 1, 2 }, panel.list.getSelectedIndices());
        // Indices 3 and 4 already touch the bottom and stay, while index 1 moves down one. The
        // list becomes [1, 4, 2, 3, 5] with selection 2, 3, 4.
        panel.list.setSelectedIndices(new int[] { 1, 3, 4 });
        panel.moveDownButton.doClick();
        Assert.assertEquals(Arrays.asList(1, 4, 2, 3, 5), panel.getElements());
        Assert.assertArrayEquals(new int[] { 2, 3, 4 }, panel.list.getSelectedIndices());
    }

    @Test
    public void cancelledStrategiesAndDisabledPanelChangeNothing() {
        final ListManagerPanel<Integer> panel = panel(1, 2);
        // With no strategies, newElement and editSelectedElement do nothing.
        panel.newElement();
        panel.list.setSelectedIndex(0);
        panel.editSelectedElement();
        panel.setNewStrategy(new ListManagerPanel.NewStrategy<Integer>() {
                public Integer createElement() {
                    return null;
                }
            });
        panel.setEditStrategy(new ListManagerPanel.EditStrategy<Integer>() {
                public Integer editElement(Integer element) {
                    return null;
                }
            });
        // A strategy returning null counts as cancelled, so the list is unchanged and no event
        // fires.
        panel.newElement();
        panel.editSelectedElement();
        panel.list.setSelectedIndices(new int[] { 0, 1 });
        Assert.assertFalse(panel.editButton.isEnabled());
        // Setting a list equal to the current one fires no event.
        panel.setElements(Arrays.asList(1, 2));
        Assert.assertEquals(Arrays.asList(1, 2), panel.getElements());
        Assert.assertTrue(events.isEmpty());

        // Disabling the panel disables the list and every button.
        panel.setEnabled(false);
        Assert.assertEquals("00000", enabled(panel));
        Assert.assertFalse(panel.list.isEnabled());
        // An unordered panel hides both move buttons.
        panel.setOrdered(false);
        Assert.assertFalse(panel.moveUpButton.isVisible() || panel.moveDownButton.isVisible());
    }
}
