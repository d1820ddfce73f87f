/*
 * Screen for adding a weight record by hand. initData loads the active account and user. It seeds
 * a ruler with the last stored weight, or else a computed ideal weight, and places a read-only
 * three-zone bar between the standard weight limits. Turning the ruler updates the large result
 * text. Pressing confirm runs saveWeight, which converts the ruler value to kilograms for the
 * account's unit, stores the record locally and uploads it through the presenter. onWeightSuccess
 * then marks the stored row as synchronised, broadcasts it, may record the target-weight direction
 * for a first record and closes the host activity; it reads newWeightInfo, so it depends on
 * saveWeight having run first.
 */
package cn.daldenix.daldenix.mvp.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.base.SurperFragment;
import cn.daldenix.daldenix.app.base.WeightListItem;
import cn.daldenix.daldenix.app.utils.AccountHelper;
import cn.daldenix.daldenix.app.utils.CryptoUtils;
import cn.daldenix.daldenix.app.utils.DateTimeUtils;
import cn.daldenix.daldenix.app.utils.GsonUtil;
import cn.daldenix.daldenix.app.utils.LogUtils;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.AccountInfo;
import cn.daldenix.daldenix.mvp.model.entity.User;
import cn.daldenix.daldenix.mvp.model.entity.WeightExtInfo;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.daldenix.daldenix.mvp.model.response.RegisterOrLoginResponse;
import cn.daldenix.daldenix.mvp.model.response.UserOperatingResponse;
import cn.daldenix.daldenix.mvp.presenter.UserPresenter;
import cn.daldenix.daldenix.mvp.ui.activity.ManualRecordActivity;
import cn.daldenix.daldenix.widget.CustomSeekBar;
import cn.daldenix.daldenix.widget.RulerView;
import cn.daldenix.daldenix.widget.ValuePair;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jess.arms.di.component.AppComponent;
import com.tencent.mars.xlog.Log;

import app.calc.BodyFatCalc;
import app.calc.BodyIndexUtil;
import app.calc.BodyUnits;
import app.calc.BmiUtils;
import app.calc.WeightFormatter;

import advice.NumberParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

import api.ActivityView;

import module.UserModule;

import component.DaggerActivityComponent;

/**
 * Acts as the presenter's ActivityView, but of its view callbacks only showLoading, hideLoading
 * and onWeightSuccess do any work; the others are empty.
 */
public class AddWeightFragment extends SurperFragment<UserPresenter> implements ActivityView, BaseQuickAdapter.OnItemChildClickListener {


    @BindView(R.id.btn_confirm_target_weight)
    AppCompatButton btnConfirmTargetWeight;

    @BindView(R.id.last_weight)
    AppCompatTextView lastWeight;
    @BindView(R.id.weight_left)
    AppCompatTextView weightLeft;
    @BindView(R.id.weight_mid)
    AppCompatTextView weightMid;

    @BindView(R.id.bar_standard)
    CustomSeekBar barStandard;

    @BindView(R.id.ll_weight_status_thin)
    AppCompatTextView llWeightStatusThin;
    @BindView(R.id.ll_weight_status_standard)
    AppCompatTextView llWeightStatusStandard;
    @BindView(R.id.ll_weight_status_overweight)
    AppCompatTextView llWeightStatusOverweight;
    @BindView(R.id.ll_weight_status)
    LinearLayout llWeightStatus;
    @BindView(R.id.rulerView)
    RulerView rulerView;

    @BindView(R.id.target_result)
    AppCompatTextView targetResult; //右侧目标数字
    @BindView(R.id.target_result_unit)
    AppCompatTextView targetResultUnit;//右侧目标单位

    /**
     * Unit code copied from the account in loadAccount; the ruler callbacks, labels and saveWeight
     * branch on it, with codes 0, 1, 3 and 4 handled explicitly in the ruler listener.
     */
    private int weightUnit;//体重单位

