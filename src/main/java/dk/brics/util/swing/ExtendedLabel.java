/*
 * A JLabel whose minimum size is always zero, so layouts that honour minimum sizes may shrink it
 * freely.
 */
package dk.brics.util.swing;

import java.awt.Dimension;

import javax.swing.JLabel;

public class ExtendedLabel extends JLabel {

	public ExtendedLabel() {
		super();
	}
	
	public ExtendedLabel(String text) {
		super(text);
	}
	
	@Override
	public Dimension getMinimumSize() {
		return new Dimension(0, 0);
	}

}
