/*
 * Collects a person's profile (sex, avatar, birthday, height, nickname, target weight) through
 * wheel pickers, an avatar selector and a text field, then either edits an existing sub-user or
 * adds a new one through the injected presenter. heightCm (centimetres) and targetWeight
 * (kilograms) are the stored values, and the account's weight_unit (0 kg, 1 jin, 2 lb, 3 stone)
 * and ruler_unit (0 cm, otherwise feet/inch) decide which option lists each picker shows and how
 * picks are converted back. Presenter replies arrive in onUserOperatingSuccess keyed by request
 * type, which inserts the user, uploads a height record, saves any passed weight records and
 * finishes. The flags weightSet, weightSaved, heightChanged and finishWhenSaved decide which reply
 * finally closes the screen, and the type intent extra selects the branch at each step.
 */
package cn.daldenix.daldenix.mvp.ui.activity;

import callbacks.DateViewCallback;

import pickerviews.DateWheelPicker;
import pickerviews.OptionsWheelPicker;

import advice.DialogHelper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.BindView;
import butterknife.OnClick;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.base.SuperActivity;
import cn.daldenix.daldenix.app.base.WeightListItem;
import cn.daldenix.daldenix.app.utils.AccountHelper;
import cn.daldenix.daldenix.app.utils.DataUtil;
import cn.daldenix.daldenix.app.utils.DateTimeUtils;
import cn.daldenix.daldenix.app.utils.DebugLog;
import cn.daldenix.daldenix.app.utils.GsonUtil;
import cn.daldenix.daldenix.app.utils.ImageEngineProvider;
import cn.daldenix.daldenix.app.utils.ImageLoader2;
import cn.daldenix.daldenix.app.utils.CryptoUtils;
import cn.daldenix.daldenix.app.utils.RoundUtils;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.StatusBarUtils;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.AccountInfo;
import cn.daldenix.daldenix.mvp.model.entity.Balance;
import cn.daldenix.daldenix.mvp.model.entity.ElectrodeInfo;
import cn.daldenix.daldenix.mvp.model.entity.HeightInfo;
import cn.daldenix.daldenix.mvp.model.entity.User;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.daldenix.daldenix.mvp.model.response.RegisterOrLoginResponse;
import cn.daldenix.daldenix.mvp.model.response.UserOperatingResponse;
import cn.daldenix.daldenix.mvp.presenter.UserPresenter;
import cn.daldenix.daldenix.mvp.ui.activity.account.AccountBindEmailActivity;
import cn.daldenix.daldenix.widget.ClearEdittextUserInfo;
import cn.galvilio.icdevicemanager.model.data.ICWeightData;

import app.calc.AgeCalculator;
import app.calc.BodyFatCalc;
import app.calc.BodyUnits;

import bluetooth.ScaleDeviceManager;

import component.DaggerActivityComponent;

import api.ActivityView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jess.arms.di.component.AppComponent;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorOutsideEventManager;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.mars.xlog.Log;

import device.JsonKeys;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;

import logging.Logger;

import org.greenrobot.eventbus.EventBus;

import permission2.PermissionRequester;

import picker.PickerConfig;

import module.UserModule;

/**
 * Implements ActivityView so the presenter can report results and loading state back here,
 * DateViewCallback so the birthday wheel delivers its date to onDateView, and OnDateSetListener so
 * a platform date dialog can set the same birthday string.
 */
