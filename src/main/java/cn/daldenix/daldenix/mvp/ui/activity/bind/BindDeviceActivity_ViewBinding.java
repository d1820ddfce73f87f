/*
 * Connects the views of a BindDeviceActivity layout to the activity's fields when constructed, and
 * disconnects them again in unbind. The constructor looks up each view by resource id under the
 * given source view and assigns it to the matching field on the target. Three of those views (the
 * toolbar image, the search-again row and the back view) also get a click listener that passes the
 * clicked view to the activity's onViewClicked. Those three views are also kept in fields here, so
 * unbind can detach their listeners. Call unbind once only: it nulls target, and a second call
 * throws.
 */
package cn.daldenix.daldenix.mvp.ui.activity.bind;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;

// Binds BindDeviceActivity fields and forwards the clickable views to its click handler.
public class BindDeviceActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind. A null value means unbinding has already happened, and
   * unbind checks for that.
   */
  private BindDeviceActivity target;

  /**
   * Each of these three view fields exists only so unbind can remove the click listener it was
   * given. They are cleared together with the listener.
   */
  private View toolBarImgView;

  private View llBindSearchAgainView;

  private View ivBackView;

  /**
   * Runs on the UI thread. Any missing id or wrong view type makes the Butter Knife lookup throw
   * IllegalStateException, so the layout must contain every id listed here.
   */
  @UiThread
  public BindDeviceActivity_ViewBinding(BindDeviceActivity target, View source) {
    this.target = target;

    // This one local is reused for the three clickable views: each is fetched untyped, cast for
    // the field, and kept for its listener.
    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    // The description string only appears in the exception message when the id is absent from the
    // source view.
    view = Utils.findRequiredView(source, R.id.tool_bar_img, "field 'toolBarImg' and method 'onViewClicked'");
    target.toolBarImg = Utils.castView(view, R.id.tool_bar_img, "field 'toolBarImg'", ImageView.class);
    toolBarImgView = view;
    // DebouncingOnClickListener ignores further clicks until the pending one has been delivered,
    // so a quick double tap reaches onViewClicked once. The same pattern repeats for the other two
    // clickable views below.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivBindSearch = Utils.findRequiredViewAsType(source, R.id.ivBindSearch, "field 'ivBindSearch'", ImageView.class);
    target.ivBindSearchAgain = Utils.findRequiredViewAsType(source, R.id.ivBindSearchAgain, "field 'ivBindSearchAgain'", ImageView.class);
    target.tvBindSearching = Utils.findRequiredViewAsType(source, R.id.tvBindSearching, "field 'tvBindSearching'", TextView.class);
    target.tvBindSearchAgain = Utils.findRequiredViewAsType(source, R.id.tvBindSearchAgain, "field 'tvBindSearchAgain'", TextView.class);
    target.tvBindConnectNotice = Utils.findRequiredViewAsType(source, R.id.tvBindConnectNotice, "field 'tvBindConnectNotice'", TextView.class);
    target.tvBindNoticeTitle = Utils.findRequiredViewAsType(source, R.id.tvBindNoticeTitle, "field 'tvBindNoticeTitle'", TextView.class);
    target.tvBindNoticeContent = Utils.findRequiredViewAsType(source, R.id.tvBindNoticeContent, "field 'tvBindNoticeContent'", TextView.class);
    target.rcyBindDevice = Utils.findRequiredViewAsType(source, R.id.rcyBindDevice, "field 'rcyBindDevice'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.llBindSearchAgain, "field 'llBindSearchAgain' and method 'onViewClicked'");
    target.llBindSearchAgain = Utils.castView(view, R.id.llBindSearchAgain, "field 'llBindSearchAgain'", LinearLayoutCompat.class);
    llBindSearchAgainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The layout id back is bound to the field named ivBack.
    view = Utils.findRequiredView(source, R.id.back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BindDeviceActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields are nulled, so a failure later in this method still
    // leaves the binding marked as cleared.
    this.target = null;

    target.toolbarTitle = null;
    target.toolBarImg = null;
    target.ivBindSearch = null;
    target.ivBindSearchAgain = null;
    target.tvBindSearching = null;
    target.tvBindSearchAgain = null;
    target.tvBindConnectNotice = null;
    target.tvBindNoticeTitle = null;
    target.tvBindNoticeContent = null;
    target.rcyBindDevice = null;
    target.toolbar = null;
    target.llBindSearchAgain = null;
    target.ivBack = null;

    // The listeners capture the activity, so detaching them stops these views from keeping it
    // reachable after unbind.
    toolBarImgView.setOnClickListener(null);
    toolBarImgView = null;
    llBindSearchAgainView.setOnClickListener(null);
    llBindSearchAgainView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
