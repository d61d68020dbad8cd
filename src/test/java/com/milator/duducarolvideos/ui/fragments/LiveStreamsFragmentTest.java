/*
 * Drives MainActivity under Robolectric against a TestServer that answers the config request and
 * fetch_livestreams, and checks the Live TV grid. setUp opens Live TV and waits until both streams
 * are on screen. requests() counts fetch_livestreams calls recorded since its last call, so each
 * assertion covers only the steps just before it. pull() runs the pull-to-refresh listener
 * directly. The first test covers refresh, an empty list and offline use. The second covers what a
 * tap does for guests, blocked users and subscribers, and how the player moves along its queue.
 */
package com.milator.duducarolvideos.ui.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.milator.duducarolvideos.R;
import com.milator.duducarolvideos.TestServer;
import com.milator.duducarolvideos.ui.activities.LiveStreamsPlayer;
import com.milator.duducarolvideos.ui.activities.MainActivity;
import com.milator.duducarolvideos.ui.activities.SubscriptionActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

import static com.milator.duducarolvideos.TestServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Live TV, shown from MainActivity's Live TV button. */
@RunWith(RobolectricTestRunner.class)
public class LiveStreamsFragmentTest {

    /**
     * Two streams, id 1 free and id 3 paid, so a tap on each row and the player's next-stream
     * choice take different branches.
     */
    private static final String STREAMS = "{\"status\":\"ok\",\"livestreams\":["
            + "{\"id\":1,\"title\":\"Kids\",\"stream_url\":\"http://localhost/1.m3u8\",\"is_free\":true},"
            + "{\"id\":3,\"title\":\"Cinema\",\"stream_url\":\"http://localhost/3.m3u8\",\"is_free\":false}]}";

    private TestServer server;
    private MainActivity activity;
    private RecyclerView grid;

