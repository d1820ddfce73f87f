/*
 * ButterKnife view binding for the heart camera access screen. The constructor assigns eleven view
 * fields on the activity and sends taps on the start button to onViewClicked through a debouncing
 * listener. unbind nulls those fields, detaches the listener, and throws if it is called a second
 * time.
 */
package cn.daldenix.daldenix.mvp.ui.activity.heart_camera;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;

public class HCMeasureAccessActivity_ViewBinding implements Unbinder {
  private HCMeasureAccessActivity target;

  /**
   * Kept so that unbind can detach the click listener from the same view it was attached to.
   */
  private View viewAccess;

  @UiThread
  public HCMeasureAccessActivity_ViewBinding(final HCMeasureAccessActivity target, View source) {
    this.target = target;

    View view;
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.tool_bar_title, "field 'toolbarTitle'", TextView.class);
    target.toolBarImg = Utils.findRequiredViewAsType(source, R.id.tool_bar_img_e20, "field 'toolBarImg'", ImageView.class);
    target.rlToolBarImg = Utils.findRequiredViewAsType(source, R.id.rl_tool_bar_e20, "field 'rlToolBarImg'", RelativeLayout.class);
    target.rlTopBar = Utils.findRequiredViewAsType(source, R.id.rl_top_bar, "field 'rlTopBar'", RelativeLayout.class);
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_hc_op_1_icon, "field 'ivBg'", ImageView.class);
    target.ivBgTop = Utils.findRequiredViewAsType(source, R.id.iv_hc_op_2_icon, "field 'ivBgTop'", ImageView.class);
    target.rlBgAccess = Utils.findRequiredViewAsType(source, R.id.rl_hc_op_1, "field 'rlBgAccess'", RelativeLayout.class);
    target.tvHcTitle = Utils.findRequiredViewAsType(source, R.id.tv_hc_op_2_msg, "field 'tvHcTitle'", TextView.class);
    target.tvHcContent = Utils.findRequiredViewAsType(source, R.id.tv_hc_op_1_msg, "field 'tvHcContent'", TextView.class);
    // Looked up once and used both for the field and for the click listener, so the error
    // description names both the field and the method.
    view = Utils.findRequiredView(source, R.id.tv_hc_op_1, "field 'tvAccess' and method 'onViewClicked'");
    // castView throws if the view found under this id is not a TextView.
    target.tvAccess = Utils.castView(view, R.id.tv_hc_op_1, "field 'tvAccess'", TextView.class);
    viewAccess = view;
    // ButterKnife's debouncing listener ignores rapid repeat taps, so a quick double tap does not
    // request the permission or open the measurement screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    HCMeasureAccessActivity target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.toolbarTitle = null;
    target.toolBarImg = null;
    target.rlToolBarImg = null;
    target.rlTopBar = null;
    target.ivBg = null;
    target.ivBgTop = null;
    target.rlBgAccess = null;
    target.tvHcTitle = null;
    target.tvHcContent = null;
    target.tvAccess = null;

    // The anonymous listener captures the activity, so it is removed here to stop the view from
    // keeping the activity reachable.
    viewAccess.setOnClickListener(null);
    viewAccess = null;
  }
}
