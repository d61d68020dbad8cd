/*
 * Runs MainActivity with its HomeFragment against a TestServer that serves an admob config and a
 * discover reply. Each test first clears the Room tables and resets AdManager's interstitial
 * counter. The home_fragment_last_refresh_time preference decides whether Home fetches discover or
 * shows cached rows, so tests that stamp it with the current time see only what they put in the
 * database. Helpers find Home in fragment_container, reach its views by id, wait on the main
 * looper through TestServer.waitUntil, count server requests by path, and read started activities
 * through the Robolectric shadow.
 */
package com.milator.duducarolvideos.ui.fragments;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.milator.duducarolvideos.R;
import com.milator.duducarolvideos.TestServer;
import com.milator.duducarolvideos.ads.AdManager;
import com.milator.duducarolvideos.db.AppDb;
import com.milator.duducarolvideos.db.DataInterfaceDao;
import com.milator.duducarolvideos.pojo.Categories;
import com.milator.duducarolvideos.pojo.Media;
import com.milator.duducarolvideos.pojo.Playlist;
import com.milator.duducarolvideos.pojo.PlaylistMedias;
import com.milator.duducarolvideos.ui.activities.AddPlaylistActivity;
import com.milator.duducarolvideos.ui.activities.CategoriesActivity;
import com.milator.duducarolvideos.ui.activities.MainActivity;
import com.milator.duducarolvideos.ui.activities.PlaylistActivity;
import com.milator.duducarolvideos.ui.activities.SubscriptionActivity;
import com.milator.duducarolvideos.ui.activities.VideoPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import static com.milator.duducarolvideos.TestServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home hosted in the launcher, against a TestServer. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /**
     * Ads config for the admob adapter with frequency 3, served at /config.json, where
     * MainActivity loads it.
     */
    private static final String CONFIG = "{\"Ads10\": {\"ads_mode\": \"admob\", \"interstitial_frequency\": \"3\","
            + " \"admob_native_id\": \"n1\", \"admob_interstitial_id\": \"i1\"}}";
    /**
     * Section sizes: 2 slider items, 1 category, 1 live stream, 2 latest and 1 trending video.
     * These match the row and adapter counts checked later, and ids 1 and 2 appear in both
     * slider_media and latest_videos.
     */
    private static final String DISCOVER = """
            {"status": "ok",
             "slider_media": [{"id": 1, "title": "S1", "media_type": "video"}, {"id": 2, "title": "S2", "media_type": "video"}],
             "categories": [{"id": 5, "name": "Music"}],
             "livestreams": [{"id": 6, "title": "Live", "is_free": true}],
             "latest_videos": [{"id": 1, "title": "V1", "media_type": "video"}, {"id": 2, "title": "V2", "media_type": "video"}],
             "trending_videos": [{"id": 3, "title": "T3", "media_type": "video"}]}""";

    private Application app;
    private DataInterfaceDao dao;
    private TestServer server;
    /**
     * Every request path taken from the server so far. takeRequest removes each request from the
     * server's queue, so paths are kept here to be counted again later.
     */
    private final List<String> paths = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        dao = AppDb.getDatabase(app).dataDbInterface();
        onDb(() -> {
            AppDb.getDatabase(app).clearAllTables();
            return null;
        });
        // interstitialCounter is static and outlives each test.
        AdManager.interstitialCounter = 0;
        server = new TestServer().reply("/config.json", CONFIG).reply("/discover", DISCOVER);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void elapsedWindowClearsFetchesCachesAndStamps() throws Exception {
        onDb(() -> {
            // A stale video row with id 9 is stored before Home starts. This test writes no
            // refresh stamp, so Home fetches.
            dao.insertAllMedia(List.of(json("{\"id\": 9, \"media_type\": \"video\"}", Media.class)));
            return null;
        });
        MainActivity activity = fetched();

        // The stale video is gone (deleteAllMedia("Video")) and each section is stored.
        assertEquals("2,1,1,2,1", onDb(() -> {
            try (Cursor c = AppDb.getDatabase(app).query("SELECT (SELECT count(*) FROM slider) || ','"
                    + " || (SELECT count(*) FROM categories) || ',' || (SELECT count(*) FROM livestreams) || ','"
                    + " || (SELECT count(*) FROM media) || ',' || (SELECT count(*) FROM trending)", null)) {
                c.moveToFirst();
                return c.getString(0);
            }
        }));
        // One pager page for each of the two slider items.
        assertEquals(2, pager(activity).getAdapter().getCount());
        // The fetch writes the refresh stamp. A stamp under a minute old shows it was written
        // during this run.
        long stamp = prefs().getLong("home_fragment_last_refresh_time", 0);
        assertTrue(System.currentTimeMillis() - stamp < 60_000);
        assertEquals(View.VISIBLE, view(activity, R.id.container).getVisibility());
    }

    @Test
    public void openWindowShowsCachedRowsWithoutRequest() throws Exception {
        // A stamp of the current time keeps the window open, so Home must show cached rows and
        // send no discover request.
        prefs().edit().putLong("home_fragment_last_refresh_time", System.currentTimeMillis()).commit();
        onDb(() -> {
            dao.insertAllMedia(List.of(json("{\"id\": 4, \"title\": \"Cached\", \"media_type\": \"video\"}", Media.class)));
            return null;
        });
        MainActivity activity = start();

        // The cached row's title appears first in the latest videos section.
        waitUntil(() -> texts(view(activity, R.id.latest_videos)).startsWith("Cached"));
        assertEquals(View.VISIBLE, view(activity, R.id.container).getVisibility());
        assertEquals(0, requests("/discover"));
    }

    @Test
    public void offlineOrFailedReplyShowsMessageAndTapRetries() {
        ConnectivityManager manager = app.getSystemService(ConnectivityManager.class);
        NetworkInfo online = manager.getActiveNetworkInfo();
        ShadowConnectivityManager connectivity = shadowOf(manager);
        // With no active network, Home shows network_error without requesting discover.
        connectivity.setActiveNetworkInfo(null);
        MainActivity activity = start();
        TextView message = (TextView) view(activity, R.id.message);
        assertEquals(app.getString(R.string.network_error), message.getText().toString());
        assertEquals(0, requests("/discover"));

        // Once the network is back, each tap on info_layout retries. For an HTTP 500, truncated
        // JSON and a status of error, the wait ends when the layout is visible again, and the
        // message must read data_error each time.
        connectivity.setActiveNetworkInfo(online);
        View info = view(activity, R.id.info_layout);
        for (MockResponse reply : List.of(new MockResponse().setResponseCode(500), new MockResponse().setBody("{\"status\""),
                new MockResponse().setBody("{\"status\": \"error\"}"))) {
            server.reply("/discover", reply);
            info.performClick();
            waitUntil(() -> info.getVisibility() == View.VISIBLE);
            assertEquals(app.getString(R.string.data_error), message.getText().toString());
        }
        // Three taps give three requests; the offline start made none.
        assertEquals(3, requests("/discover"));
    }

    @Test
    public void sliderTurnsByItselfAndTapPlaysPage() {
        MainActivity activity = fetched();
        ViewPager pager = pager(activity);
        assertEquals(0, pager.getCurrentItem());

        // Five seconds of looper time move the slider on by itself from page 0 to page 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, pager.getCurrentItem());

        // ViewPager children are not kept in page order, so the page showing S2 is found by its
        // text.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (texts(pager.getChildAt(i)).equals("S2")) pager.getChildAt(i).performClick();
        }
        Intent player = started(activity, VideoPlayer.class);
        // Tapping that page opens VideoPlayer on media id 2.
        assertEquals(2, json(player.getStringExtra("media"), Media.class).getId());
    }

    @Test
    public void latestVideoTapPlaysItWithSectionAsQueue() {
        MainActivity activity = fetched();
        RecyclerView latest = (RecyclerView) view(activity, R.id.latest_videos);
        // The list binds after the fetch, so the test waits for its first child.
        waitUntil(() -> latest.getChildCount() > 0);

        latest.getChildAt(0).performClick();
        Intent player = started(activity, VideoPlayer.class);
        // The section shows the cached rows reversed, and the queue is that list.
        assertEquals(2, json(player.getStringExtra("media"), Media.class).getId());
        assertEquals("[V2, V1]", Arrays.stream(json(player.getStringExtra("queue"), Media[].class))
                .map(Media::getTitle).toList().toString());
    }

    @Test
    public void moreMenuTogglesBookmarkAndAddsToPlaylist() throws Exception {
        onDb(() -> {
            // A playlist named Mine with one entry (id 1), so its Home card starts at a count of
            // 1.
            int id = (int) dao.insertPlaylist(json("{\"name\": \"Mine\"}", Playlist.class));
            dao.addToPlaylist(json("{\"id\": 1, \"playlist_id\": " + id + "}", PlaylistMedias.class));
            return null;
        });
        MainActivity activity = fetched();
        RecyclerView latest = (RecyclerView) view(activity, R.id.latest_videos);
        waitUntil(() -> latest.getChildCount() > 0);
        // The more button on the first latest row, which shows V2.
        View more = latest.getChildAt(0).findViewById(R.id.more);

        // Item 0 reads bookmark while V2 is not bookmarked. Tapping it stores a bookmarks row with
        // id 2 and shows the bookmarked toast.
        assertEquals(app.getString(R.string.bookmark), tapMenu(more, 0));
        assertEquals(app.getString(R.string.media_bookmarked), ShadowToast.getTextOfLatestToast());
        // Home's bookmarks section picks up the new row.
        waitUntil(() -> texts(view(activity, R.id.bookmarks)).startsWith("V2"));
        assertEquals("2", onDb(() -> {
            try (Cursor c = AppDb.getDatabase(app).query("SELECT group_concat(id) FROM bookmarks", null)) {
                c.moveToFirst();
                return c.getString(0);
            }
        }));

        // The same item now reads remove_bookmark, and tapping it empties the bookmarks section.
        assertEquals(app.getString(R.string.remove_bookmark), tapMenu(more, 0));
        assertEquals(app.getString(R.string.media_unbookmarked), ShadowToast.getTextOfLatestToast());
        waitUntil(() -> ((RecyclerView) view(activity, R.id.bookmarks)).getAdapter().getItemCount() == 0);

        // Item 1 opens AddPlaylistActivity with V2 as its media extra.
        assertEquals(app.getString(R.string.add_to_playlist), tapMenu(more, 1));
        Intent add = started(activity, AddPlaylistActivity.class);
        assertEquals(2, json(add.getStringExtra("media"), Media.class).getId());

        // Added to the existing playlist, Home's card shows the new count as the screen closes.
        waitUntil(() -> texts(view(activity, R.id.playlists)).equals("1 Mine"));
        // The captured intent starts the real screen. Tapping the one existing playlist adds V2
        // and finishes the screen, and Home's card moves from 1 to 2 while the activity stays
        // open.
        AddPlaylistActivity screen = Robolectric.buildActivity(AddPlaylistActivity.class, add).setup().get();
        ListView lists = screen.findViewById(R.id.playlists);
        waitUntil(() -> lists.getChildCount() == 1);
        lists.performItemClick(lists.getChildAt(0), 0, 0);
        assertTrue(screen.isFinishing());
        waitUntil(() -> texts(view(activity, R.id.playlists)).equals("2 Mine"));
    }

    @Test
    public void playlistsShowCountAndThumbnailAndTapsOpenPlaylistAndCategory() throws Exception {
        // A current stamp means no fetch, so the rows come only from the database.
        prefs().edit().putLong("home_fragment_last_refresh_time", System.currentTimeMillis()).commit();
        String thumb = app.getString(R.string.base_url) + "thumb.png";
        onDb(() -> {
            dao.insertAllCategories(List.of(json("{\"id\": 5, \"name\": \"Music\"}", Categories.class)));
            // Playlists of 9 and 10 entries, each entry carrying the same cover_photo URL on the
            // test server.
            for (int size : new int[]{9, 10}) {
                int id = (int) dao.insertPlaylist(json("{\"name\": \"P" + size + "\"}", Playlist.class));
                for (int m = 1; m <= size; m++) {
                    dao.addToPlaylist(json("{\"id\": " + m + ", \"playlist_id\": " + id
                            + ", \"cover_photo\": \"" + thumb + "\"}", PlaylistMedias.class));
                }
            }
            return null;
        });
        MainActivity activity = start();
        View playlists = view(activity, R.id.playlists);

        // Each card shows its count then its name. A count of 10 is shown as 9+, and P10, inserted
        // second, comes first.
        waitUntil(() -> texts(playlists).equals("9+ P10 9 P9"));
        // The thumbnail URL points at the test server, so a request for /thumb.png shows the image
        // load started. The reply is a 404, since no reply is set for that path.
        waitUntil(() -> requests("/thumb.png") > 0);

        ((ViewGroup) playlists).getChildAt(0).performClick();
        // The first card opens PlaylistActivity with P10 as its JSON extra.
        assertEquals("P10", json(started(activity, PlaylistActivity.class).getStringExtra("playlist"), Playlist.class).getName());
        // The category card comes from the stored row, and tapping it opens CategoriesActivity on
        // id 5.
        waitUntil(() -> ((ViewGroup) view(activity, R.id.categories)).getChildCount() == 1);
        ((ViewGroup) view(activity, R.id.categories)).getChildAt(0).performClick();
        assertEquals(5, json(started(activity, CategoriesActivity.class).getStringExtra("category"), Categories.class).getId());
    }

    @Test
    public void goPremiumCardOpensSubscriptionAndHidesForSubscriber() {
        // No subscription is stored, so the go_premium card shows and opens SubscriptionActivity.
        MainActivity activity = start();
        View card = view(activity, R.id.go_premium);
        assertEquals(View.VISIBLE, card.getVisibility());
        card.performClick();
        started(activity, SubscriptionActivity.class);

        // After the user becomes an active subscriber, the home button must give a new
        // HomeFragment instance with a view. That new instance hides the card.
        prefs().edit().putBoolean("user_logged_in", true).putBoolean("user_subscribed", true)
                .putString("user_subscription_expiry_date", "2999-01-31").commit();
        Fragment before = home(activity);
        activity.findViewById(R.id.button_home).performClick();
        waitUntil(() -> home(activity) != before && home(activity).getView() != null);
        assertEquals(View.GONE, view(activity, R.id.go_premium).getVisibility());
    }

    private MainActivity start() {
        // setup() runs the activity up to resumed, but Home's view may appear only after looper
        // work, so the method waits for it.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> home(activity) != null && home(activity).getView() != null);
        return activity;
    }

    /** Home after the fetch, with every section shown. */
    private MainActivity fetched() {
        MainActivity activity = start();
        // Waits until each section's adapter holds the discover counts and the slider has an
        // adapter.
        waitUntil(() -> count(activity, R.id.categories) == 1 && count(activity, R.id.livestreams) == 1
                && count(activity, R.id.latest_videos) == 2 && count(activity, R.id.trending_videos) == 1
                && pager(activity).getAdapter() != null);
        return activity;
    }

    private static Fragment home(MainActivity activity) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Returns null when the container holds another fragment or none, so waits can poll it.
        return fragment instanceof HomeFragment ? fragment : null;
    }

    private static View view(MainActivity activity, int id) {
        return home(activity).getView().findViewById(id);
    }

    private static int count(MainActivity activity, int id) {
        return ((RecyclerView) view(activity, id)).getAdapter().getItemCount();
    }

    private static ViewPager pager(MainActivity activity) {
        // The banner wraps its ViewPager, so first children are followed down until the pager is
        // reached.
        ViewGroup group = (ViewGroup) view(activity, R.id.material_banner);
        while (!(group instanceof ViewPager)) group = (ViewGroup) group.getChildAt(0);
        return (ViewPager) group;
    }

    /** The texts shown in view and its children, in order, separated by spaces. */
    private static String texts(View view) {
        // A TextView ends the walk with its own text. Groups join their children's non-empty texts
        // with spaces, so a playlist card with count 2 and name Mine gives "2 Mine".
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        List<String> texts = new ArrayList<>();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = texts(((ViewGroup) view).getChildAt(i));
            if (!text.isEmpty()) texts.add(text);
        }
        return String.join(" ", texts);
    }

    /** Opens the "more" menu on anchor and taps its item; gives the item's title. */
    private static String tapMenu(View anchor, int item) {
        anchor.performClick();
        // The latest popup menu is the one the click just showed. The item's listener is called
        // directly, as a tap on the menu item would call it.
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(item));
        return menu.getMenu().getItem(item).getTitle().toString();
    }

    private static Intent started(MainActivity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Fails unless the next started activity is the expected class; the intent is removed from
        // the shadow's queue.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** How many requests for path the server has had so far. */
    private int requests(String path) {
        try {
            RecordedRequest request;
            while ((request = server.server.takeRequest(50, TimeUnit.MILLISECONDS)) != null) paths.add(request.getPath());
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return Collections.frequency(paths, path);
    }

    private SharedPreferences prefs() {
        // Mode 0 is Context.MODE_PRIVATE, on the same app_settings file the other tests use.
        return app.getSharedPreferences("app_settings", 0);
    }

    private static <T> T json(String json, Class<T> type) {
        return new Gson().fromJson(json, type);
    }

    private static <T> T onDb(Callable<T> task) throws Exception {
        // get() blocks the test thread until the executor has run the task.
        return AppDb.databaseWriteExecutor.submit(task).get();
    }
}