    /**
     * Starting bar position used by initSeekBar until updateProgress replaces it with its
     * truncated and clamped result.
     */
    private int progress = 25;
    private int themeColor;//主题色
    /**
     * Digits used for the range labels; replaced from the last record in initData when one exists.
     */
    private int decimalPlaces = 2;//小数位数

    private User user;//用户数据

    /**
     * Overwritten from the ruler in saveWeight before it is used, and halved there for unit 1.
     */
    private double currentWeight = 50.0099983215332;//当前体重
    /**
     * Kilogram weight that seeds the ruler and the bar: the last record's kilograms, or else the
     * ideal weight. Ruler picks are converted back into kilograms here.
     */
    private double targetWeight = 2;//目标体重
    private WeightInfo lastWeightInfo;//上一条体重数据
    private AccountInfo accountInfo;

    /**
     * Scale divisions copied onto each new record in saveWeight; taken from the last record when
     * one exists.
     */
    private int kgScaleDivision = 2;
    private int lbScaleDivision = 2;

    private double progressValue; //  标准体重位置

    /**
     * Bar colour zones built in initSeekBar; each entry's ratio is a percentage width and its
     * count is a colour resource id.
     */
    private ArrayList segments;
    private ValuePair currentSegment;
    /**
     * Scratch record reused on every ruler scroll in unit 3, only to format the value shown.
     */
    private WeightInfo weightInfo = new WeightInfo();  //添加体重计算相关数据

    /**
     * Record built by saveWeight and read again by onWeightSuccess; it is null until the first
     * confirm.
     */
    private WeightInfo newWeightInfo;

