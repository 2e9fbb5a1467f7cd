/*
 * Declares one method, dispose, which takes and returns nothing.
 */
package dk.brics.util.collection;

public interface IDisposable {	public void dispose();
}
