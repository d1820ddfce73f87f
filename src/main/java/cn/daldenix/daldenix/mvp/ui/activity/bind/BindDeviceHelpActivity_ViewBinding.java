/*
 * Binds BindDeviceHelpActivity's back button, toolbar, title and notice texts by resource id, and
 * connects the back button's clicks to the activity's onViewClicked. unbind reverses this, and it
 * may be called only once.
 */
package cn.daldenix.daldenix.mvp.ui.activity.bind;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;

/**
 * Created through ButterKnife.bind. It keeps the target and the clickable view so both can be
 * released in unbind.
 */
public class BindDeviceHelpActivity_ViewBinding implements Unbinder {
  private BindDeviceHelpActivity target;

  /**
   * Kept so unbind can remove the click listener from the back view.
   */
  private View backView;

  @UiThread
  public BindDeviceHelpActivity_ViewBinding(BindDeviceHelpActivity target, View source) {
    this.target = target;

    View view;
    // This throws IllegalStateException if the layout has no back view or if it is not an
    // ImageView.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.tvBindNoticeTitle = Utils.findRequiredViewAsType(source, R.id.tvBindNoticeTitle, "field 'tvBindNoticeTitle'", TextView.class);
    target.tvBindNoticeContent = Utils.findRequiredViewAsType(source, R.id.tvBindNoticeContent, "field 'tvBindNoticeContent'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    BindDeviceHelpActivity target = this.target;
    // A null target means unbind already ran, so a repeat call fails instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.toolbarTitle = null;
    target.tvBindNoticeTitle = null;
    target.tvBindNoticeContent = null;
    target.toolbar = null;

    // Detaching the listener drops its reference to the activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
