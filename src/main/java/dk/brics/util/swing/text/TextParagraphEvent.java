/*
 * Carries which paragraph changed and whether only content or also dimensions changed.
 * TextParagraph merges the types while an update is open.
 */
package dk.brics.util.swing.text;

public class TextParagraphEvent
{
	public static enum Type
	{
		DIMENSIONS
		{
			@Override
			public Type merge(final Type type)
			{
				return this;
			}
		},
		CONTENT
		{
			@Override
			public Type merge(final Type type)
			{
				return type;
			}
		};
		/**
		 * Merging gives DIMENSIONS if either side is DIMENSIONS and CONTENT only when both are
		 * CONTENT; for example, CONTENT merged with DIMENSIONS gives DIMENSIONS.
		 */
		public abstract Type merge(Type type);
	}

	protected TextParagraph textParagraph;
	protected Type type;

	public TextParagraphEvent(final TextParagraph textParagraph,
	                          final Type type)
	{
		this.textParagraph = textParagraph;
		this.type = type;
	}

	public TextParagraph getTextParagraph()
	{
		return textParagraph;
	}

	public Type getType()
	{
		return type;
	}

	@Override
	public String toString()
	{
		return new StringBuilder("AttributedTextEvent[textParagraph=")
			.append(textParagraph)
			.append(",type=")
			.append(type)
			.append("]")
			.toString();
	}
}
