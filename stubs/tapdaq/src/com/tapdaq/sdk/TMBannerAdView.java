// Stand-in for the Tapdaq SDK (com.tapdaq.sdk), which is not served here.
package com.tapdaq.sdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tapdaq.sdk.common.TMBannerAdSizes;
import com.tapdaq.sdk.listeners.TMAdListener;

/** A banner. A loaded ad shows the text "Ad <placement tag>"; a click on it reports didClick. */
public class TMBannerAdView extends FrameLayout {
    private boolean destroyed;

    public TMBannerAdView(Context context) {
        super(context);
    }

    public void load(Activity activity, String placementTag, TMBannerAdSizes size, TMAdListener listener) {
        StandIn.post(() -> {
            if (destroyed) {
                return;
            }
            if (TextUtils.isEmpty(placementTag)) {
                listener.didFailToLoad(Tapdaq.emptyPlacementError());
                return;
            }
            TextView text = new TextView(getContext());
            text.setTextColor(Color.BLACK);
            text.setText("Ad " + placementTag);
            text.setOnClickListener(view -> listener.didClick());
            removeAllViews();
            addView(text);
            listener.didLoad();
        });
    }

    /** No callback is delivered after destroy(). */
    public void destroy(Context context) {
        destroyed = true;
        removeAllViews();
    }
}
