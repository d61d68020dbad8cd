/*
 * Drives a two-column live stream list that is in one of two modes: a set of stream cells, or a
 * single message row. setAdapter and setInfo each clear the other mode's data, and the info field
 * alone decides the mode for count, view type and span. Message rows reuse MediaFragmentAdapter's
 * InfoHolder, and stream cells reuse GridLiveStreamsAdapter's StreamHolder.
 */
package com.milator.duducarolvideos.ui.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.milator.duducarolvideos.R;
import com.milator.duducarolvideos.interfaces.LiveStreamsClickListener;
import com.milator.duducarolvideos.pojo.Livestreams;
import com.milator.duducarolvideos.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Live streams for a two-column grid, or a single message row across both columns.
 */
public class LivestreamsFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_STREAM = 0;
    private static final int TYPE_INFO = 1;

    private final LiveStreamsClickListener listener;
    private List<Livestreams> livestreamsList = new ArrayList<>();
    /**
     * Non-null means message mode; null means stream mode.
     */
    private String info = null;

    public LivestreamsFragmentAdapter(LiveStreamsClickListener listener) {
        this.listener = listener;
    }

    public void setAdapter(List<Livestreams> livestreamsList) {
        this.livestreamsList = new ArrayList<>(livestreamsList);
        info = null;
        notifyDataSetChanged();
    }

    /** Shows only this message. */
    public void setInfo(String message) {
        livestreamsList = new ArrayList<>();
        info = message;
        notifyDataSetChanged();
    }

    /**
     * The columns the row at position takes out of the grid's 2: a message row both, a stream one.
     */
    public int getSpanCount(int position) {
        // For example, after setInfo the one row takes 2 columns; after setAdapter with five
        // streams each takes 1, giving three rows.
        return getItemViewType(position) == TYPE_INFO ? 2 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The position is not consulted because all rows share one mode at a time.
        return info != null ? TYPE_INFO : TYPE_STREAM;
    }

    @Override
    public int getItemCount() {
        // In message mode the count is 1 even though the list is empty.
        return info != null ? 1 : livestreamsList.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_INFO) {
            return new MediaFragmentAdapter.InfoHolder(inflater.inflate(R.layout.item_info, parent, false));
        }
        return new GridLiveStreamsAdapter.StreamHolder(inflater.inflate(R.layout.item_livestream_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatching by holder class matches the view type chosen in onCreateViewHolder.
        if (holder instanceof MediaFragmentAdapter.InfoHolder) {
            ((MediaFragmentAdapter.InfoHolder) holder).message.setText(info);
        } else {
            GridLiveStreamsAdapter.StreamHolder streamHolder = (GridLiveStreamsAdapter.StreamHolder) holder;
            // Reached only in stream mode, so position is within the list.
            Livestreams livestreams = livestreamsList.get(position);
            streamHolder.title.setText(livestreams.getTitle());
            ImageLoader.loadImage(streamHolder.thumbnail, livestreams.getCover_photo());
            streamHolder.itemView.setOnClickListener(v -> listener.OnItemClick(livestreams));
        }
    }
}
