/*
 * Shows a list of values in a Swing list, with a column of buttons to move, create, edit and
 * delete entries. Values are wrapped in Element holders whose text comes from the current
 * stringifier. Create and edit hand the work to pluggable strategies, and the panel only adds the
 * returned value. Each change made through the panel's own methods snapshots the values with
 * getElements before and after and fires PROPERTY_ELEMENTS with both lists. updateEnabled
 * recomputes the list and button enabled state when the selection, the panel's enabled property or
 * a strategy changes.
 */
package dk.brics.util.swing;

import dk.brics.util.collection.DefaultStringifier;
import dk.brics.util.collection.Stringifier;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/** embedded list manager insert into a form */
public class ListManagerPanel<V> extends TablePanel {
    public static final String PROPERTY_ELEMENTS="elements";

    /** strategy required to create a element */
    public interface NewStrategy<V> {
        /** return element; or null if creation cancelled */
        public V createElement();
    }
	
    /** strategy required to edit an element */
    public interface EditStrategy<V> {
        /** return edited element; or null if editing cancelled */
        public V editElement(V element);
    }
	
    /**
     * Wraps each value so the list shows stringifier text. Element does not override equals, so
     * removeElement and setSelectedValue match entries by identity, and equal values in the list
     * stay distinct entries.
     */
    protected class Element {
        public final V element;
		
        public Element(V element) {
            this.element=element;
        }
		
        public String toString() {
            // Reads the panel's current stringifier each time this is called, rather than text
            // fixed when the entry was created.
            return stringifier.toString(element);
        }
    }

    /**
     * Starts true to match the move buttons, which init makes visible; it only controls their
     * visibility and the separator row's.
     */
    protected boolean ordered=true;
    protected JList list;
    /**
     * Holds only Element instances; getElements, editSelectedElement and moveSelection cast
     * entries on that assumption.
     */
    protected DefaultListModel listModel=new DefaultListModel();
    protected ExtendedPanel buttonPanel;
    protected JButton moveUpButton;
    protected AbstractAction moveUpAction;
    protected JButton moveDownButton;
    protected AbstractAction moveDownAction;
    protected TableRow moveSeparator;
    protected JButton newButton;
    protected AbstractAction newAction;
    protected NewStrategy<V> newStrategy;
    protected JButton editButton;
    protected AbstractAction editAction;
    protected EditStrategy<V> editStrategy;
    protected JButton deleteButton;
    protected AbstractAction deleteAction;
    protected Stringifier<V> stringifier=new DefaultStringifier<V>();
	
    /** construct new embedded list manager panel */
    public ListManagerPanel() {
        // Builds the whole component tree, so every button field is non-null before updateEnabled
        // or setOrdered can run.
        init();
    }
	
