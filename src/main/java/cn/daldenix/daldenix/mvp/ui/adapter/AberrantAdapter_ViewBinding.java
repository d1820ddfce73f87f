/*
 * Fills AberrantAdapter's five view fields from a row's view and clears them again in unbind.
 * ButterKnife.bind in the adapter's convert creates a new instance of this class for each row it
 * fills, so the fields always point to the most recently bound row.
 */
package cn.daldenix.daldenix.mvp.ui.adapter;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;

public class AberrantAdapter_ViewBinding implements Unbinder {
  private AberrantAdapter target;

  @UiThread
  public AberrantAdapter_ViewBinding(AberrantAdapter target, View source) {
    this.target = target;

    // Each lookup throws if the row layout lacks the id or the view is of another class, and the
    // message names the field.
    target.aberrantDataTime = Utils.findRequiredViewAsType(source, R.id.aberrantDataTime, "field 'aberrantDataTime'", AppCompatTextView.class);
    target.aberrantWeight = Utils.findRequiredViewAsType(source, R.id.aberrantWeight, "field 'aberrantWeight'", AppCompatTextView.class);
    target.ckb = Utils.findRequiredViewAsType(source, R.id.ckb, "field 'ckb'", AppCompatImageView.class);
    target.ring = Utils.findRequiredViewAsType(source, R.id.ring, "field 'ring'", AppCompatImageView.class);
    target.weightTv = Utils.findRequiredViewAsType(source, R.id.weightTv, "field 'weightTv'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    AberrantAdapter target = this.target;
    // Fails on a second call, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.aberrantDataTime = null;
    target.aberrantWeight = null;
    target.ckb = null;
    target.ring = null;
    target.weightTv = null;
  }
}
