/*
 * Shows a small tip popup, with its text set once at construction, so that its bottom edge sits at
 * a given screen point. Because the popup's height is unknown until it has been laid out, it is
 * first shown at the raw point. After the first layout pass it is dismissed and shown again,
 * raised by the measured tip height.
 */
package app.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.L;

public class HintPopup extends PopupWindow {
    private int anchorX=0,anchorY=0;
    private TextView tipView;
    public HintPopup(Context context){
        super(context);
        initView(context);
    }
    /**
     * Builds the content from the pop_hint layout with wrap-content sizing, so the tip's real
     * height only exists after the popup is shown.
     */
    private void initView(Context context){
        LayoutInflater inflater=LayoutInflater.from(context);
        View popupView=inflater.inflate(R.layout.pop_hint,null,false);
        tipView=popupView.findViewById(R.id.tvTip);
        tipView.setText(L.getAppString(R.string.pop_hint_tip));
        setContentView(popupView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //背景设为透明色
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //弹窗可获取焦点
        setFocusable(true);
        //弹窗可接收触摸事件
        setTouchable(true);

        //点击外部区域时关闭弹窗
        setOutsideTouchable(true);
    }
    /**
     * location must hold at least two entries, x then y; this first show serves only to get the
     * tip measured.
     */
    public void showAtPosition(View parent, int[] location){
        showAtLocation(parent, Gravity.TOP, location[0], location[1]);
        //布局完成后按提示控件的实际高度移到锚点上方
        tipView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed first because the re-show triggers another layout; if it
                // stayed, every pass would dismiss and re-show the popup again.
                tipView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                showAboveAnchor(parent, location);
            }
        });
    }
    private void showAboveAnchor(View parent, int[] location){
        dismiss();
        int tipHeight=tipView.getHeight();
        // Example: an anchor y of 500 with a 60-pixel tip places the popup at 440, so it ends at
        // the anchor.
        showAtLocation(parent, Gravity.TOP, location[0], location[1]-tipHeight);
    }

}
