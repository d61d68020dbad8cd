/*
 * Gives screens one entry to the Room cache. Reads pass straight through to the DAO as LiveData,
 * which Room delivers again when the tables change. Every write is posted to
 * AppDb.databaseWriteExecutor and runs off the main thread. Because that executor has one thread,
 * calling deleteAllSliderMedia and then insertAllSlider replaces the slider section rather than
 * mixing old and new rows. Write methods return at once, and callers see the result only through
 * the LiveData.
 */
package com.milator.duducarolvideos.db;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.milator.duducarolvideos.pojo.Bookmarks;
import com.milator.duducarolvideos.pojo.Categories;
import com.milator.duducarolvideos.pojo.Livestreams;
import com.milator.duducarolvideos.pojo.Media;
import com.milator.duducarolvideos.pojo.Playlist;
import com.milator.duducarolvideos.pojo.PlaylistMedias;
import com.milator.duducarolvideos.pojo.Slider;
import com.milator.duducarolvideos.pojo.TrendingMedia;
import com.milator.duducarolvideos.utils.ObjectMapper;

import java.util.List;

/**
 * Reads the cache as LiveData; writes run in order on AppDb.databaseWriteExecutor.
 */
public class DataViewModel extends AndroidViewModel {

    private final DataInterfaceDao dataInterfaceDao;

    public DataViewModel(@NonNull Application application) {
        super(application);
        // The database is a process-wide singleton, so every view model shares the same DAO and
        // tables.
        dataInterfaceDao = AppDb.getDatabase(application).dataDbInterface();
    }

    // Reads

    public LiveData<List<Slider>> getSliderList() {
        return dataInterfaceDao.getSliderList();
    }

    public LiveData<List<Livestreams>> getAllLiveStreams() {
        return dataInterfaceDao.getAllLiveStreams();
    }

    public LiveData<List<Categories>> getCategories() {
        return dataInterfaceDao.getCategories();
    }

    public LiveData<List<Media>> getLatestVideos() {
        return dataInterfaceDao.getLatestVideos();
    }

    public LiveData<List<TrendingMedia>> getTrendingVideos() {
        return dataInterfaceDao.getTrendingVideos();
    }

    public LiveData<List<Playlist>> getAllPlaylist() {
        return dataInterfaceDao.getAllPlaylist();
    }

    public LiveData<List<Bookmarks>> getBookmarks() {
        return dataInterfaceDao.getBookmarks();
    }

    public LiveData<List<PlaylistMedias>> getPlaylistMedias(int playlistId) {
        return dataInterfaceDao.getPlaylistMedias(playlistId);
    }

    // Writes

    public void insertAllSlider(List<Slider> sliderList) {
        // The lambda captures the list reference and reads it later on the writer thread, so
        // changes the caller makes before the task runs are part of the insert.
        AppDb.databaseWriteExecutor.execute(() -> dataInterfaceDao.insertAllSlider(sliderList));
    }

    public void insertAllCategories(List<Categories> categoriesList) {
        AppDb.databaseWriteExecutor.execute(() -> dataInterfaceDao.insertAllCategories(categoriesList));
    }

    public void insertAllLiveStreams(List<Livestreams> livestreamsList) {
        AppDb.databaseWriteExecutor.execute(() -> dataInterfaceDao.insertAllLiveStreams(livestreamsList));
    }

    public void insertAllMedia(List<Media> mediaList) {
        AppDb.databaseWriteExecutor.execute(() -> dataInterfaceDao.insertAllMedia(mediaList));
    }

    public void insertAllTrendingMedia(List<TrendingMedia> trendingMediaList) {
        AppDb.databaseWriteExecutor.execute(() -> dataInterfaceDao.insertAllTrendingMedia(trendingMediaList));
    }

    public void deleteAllSliderMedia() {
        AppDb.databaseWriteExecutor.execute(dataInterfaceDao::deleteAllSliderMedia);
    }

    public void deleteAllCategories() {
        AppDb.databaseWriteExecutor.execute(dataInterfaceDao::deleteAllCategories);
    }

    public void deleteAllLiveStreams() {
        AppDb.databaseWriteExecutor.execute(dataInterfaceDao::deleteAllLiveStreams);
    }

    public void deleteAllTrendingMedia() {
        AppDb.databaseWriteExecutor.execute(dataInterfaceDao::deleteAllTrendingMedia);
    }

    /**
     * Deletes the cached media of the given type, matched without regard to case.
     */
    public void deleteAllMedia(String type) {
        // The query compares media_type with COLLATE NOCASE, so "Video" and "video" remove the
        // same rows; cached media of other types stay.
        AppDb.databaseWriteExecutor.execute(() -> dataInterfaceDao.deleteAllMedia(type));
    }

    public void bookmarkMedia(Bookmarks bookmark) {
        AppDb.databaseWriteExecutor.execute(() -> dataInterfaceDao.bookmarkMedia(bookmark));
    }

    public void removeMediaFromBookmarks(int id) {
        // An id that is not bookmarked deletes nothing.
        AppDb.databaseWriteExecutor.execute(() -> dataInterfaceDao.removeMediaFromBookmarks(id));
    }

    public void addToPlaylist(PlaylistMedias entry) {
        AppDb.databaseWriteExecutor.execute(() -> dataInterfaceDao.addToPlaylist(entry));
    }

    /**
     * Inserts a playlist with this name, then the media as its first entry.
     */
    public void createPlaylist(String name, Media media) {
        // Both steps run in one task on the writer thread. The entry is added only after the
        // insert has returned the new id, and no other queued write runs between them.
        AppDb.databaseWriteExecutor.execute(() -> {
            Playlist playlist = new Playlist();
            playlist.setName(name);
            int playlistId = (int) dataInterfaceDao.insertPlaylist(playlist);
            // playlist_media is keyed by (id, playlist_id), so a video can be in several
            // playlists; adding it again to the same playlist replaces the earlier row.
            dataInterfaceDao.addToPlaylist(ObjectMapper.mapPlaylistMediaFromMedia(media, playlistId));
        });
    }
}
