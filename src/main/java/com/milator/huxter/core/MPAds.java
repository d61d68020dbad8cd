/*
 * Routes all ad work through one pluggable adapter held in a static field. Callers register an
 * adapter, build a Config, call initialize on the singleton, and then create InlineAd or
 * StandaloneAd wrappers. Each wrapper asks the current adapter for the real ad object when it is
 * constructed and forwards load, show and lifecycle calls to it. Both wrappers insert a listener
 * that passes every callback to the caller's listener and then writes it to the Android log
 * through the nested Log class. Until an adapter is registered, the EMPTY adapter completes
 * initialization at once and hands out ads whose methods do nothing.
 */
package com.milator.huxter.core;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.ref.WeakReference;
import java.net.UnknownHostException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import java9.util.concurrent.CompletableFuture;

/**
 * Singleton front end. Its one instance holds the initialized flag and the Config, while the
 * adapter is static and shared by every wrapper.
 */
public final class MPAds {

    public static final String TAG = "huxter";
    private final static int AD_ERROR_NO_FILL = 0;
    private final static int AD_ERROR_FREQ_CAP = 1;
    private final static int AD_ERROR_CONNECTION = 2;
    private final static int AD_ERROR_WATERFALL_EMPTY = 3;
    private final static int AD_ERROR_FREQ_CAP_ON_SHOWN = 4;
    private final static int AD_ERROR_ZONE_PASSIVE = 5;
    private final static int AD_ERROR_TAG_PASSIVE = 6;
    private final static int AD_ERROR_TOO_MANY_REQUEST = 7;
    private final static int AD_ERROR_INIT = 8;
    private final static int AD_ERROR_UNKNOWN = 9;
    private final static int AD_ERROR_NOT_READY = 10;

    /**
     * Created lazily by getInstance and never reset, so the same object and its initialized flag
     * last as long as the class stays loaded.
     */
    private static MPAds instance;
    /**
     * Starts as Adapter.EMPTY, so calls made before registerAdapter never meet a null adapter.
     * Wrappers read this field only when they are constructed, so swapping adapters later does not
     * affect ads that already exist.
     */
    private static Adapter adapter = Adapter.EMPTY;
    /**
     * Set by initialize and never cleared. InlineAd.load checks it.
     */
    private boolean initialized = false;
    private MPAds.Config config;

    private MPAds() {
    }

    /**
     * Creates the instance on the first call with a plain null check, then returns that same
     * object on every later call.
     */
    public static MPAds getInstance() {
        if (instance == null) {
            instance = new MPAds();
        }
        return instance;
    }

    /**
     * The flag is set before the adapter runs, so isInitialized reports true while the adapter is
     * still working and also after it reports onFail. Whatever adapter is registered at this
     * moment receives the config. With the EMPTY adapter, onComplete fires synchronously inside
     * this call.
     */
    public void initialize(Config config, InitializationListener listener) {
        this.initialized = true;
        this.config = config;
        adapter.initialize(config, listener);
    }

    /**
     * Replaces the shared adapter for all later initialize calls and ad constructions. Call it
     * before initialize so that the adapter that gets initialized is the same one that creates the
     * ads.
     */
    public static void registerAdapter(Adapter adapter) {
        MPAds.adapter = adapter;
    }