    /**
     * Creates the fragment with an empty argument bundle; initData reads no arguments.
     */
    public static AddWeightFragment newInstance() {
        AddWeightFragment fragment = new AddWeightFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setupFragmentComponent(AppComponent appComponent) {
        // Builds the Dagger component with UserModule bound to this fragment as its view, then
        // injects this fragment through it.
        DaggerActivityComponent
                .builder()
                .appComponent(appComponent)
                .userModule(new UserModule(this))
                .build()
                .injectAddWeightFragment(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Log.i(logTag, "initData");
        // Must run first, because every step below reads accountInfo and user. If either is
        // missing this method stops here.
        loadAccount();
        if (accountInfo == null || user == null) {
            return;
        }
        // The bar only reflects the computed position; disabling it keeps touches from moving it.
        barStandard.setEnabled(false);
        barStandard.setFocusable(false);
        barStandard.setSelected(false);

        themeColor = SpHelper.getThemeColor();

        llWeightStatusThin.setText(ViewHelper.getStringByName("low", getContext(), R.string.low));
        llWeightStatusStandard.setText(ViewHelper.getStringByName("standard", getContext(), R.string.standard));
        llWeightStatusOverweight.setText(ViewHelper.getStringByName("over_high", getContext(), R.string.over_high));

        btnConfirmTargetWeight.setBackgroundDrawable(ThemeColorUtils.createRoundRectDrawable(themeColor, SizeUtils.dp2px(25)));
        btnConfirmTargetWeight.setText(ViewHelper.getStringByName("confirm_add", getContext(), R.string.confirm_add));
        targetResult.setTextColor(themeColor);

        rulerView.setLargeScaleColor(themeColor);

        // Looks up a stored record for this uid and active sub-user; it decides whether the ruler
        // starts from real data or from the ideal weight.
        lastWeightInfo = GreenDaoManager.getFirstWeightByWeightKg(accountInfo.getUid(), accountInfo.getActive_suid());

        // A record with zero or negative kilograms counts as no record, so the ideal-weight branch
        // runs.
        if (lastWeightInfo != null && lastWeightInfo.getWeight_kg() > 0) {
            targetWeight = lastWeightInfo.getWeight_kg();
            kgScaleDivision = lastWeightInfo.getKg_scale_division();
            lbScaleDivision = lastWeightInfo.getLb_scale_division();
            decimalPlaces = WeightFormatter.getDecimalDigits(lastWeightInfo, weightUnit);
            String last = WeightFormatter.formatWeight(lastWeightInfo, weightUnit, 1, true);
            lastWeight.setText(ViewHelper.getStringByName("last_weight", getContext(), R.string.last_weight).concat(" ").concat(last));

            targetResult.setText(last);
        } else {
            // Ideal weight from sex and height; the same calculation is repeated below to format
            // the label in the account's unit.
            targetWeight = BodyFatCalc.calcIdealWeight(user.getSex(), user.getHeight(), false);
            String idealWeight = BodyUnits.formatWeightsWithUnit(
                    BodyUnits.toWeightArray(BodyFatCalc.calcIdealWeight(user.getSex(), user.getHeight(), false)), 1, accountInfo.getWeight_unit(), false);
            lastWeight.setText(ViewHelper.getStringByName("standard_weight", getContext(), R.string.standard_weight).concat(" ").concat(idealWeight));
            targetResult.setText(idealWeight);
        }
        targetResultUnit.setText(WeightFormatter.getUnitLabel(weightUnit));
        rulerView.setMaxScaleUnit(weightUnit);
        // Unit 3 also changes the colour of the ruler's cursor number.
        if (weightUnit == 3) {
            rulerView.setCurseNumColor(-1);
        }
        // Ruler starting value in the account's unit. Unit 3 instead formats with unit 0, so its
        // ruler runs in kilograms and onScroll converts the value for display.
        double firstScale = BodyUnits.formatWeightByUnit(targetWeight,0, accountInfo.getWeight_unit(),1);

        if (weightUnit == 3) {
            rulerView.setFirstScale((float) BodyUnits.formatWeightByUnit(targetWeight,0, 0,1));
        } else {
            rulerView.setFirstScale((float) firstScale);
        }
        rulerView.setOnChooseResulterListener(new RulerView.ChooseResulterListener() {
            @Override
            public void onChooseResult(String result) {
                // Converts the chosen ruler text back to kilograms. Units 0 and 3 take it as it
                // is, unit 1 halves it (120 becomes 60) and unit 4 converts from stone. Any other
                // unit divides by 2.2046226, so 132.3 becomes about 60.0; that branch parses with
                // Float.parseFloat, which throws on text it cannot read.
                if (weightUnit == 0) {
                    targetWeight = NumberParser.toFloat(result, 0.0F);
                } else if (weightUnit == 1) {
                    targetWeight = NumberParser.toFloat(result, 0.0F) / 2.0;
                } else if (weightUnit == 3) {
                    targetWeight = NumberParser.toFloat(result, 0.0F);
                } else if (weightUnit == 4) {
                    targetWeight = BodyUnits.stoneToKg(NumberParser.toFloat(result, 0.0F));
                } else {
                    targetWeight = Float.parseFloat(result) / 2.2046226;
                }

            }

            @Override
            public void onScroll(String currentValue) {
                // In unit 3 the scrolled value is kilograms. It is wrapped in the scratch record
                // together with its pound value, so that WeightFormatter can render unit 3 text.
                // Other units show the ruler text unchanged.
                if (weightUnit == 3) {

                    weightInfo.setWeight_kg(Double.parseDouble(currentValue));
                    weightInfo.setLb_scale_division(3);
                    weightInfo.setKg_scale_division(3);
                    weightInfo.setWeight_lb((weightInfo.getWeight_kg() * 2.2046226));
                    String last = WeightFormatter.formatInfo(weightInfo, 3, 1, true);
                    targetResult.setText(last);
                } else {
                    targetResult.setText(currentValue);


                }
            }
        });


        // initSeekBar already positions the bar once from targetWeight; the updateProgress call
        // below repeats that with the same limits.
        initSeekBar();

        // wRange[0] and wRange[1] are the lower and upper limits of the middle zone. They feed the
        // left and middle labels and updateProgress.
        double[] wRange = BodyIndexUtil.getWeightRange(lastWeightInfo, user.getHeight());

        // Each label builds a kilogram, pound and stone triple from the kilogram limit, so
        // formatWeightValue can pick the account's unit.
        weightLeft.setText(BodyUnits.formatWeightValue(new double[]{wRange[0], BodyUnits.kgToLb(wRange[0]), BodyUnits.kgToStone(wRange[0])}, decimalPlaces, accountInfo.getWeight_unit(), false));
        weightMid.setText(BodyUnits.formatWeightValue(new double[]{wRange[1], BodyUnits.kgToLb(wRange[1]), BodyUnits.kgToStone(wRange[1])}, decimalPlaces, accountInfo.getWeight_unit(), false));


        // With no positive target weight the bar is parked at the middle, 50.
        if (targetWeight > 0) {
            updateProgress(targetWeight, wRange[0], wRange[1]);
        } else {
            barStandard.setProgress(50);
        }


    }


    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pg_add_weight, container, false);
    }

