/*
 * Runs the MPAds singleton through its three network adapters under Robolectric. Each test
 * registers an adapter, asks for ads with a real id or an empty one, and records the listener
 * callbacks as strings to compare. setUp registers the EMPTY adapter and initializes with a blank
 * config, so every test starts from an initialized singleton. One test clears the singleton by
 * reflection to show that loading before initialize throws. The others cover initialization
 * results, inline banner and native ads, standalone formats shown on load, and ads destroyed while
 * they load.
 */
package com.milator.huxter.core;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milator.duducarolvideos.TestServer;
import com.milator.huxter.admob.AdmobAdapter;
import com.milator.huxter.mopub.MopubAdapter;
import com.milator.huxter.tapdaq.TapdaqAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

/** The ad library's API through each adapter, with its listeners. */
@RunWith(RobolectricTestRunner.class)
public class MPAdsTest {
    /**
     * One instance of each adapter, shared by every test and keyed by the network name its
     * callbacks report.
     */
    private static final Map<String, MPAds.Adapter> ADAPTERS =
            Map.of("admob", new AdmobAdapter(), "mopub", new MopubAdapter(), "tapdaq", new TapdaqAdapter());
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        MPAds.registerAdapter(MPAds.Adapter.EMPTY);
        // The empty anonymous listener compiles, so every InitializationListener method has a
        // default body.
        MPAds.getInstance().initialize(new MPAds.Config.Builder(activity, "").build(), new MPAds.InitializationListener() {
        });
    }

    private String initialize(MPAds.Adapter adapter, MPAds.Config config) {
        StringBuilder got = new StringBuilder();
        // The adapter is registered before initialize so that initialize runs through it.
        MPAds.registerAdapter(adapter);
        MPAds.getInstance().initialize(config, new MPAds.InitializationListener() {
            @Override
            public void onComplete() {
                got.append("complete");
            }

            @Override
            public void onFail(MPAds.InitializationError error) {
                // Each network error adds "fail <network> " before the wait for "complete".
                error.getErrors().forEach(e -> got.append("fail ").append(e.getNetwork()).append(' '));
            }
        });
        // Returns only once onComplete has run, so a failure is followed by "complete" in the
        // result.
        TestServer.waitUntil(() -> got.indexOf("complete") >= 0);
        return got.toString();
    }

    @Test
    public void loadThrowsBeforeInitializeAndEachAdapterInitializes() throws Exception {
        // Nulling the private static instance leaves MPAds uninitialized, so load must throw
        // IllegalStateException.
        Field instance = MPAds.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        MPAds.registerAdapter(ADAPTERS.get("admob"));
        MPAds.InlineAd early = new MPAds.InlineAd(activity, "early", new MPAds.InlineAd.Listener() {
        });
        assertThrows(IllegalStateException.class, early::load);

        // App id "app" plus a clientKey extra.
        MPAds.Config keys = new MPAds.Config.Builder(activity, "app").addExtra("clientKey", "key").build();
        assertEquals("complete", initialize(ADAPTERS.get("admob"), keys));
        assertEquals("complete", initialize(ADAPTERS.get("mopub"), keys));
        assertEquals("complete", initialize(ADAPTERS.get("tapdaq"), keys));
        // The same adapter with an empty app id reports Tapdaq as failed and still completes.
        assertEquals("fail Tapdaq complete",
                initialize(ADAPTERS.get("tapdaq"), new MPAds.Config.Builder(activity, "").build()));
    }

    private static boolean shows(View view, String text) {
        // Depth-first search for a TextView with exactly this text; a view that is not a ViewGroup
        // ends the loop at once.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return true;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    @Test
    public void bannerAndNativeReadyWithTheAdOrFailForAnEmptyId() {
        // Every adapter times both formats times both ids gives 12 loads, each waited for in turn.
        ADAPTERS.forEach((network, adapter) -> {
            MPAds.registerAdapter(adapter);
            for (MPAds.AdFormat format : new MPAds.AdFormat[]{MPAds.AdFormat.Banner, MPAds.AdFormat.Native}) {
                for (String id : new String[]{"inline", ""}) {
                    List<String> got = new ArrayList<>();
                    new MPAds.InlineAd(activity, id, format, new MPAds.InlineAd.Listener() {
                        @Override
                        public void onReady(String networkType, View view) {
                            // Records whether the ready view contains the text "Ad inline".
                            got.add(networkType + " ready " + shows(view, "Ad " + id));
                        }

                        @Override
                        public void onFail(MPAds.AdError error) {
                            got.add(error.getNetwork() + " fail");
                        }
                    }, format == MPAds.AdFormat.Native ? MPAds.InlineAd.Binder.DEFAULT : null).load();
                    TestServer.waitUntil(() -> !got.isEmpty());
                    // Exactly one event per load: for example "admob ready true" for a real id or
                    // "admob fail" for an empty one.
                    assertEquals(List.of(network + (id.isEmpty() ? " fail" : " ready true")), got);
                }
            }
        });
    }

    @Test
    public void standaloneFormatsShowWithTheirCallbacksOrFailForAnEmptyId() {
        // Each case is adapter key, AdFormat name and the expected events for a real id.
        String[][] cases = {
                {"admob", "Interstitial", "ready shown dismiss"},
                {"admob", "Rewarded", "ready shown complete dismiss"},
                {"admob", "RewardedInterstitial", "ready shown complete dismiss"},
                {"admob", "OpenApp", "ready shown dismiss"},
                {"mopub", "Interstitial", "ready shown dismiss"},
                // MopubAdapter reports no onShown for a rewarded ad.
                {"mopub", "Rewarded", "ready complete dismiss"},
                {"tapdaq", "Interstitial", "ready shown dismiss"},
                {"tapdaq", "InterstitialVideo", "ready shown dismiss"},
                {"tapdaq", "Rewarded", "ready shown complete dismiss"}};
        for (String[] c : cases) {
            MPAds.registerAdapter(ADAPTERS.get(c[0]));
            // A real id built from the format name, then an empty id that must fail.
            for (String id : new String[]{"standalone-" + c[1], ""}) {
                StringBuilder got = new StringBuilder();
                Set<String> networks = new HashSet<>();
                MPAds.StandaloneAd ad = new MPAds.StandaloneAd(activity, id, MPAds.AdFormat.valueOf(c[1]), new MPAds.StandaloneAd.Listener() {
                    private void add(String event, String network) {
                        // Events are joined by single spaces in the order they arrive.
                        got.append(got.length() == 0 ? "" : " ").append(event);
                        networks.add(network);
                    }

                    @Override
                    public void onReady(String network) {
                        add("ready", network);
                    }

                    @Override
                    public void onShown(String network) {
                        add("shown", network);
                    }

                    @Override
                    public void onComplete(String network) {
                        add("complete", network);
                    }

                    @Override
                    public void onDismiss(String network) {
                        add("dismiss", network);
                    }

                    @Override
                    public void onFail(MPAds.AdError error) {
                        add("fail", error.getNetwork());
                    }
                });
                // Shown as soon as it is loaded.
                ad.refreshAd(true);
                // The wait ends at the last event of either outcome: dismiss after showing, or
                // fail.
                TestServer.waitUntil(() -> got.toString().matches(".*(dismiss|fail)"));
                // The message names the case, such as "mopub Rewarded"; an empty id expects only
                // "fail".
                assertEquals(c[0] + " " + c[1], id.isEmpty() ? "fail" : c[2], got.toString());
                // Every callback must name the registered adapter's network.
                assertEquals(Set.of(c[0]), networks);
            }
        }
    }

    @Test
    public void adDestroyedWhileLoadingReportsNothing() {
        List<String> got = new ArrayList<>();
        // Five standalone cases, all loaded and destroyed at once.
        String[][] cases = {{"admob", "Interstitial"}, {"admob", "Rewarded"}, {"admob", "RewardedInterstitial"},
                {"admob", "OpenApp"}, {"mopub", "Interstitial"}};
        for (String[] c : cases) {
            MPAds.registerAdapter(ADAPTERS.get(c[0]));
            MPAds.StandaloneAd ad = new MPAds.StandaloneAd(activity, "standalone", MPAds.AdFormat.valueOf(c[1]), new MPAds.StandaloneAd.Listener() {
                @Override
                public void onReady(String network) {
                    got.add(c[0] + " " + c[1] + " ready");
                }

                @Override
                public void onShown(String network) {
                    got.add(c[0] + " " + c[1] + " shown");
                }
            });
            ad.refreshAd(true);
            // Destroyed right after the request to load and show, before any reply can come back.
            ad.destroy();
        }
        MPAds.registerAdapter(ADAPTERS.get("admob"));
        MPAds.InlineAd inline = new MPAds.InlineAd(activity, "inline", MPAds.AdFormat.Native, new MPAds.InlineAd.Listener() {
            @Override
            public void onReady(String networkType, View view) {
                got.add("admob Native ready");
            }
        }, MPAds.InlineAd.Binder.DEFAULT);
        inline.load();
        // The native inline ad is destroyed the same way, right after load.
        inline.destroy();

        long settled = System.currentTimeMillis() + 1000;
        // One second gives late callbacks time to arrive; the list must stay empty.
        TestServer.waitUntil(() -> System.currentTimeMillis() > settled);
        assertEquals(List.of(), got);
    }
}
