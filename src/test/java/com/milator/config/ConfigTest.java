/*
 * Drives Config against a local test server under Robolectric. Each test points the shared Config
 * at a url, a mode ("host", "local" or "firebase") and an optional root through the load helper,
 * then reads values back: names present in the served JSON come from it, absent ones fall back to
 * app resources, and a failed load must reach the error callback and clear the served values.
 */
package com.milator.config;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Looper;

import com.milator.duducarolvideos.R;
import com.milator.duducarolvideos.TestServer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import okhttp3.mockwebserver.MockResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.milator.duducarolvideos.TestServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/** Config's modes, root, resource fallbacks, error paths and firebase change listener. */
@RunWith(RobolectricTestRunner.class)
public class ConfigTest {
    private TestServer server;
    private Activity activity;
    private String url;
    /**
     * getInstance hands every test the same object, so its state is whatever the last initialize
     * and load left.
     */
    private final Config config = Config.getInstance();

    @Before
    public void setUp() throws Exception {
        server = new TestServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        url = activity.getString(R.string.config_url);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /** Loads and waits for the first answer: the Config (if delivered on the main thread) or the error. */
    private List<Object> load(String url, String mode, String root, Consumer<Config> onChange) {
        // Holds the first callback result: the Config on success, a marker string if success came
        // off the main thread, or the Throwable from the error callback.
        List<Object> results = new ArrayList<>();
        config.initialize(activity, url, mode, root);
        // Comparing loopers makes main-thread delivery part of every assertSame: a background
        // callback yields "off main" and the assertion fails.
        config.load(c -> results.add(Looper.myLooper() == Looper.getMainLooper() ? c : "off main"),
                results::add, onChange);
        waitUntil(() -> !results.isEmpty());
        return results;
    }

    @Test
    public void hostModeDeliversValuesWithAndWithoutRoot() throws Exception {
        server.reply("/config.json", "{\"Ads10\": {\"ads_mode\": \"admob\", \"n\": 7, \"on\": true,"
                + " \"ids\": [1, 2], \"o\": {\"k\": \"v\"}}}");
        assertSame(config, load(url, "host", null, null).get(0));
        assertEquals("admob", config.getJSONObject("Ads10").getString("ads_mode"));

        // With root "Ads10" the getters read inside that object; interstitial_frequency is absent
        // there, so "3" comes from the resources.
        assertSame(config, load(url, "host", "Ads10", null).get(0));
        assertEquals("admob", config.getString("ads_mode"));
        assertEquals(7, (int) config.getInt("n"));
        assertTrue(config.getBoolean("on"));
        assertEquals(2, config.getJSONArray("ids").getInt(1));
        assertEquals("v", config.getJSONObject("o").getString("k"));
        assertEquals("3", config.getString("interstitial_frequency"));
    }

    @Test
    public void localModeFallsBackToResources() {
        server.reply("/config.json", "{}");
        load(url, "host", null, null);
        // In local mode nothing is fetched: a known resource name gives its value, while an
        // unknown one gives "" from getString but makes getInt throw.
        assertSame(config, load(null, "local", null, null).get(0));
        assertEquals("3", config.getString("interstitial_frequency"));
        assertEquals("", config.getString("no_such_name"));
        assertTrue(config.hasString("interstitial_frequency"));
        assertFalse(config.hasString("no_such_name"));
        assertThrows(Resources.NotFoundException.class, () -> config.getInt("no_such_name"));
    }

    @Test
    public void firebaseModeReadsRootAndSeesChanges() {
        server.reply("/config/Ads10.json", "{\"ads_mode\": \"admob\"}");
        List<String> seen = new ArrayList<>();
        // Firebase mode appends the root and ".json" to this base, so the load fetches
        // /config/Ads10.json.
        String firebaseUrl = url.replace("config.json", "config");
        assertSame(config, load(firebaseUrl, "firebase", "Ads10",
                c -> seen.add(c.getString("ads_mode"))).get(0));
        assertEquals("admob", config.getString("ads_mode"));

        server.reply("/config/Ads10.json", "{\"ads_mode\": \"mopub\"}");
        waitUntil(() -> seen.contains("mopub"));
        assertEquals("mopub", config.getString("ads_mode"));

        // A failed poll cancels the listener, which clears the values.
        server.reply("/config/Ads10.json", new MockResponse().setResponseCode(500));
        waitUntil(() -> config.getString("ads_mode").isEmpty());
    }

    @Test
    public void failedLoadsReachErrorListenerAndClearValues() throws Exception {
        String base = url.replace("config.json", "");
        server.reply("/config.json", "{\"ads_mode\": \"admob\", \"interstitial_frequency\": \"5\"}")
                .reply("/500.json", new MockResponse().setResponseCode(500)
                        .setBody("{\"ads_mode\": \"x\"}").setBodyDelay(200, TimeUnit.MILLISECONDS))
                .reply("/text.json", "not json")
                .reply("/noroot.json", "{\"Other\": {}}")
                .reply("/config/Ads10.json", "null");
        // Each row is file, mode and root: a 500 whose body arrives late, text that isn't JSON,
        // JSON without the requested root, a firebase root whose value is null, and a stopped
        // server.
        String[][] cases = {{"500.json", "host", null}, {"text.json", "host", null},
                {"noroot.json", "host", "Ads10"}, {"config", "firebase", "Ads10"},
                {"config.json", "host", null}};
        for (String[] c : cases) {
            // A good host load first sets ads_mode and a frequency of 5, so the checks below show
            // that the failure cleared them.
            load(url, "host", null, null);
            assertEquals("5", config.getString("interstitial_frequency"));
            // The identity compare picks out the last row; stopping the server here makes that
            // load fail on connect.
            if (c == cases[cases.length - 1]) server.stop(); // connection refused
            Object result = load(base + c[0], c[1], c[2], null).get(0);
            // Waiting half a second lets a late callback, such as one after the delayed 500 body,
            // arrive before the checks.
            long settled = System.currentTimeMillis() + 500; // any later callback has come
            waitUntil(() -> System.currentTimeMillis() > settled);
            assertTrue(c[0] + ": " + result, result instanceof Throwable);
            assertEquals(c[0], "", config.getString("ads_mode"));
            // Once cleared, the frequency falls back to the resource "3" rather than the served
            // "5".
            assertEquals(c[0], "3", config.getString("interstitial_frequency"));
        }
    }
}