    @Override
    public void setData(Object data) {

    }

    @Override
    public void showLoading() {
        showLoading2();
    }

    @Override
    public void hideLoading() {
        hideLoading2();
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

    /**
     * The confirm button is the only bound click; it starts the save-and-upload flow.
     */
    @OnClick({R.id.btn_confirm_target_weight})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm_target_weight:
                saveWeight();
                break;
        }
    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void onWeightSuccess(WeightInfo weight, int code) {

        // Resetting the flag that saveWeight set to 1 and rewriting the row records that the
        // upload went through.
        newWeightInfo.setSynchronize(0);
        GreenDaoManager.updateWeight(newWeightInfo);

        ToastUtils.showShort(ViewHelper.getStringByName("save_success", getContext(), R.string.save_success));

        postWeightUpdate(newWeightInfo);

        // The query is given 2; only when it returns exactly one record, meaning the new record
        // stands alone, is the direction map updated.
        List<WeightInfo> allWeightValid = GreenDaoManager.getWeightsByWeightKgPageDesc(accountInfo.getUid(), accountInfo.getActive_suid(), 2);
        // Any exception in this block is caught and dropped, so the host activity is still
        // finished below.
        try {
            if (allWeightValid != null && allWeightValid.size() == 1) {
                LogUtils.log(logTag, "只有一条数据更新信息");
                String map = SpHelper.getStringSetting("TargetWeightStatusMap");

                // An empty stored map leaves the setting untouched. Otherwise this sub-user's
                // entry becomes "1" when the target weight is above the new weight and "0" when it
                // is not, so a target of 55 with a new 60 kg gives "0". The map is then saved
                // locally and sent through the presenter.
                if (!StringUtils.isTrimEmpty(map)) {
                    HashMap<String, String> strMap = GsonUtil.parseStringMap(map);
                    if (user.getTarget_weight() > newWeightInfo.getWeight_kg()) {
                        strMap.put(String.valueOf(user.getSuid()), "1");
                    } else {
                        strMap.put(String.valueOf(user.getSuid()), "0");
                    }
                    SpHelper.putString("TargetWeightStatusMap", GsonUtil.toJson2(strMap));
                    presenter.saveSettingMap("WLWeightDirectionDic", strMap);

                }
            }
        } catch (Exception e) {

        }


        // The cast assumes the host is a ManualRecordActivity; finishing it ends the add flow.
        ManualRecordActivity activity = (ManualRecordActivity) getHostActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void onUserOperatingSuccess(UserOperatingResponse result, int operation) {

    }

    @Override
    public void onLoginSuccess(RegisterOrLoginResponse result) {

    }

    /**
     * 保存体重数据
     */
    private void saveWeight() {

        // A new record is built on each confirm and kept in newWeightInfo for onWeightSuccess.
        newWeightInfo = new WeightInfo();
        // The ruler's current value, not targetWeight, is what gets saved.
        currentWeight = (double) rulerView.currentValue;//获取当前体重
        newWeightInfo.setSuid(accountInfo.getActive_suid());
        newWeightInfo.setUid(accountInfo.getUid());
        newWeightInfo.setKg_scale_division(kgScaleDivision);
        newWeightInfo.setLb_scale_division(lbScaleDivision);
        newWeightInfo.setDevice_id("123");
        // Measured time is stored in whole seconds, dropping the millisecond part.
        newWeightInfo.setMeasured_time(System.currentTimeMillis() / 1000);
        DateTimeUtils.fillWeightDates(newWeightInfo);
        // 1 marks the row as not yet uploaded; onWeightSuccess resets it to 0.
        newWeightInfo.setSynchronize(1);
        // data_id is the MD5 of a random UUID, so each save gets a fresh identifier.
        newWeightInfo.setData_id(CryptoUtils.md5(UUID.randomUUID().toString()));

        // Fills kilograms from the ruler by unit: 2 reads pounds and converts them, 0 and 3 are
        // kilograms already, 1 is halved (130 becomes 65), and 4 converts from stone and also
        // fills pounds. Other codes leave the weights unset.
        switch (accountInfo.getWeight_unit()) {
            case 2:
                newWeightInfo.setWeight_lb(rulerView.currentValue);
                newWeightInfo.setWeight_kg(BodyUnits.lbToKg(newWeightInfo.getWeight_lb()));
                break;
            case 0:
                newWeightInfo.setWeight_kg(currentWeight);
                break;
            case 1:
                currentWeight = currentWeight / 2;
                newWeightInfo.setWeight_kg(currentWeight);
                break;
            case 3:
                newWeightInfo.setWeight_kg(currentWeight);
                break;
            case 4:
                newWeightInfo.setWeight_kg(BodyUnits.stoneToKg(currentWeight));
                newWeightInfo.setWeight_lb(BodyUnits.kgToLb(newWeightInfo.getWeight_kg()));
                break;
            default:
                break;
        }

        newWeightInfo.setBfa_type(24);
        // calcWeightData is handed the record with the weights just set, so the unit switch must
        // come first.
        BodyFatCalc.calcWeightData(newWeightInfo, user, false);

        // The stone weight is added to the extension data, which is then serialised back into
        // ext_data.
        WeightExtInfo extInfo = newWeightInfo.getWeightExtData();
        extInfo.setWeightSt(BodyUnits.kgToStone(newWeightInfo.getWeight_kg()));
        newWeightInfo.setExt_data(GsonUtil.toJson2(extInfo));

        // The record is saved locally before the upload; a negative id leaves its id unset.
        long id = GreenDaoManager.saveWeight(newWeightInfo);
        if (id >= 0) {
            newWeightInfo.setId(id);
        }

        // Units that set only kilograms get pounds here. Grams are kilograms times 1000, so 62.5
        // kg gives 62500 g.
        if (newWeightInfo.getWeight_lb() <= 0) {
            newWeightInfo.setWeight_lb(BodyUnits.kgToLb(newWeightInfo.getWeight_kg()));
        }
        newWeightInfo.setBmi(BmiUtils.calcBmi(user.getHeight(), newWeightInfo.getWeight_kg()));
        newWeightInfo.setSuid(accountInfo.getActive_suid());
        newWeightInfo.setWeight_g(newWeightInfo.getWeight_kg() * 1000);
        Log.i(logTag, "uploadWt");
        newWeightInfo.setApp_ver("1.9.8");
        // The uploaded record carries 3 for both scale divisions in place of the values set
        // earlier; onWeightSuccess later writes this same object back to the database.
        newWeightInfo.setKg_scale_division(3);
        newWeightInfo.setLb_scale_division(3);
        newWeightInfo.setBfa_type(24);
        presenter.uploadWeightData(newWeightInfo, null, null);


    }

    /**
     * Posts a clone of the record on EventBus only when its suid equals the account's msuid;
     * records for other sub-users are not posted.
     */
    private void postWeightUpdate(WeightInfo weightInfo) {
        if (weightInfo != null) {
            AccountInfo accountInfo0 = AccountHelper.loadAccount();
            if (accountInfo0 != null) {
                if (weightInfo.getSuid() != null && weightInfo.getSuid().equals(accountInfo0.getMsuid())) {
                    EventBus.getDefault().post(new WeightListItem(705, weightInfo.clone()));
                }
            }
        }
    }

    /**
     * Builds three colour zones whose widths sum to 100 (33.333 + 33.333 + 33.334), attaches them
     * to the bar and swaps the thumb drawable by zone.
     */
    private void initSeekBar() {
        double[] wRange = BodyIndexUtil.getWeightRange(lastWeightInfo, user.getHeight());

        segments = new ArrayList();
        currentSegment = new ValuePair();
        currentSegment.ratio = 33.333f;
        currentSegment.count = R.color.color_9BD0FE;
        segments.add(currentSegment);

        currentSegment = new ValuePair();
        currentSegment.ratio = 33.333f;
        currentSegment.count = R.color.color_2C8AF8;
        segments.add(currentSegment);

        currentSegment = new ValuePair();
        currentSegment.ratio = 33.334f;
        currentSegment.count = R.color.color_FBA11E;
        segments.add(currentSegment);

        segments.add(currentSegment);

        barStandard.setSegments(segments);
        barStandard.setProgress(progress);
        barStandard.invalidate();

        barStandard.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is an int, so 33 still counts as the first zone and 66 as the middle
                // one; the next zones start at 34 and 67. A weight exactly at the lower limit maps
                // to 33 and shows the first-zone thumb.
                if (progress >= 0 && progress < 33.33) {
                    seekBar.setThumb(getResources().getDrawable(R.drawable.seekbar_thumb_thin));
                } else if ((double) progress >= 33.33 && (double) progress < 66.66) {
                    seekBar.setThumb(getResources().getDrawable(R.drawable.seekbar_thumb_standard));
                } else if ((double) progress >= 66.66 && progress <= 100) {
                    seekBar.setThumb(getResources().getDrawable(R.drawable.seekbar_thumb_overweight));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        updateProgress(targetWeight, wRange[0], wRange[1]);
    }

    /**
     * Maps a weight onto the 0–100 bar. Below the minimum it scales onto 0–33, for example 45 kg
     * with a minimum of 50 gives 29.7. Between the minimum and maximum it scales onto 33–66. At or
     * above the maximum it scales onto 66–100, so 80 kg with limits 50 and 70 gives about 82.5.
     */
    private void updateProgress(double currentWeight__, double minWeight, double maxWeight) {

        if (currentWeight__ >= maxWeight) {
            progressValue = (currentWeight__ - maxWeight) / (maxWeight - minWeight) * 100 * 0.33 + 66;
        } else if (currentWeight__ >= minWeight) {
            progressValue = (currentWeight__ - minWeight) / (maxWeight - minWeight) * 100 * 0.33 + 33;
        } else {
            progressValue = currentWeight__ * 33 / minWeight;
        }

        // Truncated, then clamped: 110 kg with limits 50 and 70 gives 132, which is held at 100,
        // and any negative value becomes 0.
        progress = (int) progressValue; //  标准体重位置
        if (progressValue < 0) {
            progress = 0;
        }

        if (progressValue > 100) {
            progress = 100;
        }

        barStandard.setProgress(progress);
    }

    /**
     * If the account or the user is missing, posts a WeightListItem event with -1 and returns
     * before weightUnit is set, which makes initData stop.
     */
    private void loadAccount() {
        accountInfo = AccountHelper.loadAccount();
        if (accountInfo == null) {
            EventBus.getDefault().post(new WeightListItem(63, -1L));
            return;
        }
        user = GreenDaoManager.getUser(accountInfo.getUid(), accountInfo.getActive_suid());
        if (user == null) {
            EventBus.getDefault().post(new WeightListItem(63, -1L));
            return;
        }
        weightUnit = accountInfo.getWeight_unit();


    }

}
