/*
 * Connects MyDeviceActivity's three annotated view fields to an inflated layout and gives the
 * toolbar image a debouncing click listener that calls onViewClicked. Lookups throw when a view is
 * missing or has the wrong class. unbind clears the fields and the listener, and a second call
 * throws because target is already cleared.
 */
package cn.daldenix.daldenix.mvp.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;

public class MyDeviceActivity_ViewBinding implements Unbinder {
  private MyDeviceActivity target;

  /**
   * Kept so unbind can remove the listener that refers back to the activity.
   */
  private View toolBarImgView;

  @UiThread
  public MyDeviceActivity_ViewBinding(final MyDeviceActivity target, View source) {
    this.target = target;

    View view;
    // The toolbar image is found once and then cast, because it fills the field and also receives
    // the click listener.
    view = Utils.findRequiredView(source, R.id.toolbar_img, "field 'toolBarImg' and method 'onViewClicked'");
    target.toolBarImg = Utils.castView(view, R.id.toolbar_img, "field 'toolBarImg'", ImageView.class);
    toolBarImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.rcyMyDevice = Utils.findRequiredViewAsType(source, R.id.rcy_my_device, "field 'rcyMyDevice'", RecyclerView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    MyDeviceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolBarImg = null;
    target.rcyMyDevice = null;
    target.toolbarTitle = null;

    toolBarImgView.setOnClickListener(null);
    toolBarImgView = null;
  }
}
