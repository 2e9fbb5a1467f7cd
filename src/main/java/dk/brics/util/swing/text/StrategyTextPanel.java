/*
 * Shows a collection of values as styled text: each value is turned into a text line by a
 * pluggable strategy, and the pieces are joined with a prefix, infix and suffix into the panel's
 * paragraph. Most setters compare the new value with the old one and rebuild only on a change,
 * while adding, removing, clearing and setting sticky fix always rebuild. The rebuild runs inside
 * beginUpdate and endUpdate on the inherited paragraph.
 */
package dk.brics.util.swing.text;

import dk.brics.util.swing.IFontColor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@SuppressWarnings("serial")
public class StrategyTextPanel<V> extends TextPanel {

	protected TextStrategy<V> textStrategy;
	protected Comparator<V> comparator;
	protected List<V> elements = new ArrayList<V>();
	protected boolean multiline = false;
	protected String prefix = "";
	protected String infix = "";
	protected String suffix = "";
	protected boolean stickyFix = true;
	protected IFontColor primaryFontColor;
	protected IFontColor secondaryFontColor;

	public StrategyTextPanel() {
		super();
	}

	public TextStrategy<V> getTextStrategy() {
		return textStrategy;
	}

	public void setTextStrategy(TextStrategy<V> textStrategy) {
		if (this.textStrategy == null ? textStrategy != null
				: !this.textStrategy.equals(textStrategy)) {
			this.textStrategy = textStrategy;
			updateTextPanel();
		}
	}

	public Comparator<V> getComparator() {
		return comparator;
	}

	public void setComparator(Comparator<V> comparator) {
		if (this.comparator == null ? comparator != null
				: !this.comparator.equals(comparator)) {
			this.comparator = comparator;
			updateTextPanel();
		}
	}

	/**
	 * Duplicates are kept, and removeElement drops only the first equal entry, rebuilding even
	 * when nothing was removed.
	 */
	public void addElement(V element) {
		elements.add(element);
		updateTextPanel();
	}

	public void removeElement(V element) {
		elements.remove(element);
		updateTextPanel();
	}

	public void clearElements() {
		elements.clear();
		updateTextPanel();
	}

	public Collection<V> getElements() {
		return Collections.unmodifiableCollection(elements);
	}

	public void setElement(V element) {
		setElements(element != null ? Collections.singleton(element)
				: Collections.<V> emptySet());
	}

	/**
	 * The equality test is List.equals, so a collection that is not a List, such as the set built
	 * by setElement, never matches and always causes a rebuild.
	 */
	public void setElements(Collection<V> elements) {
		if (!this.elements.equals(elements)) {
			this.elements.clear();
			this.elements.addAll(elements);
			updateTextPanel();
		}
	}

	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		if (prefix == null)
			prefix = "";
		if (!this.prefix.equals(prefix)) {
			this.prefix = prefix;
			updateTextPanel();
		}
	}

	public String getInfix() {
		return infix;
	}

	public void setInfix(String infix) {
		if (infix == null)
			infix = "";
		if (!this.infix.equals(infix)) {
			this.infix = infix;
			updateTextPanel();
		}
	}

	public String getSuffix() {
		return suffix;
	}

	public void setSuffix(String suffix) {
		if (suffix == null)
			suffix = "";
		if (!this.suffix.equals(suffix)) {
			this.suffix = suffix;
			updateTextPanel();
		}
	}

	public boolean isMultiline() {
		return multiline;
	}

	public void setMultiline(boolean multiline) {
		if (this.multiline != multiline) {
			this.multiline = multiline;
			updateTextPanel();
		}
	}

	public boolean isStickyFix() {
		return stickyFix;
	}

	public void setStickyFix(boolean stickyFix) {
		this.stickyFix = stickyFix;
		updateTextPanel();
	}

	public IFontColor getPrimaryFontColor() {
		return primaryFontColor;
	}

	public void setPrimaryFontColor(IFontColor primaryFontColor) {
		if (this.primaryFontColor == null ? primaryFontColor != null
				: !this.primaryFontColor.equals(primaryFontColor)) {
			this.primaryFontColor = primaryFontColor;
			updateTextPanel();
		}
	}

	public IFontColor getSecondaryFontColor() {
		return secondaryFontColor;
	}

	public void setSecondaryFontColor(IFontColor secondaryFontColor) {
		if (this.secondaryFontColor == null ? secondaryFontColor != null
				: !this.secondaryFontColor.equals(secondaryFontColor)) {
			this.secondaryFontColor = secondaryFontColor;
			updateTextPanel();
		}
	}

	/**
	 * With no primary font or no strategy the paragraph is left empty, and a missing secondary
	 * font falls back to the primary, so the prefix, infix and suffix share the element font.
	 */
	public void updateTextPanel() {
		IFontColor firstFont = primaryFontColor;
		IFontColor secondFont = secondaryFontColor == null ? firstFont
				: secondaryFontColor;
		textParagraph.beginUpdate();
		textParagraph.clear();
		// With sticky fix on, an empty list still shows the prefix and suffix, and with it off an
		// empty list shows nothing at all.
		if (firstFont != null && textStrategy != null
				&& (stickyFix || !elements.isEmpty())) {
			TextLine textLine = new TextLine();
			if (!prefix.isEmpty())
				textLine.addText(prefix, secondFont);
			// Sorting works on a copy, so the stored list keeps insertion order.
			List<V> elms = elements;
			if (comparator != null) {
				elms = new ArrayList<V>(elms);
				Collections.sort(elms, comparator);
			}
			boolean first = true;
			for (V element : elms) {
				if (!first) {
					if (!infix.isEmpty())
						textLine.addText(infix, secondFont);
					// In multiline mode the infix ends the current line before the next element
					// starts a new one: for elements a and b with infix "," the lines are prefix a
					// , and then b suffix, while single-line mode gives prefix a , b suffix on one
					// line.
					if (multiline) {
						textParagraph.addTextLine(textLine);
						textLine = new TextLine();
					}
				}
				textLine.addTextLine(textStrategy.createTextLine(element,
						firstFont, secondFont));
				first = false;
			}
			if (!suffix.isEmpty())
				textLine.addText(suffix, secondFont);
			// In multiline mode an empty last line is dropped, while single-line mode always adds
			// its line, even when it is empty.
			if (!multiline || !textLine.getTextElements().isEmpty())
				textParagraph.addTextLine(textLine);
		}
		textParagraph.endUpdate();
	}

	public interface TextStrategy<V> {
		public TextLine createTextLine(V object, IFontColor firstFont,
				IFontColor secondFont);
	}
}
