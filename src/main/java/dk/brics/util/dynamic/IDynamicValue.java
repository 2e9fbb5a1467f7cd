package dk.brics.util.dynamic;

public interface IDynamicValue<V> extends IValue<V> {

    /**
     * Sets the value. Depending on the implementation, this may raise an exception or be ignored
     * for some values.
     */
    public void setValue(V value);
}
