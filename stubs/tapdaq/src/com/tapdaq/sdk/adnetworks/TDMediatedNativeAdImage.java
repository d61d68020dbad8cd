// Stand-in for the Tapdaq SDK (com.tapdaq.sdk), which is not served here.
package com.tapdaq.sdk.adnetworks;

import android.graphics.drawable.Drawable;

/** A native ad image: a drawable, or else a URL to fetch it from. */
public class TDMediatedNativeAdImage {
    private final Drawable drawable;
    private final String url;

    public TDMediatedNativeAdImage(Drawable drawable, String url) {
        this.drawable = drawable;
        this.url = url;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public String getUrl() {
        return url;
    }
}
