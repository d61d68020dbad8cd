// Stand-in for the MoPub SDK (com.mopub:mopub-sdk), whose ad service is gone.
package com.mopub.common.logging;

public class MoPubLog {
    private MoPubLog() {
    }

    public enum LogLevel {
        DEBUG, NONE
    }
}
