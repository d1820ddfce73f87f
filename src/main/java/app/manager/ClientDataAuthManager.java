/*
 * Keeps the set of clients allowed to upload data as a map from each client's auth secret to its
 * name, stored in shared preferences under SETTING_CLIENT_DATA_AUTH. Each save or removal rereads
 * the stored map, edits it, writes the whole map back as JSON and then posts an EventBus event so
 * listeners can refresh. The authorization check only reads the map.
 */
package app.manager;

import android.text.TextUtils;

import cn.daldenix.daldenix.app.base.WeightListItem;
import cn.daldenix.daldenix.app.utils.GsonUtil;
import cn.daldenix.daldenix.app.utils.LogUtils;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.mvp.model.entity.DeviceAuthInfo;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 客户端数据授权管理类(1、保存2、获取)
 */
public class ClientDataAuthManager {
    private static ClientDataAuthManager instance;
    public List clientList;

    /**
     * Lazily creates the shared instance on the first call and returns that same object
     * afterwards.
     */
    public static ClientDataAuthManager getInstance() {
        if (instance == null) instance = new ClientDataAuthManager();
        return instance;
    }

    /**
     * 客户端：是否已授权
     */
    public static boolean isClientAuthorized(DeviceAuthInfo deviceAuthInfo) {
        return isClientAuthorized(deviceAuthInfo, null);
    }

    /**
     * A client counts as authorized only when it has a non-empty secret and that secret is a key
     * of the map; the stored name is not checked. Passing a map lets a caller check many devices
     * against one read instead of reading preferences each time.
     */
    public static boolean isClientAuthorized(DeviceAuthInfo deviceAuthInfo, HashMap clientAuth) {
        if (clientAuth == null) clientAuth = SpHelper.getClientDataAuthMap();
        return deviceAuthInfo != null
                && !TextUtils.isEmpty(deviceAuthInfo.getAuth_secret())
                && clientAuth != null
                && clientAuth.containsKey(deviceAuthInfo.getAuth_secret());
    }

    /**
     * 授予客户端数据上传权限
     */
    public void saveClientAuth(DeviceAuthInfo authInfo) {
        if (authInfo == null) return;
        HashMap clientAuth = SpHelper.getClientDataAuthMap();
        // Saving the same secret again just replaces its name.
        clientAuth.put(authInfo.getAuth_secret(), authInfo.getName());
        SpHelper.putString("SETTING_CLIENT_DATA_AUTH",
                GsonUtil.toJson2(clientAuth));
        EventBus.getDefault().post(new WeightListItem(787878, -1L));
    }

    /**
     * 撤销客户端数据上传权限，取消授权
     */
    public void removeClientAuth(DeviceAuthInfo authInfo) {
        if (authInfo == null) return;
        HashMap clientAuth = SpHelper.getClientDataAuthMap();
        // An unknown secret returns before any write or event, so removing a client that was never
        // authorized changes nothing.
        if (!clientAuth.containsKey(authInfo.getAuth_secret())) {
            return;
        }
        clientAuth.remove(authInfo.getAuth_secret());
        SpHelper.putString("SETTING_CLIENT_DATA_AUTH",
                GsonUtil.toJson2(clientAuth));
        EventBus.getDefault().post(new WeightListItem(787878, -1L));
    }

    public void clearClientList() {
        clientList = null;
    }

    public void logInvalidPostData(Object object, String name) {
        if (object == null || TextUtils.isEmpty(name)) {
            LogUtils.log("ICAClientDataAuthPartner", "postData() object is null");
        }
    }


}
