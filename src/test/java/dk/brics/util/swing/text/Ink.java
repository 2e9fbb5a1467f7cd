package dk.brics.util.swing.text;

import dk.brics.util.swing.FontColor;
import dk.brics.util.swing.IFontColor;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

/**
 * Helpers for the text tests: paint into an image and find where the ink fell.
 */
final class Ink {
	/** A monospaced font, and the advance of its characters as the text code measures it. */
	static final IFontColor MONO = new FontColor(new Font("Monospaced", Font.PLAIN, 20), Color.BLACK);
	static final float CW = (float) MONO.getFont().createGlyphVector(FontUtility.getFontRenderContext(), "a").getLogicalBounds().getWidth();
	static final float LINE = MONO.getMetrics().getAscent() + MONO.getMetrics().getDescent();

	static BufferedImage image(int width, int height) {
		return new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
	}

	/** Paints the component at its preferred size. */
	static BufferedImage paint(JComponent component) {
		component.setSize(component.getPreferredSize());
		BufferedImage image = image(component.getWidth(), component.getHeight());
		Graphics2D g2 = image.createGraphics();
		component.paint(g2);
		g2.dispose();
		return image;
	}

	/** Bounds of the inked pixels in rows from y0 up to y1, or null when there are none. */
	static Rectangle bounds(BufferedImage image, float y0, float y1) {
		Rectangle bounds = null;
		for (int y = Math.max(0, Math.round(y0)); y < Math.min(image.getHeight(), Math.round(y1)); y++) {
			for (int x = 0; x < image.getWidth(); x++) {
				if ((image.getRGB(x, y) >>> 24) > 127) {
					if (bounds == null)
						bounds = new Rectangle(x, y, 1, 1);
					else
						bounds.add(new Rectangle(x, y, 1, 1));
				}
			}
		}
		return bounds;
	}

	static Rectangle bounds(BufferedImage image) {
		return bounds(image, 0, image.getHeight());
	}
}
