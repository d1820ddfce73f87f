/*
 * Screen whose only work is returning a layout id from initView. The injection and data hooks that
 * the base class requires are left empty, so it sets up no presenter and loads nothing.
 */
package cn.daldenix.daldenix.mvp.ui.activity;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.daldenix.daldenix.app.base.SuperActivity;

import com.jess.arms.di.component.AppComponent;

public class WeightDataShareActivity extends SuperActivity {
    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return 2131493018;
    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {

    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }
}
