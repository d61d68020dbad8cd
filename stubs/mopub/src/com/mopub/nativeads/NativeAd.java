// Stand-in for the MoPub SDK (com.mopub:mopub-sdk), whose ad service is gone.
package com.mopub.nativeads;

import android.view.View;

/**
 * A plain native ad made from the ad unit id: title "Ad <id>", text "Text of ad <id>", call to
 * action "Open"; no images. It is drawn by the first renderer registered on its MoPubNative.
 */
public class NativeAd {
    final MoPubAdRenderer renderer;
    final String title;
    final String text;
    final String callToAction;
    MoPubNativeEventListener eventListener;

    NativeAd(MoPubAdRenderer renderer, String adUnitId) {
        this.renderer = renderer;
        this.title = "Ad " + adUnitId;
        this.text = "Text of ad " + adUnitId;
        this.callToAction = "Open";
    }

    public void setMoPubNativeEventListener(MoPubNativeEventListener eventListener) {
        this.eventListener = eventListener;
    }

    /** Clicks on the ad's view are no longer reported. */
    public void destroy() {
        eventListener = null;
    }

    public interface MoPubNativeEventListener {
        void onImpression(View view);

        void onClick(View view);
    }
}
