package com.milator.duducarolvideos.ui.fragments;

import android.content.Intent;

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
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import static com.milator.duducarolvideos.TestServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Videos (job 10, and job 4 from this screen), shown from MainActivity's Videos button. */
@RunWith(RobolectricTestRunner.class)
public class MediaFragmentTest {

    private TestServer server;
    /** The pages asked for, in order. */
    private final List<Integer> pages = new CopyOnWriteArrayList<>();
    /** The id of page 0's first item; page 1, or any page after the refresh, is the last. */
    private volatile int firstId = 1;

    /** A page of 8 videos (more than the screen holds), its ids from first on. */
    private static String page(int first, boolean last) {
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

    @Test
    public void pagesUntilLastPageAndRefreshRestarts() throws Exception {
        server = new TestServer() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (!request.getPath().equals("/fetch_media")) return super.dispatch(request);
                try {
                    JSONObject body = new JSONObject(request.getBody().readUtf8());
                    assertEquals("video", body.getString("media_type"));
                    int page = body.getInt("page");
                    pages.add(page);
                    return new MockResponse().setBody(page(firstId + 8 * page, page == 1 || firstId > 100));
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }
        }.reply("/config.json", "{\"Ads10\":{\"ads_mode\":\"admob\",\"interstitial_frequency\":\"3\","
                + "\"admob_native_id\":\"n\",\"admob_interstitial_id\":\"i\"}}");

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) != null);
        activity.findViewById(R.id.button_videos).performClick();
        waitUntil(() -> activity.findViewById(R.id.recyclerview) != null);
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        waitUntil(() -> list.getAdapter().getItemCount() == 8);

        list.scrollToPosition(7);
        waitUntil(() -> list.getAdapter().getItemCount() == 16);
        list.scrollToPosition(15);
        long end = System.currentTimeMillis() + 1000;
        waitUntil(() -> System.currentTimeMillis() > end);
        assertEquals(List.of(0, 1), pages);
        assertEquals(16, list.getAdapter().getItemCount());

        // A pull restarts at page 0, whose reply replaces the list.
        firstId = 101;
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(R.id.pullRefreshLayout))).onRefresh();
        waitUntil(() -> pages.size() == 3 && list.getAdapter().getItemCount() == 8
                && list.findViewHolderForAdapterPosition(1) != null);
        assertEquals(0, (int) pages.get(2));

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayer.class.getName(), player.getComponent().getClassName());
        assertEquals(102, new JSONObject(player.getStringExtra("media")).getInt("id"));
        JSONArray queue = new JSONArray(player.getStringExtra("queue"));
        assertEquals(8, queue.length());
        assertEquals(101, queue.getJSONObject(0).getInt("id"));
    }
}