    protected void init() {
        setColumnGap(8);
        setRowGap(8);
        TableRow row=addTableRow();
        row.setHeightPercentage(100);
        TableCell cell=row.addTableCell();
        cell.setWidthPercentage(100);
        list=new JList(listModel);
        // Multiple selection lets move and delete act on several entries at once, while edit
        // requires exactly one.
        list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        list.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent e) {
                    updateEnabled();
                }
            });
        list.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
                    // A double click goes to editSelectedElement, which does nothing unless an
                    // edit strategy is set and exactly one row is selected.
                    if (e.getClickCount()==2)
                        editSelectedElement();
                }
            });
        JScrollPane listScrollPane=new JScrollPane(list,JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        cell.add(listScrollPane);
        cell=row.addTableCell();
        cell.setHAlign(HAlign.JUSTIFY);
        cell.setVAlign(VAlign.JUSTIFY);
        buttonPanel=new ExtendedPanel();
        buttonPanel.setLayout(new AbsoluteLayout(buttonPanel));
        cell.add(buttonPanel);
        ButtonPanel table=new ButtonPanel(ComponentPanel.Direction.COLUMN);
        buttonPanel.add(table,new Constraints(HAlign.JUSTIFY,VAlign.TOP));
        moveUpButton=new JButton(moveUpAction=new AbstractAction("move up") {
                public void actionPerformed(ActionEvent e) {
                    moveSelection(-1);
                }
            });
        // All buttons start disabled and init does not call updateEnabled, so the New button stays
        // off until a new strategy is set or another trigger runs updateEnabled.
        moveUpButton.setEnabled(false);
        table.addButton(moveUpButton);
        moveDownButton=new JButton(moveDownAction=new AbstractAction("move down") {
                public void actionPerformed(ActionEvent e) {
                    moveSelection(1);
                }
            });
        moveDownButton.setEnabled(false);
        table.addButton(moveDownButton);
        // Kept in a field so setOrdered can hide this row together with the move buttons.
        moveSeparator=row=table.addTableRow();
        cell=row.addTableCell();
        newButton=new JButton(new AbstractAction("New") {
                public void actionPerformed(ActionEvent e) {
                    newElement();
                }
            });
        newButton.setEnabled(false);
        table.addButton(newButton);
        editButton=new JButton(editAction=new AbstractAction("Edit") {
                public void actionPerformed(ActionEvent e) {
                    editSelectedElement();
                }
            });
        editButton.setEnabled(false);
        table.addButton(editButton);
        deleteButton=new JButton(deleteAction=new AbstractAction("Delete") {
                public void actionPerformed(ActionEvent e) {
                    deleteSelectedElements();
                }
            });
        deleteButton.setEnabled(false);
        table.addButton(deleteButton);
        // Disabling the panel then disables the list and every button through updateEnabled.
        addPropertyChangeListener("enabled",new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent e) {
                    updateEnabled();
                }
            });
    }

    /** return button panel */
    public ExtendedPanel getButtonPanel() {
        return buttonPanel;
    }
	
    /**
     * Move and delete need a non-empty selection, New needs a new strategy, and Edit needs exactly
     * one selected row plus an edit strategy; all of them also need the panel to be enabled.
     */
    protected void updateEnabled() {
        list.setEnabled(isEnabled());
        int[] indices=list.getSelectedIndices();
        moveUpButton.setEnabled(indices.length!=0 && isEnabled());
        moveDownButton.setEnabled(indices.length!=0 && isEnabled());
        newButton.setEnabled(isEnabled() && newStrategy!=null);
        editButton.setEnabled(indices.length==1 && isEnabled() && editStrategy!=null);
        deleteButton.setEnabled(indices.length!=0 && isEnabled());
    }
	
    /** set whether the list is ordered */
    public void setOrdered(boolean ordered) {
        // Visibility is only touched when the flag actually changes.
        if (this.ordered!=ordered) {
            this.ordered=ordered;
            moveUpButton.setVisible(ordered);
            moveDownButton.setVisible(ordered);
            moveSeparator.setVisible(ordered);
        }
    }
	
    /** indicate whether the list is ordered */
    public boolean isOrdered() {
        return ordered;
    }
	
    /**
     * Moves every selected entry by delta, except a run of entries already pressed against the
     * list's edge. Example with delta -1 and selection {0,1,3}: 0 and 1 raise lowLimit to 2 and
     * stay, while 3 moves to 2. Example with [a,b,c,d], selection {2,3} and delta -1: the map
     * holds c→1 and d→2; removing both leaves [a,b], and the inserts give [a,c,b] and then
     * [a,c,d,b].
     */
    protected void moveSelection(int delta) {
        List<V> oldValue=getElements();
        LinkedList<Integer> moveIndices=new LinkedList<Integer>();
        // LinkedHashMap keeps the ascending index order built below. Reinsertion relies on it,
        // because each insert must land after lower targets are already in place.
        Map<Object, Integer> indexMap=new LinkedHashMap<Object, Integer>();
        int[] selectedIndices=list.getSelectedIndices();
        if (delta < 0) {
            int lowLimit=0;
            for (int index : selectedIndices) {
                if (index+delta < lowLimit) {
                    lowLimit++; // keep gap
                } else {
                    moveIndices.addLast(index);
                }
            }
        } else if (delta>0) {
            int highLimit=listModel.getSize()-1;
            // Walks from the bottom up so entries stuck at the lower edge are found first;
            // addFirst still leaves moveIndices in ascending order.
            for (int i=selectedIndices.length-1; i>=0; i--) {
                int index=selectedIndices[i];
                if (index+delta > highLimit) {
                    highLimit--; // keep gap
                } else {
                    moveIndices.addFirst(index);
                }
            }
        }
        for (int index : moveIndices) {
            // Moved rows are deselected here and reselected at their new positions, so the
            // selection follows the entries.
            list.getSelectionModel().removeSelectionInterval(index,index);
            indexMap.put(listModel.getElementAt(index),index+delta);
        }
        for (Object element : indexMap.keySet()) {
            listModel.removeElement(element);
        }
        for (Object element : indexMap.keySet()) {
            int index=indexMap.get(element);
            listModel.add(index,element);
            list.getSelectionModel().addSelectionInterval(index,index);
        }
        // If nothing moved, old and new lists are equal and the property-change support does not
        // notify listeners.
        firePropertyChange(PROPERTY_ELEMENTS,oldValue,getElements());
    }
	
    /** return new strategy */
    public NewStrategy<V> getNewStrategy() {
        return newStrategy;
    }
	
    /** set new strategy */
    public void setNewStrategy(NewStrategy<V> newStrategy) {
        this.newStrategy=newStrategy;
        updateEnabled();
    }
	
    /** create new element */
    public void newElement() {
        // Nothing happens without a strategy, and a null result means creation was cancelled.
        if (newStrategy!=null) {
            V element=newStrategy.createElement();
            if (element!=null) {
                List<V> oldValue=getElements();
                Element e=new Element(element);
                listModel.addElement(e);
                // Selects the new entry and scrolls the list so it is visible.
                list.setSelectedValue(e,true);
                firePropertyChange(PROPERTY_ELEMENTS,oldValue,getElements());
            }
        }
    }
	
    /** return edit strategy */
    public EditStrategy<V> getEditStrategy() {
        return editStrategy;
    }
	
    /** set edit strategy */
    public void setEditStrategy(EditStrategy<V> editStrategy) {
        this.editStrategy=editStrategy;
        updateEnabled();
    }
	
    /** set stringifier used to display elements */
    public void setStringifier(Stringifier<V> stringifier) {
        if (stringifier==null) {
            // A null argument falls back to the default, so Element.toString never sees a null
            // stringifier.
            stringifier=new DefaultStringifier<V>();
        }
        this.stringifier=stringifier;
    }
	
    /** edit selected element */
    public void editSelectedElement() {
        if (editStrategy!=null) {
            int[] indices=list.getSelectedIndices();
            if (indices.length==1) {
                int index=indices[0];
                // Element.element is final, so an edited value replaces the entry with a new
                // Element at the same index instead of changing it in place.
                Element e=(Element)listModel.get(index);
                V element=editStrategy.editElement(e.element);
                if (element!=null) {
                    e=new Element(element);
                    List<V> oldValue=getElements();
                    listModel.remove(index);
                    listModel.add(index,e);
                    list.setSelectedValue(e,true);
                    firePropertyChange(PROPERTY_ELEMENTS,oldValue,getElements());
                }
            }
        }
    }
	
    /** delete selected elements */
    public void deleteSelectedElements() {
        // The selected values are the Element holders themselves, and removeElement matches them
        // by identity.
        Object[] values=list.getSelectedValues();
        if (values.length>0) {
            List<V> oldValue=getElements();
            for (Object element : values) {
                listModel.removeElement(element);
            }
            firePropertyChange(PROPERTY_ELEMENTS,oldValue,getElements());
        }
    }
	
    /** set list of elements */
    public void setElements(List<V> elements) {
        List<V> oldValue=getElements();
        // Comparison uses the values' equals. A null argument never equals the old list, so null
        // clears the list, even when it is already empty.
        if (!oldValue.equals(elements)) {
            listModel.removeAllElements();
            if (elements!=null) {
                for (V element : elements) {
                    listModel.addElement(new Element(element));
                }
            }
            // Replacing the model contents drops the selection, so the buttons are re-evaluated.
            updateEnabled();
            firePropertyChange(PROPERTY_ELEMENTS,oldValue,elements);
        }
    }
	
    /** return list of elements */
    public List<V> getElements() {
        // Builds a fresh list on each call, so the old and new values carried by property-change
        // events are independent snapshots.
        List<V> elements=new ArrayList<V>(listModel.getSize());
        for (int index=0; index<listModel.getSize(); index++) {
            elements.add(((Element)listModel.getElementAt(index)).element);
        }
        return elements;
    }
}
