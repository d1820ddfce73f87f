/*
 * Wires the fill-info layout to FillInfoForTestActivity. Fifteen display views are looked up by
 * id, checked for type and stored in the activity's fields. Five clickable views get debounced
 * listeners that all call onViewClicked, which tells them apart by id. unbind clears the fields
 * and listeners once, and calling it again throws.
 */
package cn.daldenix.daldenix.mvp.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FillInfoForTestActivity_ViewBinding implements Unbinder {
    private FillInfoForTestActivity target;

    /**
     * The clickable views have no activity field, so these references are the only way unbind can
     * detach their listeners.
     */
    private View maleView;

    private View femaleView;

    private View birthdayView;

    private View heightView;

    private View startTestView;

    @UiThread
    public FillInfoForTestActivity_ViewBinding(FillInfoForTestActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from source or the view is not of the given
        // class, so a mismatched layout fails at bind time.
        target.toolbarTitle = Utils.findRequiredViewAsType(source, 2131298345, "field 'toolbarTitle'", TextView.class);
        target.ivAvatar = Utils.findRequiredViewAsType(source, 2131297283, "field 'ivAvatar'", ImageView.class);
        target.ivMale = Utils.findRequiredViewAsType(source, 2131297188, "field 'ivMale'", ImageView.class);
        target.ivFemale = Utils.findRequiredViewAsType(source, 2131297167, "field 'ivFemale'", ImageView.class);
        target.tvMale = Utils.findRequiredViewAsType(source, 2131298694, "field 'tvMale'", TextView.class);
        target.tvFemale = Utils.findRequiredViewAsType(source, 2131298626, "field 'tvFemale'", TextView.class);
        target.tvBirthdayValue = Utils.findRequiredViewAsType(source, 2131298888, "field 'tvBirthdayValue'", TextView.class);
        target.tvHeightValue = Utils.findRequiredViewAsType(source, 2131298890, "field 'tvHeightValue'", TextView.class);
        target.tvConfirm = Utils.findRequiredViewAsType(source, 2131298470, "field 'tvConfirm'", TextView.class);
        target.tvBirthdayTitle = Utils.findRequiredViewAsType(source, 2131298887, "field 'tvBirthdayTitle'", TextView.class);
        target.tvHeightTitle = Utils.findRequiredViewAsType(source, 2131298889, "field 'tvHeightTitle'", TextView.class);
        target.tvUserSafe = Utils.findRequiredViewAsType(source, 2131298894, "field 'tvUserSafe'", TextView.class);
        target.ivUserSafe = Utils.findRequiredViewAsType(source, 2131297287, "field 'ivUserSafe'", ImageView.class);
        target.llUserSafe = Utils.findRequiredViewAsType(source, 2131297518, "field 'llUserSafe'", LinearLayoutCompat.class);
        target.tvUserInfoTips = Utils.findRequiredViewAsType(source, 2131298899, "field 'tvUserInfoTips'", TextView.class);
        // These ids must match the activity's @OnClick list and the cases in its switch; a clicked
        // view whose id has no case is ignored there.
        maleView = Utils.findRequiredView(source, 2131297454, "method 'onViewClicked'");
        // Each listener captures the constructor's target parameter, so it keeps the activity
        // reachable until unbind removes it; the debounce drops rapid repeat clicks.
        maleView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        femaleView = Utils.findRequiredView(source, 2131297443, "method 'onViewClicked'");
        femaleView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        birthdayView = Utils.findRequiredView(source, 2131298034, "method 'onViewClicked'");
        birthdayView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        heightView = Utils.findRequiredView(source, 2131298035, "method 'onViewClicked'");
        heightView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        startTestView = Utils.findRequiredView(source, 2131297946, "method 'onViewClicked'");
        startTestView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Copying and clearing target first makes a second call throw instead of nulling the
        // fields twice.
        FillInfoForTestActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set in the constructor is cleared, so the activity no longer holds the view
        // tree.
        target.toolbarTitle = null;
        target.ivAvatar = null;
        target.ivMale = null;
        target.ivFemale = null;
        target.tvMale = null;
        target.tvFemale = null;
        target.tvBirthdayValue = null;
        target.tvHeightValue = null;
        target.tvConfirm = null;
        target.tvBirthdayTitle = null;
        target.tvHeightTitle = null;
        target.tvUserSafe = null;
        target.ivUserSafe = null;
        target.llUserSafe = null;
        target.tvUserInfoTips = null;

        // Removing the listeners breaks the link from each view to the activity that the captured
        // target would otherwise keep.
        maleView.setOnClickListener(null);
        maleView = null;
        femaleView.setOnClickListener(null);
        femaleView = null;
        birthdayView.setOnClickListener(null);
        birthdayView = null;
        heightView.setOnClickListener(null);
        heightView = null;
        startTestView.setOnClickListener(null);
        startTestView = null;
    }
}
