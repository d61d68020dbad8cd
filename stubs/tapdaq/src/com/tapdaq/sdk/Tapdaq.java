// Stand-in for the Tapdaq SDK (com.tapdaq.sdk), which is not served here.
package com.tapdaq.sdk;

import android.app.Activity;
import android.text.TextUtils;

import com.tapdaq.sdk.adnetworks.TDMediatedNativeAd;
import com.tapdaq.sdk.common.TMAdError;
import com.tapdaq.sdk.listeners.TMAdListener;
import com.tapdaq.sdk.listeners.TMInitListener;
import com.tapdaq.sdk.model.rewards.TDReward;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Full-screen ads are kept per kind and placement tag for the whole process, as the SDK keeps
 * them; showing one uses it up.
 */
public class Tapdaq {
    static final int ERROR_EMPTY_PLACEMENT = 1;
    static final int ERROR_NOT_READY = 2;
    static final int ERROR_INIT = 3;
    static final int ERROR_MISSING_KEYS = 4;

    private static Tapdaq instance;

    private final TapdaqConfig config = new TapdaqConfig();
    private final Set<String> ready = new HashSet<>();

    private Tapdaq() {
    }

    public static Tapdaq getInstance() {
        if (instance == null) {
            instance = new Tapdaq();
        }
        return instance;
    }

    public TapdaqConfig config() {
        return config;
    }

    /** Fails, with one sub-error under the network key "Tapdaq", when a key is empty. */
    public void initialize(Activity activity, String appId, String clientKey, TapdaqConfig config, TMInitListener listener) {
        // Only an empty app id or client key fails here, and any other pair initialises, whereas
        // the SDK checks the keys with its server.
        StandIn.post(() -> {
            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(clientKey)) {
                TMAdError missingKeys = new TMAdError(ERROR_MISSING_KEYS, "The app id or the client key is empty.");
                listener.didFailToInitialise(new TMAdError(ERROR_INIT, "Tapdaq failed to initialise.",
                        Collections.singletonMap("Tapdaq", Collections.singletonList(missingKeys))));
            } else {
                listener.didInitialise();
            }
        });
    }

    public void loadInterstitial(Activity activity, String placementTag, TMAdListener listener) {
        load("interstitial", placementTag, listener);
    }

    public boolean isInterstitialReady(Activity activity, String placementTag) {
        return ready.contains("interstitial/" + placementTag);
    }

    public void showInterstitial(Activity activity, String placementTag, TMAdListener listener) {
        show("interstitial", placementTag, listener, false);
    }

    public void loadVideo(Activity activity, String placementTag, TMAdListener listener) {
        load("video", placementTag, listener);
    }

    public boolean isVideoReady(Activity activity, String placementTag) {
        return ready.contains("video/" + placementTag);
    }

    public void showVideo(Activity activity, String placementTag, TMAdListener listener) {
        show("video", placementTag, listener, false);
    }

    public void loadRewardedVideo(Activity activity, String placementTag, TMAdListener listener) {
        load("rewarded", placementTag, listener);
    }

    public boolean isRewardedVideoReady(Activity activity, String placementTag) {
        return ready.contains("rewarded/" + placementTag);
    }

    /** A shown rewarded video reports displayed, a valid reward, then closed. */
    public void showRewardedVideo(Activity activity, String placementTag, TMAdListener listener) {
        show("rewarded", placementTag, listener, true);
    }

    public void loadMediatedNativeAd(Activity activity, String placementTag, TMAdListener listener) {
        StandIn.post(() -> {
            if (TextUtils.isEmpty(placementTag)) {
                listener.didFailToLoad(emptyPlacementError());
            } else {
                listener.didLoad(new TDMediatedNativeAd(placementTag));
            }
        });
    }

    static TMAdError emptyPlacementError() {
        return new TMAdError(ERROR_EMPTY_PLACEMENT, "The placement tag is empty.");
    }

    private void load(String kind, String placementTag, TMAdListener listener) {
        StandIn.post(() -> {
            if (TextUtils.isEmpty(placementTag)) {
                listener.didFailToLoad(emptyPlacementError());
                return;
            }
            // Any non-empty tag loads here, and loading the same tag again still leaves one ad,
            // whereas the SDK fetches from its networks and can find no ad.
            ready.add(kind + "/" + placementTag);
            listener.didLoad();
        });
    }

    private void show(String kind, String placementTag, TMAdListener listener, boolean rewarded) {
        boolean wasReady = ready.remove(kind + "/" + placementTag);
        StandIn.post(() -> {
            if (!wasReady) {
                listener.didFailToDisplay(new TMAdError(ERROR_NOT_READY, "No ad is ready for the placement tag."));
                return;
            }
            listener.didDisplay();
            if (rewarded) {
                // Every reward is reported valid here, so a listener's branch for an invalid
                // reward, which the SDK can report, is never reached.
                listener.didVerify(new TDReward(true));
            }
            listener.didClose();
        });
    }
}
