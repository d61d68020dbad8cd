/*
 * Each method renders the JSONArray back to text and lets Gson build a typed list from it; the
 * anonymous TypeToken subclass carries the element type, which a plain List class would lose to
 * erasure.
 */
package com.milator.duducarolvideos.utils;

import com.milator.duducarolvideos.pojo.Categories;
import com.milator.duducarolvideos.pojo.Livestreams;
import com.milator.duducarolvideos.pojo.Media;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONArray;

/**
 * Turns the server's JSON arrays into pojos; the JSON names are the pojo field names.
 */
public class JsonParser {

    public static List<Media> getMedia(JSONArray jsonArray) {
        // A new Gson is made per call; an empty array yields an empty list.
        return new Gson().fromJson(jsonArray.toString(), new TypeToken<List<Media>>() {
        }.getType());
    }

    public static List<Categories> getCategories(JSONArray jsonArray) {
        return new Gson().fromJson(jsonArray.toString(), new TypeToken<List<Categories>>() {
        }.getType());
    }

    public static List<Livestreams> getLiveStreams(JSONArray jsonArray) {
        return new Gson().fromJson(jsonArray.toString(), new TypeToken<List<Livestreams>>() {
        }.getType());
    }
}
