/*
 * Holds the placement settings for one component: offset, optional fixed size, horizontal and
 * vertical alignment, insets and two flow flags. It reports changes to the AbsoluteLayout it is
 * attached to. Every constructor ends in the seven-argument one, which turns a null alignment into
 * LEFT or TOP and null insets into zero insets, so these fields are never null after construction.
 * A width or height of -1 means the component's own extent is used by the getters that take one.
 * Setters notify the layout only when a value really changes, and beginUpdate/endUpdate let a
 * caller group several changes into one notification.
 */
package dk.brics.util.swing;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;

public class Constraints {

	private int x;
	
	private int y;
	
	/**
	 * Fixed width, or -1 to fall back to the component width passed to getX, getWidth and
	 * getIntendedWidth; height follows the same rule with the component height.
	 */
	private int width;
	
	private int height;
	
	/**
	 * The flow flags are only stored here; changing either one notifies the layout like any other
	 * setting.
	 */
	private boolean horzFlow;
	
	private boolean vertFlow;
	
	private HAlign halign;
	
	private VAlign valign;
	
	private Insets insets;
	
	/**
	 * Attached through setLayout; while it is null, setters neither report nor flag their changes.
	 */
	private AbsoluteLayout layout;
	
	/**
	 * Nesting depth of beginUpdate calls; while it is above zero, notifyLayout only sets
	 * invalidated.
	 */
	private int updateCount = 0;
	
	private boolean invalidated = false;
	
	public Constraints(Point pos, Dimension size, HAlign halign, VAlign valign, Insets insets) {
		this(pos.x, pos.y, size.width, size.height, halign, valign, insets);
	}
	
	public Constraints(Point pos, Dimension size, HAlign halign, VAlign valign) {
		this(pos.x, pos.y, size.width, size.height, halign, valign);
	}

	public Constraints(Point pos, Dimension size, HAlign halign, Insets insets) {
		this(pos.x, pos.y, size.width, size.height, halign, (VAlign)null, insets);
	}
	
	public Constraints(Point pos, Dimension size, HAlign halign) {
		this(pos.x, pos.y, size.width, size.height, halign, (VAlign)null);
	}
	
	public Constraints(Point pos, Dimension size, VAlign valign, Insets insets) {
		this(pos.x, pos.y, size.width, size.height, (HAlign)null, valign, insets);
	}
	public Constraints(Point pos, Dimension size, VAlign valign) {
		this(pos.x, pos.y, size.width, size.height, valign);
	}
	
	public Constraints(Point pos, Dimension size, Insets insets) {
		this(pos.x, pos.y, size.width, size.height, (HAlign)null, (VAlign)null, insets);
	}
	public Constraints(Point pos, Dimension size) {
		this(pos.x, pos.y, size.width, size.height, (HAlign)null, (VAlign)null);
	}
	
	public Constraints(Point pos, HAlign halign, VAlign valign, Insets insets) {
		this(pos.x, pos.y, -1, -1, halign, valign, insets);
	}
	public Constraints(Point pos, HAlign halign, VAlign valign) {
		this(pos.x, pos.y, -1, -1, halign, valign);
	}

	public Constraints(Point pos, HAlign halign, Insets insets) {
		this(pos.x, pos.y, -1, -1, halign, insets);
	}
	public Constraints(Point pos, HAlign halign) {
		this(pos.x, pos.y, -1, -1, halign);
	}
	
	public Constraints(Point pos, VAlign valign, Insets insets) {
		this(pos.x, pos.y, -1, -1, valign, insets);
	}
	public Constraints(Point pos, VAlign valign) {
		this(pos.x, pos.y, -1, -1, valign);
	}
	
	public Constraints(Point pos, Insets insets) {
		this(pos.x, pos.y, -1, -1, insets);
	}
	public Constraints(Point pos) {
		this(pos.x, pos.y, -1, -1, (HAlign)null, (VAlign)null, (Insets)null);
	}
	
	public Constraints() {
		this(0, 0, -1, -1, (HAlign)null, (VAlign)null, (Insets)null);
	}
	
	/**
	 * Fixes x at 0 and width at -1, so only the vertical placement, the horizontal alignment and
	 * the insets are given.
	 */
	public Constraints(HAlign halign, int y, int height, Insets insets) {
		this(0, y, -1, height, halign, insets);
	}

	
	public Constraints(VAlign valign, int x, int width, Insets insets) {
		this(x, 0, width, -1, valign, insets);
	}
	
