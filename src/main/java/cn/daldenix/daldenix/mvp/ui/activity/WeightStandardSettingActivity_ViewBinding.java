/*
 * Binding class for WeightStandardSettingActivity. The constructor looks up the list and the
 * toolbar title under the source view and assigns them to the activity's fields. unbind clears
 * both fields and drops the activity reference.
 */
package cn.daldenix.daldenix.mvp.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;

public class WeightStandardSettingActivity_ViewBinding implements Unbinder {
  private WeightStandardSettingActivity target;

  @UiThread
  public WeightStandardSettingActivity_ViewBinding(WeightStandardSettingActivity target,
      View source) {
    this.target = target;

    target.rcyWeightStandard = Utils.findRequiredViewAsType(source, R.id.rcy_weight_standard, "field 'rcyWeightStandard'", RecyclerView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    WeightStandardSettingActivity target = this.target;
    // A second unbind call fails here, because the reference was already set to null by the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcyWeightStandard = null;
    target.toolbarTitle = null;
  }
}
