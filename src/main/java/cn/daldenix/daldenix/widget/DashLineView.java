/*
 * Draws one dashed horizontal line across the full width at the vertical middle, 3px thick with
 * 15px dashes and 15px gaps, colored by the theme color read when the view is created.
 */
package cn.daldenix.daldenix.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import cn.daldenix.daldenix.app.utils.SpHelper;

public class DashLineView extends View {

    private int lineColor = SpHelper.getThemeColor();
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path path;

    /**
     * Only this two-argument constructor exists, so the view is built through layout inflation or
     * with an attribute set.
     */
    public DashLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(lineColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setPathEffect(new DashPathEffect(new float[]{15, 15}, 0)); // 设置虚线样式，这里实线和虚线长度各为15
        path = new Path();
    }

    public void setLineColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int lineY = getHeight() / 2; // 垂直居中
        path.reset();
        path.moveTo(0, lineY);
        path.lineTo(getWidth(), lineY);
        canvas.drawPath(path, paint);
    }
}
