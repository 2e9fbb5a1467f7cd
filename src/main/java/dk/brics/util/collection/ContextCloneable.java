package dk.brics.util.collection;

/**
 *
 * Alternate cloning model. The clone method has the pattern (but not enforced by Java) <code>
 * Object clone()
 * </code> All references to nodes should go through the context to avoid repetitions. This also
 * allows for shallow cloning.  The context is responsible for having at least one clone of each
 * object which should be cloned, i.e.  <code>
 * o.clone(c) == o.clone(c)
 * </code> for all valid objects o.
 *
 *
 */
public interface ContextCloneable {
    /**
	 * Clone this object.  All nodes being the current object, are created in the context <code>c</code>.
	 * <code><pre> !(a.clone(c) == a)
	 * a.clone(c) == a.clone(c)
	 * !(a.clone(c) == b.clone(c)) if &lt;&gt; b
	 * </pre></code>
	 *
	 * The clone method has the pattern (but not enforced by Java)
	 * <code>
	 * Object clone(CloneContext c)
	 * </code>
	 *
	 * @param c The context for cloning.
	 * @return A clone of this object. Returns only instance of the current object in the current
	 *     cloning context <code>c</code>.
	 */
	public Object clone(CloneContext c);
}
