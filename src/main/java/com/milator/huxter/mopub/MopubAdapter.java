/*
 * Connects the app's MPAds ad abstraction to the MoPub SDK. initialize sets SDK logging from the
 * config and starts the SDK, and two factory methods return wrappers. StandaloneAd wraps either a
 * rewarded or an interstitial implementation, chosen by format. InlineAd wraps a banner when no
 * binder is given and a native ad otherwise, and each wrapper forwards its calls to the object it
 * chose. The inner classes register MoPub listeners that turn SDK events into MPAds listener calls
 * tagged with TAG, and MoPub error codes into MPAds.AdError values. Callers create a wrapper, call
 * refreshAd or load, then show the ad or attach the delivered view, and destroy it when done.
 */
package com.milator.huxter.mopub;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.milator.huxter.core.MPAds;
import com.envision.huxter.mopub.R;
import com.mopub.common.MoPub;
import com.mopub.common.MoPubReward;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.logging.MoPubLog;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubRewardedAdListener;
import com.mopub.mobileads.MoPubRewardedAds;
import com.mopub.mobileads.MoPubView;
import com.mopub.nativeads.AdapterHelper;
import com.mopub.nativeads.FacebookAdRenderer;
import com.mopub.nativeads.GooglePlayServicesAdRenderer;
import com.mopub.nativeads.GooglePlayServicesViewBinder;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.RequestParameters;
import com.mopub.nativeads.ViewBinder;

import java.util.EnumSet;
import java.util.Set;

/**
 * MPAds.Adapter implementation that holds no state of its own; each ad's state lives in the
 * wrapper objects its factory methods return.
 */
public class MopubAdapter implements MPAds.Adapter {


    /**
     * Passed as the source name in every listener call and AdError built here, so MPAds listeners
     * can tell that an event came from this adapter.
     */
    public static final String TAG = "mopub";

    public MopubAdapter() {

    }

    @Override
    public void initialize(MPAds.Config config, MPAds.InitializationListener listener) {
        // The builder is filled in step by step: the log level is set next, and then the built
        // configuration is handed to initializeSdk.
        SdkConfiguration.Builder builder = new SdkConfiguration.Builder("YOUR_MOPUB_AD_UNIT_ID");
        // Non-debug configs turn SDK logging off entirely; debug configs get full DEBUG output.
        if (!config.isDebug()) {
            builder.withLogLevel(MoPubLog.LogLevel.NONE);
        }else {
            builder.withLogLevel(MoPubLog.LogLevel.DEBUG);
        }
        // The method reference adapts MPAds.InitializationListener.onComplete into the SDK's
        // completion callback, so the MPAds listener runs when MoPub reports that initialization
        // has finished.
        MoPub.initializeSdk(config.getContext(), builder.build(), listener::onComplete);
    }

    @Override
    public InlineAd inlineAd(Activity activity, String id, MPAds.AdFormat format, MPAds.InlineAd.Listener listener, MPAds.InlineAd.Binder binder) {
        return new InlineAd(activity, id, format, listener, binder);
    }

    @Override
    public StandaloneAd standaloneAd(Activity activity, String id, MPAds.AdFormat format, MPAds.StandaloneAd.Listener listener) {
        return new StandaloneAd(activity, id, format, listener);
    }

    /**
     * Wraps one concrete standalone ad chosen once in the constructor; the delegate cannot change
     * afterwards because origin is final.
     */
    static class StandaloneAd implements MPAds.Adapter.StandaloneAd {

        private final MPAds.Adapter.StandaloneAd origin;

        public StandaloneAd(Activity activity, String id, MPAds.AdFormat format, MPAds.StandaloneAd.Listener listener) {
            // Only the Rewarded format gets the rewarded implementation; every other format value
            // falls through to Interstitial.
            switch (format) {
                case Rewarded:
                    origin = new Rewarded(activity, id, listener);
                    break;
                default:
                    origin = new Interstitial(activity, id, listener);
            }
        }

        @Override
        public void refreshAd(Boolean autoShow) {
            origin.refreshAd(autoShow);
        }

        @Override
        public void show() {
            origin.show();
        }

        @Override
        public void destroy() {
            origin.destroy();
        }

