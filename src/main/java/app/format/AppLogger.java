/*
 * Routes every leveled logging call into one method that drops messages below a shared minimum
 * level, finds the calling frame from a fresh stack trace, optionally prefixes the message with
 * that caller's class, method, file and line, and fills a missing tag from the caller's file name
 * before handing off to android.util.Log. The two static fields are shared by all callers and
 * configure overwrites both; until it is called, every level passes and no caller prefix is added.
 */
package app.format;

import android.util.Log;

public class AppLogger {
    /**
     * Lowest android.util.Log level that is written; log drops anything below it. The default
     * VERBOSE lets all five handled levels through.
     */
    public static int minLevel = Log.VERBOSE;
    /**
     * When true, log prefixes each message with the caller location; it starts as false.
     */
    public static boolean includeCaller;

    /**
     * 记录器初始化
     *
     * @param level         日志级别
     * @param include_caller 是否包含调用者信息
     */
    public static void configure(int level, boolean include_caller) {
        minLevel = level;
        includeCaller = include_caller;
    }

    public static void verbose(String tag, String msg) {
        log(Log.VERBOSE, tag, msg, null);
    }

    public static void debug(String tag, String msg) {
        log(Log.DEBUG, tag, msg, null);
    }

    public static void debug(String tag, String msg, Throwable tr) {
        log(Log.DEBUG, tag, msg, tr);
    }

    public static void info(String tag, String msg) {
        log(Log.INFO, tag, msg, null);
    }

    public static void info(String tag, String msg, Throwable tr) {
        log(Log.INFO, tag, msg, tr);
    }

    public static void warn(String tag, String msg) {
        log(Log.WARN, tag, msg, null);
    }

    public static void warn(String tag, String msg, Throwable tr) {
        log(Log.WARN, tag, msg, tr);
    }

    public static void error(String tag, String msg) {
        log(Log.ERROR, tag, msg, null);
    }

    public static void error(String tag, String msg, Throwable tr) {
        log(Log.ERROR, tag, msg, tr);
    }

    public static void debug(String msg) {
        log(Log.DEBUG, null, msg, null);
    }

    public static void error(String msg) {
        log(Log.ERROR, null, msg, null);
    }

    /**
     * 通用记录器
     *
     * @param level 日志级别
     * @param tag   日志Tag
     * @param msg   消息内容
     * @param tr    异常
     */
    public static void log(int level, String tag, String msg, Throwable tr) {
        // Log level constants rise from VERBOSE to ERROR, so with minLevel set to Log.WARN a debug
        // call returns here before any stack trace is built.
        if (minLevel > level) {
            return;
        }
        // 获取调用者信息
        Throwable throwable = new Throwable();
        StackTraceElement[] stackTrace = throwable.getStackTrace();
        // Frame 0 is log and frame 1 is its immediate caller. Through the wrappers, the first frame
        // from 2 on that is outside this class is the real caller. When log is called directly,
        // frame 2 is the caller's caller instead.
        int frameIndex = 2;
        // The bound length - 1 stops the walk at the last frame, so the index stays inside the
        // array even if every later frame belongs to this class.
        while (frameIndex < stackTrace.length - 1
                && AppLogger.class.getName().equals(stackTrace[frameIndex].getClassName())) {
            frameIndex++;
        }
        StackTraceElement stackTraceElement = stackTrace[frameIndex];
        String className = stackTraceElement.getClassName();
        String fileName = stackTraceElement.getFileName();
        String methodName = stackTraceElement.getMethodName();
        int lineNumber = stackTraceElement.getLineNumber();
        // 附加调用者信息
        if (includeCaller) {
            // Produces text such as Foo.bar(Foo.java:42)-->message; a missing file name prints as
            // null.
            msg = String.format("%s.%s(%s:%d)-->%s", className, methodName, fileName, lineNumber, msg);
        }
        // 如果未指定Tag，采用调用者文件名作为Tag
        if (tag == null) {
            if (fileName != null && fileName.contains(".java")) {
                // Foo.java becomes Foo; a null file name, which a stack frame reports when the
                // source file is unknown, falls back to an empty tag.
                tag = fileName.replace(".java", "");
            } else {
                tag = "";
            }
        }
        // 如果未指定消息内容，使用字符串 "null"
        if (msg == null) {
            msg = msg + "";
        }
        // 记录日志
        switch (level) {
            // Only these five levels print; any other value, such as Log.ASSERT, passes the level
            // filter and then writes nothing.
            case Log.VERBOSE:
                if (tr == null) {
                    Log.v(tag, msg);
                } else {
                    Log.v(tag, msg, tr);
                }
                break;
            case Log.DEBUG:
                if (tr == null) {
                    Log.d(tag, msg);
                } else {
                    Log.d(tag, msg, tr);
                }
                break;
            case Log.INFO:
                if (tr == null) {
                    Log.i(tag, msg);
                } else {
                    Log.i(tag, msg, tr);
                }
                break;
            case Log.WARN:
                if (tr == null) {
                    Log.w(tag, msg);
                } else {
                    Log.w(tag, msg, tr);
                }
                break;
            case Log.ERROR:
                if (tr == null) {
                    Log.e(tag, msg);
                } else {
                    Log.e(tag, msg, tr);
                }
                break;
        }
    }

    /**
     * This overload adds one more frame from this class before log runs; log's frame walk skips
     * it, so the reported caller is still the code that called this overload.
     */
    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void log(String msg) {
        debug(msg);
    }

    public static void d(String tag, String msg, Throwable tr) {
        debug(tag, msg, tr);
    }

    public static void logError(String tag, String msg, Throwable tr) {
        error(tag, msg, tr);
    }
}
