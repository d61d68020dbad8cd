/*
 * Shows the videos stored in one playlist, live from the database. The playlist passed in as JSON
 * gives the title and the id to observe. Each emission is mapped to Media, kept in mediaList and
 * shown, or replaced by a no-data message when it is empty. Taps hand mediaList to MediaOptions,
 * so the playlist's current contents form the play queue.
 */
package com.milator.duducarolvideos.ui.activities;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milator.duducarolvideos.R;
import com.milator.duducarolvideos.db.DataViewModel;
import com.milator.duducarolvideos.interfaces.MediaClickListener;
import com.milator.duducarolvideos.pojo.Media;
import com.milator.duducarolvideos.pojo.Playlist;
import com.milator.duducarolvideos.ui.adapters.MediaFragmentAdapter;
import com.milator.duducarolvideos.utils.MediaOptions;
import com.milator.duducarolvideos.utils.ObjectMapper;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the entries of the "playlist" extra (Gson JSON) from the database; a tap plays one with
 * the playlist as the queue.
 */
public class PlaylistActivity extends AppCompatActivity implements MediaClickListener {

    private DataViewModel dataViewModel;
    /**
     * Replaced on every database emission, so the queue matches what is listed.
     */
    private List<Media> mediaList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playlist);

        Playlist playlist = new Gson().fromJson(getIntent().getStringExtra("playlist"), Playlist.class);
        setTitle(playlist.getName());

        MediaFragmentAdapter adapter = new MediaFragmentAdapter(this, "playlist");
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        dataViewModel = ViewModelProviders.of(this).get(DataViewModel.class);

        // The observer is tied to this activity's lifecycle, so it stops when the screen is
        // destroyed, and an entry added or removed while the screen is open shows up here without
        // a reload.
        dataViewModel.getPlaylistMedias(playlist.getId()).observe(this, entries -> {
            mediaList = ObjectMapper.mapMediaFromPlaylistMedias(entries);

            if (mediaList.isEmpty())
                adapter.setInfo(getString(R.string.no_data), "playlist");
            else
                adapter.setAdapter(mediaList);
        });
    }

    @Override
    public void OnItemClick(Media media, String type) {
        new MediaOptions(this).play_media(dataViewModel, mediaList, media);
    }

    @Override
    public void OnOptionClick(Media media, View view) {
        // Playlist entries have no options menu here.
    }
}
