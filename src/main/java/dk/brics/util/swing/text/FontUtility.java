package dk.brics.util.swing.text;

import dk.brics.util.collection.CollectionUtil;
import dk.brics.util.swing.HAlign;
import dk.brics.util.swing.VAlign;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.Rectangle2D;
import java.util.Map;

import javax.swing.JComponent;

/**
 * Utility to aid in the setting up of the rendering state in a 
 * {@link Graphics2D} object.
 * The class also holds methods for handling computation and rendering
 * of fonts.
 * 
 */
public class FontUtility {

    private static final FontRenderContext frc = new FontRenderContext(null, true, true);

    static FontRenderContext getFontRenderContext() {
        return frc;
    }

    private static Map<Font, FontMetrics> fontMetricsMap = CollectionUtil.<Font, FontMetrics> newMap();

    /**
     * Returns the cached {@link FontMetrics} for the font, creating it if needed from the
     * line metrics of the string <tt>Sphinx</tt>, the visual height of <tt>x</tt> for the
     * x-height and the width of one space character for the space width.
     */
    public static FontMetrics getFontMetrics(Font font) {
        FontMetrics metrics = fontMetricsMap.get(font);
        if (metrics == null) {
            metrics = new FontMetrics(font.getLineMetrics("\u0053\u0070\u0068\u0069\u006e\u0078", frc), (float) font.createGlyphVector(frc, "x").getVisualBounds().getHeight(),
                    (float) font.createGlyphVector(frc, " ").getLogicalBounds().getWidth());
            fontMetricsMap.put(font, metrics);
        }
        return metrics;
    }

    /**
     * Sets required properties in the {@link Graphics2D} object
     * 
     * @param g2 
     *                to be prepared
     */
    public static void prepareGraphics2D(Graphics2D g2) {
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
    }

    /**
     * Prepares a {@link JComponent} for using customized font text.
     * Sets each of the {@link #getTextInfo()} rendering hints as a client property of the component.
     */
    public static void prepareComponent(JComponent component) {
        for (Map.Entry<RenderingHints.Key, Object> entry : getTextInfo().entrySet()) {
            component.putClientProperty(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Prepares a {@link JComponent} for not using customized font text.
     * Sets the client properties of the {@link #getTextInfo()} rendering hints of the component to null.
     */
    public static void unprepareComponent(JComponent component) {
        for (RenderingHints.Key key : getTextInfo().keySet()) {
            component.putClientProperty(key, null);
        }
    }

    /**
     * Creates the text rendering hints that Swing reads from the client properties of a component:
     * {@link RenderingHints#KEY_TEXT_ANTIALIASING} with {@link RenderingHints#VALUE_TEXT_ANTIALIAS_ON}
     * and {@link RenderingHints#KEY_TEXT_LCD_CONTRAST} with a LCDContrast of 160.
     */
    public static Map<RenderingHints.Key, Object> getTextInfo() {
        Map<RenderingHints.Key, Object> info = CollectionUtil.<RenderingHints.Key, Object> newMap();
        info.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        info.put(RenderingHints.KEY_TEXT_LCD_CONTRAST, 160);
        return info;
    }

    /**
     * Computes the horizontal width that the string will use
     * 
     * @param c
     *                the {@link JComponent} that is used to draw the text
     * @param fm
     *                the {@link java.awt.FontMetrics}
     * @param string
     *                the string to measure
     * @return the width in pixels
     */
    public static float stringWidth(JComponent c, java.awt.FontMetrics fm, String string) {
        if (string != null && !string.equals("")) {
            Rectangle2D rect = fm.getFont().getStringBounds(string, frc);
            return (float) rect.getWidth();
        } else {
            return 0;
        }
    }

    /**
     * Draws a string withing a {@link Rectangle2D}
     * 
     * @param g
     *                the {@link Graphics} to be used
     * @param str
     *                the text to draw
     * @param halign
     *                the {@link HAlign} for the string
     * @param valign
     *                the {@link VAlign} for the string
     * @param rect
     *                the {@link Rectangle2D} to draw the text into
     */
    public static void drawString(Graphics g, String str, HAlign halign, VAlign valign, Rectangle2D rect) {
        java.awt.FontMetrics fontMetrics = g.getFontMetrics();
        Rectangle2D textDimension = fontMetrics.getStringBounds(str, g);
        double x = rect.getX() + halign.getX(rect.getWidth(), 0, textDimension.getWidth());
        double y = rect.getY() + valign.getY(rect.getHeight(), 0, textDimension.getHeight()) - textDimension.getY();
        g.drawString(str, (int) Math.round(x), (int) Math.round(y));
    }

    public static void drawString(Graphics2D g2, Font font, Color color, float x, float y, String str) {
        GlyphVector glyphVector = font.createGlyphVector(frc, str);
        prepareGraphics2D(g2);
        drawStringInternal(g2, color, x, y, glyphVector);
    }

    public static void drawString(Graphics2D g2, Color color, float x, float y, GlyphVector glyphVector) {
        prepareGraphics2D(g2);
        drawStringInternal(g2, color, x, y, glyphVector);
    }

    static void drawStringInternal(Graphics2D g2, Color color, float x, float y, GlyphVector glyphVector) {
        g2.setColor(color);
        g2.fill(glyphVector.getOutline(x, y));
    }

}
