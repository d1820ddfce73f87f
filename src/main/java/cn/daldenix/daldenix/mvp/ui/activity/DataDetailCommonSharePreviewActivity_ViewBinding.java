/*
 * Binds the preview activity's views for ButterKnife: the constructor finds each view by id in
 * source, assigns it to the activity's field, and wires the save and share rows to onViewClicked.
 * findRequiredViewAsType throws if a view is missing or has the wrong type. unbind reverses this:
 * it nulls every field, removes both click listeners, and refuses to run twice.
 */
package cn.daldenix.daldenix.mvp.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;

public class DataDetailCommonSharePreviewActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value marks bindings that are already cleared.
   */
  private DataDetailCommonSharePreviewActivity target;

  /**
   * The raw clicked views are kept so that unbind can detach their listeners.
   */
  private View viewLlSave;

  private View viewLlShare;

  @UiThread
  public DataDetailCommonSharePreviewActivity_ViewBinding(
      final DataDetailCommonSharePreviewActivity target, View source) {
    this.target = target;

    View view;
    target.rcyShareDetail = Utils.findRequiredViewAsType(source, R.id.rcy_share_detail, "field 'rcyShareDetail'", RecyclerView.class);
    target.rcyShareCompare = Utils.findRequiredViewAsType(source, R.id.rcy_share_compare, "field 'rcyShareCompare'", RecyclerView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
    target.radioLeft = Utils.findRequiredViewAsType(source, R.id.radio_left, "field 'radioLeft'", RadioButton.class);
    target.radioRight = Utils.findRequiredViewAsType(source, R.id.radio_right, "field 'radioRight'", RadioButton.class);
    target.saveBtn = Utils.findRequiredViewAsType(source, R.id.save_btn, "field 'saveBtn'", AppCompatTextView.class);
    target.shareBtn = Utils.findRequiredViewAsType(source, R.id.share_btn, "field 'shareBtn'", AppCompatTextView.class);
    // The view is found as a plain View first so it can be stored in viewLlSave and given a
    // listener, then cast to set the typed field.
    view = Utils.findRequiredView(source, R.id.ll_save, "field 'llSave' and method 'onViewClicked'");
    target.llSave = Utils.castView(view, R.id.ll_save, "field 'llSave'", LinearLayoutCompat.class);
    viewLlSave = view;
    // DebouncingOnClickListener ignores extra clicks until the main thread has handled the current
    // one; onViewClicked then adds its own one-second check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_share, "field 'llShare' and method 'onViewClicked'");
    target.llShare = Utils.castView(view, R.id.ll_share, "field 'llShare'", LinearLayoutCompat.class);
    viewLlShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivSave = Utils.findRequiredViewAsType(source, R.id.iv_save, "field 'ivSave'", AppCompatImageView.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frame_layout, "field 'frameLayout'", FrameLayout.class);
    target.svDetailShare = Utils.findRequiredViewAsType(source, R.id.sv_detail_share, "field 'svDetailShare'", NestedScrollView.class);
    target.svCompareShare = Utils.findRequiredViewAsType(source, R.id.sv_compare_share, "field 'svCompareShare'", NestedScrollView.class);
    target.rlDetailRoot = Utils.findRequiredViewAsType(source, R.id.rl_detail_root, "field 'rlDetailRoot'", RelativeLayout.class);
    target.rlCompareRoot = Utils.findRequiredViewAsType(source, R.id.rl_compare_root, "field 'rlCompareRoot'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    DataDetailCommonSharePreviewActivity target = this.target;
    // A second unbind throws IllegalStateException instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcyShareDetail = null;
    target.rcyShareCompare = null;
    target.toolbarTitle = null;
    target.radioGroup = null;
    target.radioLeft = null;
    target.radioRight = null;
    target.saveBtn = null;
    target.shareBtn = null;
    target.llSave = null;
    target.llShare = null;
    target.ivSave = null;
    target.frameLayout = null;
    target.svDetailShare = null;
    target.svCompareShare = null;
    target.rlDetailRoot = null;
    target.rlCompareRoot = null;

    // Removing the listeners stops them from calling the activity after its fields have been
    // cleared.
    viewLlSave.setOnClickListener(null);
    viewLlSave = null;
    viewLlShare.setOnClickListener(null);
    viewLlShare = null;
  }
}
