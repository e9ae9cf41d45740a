/*
 * Checks BackgroundTask's threading contract: execute runs a callback's call on a worker thread
 * and hands its return value to result on the main thread, while a SimpleCallback only runs call.
 * Robolectric does not run main-looper messages on its own, so tests that expect a result keep
 * idling the main looper through awaitOnMain until the callback counts its latch down. The cancel
 * test also checks that one BackgroundTask instance can execute again after cancel.
 */
package app.common.core.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/** The task runner the screens load and save with: work off the main thread, results on it. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTaskTest {

    /** Runs the main looper until done is counted down or two seconds pass. */
    private static void awaitOnMain(CountDownLatch done) throws InterruptedException {
        // The two-second cap makes a result that never arrives fail the assertions instead of
        // hanging the test.
        long end = System.currentTimeMillis() + 2000;
        while (done.getCount() > 0 && System.currentTimeMillis() < end) {
            // Runs the messages the worker has posted so far; the short sleep lets it post more
            // before the next pass.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    @Test
    public void callRunsOffTheMainThreadAndItsValueComesBackOnIt() throws Exception {
        final AtomicReference<Thread> callThread = new AtomicReference<>();
        final AtomicReference<Thread> resultThread = new AtomicReference<>();
        final AtomicReference<String> result = new AtomicReference<>();
        final CountDownLatch done = new CountDownLatch(1);
        new BackgroundTask().execute(new BackgroundTask.TaskCallback<String>() {
            @Override
            public String call(String tag) {
                // Captured for comparison with the main looper's thread below.
                callThread.set(Thread.currentThread());
                return "loaded";
            }

            @Override
            public void result(String value) {
                resultThread.set(Thread.currentThread());
                result.set(value);
                done.countDown();
            }
        });
        awaitOnMain(done);
        assertEquals("loaded", result.get());
        // A different thread shows that call was not run inline on the main thread.
        assertNotSame(Looper.getMainLooper().getThread(), callThread.get());
        assertSame(Looper.getMainLooper().getThread(), resultThread.get());
    }

    @Test
    public void cancelledWorkDeliversNoResultAndTheTaskRunsAgain() throws Exception {
        BackgroundTask task = new BackgroundTask();
        final CountDownLatch started = new CountDownLatch(1);
        final CountDownLatch release = new CountDownLatch(1);
        final AtomicReference<String> late = new AtomicReference<>();
        task.execute(new BackgroundTask.TaskCallback<String>() {
            @Override
            public String call(String tag) {
                started.countDown();
                try {
                    release.await(2, TimeUnit.SECONDS);
                } catch (InterruptedException ignored) {
                    // cancel interrupts the wait
                }
                return "old";
            }

            @Override
            public void result(String value) {
                late.set(value);
            }
        });
        // Waiting for started makes sure cancel reaches work that is already running, not work
        // still queued.
        assertTrue(started.await(2, TimeUnit.SECONDS));
        task.cancel();
        // Lets call return "old" even if the interrupt did not reach the wait, so a result would
        // be posted unless cancel suppresses it.
        release.countDown();
        // The pause and the idle give any posted result the chance to run; late staying null shows
        // it was dropped.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(late.get());

        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<String> fresh = new AtomicReference<>();
        // The same instance after cancel, so this execute shows the task still delivers.
        task.execute(new BackgroundTask.TaskCallback<String>() {
            @Override
            public String call(String tag) {
                return "new";
            }

            @Override
            public void result(String value) {
                fresh.set(value);
                done.countDown();
            }
        });
        awaitOnMain(done);
        assertEquals("new", fresh.get());
    }

    @Test
    public void workWithoutResultRunsOffTheMainThread() throws Exception {
        final CountDownLatch ran = new CountDownLatch(1);
        final AtomicReference<Boolean> onMain = new AtomicReference<>();
        new BackgroundTask().execute(new BackgroundTask.SimpleCallback() {
            @Override
            public void call(String tag) {
                // True only if call runs on the main looper's thread.
                onMain.set(Looper.myLooper() == Looper.getMainLooper());
                ran.countDown();
            }
        });
        // No main-looper idling is needed because nothing is delivered back to the main thread;
        // waiting on the latch from the test thread is enough.
        assertTrue(ran.await(2, TimeUnit.SECONDS));
        assertFalse(onMain.get());
    }
}
