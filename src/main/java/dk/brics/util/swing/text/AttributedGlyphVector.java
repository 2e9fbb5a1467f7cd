/*
 * Pairs a glyph vector built for a string with the AttributedText it came from. Drawing and width
 * use the glyph vector, while the font colour, metrics, visibility, display, word parts, element
 * parts, minimum width and listeners all come from or go to the AttributedText. The width is taken
 * from bounds captured once at construction.
 */
package dk.brics.util.swing.text;

import dk.brics.util.swing.IFontColor;

import java.awt.Graphics2D;
import java.awt.font.GlyphVector;
import java.awt.geom.Rectangle2D;
import java.util.List;

/**
 * A wrapper for a glyph vector and it's attributed text.
 * When drawing all the attributes such as font and colour is taken from the
 * attributed text and the text is drawn with the glyph vector.
 * 
 */
public class AttributedGlyphVector implements TextElement {
	
	private GlyphVector glyphVector;
	private String text;
	private AttributedText attributedText;
	
	private Rectangle2D bounds;

	AttributedGlyphVector(AttributedText attributedText, String text, GlyphVector glyphVector) {
		this.attributedText = attributedText;
		this.glyphVector = glyphVector;
		this.text = text;
		// Uses logical bounds rather than visual ones, so the width follows the glyph advances,
		// including any trailing spaces.
		this.bounds = glyphVector.getLogicalBounds();
	}

	public GlyphVector getGlyphVector() {
		return glyphVector;
	}

	@Override
	public IFontColor getFontColor() {
		return attributedText.getFontColor();
	}

	@Override
	public float getWidth() {
		return (float) bounds.getWidth();
	}

	/**
	 * The baseline is the negated descent; for example, a descent of 3 gives -3.
	 */
	public float getBaseline() {
		return -attributedText.getFontColor().getMetrics().getDescent();
	}
	@Override
	public float getAscent() {
		return attributedText.getFontColor().getMetrics().getAscent();
	}
	@Override
	public float getDescent() {
		return attributedText.getFontColor().getMetrics().getDescent();
	}
	@Override
	public float getHeight() {
		return attributedText.getFontColor().getMetrics().getLineHeight();
	}
	@Override
	public float getMinWidth() {
		return attributedText.getMinWidth();
	}
	@Override
	public float getXHeight() {
		return attributedText.getFontColor().getMetrics().getXHeight();
		
	}

	public List<AttributedGlyphPart> getWordParts() {
		return attributedText.getWordParts();
	}

	@Override
	public boolean isVisible() {
		return attributedText.isVisible();
	}

	@Override
	public boolean isDisplay() {
		return attributedText.isDisplay();
	}

	public String getText() {
		return text;
	}

	/**
	 * Fills the glyph outline at (x, y) with the colour from the AttributedText's current font
	 * colour, so a colour-only change shows while the stored glyphs stay the same.
	 */
	@Override
	public void drawTextElement(Graphics2D g2, float x, float y) {
		FontUtility.drawStringInternal(g2, getFontColor().getColor(), x, y, glyphVector);
	}

	@Override
	public List<? extends TextElementPart> getElementParts() {
		return attributedText.getElementParts();
	}

	@Override
	public void addTextElementListener(TextElementListener listener) {
		// Listeners register on the AttributedText, so they receive its text, font, colour,
		// display and visibility events.
		attributedText.addTextElementListener(listener);
		
	}

	@Override
	public void removeTextElementListener(TextElementListener listener) {
		attributedText.removeTextElementListener(listener);
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("AttributedGlyphVector").append("[");
		sb.append("text=").append(text);
		sb.append(",attributedText=").append(attributedText);
		sb.append(",glyphVector=").append(glyphVector);
		sb.append("]");
		return sb.toString();
	}
}
