/*
 * Connects FillUserInfoActivity's view fields and click handling to a laid-out view hierarchy, and
 * later undoes that wiring. The constructor looks up each required view in source by resource id,
 * casts it to the field's declared type and stores it on the activity. Nine of those views also
 * get a debouncing click listener, and every one of them forwards to the activity's single
 * onViewClicked, which must tell the views apart by id. The views that carry listeners are also
 * kept in this object's own fields, so unbind can detach each listener after clearing the
 * activity's fields. unbind may run only once per binding.
 */
package cn.daldenix.daldenix.mvp.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.widget.ClearEdittextUserInfo;

public class FillUserInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled in unbind; that null is what makes a second unbind throw
   * instead of clearing again.
   */
  private FillUserInfoActivity target;

  /**
   * This field and the ones after it hold only views that were given a click listener, so unbind
   * can remove those listeners; views assigned only to activity fields need no entry here.
   */
  private View viewUserDeleteBtn;

  private View viewUserAvatar;

  private View viewConfirm;

  private View viewMaleContainer;

  private View viewFemaleContainer;

  private View viewUserNickname;

  private View viewUserHeight;

  private View viewUserBirthday;

  private View viewUserTargetWeight;

  /**
   * Must run on the UI thread after the activity's layout is set. Every lookup is required, so a
   * missing id or a view of the wrong type fails at once with an error naming the field, rather
   * than leaving a null field to fail later.
   */
  @UiThread
  public FillUserInfoActivity_ViewBinding(final FillUserInfoActivity target, View source) {
    this.target = target;

    // One local is reused for each view that needs both a field and a listener, so each such view
    // is looked up once, then cast, stored and given its listener.
    View view;
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'mToolbarTitle'", TextView.class);
    // The description names both the field and the method, so a failed lookup reports every
    // binding that depended on this id.
    view = Utils.findRequiredView(source, R.id.m_user_delete_btn, "field 'mUserDeleteBtn' and method 'onViewClicked'");
    target.mUserDeleteBtn = Utils.castView(view, R.id.m_user_delete_btn, "field 'mUserDeleteBtn'", ImageView.class);
    viewUserDeleteBtn = view;
    // The debouncing listener ignores a repeat click until the previous one has been handled, so a
    // fast double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_iv_user_avatar, "field 'mIvUserAvatar' and method 'onViewClicked'");
    target.mIvUserAvatar = Utils.castView(view, R.id.m_iv_user_avatar, "field 'mIvUserAvatar'", AppCompatImageView.class);
    viewUserAvatar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These views are assigned to fields only; this binding gives them no listener.
    target.mIvMale = Utils.findRequiredViewAsType(source, R.id.mIvMale, "field 'mIvMale'", AppCompatImageView.class);
    target.mIvFemale = Utils.findRequiredViewAsType(source, R.id.mIvFemale, "field 'mIvFemale'", AppCompatImageView.class);
    target.mTvMale = Utils.findRequiredViewAsType(source, R.id.mTvMale, "field 'mTvMale'", AppCompatTextView.class);
    target.mTvFemale = Utils.findRequiredViewAsType(source, R.id.mTvFemale, "field 'mTvFemale'", AppCompatTextView.class);
    target.editUserNickname = Utils.findRequiredViewAsType(source, R.id.editUserNickname, "field 'editUserNickname'", ClearEdittextUserInfo.class);
    target.tvUserBirthdayValue = Utils.findRequiredViewAsType(source, R.id.tvUserBirthdayValue, "field 'tvUserBirthdayValue'", TextView.class);
    target.tvUserHeightValue = Utils.findRequiredViewAsType(source, R.id.tvUserHeightValue, "field 'tvUserHeightValue'", TextView.class);
    target.tvUserTargetWeightValue = Utils.findRequiredViewAsType(source, R.id.tvUserTargetWeightValue, "field 'tvUserTargetWeightValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvUserNicknameTitle = Utils.findRequiredViewAsType(source, R.id.tvUserNicknameTitle, "field 'tvUserNicknameTitle'", TextView.class);
    target.tvUserBirthdayTitle = Utils.findRequiredViewAsType(source, R.id.tvUserBirthdayTitle, "field 'tvUserBirthdayTitle'", TextView.class);
    target.tvUserTargetWeightTitle = Utils.findRequiredViewAsType(source, R.id.tvUserTargetWeightTitle, "field 'tvUserTargetWeightTitle'", TextView.class);
    target.tvUserHeightTitle = Utils.findRequiredViewAsType(source, R.id.tvUserHeightTitle, "field 'tvUserHeightTitle'", TextView.class);
    target.tvUserSafe = Utils.findRequiredViewAsType(source, R.id.tvUserSafe, "field 'tvUserSafe'", TextView.class);
    target.ivUserSafe = Utils.findRequiredViewAsType(source, R.id.ivUserSafe, "field 'ivUserSafe'", ImageView.class);
    target.llUserSafe = Utils.findRequiredViewAsType(source, R.id.llUserSafe, "field 'llUserSafe'", LinearLayoutCompat.class);
    target.tvUserInfoTips = Utils.findRequiredViewAsType(source, R.id.tvUserInfoTips, "field 'tvUserInfoTips'", AppCompatTextView.class);
    // The container rows are bound for clicks only: the activity gets no field for them, so the
    // local view field is their only record and exists only for unbinding.
    view = Utils.findRequiredView(source, R.id.ll_male, "method 'onViewClicked'");
    viewMaleContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_female, "method 'onViewClicked'");
    viewFemaleContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_user_nickname, "method 'onViewClicked'");
    viewUserNickname = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_user_height, "method 'onViewClicked'");
    viewUserHeight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_user_birthday, "method 'onViewClicked'");
    viewUserBirthday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_user_target_weight, "method 'onViewClicked'");
    viewUserTargetWeight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Clears the activity's fields first, then removes each stored listener and drops the reference,
   * so neither this object nor the views keep the activity reachable afterwards.
   */
  @Override
  public void unbind() {
    FillUserInfoActivity target = this.target;
    // A second call throws IllegalStateException because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.mToolbarTitle = null;
    target.mUserDeleteBtn = null;
    target.mIvUserAvatar = null;
    target.mIvMale = null;
    target.mIvFemale = null;
    target.mTvMale = null;
    target.mTvFemale = null;
    target.editUserNickname = null;
    target.tvUserBirthdayValue = null;
    target.tvUserHeightValue = null;
    target.tvUserTargetWeightValue = null;
    target.tvConfirm = null;
    target.tvUserNicknameTitle = null;
    target.tvUserBirthdayTitle = null;
    target.tvUserTargetWeightTitle = null;
    target.tvUserHeightTitle = null;
    target.tvUserSafe = null;
    target.ivUserSafe = null;
    target.llUserSafe = null;
    target.tvUserInfoTips = null;

    // Each anonymous listener captures target, so leaving it attached would keep the activity
    // reachable through the view even after its fields are cleared.
    viewUserDeleteBtn.setOnClickListener(null);
    viewUserDeleteBtn = null;
    viewUserAvatar.setOnClickListener(null);
    viewUserAvatar = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
    viewMaleContainer.setOnClickListener(null);
    viewMaleContainer = null;
    viewFemaleContainer.setOnClickListener(null);
    viewFemaleContainer = null;
    viewUserNickname.setOnClickListener(null);
    viewUserNickname = null;
    viewUserHeight.setOnClickListener(null);
    viewUserHeight = null;
    viewUserBirthday.setOnClickListener(null);
    viewUserBirthday = null;
    viewUserTargetWeight.setOnClickListener(null);
    viewUserTargetWeight = null;
  }
}
