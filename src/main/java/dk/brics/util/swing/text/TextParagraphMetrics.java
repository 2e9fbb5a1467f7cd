/*
 * Pairs the combined line metrics of a paragraph's displayed lines with their summed height. Every
 * getter except getHeight delegates to the wrapped TextLineMetrics, so width, extensions and
 * baseline come from the largest values TextParagraph.getMetrics collected.
 */
package dk.brics.util.swing.text;

public class TextParagraphMetrics
{
	protected final TextLineMetrics lineMetrics;
	/**
	 * Sum of the displayed lines' text heights, unlike the per-line largest values held in
	 * lineMetrics.
	 */
	protected final float height;

	public TextParagraphMetrics(final TextLineMetrics lineMetrics,
	                            final float height)
	{
		this.lineMetrics = lineMetrics;
		this.height = height;
	}

	public float getLeftExtension()
	{
		return lineMetrics.getLeftExtension();
	}

	public float getRightExtension()
	{
		return lineMetrics.getRightExtension();
	}

	public float getAscent()
	{
		return lineMetrics.getAscent();
	}

	public float getDescent()
	{
		return lineMetrics.getDescent();
	}

	public float getWidth()
	{
		return lineMetrics.getWidth();
	}

	public float getMinWidth()
	{
		return lineMetrics.getMinWidth();
	}

	public float getHeight()
	{
		return height;
	}

	public float getBaseline(final float width,
	                         final float height)
	{
		return lineMetrics.getBaseline(width,height);
	}

	@Override
	public String toString()
	{
		final StringBuilder sb = new StringBuilder();
		{
			sb.append(lineMetrics);
			sb.append(",height=");
			sb.append(height);
		}
		return sb.toString();
	}
}
