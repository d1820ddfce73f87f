/*
 * Shows the detail of one ruler measurement passed in the launching Intent under "value". initData
 * reads the BustInfo, then loadMeasureData finds the stored account and its active user. It builds
 * dataList from a header entry followed by the items that startRequest's DataLoader produces, and
 * refreshAdapter puts that list in a DataDetailCommonAdapter on the RecyclerView. The toolbar
 * image rebuilds the loader with units shown and opens DataDetailCommonShareActivity for a result.
 * When that returns OK, onActivityResult sends the returned image Uri through a system share
 * chooser. The fields bustInfo, account, user and request are shared state, filled in that order.
 */
package cn.daldenix.daldenix.mvp.ui.activity.ruler;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.base.SuperActivity;
import cn.daldenix.daldenix.app.base.WeightListItem;
import cn.daldenix.daldenix.app.utils.AccountHelper;
import cn.daldenix.daldenix.app.utils.StatusBarUtils;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.AccountInfo;
import cn.daldenix.daldenix.mvp.model.entity.BustInfo;
import cn.daldenix.daldenix.mvp.model.entity.MeasureInfo;
import cn.daldenix.daldenix.mvp.model.entity.User;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.daldenix.daldenix.mvp.ui.activity.DataDetailCommonShareActivity;
import cn.daldenix.daldenix.mvp.ui.adapter.DataDetailCommonAdapter;
import cn.daldenix.daldenix.util.ruler.RulerUtils;

import com.jess.arms.di.component.AppComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import report.DataLoader;
import share.ShareConfig;

import loader.MeasureReportBuilder;

import org.greenrobot.eventbus.EventBus;

/**
 * Screen whose whole list is rebuilt from the single BustInfo it receives; views are bound by
 * ButterKnife in onCreate.
 */
public class RulerDetailActivity extends SuperActivity {
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.tool_bar_img)
    ImageView toolBarImg;
    @BindView(R.id.rcy)
    RecyclerView rcy;

    private DataDetailCommonAdapter adapter;
    /**
     * Report loader from the most recent startRequest call; each call replaces it with a new
     * instance.
     */
    private DataLoader request;
    private BustInfo bustInfo;
    private AccountInfo account;
    private User user;

    /**
     * Rebuilt by loadMeasureData: the header entry at index 0, then the loader's view-type items
     * in their returned order.
     */
    private ArrayList dataList = new ArrayList<>();

    /**
     * Returns early, leaving dataList unchanged, when no account is stored. If the account's
     * active sub-user has no User record, it posts a WeightListItem event on the default EventBus
     * and returns without building the list.
     */
    private void loadMeasureData() {
        account = AccountHelper.loadAccount();
        if (account == null) {
            return;
        }
        user = GreenDaoManager.getUser(account.getUid(),account.getActive_suid());

        if (user == null) {
            EventBus.getDefault().post(new WeightListItem(63, -1L));
            return;
        }
        // Cleared first so a repeat call does not stack a second header and duplicate items onto
        // the old ones.
        dataList.clear();
        MeasureInfo headMeasureInfo = new MeasureInfo();
        headMeasureInfo.setViewType(114);
        dataList.add(headMeasureInfo);
        // startRequest must run before request.getViewTypeInfoList(). Without it, request is null on first
        // load and the next line throws.
        startRequest(false);
        // The loader's items are appended after the header, so the first report item sits at
        // position 1.
        final List items = request.getViewTypeInfoList();
        dataList.addAll(items);
    }

    /**
     * Builds a ShareConfig from the current user, account and bustInfo, with empty measure,
     * compare and state maps and a WeightInfo that carries only the measurement time. It then gets
     * a MeasureReportBuilder for that config, runs init and then buildResult, and stores the
     * resulting DataLoader. isFor goes to setShowUnit: false on first load, true just before
     * sharing.
     */
    private void startRequest(boolean isFor) {
        // The parts to display are derived from bustInfo by RulerUtils and passed to the config as
        // ruler parts.
        final List items2 = RulerUtils.getDisplayParts(bustInfo);
        final WeightInfo weightInfo = new WeightInfo();
        weightInfo.setMeasured_time(bustInfo.getMeasured_time());
        ShareConfig config = new ShareConfig.DataDetailConfigBuilder().setUser(user).setWeightInfo(weightInfo)
                .setAccountInfo(account).setReportType(9).setDisplayMode(12).setMeasureMap(new HashMap<>()).setCompareMap(new HashMap<>())
                .setStateMap(new HashMap<>()).setContext(this).setBustInfo(bustInfo)
                .setRulerParts(items2).setShowUnit(isFor)
                .build();
        MeasureReportBuilder builder = MeasureReportBuilder.getInstance(config);
        builder.init(this, config);
        request = builder.buildResult(config);
    }

    /**
     * The first call creates the adapter with the current request and attaches it. Later calls
     * only pass the rebuilt dataList to setNewData.
     */
    private void refreshAdapter() {
        if (adapter == null) {
            WeightInfo weightInfo = new WeightInfo();
            weightInfo.setMeasured_time(bustInfo.getMeasured_time());
            adapter = new DataDetailCommonAdapter(dataList, user, weightInfo, account, null, this, request);
            rcy.setAdapter(adapter);
        } else {
            adapter.setNewData(dataList);
        }
    }

    public void setToolbarImage() {
        toolBarImg.setImageResource(R.mipmap.share);
    }

    public void refreshView() {
        refreshAdapter();
    }

    public void showToolbarTitle() {
        toolbarTitle.setText(ViewHelper.getAppString(R.string.ruler_measure_record));
    }

    /**
     * Finishes the screen at once when the Intent has no "value" parcel, because every later step
     * reads bustInfo. Otherwise it loads the list before setting up the toolbar and filling the
     * RecyclerView.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        bustInfo = getIntent().getParcelableExtra("value");
        if (bustInfo == null) {
            finish();
            return;
        }
        loadMeasureData();
        setToolbarImage();
        showToolbarTitle();
        refreshView();
    }

    /**
     * Applies the status bar colour and the theme stored in SpHelper, then returns the layout id
     * for this screen.
     */
    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarColor(this, -1);
        setTheme(ThemeColorUtils.getThemeStyleRes(SpHelper.getThemeColorId()));
        return R.layout.activity_ruler_detail;
    }

    /**
     * Acts only on RESULT_OK with request code 55, the code onViewClicked uses. The returned Uri
     * is sent as a JPEG. Each activity the package manager resolves for the chooser intent is
     * granted read and write access to that Uri before the chooser starts.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 55) {
            Uri fileUri = data.getParcelableExtra("value");
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");
            shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
            Intent chooser = Intent.createChooser(shareIntent, ViewHelper.getStringByName("share", this, R.string.share));
            List<ResolveInfo> resolvedInfoActivities = getPackageManager().queryIntentActivities(chooser, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo info : resolvedInfoActivities) {
                grantUriPermission(info.activityInfo.packageName, fileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            startActivity(chooser);
        }
    }

    /**
     * ButterKnife.bind runs after super.onCreate and fills the annotated view fields and the click
     * handler.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Left empty: nothing is injected into this screen.
     */
    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {

    }

    /**
     * Only the toolbar image is handled. It rebuilds request with units shown before opening the
     * share screen, whose result comes back to onActivityResult under code 55.
     */
    @OnClick({R.id.tool_bar_img})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tool_bar_img:
                startRequest(true);
                Intent intent = new Intent(this, DataDetailCommonShareActivity.class);
                startActivityForResult(intent, 55);
                break;
        }
    }
}
