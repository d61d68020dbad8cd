// Stand-in for the Tapdaq SDK (com.tapdaq.sdk), which is not served here.
package com.tapdaq.sdk.listeners;

import com.tapdaq.sdk.adnetworks.TDMediatedNativeAd;
import com.tapdaq.sdk.common.TMAdError;
import com.tapdaq.sdk.model.rewards.TDReward;

/** Every ad callback, each doing nothing unless overridden. */
public class TMAdListener {
    public void didLoad() {
    }

    public void didLoad(TDMediatedNativeAd nativeAd) {
    }

    public void didFailToLoad(TMAdError error) {
    }

    public void didDisplay() {
    }

    public void didFailToDisplay(TMAdError error) {
    }

    public void didClick() {
    }

    public void didVerify(TDReward reward) {
    }

    public void didClose() {
    }
}
