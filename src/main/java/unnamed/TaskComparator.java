package unnamed;

import java.util.Comparator;

/** Keeps arrival order: every task compares equal, and Collections.sort is stable. */
public final class TaskComparator implements Comparator<QueuedTask> {
    public static final TaskComparator INSTANCE = new TaskComparator();

    @Override
    public int compare(QueuedTask first, QueuedTask second) {
        return 0;
    }
}
