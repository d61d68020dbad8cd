// Stand-in for the MoPub SDK (com.mopub:mopub-sdk), whose ad service is gone.
package com.mopub.mobileads;

import android.text.TextUtils;

import com.mopub.common.MoPubReward;
import com.mopub.common.StandIn;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Rewarded ads, kept per ad unit for the whole process, as the SDK keeps them. Callbacks go to the
 * listener that is set when they are delivered; with none set, nothing is reported.
 */
public class MoPubRewardedAds {
    private static MoPubRewardedAdListener listener;
    private static final Set<String> loaded = new HashSet<>();

    private MoPubRewardedAds() {
    }

    public static void setRewardedAdListener(MoPubRewardedAdListener listener) {
        MoPubRewardedAds.listener = listener;
    }

    public static void loadRewardedAd(String adUnitId) {
        StandIn.post(() -> {
            if (TextUtils.isEmpty(adUnitId)) {
                if (listener != null) listener.onRewardedAdLoadFailure(adUnitId, MoPubErrorCode.MISSING_AD_UNIT_ID);
                return;
            }
            loaded.add(adUnitId);
            if (listener != null) listener.onRewardedAdLoadSuccess(adUnitId);
        });
    }

    /** A loaded ad reports started, completed, then closed; otherwise a show error. */
    public static void showRewardedAd(String adUnitId) {
        boolean ready = loaded.remove(adUnitId);
        StandIn.post(() -> {
            if (listener == null) return;
            if (!ready) {
                listener.onRewardedAdShowError(adUnitId, MoPubErrorCode.AD_NOT_AVAILABLE);
                return;
            }
            listener.onRewardedAdStarted(adUnitId);
            listener.onRewardedAdCompleted(Collections.singleton(adUnitId), new MoPubReward());
            listener.onRewardedAdClosed(adUnitId);
        });
    }
}
