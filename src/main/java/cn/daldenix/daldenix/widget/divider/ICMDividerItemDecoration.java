/*
 * Reserves and paints border lines around RecyclerView children. getItemOffsets and onDraw each
 * ask getItemSpec about a child's layout position. getItemOffsets reserves exactly the line width
 * on every enabled side, and onDraw paints each enabled line into that reserved strip, just
 * outside the child's margins. A null spec gives an item neither space nor lines. One Paint is
 * shared by all rectangles and recolored before each draw.
 */
package cn.daldenix.daldenix.widget.divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;

import app.chart.style.StyleSet;

/**
 * Draws per-item border lines in the space reserved around each child. Subclasses return a
 * StyleSet whose normal, pressed, focused and disabled entries stand for the left, top, right and
 * bottom sides: each entry's radius is the line width, offsetX and offsetY its start and end margins, in dp.
 */
public abstract class ICMDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint;
    private final Context context;

    public ICMDividerItemDecoration(Context context) {
        this.context = context;
        // Flag 1 is Paint.ANTI_ALIAS_FLAG; the fill style makes drawRect paint solid bars.
        paint = new Paint(1);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Called for a position once in getItemOffsets and again in every onDraw pass, so it should
     * return the same spec both times or the painted lines will not match the reserved space; null
     * skips the item.
     */
    @Nullable
    public abstract StyleSet getItemSpec(int position);

    @SuppressWarnings("SuspiciousNameCombination")
    @Override
    public void getItemOffsets(@NonNull Rect outRect, View view, @NonNull RecyclerView parent, RecyclerView.State state) {
        // Layout position is used here and in onDraw, so both look up the spec for the slot the
        // view occupies.
        int itemPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        StyleSet spec = getItemSpec(itemPosition);
        if (spec == null) return;
        // A disabled side gets 0; an enabled one gets its width in px, e.g. a radius of 1 dp on a
        // density-3 screen reserves 3 px.
        outRect.set(
                    spec.getNormal().isEnabled()
                        ? SizeUtils.dp2px(spec.getNormal().getRadius()) : 0,
                spec.getPressed().isEnabled()
                        ? SizeUtils.dp2px(spec.getPressed().getRadius()) : 0,
                spec.getFocused().isEnabled()
                        ? SizeUtils.dp2px(spec.getFocused().getRadius()) : 0,
                spec.getDisabled().isEnabled()
                        ? SizeUtils.dp2px(spec.getDisabled().getRadius()) : 0
                    );
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, RecyclerView.State state) {
        // Only attached children are visited, so lines are drawn only for items currently laid
        // out.
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = parent.getChildAt(i);
            RecyclerView.LayoutParams childAtLayoutParams = (RecyclerView.LayoutParams) childAt.getLayoutParams();
            int itemPosition = childAtLayoutParams.getViewLayoutPosition();
            StyleSet spec = getItemSpec(itemPosition);
            // This is continue, not break: a child whose spec is null gets no lines, and children
            // after it are still drawn.
            if (spec == null) continue;
            // offsetX and offsetY are the start and end margins along the line: for the left and
            // right lines they mean top and bottom, despite the marginLeft and marginRight names.
            if (spec.getNormal().isEnabled()) {
                int dp2pxLeft = SizeUtils.dp2px(spec.getNormal().getRadius());
                int marginLeft = SizeUtils.dp2px(spec.getNormal().getOffsetX());
                int marginRight = SizeUtils.dp2px(spec.getNormal().getOffsetY());
                int color = spec.getNormal().getColor();
                drawChildLeftVertical(childAt, c, parent, color,dp2pxLeft, marginLeft, marginRight);
            }
            if (spec.getPressed().isEnabled()) {
                int dp2pxTop = SizeUtils.dp2px(spec.getPressed().getRadius());
                int marginLeft = SizeUtils.dp2px(spec.getPressed().getOffsetX());
                int marginRight = SizeUtils.dp2px(spec.getPressed().getOffsetY());
                drawChildTopHorizontal(childAt, c, parent, spec.pressed.getColor(),dp2pxTop, marginLeft, marginRight);
            }
            if (spec.getFocused().isEnabled()) {
                int dp2pxRight = SizeUtils.dp2px(spec.getFocused().getRadius());
                int marginLeft = SizeUtils.dp2px(spec.getFocused().getOffsetX());
                int marginRight = SizeUtils.dp2px(spec.getFocused().getOffsetY());
                drawChildRightVertical(childAt, c, parent, spec.getFocused().getColor(), dp2pxRight, marginLeft, marginRight);
            }
            if (spec.getDisabled().isEnabled()) {
                int dp2pxBottom = SizeUtils.dp2px(spec.getDisabled().getRadius());
                int marginLeft = SizeUtils.dp2px(spec.getDisabled().getOffsetX());
                int marginRight = SizeUtils.dp2px(spec.getDisabled().getOffsetY());
                drawChildBottomHorizontal(childAt, c, parent, spec.getDisabled().getColor(), dp2pxBottom, marginLeft, marginRight);
            }
        }
    }

    /**
     * 下方
     * @param child 子项
     * @param c 画布
     * @param parent 父布局
     * @param marginLeft 左侧内缩距离，不大于0时向外延伸线宽
     * @param marginRight 右侧内缩距离，不大于0时向外延伸线宽
     * @param dp2pxBottom 下方纵向的高
     */
    private void drawChildBottomHorizontal(View child, Canvas c, RecyclerView parent, int color,int dp2pxBottom,
                                           int marginLeft, int marginRight) {
        // A start margin of 0 or less becomes -width, moving left outward past the corner; a
        // positive one is added as an inset. Example with width 3 and margins 0 and 6: left is
        // child left minus leftMargin minus 3, and right is child right plus rightMargin minus 6.
        if (marginLeft <= 0) {
            marginLeft = -dp2pxBottom;
        }
        // A positive end margin is negated so it pulls right inward; otherwise the line extends by
        // its width past the right corner.
        if (marginRight <= 0) {
            marginRight = dp2pxBottom;
        } else {
            marginRight = -marginRight;
        }
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
        int left = child.getLeft() - layoutParams.leftMargin + marginLeft;
        int right = child.getRight() + layoutParams.rightMargin + marginRight;
        // The bar starts at the outer edge of the bottom margin and fills the bottom offset
        // reserved in getItemOffsets.
        int top = child.getBottom() + layoutParams.bottomMargin;
        int bottom = top + dp2pxBottom;
        // 画线
        paint.setColor(color);
        c.drawRect(left, top, right, bottom, paint);
    }

    /**
     * 左侧
     * @param child 子项
     * @param c 画布
     * @param parent 父布局
     * @param marginTop 上方内缩距离，不大于0时向外延伸线宽
     * @param marginBottom 下方内缩距离，不大于0时向外延伸线宽
     * @param dp2pxLeft 左侧纵向的宽
     */
    private void drawChildLeftVertical(View child, Canvas c, RecyclerView parent, int color, int dp2pxLeft,
                                       int marginTop, int marginBottom) {
        // Same rule on the vertical axis: width 2 with both margins 0 runs the bar from 2 px above
        // the top margin to 2 px below the bottom margin, so it also fills the corner squares
        // shared with the top and bottom lines.
        if (marginTop <= 0) {
            marginTop = -dp2pxLeft;
        }
        if (marginBottom <= 0) {
            marginBottom = dp2pxLeft;
        } else {
            marginBottom = -marginBottom;
        }
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
        int top = child.getTop() - layoutParams.topMargin + marginTop;
        int bottom = child.getBottom() + layoutParams.bottomMargin + marginBottom;
        // right is the outer edge of the left margin; the bar extends leftward by its width into
        // the left offset.
        int right = child.getLeft() - layoutParams.leftMargin;
        int left = right - dp2pxLeft;
        // 画线
        paint.setColor(color);
        c.drawRect(left, top, right, bottom, paint);
    }


    /**
     * 右侧
     * @param child 子项
     * @param c 画布
     * @param parent 父布局
     * @param marginTop 上方内缩距离，不大于0时向外延伸线宽
     * @param marginBottom 下方内缩距离，不大于0时向外延伸线宽
     * @param dp2pxRight 右侧纵向的宽
     */
    private void drawChildRightVertical(View child, Canvas c, RecyclerView parent, int color, int dp2pxRight,
                                        int marginTop, int marginBottom) {
        // Margins are adjusted exactly as for the left line.
        if (marginTop <= 0) {
            marginTop = -dp2pxRight;
        }
        if (marginBottom <= 0) {
            marginBottom = dp2pxRight;
        } else {
            marginBottom = -marginBottom;
        }
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
        int top = child.getTop() - layoutParams.topMargin + marginTop;
        int bottom = child.getBottom() + layoutParams.bottomMargin + marginBottom;
        // left is the outer edge of the right margin, so the bar fills the right offset.
        int left = child.getRight() + layoutParams.rightMargin;
        int right = left + dp2pxRight;
        // 画线
        paint.setColor(color);
        c.drawRect(left, top, right, bottom, paint);
    }

    /**
     * 上方
     * @param child 子项
     * @param c 画布
     * @param parent 父布局
     * @param marginLeft 左侧内缩距离，不大于0时向外延伸线宽
     * @param marginRight 右侧内缩距离，不大于0时向外延伸线宽
     * @param dp2pxTop 上方纵向的高
     */
    private void drawChildTopHorizontal(View child, Canvas c, RecyclerView parent, int color, int dp2pxTop,
                                        int marginLeft, int marginRight) {
        if (marginLeft <= 0) {
            marginLeft = -dp2pxTop;
        }
        if (marginRight <= 0) {
            marginRight = dp2pxTop;
        } else {
            marginRight = -marginRight;
        }
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
        int left = child.getLeft() - layoutParams.leftMargin + marginLeft;
        int right = child.getRight() + layoutParams.rightMargin + marginRight;
        // bottom is the outer edge of the top margin; the bar grows upward by its width.
        int bottom = child.getTop() - layoutParams.topMargin;
        int top = bottom - dp2pxTop;
        // 画线
        paint.setColor(color);
        c.drawRect(left, top, right, bottom, paint);
    }

}
