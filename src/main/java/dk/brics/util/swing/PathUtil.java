/*
 * Measures java.awt shapes by walking their PathIterator: distance to a point, total length and
 * the point halfway along. Each walker tracks the current point and the start of the subpath, so
 * SEG_CLOSE can measure the edge back to that start. Quadratic and cubic segments are handled as
 * the straight legs of their control polygon, not as true curves. The nested Bezier class
 * separately models one quadratic curve: a tight bounding box, nearest point by solving a cubic,
 * speed and unit normal. It reuses its own point fields for results, so a returned point is
 * overwritten by the next call on the same curve.
 */
package dk.brics.util.swing;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.LinkedList;

/** helper routines to compute shape properties */
public class PathUtil {


    /** helper class for quadratic bezier curves */

    static class Bezier {

        /**
         * Result of findNearestPoint: curve parameter t, the point on the curve, the signed
         * distance and the unit normal there. pos and nor are the curve's own fields, so a later
         * call changes them.
         */
        static class NearestPoint{
            double t;
            Point2D.Double pos;
            double dist;
            Point2D.Double nor;
        }

        /** value treated as zero */
        public static double zeroMax=1e-7;

        private Point2D.Double p0=new Point2D.Double();
        private Point2D.Double p1=new Point2D.Double();
        private Point2D.Double p2=new Point2D.Double();
        private double xMin;
        private double xMax;
        private double yMin;
        private double yMax;
        private Point2D.Double pos=new Point2D.Double();
        private Point2D.Double tan=new Point2D.Double();
        private Point2D.Double nor=new Point2D.Double();

        /**
         * A is P1-P0 and B is P0-2P1+P2, so the curve is P0+2tA+t²B and its derivative is 2(A+tB).
         * update sets both.
         */
        private Point2D.Double A=new Point2D.Double();
        private Point2D.Double B=new Point2D.Double();

        private Point2D.Double posMin=new Point2D.Double();

        /** construct new bezier curve using the given control points */
        public Bezier(double x0,double y0,double x1,double y1,double x2,double y2){
            update(x0,y0,x1,y1,x2,y2);
        }

        /** set control points and compute bounding box */
        public void update(double x0,double y0,double x1,double y1,double x2,double y2){
            p0.x=x0; p0.y=y0;
            p1.x=x1; p1.y=y1;
            p2.x=x2; p2.y=y2;
            A.x=p1.x-p0.x;
            A.y=p1.y-p0.y;
            B.x=p0.x-2*p1.x+p2.x;
            B.y=p0.y-2*p1.y+p2.y;
            // The curve passes through p0 and p2 but usually not through p1. When p1 is the
            // extreme, the box is narrowed to the curve's true extreme at t=-A/B, where the
            // derivative vanishes. Example: x0=0, x1=2, x2=0 gives A.x=2, B.x=-4, t=0.5 and x=1,
            // so xMax becomes 1 instead of 2.
            xMin=Math.min(x0,Math.min(x1,x2));
            xMax=Math.max(x0,Math.max(x1,x2));
            yMin=Math.min(y0,Math.min(y1,y2));
            yMax=Math.max(y0,Math.max(y1,y2));

            if (((xMin==x1)||(xMax==x1))&&B.x!=0){
                double u=-A.x/B.x;
                // u is reused to hold the curve coordinate at that parameter.
                u=(1-u)*(1-u)*p0.x+2*u*(1-u)*p1.x+u*u*p2.x;
                if (xMin==x1)
                    xMin=u;
                else
                    xMax=u;
            }

            if (((yMin==y1)||(yMax==y1))&&B.y!=0){
                double u=-A.y/B.y;
                u=(1-u)*(1-u)*p0.y+2*u*(1-u)*p1.y+u*u*p2.y;
                if (yMin==y1)
                    yMin=u;
                else
                    yMax=u;
            }
        }

        /** test if the given rectangle overlaps the curves bounding box */
        public boolean hitTest(Rectangle2D pBounds){
            // Rejects only when the rectangle lies wholly to one side; touching edges count as a
            // hit.
            if ((pBounds.getMaxX()<xMin)||(pBounds.getMinX()>xMax))
                return false;
            if ((pBounds.getMaxY()<yMin)||(pBounds.getMinY()>yMax))
                return false;
            return true;
        }

