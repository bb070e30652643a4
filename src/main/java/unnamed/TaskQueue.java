package unnamed;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * The requests waiting for QueueWorker. Net.RequestBuilder.dispatch (main thread) and the worker
 * both use the list; its methods lock on the list itself, the lock the worker takes too.
 */
public final class TaskQueue {

    public static final ArrayList<QueuedTask> tasks = new ArrayList<QueuedTask>() {
        @Override
        public synchronized boolean add(QueuedTask task) {
            return super.add(task);
        }

        @Override
        public synchronized void sort(Comparator<? super QueuedTask> comparator) {
            super.sort(comparator);
        }

        @Override
        public synchronized boolean isEmpty() {
            return super.isEmpty();
        }

        @Override
        public synchronized QueuedTask remove(int index) {
            return super.remove(index);
        }

        @Override
        public synchronized void clear() {
            super.clear();
        }
    };

    // True while a QueueWorker is alive.
    public static volatile boolean running;
}
