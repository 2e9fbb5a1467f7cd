package dk.brics.util.collection;

import dk.brics.util.log.Log;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

public class DelayTimer {
    protected Timer timer;
    protected ConcurrentHashMap<Runnable, TimerTask> currentTaskMap = new ConcurrentHashMap<Runnable, TimerTask>();

    public DelayTimer() {
        timer = new Timer(true);
    }

    public void schedule(final Runnable task, long delay) {
        TimerTask delayTask = new TimerTask() {
            @Override
            public void run() {
                // Only run if not cancelled or superseded by a later schedule of the same task.
                if (currentTaskMap.remove(task, this)) {
                    task.run();
                }
            }
        };
        currentTaskMap.put(task, delayTask);
        try {
            timer.schedule(delayTask, delay);
        } catch (final IllegalStateException e) {
            // The timer was cancelled; replace it and try again.
            timer = new Timer(true);
            try {
                timer.schedule(delayTask, delay);
            } catch (final IllegalStateException i) {
                Log.log(i);
            }
        }
    }

    public void cancelTask(Runnable task) {
        currentTaskMap.remove(task);
    }
}
