/*
 * Checks AttributedText: a null text is refused and the old text kept, a font change is taken into
 * account in later measuring and glyph vectors, and which TextElementEvent types setFontColor and
 * setText fire.
 */
package dk.brics.util.swing.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import dk.brics.util.swing.FontColor;

import java.awt.Color;
import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class AttributedTextTest {

	private static final Font SMALL = new Font("Serif", Font.PLAIN, 12);
	private static final Font BIG = new Font("Serif", Font.PLAIN, 30);

	@Test
	public void setTextRefusesNull() {
		AttributedText text = new AttributedText("foo", new FontColor(SMALL, Color.BLACK));
		assertThrows(NullPointerException.class, () -> text.setText(null));
		assertEquals("foo", text.getText());
	}

	@Test
	public void fontChangeRemeasuresWords() {
		AttributedText text = new AttributedText("foo barbaz", new FontColor(SMALL, Color.BLACK));
		// Measures once at the small font, so the next check shows whether the font change is
		// taken into account.
		text.getMinWidth();
		text.setFontColor(new FontColor(BIG, Color.BLACK));
		FontRenderContext frc = new FontRenderContext(null, true, true);
		// The minimum width is that of the widest word, "barbaz", in the big font with an identity
		// transform, anti-aliasing and fractional metrics.
		assertEquals(BIG.getStringBounds("barbaz", frc).getWidth(), text.getMinWidth(), 0.01);
		assertSame(BIG, text.getWordParts().get(0).getGlyphVector().getFont());
	}

	/**
	 * Font colours compare by font and colour: an equal one changes nothing, a new
	 * colour of the same font is a COLOR change, a new font a FONT change.
	 */
	@Test
	public void fontColorChangesTellFontFromColour() {
		List<TextElementEvent.Type> events = new ArrayList<>();
		AttributedText text = new AttributedText("foo", new FontColor(SMALL, Color.BLACK));
		text.addTextElementListener(e -> events.add(e.getType()));
		// Built from new Font and Color objects yet equal to the current ones, so no event is
		// expected.
		text.setFontColor(new FontColor(new Font("Serif", Font.PLAIN, 12), new Color(0, 0, 0)));
		text.setFontColor(new FontColor(SMALL, Color.RED));
		text.setFontColor(new FontColor(BIG, Color.RED));
		// Setting the same text again fires nothing; only the change to "bar" adds TEXT.
		text.setText("foo");
		text.setText("bar");
		assertEquals(Arrays.asList(TextElementEvent.Type.COLOR, TextElementEvent.Type.FONT, TextElementEvent.Type.TEXT), events);
	}
}
