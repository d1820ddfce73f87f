/*
 * Supplies a pull-to-refresh header for the refresh layout library that only shows an inflated
 * layout over the stored theme color. All constructors chain to the four-argument one, which
 * inflates the header layout as a child and paints the background. The pulling, releasing,
 * animation and reset callbacks do nothing, and onFinish reports the animation as ended at once.
 */
package cn.daldenix.daldenix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.SpHelper;

import com.galvilio.refreshlayout.IHeaderView;
import com.galvilio.refreshlayout.OnAnimEndListener;

/**
 * 自定义刷新头
 */
public class RefreshHeaderView extends FrameLayout implements IHeaderView {


    public RefreshHeaderView(@NonNull Context context) {
        this(context, null);
    }

    public RefreshHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every shorter constructor ends here, so inflation and coloring run once on any creation
     * path.
     */
    public RefreshHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();

    }

    private void initView() {
        View inflate = View.inflate(getContext(), R.layout.common_refresh_header, null);
        addView(inflate);
        setBackgroundThemeColor();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPullingDown(float headHeight, float maxDragHeight, float headerHeight) {

    }

    @Override
    public void onPullReleasing(float height, float maxDragHeight, float headerHeight) {

    }

    /**
     * Calls the listener at once, so the refresh layout can finish without waiting for a header
     * animation.
     */
    @Override
    public void onFinish(OnAnimEndListener listener) {
        listener.onAnimEnd();
    }

    @Override
    public void startAnim(float offset, float maxDragHeight) {

    }

    @Override
    public void reset() {

    }

    /**
     * Reads the stored theme color on each call, so calling it again applies a changed color.
     */
    public void setBackgroundThemeColor() {
        getView().setBackgroundColor(SpHelper.getThemeColor());
    }
}
