/*
 * Bridges the MPAds abstraction to the Tapdaq SDK. initialize copies privacy flags, debug logging
 * and credentials into the Tapdaq singleton's config, starts the SDK, and turns its result into
 * calls on the MPAds initialization listener. The two factory methods return wrapper objects that
 * choose a concrete implementation once, at construction, and forward every call to it. Standalone
 * wrappers load interstitial, video or rewarded ads and show them only after the SDK reports them
 * ready. Inline wrappers either load a standard banner view or build a native ad view from a
 * bundled layout.
 */
package com.milator.huxter.tapdaq;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.milator.huxter.core.MPAds;
import com.envision.huxter.tapdaq.R;
import com.tapdaq.sdk.STATUS;
import com.tapdaq.sdk.TMBannerAdView;
import com.tapdaq.sdk.Tapdaq;
import com.tapdaq.sdk.TapdaqConfig;
import com.tapdaq.sdk.adnetworks.TDMediatedNativeAd;
import com.tapdaq.sdk.adnetworks.TDMediatedNativeAdImage;
import com.tapdaq.sdk.common.TMAdError;
import com.tapdaq.sdk.common.TMBannerAdSizes;
import com.tapdaq.sdk.helpers.TLog;
import com.tapdaq.sdk.helpers.TLogLevel;
import com.tapdaq.sdk.listeners.TMAdListener;
import com.tapdaq.sdk.listeners.TMInitListener;
import com.tapdaq.sdk.model.rewards.TDReward;
import com.tapdaq.sdk.network.HttpClientBase;
import com.tapdaq.sdk.network.TClient;

import java.util.ArrayList;
import java.util.stream.Collectors;

/**
 * Extra params read by <code>TapdaqAdapter</code>:<br/>
 * <ul style="list-style-type: square">
 *     <li><code>clientKey</code> (string): The client key of your application on the tapdaq dashboard.</li>
 *     <li><code>appId</code> (string) (<em>Optional</em>): The app ID of your application on the tapdaq dashboard. Overrides the app ID of the config when set.</li>
 * </ul>
 */
public class TapdaqAdapter implements MPAds.Adapter {

    /**
     * Network name sent with each ad callback and each ad-level AdError built here, so listeners
     * can tell which network reported the event.
     */
    public static final String TAG = "tapdaq";

    @Override
    public void initialize(@NonNull MPAds.Config config, @NonNull MPAds.InitializationListener listener) {

        // Changes the config object held by the Tapdaq singleton instead of creating a new one,
        // and the same object is then passed to initialize.
        TapdaqConfig tapDaqConfig = Tapdaq.getInstance().config();

        // Each boolean becomes STATUS.TRUE or STATUS.FALSE, so the SDK always gets an explicit
        // answer for all three privacy statuses.
        tapDaqConfig.setUserSubjectToGdprStatus(config.isSubjectToGDPR() ? STATUS.TRUE : STATUS.FALSE);
        tapDaqConfig.setConsentStatus(config.isUserConsent() ? STATUS.TRUE : STATUS.FALSE);
        tapDaqConfig.setAgeRestrictedUserStatus(config.isUserChild() ? STATUS.TRUE : STATUS.FALSE);

        // This only raises logging to DEBUG; when debug is off, the logging level is not touched.
        if(config.isDebug()){
            TLog.setLoggingLevel(TLogLevel.DEBUG);
        }

        // An appId extra overrides the config's app ID: with an appId extra of X the SDK receives
        // X, otherwise it gets getAppId(). clientKey has no fallback, and if set it must be a
        // String because of the cast.
        String appId = config.hasExtra("appId") ? (String) config.getExtra("appId") : config.getAppId();
        String clientKey = (String) config.getExtra("clientKey");

        // The context is cast to Activity, so the config must carry an Activity; any other context
        // type throws ClassCastException before the SDK is called.
        Tapdaq.getInstance().initialize((Activity) config.getContext(), appId, clientKey, tapDaqConfig, new TMInitListener() {

            @Override
            public void didInitialise() {
                listener.onComplete();
            }

            @Override
            public void didFailToInitialise(TMAdError tmAdError) {

                var errors = new ArrayList<MPAds.AdError>();

                // Flattens the per-network sub-error map into one list and keeps the map key as
                // each AdError's network. For example, two networks with one and two failures give
                // three AdErrors.
                tmAdError.getSubErrors().keySet().stream().forEach(network -> {
                    errors.addAll(tmAdError.getSubErrors().get(network).stream()
                            .map(error -> new MPAds.AdError(network, error.getErrorCode(), error.getErrorMessage()))
                            .collect(Collectors.toList())
                    );
                });

                // onFail is followed by onComplete, so the listener sees completion on both the
                // success and the failure path, and onComplete alone does not mean success.
                listener.onFail(new MPAds.InitializationError(errors));
                listener.onComplete();
            }

        });
    }

