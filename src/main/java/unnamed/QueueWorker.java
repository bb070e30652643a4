package unnamed;

/**
 * Sends the queued requests one at a time, in queue order. The transport reports each reply
 * before requestPost returns, so the replies come back in the same order.
 */
public final class QueueWorker extends Thread {
    // The task being sent; ResponseTask sets resend when it got no reply and may be sent again.
    public QueuedTask current;
    public boolean resend;

    @Override
    public void run() {
        while (true) {
            QueuedTask next;
            synchronized (TaskQueue.tasks) {
                if (TaskQueue.tasks.isEmpty()) {
                    TaskQueue.running = false;
                    return;
                }
                next = TaskQueue.tasks.remove(0);
            }
            current = next;
            resend = false;
            next.task.run();
            if (resend) {
                next.task.run();
            }
        }
    }
}
