// Stand-in for the MoPub SDK (com.mopub:mopub-sdk), whose ad service is gone.
package com.mopub.mobileads;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mopub.common.StandIn;

/** A banner. A loaded ad shows the text "Ad <ad unit id>"; a click on it reports onBannerClicked. */
public class MoPubView extends FrameLayout {
    private String adUnitId;
    private BannerAdListener listener;
    private boolean destroyed;

    public MoPubView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(MoPubAdSize adSize) {
        // The text banner wraps its content whatever the size.
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        StandIn.post(() -> {
            if (destroyed) {
                return;
            }
            if (TextUtils.isEmpty(adUnitId)) {
                listener.onBannerFailed(this, MoPubErrorCode.MISSING_AD_UNIT_ID);
                return;
            }
            TextView text = new TextView(getContext());
            text.setTextColor(Color.BLACK);
            text.setText("Ad " + adUnitId);
            text.setOnClickListener(view -> listener.onBannerClicked(this));
            removeAllViews();
            addView(text);
            listener.onBannerLoaded(this);
        });
    }

    /** No callback is delivered after destroy(). */
    public void destroy() {
        destroyed = true;
        removeAllViews();
    }

    public enum MoPubAdSize {
        HEIGHT_50
    }

    public interface BannerAdListener {
        void onBannerLoaded(MoPubView banner);

        void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

        void onBannerClicked(MoPubView banner);

        void onBannerExpanded(MoPubView banner);

        void onBannerCollapsed(MoPubView banner);
    }
}
