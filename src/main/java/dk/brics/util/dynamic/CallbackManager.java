package dk.brics.util.dynamic;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

class CallbackManager {

	static class Callback implements InternalIValueCallback {

		final IValue<?> ivalue;

		final Map<CallbackFrequency, CopyOnWriteArrayList<IValueCallback>> callbackMap = new LinkedHashMap<CallbackFrequency, CopyOnWriteArrayList<IValueCallback>>();

		Callback(IValue<?> ivalue) {
			this.ivalue = ivalue;
			ivalue.addCallback(this);
		}

		void dispose() {
			ivalue.removeCallback(this);
		}

		@Override
		public boolean onIValueChange() {
			for (CallbackFrequency frequency : callbackMap.keySet()) {
				CallbackManager.invalidate(frequency, this);
			}
			return true;
		}

		void addCallback(IValueCallback ivalueCallback, CallbackFrequency callbackFrequency) {
			CopyOnWriteArrayList<IValueCallback> callbacks = callbackMap.get(callbackFrequency);
			if (callbacks == null) {
				callbacks = new CopyOnWriteArrayList<IValueCallback>();
				callbackMap.put(callbackFrequency, callbacks);
			}
			callbacks.addIfAbsent(ivalueCallback);
		}

		void removeCallback(IValueCallback ivalueCallback) {
			Iterator<CopyOnWriteArrayList<IValueCallback>> it = callbackMap.values().iterator();
			while (it.hasNext()) {
				CopyOnWriteArrayList<IValueCallback> callbacks = it.next();
				callbacks.remove(ivalueCallback);
				if (callbacks.isEmpty())
					it.remove();
			}
			if (callbackMap.isEmpty()) {
				deleteCallback(ivalue);
			}
		}

		protected void invalidate(CallbackFrequency callbackFrequency) {
			CopyOnWriteArrayList<IValueCallback> callbacks = callbackMap.get(callbackFrequency);
			if (callbacks != null) {
				ArrayList<IValueCallback> lostCallbacks = null;
				for (IValueCallback callback : callbacks) {
					if (!callback.onIValueChange()) {
						if (lostCallbacks == null)
							lostCallbacks = new ArrayList<IValueCallback>();
						lostCallbacks.add(callback);
					}
				}
				if (lostCallbacks != null) {
					callbacks.removeAll(lostCallbacks);
					if (callbacks.isEmpty()) {
						callbackMap.remove(callbackFrequency);
						if (callbackMap.isEmpty()) {
							deleteCallback(ivalue);
						}
					}
				}
			}
		}
	}

	static Map<IValue<?>, Callback> callbackMap;

	/**
	 * @param ivalue
	 *            the ivalue that the callback is registred to.
	 * @return the internal callback for the ivalue.
	 */
	static Callback getCallback(IValue<?> ivalue) {
		if (callbackMap == null)
			return null;
		return callbackMap.get(ivalue);
	}

	/**
	 * Creates and registers an internal callback for a given ivalue.
	 * 
	 * @param ivalue
	 *            the ivalue to register the callback to.
	 * @return the newly registered callback.
	 */
	static Callback createCallback(IValue<?> ivalue) {
		if (callbackMap == null) {
			callbackMap = new LinkedHashMap<IValue<?>, Callback>();
		}
		Callback callback = callbackMap.get(ivalue);
		if (callback == null) {
			callback = new Callback(ivalue);
			callbackMap.put(ivalue, callback);
		}
		return callback;
	}

	/**
	 * Deletes the internal callback for an ivalue.
	 * 
	 * @param ivalue
	 *            the ivalue to delete the internal callback from.
	 */
	static void deleteCallback(IValue<?> ivalue) {
		if (callbackMap != null) {
			Callback callback = callbackMap.remove(ivalue);
			if (callback != null)
				callback.dispose();
			if (callbackMap.isEmpty())
				callbackMap = null;
		}
	}

	/**
	 * Registers a callback for the given frequency.
	 * 
	 * @param ivalue
	 *            the ivalue to register the callback to.
	 * @param ivalueCallback
	 *            the callback to register.
	 * @param callbackFrequency
	 *            the frequency of the callback.
	 */
	static void registerCallback(IValue<?> ivalue, IValueCallback ivalueCallback, CallbackFrequency callbackFrequency) {
		Callback callback = createCallback(ivalue);
		callback.addCallback(ivalueCallback, callbackFrequency);
	}

	/**
	 * Removes a registred callback.
	 * 
	 * @param ivalue
	 *            the ivalue to remove the callback from.
	 * @param ivalueCallback
	 *            the callback to remove.
	 */
	static void unregisterCallback(IValue<?> ivalue, IValueCallback ivalueCallback) {
		Callback callback = getCallback(ivalue);
		if (callback != null)
			callback.removeCallback(ivalueCallback);
	}

	private static Map<CallbackFrequency, CallbackTask> timerTaskMap = new LinkedHashMap<CallbackFrequency, CallbackTask>();

	private static Timer timer = null;

	private static Timer getTimer() {
		if (timer == null)
			timer = new Timer("IValueCallback timer",true);
		return timer;
	}

	private static CallbackTask getTask(CallbackFrequency callbackFrequency) {
		CallbackTask task = timerTaskMap.get(callbackFrequency);
		if (task == null) {
			task = new CallbackTask(callbackFrequency);
			timerTaskMap.put(callbackFrequency, task);
			getTimer().schedule(task, callbackFrequency.getMs(), callbackFrequency.getMs());
		}
		return task;
	}

	private static void invalidate(CallbackFrequency callbackFrequency, Callback callback) {
		CallbackTask task = getTask(callbackFrequency);
		task.addPendingCallback(callback);
	}

	private static class CallbackTask
	extends TimerTask
	{
		private final CallbackFrequency callbackFrequency;

		private CopyOnWriteArrayList<Callback> pendingCallbacks = new CopyOnWriteArrayList<Callback>();

		public CallbackTask(CallbackFrequency callbackFrequency) {
			this.callbackFrequency = callbackFrequency;
		}

		public void addPendingCallback(Callback callback) {
			pendingCallbacks.addIfAbsent(callback);
		}

		@Override
		public void run() {
			for (Callback callback : pendingCallbacks) {
				pendingCallbacks.remove(callback);
				callback.invalidate(callbackFrequency);
			}
		}
	}
}
