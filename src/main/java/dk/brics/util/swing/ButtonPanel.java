package dk.brics.util.swing;

import javax.swing.Action;
import javax.swing.JButton;

/**
 * Panel with buttons.
 */
public class ButtonPanel extends ComponentPanel<JButton> {

  /**
   * Construct empty panel.
   */
  public ButtonPanel() {
    this(new Action[0]);
  }

  /**
   * Construct empty panel.
   */
  public ButtonPanel(Direction dir) {
    this(dir, new Action[0]);
  }

  /**
   * Construct panel for actions. Arrange in a row.
   */
  public ButtonPanel(Action[] actions) {
    this(Direction.ROW, actions);
  }

  /**
   * Construct panel for actions. Arrange according to direction.
   */
  public ButtonPanel(Direction dir, Action[] actions) {
    super(dir);
    setActions(actions);
  }

  protected void setActions(Action[] actions) {
    JButton[] buttons = new JButton[actions.length];
    for (int i = 0; i < actions.length; i++)
      buttons[i] = new JButton(actions[i]);
    setComponents(buttons);
  }

  /**
   * Add an action (button) to the panel.
   */
  public void addAction(Action a) {
    addComponent(new JButton(a));
  }

  /**
   * Add a button to the panel.
   */
  public void addButton(JButton b) {
    addComponent(b);
  }
}
