/*
 * Connects an AdviceExerciseActivity to the views of its layout. The constructor looks up each
 * view by resource ID in the given root, checks its type and stores it in the matching activity
 * field. It also attaches click listeners to the setting icon and the back button, and both call
 * the activity's onViewClicked with the clicked view. The instance keeps the activity and the two
 * clickable views so that unbind can later null every field and detach both listeners. unbind may
 * be called at most once, and after it the activity's view fields are all null.
 */
package cn.daldenix.daldenix.mvp.ui.activity.advice;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;

/**
 * Binding helper in ButterKnife's generated form: assigns every annotated view to the activity and
 * routes the back and setting clicks to onViewClicked; unbind reverses all of it.
 */
public class AdviceExerciseActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity. unbind sets it to null, which is how a second unbind call is detected.
     */
    private AdviceExerciseActivity target;
    /**
     * Kept only so unbind can remove the back button's listener, because the back view has no
     * activity field.
     */
    private View backView;
    /**
     * The setting icon, kept so unbind can remove its listener; the activity also receives it as
     * ivExerciseSetting.
     */
    private View settingView;

    /**
     * Must run on the main thread. Every lookup is required: if an ID is absent from the tree
     * under source, or the view is not of the requested class, the lookup throws and the activity
     * is left partly bound. The layout and the field types must therefore stay in step.
     */
    @UiThread
    public AdviceExerciseActivity_ViewBinding(final AdviceExerciseActivity target, View source) {
        this.target = target;

        // Reused for the two views that also get listeners, since those views must be kept after
        // the lookup.
        View view;
        target.tvExerciseProgressValue = Utils.findRequiredViewAsType(source, R.id.tv_exercise_progress_value, "field 'tvExerciseProgressValue'", TextView.class);
        target.tvExerciseContent = Utils.findRequiredViewAsType(source, R.id.tv_exercise_content, "field 'tvExerciseContent'", TextView.class);
        target.rlExerciseProgressPercent = Utils.findRequiredViewAsType(source, R.id.rl_exercise_progress_percent, "field 'rlExerciseProgressPercent'", RelativeLayout.class);
        target.ivExerciseProgressBackground = Utils.findRequiredViewAsType(source, R.id.iv_exercise_progress_background, "field 'ivExerciseProgressBackground'", ImageView.class);
        target.ivExerciseProgressForeground = Utils.findRequiredViewAsType(source, R.id.iv_exercise_progress_foreground, "field 'ivExerciseProgressForeground'", ImageView.class);
        target.tvExerciseProgressPercent = Utils.findRequiredViewAsType(source, R.id.tv_exercise_progress_percent, "field 'tvExerciseProgressPercent'", TextView.class);
        target.tvExerciseWeightInitial = Utils.findRequiredViewAsType(source, R.id.tv_exercise_weight_initial, "field 'tvExerciseWeightInitial'", TextView.class);
        target.tvExerciseWeightCurrent = Utils.findRequiredViewAsType(source, R.id.tv_exercise_weight_current, "field 'tvExerciseWeightCurrent'", TextView.class);
        target.tvExerciseWeightTarget = Utils.findRequiredViewAsType(source, R.id.tv_exercise_weight_target, "field 'tvExerciseWeightTarget'", TextView.class);
        target.tvExerciseAccumulative = Utils.findRequiredViewAsType(source, R.id.tv_exercise_accumulative, "field 'tvExerciseAccumulative'", TextView.class);
        // The description names both the field and the click method, so a failed lookup reports
        // every use of this ID.
        view = Utils.findRequiredView(source, R.id.iv_exercise_setting, "field 'ivExerciseSetting' and method 'onViewClicked'");
        // A checked cast to ImageView on the view already found, rather than a second lookup.
        target.ivExerciseSetting = Utils.castView(view, R.id.iv_exercise_setting, "field 'ivExerciseSetting'", ImageView.class);
        settingView = view;
        // DebouncingOnClickListener drops a click that arrives before the previous one has been
        // handled, so a double tap reaches onViewClicked once. The view is passed on so that
        // onViewClicked can tell the setting icon from the back button by its ID.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.llAdviceExerciseRoot = Utils.findRequiredViewAsType(source, R.id.ll_advice_exercise_root, "field 'llAdviceExerciseRoot'", LinearLayoutCompat.class);
        target.rlTopInside = Utils.findRequiredViewAsType(source, R.id.rl_top_inside, "field 'rlTopInside'", RelativeLayout.class);
        target.toolBarImg = Utils.findRequiredViewAsType(source, R.id.toolBarImg, "field 'toolBarImg'", ImageView.class);
        target.rcyExerciseRecommend = Utils.findRequiredViewAsType(source, R.id.rcy_exercise_recommend, "field 'rcyExerciseRecommend'", RecyclerView.class);
        target.ivExerciseRecommend = Utils.findRequiredViewAsType(source, R.id.iv_exercise_recommend, "field 'ivExerciseRecommend'", ImageView.class);
        target.tvExerciseRecommend = Utils.findRequiredViewAsType(source, R.id.tv_exercise_recommend, "field 'tvExerciseRecommend'", TextView.class);
        target.tvExerciseCommonNotice = Utils.findRequiredViewAsType(source, R.id.tv_exercise_common_notice, "field 'tvExerciseCommonNotice'", TextView.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
        target.rlTopHalfCard = Utils.findRequiredViewAsType(source, R.id.rl_top_half_card, "field 'rlTopHalfCard'", RelativeLayout.class);
        target.rlAdviceExerciseTop = Utils.findRequiredViewAsType(source, R.id.rl_advice_exercise_top, "field 'rlAdviceExerciseTop'", RelativeLayout.class);
        target.llTopCard = Utils.findRequiredViewAsType(source, R.id.ll_top_card, "field 'llTopCard'", LinearLayoutCompat.class);
        target.rlExerciseWeightInitial = Utils.findRequiredViewAsType(source, R.id.rl_exercise_weight_initial, "field 'rlExerciseWeightInitial'", RelativeLayout.class);
        target.rlExerciseWeightCurrent = Utils.findRequiredViewAsType(source, R.id.rl_exercise_weight_current, "field 'rlExerciseWeightCurrent'", RelativeLayout.class);
        target.rlExerciseWeightTarget = Utils.findRequiredViewAsType(source, R.id.rl_exercise_weight_target, "field 'rlExerciseWeightTarget'", RelativeLayout.class);
        target.ivExerciseProgressValueBlur = Utils.findRequiredViewAsType(source, R.id.iv_exercise_progress_value_blur, "field 'ivExerciseProgressValueBlur'", ImageView.class);
        target.ivExerciseProgressPercentBlur = Utils.findRequiredViewAsType(source, R.id.iv_exercise_progress_percent_blur, "field 'ivExerciseProgressPercentBlur'", ImageView.class);
        target.ivExerciseWeightInitialBlur = Utils.findRequiredViewAsType(source, R.id.iv_exercise_weight_initial_blur, "field 'ivExerciseWeightInitialBlur'", ImageView.class);
        target.ivExerciseWeightCurrentBlur = Utils.findRequiredViewAsType(source, R.id.iv_exercise_weight_current_blur, "field 'ivExerciseWeightCurrentBlur'", ImageView.class);
        target.ivExerciseWeightTargetBlur = Utils.findRequiredViewAsType(source, R.id.iv_exercise_weight_target_blur, "field 'ivExerciseWeightTargetBlur'", ImageView.class);
        // Declared as a plain View, so any view class in the layout with this ID is accepted.
        target.vExerciseTopBg = Utils.findRequiredViewAsType(source, R.id.v_exercise_top_bg, "field 'vExerciseTopBg'", View.class);
        target.rlExerciseProgressValue = Utils.findRequiredViewAsType(source, R.id.rl_exercise_progress_value, "field 'rlExerciseProgressValue'", RelativeLayout.class);
        target.rcyExerciseCommon = Utils.findRequiredViewAsType(source, R.id.rcy_exercise_common, "field 'rcyExerciseCommon'", RecyclerView.class);
        target.rlTopBar = Utils.findRequiredViewAsType(source, R.id.rl_top_bar, "field 'rlTopBar'", RelativeLayout.class);
        target.ivExerciseCommon = Utils.findRequiredViewAsType(source, R.id.iv_exercise_common, "field 'ivExerciseCommon'", ImageView.class);
        target.tvExerciseCommon = Utils.findRequiredViewAsType(source, R.id.tv_exercise_common, "field 'tvExerciseCommon'", TextView.class);
        target.tvExerciseProgressValueUnit = Utils.findRequiredViewAsType(source, R.id.tv_exercise_progress_value_unit, "field 'tvExerciseProgressValueUnit'", TextView.class);
        target.tvExerciseTarget = Utils.findRequiredViewAsType(source, R.id.tv_exercise_target, "field 'tvExerciseTarget'", TextView.class);
        target.tvExerciseWeightTargetTitle = Utils.findRequiredViewAsType(source, R.id.tv_exercise_weight_target_title, "field 'tvExerciseWeightTargetTitle'", TextView.class);
        target.tvExerciseWeightCurrentTitle = Utils.findRequiredViewAsType(source, R.id.tv_exercise_weight_current_title, "field 'tvExerciseWeightCurrentTitle'", TextView.class);
        target.tvExerciseWeightInitialTitle = Utils.findRequiredViewAsType(source, R.id.tv_exercise_weight_initial_title, "field 'tvExerciseWeightInitialTitle'", TextView.class);
        // The back button is looked up only to attach the listener; no activity field receives it.
        view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
        backView = view;
        // Same listener shape as the setting icon: both clicks land in the one onViewClicked,
        // which must branch on the view ID.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Copied to a local so the field can be cleared before the views are released.
        AdviceExerciseActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so any later unbind on this instance throws instead of touching the
        // activity again.
        this.target = null;

        // Every field set in the constructor is nulled here. A field added there must be added
        // here too, or the activity keeps holding that view after unbinding.
        target.tvExerciseProgressValue = null;
        target.tvExerciseContent = null;
        target.rlExerciseProgressPercent = null;
        target.ivExerciseProgressBackground = null;
        target.ivExerciseProgressForeground = null;
        target.tvExerciseProgressPercent = null;
        target.tvExerciseWeightInitial = null;
        target.tvExerciseWeightCurrent = null;
        target.tvExerciseWeightTarget = null;
        target.tvExerciseAccumulative = null;
        target.ivExerciseSetting = null;
        target.llAdviceExerciseRoot = null;
        target.rlTopInside = null;
        target.toolBarImg = null;
        target.rcyExerciseRecommend = null;
        target.ivExerciseRecommend = null;
        target.tvExerciseRecommend = null;
        target.tvExerciseCommonNotice = null;
        target.toolbarTitle = null;
        target.rlTopHalfCard = null;
        target.rlAdviceExerciseTop = null;
        target.llTopCard = null;
        target.rlExerciseWeightInitial = null;
        target.rlExerciseWeightCurrent = null;
        target.rlExerciseWeightTarget = null;
        target.ivExerciseProgressValueBlur = null;
        target.ivExerciseProgressPercentBlur = null;
        target.ivExerciseWeightInitialBlur = null;
        target.ivExerciseWeightCurrentBlur = null;
        target.ivExerciseWeightTargetBlur = null;
        target.vExerciseTopBg = null;
        target.rlExerciseProgressValue = null;
        target.rcyExerciseCommon = null;
        target.rlTopBar = null;
        target.ivExerciseCommon = null;
        target.tvExerciseCommon = null;
        target.tvExerciseProgressValueUnit = null;
        target.tvExerciseTarget = null;
        target.tvExerciseWeightTargetTitle = null;
        target.tvExerciseWeightCurrentTitle = null;
        target.tvExerciseWeightInitialTitle = null;

        // The listeners hold the activity through the captured target, so removing them stops the
        // views from reaching it. The stored views are then dropped.
        backView.setOnClickListener(null);
        backView = null;
        settingView.setOnClickListener(null);
        settingView = null;
    }
}
