// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which is
// not served here in a usable form.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;

public class MobileAds {
    private MobileAds() {
    }

    /** Reports one adapter, the stand-in itself, as READY. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        AdapterStatus standIn = new AdapterStatus() {
            @Override
            public State getInitializationState() {
                return State.READY;
            }

            @Override
            public String getDescription() {
                return "Stand-in for Google Mobile Ads";
            }

            @Override
            public int getLatency() {
                return 0;
            }
        };
        StandIn.post(() -> listener.onInitializationComplete(
                () -> Collections.singletonMap(MobileAds.class.getName(), standIn)));
    }
}
