/*
 * Supplies a RecyclerView divider that draws one line on the right edge of each item, or on the
 * left edge when the flag is false. The constructor stores the color resource, line width and two
 * offsets. The library then calls getDivider for each item position, and every position gets the
 * same line built from those values.
 */
package cn.daldenix.daldenix.util;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.yanyusong.y_divideritemdecoration.Y_Divider;
import com.yanyusong.y_divideritemdecoration.Y_DividerBuilder;
import com.yanyusong.y_divideritemdecoration.Y_DividerItemDecoration;

/**
 * recyclerView分割线
 */
public class CommonXDividerItemDecoration extends Y_DividerItemDecoration {

    private Context context;
    private int colorId;
    private float lineWidth;
    private float startOffset;
    private float endOffset;
    private boolean isRightSide = true;

    public CommonXDividerItemDecoration(Context context, Boolean isRightSide, int colorId, float lineWidth, float startOffset, float endOffset) {
        super(context);
        this.context = context;
        this.colorId = colorId;
        this.lineWidth = lineWidth;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        // A null isRightSide throws NullPointerException here, when it is unboxed into the
        // primitive field.
        this.isRightSide = isRightSide;
    }

    @Override
    public Y_Divider getDivider(int itemPosition) {
        // The color resource is resolved through the context on every call, so it follows the
        // theme of the stored context. startOffset and endOffset are passed straight to the
        // builder.
        Y_Divider divider = isRightSide ? new Y_DividerBuilder()
                .setRightSideLine(true, ContextCompat.getColor(context, colorId), lineWidth, startOffset, endOffset)
                .create() :
                new Y_DividerBuilder().setLeftSideLine(true, ContextCompat.getColor(context, colorId), lineWidth, startOffset, endOffset).create();
        return divider;
    }
}
