/*
 * Plays a video from the JSON extras through the shared player, matching queue entries to it by
 * id.
 */
package com.milator.duducarolvideos.ui.activities;

import android.os.Bundle;

import com.milator.duducarolvideos.pojo.Media;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Plays the "media" extra, then the rest of the "queue" extra (both Gson JSON).
 */
public class VideoPlayer extends PlayerActivity<Media> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Gson gson = new Gson();
        Media media = gson.fromJson(getIntent().getStringExtra("media"), Media.class);
        // A missing queue extra gives null, which start turns into an empty queue, so the video
        // plays alone.
        List<Media> queue = gson.fromJson(getIntent().getStringExtra("queue"),
                new TypeToken<List<Media>>() {
                }.getType());

        // Because mayPlay keeps its default, every later queue entry is played in turn.
        start(media, queue);
    }

    @Override
    protected int idOf(Media item) {
        return item.getId();
    }

    @Override
    protected String titleOf(Media item) {
        return item.getTitle();
    }

    @Override
    protected String urlOf(Media item) {
        return item.getStream_url();
    }
}
