/*
 * Single-method listener interface; implementers receive each TextLineEvent through
 * onTextLineChange.
 */
package dk.brics.util.swing.text;

public interface TextLineListener {
	public void onTextLineChange(TextLineEvent e);
}
