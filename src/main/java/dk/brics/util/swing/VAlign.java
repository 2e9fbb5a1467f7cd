/*
 * Places a child of a given height inside a parent extent for each vertical alignment, applying
 * the same rules in the int, float and double overloads. Callers pass the parent's height, the
 * parent's starting y and the child's own height. getY returns where the child starts and
 * getHeight returns how tall it ends up. Only JUSTIFY changes the height, and only TOP and JUSTIFY
 * leave y unchanged.
 */
package dk.brics.util.swing;

/**
 * Vertical aligment
 */
public enum VAlign {

    /**
     * Align top
     */
    TOP {

        @Override
        public int getHeight(int parent_height, int y, int height) {
            return height;
        }

        // Top alignment puts the child at the parent's start, so y passes through and the parent
        // height plays no part.
        @Override
        public int getY(int parent_height, int y, int height) {
            return y;
        }

        @Override
        public float getHeight(float parent_height, float y, float height) {
            return height;
        }

        @Override
        public float getY(float parent_height, float y, float height) {
            return y;
        }

        @Override
        public double getHeight(double parent_height, double y, double height) {
            return height;
        }

        @Override
        public double getY(double parent_height, double y, double height) {
            return y;
        }
    },
    /**
     * Align center
     */
    CENTER {
        
        @Override
        public int getHeight(int parent_height, int y, int height) {
            return height;
        }

        // The free space is halved and rounded half up to a whole number before y is added. For
        // parent 100 and height 31 the offset is 69/2 = 34.5, which rounds to 35. A child taller
        // than the parent gets a negative offset: parent 10 and height 15 give -2.5, which rounds
        // to -2.
        @Override
        public int getY(int parent_height, int y, int height) {
            return Math.round((parent_height - height)/2f) + y;
        }

        @Override
        public float getHeight(float parent_height, float y, float height) {
            return height;
        }

        // Math.round on a float yields an int, so the centred offset is still a whole number even
        // though y and the result are floats.
        @Override
        public float getY(float parent_height, float y, float height) {
            return Math.round((parent_height - height)/2f) + y;
        }
        
        @Override
        public double getHeight(double parent_height, double y, double height) {
            return height;
        }

        // Dividing a double by 2f keeps double precision. Math.round then returns a long that is
        // widened back to double, so this overload also snaps the offset to a whole number.
        @Override
        public double getY(double parent_height, double y, double height) {
            return Math.round((parent_height - height)/2f) + y;
        }        
    },
    /**
     * Align bottom
     */
    BOTTOM {
        
        @Override
        public int getHeight(int parent_height, int y, int height) {
            return height;
        }

        // The child's bottom edge meets the parent's bottom edge: parent 100, height 30 and y 10
        // give 80. A child taller than the parent starts above y.
        @Override
        public int getY(int parent_height, int y, int height) {
            return parent_height - height + y;
        }

        @Override
        public float getHeight(float parent_height, float y, float height) {
            return height;
        }

        @Override
        public float getY(float parent_height, float y, float height) {
            return parent_height - height + y;
        }
        
        @Override
        public double getHeight(double parent_height, double y, double height) {
            return height;
        }

        @Override
        public double getY(double parent_height, double y, double height) {
            return parent_height - height + y;
        }        
    },
    /**
     * Justify to container height
     */
    JUSTIFY {

        // Justify ignores the child's own height and returns the full parent height. Together with
        // getY leaving y unchanged, the child fills the parent extent exactly.
        @Override
        public int getHeight(int parent_height, int y, int height) {
            return parent_height;
        }

        @Override
        public int getY(int parent_height, int y, int height) {
            return y;
        }

        @Override
        public float getHeight(float parent_height, float y, float height) {
            return parent_height;
        }

        @Override
        public float getY(float parent_height, float y, float height) {
            return y;
        }
        
        @Override
        public double getHeight(double parent_height, double y, double height) {
            return parent_height;
        }

        @Override
        public double getY(double parent_height, double y, double height) {
            return y;
        }        
    };

    /**
     * Compute aligned y
     * @param parent_height
     * @param y
     * @param height 
     */
    public abstract int getY(int parent_height, int y, int height);

    /**
     * Compute aligned height
     * @param parent_height
     * @param y
     * @param height 
     */
    public abstract int getHeight(int parent_height, int y, int height);

    /**
     * Compute aligned y
     * @param parent_height
     * @param y
     * @param height 
     */
    public abstract float getY(float parent_height, float y, float height);

    /**
     * Compute aligned height
     * @param parent_height
     * @param y
     * @param height 
     */
    public abstract float getHeight(float parent_height, float y, float height);

    /**
     * Compute aligned y
     * @param parent_height
     * @param y
     * @param height 
     */
    public abstract double getY(double parent_height, double y, double height);

    /**
     * Compute aligned height
     * @param parent_height
     * @param y
     * @param height 
     */
    public abstract double getHeight(double parent_height, double y, double height);
}
