package dk.brics.util.swing.text;

import static dk.brics.util.swing.text.Ink.CW;
import static dk.brics.util.swing.text.Ink.LINE;
import static dk.brics.util.swing.text.Ink.MONO;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import dk.brics.util.swing.FontColor;
import dk.brics.util.swing.HAlign;
import dk.brics.util.swing.VAlign;
import dk.brics.util.swing.text.MultilineRule.OverflowRule;
import dk.brics.util.swing.text.MultilineRule.TwoLineRule;
import dk.brics.util.swing.text.TextLine.MarkerHAlign;
import dk.brics.util.swing.text.TextLine.MarkerPlacement;
import dk.brics.util.swing.text.TextLine.MarkerVAlign;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class TextLineTest {

	@Test
	public void drawsAlignedIntoGraphics() {
		Rectangle rect = new Rectangle(20, 10, 260, 180);
		BufferedImage image = Ink.image(300, 200);
		Graphics2D g2 = image.createGraphics();
		new TextLine("abc", MONO).draw(g2, rect, HAlign.RIGHT, VAlign.BOTTOM);
		Rectangle ink = Ink.bounds(image);
		assertEquals(rect.getMaxX(), ink.getMaxX(), 3);
		assertEquals(rect.getMaxY() - MONO.getMetrics().getDescent(), ink.getMaxY(), 1.5);

		image = Ink.image(300, 200);
		TextParagraph paragraph = new TextParagraph();
		paragraph.addTextLine("abc", MONO);
		paragraph.addTextLine("abcde", MONO);
		paragraph.draw(image.createGraphics(), rect, HAlign.CENTER, VAlign.CENTER);
		ink = Ink.bounds(image);
		assertEquals(rect.getCenterX(), ink.getCenterX(), 2);
		assertTrue(ink.y > rect.getCenterY() - LINE && ink.getMaxY() < rect.getCenterY() + LINE);

		// a paragraph that wraps fills the rectangle, whatever its alignment
		for (HAlign halign : new HAlign[] { HAlign.CENTER, HAlign.RIGHT }) {
			image = Ink.image(300, 200);
			paragraph = new TextParagraph();
			paragraph.addTextLine("aaaa bbbb cccc", MONO);
			paragraph.draw(image.createGraphics(), new Rectangle(20, 10, 130, 180), halign, VAlign.TOP);
			ink = Ink.bounds(image);
			assertEquals(20, ink.x, 3);
			assertEquals(150, ink.getMaxX(), 3);
		}
	}

	/** Draws the text with the rule into rows of the given width, returning the image. */
	private static BufferedImage drawWrapped(TextLine line, MultilineRule rule, int width, TextParagraph paragraph) {
		BufferedImage image = Ink.image(400, 200);
		paragraph.addTextLine(line);
		paragraph.setMultilineRule(rule);
		paragraph.draw(image.createGraphics(), new Rectangle(0, 0, width, 200), HAlign.LEFT, VAlign.TOP);
		return image;
	}

	@Test
	public void wrapsToMaximumLinesWithEllipsis() {
		MultilineRule rule = new MultilineRule();
		rule.setMaximumLines(2);
		TextParagraph paragraph = new TextParagraph();
		BufferedImage image = drawWrapped(new TextLine("aaaa bbbb cccc dddd eeee ffff", MONO), rule, 130, paragraph);
		// "aaaa bbbb" justified to the width, then "cccc dddd…"; the paragraph grows to two lines
		assertEquals(130, Ink.bounds(image, 0, LINE).getMaxX(), 3);
		assertTrue(Ink.bounds(image, LINE, 2 * LINE).getMaxX() > 9 * CW + 4);
		assertNull(Ink.bounds(image, 2 * LINE, 200));
		assertEquals(2 * LINE, paragraph.getMetrics().getHeight(), 0.01f);
	}

	/** A justified line widens only its spaces: a word in two runs and the ellipsis stay together. */
	@Test
	public void justifiesOnlySpaces() {
		TextLine line = new TextLine("aa bb", MONO);
		line.addText("cc", new FontColor(MONO.getFont(), Color.RED));
		line.addText(" dddddddddd eeee", MONO);
		MultilineRule rule = new MultilineRule();
		rule.setMaximumLines(1);
		BufferedImage image = drawWrapped(line, rule, 130, new TextParagraph());
		// all the free space goes before "bb": the ink right of "aa" starts where "bbcc…" meets the right edge
		float ellipsis = new AttributedText("\u2026", MONO).getWidth();
		int from = Math.round(3 * CW);
		assertEquals(130 - 4 * CW - ellipsis, from + Ink.bounds(image.getSubimage(from, 0, 130 - from, Math.round(LINE))).x, 3);
	}

	@Test
	public void centersWrappedLines() {
		BufferedImage image = drawWrapped(new TextLine("aaaa bbbb cccc", MONO), new MultilineRule(HAlign.CENTER, 0), 130, new TextParagraph());
		assertEquals(65, Ink.bounds(image, LINE, 2 * LINE).getCenterX(), 3);
	}

	/**
	 * Indents, two-line balancing by half width or at a font change, and clipping of a single line.
	 */
	@Test
	public void wrappingRules() {
		// hanging indent: the lines after the first start at the indent
		BufferedImage image = drawWrapped(new TextLine("aaaa bbbb cccc", MONO), new MultilineRule(HAlign.LEFT, -24), 130, new TextParagraph());
		assertEquals(0, Ink.bounds(image, 0, LINE).x, 3);
		assertEquals(24, Ink.bounds(image, LINE, 2 * LINE).x, 3);

		// a line that fits only without its first-line indent wraps
		image = drawWrapped(new TextLine("aaaa bbbb", MONO), new MultilineRule(HAlign.LEFT, 30), 130, new TextParagraph());
		assertTrue(Ink.bounds(image).getMaxX() < 130);
		assertEquals(4 * CW, Ink.bounds(image, LINE, 2 * LINE).getMaxX(), 3);

		// HALF moves words from the first line until the two are about as wide
		image = drawWrapped(new TextLine("a b c d e f g h ii", MONO), new MultilineRule(TwoLineRule.HALF, 0), (int) (16 * CW), new TextParagraph());
		assertEquals(9 * CW, Ink.bounds(image, 0, LINE).getMaxX(), 3);
		assertEquals(8 * CW, Ink.bounds(image, LINE, 2 * LINE).getMaxX(), 3);

		// TEXT moves the words that share the second line's font colour
		TextLine line = new TextLine("aaaa ", MONO);
		line.addText("bbbb cccc dddd", new FontColor(MONO.getFont(), Color.RED));
		image = drawWrapped(line, new MultilineRule(TwoLineRule.TEXT, 0), 200, new TextParagraph());
		assertEquals(4 * CW, Ink.bounds(image, 0, LINE).getMaxX(), 3);
		assertEquals(14 * CW, Ink.bounds(image, LINE, 2 * LINE).getMaxX(), 3);

		// one line at most with CLIP keeps the text on one line, unwrapped
		MultilineRule rule = new MultilineRule();
		rule.setMaximumLines(1);
		rule.setOverflowRule(OverflowRule.CLIP);
		TextParagraph paragraph = new TextParagraph();
		image = drawWrapped(new TextLine("aaaa bbbb cccc", MONO), rule, 130, paragraph);
		assertTrue(Ink.bounds(image).getMaxX() > 13 * CW);
		assertEquals(LINE, paragraph.getMetrics().getHeight(), 0.01f);
	}

	@Test
	public void alignsLinesAtMarkers() {
		TextParagraph paragraph = new TextParagraph();
		TextLine first = paragraph.addTextLine("a", MONO);
		first.addText(" = 1", MONO, MarkerPlacement.BEFORE);
		TextLine second = paragraph.addTextLine("long", MONO);
		second.addText(" = 22", MONO, MarkerPlacement.BEFORE);
		assertEquals(CW, first.getMetrics().getLeftExtension(), 0.01f);
		assertEquals(9 * CW, paragraph.getMetrics().getWidth(), 0.01f);
		BufferedImage image = Ink.image(200, 100);
		paragraph.draw(image.createGraphics(), new Rectangle(0, 0, 200, 100), HAlign.LEFT, VAlign.TOP);
		// "a" stands right of the start so that both "=" meet
		assertEquals(3 * CW, Ink.bounds(image, 0, LINE).x, 3);
		assertEquals(0, Ink.bounds(image, LINE, 2 * LINE).x, 3);
	}

	/**
	 * The marker settings: where the marker sits in the line, and where a line is drawn from it.
	 */
	@Test
	public void markerSettings() {
		TextLine line = new TextLine("ab", MONO);
		line.addText("cd", MONO);
		line.setMarkerHAlign(MarkerHAlign.CENTER);
		assertEquals(2 * CW, line.getMetrics().getLeftExtension(), 0.01f);
		line.setMarkerHAlign(MarkerHAlign.RIGHT);
		assertEquals(4 * CW, line.getMetrics().getLeftExtension(), 0.01f);
		line.setMarkerPosition(1);
		line.setMarkerPlacement(MarkerPlacement.CENTER);
		assertEquals(3 * CW, line.getMetrics().getLeftExtension(), 0.01f);
		line.setAlignmentMarker();
		assertEquals(4 * CW, line.getMetrics().getLeftExtension(), 0.01f);
		assertEquals(0, line.getMetrics().getRightExtension(), 0.01f);

		// a set marker is drawn at the aligned point; BASELINE puts the baseline there
		line.setMarkerPosition(1);
		line.setMarkerPlacement(MarkerPlacement.BEFORE);
		line.setMarkerVAlign(MarkerVAlign.BASELINE);
		BufferedImage image = Ink.image(200, 100);
		line.draw(image.createGraphics(), new Rectangle(0, 0, 200, 100), HAlign.CENTER, VAlign.CENTER);
		Rectangle ink = Ink.bounds(image);
		assertEquals(100 - 2 * CW, ink.x, 3);
		assertEquals(100 + 2 * CW, ink.getMaxX(), 3);
		assertEquals(50, ink.getMaxY(), 1.5);
	}
}
