/*
 * Supplies a RecyclerView divider that draws one line on the bottom edge of each item, or on the
 * top edge when the flag is false. The constructor stores the color resource, line width and two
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
public class CommonYDividerItemDecoration extends Y_DividerItemDecoration {

    private Context context;
    private int colorId;
    private float lineWidth;
    private float startOffset;
    private float endOffset;
    private boolean isBottomSide = true;

    public CommonYDividerItemDecoration(Context context, Boolean isBottomSide, int colorId, float lineWidth, float startOffset, float endOffset) {
        super(context);
        this.context = context;
        this.colorId = colorId;
        this.lineWidth = lineWidth;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        // A null isBottomSide throws NullPointerException here, when it is unboxed into the
        // primitive field.
        this.isBottomSide = isBottomSide;
    }

    @Override
    public Y_Divider getDivider(int itemPosition) {
        // The color resource is resolved through the context on every call, and a fresh builder
        // and divider are created for each item position.
        Y_Divider divider = isBottomSide ? new Y_DividerBuilder()
                .setBottomSideLine(true, ContextCompat.getColor(context, colorId), lineWidth, startOffset, endOffset)
                .create() :
                new Y_DividerBuilder().setTopSideLine(true, ContextCompat.getColor(context, colorId), lineWidth, startOffset, endOffset).create();
        return divider;
    }
}
