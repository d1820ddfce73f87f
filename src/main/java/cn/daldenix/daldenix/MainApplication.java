/*
 * Starts the app's shared services once per process and gives every screen access to them.
 * onCreate first stores this object in a static field, so getInstance and getContext return null
 * until it has run. It then initialises the utility library and the database manager, and builds
 * the AppComponent with a base-URL supplier. getAppComponent returns that component, which exists
 * only after onCreate; initSdks is called separately from screens.
 */
package cn.daldenix.daldenix;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import cn.daldenix.daldenix.app.ResponseErrorListenerImpl;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.dao.GreenDaoManager;

import com.blankj.utilcode.util.Utils;
import com.jess.arms.base.App;
import com.jess.arms.di.component.AppComponent;
import com.umeng.commonsdk.UMConfigure;

/**
 * The application: sets up the utilities and the database, and hands out the component the
 * screens take their presenters' dependencies from.
 */
public class MainApplication extends Application implements App {
    /**
     * The server address used while the "BaseUrl" setting is empty.
     */
    public static String usBaseUrl = "http://localhost/";

    private static MainApplication instance;
    private AppComponent appComponent;

    public static MainApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Utils.init(this);
        GreenDaoManager.getInstance().init(this);
        // The base URL is read from the setting each time services are built, so a change of
        // server takes effect without a restart.
        appComponent = new AppComponent(this, SpHelper::getBaseUrl);
        // The listener is attached inside Application.onCreate, before any activity exists, so
        // errors from the very first request already reach it.
        appComponent.setResponseErrorListener(new ResponseErrorListenerImpl());
    }

    @NonNull
    @Override
    public AppComponent getAppComponent() {
        return appComponent;
    }

    /**
     * Runs once the user has accepted the privacy terms (launcher and main screens): the
     * analytics SDK is told that consent was given. It is given no app key, so it sends nothing.
     */
    public void initSdks() {
        UMConfigure.submitPolicyGrantResult(this, true);
    }
}
