/*
 * Lists bind records loaded from GreenDaoManager for a long id passed as the "value" extra, and
 * opens RulerConnetActivity for the tapped entry. initData sets the title and a vertical layout.
 * It fetches the records, and only when the result is not null does it add a divider, attach a
 * RulerConnectListAdapter and register the item click. The click reads the record at the tapped
 * position, sends its MAC to the next screen and closes this list.
 */
package cn.daldenix.daldenix.mvp.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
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
import cn.daldenix.daldenix.app.utils.StatusBarUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.BindInfo;
import cn.daldenix.daldenix.mvp.ui.adapter.RulerConnectListAdapter;
import cn.daldenix.daldenix.widget.RecycleViewDivider;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jess.arms.di.component.AppComponent;
import com.tencent.mars.xlog.Log;

import java.util.List;

public class BoundariseConnectListActivity extends SuperActivity {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.tool_right_tv)
    TextView toolRightTv;
    @BindView(R.id.tool_bar_img)
    ImageView toolBarImg;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rcy)
    RecyclerView rcy;

    /**
     * Untyped list from the DAO helper; items are cast to BindInfo only when clicked.
     */
    private List connectList;
    private RulerConnectListAdapter adapter;

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {

    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarColor(this, Color.WHITE);
        Log.i(TAG, "initData");

        toolbarTitle.setText(ViewHelper.getStringByName("measure_boundaries", this, R.string.measure_boundaries));
        rcy.setLayoutManager(new LinearLayoutManager(this));
        // A missing extra defaults to 0L, which is still passed to the query.
        connectList = GreenDaoManager.getBindInfosByType4(getIntent().getLongExtra("value", 0L));

        // When the query returns null, no adapter is set, so the list shows nothing and no click
        // can reach startRulerConnect.
        if (connectList != null) {
            // Divider between rows, 10dp thick in light grey.
            rcy.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, SizeUtils.dp2px(10), Color.parseColor("#f4f4f4")));
            adapter = new RulerConnectListAdapter(connectList);
            rcy.setAdapter(adapter);

            // The lambda's adapter parameter hides the field of the same name; both refer to the
            // list adapter here.
            adapter.setOnItemClickListener((adapter,view,position) -> startRulerConnect(adapter,view,position));
        }
    }

    private void startRulerConnect(BaseQuickAdapter ada, View view,int position) {
        Intent it = new Intent(this, RulerConnetActivity.class);
        // The MAC goes under the same "value" key this screen read its id from. finish() removes
        // the list from the back stack.
        it.putExtra("value", ((BindInfo) connectList.get(position)).getMac());
        startActivity(it);
        finish();
    }



    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_boundarise_connect_list;
    }

}
