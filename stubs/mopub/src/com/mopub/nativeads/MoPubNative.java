// Stand-in for the MoPub SDK (com.mopub:mopub-sdk), whose ad service is gone.
package com.mopub.nativeads;

import android.content.Context;
import android.text.TextUtils;

import com.mopub.common.StandIn;

import java.util.ArrayList;
import java.util.List;

public class MoPubNative {
    private final String adUnitId;
    private final MoPubNativeNetworkListener listener;
    private final List<MoPubAdRenderer> renderers = new ArrayList<>();
    private boolean destroyed;

    public MoPubNative(Context context, String adUnitId, MoPubNativeNetworkListener listener) {
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    public void registerAdRenderer(MoPubAdRenderer renderer) {
        renderers.add(renderer);
    }

    /** Delivers one NativeAd, to be drawn by the first registered renderer, or a failure. */
    public void makeRequest(RequestParameters requestParameters) {
        StandIn.post(() -> {
            if (destroyed) {
                return;
            }
            if (TextUtils.isEmpty(adUnitId)) {
                listener.onNativeFail(NativeErrorCode.INVALID_REQUEST_URL);
                return;
            }
            listener.onNativeLoad(new NativeAd(renderers.get(0), adUnitId));
        });
    }

    /** No callback is delivered after destroy(). */
    public void destroy() {
        destroyed = true;
    }

    public interface MoPubNativeNetworkListener {
        void onNativeLoad(NativeAd nativeAd);

        void onNativeFail(NativeErrorCode errorCode);
    }
}
