package dk.brics.util.swing;

import dk.brics.util.swing.text.FontMetrics;

import java.awt.Color;
import java.awt.Font;

/**
 * Font and colour used to draw a piece of text.
 */
public interface IFontColor {
	/**
	 * @return the font of the text
	 */
	public Font getFont();

	/**
	 * @return the colour of the text
	 */
	public Color getColor();

	/**
	 * @return the metrics of the font: ascent, descent, line height and x-height
	 */
	public FontMetrics getMetrics();
}
