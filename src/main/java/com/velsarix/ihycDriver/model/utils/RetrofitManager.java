/*
 * Lazily creates the single manager and caches the ApiService together with the base address it
 * was built for. Both methods are synchronized, so concurrent first calls still create only one
 * manager and one service.
 */
package com.velsarix.ihycDriver.model.utils;

import com.velsarix.ihycDriver.api.ApiService;
import com.velsarix.ihycDriver.constant.ServerConstant;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit for the app, with Gson and the RxJava2 call adapter. It is built again only when
 * the server setting has changed since the last call.
 */
public class RetrofitManager {
    private static RetrofitManager retrofitManager;
    private String baseUrl;
    private ApiService apiService;

    private RetrofitManager() {
    }

    public static synchronized RetrofitManager getRetrofitManager() {
        if (retrofitManager == null) {
            retrofitManager = new RetrofitManager();
        }
        return retrofitManager;
    }

    public synchronized ApiService getApiService() {
        String url = ServerConstant.getBaseUrl();
        // Example: after a call has built a service for one host:port, setting ihyc.server to
        // another makes the next call build a new service. Callers still holding the old service
        // keep talking to the old server.
        if (apiService == null || !url.equals(baseUrl)) {
            baseUrl = url;
            apiService = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(ApiService.class);
        }
        return apiService;
    }
}
