/*
 * Tests PathUtil's three measures on a Shape's outline: distance from a point, total length and
 * the point halfway along. Each accepts an AffineTransform, or null for none, and measures the
 * transformed outline. Closed subpaths count their closing edge back to their own move-to point.
 * Curves are measured along their control polygons, as the expected numbers show. The file also
 * checks hit tests of Bezier curves that lie straight along an axis.
 */
package dk.brics.util.swing;

import java.awt.Polygon;
import java.awt.geom.AffineTransform;
import java.awt.geom.CubicCurve2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.geom.QuadCurve2D;
import java.awt.geom.Rectangle2D;

import org.junit.Assert;
import org.junit.Test;

public class PathUtilTest {

    @Test
    public void distanceLengthAndMidpointWithAndWithoutTransform() {
        final Path2D.Double path = new Path2D.Double();
        path.moveTo(0, 0);
        path.lineTo(10, 0);
        path.lineTo(10, 20);
        // (5,3) is 3 above the first segment, and the length is 10 + 20 = 30. Half of it, 15, runs
        // the 10 of the first segment and 5 up the second, ending at (10,5).
        Assert.assertEquals(3.0, PathUtil.distance(path, null, new Point2D.Double(5, 3)), 1e-9);
        Assert.assertEquals(30.0, PathUtil.getLength(path, null), 1e-9);
        assertPoint(10, 5, PathUtil.getMidpoint(path, null));

        // Scaling is applied after the translation in the matrix, so a point maps to (2x + 100,
        // 2y). Lengths double to 60, and the midpoint (10,5) maps to (120,10). (110,6) is 6 above
        // the first segment, which maps to (100,0)-(120,0).
        final AffineTransform at = AffineTransform.getTranslateInstance(100, 0);
        at.scale(2, 2);
        Assert.assertEquals(6.0, PathUtil.distance(path, at, new Point2D.Double(110, 6)), 1e-9);
        Assert.assertEquals(60.0, PathUtil.getLength(path, at), 1e-9);
        assertPoint(120, 10, PathUtil.getMidpoint(path, at));
    }

    @Test
    public void closedShapeCountsItsClosingEdge() {
        final Polygon triangle = new Polygon(new int[] { 0, 10, 10 }, new int[] { 0, 0, 10 }, 3);
        // (5,5) lies on the closing edge from (10,10) back to (0,0), and the length is 10 + 10 +
        // sqrt(200).
        Assert.assertEquals(0.0, PathUtil.distance(triangle, null, new Point2D.Double(5, 5)), 1e-9);
        Assert.assertEquals(20 + Math.sqrt(200), PathUtil.getLength(triangle, null), 1e-9);

        // two closed squares: each closing edge goes back to its own move-to point
        final Path2D.Double path = new Path2D.Double();
        path.moveTo(0, 0);
        path.lineTo(4, 0);
        path.lineTo(4, 4);
        path.closePath();
        path.moveTo(10, 0);
        path.lineTo(10, 4);
        path.closePath();
        // The first square runs 4 + 4 plus its diagonal closing edge of sqrt(32). The second runs
        // 4 up, then 4 back down to its own start (10,0). (10,2) lies on that second path, and
        // (1,3) is |1 - 3| / sqrt(2) = sqrt(2) from the line y = x.
        Assert.assertEquals(8 + Math.sqrt(32) + 8, PathUtil.getLength(path, null), 1e-9);
        Assert.assertEquals(0.0, PathUtil.distance(path, null, new Point2D.Double(10, 2)), 1e-9);
        Assert.assertEquals(Math.sqrt(2), PathUtil.distance(path, null, new Point2D.Double(1, 3)), 1e-9);
        // half the length ends in the middle of the first square's closing edge
        assertPoint(2, 2, PathUtil.getMidpoint(path, null));
    }

    @Test
    public void curvesAndLoneMoveTo() {
        // curves are measured along their control polygons
        final QuadCurve2D quad = new QuadCurve2D.Double(0, 0, 4, 0, 4, 12);
        // The control polygon (0,0)-(4,0)-(4,12) has length 4 + 12 = 16. The midpoint at 8 lies 4
        // up the vertical leg, at (4,4), and (5,6) is 1 from that leg.
        Assert.assertEquals(16.0, PathUtil.getLength(quad, null), 1e-9);
        assertPoint(4, 4, PathUtil.getMidpoint(quad, null));
        Assert.assertEquals(1.0, PathUtil.distance(quad, null, new Point2D.Double(5, 6)), 1e-9);
        final CubicCurve2D cubic = new CubicCurve2D.Double(0, 0, 0, 10, 10, 10, 10, 0);
        // The polygon has three legs of 10, so length 30 and midpoint 15 at the middle of the top
        // leg, (5,10).
        Assert.assertEquals(30.0, PathUtil.getLength(cubic, null), 1e-9);
        assertPoint(5, 10, PathUtil.getMidpoint(cubic, null));
        // The legs are 2, 2 and 10, so the length is 14 and half is 7. That is 3 along the last
        // leg from (0,4), giving (3,4).
        assertPoint(3, 4, PathUtil.getMidpoint(new CubicCurve2D.Double(0, 0, 0, 2, 0, 4, 10, 4), null));
        // (12,3) is 2 from the last leg, x = 10.
        Assert.assertEquals(2.0, PathUtil.distance(cubic, null, new Point2D.Double(12, 3)), 1e-9);

        // a lone move-to has no length and no segment to be near
        final Path2D.Double moveOnly = new Path2D.Double();
        moveOnly.moveTo(3, 3);
        // A lone move-to has length 0, and the distance is infinite even at the move-to point
        // itself.
        Assert.assertEquals(0.0, PathUtil.getLength(moveOnly, null), 0.0);
        Assert.assertEquals(Double.POSITIVE_INFINITY, PathUtil.distance(moveOnly, null, new Point2D.Double(3, 3)), 0.0);
    }

    @Test
    public void straightCurveAlongAnAxisHasItsOwnBounds() {
        // These three-point curves are straight, so their bounds have zero width or height. A
        // rectangle crossing the line still hits it, and rectangles far to one side miss.
        final PathUtil.Bezier vertical = new PathUtil.Bezier(5, 0, 5, 10, 5, 20);
        Assert.assertTrue(vertical.hitTest(new Rectangle2D.Double(4, 5, 2, 2)));
        Assert.assertFalse(vertical.hitTest(new Rectangle2D.Double(-100, 5, 1, 1)));
        Assert.assertFalse(new PathUtil.Bezier(0, 5, 10, 5, 20, 5).hitTest(new Rectangle2D.Double(5, -100, 1, 1)));
    }

    /**
     * Compares both coordinates within 1e-9.
     */
    private static void assertPoint(double x, double y, Point2D point) {
        Assert.assertEquals(x, point.getX(), 1e-9);
        Assert.assertEquals(y, point.getY(), 1e-9);
    }
}
