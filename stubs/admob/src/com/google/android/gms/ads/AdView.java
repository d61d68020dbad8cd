// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which is
// not served here in a usable form.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.TextView;

/** A banner. A loaded ad shows the text "Ad <ad unit id>"; a click on it reports onAdClicked. */
public class AdView extends FrameLayout {
    private String adUnitId;
    private AdListener adListener;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        // The text banner wraps its content whatever the size.
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        StandIn.post(() -> {
            if (destroyed) {
                return;
            }
            LoadAdError error = StandIn.requestError(adUnitId);
            if (error != null) {
                adListener.onAdFailedToLoad(error);
                return;
            }
            TextView text = new TextView(getContext());
            text.setTextColor(Color.BLACK);
            text.setText("Ad " + adUnitId);
            text.setOnClickListener(view -> adListener.onAdClicked());
            removeAllViews();
            addView(text);
            adListener.onAdLoaded();
        });
    }

    public void resume() {
    }

    public void pause() {
    }

    /** No callback is delivered after destroy(). */
    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
