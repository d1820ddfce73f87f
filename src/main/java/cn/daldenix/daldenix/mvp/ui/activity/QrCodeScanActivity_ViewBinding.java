/*
 * Binds the four views of the scan screen into QrCodeScanActivity's fields by id and throws at
 * bind time if any is missing or has another type. unbind clears those fields. No click listeners
 * are set here; the activity attaches its own in initData.
 */
package cn.daldenix.daldenix.mvp.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.widget.CusScanView;

public class QrCodeScanActivity_ViewBinding implements Unbinder {
  private QrCodeScanActivity target;

  @UiThread
  public QrCodeScanActivity_ViewBinding(QrCodeScanActivity target, View source) {
    this.target = target;

    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
    target.tvRightText = Utils.findRequiredViewAsType(source, R.id.tv_right_text, "field 'tvRightText'", TextView.class);
    target.zxingView = Utils.findRequiredViewAsType(source, R.id.zxingView, "field 'zxingView'", CusScanView.class);
    target.tvScanTips = Utils.findRequiredViewAsType(source, R.id.tv_scan_tips, "field 'tvScanTips'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    QrCodeScanActivity target = this.target;
    // A second unbind throws instead of being ignored; only the target fields need clearing
    // because this binding installs no listeners.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.tvRightText = null;
    target.zxingView = null;
    target.tvScanTips = null;
  }
}
