package com.milator.duducarolvideos.db;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.milator.duducarolvideos.pojo.Bookmarks;
import com.milator.duducarolvideos.pojo.Categories;
import com.milator.duducarolvideos.pojo.Livestreams;
import com.milator.duducarolvideos.pojo.Media;
import com.milator.duducarolvideos.pojo.Playlist;
import com.milator.duducarolvideos.pojo.PlaylistMedias;
import com.milator.duducarolvideos.pojo.Slider;
import com.milator.duducarolvideos.pojo.TrendingMedia;

import java.util.List;

@Dao
public interface DataInterfaceDao {

    // Slider

    @Query("SELECT * FROM slider")
    LiveData<List<Slider>> getSliderList();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAllSlider(List<Slider> sliderList);

    @Query("DELETE FROM slider")
    void deleteAllSliderMedia();

    // Categories

    @Query("SELECT * FROM categories")
    LiveData<List<Categories>> getCategories();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAllCategories(List<Categories> categoriesList);

    @Query("DELETE FROM categories")
    void deleteAllCategories();

    // Live streams

    @Query("SELECT * FROM livestreams")
    LiveData<List<Livestreams>> getAllLiveStreams();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAllLiveStreams(List<Livestreams> livestreamsList);

    @Query("DELETE FROM livestreams")
    void deleteAllLiveStreams();

    // Latest media

    @Query("SELECT * FROM media")
    LiveData<List<Media>> getLatestVideos();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAllMedia(List<Media> mediaList);

    /**
     * The server sends "video" while callers may pass "Video": the type matches without case.
     */
    @Query("DELETE FROM media WHERE media_type = :type COLLATE NOCASE")
    void deleteAllMedia(String type);

    // Trending

    @Query("SELECT * FROM trending")
    LiveData<List<TrendingMedia>> getTrendingVideos();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAllTrendingMedia(List<TrendingMedia> trendingMediaList);

    @Query("DELETE FROM trending")
    void deleteAllTrendingMedia();

    // Bookmarks

    @Query("SELECT * FROM bookmarks")
    LiveData<List<Bookmarks>> getBookmarks();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void bookmarkMedia(Bookmarks bookmark);

    @Query("DELETE FROM bookmarks WHERE id = :id")
    void removeMediaFromBookmarks(int id);

    // Playlists

    /**
     * Joins playlist_media only so that the LiveData delivers again when an entry is added (the
     * cards show counts and pictures); the rows are the playlists, in their order.
     */
    @Query("SELECT playlists.* FROM playlists LEFT JOIN playlist_media ON playlist_id = playlists.id"
            + " GROUP BY playlists.id")
    LiveData<List<Playlist>> getAllPlaylist();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertPlaylist(Playlist playlist);

    @Query("SELECT * FROM playlist_media WHERE playlist_id = :playlistId")
    LiveData<List<PlaylistMedias>> getPlaylistMedias(int playlistId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void addToPlaylist(PlaylistMedias playlistMedia);

    /**
     * The entry added last to the playlist (for its thumbnail), or null when it is empty. Not
     * for the main thread.
     */
    @Query("SELECT * FROM playlist_media WHERE playlist_id = :playlistId ORDER BY rowid DESC LIMIT 1")
    PlaylistMedias getPlaylistMedia(int playlistId);

    /**
     * The number of entries in the playlist. Not for the main thread.
     */
    @Query("SELECT COUNT(*) FROM playlist_media WHERE playlist_id = :playlistId")
    int countPlaylistMedia(int playlistId);
}
