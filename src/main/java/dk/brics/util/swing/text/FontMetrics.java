/*
 * Holds a font's line metrics together with its x-height and the width of one space, as built and
 * cached per font by FontUtility.getFontMetrics; each getter only reads these stored values.
 */
package dk.brics.util.swing.text;

import java.awt.font.LineMetrics;

/**
 * Customized {@link java.awt.FontMetrics} encapsulation containing the 
 * line metrics and space width.
 * 
 */
public class FontMetrics {
	
	private LineMetrics metrics;
	private float xheight;
	private float spaceWidth;

	FontMetrics(LineMetrics metrics, float xheight, float spaceWidth) {
		this.metrics = metrics;
		this.xheight = xheight;
		this.spaceWidth = spaceWidth;
	}
	
	public float getDescent() {
		return metrics.getDescent();
	}

	public float getAscent() {
		return metrics.getAscent();
	}

	public float getLineHeight() {
		return metrics.getHeight();
	}

	public float getLeading() {
		return metrics.getLeading();
	}
	
	public float getXHeight() {
		return xheight;
	}

	public float getSpaceWidth() {
		return spaceWidth;
	}
}
