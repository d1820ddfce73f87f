/*
 * initData builds one title and one RulerView for each RulerPartInfo in the account's ruler type
 * and seeds each ruler from the newest bust record. It keeps parts and rulers in step by index.
 * save reads every ruler, writes the values into the parts, builds a BustInfo, stores it and asks
 * the presenter to upload it. onUserOperatingSuccess, the upload reply, posts event 778 with the
 * record's data id and closes the host activity.
 */
package cn.daldenix.daldenix.mvp.ui.activity.ruler;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.base.SurperFragment;
import cn.daldenix.daldenix.app.base.WeightListItem;
import cn.daldenix.daldenix.app.utils.AccountHelper;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.AccountInfo;
import cn.daldenix.daldenix.mvp.model.entity.BustInfo;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.daldenix.daldenix.mvp.model.response.RegisterOrLoginResponse;
import cn.daldenix.daldenix.mvp.model.response.UserOperatingResponse;
import cn.daldenix.daldenix.mvp.presenter.UserPresenter;
import cn.daldenix.daldenix.util.ruler.PartValue;
import cn.daldenix.daldenix.util.ruler.RulerPartInfo;
import cn.daldenix.daldenix.util.ruler.RulerUtils;
import cn.daldenix.daldenix.widget.RulerView;

import com.jess.arms.di.component.AppComponent;

import java.util.ArrayList;
import java.util.List;

import api.ActivityView;
import component.DaggerActivityComponent;
import module.UserModule;

import org.greenrobot.eventbus.EventBus;

/**
 * 手动录入围度：账号设置的每个部位一把刻度尺（单位随账号的尺子单位），保存到本地并上传
 */
public class AddRulerFragment extends SurperFragment<UserPresenter> implements ActivityView {

    /**
     * parts and rulers are filled together, so index i in one matches index i in the other, and
     * save relies on that.
     */
    private final List<PartValue> parts = new ArrayList<>();
    private final List<RulerView> rulers = new ArrayList<>();
    private AccountInfo account;
    private BustInfo savedBust;

    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {
        DaggerActivityComponent
                .builder()
                .appComponent(appComponent)
                .userModule(new UserModule(this))
                .build()
                .injectAddRulerFragment(this);
    }

    @Override
    public View initView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_ruler, container, false);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        View root = getView();
        // Without a view or an account nothing is built and the confirm view gets no listener, so
        // save never runs with a null account.
        account = AccountHelper.loadAccount();
        if (root == null || account == null) {
            return;
        }
        LinearLayout llParts = root.findViewById(R.id.ll_parts);
        TextView tvConfirm = root.findViewById(R.id.tv_confirm);
        tvConfirm.setText(ViewHelper.getAppString(R.string.ruler_save));
        int unit = account.getRuler_unit();
        int themeColor = SpHelper.getThemeColor();
        // The newest stored record for this uid and active_suid supplies each part's previous
        // value.
        BustInfo lastBust = GreenDaoManager.getLatestBust(account.getUid(), account.getActive_suid());
        // Ruler types are stored per account, keyed by the uid as text.
        List<RulerPartInfo> units = SpHelper.getRulerType(String.valueOf(account.getUid())).getUnits();
        for (RulerPartInfo info : units) {
            PartValue part = RulerUtils.createPartValue(lastBust, info);
            parts.add(part);
            TextView title = new TextView(getHostActivity());
            title.setText(RulerUtils.getPartLabel(info));
            llParts.addView(title);
            RulerView rulerView = new RulerView(getHostActivity());
            rulerView.setLargeScaleColor(themeColor);
            rulerView.setUnit(RulerUtils.getUnitSuffix(unit));
            // 上次的值（百分之一厘米）换成显示单位
            float previous = part.getPreviousValue() / 100f;
            // Unit 1 divides by 2.54 to turn centimetres into inches; other units take the
            // centimetre value. Example: a previous value of 8890 gives 88.9, which unit 1 shows
            // as 35.0.
            rulerView.setFirstScale(unit == 1 ? previous / 2.54f : previous);
            llParts.addView(rulerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    (int) (80 * getResources().getDisplayMetrics().density)));
            rulers.add(rulerView);
        }
        tvConfirm.setOnClickListener(v -> save());
    }

    /** 把每把尺子的当前值记到部位上，存成一条围度记录并上传 */
    private void save() {
        int unit = account.getRuler_unit();
        for (int i = 0; i < parts.size(); i++) {
            // Each ruler's currentValue passes through text into parseMeasureValue with the unit,
            // and the resulting int is stored as both the current value and the value.
            int value = RulerUtils.parseMeasureValue(String.valueOf(rulers.get(i).currentValue), unit);
            parts.get(i).setCurrentValue(value);
            parts.get(i).setValue(value);
        }
        // When buildBustInfo returns null, nothing is saved or uploaded.
        savedBust = RulerUtils.buildBustInfo(account, "", new int[]{1, 2}, 0, parts);
        if (savedBust == null) {
            return;
        }
        // The record is stored locally before the upload, so it exists even if the upload fails.
        GreenDaoManager.saveBust(savedBust);
        ((UserPresenter) presenter).uploadBustData(savedBust);
    }

    @Override
    public void onUserOperatingSuccess(UserOperatingResponse body, int what) {
        // save sets savedBust before the upload, so its data id goes with event 778; the host
        // activity then closes.
        if (savedBust != null) {
            EventBus.getDefault().post(new WeightListItem(778, savedBust.getData_id()));
        }
        if (getHostActivity() != null) {
            getHostActivity().finish();
        }
    }

    /**
     * The remaining ActivityView callbacks are not used here.
     */
    @Override
    public void setData(Object data) {
    }

    @Override
    public void onLoginSuccess(RegisterOrLoginResponse response) {
    }

    @Override
    public void onWeightSuccess(WeightInfo weightInfo, int what) {
    }

    @Override
    public void showMessage(@NonNull String message) {
    }
}
