/*
 * Places a child of a given width inside a parent of a given width, offset by x. Each constant
 * gives the child's left edge with getX and its width with getWidth, in int, float and double
 * forms that use the same formulas. LEFT keeps x and width, CENTER adds half the leftover space to
 * x, RIGHT puts the child's right edge on the parent's right edge, and JUSTIFY stretches the child
 * to the parent width starting at x.
 */
package dk.brics.util.swing;

/**
 * Horizontal aligment
 */
public enum HAlign {

    /**
     * Align left
     */
    LEFT {

        @Override
        public int getWidth(int parent_width, int x, int width) {
            return width;
        }

        @Override
        public int getX(int parent_width, int x, int width) {
            return x;
        }

        @Override
        public float getWidth(float parent_width, float x, float width) {
            return width;
        }

        @Override
        public float getX(float parent_width, float x, float width) {
            return x;
        }

        @Override
        public double getWidth(double parent_width, double x, double width) {
            return width;
        }

        @Override
        public double getX(double parent_width, double x, double width) {
            return x;
        }
    },
    /**
     * Align center
     */
    CENTER {
        
        @Override
        public int getWidth(int parent_width, int x, int width) {
            return width;
        }

        @Override
        public int getX(int parent_width, int x, int width) {
            // Half the leftover space is rounded to the nearest int, e.g. parent 100, width 31, x
            // 5: 69/2f is 34.5, which rounds to 35, giving 40. When the child is wider the offset
            // is negative, and halves round up toward positive infinity, so -34.5 gives -34.
            return Math.round((parent_width - width)/2f) + x;
        }

        @Override
        public float getWidth(float parent_width, float x, float width) {
            return width;
        }

        @Override
        public float getX(float parent_width, float x, float width) {
            // The float version also rounds the offset to a whole number: parent 10.0 and width
            // 3.0 give 3.5, which rounds to 4, and x is then added.
            return Math.round((parent_width - width)/2f) + x;
        }
        
        @Override
        public double getWidth(double parent_width, double x, double width) {
            return width;
        }

        @Override
        public double getX(double parent_width, double x, double width) {
            // Here the quotient is a double and Math.round returns a long, so the offset is still
            // a whole number before x is added.
            return Math.round((parent_width - width)/2f) + x;
        }        
    },
    /**
     * Align right
     */
    RIGHT {
        
        @Override
        public int getWidth(int parent_width, int x, int width) {
            return width;
        }

        @Override
        public int getX(int parent_width, int x, int width) {
            // Puts the right edge of the child on the parent's: parent 100, width 30, x 5 gives
            // 75. A child wider than the parent gets a left edge before x.
            return parent_width - width + x;
        }

        @Override
        public float getWidth(float parent_width, float x, float width) {
            return width;
        }

        @Override
        public float getX(float parent_width, float x, float width) {
            return parent_width - width + x;
        }
        
        @Override
        public double getWidth(double parent_width, double x, double width) {
            return width;
        }

        @Override
        public double getX(double parent_width, double x, double width) {
            return parent_width - width + x;
        }        
    },
    /**
     * Justify to container width
     */
    JUSTIFY {

        @Override
        public int getWidth(int parent_width, int x, int width) {
            // Returns the parent width whatever width and x are given.
            return parent_width;
        }

        @Override
        public int getX(int parent_width, int x, int width) {
            return x;
        }

        @Override
        public float getWidth(float parent_width, float x, float width) {
            return parent_width;
        }

        @Override
        public float getX(float parent_width, float x, float width) {
            return x;
        }
        
        @Override
        public double getWidth(double parent_width, double x, double width) {
            return parent_width;
        }

        @Override
        public double getX(double parent_width, double x, double width) {
            return x;
        }        
    };

    /**
     * Compute aligned x
     * @param parent_width
     * @param x
     * @param width 
     */
    public abstract int getX(int parent_width, int x, int width);

    /**
     * Compute aligned width
     * @param parent_width
     * @param x
     * @param width 
     */
    public abstract int getWidth(int parent_width, int x, int width);

    /**
     * Compute aligned x
     * @param parent_width
     * @param x
     * @param width 
     */
    public abstract float getX(float parent_width, float x, float width);

    /**
     * Compute aligned width
     * @param parent_width
     * @param x
     * @param width 
     */
    public abstract float getWidth(float parent_width, float x, float width);

    /**
     * Compute aligned x
     * @param parent_width
     * @param x
     * @param width 
     */
    public abstract double getX(double parent_width, double x, double width);

    /**
     * Compute aligned width
     * @param parent_width
     * @param x
     * @param width 
     */
    public abstract double getWidth(double parent_width, double x, double width);
}
