/*
 * Opens the Videos screen from MainActivity against a TestServer whose dispatch builds fetch_media
 * pages itself. dispatch records each requested page number in pages. It then serves the next
 * queued reply if there is one, or else a generated page of 8 videos whose ids depend on firstId
 * and the page number. Those three fields are written by the test thread and read on the server's
 * thread, hence the concurrent collections and volatile. The tests scroll to the list's end to ask
 * for the next page and pull to refresh. They then check the page sequence, the list size and its
 * first title, including late, failed and unparseable replies.
 */
package com.milator.duducarolvideos.ui.fragments;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.milator.duducarolvideos.R;
import com.milator.duducarolvideos.TestServer;
import com.milator.duducarolvideos.ui.activities.MainActivity;
import com.milator.duducarolvideos.ui.activities.VideoPlayer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import static com.milator.duducarolvideos.TestServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Videos (and playing a video from this screen), shown from MainActivity's Videos button. */
@RunWith(RobolectricTestRunner.class)
public class MediaFragmentTest {

    private TestServer server;
    private MainActivity activity;
    /** The pages asked for, in order. */
    private final List<Integer> pages = new CopyOnWriteArrayList<>();
    /** The id of page 0's first item; page 1, or any page after the refresh, is the last. */
    private volatile int firstId = 1;
    /** Replies given, in turn, to the next requests instead of the page. */
    private final Queue<MockResponse> replies = new ConcurrentLinkedQueue<>();

