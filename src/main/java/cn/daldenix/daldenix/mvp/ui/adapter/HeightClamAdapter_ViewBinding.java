/*
 * Finds the checkbox, claim button, value and date views for HeightClamAdapter and clears them on
 * unbind. ButterKnife.bind in the adapter's convert creates one of these for each bound row, so
 * the fields always refer to the last row bound.
 */
package cn.daldenix.daldenix.mvp.ui.adapter;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;

public class HeightClamAdapter_ViewBinding implements Unbinder {
  private HeightClamAdapter target;

  @UiThread
  public HeightClamAdapter_ViewBinding(HeightClamAdapter target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row layout or the view is not of the given
    // type.
    target.heightCkb = Utils.findRequiredViewAsType(source, R.id.height_ckb, "field 'heightCkb'", AppCompatCheckBox.class);
    target.heightClamBtn = Utils.findRequiredViewAsType(source, R.id.height_clam_btn, "field 'heightClamBtn'", AppCompatTextView.class);
    target.heightClamValue = Utils.findRequiredViewAsType(source, R.id.height_clam_value, "field 'heightClamValue'", AppCompatTextView.class);
    target.heightClamDate = Utils.findRequiredViewAsType(source, R.id.height_clam_date, "field 'heightClamDate'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    HeightClamAdapter target = this.target;
    // A second unbind throws, because target is nulled on the first call; the four fields are
    // cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.heightCkb = null;
    target.heightClamBtn = null;
    target.heightClamValue = null;
    target.heightClamDate = null;
  }
}
