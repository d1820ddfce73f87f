/*
 * Builds the balance share header: avatar and nickname, measure time, a title and an
 * ICMBalanceBarView. setData takes one weigh-in, its left/right balance, the theme color and the
 * user, then styles the bar so the side over 50 gets white text and its own slider background.
 * initViews finds the children and then sets the title text, so it must finish before any setter
 * runs.
 */
package cn.daldenix.daldenix.widget.share;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.app.utils.DateTimeUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.app.utils.RoundUtils;
import cn.daldenix.daldenix.app.utils.ImageLoader2;
import cn.daldenix.daldenix.mvp.model.entity.Balance;
import cn.daldenix.daldenix.mvp.model.entity.User;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;

import com.blankj.utilcode.util.SizeUtils;

public class ICMShareHeaderBalanceView extends FrameLayout {

    private AppCompatImageView avatarView;
    private AppCompatTextView nicknameView, timeView;
    private ICMBalanceBarView balanceBar;
    private AppCompatTextView titleView;

    public void setData(Object data) {

    }

    public ICMShareHeaderBalanceView(@NonNull Context context) {
        super(context);
        initViews(context, null);
    }

    public ICMShareHeaderBalanceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public ICMShareHeaderBalanceView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }


    public void initViews(Context context, AttributeSet set) {
        View view = LayoutInflater.from(context).inflate(R.layout.ic_m_sahre_header_balance, this, true);

        avatarView = view.findViewById(R.id.avatar_view);
        nicknameView = view.findViewById(R.id.nickname_view);
        timeView = view.findViewById(R.id.time_view);
        balanceBar = view.findViewById(R.id.bar_view);
        titleView = view.findViewById(R.id.title_view);
        // Needs titleView, so it runs only after all views are found.
        setTranslateTextViews();
    }


    public void setTranslateTextViews() {

        titleView.setText(ViewHelper.getAppString(R.string.share_text_line01));
    }

    /**
     * A null user leaves the avatar and nickname as they were.
     */
    public void setUserInfo(User userInfo) {
        if (userInfo == null) return;
        ImageLoader2.loadCircleAvatar(getContext(), userInfo.getPhoto(), avatarView, userInfo.getSex());
        nicknameView.setText(userInfo.getNickname());
    }


    /**
     * wInfo and balance are read without null checks, so both must be set. The right share is
     * derived from the rounded left share, so 62.3 on the left shows 37.7 on the right.
     */
    public void setData(WeightInfo wInfo, Balance balance, int fontColor, int themeColor, User user) {

        double lp = RoundUtils.round1(balance.getLeft_percent());
        double rp = RoundUtils.round1(100d - lp);

        timeView.setText(DateTimeUtils.formatTimeDateLocal(wInfo.getMeasured_time()));
        setUserInfo(user);

        // The larger side is drawn filled, so its text turns white
        if (balance.getLeft_percent() > 50) {
            balanceBar
                    .setLeftValueColor(Color.WHITE)
                    .setLeftLabelColor(Color.WHITE)
                    .setRightValueColor(themeColor)
                    .setRightLabelColor(themeColor);
        } else if (balance.getLeft_percent() < 50) {
            balanceBar
                    .setRightValueColor(Color.WHITE)
                    .setRightLabelColor(Color.WHITE)
                    .setLeftValueColor(themeColor)
                    .setLeftLabelColor(themeColor);
        } else {

            // At exactly 50 neither side gets white text. The test reads the unrounded percent, so
            // 50.02 still takes the left branch.
            balanceBar
                    .setLeftValueColor(themeColor)
                    .setLeftLabelColor(themeColor)
                    .setRightValueColor(themeColor)
                    .setRightLabelColor(themeColor);
        }

        // Index 0 styles the left panel and index 1 the right, both built from the rounded left
        // share.
        LayerDrawable[] ld = ThemeColorUtils.createSliderDrawables(themeColor, lp);

        // setBalancePercent clamps the panel widths to 15..85, but the value texts show the actual
        // lp and rp, so an extreme split still prints its real numbers.
        balanceBar
                .tintLeftIcon(themeColor)
                .tintRightIcon(themeColor)
                .setLeftPanelBackground(ld[0])
                .setRightPanelBackground(ld[1])
                .tintLeftBar(Color.WHITE)
                .tintRightBar(Color.WHITE)
                .setBalancePercent(lp)
                .setLeftValue(String.valueOf(lp))
                .setRightValue(String.valueOf(rp))
                .setTopBackground(ThemeColorUtils.createRoundRectDrawable(themeColor, SizeUtils.dp2px(20)));
    }

}
