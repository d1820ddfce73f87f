/*
 * Sends an app launch to one of three screens and then closes itself. A stored user id with no PIN
 * goes to MainActivity, a stored PIN goes to PinNum1Activity with extra type 1, and anything else
 * goes to LauncherScrollActivity. onCreate makes the window full screen and immersive, and
 * initData picks the next screen.
 */
package cn.daldenix.daldenix.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.base.SuperActivity;
import cn.daldenix.daldenix.app.utils.SpHelper;

import com.blankj.utilcode.util.StringUtils;
import com.jess.arms.di.component.AppComponent;
import com.tencent.mars.xlog.Log;

public class SplashActivity1 extends SuperActivity {

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_splash1;
    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // FLAG_ACTIVITY_BROUGHT_TO_FRONT means an existing task was brought forward rather than
        // freshly started. The early return finishes without calling startActivity, so no second
        // copy of the next screen opens.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        Log.i(TAG, "initData");
        long uId = SpHelper.getUid();
        Intent intent = new Intent();
        // Only a uid above 0 counts as signed in, while 0 or a negative uid goes to the launcher.
        // isTrimEmpty treats a null or whitespace-only PIN as no PIN.
        if (uId > 0) {
            if (StringUtils.isTrimEmpty(SpHelper.getPinNum())) intent.setClass(this, MainActivity.class);
            else {
                intent.putExtra("type",1);
                intent.setClass(this, PinNum1Activity.class);
            }
        } else {
            intent.setClass(this, LauncherScrollActivity.class);
        }
        startActivity(intent);
        finish();
    }

    /**
     * requestWindowFeature must run before any content view is set, so the window calls all come
     * ahead of super.onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置全屏
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        super.onCreate(savedInstanceState);
    }
}
