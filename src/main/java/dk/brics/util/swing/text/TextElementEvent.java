/*
 * Tells a listener which text element changed and which aspect changed: its text, font, color,
 * visibility or display state.
 */
package dk.brics.util.swing.text;

public class TextElementEvent {

	public enum Type {
		TEXT, FONT, COLOR, VISIBLE, DISPLAY
	}

	protected TextElement text;
	protected Type type;

	public TextElementEvent(TextElement text, Type type) {
		this.text = text;
		this.type = type;
	}

	public TextElement getText() {
		return text;
	}

	public Type getType() {
		return type;
	}

	@Override
	public String toString() {
		return new StringBuilder("AttributedTextEvent").append("[text")
				.append('=').append(text).append(',').append("type")
				.append('=').append(type).append(']').toString();
	}
}
