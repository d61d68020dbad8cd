package com.milator.duducarolvideos.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.milator.duducarolvideos.R;
import com.milator.duducarolvideos.pojo.Playlist;
import com.milator.duducarolvideos.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Playlist cards (picture, count of videos, name) for a horizontal row. The listener fills in the
 * picture and the count, which come from the playlist's videos.
 */
public class HorizontalPlaylistsAdapter extends RecyclerView.Adapter<HorizontalPlaylistsAdapter.PlaylistHolder> {

    public interface PlaylistListener {

        void playListOnClick(Playlist playlist);

        /** Puts the playlist's picture into imageView (which shows its placeholder until then). */
        void setThumbnail(ImageView imageView, Playlist playlist);

        /** Puts the playlist's count of videos into countView. */
        void setPlaylistSize(TextView countView, Playlist playlist);
    }

    private final PlaylistListener listener;
    private List<Playlist> playlists = new ArrayList<>();

    public HorizontalPlaylistsAdapter(PlaylistListener listener) {
        this.listener = listener;
    }

    public void setAdapter(List<Playlist> playlists) {
        this.playlists = new ArrayList<>(playlists);
        notifyDataSetChanged();
    }

    public void setEmptyAdapter() {
        playlists = new ArrayList<>();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public PlaylistHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PlaylistHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_playlist, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PlaylistHolder holder, int position) {
        Playlist playlist = playlists.get(position);
        holder.title.setText(playlist.getName());
        // A recycled card drops the previous playlist's picture and count first.
        ImageLoader.loadImage(holder.thumbnail, null);
        holder.count.setText("");
        listener.setThumbnail(holder.thumbnail, playlist);
        listener.setPlaylistSize(holder.count, playlist);
        holder.itemView.setOnClickListener(v -> listener.playListOnClick(playlist));
    }

    @Override
    public int getItemCount() {
        return playlists.size();
    }

    static class PlaylistHolder extends RecyclerView.ViewHolder {

        final ImageView thumbnail;
        final TextView count;
        final TextView title;

        PlaylistHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.thumbnail);
            count = itemView.findViewById(R.id.count);
            title = itemView.findViewById(R.id.title);
        }
    }
}
