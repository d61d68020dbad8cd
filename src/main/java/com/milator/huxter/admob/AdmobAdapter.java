/*
 * Connects the MPAds ad framework to the Google Mobile Ads SDK. initialize starts the SDK and
 * reports each mediation adapter left in NOT_READY as an error before it signals completion. The
 * inlineAd and standaloneAd factories return wrappers that choose a concrete implementation once,
 * when they are built, and pass their calls on to it. Full-screen formats follow refreshAd, then
 * onReady, then show, and keep at most one loaded ad, which is used for a single showing. Inline
 * ads are either a fixed-size banner view or a native ad laid out from the binder's resource ids,
 * and results reach the caller through the given listener.
 */
package com.milator.huxter.admob;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.milator.huxter.core.MPAds;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;

public class AdmobAdapter implements MPAds.Adapter {

    /**
     * Source name passed to listener callbacks and to every MPAds.AdError built here, and also the
     * tag for most log lines.
     */
    public static final String TAG = "admob";

    /**
     * Set by initialize and null before it runs; the callback below reads the method parameter,
     * not this field.
     */
    public MPAds.Config config;

    @Override
    public void initialize(MPAds.Config config, MPAds.InitializationListener listener) {
        this.config = config;

        // SDK initialization is asynchronous, so every result, including adapter errors, reaches
        // the listener from this callback and not before initialize returns.
        MobileAds.initialize(config.getContext(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                // Holds one entry per mediation adapter the SDK knows about, keyed by adapter
                // class name.
                Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                ArrayList<MPAds.AdError> errors = new ArrayList<>();
                for (String adapterClass : statusMap.keySet()) {
                    AdapterStatus status = statusMap.get(adapterClass);
                    // Per-adapter details are logged only when the config is in debug mode, while
                    // errors are collected either way.
                    if(config.isDebug()) {
                        MPAds.Log.d(
                                MPAds.TAG,
                                String.format(
                                        "Adapter name: %s, Description: %s, Latency: %s, state: %s",
                                        adapterClass,
                                        status.getDescription(),
                                        status.getLatency(),
                                        status.getInitializationState())
                        );
                    }

                    // Only NOT_READY counts as a failure. The error code is the state's enum
                    // ordinal and the message is the SDK's description of that adapter.
                    if(status.getInitializationState().equals(AdapterStatus.State.NOT_READY)) {
                        errors.add(new MPAds.AdError(adapterClass, status.getInitializationState().ordinal(), status.getDescription()));
                    }
                }
                // A partial failure produces two calls: onFail first, then onComplete. For
                // example, with three adapters where one is NOT_READY, errors holds one entry,
                // onFail receives a one-element InitializationError, and onComplete still follows.
                if(!errors.isEmpty()) {
                    listener.onFail(new MPAds.InitializationError(errors));
                }

                // Runs whether or not errors were found, so callers that wait for completion are
                // never left waiting because of a failed adapter.
                listener.onComplete();
            }
        });

    }

    /**
     * The presence of a binder decides between a native and a banner ad, as chosen in InlineAd's
     * constructor.
     */
    @Override
    public MPAds.Adapter.InlineAd inlineAd(Activity activity, String id, MPAds.AdFormat adFormat, MPAds.InlineAd.Listener listener, MPAds.InlineAd.Binder binder) {
        return new AdmobAdapter.InlineAd(activity, id, adFormat, listener, binder);
    }

    @Override
    public MPAds.Adapter.StandaloneAd standaloneAd(Activity activity, String id, MPAds.AdFormat adFormat, MPAds.StandaloneAd.Listener listener) {
        return new AdmobAdapter.StandaloneAd(activity, id, adFormat, listener);
    }

    /**
     * Picks one of four full-screen ad types once, at construction, and sends refreshAd, show and
     * destroy to it. The four inner classes share one pattern: a single nullable field holds the
     * loaded ad, and a destroyed flag silences late load results.
     */
    static class StandaloneAd implements MPAds.Adapter.StandaloneAd {


        /**
         * Interstitial lifecycle: refreshAd loads into interstitialAd, show consumes it, and
         * destroy clears it and blocks future loads from storing anything.
         */
        static private class Interstitial implements MPAds.Adapter.StandaloneAd {

            /**
             * Non-null only between a successful load and the next show or destroy; show uses this
             * to tell whether an ad is ready.
             */
            private InterstitialAd interstitialAd;
            /**
             * Never reset to false, so after destroy this instance discards every ad it later
             * loads.
             */
            private boolean destroyed;
            private final Activity activity;
            private final String id;
            private final MPAds.StandaloneAd.Listener listener;

            public Interstitial(Activity activity, String id, MPAds.StandaloneAd.Listener listener) {
                this.activity = activity;
                this.id = id;
                this.listener = listener;
            }

            /**
             * Each call sends a fresh request. If two loads succeed before a show, the later ad
             * replaces the earlier one. autoShow must not be null, because it is unboxed inside
             * the load callback.
             */
            @Override
            public void refreshAd(Boolean autoShow) {
                AdRequest req = new AdRequest.Builder().build();
                InterstitialAd.load(activity,
                        id,
                        req,
                        new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(InterstitialAd interstitialAd) {
                                // An ad that arrives after destroy() is dropped. The stored ad
                                // is cleared once shown, so a later show() needs refreshAd().
                                if (destroyed) return;
                                Interstitial.this.interstitialAd = interstitialAd;
                                MPAds.Log.i(TAG, "onAdLoaded");
                                // onReady is sent before the automatic show, so the listener sees
                                // ready before the shown or fail events that show produces.
                                listener.onReady(TAG);

                                if(autoShow) {
                                    show();
                                }
                            }

                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                // A failed load leaves any ad already stored in place, so an
                                // earlier ad can still be shown.
                                listener.onFail(new MPAds.AdError(TAG, loadAdError.getCode(), loadAdError.getMessage()));
                            }
                        });
            }

            @Override
            public void show() {
                // The full-screen callback is attached before show so that shown, dismissed and
                // show-failure events reach the listener. The callback object keeps reporting even
                // after the field is cleared below.
                if(interstitialAd != null) {
                    interstitialAd.setFullScreenContentCallback(
                            new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    MPAds.Log.d("TAG", "The ad was dismissed.");
                                    listener.onDismiss(TAG);
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    listener.onFail(new MPAds.AdError(TAG, adError.getCode(), adError.getMessage()));
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    listener.onShown(TAG);
                                }
                            }
                    );
                    interstitialAd.show(activity);
                    interstitialAd = null;
                } else {
                    // Code 0 marks the local not-ready case, as opposed to codes that come from
                    // the SDK's own errors.
                    listener.onFail(new MPAds.AdError(TAG, 0, "The interstitial ad wasn't ready yet."));
                }
            }

            @Override
            public void destroy() {
                // A load that is already in flight drops its ad when it arrives.
                destroyed = true;
                // Clearing the stored ad means a show after destroy reports the not-ready failure
                // instead of displaying anything.
                interstitialAd = null;
            }
        }

        /**
         * Rewarded lifecycle matching Interstitial, plus a reward callback that reports completion
         * separately from dismissal.
         */
        private static class Rewarded implements MPAds.Adapter.StandaloneAd {

            private RewardedAd rewardedAd;
            private boolean destroyed;
            private final Activity activity;
            private final String id;
            private final MPAds.StandaloneAd.Listener listener;

            public Rewarded(Activity activity, String id, MPAds.StandaloneAd.Listener listener) {
                this.activity = activity;
                this.id = id;
                this.listener = listener;
            }

            @Override
            public void refreshAd(Boolean autoShow) {
                AdRequest req = new AdRequest.Builder().build();
                RewardedAd.load(activity,
                        id,
                        req,
                        new RewardedAdLoadCallback() {
                            @Override
                            public void onAdLoaded(RewardedAd rewardedAd) {
                                if (destroyed) return;
                                // Stored only when destroy has not run, so a destroyed instance
                                // never holds an ad.
                                Rewarded.this.rewardedAd = rewardedAd;
                                listener.onReady(TAG);

                                if(autoShow) {
                                    show();
                                }
                            }

                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                listener.onFail(new MPAds.AdError(TAG, loadAdError.getCode(), loadAdError.getMessage()));
                            }
                        });
            }

            @Override
            public void show() {
                if(rewardedAd != null) {
                    rewardedAd.setFullScreenContentCallback(
                            new FullScreenContentCallback() {

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    listener.onFail(new MPAds.AdError(TAG, adError.getCode(), adError.getMessage()));
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    listener.onShown(TAG);
                                }

                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    listener.onDismiss(TAG);
                                }
                            }
                    );

                    // onComplete fires only when the SDK grants the reward. Closing the ad early
                    // produces onDismiss without onComplete.
                    rewardedAd.show(activity, rewardItem -> listener.onComplete(TAG));
                    // Cleared right after show, so each loaded rewarded ad is shown at most once
                    // and the next show needs another refreshAd.
                    rewardedAd = null;
                } else {
                    listener.onFail(new MPAds.AdError(TAG, 0, "Rewarded ad not ready yet"));
                }
            }

            @Override
            public void destroy() {
                destroyed = true;
                rewardedAd = null;
            }
        }

        /**
         * Same load, show and destroy pattern as Rewarded, using the rewarded interstitial type.
         */
        static class RewardedInterstitial implements MPAds.Adapter.StandaloneAd {

            private RewardedInterstitialAd rewardedInterstitialAd;
            private boolean destroyed;
            private final Activity activity;
            private final String id;
            private final MPAds.StandaloneAd.Listener listener;

            public RewardedInterstitial(Activity activity, String id, MPAds.StandaloneAd.Listener listener) {
                this.activity = activity;
                this.id = id;
                this.listener = listener;
            }

            @Override
            public void refreshAd(Boolean autoShow) {
                RewardedInterstitialAd.load(activity,
                        id,
                        new AdRequest.Builder().build(),
                        new RewardedInterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(RewardedInterstitialAd rewardedInterstitialAd) {
                                // Ads arriving after destroy are dropped without notifying the
                                // listener.
                                if (destroyed) return;
                                RewardedInterstitial.this.rewardedInterstitialAd = rewardedInterstitialAd;
                                listener.onReady(TAG);

                                if(autoShow) {
                                    show();
                                }
                            }

                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                listener.onFail(new MPAds.AdError(TAG, loadAdError.getCode(), loadAdError.getMessage()));
                            }
                        });
            }

            @Override
            public void show() {
                if(rewardedInterstitialAd != null) {
                    rewardedInterstitialAd.setFullScreenContentCallback(
                            new FullScreenContentCallback() {
                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    listener.onFail(new MPAds.AdError(TAG, adError.getCode(), adError.getMessage()));
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    listener.onShown(TAG);
                                }

                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    listener.onDismiss(TAG);
                                }

                                // Only calls the base implementation, so impressions are not
                                // reported to the listener for this format.
                                @Override
                                public void onAdImpression() {
                                    super.onAdImpression();
                                }
                            }
                    );
                    // The reward lambda reports onComplete independently of the dismissal callback
                    // above.
                    rewardedInterstitialAd.show(activity, rewardItem -> listener.onComplete(TAG));
                    // Each loaded ad is shown at most once, after which show reports not-ready
                    // until another load succeeds.
                    rewardedInterstitialAd = null;
                } else {
                    listener.onFail(new MPAds.AdError(TAG, 0, "Rewarded interstitial ad not ready yet"));
                }
            }

            @Override
            public void destroy() {
                destroyed = true;
                rewardedInterstitialAd = null;
            }
        }

        /**
         * App-open ad with the same lifecycle as the other full-screen formats, always requested
         * in portrait orientation.
         */
        static class OpenApp implements MPAds.Adapter.StandaloneAd {

            private AppOpenAd appOpenAd;
            private boolean destroyed;
            private final Activity activity;
            private final String id;
            private final MPAds.StandaloneAd.Listener listener;

            public OpenApp(Activity activity, String id, MPAds.StandaloneAd.Listener listener) {
                this.activity = activity;
                this.id = id;
                this.listener = listener;
            }

            @Override
            public void refreshAd(Boolean autoShow) {
                // The orientation is fixed to the portrait constant no matter how the activity is
                // currently oriented.
                AppOpenAd.load(activity,
                        id,
                        new AdRequest.Builder().build(),
                        AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                        new AppOpenAd.AppOpenAdLoadCallback() {
                            @Override
                            public void onAdLoaded(AppOpenAd ad) {
                                if (destroyed) return;
                                // Stored only when destroy has not run; a second successful load
                                // replaces an unshown earlier ad.
                                appOpenAd = ad;
                                listener.onReady(TAG);

                                if(autoShow) {
                                    show();
                                }
                            }

                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                listener.onFail(new MPAds.AdError(TAG, loadAdError.getCode(), loadAdError.getMessage()));
                            }
                        });
            }

            @Override
            public void show() {
                if(appOpenAd != null) {
                    appOpenAd.setFullScreenContentCallback(
                            new FullScreenContentCallback() {
                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    listener.onFail(new MPAds.AdError(TAG, adError.getCode(), adError.getMessage()));
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    listener.onShown(TAG);
                                }

                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    listener.onDismiss(TAG);
                                }

                                // Only calls the base implementation, so impressions are not
                                // forwarded to the listener.
                                @Override
                                public void onAdImpression() {
                                    super.onAdImpression();
                                }
                            }
                    );
                    appOpenAd.show(activity);
                    // Cleared after show, so the same app-open ad is never displayed twice.
                    appOpenAd = null;
                } else {
                    listener.onFail(new MPAds.AdError(TAG, 0, "OpenApp ad not ready yet"));
                }
            }

            @Override
            public void destroy() {
                destroyed = true;
                appOpenAd = null;
            }
        }

        /**
         * Fixed at construction; every public method of this wrapper forwards to it.
         */
        private final MPAds.Adapter.StandaloneAd origin;

        /**
         * Only RewardedInterstitial, Rewarded and OpenApp get their own classes, and any other
         * format value falls to Interstitial. adFormat must not be null, since switching on a null
         * enum throws.
         */
        public StandaloneAd(Activity activity, String id, MPAds.AdFormat adFormat, MPAds.StandaloneAd.Listener listener) {
            switch(adFormat) {
                case RewardedInterstitial: {
                    this.origin = new RewardedInterstitial(activity, id, listener);
                    break;
                }
                case Rewarded: {
                    this.origin = new Rewarded(activity, id, listener);
                    break;
                }
                case OpenApp: {
                    this.origin = new OpenApp(activity, id, listener);
                    break;
                }
                default: {
                    this.origin = new Interstitial(activity, id, listener);
                    break;
                }
            }
        }

        @Override
        public void refreshAd(Boolean autoShow) {
            this.origin.refreshAd(autoShow);
        }

        @Override
        public void show() {
            this.origin.show();
        }

        @Override
        public void destroy() {
            this.origin.destroy();
        }
    }

    /**
     * Picks Native when a binder is given and Banner otherwise, then forwards load, resume, pause
     * and destroy to that choice.
     */
    static class InlineAd implements MPAds.Adapter.InlineAd {

        /**
         * Native ad filled into a layout inflated from the binder. The binder's ids name the
         * title, media holder, body, call-to-action and icon views inside that layout.
         */
        static private class Native implements MPAds.Adapter.InlineAd {
            AdLoader adLoader;
            private NativeAd ad;
            private NativeAdView adView;
            /**
             * Held weakly so this object does not keep the activity alive. The load callback
             * checks it before touching views.
             */
            private WeakReference<Activity> activity;

            public Native(Activity activity, String id, MPAds.AdFormat adFormat, MPAds.InlineAd.Listener listener, MPAds.InlineAd.Binder binder) {
                // The activity is dereferenced right away below, so it must still be alive while
                // the constructor runs.
                this.activity = new WeakReference<>(activity);

                // One NativeAdView is created per instance and reused for every load; each load
                // only refills its child views.
                this.adView = new NativeAdView(this.activity.get());
                // Inflated without a parent, so the layout's views become children of the
                // NativeAdView, and the binder ids are looked up inside it.
                adView.addView(View.inflate(this.activity.get().getApplicationContext(), binder.layoutId, null));
                // The loader is built once and reused by every load call. Successful results go to
                // the native-ad lambda and failures to the AdListener.
                this.adLoader = new AdLoader
                        .Builder(this.activity.get(), id)
                        .forNativeAd(
                                ad -> {
                                    // The activity has been collected, or destroy() has run, so
                                    // nothing can show the ad. It is destroyed at once to release it.
                                    if (this.activity.get() == null || adView == null) {
                                        ad.destroy();
                                        return;
                                    }

                                    // Only one native ad is held at a time; the previous one is
                                    // destroyed before it is replaced.
                                    if (this.ad != null) {
                                        this.ad.destroy();
                                    }

                                    this.ad = ad;
                                    MPAds.Log.i(TAG, "onNativeAdLoaded");
                                    // The view found by titleId must be a TextView, because it is
                                    // cast for setText.
                                    adView.setHeadlineView(adView.findViewById(binder.titleId));
                                    ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());

                                    // A new MediaView replaces the previous one in the holder on
                                    // every load. The holder must be a ViewGroup.
                                    ViewGroup mediaViewHolder = adView.findViewById(binder.mainMediaId);
                                    // A new MediaView is built for each load with the activity as
                                    // its context.
                                    MediaView mediaView = new MediaView(this.activity.get());
                                    mediaViewHolder.removeView(adView.getMediaView());
                                    mediaViewHolder.addView(mediaView);
                                    adView.setMediaView(mediaView);
                                    // Media content is set only after the new MediaView is in the
                                    // holder and registered as the ad's media view.
                                    adView.getMediaView().setMediaContent(ad.getMediaContent());

                                    adView.setBodyView(adView.findViewById(binder.textId));
                                    // A missing body is hidden with INVISIBLE, which keeps its
                                    // layout space, while a missing icon further down uses GONE
                                    // and collapses.
                                    if (ad.getBody() == null) {
                                        adView.getBodyView().setVisibility(View.INVISIBLE);
                                    } else {
                                        adView.getBodyView().setVisibility(View.VISIBLE);
                                        ((TextView) adView.getBodyView()).setText(ad.getBody());
                                    }

                                    // The view found by callToActionId must be a Button, since it
                                    // is cast for setText.
                                    adView.setCallToActionView(adView.findViewById(binder.callToActionId));
                                    if (ad.getCallToAction() == null) {
                                        adView.getCallToActionView().setVisibility(View.INVISIBLE);
                                    } else {
                                        adView.getCallToActionView().setVisibility(View.VISIBLE);
                                        ((Button) adView.getCallToActionView()).setText(ad.getCallToAction());
                                    }

                                    // The view found by iconImageId must be an ImageView; the
                                    // icon's drawable is placed in it directly.
                                    adView.setIconView(adView.findViewById(binder.iconImageId));
                                    if (ad.getIcon() == null) {
                                        adView.getIconView().setVisibility(View.GONE);
                                    } else {
                                        ((ImageView) adView.getIconView()).setImageDrawable(ad.getIcon().getDrawable());
                                        adView.getIconView().setVisibility(View.VISIBLE);
                                    }
                                    // The ad is attached to the view only after every asset view
                                    // has been registered above.
                                    adView.setNativeAd(ad);
                                    // Click on the whole ad view is reported to the listener as a
                                    // click from this adapter.
                                    adView.setOnClickListener(view -> listener.onClick(TAG));
                                    // The same NativeAdView instance is handed to the listener on
                                    // every successful load.
                                    listener.onReady(TAG, adView);
                                })
                        .withAdListener(new AdListener() {
                            @Override
                            public void onAdFailedToLoad(LoadAdError adError) {

                                // Load failures are passed on with the SDK's code and message, and
                                // any native ad already shown stays in place.
                                listener.onFail(
                                        new MPAds.AdError(
                                                TAG,
                                                adError.getCode(),
                                                adError.getMessage()
                                        )
                                );
                            }
                        })
                        .withNativeAdOptions(new NativeAdOptions.Builder()
                                .build())
                        .build();
            }

            /**
             * Each call sends a new request through the shared loader. It must not be called after
             * destroy, which sets adLoader to null.
             */
            public void load() {
                adLoader.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void destroy() {
                // Releases the view and then the held ad and sets both fields to null, so a second
                // destroy does nothing. A later-arriving ad is destroyed by the check in the load
                // callback.
                if(adView != null) {
                    adView.destroy();
                    adView = null;
                }

                if(ad != null) {
                    ad.destroy();
                    ad = null;
                }

                adLoader = null;
            }
        }

        /**
         * Fixed-size banner whose AdView is created and configured once. Load results, clicks and
         * lifecycle calls all work on that single view.
         */
        private static class Banner implements MPAds.Adapter.InlineAd {

            AdView adView;

            public Banner(Activity activity, String id, MPAds.AdFormat adFormat, MPAds.InlineAd.Listener listener) {
                adView = new AdView(activity);
                // MediumRect, LargeBanner and FullBanner map to their SDK sizes, and any other
                // format gets the standard BANNER size.
                switch(adFormat) {
                    case MediumRect:{
                        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                        break;
                    }
                    case LargeBanner:{
                        adView.setAdSize(AdSize.LARGE_BANNER);
                        break;
                    }
                    case FullBanner:{
                        adView.setAdSize(AdSize.FULL_BANNER);
                        break;
                    }
                    default:{
                        adView.setAdSize(AdSize.BANNER);
                        break;
                    }
                }
                // The ad unit id is set before any load, because load only builds and sends a
                // request.
                adView.setAdUnitId(id);

                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // onReady gets the same AdView instance each time a load succeeds.
                        MPAds.Log.i(TAG, "onAdLoaded");
                        // Code to be executed when an ad finishes loading.
                        listener.onReady(TAG, adView);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        // Code to be executed when an ad request fails.
                        listener.onFail(
                                new MPAds.AdError(
                                        TAG,
                                        adError.getCode(),
                                        adError.getMessage()
                                )
                        );
                    }

                    @Override
                    public void onAdOpened() {
                        // Code to be executed when an ad opens an overlay that
                        // covers the screen.
                        MPAds.Log.i(TAG, "onAdOpened");
                    }

                    // Of the interaction callbacks, only clicks are passed to the listener. Opens,
                    // closes and impressions are just logged.
                    @Override
                    public void onAdClicked() {
                        MPAds.Log.i(TAG, "onAdClicked");
                        listener.onClick(TAG);
                    }

                    @Override
                    public void onAdClosed() {
                        // Code to be executed when the user is about to return
                        // to the app after tapping on an ad.
                        MPAds.Log.i(TAG, "onAdClosed");
                    }

                    @Override
                    public void onAdImpression() {
                        // An impression has been recorded for the ad
                        MPAds.Log.i(TAG, "onAdImpression");
                    }
                });
            }

            /**
             * It must not be called after destroy, because adView is then null.
             */
            @Override
            public void load() {
                AdRequest adRequest = new AdRequest.Builder()
                        .build();
                adView.loadAd(adRequest);
            }

            @Override
            public void resume() {
                // The null check makes resume a no-op after destroy.
                if(adView != null) {
                    // Resume the AdView.
                    adView.resume();
                }
            }

            @Override
            public void pause() {
                // The null check makes pause a no-op after destroy.
                if(adView != null) {
                    adView.pause();
                }
            }

            @Override
            public void destroy() {
                // The view is set to null after it is destroyed, so a repeat destroy does nothing
                // and resume and pause turn into no-ops.
                if(adView != null) {
                    adView.destroy();
                    adView = null;
                }
            }
        }

        /**
         * Chosen in the constructor and never replaced.
         */
        private MPAds.Adapter.InlineAd origin;

        /**
         * Only the binder decides the type. A non-null binder always gives Native, whatever
         * adFormat is, while for Banner adFormat picks the size.
         */
        public InlineAd(Activity activity, String id, MPAds.AdFormat adFormat, MPAds.InlineAd.Listener listener, MPAds.InlineAd.Binder binder) {
            if(binder == null) {
                this.origin = new Banner(activity, id, adFormat, listener);
            } else {
                this.origin = new Native(activity, id, adFormat, listener, binder);
            }
        }

        @Override
        public void load() {
            this.origin.load();
        }

        @Override
        public void resume() {
            this.origin.resume();
        }

        @Override
        public void pause() {
            this.origin.pause();
        }

        @Override
        public void destroy() {
            this.origin.destroy();
        }
    }

}
