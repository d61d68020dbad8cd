package com.milator.duducarolvideos.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.milator.duducarolvideos.App;
import com.milator.duducarolvideos.R;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Retrofit services on the base_url resource that send and receive plain strings, with the API
 * token header from the api_token resource.
 */
public class StringApiClient {

    private static final String TOKEN_HEADER = "Authorization";

    public static <S> S createServiceWithToken(Class<S> serviceClass) {
        Context context = App.getContext();
        String apiToken = context.getString(R.string.api_token);

        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .header(TOKEN_HEADER, apiToken)
                        .build()))
                .build();

        // Callbacks run on the main thread, as Retrofit does by itself on a device.
        Handler mainHandler = new Handler(Looper.getMainLooper());

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(context.getString(R.string.base_url))
                .client(client)
                .callbackExecutor(mainHandler::post)
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();

        return retrofit.create(serviceClass);
    }
}
