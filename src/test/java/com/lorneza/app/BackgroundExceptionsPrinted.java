package com.lorneza.app;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Surefire's listener in each test JVM (the pom): before the first test, and so before the app starts, it sets the
 * default handler for an exception that ends a background thread. The analytics SDK's handler
 * (SensorsDataExceptionHandler, set when the app starts it) hands such an exception on to the handler that it found;
 * on a device that is the platform's, which logs it. Finding none, as in a test JVM, the SDK called System.exit(10),
 * with no word of the exception, and the JVM ended in the middle of a test class or after it (surefire: "Error
 * occurred in starting fork", exit code 10). This handler prints the thread and the exception, as the JVM's own does.
 */
public class BackgroundExceptionsPrinted extends RunListener {

    @Override
    public void testRunStarted(Description description) {
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            System.err.print("Exception in thread \"" + thread.getName() + "\" ");
            e.printStackTrace();
        });
    }
}
