package com.bravitor.teerprediction.api;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    /** The backend's address: the setting "api.base.url", by default the backend on this machine. */
    public static final String BASE_URL = System.getProperty("api.base.url", "http://localhost:8089/teer/");

    private static Retrofit retrofit;

    public static synchronized Retrofit getApiClient() {
        if (retrofit == null) {
            Handler mainThread = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    // callbacks on the main thread, wherever Retrofit runs
                    .callbackExecutor(mainThread::post)
                    .build();
        }
        return retrofit;
    }
}