    @Override
    public @NonNull TapdaqAdapter.InlineAd inlineAd(@NonNull Activity activity, @NonNull String id,
                                                   @NonNull MPAds.AdFormat format, @NonNull MPAds.InlineAd.Listener listener,
                                                   @Nullable MPAds.InlineAd.Binder binder) {
        // The wrapper picks banner or native depending on whether a binder is given; a binder
        // other than DEFAULT makes this call throw IllegalArgumentException.
        return new TapdaqAdapter.InlineAd(activity, id, format, listener, binder);
    }

    @Override
    public @NonNull TapdaqAdapter.StandaloneAd standaloneAd(@NonNull Activity activity, @NonNull String id,
                                                            @NonNull MPAds.AdFormat format, @NonNull MPAds.StandaloneAd.Listener listener) {
        // The format is resolved once inside the wrapper, so later refreshAd and show calls cannot
        // switch the ad type.
        return new TapdaqAdapter.StandaloneAd(activity, id, format, listener);
    }

    /**
     * Standalone Ad
     */
    static class StandaloneAd implements MPAds.Adapter.StandaloneAd {

        /**
         * Concrete implementation chosen from the format in the constructor; refreshAd and show
         * only delegate to it.
         */
        private final MPAds.Adapter.StandaloneAd origin;

        public StandaloneAd(@NonNull Activity activity, @NonNull String id, @NonNull MPAds.AdFormat format,
                            @NonNull MPAds.StandaloneAd.Listener listener) {
            // Rewarded and InterstitialVideo get their own classes, and every other format falls
            // back to a plain interstitial.
            switch (format) {
                case Rewarded:
                    this.origin = new TapdaqAdapter.StandaloneAd.Rewarded(activity, id, listener);
                    break;
                case InterstitialVideo:
                    this.origin = new TapdaqAdapter.StandaloneAd.InterstitialVideo(activity, id, listener);
                    break;
                default:
                    this.origin = new TapdaqAdapter.StandaloneAd.Interstitial(activity, id, listener);
                    break;
            }
        }

        @Override
        public void refreshAd(@NonNull Boolean autoShow) {
            this.origin.refreshAd(autoShow);
        }

        @Override
        public void show() {
            this.origin.show();
        }

        /**
         * Loads and shows a Tapdaq video interstitial for one placement id. The activity, id and
         * listener are fixed at construction and reused by every refresh and show.
         */
        private static class InterstitialVideo implements MPAds.Adapter.StandaloneAd {

            private final Activity activity;
            private final String id;
            private final MPAds.StandaloneAd.Listener listener;

            public InterstitialVideo(@NonNull Activity activity, @NonNull String id, @NonNull MPAds.StandaloneAd.Listener listener) {
                this.activity = activity;
                this.id = id;
                this.listener = listener;
            }

            @Override
            public void refreshAd(@NonNull Boolean autoShow) {
                // Each refresh starts a new load for the same placement. This listener handles
                // only load outcomes; display events come from the listener passed in show.
                Tapdaq.getInstance().loadVideo(activity, id, new TMAdListener() {

                    @Override
                    public void didLoad() {

                        // With autoShow, show is requested before onReady is reported to the
                        // listener.
                        if (autoShow) {
                            show();
                        }

                        listener.onReady(TAG);
                    }

                    @Override
                    public void didFailToLoad(TMAdError error) {
                        listener.onFail(new MPAds.AdError(TAG, error.getErrorCode(), error.getErrorMessage()));
                    }
                });
            }

