package com.milator.duducarolvideos.pojo;

import androidx.room.Entity;

/**
 * A bookmarked video in a table of its own.
 */
@Entity(tableName = "bookmarks")
public class Bookmarks extends Media {
}
