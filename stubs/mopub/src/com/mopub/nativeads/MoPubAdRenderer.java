// Stand-in for the MoPub SDK (com.mopub:mopub-sdk), whose ad service is gone.
package com.mopub.nativeads;

/**
 * The renderer type MoPubNative takes: the layout to inflate and the views to fill with the ad's
 * title, text and call to action.
 */
public abstract class MoPubAdRenderer {
    final int layoutId;
    final int titleId;
    final int textId;
    final int callToActionId;

    MoPubAdRenderer(int layoutId, int titleId, int textId, int callToActionId) {
        this.layoutId = layoutId;
        this.titleId = titleId;
        this.textId = textId;
        this.callToActionId = callToActionId;
    }
}
