/*
 * Gives callers a ServiceApi whose requests all pass through one shared OkHttp client that adds
 * the saved token header. The Retrofit instance is cached and checked against Const.BASE_URL on
 * each fetch, so a changed setting takes effect on the next call without a restart.
 */
package com.example.www.momokaola.api;

import com.example.www.momokaola.util.SharedPreferenceUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the server's API on Const.BASE_URL, sending the saved token with every call. It is built
 * again when the base URL setting changes.
 */
public class RetrofitFactory {

    /**
     * One client serves every Retrofit instance. The token is read on each request, not when the
     * client is built, so a new login is used on the very next call.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    // header() replaces any value already set for that name; with no saved token,
                    // an empty one is sent.
                    return chain.proceed(chain.request().newBuilder()
                            .header(Const.TOKEN, SharedPreferenceUtils.getString(Const.TOKEN, ""))
                            .build());
                }
            })
            .build();

    private static Retrofit retrofit;

    /**
     * Synchronized so that two threads can't build and swap instances at the same moment.
     */
    static synchronized Retrofit getRetrofit() {
        if (retrofit == null || !retrofit.baseUrl().toString().equals(Const.BASE_URL)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(Const.BASE_URL)
                    .client(CLIENT)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }

    public static ServiceApi getInstance() {
        // Each call makes a new service proxy over the cached Retrofit.
        return getRetrofit().create(ServiceApi.class);
    }
}
