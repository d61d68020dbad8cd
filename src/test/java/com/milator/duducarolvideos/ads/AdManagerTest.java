/*
 * Runs AdManager against a TestServer that serves config.json, loading Config the way MainActivity
 * does. Ad events are read from the log lines MPAds writes under its tag. setUp resets AdManager's
 * static interstitial and counter. start then loads the config, initialises ads with an
 * interstitial load as the ready callback, and puts a native ad into a fresh container. The tests
 * count onReady, onShow and onDismiss messages to check the interstitial frequency, that nothing
 * is logged for an empty or unknown mode, and that an active subscriber gets no ads.
 */
package com.milator.duducarolvideos.ads;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.milator.config.Config;
import com.milator.duducarolvideos.TestServer;
import com.milator.huxter.core.MPAds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.time.Duration;
import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The ads as MainActivity starts them, through each adapter the config names. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private TestServer server;
    private Activity activity;
    private FrameLayout container;

    @Before
    public void setUp() throws IOException {
        server = new TestServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        MPAds.registerAdapter(MPAds.Adapter.EMPTY);
        // interAd and interstitialCounter are static, so they outlive a test and must be reset
        // here.
        AdManager.interAd = null;
        AdManager.interstitialCounter = 0;
    }

    @After
    public void tearDown() throws IOException {
        server.stop();
    }

    /** As MainActivity: config loaded, ads started with an interstitial load, then a native ad. */
    private void start(String mode) {
        // Builds one Ads10 block for the mode, with frequency 2 and native and interstitial ids
        // named after the mode, so ad text and log messages can be told apart per adapter. The
        // tapdaq keys are sent for every mode.
        server.reply("/config.json", "{\"Ads10\": {\"ads_mode\": \"" + mode + "\", \"interstitial_frequency\": \"2\", \""
                + mode + "_native_id\": \"n-" + mode + "\", \"" + mode + "_interstitial_id\": \"i-" + mode
                + "\", \"tapdaq_app_id\": \"app\", \"tapdaq_client_key\": \"key\"}}");
        // A one-element array lets the lambda set the flag, since a local captured by a lambda
        // must be effectively final.
        boolean[] loaded = {false};
        AdsConfig.init(activity);
        Config.getInstance().load(config -> loaded[0] = true, error -> fail(error.toString()));
        // The config callback arrives on the main looper, so waitUntil pumps it until the flag is
        // set.
        TestServer.waitUntil(() -> loaded[0]);
        // The interstitial load starts only once initAds calls back, the order MainActivity uses.
        AdManager.initAds(activity, () -> AdManager.loadInterAd(activity));
        container = new FrameLayout(activity);
        AdManager.loadNativeAd(activity, container);
    }

    private static long logged(String message) {
        // Counts log lines under the MPAds tag whose message matches exactly. ShadowLog keeps
        // every line of the test, so counts add up across loop passes, which is why each message
        // carries the mode.
        return ShadowLog.getLogsForTag(MPAds.TAG).stream().filter(log -> log.msg.equals(message)).count();
    }

    private static boolean shows(View view, String text) {
        // Depth-first search for a TextView whose text equals the given text exactly.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return true;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    private static void idle() {
        // Advances the main looper's clock by one second, so posted work runs without real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void eachAdapterShowsNativeAdAndInterstitialOnEveryFrequencyTurn() {
        for (String mode : new String[]{"admob", "mopub", "tapdaq"}) {
            start(mode);
            // The native ad shows "Ad " followed by its id.
            TestServer.waitUntil(() -> shows(container, "Ad n-" + mode));
            // The native ad and the interstitial are ready.
            TestServer.waitUntil(() -> logged("onReady: " + mode) == 2);
            // Kept to prove that a new interstitial object replaces it after the dismiss.
            MPAds.StandaloneAd first = AdManager.interAd;

            // With frequency 2, the first call only counts, so no onShow is logged.
            AdManager.showInterAd(activity);
            idle();
            assertEquals(mode, 0, logged("onShow: " + mode));
            // The second call reaches the frequency and shows. The dismiss that follows triggers a
            // reload, seen as a third onReady.
            AdManager.showInterAd(activity);
            // Shown, dismissed, and a new interstitial loaded.
            TestServer.waitUntil(() -> logged("onDismiss: " + mode) == 1 && logged("onReady: " + mode) == 3);
            assertEquals(mode, 1, logged("onShow: " + mode));
            assertNotSame(mode, first, AdManager.interAd);

            // The turn started again: the third call shows nothing, the fourth the new ad.
            AdManager.showInterAd(activity);
            idle();
            assertEquals(mode, 1, logged("onShow: " + mode));
            AdManager.showInterAd(activity);
            TestServer.waitUntil(() -> logged("onDismiss: " + mode) == 2 && logged("onReady: " + mode) == 4);
            // After four calls there have been two shows, one on every second call.
            assertEquals(mode, 2, logged("onShow: " + mode));
        }
    }

    @Test
    public void noAdsWhenAdsModeIsEmptyOrNamesNoAdapter() {
        // An empty ads_mode and "none" must both leave the container empty and produce no MPAds
        // log line.
        for (String mode : new String[]{"", "none"}) {
            start(mode);
            idle();
            AdManager.showInterAd(activity);
            AdManager.showInterAd(activity);
            idle();
            assertEquals(mode, 0, container.getChildCount());
            assertTrue(mode, ShadowLog.getLogsForTag(MPAds.TAG).isEmpty());
        }
    }

    @Test
    public void noAdsForAnActiveSubscriber() {
        // An expiry one month from now keeps the subscriber active on whatever day the test runs.
        RuntimeEnvironment.getApplication().getSharedPreferences("app_settings", 0).edit()
                .putBoolean("user_logged_in", true)
                .putBoolean("user_subscribed", true)
                .putString("user_subscription_expiry_date", LocalDate.now().plusMonths(1).toString())
                .commit();
        start("admob");
        idle();
        AdManager.showInterAd(activity);
        AdManager.showInterAd(activity);
        idle();
        assertEquals(0, container.getChildCount());
        // No interstitial is loaded for the subscriber, so interAd stays at the null set in setUp.
        assertNull(AdManager.interAd);
        assertTrue(ShadowLog.getLogsForTag(MPAds.TAG).isEmpty());
    }
}
