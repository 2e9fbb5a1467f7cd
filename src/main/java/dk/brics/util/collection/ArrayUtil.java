package dk.brics.util.collection;

/**
 * Array helpers working with custom equalitors.
 */
public class ArrayUtil {
	/**
	 * Generic comparison function with customizable equalitor.
	 * @param equalitor An equalitor.
	 * @param o1 First object.
	 * @param o2 Second object.
	 */
	public static int compare(Equalitor equalitor, Object o1, Object o2) {
		int hash1 = equalitor.hashCode(o1);
		int hash2 = equalitor.hashCode(o2);
		if (hash1 < hash2)
			return -1;
		else if (hash1 > hash2)
			return 1;
		else
			return 0;
	}

	/**
	 * Modified binary search for custom equalitors.
	 * @param <E> Type of array elements.
	 * @param elementData Array data.
	 * @param size How many elements in array.
	 * @param equalitor Equalitor.
	 * @param key Element searched for.
	 * @return Index of key, or negative count if not in array.
	 */
	public static <E> int binarySearch(E[] elementData, int size, Equalitor equalitor, Object key) {
		int low = 0;
		int high = size - 1;

		while (low <= high) {
			int mid = (low + high) >>> 1;
			E midVal = elementData[mid];
			int cmp = compare(equalitor, midVal, key);
			if (cmp < 0)
				low = mid + 1;
			else if (cmp > 0)
				high = mid - 1;
			else {
				if (equalitor.equals(key, midVal))
					return mid; // key found.
				else {
					// Compare falsely interpreted as equality.
					for (int i = mid - 1; i >= 0; --i)
						if (equalitor.equals(key, elementData[i]))
							return i;

					for (int i = mid + 1; i < size; ++i)
						if (equalitor.equals(key, elementData[i]))
							return i;

					return -(mid + 1); // key not found
				}
			}
		}
		return -(low + 1);  // key not found.
	}
}