        /** find point closest to the given coordinates */
        public NearestPoint findNearestPoint(double x,double y){
            // pos holds P0-Q for query point Q. Setting (P(t)-Q)·P'(t)=0 gives the cubic a t³+b
            // t²+c t+d with the coefficients below.
            pos.x=p0.x-x;
            pos.y=p0.y-y;

            double a=B.x*B.x+B.y*B.y;
            double b=3*(A.x*B.x+A.y*B.y);
            double c=2*(A.x*A.x+A.y*A.y)+pos.x*B.x+pos.y*B.y;
            double d=pos.x*A.x+pos.y*A.y;

            // Null when the solver finds no real root.
            double[] sol=thirdDegreeEquation(a,b,c,d);
            if (sol==null)
                return null;

            Double tMin=null;
            double distMin=Double.POSITIVE_INFINITY;
            for (int i=0;i<sol.length;i++){
                double t=sol[i];
                // Roots outside [0,1] lie off the segment and are skipped; if none remain, the
                // method returns null.
                if (t>=0.0 && t<=1.0){
                    // getPos returns the shared pos field, so the best point is copied into posMin
                    // before the next root overwrites it.
                    pos=getPos(t);
                    double lx=x-pos.x;
                    double ly=y-pos.y;
                    double dist=Math.sqrt(lx*lx+ly*ly);
                    if (dist<distMin){
                        tMin=t;
                        distMin=dist;
                        posMin.x=pos.x;
                        posMin.y=pos.y;
                    }
                }
            }

            if (tMin!=null){
                // The normal is the tangent A+tB turned by a quarter turn to (ty,-tx). The
                // distance is made negative when Q lies on the side opposite this normal.
                nor.x=A.y+tMin*B.y;
                nor.y=-(A.x+tMin*B.x);
                double lNorm=Math.sqrt(nor.x*nor.x+nor.y*nor.y);
                if (lNorm>0.0){
                    nor.x/=lNorm;
                    nor.y/=lNorm;
                }

                NearestPoint nearest=new NearestPoint();
                nearest.t=tMin;
                nearest.pos=posMin;
                nearest.nor=nor;
                if (((x-posMin.x)*nor.x + (y-posMin.y)*nor.y)<0)
                    distMin*=-1;
                nearest.dist=distMin;
                return nearest;
            }

            return null;
        }

        /** get position on curve according to parameter t */
        public Point2D.Double getPos(double t){
            // Quadratic Bernstein weights, which sum to 1 for any t.
            double a=(1-t)*(1-t);
            double b=2*t*(1-t);
            double c=t*t;

            pos.x=a*p0.x+b*p1.x+c*p2.x;
            pos.y=a*p0.y+b*p1.y+c*p2.y;

            return pos;
        }

        /** compute speed of parameter t */
        public double getSpeed(double t){
            tan.x=A.x+t*B.x;
            tan.y=A.y+t*B.y;
            // |P'(t)| = 2|A+tB|; tan is left holding the tangent.
            return 2*Math.sqrt(tan.x*tan.x+tan.y*tan.y);
        }

        /** get normal vector at point t */
        public Point2D.Double getNor(double t){
            // Same rotation as in findNearestPoint; a zero tangent leaves the normal as (0,0)
            // instead of dividing by zero.
            nor.x=A.y+t*B.y;
            nor.y=-(A.x+t*B.x);
            double lNorm=Math.sqrt(nor.x*nor.x+nor.y*nor.y);
            if (lNorm>0.0){
                nor.x/=lNorm;
                nor.y/=lNorm;
            }
            return nor;
        }

