/*
 * Holds one video's fields, with getters and setters that Room uses to map each field to a column
 * of the same name, underscores included. Subclasses inherit these fields, and so the same
 * columns, in their own tables.
 */
package com.milator.duducarolvideos.pojo;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A video as the server sends it. The latest videos are cached in this table; the cached copies
 * in other sections extend it with tables of their own.
 */
@Entity(tableName = "media")
public class Media {

    /**
     * Not generated: the server's id is kept, so a REPLACE insert overwrites a cached video with
     * the same id. In playlist_media this id is only half of the key.
     */
    @PrimaryKey
    private int id;
    private String title;
    private String description;
    private String cover_photo;
    private String stream_url;
    /**
     * deleteAllMedia compares this field without regard to case to remove the cached videos of one
     * type.
     */
    private String media_type;
    private int category;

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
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

    public String getMedia_type() {
        return media_type;
    }

    public void setMedia_type(String media_type) {
        this.media_type = media_type;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }
}
