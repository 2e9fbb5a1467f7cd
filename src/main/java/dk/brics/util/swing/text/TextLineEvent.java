/*
 * Tells a listener which text line changed and how, using change kinds that can be combined into a
 * single kind.
 */
package dk.brics.util.swing.text;

public class TextLineEvent {

	public enum Type {
		DIMENSION {
			public Type merge(Type type) {
				return this;
			}
		},
		ALIGNMENT {
			public Type merge(Type type) {
				switch (type) {
				case DIMENSION:
					return type;
				default:
					return this;
				}
			}
		},
		METRICS {
			public Type merge(Type type) {
				switch (type) {
				case DIMENSION:
				case ALIGNMENT:
					return DIMENSION;
				default:
					return this;
				}
			}
		},
		CONTENT {
			public Type merge(Type type) {
				return type;
			}
		};

		/**
		 * Merging combines two change kinds into one, with DIMENSION the broadest:
		 * CONTENT.merge(x) yields x, and METRICS.merge(ALIGNMENT) yields DIMENSION, but
		 * ALIGNMENT.merge(METRICS) yields ALIGNMENT, so the order of the operands matters.
		 */
		public abstract Type merge(Type type);

	};

	protected TextLine textLine;
	protected Type type;

	public TextLineEvent(TextLine textLine, Type type) {
		this.textLine = textLine;
		this.type = type;
	}

	public TextLine getTextLine() {
		return textLine;
	}

	public Type getType() {
		return type;
	}

	@Override
	public String toString() {
		return new StringBuilder("TextLineEvent").append("[textLine")
				.append('=').append(textLine).append(',').append("type")
				.append('=').append(type).append(']').toString();
	}
}
