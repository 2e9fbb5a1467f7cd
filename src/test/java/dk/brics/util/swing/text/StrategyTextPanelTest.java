/*
 * Checks StrategyTextPanel, which shows a collection by turning each value into a TextLine through
 * a strategy and joining them with a prefix, infix and suffix. The tests cover sorting by a
 * comparator, which font colour the joining text and the values get, splitting into lines, and an
 * empty collection with the prefix and suffix kept or dropped.
 */
package dk.brics.util.swing.text;

import static org.junit.Assert.assertEquals;

import dk.brics.util.swing.FontColor;
import dk.brics.util.swing.IFontColor;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.junit.Test;

public class StrategyTextPanelTest {

	private static final IFontColor BLACK = new FontColor(new Font("Dialog", Font.PLAIN, 12), Color.BLACK);
	private static final IFontColor GRAY = new FontColor(new Font("Dialog", Font.PLAIN, 12), Color.GRAY);

	private static StrategyTextPanel<Integer> panel() {
		StrategyTextPanel<Integer> panel = new StrategyTextPanel<>();
		panel.setPrimaryFontColor(BLACK);
		// The strategy uses only the first font colour and writes the value as "#" followed by it.
		panel.setTextStrategy((value, first, second) -> new TextLine("#" + value, first));
		panel.setPrefix("[");
		panel.setInfix(", ");
		panel.setSuffix("]");
		return panel;
	}

	/** The text of each line of the panel. */
	private static List<String> lines(TextPanel panel) {
		List<String> lines = new ArrayList<>();
		// Joins each line's element texts; the cast holds because every element here is text.
		for (TextLine line : panel.getTextParagraph().lineList) {
			StringBuilder sb = new StringBuilder();
			for (TextElement element : line.getTextElements())
				sb.append(((AttributedText) element).getText());
			lines.add(sb.toString());
		}
		return lines;
	}

	@Test
	public void showsCollectionThroughStrategy() {
		StrategyTextPanel<Integer> panel = panel();
		panel.setSecondaryFontColor(GRAY);
		// Natural order sorts 3, 1, 2 into 1, 2, 3.
		panel.setComparator(Comparator.naturalOrder());
		panel.setElements(Arrays.asList(3, 1, 2));
		assertEquals(Arrays.asList("[#1, #2, #3]"), lines(panel));
		List<? extends TextElement> elements = panel.getTextParagraph().lineList.get(0).getTextElements();
		// "[" and ", " take the secondary grey and "#1" the primary black.
		assertEquals(Arrays.asList(GRAY, BLACK, GRAY), Arrays.asList(elements.get(0).getFontColor(), elements.get(1).getFontColor(), elements.get(2).getFontColor()));
		panel.setMultiline(true);
		// Multiline puts each value on its own line, with the infix ending each line but the last
		// and the prefix and suffix on the first and last lines.
		assertEquals(Arrays.asList("[#1, ", "#2, ", "#3]"), lines(panel));
	}

	/**
	 * An empty collection shows only the prefix and suffix while they stick; without a
	 * secondary font colour they take the primary one.
	 */
	@Test
	public void emptyCollection() {
		StrategyTextPanel<Integer> panel = panel();
		panel.clearElements();
		assertEquals(Arrays.asList("[]"), lines(panel));
		assertEquals(BLACK, panel.getTextParagraph().lineList.get(0).getTextElements().get(0).getFontColor());
		panel.setStickyFix(false);
		// Without sticky prefix and suffix an empty collection shows no lines at all.
		assertEquals(Arrays.asList(), lines(panel));
		panel.addElement(1);
		panel.removeElement(1);
		// After an add and a remove the collection is empty again and still shows no lines.
		assertEquals(Arrays.asList(), lines(panel));
	}
}
