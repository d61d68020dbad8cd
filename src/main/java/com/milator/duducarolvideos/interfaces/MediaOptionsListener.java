package com.milator.duducarolvideos.interfaces;

import com.milator.duducarolvideos.pojo.Media;

/**
 * The screen behind a video's options menu (see utils/MediaOptions).
 */
public interface MediaOptionsListener {

    boolean isBookmarked(Media media);

    /** Toggles the bookmark. */
    void bookmark(Media media);

    void addToPlaylist(Media media);

    boolean isDownloads();

    boolean isPlaylistActivity();
}
