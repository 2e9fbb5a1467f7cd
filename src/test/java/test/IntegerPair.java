package test;

/**
 * A pair of ints for the collection tests. Unless both values are hashed,
 * only the first is, so pairs with the same first value collide.
 */
public class IntegerPair {
	private final int first;
	private final int second;
	private final boolean hashBoth;

	public IntegerPair(int first, int second, boolean hashBoth) {
		this.first = first;
		this.second = second;
		this.hashBoth = hashBoth;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof IntegerPair))
			return false;
		IntegerPair p = (IntegerPair) o;
		return first == p.first && second == p.second;
	}

	@Override
	public int hashCode() {
		return hashBoth ? 31 * first + second : first;
	}

	@Override
	public String toString() {
		return "(" + first + ", " + second + ")";
	}
}
