package dk.brics.util.collection;

/**
 * Instances of this interface keeps track of cloned content during
 * a cloning.
 *
 *
 */
public interface CloneContext extends IDisposable{
	/**
	 * Does the cloning context have a clone for the given object?
	 *
	 * @param <E>
	 * @param Original The original object to consider.
	 * @return True if the context has a clone for the given object, false otherwise.
	 */
	public <E> boolean hasCloneFor(E Original);

	/**
	 * Clone of the given object in cloning context.
	 *
	 * @param <E> The type of the original.
	 * @param Original The original object.
	 * @return The clone of the given object.
	 */
	public <E> E getCloneFor(E Original);

	/**
	 * Register the clone of the given original object.
	 *
	 * @param <E> The type of the original.
	 * @param Original The original objected cloned.
	 * @param Clone The clone of the original object.
	 */
	public <E> void setCloneFor(E Original, E Clone);
}
