package app.common.core.task;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs work off the main thread. {@link TaskCallback#call(String)} runs on a worker thread and its value
 * goes to {@link TaskCallback#result(Object)} on the main thread. {@link #cancel()} stops the work still
 * running or waiting, and no result of it is delivered afterwards; the task can then be used again.
 * The string handed to call is the job's tag ("BackgroundTask-N").
 */
public class BackgroundTask {

    /** Work with no result. */
    public interface Work {
        void call(String tag);
    }

    public interface SimpleCallback extends Work {
    }

    public interface Callback2 extends Work {
    }

    public interface Action extends Work {
    }

    public interface StringCallback extends Work {
    }

    /** Work whose value is handed to {@link #result(Object)} on the main thread. */
    public interface TaskCallback<T> {
        T call(String tag);

        void result(T result);
    }

    public interface Callback<T> extends TaskCallback<T> {
    }

    public interface Task<T> extends TaskCallback<T> {
    }

    private static final AtomicInteger COUNTER = new AtomicInteger();
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "BackgroundTask-worker");
            t.setDaemon(true);
            return t;
        }
    });
    private static Handler mainHandler;

    private final List<Job> jobs = new ArrayList<>();

    private static synchronized Handler mainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    private final class Job implements Runnable {
        final TaskCallback<Object> callback;
        final Work work;
        final String tag = "BackgroundTask-" + COUNTER.incrementAndGet();
        volatile boolean cancelled;
        Future<?> future;

        Job(TaskCallback<Object> callback, Work work) {
            this.callback = callback;
            this.work = work;
        }

        @Override
        public void run() {
            try {
                if (cancelled) {
                    return;
                }
                if (work != null) {
                    work.call(tag);
                    return;
                }
                final Object value = callback.call(tag);
                if (cancelled) {
                    return;
                }
                mainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!cancelled) {
                            callback.result(value);
                        }
                        finish(Job.this);
                    }
                });
            } finally {
                if (work != null || cancelled) {
                    finish(this);
                }
            }
        }
    }

    private void finish(Job job) {
        synchronized (jobs) {
            jobs.remove(job);
        }
    }

    private void start(Job job) {
        synchronized (jobs) {
            jobs.add(job);
            job.future = EXECUTOR.submit(job);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> void execute(TaskCallback<T> callback) {
        if (callback != null) {
            start(new Job((TaskCallback<Object>) callback, null));
        }
    }

    public <T> void submit(TaskCallback<T> callback) {
        execute(callback);
    }

    public void execute(Work work) {
        if (work != null) {
            start(new Job(null, work));
        }
    }

    public void run(Work work) {
        execute(work);
    }

    /** Stops the jobs of this task that have not finished; their results are dropped. */
    public void cancel() {
        synchronized (jobs) {
            for (Job job : jobs) {
                job.cancelled = true;
                if (job.future != null) {
                    job.future.cancel(true);
                }
            }
            jobs.clear();
        }
    }

    public void cancelAll() {
        cancel();
    }
}
