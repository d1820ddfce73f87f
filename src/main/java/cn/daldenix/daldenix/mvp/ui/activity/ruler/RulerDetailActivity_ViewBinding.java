/*
 * Sets RulerDetailActivity's three view fields from the source view by id and routes taps on the
 * toolbar image to onViewClicked through a debouncing click listener. unbind reverses both the
 * field assignments and the listener.
 */
package cn.daldenix.daldenix.mvp.ui.activity.ruler;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;

public class RulerDetailActivity_ViewBinding implements Unbinder {
  private RulerDetailActivity target;

  /**
   * Kept so that unbind can remove the click listener from the same view.
   */
  private View toolBarImgView;

  @UiThread
  public RulerDetailActivity_ViewBinding(final RulerDetailActivity target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    // One lookup serves both the toolBarImg field and the click target. The error text names both
    // in case the view is missing.
    view = Utils.findRequiredView(source, R.id.tool_bar_img, "field 'toolBarImg' and method 'onViewClicked'");
    target.toolBarImg = Utils.castView(view, R.id.tool_bar_img, "field 'toolBarImg'", ImageView.class);
    toolBarImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rcy = Utils.findRequiredViewAsType(source, R.id.rcy, "field 'rcy'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RulerDetailActivity target = this.target;
    // unbind works once; target is cleared on the first call, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.toolBarImg = null;
    target.rcy = null;

    toolBarImgView.setOnClickListener(null);
    toolBarImgView = null;
  }
}
