/*
 * Butter Knife view binding for DeviceSoundsGuildConnectActivity. The constructor looks up each
 * required view in the source layout and assigns it to the activity's fields, failing if a view is
 * missing or has the wrong type. The go-measuring button also gets a click listener that forwards
 * to onViewClicked. unbind clears the fields and the listener and may be called only once.
 */
package cn.daldenix.daldenix.mvp.ui.activity.device.sounds;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;

public class DeviceSoundsGuildConnectActivity_ViewBinding implements Unbinder {
  private DeviceSoundsGuildConnectActivity target;

  /**
   * Kept so unbind can detach the click listener from the button.
   */
  private View goMeasuringView;

  @UiThread
  public DeviceSoundsGuildConnectActivity_ViewBinding(final DeviceSoundsGuildConnectActivity target,
      View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_go_measuring, "field 'tvGoMeasuring' and method 'onViewClicked'");
    target.tvGoMeasuring = Utils.castView(view, R.id.tv_go_measuring, "field 'tvGoMeasuring'", TextView.class);
    goMeasuringView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so one double tap does not run
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvGuildTitle = Utils.findRequiredViewAsType(source, R.id.tv_guild_title, "field 'tvGuildTitle'", TextView.class);
    target.tvGuildContent = Utils.findRequiredViewAsType(source, R.id.tv_guild_content, "field 'tvGuildContent'", TextView.class);
    target.tvGuildState = Utils.findRequiredViewAsType(source, R.id.tv_guild_state, "field 'tvGuildState'", TextView.class);
    target.ivvGuildState = Utils.findRequiredViewAsType(source, R.id.ivv_guild_state, "field 'ivvGuildState'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    DeviceSoundsGuildConnectActivity target = this.target;
    // A second unbind throws, since the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.tvGoMeasuring = null;
    target.tvGuildTitle = null;
    target.tvGuildContent = null;
    target.tvGuildState = null;
    target.ivvGuildState = null;

    goMeasuringView.setOnClickListener(null);
    goMeasuringView = null;
  }
}
