/*
 * Builds and fills one page of the banner slider: createView inflates the page layout and keeps
 * its image and title views in fields, and bind then fills those fields from a Media and routes
 * taps to the listener. bind relies on createView having run on the same instance first, since it
 * uses the views stored there.
 */
package com.milator.duducarolvideos.ui.viewholders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.milator.duducarolvideos.R;
import com.milator.duducarolvideos.interfaces.MediaClickListener;
import com.milator.duducarolvideos.libs.materialbanner.MaterialBanner;
import com.milator.duducarolvideos.pojo.Media;
import com.milator.duducarolvideos.utils.ImageLoader;

/**
 * One slider page: the cover picture and the title. A tap plays it as a "slider" item.
 */
public class ImageHolderView implements MaterialBanner.Holder {

    private View view;
    private ImageView image;
    private TextView title;

    @Override
    public View createView(ViewGroup container) {
        view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_slider, container, false);
        image = view.findViewById(R.id.slider_image);
        title = view.findViewById(R.id.slider_title);
        return view;
    }

    @Override
    public void bind(Media media, MediaClickListener listener) {
        title.setText(media.getTitle());
        ImageLoader.loadImage(image, media.getCover_photo());
        // "slider" is passed as the list type so the listener knows the tap came from the banner.
        view.setOnClickListener(v -> listener.OnItemClick(media, "slider"));
    }
}