            @Override
            public void show() {
                // Readiness is checked first. If the ad is not loaded, no SDK show call is made
                // and the listener gets an AdError with code 0 instead.
                if (Tapdaq.getInstance().isVideoReady(activity, id)) {
                    Tapdaq.getInstance().showVideo(activity, id, new TMAdListener() {

                        @Override
                        public void didClose() {
                            listener.onDismiss(TAG);
                        }

                        @Override
                        public void didDisplay() {
                            listener.onShown(TAG);
                        }

                        @Override
                        public void didClick() {
                            listener.onClicked(TAG);
                        }

                        @Override
                        public void didFailToDisplay(TMAdError error) {
                            listener.onFail(new MPAds.AdError(TAG, error.getErrorCode(), error.getErrorMessage()));
                        }

                    });
                } else {
                    listener.onFail(new MPAds.AdError(TAG, 0, "The interstitial video ad wasn't ready yet."));
                }
            }
        }

        /**
         * Same load-then-show flow as the video interstitial, but it uses the rewarded-video SDK
         * calls and adds a reward check before completion is reported.
         */
        private static class Rewarded implements MPAds.Adapter.StandaloneAd {

            private final Activity activity;
            private final String id;
            private final MPAds.StandaloneAd.Listener listener;

            public Rewarded(@NonNull Activity activity, @NonNull String id, @NonNull MPAds.StandaloneAd.Listener listener) {
                this.activity = activity;
                this.id = id;

                this.listener = listener;
            }

            @Override
            public void refreshAd(Boolean autoShow) {

                Tapdaq.getInstance().loadRewardedVideo(activity, id, new TMAdListener() {

                    @Override
                    public void didLoad() {

                        // Unlike the two interstitial classes, this one reports onReady before the
                        // automatic show is requested.
                        listener.onReady(TAG);

                        if (autoShow) {
                            show();
                        }
                    }

                    @Override
                    public void didFailToLoad(TMAdError error) {
                        listener.onFail(new MPAds.AdError(TAG, error.getErrorCode(), error.getErrorMessage()));
                    }

                });
            }

            @Override
            public void show() {
                if (Tapdaq.getInstance().isRewardedVideoReady(activity, id)) {
                    Tapdaq.getInstance().showRewardedVideo(activity, id, new TMAdListener() {

                        @Override
                        public void didVerify(TDReward reward) {
                            // Completion is reported only for a reward the SDK marks valid. An
                            // invalid reward produces no callback, so onComplete does not arrive
                            // for every rewarded view.
                            if (reward.isValid()) {
                                listener.onComplete(TAG);
                            }
                        }

                        @Override
                        public void didClose() {
                            listener.onDismiss(TAG);
                        }

                        @Override
                        public void didDisplay() {
                            listener.onShown(TAG);
                        }

                        @Override
                        public void didClick() {
                            listener.onClicked(TAG);
                        }

                        @Override
                        public void didFailToDisplay(TMAdError error) {
                            listener.onFail(new MPAds.AdError(TAG, error.getErrorCode(), error.getErrorMessage()));
                        }

                    });
                }
                else {
                    listener.onFail(new MPAds.AdError(TAG, 0, "The rewarded video ad wasn't ready yet."));
                }
            }
        }

        /**
         * Static interstitial, also used for every format that has no class of its own; it mirrors
         * the video interstitial using the interstitial load, ready and show calls.
         */
        private static class Interstitial implements MPAds.Adapter.StandaloneAd {

            private final Activity activity;
            private final String id;
            private final MPAds.StandaloneAd.Listener listener;

            public Interstitial(@NonNull Activity activity, @NonNull String id, @NonNull MPAds.StandaloneAd.Listener listener) {
                this.activity = activity;
                this.id = id;
                this.listener = listener;
            }

