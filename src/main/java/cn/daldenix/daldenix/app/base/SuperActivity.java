/*
 * Base for the app's screens. onCreate makes the permission helper and the picker lists, asks the
 * subclass for a layout through initView, sets and binds it, then calls initData, so picker lists
 * exist in initView and bound views exist in initData. Subclasses fill mPresenter; onDestroy tears
 * down the loading dialog, the binding and the presenter in that order. It also tracks whether the
 * screen is paused, sizes layouts for orientation and decides from a permission code whether the
 * scale SDK may start.
 */
package cn.daldenix.daldenix.app.base;

import bluetooth.ScaleDeviceManager;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.base.swipeback.SwipeBackLayout;
import cn.daldenix.daldenix.app.base.swipeback.base.SwipeBackActivity;

import com.blankj.utilcode.util.ScreenUtils;
import com.jess.arms.base.delegate.IActivity;
import com.jess.arms.mvp.IPresenter;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

import me.jessyan.autosize.AutoSizeConfig;

/***
 * Activity的基类
 * <p>
 * The component (and so the presenter) is set up while the activity is created; then the layout
 * that {@link #initView} names is set and bound, and {@link #initData} runs. It also holds the
 * loading dialog and the item lists of the weight and height pickers.
 */
public abstract class SuperActivity<P extends IPresenter> extends SwipeBackActivity implements IActivity {
    /**
     * Holds the runtime class's simple name, so each subclass logs under its own name.
     */
    public final String TAG = getClass().getSimpleName();
    protected P mPresenter;
    protected RxPermissions rxPermissions;
    protected int intentType;

    /** Whole kilograms 0 to 250. */
    protected ArrayList<String> weightOptions1Items;
    /** Whole jin 0 to 500. */
    protected ArrayList<String> weightJinOptions1Items;
    /** Whole pounds 0 to 551. */
    protected ArrayList<String> weightLbOptions1Items;
    /** The decimal of a weight, ".0" to ".9", the index being the digit. */
    protected ArrayList<String> weightOptions2Items;
    /** The unit shown beside a weight; screens set it to their unit. */
    protected ArrayList<String> weightOptions3Items;
    /** Whole stones 0 to 30. */
    protected ArrayList<String> weightSt1Items;
    /** The pounds of a stone weight, "0.0" to "13.9". */
    protected ArrayList<String> weightSt2Items;
    /** One blank column, so that the centimetres stand in the middle column. */
    protected ArrayList<String> cmOptions1Items;
    /** Centimetres 30 to 250, so the index is the height minus 30. */
    protected ArrayList<String> cmOptions2Items;
    /** Feet 1' to 8', so the index is the feet minus one. */
    protected ArrayList<String> inchOptions1Items;
    /** Inches 0" to 11", the index being the inches. */
    protected ArrayList<String> inchOptions2Items;
    /** The height units, "cm" then "inch". */
    protected ArrayList<String> heightCm3Items;
    /**
     * A separate list with the same two entries, so changing one list leaves the other alone.
     */
    protected ArrayList<String> heightInch3Items;

