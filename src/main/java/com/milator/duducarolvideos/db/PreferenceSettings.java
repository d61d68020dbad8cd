package com.milator.duducarolvideos.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.milator.duducarolvideos.App;
import com.milator.duducarolvideos.BuildConfig;
import com.milator.duducarolvideos.pojo.User;
import com.google.gson.Gson;

/**
 * The app's settings. Nothing in the app logs a user in or sells a subscription: those values
 * are only read here.
 */
public class PreferenceSettings {

    private static final String PREFERENCES_NAME = "app_settings";

    private static final String HOME_FRAGMENT_LAST_REFRESH_TIME = "home_fragment_last_refresh_time";
    private static final String USER_LOGGED_IN = "user_logged_in";
    private static final String USER_SUBSCRIBED = "user_subscribed";
    private static final String USER_SUBSCRIPTION_EXPIRY_DATE = "user_subscription_expiry_date";
    private static final String USER_DATA = "user_data";

    private static SharedPreferences getPreferences() {
        return App.getContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static long getHomeFragmentLastRefreshTime() {
        return getPreferences().getLong(HOME_FRAGMENT_LAST_REFRESH_TIME, 0L);
    }

    public static void setHomeFragmentLastRefreshTime(long time) {
        getPreferences().edit().putLong(HOME_FRAGMENT_LAST_REFRESH_TIME, time).apply();
    }

    public static boolean isUserLoggedIn() {
        return getPreferences().getBoolean(USER_LOGGED_IN, false);
    }

    public static boolean getIsUserSubscribed() {
        return getPreferences().getBoolean(USER_SUBSCRIBED, false);
    }

    /**
     * The expiry date as stored (yyyy-MM-dd), or null.
     */
    public static String getUserSubscriptionExpiryDate() {
        return getPreferences().getString(USER_SUBSCRIPTION_EXPIRY_DATE, null);
    }

    /**
     * The user stored as Gson JSON, or null when none is stored.
     */
    public static User getUserData() {
        String userJson = getPreferences().getString(USER_DATA, null);
        if (userJson == null) {
            return null;
        }
        return new Gson().fromJson(userJson, User.class);
    }

    public static int getAppVersion() {
        return BuildConfig.VERSION_CODE;
    }
}
