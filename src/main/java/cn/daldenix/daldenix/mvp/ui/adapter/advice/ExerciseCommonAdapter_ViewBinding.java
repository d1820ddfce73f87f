/*
 * Looks up each view that ExerciseCommonAdapter declares with @BindView inside a given root view
 * and stores it in the adapter's fields, and unbind sets those fields back to null. Each
 * construction overwrites the same adapter fields, so only the most recently bound root view is
 * reachable through them.
 */
package cn.daldenix.daldenix.mvp.ui.adapter.advice;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;

public class ExerciseCommonAdapter_ViewBinding implements Unbinder {
    private ExerciseCommonAdapter target;

    @UiThread
    public ExerciseCommonAdapter_ViewBinding(ExerciseCommonAdapter target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent from source or the view has a
        // different type, and the quoted field name appears in that error.
        target.tvExerciseCommonTitle = Utils.findRequiredViewAsType(source, R.id.tvExerciseCommonTitle, "field 'tvExerciseCommonTitle'", TextView.class);
        target.tvExerciseCommonUnit = Utils.findRequiredViewAsType(source, R.id.tvExerciseCommonUnit, "field 'tvExerciseCommonUnit'", TextView.class);
        target.tvExerciseCommonValue = Utils.findRequiredViewAsType(source, R.id.tvExerciseCommonValue, "field 'tvExerciseCommonValue'", TextView.class);
        target.ivExerciseCommonValueBlur = Utils.findRequiredViewAsType(source, R.id.ivExerciseCommonValueBlur, "field 'ivExerciseCommonValueBlur'", ImageView.class);
        target.rlExerciseCommonValue = Utils.findRequiredViewAsType(source, R.id.rlExerciseCommonValue, "field 'rlExerciseCommonValue'", RelativeLayout.class);
        target.tvExerciseCommonRecommend = Utils.findRequiredViewAsType(source, R.id.tvExerciseCommonRecommend, "field 'tvExerciseCommonRecommend'", TextView.class);
    }

    @Override
    public void unbind() {
        ExerciseCommonAdapter target = this.target;
        // unbind may succeed only once per instance: target is nulled just below, so a second call
        // fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvExerciseCommonTitle = null;
        target.tvExerciseCommonUnit = null;
        target.tvExerciseCommonValue = null;
        target.ivExerciseCommonValueBlur = null;
        target.rlExerciseCommonValue = null;
        target.tvExerciseCommonRecommend = null;
    }
}
