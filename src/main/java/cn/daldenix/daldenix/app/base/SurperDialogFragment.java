/*
 * Base dialog fragment whose view comes from the subclass's initView, with ButterKnife bound to
 * that view and one RxPermissions helper created per instance. View bindings are released in
 * onDestroyView, and the presenter is destroyed and cleared later in onDestroy. A fragment-scoped
 * cache is built lazily from the app component, and a BehaviorSubject serves as the lifecycle
 * subject that the framework's lifecycle handling feeds.
 */
package cn.daldenix.daldenix.app.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jess.arms.base.delegate.IFragment;
import com.jess.arms.integration.cache.Cache;
import com.jess.arms.integration.cache.CacheType;
import com.jess.arms.integration.lifecycle.FragmentLifecycleable;
import com.jess.arms.mvp.IPresenter;
import com.jess.arms.utils.ArmsUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;

public abstract class SurperDialogFragment<P extends IPresenter> extends DialogFragment
        implements IFragment, FragmentLifecycleable {


    private Unbinder unbinder;
    private Cache cache;
    protected P presenter;
    protected final String logTag = this.getClass().getSimpleName();//for logcat
    protected RxPermissions permissions;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = initView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, root);
        // The helper is created only on the first view creation and reused after that;
        // requireActivity throws if the fragment is not attached.
        if (permissions == null) {
            permissions = new RxPermissions(requireActivity());
        }
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is cleared after its onDestroy, so later calls here see null.
        if (presenter != null) presenter.onDestroy();//释放资源
        this.presenter = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public synchronized Cache provideCache() {
        // The method is synchronized, so callers on different threads build the cache once and
        // share it.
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

}
