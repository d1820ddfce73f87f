/*
 * Looks up by id every view that RulerHistoryNewAdapter declares and stores each one in the
 * adapter's matching field. unbind sets all of those fields back to null. No click listener is
 * attached here: the delete button's taps reach the list through the adapter's own
 * addOnClickListener calls in convert.
 */
package cn.daldenix.daldenix.mvp.ui.activity.ruler;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;

public class RulerHistoryNewAdapter_ViewBinding implements Unbinder {
  private RulerHistoryNewAdapter target;

  @UiThread
  public RulerHistoryNewAdapter_ViewBinding(RulerHistoryNewAdapter target, View source) {
    // The target is kept so that unbind can clear the same adapter's fields later.
    this.target = target;

    // Each lookup is required. A missing id, or a view of another class, throws with the quoted
    // field name in the message, so the row layout must contain all twelve views.
    target.tvRulerMeasureTime = Utils.findRequiredViewAsType(source, R.id.tv_ruler_measure_time, "field 'tvRulerMeasureTime'", TextView.class);
    target.tvRulerUnit = Utils.findRequiredViewAsType(source, R.id.tv_ruler_unit, "field 'tvRulerUnit'", TextView.class);
    target.tvRulerOneValue = Utils.findRequiredViewAsType(source, R.id.tv_ruler_one_value, "field 'tvRulerOneValue'", TextView.class);
    target.tvRulerOneTitle = Utils.findRequiredViewAsType(source, R.id.tv_ruler_one_title, "field 'tvRulerOneTitle'", TextView.class);
    target.llValueOne = Utils.findRequiredViewAsType(source, R.id.ll_value_one, "field 'llValueOne'", LinearLayoutCompat.class);
    target.tvRulerTwoValue = Utils.findRequiredViewAsType(source, R.id.tv_ruler_two_value, "field 'tvRulerTwoValue'", TextView.class);
    target.tvRulerTwoTitle = Utils.findRequiredViewAsType(source, R.id.tv_ruler_two_title, "field 'tvRulerTwoTitle'", TextView.class);
    target.llValueTwo = Utils.findRequiredViewAsType(source, R.id.ll_value_two, "field 'llValueTwo'", LinearLayoutCompat.class);
    target.tvRulerThreeValue = Utils.findRequiredViewAsType(source, R.id.tv_ruler_three_value, "field 'tvRulerThreeValue'", TextView.class);
    target.tvRulerThreeTitle = Utils.findRequiredViewAsType(source, R.id.tv_ruler_three_title, "field 'tvRulerThreeTitle'", TextView.class);
    // The three LinearLayoutCompat containers are what convert shows or hides to display one, two
    // or three part values.
    target.llValueThree = Utils.findRequiredViewAsType(source, R.id.ll_value_three, "field 'llValueThree'", LinearLayoutCompat.class);
    target.btDelete = Utils.findRequiredViewAsType(source, R.id.bt_delete, "field 'btDelete'", AppCompatButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RulerHistoryNewAdapter target = this.target;
    // Only the first unbind succeeds; target is cleared on that call, so a second call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field the constructor set, in the same set, so no view reference outlives the
    // unbind.
    target.tvRulerMeasureTime = null;
    target.tvRulerUnit = null;
    target.tvRulerOneValue = null;
    target.tvRulerOneTitle = null;
    target.llValueOne = null;
    target.tvRulerTwoValue = null;
    target.tvRulerTwoTitle = null;
    target.llValueTwo = null;
    target.tvRulerThreeValue = null;
    target.tvRulerThreeTitle = null;
    target.llValueThree = null;
    target.btDelete = null;
  }
}
