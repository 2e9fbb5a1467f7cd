/*
 * Keeps original-to-clone pairs in one map, which dispose empties.
 */
package dk.brics.util.collection;

import java.util.Map;

public class DefaultCloneContext implements CloneContext {
	private final Map<Object, Object> cloneMap;

	public DefaultCloneContext() {
		// The map's class follows the installed CollectionUtil map strategy.
		this(CollectionUtil.<Object, Object>newMap());
	}

	public DefaultCloneContext(Map<Object, Object> m) {
		this.cloneMap = m;
	}

	@Override
	public <E> boolean hasCloneFor(E original) {
		// containsKey, so an original registered with a null clone still counts.
		return cloneMap.containsKey(original);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <E> E getCloneFor(E original) {
		return (E) cloneMap.get(original);
	}

	@Override
	public <E> void setCloneFor(E original, E clone) {
		cloneMap.put(original, clone);
	}

	@Override
	public void dispose() {
		cloneMap.clear();
	}
}
