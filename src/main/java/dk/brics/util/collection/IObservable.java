/*
 * Declares subscribe, which takes an observer and returns an IDisposable.
 */
package dk.brics.util.collection;

public interface IObservable<T> {	public IDisposable subscribe(IObserver<? super T> observer);
}