            @Override
            public void refreshAd(@NonNull Boolean autoShow) {
                Tapdaq.getInstance().loadInterstitial(activity, id, new TMAdListener() {

                    @Override
                    public void didLoad() {

                        if (autoShow) {
                            show();
                        }

                        listener.onReady(TAG);

                    }

                    @Override
                    public void didFailToLoad(TMAdError error) {
                        // Load failures use the same onFail callback as display failures and
                        // not-ready shows; only the error code and message tell them apart.
                        listener.onFail(new MPAds.AdError(TAG, error.getErrorCode(), error.getErrorMessage()));
                    }

                });
            }

            @Override
            public void show() {
                if (Tapdaq.getInstance().isInterstitialReady(activity, id)) {
                    Tapdaq.getInstance().showInterstitial(activity, id, new TMAdListener() {

                        @Override
                        public void didClose() {
                            listener.onDismiss(TAG);
                        }

                        @Override
                        public void didDisplay() {
                            listener.onShown(TAG);
                        }

                        @Override
                        public void didClick() {
                            listener.onClicked(TAG);
                        }

                        @Override
                        public void didFailToDisplay(TMAdError error) {
                            listener.onFail(new MPAds.AdError(TAG, error.getErrorCode(), error.getErrorMessage()));
                        }
                    });
                } else {
                    listener.onFail(new MPAds.AdError(TAG, 0, "The interstitial  ad wasn't ready yet."));
                }
            }
        }
    }

    /**
     * Inline Ad
     */
    static class InlineAd implements MPAds.Adapter.InlineAd {

        /**
         * A banner when no binder was given and a native ad otherwise; load, resume, pause and
         * destroy all forward to it.
         */
        private final MPAds.Adapter.InlineAd origin;

