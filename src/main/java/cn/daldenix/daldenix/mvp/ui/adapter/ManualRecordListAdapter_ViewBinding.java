/*
 * Copies five views of a manual-record row into ManualRecordListAdapter's fields: two text views,
 * a RelativeLayout, the ruler widget and the root ConstraintLayout. Each lookup requires the view
 * to exist and match the type, and an absent one stops binding with an exception. unbind()
 * releases all five references and may run only once.
 */
package cn.daldenix.daldenix.mvp.ui.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.widget.RulerView;

public class ManualRecordListAdapter_ViewBinding implements Unbinder {
  private ManualRecordListAdapter target;

  @UiThread
  public ManualRecordListAdapter_ViewBinding(ManualRecordListAdapter target, View source) {
    this.target = target;

    target.rulerDataPart = Utils.findRequiredViewAsType(source, R.id.ruler_data_part, "field 'rulerDataPart'", AppCompatTextView.class);
    target.rulerDataResult = Utils.findRequiredViewAsType(source, R.id.ruler_data_result, "field 'rulerDataResult'", AppCompatTextView.class);
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", RelativeLayout.class);
    target.rulerView = Utils.findRequiredViewAsType(source, R.id.ruler_view, "field 'rulerView'", RulerView.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    ManualRecordListAdapter target = this.target;
    // A second unbind() sees target already null and throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rulerDataPart = null;
    target.rulerDataResult = null;
    target.ll = null;
    target.rulerView = null;
    target.root = null;
  }
}
