/*
 * Starts each screen with the Intent extras its callers send, as JSON strings. Each screen is
 * checked through its views, the Robolectric VideoView shadow, the next started activity and the
 * Room database. Database work is submitted to AppDb's write executor and awaited, and every test
 * begins from cleared tables. The players are driven by calling the listeners held by the
 * VideoView shadow. AddPlaylistActivity, PlaylistActivity and CategoriesActivity are checked
 * through their writes, counts and the tap that opens VideoPlayer, and SubscriptionActivity
 * through its status text.
 */
package com.milator.duducarolvideos.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.milator.duducarolvideos.R;
import com.milator.duducarolvideos.TestServer;
import com.milator.duducarolvideos.db.AppDb;
import com.milator.duducarolvideos.db.DataInterfaceDao;
import com.milator.duducarolvideos.pojo.Playlist;
import com.milator.duducarolvideos.pojo.PlaylistMedias;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import java.time.LocalDate;
import java.util.concurrent.Callable;

import static com.milator.duducarolvideos.TestServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The screens the fragments open (players, add to playlist, playlist, category, subscription),
 * started as the fragments start them.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Three items with distinct stream URLs, so the player's video path shows which item is
     * playing.
     */
    private static final String M1 = "{\"id\":1,\"title\":\"One\",\"stream_url\":\"http://localhost/1.mp4\"}";
    private static final String M2 = "{\"id\":2,\"title\":\"Two\",\"stream_url\":\"http://localhost/2.mp4\"}";
    private static final String M3 = "{\"id\":3,\"title\":\"Three\",\"stream_url\":\"http://localhost/3.mp4\"}";

    private final Context context = RuntimeEnvironment.getApplication();
    private DataInterfaceDao dao;

    @Before
    public void clearDb() throws Exception {
        // get() waits for the clear to finish, so no earlier rows remain.
        AppDb.databaseWriteExecutor.submit(() -> AppDb.getDatabase(context).clearAllTables()).get();
        dao = AppDb.getDatabase(context).dataDbInterface();
    }

    /**
     * Runs the work on the write executor and returns its result. A failure comes back from get()
     * wrapped in ExecutionException.
     */
    private static <T> T onDb(Callable<T> work) throws Exception {
        return AppDb.databaseWriteExecutor.submit(work).get();
    }

    private static <T extends Activity> T start(Class<T> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // Extras come as name/value pairs, so an even number of strings is expected.
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views exist on return.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static ShadowVideoView video(Activity player) {
        return shadowOf((VideoView) player.findViewById(R.id.video_view));
    }

    /** Checks that the tap on row 1 of the list opens VideoPlayer on M2 with the list as queue. */
    private static void assertTapPlays(Activity screen, int queueSize) throws Exception {
        // The list fills after layout or a load, so the main looper is pumped until row 1 has a
        // view holder.
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        waitUntil(() -> list.findViewHolderForAdapterPosition(1) != null);
        assertEquals(queueSize, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // getNextStartedActivity removes the intent it returns, so each started screen is read
        // once.
        Intent player = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoPlayer.class.getName(), player.getComponent().getClassName());
        // Row 1 is M2 (id 2), and the queue extra holds the whole list.
        assertEquals(2, new JSONObject(player.getStringExtra("media")).getInt("id"));
        assertEquals(queueSize, new JSONArray(player.getStringExtra("queue")).length());
    }

    @Test
    public void playersPlayTheItemThenTheQueue() {
        // Starting at M2 in a three-item queue: M2 plays, completion moves on to M3, and
        // completion at the end of the queue finishes the activity instead of wrapping to M1.
        VideoPlayer player = start(VideoPlayer.class, "media", M2, "queue", "[" + M1 + "," + M2 + "," + M3 + "]");
        assertEquals("http://localhost/2.mp4", video(player).getVideoPath());
        assertEquals("Two", ((TextView) player.findViewById(R.id.title)).getText().toString());
        // The shadow keeps the listener the player set, so calling it runs the end-of-item step
        // without real playback.
        video(player).getOnCompletionListener().onCompletion(null);
        assertEquals("http://localhost/3.mp4", video(player).getVideoPath());
        assertFalse(player.isFinishing());
        video(player).getOnCompletionListener().onCompletion(null);
        assertTrue(player.isFinishing());

        // A live stream that fails moves on to the next one.
        String s1 = "{\"id\":1,\"title\":\"Kids\",\"stream_url\":\"http://localhost/1.m3u8\",\"is_free\":true}";
        String s2 = "{\"id\":2,\"title\":\"Music\",\"stream_url\":\"http://localhost/2.m3u8\",\"is_free\":true}";
        LiveStreamsPlayer live = start(LiveStreamsPlayer.class, "livestreams", s1, "playlists", "[" + s1 + "," + s2 + "]");
        assertEquals("http://localhost/1.m3u8", video(live).getVideoPath());
        // An error on the first stream switches to the next entry of the playlists extra.
        video(live).getOnErrorListener().onError(null, 1, 0);
        assertEquals("http://localhost/2.m3u8", video(live).getVideoPath());
    }

    @Test
    public void addToNewThenExistingPlaylist() throws Exception {
        AddPlaylistActivity add = start(AddPlaylistActivity.class, "media", M1);
        add.findViewById(R.id.create_playlist).performClick();
        // Creating with an empty name sets playlist_name_empty as the field's error and keeps the
        // screen open.
        assertEquals(add.getString(R.string.playlist_name_empty), ((EditText) add.findViewById(R.id.playlist_name)).getError().toString());
        assertFalse(add.isFinishing());

        ((EditText) add.findViewById(R.id.playlist_name)).setText("Mine");
        add.findViewById(R.id.create_playlist).performClick();
        // A valid name saves the playlist and finishes the screen.
        assertTrue(add.isFinishing());
        // Exactly one playlist row must exist; its id is read back to count its entries.
        int id = onDb(() -> {
            try (Cursor c = AppDb.getDatabase(context).query("SELECT id FROM playlists", null)) {
                assertEquals(1, c.getCount());
                c.moveToFirst();
                return c.getInt(0);
            }
        });
        // The new playlist holds the media the screen was opened with.
        assertEquals(1, (int) onDb(() -> dao.countPlaylistMedia(id)));

        AddPlaylistActivity again = start(AddPlaylistActivity.class, "media", M2);
        ListView playlists = again.findViewById(R.id.playlists);
        // The existing playlists load asynchronously, so the test waits for the one row.
        waitUntil(() -> playlists.getChildCount() == 1);
        assertEquals("Mine", ((TextView) playlists.getChildAt(0)).getText().toString());
        // Tapping the existing playlist adds M2 and finishes the screen, giving that playlist two
        // entries.
        playlists.performItemClick(playlists.getChildAt(0), 0, 0);
        assertTrue(again.isFinishing());
        assertEquals(2, (int) onDb(() -> dao.countPlaylistMedia(id)));
    }

    @Test
    public void playlistListsItsEntriesAndPlaysThem() throws Exception {
        Playlist playlist = new Playlist();
        playlist.setName("Mine");
        // insertPlaylist returns the row id as a long. It is narrowed to int and set back on the
        // object, so the JSON extra carries the stored id.
        int id = onDb(() -> (int) dao.insertPlaylist(playlist));
        playlist.setId(id);
        for (String media : new String[]{M1, M2}) {
            // Each entry is parsed from the media JSON and tied to the playlist through
            // playlist_id.
            PlaylistMedias entry = new Gson().fromJson(media, PlaylistMedias.class);
            entry.setPlaylist_id(id);
            onDb(() -> {
                dao.addToPlaylist(entry);
                return null;
            });
        }

        // The screen receives the playlist as JSON and takes its name as the title.
        PlaylistActivity screen = start(PlaylistActivity.class, "playlist", new Gson().toJson(playlist));
        assertEquals("Mine", screen.getTitle().toString());
        assertTapPlays(screen, 2);
    }

    @Test
    public void categoryFetchesItsVideosAndPlaysThem() throws Exception {
        // The TestServer binds the base_url port and answers /fetch_media with two items, marked
        // as the last page.
        TestServer server = new TestServer().reply("/fetch_media",
                "{\"status\":\"ok\",\"media\":[" + M1 + "," + M2 + "],\"isLastPage\":true}");
        try {
            CategoriesActivity screen = start(CategoriesActivity.class, "category", "{\"id\":2,\"name\":\"Cartoons\"}");
            assertEquals("Cartoons", screen.getTitle().toString());
            assertTapPlays(screen, 2);
            // takeRequest gives the first request the server received. Its JSON body must name
            // category 2 and page 0.
            JSONObject body = new JSONObject(server.server.takeRequest().getBody().readUtf8());
            assertEquals(2, body.getInt("category"));
            assertEquals(0, body.getInt("page"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void subscriptionShowsActiveUntilOrInactive() {
        // A date one year ahead stays valid on any run day. The status must show exactly that date
        // through the subscription_active format.
        String until = LocalDate.now().plusYears(1).toString();
        context.getSharedPreferences("app_settings", Context.MODE_PRIVATE).edit().putBoolean("user_logged_in", true)
                .putBoolean("user_subscribed", true).putString("user_subscription_expiry_date", until).commit();
        TextView status = start(SubscriptionActivity.class).findViewById(R.id.subscription_status);
        assertEquals(context.getString(R.string.subscription_active, until), status.getText().toString());

        // Same flags with a past expiry: a newly started screen shows the inactive text.
        context.getSharedPreferences("app_settings", Context.MODE_PRIVATE).edit()
                .putString("user_subscription_expiry_date", "2020-01-31").commit();
        status = start(SubscriptionActivity.class).findViewById(R.id.subscription_status);
        assertEquals(context.getString(R.string.subscription_inactive), status.getText().toString());
    }
}