	/**
	 * Null alignments are defaulted here, while setHAlign and setVAlign reject null instead.
	 */
	public Constraints(int x, int y, int width, int height, HAlign halign, VAlign valign, Insets insets) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.halign = halign == null ? HAlign.LEFT : halign;
		this.valign = valign == null ? VAlign.TOP : valign;
		this.insets = insets == null ? new Insets(0, 0, 0, 0) : insets;
		this.horzFlow = false;
		this.vertFlow = false;
	}

	public Constraints(int x, int y, int width, int height, HAlign halign, VAlign valign) {
		this(x, y, width, height, halign, valign, (Insets)null);
	}
	
	public Constraints(int x, int y, int width, int height, HAlign halign, Insets insets) {
		this(x, y, width, height, halign, (VAlign)null, insets);
	}
	public Constraints(int x, int y, int width, int height, HAlign halign) {
		this(x, y, width, height, halign, (VAlign)null);
	}
	
	public Constraints(int x, int y, int width, int height, VAlign valign, Insets insets) {
		this(x, y, width, height, (HAlign)null, valign, insets);
	}
	public Constraints(int x, int y, int width, int height, VAlign valign) {
		this(x, y, width, height, (HAlign)null, valign);
	}
	

	public Constraints(int x, int y, int width, int height, Insets insets) {
		this(x, y, width, height, (HAlign)null, (VAlign)null, insets);
	}
	
	public Constraints(int x, int y, int width, int height) {
		this(x, y, width, height, (HAlign)null, (VAlign)null);
	}
		
	/**
	 * With three ints followed by a VAlign the third int is the width, but with an HAlign (below)
	 * it is the height, so the trailing type decides its meaning.
	 */
	public Constraints(int x, int y, int width, VAlign valign, Insets insets) {
		this(x, y, width, -1, valign, insets);
	}

	public Constraints(int x, int y, int width, VAlign valign) {
		this(x, y, width, -1, valign);
	}

	public Constraints(int x, int y, int height, HAlign halign, Insets insets) {
		this(x, y, -1, height, halign, insets);
	}

	public Constraints(int x, int y, int height, HAlign halign) {
		this(x, y, -1, height, halign);
	}

	public Constraints(int x, int y, HAlign halign, VAlign valign, Insets insets) {
		this(x, y, -1, -1, halign, valign, insets);
	}
	public Constraints(int x, int y, HAlign halign, VAlign valign) {
		this(x, y, -1, -1, halign, valign);
	}
	
	public Constraints(int x, int y, HAlign halign, Insets insets) {
		this(x, y, -1, -1, halign, insets);
	}
	public Constraints(int x, int y, HAlign halign) {
		this(x, y, -1, -1, halign);
	}

	public Constraints(int x, int y, VAlign valign, Insets insets) {
		this(x, y, -1, -1, valign, insets);
	}
	public Constraints(int x, int y, VAlign valign) {
		this(x, y, -1, -1, valign);
	}
	
	public Constraints(int x, int y, Insets insets) {
		this(x, y, -1, -1, insets);
	}
	public Constraints(int x, int y) {
		this(x, y, -1, -1, (HAlign)null, (VAlign)null, (Insets)null);
	}

	public Constraints(HAlign halign, VAlign valign, Insets insets) {
		this(0, 0, -1, -1, halign, valign, insets);
	}
	public Constraints(HAlign halign, VAlign valign) {
		this(0, 0, -1, -1, halign, valign);
	}
	
	/**
	 * Gives the alignment the parent extent minus both insets, the offset shifted by the leading
	 * inset, and the fixed or component extent. For example, parent width 200, insets left 5 and
	 * right 10, x 20, width -1 and component width 50 give halign.getX(185, 25, 50). getY,
	 * getWidth and getHeight build their arguments the same way.
	 */
	public int getX(int parent_width, int component_width) {
		return halign.getX(parent_width - (insets.left + insets.right), x + insets.left, width != -1 ? width : component_width);
	}
	
	public int getY(int parent_height, int component_height) {
		return valign.getY(parent_height - (insets.top + insets.bottom), y + insets.top, height != -1 ? height : component_height);
	}
	
	public int getWidth(int parent_width, int component_width) {
		return halign.getWidth(parent_width - (insets.left + insets.right), x + insets.left, width != -1 ? width : component_width);
	}
	
	public int getHeight(int parent_height, int component_height) {
		return valign.getHeight(parent_height - (insets.top + insets.bottom), y + insets.top, height != -1 ? height : component_height);
	}
	
	/**
	 * Adds offset, extent and both insets, counting the offset twice under JUSTIFY. For example, x
	 * 10, width -1, component width 40 and insets 2 and 3 give 55, or 65 under JUSTIFY.
	 */
	public int getIntendedWidth(int component_width) {
		switch (halign) {
		case LEFT:
		case CENTER:
		case RIGHT:
			return x + (width != -1 ? width : component_width) + (insets.left + insets.right);
		case JUSTIFY:
			return 2 * x + (width != -1 ? width : component_width) + (insets.left + insets.right);
		default:
			throw new RuntimeException("Unexpected halign: " + halign);
		}
	}
	
	/**
	 * Same rule vertically, using y, height and the top and bottom insets.
	 */
	public int getIntendedHeight(int component_height) {
		switch (valign) {
		case TOP:
		case CENTER:
		case BOTTOM:
			return y + (height != -1 ? height : component_height) + (insets.top + insets.bottom);
		case JUSTIFY:
			return 2 * y + (height != -1 ? height : component_height) + (insets.top + insets.bottom);
		default:
			throw new RuntimeException("Unexpected halign: " + valign);
		}
	}
	
	public int getX() {
		return x;
	}
	
	public void setX(int x) {
		if (this.x != x) {
			this.x = x;
			notifyLayout();
		}
	}
	
	public int getY() {
		return y;
	}
	
	public void setY(int y) {
		if (this.y != y) {
			this.y = y;
			notifyLayout();
		}
	}
	
	public int getWidth() {
		return width;
	}
	
	/**
	 * Any negative width is stored as -1, so setWidth(-5) while the width is already -1 changes
	 * nothing and sends no notification.
	 */
	public void setWidth(int width) {
		if (width < 0)
			width = -1;
		if (this.width != width) {
			this.width = width;
			notifyLayout();
		}
	}
	
	public int getHeight() {
		return height;
	}
	
	public void setHeight(int height) {
		if (height < 0)
			height = -1;
		if (this.height != height) {
			this.height = height;
			notifyLayout();
		}
	}
	
	public HAlign getHAlign() {
		return halign;
	}
	
	/**
	 * Throwing here keeps halign non-null, which getX, getWidth and the switch in getIntendedWidth
	 * rely on.
	 */
	public void setHAlign(HAlign halign) {
		if (halign == null)
			throw new NullPointerException("Constraints halign must not be null");
		if (this.halign != halign) {
			this.halign = halign;
			notifyLayout();
		}
	}
	
	public VAlign getVAlign() {
		return valign;
	}
	
	public void setVAlign(VAlign valign) {
		if (valign == null)
			throw new NullPointerException("Constraints valign must not be null");
		if (this.valign != valign) {
			this.valign = valign;
			notifyLayout();
		}
	}
	
	public Insets getInsets() {
		return insets;
	}
	
	/**
	 * Null resets to zero insets; because the test uses Insets.equals, passing an equal Insets
	 * object keeps the old one and sends nothing.
	 */
	public void setInsets(Insets insets) {
		if (insets == null)
			insets = new Insets(0, 0, 0, 0);
		if (!this.insets.equals(insets)) {
			this.insets = insets;
			notifyLayout();
		}
	}
	
	public boolean isHorzFlow() {
		return horzFlow;
	}
	
	public void setHorzFlow(boolean horzFlow) {
		if (this.horzFlow != horzFlow) {
			this.horzFlow = horzFlow;
			notifyLayout();
		}
	}
	
	public boolean isVertFlow() {
		return vertFlow;
	}
	
	public void setVertFlow(boolean vertFlow) {
		if (this.vertFlow != vertFlow) {
			this.vertFlow = vertFlow;
			notifyLayout();
		}
	}
	
	/**
	 * Package-private, so only code in this package attaches or detaches a layout.
	 */
	void setLayout(AbsoluteLayout layout) {
		this.layout = layout;
	}
	
	AbsoluteLayout getLayout() {
		return layout;
	}
	
	/**
	 * Called by every setter after a real change. Outside an update it calls the layout at once
	 * and clears the pending flag.
	 */
	protected void notifyLayout() {
		if (layout != null) {
			// while inside beginUpdate/endUpdate, only remember that a change happened
			if (updateCount > 0) 
				invalidated = true;
			else {
				layout.onConstraintChanged(this);
				invalidated = false;
				updateCount = 0;
			}
		}
	}
	
	public void beginUpdate() {
		updateCount++;
	}
	
	/**
	 * Pending changes reach the layout only when notifyLayout runs with the count back at zero.
	 * For example, begin, begin, setX, end leaves the count at 1 with the change pending, and the
	 * second end drops it to 0 and calls onConstraintChanged once.
	 */
	public void endUpdate() {
		updateCount--;
		if (invalidated)
			notifyLayout();
	}
	
	
	@Override
	public String toString() {
		return "Constraints[x=" + x + ", y=" + y + ", width=" + width + ", height=" + height + ", halign=" + halign + ", valign=" + valign + "]";
	}
	
}
