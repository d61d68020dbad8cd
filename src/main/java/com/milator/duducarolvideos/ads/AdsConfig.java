/*
 * Derives ad settings from Config, keyed by the adapter name stored under ads_mode. The adapter
 * class is found by reflection from that name and the app package. Placement ids are looked up
 * under keys built from the same name. init points Config at the URL and mode taken from string
 * resources, with the root Ads10.
 */
package com.milator.duducarolvideos.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.milator.config.Config;
import com.milator.duducarolvideos.R;
import com.milator.huxter.core.MPAds;
import com.google.common.base.Joiner;
import com.google.common.base.Splitter;
import com.google.common.base.Strings;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdsConfig extends AppCompatActivity {

    public static String getAdapterName() {
        return Config.getInstance().getString("ads_mode");
    }

    /**
     * With package "com.milator.duducarolvideos" and ads_mode "tapdaq", the loaded class is
     * "com.milator.huxter.tapdaq.TapdaqAdapter". A class that is absent or cannot be created is
     * logged and gives null.
     */
    public static MPAds.Adapter getAdapter(Context context) {
        String adapterName = getAdapterName();
        if (Strings.isNullOrEmpty(adapterName)) return null;

        MPAds.Adapter adapter = null;

        try {
            Class<?> cls = Class.forName(String.format(getDomainName(context) + ".huxter.%s.%sAdapter", adapterName, capitalize(adapterName)));
            adapter = (MPAds.Adapter) cls.newInstance();
        } catch (Throwable e) {
            Log.d("ads", String.format("Ad adapter not found: %s", e.getMessage()));
        }
        return adapter;
    }

    /**
     * Drops the last package segment: "com.milator.duducarolvideos" splits into three parts, and
     * the first two rejoin as "com.milator".
     */
    private static String getDomainName(Context context) {
        List<String> splitItems = Splitter.on(".").splitToList(context.getPackageName());
        return Joiner.on(".").join(Arrays.copyOf(splitItems.toArray(), splitItems.size() - 1));
    }

    /**
     * Needs a non-empty string; getAdapter only calls it after checking for that.
     */
    private static String capitalize(String str) {
        return str.substring(0, 1).toUpperCase() + str.substring(1);
    }

    public static String getBannerId() {
        return getString("%s_banner_id");
    }

    public static String getInterstitialId() {
        return getString("%s_interstitial_id");
    }

    public static String getNativeId() {
        return getString("%s_native_id");
    }

    public static String getInterstitialVideoId() {
        return getString("%s_interstitial_video_id");
    }

    /**
     * With ads_mode "tapdaq", "%s_native_id" becomes the key "tapdaq_native_id", looked up in the
     * JSON, then as a string resource, else returned empty.
     */
    private static String getString(String config) {
        return Config.getInstance().getString(String.format(config, getAdapterName()));
    }

    public static void init(Activity activity) {
        if (activity == null) return;

        // Only stores the settings; Config.load must still run to fetch them, and Ads10 selects
        // that database node or top-level key.
        Config.getInstance().initialize(
                activity,
                activity.getString(R.string.config_url),
                activity.getString(R.string.config_mode),
                "Ads10");

    }

    public static Map<String, Object> getAdapterExtras() {
        Map<String, Object> extras = new HashMap<>();
        // Matched case-sensitively; any other adapter name gets an empty map.
        if (getAdapterName().equals("tapdaq")) {
            extras.put("appId", Config.getInstance().getString("tapdaq_app_id"));
            extras.put("clientKey", Config.getInstance().getString("tapdaq_client_key"));

        } else if (getAdapterName().equals("appodeal")) {
            extras.put("appodeal_app_key", Config.getInstance().getString("appodeal_app_key"));

        }

        return extras;
    }
}
