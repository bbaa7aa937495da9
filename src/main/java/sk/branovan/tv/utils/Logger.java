/*
 * Shared logging entry point: callers get the single instance and call one method per level. Each
 * one-argument method forwards to its two-argument form with the default tag, so the two-argument
 * methods are the only place where a level's messages are handled.
 */
package sk.branovan.tv.utils;

/**
 * Logging facade; the output methods currently discard their messages.
 */
public class Logger {

    private static String TAG = "BRANOVAN";

    private static final Logger INSTANCE = new Logger();

    public static Logger getInstance() {
        return INSTANCE;
    }

    public void verbose(String msg) {
        verbose(TAG, msg);
    }

    public void verbose(String tag, String msg) {
    }

    public void debug(String msg) {
        debug(TAG, msg);
    }

    public void debug(String tag, String msg) {
    }

    public void info(String msg) {
        info(TAG, msg);
    }

    public void info(String tag, String msg) {
    }

    public void warning(String msg) {
        warning(TAG, msg);
    }

    public void warning(String tag, String msg) {
    }

    public void error(String msg) {
        error(TAG, msg);
    }

    public void error(String tag, String msg) {
    }
}
