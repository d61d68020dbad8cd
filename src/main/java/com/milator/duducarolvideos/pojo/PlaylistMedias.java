package com.milator.duducarolvideos.pojo;

import androidx.room.Entity;

/**
 * A video stored in a playlist, keyed by the media id and the playlist id.
 */
@Entity(tableName = "playlist_media", primaryKeys = {"id", "playlist_id"})
public class PlaylistMedias extends Media {

    private int playlist_id;

    public int getPlaylist_id() {
        return playlist_id;
    }

    public void setPlaylist_id(int playlist_id) {
        this.playlist_id = playlist_id;
    }
}
