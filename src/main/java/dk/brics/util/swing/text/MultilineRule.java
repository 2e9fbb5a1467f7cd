package dk.brics.util.swing.text;

import dk.brics.util.swing.HAlign;

/**
 * Class that defines the behaviour of how a block of multiline text should be displayed:
 * the alignment and indent of a single line, the second line, wrapped lines and the last line,
 * how overflowing text is handled and the maximum number of lines.
 *
 */
public class MultilineRule {

    public static enum OverflowRule {
        /** Clips overflowing text */
        CLIP,
        /** Ends overflowing text with an ellipsis */
        ELLIPSIS
    }

    public static enum TwoLineRule {
        NONE,
        HALF,
        TEXT;
    }

    private HAlign singleLineHAlign = HAlign.LEFT;
    private HAlign wrappedLineHAlign = HAlign.JUSTIFY;
    private HAlign lastLineHAlign = HAlign.LEFT;

    private float firstLineIndent = 0;
    private float baseIndent = 0;
    private float lastLineIndent = 0;

    private OverflowRule overflowRule = OverflowRule.ELLIPSIS;

    private TwoLineRule twoLineRule = TwoLineRule.NONE;
    private HAlign secondLineHAlign = HAlign.LEFT;
    private float secondLineIndent = 0;

    private int maximumLines = 0;

    /**
     * Default {@link MultilineRule}
     * without indentation and using and ellipsis with no maximum number of lines.
     */
    public MultilineRule() {
        super();
    }

    /**
     * Creates a multiline rule using the same alignment for a single line, the second line
     * and the last line.
     * @param halign
     *              the HAlign to use
     * @param indent
     *              the indent of the first line. A negative value gives a "hanging indent",
     *              where the base and second line indent are set to its absolute value.
     */
    public MultilineRule(HAlign halign, float indent) {
        lastLineHAlign = halign;
        singleLineHAlign = halign;
        secondLineHAlign = halign;
        if (indent < 0) {
            firstLineIndent = indent;
            baseIndent = secondLineIndent = -indent;
        } else {
            firstLineIndent = indent;
        }
    }

    /**
     * Creates a new Multiline rule with the given two line rule.
     * @param twoLineRule 
     *              the TwoLineRule to use
     * @param indent 
     *              the indent of the first line. A negative value gives a "hanging indent",
     *              where the base and second line indent are set to its absolute value.
     */
    public MultilineRule(TwoLineRule twoLineRule, float indent) {
        this.twoLineRule = twoLineRule;
        if (indent < 0) {
            firstLineIndent = indent;
            baseIndent = secondLineIndent = -indent;
        } else {
            firstLineIndent = indent;
        }
    }

    public HAlign getSingleLineHAlign() {
        return singleLineHAlign;
    }

    /**
     * Sets the alignment of the text if it is in one line.
     * @param singlelineHAlign
     *              the alignment to use for a single line
     */
    public void setSingleLineHAlign(HAlign singlelineHAlign) {
        this.singleLineHAlign = singlelineHAlign;
    }

    public HAlign getWrappedLineHAlign() {
        return wrappedLineHAlign;
    }

    public void setWrappedLineHAlign(HAlign wrappedLineHAlign) {
        this.wrappedLineHAlign = wrappedLineHAlign;
    }

    public HAlign getLastLineHAlign() {
        return lastLineHAlign;
    }

    public void setLastLineHAlign(HAlign lastLineHAlign) {
        this.lastLineHAlign = lastLineHAlign;
    }

    public float getFirstLineIndent() {
        return firstLineIndent;
    }

    public void setFirstLineIndent(float firstLineIndent) {
        this.firstLineIndent = firstLineIndent;
    }

    public float getBaseIndent() {
        return baseIndent;
    }

    public void setBaseIndent(float baseIndent) {
        this.baseIndent = baseIndent;
    }

    public float getLastLineIndent() {
        return lastLineIndent;
    }

