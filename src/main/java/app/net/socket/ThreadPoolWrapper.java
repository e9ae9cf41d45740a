/*
 * Wraps a ThreadPoolExecutor that has named worker threads, plus a submit that logs failures and
 * returns null instead of throwing.
 */
package app.net.socket;

import app.format.AppLogger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPoolWrapper {
    public ExecutorService executor = null;

    public ThreadPoolWrapper(final String tag, int poolSize) {
        executor = newExecutor(tag, poolSize);
    }

    public static ExecutorService newExecutor(final String id, int poolSize) {
        // Core size is poolSize and the maximum is 2*poolSize+1, so the manager's pool size of 2
        // gives core 2 and maximum 5. Threads above the core count end after one idle second.
        return new ThreadPoolExecutor(poolSize, poolSize * 2 + 1, 1, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            // Each pool has its own counter, so names run "<id>$WorkThread #1", "#2" and so on.
            public final AtomicInteger count = new AtomicInteger(1);
            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, id + "$WorkThread #" + count.getAndIncrement());
            }
        });
    }

    /**
     * Any Exception (such as RejectedExecutionException after shutdown) or OutOfMemoryError is
     * logged and null is returned, so callers must accept a null Future.
     */
    public Future submit(Runnable task) {
        try {
            return executor.submit(task);
        } catch (OutOfMemoryError e) {
            AppLogger.error("ThreadPool", "submit:OutOfMemoryError", e);
        } catch (Exception e) {
            AppLogger.error("ThreadPool", "submit:", e);
        }
        return null;
    }

    public ExecutorService getExecutor() {
        return executor;
    }

}
