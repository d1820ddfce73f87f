/*
 * Binds the measure screen's views into a MeasureFragment and sends clicks on three of them to the
 * fragment's onViewClicked. The constructor looks up each view by id in the given root view and
 * casts it to the field's type. It also keeps the three clickable views so that unbind can detach
 * their listeners later. unbind must follow the constructor exactly once: it clears the fragment's
 * view fields and those listeners, and a second call throws.
 */
package cn.daldenix.daldenix.mvp.ui.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;

import com.galvilio.refreshlayout.TwinklingRefreshLayout;

public class MeasureFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value is how unbind detects that it has already run.
   */
  private MeasureFragment target;

  /**
   * Held here as well as in the fragment, because unbind nulls the fragment's fields before it
   * removes this view's listener.
   */
  private View llUserModeView;

  private View mMainAvatarView;

  private View ivToolbarRightView;

  @UiThread
  public MeasureFragment_ViewBinding(final MeasureFragment target, View source) {
    this.target = target;

    target.llMeasureMain = Utils.findRequiredViewAsType(source, R.id.ll_measure_main, "field 'llMeasureMain'", LinearLayoutCompat.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", LinearLayoutCompat.class);
    View view;
    // findRequiredView throws if the id is absent from the layout. The description names both the
    // field and the click method, so the error says which binding failed.
    view = Utils.findRequiredView(source, R.id.ll_user_mode, "field 'llUserMode' and method 'onViewClicked'");
    target.llUserMode = Utils.castView(view, R.id.ll_user_mode, "field 'llUserMode'", LinearLayoutCompat.class);
    llUserModeView = view;
    // DebouncingOnClickListener ignores a click that follows an accepted one before the main
    // thread re-enables clicks, which blocks double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three clickable views share this one handler, so the fragment must tell them apart
        // by the view it receives.
        target.onViewClicked(p0);
      }
    });
    target.tvUserMode = Utils.findRequiredViewAsType(source, R.id.tv_user_mode, "field 'tvUserMode'", AppCompatTextView.class);
    target.ivUserMode = Utils.findRequiredViewAsType(source, R.id.iv_user_mode, "field 'ivUserMode'", AppCompatImageView.class);
    view = Utils.findRequiredView(source, R.id.mMainAvatar, "field 'mMainAvatar' and method 'onViewClicked'");
    target.mMainAvatar = Utils.castView(view, R.id.mMainAvatar, "field 'mMainAvatar'", AppCompatImageView.class);
    mMainAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mMainUserName = Utils.findRequiredViewAsType(source, R.id.mMainUserName, "field 'mMainUserName'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.ivToolbarRight, "field 'ivToolbarRight' and method 'onViewClicked'");
    target.ivToolbarRight = Utils.castView(view, R.id.ivToolbarRight, "field 'ivToolbarRight'", ImageView.class);
    ivToolbarRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // findRequiredViewAsType finds and casts in one step; a view of another type throws instead of
    // being assigned.
    target.tlrLayout = Utils.findRequiredViewAsType(source, R.id.tlrLayout, "field 'tlrLayout'", TwinklingRefreshLayout.class);
    target.rvMain = Utils.findRequiredViewAsType(source, R.id.rvMain, "field 'rvMain'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MeasureFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field nulling, so any later call fails at the check above.
    this.target = null;

    target.llMeasureMain = null;
    target.toolbar = null;
    target.llUserMode = null;
    target.tvUserMode = null;
    target.ivUserMode = null;
    target.mMainAvatar = null;
    target.mMainUserName = null;
    target.ivToolbarRight = null;
    target.tlrLayout = null;
    target.rvMain = null;

    // Listeners are removed through the stored views, since the fragment fields that pointed to
    // them were nulled just above.
    llUserModeView.setOnClickListener(null);
    llUserModeView = null;
    mMainAvatarView.setOnClickListener(null);
    mMainAvatarView = null;
    ivToolbarRightView.setOnClickListener(null);
    ivToolbarRightView = null;
  }
}
