/*
 * Butter Knife view binding for DeviceSoundsSettingActivity. The constructor assigns the toolbar
 * title, tips text, recycler view and save button from the source layout, failing on any missing
 * or mistyped view, and routes debounced button clicks to onViewClicked. unbind nulls those fields
 * and detaches the listener; a second call throws because target is already cleared.
 */
package cn.daldenix.daldenix.mvp.ui.activity.device.sounds;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;

public class DeviceSoundsSettingActivity_ViewBinding implements Unbinder {
  private DeviceSoundsSettingActivity target;

  /**
   * Held so unbind can remove the click listener from the save button.
   */
  private View goMeasuringView;

  @UiThread
  public DeviceSoundsSettingActivity_ViewBinding(final DeviceSoundsSettingActivity target,
      View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.settingTips = Utils.findRequiredViewAsType(source, R.id.setting_tips, "field 'settingTips'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_go_measuring, "field 'tvGoMeasuring' and method 'onViewClicked'");
    target.tvGoMeasuring = Utils.castView(view, R.id.tv_go_measuring, "field 'tvGoMeasuring'", TextView.class);
    goMeasuringView = view;
    // Repeated taps in quick succession are dropped, so the save runs once per tap burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceSoundsSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.settingTips = null;
    target.recyclerView = null;
    target.tvGoMeasuring = null;

    goMeasuringView.setOnClickListener(null);
    goMeasuringView = null;
  }
}
