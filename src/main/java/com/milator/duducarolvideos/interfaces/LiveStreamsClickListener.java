/*
 * Callback for a tap on a live stream, given that stream.
 */
package com.milator.duducarolvideos.interfaces;

import com.milator.duducarolvideos.pojo.Livestreams;

public interface LiveStreamsClickListener {

    void OnItemClick(Livestreams livestreams);
}
