// Stand-in for RoxieMobile's androidcommons (no registry here serves it), written from its callers.
package com.roxiemobile.androidcommons.logging;

/** Logs through the logger that the app sets, at the level that it sets (Suppress by default). */
public final class Logger {

    public enum LogLevel {
        Suppress, Error, Warning, Info, Debug, Verbose
    }

    /** Where the messages go. */
    public interface Contract {
        void d(String tag, String message);

        void e(String tag, String message, Throwable error);
    }

    private static final Logger SHARED = new Logger();

    private volatile LogLevel mLogLevel = LogLevel.Suppress;
    private volatile Contract mLogger;

    private Logger() {}

    public static Logger shared() {
        return SHARED;
    }

    public Logger logLevel(LogLevel level) {
        mLogLevel = level;
        return this;
    }

    public Logger logger(Contract logger) {
        mLogger = logger;
        return this;
    }

    public static boolean isLoggable(LogLevel level) {
        return level != LogLevel.Suppress && level.ordinal() <= SHARED.mLogLevel.ordinal();
    }

    public static void d(String tag, String message) {
        Contract logger = SHARED.mLogger;
        if (logger != null && isLoggable(LogLevel.Debug)) {
            logger.d(tag, message);
        }
    }

    public static void e(String tag, String message) {
        e(tag, message, null);
    }

    public static void e(String tag, Throwable error) {
        e(tag, String.valueOf(error), error);
    }

    public static void e(String tag, String message, Throwable error) {
        Contract logger = SHARED.mLogger;
        if (logger != null && isLoggable(LogLevel.Error)) {
            logger.e(tag, message, error);
        }
    }
}
