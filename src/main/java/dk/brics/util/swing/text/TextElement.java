/*
 * Describes a drawable piece of styled text that reports its own metrics, visibility, font color
 * and sub-parts and notifies listeners when it changes.
 */
package dk.brics.util.swing.text;

import dk.brics.util.swing.IFontColor;

import java.awt.Graphics2D;
import java.util.List;

public interface TextElement {
	public float getWidth();
	public float getMinWidth();
	public float getAscent();
	public float getDescent();
	public float getHeight();
	public float getXHeight();
	public List<? extends TextElementPart> getElementParts();
	public boolean isVisible();
	public boolean isDisplay();
	public IFontColor getFontColor();
	public void drawTextElement(Graphics2D g2, float x, float y);
	public void addTextElementListener(TextElementListener listener);
	public void removeTextElementListener(TextElementListener listener);

}
