/*
 * Static helpers that start the ad SDK and drive a native ad placed into a container and a
 * full-screen interstitial. initAds must run first: it points Config at the ad settings, reads the
 * show frequency, registers the adapter chosen by AdsConfig and initializes the SDK. loadInterAd
 * requests a new interstitial after each failure or dismissal, and showInterAd shows it on every
 * Nth call. The counter and ad fields are static, so all activities share them.
 */
package com.milator.duducarolvideos.ads;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.milator.config.Config;
import com.milator.duducarolvideos.utils.Utility;
import com.milator.huxter.core.MPAds;
import com.facebook.ads.AudienceNetworkAds;

import java.util.Map;

public class AdManager extends AppCompatActivity {

    private static MPAds.InlineAd nativeAd;
    static MPAds.StandaloneAd interAd;
    public Intent intent;

    public static int interstitialCounter = 0;
    public static int interstitialFrequency = 1;

    public static void initAds(Activity activity, Runnable initListener) {
        if (activity == null) return;

        AdsConfig.init(activity);

        String inter_freq_str = Config.getInstance().getString("interstitial_frequency");
        // The setting must be a decimal integer; a missing key and resource yield the empty
        // string, and parseInt then throws.
        interstitialFrequency = Integer.parseInt(inter_freq_str);


        MPAds.Adapter adapter = AdsConfig.getAdapter(activity);
        if (adapter != null) {
            // Audience Network is initialized only when an adapter class was found.
            MPAds.registerAdapter(adapter);
            AudienceNetworkAds.initialize(activity);
        }

        Map<String, Object> extras = AdsConfig.getAdapterExtras();

        MPAds.Config config = new MPAds.Config.Builder(activity, "")
                .addExtras(extras)
                .build();

        MPAds.getInstance().initialize(config, new MPAds.InitializationListener() {
            @Override
            public void onComplete() {
                initListener.run();
            }
        });
    }

    public static void initAds(Activity activity) {
        initAds(activity, () -> {
        });
    }

    public static void loadNativeAd(Activity activity, final ViewGroup adContainer) {
        if (!Utility.shouldLoadAds()) return;
        if (adContainer == null || activity == null) return;

        nativeAd = new MPAds.InlineAd(
                activity,
                AdsConfig.getNativeId(),
                MPAds.AdFormat.Native,
                new MPAds.InlineAd.Listener() {
                    @Override
                    public void onReady(String placementId, View renderer) {
                        // The container is cleared on every ready callback. The renderer is added
                        // only if the activity is still alive and the renderer was built for that
                        // activity.
                        adContainer.removeAllViews();
                        if (!activity.isDestroyed() && renderer.getContext() == activity) {
                            adContainer.addView(renderer);
                        }
                    }
                },
                MPAds.InlineAd.Binder.DEFAULT);
        nativeAd.load();
    }

    public static void loadInterAd(Activity activity) {
        if (!Utility.shouldLoadAds()) return;
        if (activity == null) return;

        MPAds.AdFormat currentFormat = MPAds.AdFormat.InterstitialVideo;
        String currentPlacement = AdsConfig.getInterstitialId();

        interAd = new MPAds.StandaloneAd(
                activity,
                currentPlacement,
                currentFormat,
                new MPAds.StandaloneAd.Listener() {
                    @Override
                    public void onShown(String placementId) {

                    }

                    @Override
                    public void onFail(MPAds.AdError error) {
                        loadInterAd(activity);
                    }

                    @Override
                    public void onDismiss(String placementId) {
                        loadInterAd(activity);
                    }
                });

        interAd.refreshAd(false);
    }

    public static void showInterAd(Activity activity) {
        if (!Utility.shouldLoadAds()) return;

        interstitialCounter++;
        // With frequency 3, calls one and two only count, and the third shows the ad and resets to
        // 0. If no ad exists on that call the counter still resets, skipping that turn. A
        // frequency below 1 is never reached, so nothing is shown.
        if (interstitialCounter == interstitialFrequency && interAd != null) {
            interstitialCounter = 0;
            interAd.show();
        } else if (interstitialCounter == interstitialFrequency) {
            interstitialCounter = 0;
        }
    }

    public static void destroyAds() {
    }
}
