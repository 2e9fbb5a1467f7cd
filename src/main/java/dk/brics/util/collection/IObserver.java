/*
 * Declares callbacks for a next item, an error and completion.
 */
package dk.brics.util.collection;

public interface IObserver<T> {	public void onError(Exception e);	public void onCompleted();	public void onNext(T t);
}
