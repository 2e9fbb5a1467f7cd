/*
 * Holds the measured extents of one text line: the widths to the left and right of an anchor, the
 * ascent, descent and x-height, the minimum width, and an adjustable text height.
 */
package dk.brics.util.swing.text;

public class TextLineMetrics {

	protected float leftExtension;
	protected float rightExtension;
	protected float ascent;
	protected float descent;
	protected float xheight;
	protected float textHeight;
	protected float minWidth;

	public TextLineMetrics(float leftExtension, float rightExtension,
			float ascent, float descent, float xheight, float minWidth) {
		this.leftExtension = leftExtension;
		this.rightExtension = rightExtension;
		this.ascent = ascent;
		this.descent = descent;
		this.xheight = xheight;
		// The text height starts as ascent plus descent but can later be replaced through
		// setTextHeight.
		this.textHeight = ascent + descent;
		this.minWidth = minWidth;
	}

	public float getLeftExtension() {
		return leftExtension;
	}

	public float getRightExtension() {
		return rightExtension;
	}

	public float getAscent() {
		return ascent;
	}

	public float getDescent() {
		return descent;
	}

	public float getXHeight() {
		return xheight;
	}

	/**
	 * The full width is the sum of both extensions, so a left extension of 10 and a right
	 * extension of 25 give 35.
	 */
	public float getWidth() {
		return leftExtension + rightExtension;
	}

	public float getMinWidth() {
		return minWidth;
	}

	/**
	 * Unlike getTextHeight, this always recomputes ascent plus descent and ignores any height set
	 * later.
	 */
	public float getLineHeight() {
		return ascent + descent;
	}

	public float getTextHeight() {
		return textHeight;
	}

	/**
	 * Returns whether the stored height changed, so the caller can tell when a new layout is
	 * needed.
	 */
	public boolean setTextHeight(float textHeight) {
		if (this.textHeight != textHeight) {
			this.textHeight = textHeight;
			return true;
		} else
			return false;
	}

	/**
	 * Both arguments are ignored, and the baseline sits at the ascent measured from the top.
	 */
	public float getBaseline(float width, float height) {
		return getAscent();
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("leftExt").append('=').append(leftExtension);
		sb.append(",");
		sb.append("rightExt").append('=').append(rightExtension);
		sb.append(",");
		sb.append("ascent").append('=').append(ascent);
		sb.append(",");
		sb.append("descent").append('=').append(descent);
		sb.append(",");
		sb.append("height").append('=').append(textHeight);
		sb.append(",");
		sb.append("xheight").append('=').append(xheight);
		sb.append(",");
		sb.append("minWidth").append('=').append(minWidth);
		return sb.toString();
	}

}
