package com.milator.duducarolvideos.api;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * The server's endpoints. Each posts the JSON text it is given and returns the reply as text.
 */
public interface NetworkService {

    @Headers("Content-Type: application/json")
    @POST("discover")
    Call<String> discover(@Body String body);

    @Headers("Content-Type: application/json")
    @POST("fetch_livestreams")
    Call<String> fetch_livestreams(@Body String body);

    @Headers("Content-Type: application/json")
    @POST("fetch_media")
    Call<String> fetch_media(@Body String body);
}
