/*
 * Sets a white status bar and a fixed toolbar title, and opens BfaActivity when the view with the
 * bound click id is tapped.
 */
package cn.daldenix.daldenix.test;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.StatusBarUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;

public class TestNewUiAc extends BaseActivity {

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    /**
     * Left empty because this activity has nothing injected.
     */
    @Override
    public void setupActivityComponent(AppComponent appComponent) {

    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return 2131493462;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        StatusBarUtils.setColor(this, Color.WHITE);
        toolbarTitle.setText("功能辅助");
    }

    @OnClick(2131298162)
    public void onViewClicked(View view) {
        // The handler switches on the clicked view's id. Only that one id is handled, and any
        // other id does nothing.
        switch (view.getId()) {
            case 2131298162:
                ActivityUtils.startActivity(BfaActivity.class);
                break;
        }
    }
}
