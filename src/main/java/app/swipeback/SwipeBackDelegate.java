/*
 * Wraps an activity in a swipe-back layout. initSwipeBack clears the window backgrounds, inflates
 * the layout and registers listeners, and attachSwipeBackLayout then attaches that layout to the
 * activity. initSwipeBack has to run first, because attaching uses the inflated layout and
 * findViewById returns null until it exists.
 */
package app.swipeback;

import android.graphics.drawable.ColorDrawable;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.base.swipeback.SwipeBackLayout;

import me.yokeyword.fragmentation.SupportActivity;

import app.translucent.TranslucentHelper;

public class SwipeBackDelegate {
    private SwipeBackLayout swipeBackLayout;
    private SupportActivity activity = null;

    public SwipeBackDelegate(SupportActivity supportActivity) {
        activity = supportActivity;
    }

    public View findViewById(int i) {
        if (swipeBackLayout != null) {
            return swipeBackLayout.findViewById(i);
        }
        return null;
    }

    public void initSwipeBack() {
        // A transparent window background and no decor background let what lies beneath show
        // through while the page is dragged.
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        activity.getWindow().getDecorView().setBackgroundDrawable(null);
        swipeBackLayout = (SwipeBackLayout) LayoutInflater.from(activity).inflate(R.layout.swipeback_layout, null);
        swipeBackLayout.setOnDragListener(new View.OnDragListener() {
            @Override
            public final boolean onDrag(View view, DragEvent dragEvent) {
                // Returning false declines drag-and-drop events.
                return false;
            }
        });
        swipeBackLayout.addSwipeListener(new SwipeBackLayout.SwipeListener() {
            @Override
            public void onScrollStateChange(int i, float f) {
            }

            @Override
            public void onScrollOverThreshold() {
            }

            @Override
            public void onEdgeTouch(int i) {
                // The activity is made translucent at the first edge touch, so the activity behind
                // it can be seen as the page slides away.
                TranslucentHelper.makeActivityTranslucent(SwipeBackDelegate.this.activity);
            }
        });
    }

    public void attachSwipeBackLayout() {
        swipeBackLayout.attachToActivity(activity);
    }
}
