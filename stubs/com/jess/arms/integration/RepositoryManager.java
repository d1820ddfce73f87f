package com.jess.arms.integration;

import androidx.annotation.NonNull;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import cn.daldenix.daldenix.app.http.TokenInterceptor;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Stand-in for MVPArms' {@code RepositoryManager}: real Retrofit services (Gson bodies, RxJava 2
 * calls) on the base URL the application's setting gives. Services are kept per interface until
 * that setting changes.
 */
public class RepositoryManager implements IRepositoryManager {
    private final Callable<String> baseUrl;
    private final Gson gson;
    private final Map<Class<?>, Object> services = new HashMap<>();
    private Retrofit retrofit;
    private String retrofitBaseUrl;

    public RepositoryManager(Callable<String> baseUrl, Gson gson) {
        this.baseUrl = baseUrl;
        this.gson = gson;
    }

    @NonNull
    @Override
    public synchronized <T> T obtainRetrofitService(@NonNull Class<T> service) {
        String url = currentBaseUrl();
        // Builds its own Retrofit on a new OkHttpClient and rebuilds it, dropping every kept
        // service, whenever the URL setting changes; MVPArms uses one injected Retrofit for the
        // app's whole life.
        if (retrofit == null || !url.equals(retrofitBaseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(okHttpClientBuilder().build())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            retrofitBaseUrl = url;
            services.clear();
        }
        Object cached = services.get(service);
        if (cached == null) {
            cached = retrofit.create(service);
            services.put(service, cached);
        }
        return service.cast(cached);
    }

    /**
     * The one place the HTTP client is set up; interceptors go here. The app's token interceptor
     * runs first (it still sees the Domain-Name header); RetrofitUrlManager's lets the app switch
     * servers at run time.
     */
    protected OkHttpClient.Builder okHttpClientBuilder() {
        return RetrofitUrlManager.getInstance().with(new OkHttpClient.Builder()
                .addInterceptor(new TokenInterceptor())
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS));
    }

    /**
     * Retrofit takes only a base URL that ends in a slash.
     */
    private String currentBaseUrl() {
        String url;
        try {
            url = baseUrl.call();
        } catch (Exception e) {
            throw new IllegalStateException("base URL setting unreadable", e);
        }
        return url.endsWith("/") ? url : url + "/";
    }
}
