/*
 * Wires SelectTypeToAddActivity's annotated fields and its click handler to views found under a
 * given root view. The constructor looks up each view by id, assigns it to the activity field, and
 * attaches debouncing click listeners that forward to onViewClicked for the back button, the scan
 * row and the Bluetooth row. unbind reverses every step, clearing the fields and detaching the
 * listeners; it works once, and a second call throws IllegalStateException.
 */
package cn.daldenix.daldenix.mvp.ui.activity.ap;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;

public class SelectTypeToAddActivity_ViewBinding implements Unbinder {
  private SelectTypeToAddActivity target;

  /**
   * Each of these keeps a clickable view so unbind can detach its listener later.
   */
  private View view2131296392;

  private View view2131297398;

  private View view2131297397;

  @UiThread
  public SelectTypeToAddActivity_ViewBinding(final SelectTypeToAddActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is absent from the layout or the view is not of the
    // expected type.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
    target.deviceAddBl = Utils.findRequiredViewAsType(source, R.id.device_add_bl, "field 'deviceAddBl'", AppCompatImageView.class);
    target.deviceAddQr = Utils.findRequiredViewAsType(source, R.id.device_add_qr, "field 'deviceAddQr'", AppCompatImageView.class);
    target.deviceAddBlTv = Utils.findRequiredViewAsType(source, R.id.device_add_bl_tv, "field 'deviceAddBlTv'", AppCompatTextView.class);
    target.deviceAddTv = Utils.findRequiredViewAsType(source, R.id.device_add_tv, "field 'deviceAddTv'", AppCompatTextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", AppCompatImageView.class);
    view2131296392 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_blue_qr_code, "field 'll_blue_qr_code' and method 'onViewClicked'");
    target.ll_blue_qr_code = Utils.castView(view, R.id.ll_blue_qr_code, "field 'll_blue_qr_code'", LinearLayoutCompat.class);
    view2131297398 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // device_add_bl_item has no field in the activity; it is looked up only to receive clicks.
    view = Utils.findRequiredView(source, R.id.device_add_bl_item, "method 'onViewClicked'");
    view2131297397 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SelectTypeToAddActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.deviceAddBl = null;
    target.deviceAddQr = null;
    target.deviceAddBlTv = null;
    target.deviceAddTv = null;
    target.toolbar = null;
    target.back = null;
    target.ll_blue_qr_code = null;

    // Detaching the listeners drops their references to the activity along with the stored views.
    view2131296392.setOnClickListener(null);
    view2131296392 = null;
    view2131297398.setOnClickListener(null);
    view2131297398 = null;
    view2131297397.setOnClickListener(null);
    view2131297397 = null;
  }
}
