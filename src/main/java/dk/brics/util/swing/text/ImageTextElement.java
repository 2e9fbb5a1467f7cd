/*
 * Lets an image take part in text layout as one element that is not broken up: it is its own only
 * part, it sits wholly above the baseline with its height equal to its ascent, and it reports the
 * icon width as both its width and its minimum width.
 */
package dk.brics.util.swing.text;

import dk.brics.util.swing.FontColor;
import dk.brics.util.swing.IFontColor;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.util.Collections;
import java.util.List;

import javax.swing.ImageIcon;

/**
 * Text element that draws the image within the graphics provided
 */
public class ImageTextElement extends AbstractTextElement implements TextElementPart {

    /**
     * One font colour is shared by all instances; getFontColor returns it, but drawing does not
     * use it.
     */
    protected static final IFontColor fontColor = new FontColor(new Font("Dialog", Font.PLAIN, 11), Color.BLACK);

    protected ImageIcon imageIcon;

    public ImageTextElement(Image image) {
        this(new ImageIcon(image));
    }

    public ImageTextElement(ImageIcon imageIcon) {
        if (imageIcon == null) {
            throw new NullPointerException("ImageIcon was null for " + ImageTextElement.class.getSimpleName());
        }
        this.imageIcon = imageIcon;
    }

    @Override
    public void drawTextElement(Graphics2D g2, float x, float y) {
        g2 = (Graphics2D) g2.create();
        // The copied Graphics2D keeps this translation off the caller's object. y is the baseline,
        // so a 16-pixel icon drawn at y 50 starts at y 34.
        g2.translate(x, y - getHeight());
        g2.drawImage(imageIcon.getImage(), 0, 0, null);
        g2.dispose();
    }

    @Override
    public float getAscent() {
        return imageIcon.getIconHeight();
    }

    @Override
    public float getDescent() {
        return 0;
    }

    @Override
    public List<TextElementPart> getElementParts() {
        return Collections.singletonList((TextElementPart) this);
    }

    @Override
    public IFontColor getFontColor() {
        return fontColor;
    }

    @Override
    public float getHeight() {
        return getAscent();
    }

    @Override
    public float getMinWidth() {
        return getWidth();
    }

    @Override
    public float getWidth() {
        return imageIcon.getIconWidth();
    }

    @Override
    public float getXHeight() {
        return 0;
    }

    /**
     * An image has no leading whitespace width and is never an empty part.
     */
    @Override
    public float getSpacePrefix() {
        return 0;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }
}
