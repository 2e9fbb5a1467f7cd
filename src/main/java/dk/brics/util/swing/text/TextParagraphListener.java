/*
 * Callback through which a TextParagraph reports its change events.
 */
package dk.brics.util.swing.text;

public interface TextParagraphListener
{
	void onTextParagraphChange(final TextParagraphEvent event);
}