    /** A page of 8 videos (more than the screen holds), its ids from first on. */
    private static String page(int first, boolean last) {
        // Ids run from first to first + 7; for example page(9, true) gives ids 9 to 16 titled V9
        // to V16, flagged as the last page.
        StringBuilder media = new StringBuilder();
        for (int id = first; id < first + 8; id++)
            media.append(id > first ? "," : "").append("{\"id\":").append(id).append(",\"title\":\"V").append(id)
                    .append("\",\"stream_url\":\"http://localhost/").append(id).append(".mp4\",\"media_type\":\"video\"}");
        return "{\"status\":\"ok\",\"media\":[" + media + "],\"isLastPage\":" + last + "}";
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /** Shows Videos from the launcher, once its first page is in. */
    private RecyclerView open() throws Exception {
        server = new TestServer() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Requests for other paths, such as config.json, are left to the base TestServer.
                if (!request.getPath().equals("/fetch_media")) return super.dispatch(request);
                try {
                    // The request body is JSON carrying media_type and the zero-based page number.
                    JSONObject body = new JSONObject(request.getBody().readUtf8());
                    assertEquals("video", body.getString("media_type"));
                    int page = body.getInt("page");
                    pages.add(page);
                    MockResponse reply = replies.poll();
                    // Ids start at firstId + 8 * page: with firstId 1, page 0 holds 1 to 8 and
                    // page 1 holds 9 to 16. A page counts as last when it is page 1 or firstId is
                    // above 100, so after the refresh to 101, page 0 (ids 101 to 108) is already
                    // last.
                    return reply != null ? reply : new MockResponse().setBody(page(firstId + 8 * page, page == 1 || firstId > 100));
                } catch (Exception e) {
                    // A failed assertion or bad JSON inside dispatch is rethrown unchecked.
                    throw new AssertionError(e);
                }
            }
        }.reply("/config.json", "{\"Ads10\":{\"ads_mode\":\"admob\",\"interstitial_frequency\":\"3\","
                + "\"admob_native_id\":\"n\",\"admob_interstitial_id\":\"i\"}}");

        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) != null);
        activity.findViewById(R.id.button_videos).performClick();
        // The RecyclerView exists before its data, so the test waits again for all 8 items of page
        // 0.
        waitUntil(() -> activity.findViewById(R.id.recyclerview) != null);
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        waitUntil(() -> list.getAdapter().getItemCount() == 8);
        return list;
    }

    private void pull() throws Exception {
        // Calls the private refresh listener directly, the same way as in the Live TV test.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(R.id.pullRefreshLayout))).onRefresh();
    }

    @Test
    public void pagesUntilLastPageAndRefreshRestarts() throws Exception {
        RecyclerView list = open();

        // Reaching item 7, the last of page 0, asks for page 1 and doubles the list to 16.
        list.scrollToPosition(7);
        waitUntil(() -> list.getAdapter().getItemCount() == 16);
        list.scrollToPosition(15);
        // One second gives any further page request time to arrive; page 1 was flagged last, so
        // none should.
        long end = System.currentTimeMillis() + 1000;
        waitUntil(() -> System.currentTimeMillis() > end);
        assertEquals(List.of(0, 1), pages);
        assertEquals(16, list.getAdapter().getItemCount());

        // A pull restarts at page 0, whose reply replaces the list.
        firstId = 101;
        pull();
        waitUntil(() -> pages.size() == 3 && list.getAdapter().getItemCount() == 8
                && list.findViewHolderForAdapterPosition(1) != null);
        assertEquals(0, (int) pages.get(2));

        // Taps id 102; the player gets that item and the current 8-item list as its queue,
        // starting at 101.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayer.class.getName(), player.getComponent().getClassName());
        assertEquals(102, new JSONObject(player.getStringExtra("media")).getInt("id"));
        JSONArray queue = new JSONArray(player.getStringExtra("queue"));
        assertEquals(8, queue.length());
        assertEquals(101, queue.getJSONObject(0).getInt("id"));
    }

    private static String firstTitle(RecyclerView list) {
        // Scrolls to the top first so that position 0 has a bound view to read.
        list.scrollToPosition(0);
        waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        return ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.title)).getText().toString();
    }

    /** Waits the given time on the main looper. */
    private static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void failedOrOvertakenPageIsAskedForAgain() throws Exception {
        RecyclerView list = open();

        // A pull while page 1 still loads: the late page 1 neither replaces the refreshed list
        // nor stops paging.
        replies.add(new MockResponse().setBody(page(9, true)).setBodyDelay(1, TimeUnit.SECONDS));
        list.scrollToPosition(7);
        waitUntil(() -> pages.size() == 2);
        list.scrollToPosition(0);
        settle(200);
        pull();
        // 1.5 seconds outlasts the 1 second delay, so the late page 1 has arrived by the checks
        // below.
        settle(1500);
        assertEquals(List.of(0, 1, 0), pages);
        // The refresh's page 0 (ids 1 to 8, not last) stands alone: the late page was not
        // appended.
        assertEquals(8, list.getAdapter().getItemCount());
        assertEquals("V1", firstTitle(list));

        // A page that fails, or whose reply does not parse, is asked for again on the next scroll.
        replies.add(new MockResponse().setResponseCode(500));
        replies.add(new MockResponse().setBody("{\"status\""));
        // Each try scrolls to the end and back to the top, so every try reaches the end again; the
        // loop stops as soon as 16 items are shown.
        for (int tries = 0; tries < 3 && list.getAdapter().getItemCount() != 16; tries++) {
            list.scrollToPosition(7);
            settle(300);
            list.scrollToPosition(0);
            settle(300);
        }
        assertEquals(16, list.getAdapter().getItemCount());
        // After the first three requests come three asks for page 1: the failure, the bad parse
        // and the success.
        assertEquals(List.of(0, 1, 0, 1, 1, 1), pages);

        // Leaving the screen before a bad first page arrives.
        replies.add(new MockResponse().setBody("{}").setBodyDelay(500, TimeUnit.MILLISECONDS));
        pull();
        activity.findViewById(R.id.button_home).performClick();
        settle(1000);
        // Seven requests means only the pull's page 0 was added: nothing was asked for again after
        // leaving.
        assertEquals(7, pages.size());
    }
}