    /**
     * Null until initialize has been called.
     */
    public Config getConfig() {
        return config;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Thin wrapper over android.util.Log. Its level constants use the same numbers as that class,
     * so priorities pass through unchanged.
     */
    public static class Log {
        private Log() {
        }

        /**
         * The buffer ids are accepted by println but not forwarded, so every message goes to the
         * default log.
         */
        public static final int LOG_ID_MAIN = 0;

        public static final int LOG_ID_RADIO = 1;

        public static final int LOG_ID_EVENTS = 2;

        public static final int LOG_ID_SYSTEM = 3;

        public static final int LOG_ID_CRASH = 4;

        public static final int VERBOSE = 2;

        public static final int DEBUG = 3;

        public static final int INFO = 4;

        public static final int WARN = 5;

        public static final int ERROR = 6;


        public static final int ASSERT = 7;

        public static int v(String tag, String msg) {
            return println(LOG_ID_MAIN, VERBOSE, tag, msg);
        }

        public static int v(String tag, String msg, Throwable tr) {
            // With a null throwable the message still gets a trailing newline, because
            // getStackTraceString returns an empty string rather than the separator being skipped.
            return println(LOG_ID_MAIN, VERBOSE, tag, msg + '\n' + getStackTraceString(tr));
        }

        public static int d(String tag, String msg) {
            return println(LOG_ID_MAIN, DEBUG, tag, msg);
        }


        public static int d(String tag, String msg, Throwable tr) {
            return println(LOG_ID_MAIN, DEBUG, tag, msg + '\n' + getStackTraceString(tr));
        }


        public static int i(String tag, String msg) {
            return println(LOG_ID_MAIN, INFO, tag, msg);
        }


        public static int i(String tag, String msg, Throwable tr) {
            return println(LOG_ID_MAIN, INFO, tag, msg + '\n' + getStackTraceString(tr));
        }


        public static int w(String tag, String msg) {
            return println(LOG_ID_MAIN, WARN, tag, msg);
        }


        public static int w(String tag, String msg, Throwable tr) {
            return println(LOG_ID_MAIN, WARN, tag, msg + '\n' + getStackTraceString(tr));
        }


        /**
         * Logs only the stack trace text. If the throwable is null, or has an UnknownHostException
         * anywhere in its cause chain, an empty message is logged.
         */
        public static int w(String tag, Throwable tr) {
            return println(LOG_ID_MAIN, WARN, tag, getStackTraceString(tr));
        }


        public static int e(String tag, String msg) {
            return println(LOG_ID_MAIN, ERROR, tag, msg);
        }


        public static int e(String tag, String msg, Throwable tr) {
            return println(LOG_ID_MAIN, ERROR, tag, msg + '\n' + getStackTraceString(tr));
        }


        /**
         * Returns the text that printStackTrace writes for tr, including its causes. For example,
         * an IOException whose cause is an UnknownHostException yields an empty string, and so
         * does null.
         */
        public static String getStackTraceString(Throwable tr) {
            if (tr == null) {
                return "";
            }

            // No stack trace when any cause is an unresolved host.
            Throwable t = tr;
            // Walks down from the outer throwable through each getCause until it reaches null,
            // testing every level.
            while (t != null) {
                if (t instanceof UnknownHostException) {
                    return "";
                }
                t = t.getCause();
            }

            // PrintWriter can buffer, so it is flushed before the StringWriter is read to get the
            // full text.
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            tr.printStackTrace(pw);
            pw.flush();
            return sw.toString();
        }


        /**
         * Always targets the main buffer id.
         */
        public static int println(int priority, String tag, String msg) {
            return println(LOG_ID_MAIN, priority, tag, msg);
        }


        /**
         * bufID is not used, and the result is always 0. Unlike android.util.Log.println, which
         * returns the number of bytes written, the return value here carries no information.
         */
        public static int println(int bufID, int priority, String tag, String msg) {
            android.util.Log.println(priority, tag, msg);
            return 0;
        }
    }

    /**
     * Carries the per-network failures that an adapter reports through
     * InitializationListener.onFail. The collection is stored as given.
     */
    public static class InitializationError {
        private final Collection<AdError> errors;

        public InitializationError(Collection<AdError> errors) {
            this.errors = errors;
        }

        public Collection<AdError> getErrors() {
            return errors;
        }
    }

    /**
     * Immutable description of one failure: which network, a numeric code and a message.
     */
    public static class AdError {

        private final String network;
        private final int code;
        private final String message;

        public AdError(String network, int code, String message) {
            this.network = network;
            this.code = code;
            this.message = message;
        }

        @Override
        public String toString() {
            // Locale.ENGLISH keeps the code in ASCII digits whatever the device locale. For
            // example, network "netA", code 3 and message "no fill" give "netA, 3, no fill". A
            // null field prints as "null".
            return String.format(Locale.ENGLISH, "%s, %d, %s", network, code, message);
        }

        public String getNetwork() {
            return network;
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }

    /**
     * Both callbacks default to no-ops, so a listener may override only the one it needs.
     */
    public interface InitializationListener {
        default void onComplete() {
        }

        default void onFail(InitializationError error) {
        }
    }

    public interface GDPR {
        /**
         * DEFAULT overrides nothing and therefore reports GDPR as not required. Config.Builder
         * asks it when no GDPR flag was set.
         */
        GDPR DEFAULT = new GDPR() {
        };

        /**
         * The future is already complete, so a blocking get() on it returns false at once.
         */
        default CompletableFuture<Boolean> isRequired() {
            return CompletableFuture.completedFuture(false);
        }

        /**
         * By default reports consent as granted through an already completed future.
         */
        interface UserConsent {
            default CompletableFuture<Boolean> isGranted() {
                return CompletableFuture.completedFuture(true);
            }
        }
    }

    /**
     * Immutable settings handed to the adapter at initialize. The flags are Boolean objects and
     * may be null, either when the constructor is called directly or when a Builder setter is
     * given null.
     */
    public static class Config {
        private final Context context;
        private final String appId;
        private final Boolean subjectToGDPR;
        private final Boolean subjectToCCPA;
        private final Boolean userChild;
        private final Boolean userConsent;
        private final Boolean debug;
        /**
         * Private copy of the caller's extras, so changes to the passed map after construction do
         * not reach the config. The stored values themselves are shared with the caller.
         */
        private final Map<String, Object> extras = new HashMap<>();

        public Config(Context context, String appId, Boolean subjectToGDPR, Boolean subjectToCCPA, Boolean userChild, Boolean userConsent, Boolean debug, Map<String, Object> extras) {
            this.context = context;
            this.appId = appId;
            this.subjectToGDPR = subjectToGDPR;
            this.subjectToCCPA = subjectToCCPA;
            this.userChild = userChild;
            this.userConsent = userConsent;
            this.debug = debug;
            // Passing a null map throws NullPointerException from putAll.
            this.extras.putAll(extras);
        }

        public Boolean isSubjectToGDPR() {
            return subjectToGDPR;
        }

        public Boolean isSubjectToCCPA() {
            return subjectToCCPA;
        }

        public Boolean isUserChild() {
            return userChild;
        }

        public Boolean isUserConsent() {
            return userConsent;
        }

        public Boolean isDebug() {
            return debug;
        }

        public Context getContext() {
            return context;
        }

        public String getAppId() {
            return appId;
        }

        /**
         * Returns null both for a missing key and for a key mapped to null. Use hasExtra to tell
         * the two cases apart.
         */
        public Object getExtra(String key) {
            return this.extras.get(key);
        }

        public Boolean hasExtra(String key) {
            return this.extras.containsKey(key);
        }


        /**
         * Collects settings with these defaults: CCPA off, not a child, consent granted and debug
         * off. GDPR stays undecided until build.
         */
        public static class Builder {
            private final Context context;
            private final String appId;
            /**
             * Null means "not set". build resolves it through GDPR.DEFAULT.
             */
            private Boolean subjectToGDPR = null;
            private Boolean subjectToCCPA = false;
            private Boolean userChild = false;
            private Boolean userConsent = true;
            private Boolean debug = false;
            /**
             * Handed to Config, which copies it, so addExtra calls after a build do not change
             * configs that were already built.
             */
            private final Map<String, Object> extras = new HashMap<>();


            public Builder(Context context, String appId) {
                this.context = context;
                this.appId = appId;
            }

            public Builder setSubjectToGDPR(Boolean subjectToGDPR) {
                this.subjectToGDPR = subjectToGDPR;
                return this;
            }

            public Builder setUserConsent(Boolean userConsent) {
                this.userConsent = userConsent;
                return this;
            }


            public Builder setSubjectToCCPA(Boolean subjectToCCPA) {
                this.subjectToCCPA = subjectToCCPA;
                return this;
            }


            public Builder setUserChild(Boolean userChild) {
                this.userChild = userChild;
                return this;
            }


            public Builder setDebug(Boolean debug) {
                this.debug = debug;
                return this;
            }


            /**
             * A repeated key overwrites the earlier value.
             */
            public Builder addExtra(String key, Object value) {
                this.extras.put(key, value);
                return this;
            }


            public Builder addExtras(Map<String, Object> extras) {
                this.extras.putAll(extras);
                return this;
            }

            /**
             * Resolving GDPR writes the result back into this builder, so later builds reuse that
             * result instead of asking again.
             */
            public Config build() {

                if (this.subjectToGDPR == null) {
                    try {
                        // get() blocks until the future completes. GDPR.DEFAULT completes at once
                        // with false, so a builder with GDPR left unset yields false.
                        this.subjectToGDPR = MPAds.GDPR.DEFAULT.isRequired().get();
                    } catch (InterruptedException | ExecutionException e) {
                        // If the lookup is interrupted or fails, the user is treated as subject to
                        // GDPR.
                        this.subjectToGDPR = true;
                    }
                }

                return new Config(this.context, this.appId, this.subjectToGDPR, this.subjectToCCPA, this.userChild, this.userConsent, this.debug, this.extras);
            }
        }
    }

    /**
     * Plug-in point that performs the real initialization and creates ad objects. Only the three
     * abstract methods must be implemented, and the overloads fill in a default format and binder.
     */
    public interface Adapter {
        /**
         * Default adapter in use until one is registered. Initialization succeeds immediately, and
         * every ad it returns is a no-op.
         */
        Adapter EMPTY = new Adapter() {
            @Override
            public void initialize(Config config, InitializationListener listener) {
                // Called synchronously, so a null listener throws here.
                listener.onComplete();
            }

            @Override
            public InlineAd inlineAd(Activity activity, String zoneId, AdFormat format, MPAds.InlineAd.Listener listener, MPAds.InlineAd.Binder binder) {
                return InlineAd.EMPTY;
            }

            @Override
            public StandaloneAd standaloneAd(Activity activity, String zoneId, AdFormat format, MPAds.StandaloneAd.Listener listener) {
                return StandaloneAd.EMPTY;
            }
        };

        void initialize(Config config, InitializationListener listener);

        InlineAd inlineAd(Activity activity, String zoneId, AdFormat format, MPAds.InlineAd.Listener listener, MPAds.InlineAd.Binder binder);

        /**
         * A binder given without a format means Native.
         */
        default InlineAd inlineAd(Activity activity, String zoneId, MPAds.InlineAd.Listener listener, MPAds.InlineAd.Binder binder) {
            return inlineAd(activity, zoneId, AdFormat.Native, listener, binder);
        }

        /**
         * With no format and no binder, the ad is a Banner with a null binder.
         */
        default InlineAd inlineAd(Activity activity, String zoneId, MPAds.InlineAd.Listener listener) {
            return inlineAd(activity, zoneId, AdFormat.Banner, listener, null);
        }

        /**
         * Explicit format with a null binder, so adapters must accept a null binder for these
         * calls.
         */
        default InlineAd inlineAd(Activity activity, String zoneId, AdFormat format, MPAds.InlineAd.Listener listener) {
            return inlineAd(activity, zoneId, format, listener, null);
        }

        StandaloneAd standaloneAd(Activity activity, String zoneId, AdFormat format, MPAds.StandaloneAd.Listener listener);

        /**
         * Without a format, standalone ads default to Interstitial.
         */
        default StandaloneAd standaloneAd(Activity activity, String zoneId, MPAds.StandaloneAd.Listener listener) {
            return standaloneAd(activity, zoneId, AdFormat.Interstitial, listener);
        }

        /**
         * Every method defaults to a no-op, and EMPTY overrides none of them.
         */
        interface InlineAd {

            InlineAd EMPTY = new InlineAd() {
            };


            default void load() {

            }

            default void destroy() {

            }

            default void resume() {

            }

            default void pause() {

            }
        }

        interface StandaloneAd {
            StandaloneAd EMPTY = new StandaloneAd() {
            };

            /**
             * autoShow is a Boolean object and may be null. How it is interpreted is up to the
             * adapter.
             */
            default void refreshAd(Boolean autoShow) {

            }

            default void show() {

            }

            default void destroy() {
            }
        }
    }

    /**
     * Caller-facing inline ad. It asks the registered adapter for the real ad at construction and
     * forwards calls to it. The constructor chosen decides which Adapter.inlineAd overload runs,
     * and therefore which default format and binder apply.
     */
    public static class InlineAd implements Adapter.InlineAd {
        /**
         * Fixed at construction, so it stays tied to whichever adapter was registered at that
         * time.
         */
        private final Adapter.InlineAd origin;

        public InlineAd(Activity activity, String zoneId, AdFormat format, Listener listener, Binder binder) {
            // Each constructor wraps the listener for logging before passing it on, so the adapter
            // never sees the caller's listener directly.
            this.origin = adapter.inlineAd(activity, zoneId, format, getLogListener(listener), binder);
        }

        public InlineAd(Activity activity, String zoneId, Listener listener, Binder binder) {
            this.origin = adapter.inlineAd(activity, zoneId, getLogListener(listener), binder);
        }

        public InlineAd(Activity activity, String zoneId, Listener listener) {
            this.origin = adapter.inlineAd(activity, zoneId, getLogListener(listener));
        }

        public InlineAd(Activity activity, String zoneId, AdFormat format, Listener listener) {
            this.origin = adapter.inlineAd(activity, zoneId, format, getLogListener(listener));
        }

        @Override
        public void load() {
            // Within this class, load is the only method that checks initialization. Constructing
            // the ad and calling resume, pause or destroy work without it.
            if (!MPAds.getInstance().isInitialized()) {
                throw new IllegalStateException("You should initialize MPAds!");
            }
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
         * Each callback reaches the caller's listener first and is logged afterwards, so if that
         * listener throws, the log line is skipped. A null listener is not caught here; it fails
         * only when a callback fires.
         */
        private Listener getLogListener(Listener listener) {
            return new Listener() {
                @Override
                public void onReady(String networkType, View view) {
                    listener.onReady(networkType, view);
                    Log.d(TAG, String.format("onReady: %s", networkType));
                }

                @Override
                public void onFail(AdError error) {
                    listener.onFail(error);
                    // Logged at error level through AdError.toString, for example "netA, 3, no
                    // fill".
                    Log.e(TAG, error.toString());
                }

                @Override
                public void onClick(String networkType) {
                    listener.onClick(networkType);
                    Log.d(TAG, String.format("onClick: %s", networkType));
                }


            };
        }

        /**
         * All callbacks default to no-ops. onReady carries the view the adapter produced for the
         * ad.
         */
        public interface Listener {
            default void onReady(String networkType, View view) {

            }

            default void onFail(AdError error) {

            }

            default void onClick(String networkType) {

            }
        }

        /**
         * Maps the parts of a native ad to view ids inside a layout. Adapters read the public
         * fields.
         */
        public static class Binder {


            /**
             * Uses the bundled native layout. backImageId is left at 0, the three flags are false
             * and extras is empty.
             */
            public static final Binder DEFAULT = new Builder(R.layout.huxter_native_ad_layout)
                    .titleId(R.id.ad_headline)
                    .textId(R.id.ad_body)
                    .mainMediaId(R.id.ad_media)
                    .iconImageId(R.id.ad_icon)
                    .attributionId(R.id.ad_attribution)
                    .callToActionId(R.id.ad_call_to_action)
                    .privacyIconId(R.id.ad_privacy)
                    .build();

            public final int layoutId;

            public final int titleId;

            public final int textId;

            public final int callToActionId;

            public final int iconImageId;

            public final int mainMediaId;

            /**
             * Outside this package it can be set only through the constructor, because
             * setBackImageId is package-private.
             */
            public final int backImageId;

            public final int attributionId;

            public final int privacyIconId;

            public final boolean rounded;

            public final boolean fixed;
            public final boolean closeable;
            /**
             * Stored as passed; see the Builder's extras map about sharing.
             */
            public final Map<String, Integer> extras;

            public Binder(int layoutId, int titleId, int textId, int callToActionId, int iconImageId, int mainMediaId, int backImageId, int attributionId, int privacyIconId, boolean rounded, boolean fixed, boolean closeable, Map<String, Integer> extras) {
                this.layoutId = layoutId;
                this.titleId = titleId;
                this.textId = textId;
                this.callToActionId = callToActionId;
                this.iconImageId = iconImageId;
                this.mainMediaId = mainMediaId;
                this.backImageId = backImageId;
                this.attributionId = attributionId;
                this.privacyIconId = privacyIconId;
                this.rounded = rounded;
                this.fixed = fixed;
                this.closeable = closeable;
                this.extras = extras;
            }

            /**
             * Any id that is not set stays 0, and every flag stays false.
             */
            public static class Builder {
                private final int layoutId;
                private int titleId;
                private int textId;
                private int callToActionId;
                private int iconImageId;
                private int mainMediaId;
                private int backImageId;
                private int attributionId;
                private int privacyIconId;
                private boolean rounded;
                private boolean fixed;
                private boolean closeable;
                /**
                 * build passes this map itself to the Binder, so extras added through this builder
                 * after build also appear in binders it has already built.
                 */
                private Map<String, Integer> extras = new HashMap<>();

                public Builder(int layoutId) {
                    this.layoutId = layoutId;
                }


                public Builder titleId(int titleId) {
                    this.titleId = titleId;
                    return this;
                }


                public Builder textId(int textId) {
                    this.textId = textId;
                    return this;
                }


                public Builder callToActionId(int callToActionId) {
                    this.callToActionId = callToActionId;
                    return this;
                }


                public Builder iconImageId(int iconImageId) {
                    this.iconImageId = iconImageId;
                    return this;
                }


                public Builder mainMediaId(int mainMediaId) {
                    this.mainMediaId = mainMediaId;
                    return this;
                }

                Builder setBackImageId(int backImageId) {
                    this.backImageId = backImageId;
                    return this;
                }


                public Builder attributionId(int attributionId) {
                    this.attributionId = attributionId;
                    return this;
                }


                public Builder privacyIconId(int privacyIconId) {
                    this.privacyIconId = privacyIconId;
                    return this;
                }


                public Builder isRoundedMode(boolean rounded) {
                    this.rounded = rounded;
                    return this;
                }


                public Builder isFixed(boolean fixed) {
                    this.fixed = fixed;
                    return this;
                }


                public Builder isCloseable(boolean closeable) {
                    this.closeable = closeable;
                    return this;
                }


                /**
                 * A repeated key overwrites the earlier id.
                 */
                public Builder extra(String key, int id) {
                    this.extras.put(key, id);
                    return this;
                }


                public Builder extras(Map<String, Integer> extras) {
                    this.extras.putAll(extras);
                    return this;
                }


                public Binder build() {
                    return new Binder(layoutId, titleId, textId, callToActionId, iconImageId, mainMediaId, backImageId, attributionId, privacyIconId, rounded, fixed, closeable, extras);
                }
            }
        }

        /**
         * Keeps only a weak reference to the activity, so holding this object does not keep the
         * activity from being garbage collected. The zone, format, listener and binder are not
         * stored, and every lifecycle method does nothing.
         */
        private static class SafeInlineAd implements Adapter.InlineAd {

            WeakReference<Activity> activity;

            public SafeInlineAd(Activity activity, String zoneId, AdFormat format, Listener listener, Binder binder) {
                this.activity = new WeakReference<>(activity);
            }

            @Override
            public void load() {

            }

            @Override
            public void resume() {

            }

            @Override
            public void pause() {

            }

            @Override
            public void destroy() {

            }


        }
    }

    /**
     * Caller-facing full-screen ad that follows the same pattern as InlineAd. refreshAd and show
     * are forwarded without checking isInitialized.
     */
    public static class StandaloneAd implements Adapter.StandaloneAd {
        private final Adapter.StandaloneAd origin;

        public StandaloneAd(Activity activity, String zoneId, StandaloneAd.Listener listener) {
            // No format is given, so the adapter's default, Interstitial, applies.
            this.origin = adapter.standaloneAd(activity, zoneId, getLogListener(listener));
        }

        public StandaloneAd(Activity activity, String zoneId, AdFormat format, StandaloneAd.Listener listener) {
            this.origin = adapter.standaloneAd(activity, zoneId, format, getLogListener(listener));
        }

        @Override
        public void refreshAd(Boolean autoShow) {
            // autoShow is forwarded unchanged, null included.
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

        /**
         * Forwards all seven callbacks to the caller's listener before logging. onShown is logged
         * under the label "onShow".
         */
        private Listener getLogListener(Listener listener) {
            return new Listener() {
                @Override
                public void onDismiss(String networkType) {
                    listener.onDismiss(networkType);
                    Log.d(TAG, String.format("onDismiss: %s", networkType));
                }

                @Override
                public void onFail(AdError error) {
                    listener.onFail(error);
                    Log.e(TAG, error.toString());
                }

                @Override
                public void onReady(String networkType) {
                    listener.onReady(networkType);
                    Log.d(TAG, String.format("onReady: %s", networkType));
                }

                @Override
                public void onShown(String networkType) {
                    listener.onShown(networkType);
                    Log.d(TAG, String.format("onShow: %s", networkType));
                }

                @Override
                public void onClicked(String networkType) {
                    listener.onClicked(networkType);
                    Log.d(TAG, String.format("onClicked: %s", networkType));
                }

                @Override
                public void onComplete(String networkType) {
                    listener.onComplete(networkType);
                    Log.d(TAG, String.format("onComplete: %s", networkType));
                }

                @Override
                public void onStatusChanged(int status) {
                    listener.onStatusChanged(status);
                    // %s formats the int status as its decimal value; for example, status 2 logs
                    // "onStatusChanged: 2".
                    Log.d(TAG, String.format("onStatusChanged: %s", status));
                }
            };
        }

        /**
         * All callbacks default to no-ops. What the status values mean is decided by the adapter.
         */
        public interface Listener {

            default void onStatusChanged(int status) {
            }

            default void onReady(String networkType) {
            }

            default void onClicked(String networkType) {
            }

            default void onComplete(String networkType) {
            }

            default void onDismiss(String networkType) {
            }

            default void onFail(AdError error) {
            }

            default void onShown(String networkType) {
            }
        }
    }

    /**
     * Thirteen formats. The adapter overloads default to Banner for inline ads without a binder,
     * Native for inline ads with a binder, and Interstitial for standalone ads.
     */
    public enum AdFormat {
        Banner, LargeBanner, MediumRect, FullBanner, Native, NativeVideo, Interstitial, InterstitialVideo, Rewarded, RewardedInterstitial, RewardedPlayable, OpenApp, OfferWall
    }


}