public class FillUserInfoActivity extends SuperActivity<UserPresenter> implements ActivityView, DateViewCallback, DatePickerDialog.OnDateSetListener {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.m_iv_user_avatar)
    AppCompatImageView mIvUserAvatar;
    @BindView(R.id.mTv_male)
    AppCompatTextView mTvMale;
    @BindView(R.id.mIv_male)
    AppCompatImageView mIvMale;
    @BindView(R.id.mTv_female)
    AppCompatTextView mTvFemale;
    @BindView(R.id.mIv_female)
    AppCompatImageView mIvFemale;
    @BindView(R.id.tv_user_birthday_title)
    TextView tvUserBirthdayTitle;
    @BindView(R.id.tv_user_birthday_value)
    TextView tvUserBirthdayValue;
    @BindView(R.id.tv_user_height_title)
    TextView tvUserHeightTitle;
    @BindView(R.id.tv_user_height_value)
    TextView tvUserHeightValue;
    @BindView(R.id.tv_user_nickname_title)
    TextView tvUserNicknameTitle;
    @BindView(R.id.edit_user_nickname)
    ClearEdittextUserInfo editUserNickname;
    @BindView(R.id.tv_user_target_weight_title)
    TextView tvUserTargetWeightTitle;
    @BindView(R.id.tv_user_target_weight_value)
    TextView tvUserTargetWeightValue;
    @BindView(R.id.m_user_delete_btn)
    ImageView mUserDeleteBtn;
    @BindView(R.id.tv_user_info_tips)
    AppCompatTextView tvUserInfoTips;
    @BindView(R.id.iv_user_safe)
    ImageView ivUserSafe;
    @BindView(R.id.tv_user_safe)
    TextView tvUserSafe;
    @BindView(R.id.ll_user_safe)
    LinearLayoutCompat llUserSafe;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.mToolbarTitle)
    TextView mToolbarTitle;

    /**
     * The default of 1 matches the default height of 165 and target weight of 56.1, the same pair
     * the female branch of the gender click restores for a new user.
     */
    private int sex = 1;//性别，0男1女
    private String avatarPath;//头像路径
    private String uploadedAvatarPath;//上传成功的头像路径
    /**
     * Always held in centimetres whatever unit is shown; showHeightPicker treats the cm column
     * index as heightCm - 30, so 165 selects index 135.
     */
    private int heightCm = 165;//身高
    /**
     * Held in kilograms; picker choices in jin, lb or stone are converted before being stored
     * here, and this value is sent to the server.
     */
    private float targetWeight = 56.1f;//目标体重
    /**
     * Stored as yyyy-MM-dd text; showBirthdayDialog parses it with dateFormat and onDateSet and
     * onDateView rebuild it.
     */
    private String birthday = "1995-01-01";//生日
    private int peopleType = 0;//人群类型
    /**
     * Random five-digit default: Math.random() is in [0, 1), so (r * 9 + 1) * 10000 lies in
     * [10000, 100000) and the int cast gives 10000 to 99999; for example r = 0.5 gives 55000.
     */
    private String nickname = String.valueOf((int) ((Math.random() * 9 + 1) * 10000));//昵称
    private User user;//当前用户对象
    private AccountInfo accountInfo;
    /**
     * Filled only for type 56, from a JSON list in the intent, and read back as WeightInfo items
     * in saveWeightRecords.
     */
    private List weightHistory;
    /**
     * Snapshot of sex, height, people type and birthday taken in initData when an existing user is
     * edited; it stays null for a new user, so the change event in onUserOperatingSuccess can only
     * fire on edits.
     */
    private User originalUser;
    /**
     * Compared with the nickname after a successful save to choose which event is posted.
     */
    private String nicknameOriginal;
    private SimpleDateFormat dateFormat;
    private DialogHelper loadingDialogHelper;
    private DateWheelPicker birthdayPicker;
    private OptionsWheelPicker heightPicker;
    private OptionsWheelPicker weightPicker;
    private OptionsWheelPicker targetWeightPicker;
    /**
     * onDestroy dismisses and clears the first three; deleteDialog is only handed to DialogHelper
     * when the delete prompt is shown.
     */
    private MaterialDialog progressDialog, confirmDialog, warningDialog, deleteDialog;
    private String language;
    private int type;
    /**
     * Set once the user request has completed; onWeightSuccess finishes the screen only when it is
     * true, so a weight upload that returns early does not close the screen too soon.
     */
    private boolean finishWhenSaved;
    private int themeColor;
    private boolean isChineseLocale;//是否是中文
    private boolean heightSet = false;//是否设置过身高
    private boolean targetWeightSet = false;//是否设置过目标体重
    /**
     * Decides whether the type 52 and 55 success paths upload a new height record or go straight
     * to finishing; it starts true for a new user.
     */
    private boolean heightChanged;//身高是否改变
    private WeightInfo weightInfo;
    /**
     * Defaults to 60 kg; loadPreviousWeight or the weight picker may replace it.
     */
    private float weightKg = 60;//上一次的体重（如果有的话）
    /**
     * Set by onWeightSuccess; together with weightSet it tells the success paths whether a weight
     * upload is still pending.
     */
    private boolean weightSaved;//体重数据保存
    private Balance balance;
    /**
     * Keeps the last match found by restoreHeightSelection; if heightCm is not in the cm list, the
     * previous index (initially -1) is passed to the picker unchanged.
     */
    private int heightIndex = -1;//身高厘米单位位置
    /**
     * Unit column currently shown in the height picker; onHeightUnitChanged compares the scrolled
     * unit column against it to detect a switch.
     */
    private int heightUnit = 0;//0=cm，1=inch
    /**
     * True once a weight has been picked or the add path has started; success handlers finish only
     * when it is false or weightSaved is true.
     */
    private boolean weightSet;
    /**
     * Unit labels for the height picker's third column; for type 6 this can hold cm and inch,
     * otherwise only the account's unit.
     */
    private List heightUnitOptions;

    /**
     * Posts a WeightListItem whose code equals the type for types 6, 50, 51, 53, 54 and 56, with
     * id -1, then finishes; any other type finishes without posting.
     */
    private void finishWithResult() {
        if(type==6){
            EventBus.getDefault().post(new WeightListItem(6, -1L));
        }else if(type==50){
            EventBus.getDefault().post(new WeightListItem(50, -1L));
        }else if(type==56){
            EventBus.getDefault().post(new WeightListItem(56, -1L));
        }else if(type==53){
            EventBus.getDefault().post(new WeightListItem(53, -1L));
        }else if(type==51){
        EventBus.getDefault().post(new WeightListItem(51, -1L));
    }
        // Kept outside the chain above, but type 54 is not tested there, so at most one event is
        // posted per call.
        if (type == 54) {
            EventBus.getDefault().post(new WeightListItem(54, -1L));
        }
        finish();
    }

    /**
     * Created on first use; initData also assigns a fresh helper at its end, so calls made after
     * setup reuse that one.
     */
    private DialogHelper getLoadingDialogHelper() {
        if (loadingDialogHelper == null) {
            loadingDialogHelper = new DialogHelper(this);
        }
        return loadingDialogHelper;
    }

    /**
     * Builds the weight picker once; the guard means later unit changes must call setItems on the
     * existing picker, as onHeightSelected and onHeightUnitChanged do.
     */
    private void showWeightPicker() {
        if (weightPicker != null) {
            return;
        }
        PickerConfig config = new PickerConfig(1);
        config.context = this;//上下文
        config.colorOut = themeColor;
        config.colorCenter = Color.parseColor("#333333");
        config.labelMinute = ViewHelper.getStringByName("cancel", this, R.string.cancel);
        config.labelHour = ViewHelper.getStringByName("confirm",this, R.string.confirm);
        config.itemTextSize = 15;
        config.itemTextSizeMin = 15;
        config.itemTextSizeMax = 18;
        config.colorTextCenter = SpHelper.getThemeColor();
        config.lineSpacing = 2.5f;
        // Stone and pound column labels are set only for accounts using stone, and the jin label
        // is added only for a Chinese language setting; type 6 skips this because it shows kg
        // lists.
        if (type != 6) {
            if (accountInfo.getWeight_unit() == 3) {//英石
                config.label1 ="  st";
                config.label2 = "  lb";
                if (isChineseLocale)
                    config.label3 = "  "+ViewHelper.getAppString(R.string.jin);
            }
        }
        // Adapts the picker's five-argument callback to onWeightSelected, which converts the pick
        // to kilograms.
        config.timeSelectListener = (options1, options2, options3, options4,e) -> onWeightSelected(options1, options2, options3, options4,e);
        weightPicker = new OptionsWheelPicker(config);
        // This field is shared with the target weight picker, and onTargetWeightSelected reads its
        // unit suffix from it; because initData calls this method last, the field ends up holding
        // this list.
        weightOptions3Items = new ArrayList<>();
        // Type 6 shows kilogram lists whatever unit the account has, and returns before the unit
        // switch.
        if (type == 6) {
            weightOptions3Items.add("kg");
            weightPicker.setItems(weightOptions1Items, weightOptions2Items, weightOptions3Items);
            return;
        }
        // Selects the whole-number list per unit (kg, jin or lb) with the shared decimal list;
        // stone uses separate stone and pound lists and passes no third column.
        switch (accountInfo.getWeight_unit()) {
            case 0:
                weightOptions3Items.add("kg");
                weightPicker.setItems(weightOptions1Items, weightOptions2Items, weightOptions3Items);
                break;
            case 1:
                weightOptions3Items.add(ViewHelper.getAppString(R.string.jin));
                weightPicker.setItems(weightJinOptions1Items, weightOptions2Items, weightOptions3Items);
                break;
            case 2:
                weightOptions3Items.add("lb");
                weightPicker.setItems(weightLbOptions1Items, weightOptions2Items, weightOptions3Items);
                break;
            case 3:
                weightPicker.setItems(weightSt1Items, weightSt2Items, null);
                break;
        }
    }

    /**
     * 这里会切换选择单位，查看英寸、英尺
     */
    private void showHeightPicker() {
        // Unlike the weight picker this builds a new picker on every call; initData calls it once
        // and the click handler only reselects and shows it.
        PickerConfig config = new PickerConfig(1);
        config.context = this;//上下文
        config.colorOut = themeColor;
        config.colorCenter = Color.parseColor("#333333");
        config.labelMinute = ViewHelper.getStringByName("cancel", this, R.string.cancel);
        config.labelHour = ViewHelper.getStringByName("confirm",this, R.string.confirm);
        config.colorTextCenter = SpHelper.getThemeColor();
        config.itemTextSize = 15;
        config.lineSpacing = 2.5f;
        config.itemTextSizeMin = 15;
        config.itemTextSizeMax = 18;
        config.timeSelectListener = (options1, options2, options3, options4,e) -> onHeightSelected(options1, options2, options3, options4,e);
        // The change listener fires while the wheels scroll, so switching the unit column can swap
        // the number lists before the user confirms.
        config.changeListener = (options1, options2, options3, options4) -> onHeightUnitChanged(options1, options2, options3, options4);
        heightPicker = new OptionsWheelPicker(config);
        heightUnitOptions = new ArrayList<>();
        // Type 6 offers cm and inch, except that a stored language of ko or ja limits the choice
        // to cm; other types offer only the account's own unit.
        if (type == 6) {
            String language = SPUtils.getInstance().getString("language");
            if ("ko".equals(language) || "ja".equals(language)){
                heightUnitOptions.add("cm");
            }else {
                heightUnitOptions.add("cm");
                heightUnitOptions.add("inch");
            }

            heightPicker.setItems(cmOptions1Items, cmOptions2Items, heightUnitOptions);
        } else if (accountInfo.getRuler_unit() == 0) {//cm
            heightUnitOptions.add("cm");
            heightPicker.setItems(cmOptions1Items, cmOptions2Items, heightUnitOptions);
        } else {//inch
            heightUnitOptions.add("inch");
            heightPicker.setItems(inchOptions1Items, inchOptions2Items, heightUnitOptions);
        }
        //滚轮初始选中当前身高
        if (accountInfo.getRuler_unit() == 0) {//0==cm
            heightUnit = 0;
            // Index arithmetic assumes the cm column starts at 30: a height of 165 selects index
            // 135.
            heightPicker.selectOptions(0, heightCm - 30, 0);
        } else {
            heightUnit = 1;
            // Converts centimetres into a feet and inches pair for the inch lists.
            int[] heightS = BodyUnits.cmToFeetInchesArray(heightCm);
            heightPicker.selectOptions(heightS[0]+1, heightS[1], 1);
        }
        // On dismiss the lists are reset to the saved unit so an unconfirmed unit switch is not
        // kept.
        heightPicker.setOnDismissListener(value -> onHeightPickerDismiss(value));
    }

    private void showBirthdayPicker() {
        // visibleFlags keeps only year, month and day, the empty labels remove unit suffixes, and
        // selections are delivered through onDateView because this activity is the options
        // listener.
        PickerConfig config = new PickerConfig(-1);
        config.context = this;//上下文
        config.colorOut = themeColor;
        config.colorCenter = Color.parseColor("#333333");
        config.labelHour = ViewHelper.getStringByName("confirm", this, R.string.confirm);
        config.labelMinute = ViewHelper.getStringByName("cancel", this, R.string.cancel);
        config.itemTextSize = 15;
        config.lineSpacing = 2.5f;
        config.itemTextSizeMin = 15;
        config.itemTextSizeMax = 18;
        config.optionsSelectListener = this;
        config.labelYear = "";
        config.labelMonth = "";
        config.labelDay = "";
        config.visibleFlags = new boolean[]{true, true, true, false, false, false};//只显示年月日
        // Starts at today; showBirthdayDialog moves the wheel to the stored birthday before each
        // show.
        config.selectedDate = Calendar.getInstance();
        birthdayPicker = new DateWheelPicker(config);
        birthdayPicker.setOnDismissListener(value -> onBirthdayPickerDismiss(value));
    }

    /**
     * Mirrors showWeightPicker but with wider line spacing and no build-once guard; its choice
     * sets targetWeight and the displayed text instead of weightKg.
     */
    private void showTargetWeightPicker() {
        PickerConfig config = new PickerConfig(1);
        config.context = this;//上下文
        config.colorOut = themeColor;
        config.colorCenter = Color.parseColor("#333333");
        config.labelMinute = ViewHelper.getStringByName("cancel", this, R.string.cancel);
        config.labelHour = ViewHelper.getStringByName("confirm",this, R.string.confirm);
        config.itemTextSize = 15;
        config.itemTextSizeMin = 15;
        config.itemTextSizeMax = 18;
        config.colorTextCenter = SpHelper.getThemeColor();
        config.lineSpacing = 2.8f;
        if (type != 6) {
            if (accountInfo.getWeight_unit() == 3) {//英石
                config.label1 = "  st";
                config.label2 = "  lb";
                if (isChineseLocale) {
                    config.label3 = "  "+ViewHelper.getAppString(R.string.jin);
                }

            }
        }
        config.timeSelectListener = (options1, options2, options3, options4,e) -> onTargetWeightSelected(options1, options2, options3, options4,e);
        targetWeightPicker = new OptionsWheelPicker(config);
        // Reassigns the shared unit list; showWeightPicker runs after this in initData and
        // replaces it again with a list holding the same unit label.
        weightOptions3Items = new ArrayList<>();
        if (type == 6) {
            weightOptions3Items.add("kg");
            targetWeightPicker.setItems(weightOptions1Items, weightOptions2Items, weightOptions3Items);
        } else {
            switch (accountInfo.getWeight_unit()) {
                case 0:
                    weightOptions3Items.add("kg");
                    targetWeightPicker.setItems(weightOptions1Items, weightOptions2Items, weightOptions3Items);
                    break;
                case 1:
                    weightOptions3Items.add(ViewHelper.getAppString(R.string.jin));
                    targetWeightPicker.setItems(weightJinOptions1Items, weightOptions2Items, weightOptions3Items);
                    break;
                case 2:
                    weightOptions3Items.add("lb");
                    targetWeightPicker.setItems(weightLbOptions1Items, weightOptions2Items, weightOptions3Items);
                    break;
                case 3:
                    targetWeightPicker.setItems(weightSt1Items, weightSt2Items, null);
                    break;
            }
        }
        // Dismissal only clears nickname focus; the chosen value is already applied in
        // onTargetWeightSelected.
        targetWeightPicker.setOnDismissListener(value -> onTargetWeightPickerDismiss(value));
    }

    /**
     * 体重选择
     */
    private void onWeightSelected(int options1, int options2, int options3, int options4, View view) {
        // Marks a weight as chosen so success handlers wait for the weight upload before
        // finishing.
        weightSet = true;

        // Converts the pick to kilograms using the account's unit; the whole-number and decimal
        // column strings are joined and parsed as one number.
        switch (accountInfo.getWeight_unit()) {
            case 0:
                weightKg = Float.parseFloat(weightOptions1Items.get(options1).concat(weightOptions2Items.get(options2)));
                break;
            case 1:
                String jinText = weightJinOptions1Items.get(options1).concat(weightOptions2Items.get(options2));
                // Jin are halved: 121.0 jin gives 60.5 kg.
                weightKg = (float) (Float.parseFloat(jinText) / 2.);
                break;
            case 2:
                String lbText = weightLbOptions1Items.get(options1).concat(weightOptions2Items.get(options2));
                // Pounds are divided by 2.2046226: 132.3 lb gives about 60.01 kg.
                weightKg = (float) (Float.parseFloat(lbText) / 2.2046226);
                break;
            case 3:
                String stText = weightSt1Items.get(options1);
                String lbText2 = weightSt2Items.get(options2);
                // A pound entry that does not parse leaves the pounds at 0, so only whole stones
                // count.
                double poundsSt = 0;
                try {
                    poundsSt = Double.parseDouble(lbText2);
                } catch (Exception e) {
                }
                weightKg = BodyUnits.stonePoundsToKg(Integer.parseInt(stText), poundsSt);
                break;
        }
    }

    /**
     * options3 is the unit column; outside type 6 that column has a single entry, so options3 is 0
     * and the account's ruler unit decides how the number columns are read.
     */
    private void onHeightSelected(int options1, int options2, int options3, int options4, View view) {
        heightChanged = true;
        if (options3 == 0) {  //cm
            // For type 6, picking cm also switches the account to cm and kg, persists it, and
            // loads kilogram lists into both weight pickers so later weight picks match the new
            // unit.
            if (type == 6) {
                accountInfo.setRuler_unit(0);//重设身高单位
                accountInfo.setWeight_unit(0);//重设体重单位
                // The cm value is read from the selected item's text rather than from its index.
                heightCm = Integer.parseInt(cmOptions2Items.get(options2));
                GreenDaoManager.saveAccount(accountInfo);
                weightOptions3Items = new ArrayList<>();
                weightOptions3Items.add("kg");
                targetWeightPicker.setItems(weightOptions1Items, weightOptions2Items, weightOptions3Items);
                weightPicker.setItems(weightOptions1Items, weightOptions2Items, weightOptions3Items);

            } else {
                if (accountInfo.getRuler_unit() == 0) {//cm
                    heightCm = Integer.parseInt(cmOptions2Items.get(options2));
                } else {
                    // The first column index plus one is the number of feet and the second is the
                    // inches, the same mapping restoreHeightSelection reverses.
                    heightCm = BodyUnits.feetInchesPairToCm(options1+1, options2);
                }
            }
        } else {  //inch
            if (type == 6) {
                // Picking inch for type 6 switches the account to feet/inch and pounds and loads
                // pound lists into both weight pickers before saving the account.
                accountInfo.setRuler_unit(1);//重设身高单位
                accountInfo.setWeight_unit(2);//重设体重单位
                heightCm = BodyUnits.feetInchesPairToCm(options1+1, options2);
                weightOptions3Items = new ArrayList<>();
                weightOptions3Items.add("lb");
                targetWeightPicker.setItems(weightLbOptions1Items, weightOptions2Items, weightOptions3Items);
                weightPicker.setItems(weightLbOptions1Items, weightOptions2Items, weightOptions3Items);
                //保存
                GreenDaoManager.saveAccount(accountInfo);
            }
        }
        // With no existing user, the target weight is recomputed as the ideal weight for the
        // current sex and height, rounded to one decimal and shown, replacing any earlier target
        // pick.
        if (this.user == null) {
            targetWeight = (float) RoundUtils.round1(BodyFatCalc.calcIdealWeight(sex, heightCm, false));//推算目标体重
            tvUserTargetWeightValue.setText(BodyUnits.formatWeightsWithUnit(BodyUnits.toWeightArray(targetWeight), 1, accountInfo.getWeight_unit(), false));
        }
        ViewHelper.setHeightText(tvUserHeightValue, heightCm, accountInfo.getRuler_unit());
        // Once set, tapping a gender no longer replaces heightCm with the default for that sex.
        heightSet = true;
    }

    /**
     * Runs on every wheel change but acts only when the unit column differs from heightUnit, so
     * scrolling the number columns alone does nothing.
     */
    private void onHeightUnitChanged(int options1, int options2, int options3, int option4) {
            if (options3 != heightUnit) {
                if (options3==0){
                    heightUnit = options3;
                    Logger.debug("设置preOption3IndexCm");
                    // Type 6 swaps to the cm lists and keeps the same height: the feet/inch
                    // position is converted to cm and selected as index h - 30, so 170 cm selects
                    // index 140; the shared unit label also changes to kg in place.
                    if (type == 6) {
                        heightPicker.setItems(cmOptions1Items, cmOptions2Items, heightUnitOptions);
                        weightOptions3Items.set(0, "kg");
                        int h = BodyUnits.feetInchesPairToCm(options1+1, options2);
                        heightPicker.selectOptions(0, h - 30, options3);
                    } else {
                        // Outside type 6, moving to the first unit entry reloads both weight
                        // pickers with the lists for the account's weight unit.
                        if (accountInfo.getWeight_unit() == 0) {
                            targetWeightPicker.setItems(weightOptions1Items, weightOptions2Items, weightOptions3Items);
                            weightPicker.setItems(weightOptions1Items, weightOptions2Items, weightOptions3Items);
                        } else if (accountInfo.getWeight_unit() == 1) {
                            targetWeightPicker.setItems(weightJinOptions1Items, weightOptions2Items, weightOptions3Items);
                            weightPicker.setItems(weightJinOptions1Items, weightOptions2Items, weightOptions3Items);
                        } else if (accountInfo.getWeight_unit() == 2) {
                            targetWeightPicker.setItems(weightLbOptions1Items, weightOptions2Items, weightOptions3Items);
                            weightPicker.setItems(weightLbOptions1Items, weightOptions2Items, weightOptions3Items);
                        } else {
                            targetWeightPicker.setItems(weightSt1Items, weightSt2Items, null);
                            weightPicker.setItems(weightSt1Items, weightSt2Items, null);
                        }
                    }
                }else {
                    // For type 6 the selected cm text is converted to feet and inches and the feet
                    // are reduced by one to get the column index, because onHeightSelected adds
                    // one back; outside type 6 only heightUnit is updated.
                    heightUnit = options3;
                    if (type == 6) {
                        // Changes the label inside the shared unit list in place, so both weight
                        // pickers show lb without rebuilding their lists.
                        weightOptions3Items.set(0, "lb");
                        String h = cmOptions2Items.get(options2);
                        int[] heightS = BodyUnits.cmToFeetInchesArray(Integer.parseInt(h));
                        if (heightS[0]>0){
                            heightS[0] = heightS[0]-1;
                        }
                        Logger.debug("6666666666666");
                        heightPicker.setItems(inchOptions1Items, inchOptions2Items, heightUnitOptions);
                        heightPicker.selectOptions(heightS[0], heightS[1], options3);
                    }
                }



            }
    }

    /**
     * Restores the lists for the saved ruler unit so a unit switch that was scrolled but not
     * confirmed does not stay on screen the next time the picker opens.
     */
    private void onHeightPickerDismiss(Object value) {
        //恢复到身高回调的保存单位
        editUserNickname.clearFocus();
        if (accountInfo.getRuler_unit() == 0) {//cm
          heightPicker.setItems(cmOptions1Items, cmOptions2Items, heightUnitOptions);
        } else {//inch码
          heightPicker.setItems(inchOptions1Items, inchOptions2Items, heightUnitOptions);
        }
        // Only type 6 can switch units inside the picker, so only type 6 needs heightUnit put back
        // to match the saved unit.
        if (type == 6) {//重置单位
            if (accountInfo.getRuler_unit() == 0) {//cm
                heightUnit = 0;
            } else {//inch码
                heightUnit = 1;
            }
        }
    }

    private void onBirthdayPickerDismiss(Object value) {
        editUserNickname.clearFocus();
    }

    /**
     * Shows the chosen text with its unit suffix and stores the target converted to kilograms,
     * using the same conversions as onWeightSelected.
     */
    private void onTargetWeightSelected(int options1, int options2, int options3, int options4,View view) {
        DebugLog.log(TAG, accountInfo.getWeight_unit() + " 账号单位");
        switch (accountInfo.getWeight_unit()) {
            case 0:
                String text = weightOptions1Items.get(options1).concat(weightOptions2Items.get(options2));
                tvUserTargetWeightValue.setText(text.concat(weightOptions3Items.get(options3)));
                targetWeight = Float.parseFloat(text);
                break;
            case 1:
                String jinText = weightJinOptions1Items.get(options1).concat(weightOptions2Items.get(options2));
                tvUserTargetWeightValue.setText(jinText.concat(weightOptions3Items.get(options3)));
                targetWeight = (float) (Float.parseFloat(jinText) / 2.);
                break;
            case 2:
                String lbText = weightLbOptions1Items.get(options1).concat(weightOptions2Items.get(options2));
                tvUserTargetWeightValue.setText(lbText.concat(weightOptions3Items.get(options3)));
                targetWeight = (float) (Float.parseFloat(lbText) / 2.2046226);
                break;
            case 3:
                String stText = weightSt1Items.get(options1);
                String lbText2 = weightSt2Items.get(options2);
                // Stone is shown as stone and pound values joined by a colon, for example 9 and
                // 7.0 give "9:7.0 st:lb".
                tvUserTargetWeightValue.setText(stText.concat(":").concat(lbText2).concat(" st:lb"));
                double poundsSt = 0;
                try {
                    poundsSt = Double.parseDouble(lbText2);
                } catch (Exception e) {
                }
                targetWeight = BodyUnits.stonePoundsToKg(Integer.parseInt(stText), poundsSt);
                break;
        }
        // Prevents a later gender tap on a new user from replacing this target with the default
        // for that sex.
        targetWeightSet = true;
    }

    private void onTargetWeightPickerDismiss(Object value) {
        editUserNickname.clearFocus();
    }

    /**
     * Skipped when no presenter was injected; a successful delete returns as request type 46.
     */
    private void requestDeleteUser() {//请求删除用户
        if (mPresenter != null) {
            mPresenter.deleteSubUser(SPUtils.getInstance().getString("token"), user.getSuid());
        }
    }

    /**
     * Attaches the weight record passed in the intent to the active sub-user, recalculates its
     * body values with the saved user and account formula, marks it unsynchronised with 1, saves
     * it locally and uploads it; onWeightSuccess later sets the flag back to 0.
     */
    private void saveWeightRecord() {
        weightInfo.setSuid(accountInfo.getActive_suid());
        weightInfo.setUid(accountInfo.getUid());
        ICWeightData weightData = new ICWeightData();
        weightData.impedances = DataUtil.parseAdcList(weightInfo.getAdc_list());
        // The linked balance record is moved to the active sub-user only when the weight carries a
        // balance id and a balance was passed.
        if (!StringUtils.isEmpty(weightInfo.getBalance_data_id()) && balance != null) {
            balance.setSuid(accountInfo.getActive_suid());
            GreenDaoManager.saveBalance(balance);
        }
        ElectrodeInfo electrodeInfo = null;
        // Electrode details are looked up only when getElectrode() is 8 and an impedance data id
        // exists; otherwise null goes to the calculation and the upload.
        if (weightInfo.getElectrode() == 8 && weightInfo.getImp_data_id() != null) {
            electrodeInfo = GreenDaoManager.getElectrodeByDataId(weightInfo.getImp_data_id());
        }
        DataUtil.saveCalculatedWeight(weightInfo, user, accountInfo.getBfa_type(), electrodeInfo);
        weightInfo.setSynchronize(1);
        // Type 54 zeroes bmi, adc and bfr after the calculation, so those values are neither
        // stored nor uploaded.
        if(type==54){
            weightInfo.setBmi(0);
            weightInfo.setAdc(0);
            weightInfo.setBfr(0);
        }
        GreenDaoManager.saveOrUpdateWeight(weightInfo);
        mPresenter.updateWeightData(weightInfo, balance, electrodeInfo);
    }

    /**
     * Batch version used for type 56: each record is moved to the active sub-user, recalculated
     * with its own formula type and saved, then the whole list goes to the server in one call;
     * with no history it finishes at once.
     */
    private void saveWeightRecords() {
        if (weightHistory != null) {
            for (WeightInfo wi : (List<WeightInfo>) weightHistory) {
                wi.setSuid(accountInfo.getActive_suid());
                wi.setUid(accountInfo.getUid());
                ICWeightData weightData = new ICWeightData();
                weightData.impedances = DataUtil.parseAdcList(wi.getAdc_list());
                // The same balance object is saved again for every record that has a balance id.
                if (!StringUtils.isEmpty(wi.getBalance_data_id()) && balance != null) {
                    balance.setSuid(accountInfo.getActive_suid());
                    GreenDaoManager.saveBalance(balance);
                }
                DataUtil.saveCalculatedWeight(wi, user, wi.getBfa_type(), null);
                wi.setSynchronize(1);
                GreenDaoManager.saveOrUpdateWeight(wi);
            }
            //批量更新体重数据接口
            mPresenter.updateWeightList(weightHistory);
        } else {
            finishWithResult();
        }
    }

    /**
     * Moves the birthday wheel to the stored date; an unparseable birthday falls back to today.
     */
    private void showBirthdayDialog() {
        Date date = TimeUtils.string2Date(birthday, dateFormat);
        if (date == null) {
            date = new Date();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        birthdayPicker.setDate(calendar);
    }

    /**
     * Reselects heightCm before the picker is shown: for cm by searching the list for its text,
     * for inches by converting and turning feet into a column index with minus one.
     */
    private void restoreHeightSelection() {
        if (accountInfo.getRuler_unit() == 0) {//恢复选中的身高单位
            for (int i = 0; i < cmOptions2Items.size(); i++) {
                if (String.valueOf(heightCm).equals(cmOptions2Items.get(i))) {
                    heightIndex = i;
                    break;
                }
            }
            heightPicker.selectOptions(0, heightIndex, 0);
        } else {
            int[] heightS = BodyUnits.cmToFeetInchesArray(heightCm);
            if (heightS[0]>0){
                heightS[0] = heightS[0]-1;
            }
            heightPicker.selectOptions(heightS[0], heightS[1], 1);
        }
    }

    /**
     * Tints the chosen gender with the theme colour and the other grey; the selected state is what
     * onViewClicked checks to ignore repeat taps.
     */
    private void updateGenderSelection() {
        int unselectedColor = ColorUtils.getColor(R.color.color_b0);
        if (sex == 0) {
            mIvMale.setColorFilter(themeColor);
            mTvMale.setTextColor(themeColor);
            mIvFemale.setColorFilter(unselectedColor);
            mTvFemale.setTextColor(unselectedColor);
            mIvMale.setSelected(true);
            mTvMale.setSelected(true);
            mIvFemale.setSelected(false);
            mTvFemale.setSelected(false);
        } else {
            mIvFemale.setColorFilter(themeColor);
            mTvFemale.setTextColor(themeColor);
            mIvMale.setColorFilter(unselectedColor);
            mTvMale.setTextColor(unselectedColor);
            mIvFemale.setSelected(true);
            mTvFemale.setSelected(true);
            mIvMale.setSelected(false);
            mTvMale.setSelected(false);
        }
    }

    /**
     * Keeps the 60 kg default when there is no earlier record or its weight is not positive.
     */
    private void loadPreviousWeight(long uid, long suid) {
        WeightInfo lastWeight = GreenDaoManager.getFirstWeightByWeightKg(uid, suid);
        if (lastWeight != null && lastWeight.getWeight_kg() > 0) {
            weightKg = (float) lastWeight.getWeight_kg();
        }
    }

    /**
     * Selects targetWeight in the target picker before it opens; the account is reloaded if it is
     * missing because every branch reads its weight unit.
     */
    private void restoreWeightSelection() {//恢复体重选中的状态
        if (accountInfo == null) {
            accountInfo = AccountHelper.loadAccount();
        }
        double targetWeightStDisplay = 0;
        int stone = 0;
        String decimalDigit = "";
        int targetSt2Index = 0;
        // For stone, the whole stones come from the conversion and the pound index from matching
        // the rounded pounds against the list text, staying 0 when nothing matches.
        if (accountInfo.getWeight_unit() == 3) {
            stone = BodyUnits.kgToStoneWhole(targetWeight);
            double pounds = RoundUtils.round1(BodyUnits.kgToStonePounds(targetWeight));
            for (int i = 0; i < weightSt2Items.size(); i++) {
                if (String.valueOf(pounds).equals(weightSt2Items.get(i))) {
                    targetSt2Index = i;
                    break;
                }
            }
        } else {
            // For other units the target is converted to the display unit and the first digit
            // after the point becomes the decimal column index: 56.1 kg gives "56.1", decimal
            // digit 1, and selectOptions(56, 1, ...).
            targetWeightStDisplay = BodyUnits.formatWeightByUnit(targetWeight, 0, accountInfo.getWeight_unit(), 2);
            String weightStr = String.valueOf(targetWeightStDisplay);
            decimalDigit = weightStr.substring((weightStr.indexOf(".") + 1), weightStr.indexOf(".") + 2);
        }

        // For type 6 the unit column index passed depends on the account unit: 0 for kg and jin, 1
        // for lb, 2 for stone.
        if (type == 6) {
            switch (accountInfo.getWeight_unit()) {
                case 0:
                    targetWeightPicker.selectOptions((int) targetWeightStDisplay, Integer.parseInt(decimalDigit), 0);
                    break;
                case 1:
                    targetWeightPicker.selectOptions((int) targetWeightStDisplay, Integer.parseInt(decimalDigit), 0);
                    break;
                case 2:
                    targetWeightPicker.selectOptions((int) targetWeightStDisplay, Integer.parseInt(decimalDigit), 1);
                    break;
                case 3:
                    targetWeightPicker.selectOptions(stone, targetSt2Index, 2);
                    break;
                default:
                    targetWeightPicker.selectOptions((int) targetWeightStDisplay, Integer.parseInt(decimalDigit), 0);
                    break;
            }
        } else {
            if (accountInfo.getWeight_unit() == 3) {
                int s1 = BodyUnits.kgToStoneWhole(targetWeight);
                double targetWeightStDisplay1 = RoundUtils.round1(BodyUnits.kgToStonePounds(targetWeight));
                int stIndex = 0;
                for (int i = 0; i < weightSt2Items.size(); i++) {
                    if (String.valueOf(targetWeightStDisplay1).equals(weightSt2Items.get(i))) {
                        stIndex = i;
                        break;
                    }
                }
                // The stone selection is applied only for 30 stone or less; above that the picker
                // keeps its current position.
                if (s1 <= 30) {
                    targetWeightPicker.selectTwoOptions(s1, stIndex);
                }
            } else {
                targetWeightPicker.selectOptions((int) targetWeightStDisplay, Integer.parseInt(decimalDigit), 0);
            }
        }
    }

    /**
     * Turns the measure standard setting on locally, then sends its stored value to the server
     * when a presenter exists.
     */
    private void saveMeasureStandard() {
        SpHelper.setMeasureStandard(true, true);
        if (mPresenter != null) {
            mPresenter.saveSetting("SETTING_MEASURE_STANDARD", SpHelper.getStringSetting("SETTING_MEASURE_STANDARD"));//保存测量标准
        }
    }

    private void showDeleteConfirm() {//显示删除确认
        // Confirming runs requestDeleteUser; the cancel action is null, so cancelling only closes
        // the dialog.
        getLoadingDialogHelper().showLinkDialog(deleteDialog, false, false, "", ViewHelper.getAppString(R.string.warn_delete_user), ViewHelper.getAppString(R.string.confirm)
                , ViewHelper.getAppString(R.string.cancel), () -> requestDeleteUser(), null);
    }

    /**
     * Asks for album permission first; once it is granted it opens a single-image gallery with a
     * square, circular, compressed crop whose result arrives in onActivityResult under
     * CHOOSE_REQUEST.
     */
    private void openAvatarPicker() {
        PermissionRequester.getInstance().request(this, "FUNCTION_ALBUM", new PermissionRequester.PermissionCallback() {
            // Called by the selector's event callback, for example when the camera is used inside
            // the gallery; a granted camera permission is reported back to the selector.
            private void requestCameraPermission(Object data) {
                PermissionRequester.getInstance().request(FillUserInfoActivity.this, "FUNCTION_CAMERA", (permission1, granted1) -> {
                    if ("FUNCTION_CAMERA".equals(permission1) && granted1) {
                        PictureSelectorOutsideEventManager.getInstance().postPermission();
                    }
                });
            }

            @Override
            public void onResult(String permission, boolean granted) {
                if ("FUNCTION_ALBUM".equals(permission) && granted) {
                    PictureSelector.create(FillUserInfoActivity.this)
                            .openGallery(PictureMimeType.ofImage())
                            .maxSelectNum(1)// 最大图片选择数量 int
                            .selectionMode(1)// 单选
                            .isSingleDirectReturn(true) // 是否单选模式下直接返回 true or false
                            .previewImage(true)// 是否可预览图片 true or false
                            .isCamera(true)// 是否显示拍照按钮 true or false
                            .setLanguage(DataUtil.getLanguageIndex())// 设置语言
                            .imageFormat(".jpeg")// 拍照保存图片格式后缀
                            .imageEngine(ImageEngineProvider.getEngine())// 外部传入图片加载引擎
                            .isZoomAnim(true)
                            .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间
                            .enableCrop(true)// 是否裁剪 true or false
                            .compress(true)// 是否压缩 true or false
                            .withAspectRatio(1, 1)// int 裁剪比例
                            .hideBottomControls(true)// 是否隐藏uCrop工具栏 true or false
                            .isGif(false)// 是否显示gif图片 true or false
                            .freeStyleCropEnabled(false)// 裁剪框是否可拖拽 true or false
                            .circleDimmedLayer(true)// 是否圆形裁剪 true or false
                            .showCropFrame(false)// 是否显示裁剪矩形边框 true or false
                            .showCropGrid(false)// 是否显示裁剪矩形网格 true or false
                            .openClickSound(true)// 是否开启点击声音 true or false
                            .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验 true or false
                            .cropCompressQuality(90)// 裁剪压缩质量 int
                            .minimumCompressSize(100)// 小于100kb的图片不压缩
                            .synOrAsy(true)//同步true或异步false 压缩
                            .rotateEnabled(true)// 裁剪是否可旋转图片 true or false
                            .scaleEnabled(true)// 裁剪是否可放大缩小图片 true or false
                            .isDragFrame(true)// 是否可拖动裁剪框
                            .selectionMode(1)
                            .forResult(PictureConfig.CHOOSE_REQUEST);
                    // Registered after the gallery opens so events from inside the selector can
                    // trigger the camera permission request.
                    PictureSelectorOutsideEventManager.getInstance().setEventCallback(data -> requestCameraPermission(data));
                }
            }
        });
    }

    private void checkTargetWeightDirection() {//检测目标体重有没有改变
        // Runs only when the target differs from the saved one by more than 0.05 kg, and must run
        // before the new target is written into user, because it compares with the old value.
        if(Math.abs(targetWeight - user.getTarget_weight())>0.05){
            String targetWeightMap = SpHelper.getStringSetting("TargetWeightStatusMap");
            if(!StringUtils.isTrimEmpty(targetWeightMap)){
                HashMap map = GsonUtil.parseStringMap(targetWeightMap);
                WeightInfo weightInfo = GreenDaoManager.getFirstWeightByWeightKg(user.getUid(), user.getSuid());
                if (weightInfo != null && weightInfo.getWeight_kg() > 0) {
                    if(null != map){
                        // Only sub-users that already have an entry in the stored map are updated;
                        // a missing map, latest weight or entry leaves everything unchanged.
                        String targetStatus =(String) map.get(String.valueOf(user.getSuid()));
                        if(targetStatus!=null){
                            String newTargetStatus;
                            // Records whether the target is above ("1") or not above ("0") the
                            // latest weight: a latest 70 kg with a new target of 75 gives "1", and
                            // a stored "0" is replaced and saved locally and on the server.
                            if (targetWeight > weightInfo.getWeight_kg()) {
                                //目标体重跟测量体重比，记录此时目标体重的方向
                                newTargetStatus = "1";
                            } else {
                                newTargetStatus = "0";
                            }
                            if(!targetStatus.equals(newTargetStatus)){
                                map.put(String.valueOf(user.getSuid()),newTargetStatus);
                                SpHelper.putString("TargetWeightStatusMap", GsonUtil.toJson2(map));
                                mPresenter.saveSettingMap("WLWeightDirectionDic", map);
                            }
                        }

                    }

                }
            }
        }
    }

    /**
     * Writes a height record for the current sub-user after an add or edit, saves it locally and
     * uploads it with the stored token.
     */
    private void saveHeightRecord() {//添加用户或者修改用户后，生成一条身高记录
        HeightInfo heightInfo = new HeightInfo();
        heightInfo.setUid(accountInfo.getUid());
        heightInfo.setSuid(user.getSuid());
        heightInfo.setDevice_id("123");
        //公制单位
        heightInfo.setHeight_cm(heightCm);
        //英制单位
        heightInfo.setHeight_inch(0f);
        // The height is also stored as centimetres times 100, so 170 cm becomes 17000; the inch
        // field is set to 0.
        heightInfo.setHeight(heightCm * 100L);

        // Measured time is in seconds, and the data id is an MD5 hash of a random UUID so each
        // record gets its own id.
        heightInfo.setMeasured_time(System.currentTimeMillis() / 1000);
        String dataId = CryptoUtils.md5(UUID.randomUUID().toString());
        heightInfo.setData_id(dataId);
        DateTimeUtils.fillHeightYearMonth(heightInfo);
        GreenDaoManager.updateHeight(heightInfo);
        mPresenter.uploadHeightData(SPUtils.getInstance().getString("token"), heightInfo);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void onLoginSuccess(RegisterOrLoginResponse response) {

    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void launchActivity(Intent intent) {

    }

    @Override
    public void killMyself() {

    }

    @Override
    public void hideLoading() {
        setLoadingComplete();
    }

    /**
     * Sets up state and views in order: language and date format, account, labels and theme,
     * intent extras, displayed values, pickers, and type-specific loading.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        Log.i(TAG, "initData");
        heightChanged = false;
        language = SpHelper.getLanguage();
        isChineseLocale = !TextUtils.isEmpty(language) && language.contains("zh");
        // Languages containing "ar" use Locale.KOREAN for the birthday format, while all others
        // use the device locale.
        if (language.contains("ar")) {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREAN);
        } else {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        }
        accountInfo = AccountHelper.loadAccount();
        // Without an account it posts event 63 and returns before any view or picker is set up,
        // since every later step reads the account's units.
        if (accountInfo == null) {
            EventBus.getDefault().post(new WeightListItem(63, -1L));
            return;
        }

        mTvMale.setText(ViewHelper.getResString(this, R.string.male));
        mTvFemale.setText(ViewHelper.getResString(this, R.string.female));
        tvUserBirthdayTitle.setText(ViewHelper.getResString(this, R.string.birthday));
        tvUserHeightTitle.setText(ViewHelper.getResString(this, R.string.user_height));
        tvUserNicknameTitle.setText(ViewHelper.getResString(this, R.string.nickname));
        tvUserTargetWeightTitle.setText(ViewHelper.getResString(this, R.string.weight_target));
        tvUserSafe.setText(ViewHelper.getResString(this, R.string.personal_info_safe));
        tvConfirm.setText(ViewHelper.getStringByName("confirm",this, R.string.confirm));
        mToolbarTitle.setText(ViewHelper.getResString(this, R.string.set_user_info));
        tvUserInfoTips.setText(ViewHelper.getStringByName("suggest_user_info_input", this,R.string.suggest_user_info_input));
        themeColor = SpHelper.getThemeColor();
        ThemeColorUtils.tintImageViewsWithContext(themeColor, this, ivUserSafe);
        ThemeColorUtils.setTextViewsColorWithContext(themeColor, this, tvUserSafe);
        llUserSafe.setBackgroundColor(ColorUtils.getColor(ThemeColorUtils.getDisabledColorRes(SpHelper.getThemeColorId())));
        tvConfirm.setBackground(ThemeColorUtils.createRoundRectDrawable(themeColor, SizeUtils.dp2px(21)));
        StatusBarUtils.setColor(this, -1);
        // type defaults to -1 when absent; value holds the user to edit, value2 a weight record
        // and value3 a balance, any of which may be null.
        type = getIntent().getIntExtra("type", -1);
        user = getIntent().getParcelableExtra("value");
        weightInfo = getIntent().getParcelableExtra("value2");
        balance = getIntent().getParcelableExtra("value3");
        // Editing copies the user's fields into the working state; the delete button is hidden
        // when the user is the account's msuid and shown for others.
        if (user != null) {
            nicknameOriginal = user.getNickname();
            sex = user.getSex();
            nickname = user.getNickname();
            birthday = user.getBirthday();
            heightCm = user.getHeight();
            targetWeight = user.getTarget_weight();
            peopleType = user.getPeople_type();
            avatarPath = user.getPhoto();
            ImageLoader2.loadAvatar(this, user.getPhoto(), mIvUserAvatar, user.getSex());
            if (accountInfo.getMsuid().equals(user.getSuid())) {
                mUserDeleteBtn.setVisibility(View.INVISIBLE);
            } else {
                mUserDeleteBtn.setVisibility(View.VISIBLE);
            }
            //记录编辑前的性别、身高、人群类型、生日
            originalUser = new User();
            originalUser.setSex(user.getSex());
            originalUser.setHeight(user.getHeight());
            originalUser.setPeople_type(user.getPeople_type());
            originalUser.setBirthday(user.getBirthday());
        } else {
            targetWeight = (float) BodyFatCalc.calcIdealWeight(sex, heightCm, false);
            mUserDeleteBtn.setVisibility(View.INVISIBLE);
            heightChanged = true;
        }
        tvUserTargetWeightValue.setText(BodyUnits.formatWeightsWithUnit(BodyUnits.toWeightArray(targetWeight), 1, accountInfo.getWeight_unit(), false));
        editUserNickname.setText(nickname);
        ViewHelper.setHeightText(tvUserHeightValue, heightCm, accountInfo.getRuler_unit());
        tvUserBirthdayValue.setText(AgeCalculator.formatDate(birthday));
        updateGenderSelection();
        // Pickers are built here and reused by the click handlers; showWeightPicker runs last, so
        // the shared unit list belongs to it.
        showBirthdayPicker();
        showHeightPicker();
        showTargetWeightPicker();
        showWeightPicker();
        switch (type) {
            case 6: {
                back.setVisibility(View.GONE);
            }
            break;
            // Types 52 and 55 read user.getSuid(), so they expect an existing user in the intent.
            case 52:
            case 55: {
                loadPreviousWeight(accountInfo.getUid(), user.getSuid());
            }
            break;
        }
        if (type == 56) {
            weightHistory = GsonUtil.parseWeightInfoList(getIntent().getStringExtra(JsonKeys.valueWeightListKey));
        }
        loadingDialogHelper = new DialogHelper(this);
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        // Applies the theme before the layout resource is returned.
        themeColor = SpHelper.getThemeColor();
        setTheme(ThemeColorUtils.getThemeStyleRes(SpHelper.getThemeColorId()));
        return R.layout.activity_fill_user_info;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Takes only an image result from this screen's gallery request; the compressed path is
        // preferred, then the cropped one, then the original.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList.size() > 0) {
                LocalMedia localMedia = selectList.get(0);
                if (!TextUtils.isEmpty(localMedia.getMimeType()) && localMedia.getMimeType().startsWith("image/")) {
                    String imagePath;
                    if (!TextUtils.isEmpty(localMedia.getCompressPath())) {
                        imagePath = localMedia.getCompressPath();
                    } else if (!TextUtils.isEmpty(localMedia.getCutPath())) {
                        imagePath = localMedia.getCutPath();
                    } else {
                        imagePath = localMedia.getPath();
                    }
                    //显示头像
                    ImageLoader2.loadLocalImage(this, imagePath, mIvUserAvatar, 0);
                    //开始上传头像
                    mPresenter.uploadPhoto(imagePath);
                }
            }
        }
    }

    @Override
    public void onBackPressedSupport() {
        // Type 6 ignores the back button, matching the hidden back view, so the screen can only be
        // left through confirm.
        if (type != 6) {
            super.onBackPressedSupport();
        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // DatePicker months start at 0, so one is added and single digits are zero-padded: year
        // 1995, month 0, day 5 gives "1995-01-05".
        monthOfYear += 1;
        String monthStr = String.valueOf(monthOfYear);
        String dayOfMonthStr = String.valueOf(dayOfMonth);
        if (monthOfYear < 10) {
            monthStr = "0".concat(monthStr);
        }
        if (dayOfMonth < 10) {
            dayOfMonthStr = "0".concat(dayOfMonthStr);
        }
        birthday = String.valueOf(year).concat("-").concat(monthStr).concat("-").concat(dayOfMonthStr);
        tvUserBirthdayValue.setText(AgeCalculator.formatDate(birthday));
    }

    @Override
    protected void onDestroy() {
        if (progressDialog != null) progressDialog.dismiss();
        progressDialog = null;
        if (confirmDialog != null) confirmDialog.dismiss();
        confirmDialog = null;
        if (warningDialog != null) warningDialog.dismiss();
        warningDialog = null;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the account on every resume, so unit changes saved elsewhere, or by
        // onHeightSelected, are read again.
        accountInfo = AccountHelper.loadAccount();
    }

    @SuppressLint("CheckResult")
    @OnClick({R.id.m_iv_user_avatar, R.id.m_user_delete_btn, R.id.ll_male,
            R.id.ll_female, R.id.rl_user_birthday, R.id.rl_user_nickname, R.id.rl_user_height, R.id.rl_user_target_weight, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.m_iv_user_avatar://修改头像
            {
                openAvatarPicker();
            }
            break;
            case R.id.ll_male:
            case R.id.ll_female: {
                // Tapping the gender already selected returns early; otherwise an existing user
                // keeps their own height and target, while a new user gets 170 and 63.6 for male
                // or 165 and 56.1 for female unless those values were already picked.
                boolean isMale = view.getId() == R.id.ll_male;

                if (isMale) {
                    if (mIvMale.isSelected()) {
                        return;
                    }
                    sex = 0;
                    updateGenderSelection();
                    if (user != null) {
                        heightCm = user.getHeight();
                        targetWeight = user.getTarget_weight();

                    } else {//新建一个用户，用默认的
                        if (!heightSet) {//如果用户没有自己设定目标体重/身高，则使用默认值
                            heightCm = 170;
                        }
                        if (!targetWeightSet) {
                            targetWeight = 63.6f;
                        }
                    }
                    // The default avatar for the chosen sex is shown only while no avatar path
                    // exists.
                    if (StringUtils.isEmpty(avatarPath)) {
                        mIvUserAvatar.setImageResource(R.drawable.male_default);
                    }
                }else {
                    if (mIvFemale.isSelected()) {
                        return;
                    }
                    sex = 1;
                    updateGenderSelection();
                    if (user != null) {
                        heightCm = user.getHeight();
                        targetWeight = user.getTarget_weight();
                    } else {//新建一个用户，用默认的
                        if (!heightSet) {//如果用户没有自己设定目标体重/身高，则使用默认值
                            heightCm = 165;
                        }
                        if (!targetWeightSet) {
                            targetWeight = 56.1f;
                        }
                    }
                    if (StringUtils.isEmpty(avatarPath)) {
                        mIvUserAvatar.setImageResource(R.drawable.female_default);
                    }
                }
                ViewHelper.setHeightText(tvUserHeightValue, heightCm, accountInfo.getRuler_unit());
                tvUserTargetWeightValue.setText(BodyUnits.formatWeightsWithUnit(BodyUnits.toWeightArray(targetWeight), 1, accountInfo.getWeight_unit(), false));
            }
            break;
            case R.id.rl_user_birthday: {//初始化生日选项条
                KeyboardUtils.hideSoftInput(this);
                // The wheel is synced to the stored birthday before it is shown, since the picker
                // was built with today's date.
                showBirthdayDialog();
                birthdayPicker.show();
            }
            break;
            case R.id.rl_user_height: {//初始化身高选项条
                KeyboardUtils.hideSoftInput(this);
                // Reselects the current height first, because the picker may still show an earlier
                // position.
                restoreHeightSelection();
                heightPicker.show();
            }
            break;
            case R.id.rl_user_nickname: {  //输入用户昵称，自动获取焦点显示输入键盘。
                editUserNickname.setFocus();
            }
            break;
            case R.id.rl_user_target_weight: {
                KeyboardUtils.hideSoftInput(this);
                // Selects the current target, which a gender tap or height pick may have changed
                // since the picker was built.
                restoreWeightSelection();
                targetWeightPicker.show();
            }
            break;
            case R.id.m_user_delete_btn: {//删除用户
                showDeleteConfirm();
            }
            break;
            case R.id.tv_confirm:
                // The trimmed nickname must not be empty; an empty one shows a toast and nothing
                // is sent.
                nickname = editUserNickname.getEditableText().toString().trim();
                if (StringUtils.isEmpty(nickname)) {
                    ToastUtils.showShort(ViewHelper.getStringByName("warn_nick_input", this,R.string.warn_nick_input));
                    return;
                }
                // A completed upload path is preferred, and a null avatar becomes an empty string
                // before the request.
                if (!StringUtils.isTrimEmpty(uploadedAvatarPath)) {
                    avatarPath = uploadedAvatarPath;
                }
                if (avatarPath == null) {
                    avatarPath = "";
                }
                String token = SPUtils.getInstance().getString("token");
                if (type == 52
                        || type == 55) {
                    // The edit path needs a user; without one the screen just finishes.
                    if (user == null) {
                        finishWithResult();
                        return;
                    }
                    //目标体重记录
                    checkTargetWeightDirection();
                    user.setNickname(nickname);
                    user.setSex(sex);
                    user.setBirthday(birthday);
                    user.setHeight(heightCm);
                    user.setTarget_weight(targetWeight);
                    user.setPeople_type(peopleType);
                    user.setPhoto(avatarPath);
                    GreenDaoManager.saveOrUpdateUser(user);
                    // The user is saved locally before the server request; the reply comes back
                    // through onUserOperatingSuccess.
                    mPresenter.modifySubUser(user.getSuid(), nickname, sex, birthday, heightCm, targetWeight, peopleType, avatarPath);
                } else {
                    // The add path saves the account's units first, then adds the user; weightSet
                    // is set so success handlers do not finish before a later weight upload
                    // completes unless they reset it.
                    weightSet = true;
                    mPresenter.setUnit(accountInfo.getWeight_unit(), accountInfo.getRuler_unit(), 0, false);//保存体重单位、身高单位
                    mPresenter.addUser(token, nickname, sex, birthday, heightCm, targetWeight, peopleType, avatarPath, false, "");
                }
                break;
        }
    }

    @Override
    public void onWeightSuccess(WeightInfo weightInfo, int statusCode) {
        weightSaved = true;
        if(this.weightInfo!=null){
            this.weightInfo.setSynchronize(0);
            GreenDaoManager.saveOrUpdateWeight(this.weightInfo);
        }
        if(type==56){
            setResult(Activity.RESULT_OK);
        }
        if (finishWhenSaved) {
            finishWithResult();
        }
    }

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        DaggerActivityComponent
                .builder()
                .appComponent(appComponent)
                .userModule(new UserModule(this))
                .build()
                .injectFillUserInfoActivity(this);
    }

    @Override
    public void showLoading() {
        setLoading();
    }

    @Override
    public void onDateView(Date date, View v) {
        birthday = TimeUtils.date2String(date, dateFormat);
        tvUserBirthdayValue.setText(AgeCalculator.formatDate(birthday));
    }

    @Override
    public void onUserOperatingSuccess(UserOperatingResponse response, int requestType) {
        // Dispatches on the presenter's request type; types 46, 47 and 3 have their own handling,
        // and everything else falls into default, where the intent type picks the step.
        switch (requestType) {
            case 1:
                break;
            case 46://删除用户成功
                // After a delete, event 1013 carries the deleted sub-user's id and the screen
                // closes.
                EventBus.getDefault().post(new WeightListItem(1013, user.getSuid().longValue()));
                finish();
                return;
            case 3:
                // Marks the user step done so a later onWeightSuccess may finish the screen.
                finishWhenSaved = true;
                if (this.type == 6) {
                    saveMeasureStandard();//保存用户测量标准
                    // Type 6 with no email opens the email binding screen and returns without
                    // finishing; otherwise it opens MainActivity, closes LauncherScrollActivity
                    // and finishes unless a weight upload is pending.
                    SPUtils.getInstance().put("logined", false);
                    //判断是否完善邮箱
                    if (StringUtils.isEmpty(SpHelper.getEmail())) {
                        Intent intent = new Intent(this, AccountBindEmailActivity.class);
                        intent.putExtra("isThirdPartLogin", true);
                        ActivityUtils.startActivity(intent);
                        return;
                    }
                    ActivityUtils.startActivity(MainActivity.class);
                    ActivityUtils.finishActivity(LauncherScrollActivity.class);
                    if (!weightSet || weightSaved) {
                        finishWithResult();
                    }
                } else if (this.type == 894) {
                    setResult(Activity.RESULT_OK);
                    finish();
                } else if (this.type == 50 || this.type == 51 || this.type == 52 || this.type == 55) {
                    if (!weightSet || weightSaved) {
                        finishWithResult();
                    }
                } else if (this.type == 53 || this.type == 54 || this.type == 56) {
                    // Types 53, 54 and 56 save the weight records from the intent; finishing then
                    // waits for onWeightSuccess, or happens at once in saveWeightRecords when
                    // there is no history.
                    weightSet = false;
                    if (this.type == 56) {
                        saveWeightRecords();
                    } else {
                        saveWeightRecord();
                    }
                }
                break;
            case 47://上传头像成功
                // An empty returned path keeps any earlier upload path; the value is copied into
                // avatarPath and then cleared.
                String imgPath = response.getPath();
                if (!TextUtils.isEmpty(imgPath)) {
                    uploadedAvatarPath = imgPath;
                }
                avatarPath = uploadedAvatarPath;
                ImageLoader2.loadAvatar(this, avatarPath, mIvUserAvatar, 0);
                uploadedAvatarPath = null;
                return;
            default:
                // Each add type takes the created user from the reply, inserts it and stores the
                // new row id on it, makes it the active sub-user (type 6 also as msuid), updates
                // the scale's user data and uploads a height record.
                if (this.type == 6) {
                    user = response.getUsers();
                    long id = GreenDaoManager.insertUser(user);
                    user.setId(id);
                    accountInfo.setMsuid(user.getSuid());
                    accountInfo.setActive_suid(user.getSuid());
                    GreenDaoManager.saveAccount(accountInfo);
                    ScaleDeviceManager.getInstance().updateUserInfo2(user, accountInfo);
                    ScaleDeviceManager.getInstance().setUserList2(accountInfo);
                    weightSet = false;
                    saveHeightRecord();
                } else if (this.type == 894) {
                    user = response.getUsers();
                    long id = GreenDaoManager.insertUser(user);
                    user.setId(id);
                    accountInfo.setActive_suid(user.getSuid());
                    GreenDaoManager.saveAccount(accountInfo);
                    ScaleDeviceManager.getInstance().updateUserInfo2(user, accountInfo);
                    saveHeightRecord();
                } else if (this.type == 50 || this.type == 51) {
                    user = response.getUsers();
                    long id = GreenDaoManager.insertUser(user);
                    user.setId(id);
                    accountInfo.setActive_suid(user.getSuid());
                    GreenDaoManager.saveAccount(accountInfo);
                    ScaleDeviceManager.getInstance().updateUserInfo2(user, accountInfo);
                    ScaleDeviceManager.getInstance().setUserList2(accountInfo);
                    weightSet = false;
                    saveHeightRecord();
                } else if (this.type == 52) {
                    // The type 52 edit path reloads the active user from the database for the
                    // scale, then uploads a height record if the height changed, or finishes when
                    // no weight upload is pending.
                    DebugLog.log(TAG, "更新当前用户");
                    User currentUser = GreenDaoManager.getUser(accountInfo.getUid(), accountInfo.getActive_suid());
                    ScaleDeviceManager.getInstance().updateUserInfo2(currentUser, accountInfo);
                    if (!heightChanged) {
                        finishWhenSaved = true;
                    }
                    if (heightChanged) {//身高变化，保存身高数据
                        saveHeightRecord();
                    } else if (!weightSet || weightSaved) {
                        finishWithResult();
                    }
                } else if (this.type == 53 || this.type == 54 || this.type == 56) {
                    weightSet = false;
                    user = response.getUsers();
                    long id = GreenDaoManager.insertUser(user);
                    user.setId(id);
                    accountInfo.setActive_suid(user.getSuid());
                    GreenDaoManager.saveAccount(accountInfo);
                    ScaleDeviceManager.getInstance().updateUserInfo2(user, accountInfo);
                    ScaleDeviceManager.getInstance().setUserList2(accountInfo);
                    saveHeightRecord();
                } else if (this.type == 55) {
                    // The type 55 edit path only decides between a height upload and finishing;
                    // unlike type 52 it does not update the scale's user data here.
                    DebugLog.log(TAG, "更新其他用户");
                    if (heightChanged) {
                        saveHeightRecord();
                    } else if (!weightSet || weightSaved) {
                        finishWithResult();
                    }
                }
                //性别、身高、生日有改变时发送通知
                if (user != null && originalUser != null && (user.getSex() != originalUser.getSex() || user.getHeight() != originalUser.getHeight()
                        || !Objects.equals(user.getBirthday(), originalUser.getBirthday()))) {
                    EventBus.getDefault().post(new WeightListItem(1016, String.valueOf(user.getSuid())));
                }
                if (user != null) {
                    DebugLog.log(TAG, "onUserOperatingResponseSuccess set user support offline measure");
                    // An unchanged nickname posts event 789 with 1010; otherwise the user becomes
                    // the offline-measure sub-user and 789 with 774 carries the user; a new user
                    // has a null original nickname, so it takes the second branch.
                    if (this.user.getNickname().equals(nicknameOriginal)) {
                        EventBus.getDefault().post(new WeightListItem(789, 1010L));
                    } else {
                        SpHelper.setOfflineMeasureSuid(this.user.getSuid());
                        WeightListItem weightListItem = new WeightListItem(789, 774L);
                        weightListItem.setTag(user);
                        EventBus.getDefault().post(weightListItem);
                    }
                    EventBus.getDefault().post(new WeightListItem(1005, -1L));
                }
                // Runs for every request type that reaches the default branch, including edits
                // that did not update the list above.
                ScaleDeviceManager.getInstance().setUserList2(accountInfo);
                break;
        }
    }

}
