// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which is
// not served here in a usable form.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Not part of the SDK: what the stand-in's classes share. Every callback is delivered on the main
 * looper after DELAY_MS, as over a network, never from inside the call that started it.
 */
public final class StandIn {
    public static final long DELAY_MS = 300;

    private StandIn() {
    }

    public static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).postDelayed(callback, DELAY_MS);
    }

    /**
     * The SDK's own check of a request: an empty ad unit id is an invalid request (code 1).
     * Returns null when the request is fine.
     */
    public static LoadAdError requestError(String adUnitId) {
        return TextUtils.isEmpty(adUnitId) ? new LoadAdError(1, "Invalid request: the ad unit id is empty.") : null;
    }

    /** Loads a full-screen ad: it succeeds with the given ad unless the request is invalid. */
    public static <T> void load(String adUnitId, T ad, AdLoadCallback<T> callback) {
        post(() -> {
            LoadAdError error = requestError(adUnitId);
            if (error != null) {
                callback.onAdFailedToLoad(error);
            } else {
                callback.onAdLoaded(ad);
            }
        });
    }

    /**
     * Shows a full-screen ad: shown, impression, the reward (null for kinds without one), then
     * dismissed. An ad object can be shown once; showing it again fails (code 1).
     */
    public static void show(FullScreenContentCallback callback, boolean shownBefore, Runnable reward) {
        post(() -> {
            if (shownBefore) {
                callback.onAdFailedToShowFullScreenContent(new AdError(1, "The ad has already been shown."));
                return;
            }
            callback.onAdShowedFullScreenContent();
            callback.onAdImpression();
            if (reward != null) {
                reward.run();
            }
            callback.onAdDismissedFullScreenContent();
        });
    }
}
