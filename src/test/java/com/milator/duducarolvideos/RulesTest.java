/*
 * Checks under Robolectric the rules that other screens depend on: the refresh window and
 * expiry-date parsing in TimUtil, the case-insensitive type match of DataViewModel.deleteAllMedia
 * against the Room database, and how Utility reads login, subscription, expiry and blocked state
 * from the app_settings preferences. The database test clears every table on AppDb's write
 * executor and later reads back through that same executor, awaiting each step. The preferences
 * test builds its state step by step inside one method, so each block depends on the values
 * committed by the blocks before it.
 */
package com.milator.duducarolvideos;

import android.app.Application;
import android.content.SharedPreferences;
import android.database.Cursor;

import com.google.gson.Gson;
import com.milator.duducarolvideos.db.AppDb;
import com.milator.duducarolvideos.db.DataViewModel;
import com.milator.duducarolvideos.pojo.Livestreams;
import com.milator.duducarolvideos.pojo.Media;
import com.milator.duducarolvideos.utils.Constants;
import com.milator.duducarolvideos.utils.TimUtil;
import com.milator.duducarolvideos.utils.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules Home, Live TV and the ads rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void refreshWindowAndExpiryDate() {
        // Each hasElapsed call measures from this one instant. A stamp at least fifteen minutes
        // old counts as elapsed, and one a second short of that does not; the 1000 ms margin
        // leaves room for the time the calls take.
        long now = System.currentTimeMillis();
        assertTrue(TimUtil.hasElapsed(now - Constants.FIFTEEN_MINUTES, Constants.FIFTEEN_MINUTES));
        assertFalse(TimUtil.hasElapsed(now - Constants.FIFTEEN_MINUTES + 1000, Constants.FIFTEEN_MINUTES));

        // isValidFutureDate needs year-month-day text naming a day after today. A far-future date
        // passes, a past one fails, the same day written day/month/year fails, and null gives
        // false instead of throwing.
        assertTrue(TimUtil.isValidFutureDate("2999-01-31"));
        assertFalse(TimUtil.isValidFutureDate("2001-01-31"));
        assertFalse(TimUtil.isValidFutureDate("31/01/2999"));
        assertFalse(TimUtil.isValidFutureDate(null));
    }

    @Test
    public void deleteAllMediaMatchesTypeWithoutCase() throws Exception {
        // clearAllTables is submitted to databaseWriteExecutor and get() blocks until it ends, so
        // rows left by earlier tests cannot change the result.
        Application app = RuntimeEnvironment.getApplication();
        AppDb db = AppDb.getDatabase(app);
        AppDb.databaseWriteExecutor.submit(db::clearAllTables).get();
        DataViewModel viewModel = new DataViewModel(app);
        Gson gson = new Gson();
        // Gson fills each Media with only id and media_type: one video row and one audio row.
        viewModel.insertAllMedia(List.of(gson.fromJson("{\"id\": 1, \"media_type\": \"video\"}", Media.class),
                gson.fromJson("{\"id\": 2, \"media_type\": \"audio\"}", Media.class)));

        // The mixed-case "Video" must still remove the row stored as "video".
        viewModel.deleteAllMedia("Video");
        // group_concat over every remaining media_type gives "audio" only if that single row is
        // left. The query is submitted to the same executor and awaited.
        assertEquals("audio", AppDb.databaseWriteExecutor.submit(() -> {
            try (Cursor c = db.query("SELECT group_concat(media_type) FROM media", null)) {
                c.moveToFirst();
                return c.getString(0);
            }
        }).get());
    }

    @Test
    public void adsSubscriptionAndBlockedByUserState() {
        // Mode 0 is Context.MODE_PRIVATE. The keys written to this file below are what change
        // Utility's answers.
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("app_settings", 0);
        // The two streams differ only in is_free.
        Livestreams paid = new Gson().fromJson("{\"id\": 1, \"is_free\": false}", Livestreams.class);
        Livestreams free = new Gson().fromJson("{\"id\": 2, \"is_free\": true}", Livestreams.class);
        Utility utility = new Utility(null);

        // No user: ads, paid streams need a subscription, not blocked.
        assertTrue(Utility.shouldLoadAds());
        assertTrue(utility.requiresUserSubscription(paid));
        assertFalse(utility.requiresUserSubscription(free));
        assertFalse(utility.isUserBlocked());

        // Subscribed but logged out, then logged in with an expired date: still no subscription.
        prefs.edit().putBoolean("user_subscribed", true).putString("user_subscription_expiry_date", "2999-01-31").commit();
        // user_subscribed with a future expiry is not enough while user_logged_in is unset: ads
        // still load.
        assertTrue(Utility.shouldLoadAds());
        // Logged in now, but the expiry is in the past, so ads still load and paid streams still
        // need a subscription.
        prefs.edit().putBoolean("user_logged_in", true).putString("user_subscription_expiry_date", "2001-01-31").commit();
        assertTrue(Utility.shouldLoadAds());
        assertTrue(utility.requiresUserSubscription(paid));

        // Active subscriber; then a blocked user.
        prefs.edit().putString("user_subscription_expiry_date", "2999-01-31").commit();
        // Login, subscription and a future expiry together switch ads off and unlock paid streams.
        assertFalse(Utility.shouldLoadAds());
        assertFalse(utility.requiresUserSubscription(paid));
        // user_data holds a JSON user record, and its blocked flag makes isUserBlocked true.
        prefs.edit().putString("user_data", "{\"email\": \"a@b.c\", \"blocked\": true}").commit();
        assertTrue(utility.isUserBlocked());
    }
}