        /** calculate third degree equation roots  */
        private double[] thirdDegreeEquation(double a,double b,double c,double d){
            // Cubic case, by Cardano. Dividing by a makes it monic, and shifting by offset=-a/3
            // gives s³+ps+q=0. D1 is four times the usual discriminant: positive means one real
            // root, negative three, and near zero a repeated root.
            if (Math.abs(a)>zeroMax){

                double z=a;
                a=b/z;b=c/z;c=d/z;
                double p=b-a*a/3;
                double q=a*(2*a*a-9*b)/27+c;
                double p3=p*p*p;
                double D1=q*q+4*p3/27;
                double offset=-a/3;
                if (D1>zeroMax){
                    z=Math.sqrt(D1);
                    double u=(-q+z)/2;
                    double v=(-q-z)/2;
                    // Math.pow returns NaN for a negative base, so the cube root is taken of the
                    // magnitude and the sign is restored.
                    u=(u>=0)?Math.pow(u,1.0/3):-Math.pow(-u,1.0/3);
                    v=(v>=0)?Math.pow(v,1.0/3):-Math.pow(-v,1.0/3);
                    double s1=u+v+offset;
                    return new double[]{ s1 };
                }else
                    if (D1<-zeroMax){

                        // Trigonometric form for three real roots; p is negative here, so both
                        // square roots are real.
                        double u=2*Math.sqrt(-p/3);
                        double v=Math.acos(-Math.sqrt(-27/p3)*q/2)/3;

                        double s1=u*Math.cos(v)+offset;
                        double s2=u*Math.cos(v+2*Math.PI/3)+offset;
                        double s3=u*Math.cos(v+4*Math.PI/3)+offset;

                        return new double[]{ s1, s2, s3 };
                    }else{
                        // Near-zero discriminant: the roots are 2u and -u, with u the real cube
                        // root of -q/2.
                        double u;
                        if (q<0)
                            u=Math.pow(-q/2,1.0/3);
                        else
                            u=-Math.pow(q/2,1.0/3);

                        double s1=2*u+offset;
                        double s2=-u+offset;
                        return new double[]{s1,s2};
                    }
            }

            // a is near zero, so the coefficients shift down to a quadratic or, failing that, a
            // linear equation. Example: a straight curve (0,0),(1,0),(2,0) with Q=(1,1) has B=0.
            // That leaves c=2 and d=-1, so t=0.5, the point (1,0).
            a=b;b=c;c=d;
            if (Math.abs(a)<=zeroMax){
                if (Math.abs(b)<=zeroMax)
                    return null;
                else{
                    double s1=-c/b;
                    return new double[]{s1};
                }
            }

            double D1=b*b-4*a*c;

            if (D1<=-zeroMax)
                return null;

            if (D1>zeroMax){
                D1=Math.sqrt(D1);
                double s1=(-b-D1)/(2*a);
                double s2=(-b+D1)/(2*a);
                return new double[]{s1,s2};
            }

            if (D1<-zeroMax)
                return null;

            // D1 lies within ±zeroMax here, so the quadratic has one repeated root.
            double s1=-b/(2*a);

            return new double[]{ s1 };
        }

    }


    /** convenience class */
    private static class LineAccum {
        /**
         * Points collected in insertion order by addPoint.
         */
        private LinkedList<Point2D.Double> points=new LinkedList<Point2D.Double>();

        public void addPoint(double x, double y){
            points.add(new Point2D.Double(x,y));
        }
    }


    /**
     * compute distance between shape and point.
     * if a transform is given, the transform is applied to the shape by the method
     */
    public static double distance(Shape shape,AffineTransform at,Point2D point){
        double [] coords=new double[6];

        // Stays infinite when the path has no segment that draws anything.
        double distance=Double.POSITIVE_INFINITY;

        // The transform is applied while iterating, so coordinates and the result are in
        // transformed space.
        PathIterator iterator=shape.getPathIterator(at);

        double px=point.getX();
        double py=point.getY();

        // x,y is the current point; mx,my is the start of the current subpath, used by SEG_CLOSE.
        double x=0.0;
        double y=0.0;
        double mx=0.0;
        double my=0.0;

        while (!iterator.isDone()){
            switch (iterator.currentSegment(coords)){
            case PathIterator.SEG_MOVETO:
                x=mx=coords[0];
                y=my=coords[1];
                break;

            case PathIterator.SEG_LINETO:
                distance=Math.min(distance,Line2D.ptSegDist(x,y,coords[0],coords[1],px,py));
                x=coords[0];
                y=coords[1];
                break;

            case PathIterator.SEG_QUADTO:
                distance=Math.min(distance,Line2D.ptSegDist(x,y,coords[0],coords[1],px,py));
                distance=Math.min(distance,Line2D.ptSegDist(coords[0],coords[1],coords[2],coords[3],px,py));
                x=coords[2];
                y=coords[3];
                break;

            case PathIterator.SEG_CUBICTO:
                distance=Math.min(distance,Line2D.ptSegDist(x,y,coords[0],coords[1],px,py));
                distance=Math.min(distance,Line2D.ptSegDist(coords[0],coords[1],coords[2],coords[3],px,py));
                distance=Math.min(distance,Line2D.ptSegDist(coords[2],coords[3],coords[4],coords[5],px,py));
                x=coords[4];
                y=coords[5];
                break;

            case PathIterator.SEG_CLOSE:
                // The closing edge runs from the current point back to the subpath start, which
                // then becomes the current point.
                distance=Math.min(distance,Line2D.ptSegDist(x,y,mx,my,px,py));
                x=mx;
                y=my;
                break;
            }
            iterator.next();
        }

        return distance;
    }

    /** euclidean distance between two points */
    public static double getLength(double x0,double y0,double x1,double y1){
        double dx=x0-x1;
        double dy=y0-y1;
        return Math.sqrt(dx*dx+dy*dy);
    }

