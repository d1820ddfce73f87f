/*
 * Lets the active user switch between normal and sport mode, stored as people_type, where 1 means
 * sport and any other value means normal. initData loads the account's active user from the local
 * database, styles both option cards and marks the current mode. Tapping a card only changes the
 * selection. Confirming sends modifySubUser through the presenter only when the choice differs
 * from savedPeopleType. On success the user is written to the database and savedPeopleType is
 * updated, so confirming the same choice again sends nothing.
 */
package cn.daldenix.daldenix.mvp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.base.SuperActivity;
import cn.daldenix.daldenix.app.base.WeightListItem;
import cn.daldenix.daldenix.app.utils.AccountHelper;
import cn.daldenix.daldenix.app.utils.LanguageUtils;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.StatusBarUtils;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.AccountInfo;
import cn.daldenix.daldenix.mvp.model.entity.User;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.daldenix.daldenix.mvp.model.response.RegisterOrLoginResponse;
import cn.daldenix.daldenix.mvp.model.response.UserOperatingResponse;
import cn.daldenix.daldenix.mvp.presenter.UserPresenter;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.mvp.a_2;

import component.DaggerActivityComponent;

import api.ActivityView;

import org.greenrobot.eventbus.EventBus;

import module.UserModule;

public class SportModeChangeActivity extends SuperActivity<UserPresenter>
    implements ActivityView {

  @BindView(R.id.toolbarTitle)
  TextView toolbarTitle;
  @BindView(R.id.cons_normal)
  ConstraintLayout consNormal;
  @BindView(R.id.cons_sport)
  ConstraintLayout consSport;
  @BindView(R.id.tv_sport_mode)
  AppCompatTextView tvSportMode;
  @BindView(R.id.tv_normal_mode)
  AppCompatTextView tvNormalMode;
  @BindView(R.id.iv_normal_mode_state)
  AppCompatImageView ivNormalModeState;
  @BindView(R.id.iv_sport_mode_state)
  AppCompatImageView ivSportModeState;
  @BindView(R.id.dot1)
  View dot1;
  @BindView(R.id.dot2)
  View dot2;
  @BindView(R.id.sport_text1)
  AppCompatTextView sportText1;
  @BindView(R.id.sport_text2)
  AppCompatTextView sportText2;
  @BindView(R.id.tv_btn)
  AppCompatTextView tv_btn;

  private User user;
  /**
   * This is the on-screen selection, which is not yet saved. It is changed only through
   * setSportMode, so the flag and the card highlights always agree.
   */
  private boolean isSportMode;
  /**
   * people_type last confirmed by the server (or loaded from the database), used to decide
   * whether confirming needs to send a request.
   */
  private int savedPeopleType;
  /**
   * The theme color is read once in initData. It tints both tick icons, fills the confirm button
   * and draws the border of the selected card.
   */
  private int modeColor;

  @Override
  public int initView(Bundle savedInstanceState) {
    return R.layout.activity_sport_mode_change;
  }

  @Override
  public void setupActivityComponent(@NonNull AppComponent appComponent) {
    // Passes this activity into UserModule and injects the activity. The presenter called by
    // saveUserProfile must be in place before confirm is tapped.
    DaggerActivityComponent.builder()
        .appComponent(appComponent)
        .userModule(new UserModule(this))
        .build()
        .injectSportModeChangeActivity(this);
  }

  @Override
  public void initData(Bundle savedInstanceState) {
    StatusBarUtils.setColor(this, Color.WHITE);
    modeColor = SpHelper.getThemeColor();
    AccountInfo accountInfo = AccountHelper.loadAccount();
    // With no stored account, a WeightListItem is posted and the screen closes. The return comes
    // before user is read, so nothing below runs without an account.
    if (accountInfo == null) {
      EventBus.getDefault().post(new WeightListItem(63, -1L));
      finish();
      return;
    }
    user = GreenDaoManager.getUser(accountInfo.getUid(), accountInfo.getActive_suid());
    int textColor = ContextCompat.getColor(this, R.color.font_46485a);
    dot1.setBackground(ThemeColorUtils.createRoundRectDrawable(textColor, SizeUtils.dp2px(8)));
    dot2.setBackground(ThemeColorUtils.createRoundRectDrawable(textColor, SizeUtils.dp2px(8)));
    toolbarTitle.setText(LanguageUtils.getAppString(R.string.sport_mode));
    tvSportMode.setText(LanguageUtils.getAppString(R.string.sport_mode2));
    tvNormalMode.setText(LanguageUtils.getAppString(R.string.normal_mode2));
    tv_btn.setText(LanguageUtils.getAppString(R.string.confirm));
    sportText1.setText(LanguageUtils.getAppString(R.string.sport_mode_text_1));
    sportText2.setText(LanguageUtils.getAppString(R.string.sport_mode_text_2));
    ivNormalModeState.setColorFilter(modeColor);
    ivSportModeState.setColorFilter(modeColor);
    tv_btn.setBackgroundDrawable(ThemeColorUtils.createRoundRectDrawable(modeColor, SizeUtils.dp2px(24)));
    // Starts from the database copy, so the first confirm is compared against the value that was
    // loaded.
    savedPeopleType = user.getPeople_type();
    // Any people_type other than 1, such as 0 or 2, opens with normal mode selected.
    setSportMode(user.getPeople_type() == 1);
    consNormal.setOnClickListener(this::onNormalModeClick);
    consSport.setOnClickListener(this::onSportModeClick);
    tv_btn.setOnClickListener(this::onConfirmClick);
  }

  private void onNormalModeClick(View view) {
    setSportMode(false);
  }

  private void onSportModeClick(View view) {
    setSportMode(true);
  }

  /**
   * Example: people_type loaded as 0, the user taps the sport card, then confirm. isSportMode is
   * true and savedPeopleType is 0, so people_type becomes 1 and a request is sent. A value of 2
   * with normal kept sends nothing, because only 1 counts as sport. savedPeopleType changes only
   * in onUserOperatingSuccess, so a second tap before that callback sends the request again.
   */
  private void onConfirmClick(View view) {
    if (isSportMode) {
      if (savedPeopleType == 1) return;
      user.setPeople_type(1);
      saveUserProfile();
    } else {
      if (savedPeopleType != 1) return;
      user.setPeople_type(0);
      saveUserProfile();
    }
  }

  /**
   * The selected card gets a 2dp border in modeColor on white with 8dp corners, and the other card
   * gets plain white. INVISIBLE rather than GONE hides the unselected tick while keeping its
   * space, so the layout does not shift.
   */
  private void setSportMode(boolean isSportType) {
    isSportMode = isSportType;
    if (isSportType) {
      ivSportModeState.setVisibility(View.VISIBLE);
      ivNormalModeState.setVisibility(View.INVISIBLE);
      consNormal.setBackground(ThemeColorUtils.createRoundRectDrawable(Color.WHITE, SizeUtils.dp2px(8)));
      consSport.setBackground(ThemeColorUtils.createStrokedRoundRectDrawable(modeColor, Color.WHITE, SizeUtils.dp2px(8),
          SizeUtils.dp2px(2)));
    } else {
      ivNormalModeState.setVisibility(View.VISIBLE);
      ivSportModeState.setVisibility(View.INVISIBLE);
      consSport.setBackground(ThemeColorUtils.createRoundRectDrawable(Color.WHITE, SizeUtils.dp2px(8)));
      consNormal.setBackground(ThemeColorUtils.createStrokedRoundRectDrawable(modeColor, Color.WHITE,
          SizeUtils.dp2px(8), SizeUtils.dp2px(2)));
    }
  }

  /**
   * Every profile field is sent from the in-memory user, not just people_type, so the other fields
   * go out exactly as they were loaded.
   */
  private void saveUserProfile() {
    mPresenter.modifySubUser(user.getSuid(), user.getNickname(), user.getSex(),
        user.getBirthday(), user.getHeight(), user.getTarget_weight(), user.getPeople_type(),
        user.getPhoto());
  }

  @Override
  public void showLoading() {
    a_2.d(this);
  }

  @Override
  public void hideLoading() {
    a_2.a(this);
  }

  @Override
  public void showMessage(@NonNull String message) {

  }

  @Override
  public void launchActivity(@NonNull Intent intent) {
    a_2.c(this, intent);
  }

  @Override
  public void killMyself() {
    a_2.b(this);
  }

  @Override
  public Activity getActivity() {
    return this;
  }

  @Override
  public void onLoginSuccess(RegisterOrLoginResponse response) {

  }

  @Override
  public void onWeightSuccess(WeightInfo info, int messageType) {

  }

  /**
   * response and messageType are not read. The user, already holding the new people_type, is saved
   * locally, and savedPeopleType is updated, which makes later confirms of the same choice no-ops.
   */
  @Override
  public void onUserOperatingSuccess(UserOperatingResponse response, int messageType) {
    GreenDaoManager.saveOrUpdateUser(user);
    savedPeopleType = user.getPeople_type();
    ToastUtils.showShort(LanguageUtils.getStringByName("modify_success", this, R.string.modify_success));
  }
}
