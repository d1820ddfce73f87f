/*
 * Binds five views of an item layout into KoAberrantAdapter's fields and clears them again. The
 * constructor looks up each view under the source view by id and casts it to the declared type,
 * failing with an exception if a required view is absent. unbind() may run only once per binding.
 */
package cn.daldenix.daldenix.mvp.ui.adapter;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;

public class KoAberrantAdapter_ViewBinding implements Unbinder {
  private KoAberrantAdapter target;

  @UiThread
  public KoAberrantAdapter_ViewBinding(KoAberrantAdapter target, View source) {
    this.target = target;

    target.aberrantDataTime = Utils.findRequiredViewAsType(source, R.id.aberrant_data_time, "field 'aberrantDataTime'", AppCompatTextView.class);
    target.aberrantWeight = Utils.findRequiredViewAsType(source, R.id.aberrant_weight, "field 'aberrantWeight'", AppCompatTextView.class);
    target.btnDataAberrant = Utils.findRequiredViewAsType(source, R.id.btn_data_aberrant, "field 'btnDataAberrant'", AppCompatTextView.class);
    target.ckb = Utils.findRequiredViewAsType(source, R.id.ckb, "field 'ckb'", AppCompatCheckBox.class);
    target.ring = Utils.findRequiredViewAsType(source, R.id.ring, "field 'ring'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    KoAberrantAdapter target = this.target;
    // Because target is nulled right after this check, a second unbind() call fails here instead
    // of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.aberrantDataTime = null;
    target.aberrantWeight = null;
    target.btnDataAberrant = null;
    target.ckb = null;
    target.ring = null;
  }
}
