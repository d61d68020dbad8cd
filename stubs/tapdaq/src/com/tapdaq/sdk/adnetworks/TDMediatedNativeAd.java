// Stand-in for the Tapdaq SDK (com.tapdaq.sdk), which is not served here.
package com.tapdaq.sdk.adnetworks;

import android.content.Context;
import android.view.View;

import java.util.Collections;
import java.util.List;

/**
 * A plain native ad made from the placement tag: title "Ad <tag>", body "Text of ad <tag>", call
 * to action "Open", star rating 0; every other asset is absent (null, or no images).
 */
public class TDMediatedNativeAd {
    private final String placementTag;

    public TDMediatedNativeAd(String placementTag) {
        this.placementTag = placementTag;
    }

    public String getTitle() {
        return "Ad " + placementTag;
    }

    public String getSubtitle() {
        return null;
    }

    public String getBody() {
        return "Text of ad " + placementTag;
    }

    public String getCaption() {
        return null;
    }

    public String getCallToAction() {
        return "Open";
    }

    public String getPrice() {
        return null;
    }

    public String getStore() {
        return null;
    }

    public double getStarRating() {
        return 0;
    }

    public List<TDMediatedNativeAdImage> getImages() {
        return Collections.emptyList();
    }

    public View getAdView() {
        return null;
    }

    public View getMediaView() {
        return null;
    }

    public View getAppIconView() {
        return null;
    }

    public View getAdChoiceView() {
        return null;
    }

    public VideoController getVideoController() {
        return null;
    }

    public void registerView(View view) {
        // The stand-in tracks no clicks.
    }

    public void trackImpression(Context context) {
        // The stand-in tracks no impressions.
    }

    public void destroy() {
    }

    public interface VideoController {
        boolean hasVideoContent();

        void play();
    }
}
