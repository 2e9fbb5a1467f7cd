/*
 * Receives change notifications from text elements.
 */
package dk.brics.util.swing.text;

public interface TextElementListener {

	public void onTextElementChange(TextElementEvent e);
}
