/*
 * Starts MainActivity under Robolectric against a test server that serves one config with an
 * "Ads10" section, then checks the startup path: the config request, a native ad built with the
 * configured id, an interstitial held in AdManager, and the bottom buttons swapping the fragment
 * in the container. AdManager's static interAd field is read and reset by reflection.
 */
package com.milator.duducarolvideos;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.milator.duducarolvideos.ads.AdManager;
import com.milator.duducarolvideos.db.AppDb;
import com.milator.duducarolvideos.ui.activities.MainActivity;
import com.milator.duducarolvideos.ui.fragments.HomeFragment;
import com.milator.duducarolvideos.ui.fragments.LiveStreamsFragment;
import com.milator.duducarolvideos.ui.fragments.MediaFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static com.milator.duducarolvideos.TestServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The launcher loads the config, starts the configured ads and switches screens. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * A static field, so get and set take null as the target.
     */
    private static final Field INTER_AD;

    static {
        try {
            INTER_AD = AdManager.class.getDeclaredField("interAd");
            INTER_AD.setAccessible(true);
        } catch (NoSuchFieldException e) {
            // Fails class loading at once if the field is renamed, rather than later with a
            // confusing error.
            throw new AssertionError(e);
        }
    }

    private TestServer server;

    @Before
    public void setUp() throws Exception {
        // Clearing the Room tables on the database's own write executor and blocking on get()
        // makes each test start empty before the activity reads anything.
        AppDb.databaseWriteExecutor.submit(() -> AppDb.getDatabase(RuntimeEnvironment.getApplication()).clearAllTables()).get();
        server = new TestServer().reply("/config.json", "{\"Ads10\": {\"ads_mode\": \"admob\","
                + " \"interstitial_frequency\": \"3\", \"admob_native_id\": \"native-7\", \"admob_interstitial_id\": \"inter-7\"}}");
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void startLoadsConfigStartsAdsAndSwitchesScreens() throws Exception {
        // Cleared first because it is static and may survive another test, so the later wait
        // proves this launch loaded one.
        INTER_AD.set(null, null);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> shown(activity) instanceof HomeFragment && shown(activity).getView() != null);
        // takeRequest returns the earliest recorded request, so the config was the first thing
        // fetched.
        assertEquals("/config.json", server.server.takeRequest().getPath());

        // The native ad comes from the AdMob adapter with the configured id.
        ViewGroup nativeAd = shown(activity).getView().findViewById(R.id.my_native);
        waitUntil(() -> nativeAd.getChildCount() > 0);
        assertTrue(nativeAd.getChildAt(0) instanceof NativeAdView);
        // The ad's text includes the native id from the served config, tying the ad to that value.
        assertTrue(texts(nativeAd).contains("Ad native-7"));
        waitUntil(() -> interAd() != null);

        activity.findViewById(R.id.button_live_tv).performClick();
        waitUntil(() -> shown(activity) instanceof LiveStreamsFragment);
        activity.findViewById(R.id.button_videos).performClick();
        waitUntil(() -> shown(activity) instanceof MediaFragment);
        activity.findViewById(R.id.button_home).performClick();
        waitUntil(() -> shown(activity) instanceof HomeFragment);
    }

    /**
     * The fragment currently in the container, or null before one is added.
     */
    private static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static Object interAd() {
        try {
            return INTER_AD.get(null);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Collects text depth-first, one line per child, so contains can search the whole subtree;
     * views that are neither text views nor groups add nothing.
     */
    private static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder texts = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i))).append('\n');
        }
        return texts.toString();
    }
}
