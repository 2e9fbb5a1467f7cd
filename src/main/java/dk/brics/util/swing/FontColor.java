package dk.brics.util.swing;

import dk.brics.util.swing.text.FontMetrics;
import dk.brics.util.swing.text.FontUtility;

import java.awt.Color;
import java.awt.Font;
import java.util.Objects;

/**
 * A font and a colour. Two are equal when both their fonts and their colours are equal.
 */
public class FontColor implements IFontColor {
	protected Font font;
	protected Color color;

	public FontColor(Font font, Color color) {
		this.font = font;
		this.color = color;
	}

	@Override
	public Font getFont() {
		return font;
	}

	@Override
	public Color getColor() {
		return color;
	}

	/**
	 * @return the cached metrics of the font from {@link FontUtility#getFontMetrics(Font)}
	 */
	@Override
	public FontMetrics getMetrics() {
		return FontUtility.getFontMetrics(font);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		FontColor other = (FontColor) obj;
		return Objects.equals(font, other.font) && Objects.equals(color, other.color);
	}

	@Override
	public int hashCode() {
		return Objects.hash(font, color);
	}

	@Override
	public String toString() {
		return new StringBuilder("FontColor[font=").append(font)
				.append(",color=").append(color).append(']').toString();
	}
}
