package cn.daldenix.daldenix.devices;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import bluetooth.ScaleDeviceManager;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.BindInfo;
import cn.daldenix.daldenix.network.NetworkTestBase;
import cn.galvilio.icdevicemanager.ICDeviceManager;
import cn.galvilio.icdevicemanager.common.ICConfigManager;
import cn.galvilio.icdevicemanager.common.ICThreadManager;
import cn.galvilio.icdevicemanager.manager.ble.ICBleHandler;
import cn.galvilio.icdevicemanager.manager.setting.ICSettingManagerImpl;
import cn.galvilio.icdevicemanager.notify.ICNotificationCenter;

import cn.daldenix.daldenix.mvp.model.UserModel_Factory;
import cn.daldenix.daldenix.mvp.model.response.UserOperatingResponse;
import cn.daldenix.daldenix.mvp.presenter.UserPresenter;
import cn.daldenix.daldenix.mvp.presenter.UserPresenterFactory;

import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.ArmsUtils;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The device screens' tests: a signed-in account on the backend stand-in; after each test the
 * SDK's and the device manager's singletons let go of that test's Bluetooth adapter.
 */
public abstract class DeviceTestBase extends NetworkTestBase {

    /** {@code -Ddevlog=true} prints the app's log. */
    @Before
    public void showLog() {
        if (Boolean.getBoolean("devlog")) {
            ShadowLog.stream = System.out;
        }
    }

    @After
    public void releaseSdk() {
        if (ReflectionHelpers.getStaticField(ICBleHandler.class, "instance") != null) {
            ICBleHandler.getInstance().destroy();
        }
        ICSettingManagerImpl.getInstance().clear();
        ICThreadManager.getInstance().release();
        ICConfigManager.reset();
        ReflectionHelpers.setStaticField(ICDeviceManager.class, "instance", null);
        ((Map) ReflectionHelpers.getStaticField(ICNotificationCenter.class, "callbacks")).clear();
        ReflectionHelpers.setStaticField(ScaleDeviceManager.class, "instance", null);
    }

    /** Adds a user to the signed-in account as the profile screen does; its suid. */
    protected long addUser(String nickname) {
        AppComponent app = ArmsUtils.obtainAppComponentFromContext(RuntimeEnvironment.getApplication());
        RxErrorHandler errors = RxErrorHandler.builder().with(app.application())
                .responseErrorListener((context, t) -> { }).build();
        UserPresenter users = UserPresenterFactory.create(UserModel_Factory.create(app::repositoryManager),
                () -> screen, () -> errors, app::appManager, app::application).get();
        users.addUser(SpHelper.getToken(), nickname, 1, "1990-01-01", 175, 70f, 0, "", false, "");
        return ((UserOperatingResponse) screen.await("user", -1)).getUsers().getSuid();
    }

    protected static BindInfo boundMac(String mac) {
        List<BindInfo> binds = GreenDaoManager.getBindInfos(SpHelper.getUid());
        for (BindInfo info : binds) {
            if (mac.equalsIgnoreCase(info.getMac())) {
                return info;
            }
        }
        return null;
    }

    /** Runs the main looper until the condition holds (30 s at most: a file transfer over the simulated link is slow on a busy machine). */
    protected static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("timed out");
    }
}
