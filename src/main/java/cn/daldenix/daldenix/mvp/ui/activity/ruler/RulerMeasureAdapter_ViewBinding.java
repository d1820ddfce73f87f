/*
 * Looks up the five views RulerMeasureAdapter needs in the given source view by id and stores them
 * in the adapter's fields. It throws if any view is missing or of the wrong class. unbind nulls
 * the same five fields. Taps on rl_ruler are wired by the adapter's addOnClickListener, not here.
 */
package cn.daldenix.daldenix.mvp.ui.activity.ruler;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;

public class RulerMeasureAdapter_ViewBinding implements Unbinder {
  private RulerMeasureAdapter target;

  @UiThread
  public RulerMeasureAdapter_ViewBinding(RulerMeasureAdapter target, View source) {
    // The target is kept so that unbind can clear this same adapter's fields.
    this.target = target;

    target.rlRuler = Utils.findRequiredViewAsType(source, R.id.rl_ruler, "field 'rlRuler'", RelativeLayout.class);
    target.ivRulerPic = Utils.findRequiredViewAsType(source, R.id.iv_ruler_pic, "field 'ivRulerPic'", ImageView.class);
    target.tvRulerTitle = Utils.findRequiredViewAsType(source, R.id.tv_ruler_title, "field 'tvRulerTitle'", TextView.class);
    target.tvRulerValue = Utils.findRequiredViewAsType(source, R.id.tv_ruler_value, "field 'tvRulerValue'", TextView.class);
    target.ivRulerCheck = Utils.findRequiredViewAsType(source, R.id.iv_ruler_check, "field 'ivRulerCheck'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RulerMeasureAdapter target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlRuler = null;
    target.ivRulerPic = null;
    target.tvRulerTitle = null;
    target.tvRulerValue = null;
    target.ivRulerCheck = null;
  }
}
