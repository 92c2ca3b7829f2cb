package com.dalbenia.data.api;

import android.content.Context;

/**
 * The client of the login call, made before any screen hands a context on: it takes the application's
 * context from the running process and serves the same service as ApiClient.
 */
public final class RetrofitClient {
    private static RetrofitClient instance;
    private final ApiService service;

    private RetrofitClient(Context context) {
        service = ApiClient.getInstance(context).getApiService();
    }

    public static synchronized RetrofitClient getInstance() {
        try {
            Context app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            if (instance == null || instance.service != ApiClient.getInstance(app).getApiService()) {
                instance = new RetrofitClient(app);
            }
            return instance;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public ApiService getService() {
        return service;
    }
}
