/*
 * Swing panel that paints a text paragraph inside its bounds with a horizontal and vertical
 * alignment. Its minimum size, preferred size and baseline all come from the paragraph's metrics.
 * It listens to the paragraph, revalidating on dimension changes and repainting on content
 * changes.
 */
package dk.brics.util.swing.text;

import dk.brics.util.swing.Dimension2DFloat;
import dk.brics.util.swing.ExtendedPanel;
import dk.brics.util.swing.HAlign;
import dk.brics.util.swing.IFontColor;
import dk.brics.util.swing.VAlign;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;

@SuppressWarnings("serial")
public class TextPanel extends ExtendedPanel implements TextParagraphListener {

	protected TextParagraph textParagraph = new TextParagraph();
	protected HAlign halign = HAlign.LEFT;
	protected VAlign valign = VAlign.TOP;
	public boolean mark = false;

	public TextPanel() {
		super();
		// Registering as a listener lets paragraph edits trigger revalidate and repaint, and every
		// other constructor calls this one first so it is always registered.
		textParagraph.addTextParagraphListener(this);
	}

	public TextPanel(TextElement textElement) {
		this();
		textParagraph.addTextLine(textElement);
	}

	public TextPanel(String text, IFontColor fontColor) {
		this();
		textParagraph.addTextLine(text, fontColor);
	}

	public TextPanel(TextLine textLine) {
		this();
		textParagraph.addTextLine(textLine);
	}

	@Override
	protected void paintComponent(Graphics2D g2) {
		textParagraph.draw(g2, new Rectangle(0, 0, getWidth(), getHeight()),
				halign, valign);
	}
	
	public TextParagraph getTextParagraph() {
		return textParagraph;
	}
	
	@Override
	public Dimension getMinimumSize() {
		return getMinimumSize2D().getCeilDimension();
	}

	@Override
	public Dimension2DFloat getMinimumSize2D() {
		TextParagraphMetrics metrics = textParagraph.getMetrics();
		return new Dimension2DFloat(metrics.getMinWidth(), metrics.getHeight());
	}

	@Override
	public Dimension getPreferredSize() {
		// When mark is set, each size query prints an empty line to standard output.
		if (mark)
			System.out.println();
		return getPreferredSize2D().getCeilDimension();
	}

	@Override
	public Dimension2DFloat getPreferredSize2D() {
		TextParagraphMetrics metrics = textParagraph.getMetrics();
		return new Dimension2DFloat(metrics.getWidth(), metrics.getHeight());
	}

	@Override
	public int getBaseline(int width, int height) {
		// The float baseline is rounded to the nearest integer, so 12.5 becomes 13.
		return Math.round(getBaseline2D(width, height));
	}

	@Override
	public float getBaseline2D(float width, float height) {
		return textParagraph.getMetrics().getBaseline(width, height);
	}
	
	public HAlign getHAlign() {
		return halign;
	}

	public void setHAlign(HAlign halign) {
		if (this.halign != halign) {
			this.halign = halign;
			// Alignment only moves the text within the existing bounds, so a repaint is enough and
			// no revalidate is needed.
			repaint();
		}
	}

	public VAlign getVAlign() {
		return valign;
	}

	public void setVAlign(VAlign valign) {
		if (this.valign != valign) {
			this.valign = valign;
			repaint();
		}
	}
	
	@Override
	public BaselineResizeBehavior getBaselineResizeBehavior() {
		return super.getBaselineResizeBehavior();
	}


	/**
	 * Event types other than DIMENSIONS and CONTENT trigger nothing.
	 */
	public void onTextParagraphChange(TextParagraphEvent e) {
		// dimension changes also need a repaint, so fall through
		switch (e.getType()) {
		case DIMENSIONS:
			revalidate();
		case CONTENT:
			repaint();
		}
	}
	
	@Override
	public String toString() {
		return new StringBuilder()
			.append("TextPanel[").append(mark ? "marked," : "").append(textParagraph.toString()).append("]")
			.toString();
	}
}
