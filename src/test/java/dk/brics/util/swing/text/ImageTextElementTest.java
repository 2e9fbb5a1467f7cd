/*
 * Checks an image placed between two runs of monospaced text: the width and height it adds, the
 * baseline, and that its red pixels land exactly on its own 10 by 30 area.
 */
package dk.brics.util.swing.text;

import static dk.brics.util.swing.text.Ink.CW;
import static dk.brics.util.swing.text.Ink.MONO;
import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class ImageTextElementTest {

	@Test
	public void drawsImageInsideLine() {
		BufferedImage red = Ink.image(10, 30);
		Graphics2D g2 = red.createGraphics();
		g2.setColor(Color.RED);
		g2.fillRect(0, 0, 10, 30);
		TextLine line = new TextLine("ab", MONO);
		line.addTextElement(new ImageTextElement(red));
		line.addText("cd", MONO);
		TextPanel panel = new TextPanel(line);

		// the image stands on the baseline and is taller than the text
		assertEquals(4 * CW + 10, panel.getPreferredSize2D().width, 0.01f);
		// The height is the image's 30 pixels above the baseline plus the text's descent below it.
		assertEquals(30 + MONO.getMetrics().getDescent(), panel.getPreferredSize2D().height, 0.01f);
		assertEquals(30, panel.getBaseline(100, 100));
		BufferedImage image = Ink.paint(panel);
		// The image starts after "ab", two character advances in.
		int rgb = Color.RED.getRGB(), x = Math.round(2 * CW);
		assertEquals(rgb, image.getRGB(x, 0));
		assertEquals(rgb, image.getRGB(x + 9, 29));
		// The pixels just left, just right and just below the image stay non-red, so it is neither
		// shifted nor stretched.
		assertEquals(false, image.getRGB(x - 1, 15) == rgb || image.getRGB(x + 10, 15) == rgb || image.getRGB(x, 30) == rgb);
	}
}
