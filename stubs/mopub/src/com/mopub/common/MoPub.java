// Stand-in for the MoPub SDK (com.mopub:mopub-sdk), whose ad service is gone.
package com.mopub.common;

import android.content.Context;

public class MoPub {
    private MoPub() {
    }

    public static void initializeSdk(Context context, SdkConfiguration sdkConfiguration, SdkInitializationListener listener) {
        StandIn.post(listener::onInitializationFinished);
    }
}
