/*
 * Shows a loading box in a dialog whose window fills the screen with no background and no dimming.
 * The constructor applies the transparent frame style, sets the content and adjusts the window. It
 * then gives the root layout an 8 dp rounded translucent background and the loading tip text.
 * setMessageVisible can later hide or show that text.
 */
package cn.daldenix.daldenix.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;

public class LoadingDialog extends Dialog {

    private RelativeLayout rootLayout;
    private TextView messageView;

    public LoadingDialog(Context context) {
        super(context, R.style.transparentFrameWindowStyle);
        setContentView(R.layout.icm_dialog_loading);

        Window window = getWindow();
        // -1 is MATCH_PARENT for width and height, so the window spans its parent.
        window.setLayout(-1, -1);
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setDimAmount(0.0f);

        rootLayout = findViewById(R.id.rlRoot);
        messageView = findViewById(R.id.tv_loading);

        rootLayout.setBackground(ThemeColorUtils.createRoundRectDrawable(ColorUtils.getColor(R.color.translucent), SizeUtils.dp2px(8)));
        messageView.setText(ViewHelper.getAppString(R.string.tip_loading));
    }

    public void setMessageVisible(boolean visible) {
        if (messageView == null) return;
        messageView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
