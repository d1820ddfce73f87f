/*
 * Builds the header of a single-measurement share image. Each constructor calls initViews, which
 * inflates the layout into this frame, binds the fields and sets the fixed labels through
 * setTranslateTextViews. setData then fills in the date, weight, BMI and body fat from one
 * WeightInfo, switches the body-fat badge according to whether a reading is present, and loads the
 * user's avatar and nickname when a user is given.
 */
package cn.daldenix.daldenix.widget.share;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.app.utils.DateTimeUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.app.utils.ImageLoader2;
import cn.daldenix.daldenix.mvp.model.entity.User;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;

import com.blankj.utilcode.util.SizeUtils;

import app.calc.WeightFormatter;

/**
 * 单次测量分享页的头部
 */
public class ICMShareHeaderDataDetailView extends FrameLayout {

    // 控件引用
    private AppCompatImageView avatarImage;                // 头像 (ICMShareHeaderDataDetailView)
    private AppCompatTextView nicknameText;                // 昵称 (ICMShareHeaderDataDetailView)
    private AppCompatTextView dateText;                    // 日期 (ICMShareHeaderDataDetailView)
    private AppCompatTextView weightText;                  // 体重 (ICMShareHeaderDataDetailView)
    private AppCompatTextView headerText;                  // 头部文本 (ICMShareHeaderDataDetailView)
    private AppCompatTextView titleLabel;                  // 标题 (ICMShareHeaderDataDetailView)
    private AppCompatTextView bmiText;                     // BMI值 (ICMShareHeaderDataDetailView)
    private AppCompatTextView bodyLabel;                   // BMI标签 (ICMShareHeaderDataDetailView)
    private AppCompatTextView bfrText;                     // 体脂率值 (ICMShareHeaderDataDetailView)
    private AppCompatTextView hintText;                    // 提示文本 (ICMShareHeaderDataDetailView)
    private AppCompatTextView bottomLabel;                 // 底部标签 (ICMShareHeaderDataDetailView)
    private LinearLayoutCompat infoContainer;          // 信息容器 (ICMShareHeaderDataDetailView)
    private ConstraintLayout bfrLayout;         // 体脂率布局 (ICMShareHeaderDataDetailView)
    private ConstraintLayout bfrBadgeLayout;    // 体脂率徽章布局 (ICMShareHeaderDataDetailView)

    public void setData(Object o) {
    }

    public ICMShareHeaderDataDetailView(@NonNull Context context) {
        super(context);
        initViews(context, null);
    }

    public ICMShareHeaderDataDetailView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public ICMShareHeaderDataDetailView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    /**
     * 初始化视图
     */
    public void initViews(Context context, AttributeSet attrs) {
        // With attachToRoot true the inflated children become part of this frame, and the lookups
        // below resolve against them.
        LayoutInflater inflater = LayoutInflater.from(context);
        // 绑定布局文件
        View rootView = inflater.inflate(R.layout.item_single_share_header_body, this, true);

        // 获取控件引用
        avatarImage = rootView.findViewById(R.id.iv_avatar);
        nicknameText = rootView.findViewById(R.id.tv_nickname);
        dateText = rootView.findViewById(R.id.tv_time);
        weightText = rootView.findViewById(R.id.tv_day_count);
        headerText = rootView.findViewById(R.id.tv_days);
        titleLabel = rootView.findViewById(R.id.tv_in);
        bmiText = rootView.findViewById(R.id.tv_wt_change_value);
        bodyLabel = rootView.findViewById(R.id.tv_wt_change_des);
        bfrText = rootView.findViewById(R.id.bfr_main_des);
        hintText = rootView.findViewById(R.id.tv_bf_change_des);
        bottomLabel = rootView.findViewById(R.id.tv_bf_change_value);
        infoContainer = rootView.findViewById(R.id.rl_target);
        bfrLayout = rootView.findViewById(R.id.cl_bfr);
        bfrBadgeLayout = rootView.findViewById(R.id.cl_bfr_icon);

        // 应用翻译文本
        setTranslateTextViews();
    }

    /**
     * 设置单次数据
     */
    public void setData(WeightInfo weightInfo, int unitType, String title, User user) {
        // weightInfo is used without a null check, so it must be non-null. A null user only skips
        // the avatar and nickname, after all the measurement fields have been filled.
        headerText.setText(title);

        // 获取小数位数
        int decimalDigits = WeightFormatter.getDecimalDigits(weightInfo, unitType);

        // 设置日期和时间
        long measuredTime = weightInfo.getMeasured_time();
        String formattedDate = DateTimeUtils.formatTimeDateLocal(measuredTime);
        dateText.setText(formattedDate);

        // 处理体脂率为0的情况
        if (weightInfo.getBfr() <= 0.0) {
            // 设置半透明白色背景
            int whiteTransparent = Color.parseColor("#80ffffff");
            Drawable bg = ThemeColorUtils.createRoundRectDrawable(whiteTransparent, SizeUtils.dp2px(12f));
            bfrLayout.setBackground(bg);
            // 隐藏体脂率整体
            bfrBadgeLayout.setVisibility(View.GONE);
        } else {
            // The badge is made visible again whenever a positive body-fat value arrives, so
            // reusing the view for a later record shows it.
            bfrBadgeLayout.setVisibility(View.VISIBLE);
        }
        avatarImage.setAlpha(1.0f); // 完全不透明

        // 格式化BMI和体脂率
        String bmiText = WeightFormatter.formatByUnitType(weightInfo.getBmi(), "", -1);
        String bfrText = WeightFormatter.formatByUnitType(weightInfo.getBfr(), "", -1);

        this.bmiText.setText(bmiText);
        this.bfrText.setText(bfrText);

        // 格式化体重
        double[] weights = new double[]{
                weightInfo.getWeight_kg(),
                weightInfo.getWeight_lb(),
                weightInfo.getWeight_st()
        };
        String formattedWeight = WeightFormatter.formatValues(weights, decimalDigits, unitType, false);
        weightText.setText(formattedWeight);

        if (user == null) {
            return;
        }

        // 加载头像
        ImageLoader2.loadCircleAvatar(getContext(), user.getPhoto(), avatarImage, user.getSex());

        // 设置昵称
        String nickname = user.getNickname();

        nicknameText.setText(nickname);
    }

    /**
     * 设置翻译后的文本
     */
    public void setTranslateTextViews() {
        titleLabel.setText(ViewHelper.getAppString(R.string.body_data));
        bodyLabel.setText(ViewHelper.getAppString(R.string.bmi));
        bottomLabel.setText(ViewHelper.getAppString(R.string.bfr));
    }
}
