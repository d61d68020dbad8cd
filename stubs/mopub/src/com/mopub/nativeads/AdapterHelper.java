// Stand-in for the MoPub SDK (com.mopub:mopub-sdk), whose ad service is gone.
package com.mopub.nativeads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class AdapterHelper {
    private final Context context;

    /** start and interval place ads in a stream; getAdView does not use them. */
    public AdapterHelper(Context context, int start, int interval) {
        this.context = context;
    }

    /**
     * Draws the ad with its renderer: inflates the renderer's layout (unless convertView is given)
     * with this helper's context, fills title, text and call to action, and reports clicks on the
     * view to the ad's event listener.
     */
    public View getAdView(View convertView, ViewGroup parent, NativeAd nativeAd) {
        MoPubAdRenderer renderer = nativeAd.renderer;
        View view = convertView != null
                ? convertView
                : LayoutInflater.from(context).inflate(renderer.layoutId, parent, false);
        setText(view, renderer.titleId, nativeAd.title);
        setText(view, renderer.textId, nativeAd.text);
        setText(view, renderer.callToActionId, nativeAd.callToAction);
        view.setOnClickListener(clicked -> {
            if (nativeAd.eventListener != null) {
                nativeAd.eventListener.onClick(clicked);
            }
        });
        return view;
    }

    private static void setText(View root, int id, String text) {
        TextView view = root.findViewById(id);
        if (view != null) {
            view.setText(text);
        }
    }
}
