package com.milator.duducarolvideos.pojo;

import androidx.room.Entity;

/**
 * A slider page, cached in a table of its own.
 */
@Entity(tableName = "slider")
public class Slider extends Media {
}
