package unnamed;

/** A request waiting in TaskQueue; retry says it may be sent once more when no reply comes. */
public final class QueuedTask {
    public final TaskRunnable task;
    public boolean retry;

    public QueuedTask(TaskRunnable task, boolean retry) {
        this.task = task;
        this.retry = retry;
    }
}
