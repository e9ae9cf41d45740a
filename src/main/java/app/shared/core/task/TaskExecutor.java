package app.shared.core.task;

import app.common.core.task.BackgroundTask;

/** The job type of the stock details screen's background runner, a {@link BackgroundTask}. */
public final class TaskExecutor {

    private TaskExecutor() {
    }

    public interface Task<T> extends BackgroundTask.TaskCallback<T> {
    }
}
