package app.core;

import android.content.Context;
import android.util.Log;

/** Records errors the app recovers from (such as a lost quote connection) in the device log. */
public class ErrorReporter {

    private static ErrorReporter instance;
    private final String packageName;

    private ErrorReporter(Context context) {
        this.packageName = context.getPackageName();
    }

    public static synchronized ErrorReporter get(Context context) {
        if (instance == null) {
            instance = new ErrorReporter(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public void report(String message) {
        Log.e("ErrorReporter", packageName + ": " + message);
    }
}
