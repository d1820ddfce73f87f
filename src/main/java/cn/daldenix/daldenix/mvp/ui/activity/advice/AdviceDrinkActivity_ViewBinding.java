/*
 * Connects the drink-advice activity to its inflated layout: the constructor looks up every view
 * by resource id, stores each in a field on the activity, and attaches click listeners to seven
 * views. All seven listeners forward to the same activity method, `onViewClicked`. `unbind`
 * reverses this work: it clears every stored field and detaches every listener. The constructor
 * must run first, and `unbind` may run once after it; a second call fails.
 */
package cn.daldenix.daldenix.mvp.ui.activity.advice;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;

/**
 * Implements `Unbinder`, so the activity can keep this object and call `unbind` when its views
 * should be released.
 */
public class AdviceDrinkActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity whose fields are filled. `unbind` uses it as the already-cleared flag,
     * since it becomes null on the first call.
     */
    private AdviceDrinkActivity target;

    /**
     * Keeps each view that received a click listener, so `unbind` can detach the listener later.
     * `llDrinkRecordRemove` is also reachable through the activity, but the other six clickable
     * views are not stored on the activity at all.
     */
    private View viewDrinkRecordRemove;
    private View viewDrinkGoal;
    private View viewDrinkWaterCup;
    private View viewDrinkWaterGlass;
    private View viewDrinkWaterBottle;
    private View viewDrinkWaterSetMySelf;
    private View viewDrinkWaterMiddle;

    @UiThread
    public AdviceDrinkActivity_ViewBinding(final AdviceDrinkActivity target, View source) {
        this.target = target;

        // Scratch variable reused for each clickable view. The view is both cast into a field,
        // where one exists, and saved in one of this class's fields.
        View view;
        // `findRequiredViewAsType` finds the view by id and casts it to the given class. If the id
        // is absent, or the view has another type, it throws an `IllegalStateException` that names
        // the quoted field. The string exists only for that message.
        target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
        target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
        target.rlTopBar = Utils.findRequiredViewAsType(source, R.id.rl_top_bar, "field 'rlTopBar'", RelativeLayout.class);
        target.ivToolBarImg = Utils.findRequiredViewAsType(source, R.id.iv_tool_bar_img, "field 'ivToolBarImg'", ImageView.class);
        target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", TextView.class);
        target.tvDrinkTargetTitle = Utils.findRequiredViewAsType(source, R.id.tv_drink_target_title, "field 'tvDrinkTargetTitle'", TextView.class);
        target.tvDrinkTodayNeedToDrinkTitle = Utils.findRequiredViewAsType(source, R.id.tv_drink_today_need_to_drink_title, "field 'tvDrinkTodayNeedToDrinkTitle'", TextView.class);
        target.tvDrinkNextTitle = Utils.findRequiredViewAsType(source, R.id.tv_drink_next_title, "field 'tvDrinkNextTitle'", TextView.class);
        target.tvDrinkTarget = Utils.findRequiredViewAsType(source, R.id.tv_drink_target, "field 'tvDrinkTarget'", TextView.class);
        target.tvDrinkTodayNeedToDrink = Utils.findRequiredViewAsType(source, R.id.tv_drink_today_need_to_drink, "field 'tvDrinkTodayNeedToDrink'", TextView.class);
        target.tvDrinkNext = Utils.findRequiredViewAsType(source, R.id.tv_drink_next, "field 'tvDrinkNext'", TextView.class);
        target.tvDrinkTargetUnit = Utils.findRequiredViewAsType(source, R.id.tv_drink_target_unit, "field 'tvDrinkTargetUnit'", TextView.class);
        target.tvDrinkTodayNeedToDrinkUnit = Utils.findRequiredViewAsType(source, R.id.tv_drink_today_need_to_drink_unit, "field 'tvDrinkTodayNeedToDrinkUnit'", TextView.class);
        target.clDrinkTarget = Utils.findRequiredViewAsType(source, R.id.cl_drink_target, "field 'clDrinkTarget'", ConstraintLayout.class);
        target.clDrinkTodayToNeed = Utils.findRequiredViewAsType(source, R.id.cl_drink_today_to_need, "field 'clDrinkTodayToNeed'", ConstraintLayout.class);
        target.clDrinkNext = Utils.findRequiredViewAsType(source, R.id.cl_drink_next, "field 'clDrinkNext'", ConstraintLayout.class);
        target.ivGlassShadow = Utils.findRequiredViewAsType(source, R.id.iv_glass_shadow, "field 'ivGlassShadow'", ImageView.class);
        target.ivGlassTop = Utils.findRequiredViewAsType(source, R.id.iv_glass_top, "field 'ivGlassTop'", ImageView.class);
        target.tvDrinkWaterTop = Utils.findRequiredViewAsType(source, R.id.tv_drink_water_top, "field 'tvDrinkWaterTop'", TextView.class);
        target.tvDrinkWaterMiddle = Utils.findRequiredViewAsType(source, R.id.tv_drink_water_middle, "field 'tvDrinkWaterMiddle'", TextView.class);
        target.tvDrinkWaterBottom = Utils.findRequiredViewAsType(source, R.id.tv_drink_water_bottom, "field 'tvDrinkWaterBottom'", TextView.class);
        // Uses `findRequiredView` without a cast, so this field is typed as a plain `View`; only
        // the id is checked to exist. `vWare` below is bound the same way.
        target.vAdviceDrinkWaterMiddle = Utils.findRequiredView(source, R.id.v_advice_drink_water_middle, "field 'vAdviceDrinkWaterMiddle'");
        target.tvDrinkWaterTopUnit = Utils.findRequiredViewAsType(source, R.id.tv_drink_water_top_unit, "field 'tvDrinkWaterTopUnit'", TextView.class);
        target.tvDrinkWaterMiddleUnit = Utils.findRequiredViewAsType(source, R.id.tv_drink_water_middle_unit, "field 'tvDrinkWaterMiddleUnit'", TextView.class);
        target.tvDrinkWaterBottomUnit = Utils.findRequiredViewAsType(source, R.id.tv_drink_water_bottom_unit, "field 'tvDrinkWaterBottomUnit'", TextView.class);
        target.rlMainMiddle = Utils.findRequiredViewAsType(source, R.id.rl_main_middle, "field 'rlMainMiddle'", RelativeLayout.class);
        target.rlMainTop = Utils.findRequiredViewAsType(source, R.id.rl_main_top, "field 'rlMainTop'", RelativeLayout.class);
        target.rlMainBottom = Utils.findRequiredViewAsType(source, R.id.rl_main_bottom, "field 'rlMainBottom'", RelativeLayout.class);
        target.ivDrinkWaterCup = Utils.findRequiredViewAsType(source, R.id.iv_drink_water_cup, "field 'ivDrinkWaterCup'", ImageView.class);
        target.ivDrinkWaterGlass = Utils.findRequiredViewAsType(source, R.id.iv_drink_water_glass, "field 'ivDrinkWaterGlass'", ImageView.class);
        target.ivDrinkWaterBottle = Utils.findRequiredViewAsType(source, R.id.iv_drink_water_bottle, "field 'ivDrinkWaterBottle'", ImageView.class);
        target.ivDrinkWaterSetMySelf = Utils.findRequiredViewAsType(source, R.id.iv_drink_water_set_my_self, "field 'ivDrinkWaterSetMySelf'", ImageView.class);
        target.tvDrinkWaterCup = Utils.findRequiredViewAsType(source, R.id.tv_drink_water_cup, "field 'tvDrinkWaterCup'", TextView.class);
        target.tvDrinkWaterGlass = Utils.findRequiredViewAsType(source, R.id.tv_drink_water_glass, "field 'tvDrinkWaterGlass'", TextView.class);
        target.tvDrinkWaterBottle = Utils.findRequiredViewAsType(source, R.id.tv_drink_water_bottle, "field 'tvDrinkWaterBottle'", TextView.class);
        target.tvDrinkWaterSetMySelf = Utils.findRequiredViewAsType(source, R.id.tv_drink_water_set_my_self, "field 'tvDrinkWaterSetMySelf'", TextView.class);
        target.rlAdviceDrinkWaterMiddleInside = Utils.findRequiredViewAsType(source, R.id.rl_advice_drink_water_middle_inside, "field 'rlAdviceDrinkWaterMiddleInside'", RelativeLayout.class);
        target.llAdviceDrinkAddWater = Utils.findRequiredViewAsType(source, R.id.ll_advice_drink_add_water, "field 'llAdviceDrinkAddWater'", LinearLayoutCompat.class);
        target.tvDrinkRecordRemove = Utils.findRequiredViewAsType(source, R.id.tv_drink_record_remove, "field 'tvDrinkRecordRemove'", AppCompatTextView.class);
        // This view is both stored on the activity and made clickable. It is found once here, and
        // `castView` then checks that it is a `LinearLayoutCompat` before assignment. The
        // description names both uses so that a failure message shows which binding broke.
        view = Utils.findRequiredView(source, R.id.ll_drink_record_remove, "field 'llDrinkRecordRemove' and method 'onViewClicked'");
        target.llDrinkRecordRemove = Utils.castView(view, R.id.ll_drink_record_remove, "field 'llDrinkRecordRemove'", LinearLayoutCompat.class);
        // Saved here even though the activity holds the same view, so that `unbind` can remove the
        // listener after the activity field is nulled.
        viewDrinkRecordRemove = view;
        // `DebouncingOnClickListener` drops clicks that arrive before its posted re-enable runs,
        // so a fast double tap reaches the activity once. The anonymous class captures the final
        // `target` parameter. The view therefore keeps a reference to the activity until its
        // listener is removed.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.rlWave = Utils.findRequiredViewAsType(source, R.id.rl_wave, "field 'rlWave'", RelativeLayout.class);
        target.ivWave = Utils.findRequiredViewAsType(source, R.id.iv_wave, "field 'ivWave'", ImageView.class);
        target.vWare = Utils.findRequiredView(source, R.id.v_ware, "field 'vWare'");
        // Bound only for clicks: no activity field receives this view. From here on, all six
        // listeners share `onViewClicked` with the one above, so the activity must tell the views
        // apart by the `View` argument it receives.
        view = Utils.findRequiredView(source, R.id.cb_advice_drink_goal, "method 'onViewClicked'");
        viewDrinkGoal = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_drink_water_cup, "method 'onViewClicked'");
        viewDrinkWaterCup = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_drink_water_glass, "method 'onViewClicked'");
        viewDrinkWaterGlass = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_drink_water_bottle, "method 'onViewClicked'");
        viewDrinkWaterBottle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_drink_water_set_my_self, "method 'onViewClicked'");
        viewDrinkWaterSetMySelf = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Clicks on this container go to the activity as well. The separate
        // `vAdviceDrinkWaterMiddle` and `rlAdviceDrinkWaterMiddleInside` bound earlier get no
        // listener here.
        view = Utils.findRequiredView(source, R.id.rl_advice_drink_water_middle, "method 'onViewClicked'");
        viewDrinkWaterMiddle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Releases everything the constructor set up. Call it once, after the views are no longer
     * needed; after that, every bound field on the activity reads null.
     */
    @Override
    public void unbind() {
        AdviceDrinkActivity target = this.target;
        // A second call finds `target` already null and throws, rather than touching the now-null
        // view fields below and failing with a `NullPointerException`.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clears the activity reference before any other work. Even if a later step throws,
        // another `unbind` call is then rejected at the check above.
        this.target = null;

        // Nulls each activity field so the activity no longer points into the old view tree. Code
        // in the activity that reads these fields after `unbind` must handle null.
        target.ivBg = null;
        target.rlRoot = null;
        target.rlTopBar = null;
        target.ivToolBarImg = null;
        target.tvToolbarTitle = null;
        target.tvDrinkTargetTitle = null;
        target.tvDrinkTodayNeedToDrinkTitle = null;
        target.tvDrinkNextTitle = null;
        target.tvDrinkTarget = null;
        target.tvDrinkTodayNeedToDrink = null;
        target.tvDrinkNext = null;
        target.tvDrinkTargetUnit = null;
        target.tvDrinkTodayNeedToDrinkUnit = null;
        target.clDrinkTarget = null;
        target.clDrinkTodayToNeed = null;
        target.clDrinkNext = null;
        target.ivGlassShadow = null;
        target.ivGlassTop = null;
        target.tvDrinkWaterTop = null;
        target.tvDrinkWaterMiddle = null;
        target.tvDrinkWaterBottom = null;
        target.vAdviceDrinkWaterMiddle = null;
        target.tvDrinkWaterTopUnit = null;
        target.tvDrinkWaterMiddleUnit = null;
        target.tvDrinkWaterBottomUnit = null;
        target.rlMainMiddle = null;
        target.rlMainTop = null;
        target.rlMainBottom = null;
        target.ivDrinkWaterCup = null;
        target.ivDrinkWaterGlass = null;
        target.ivDrinkWaterBottle = null;
        target.ivDrinkWaterSetMySelf = null;
        target.tvDrinkWaterCup = null;
        target.tvDrinkWaterGlass = null;
        target.tvDrinkWaterBottle = null;
        target.tvDrinkWaterSetMySelf = null;
        target.rlAdviceDrinkWaterMiddleInside = null;
        target.llAdviceDrinkAddWater = null;
        target.tvDrinkRecordRemove = null;
        target.llDrinkRecordRemove = null;
        target.rlWave = null;
        target.ivWave = null;
        target.vWare = null;

        // Detaches each listener before dropping the saved view, which matters because each
        // listener holds the activity; clearing only the field would leave that link in place. The
        // order within each pair matters too: nulling the field first would make the
        // `setOnClickListener` call throw.
        viewDrinkRecordRemove.setOnClickListener(null);
        viewDrinkRecordRemove = null;
        viewDrinkGoal.setOnClickListener(null);
        viewDrinkGoal = null;
        viewDrinkWaterCup.setOnClickListener(null);
        viewDrinkWaterCup = null;
        viewDrinkWaterGlass.setOnClickListener(null);
        viewDrinkWaterGlass = null;
        viewDrinkWaterBottle.setOnClickListener(null);
        viewDrinkWaterBottle = null;
        viewDrinkWaterSetMySelf.setOnClickListener(null);
        viewDrinkWaterSetMySelf = null;
        // Last of the seven listener views; after this, the binding holds no references to views
        // or to the activity.
        viewDrinkWaterMiddle.setOnClickListener(null);
        viewDrinkWaterMiddle = null;
    }
}
