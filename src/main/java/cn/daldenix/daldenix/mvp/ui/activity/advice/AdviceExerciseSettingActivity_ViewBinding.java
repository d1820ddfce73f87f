/*
 * Connects AdviceExerciseSettingActivity's fields and clicks to its layout. The constructor looks
 * up each id in the source view, casts it into the matching activity field, and attaches debounced
 * listeners that forward to onViewClicked for five clickable ids. It keeps its own references to
 * those five views so unbind can detach their listeners after clearing the activity's fields.
 * unbind may run only once; a second call throws IllegalStateException.
 */
package cn.daldenix.daldenix.mvp.ui.activity.advice;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.widget.RulerView;

public class AdviceExerciseSettingActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. unbind sets it to null, which is how a repeated unbind is
     * detected.
     */
    private AdviceExerciseSettingActivity target;

    /**
     * These clickable views are kept only so unbind can remove their listeners. Back, reach time
     * and week times have no activity field at all.
     */
    private View confirmView;
    private View stageTargetView;
    private View backView;
    private View reachTimeView;
    private View weekTimesView;

    /**
     * Each findRequired lookup and castView throws IllegalStateException naming the field when the
     * id is missing or has another type. A layout lacking any of these views therefore fails at
     * bind time instead of later.
     */
    @UiThread
    public AdviceExerciseSettingActivity_ViewBinding(final AdviceExerciseSettingActivity target, View source) {
        this.target = target;

        // A scratch slot reused for each view that also needs a click listener.
        View view;
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.tvExerciseSettingCurrentWeight = Utils.findRequiredViewAsType(source, R.id.tv_exercise_setting_current_weight, "field 'tvExerciseSettingCurrentWeight'", TextView.class);
        target.tvExerciseSettingCurrentWeightTitle = Utils.findRequiredViewAsType(source, R.id.tv_exercise_setting_current_weight_title, "field 'tvExerciseSettingCurrentWeightTitle'", TextView.class);
        target.tvExerciseSettingCurrentWeightUnit = Utils.findRequiredViewAsType(source, R.id.tv_exercise_setting_current_weight_unit, "field 'tvExerciseSettingCurrentWeightUnit'", TextView.class);
        target.tvExerciseSettingRuleTargetWeight = Utils.findRequiredViewAsType(source, R.id.tv_exercise_setting_rule_target_weight, "field 'tvExerciseSettingRuleTargetWeight'", TextView.class);
        target.tvExerciseSettingRuleTargetWeightUnit = Utils.findRequiredViewAsType(source, R.id.tv_exercise_setting_rule_target_weight_unit, "field 'tvExerciseSettingRuleTargetWeightUnit'", TextView.class);
        target.rulerView = Utils.findRequiredViewAsType(source, R.id.ruler_view, "field 'rulerView'", RulerView.class);
        target.tvExerciseSettingStageTargetTitle = Utils.findRequiredViewAsType(source, R.id.tv_exercise_setting_stage_target_title, "field 'tvExerciseSettingStageTargetTitle'", TextView.class);
        target.tvExerciseSettingStageTargetUnit = Utils.findRequiredViewAsType(source, R.id.tv_exercise_setting_stage_target_unit, "field 'tvExerciseSettingStageTargetUnit'", TextView.class);
        target.tvExerciseSettingStageTargetValue = Utils.findRequiredViewAsType(source, R.id.tv_exercise_setting_stage_target_value, "field 'tvExerciseSettingStageTargetValue'", TextView.class);
        target.tvExerciseSettingReachTimeTitle = Utils.findRequiredViewAsType(source, R.id.tv_exercise_setting_reach_time_title, "field 'tvExerciseSettingReachTimeTitle'", TextView.class);
        target.tvExerciseSettingReachTimeValue = Utils.findRequiredViewAsType(source, R.id.tv_exercise_setting_reach_time_value, "field 'tvExerciseSettingReachTimeValue'", TextView.class);
        target.tvExerciseSettingWeekTimesTitle = Utils.findRequiredViewAsType(source, R.id.tv_exercise_setting_week_times_title, "field 'tvExerciseSettingWeekTimesTitle'", TextView.class);
        target.tvExerciseSettingWeekTimesUnit = Utils.findRequiredViewAsType(source, R.id.tv_exercise_setting_week_times_unit, "field 'tvExerciseSettingWeekTimesUnit'", TextView.class);
        target.tvExerciseSettingWeekTimesValue = Utils.findRequiredViewAsType(source, R.id.tv_exercise_setting_week_times_value, "field 'tvExerciseSettingWeekTimesValue'", TextView.class);
        target.tvExerciseSettingDescription = Utils.findRequiredViewAsType(source, R.id.tv_exercise_setting_description, "field 'tvExerciseSettingDescription'", TextView.class);
        // Confirm and stage target are both a field and a click target. The view is found, cast
        // into the field, saved for unbind and then given its listener, in that order.
        view = Utils.findRequiredView(source, R.id.tv_exercise_confirm, "field 'tvExerciseConfirm' and method 'onViewClicked'");
        target.tvExerciseConfirm = Utils.castView(view, R.id.tv_exercise_confirm, "field 'tvExerciseConfirm'", TextView.class);
        confirmView = view;
        // DebouncingOnClickListener ignores a click that arrives while an earlier debounced click
        // is still pending. A quick double tap therefore opens one picker or saves once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_exercise_setting_stage_target, "field 'rlExerciseSettingStageTarget' and method 'onViewClicked'");
        target.rlExerciseSettingStageTarget = Utils.castView(view, R.id.rl_exercise_setting_stage_target, "field 'rlExerciseSettingStageTarget'", RelativeLayout.class);
        stageTargetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.llExerciseTop = Utils.findRequiredViewAsType(source, R.id.ll_exercise_top, "field 'llExerciseTop'", LinearLayoutCompat.class);
        target.rlExerciseSettingRulerTargetWeight = Utils.findRequiredViewAsType(source, R.id.rl_exercise_setting_ruler_target_weight, "field 'rlExerciseSettingRulerTargetWeight'", RelativeLayout.class);
        // Back, reach time and week times are click targets only, so they are found without a cast
        // and not stored on the activity.
        view = Utils.findRequiredView(source, R.id.iv_toolbar_back, "method 'onViewClicked'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_exercise_setting_reach_time, "method 'onViewClicked'");
        reachTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_exercise_setting_week_times, "method 'onViewClicked'");
        weekTimesView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // The target is read into a local and this.target is cleared before any field is touched,
        // so a second call hits the null check and throws.
        AdviceExerciseSettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The activity's view fields are nulled so it no longer holds the views. Activity code
        // that reads them after unbind gets null.
        target.toolbarTitle = null;
        target.tvExerciseSettingCurrentWeight = null;
        target.tvExerciseSettingCurrentWeightTitle = null;
        target.tvExerciseSettingCurrentWeightUnit = null;
        target.tvExerciseSettingRuleTargetWeight = null;
        target.tvExerciseSettingRuleTargetWeightUnit = null;
        target.rulerView = null;
        target.tvExerciseSettingStageTargetTitle = null;
        target.tvExerciseSettingStageTargetUnit = null;
        target.tvExerciseSettingStageTargetValue = null;
        target.tvExerciseSettingReachTimeTitle = null;
        target.tvExerciseSettingReachTimeValue = null;
        target.tvExerciseSettingWeekTimesTitle = null;
        target.tvExerciseSettingWeekTimesUnit = null;
        target.tvExerciseSettingWeekTimesValue = null;
        target.tvExerciseSettingDescription = null;
        target.tvExerciseConfirm = null;
        target.rlExerciseSettingStageTarget = null;
        target.llExerciseTop = null;
        target.rlExerciseSettingRulerTargetWeight = null;

        // Removing the listeners from the saved views also drops the anonymous listeners' captured
        // reference to the activity.
        confirmView.setOnClickListener(null);
        confirmView = null;
        stageTargetView.setOnClickListener(null);
        stageTargetView = null;
        backView.setOnClickListener(null);
        backView = null;
        reachTimeView.setOnClickListener(null);
        reachTimeView = null;
        weekTimesView.setOnClickListener(null);
        weekTimesView = null;
    }
}
