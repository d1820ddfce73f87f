/*
 * Fills SportModeChangeActivity's view fields from its layout and clears them again. Unlike the
 * ruler binding, it attaches no click listeners, because the activity sets its own in initData, so
 * unbind has only fields to reset. Each lookup throws if its view is absent or has the wrong type,
 * and the quoted field name appears in that error.
 */
package cn.daldenix.daldenix.mvp.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SportModeChangeActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind. Null marks a binding that was already released.
   */
  private SportModeChangeActivity target;
  
  @UiThread
  public SportModeChangeActivity_ViewBinding(SportModeChangeActivity target, View source) {
    this.target = target;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, 2131298345, "field 'toolbarTitle'", TextView.class);
    target.consNormal = Utils.<ConstraintLayout>findRequiredViewAsType(source, 2131296621, "field 'consNormal'", ConstraintLayout.class);
    target.consSport = Utils.<ConstraintLayout>findRequiredViewAsType(source, 2131296622, "field 'consSport'", ConstraintLayout.class);
    target.tvSportMode = Utils.<AppCompatTextView>findRequiredViewAsType(source, 2131298736, "field 'tvSportMode'", AppCompatTextView.class);
    target.tvNormalMode = Utils.<AppCompatTextView>findRequiredViewAsType(source, 2131298735, "field 'tvNormalMode'", AppCompatTextView.class);
    target.ivNormalModeState = Utils.<AppCompatImageView>findRequiredViewAsType(source, 2131297215, "field 'ivNormalModeState'", AppCompatImageView.class);
    target.ivSportModeState = Utils.<AppCompatImageView>findRequiredViewAsType(source, 2131297216, "field 'ivSportModeState'", AppCompatImageView.class);
    // dot1 and dot2 are declared as plain View, so they use findRequiredView with no cast.
    target.dot1 = Utils.findRequiredView(source, 2131296721, "field 'dot1'");
    target.dot2 = Utils.findRequiredView(source, 2131296722, "field 'dot2'");
    target.sportText1 = Utils.<AppCompatTextView>findRequiredViewAsType(source, 2131298209, "field 'sportText1'", AppCompatTextView.class);
    target.sportText2 = Utils.<AppCompatTextView>findRequiredViewAsType(source, 2131298210, "field 'sportText2'", AppCompatTextView.class);
    target.tv_btn = Utils.<AppCompatTextView>findRequiredViewAsType(source, 2131298434, "field 'tv_btn'", AppCompatTextView.class);
  }
  
  @Override
  public void unbind() {
    // A second unbind finds target null and throws IllegalStateException.
    SportModeChangeActivity target = this.target;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared."); 
    this.target = null;
    target.toolbarTitle = null;
    target.consNormal = null;
    target.consSport = null;
    target.tvSportMode = null;
    target.tvNormalMode = null;
    target.ivNormalModeState = null;
    target.ivSportModeState = null;
    target.dot1 = null;
    target.dot2 = null;
    target.sportText1 = null;
    target.sportText2 = null;
    // Listeners the activity set on consNormal, consSport and tv_btn are left on those views,
    // since only the fields are nulled here.
    target.tv_btn = null;
  }
}
