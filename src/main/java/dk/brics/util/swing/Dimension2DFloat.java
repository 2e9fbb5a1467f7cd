/*
 * Holds a width and height as public float fields and exposes them through the double-based
 * Dimension2D accessors, so a size can keep fractional precision and still be rounded up to an
 * integer Dimension when Swing needs one.
 */
package dk.brics.util.swing;

import java.awt.Dimension;
import java.awt.geom.Dimension2D;

/**
 * Dimension with float precision.
 */
public class Dimension2DFloat extends Dimension2D {
	public float width;
	public float height;

	public Dimension2DFloat() {
	}

	public Dimension2DFloat(float width, float height) {
		this.width = width;
		this.height = height;
	}

	public Dimension2DFloat(Dimension dimension) {
		this(dimension.width, dimension.height);
	}

	@Override
	public double getWidth() {
		return width;
	}

	@Override
	public double getHeight() {
		return height;
	}

	@Override
	public void setSize(double width, double height) {
		// Narrowing to float may lose precision, so getWidth and getHeight later return the float
		// widened back rather than the exact double passed in.
		this.width = (float) width;
		this.height = (float) height;
	}

	/**
	 * Get the smallest integer dimension holding this dimension.
	 */
	public Dimension getCeilDimension() {
		// Each side is rounded up on its own, e.g. 10.2 by 3.0 gives 11 by 3.
		return new Dimension((int) Math.ceil(width), (int) Math.ceil(height));
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Dimension2DFloat))
			return false;
		Dimension2DFloat d = (Dimension2DFloat) o;
		return width == d.width && height == d.height;
	}

	@Override
	public int hashCode() {
		return 31 * Float.floatToIntBits(width) + Float.floatToIntBits(height);
	}

	@Override
	public String toString() {
		return getClass().getName() + "[width=" + width + ",height=" + height + "]";
	}
}
