/*
 * A Switch that recolours its thumb and track each time setChecked runs. When checked, both parts
 * use actColor; when unchecked, both use one fixed colour, applied as a MULTIPLY colour filter on
 * the current drawables. setActColor only stores the colour, so it shows on the next setChecked
 * call.
 */
package cn.daldenix.daldenix.widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Switch;

public class SwitchPlus extends Switch {
    private int actColor;

    public SwitchPlus(Context context) {
        super(context);
    }
    /**
     * MULTIPLY scales each drawable pixel by the colour, so a white drawable shows the colour
     * exactly and darker areas stay darker.
     */
    private void applyTint(boolean checked) {
        int trackColor = -3355444;
        int thumbColor = -3355444;
        if (checked) {
            thumbColor = actColor;
            trackColor = actColor;
        }
        try {
            Drawable thumbDrawable = getThumbDrawable();
            if (thumbDrawable != null)
                thumbDrawable.setColorFilter(thumbColor,PorterDuff.Mode.MULTIPLY);
            Drawable trackDrawable = getTrackDrawable();
            if (trackDrawable != null)
                trackDrawable.setColorFilter(trackColor,PorterDuff.Mode.MULTIPLY);
        }catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
    public int getActColor() {
        return actColor;
    }

    public void setActColor(int actColor) {
        this.actColor = actColor;
    }

    @Override
    public void setChecked( boolean checked) {
        // The tint follows the argument passed here, applied after the parent has updated its
        // state.
        super.setChecked(checked);
        applyTint(checked);
    }
    public SwitchPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public SwitchPlus(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
