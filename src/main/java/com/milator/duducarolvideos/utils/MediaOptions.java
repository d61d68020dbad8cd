package com.milator.duducarolvideos.utils;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import com.milator.duducarolvideos.R;
import com.milator.duducarolvideos.db.DataViewModel;
import com.milator.duducarolvideos.interfaces.MediaOptionsListener;
import com.milator.duducarolvideos.pojo.Media;
import com.milator.duducarolvideos.ui.activities.VideoPlayer;
import com.google.gson.Gson;

import java.util.List;

/**
 * A video's options menu (bookmark and add to playlist) and the start of playback.
 */
public class MediaOptions {

    private static final int MENU_BOOKMARK = 1;
    private static final int MENU_ADD_TO_PLAYLIST = 2;

    private final Activity activity;
    private final MediaOptionsListener listener;

    /**
     * For playback only: display needs a listener.
     */
    public MediaOptions(Activity activity) {
        this(activity, null);
    }

    public MediaOptions(Activity activity, MediaOptionsListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Opens the menu on the "more" button: bookmark or remove bookmark (by the listener's
     * isBookmarked), and add to playlist.
     */
    public void display(View anchor, Media media) {
        PopupMenu popupMenu = new PopupMenu(activity, anchor);
        Menu menu = popupMenu.getMenu();
        menu.add(Menu.NONE, MENU_BOOKMARK, 0, listener.isBookmarked(media) ? R.string.remove_bookmark : R.string.bookmark);
        menu.add(Menu.NONE, MENU_ADD_TO_PLAYLIST, 1, R.string.add_to_playlist);

        popupMenu.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == MENU_BOOKMARK) {
                listener.bookmark(media);
                return true;
            }
            if (item.getItemId() == MENU_ADD_TO_PLAYLIST) {
                listener.addToPlaylist(media);
                return true;
            }
            return false;
        });
        popupMenu.show();
    }

    /**
     * Opens the video player on media, with queue as the list to play on from. Both travel as
     * Gson JSON, under the extras "media" and "queue". The view model is not used here.
     */
    public void play_media(DataViewModel dataViewModel, List<Media> queue, Media media) {
        Gson gson = new Gson();
        Intent player = new Intent(activity, VideoPlayer.class);
        player.putExtra("media", gson.toJson(media));
        player.putExtra("queue", gson.toJson(queue));
        activity.startActivity(player);
    }
}
