/*
 * Runs queued permission tasks one at a time on the main looper. schedule adds a task and posts
 * runNext, which starts a task only when none is running; when a task finishes, the running flag
 * is cleared and runNext is posted again.
 */
package scheduler;

import android.os.Handler;
import android.os.Looper;

import java.util.PriorityQueue;

/**
 * Runs permission dialogs one at a time on the main thread, higher priority first and in order of
 * arrival among equals, so two screens never ask at once.
 */
public final class TaskScheduler {

    private static final TaskScheduler INSTANCE = new TaskScheduler();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final PriorityQueue<Entry> queue = new PriorityQueue<>();
    private long sequence;
    private boolean running;

    private TaskScheduler() {
    }

    public static TaskScheduler get() {
        return INSTANCE;
    }

    public void schedule(NameFetchTask task) {
        synchronized (queue) {
            queue.add(new Entry(task, sequence++));
        }
        main.post(this::runNext);
    }

    private void runNext() {
        Entry next;
        synchronized (queue) {
            // Extra posted runNext calls stop here while a task is running or when nothing is
            // waiting.
            if (running || queue.isEmpty()) {
                return;
            }
            next = queue.poll();
            running = true;
        }
        try {
            next.task.run(this::finished);
        } catch (RuntimeException e) {
            // A task that throws synchronously would otherwise leave running set and stall the
            // queue; the error is still rethrown.
            finished();
            throw e;
        }
    }

    private void finished() {
        synchronized (queue) {
            running = false;
        }
        main.post(this::runNext);
    }

    private static final class Entry implements Comparable<Entry> {
        final NameFetchTask task;
        final long order;

        Entry(NameFetchTask task, long order) {
            this.task = task;
            this.order = order;
        }

        @Override
        public int compareTo(Entry other) {
            if (task.getPriority() != other.task.getPriority()) {
                // Higher priority sorts first: with priorities 5 and 1, comparing the 5 task gives
                // 1 - 5 = -4, so it comes first.
                return other.task.getPriority() - task.getPriority();
            }
            // Equal priorities fall back to the arrival number, oldest first.
            return Long.compare(order, other.order);
        }
    }
}