    @Before
    public void setUp() throws Exception {
        // The fetch_livestreams reply stays STREAMS until a test sets a new body with
        // server.reply, which replaces the earlier one for that path.
        server = new TestServer()
                .reply("/config.json", "{\"Ads10\":{\"ads_mode\":\"admob\",\"interstitial_frequency\":\"3\","
                        + "\"admob_native_id\":\"n\",\"admob_interstitial_id\":\"i\"}}")
                .reply("/fetch_livestreams", STREAMS);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Live TV is clicked only once the container holds its first fragment.
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) != null);
        activity.findViewById(R.id.button_live_tv).performClick();
        // The assignment inside the condition takes the grid again on each check, because the view
        // does not exist until the fragment is shown; two children means both stream rows are laid
        // out.
        waitUntil(() -> (grid = activity.findViewById(R.id.categories)) != null && grid.getChildCount() == 2);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /** The fetch_livestreams requests since the last call. */
    private int requests() throws InterruptedException {
        int n = 0;
        // takeRequest with a zero timeout returns null once the queue is empty, so the loop drains
        // every recorded request without blocking; config and other paths are consumed but not
        // counted.
        for (RecordedRequest r; (r = server.server.takeRequest(0, TimeUnit.SECONDS)) != null; )
            if (r.getPath().equals("/fetch_livestreams")) n++;
        return n;
    }

    private void pull() throws Exception {
        // mListener is SwipeRefreshLayout's private listener field; calling its onRefresh runs the
        // fragment's refresh without a touch gesture, and this breaks if the library renames the
        // field.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(R.id.pullRefreshLayout))).onRefresh();
    }

    private void assertNoDataRow() {
        // One item and one child means the no-data row has replaced every stream row.
        waitUntil(() -> grid.getAdapter().getItemCount() == 1 && grid.getChildCount() == 1);
        assertEquals(activity.getString(R.string.no_data),
                ((TextView) grid.getChildAt(0).findViewById(R.id.info_message)).getText().toString());
        // The no-data row spans 2 columns, whereas a stream cell spans 1.
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanSizeLookup().getSpanSize(0));
    }

    @Test
    public void fetchesRefreshesAndShowsNoData() throws Exception {
        // Exactly one fetch, the one made when setUp opened Live TV.
        assertEquals(1, requests());
        assertEquals(1, ((GridLayoutManager) grid.getLayoutManager()).getSpanSizeLookup().getSpanSize(0));

        server.reply("/fetch_livestreams", "{\"status\":\"ok\",\"livestreams\":[]}");
        pull();
        assertNoDataRow();
        // The empty reply came from exactly one request for that pull.
        assertEquals(1, requests());

        server.reply("/fetch_livestreams", STREAMS);
        pull();
        // The restored STREAMS reply brings the two rows back.
        waitUntil(() -> grid.getChildCount() == 2);

        // Offline, a pull sends nothing and shows the no-data row.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // requests() was not called after the previous pull, so the 1 expected below is that
        // online refresh; the offline pull itself adds none.
        pull();
        assertNoDataRow();
        assertEquals(1, requests());

        // Live TV opened offline shows the no-data row too.
        RecyclerView previous = grid;
        activity.findViewById(R.id.button_live_tv).performClick();
        // Opening Live TV again builds a new fragment, so the test waits for a RecyclerView other
        // than the old one.
        waitUntil(() -> (grid = activity.findViewById(R.id.categories)) != previous);
        assertNoDataRow();
        // With no network the refresh spinner is left off and no fetch is made.
        assertFalse(((SwipeRefreshLayout) activity.findViewById(R.id.pullRefreshLayout)).isRefreshing());
        assertEquals(0, requests());
    }

    @Test
    public void tapFollowsSubscriptionAndBlockRules() throws Exception {
        // Row 0 is the free stream; its tap starts LiveStreamsPlayer with that stream as JSON and
        // the whole list, both streams, as the playlist.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(LiveStreamsPlayer.class.getName(), player.getComponent().getClassName());
        assertEquals(1, new JSONObject(player.getStringExtra("livestreams")).getInt("id"));
        assertEquals(2, new JSONArray(player.getStringExtra("playlists")).length());

        // Played from there, the queue passes over the paid stream, and the player closes.
        LiveStreamsPlayer live = Robolectric.buildActivity(LiveStreamsPlayer.class, player).setup().get();
        // onCompletion(null) stands for stream 1 ending. Only the paid stream is left in the
        // queue, so the player finishing shows nothing else is played.
        shadowOf((VideoView) live.findViewById(R.id.video_view)).getOnCompletionListener().onCompletion(null);
        assertTrue(live.isFinishing());

        // A paid stream for a user without a subscription: the subscribe alert, no player.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The newest dialog is the subscribe alert, and no activity has been started.
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        ((androidx.appcompat.app.AlertDialog) alert).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs any work the button click posted before the started activity
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SubscriptionActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Dismissed so that the later check of the newest dialog only fails if a new dialog is
        // shown.
        alert.dismiss();

        // A blocked user tapping a free stream gets nothing.
        activity.getSharedPreferences("app_settings", Context.MODE_PRIVATE).edit()
                .putString("user_data", "{\"email\":\"a@b.c\",\"blocked\":true}").commit();
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // A subscriber's player goes on to the paid stream.
        activity.getSharedPreferences("app_settings", Context.MODE_PRIVATE).edit().putBoolean("user_logged_in", true)
                .putBoolean("user_subscribed", true).putString("user_subscription_expiry_date", "2999-01-31").commit();
        // The same player intent is used after the subscriber flags and a far expiry date are
        // saved; at completion the player now moves on to stream 3's URL.
        live = Robolectric.buildActivity(LiveStreamsPlayer.class, player).setup().get();
        shadowOf((VideoView) live.findViewById(R.id.video_view)).getOnCompletionListener().onCompletion(null);
        assertEquals("http://localhost/3.m3u8", shadowOf((VideoView) live.findViewById(R.id.video_view)).getVideoPath());
    }
}
