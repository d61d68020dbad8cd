package com.milator.duducarolvideos.interfaces;

import android.view.View;

import com.milator.duducarolvideos.pojo.Media;

/**
 * Taps on a video row: the row itself, and its "more" button.
 */
public interface MediaClickListener {

    /**
     * @param type the label of the list the row belongs to (the adapter's type, or "slider")
     */
    void OnItemClick(Media media, String type);

    void OnOptionClick(Media media, View view);
}
