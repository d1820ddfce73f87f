/*
 * ButterKnife binding for ApSettingSSIDInputActivity. The constructor looks up the six annotated
 * fields by id and attaches debouncing click listeners to four views, all of which call
 * onViewClicked. unbind reverses this by nulling the activity's fields and detaching the
 * listeners, and it may run only once.
 */
package cn.daldenix.daldenix.mvp.ui.activity.ap;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;

import com.google.android.material.textfield.TextInputEditText;

public class ApSettingSSIDInputActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value here marks the bindings as already released.
   */
  private ApSettingSSIDInputActivity target;

  /**
   * Clicked views are kept so unbind can detach their listeners.
   */
  private View wifiNameView;

  private View toApStatusView;

  private View closeView;

  private View wifiSettingsView;

  @UiThread
  public ApSettingSSIDInputActivity_ViewBinding(final ApSettingSSIDInputActivity target,
      View source) {
    this.target = target;

    View view;
    // Required lookups throw, naming the field, when the id is missing from the layout.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    // wifi_name is both a bound field and a click source, so it is looked up once and then cast.
    view = Utils.findRequiredView(source, R.id.wifi_name, "field 'wifiName' and method 'onViewClicked'");
    target.wifiName = Utils.castView(view, R.id.wifi_name, "field 'wifiName'", AppCompatEditText.class);
    wifiNameView = view;
    // The debouncing listener drops rapid repeat clicks before forwarding them to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.wifiPsw = Utils.findRequiredViewAsType(source, R.id.wifi_psw, "field 'wifiPsw'", TextInputEditText.class);
    view = Utils.findRequiredView(source, R.id.to_ap_status, "field 'toApStatus' and method 'onViewClicked'");
    target.toApStatus = Utils.castView(view, R.id.to_ap_status, "field 'toApStatus'", AppCompatButton.class);
    toApStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llTips = Utils.findRequiredViewAsType(source, R.id.ll_tips, "field 'llTips'", LinearLayoutCompat.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // close and wifi_settings have no field; only their click listener is bound.
    view = Utils.findRequiredView(source, R.id.close, "method 'onViewClicked'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.wifi_settings, "method 'onViewClicked'");
    wifiSettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    ApSettingSSIDInputActivity target = this.target;
    // A second unbind call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.wifiName = null;
    target.wifiPsw = null;
    target.toApStatus = null;
    target.llTips = null;
    target.mToolbar = null;

    // Detaches each click listener so the views no longer hold the activity.
    wifiNameView.setOnClickListener(null);
    wifiNameView = null;
    toApStatusView.setOnClickListener(null);
    toApStatusView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    wifiSettingsView.setOnClickListener(null);
    wifiSettingsView = null;
  }
}