    /**
     * summed length of all lines in the given shape.
     * if a transform is given, the transform is applied to the shape by the method
     */
    public static double getLength(Shape shape,AffineTransform at){
        double [] coords=new double[6];

        // Curved segments add the lengths of their control polygon legs, not their arc length.
        double length=0.0;

        PathIterator iterator=shape.getPathIterator(at);

        double x=0.0;
        double y=0.0;
        double mx=0.0;
        double my=0.0;

        while (!iterator.isDone()){
            switch (iterator.currentSegment(coords)){
            case PathIterator.SEG_MOVETO:
                x=mx=coords[0];
                y=my=coords[1];
                break;

            case PathIterator.SEG_LINETO:
                length+=getLength(x,y,coords[0],coords[1]);
                x=coords[0];
                y=coords[1];
                break;

            case PathIterator.SEG_QUADTO:
                length+=getLength(x,y,coords[0],coords[1]);
                length+=getLength(coords[0],coords[1],coords[2],coords[3]);
                x=coords[2];
                y=coords[3];
                break;

            case PathIterator.SEG_CUBICTO:
                length+=getLength(x,y,coords[0],coords[1]);
                length+=getLength(coords[0],coords[1],coords[2],coords[3]);
                length+=getLength(coords[2],coords[3],coords[4],coords[5]);
                x=coords[4];
                y=coords[5];
                break;

            case PathIterator.SEG_CLOSE:
                length+=getLength(x,y,mx,my);
                x=mx;
                y=my;
                break;
            }
            iterator.next();
        }

        return length;
    }

    /**
     * return a point on the shape where half of the shapes length is on each side.
     * if a transform is given, the transform is applied to the shape by the method
     */
    public static Point2D.Double getMidpoint(Shape shape,AffineTransform at){
        double [] coords=new double[6];

        // Uses the same transform as the walk below, so half and the running offsets are in the
        // same space.
        double half=getLength(shape,at)/2;
        double offset=0.0;

        PathIterator iterator=shape.getPathIterator(at);

        double x=0.0;
        double y=0.0;
        double mx=0.0;
        double my=0.0;

        while (!iterator.isDone()){
            switch (iterator.currentSegment(coords)){
            case PathIterator.SEG_MOVETO:
                x=mx=coords[0];
                y=my=coords[1];
                break;

            case PathIterator.SEG_LINETO: {
                double part=getLength(x,y,coords[0],coords[1]);
                // Returns on the first leg that crosses half, at fraction (half-offset)/part.
                // offset never exceeds half, so part is positive and the division is sound.
                // Example: (0,0)→(10,0)→(10,10) gives half=10. The first leg only reaches 10,
                // which is not greater, so the second leg returns fraction 0, the point (10,0).
                if (offset+part>half)
                    return getMidpoint(x,y,coords[0],coords[1],(half-offset)/part);
                offset+=part;
                x=coords[0];
                y=coords[1];
                break;
            }

            case PathIterator.SEG_QUADTO: {
                double part=getLength(x,y,coords[0],coords[1]);
                if (offset+part>half)
                    return getMidpoint(x,y,coords[0],coords[1],(half-offset)/part);
                offset+=part;
                part=getLength(coords[0],coords[1],coords[2],coords[3]);
                if (offset+part>half)
                    return getMidpoint(coords[0],coords[1],coords[2],coords[3],(half-offset)/part);
                offset+=part;
                x=coords[2];
                y=coords[3];
                break;
            }

            case PathIterator.SEG_CUBICTO: {
                double part=getLength(x,y,coords[0],coords[1]);
                if (offset+part>half)
                    return getMidpoint(x,y,coords[0],coords[1],(half-offset)/part);
                offset+=part;
                part=getLength(coords[0],coords[1],coords[2],coords[3]);
                if (offset+part>half)
                    return getMidpoint(coords[0],coords[1],coords[2],coords[3],(half-offset)/part);
                offset+=part;
                part=getLength(coords[2],coords[3],coords[4],coords[5]);
                if (offset+part>half)
                    return getMidpoint(coords[2],coords[3],coords[4],coords[5],(half-offset)/part);
                offset+=part;
                x=coords[4];
                y=coords[5];
                break;
            }

            case PathIterator.SEG_CLOSE: {
                double part=getLength(x,y,mx,my);
                if (offset+part>half)
                    return getMidpoint(x,y,mx,my,(half-offset)/part);
                offset+=part;
                x=mx;
                y=my;
                break;
            }
            }
            iterator.next();
        }

        // Reached when no leg crosses half, such as an empty or zero-length path; the origin is
        // returned.
        return new Point2D.Double();
    }

    /** interpolate between points (x0,y0) and (x1,y1) according to t */
    public static Point2D.Double getMidpoint(double x0,double y0,double x1,double y1,double t){
        // t=0 gives the first point and t=1 the second; t is not clamped.
        return new Point2D.Double(x0+(x1-x0)*t,y0+(y1-y0)*t);
    }

}
