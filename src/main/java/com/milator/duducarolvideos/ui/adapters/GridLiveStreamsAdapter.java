/*
 * Binds live streams to cards with a cover picture and a title, and sends a tapped card's stream
 * to the listener. Its StreamHolder is also used by LivestreamsFragmentAdapter with a different
 * layout.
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
import com.milator.duducarolvideos.interfaces.LiveStreamsClickListener;
import com.milator.duducarolvideos.pojo.Livestreams;
import com.milator.duducarolvideos.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Live stream cards (picture and title) for a horizontal row.
 */
public class GridLiveStreamsAdapter extends RecyclerView.Adapter<GridLiveStreamsAdapter.StreamHolder> {

    private final LiveStreamsClickListener listener;
    private List<Livestreams> livestreamsList = new ArrayList<>();

    public GridLiveStreamsAdapter(LiveStreamsClickListener listener) {
        this.listener = listener;
    }

    public void setAdapter(List<Livestreams> livestreamsList) {
        // Copied, so changes the caller makes to its own list do not change the adapter's count
        // until the next setAdapter.
        this.livestreamsList = new ArrayList<>(livestreamsList);
        notifyDataSetChanged();
    }

    /**
     * Leaves the row empty; getItemCount becomes 0.
     */
    public void setEmptyAdapter() {
        livestreamsList = new ArrayList<>();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public StreamHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new StreamHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_livestream, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull StreamHolder holder, int position) {
        Livestreams livestreams = livestreamsList.get(position);
        holder.title.setText(livestreams.getTitle());
        ImageLoader.loadImage(holder.thumbnail, livestreams.getCover_photo());
        // Rebound each time so that a recycled card taps through to its current stream.
        holder.itemView.setOnClickListener(v -> listener.OnItemClick(livestreams));
    }

    @Override
    public int getItemCount() {
        return livestreamsList.size();
    }

    /**
     * Package-visible so that LivestreamsFragmentAdapter can reuse it; any layout inflated into it
     * needs views with the ids thumbnail and title.
     */
    static class StreamHolder extends RecyclerView.ViewHolder {

        final ImageView thumbnail;
        final TextView title;

        StreamHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.thumbnail);
            title = itemView.findViewById(R.id.title);
        }
    }
}
