/*
 * Behaves exactly like StaticValue and holds a value that cannot be updated, but isFixed reports
 * false, so callers do not treat it as permanent.
 */
package dk.brics.util.dynamic;

/**
 * A static value which is not reported as fixed, i.e. the
 * <code>isFixed</code> method returns false.
 * 
 * 
 * 
 * @param <V>
 */
public class TemporaryValue<V> extends StaticValue<V> {
	
	/**
	 * @param value
	 *            which was set temporarily
	 */
	public TemporaryValue(V value) {
		super(value);
	}
	
	@Override
	public boolean isFixed() {
		return false;
	}
	
}
