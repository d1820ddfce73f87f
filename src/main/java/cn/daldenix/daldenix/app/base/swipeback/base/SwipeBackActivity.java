/*
 * Activity base that creates a swipe-back delegate in onCreate and attaches its layout in
 * onPostCreate. findViewById falls back to the delegate when the activity's own views lack the id.
 */
package cn.daldenix.daldenix.app.base.swipeback.base;

import android.os.Bundle;
import android.view.View;

import cn.daldenix.daldenix.app.base.RequestPermissionActivity;

import app.swipeback.SwipeBackDelegate;

public class SwipeBackActivity extends RequestPermissionActivity {
    private SwipeBackDelegate swipeBackHelper;

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        T v = super.findViewById(id);
        // The null check covers lookups made before onCreate assigns the delegate, such as from
        // inside super.onCreate.
        if (v == null && swipeBackHelper != null){
            return (T) swipeBackHelper.findViewById(id);
        }
        return v;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        swipeBackHelper = new SwipeBackDelegate(this);
        swipeBackHelper.initSwipeBack();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        swipeBackHelper.attachSwipeBackLayout();
    }
}
