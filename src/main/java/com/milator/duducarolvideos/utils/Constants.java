package com.milator.duducarolvideos.utils;

public class Constants {

    /**
     * How long Home shows its cached sections before fetching again, in milliseconds.
     */
    public static final long FIFTEEN_MINUTES = 15 * 60 * 1000L;
}
