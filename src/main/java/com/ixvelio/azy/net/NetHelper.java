/*
 * Builds the Retrofit Api proxy once, on the first getInstance call, with Gson bodies and RxJava 2
 * call adapters. This lets request methods return Rx types such as the Flowable chains subscribed
 * elsewhere.
 */
package com.ixvelio.azy.net;

import com.ixvelio.azy.App;
import com.ixvelio.azy.R;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the one Retrofit client of the app. Its base URL is the string resource base_url.
 */
public class NetHelper {

    private static NetHelper instance;
    private final Api api;

    private NetHelper() {
        api = new Retrofit.Builder()
                .baseUrl(App.getInstance().getString(R.string.base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(Api.class);
    }

    public static synchronized NetHelper getInstance() {
        if (instance == null) {
            instance = new NetHelper();
        }
        return instance;
    }

    public Api getApi() {
        return api;
    }
}
