/*
 * Room entity for a live stream: its title, cover picture, stream address and whether it is free.
 * The id is the primary key and is not generated, so the server's id is stored as it is, and under
 * the DAO's REPLACE strategy an insert with the same id overwrites the earlier row.
 */
package com.milator.duducarolvideos.pojo;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "livestreams")
public class Livestreams {

    @PrimaryKey
    private int id;
    private String title;
    private String cover_photo;
    private String stream_url;
    private boolean is_free;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover_photo() {
        return cover_photo;
    }

    public void setCover_photo(String cover_photo) {
        this.cover_photo = cover_photo;
    }

    public String getStream_url() {
        return stream_url;
    }

    public void setStream_url(String stream_url) {
        this.stream_url = stream_url;
    }

    public boolean getIs_free() {
        return is_free;
    }

    public void setIs_free(boolean is_free) {
        this.is_free = is_free;
    }
}
