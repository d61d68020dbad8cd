// Stand-in for the Tapdaq SDK (com.tapdaq.sdk), which is not served here.
package com.tapdaq.sdk.helpers;

public class TLog {
    private static TLogLevel loggingLevel;

    private TLog() {
    }

    /** The stand-in logs nothing; the level is only kept. */
    public static void setLoggingLevel(TLogLevel level) {
        loggingLevel = level;
    }
}
