/*
 * Shows the full measurement report for one weight record in a RecyclerView and lets the user
 * share it as an image. initView applies the stored theme and returns the layout id, and initData
 * loads the account and active user. initData then takes the WeightInfo from the "value" extra, or
 * the first stored record if the extra is absent, and builds the item list through a ShareConfig
 * and MeasureReportBuilder. The share icon opens DataDetailCommonSharePreviewActivity for request
 * 55. Its result URI is granted to every app the chooser can resolve, and the chooser is then
 * started.
 */
package cn.daldenix.daldenix.mvp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EdgeEffect;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.base.SuperActivity;
import cn.daldenix.daldenix.app.base.WeightListItem;
import cn.daldenix.daldenix.app.utils.StatusBarUtils;
import cn.daldenix.daldenix.app.utils.DataUtil;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.AccountHelper;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.AccountInfo;
import cn.daldenix.daldenix.mvp.model.entity.ElectrodeInfo;
import cn.daldenix.daldenix.mvp.model.entity.MeasureInfo;
import cn.daldenix.daldenix.mvp.model.entity.User;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.daldenix.daldenix.mvp.ui.adapter.DataDetailCommonAdapter;

import com.blankj.utilcode.util.StringUtils;
import com.jess.arms.di.component.AppComponent;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import report.DataLoader;
import share.ShareConfig;

import loader.MeasureReportBuilder;

import org.greenrobot.eventbus.EventBus;

public class DataDetailCommonActivity extends SuperActivity implements View.OnClickListener {

    private WeightInfo weightInfo;
    private AccountInfo accountInfo;
    private User user;
    private long uid;
    private int weightUnit;
    private long activeSuid;
    private ElectrodeInfo electrodeInfo;

    private String measureKey;

    @BindView(R.id.iv_back)
    ImageView back;
    @BindView(R.id.toolbar_img)
    ImageView toolBarImg;
    @BindView(R.id.rcy_measure_detail)
    RecyclerView rcyMeasureDetail;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    /**
     * A raw list that mixes the report's header and summary items with MeasureInfo rows;
     * loadDetailData sets its order.
     */
    private ArrayList detailItems = new ArrayList();
    private int themeColor;
    private DataLoader measureDetailData;
    private DataDetailCommonAdapter adapter;

