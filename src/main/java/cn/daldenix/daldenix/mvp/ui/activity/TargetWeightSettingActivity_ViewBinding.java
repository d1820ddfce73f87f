/*
 * The constructor fills six view fields of TargetWeightSettingActivity from the root view, and
 * initData uses these fields, so they must be bound before it runs. unbind sets them and the
 * target to null, and a second call throws.
 */
package cn.daldenix.daldenix.mvp.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.widget.RulerView;

/**
 * Binds the title, the last weight, the target ruler with its reading and the confirm button; a
 * missing id or wrong type throws when the activity binds.
 */
public class TargetWeightSettingActivity_ViewBinding implements Unbinder {
  private TargetWeightSettingActivity target;

  @UiThread
  public TargetWeightSettingActivity_ViewBinding(TargetWeightSettingActivity target, View source) {
    // The target is kept so that unbind can clear the same activity's fields.
    this.target = target;

    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.lastWeight = Utils.findRequiredViewAsType(source, R.id.last_weight, "field 'lastWeight'", AppCompatTextView.class);
    target.rulerView = Utils.findRequiredViewAsType(source, R.id.rulerView, "field 'rulerView'", RulerView.class);
    target.targetResult = Utils.findRequiredViewAsType(source, R.id.target_result, "field 'targetResult'", AppCompatTextView.class);
    target.targetResultUnit = Utils.findRequiredViewAsType(source, R.id.target_result_unit, "field 'targetResultUnit'", AppCompatTextView.class);
    target.btnConfirmTargetWeight = Utils.findRequiredViewAsType(source, R.id.btn_confirm_target_weight, "field 'btnConfirmTargetWeight'", AppCompatButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TargetWeightSettingActivity target = this.target;
    // A null target means unbind already ran, and calling it again throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped first, so the activity can be collected even if a caller keeps this
    // binder.
    this.target = null;

    target.toolbarTitle = null;
    target.lastWeight = null;
    target.rulerView = null;
    target.targetResult = null;
    target.targetResultUnit = null;
    target.btnConfirmTargetWeight = null;
  }
}
