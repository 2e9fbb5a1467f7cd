package dk.brics.util.swing;

import javax.swing.JTextField;

/**
 * Text field shown with a label.
 */
public class LabeledTextField extends JTextField {
}
