/*
 * Builds a static help screen of six device-use steps, power on, turning off, connecting,
 * finishing setup, normal use and weighing, and appends each to llRoot. Each step is a view made
 * by one shared GuideDialogManager from a caption, an array of drawables and an array of colours.
 * initData also sets the status bar colour, the toolbar title and two toolbar buttons, which both
 * just close the screen.
 */
package cn.daldenix.daldenix.mvp.ui.activity.device;

import app.guide.GuideDialogManager;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.BindView;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.base.SuperActivity;
import cn.daldenix.daldenix.app.utils.StatusBarUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.app.utils.SpHelper;

import com.jess.arms.di.component.AppComponent;

public class DeviceMeasureHelpNextActivity extends SuperActivity {

    @BindView(R.id.toolbarTitle)
    TextView toolbarTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tv_left)
    TextView tv_left;
    @BindView(R.id.ll_root)
    LinearLayoutCompat llRoot;

    /**
     * This is read from SpHelper in initData and used as the non-white colour in the step arrays.
     * Until it is read it is 0.
     */
    private int themeColor;

    private GuideDialogManager itemBuilder;

    /**
     * Creates the GuideDialogManager on first use and reuses that one instance for all six steps.
     */
    private GuideDialogManager getItemBuilder() {
        if (itemBuilder == null) {
            itemBuilder = new GuideDialogManager(this);
        }
        return itemBuilder;
    }

    @Override
    public void setupActivityComponent(AppComponent appComponent) {

    }

    @Override
    public int initView(Bundle savedInstanceState) {
        // The returned layout must contain toolbarTitle, tv_right, tv_left and ll_root, because
        // the binding class requires all four.
        return R.layout.activity_device_monitor_measure_help;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarColor(this, Color.WHITE);

        // This must stay before the addView calls. If moved after them, those arrays would capture
        // the default 0 instead of the theme colour.
        themeColor = SpHelper.getThemeColor();
        tvRight.setOnClickListener(this::onRightClick);
        tv_left.setOnClickListener(this::onLeftClick);
        tvRight.setText(ViewHelper.getAppString(R.string.done));
        tv_left.setText(ViewHelper.getAppString(R.string.UWP_Lang_00024));
        toolbarTitle.setText(ViewHelper.getAppString(R.string.help));

        // In each call the colour array has one entry per drawable. Here there are two images
        // paired with WHITE, then themeColor; the connection step has three of each, and the thumb
        // step one.
        llRoot.addView(getItemBuilder().createItemViewNoTitle(ViewHelper.getResString(this, R.string.power_on), new int[]{R.drawable.power_on1, R.drawable.power_on2}, new int[]{Color.WHITE, themeColor}));
        llRoot.addView(getItemBuilder().createItemViewNoTitle(ViewHelper.getResString(this, R.string.turn_off_scale), new int[]{R.drawable.shut_down1, R.drawable.shut_down2}, new int[]{Color.WHITE, themeColor}));
        llRoot.addView(getItemBuilder().createItemViewNoTitle(ViewHelper.getResString(this, R.string.connect_to_device), new int[]{R.drawable.connection1, R.drawable.connection2, R.drawable.connection3}, new int[]{Color.WHITE, themeColor, Color.WHITE}));
        llRoot.addView(getItemBuilder().createItemViewNoTitle(ViewHelper.getResString(this, R.string.finish_set_up), new int[]{R.drawable.set_up1, R.drawable.set_up2}, new int[]{Color.WHITE, themeColor}));
        llRoot.addView(getItemBuilder().createItemViewNoTitle(ViewHelper.getResString(this, R.string.use_balance_normally), new int[]{R.drawable.thumb}, new int[]{Color.WHITE}));
        llRoot.addView(getItemBuilder().createItemViewNoTitle(ViewHelper.getResString(this, R.string.weighting), new int[]{R.drawable.weighing1, R.drawable.weighing2}, new int[]{Color.WHITE, themeColor}));
    }

    /**
     * Both buttons only finish the activity and set no result.
     */
    private void onLeftClick(View view) {
        finish();
    }

    private void onRightClick(View view) {
        finish();
    }
}
