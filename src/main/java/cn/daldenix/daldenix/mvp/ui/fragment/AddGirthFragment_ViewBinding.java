/*
 * Binds an AddGirthFragment to its inflated layout. The constructor looks up views by id and
 * stores them in the fragment's fields: the confirm button, eight RulerView and AppCompatTextView
 * pairs (neck, shoulder, arm, chest, waist, hip, thigh, shank) and a NestedScrollView. It also
 * routes the button's click to the fragment's no-argument onViewClicked. unbind undoes this and
 * may run only once; the binder keeps the fragment and the button so that it can clear both.
 */
package cn.daldenix.daldenix.mvp.ui.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.widget.RulerView;

public class AddGirthFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value marks the binding as already
   * released.
   */
  private AddGirthFragment target;

  /**
   * Kept only so unbind can detach the click listener from the confirm button.
   */
  private View confirmView;

  /**
   * Every lookup is required: Utils.findRequiredView throws IllegalStateException naming the
   * quoted field when an id is missing from source, and the cast calls throw on a wrong view type,
   * so the layout must hold all 18 ids.
   */
  @UiThread
  public AddGirthFragment_ViewBinding(final AddGirthFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.add_neck_confirm, "field 'btnConfirm' and method 'onViewClicked'");
    target.btnConfirm = Utils.castView(view, R.id.add_neck_confirm, "field 'btnConfirm'", AppCompatButton.class);
    confirmView = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous click's re-enable
    // has run on the main thread, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.rulerView = Utils.findRequiredViewAsType(source, R.id.ruler_neck, "field 'rulerView'", RulerView.class);
    target.rulerDataPartNeck = Utils.findRequiredViewAsType(source, R.id.ruler_data_part_neck, "field 'rulerDataPartNeck'", AppCompatTextView.class);
    target.rulerViewShoulder = Utils.findRequiredViewAsType(source, R.id.ruler_shoulder, "field 'rulerViewShoulder'", RulerView.class);
    target.rulerDataPartShoulder = Utils.findRequiredViewAsType(source, R.id.ruler_data_part_shoulder, "field 'rulerDataPartShoulder'", AppCompatTextView.class);
    target.rulerViewArm = Utils.findRequiredViewAsType(source, R.id.ruler_arm, "field 'rulerViewArm'", RulerView.class);
    target.rulerDataPartArm = Utils.findRequiredViewAsType(source, R.id.ruler_data_part_arm, "field 'rulerDataPartArm'", AppCompatTextView.class);
    target.rulerViewChest = Utils.findRequiredViewAsType(source, R.id.ruler_chest, "field 'rulerViewChest'", RulerView.class);
    target.rulerDataPartChest = Utils.findRequiredViewAsType(source, R.id.ruler_data_part_chest, "field 'rulerDataPartChest'", AppCompatTextView.class);
    target.rulerViewWaist = Utils.findRequiredViewAsType(source, R.id.ruler_waist, "field 'rulerViewWaist'", RulerView.class);
    target.rulerDataPartWaist = Utils.findRequiredViewAsType(source, R.id.ruler_data_part_waist, "field 'rulerDataPartWaist'", AppCompatTextView.class);
    target.rulerViewHip = Utils.findRequiredViewAsType(source, R.id.ruler_hip, "field 'rulerViewHip'", RulerView.class);
    target.rulerDataPartHip = Utils.findRequiredViewAsType(source, R.id.ruler_data_part_hip, "field 'rulerDataPartHip'", AppCompatTextView.class);
    target.rulerViewThigh = Utils.findRequiredViewAsType(source, R.id.ruler_thigh, "field 'rulerViewThigh'", RulerView.class);
    target.rulerDataPartThigh = Utils.findRequiredViewAsType(source, R.id.ruler_data_part_thigh, "field 'rulerDataPartThigh'", AppCompatTextView.class);
    target.rulerViewShank = Utils.findRequiredViewAsType(source, R.id.ruler_shank, "field 'rulerViewShank'", RulerView.class);
    target.rulerDataPartShank = Utils.findRequiredViewAsType(source, R.id.ruler_data_part_shank, "field 'rulerDataPartShank'", AppCompatTextView.class);
    target.mNestedScrollView = Utils.findRequiredViewAsType(source, R.id.nsv_content, "field 'mNestedScrollView'", NestedScrollView.class);
  }

  /**
   * Drops every view reference held by the fragment and by this binder; a second call throws
   * because the first already nulled target.
   */
  @Override
  public void unbind() {
    AddGirthFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnConfirm = null;
    target.rulerView = null;
    target.rulerDataPartNeck = null;
    target.rulerViewShoulder = null;
    target.rulerDataPartShoulder = null;
    target.rulerViewArm = null;
    target.rulerDataPartArm = null;
    target.rulerViewChest = null;
    target.rulerDataPartChest = null;
    target.rulerViewWaist = null;
    target.rulerDataPartWaist = null;
    target.rulerViewHip = null;
    target.rulerDataPartHip = null;
    target.rulerViewThigh = null;
    target.rulerDataPartThigh = null;
    target.rulerViewShank = null;
    target.rulerDataPartShank = null;
    target.mNestedScrollView = null;

    // Removing the listener also releases the anonymous class, which captured the fragment as its
    // final target.
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