    private Unbinder unbinder;
    private Dialog loadingDialog;
    private AVLoadingIndicatorView loadingView;
    private boolean paused;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rxPermissions = new RxPermissions(this);
        initPickerItems();
        int layoutResID = initView(savedInstanceState);
        // A layout of 0 means the subclass set no layout here; nothing is bound and unbinder stays
        // null, which onDestroy allows for.
        if (layoutResID != 0) {
            setContentView(layoutResID);
            unbinder = ButterKnife.bind(this);
        }
        initData(savedInstanceState);
    }

    private void initPickerItems() {
        weightOptions1Items = numbers(0, 250, "");
        weightJinOptions1Items = numbers(0, 500, "");
        weightLbOptions1Items = numbers(0, 551, "");
        weightOptions2Items = new ArrayList<>();
        for (int i = 0; i <= 9; i++) {
            weightOptions2Items.add("." + i);
        }
        weightOptions3Items = new ArrayList<>();
        weightOptions3Items.add("kg");
        weightSt1Items = numbers(0, 30, "");
        weightSt2Items = new ArrayList<>();
        // i runs from 0 to 139 and i / 10.0 gives "0.0" up to "13.9", so the index is the pounds
        // times ten: 5.3 lb sits at index 53.
        for (int i = 0; i < 140; i++) {
            weightSt2Items.add(String.valueOf(i / 10.0));
        }
        cmOptions1Items = new ArrayList<>();
        cmOptions1Items.add("");
        cmOptions2Items = numbers(30, 250, "");
        inchOptions1Items = numbers(1, 8, "'");
        inchOptions2Items = numbers(0, 11, "\"");
        heightCm3Items = new ArrayList<>();
        heightCm3Items.add("cm");
        heightCm3Items.add("inch");
        heightInch3Items = new ArrayList<>(heightCm3Items);
    }

    /**
     * Both ends are included: numbers(1, 8, "'") gives the eight items "1'" to "8'", numbers(30,
     * 250, "") gives 221 items, and a from above to gives an empty list.
     */
    private static ArrayList<String> numbers(int from, int to, String suffix) {
        ArrayList<String> items = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            items.add(i + suffix);
        }
        return items;
    }

    /**
     * Shows a loading dialog the user cannot cancel; a dialog already showing is replaced.
     */
    public void setLoading() {
        setLoadingComplete();
        // Inflated with no parent, as the dialog becomes its parent; the transparent background
        // leaves only the indicator visible.
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_loading, null);
        loadingView = v.findViewById(R.id.loadingView);
        loadingDialog = new Dialog(this);
        loadingDialog.setContentView(v);
        loadingDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        loadingDialog.setCancelable(false);
        loadingView.show();
        loadingDialog.show();
    }

    /**
     * Safe to call with no dialog showing.
     */
    public void setLoadingComplete() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingView.hide();
            loadingDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so a later call starts from nothing.
        loadingDialog = null;
    }

    /**
     * Turns dragging the screen away from its left edge on or off.
     */
    public void setEnableSwipe(boolean enable) {
        View layout = findViewById(R.id.swipe_back_layout);
        // Nothing happens when the screen has no view with that id or the view is not a
        // SwipeBackLayout.
        if (layout instanceof SwipeBackLayout) {
            ((SwipeBackLayout) layout).setEnableGesture(enable);
        }
    }

    /**
     * Sizes the layout against the long side of the screen for a landscape screen, else against
     * the short side.
     */
    public void setAutoSizeConfig(boolean landscape) {
        int width = ScreenUtils.getScreenWidth();
        int height = ScreenUtils.getScreenHeight();
        // For a 1080 by 2340 screen this sets 2340 in landscape and 1080 in portrait, whichever
        // way the device is held.
        AutoSizeConfig.getInstance().setScreenWidth(landscape ? Math.max(width, height) : Math.min(width, height));
    }

    /**
     * False before the first onResume and after each one; true only from onPause until the next
     * onResume.
     */
    public boolean isPause() {
        return paused;
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onDestroy() {
        // The dialog goes before the window does, since a dialog still showing when its activity
        // is destroyed leaks its window.
        setLoadingComplete();
        super.onDestroy();
        if (unbinder != null && unbinder != Unbinder.EMPTY) {
            unbinder.unbind();
        }
        unbinder = null;
        // The presenter is told before the reference is dropped, and the null keeps later calls
        // from reaching it.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        mPresenter = null;
    }

    /**
     * The scale SDK may start once the Bluetooth permissions are granted (200), even while
     * Bluetooth (-3) or the location service (-4) is still off; a missing permission keeps it off.
     */
    public boolean isCanInitSdk(int permissionCode) {
        // Any other code, such as -2 or -5 for a missing permission, gives false.
        return permissionCode == 200 || permissionCode == -3 || permissionCode == -4;
    }

    /**
     * Starts the scale SDK; its listeners are told when it is ready.
     */
    public void initSdk() {
        ScaleDeviceManager.getInstance().init(getApplicationContext());
    }
}
