/*
 * Lets the user file one video, passed in as JSON, into a stored playlist. The playlist names sit
 * in an ArrayAdapter that mirrors the observed playlists in the same order, so a tapped row's
 * position indexes straight into the list. The create button instead makes a new playlist holding
 * the video. Either path shows a toast and closes the screen.
 */
package com.milator.duducarolvideos.ui.activities;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;

import com.milator.duducarolvideos.R;
import com.milator.duducarolvideos.db.DataViewModel;
import com.milator.duducarolvideos.pojo.Media;
import com.milator.duducarolvideos.pojo.Playlist;
import com.milator.duducarolvideos.utils.ObjectMapper;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds the "media" extra (Gson JSON) to a playlist the user picks, or to a new one, then closes.
 */
public class AddPlaylistActivity extends AppCompatActivity {

    private Media media;
    private DataViewModel dataViewModel;
    /**
     * Starts empty and is replaced by each emission of the observed playlists.
     */
    private List<Playlist> playlists = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_playlist);

        media = new Gson().fromJson(getIntent().getStringExtra("media"), Media.class);

        dataViewModel = ViewModelProviders.of(this).get(DataViewModel.class);

        ArrayAdapter<String> names = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView playlistsView = findViewById(R.id.playlists);
        playlistsView.setAdapter(names);

        dataViewModel.getAllPlaylist().observe(this, playlists -> {
            this.playlists = playlists;
            // Clearing before refilling keeps row i of the list view pointing at playlists.get(i);
            // adding without clearing would leave stale names whose positions no longer match.
            names.clear();
            for (Playlist playlist : playlists)
                names.add(playlist.getName());
        });

        playlistsView.setOnItemClickListener((parent, view, position, id) -> {
            Playlist playlist = playlists.get(position);
            dataViewModel.addToPlaylist(ObjectMapper.mapPlaylistMediaFromMedia(media, playlist.getId()));
            Toast.makeText(this, R.string.added_to_playlist, Toast.LENGTH_SHORT).show();
            finish();
        });

        EditText playlistName = findViewById(R.id.playlist_name);

        findViewById(R.id.create_playlist).setOnClickListener(v -> {
            // Trimmed so that a name of only spaces counts as empty; for example "  " becomes ""
            // and is refused.
            String name = playlistName.getText().toString().trim();

            if (name.isEmpty()) {
                // The screen stays open with the error so the user can type a name.
                playlistName.setError(getString(R.string.playlist_name_empty));
                return;
            }

            dataViewModel.createPlaylist(name, media);
            Toast.makeText(this, R.string.playlist_created, Toast.LENGTH_SHORT).show();
            finish();
        });
    }
}
