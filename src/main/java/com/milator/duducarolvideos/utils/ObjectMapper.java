/*
 * Converts between Media and the subclasses stored locally, all through one copy helper that moves
 * the seven shared fields onto a fresh object. Lists read back from storage become plain Media
 * objects, lists going in become the matching subclass, and playlist entries also receive their
 * playlist id.
 */
package com.milator.duducarolvideos.utils;

import com.milator.duducarolvideos.pojo.Bookmarks;
import com.milator.duducarolvideos.pojo.Media;
import com.milator.duducarolvideos.pojo.PlaylistMedias;
import com.milator.duducarolvideos.pojo.Slider;
import com.milator.duducarolvideos.pojo.TrendingMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps between Media and its cached copies (slider, trending, bookmarks, playlist entries).
 */
public class ObjectMapper {

    /**
     * Sets each field on the target and returns that same target, so a caller gets back its own
     * concrete type; fields beyond these seven, such as a playlist id, are left untouched.
     */
    private static <T extends Media> T copy(Media from, T to) {
        to.setId(from.getId());
        to.setTitle(from.getTitle());
        to.setDescription(from.getDescription());
        to.setCover_photo(from.getCover_photo());
        to.setStream_url(from.getStream_url());
        to.setMedia_type(from.getMedia_type());
        to.setCategory(from.getCategory());
        return to;
    }

    private static List<Media> toMediaList(List<? extends Media> list) {
        List<Media> mediaList = new ArrayList<>();
        for (Media item : list) {
            // Each item is copied into a new plain Media, so the result holds no subclass
            // instances and shares no objects with the input.
            mediaList.add(copy(item, new Media()));
        }
        return mediaList;
    }

    public static List<Media> mapMediaFromSliderList(List<Slider> sliderList) {
        return toMediaList(sliderList);
    }

    public static List<Slider> mapSliderFromMediaList(List<Media> mediaList) {
        List<Slider> sliderList = new ArrayList<>();
        for (Media media : mediaList) {
            sliderList.add(copy(media, new Slider()));
        }
        return sliderList;
    }

    public static List<Media> mapMediaFromTrendingList(List<TrendingMedia> trendingMediaList) {
        return toMediaList(trendingMediaList);
    }

    public static List<TrendingMedia> mapTrendingMediaList(List<Media> mediaList) {
        List<TrendingMedia> trendingMediaList = new ArrayList<>();
        for (Media media : mediaList) {
            trendingMediaList.add(copy(media, new TrendingMedia()));
        }
        return trendingMediaList;
    }

    public static List<Media> mapBoomarkedMedia(List<Bookmarks> bookmarksList) {
        return toMediaList(bookmarksList);
    }

    public static Bookmarks mapBoomarkFromMedia(Media media) {
        return copy(media, new Bookmarks());
    }

    public static PlaylistMedias mapPlaylistMediaFromMedia(Media media, int playlistId) {
        PlaylistMedias playlistMedias = copy(media, new PlaylistMedias());
        // Set after copy, which covers only Media's own fields.
        playlistMedias.setPlaylist_id(playlistId);
        return playlistMedias;
    }

    public static List<Media> mapMediaFromPlaylistMedias(List<PlaylistMedias> playlistMediasList) {
        return toMediaList(playlistMediasList);
    }
}
