/*
 * Places each component of one owner container according to the Constraints object it was added
 * with. Two hashtables, one in each direction, let the layout find a component's constraints and a
 * constraints object's component. Constraints get a back reference through setLayout and report
 * changes through onConstraintChanged, which invalidates the component and revalidates the owner.
 * layoutContainer asks each Constraints for position and size inside the parent's inner area (size
 * minus insets), based on the component's preferred size. The preferred and minimum sizes take the
 * largest intended width and height over all components.
 */
package dk.brics.util.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.Hashtable;

/**
 * Layout for Swing panels that allow containers to specify component
 * positioning.
 */
public class AbsoluteLayout implements LayoutManager2 {

  /**
   * Owner Container.
   */
  protected Container owner;

  /**
   * Component-to-constraints mapping.
   */
  protected Hashtable<Component,Constraints> componentMap =
    new Hashtable<Component,Constraints>();

  /**
   * Constraints-to-component mapping.
   */
  protected Hashtable<Constraints,Component> constraintMap =
    new Hashtable<Constraints,Component>();

  /**
   * Construct layout manager for a single panel.
   */
  public AbsoluteLayout(Container owner) {
    this.owner = owner;
  }

  public void addLayoutComponent(String name, Component comp) {
    // Components must be added with a Constraints object, so the name-only form is always
    // rejected.
    throw new IllegalArgumentException();
  }

  public void addLayoutComponent(Component comp, Object constr) {
    // Any other value, including null, throws before either map changes, so the two maps stay in
    // step.
    if (!(constr instanceof Constraints))
      throw new IllegalArgumentException();
    Constraints ac = (Constraints) constr;
    componentMap.put(comp, ac);
    constraintMap.put(ac, comp);
    // This back reference is what lets later property changes reach onConstraintChanged.
    ac.setLayout(this);
  }

  public void removeLayoutComponent(Component comp) {
    // The component must have been added with constraints; otherwise ac is null and the calls
    // below fail.
    Constraints ac = componentMap.remove(comp);
    constraintMap.remove(ac);
    ac.setLayout(null);
  }

  public Dimension preferredLayoutSize(Container parent) {
    // Starting from the parent's current size means the result never shrinks below it: a 400x300
    // parent with one component intended at 500x200 gives 500x300.
    int maxwidth = parent.getWidth();
    int maxheight = parent.getHeight();
    for (Component comp : componentMap.keySet()) {
      Constraints ac = componentMap.get(comp);
      Dimension size = comp.getPreferredSize();
      int width = ac.getIntendedWidth(size.width);
      int height = ac.getIntendedHeight(size.height);
      if (width > maxwidth)
        maxwidth = width;
      if (height > maxheight)
        maxheight = height;
    }
    return new Dimension(maxwidth, maxheight);
  }

  public Dimension minimumLayoutSize(Container parent) {
    // Unlike the preferred size, this starts at zero, so only the components decide the minimum.
    int maxwidth = 0;
    int maxheight = 0;
    for (Component comp : componentMap.keySet()) {
      Constraints ac = componentMap.get(comp);
      Dimension size = comp.getMinimumSize();
      int width = ac.getIntendedWidth(size.width);
      int height = ac.getIntendedHeight(size.height);
      if (width > maxwidth)
        maxwidth = width;
      if (height > maxheight)
        maxheight = height;
    }
    return new Dimension(maxwidth, maxheight);
  }

  public void layoutContainer(Container parent) {
    Insets ins = parent.getInsets();
    int parent_y = ins.top;
    // Example: height 300 with top inset 10 and bottom inset 5 leaves 285 for the components.
    int parent_height = parent.getHeight() - ins.bottom - ins.top;
    int parent_x = ins.left;
    int parent_width = parent.getWidth() - ins.right - ins.left;

    for (Component comp : componentMap.keySet()) {
      Constraints ac = componentMap.get(comp);
      Dimension size = comp.getPreferredSize();
      int x = ac.getX(parent_width, size.width);
      int y = ac.getY(parent_height, size.height);
      int width = ac.getWidth(parent_width, size.width);
      int height = ac.getHeight(parent_height, size.height);
      // The constraints give offsets inside the inner area, and adding the left and top insets
      // turns them into parent coordinates.
      comp.setBounds(parent_x + x, parent_y + y, width, height);
    }
  }

  public Dimension maximumLayoutSize(Container target) {
    return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
  }

  public float getLayoutAlignmentX(Container target) {
    return 0;
  }

  public float getLayoutAlignmentY(Container target) {
    return 0;
  }

  public void invalidateLayout(Container target) {
    // The owner is compared by identity, so one layout instance can serve only the container it
    // was built for.
    if (target != owner)
      throw new IllegalArgumentException("AbsoluteLayout can not be shared: owner=" + owner
          + " != target=" + target);
    owner.validate();
  }

  /**
   * Called by Constraints when a property has changed. Triggers revalidation
   * for affected component.
   */
  void onConstraintChanged(Constraints ac) {
    // comp is null when these constraints are not registered; then only the owner is revalidated.
    Component comp = constraintMap.get(ac);
    if (comp != null)
      comp.invalidate();
    invalidateLayout(owner);
  }
}