        /**
         * Keeps no SDK object per instance: loading and showing go through MoPubRewardedAds static
         * calls keyed by the ad unit id.
         */
        private static class Rewarded implements MPAds.Adapter.StandaloneAd {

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
                // The listener is registered through a static setter on each refresh, before
                // loadRewardedAd, so the callbacks for this load reach this instance's listener.
                // autoShow is captured and unboxed on success, so it must not be null.
                MoPubRewardedAds.setRewardedAdListener(new MoPubRewardedAdListener() {
                    @Override
                    public void onRewardedAdLoadSuccess(String adUnitId) {
                        listener.onReady(MopubAdapter.TAG);
                        if(autoShow){
                            show();
                        }
                    }

                    @Override
                    public void onRewardedAdLoadFailure(String adUnitId, MoPubErrorCode errorCode) {
                        // Load failures and the show error below both go to onFail, with MoPub's
                        // integer code and the enum's text.
                        listener.onFail(new MPAds.AdError(MopubAdapter.TAG, errorCode.getIntCode(), errorCode.toString()));
                    }

                    // The start event is not forwarded, so a rewarded ad never produces an onShown
                    // call; onDismiss and onComplete are its only lifecycle signals after loading.
                    @Override
                    public void onRewardedAdStarted(String adUnitId) {

                    }

                    @Override
                    public void onRewardedAdShowError(String adUnitId, MoPubErrorCode errorCode) {
                        listener.onFail(new MPAds.AdError(MopubAdapter.TAG, errorCode.getIntCode(), errorCode.toString()));
                    }

                    @Override
                    public void onRewardedAdClicked(String adUnitId) {
                        listener.onClicked(MopubAdapter.TAG);
                    }

                    @Override
                    public void onRewardedAdClosed(String adUnitId) {
                        listener.onDismiss(MopubAdapter.TAG);
                    }

                    @Override
                    public void onRewardedAdCompleted(Set<String> adUnitIds, MoPubReward reward) {
                        // Completion is reported without the MoPubReward or the ad unit ids;
                        // listeners learn only that the reward was earned.
                        listener.onComplete(MopubAdapter.TAG);
                    }
                });
                MoPubRewardedAds.loadRewardedAd(id);
            }

            @Override
            public void show() {
                // No readiness check is made here, unlike Interstitial.show; the request goes
                // straight to the SDK for this id.
                MoPubRewardedAds.showRewardedAd(id);
            }
        }

        /**
         * Owns one MoPubInterstitial, created in the constructor and reused for every refresh
         * until destroy.
         */
        private static class Interstitial implements MPAds.Adapter.StandaloneAd {

            private final MoPubInterstitial interstitial;
            private Activity activity;
            private String id;
            private MPAds.StandaloneAd.Listener listener;

            public Interstitial(Activity activity, String id, MPAds.StandaloneAd.Listener listener) {
                this.activity = activity;
                this.id = id;
                this.listener = listener;
                interstitial = new MoPubInterstitial(activity, id);
            }

            @Override
            public void refreshAd(Boolean autoShow) {
                // A fresh listener is installed before every load, so the autoShow value of the
                // latest refreshAd call decides whether the ad shows itself on load. autoShow must
                // not be null.
                interstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener(){
                    @Override
                    public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                        listener.onReady(MopubAdapter.TAG);
                        if(autoShow){
                            show();
                        }
                    }

                    @Override
                    public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                        listener.onFail(new MPAds.AdError(MopubAdapter.TAG, errorCode.getIntCode(), errorCode.toString()));
                    }

                    @Override
                    public void onInterstitialShown(MoPubInterstitial interstitial) {
                        listener.onShown(MopubAdapter.TAG);
                    }

                    @Override
                    public void onInterstitialClicked(MoPubInterstitial interstitial) {
                        listener.onClicked(MopubAdapter.TAG);
                    }

