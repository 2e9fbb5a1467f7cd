/*
 * Text element that also reports a leading space width and whether it is empty.
 */
package dk.brics.util.swing.text;

public interface TextElementPart extends TextElement {
	public float getSpacePrefix();
	public boolean isEmpty();
}
