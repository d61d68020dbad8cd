// Stand-in for the Tapdaq SDK (com.tapdaq.sdk), which is not served here.
package com.tapdaq.sdk;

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
