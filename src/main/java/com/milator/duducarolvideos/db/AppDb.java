/*
 * Declares the Room database over the eight cached tables and hands out one shared instance, built
 * on the first request. DataViewModel fetches the DAO through dataDbInterface and sends every
 * write through databaseWriteExecutor, whose single thread runs tasks one after another in the
 * order they were submitted.
 */
package com.milator.duducarolvideos.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.milator.duducarolvideos.pojo.Bookmarks;
import com.milator.duducarolvideos.pojo.Categories;
import com.milator.duducarolvideos.pojo.Livestreams;
import com.milator.duducarolvideos.pojo.Media;
import com.milator.duducarolvideos.pojo.Playlist;
import com.milator.duducarolvideos.pojo.PlaylistMedias;
import com.milator.duducarolvideos.pojo.Slider;
import com.milator.duducarolvideos.pojo.TrendingMedia;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's cache: home sections, bookmarks and playlists. One instance per process.
 */
@Database(entities = {Media.class, Slider.class, TrendingMedia.class, Bookmarks.class,
        Categories.class, Livestreams.class, Playlist.class, PlaylistMedias.class},
        version = 1, exportSchema = false)
public abstract class AppDb extends RoomDatabase {

    private static final String DATABASE_NAME = "app_db";

    // volatile so that a thread which sees a non-null value also sees the fully built database;
    // the double check in getDatabase depends on this.
    private static volatile AppDb INSTANCE;

    /**
     * Every write goes through this one thread, so writes keep their order.
     */
    public static final ExecutorService databaseWriteExecutor = Executors.newSingleThreadExecutor();

    public abstract DataInterfaceDao dataDbInterface();

    public static AppDb getDatabase(Context context) {
        if (INSTANCE == null) {
            synchronized (AppDb.class) {
                if (INSTANCE == null) {
                    // The application context is kept rather than the one passed in, so the
                    // process-wide singleton does not hold on to an activity.
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(), AppDb.class, DATABASE_NAME)
                            .build();
                }
            }
        }
        return INSTANCE;
    }
}
