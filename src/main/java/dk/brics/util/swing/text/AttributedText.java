package dk.brics.util.swing.text;

import dk.brics.util.swing.IFontColor;

import java.awt.Graphics2D;
import java.awt.font.GlyphVector;
import java.util.LinkedList;
import java.util.List;

/**
 * Abstraction of a part of a string with attributes associated with 
 * the whole of the string. So a string with some plain text followed
 * by a bold section followed by more plain text would be represented
 * as three AttributedText objects. The class retains style information,
 * such as the color, font styles, width, line height, if any changes occur.
 * This class can also provide a list of {@link AttributedGlyphPart}s used
 * in drawing each word in the string in multiline environments.
 *
 */
public class AttributedText extends AbstractTextElement {

    private String text = "";
    
    private IFontColor fontColor;
    
    private AttributedGlyphVector glyphVector;
    private List<AttributedGlyphPart> wordParts;
    private float minWidth;

    /**
     * Creates a new {@link AttributedText} with a string and style information.
     */
    public AttributedText(String text, IFontColor fontColor) {
        setText(text);
        this.fontColor = fontColor;
    }

    /**
     * @return
     *      the text of the attributed part 
     */
    public String getText() {
        return text;
    }

    /**
     * Sets the text of the attributed part. Removes any {@link AttributedGlyphVector}s
     * and {@link AttributedGlyphPart}s cached by the part.
     */
    public void setText(String text) {
        if (text == null) {
            throw new NullPointerException("Text was null for AttributedText");
        }
        if (!this.text.equals(text)) {
            this.text = text;
            glyphVector = null;
            wordParts = null;
            notifyListeners(TextElementEvent.Type.TEXT);
        }
    }

    /**
     * @return
     *      the {@link IFontColor} of the attributed part 
     */
    public IFontColor getFontColor() {
        return fontColor;
    }

    /**
     * Sets the {@link IFontColor} of the part, notifies listeners and depending on
     * changes to the font, the {@link #glyphVector} and the word parts will be recreated
     * 
     */
    public void setFontColor(IFontColor fontColor) {
        if (!this.fontColor.equals(fontColor)) {
            TextElementEvent.Type type = TextElementEvent.Type.FONT;
            if (this.fontColor.getFont().equals(fontColor.getFont())) {
                type = TextElementEvent.Type.COLOR;
            }
            this.fontColor = fontColor;
            notifyListeners(type);
        }
    }

    /**
     * @return
     *      an {@link AttributedGlyphVector} of the attributed part. If the glyphVector is cached it is returned.
     */
    public AttributedGlyphVector getGlyphVector() {
        if (glyphVector == null) {
            GlyphVector glyph = fontColor.getFont().createGlyphVector(FontUtility.getFontRenderContext(), text);
            glyphVector = new AttributedGlyphVector(this, text, glyph);
        }
        return glyphVector;
    }

    /**
     * Splits the text at whitespace into {@link AttributedGlyphPart}s, one per word
     * together with the whitespace preceding it. The list is cached, and the minimum
     * width is computed along the way.
     *
     * @return
     *      the list of {@link AttributedGlyphPart}s that make up the text
     */
    public List<AttributedGlyphPart> getWordParts() {
        if (wordParts == null) {
            wordParts = new LinkedList<AttributedGlyphPart>();
            minWidth = 0;
            StringBuilder whiteSpace = new StringBuilder();
            StringBuilder word = new StringBuilder();
            boolean firstWhiteSpace = false;
            for (int i = 0; i < text.length(); i++) {
                if (Character.isWhitespace(text.charAt(i))) {
                    if (firstWhiteSpace) {
                        AttributedGlyphPart part = createGlyphPart(word, whiteSpace);
                        minWidth = Math.max(minWidth, part.getWidth());
                        wordParts.add(part);
                    }
                    whiteSpace.append(text.charAt(i));
                    firstWhiteSpace = false;
                } else {
                    word.append(text.charAt(i));
                    firstWhiteSpace = true;
                }
            }
            if (word.length() > 0 || whiteSpace.length() > 0) {
                AttributedGlyphPart part = createGlyphPart(word, whiteSpace);
                minWidth = Math.max(minWidth, part.getWidth());
                wordParts.add(part);
            }
        }
        return wordParts;
    }

    /**
     * Creates an {@link AttributedGlyphPart} from a section of the text and it's whitespace.
     *
     * @param word
     *      the text section from which to create an {@link AttributedGlyphPart}
     * @param whiteSpace
     *      the whitespace prefix for the word
     * @return  
     *      a {@link AttributedGlyphPart}
     */
    private AttributedGlyphPart createGlyphPart(StringBuilder word, StringBuilder whiteSpace) {
        GlyphVector spaceGlyph = fontColor.getFont().createGlyphVector(FontUtility.getFontRenderContext(), whiteSpace.toString());
        float spacePrefix = (float) spaceGlyph.getLogicalBounds().getWidth();
        String wordText = word.toString();
        GlyphVector wordGlyph = fontColor.getFont().createGlyphVector(FontUtility.getFontRenderContext(), wordText);
        boolean isEmpty = word.length() == 0;
        whiteSpace.setLength(0);
        word.setLength(0);
        return new AttributedGlyphPart(this, wordText, wordGlyph, spacePrefix, isEmpty);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void notifyListeners(TextElementEvent.Type type) {
        switch (type) {
        case TEXT:
        case FONT:
            glyphVector = null;
            wordParts = null;
            break;
        default:
            break;
        }
        super.notifyListeners(type);
    }

    @Override
    public void drawTextElement(Graphics2D g2, float x, float y) {
        getGlyphVector();
        FontUtility.drawStringInternal(g2, glyphVector.getFontColor().getColor(), x, y, glyphVector.getGlyphVector());
    }

    @Override
    public float getAscent() {
        return getGlyphVector().getAscent();
    }

    @Override
    public float getDescent() {
        return getGlyphVector().getDescent();
    }

    @Override
    public List<? extends TextElementPart> getElementParts() {
        return getWordParts();
    }

    @Override
    public float getHeight() {
        return getGlyphVector().getHeight();
    }

    @Override
    public float getWidth() {
        return getGlyphVector().getWidth();
    }

    @Override
    public float getMinWidth() {
        getWordParts();
        return minWidth;
    }

    @Override
    public float getXHeight() {
        return getGlyphVector().getXHeight();
    }
    
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("AttributedText").append("[");
        sb.append("text=").append(text);
        sb.append(",fontColor=").append(fontColor);
        sb.append("]");
        return sb.toString();
    }
   
}
