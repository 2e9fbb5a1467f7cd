/*
 * Wraps one word of an AttributedText, as split by its getWordParts, as a glyph vector that also
 * reports the width of its leading whitespace and whether it holds no word.
 */
package dk.brics.util.swing.text;

import java.awt.font.GlyphVector;

/**
 * Customized glyph vector which is also a {@link TextElementPart}.
 *
 */
public class AttributedGlyphPart extends AttributedGlyphVector implements TextElementPart {

    private float spacePrefix;
    private boolean isEmpty;

    public AttributedGlyphPart(AttributedText attributedText, String text, GlyphVector glyphVector, float spacePrefix, boolean isEmpty) {
        super(attributedText, text, glyphVector);
        this.spacePrefix = spacePrefix;
        this.isEmpty = isEmpty;
    }

    @Override
    public float getSpacePrefix() {
        return spacePrefix;
    }

    @Override
    public boolean isEmpty() {
        return isEmpty;
    }

    /**
     * A word is not split any further, so its narrowest width is its full glyph width.
     */
    @Override
    public float getMinWidth() {
        return getWidth();
    }

}
