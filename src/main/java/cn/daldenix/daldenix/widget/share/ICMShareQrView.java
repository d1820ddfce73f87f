/*
 * Builds the QR/logo part of a share image. Each constructor calls initViews, which inflates the
 * layout into this frame, binds the fields, fills the container with the stored theme color and
 * sets the scan caption. Callers can then swap the logo image with setIvLogo.
 */
package cn.daldenix.daldenix.widget.share;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.app.utils.SpHelper;

import com.blankj.utilcode.util.SizeUtils;

/**
 * 二维码分享视图
 * 显示品牌logo和二维码的组合视图
 */
public class ICMShareQrView extends FrameLayout {

    // 控件引用
    private AppCompatImageView logoImage;    // logo图片
    private ConstraintLayout backgroundLayout;  // 背景布局
    private AppCompatTextView captionText;      // 说明文字
    private FrameLayout logoFrame;              // logo框架

    public void setData(Object o) {
    }

    public ICMShareQrView(@NonNull Context context) {
        super(context);
        initViews(context, null);
    }

    public ICMShareQrView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public ICMShareQrView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    /**
     * 初始化视图
     */
    public void initViews(Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // 绑定布局文件
        View rootView = inflater.inflate(R.layout.item_single_share_qr, this, true);

        // 获取控件引用
        logoImage = rootView.findViewById(R.id.iv_qr_logo);
        backgroundLayout = rootView.findViewById(R.id.cl_container);
        captionText = rootView.findViewById(R.id.tv_scan);
        logoFrame = rootView.findViewById(R.id.frame_log_bg);

        // 设置背景色
        backgroundLayout.setBackgroundColor(SpHelper.getThemeColor());

        // 应用翻译文本
        setTranslateTextViews();
    }

    /**
     * 设置logo图片
     *
     * @param resourceId 图片资源ID
     */
    public void setIvLogo(int resourceId) {
        // The logo's background is cleared so only the image resource shows. A 1dp padding on
        // every side keeps the image just inside the view's bounds.
        logoImage.setBackground(null);
        logoImage.setImageResource(resourceId);
        int padding = SizeUtils.dp2px(1f);
        logoImage.setPadding(padding, padding, padding, padding);
    }

    /**
     * 设置logo背景框
     *
     * @param backgroundResource 背景资源ID
     */
    public void setLogBg(int backgroundResource) {
        logoFrame.setBackground(null);
    }

    /**
     * 设置翻译后的文本
     */
    public void setTranslateTextViews() {
        // The caption comes from the app's string resources; initViews calls this after binding
        // captionText, so the field is set by then.
        captionText.setText(ViewHelper.getAppString(R.string.scan));
    }

}
