package app.common.core.task;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs work off the main thread. {@link TaskCallback#call(String)} runs on a worker thread and its value
 * goes to {@link TaskCallback#result(Object)} on the main thread. {@link #cancel()} stops the work still
 * running or waiting, and no result of it is delivered afterwards; the task can then be used again.
 * The string handed to call is the job's tag ("BackgroundTask-N").
 */
public class BackgroundTask {

    /** Work with no result. */
    public interface SimpleCallback {
        void call(String tag);
    }

    /** Work whose value is handed to {@link #result(Object)} on the main thread. */
    public interface TaskCallback<T> {
        T call(String tag);

        void result(T result);
    }

    private static final AtomicInteger COUNTER = new AtomicInteger();
    // One task's jobs run one at a time in the order given, so a read queued after a write sees it
    // (the watchlist's save, then a market tab's load); the worker ends when idle.
    private final ExecutorService executor = new ThreadPoolExecutor(0, 1, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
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
        final SimpleCallback work;
        final String tag = "BackgroundTask-" + COUNTER.incrementAndGet();
        volatile boolean cancelled;
        Future<?> future;

        Job(TaskCallback<Object> callback, SimpleCallback work) {
            this.callback = callback;
            this.work = work;
        }

        @Override
        public void run() {
            boolean posted = false;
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
                posted = true;
            } catch (RuntimeException e) {
                Log.e("BackgroundTask", tag + " failed", e);
                throw e;
            } finally {
                if (!posted) {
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
            job.future = executor.submit(job);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> void execute(TaskCallback<T> callback) {
        if (callback != null) {
            start(new Job((TaskCallback<Object>) callback, null));
        }
    }

    public void execute(SimpleCallback work) {
        if (work != null) {
            start(new Job(null, work));
        }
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
}
