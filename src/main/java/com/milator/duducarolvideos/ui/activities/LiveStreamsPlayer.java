package com.milator.duducarolvideos.ui.activities;

import android.os.Bundle;

import com.milator.duducarolvideos.pojo.Livestreams;
import com.milator.duducarolvideos.utils.Utility;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Plays the "livestreams" extra, then the rest of the "playlists" extra (both Gson JSON), passing
 * over the streams that need a subscription which the user does not have.
 */
public class LiveStreamsPlayer extends PlayerActivity<Livestreams> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Gson gson = new Gson();
        Livestreams livestreams = gson.fromJson(getIntent().getStringExtra("livestreams"), Livestreams.class);
        List<Livestreams> playlists = gson.fromJson(getIntent().getStringExtra("playlists"),
                new TypeToken<List<Livestreams>>() {
                }.getType());

        start(livestreams, playlists);
    }

    @Override
    protected int idOf(Livestreams item) {
        return item.getId();
    }

    @Override
    protected String titleOf(Livestreams item) {
        return item.getTitle();
    }

    @Override
    protected String urlOf(Livestreams item) {
        return item.getStream_url();
    }

    @Override
    protected boolean mayPlay(Livestreams item) {
        return !new Utility(this).requiresUserSubscription(item);
    }
}
