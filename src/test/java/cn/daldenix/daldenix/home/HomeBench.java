package cn.daldenix.daldenix.home;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.Looper;

import bledevice.SimScale;
import bluetooth.ScaleDeviceManager;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.AccountInfo;
import cn.daldenix.daldenix.mvp.model.entity.BindInfo;
import cn.daldenix.daldenix.mvp.model.entity.DeviceInfo;
import cn.daldenix.daldenix.mvp.model.entity.User;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.daldenix.daldenix.mvp.socket.JWebSocketClientBGService;
import cn.galvilio.icdevicemanager.ICDeviceManager;
import cn.galvilio.icdevicemanager.common.ICConfigManager;
import cn.galvilio.icdevicemanager.common.ICThreadManager;
import cn.galvilio.icdevicemanager.manager.ble.ICBleHandler;
import cn.galvilio.icdevicemanager.manager.setting.ICSettingManagerImpl;
import cn.galvilio.icdevicemanager.notify.ICNotificationCenter;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import server.BackendServer;

/**
 * The signed-in state the home tests start from: an account registered on the backend stand-in
 * (its token in the settings, as after a sign-in), its users on the backend and in the database,
 * and optionally a scale bound to it with the scale SDK up, as after the app's start.
 */
final class HomeBench {
    final BackendServer server = BackendServer.start();
    final long uid;
    final String token;
    AccountInfo account;
    private boolean sdk;

    HomeBench(String email) {
        SPUtils.getInstance().put("BaseUrl", server.baseUrl());
        RetrofitUrlManager.getInstance().setGlobalDomain(server.baseUrl());
        GreenDaoManager.getInstance().init(RuntimeEnvironment.getApplication());
        JsonObject data = call("register", "{\"email\":\"" + email + "\",\"password\":\"secret1\"}").getAsJsonObject("data");
        uid = data.getAsJsonObject("account").get("uid").getAsLong();
        token = data.get("token").getAsString();
        SPUtils.getInstance().put("token", token);
        SPUtils.getInstance().put("refresh_token", data.get("refresh_token").getAsString());
        SPUtils.getInstance().put("uid", uid);
        // a returning user: the first-login guide was seen before
        SPUtils.getInstance().put("logined", true);
    }

    /** Adds a user on the backend and in the database; the first one is the main and active user. */
    User user(String name, int sex, int height, String birthday, float target) {
        JsonObject body = new JsonObject();
        body.addProperty("nickname", name);
        body.addProperty("sex", sex);
        body.addProperty("height", height);
        body.addProperty("birthday", birthday);
        body.addProperty("target_weight", target);
        long suid = call("addSubUser", body.toString()).getAsJsonObject("data").get("suid").getAsLong();
        User user = new User();
        user.setUid(uid);
        user.setSuid(suid);
        user.setNickname(name);
        user.setSex(sex);
        user.setHeight(height);
        user.setBirthday(birthday);
        user.setTarget_weight(target);
        GreenDaoManager.saveOrUpdateUser(user);
        if (account == null) {
            account = new AccountInfo();
            account.setUid(uid);
            account.setMsuid(suid);
            account.setActive_suid(suid);
            account.setWeight_unit(0);
            GreenDaoManager.saveAccount(account);
        }
        return user;
    }

    /** Bluetooth on and the scale SDK up, as after the app's start; the socket service bindable. */
    void scaleSdk() {
        sdk = true;
        SimScale.bluetoothOn();
        ScaleDeviceManager.getInstance().init(RuntimeEnvironment.getApplication());
        await(ScaleDeviceManager.getInstance()::isSdkInitialized);
        JWebSocketClientBGService socket = Robolectric.buildService(JWebSocketClientBGService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), JWebSocketClientBGService.class), socket.onBind(null));
    }

    /** A scale bound to the account (device and bind in the database; the backend's device id is the MAC) and the SDK up. */
    void bindScale(String mac) {
        String deviceId = mac;
        DeviceInfo device = new DeviceInfo();
        device.setDevice_id(deviceId);
        device.setMac(mac);
        device.setCommunication_type(1);
        device.setDevice_type(2);
        GreenDaoManager.saveDevice(device);
        BindInfo bind = new BindInfo();
        bind.setUid(uid);
        bind.setDevice_id(deviceId);
        bind.setMac(mac);
        bind.setType(1);
        bind.setCommunicationType(1);
        GreenDaoManager.saveBindInfo(bind);
        scaleSdk();
    }

    /** An earlier weighing of the user, already on the backend. */
    WeightInfo weighed(User user, double kg, long secondsAgo) {
        WeightInfo weight = new WeightInfo();
        weight.setUid(uid);
        weight.setSuid(user.getSuid());
        weight.setWeight_kg(kg);
        weight.setMeasured_time(System.currentTimeMillis() / 1000 - secondsAgo);
        weight.setData_id("w" + user.getSuid() + "-" + secondsAgo);
        weight.setIs_deleted(0L);
        weight.setSynchronize(0);
        GreenDaoManager.saveWeight(weight);
        return weight;
    }

    /** The weights the backend holds for the account. */
    JsonArray backendWeights() {
        return call("syncData", "{\"start_time\":0,\"end_time\":0}").getAsJsonObject("data").getAsJsonArray("weight_list");
    }

    /** Posts JSON to a backend method with the account's token (once signed in). */
    JsonObject call(String method, String json) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + method).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            if (SPUtils.getInstance().getString("token", null) != null) {
                connection.setRequestProperty("token", SPUtils.getInstance().getString("token"));
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = connection.getInputStream()) {
                return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The first shown view with this id under root, or null. */
    static android.view.View shown(android.view.View root, int id) {
        if (root.getId() == id && root.isShown()) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.view.View found = shown(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Scrolls the home screen's card list to the first card of this view type. */
    static void scrollToCard(cn.daldenix.daldenix.mvp.ui.fragment.MeasureFragment home, int viewType) {
        java.util.List<cn.daldenix.daldenix.mvp.model.entity.ICHomeCardInfo> cards = home.measureAdapter.getData();
        for (int i = 0; i < cards.size(); i++) {
            if (cards.get(i).getViewType() == viewType) {
                home.rvMain.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no card of type " + viewType);
    }

    void close() {
        server.stop();
        if (!sdk) {
            return;
        }
        ICBleHandler.getInstance().destroy();
        ICSettingManagerImpl.getInstance().clear();
        ICThreadManager.getInstance().release();
        ICConfigManager.reset();
        ReflectionHelpers.setStaticField(ICDeviceManager.class, "instance", null);
        ((Map) ReflectionHelpers.getStaticField(ICNotificationCenter.class, "callbacks")).clear();
        ReflectionHelpers.setStaticField(ScaleDeviceManager.class, "instance", null);
    }

    /** Runs the main looper (and its delayed tasks) until the condition holds. */
    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
