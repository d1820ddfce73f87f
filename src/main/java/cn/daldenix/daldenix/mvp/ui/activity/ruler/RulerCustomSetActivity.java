/*
 * Lets the user choose which girth parts the tape measures and in what order, and add named parts
 * of their own. initData loads the account's saved units into selected. It builds allParts from
 * the twelve fixed parts plus any custom (type 100) parts among those units, and shows allParts as
 * a checkbox list. Tapping a row toggles that part in selected, and the order of taps becomes the
 * measuring order. save writes selected to the account's ruler settings, posts an event and
 * closes. Custom parts are the same objects in both lists, but indexOf still matches them by
 * custom id.
 */
package cn.daldenix.daldenix.mvp.ui.activity.ruler;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.EditText;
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
import cn.daldenix.daldenix.mvp.model.entity.AccountInfo;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.daldenix.daldenix.mvp.model.response.RegisterOrLoginResponse;
import cn.daldenix.daldenix.mvp.model.response.UserOperatingResponse;
import cn.daldenix.daldenix.mvp.presenter.UserPresenter;
import cn.daldenix.daldenix.util.ruler.DefaultParts;
import cn.daldenix.daldenix.util.ruler.RulerPartInfo;
import cn.daldenix.daldenix.util.ruler.RulerUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jess.arms.di.component.AppComponent;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import api.ActivityView;
import component.DaggerActivityComponent;
import module.UserModule;

import org.greenrobot.eventbus.EventBus;

/**
 * 围度部位设置：勾选要测的部位（按勾选顺序测量），可添加自定义部位；保存到账号的尺子设置并通知测量页重建
 */
public class RulerCustomSetActivity extends SuperActivity<UserPresenter> implements ActivityView {

    /** 所有可选部位：12 个固定部位加上自定义部位 */
    private final List<RulerPartInfo> allParts = new ArrayList<>();
    /** 已选部位，按测量顺序 */
    private final List<RulerPartInfo> selected = new ArrayList<>();
    private AccountInfo account;
    private PartAdapter adapter;
    private EditText etCustomName;

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        DaggerActivityComponent
                .builder()
                .appComponent(appComponent)
                .userModule(new UserModule(this))
                .build()
                .injectRulerCustomSetActivity(this);
    }

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        setTheme(ThemeColorUtils.getThemeStyleRes(SpHelper.getThemeColorId()));
        return R.layout.activity_ruler_custom_set;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarColor(this, Color.WHITE);
        // Without a loaded account the page closes at once, because everything below reads the
        // account's uid.
        account = AccountHelper.loadAccount();
        if (account == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.toolbar_title)).setText(ViewHelper.getAppString(R.string.ruler_custom));
        findViewById(R.id.back).setOnClickListener(v -> finish());
        etCustomName = (EditText) findViewById(R.id.et_custom_name);
        findViewById(R.id.tv_add_custom).setOnClickListener(v -> addCustomPart());
        TextView tvConfirm = (TextView) findViewById(R.id.tv_confirm);
        tvConfirm.setText(ViewHelper.getAppString(R.string.ruler_save));
        tvConfirm.setOnClickListener(v -> save());

        // Saved units are loaded first, so the custom parts among them can be appended to
        // allParts; selected keeps their saved order.
        selected.addAll(SpHelper.getRulerType(String.valueOf(account.getUid())).getUnits());
        allParts.addAll(DefaultParts.getDefaultParts());
        // Only type 100 parts are taken from the saved units. Fixed parts already come from
        // getDefaultParts, and adding them again would list them twice.
        for (RulerPartInfo part : selected) {
            if (part.getType_id() == 100) {
                allParts.add(part);
            }
        }
        adapter = new PartAdapter(allParts);
        RecyclerView rcy = (RecyclerView) findViewById(R.id.rcy);
        rcy.setLayoutManager(new LinearLayoutManager(this));
        rcy.setAdapter(adapter);
        // position indexes allParts, the list handed to the adapter. The two stay in step because
        // parts are only ever appended to it.
        adapter.setOnItemChildClickListener((a, view, position) -> togglePart(allParts.get(position)));
    }

    /**
     * Returns the position of part in selected, or -1. Fixed types appear once each, so the type
     * id alone identifies them. All custom parts share type 100, so they must also match on custom
     * id: with custom parts "wrist" (id a) and "ankle" (id b), toggling b finds only the entry
     * with id b.
     */
    private int indexOf(RulerPartInfo part) {
        for (int i = 0; i < selected.size(); i++) {
            RulerPartInfo s = selected.get(i);
            if (s.getType_id() == part.getType_id()
                    && (part.getType_id() != 100 || TextUtils.equals(s.getType_custom_id(), part.getType_custom_id()))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Selecting appends, so the part becomes the last one measured; deselecting removes it and the
     * later parts move up. The whole list is redrawn because every checkbox state is derived from
     * selected.
     */
    private void togglePart(RulerPartInfo part) {
        int index = indexOf(part);
        if (index >= 0) {
            selected.remove(index);
        } else {
            selected.add(part);
        }
        adapter.notifyDataSetChanged();
    }

    /** 以输入的名字新建一个自定义部位（类型 100）并选中 */
    private void addCustomPart() {
        // The name is trimmed. Blank names, and names RulerUtils.containsCustomPart reports as
        // already present, are ignored without a message.
        String name = etCustomName.getText().toString().trim();
        if (TextUtils.isEmpty(name) || RulerUtils.containsCustomPart(name, allParts)) {
            return;
        }
        // A random custom id lets indexOf tell this part apart from other custom parts. The part
        // is selected at once, which puts it last in the measuring order.
        RulerPartInfo part = new RulerPartInfo(100, UUID.randomUUID().toString(), name, 0);
        allParts.add(part);
        selected.add(part);
        etCustomName.setText("");
        adapter.notifyDataSetChanged();
    }

    private void save() {
        // An empty selection is not saved, and the page stays open with no message.
        if (selected.isEmpty()) {
            return;
        }
        // A new list is passed, so the saved list is not the activity's own selected list.
        SpHelper.setRulerUnits(String.valueOf(account.getUid()), new ArrayList<>(selected));
        EventBus.getDefault().post(new WeightListItem(779, -1L));
        finish();
    }

    /** 一行一个部位，勾选表示要测 */
    class PartAdapter extends BaseQuickAdapter<RulerPartInfo, BaseViewHolder> {
        PartAdapter(List<RulerPartInfo> data) {
            super(R.layout.item_ruler_custom_part, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, RulerPartInfo item) {
            CheckBox checkBox = helper.getView(R.id.cb_part);
            checkBox.setText(RulerUtils.getPartLabel(item));
            // The checked state is read from selected rather than kept in the row, so recycled
            // rows always show the current selection.
            checkBox.setChecked(indexOf(item) >= 0);
            // Registers the checkbox for child clicks, which initData routes to togglePart.
            helper.addOnClickListener(R.id.cb_part);
        }
    }

    /**
     * The ActivityView callbacks are left empty; this page only reads and writes local settings.
     */
    @Override
    public void onLoginSuccess(RegisterOrLoginResponse response) {
    }

    @Override
    public void onUserOperatingSuccess(UserOperatingResponse body, int what) {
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
}
