package com.milator.duducarolvideos.pojo;

import androidx.room.Entity;

/**
 * A trending video, cached in a table of its own.
 */
@Entity(tableName = "trending")
public class TrendingMedia extends Media {
}
