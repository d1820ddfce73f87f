/*
 * Lists app permissions from PermissionItemProvider, with each item marked checked when granted,
 * and acts on the item the user taps. A checked item opens the app's system details page. An
 * unchecked item requests a runtime permission chosen by its id, or for id 5 asks to switch
 * Bluetooth on. Grant callbacks mark the item checked and redraw only its row, while denials send
 * the user to settings. The list is fetched again in onRestart so changes made in settings show on
 * return.
 */
package cn.daldenix.daldenix.mvp.ui.activity;

import advice.ActivityHelper;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import bluetooth.ScaleDeviceManager;

import butterknife.BindView;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.base.SuperActivity;
import cn.daldenix.daldenix.app.utils.StatusBarUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.mvp.model.CommonListInfo;
import cn.daldenix.daldenix.mvp.ui.adapter.PermissionDetailAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jess.arms.di.component.AppComponent;

import java.util.List;

import permission2.PermissionItemProvider;

public class PermissionDetailActivity extends SuperActivity implements BaseQuickAdapter.OnItemClickListener {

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
    @BindView(R.id.rv)
    RecyclerView rv;
    // Request code checked in onActivityResult
    private int requestCode = 23;
    private PermissionDetailAdapter adapter;
    private List permissions;
    /**
     * Id of the item last tapped while unchecked; it goes back to -1 only when the Bluetooth
     * enable request returns RESULT_OK.
     */
    private int pendingId = -1;

    @Override
    public void initData(Bundle savedInstanceState) {
        // 状态栏颜色
        StatusBarUtils.setStatusBarColor(this, -1);
        toolbarTitle.setText(ViewHelper.getAppString(R.string.setting_permissions));
        // The first call creates the adapter and click listener; later calls hand a newly fetched
        // list to the existing adapter.
        refreshPermissions();
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_permission_detail;
    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {

    }

    private void refreshPermissions() {
        // permissions is replaced on each call, so onActivityResult searches whatever list the
        // provider returned most recently.
        permissions = PermissionItemProvider.getInstance().getItems();
        if (adapter == null) {
            adapter = new PermissionDetailAdapter(permissions);
            adapter.setOnItemClickListener(this);
            rv.setAdapter(adapter);
        } else {
            adapter.setNewData(permissions);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Reloading here picks up permissions that were changed in system settings while this
        // screen was in the background.
        refreshPermissions();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for the Bluetooth enable request are handled, and a cancel leaves the item
        // unchecked. The item is found by id 5 rather than by position, and the loop stops at the
        // first match.
        if (requestCode == this.requestCode) {
            if (resultCode == RESULT_OK) {
                for (int i = 0; i < permissions.size(); i++) {
                    CommonListInfo temp = (CommonListInfo) permissions.get(i);
                    if (temp.getId() == 5) {
                        temp.setCheck(true);
                        adapter.notifyItemChanged(i);
                        pendingId = -1;
                        break;
                    }
                }
            }
        }
    }

    /**
     * Bluetooth and location grants also call ScaleDeviceManager init with the application before
     * marking the row.
     */
    private void onBluetoothGranted(CommonListInfo temp, int position, Boolean granted) {
        if (granted) {
            ScaleDeviceManager.getInstance().init(getApplication());
            temp.setCheck(true);
            adapter.notifyItemChanged(position);
        } else {
            openAppSettings();
        }
    }

    private void onCameraGranted(CommonListInfo temp, int position, Boolean granted) {
        if (granted) {
            temp.setCheck(true);
            adapter.notifyItemChanged(position);
        } else {
            openAppSettings();
        }
    }

    private void onStorageGranted(CommonListInfo temp, int position, Boolean granted) {
        if (granted) {
            temp.setCheck(true);
            adapter.notifyItemChanged(position);
        } else {
            openAppSettings();
        }
    }

    private void onLocationGranted(CommonListInfo temp, int position, Boolean granted) {
        if (granted) {
            ScaleDeviceManager.getInstance().init(getApplication());
            temp.setCheck(true);
            adapter.notifyItemChanged(position);
        } else {
            openAppSettings();
        }
    }

    /**
     * A refused notification permission opens the system settings through ActivityHelper, rather
     * than the app details page used for the other denials.
     */
    private void onNotificationGranted(CommonListInfo temp, int position, Boolean granted) {
        if (granted) {
            temp.setCheck(true);
            adapter.notifyItemChanged(position);
        } else {
            ActivityHelper.openSystemSettings(this);
        }
    }

    /**
     * Opens this app's details page, addressed by a package: URI built from getPackageName();
     * FLAG_ACTIVITY_NEW_TASK starts it in a new task.
     */
    private void openAppSettings() {
        //open system settings to set permission
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
                Uri.parse("package:" + getPackageName()));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        CommonListInfo temp = (CommonListInfo) this.adapter.getItem(position);
        if (temp != null) {
            // A checked item is not requested again; the tap sends the user to the settings page
            // instead.
            if (temp.isCheck()) {
                openAppSettings();
            } else {
                int id = temp.getId();
                // pendingId records the tapped id before any request or intent starts.
                pendingId = id;
                if (id == 1) {
                    // Each request emits a granted flag to the matching callback, which receives
                    // the tapped item and position so only that row is redrawn.
                    rxPermissions.request(Manifest.permission.BLUETOOTH_CONNECT,
                            Manifest.permission.BLUETOOTH_SCAN)
                            .subscribe(granted -> onBluetoothGranted(temp, position, granted));
                } else if (id == 2) {
                    rxPermissions.request(Manifest.permission.CAMERA)
                            .subscribe(granted -> onCameraGranted(temp, position, granted));
                } else if (id == 3) {
                    rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                    ).subscribe(granted -> onStorageGranted(temp, position, granted));
                } else if (id == 4) {
                    rxPermissions.request(Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION
                    ).subscribe(granted -> onLocationGranted(temp, position, granted));
                } else if (id == 5) {
                    // Asks to switch Bluetooth on; onActivityResult checks the item on RESULT_OK.
                    startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), requestCode);
                } else if (id == 6) {     // android13+
                    // POST_NOTIFICATIONS is a runtime permission only from Android 13 (TIRAMISU),
                    // so older versions go straight to system settings.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        rxPermissions.request(Manifest.permission.POST_NOTIFICATIONS)
                                .subscribe(granted -> onNotificationGranted(temp, position, granted));
                    } else {
                        ActivityHelper.openSystemSettings(this);
                    }
                }
            }
        }
    }
}
