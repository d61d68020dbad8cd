package com.milator.duducarolvideos.utils;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.milator.duducarolvideos.R;
import com.milator.duducarolvideos.db.PreferenceSettings;
import com.milator.duducarolvideos.pojo.Livestreams;
import com.milator.duducarolvideos.pojo.User;
import com.milator.duducarolvideos.ui.activities.SubscriptionActivity;

/**
 * Subscription and user rules, and the subscribe alert.
 */
public class Utility {

    private final Activity activity;

    public Utility(Activity activity) {
        this.activity = activity;
    }

    /**
     * A logged-in, subscribed user whose expiry date is still in the future.
     */
    private static boolean hasActiveSubscription() {
        return PreferenceSettings.isUserLoggedIn()
                && PreferenceSettings.getIsUserSubscribed()
                && TimUtil.isValidFutureDate(PreferenceSettings.getUserSubscriptionExpiryDate());
    }

    /**
     * Ads are shown to everyone but a user with an active subscription.
     */
    public static boolean shouldLoadAds() {
        return !hasActiveSubscription();
    }

    /**
     * A stream that isn't free needs an active subscription.
     */
    public boolean requiresUserSubscription(Livestreams livestreams) {
        return !livestreams.getIs_free() && !hasActiveSubscription();
    }

    /**
     * The stored user's blocked flag; false when no user is stored.
     */
    public boolean isUserBlocked() {
        User user = PreferenceSettings.getUserData();
        return user != null && user.isBlocked();
    }

    /**
     * Tells the user that this content needs a subscription; the positive button opens the
     * subscription screen. type names what was tapped ("livetv"); the message is the same for
     * every type.
     */
    public void show_play_subscribe_alert(String type) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.go_premium)
                .setMessage(R.string.subscribe_message)
                .setPositiveButton(R.string.subscribe, (dialog, which) ->
                        activity.startActivity(new Intent(activity, SubscriptionActivity.class)))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.cancel())
                .show();
    }
}
