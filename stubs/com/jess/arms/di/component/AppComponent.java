package com.jess.arms.di.component;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.integration.RepositoryManager;
import com.jess.arms.integration.cache.Cache;
import com.jess.arms.utils.ArmsUtils;

import java.util.concurrent.Callable;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.listener.ResponseErrorListener;

/**
 * Stand-in for MVPArms' {@code AppComponent} (MVPArms is not served by any registry here): the
 * application-wide objects the screens' Dagger components take. The application builds one in
 * its {@code onCreate}, giving the base URL setting the repository manager reads; building it
 * registers the {@link AppManager} for the application's activities.
 */
public class AppComponent {
    private final Application application;
    private final AppManager appManager;
    private final IRepositoryManager repositoryManager;
    private final Gson gson = new Gson();
    private final ImageLoader imageLoader = new ImageLoader();
    private RxErrorHandler rxErrorHandler;

    /**
     * @param baseUrl read each time a service is built, so a changed setting takes effect
     */
    public AppComponent(Application application, Callable<String> baseUrl) {
        this.application = application;
        this.appManager = new AppManager(application, this);
        this.repositoryManager = new RepositoryManager(baseUrl, gson);
        ArmsUtils.setAppComponent(this);
    }

    public Application application() {
        return application;
    }

    public AppManager appManager() {
        return appManager;
    }

    public IRepositoryManager repositoryManager() {
        return repositoryManager;
    }

    public synchronized RxErrorHandler rxErrorHandler() {
        if (rxErrorHandler == null) {
            rxErrorHandler = RxErrorHandler.builder().with(application).build();
        }
        return rxErrorHandler;
    }

    public ImageLoader imageLoader() {
        return imageLoader;
    }

    public Gson gson() {
        return gson;
    }

    public Cache.Factory cacheFactory() {
        // Each kind gets a least-recently-used Cache of its fixed maxSize; MVPArms sizes it with
        // calculateCacheSize on the application.
        return type -> new Cache(type.maxSize);
    }

    /** The application's listener for the errors subscribers pass on (MVPArms' GlobalConfigModule.responseErrorListener). */
    public synchronized void setResponseErrorListener(ResponseErrorListener listener) {
        rxErrorHandler = RxErrorHandler.builder().with(application).responseErrorListener(listener).build();
    }
}
