// Stand-in for Meta Audience Network (com.facebook.android:audience-network-sdk), whose code is
// loaded from a DEX file at run time, which the JVM cannot run.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    private AudienceNetworkAds() {
    }

    public static void initialize(Context context) {
        // The stand-in has nothing to start.
    }
}
