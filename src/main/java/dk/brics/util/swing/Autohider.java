/*
 * Hides and restores, as one group, the children of a set of registered containers, while
 * remembering each child's own visibility. Each container gets a listener map that records every
 * child's visibility and follows children being added, removed, shown or hidden. Hiding the map
 * sets every child invisible, and showing it restores the recorded values. The outer class holds
 * one shared flag and passes it to every map. addContainer applies the current flag to a new
 * container, and removeContainer restores the children and detaches the listeners. containerAdded
 * and containerRemoved are empty hooks, called only when the set actually changes.
 */
package dk.brics.util.swing;

import dk.brics.util.collection.CollectionUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.util.Map;

public class Autohider {

  /**
   * There is one instance per container. It listens to the container for added or removed children
   * and to each child for shown or hidden events.
   */
  private static class ContainerMap extends ComponentAdapter implements
      ContainerListener {

    protected Container container;

    protected boolean visible = true;

    /**
     * Holds the visibility each child should have when the group is shown.
     */
    protected Map<Component,Boolean> componentMap = CollectionUtil.newMap();

    public ContainerMap(Container container) {
      this.container = container;
      init();
    }

    /**
     * Record the visibility of the container's components and start
     * listening to the container and its components.
     */
    public void init() {
      container.addContainerListener(this);
      for (Component component : container.getComponents()) {
        componentMap.put(component, component.isVisible());
        component.addComponentListener(this);
      }
    }

    /**
     * Stop listening and restore the recorded visibility of the components.
     */
    public void dispose() {
      for (Map.Entry<Component,Boolean> e : componentMap.entrySet()) {
        Component component = e.getKey();
        component.removeComponentListener(this);
        component.setVisible(e.getValue());
      }
      container.removeContainerListener(this);
    }

    public void componentAdded(ContainerEvent e) {
      Component component = e.getChild();
      // Repeated add events are ignored. A new child's own visibility is recorded before it is
      // hidden, so a later show restores it.
      if (!componentMap.containsKey(component)) {
        componentMap.put(component, component.isVisible());
        if (!visible)
          component.setVisible(visible);
        component.addComponentListener(this);
      }
    }

    public void componentRemoved(ContainerEvent e) {
      Component component = e.getChild();
      if (componentMap.containsKey(component)) {
        // A removed child gets its recorded visibility back, so it leaves the container as if the
        // group were shown.
        boolean componentVisible = componentMap.remove(component);
        component.setVisible(componentVisible);
        component.removeComponentListener(this);
      }
    }

    public void componentHidden(ComponentEvent e) {
      Component component = e.getComponent();
      // while hidden here, a hidden event is the late echo of this hiding
      if (visible && componentMap.containsKey(component)) {
        componentMap.put(component, component.isVisible());
      }
    }

    public void componentShown(ComponentEvent e) {
      Component component = e.getComponent();
      // Unlike componentHidden, this records even while the group is hidden, so a child that other
      // code shows during that time is recorded as visible.
      if (componentMap.containsKey(component)) {
        componentMap.put(component, component.isVisible());
      }
    }

    public void setVisible(boolean visible) {
      // A repeated call with the same value does nothing, so the recorded values are not
      // overwritten.
      if (this.visible == visible)
        return;

      this.visible = visible;

      if (visible) {
        for (Map.Entry<Component,Boolean> e : componentMap.entrySet()) {
          Component component = e.getKey();
          component.removeComponentListener(this); // avoid recording this change
          component.setVisible(e.getValue());
          component.addComponentListener(this);
        }
      } else {
        // Only the children's actual visibility changes here; their recorded values stay for the
        // later restore.
        for (Component component : componentMap.keySet()) {
          component.removeComponentListener(this); // avoid recording this change
          component.setVisible(false);
          component.addComponentListener(this);
        }
      }
    }
  }

  /**
   * The group state that is applied to every registered container.
   */
  protected boolean visible = true;

  protected Map<Container,ContainerMap> containerMap = CollectionUtil.newMap();

  public boolean isVisible() {
    return visible;
  }

  public void setVisible(boolean visible) {
    if ( this.visible != visible ) {
      this.visible = visible;
      for ( ContainerMap map : containerMap.values()) {
        map.setVisible(visible);
      }
    }
  }

  public final void addContainer(Container container) {
    if ( !containerMap.containsKey(container) ) {
      ContainerMap map = new ContainerMap(container);
      containerMap.put(container, map);
      // A container added while the group is hidden has its children hidden at once.
      map.setVisible(visible);
      containerAdded(container);
    }
  }

  public final void removeContainer(Container container) {
    if ( containerMap.containsKey(container) ) {
      ContainerMap map = containerMap.get(container);
      containerMap.remove(container);
      // Showing before dispose restores the children through the same path as setVisible, and only
      // then are the listeners detached.
      map.setVisible(true);
      map.dispose();
      containerRemoved(container);
    }
  }

  /**
   * An empty hook that runs after a container is newly registered, with a matching hook for
   * removal below.
   */
  public void containerAdded(Container container) {
  }

  public void containerRemoved(Container container) {
  }
}
