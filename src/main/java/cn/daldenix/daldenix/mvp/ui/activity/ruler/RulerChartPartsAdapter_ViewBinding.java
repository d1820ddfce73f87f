/*
 * Assigns the three row views to RulerChartPartsAdapter's fields for the row passed in. The
 * adapter's convert binds each row in turn, so the fields point at the most recently bound row.
 * unbind sets them to null and throws if called twice.
 */
package cn.daldenix.daldenix.mvp.ui.activity.ruler;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;

public class RulerChartPartsAdapter_ViewBinding implements Unbinder {
  private RulerChartPartsAdapter target;

  @UiThread
  public RulerChartPartsAdapter_ViewBinding(RulerChartPartsAdapter target, View source) {
    this.target = target;

    target.ivRulerTriangle = Utils.findRequiredViewAsType(source, R.id.iv_ruler_triangle, "field 'ivRulerTriangle'", ImageView.class);
    target.ivRulerPic = Utils.findRequiredViewAsType(source, R.id.iv_ruler_pic, "field 'ivRulerPic'", ImageView.class);
    target.tvRulerTitle = Utils.findRequiredViewAsType(source, R.id.tv_ruler_title, "field 'tvRulerTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    RulerChartPartsAdapter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivRulerTriangle = null;
    target.ivRulerPic = null;
    target.tvRulerTitle = null;
  }
}