        public InlineAd(@NonNull Activity activity, @NonNull String id, @NonNull MPAds.AdFormat format,
                        @NonNull MPAds.InlineAd.Listener listener, @Nullable MPAds.InlineAd.Binder binder) {
            if(binder == null) {
                this.origin = new TapdaqAdapter.InlineAd.Banner(activity, id, format, listener);
            }
            else {
                this.origin = new TapdaqAdapter.InlineAd.Native(activity, id, format, listener, binder);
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

        /**
         * Builds a native ad view by inflating tapdaq_native_layout and filling its slots from the
         * mediated ad. Only Binder.DEFAULT is accepted.
         */
        private static class Native implements MPAds.Adapter.InlineAd {

            /**
             * The ad behind the current nativeAdView. It is destroyed and replaced on each
             * successful load, and destroyed by destroy.
             */
            TDMediatedNativeAd nativeAd;
            private View nativeAdView;
            private Activity activity;
            private String id;
            private MPAds.AdFormat format;
            private MPAds.InlineAd.Listener listener;
            private MPAds.InlineAd.Binder binder;

            public Native(@NonNull Activity activity, @NonNull String id, @NonNull MPAds.AdFormat format, @NonNull MPAds.InlineAd.Listener listener, MPAds.InlineAd.Binder binder) {
                this.activity = activity;
                this.id = id;
                this.format = format;
                this.listener = listener;
                this.binder = binder;

                // Any binder other than DEFAULT is rejected here, so a custom binder fails when
                // the object is created rather than at load.
                if (!binder.equals(MPAds.InlineAd.Binder.DEFAULT)) {
                    throw new IllegalArgumentException("Custom binders not allowed at the moment (Use Binder.DEFAULT)");
                }
            }

            @Override
            public void load() {


                Tapdaq.getInstance().loadMediatedNativeAd(activity, id, new TMAdListener() {
                    @Override
                    public void didLoad(TDMediatedNativeAd tdMediatedNativeAd) {

                        // Destroys the previously loaded ad before keeping the new one, so
                        // repeated loads hold at most one native ad.
                        if (nativeAd != null) {
                            nativeAd.destroy();
                            nativeAd = null;
                        }
                        nativeAd = tdMediatedNativeAd;

                        // A fresh view with no parent is inflated for every load and handed to the
                        // listener through onReady; the listener must attach it itself.
                        nativeAdView = View.inflate(activity, R.layout.tapdaq_native_layout, null);

                        TextView titleView = nativeAdView.findViewById(R.id.title_textview);
                        TextView subtitleView = nativeAdView.findViewById(R.id.subtitle_textview);
                        TextView bodyView = nativeAdView.findViewById(R.id.body_textview);
                        TextView captionView = nativeAdView.findViewById(R.id.caption_textview);
                        ImageView imageView = nativeAdView.findViewById(R.id.image_view);
                        Button ctaButton = nativeAdView.findViewById(R.id.cta_button);
                        ViewGroup adChoicesView = nativeAdView.findViewById(R.id.adchoices_view);
                        ViewGroup iconImageView = nativeAdView.findViewById(R.id.icon_image_view);
                        TextView priceView = nativeAdView.findViewById(R.id.price_textview);
                        TextView storeView = nativeAdView.findViewById(R.id.store_textview);
                        TextView starRatingView = nativeAdView.findViewById(R.id.star_rating_textview);

                        ViewGroup mediaView = nativeAdView.findViewById(R.id.media_view);
                        ViewGroup adView = nativeAdView.findViewById(R.id.ad_view);

                        // Reset views
                        titleView.setText("");
                        subtitleView.setText("");
                        bodyView.setText("");
                        captionView.setText("");
                        ctaButton.setText("");
                        priceView.setText("");
                        storeView.setText("");
                        starRatingView.setText("");
                        adView.removeAllViews();
                        mediaView.removeAllViews();
                        adChoicesView.removeAllViews();
                        imageView.setImageBitmap(null);
                        iconImageView.removeAllViews();

                        // Optional SDK-provided views fill their container with MATCH_PARENT. When
                        // a view is missing, its container is set to GONE so it takes no space.
                        if (nativeAd.getAdView() != null) {
                            RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            adView.addView(nativeAd.getAdView(), adParams);
                        }
                        else {
                            adView.setVisibility(View.GONE);
                        }

                        if (nativeAd.getMediaView() != null) {
                            RelativeLayout.LayoutParams mediaParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            mediaParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                            mediaView.addView(nativeAd.getMediaView(), mediaParams);
                        }
                        else {
                            mediaView.setVisibility(View.GONE);
                        }

                        titleView.setText(nativeAd.getTitle());

                        // Subtitle, caption, price and store are optional, and a null value hides
                        // the field. Title, body and call to action are set without any null
                        // check.
                        if (nativeAd.getSubtitle() != null) {
                            subtitleView.setText(nativeAd.getSubtitle());
                        }
                        else {
                            subtitleView.setVisibility(View.GONE);
                        }

                        bodyView.setText(nativeAd.getBody());

                        if (nativeAd.getCaption() != null) {
                            captionView.setText(nativeAd.getCaption());
                        }
                        else {
                            captionView.setVisibility(View.GONE);
                        }

                        ctaButton.setText(nativeAd.getCallToAction());

                        if (nativeAd.getPrice() != null) {
                            priceView.setText(nativeAd.getPrice());
                        }
                        else {
                            priceView.setVisibility(View.GONE);
                        }

                        // The star rating is always shown, as Double.toString output (4.5 becomes
                        // 4.5); no case hides it.
                        starRatingView.setText(Double.toString(nativeAd.getStarRating()));

                        if (nativeAd.getStore() != null) {
                            storeView.setText(nativeAd.getStore());
                        }
                        else {
                            storeView.setVisibility(View.GONE);
                        }

                        // Only the first image is used. A ready drawable is preferred; otherwise
                        // the URL is downloaded, and the view is hidden if the download fails. An
                        // image with neither a drawable nor a URL leaves the view visible but
                        // empty.
                        if (nativeAd.getImages() != null && !nativeAd.getImages().isEmpty()) {
                            TDMediatedNativeAdImage adImage = nativeAd.getImages().get(0);

                            if (adImage.getDrawable() != null) {
                                imageView.setImageDrawable(adImage.getDrawable());
                            }
                            else if (adImage.getUrl() != null) {
                                TClient client = new TClient();
                                // The bitmap is applied in the download callback and not inline,
                                // so onReady below is not held back waiting for the image.
                                client.executeImageGET(activity.getApplicationContext(), adImage.getUrl(), 0, 0, new HttpClientBase.ResponseImageHandler() {
                                    @Override
                                    public void onSuccess(Bitmap response) {
                                        imageView.setImageBitmap(response);
                                    }

                                    @Override
                                    public void onError(Exception e) {
                                        imageView.setVisibility(View.GONE);
                                    }
                                });
                            }
                        }
                        else {
                            imageView.setVisibility(View.GONE);
                        }

                        if (nativeAd.getAppIconView() != null) {
                            iconImageView.addView(nativeAd.getAppIconView());
                        }
                        else {
                            iconImageView.setVisibility(View.GONE);
                        }

                        if (nativeAd.getAdChoiceView() != null) {
                            RelativeLayout.LayoutParams adChoiceParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            adChoicesView.addView(nativeAd.getAdChoiceView(), adChoiceParams);

                        }
                        else {
                            adChoicesView.setVisibility(View.GONE);
                        }

                        // The call-to-action button is registered first. The whole inflated view
                        // is registered after the impression is tracked, and all of this happens
                        // before the listener receives the view.
                        nativeAd.registerView(ctaButton);

                        // Video playback starts only when a controller exists and reports video
                        // content.
                        if (nativeAd.getVideoController() != null) {
                            if (nativeAd.getVideoController().hasVideoContent()) {
                                nativeAd.getVideoController().play();
                            }
                        }

                        nativeAd.trackImpression(activity);

                        nativeAd.registerView(nativeAdView);

                        listener.onReady(TAG, nativeAdView);
                    }

                    @Override
                    public void didFailToLoad(TMAdError error) {
                        listener.onFail(new MPAds.AdError(TAG, error.getErrorCode(), error.getErrorMessage()));
                    }
                });
            }

            @Override
            public void destroy() {
                // Guards against destroy being called before any successful load. The field is not
                // cleared afterwards, so the last ad stays referenced.
                if(nativeAd != null) {
                    nativeAd.destroy();
                }
            }
        }

        /**
         * Wraps one TMBannerAdView created at construction, so every load reuses the same view and
         * the listener receives that same instance each time.
         */
        private static class Banner implements MPAds.Adapter.InlineAd {

            private final TMBannerAdView adView;
            private final String id;
            private Activity activity;
            private final MPAds.AdFormat format;
            private final MPAds.InlineAd.Listener listener;

            public Banner(@NonNull Activity activity, @NonNull String id, @NonNull MPAds.AdFormat format,
                          @NonNull MPAds.InlineAd.Listener listener) {
                // The view is built with the application context, while load and destroy pass the
                // activity.
                this.adView = new TMBannerAdView(activity.getApplicationContext());
                this.activity = activity;
                this.id = id;
                this.format = format;
                this.listener = listener;
            }

            @Override
            public void load() {

                // The size is always TMBannerAdSizes.STANDARD; the stored format has no effect on
                // the request.
                adView.load(activity, id, TMBannerAdSizes.STANDARD, new TMAdListener() {

                    @Override
                    public void didLoad() {
                        // Delivers the banner view itself, which is already the object held in
                        // adView, so the listener places it in its own layout.
                        listener.onReady(TAG, adView);
                    }

                    @Override
                    public void didClick() {
                        // Clicks are forwarded through onClick; load failures go to onFail below.
                        listener.onClick(TAG);
                    }

                    @Override
                    public void didFailToLoad(TMAdError error) {
                        listener.onFail(new MPAds.AdError(TAG, error.getErrorCode(), error.getErrorMessage()));
                    }

                });
            }

            @Override
            public void destroy() {
                adView.destroy(activity);
            }
        }
    }
}
