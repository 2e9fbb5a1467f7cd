package dk.brics.util.swing;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

/**
 * Panel with float precision sizes and a Graphics2D paint method.
 */
public class ExtendedPanel extends JPanel {
	public ExtendedPanel() {
		setOpaque(false);
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		paintComponent((Graphics2D) g);
	}

	/**
	 * Paint the panel.
	 * @param g2 the graphics to paint on
	 */
	protected void paintComponent(Graphics2D g2) {
	}

	public Dimension2DFloat getMinimumSize2D() {
		return new Dimension2DFloat(getMinimumSize());
	}

	public Dimension2DFloat getMaximumSize2D() {
		return new Dimension2DFloat(getMaximumSize());
	}

	public Dimension2DFloat getPreferredSize2D() {
		return new Dimension2DFloat(getPreferredSize());
	}

	/**
	 * Get the baseline at the given float size.
	 */
	public float getBaseline2D(float width, float height) {
		return getBaseline((int) Math.ceil(width), (int) Math.ceil(height));
	}

	/**
	 * Place the panel, rounding the position and ceiling the size.
	 */
	public void setBounds2D(float x, float y, float width, float height) {
		setBounds(Math.round(x), Math.round(y), (int) Math.ceil(width), (int) Math.ceil(height));
	}

	/**
	 * Update the panel contents.
	 */
	public void updatePanel() {
	}

	/**
	 * Mark the panel contents as changed, which updates them.
	 */
	public void invalidatePanel() {
		updatePanel();
	}
}
