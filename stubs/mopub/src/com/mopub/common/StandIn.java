// Stand-in for the MoPub SDK (com.mopub:mopub-sdk), whose ad service is gone.
package com.mopub.common;

import android.os.Handler;
import android.os.Looper;

/**
 * Not part of the SDK: every callback of the stand-in is delivered on the main looper after
 * DELAY_MS, as over a network, never from inside the call that started it.
 */
public final class StandIn {
    public static final long DELAY_MS = 300;

    private StandIn() {
    }

    public static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).postDelayed(callback, DELAY_MS);
    }
}
