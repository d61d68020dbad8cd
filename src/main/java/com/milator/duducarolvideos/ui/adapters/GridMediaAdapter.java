/*
 * Binds videos to cards with a cover picture, a title and a more button. A card tap calls
 * OnItemClick with the fixed type string given at construction. The more button calls
 * OnOptionClick with the button view itself, so the listener can tell the two cases apart.
 */
package com.milator.duducarolvideos.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.milator.duducarolvideos.R;
import com.milator.duducarolvideos.interfaces.MediaClickListener;
import com.milator.duducarolvideos.pojo.Media;
import com.milator.duducarolvideos.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Video cards (picture, title, "more" button) for a horizontal row. A tap reports the adapter's
 * type with the video.
 */
public class GridMediaAdapter extends RecyclerView.Adapter<GridMediaAdapter.MediaHolder> {

    private final MediaClickListener listener;
    /**
     * Passed unchanged with every tap, letting one listener serve several rows of different kinds.
     */
    private final String type;
    private List<Media> mediaList = new ArrayList<>();

    public GridMediaAdapter(MediaClickListener listener, String type) {
        this.listener = listener;
        this.type = type;
    }

    /**
     * Accepts lists of subclasses such as Slider or TrendingMedia; copying them into a new
     * ArrayList<Media> is what allows that widening.
     */
    public void setAdapter(List<? extends Media> mediaList) {
        this.mediaList = new ArrayList<>(mediaList);
        notifyDataSetChanged();
    }

    public void setEmptyAdapter() {
        mediaList = new ArrayList<>();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MediaHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MediaHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_media_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MediaHolder holder, int position) {
        Media media = mediaList.get(position);
        holder.title.setText(media.getTitle());
        ImageLoader.loadImage(holder.thumbnail, media.getCover_photo());
        holder.itemView.setOnClickListener(v -> listener.OnItemClick(media, type));
        // v is the more button, handed on as the view that was clicked.
        holder.more.setOnClickListener(v -> listener.OnOptionClick(media, v));
    }

    @Override
    public int getItemCount() {
        return mediaList.size();
    }

    /**
     * more is a plain View, so any clickable view with that id works in the layout.
     */
    static class MediaHolder extends RecyclerView.ViewHolder {

        final ImageView thumbnail;
        final TextView title;
        final View more;

        MediaHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.thumbnail);
            title = itemView.findViewById(R.id.title);
            more = itemView.findViewById(R.id.more);
        }
    }
}
