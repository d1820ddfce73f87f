/*
 * Connects DeviceShareActivity to its layout. The constructor looks up each annotated view by id
 * in the source view, checks its type and stores it in the activity's field. It also wires the
 * save, share and notice views to onViewClicked. unbind reverses this once, clearing those fields
 * and listeners; a second call throws.
 */
package cn.daldenix.daldenix.mvp.ui.activity.device;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.widget.share.ICMShareQrView;

/**
 * Holds the activity until unbind, plus the three clickable views so their listeners can be
 * removed later.
 */
public class DeviceShareActivity_ViewBinding implements Unbinder {
  private DeviceShareActivity target;

  private View llSaveView;

  private View llShareView;

  private View flNoticeView;

  @UiThread
  public DeviceShareActivity_ViewBinding(final DeviceShareActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from the layout or the view has another
    // type, so a mismatch fails at binding time rather than on first use.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.flDeviceShare = Utils.findRequiredViewAsType(source, R.id.fl_device_share, "field 'flDeviceShare'", NestedScrollView.class);
    target.llDevShare = Utils.findRequiredViewAsType(source, R.id.ll_dev_share, "field 'llDevShare'", LinearLayoutCompat.class);
    target.ivScaleLogo = Utils.findRequiredViewAsType(source, R.id.iv_scale_logo, "field 'ivScaleLogo'", AppCompatImageView.class);
    target.ivScaleQrCode = Utils.findRequiredViewAsType(source, R.id.iv_scale_qr_code, "field 'ivScaleQrCode'", AppCompatImageView.class);
    target.scaleName = Utils.findRequiredViewAsType(source, R.id.scale_name, "field 'scaleName'", AppCompatTextView.class);
    target.scaleNumber = Utils.findRequiredViewAsType(source, R.id.scale_number, "field 'scaleNumber'", AppCompatTextView.class);
    target.tvQrCodeTips = Utils.findRequiredViewAsType(source, R.id.tv_qr_code_tips, "field 'tvQrCodeTips'", AppCompatTextView.class);
    target.tvQrCodeTipsContent = Utils.findRequiredViewAsType(source, R.id.tv_qr_code_tips_content, "field 'tvQrCodeTipsContent'", AppCompatTextView.class);
    // Clickable views are first found as a plain View, so the same instance can take the listener
    // and then be cast for the field. The error text names both the field and the method.
    view = Utils.findRequiredView(source, R.id.ll_save, "field 'llSave' and method 'onViewClicked'");
    target.llSave = Utils.castView(view, R.id.ll_save, "field 'llSave'", LinearLayoutCompat.class);
    llSaveView = view;
    // The debouncing listener ignores repeat clicks that arrive in quick succession, so a double
    // tap does not start save or share twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_share, "field 'llShare' and method 'onViewClicked'");
    target.llShare = Utils.castView(view, R.id.ll_share, "field 'llShare'", LinearLayoutCompat.class);
    llShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivSave = Utils.findRequiredViewAsType(source, R.id.iv_save, "field 'ivSave'", AppCompatImageView.class);
    target.saveBtn = Utils.findRequiredViewAsType(source, R.id.save_btn, "field 'saveBtn'", AppCompatTextView.class);
    target.shareBtn = Utils.findRequiredViewAsType(source, R.id.share_btn, "field 'shareBtn'", AppCompatTextView.class);
    // Same pattern for the notice area, whose click opens the guide dialog.
    view = Utils.findRequiredView(source, R.id.fl_notice, "field 'flNotice' and method 'onViewClicked'");
    target.flNotice = Utils.castView(view, R.id.fl_notice, "field 'flNotice'", FrameLayout.class);
    flNoticeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivNotice = Utils.findRequiredViewAsType(source, R.id.iv_notice, "field 'ivNotice'", AppCompatImageView.class);
    target.vShare = Utils.findRequiredViewAsType(source, R.id.v_share, "field 'vShare'", ICMShareQrView.class);
  }

  @Override
  public void unbind() {
    DeviceShareActivity target = this.target;
    // A null target means unbind has already run; calling it twice is treated as an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference marks the binding as used and releases the activity.
    this.target = null;

    // After this point the activity's view fields are null, so any later use of them throws a
    // NullPointerException.
    target.toolbarTitle = null;
    target.flDeviceShare = null;
    target.llDevShare = null;
    target.ivScaleLogo = null;
    target.ivScaleQrCode = null;
    target.scaleName = null;
    target.scaleNumber = null;
    target.tvQrCodeTips = null;
    target.tvQrCodeTipsContent = null;
    target.llSave = null;
    target.llShare = null;
    target.ivSave = null;
    target.saveBtn = null;
    target.shareBtn = null;
    target.flNotice = null;
    target.ivNotice = null;
    target.vShare = null;

    // Listeners are removed from the saved views because each one still captures the activity
    // through its final target parameter.
    llSaveView.setOnClickListener(null);
    llSaveView = null;
    llShareView.setOnClickListener(null);
    llShareView = null;
    flNoticeView.setOnClickListener(null);
    flNoticeView = null;
  }
}
