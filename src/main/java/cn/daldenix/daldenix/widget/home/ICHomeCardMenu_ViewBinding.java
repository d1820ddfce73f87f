/*
 * Fills ICHomeCardMenu's four annotated view fields with views found under a given root, and
 * unbind clears them again.
 */
package cn.daldenix.daldenix.widget.home;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;

import com.galvilio.bannerview.BannerViewPager;
import com.galvilio.bannerview.indicator.indicator.IndicatorView;

public class ICHomeCardMenu_ViewBinding implements Unbinder {
    private ICHomeCardMenu target;

    @UiThread
    public ICHomeCardMenu_ViewBinding(ICHomeCardMenu target, View source) {
        this.target = target;

        // Each lookup throws with the quoted field description if the id is missing under the root
        // or the view has another type.
        target.v_pb_target = Utils.findRequiredViewAsType(source, R.id.v_pb_target, "field 'v_pb_target'", ICTargetProgressBar.class);
        target.llCard = Utils.findRequiredViewAsType(source, R.id.ll_card, "field 'llCard'", LinearLayoutCompat.class);
        target.bannerViewPager = Utils.findRequiredViewAsType(source, R.id.bannerViewPager, "field 'bannerViewPager'", BannerViewPager.class);
        target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", IndicatorView.class);
    }

    @Override
    public void unbind() {
        ICHomeCardMenu target = this.target;
        // unbind may run only once; a second call throws because target was already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.v_pb_target = null;
        target.llCard = null;
        target.bannerViewPager = null;
        target.indicator = null;
    }
}