    public void setLastLineIndent(float lastLineIndent) {
        this.lastLineIndent = lastLineIndent;
    }

    public OverflowRule getOverflowRule() {
        return overflowRule;
    }

    public void setOverflowRule(OverflowRule overflowRule) {
        this.overflowRule = overflowRule;
    }

    public TwoLineRule getTwoLineRule() {
        return twoLineRule;
    }

    public void setTwoLineRule(TwoLineRule twoLineRule) {
        this.twoLineRule = twoLineRule;
    }

    public HAlign getSecondLineHAlign() {
        return secondLineHAlign;
    }

    public void setSecondLineHAlign(HAlign secondLineHAlign) {
        this.secondLineHAlign = secondLineHAlign;
    }

    public float getSecondLineIndent() {
        return secondLineIndent;
    }

    public void setSecondLineIndent(float secondLineIndent) {
        this.secondLineIndent = secondLineIndent;
    }

    public int getMaximumLines() {
        return maximumLines;
    }

    public void setMaximumLines(int maximumLines) {
        this.maximumLines = maximumLines;
    }

    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + Float.floatToIntBits(baseIndent);
        result = prime * result + Float.floatToIntBits(firstLineIndent);
        result = prime * result + ((lastLineHAlign == null) ? 0 : lastLineHAlign.hashCode());
        result = prime * result + Float.floatToIntBits(lastLineIndent);
        result = prime * result + maximumLines;
        result = prime * result + ((overflowRule == null) ? 0 : overflowRule.hashCode());
        result = prime * result + ((secondLineHAlign == null) ? 0 : secondLineHAlign.hashCode());
        result = prime * result + Float.floatToIntBits(secondLineIndent);
        result = prime * result + ((singleLineHAlign == null) ? 0 : singleLineHAlign.hashCode());
        result = prime * result + ((twoLineRule == null) ? 0 : twoLineRule.hashCode());
        result = prime * result + ((wrappedLineHAlign == null) ? 0 : wrappedLineHAlign.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        MultilineRule other = (MultilineRule) obj;
        if (Float.floatToIntBits(baseIndent) != Float.floatToIntBits(other.baseIndent)) {
            return false;
        }
        if (Float.floatToIntBits(firstLineIndent) != Float.floatToIntBits(other.firstLineIndent)) {
            return false;
        }
        if (lastLineHAlign == null) {
            if (other.lastLineHAlign != null) {
                return false;
            }
        } else if (!lastLineHAlign.equals(other.lastLineHAlign)) {
            return false;
        }
        if (Float.floatToIntBits(lastLineIndent) != Float.floatToIntBits(other.lastLineIndent)) {
            return false;
        }
        if (maximumLines != other.maximumLines) {
            return false;
        }
        if (overflowRule == null) {
            if (other.overflowRule != null) {
                return false;
            }
        } else if (!overflowRule.equals(other.overflowRule)) {
            return false;
        }
        if (secondLineHAlign == null) {
            if (other.secondLineHAlign != null) {
                return false;
            }
        } else if (!secondLineHAlign.equals(other.secondLineHAlign)) {
            return false;
        }
        if (Float.floatToIntBits(secondLineIndent) != Float.floatToIntBits(other.secondLineIndent)) {
            return false;
        }
        if (singleLineHAlign == null) {
            if (other.singleLineHAlign != null) {
                return false;
            }
        } else if (!singleLineHAlign.equals(other.singleLineHAlign)) {
            return false;
        }
        if (twoLineRule == null) {
            if (other.twoLineRule != null) {
                return false;
            }
        } else if (!twoLineRule.equals(other.twoLineRule)) {
            return false;
        }
        if (wrappedLineHAlign == null) {
            if (other.wrappedLineHAlign != null) {
                return false;
            }
        } else if (!wrappedLineHAlign.equals(other.wrappedLineHAlign)) {
            return false;
        }
        return true;
    }

}
