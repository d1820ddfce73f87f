/*
 * Base fragment on Fragmentation's SupportFragment that sets up ButterKnife binding,
 * RxPermissions, a lazy fragment cache and a lifecycle subject the same way the dialog base does,
 * and adds a loading dialog and locale handling. The presenter is held in two fields, presenter
 * and mPresenter, which FragmentPresenterInjector fills together and onDestroy clears together.
 * Visibility changes reported by Fragmentation fan out to several empty hooks that subclasses
 * override. At most one loading dialog is tracked, because showLoadingDialog dismisses the current
 * one before building the next.
 */
package cn.daldenix.daldenix.app.base;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.LogUtils;
import cn.daldenix.daldenix.app.utils.SpHelper;

import com.jess.arms.base.delegate.IFragment;
import com.jess.arms.integration.cache.Cache;
import com.jess.arms.integration.cache.CacheType;
import com.jess.arms.integration.lifecycle.FragmentLifecycleable;
import com.jess.arms.mvp.IPresenter;
import com.jess.arms.utils.ArmsUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.wang.avi.AVLoadingIndicatorView;

import locale.LocaleHelper;

import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;

import java.util.Locale;

import me.yokeyword.fragmentation.SupportFragment;

/***
 *Fragment的基类
 */

public abstract class SurperFragment<P extends IPresenter> extends SupportFragment implements IFragment, FragmentLifecycleable {

    private Unbinder unbinder;
    private Cache cache;
    protected P presenter;
    protected RxPermissions permissions;

    private Dialog loadingDialog;
    private AVLoadingIndicatorView loadingView;
    public final String logTag = this.getClass().getSimpleName();//for logcat
    protected final String TAG = logTag;
    /** The presenter under the name some fragments use; FragmentPresenterInjector sets both. */
    protected P mPresenter;

    /**
     * The activity this fragment is attached to; null once it is detached.
     */
    public FragmentActivity getHostActivity() {
        return getActivity();
    }

    /**
     * Gives the same result as getHostActivity under another name.
     */
    public FragmentActivity getAttachedActivity() {
        return getHostActivity();
    }

    public Context getHostContext() {
        return getContext();
    }

    /**
     * Shows a loading dialog on the host activity that the user cannot cancel.
     */
    protected void showLoading2() {
        showLoadingDialog(this.requireActivity(), false);
    }

    protected void hideLoading2() {
        // Goes through dismiss, which only clears the reference when no dialog is showing.
        dismiss();
    }

    /**
     * The fragments name the moments they are shown and hidden in several ways; each of those
     * names is called from Fragmentation's onSupportVisible / onSupportInvisible.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // These hooks run in this fixed order on each visible event, with refreshData before
        // reloadData.
        onShown();
        onSupportVisible2();
        onFragmentVisible();
        refreshData();
        reloadData();
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        // Only onHidden is called when the fragment becomes invisible.
        onHidden();
    }

    public void onShown() {
    }

    public void onSupportVisible2() {
    }

    public void onFragmentVisible() {
    }

    public void refreshData() {
    }

    public void onHidden() {
    }


    public void showLoadingDialog(Context context, boolean cancel) {
        // Dismissing first means a repeated call cannot leave an earlier dialog on screen with no
        // reference left to close it.
        dismiss();
        loadingDialog = createLoadingDialog(context);
        // This replaces the non-cancelable setting that createLoadingDialog applies.
        loadingDialog.setCancelable(cancel);
        // loadingView was just assigned by createLoadingDialog, so it belongs to this new dialog.
        loadingView.show();
        loadingDialog.show();
    }

    public void dismiss() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingView.hide();
            loadingDialog.dismiss();
        }
        // The reference is cleared even when the dialog was already hidden, so the next show
        // always builds a new dialog.
        loadingDialog = null;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = initView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, root);
        if (permissions == null) {
            // Created only once per instance; requireActivity throws if the fragment is not
            // attached.
            permissions = new RxPermissions(requireActivity());
        }
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) presenter.onDestroy();//释放资源
        this.presenter = null;
        // Both fields are cleared so that neither keeps the destroyed presenter.
        this.mPresenter = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public synchronized Cache provideCache() {
        // Synchronized, so the cache is built once even if several threads ask at the same time.
        if (cache == null) {
            cache = ArmsUtils.obtainAppComponentFromContext(requireActivity()).cacheFactory().build(CacheType.FRAGMENT_CACHE);
        }
        return cache;
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    private final BehaviorSubject lifecycleSubject = BehaviorSubject.create();

    @Override
    public final Subject provideLifecycleSubject() {
        return lifecycleSubject;
    }

    public Dialog createLoadingDialog(Context context) {
        Dialog dialog = new Dialog(context);//先实例化Dialog
        // The layout is inflated with a null parent, so its root layout parameters are not
        // resolved against any container.
        View v = LayoutInflater.from(context).inflate(2131493285, null);
        // This sets the shared loadingView field, which showLoadingDialog and dismiss then use.
        loadingView = v.findViewById(R.id.loadingView);
        dialog.setContentView(v);
        dialog.getWindow().setBackgroundDrawableResource(2131100661);
        dialog.setCancelable(false);
        return dialog;
    }


    public void updateLocale() {
        Resources res = getResources();

        Configuration config = res.getConfiguration();

        LogUtils.log("config", config.orientation + "");
        DisplayMetrics dm = res.getDisplayMetrics();
        // 应用用户选择语言
        Locale locale = LocaleHelper.getLocale(SpHelper.getLanguage());


        boolean locale_needs_update = false, orientation_needs_update = false;
        // An empty language forces an update even though the equals check alone would not.
        if (TextUtils.isEmpty(locale.getLanguage()) || !locale.getLanguage().equals(config.locale.getLanguage())) {
            locale_needs_update = true;
        }

        // Example: a chosen locale with language en and an empty country, against a current en-US,
        // passes the language check but fails here, so an update runs.
        if (TextUtils.isEmpty(locale.getCountry()) || !locale.getCountry().equals(config.locale.getCountry())) {
            locale_needs_update = true;
        }

        // Any orientation other than portrait, including undefined, forces an update, which keeps
        // these resources in portrait.
        if (config.orientation != Configuration.ORIENTATION_PORTRAIT) {
            orientation_needs_update = true;
        }

        // Locale and orientation are both written whenever either check asks for an update.
        if (locale_needs_update || orientation_needs_update) {
            config.locale = locale;
            config.orientation = Configuration.ORIENTATION_PORTRAIT;
            // The configuration is applied twice, first without display metrics and then with the
            // metrics read before the change, with the layout cache flushed in between.
            getResources().updateConfiguration(config, null);
            getResources().flushLayoutCache();
            res.updateConfiguration(config, dm);
            LogUtils.log("Locale", "reset Locale: " + config.locale.getLanguage() + " " + config.locale.getCountry());
        }
    }

    /**
     * Re-reads this fragment's data; pages that show stored lists override it.
     */
    public void reloadData() {
    }
}