    /**
     * Needs weightInfo to be non-null. Electrode data is only looked up when the record has an
     * impedance data id and a positive bfr; otherwise electrodeInfo keeps its previous value.
     */
    private void loadDetailData() {
        if (!StringUtils.isEmpty(weightInfo.getImp_data_id()) && (weightInfo.getBfr() > 0)) {
            electrodeInfo = GreenDaoManager.getElectrodeByDataId(weightInfo.getImp_data_id());
        }
        ShareConfig config = new ShareConfig.DataDetailConfigBuilder()
                .setWeightInfo(weightInfo)
                .setUser(user)
                .setLanguage(measureKey)
                .setElectrodeInfo(electrodeInfo)
                .setAccountInfo(accountInfo)
                .setReportType(1)
                .setMeasureMap(new HashMap<>())
                .setCompareMap(new HashMap<>())
                .setStateMap(new HashMap<>())
                .setReCalculated(weightInfo.isHasReCal())
                .setContext(this)
                .setDisplayMode(2)
                .setAdcList(DataUtil.parseAdcList(weightInfo.getAdc_list()))
                .build();
        // getInstance, init and buildResult are called in that order with the same config, and the
        // resulting DataLoader is also passed on to the adapter.
        MeasureReportBuilder builder = MeasureReportBuilder.getInstance(config);
        builder.init(this, config);
        measureDetailData = builder.buildResult(config);
        detailItems.addAll(measureDetailData.getMeasureInfos());
        // Both inserts go to index 0, so the header ends up in front of the summary. Measures [m1,
        // m2] become [summary, m1, m2], then [header, summary, m1, m2], and then [header, summary,
        // m1, m2, blank] once the blank row is added.
        if (measureDetailData.getSummaryItem() != null)
            detailItems.add(0, measureDetailData.getSummaryItem());
        if (measureDetailData.getHeaderItem() != null)
            detailItems.add(0, measureDetailData.getHeaderItem());
        MeasureInfo blank = new MeasureInfo();
        // View type 103 marks the empty row that closes the list.
        blank.setViewType(103);
        detailItems.add(blank);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Log.i(TAG, "initData");

        StatusBarUtils.setStatusBarColor(this, Color.WHITE);
        measureKey = SpHelper.getLanguage();
        toolbarTitle.setText(ViewHelper.getStringByName("title_measure_detail", this, R.string.title_measure_detail));
        accountInfo = AccountHelper.loadAccount();
        // Without an account or a user, an event with code 63 and -1L is posted and setup stops,
        // so the list never gets an adapter.
        if (null == accountInfo) {
            EventBus.getDefault().post(new WeightListItem(63, -1L));
            return;
        } else {
            uid = accountInfo.getUid();
            weightUnit = accountInfo.getWeight_unit();
            activeSuid = accountInfo.getActive_suid();
            user = GreenDaoManager.getUser(uid, activeSuid);
        }
        if (null == user) {
            EventBus.getDefault().post(new WeightListItem(63, -1L));
            return;
        }
        // When the "value" extra is missing, the code falls back to the first weight record stored
        // for this uid and sub-user.
        weightInfo = getIntent().getParcelableExtra("value");
        intentType = getIntent().getIntExtra("type", -1);
        if (weightInfo == null) {
            weightInfo = GreenDaoManager.getFirstWeightByWeightKg(uid, activeSuid);
        }
        themeColor = SpHelper.getThemeColor();
        EdgeEffect edgeEffect = new EdgeEffect(this);
        edgeEffect.setColor(Color.RED);
        ThemeColorUtils.setEdgeEffectColor(rcyMeasureDetail, themeColor);

        toolBarImg.setImageResource(R.drawable.ic_share_detail);
        toolBarImg.setColorFilter(Color.BLACK);
        toolBarImg.setVisibility(View.VISIBLE);
        toolBarImg.setOnClickListener(this::onClick);
        loadDetailData();
        rcyMeasureDetail.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is built only after loadDetailData, because it takes the filled item list,
        // the electrode data and the DataLoader produced there.
        adapter = new DataDetailCommonAdapter(detailItems, user, weightInfo, accountInfo, electrodeInfo, this, measureDetailData);
        adapter.setTypeIndex(weightInfo.getBfa_type());
        rcyMeasureDetail.setAdapter(adapter);

    }

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        // setTheme runs before the returned layout is inflated, so the themed attributes apply to
        // the views.
        setTheme(ThemeColorUtils.getThemeStyleRes(SpHelper.getThemeColorId()));
        return R.layout.activity_data_detail_common;
    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 55 is handled, and the image URI is read from the
        // "value" extra.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 55) {
                Uri imageUri = data.getParcelableExtra("value");
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/jpeg");
                intent.putExtra(Intent.EXTRA_STREAM, imageUri);
                Intent chooserIntent = Intent.createChooser(intent, ViewHelper.getStringByName("share", this, R.string.share));

                List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(chooserIntent, PackageManager.MATCH_DEFAULT_ONLY);
                //授权
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    grantUriPermission(packageName, imageUri,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }

                startActivity(chooserIntent);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The share event is tracked before the preview opens, and request code 55 ties that
            // screen's result back to onActivityResult.
            case R.id.toolbar_img:
                analytics.AnalyticsTracker.getInstance()
                        .track(analytics.AnalyticsEvent.DataShareDetail);
                Intent intent = new Intent(DataDetailCommonActivity.this, DataDetailCommonSharePreviewActivity.class);
                startActivityForResult(intent, 55);
                break;
        }
    }

}
