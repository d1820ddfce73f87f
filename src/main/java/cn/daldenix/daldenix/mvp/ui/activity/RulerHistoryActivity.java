/*
 * Lists the active user's girth measurements and handles deleting them. initData finds the views
 * and builds the adapter over the shared records list, and loadRecords refills that list from the
 * local database. A delete goes through the presenter, and its success callback reloads the list.
 * The record being deleted is kept in deletingBust between the click and that callback. Without a
 * stored account the screen closes before anything is loaded.
 */
package cn.daldenix.daldenix.mvp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.base.SuperActivity;
import cn.daldenix.daldenix.app.base.WeightListItem;
import cn.daldenix.daldenix.app.utils.AccountHelper;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.StatusBarUtils;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.AccountInfo;
import cn.daldenix.daldenix.mvp.model.entity.BustInfo;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.daldenix.daldenix.mvp.model.response.RegisterOrLoginResponse;
import cn.daldenix.daldenix.mvp.model.response.UserOperatingResponse;
import cn.daldenix.daldenix.mvp.presenter.UserPresenter;
import cn.daldenix.daldenix.mvp.ui.activity.ruler.RulerDetailActivity;
import cn.daldenix.daldenix.mvp.ui.activity.ruler.RulerHistoryNewAdapter;
import cn.daldenix.daldenix.util.ruler.MeasureRecord;
import cn.daldenix.daldenix.util.ruler.RulerUtils;

import com.jess.arms.di.component.AppComponent;

import java.util.ArrayList;
import java.util.List;

import api.ActivityView;
import component.DaggerActivityComponent;
import module.UserModule;

import org.greenrobot.eventbus.EventBus;

/**
 * 围度历史：当前用户的围度记录（新到旧），每条显示时间和前三个部位；点记录看详情，删除时先删服务器再删本地
 */
public class RulerHistoryActivity extends SuperActivity<UserPresenter> implements ActivityView {

    private ImageView back;
    private TextView toolbarTitle;
    private RecyclerView rcy;
    private TextView tvNoData;

    private AccountInfo account;
    private RulerHistoryNewAdapter adapter;
    private final List<MeasureRecord> records = new ArrayList<>();
    /** 正在删除的记录 */
    private BustInfo deletingBust;

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        DaggerActivityComponent
                .builder()
                .appComponent(appComponent)
                .userModule(new UserModule(this))
                .build()
                .injectRulerHistoryActivity(this);
    }

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        // The theme has to be set before the layout is inflated, because views that already exist
        // do not take on a new theme.
        setTheme(ThemeColorUtils.getThemeStyleRes(SpHelper.getThemeColorId()));
        return R.layout.activity_ruler_history;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        back = (ImageView) findViewById(R.id.back);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        rcy = (RecyclerView) findViewById(R.id.rcy);
        tvNoData = (TextView) findViewById(R.id.tv_no_data);
        back.setOnClickListener(v -> finish());
        StatusBarUtils.setStatusBarColor(this, Color.WHITE);
        toolbarTitle.setText(ViewHelper.getAppString(R.string.ruler_measure_record));
        account = AccountHelper.loadAccount();
        // Finishing here also means loadRecords never runs with a null account.
        if (account == null) {
            finish();
            return;
        }
        // The adapter and the activity share the records list, so positions from the adapter index
        // records directly. The ruler unit comes from the account.
        adapter = new RulerHistoryNewAdapter(records, account.getRuler_unit());
        adapter.setOnItemChildClickListener((a, view, position) -> {
            MeasureRecord record = records.get(position);
            BustInfo bustInfo = record.getBustInfo();
            // Tapping a summary row that has no BustInfo does nothing.
            if (bustInfo == null) {
                return;
            }
            switch (view.getId()) {
                case R.id.bt_delete:
                    // Kept for the success callback. The list does not change until the presenter
                    // reports back.
                    deletingBust = bustInfo;
                    mPresenter.deleteRulerData(bustInfo.getGirthId(), bustInfo.getData_id());
                    break;
                case R.id.rl_ruler_record:
                    Intent intent = new Intent(this, RulerDetailActivity.class);
                    // The BustInfo itself goes as the extra, so it must stay Serializable or
                    // Parcelable for this call to compile.
                    intent.putExtra("value", bustInfo);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        });
        rcy.setLayoutManager(new LinearLayoutManager(this));
        rcy.setAdapter(adapter);
        loadRecords();
    }

    /**
     * Rebuilds the rows for the account's uid and active sub-user through RulerUtils. The same
     * list instance is refilled and handed back to the adapter, so adapter positions stay in step
     * with records. An empty result shows the no-data text.
     */
    private void loadRecords() {
        List<BustInfo> busts = GreenDaoManager.getBusts(account.getUid(), account.getActive_suid());
        records.clear();
        records.addAll(RulerUtils.buildSummaryRecords(busts));
        adapter.setNewData(records);
        tvNoData.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onUserOperatingSuccess(UserOperatingResponse body, int what) {
        // 1: 删除成功，本地记录已由 presenter 删除
        if (what == 1 && deletingBust != null) {
            // The deleted record's data id is posted with event 778 before deletingBust is
            // cleared, because the id is read from it.
            EventBus.getDefault().post(new WeightListItem(778, deletingBust.getData_id()));
            deletingBust = null;
            // Reloading reads the database again, and it no longer holds the deleted row.
            loadRecords();
        }
    }

    @Override
    public void onLoginSuccess(RegisterOrLoginResponse response) {
    }

    @Override
    public void onWeightSuccess(WeightInfo weightInfo, int what) {
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void showMessage(@NonNull String message) {
    }

    @Override
    public void showLoading() {
        // The loading state during the delete request is shown through the base activity.
        setLoading();
    }

    @Override
    public void hideLoading() {
        setLoadingComplete();
    }
}
