/*
 * Caches the result of choosing between two values according to a boolean value, and recomputes it
 * whenever any of the three inputs or the default changes. Each setter moves this object's
 * callback from the old input to the new one and then calls reevaluate. reevaluate writes the
 * cache through setValue, which calls invalidate only when the reference changes.
 */
package dk.brics.util.dynamic;

/**
 * Implements the conditional operator.
 *
 * Essentially, getValue() is   cond ? if_true : if_false
 *
 * The type of the result is a common super-type of both if_true and if_false.
 */
public class ConditionalValue<O> extends AbstractValue<O>
    implements InternalIValueCallback
{

    IValue<Boolean> cond;
    IValue<? extends O> if_true;
    IValue<? extends O> if_false;
    /**
     * Used whenever an input is missing, the condition is null, or the chosen branch yields null.
     */
    O default_value = null;
    O value;

    public ConditionalValue(IValue<Boolean> cond, 
                            IValue<? extends O> if_true, 
                            IValue<? extends O> if_false) {
        // Each setter reevaluates, so until all three inputs are set the value is default_value,
        // which is still null at this point.
        this.setCond(cond);
        this.setIfTrue(if_true);
        this.setIfFalse(if_false);
    }

    public void setCond(IValue<Boolean> new_cond) {
        // This is an identity check, so setting the same input again neither re-registers the
        // callback nor reevaluates.
        if (cond != new_cond) {
            if (cond != null)
                cond.removeCallback(this);
            cond = new_cond;
            if (cond != null)
                cond.addCallback(this);
            reevaluate();
        }
    }

    public void setIfTrue(IValue<? extends O> new_true) {
        if (if_true != new_true) {
            if (if_true != null)
                if_true.removeCallback(this);
            if_true = new_true;
            if (if_true != null)
                if_true.addCallback(this);
            reevaluate();
        }
    }

    public void setIfFalse(IValue<? extends O> new_false) {
        if (if_false != new_false) {
            if (if_false != null)
                if_false.removeCallback(this);
            if_false = new_false;
            if (if_false != null)
                if_false.addCallback(this);
            reevaluate();
        }
    }

    private void setValue(O new_value) {
        // This compares references, not equals, so an equal but distinct object still triggers
        // invalidate.
        if (value != new_value) {
            value = new_value;
            invalidate();
        }
    }

    @Override
    public O getValue() {
        return value;
    }

    public void setDefaultValue(O default_value) {
        this.default_value = default_value;
        reevaluate();
    }

    public boolean onIValueChange() {
        reevaluate();
        return true;
    }

    protected void reevaluate() {
        if (cond != null &&
            if_true != null &&
            if_false != null) {
            Boolean cond_value = cond.getValue();
            if (cond_value != null) {
                // There is no fallback to the other branch: if cond is true and if_true yields
                // null, the result is default_value, not if_false's value.
                if (cond_value) {
                    O true_value = if_true.getValue();
                    if (true_value != null) {
                        setValue(true_value);
                        return;
                    }
                } else {
                    O false_value = if_false.getValue();
                    if (false_value != null) {
                        setValue(false_value);
                        return;
                    }
                }
            }
        }
        setValue(default_value);
    }

}
