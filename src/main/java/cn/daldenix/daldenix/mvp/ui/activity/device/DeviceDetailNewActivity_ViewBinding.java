/*
 * Connects the views of the device detail screen to fields of a DeviceDetailNewActivity through
 * ButterKnife, and routes taps on fifteen of those views to the activity's onViewClicked. The
 * constructor looks up each view by id under the given root view and assigns it to the activity.
 * For each clickable view it also keeps its own reference in one of the view… fields. unbind
 * undoes this in two passes: first it nulls the activity's view fields, then it removes each kept
 * view's click listener and drops the reference. The constructor must finish before the activity
 * reads those fields, and unbind may run only once.
 */
package cn.daldenix.daldenix.mvp.ui.activity.device;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;

import com.kyleduo.switchbutton.SwitchButton;

public class DeviceDetailNewActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in. It becomes null after unbind, and unbind checks it to
   * detect a second call.
   */
  private DeviceDetailNewActivity target;

  /**
   * This and the fourteen fields below hold the fifteen views that get click listeners. They are
   * kept only so unbind can detach those listeners later, including for the three views the
   * activity has no field for.
   */
  private View view2131298635;

  private View view2131298409;

  private View view2131297951;

  private View view2131297956;

  private View view2131297954;

  private View view2131297419;

  private View view2131297499;

  private View view2131297418;

  private View view2131297420;

  private View view2131297422;

  private View view2131297417;

  private View view2131297416;

  private View view2131297955;

  private View view2131296392;

  private View view2131298020;

  /**
   * Runs every lookup in sequence on the UI thread. If any id is absent from source, or the view
   * found there is not of the stated class, ButterKnife throws and the activity is left only
   * partly bound. The quoted strings such as "field 'toolbarTitle'" only name the member in that
   * error message.
   */
  @UiThread
  public DeviceDetailNewActivity_ViewBinding(final DeviceDetailNewActivity target, View source) {
    this.target = target;

    // Holds each clickable view in turn between its lookup, its cast into the activity field and
    // its storage in a view… field.
    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
    target.toolBarImg = Utils.findRequiredViewAsType(source, R.id.toolbarImg, "field 'toolBarImg'", ImageView.class);
    // Clickable views are looked up as a plain View first. The same object is then cast for the
    // activity field and also kept untyped for unbind.
    view = Utils.findRequiredView(source, R.id.tvGoMeasuring, "field 'tvGoMeasuring' and method 'onViewClicked'");
    target.tvGoMeasuring = Utils.castView(view, R.id.tvGoMeasuring, "field 'tvGoMeasuring'", TextView.class);
    // Without this reference unbind could not reach the view to clear its listener.
    view2131298635 = view;
    // Every listener here calls the same onViewClicked with the tapped view, so that method has to
    // tell the fifteen views apart by the view it receives. The debouncing listener drops rapid
    // repeat taps before they reach doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvDeviceModelTitle = Utils.findRequiredViewAsType(source, R.id.tvDeviceModelTitle, "field 'tvDeviceModelTitle'", TextView.class);
    target.tvDeviceModelValue = Utils.findRequiredViewAsType(source, R.id.tvDeviceModelValue, "field 'tvDeviceModelValue'", TextView.class);
    // Several plain fields are typed as LinearLayoutCompat or RelativeLayout. The layout must use
    // exactly those classes at these ids, otherwise the typed lookup throws.
    target.llDeviceModel = Utils.findRequiredViewAsType(source, R.id.ll_deviceModel, "field 'llDeviceModel'", LinearLayoutCompat.class);
    target.ivDeviceLogo = Utils.findRequiredViewAsType(source, R.id.iv_deviceLogo, "field 'ivDeviceLogo'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tvApSetting, "field 'tvApSetting' and method 'onViewClicked'");
    target.tvApSetting = Utils.castView(view, R.id.tvApSetting, "field 'tvApSetting'", TextView.class);
    view2131298409 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvDeviceNameTitle = Utils.findRequiredViewAsType(source, R.id.tvDeviceNameTitle, "field 'tvDeviceNameTitle'", TextView.class);
    target.tvDeviceNameValue = Utils.findRequiredViewAsType(source, R.id.tvDeviceNameValue, "field 'tvDeviceNameValue'", TextView.class);
    target.tvDeviceMacTitle = Utils.findRequiredViewAsType(source, R.id.tvDeviceMacTitle, "field 'tvDeviceMacTitle'", TextView.class);
    target.tvDeviceMacValue = Utils.findRequiredViewAsType(source, R.id.tvDeviceMacValue, "field 'tvDeviceMacValue'", TextView.class);
    target.tvDeviceBfaTitle = Utils.findRequiredViewAsType(source, R.id.tvDeviceBfaTitle, "field 'tvDeviceBfaTitle'", TextView.class);
    target.tvDeviceBfaValue = Utils.findRequiredViewAsType(source, R.id.tvDeviceBfaValue, "field 'tvDeviceBfaValue'", TextView.class);
    target.rlDeviceBfa = Utils.findRequiredViewAsType(source, R.id.rl_deviceBfa, "field 'rlDeviceBfa'", RelativeLayout.class);
    target.tvDeviceBatteryTitle = Utils.findRequiredViewAsType(source, R.id.tvDeviceBatteryTitle, "field 'tvDeviceBatteryTitle'", TextView.class);
    target.tvDeviceBatteryDescription = Utils.findRequiredViewAsType(source, R.id.tvDeviceBatteryDescription, "field 'tvDeviceBatteryDescription'", TextView.class);
    target.ivDeviceBatteryValue = Utils.findRequiredViewAsType(source, R.id.iv_deviceBatteryValue, "field 'ivDeviceBatteryValue'", ImageView.class);
    target.tvDeviceBatteryValue = Utils.findRequiredViewAsType(source, R.id.tvDeviceBatteryValue, "field 'tvDeviceBatteryValue'", TextView.class);
    target.rlDeviceBattery = Utils.findRequiredViewAsType(source, R.id.rl_deviceBattery, "field 'rlDeviceBattery'", RelativeLayout.class);
    target.tvDeviceCustomDisplayTitle = Utils.findRequiredViewAsType(source, R.id.tvDeviceCustomDisplayTitle, "field 'tvDeviceCustomDisplayTitle'", TextView.class);
    // A whole row is made clickable here, not just its title text, and the row is also kept as a
    // field so the activity can use it.
    view = Utils.findRequiredView(source, R.id.rl_deviceCustomDisplay, "field 'rlDeviceCustomDisplay' and method 'onViewClicked'");
    target.rlDeviceCustomDisplay = Utils.castView(view, R.id.rl_deviceCustomDisplay, "field 'rlDeviceCustomDisplay'", RelativeLayout.class);
    view2131297951 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvDeviceOtaTitle = Utils.findRequiredViewAsType(source, R.id.tvDeviceOtaTitle, "field 'tvDeviceOtaTitle'", TextView.class);
    // This view is bound as a plain View with no type check, so any view class at this id is
    // accepted.
    target.vOtaPoint = Utils.findRequiredView(source, R.id.v_ota_point, "field 'vOtaPoint'");
    target.tvDeviceOtaValue = Utils.findRequiredViewAsType(source, R.id.tvDeviceOtaValue, "field 'tvDeviceOtaValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_deviceOta, "field 'rlDeviceOta' and method 'onViewClicked'");
    target.rlDeviceOta = Utils.castView(view, R.id.rl_deviceOta, "field 'rlDeviceOta'", RelativeLayout.class);
    view2131297956 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The four divider views are also bound as plain View, so changing their class in the layout
    // does not affect binding.
    target.vDeviceBfaLine = Utils.findRequiredView(source, R.id.v_deviceBfaLine, "field 'vDeviceBfaLine'");
    target.vDeviceBatteryLine = Utils.findRequiredView(source, R.id.v_deviceBatteryLine, "field 'vDeviceBatteryLine'");
    target.vDeviceCustomDisplayLine = Utils.findRequiredView(source, R.id.v_deviceCustomDisplayLine, "field 'vDeviceCustomDisplayLine'");
    target.vDeviceOtaLine = Utils.findRequiredView(source, R.id.v_deviceOtaLine, "field 'vDeviceOtaLine'");
    view = Utils.findRequiredView(source, R.id.rl_deviceManual, "field 'rlDeviceManual' and method 'onViewClicked'");
    target.rlDeviceManual = Utils.castView(view, R.id.rl_deviceManual, "field 'rlDeviceManual'", RelativeLayout.class);
    view2131297954 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvDeviceManualTitle = Utils.findRequiredViewAsType(source, R.id.tvDeviceManualTitle, "field 'tvDeviceManualTitle'", TextView.class);
    target.tvDeviceManualDescription = Utils.findRequiredViewAsType(source, R.id.tvDeviceManualDescription, "field 'tvDeviceManualDescription'", TextView.class);
    target.vDeviceManualLine = Utils.findRequiredView(source, R.id.v_deviceManualLine, "field 'vDeviceManualLine'");
    // From here on the views make up the sound settings block: a container, the seek bar, two
    // SwitchButtons and their labels and icons. These are bound as fields only; the four ll_sounds
    // rows below are the clickable parts of the block.
    target.vRootSoundsSetting = Utils.findRequiredViewAsType(source, R.id.v_root_sounds_setting, "field 'vRootSoundsSetting'", LinearLayoutCompat.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", AppCompatSeekBar.class);
    target.swbMusic = Utils.findRequiredViewAsType(source, R.id.swb_music, "field 'swbMusic'", SwitchButton.class);
    target.swbSoundsBroad = Utils.findRequiredViewAsType(source, R.id.swb_sounds_broad, "field 'swbSoundsBroad'", SwitchButton.class);
    target.ivSoundsMin = Utils.findRequiredViewAsType(source, R.id.iv_sounds_min, "field 'ivSoundsMin'", AppCompatImageView.class);
    target.ivSoundsMax = Utils.findRequiredViewAsType(source, R.id.iv_sounds_max, "field 'ivSoundsMax'", AppCompatImageView.class);
    target.tvSoundVolume = Utils.findRequiredViewAsType(source, R.id.tv_sound_volume, "field 'tvSoundVolume'", TextView.class);
    target.tvSoundVolumeValue = Utils.findRequiredViewAsType(source, R.id.tv_sound_volume_value, "field 'tvSoundVolumeValue'", TextView.class);
    target.tvSoundMusic = Utils.findRequiredViewAsType(source, R.id.tv_sound_music, "field 'tvSoundMusic'", TextView.class);
    target.tvSoundsBroad = Utils.findRequiredViewAsType(source, R.id.tv_sounds_broad, "field 'tvSoundsBroad'", TextView.class);
    target.tvSoundsLanguage = Utils.findRequiredViewAsType(source, R.id.tv_sounds_language, "field 'tvSoundsLanguage'", TextView.class);
    target.tvSoundsLanguageValue = Utils.findRequiredViewAsType(source, R.id.tv_sounds_language_value, "field 'tvSoundsLanguageValue'", TextView.class);
    // This and the next three rows share the one onViewClicked handler, like every other clickable
    // view in this class.
    view = Utils.findRequiredView(source, R.id.ll_sounds_language, "field 'llSoundsLanguage' and method 'onViewClicked'");
    target.llSoundsLanguage = Utils.castView(view, R.id.ll_sounds_language, "field 'llSoundsLanguage'", LinearLayoutCompat.class);
    view2131297419 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sounds_volume, "field 'llSoundsVolume' and method 'onViewClicked'");
    target.llSoundsVolume = Utils.castView(view, R.id.ll_sounds_volume, "field 'llSoundsVolume'", LinearLayoutCompat.class);
    view2131297499 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sounds_broad, "field 'llSoundsBroad' and method 'onViewClicked'");
    target.llSoundsBroad = Utils.castView(view, R.id.ll_sounds_broad, "field 'llSoundsBroad'", LinearLayoutCompat.class);
    view2131297418 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sounds_music, "field 'llSoundsMusic' and method 'onViewClicked'");
    target.llSoundsMusic = Utils.castView(view, R.id.ll_sounds_music, "field 'llSoundsMusic'", LinearLayoutCompat.class);
    view2131297420 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // This row is bound as a field but gets no click listener.
    target.ll4G = Utils.findRequiredViewAsType(source, R.id.ll_4G, "field 'll4G'", LinearLayoutCompat.class);
    view = Utils.findRequiredView(source, R.id.ll_device_user_manager, "field 'llDeviceUserManager' and method 'onViewClicked'");
    target.llDeviceUserManager = Utils.castView(view, R.id.ll_device_user_manager, "field 'llDeviceUserManager'", LinearLayoutCompat.class);
    view2131297422 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvUserManger = Utils.findRequiredViewAsType(source, R.id.tv_user_manger, "field 'tvUserManger'", TextView.class);
    target.tvDeviceShare = Utils.findRequiredViewAsType(source, R.id.tvDeviceShare, "field 'tvDeviceShare'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_device_share, "field 'llDeviceShare' and method 'onViewClicked'");
    target.llDeviceShare = Utils.castView(view, R.id.ll_device_share, "field 'llDeviceShare'", LinearLayoutCompat.class);
    view2131297417 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_device_pic, "field 'llDevicePic' and method 'onViewClicked'");
    target.llDevicePic = Utils.castView(view, R.id.ll_device_pic, "field 'llDevicePic'", LinearLayoutCompat.class);
    view2131297416 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvDevicePic = Utils.findRequiredViewAsType(source, R.id.tvDevicePic, "field 'tvDevicePic'", TextView.class);
    target.ivDevicePic = Utils.findRequiredViewAsType(source, R.id.iv_device_pic, "field 'ivDevicePic'", AppCompatImageView.class);
    target.rlDevicePic = Utils.findRequiredViewAsType(source, R.id.rl_device_pic, "field 'rlDevicePic'", RelativeLayout.class);
    target.lineDevicePic = Utils.findRequiredView(source, R.id.line_device_pic, "field 'lineDevicePic'");
    // This view is bound only for its click and has no field on the activity. The reference kept
    // here is the only one this class holds.
    view = Utils.findRequiredView(source, R.id.rl_deviceDelete, "method 'onViewClicked'");
    view2131297955 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Also click-only, with no activity field; its reference exists just for unbind.
    view = Utils.findRequiredView(source, R.id.bg_connection, "method 'onViewClicked'");
    view2131296392 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // This is the last click-only view; after this the constructor has bound every field unbind
    // later clears.
    view = Utils.findRequiredView(source, R.id.tvSupportSetting, "method 'onViewClicked'");
    view2131298020 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Cleanup is split in two. Nulling the activity fields means the activity can no longer reach
   * the views. Removing the listeners means the views no longer reach the activity, since each
   * anonymous listener captures target.
   */
  @Override
  public void unbind() {
    DeviceDetailNewActivity target = this.target;
    // A second unbind fails here instead of calling setOnClickListener on view references that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before any other work, so a later call is rejected even if this one
    // stops partway.
    this.target = null;

    // After this block every bound field on the activity is null. Code in the activity that runs
    // after unbind must not use them.
    target.toolbarTitle = null;
    target.toolBarImg = null;
    target.tvGoMeasuring = null;
    target.tvDeviceModelTitle = null;
    target.tvDeviceModelValue = null;
    target.llDeviceModel = null;
    target.ivDeviceLogo = null;
    target.tvApSetting = null;
    target.tvDeviceNameTitle = null;
    target.tvDeviceNameValue = null;
    target.tvDeviceMacTitle = null;
    target.tvDeviceMacValue = null;
    target.tvDeviceBfaTitle = null;
    target.tvDeviceBfaValue = null;
    target.rlDeviceBfa = null;
    target.tvDeviceBatteryTitle = null;
    target.tvDeviceBatteryDescription = null;
    target.ivDeviceBatteryValue = null;
    target.tvDeviceBatteryValue = null;
    target.rlDeviceBattery = null;
    target.tvDeviceCustomDisplayTitle = null;
    target.rlDeviceCustomDisplay = null;
    target.tvDeviceOtaTitle = null;
    target.vOtaPoint = null;
    target.tvDeviceOtaValue = null;
    target.rlDeviceOta = null;
    target.vDeviceBfaLine = null;
    target.vDeviceBatteryLine = null;
    target.vDeviceCustomDisplayLine = null;
    target.vDeviceOtaLine = null;
    target.rlDeviceManual = null;
    target.tvDeviceManualTitle = null;
    target.tvDeviceManualDescription = null;
    target.vDeviceManualLine = null;
    target.vRootSoundsSetting = null;
    target.seekBar = null;
    target.swbMusic = null;
    target.swbSoundsBroad = null;
    target.ivSoundsMin = null;
    target.ivSoundsMax = null;
    target.tvSoundVolume = null;
    target.tvSoundVolumeValue = null;
    target.tvSoundMusic = null;
    target.tvSoundsBroad = null;
    target.tvSoundsLanguage = null;
    target.tvSoundsLanguageValue = null;
    target.llSoundsLanguage = null;
    target.llSoundsVolume = null;
    target.llSoundsBroad = null;
    target.llSoundsMusic = null;
    target.ll4G = null;
    target.llDeviceUserManager = null;
    target.tvUserManger = null;
    target.tvDeviceShare = null;
    target.llDeviceShare = null;
    target.llDevicePic = null;
    target.tvDevicePic = null;
    target.ivDevicePic = null;
    target.rlDevicePic = null;
    target.lineDevicePic = null;

    // Each clickable view gets its listener removed before the reference is dropped. Otherwise the
    // view would keep the captured activity reachable.
    view2131298635.setOnClickListener(null);
    view2131298635 = null;
    view2131298409.setOnClickListener(null);
    view2131298409 = null;
    view2131297951.setOnClickListener(null);
    view2131297951 = null;
    view2131297956.setOnClickListener(null);
    view2131297956 = null;
    view2131297954.setOnClickListener(null);
    view2131297954 = null;
    view2131297419.setOnClickListener(null);
    view2131297419 = null;
    view2131297499.setOnClickListener(null);
    view2131297499 = null;
    view2131297418.setOnClickListener(null);
    view2131297418 = null;
    view2131297420.setOnClickListener(null);
    view2131297420 = null;
    view2131297422.setOnClickListener(null);
    view2131297422 = null;
    view2131297417.setOnClickListener(null);
    view2131297417 = null;
    view2131297416.setOnClickListener(null);
    view2131297416 = null;
    // The last three pairs clear the click-only views, which have no activity field to null above.
    view2131297955.setOnClickListener(null);
    view2131297955 = null;
    view2131296392.setOnClickListener(null);
    view2131296392 = null;
    view2131298020.setOnClickListener(null);
    view2131298020 = null;
  }
}
