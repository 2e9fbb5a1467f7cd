/*
 * Base for observable values with two notification paths. Change callbacks are kept here when
 * IMMEDIATE and handed to CallbackManager at other frequencies. Observers receive each new value
 * and a completion signal. Subclasses call invalidate after a change; between beginUpdate and
 * endUpdate that notification is deferred and runs once at the end.
 */
package dk.brics.util.dynamic;

import dk.brics.util.collection.IDisposable;
import dk.brics.util.collection.IObserver;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AbstractValue<V> implements IValue<V> {
	private CopyOnWriteArrayList<IValueCallback> callbacks = new CopyOnWriteArrayList<IValueCallback>();
	private CopyOnWriteArrayList<IObserver<? super V>> observers = new CopyOnWriteArrayList<IObserver<? super V>>();

	@Override
	public void addCallback(InternalIValueCallback callback) {
		addCallback(callback, CallbackFrequency.IMMEDIATE, false);
	}

	@Override
	public void addCallback(IValueCallback callback,
			CallbackFrequency callbackFrequency) {
		addCallback(callback, callbackFrequency, false);
	}

	/**
	 * With immediateCallback the callback runs first and is registered only if it returns true.
	 * addIfAbsent keeps duplicates out of the immediate list.
	 */
	@Override
	public void addCallback(IValueCallback callback,
			final CallbackFrequency callbackFrequency, boolean immediateCallback) {
		boolean add = true;
		if (immediateCallback)
			add = callback.onIValueChange();
		if (add) {
			if (callbackFrequency == CallbackFrequency.IMMEDIATE)
				callbacks.addIfAbsent(callback);
			else
				CallbackManager.registerCallback(this, callback,
						callbackFrequency);
		}
	}

	@Override
	public void removeCallback(IValueCallback callback) {
		// A callback not found in the local list is passed to CallbackManager to unregister.
		if (!callbacks.remove(callback))
			CallbackManager.unregisterCallback(this, callback);
	}

	@Override
	public IDisposable subscribe(final IObserver<? super V> observer) {
		observers.add(observer);
		return new IDisposable() {
			@Override
			public void dispose() {
				observers.remove(observer);
			}
		};
	}

	private int updateCount = 0;

	protected void beginUpdate() {
		updateCount++;
	}

	protected void endUpdate() {
		updateCount--;
		if (invalidated){
			invalidate();
		}
	}

	private boolean invalidated = false;

	/**
	 * Callbacks that return false are collected and removed after the loop, and then observers get
	 * the current value. Inside an update block only the invalidated mark is set, so endUpdate can
	 * replay it.
	 */
	protected void invalidate() {
		if (updateCount == 0) {
			ArrayList<IValueCallback> lostCallbacks = null;
			for (IValueCallback callback : callbacks)
				if (!callback.onIValueChange()) {
					if (lostCallbacks == null)
						lostCallbacks = new ArrayList<IValueCallback>();
					lostCallbacks.add(callback);
				}
			if (lostCallbacks != null)
				callbacks.removeAll(lostCallbacks);
			notifyValue(getValue());
			invalidated = false;
		} else {
			invalidated = true;
		}
	}

	protected void notifyValue(V value) {
		for (IObserver<? super V> observer : observers)
			observer.onNext(value);
	}

	protected void notifyFixed() {
		for (IObserver<? super V> observer : observers)
			observer.onCompleted();
	}

	@Override
	public String toString() {
		return "" + getValue();
	}

}
