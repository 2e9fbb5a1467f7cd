/*
 * Tests that a text panel sizes and paints lines that mix fonts, and that edits to its text cause
 * relayout and repaint only when needed. The first test builds a two-line paragraph. It computes
 * the expected width from string bounds and the expected height from each line's ascent plus
 * descent, then compares these with the panel's sizes and baseline and with the ink of a rendered
 * image. The second test counts calls to overridden revalidate and repaint methods while
 * assertChange runs one change at a time.
 */
package dk.brics.util.swing.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import dk.brics.util.swing.FontColor;
import dk.brics.util.swing.IFontColor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.font.FontRenderContext;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class TextPanelTest {

	private static final IFontColor SMALL = new FontColor(new Font("Dialog", Font.PLAIN, 12), Color.BLACK);
	/**
	 * BIG is twice the size of SMALL, so the first line's height comes from BIG alone.
	 */
	private static final IFontColor BIG = new FontColor(new Font("Serif", Font.BOLD, 24), Color.BLACK);

	@Test
	public void showsLinesInMixedFonts() {
		TextLine first = new TextLine("foo ", SMALL);
		first.addText("bar", BIG);
		TextPanel panel = new TextPanel(first);
		panel.getTextParagraph().addTextLine("baz", SMALL);

		FontRenderContext frc = new FontRenderContext(null, true, true);
		FontMetrics small = SMALL.getMetrics();
		FontMetrics big = BIG.getMetrics();
		// Only the first line's two segments make up the expected width, so "baz" in SMALL is
		// expected to be narrower.
		float width = (float) (SMALL.getFont().getStringBounds("foo ", frc).getWidth() + BIG.getFont().getStringBounds("bar", frc).getWidth());
		// The line height is the tallest font's ascent plus descent, with no leading, so "foo " in
		// SMALL adds nothing.
		float line1 = big.getAscent() + big.getDescent();
		float height = line1 + small.getAscent() + small.getDescent();
		assertEquals(width, panel.getPreferredSize2D().width, 0.01f);
		assertEquals(height, panel.getPreferredSize2D().height, 0.01f);
		// The integer size rounds each float dimension up, so a width of 57.3 becomes 58.
		assertEquals(new Dimension((int) Math.ceil(width), (int) Math.ceil(height)), panel.getPreferredSize());
		assertEquals(BIG.getFont().getStringBounds("bar", frc).getWidth(), panel.getMinimumSize2D().width, 0.01f);
		// The baseline is the first line's ascent, rounded, whatever width and height are passed.
		assertEquals(Math.round(big.getAscent()), panel.getBaseline(100, 100));

		// both words of the first line stand on its baseline, the second line below it
		BufferedImage image = Ink.paint(panel);
		// Ink is measured separately in the row bands [0, line1) and [line1, height).
		Rectangle ink1 = Ink.bounds(image, 0, line1);
		Rectangle ink2 = Ink.bounds(image, line1, height);
		// The lowest ink in each band must sit on that line's baseline, within 1.5 pixels.
		assertEquals(big.getAscent(), ink1.getMaxY(), 1.5);
		assertEquals(line1 + small.getAscent(), ink2.getMaxY(), 1.5);
		// The first line's ink reaches to within 3 pixels of the right edge, and the second line
		// starts within 3 pixels of the left.
		assertTrue(ink1.getMaxX() > width - 3 && ink2.x < 3);
	}

	@Test
	public void changesRelayoutAndRepaint() {
		// Slot 0 counts revalidate calls and slot 1 counts repaint calls; an array lets the
		// overrides and lambdas change the counts.
		int[] calls = new int[2];
		TextPanel panel = new TextPanel() {
			@Override
			public void revalidate() {
				calls[0]++;
			}

			@Override
			public void repaint(long tm, int x, int y, int width, int height) {
				calls[1]++;
			}
		};
		AttributedText text = new AttributedText("foo", SMALL);
		// The AttributedText object is added itself, so later changes to it must reach the panel.
		TextLine line = panel.getTextParagraph().addTextLine(text);
		float width = panel.getPreferredSize2D().width;

		assertChange(calls, true, () -> text.setText("foo bar"));
		assertTrue(panel.getPreferredSize2D().width > width);
		assertChange(calls, true, () -> text.setFontColor(new FontColor(BIG.getFont(), Color.BLACK)));
		assertEquals(BIG.getMetrics().getAscent() + BIG.getMetrics().getDescent(), panel.getPreferredSize2D().height, 0.01f);
		// A colour-only change repaints but does not relayout, since the size cannot change.
		assertChange(calls, false, () -> text.setFontColor(new FontColor(BIG.getFont(), Color.RED)));
		// Hiding a line repaints it without relayout, so its space is kept.
		assertChange(calls, false, () -> line.setVisible(false));
		// Turning display off relayouts, and the height drops to 0 because the paragraph's only
		// line no longer counts.
		assertChange(calls, true, () -> line.setDisplay(false));
		assertEquals(0, panel.getPreferredSize2D().height, 0);
	}

	/** Runs the change and checks that the panel was repainted once, and relaid out when told. */
	private static void assertChange(int[] calls, boolean relayout, Runnable change) {
		// Both counters are reset so that each change is judged on its own calls.
		calls[0] = calls[1] = 0;
		change.run();
		assertEquals(relayout ? 1 : 0, calls[0]);
		assertEquals(1, calls[1]);
	}
}