                    @Override
                    public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                        listener.onDismiss(MopubAdapter.TAG);
                    }
                });
                interstitial.load();
            }

            @Override
            public void show() {
                // If the ad has not finished loading, show does nothing and no listener callback
                // follows, so callers should wait for onReady.
                if (interstitial.isReady()) {
                    interstitial.show();
                }
            }

            @Override
            public void destroy() {
                // Releases the SDK interstitial; the wrapper should not be refreshed after this.
                interstitial.destroy();
            }
        }
    }

    /**
     * Chooses the inline implementation from the binder alone; the format is passed along but does
     * not affect the choice.
     */
    static class InlineAd implements MPAds.Adapter.InlineAd {

        private final MPAds.Adapter.InlineAd origin;

        public InlineAd(Activity activity, String id, MPAds.AdFormat format, MPAds.InlineAd.Listener listener, MPAds.InlineAd.Binder binder) {
            // A null binder means a banner; any non-null binder, DEFAULT included, means a native
            // ad rendered with that binder's layout.
            if (binder == null) {
                origin = new Banner(activity, id, format, listener);
            } else {
                origin = new Native(activity, id, format, listener, binder);
            }
        }

        @Override
        public void load() {
            origin.load();
        }

        @Override
        public void resume() {
            origin.resume();
        }

        @Override
        public void pause() {
            origin.pause();
        }

        @Override
        public void destroy() {
            origin.destroy();
        }

        /**
         * Requests native ads through MoPubNative and builds a view for each one with
         * AdapterHelper, handing that view to the listener.
         */
        private static class Native implements MPAds.Adapter.InlineAd {

            private final MoPubNative moPubNative;
            /**
             * Latest loaded NativeAd, kept so it can be released when the next ad arrives or when
             * destroy is called.
             */
            private NativeAd ad;

            public Native(Activity activity, String id, MPAds.AdFormat format, MPAds.InlineAd.Listener listener, MPAds.InlineAd.Binder binder) {
                moPubNative = new MoPubNative(activity, id, new MoPubNative.MoPubNativeNetworkListener() {
                    @Override
                    public void onNativeLoad(final NativeAd nativeAd) {
                        // Each new load destroys the previous NativeAd before replacing it, so at
                        // most one loaded ad is held at a time.
                        if(Native.this.ad != null) {
                            Native.this.ad.destroy();
                        }
                        Native.this.ad = nativeAd;
                        // Impressions are ignored; only clicks are forwarded, through onClick
                        // rather than the onClicked used by standalone ads.
                        nativeAd.setMoPubNativeEventListener(new NativeAd.MoPubNativeEventListener() {
                            @Override
                            public void onImpression(View view) {
                            }

                            @Override
                            public void onClick(View view) {
                                listener.onClick(MopubAdapter.TAG);
                            }
                        });

                        // getAdView receives no view to reuse and a new LinearLayout as parent, so
                        // a new ad view is built on every load and passed to onReady together with
                        // TAG.
                        View adView = new AdapterHelper(activity, 0, 3).getAdView(null, new LinearLayout(activity), nativeAd);
                        listener.onReady(MopubAdapter.TAG, adView);
                    }

                    @Override
                    public void onNativeFail(NativeErrorCode errorCode) {
                        // Native failures are mapped like the other formats, using
                        // NativeErrorCode's integer code and text.
                        listener.onFail(new MPAds.AdError(MopubAdapter.TAG, errorCode.getIntCode(), errorCode.toString()));
                    }
                });
                // The DEFAULT binder registers three renderers, each with its own bundled layout:
                // MoPub static, Google Play Services and Facebook. They share the title, text,
                // icon and call-to-action ids, but each binds its media and privacy views
                // differently.
                if (binder.equals(MPAds.InlineAd.Binder.DEFAULT)) {
                    moPubNative.registerAdRenderer(new MoPubStaticNativeAdRenderer(
                            new ViewBinder.Builder(R.layout.mopub_native_ad_layout)
                                    .titleId(R.id.native_title)
                                    .textId(R.id.native_text)
                                    .mainImageId(R.id.native_main_image)
                                    .iconImageId(R.id.native_icon_image)
                                    .callToActionId(R.id.native_cta)
                                    .privacyInformationIconImageId(R.id.native_privacy_information_icon_image)
                                    .sponsoredTextId(R.id.native_sponsored_text_view)
                                    .build()));
                    moPubNative.registerAdRenderer(new GooglePlayServicesAdRenderer(new GooglePlayServicesViewBinder.Builder(R.layout.admob_native_ad_layout)
                            .mediaLayoutId(R.id.native_media_layout)
                            .iconImageId(R.id.native_icon_image)
                            .titleId(R.id.native_title)
                            .textId(R.id.native_text)
                            .callToActionId(R.id.native_cta)
                            .privacyInformationIconImageId(R.id.native_privacy_information_icon_image)
                            .build()));
                    moPubNative.registerAdRenderer(new FacebookAdRenderer(new FacebookAdRenderer.FacebookViewBinder.Builder(R.layout.facebook_native_ad_layout)
                            .titleId(R.id.native_title)
                            .textId(R.id.native_text)
                            .mediaViewId(R.id.native_media_view)
                            .adIconViewId(R.id.native_icon)
                            .callToActionId(R.id.native_cta)
                            .adChoicesRelativeLayoutId(R.id.native_privacy_information_icon_layout)
                            .build()));
                }else {
                    // A custom binder registers only the MoPub static renderer, bound to the
                    // layout and view ids the binder supplies; no Google or Facebook renderer is
                    // set up in this case.
                    moPubNative.registerAdRenderer(new MoPubStaticNativeAdRenderer(
                            new ViewBinder.Builder(binder.layoutId)
                                    .mainImageId(binder.mainMediaId)
                                    .iconImageId(binder.iconImageId)
                                    .titleId(binder.titleId)
                                    .textId(binder.textId)
                                    .callToActionId(binder.callToActionId)
                                    .privacyInformationIconImageId(binder.privacyIconId)
                                    .build()));
                }
            }

            @Override
            public void load() {
                // Each load asks for the six listed assets, which match the fields the static
                // renderers bind: main image, icon, title, text, call-to-action text and sponsored
                // label.
                moPubNative.makeRequest(new RequestParameters.Builder()
                        .desiredAssets(EnumSet.of(RequestParameters.NativeAdAsset.MAIN_IMAGE,
                                RequestParameters.NativeAdAsset.ICON_IMAGE,
                                RequestParameters.NativeAdAsset.TITLE,
                                RequestParameters.NativeAdAsset.TEXT,
                                RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT,
                                RequestParameters.NativeAdAsset.SPONSORED))
                        .build());
            }

            /**
             * Resume and pause are no-ops for native ads; any lifecycle handling is left to the
             * SDK.
             */
            @Override
            public void resume() {

            }

            @Override
            public void pause() {

            }

            @Override
            public void destroy() {
                // Destroys the request object first, then the last delivered ad, if one ever
                // loaded.
                moPubNative.destroy();
                if (ad != null) {
                    ad.destroy();
                }
            }
        }

        /**
         * Uses a single MoPubView as both the loader and the view handed to the listener.
         */
        private static class Banner implements MPAds.Adapter.InlineAd {

            private final MoPubView adView;

            public Banner(Activity activity, String id, MPAds.AdFormat format, MPAds.InlineAd.Listener listener) {
                adView = new MoPubView(activity);
                adView.setAdUnitId(id);
                // The banner size is fixed at the SDK's 50-height size, whatever format was
                // requested.
                adView.setAdSize(MoPubView.MoPubAdSize.HEIGHT_50);
                adView.setBannerAdListener(new MoPubView.BannerAdListener() {
                    @Override
                    public void onBannerLoaded(MoPubView banner) {
                        // The loaded MoPubView itself is passed as the view to display, so a later
                        // refresh delivers the same view object again.
                        listener.onReady(MopubAdapter.TAG, banner);
                    }

                    @Override
                    public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
                        listener.onFail(new MPAds.AdError(MopubAdapter.TAG, errorCode.getIntCode(), errorCode.toString()));
                    }

                    @Override
                    public void onBannerClicked(MoPubView banner) {
                        listener.onClick(MopubAdapter.TAG);
                    }

                    // Expand and collapse events are not forwarded to the MPAds listener.
                    @Override
                    public void onBannerExpanded(MoPubView banner) {

                    }

                    @Override
                    public void onBannerCollapsed(MoPubView banner) {

                    }
                });
            }

            @Override
            public void load() {
                adView.loadAd();
            }

            /**
             * Resume and pause do nothing, so the banner is not paused or resumed with the host's
             * lifecycle.
             */
            @Override
            public void resume() {

            }

            @Override
            public void pause() {

            }

            @Override
            public void destroy() {
                // Releases the MoPubView; the listener receives no further banner events after
                // this call.
                adView.destroy();
            }
        }
    }
}
