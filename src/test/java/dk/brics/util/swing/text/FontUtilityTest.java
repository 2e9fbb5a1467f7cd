/*
 * Checks FontUtility: its per-font metrics against the AWT LineMetrics and glyph bounds, string
 * width on a component, switching a component's anti-aliased drawing on and off, and drawString
 * placing text inside a rectangle for each vertical alignment. Ink paints the components and finds
 * where pixels were drawn.
 */
package dk.brics.util.swing.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import dk.brics.util.swing.HAlign;
import dk.brics.util.swing.VAlign;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.image.BufferedImage;

import javax.swing.JLabel;

import org.junit.Test;

public class FontUtilityTest {

	private static final Font FONT = new Font("Serif", Font.PLAIN, 20);

	@Test
	public void measuresFontsAndPreparesComponents() {
		FontRenderContext frc = new FontRenderContext(null, true, true);
		FontMetrics metrics = FontUtility.getFontMetrics(FONT);
		// An equal but separate Font yields the very same metrics object.
		assertSame(metrics, FontUtility.getFontMetrics(new Font("Serif", Font.PLAIN, 20)));
		LineMetrics line = FONT.getLineMetrics("x", frc);
		assertEquals(line.getAscent(), metrics.getAscent(), 0.001f);
		assertEquals(line.getDescent(), metrics.getDescent(), 0.001f);
		assertEquals(line.getHeight(), metrics.getLineHeight(), 0.001f);
		// The x-height is the visual height of an "x" glyph.
		assertEquals(FONT.createGlyphVector(frc, "x").getVisualBounds().getHeight(), metrics.getXHeight(), 0.001);
		assertEquals(FONT.getStringBounds(" ", frc).getWidth(), metrics.getSpaceWidth(), 0.001);

		JLabel label = new JLabel("Hello world");
		java.awt.FontMetrics fm = label.getFontMetrics(FONT);
		assertEquals(FONT.getStringBounds("Hello", frc).getWidth(), FontUtility.stringWidth(label, fm, "Hello"), 0.001);
		// An empty string measures zero.
		assertEquals(0, FontUtility.stringWidth(label, fm, ""), 0);

		// Swing draws the label's text anti-aliased (with grey edge pixels) only while prepared
		assertEquals(0, greyPixels(label));
		FontUtility.prepareComponent(label);
		assertTrue(greyPixels(label) > 0);
		FontUtility.unprepareComponent(label);
		assertEquals(0, greyPixels(label));
	}

	private static int greyPixels(JLabel label) {
		// Black text on a transparent ARGB image, so only alpha shows how much a pixel is covered.
		label.setForeground(Color.BLACK);
		BufferedImage image = Ink.paint(label);
		int count = 0;
		for (int y = 0; y < image.getHeight(); y++)
			for (int x = 0; x < image.getWidth(); x++) {
				// Alpha is the top byte; values strictly between 20 and 235 count as grey edges,
				// so 128 counts while fully clear 0 and solid 255 do not.
				int alpha = image.getRGB(x, y) >>> 24;
				if (alpha > 20 && alpha < 235)
					count++;
			}
		return count;
	}

	@Test
	public void drawStringKeepsTextInsideRectangle() {
		Rectangle rect = new Rectangle(50, 50, 100, 100);
		// Starts below any pixel row, so the first alignment passes for ink anywhere from row 0
		// down.
		int lastTop = -1;
		for (VAlign valign : new VAlign[] { VAlign.TOP, VAlign.CENTER, VAlign.BOTTOM }) {
			BufferedImage image = Ink.image(200, 250);
			Graphics2D g = image.createGraphics();
			g.setFont(FONT);
			// "Qg" has a capital and a descender, so its ink spans most of the line height.
			FontUtility.drawString(g, "Qg", HAlign.CENTER, valign, rect);
			Rectangle ink = Ink.bounds(image);
			// Each ink box must lie inside the rectangle and start lower than the one before,
			// following the order TOP, CENTER, BOTTOM.
			assertTrue(valign + " " + ink, rect.contains(ink) && ink.y > lastTop);
			lastTop = ink.y;
		}
	}
}
