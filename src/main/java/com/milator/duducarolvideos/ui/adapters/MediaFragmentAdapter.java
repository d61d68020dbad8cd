/*
 * Backs a RecyclerView whose rows are either the videos or one message row, optionally followed by
 * a single loading row. contentCount() is the hinge: it counts the message as one row, or else the
 * videos, and the loading row, while the loading flag is set, sits at that index. Callers swap
 * content with setAdapter, setMoreData or setInfo, which redraw everything, and toggle the loading
 * row with setLoader and setLoaded, which notify just that one position. Taps on a video reach the
 * listener together with the list type given at construction.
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
 * A vertical list of videos, with a loading row at the end while a further page loads, or a single
 * message row in place of the list.
 */
public class MediaFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder.
     */
    private static final int TYPE_MEDIA = 0;
    private static final int TYPE_LOADER = 1;
    private static final int TYPE_INFO = 2;

    private final MediaClickListener listener;
    /**
     * Passed back with every item tap so the listener can tell which list the tap came from.
     */
    private final String type;
    private List<Media> mediaList = new ArrayList<>();
    private boolean loading = false;
    /**
     * While non-null, this one message row replaces the videos in contentCount(); setAdapter and
     * setMoreData set it back to null.
     */
    private String info = null;

    public MediaFragmentAdapter(MediaClickListener listener, String type) {
        this.listener = listener;
        this.type = type;
    }

    /** Replaces the list (and any message) with these videos. */
    public void setAdapter(List<? extends Media> mediaList) {
        // The list is copied, so later changes to the caller's list don't reach the adapter;
        // setMoreData then appends to this copy.
        this.mediaList = new ArrayList<>(mediaList);
        info = null;
        notifyDataSetChanged();
    }

    /** Adds a further page at the end. */
    public void setMoreData(List<? extends Media> mediaList) {
        this.mediaList.addAll(mediaList);
        info = null;
        notifyDataSetChanged();
    }

    /** Shows the loading row at the end. */
    public void setLoader() {
        // The guard keeps a repeated call from announcing a second insertion of a row that exists
        // only once.
        if (loading) return;
        loading = true;
        // The loading row goes right after the content: with 10 videos it is inserted at position
        // 10 and getItemCount becomes 11.
        notifyItemInserted(contentCount());
    }

    /** Removes the loading row. */
    public void setLoaded() {
        if (!loading) return;
        loading = false;
        // Removed at the index contentCount() gives now, which is where getItemViewType places the
        // loading row.
        notifyItemRemoved(contentCount());
    }

    /**
     * Shows only this message (and the loading row, if one shows). type names the list it is
     * about; the row looks the same for every type.
     */
    public void setInfo(String message, String type) {
        mediaList = new ArrayList<>();
        info = message;
        notifyDataSetChanged();
    }

    /** The rows before the loading row: the message, or the videos. */
    private int contentCount() {
        return info != null ? 1 : mediaList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The loader check comes first: with a message showing, position 0 is the message and
        // position 1, if loading, the loader.
        if (position == contentCount()) return TYPE_LOADER;
        if (info != null) return TYPE_INFO;
        return TYPE_MEDIA;
    }

    @Override
    public int getItemCount() {
        return contentCount() + (loading ? 1 : 0);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_INFO) {
            return new InfoHolder(inflater.inflate(R.layout.item_info, parent, false));
        }
        if (viewType == TYPE_LOADER) {
            return new LoaderHolder(inflater.inflate(R.layout.item_loading, parent, false));
        }
        return new MediaHolder(inflater.inflate(R.layout.item_media_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof InfoHolder) {
            ((InfoHolder) holder).message.setText(info);
        } else if (holder instanceof MediaHolder) {
            MediaHolder mediaHolder = (MediaHolder) holder;
            // position indexes mediaList directly because media rows start at 0 and the loader row
            // never gets a MediaHolder.
            Media media = mediaList.get(position);
            mediaHolder.title.setText(media.getTitle());
            mediaHolder.description.setText(media.getDescription());
            // The loader tags the view with this url, so a late download meant for an earlier
            // occupant of this recycled row is ignored.
            ImageLoader.loadImage(mediaHolder.thumbnail, media.getCover_photo());
            // Listeners are set on every bind because holders are recycled; each lambda captures
            // this row's media.
            mediaHolder.itemView.setOnClickListener(v -> listener.OnItemClick(media, type));
            mediaHolder.more.setOnClickListener(v -> listener.OnOptionClick(media, v));
        }
    }

    /**
     * Looks up its child views once when created, so each bind only sets their contents.
     */
    static class MediaHolder extends RecyclerView.ViewHolder {

        final ImageView thumbnail;
        final TextView title;
        final TextView description;
        final View more;

        MediaHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.thumbnail);
            title = itemView.findViewById(R.id.title);
            description = itemView.findViewById(R.id.description);
            more = itemView.findViewById(R.id.more);
        }
    }

    static class InfoHolder extends RecyclerView.ViewHolder {

        final TextView message;

        InfoHolder(View itemView) {
            super(itemView);
            message = itemView.findViewById(R.id.info_message);
        }
    }

    static class LoaderHolder extends RecyclerView.ViewHolder {

        /**
         * The loading row has nothing to bind; onBindViewHolder passes over it.
         */
        LoaderHolder(View itemView) {
            super(itemView);
        }
    }
}
