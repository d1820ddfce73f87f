/*
 * initData themes the status bar and toolbar, then places a RulerChartNewFragment in fl_container
 * to show the chart. setupActivityComponent is empty, so no presenter is injected.
 */
package cn.daldenix.daldenix.mvp.ui.activity.ruler;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.base.SuperActivity;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.StatusBarUtils;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;

import com.jess.arms.di.component.AppComponent;

/**
 * 围度趋势图页：承载 RulerChartNewFragment
 */
public class RulerChartNewActivity extends SuperActivity {

    /**
     * Left empty: this screen injects nothing and never uses a presenter.
     */
    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
    }

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        setTheme(ThemeColorUtils.getThemeStyleRes(SpHelper.getThemeColorId()));
        return R.layout.activity_ruler_chart_new;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarColor(this, Color.WHITE);
        ((TextView) findViewById(R.id.toolbar_title)).setText(ViewHelper.getAppString(R.string.ruler_measurement_chart));
        findViewById(R.id.back).setOnClickListener(v -> finish());
        // Runs only on first creation: after recreation the fragment manager restores the existing
        // fragment, and a second replace would swap in a fresh one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_container, new RulerChartNewFragment())
                    .commit();
        }
    }
}
