package com.dalbenia.data.api;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.dalbenia.radical.R;
import com.google.gson.GsonBuilder;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one client of the school server: Retrofit at the base_url resource, with a
 * lenient Gson, calling back on the main thread.
 */
public class ApiClient {

    private static ApiClient instance;

    private final Context appContext;
    private final ApiService apiService;

    private ApiClient(Context appContext) {
        this.appContext = appContext;
        apiService = new Retrofit.Builder()
                .baseUrl(appContext.getString(R.string.base_url))
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setLenient().create()))
                .callbackExecutor(ContextCompat.getMainExecutor(appContext))
                .build()
                .create(ApiService.class);
    }

    /** One client per application; a new application (or clearSession) gets a fresh one. */
    public static synchronized ApiClient getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.appContext != app) {
            instance = new ApiClient(app);
        }
        return instance;
    }

    public ApiService getApiService() {
        return apiService;
    }

    /** Drops this client, so the next getInstance builds a fresh one (used at logout). */
    public void clearSession() {
        synchronized (ApiClient.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }
}
