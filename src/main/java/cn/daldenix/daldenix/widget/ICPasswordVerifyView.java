/*
 * Inflates a password-strength panel and exposes setters for it: two selectable level icons, a
 * score line whose text and icon depend on score thresholds, and the visibility of its top row.
 * All child views are looked up once in inLayout, which every constructor calls.
 */
package cn.daldenix.daldenix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.L;

public class ICPasswordVerifyView extends FrameLayout {
    private LinearLayoutCompat topLayout;
    private AppCompatTextView score,level1,level2;
    private AppCompatImageView scoreIcon,lv1,lv2;
    private LinearLayoutCompat lvLayout1,lvLayout2;
    public ICPasswordVerifyView(Context context) {
        super(context);
        inLayout(context);
    }

    public ICPasswordVerifyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inLayout(context);

    }

    public ICPasswordVerifyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inLayout(context);

    }

    private void inLayout(Context context) {
        // The layout is inflated without a parent and then added as this frame's only child, so
        // the setters below work through the fields found here.
        View inflate = LayoutInflater.from(context).inflate(2131493473, null);
        topLayout = inflate.findViewById(R.id.icPasswordVerifyViewTopLl);
        score = inflate.findViewById(R.id.icPasswordVerifyViewScore);
        scoreIcon = inflate.findViewById(R.id.icPasswordVerifyViewScoreIcon);
        lvLayout1 = inflate.findViewById(R.id.icPasswordVerifyViewLvLl1);
        lvLayout2 = inflate.findViewById(R.id.icPasswordVerifyViewLvLl2);
        level1 = inflate.findViewById(R.id.icPasswordVerifyViewLevel1);
        level2 = inflate.findViewById(R.id.icPasswordVerifyViewLevel2);
        lv1 = inflate.findViewById(R.id.icPasswordVerifyViewLvIcon1);
        lv2 = inflate.findViewById(R.id.icPasswordVerifyViewLvIcon2);
        level1.setText(L.getAppString(2131887737));
        level2.setText(L.getAppString(2131887738));
        addView(inflate);
    }


    /**
     * The selected state drives how the icon is drawn, for example through a state-list drawable.
     */
    public void setPasswordLv1State(boolean selected){
        lv1.setSelected(selected);
    }

    public void setPasswordLv2State(boolean selected){
        lv2.setSelected(selected);
    }
    /**
     * The score picks one of four tiers: 80 and above, 60 to 79, 50 to 59, and anything lower. For
     * example, 65 takes the second branch. The result reads as the score label, a colon and a
     * space, then the tier text, and the matching icon is set.
     */
    public void setPasswordScore(int sc){
        String password_score= L.getAppString(2131887220)+":";
        String string="";
        if(sc>=80){
            string=L.getAppString(2131887222);
            scoreIcon.setImageResource(2131231220);
        }else if(sc>=60){
            string=L.getAppString(2131887223);
            scoreIcon.setImageResource(2131231221);
        }else if(sc>=50){
            string=L.getAppString(2131887221);
            scoreIcon.setImageResource(2131231225);
        }else{
            string=L.getAppString(2131887224);
            scoreIcon.setImageResource(2131231223);
        }
          score.setText(password_score+" "+string);
    }

    /**
     * GONE removes the top row from the layout instead of only hiding it.
     */
    public void setTopLLvis(boolean visbale){
      topLayout.setVisibility(visbale?VISIBLE:GONE);
    }

}
