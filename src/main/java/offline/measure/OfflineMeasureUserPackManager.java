/*
 * Builds a per-device binary resource pack of user nickname images for bound scales and writes it
 * to the app cache. refresh stores a target device id and runs PackGenerateTask, which calls
 * generatePacks in the background and then posts an EventBus event. generatePacks picks the user
 * list for each pack and hands it to buildPackForUsers or buildPackForDevice. Those methods render
 * nickname bitmaps, pack them with ResourcePacker, save a CRC16 check code via SpHelper and write
 * the bytes through writePackFile. init must supply a Context before any path method or pack write
 * runs, because every cache path is built from context.getCacheDir().
 */
package offline.measure;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import advice.BitmapUtil;
import app.manager.ScaleUserManager;
import cn.daldenix.daldenix.app.base.WeightListItem;
import cn.daldenix.daldenix.app.utils.AccountHelper;
import cn.daldenix.daldenix.app.utils.LogUtils;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.AccountInfo;
import cn.daldenix.daldenix.mvp.model.entity.BindInfo;
import cn.daldenix.daldenix.mvp.model.entity.DeviceInfo;
import cn.daldenix.daldenix.mvp.model.entity.User;

import cn.galvilio.icdevicemanager.common.ICCrc;

import com.blankj.utilcode.util.FileUtils;

import device.DeviceTypeChecker;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.daldenix.daldenix.mvp.model.entity.DeviceData.MeasureData;

import org.greenrobot.eventbus.EventBus;

public class OfflineMeasureUserPackManager {
    private static OfflineMeasureUserPackManager instance;
    private Context context;
    private PackGenerateTask task;
    private String deviceId;
    /**
     * Maps device id to the pack file last written for it in this process. Only writePackFile
     * fills it, and findPackPath reads it.
     */
    private HashMap filePaths = new HashMap();

    public static OfflineMeasureUserPackManager getInstance() {
        if (instance == null) {
            instance = new OfflineMeasureUserPackManager();
        }
        return instance;
    }

    private GradientDrawable createRoundedBackground(int color, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /**
     * Draws the text in black on a rounded background filled with colour -1 (opaque white as an
     * ARGB int), sized to the full bitmap. Text wider than the padded width is cut to its first
     * wrapped line. The result is drawn centred both ways.
     */
    private Bitmap renderNicknameBitmap(int width, int height, int padding, int radius, String text, int textSize) {
        StaticLayout layout;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        GradientDrawable background = createRoundedBackground(-1, radius);
        background.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        background.draw(canvas);
        TextPaint textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        textPaint.setColor(-16777216);
        // The text may wrap within the width minus padding on both sides. With width 167 and
        // padding 8, that is 151 px.
        StaticLayout staticLayout = new StaticLayout(text, textPaint, width - (padding * 2), Layout.Alignment.ALIGN_CENTER, 0.0f, 0.0f, false);
        // getLineEnd(0) is the character index where the first wrapped line ends. Text up to that
        // index is laid out again so only one line is drawn.
        if (staticLayout.getLineCount() > 1) {
            // Keep only the first line of the nickname
            layout = new StaticLayout(text.substring(0, staticLayout.getLineEnd(0)), textPaint, width - (padding * 2), Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);
        } else {
            layout = staticLayout;
        }
        // Vertical centring uses integer division. With height 88 and a 40 px layout, the canvas
        // moves down (88 - 40) / 2 = 24 px, and right by the padding.
        canvas.translate(padding, (height - layout.getHeight()) / 2);
        layout.draw(canvas);
        return bitmap;
    }

    /**
     * Frees every bitmap held by the items once the packer has consumed them. It accepts null and
     * does nothing.
     */
    private void recycleBitmaps(ArrayList<ResourceItem> items) {
        if (items != null) {
            for (ResourceItem item : items) {
                BitmapUtil.recycleBitmap(item.headImage);
                BitmapUtil.recycleBitmap(item.nickNameLargeImage);
                BitmapUtil.recycleBitmap(item.nickNameSmallImage);
            }
        }
    }

    /**
     * Packs at most the first seven users. Each gets a 167x88 nickname image plus two copies
     * scaled by width. All items carry the account uid as userId and the user's suid as itemId.
     */
    private void buildPackForUsers(String deviceId, List<User> users, AccountInfo account) {
        if (users == null) {
            return;
        }
        ArrayList<ResourceItem> items = new ArrayList<>();
        for (int i = 0; i < users.size() && i < 7; i++) {
            User user = users.get(i);
            String nickname = user.getNickname();
            if (nickname == null) {
                nickname = "";
            }
            // A null nickname has already become an empty string, so an empty rounded image is
            // still produced.
            Bitmap headImage = renderNicknameBitmap(167, 88, 8, 22, nickname, 66);
            // The factor is 49 divided by the source width, so the copy is 49 px wide. For 167x88
            // that is about 0.293, giving roughly 49x25.
            Bitmap largeBitmap = BitmapUtil.scaleBitmapAndRecycle(headImage, 49.0f / headImage.getWidth(), false);
            // Same scaling to a 38 px width: 38/167 ≈ 0.228, about 38x20.
            Bitmap smallBitmap = BitmapUtil.scaleBitmapAndRecycle(headImage, 38.0f / headImage.getWidth(), false);
            ResourceItem resourceItem = new ResourceItem();
            resourceItem.userId = account.getUid();
            resourceItem.itemId = user.getSuid();
            resourceItem.nickName = nickname;
            resourceItem.headImage = headImage;
            resourceItem.nickNameLargeImage = largeBitmap;
            resourceItem.nickNameSmallImage = smallBitmap;
            items.add(resourceItem);
        }
        // When packing yields null, no check code is stored and writePackFile writes nothing. The
        // CRC saved in SpHelper therefore always matches the bytes written in the same call.
        byte[] binData = ResourcePacker.packResources(items);
        recycleBitmaps(items);
        if (binData != null) {
            LogUtils.log("OfflineMeasureUsersPackManger", "crc no " + ICCrc.crc16(binData));
            SpHelper.putColorScaleCheckCode(deviceId, String.valueOf(ICCrc.crc16(binData)));
        }
        writePackFile(binData, deviceId);
    }

    /**
     * The file goes to a per-device subfolder of offline_measure_user. filePaths is updated before
     * writing, so it records the path even if the write later fails. IO errors are only printed.
     */
    private void writePackFile(byte[] packData, String deviceId) {
        if (packData != null) {
            File targetDir = new File(this.context.getCacheDir() + File.separator + "offline_measure_user");
            if (!targetDir.exists()) {
                targetDir.mkdirs();
            }
            String targetFileName = getPackPath(deviceId);
            this.filePaths.put(deviceId, targetFileName);
            // Replaces any existing pack at this path before the stream opens in non-append mode.
            FileUtils.createFileByDeleteOldFile(targetFileName);
            OutputStream out = null;
            try {
                out = new FileOutputStream(targetFileName, false);
                out.write(packData);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * With a deviceId set by refresh, one pack is built for that id from all of the account's
     * users, with no device-type check. Otherwise each bound device passing the type check gets
     * its own pack. If ScaleUserManager has no user list for that device, all of the account's
     * users are used instead.
     */
    private void generatePacks() {
        AccountInfo account = AccountHelper.loadAccount();
        if (account != null) {
            List<User> allUsers = GreenDaoManager.getUsers(account.getUid());
            if (allUsers != null) {
                // Maps suid to the locally stored nickname. buildPackForDevice uses it to prefer
                // these names over those in the device's measure data.
                HashMap<Long, String> hashMap = new HashMap<>();
                for (User user : allUsers) {
                    hashMap.put(user.getSuid(), user.getNickname());
                }
                ArrayList<User> users = new ArrayList<>(allUsers);
                if (this.deviceId != null) {
                    buildPackForUsers(this.deviceId, users, account);
                    return;
                }
                List<BindInfo> bindInfoList = GreenDaoManager.getBindInfos(account.getUid());
                if (bindInfoList == null || bindInfoList.size() == 0) {
                    return;
                }
                for (BindInfo bindInfo : bindInfoList) {
                    DeviceInfo deviceInfo = GreenDaoManager.getDeviceByDeviceId(bindInfo.getDevice_id());
                    // deviceInfo is tested after the type checks, so those checks receive the
                    // possibly null DeviceInfo first.
                    if ((DeviceTypeChecker.isWl2107Device(deviceInfo) || DeviceTypeChecker.isFi2019Model(deviceInfo)) && deviceInfo != null) {
                        List<MeasureData> deviceUsers = (List) ScaleUserManager.getInstance().getUsersByDevice().get(bindInfo.getDevice_id());
                        if (deviceUsers == null || deviceUsers.size() <= 0) {
                            buildPackForUsers(deviceInfo.getDevice_id(), allUsers, account);
                        } else {
                            buildPackForDevice(deviceInfo.getDevice_id(), deviceUsers, account, hashMap);
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the pack from the device's own user list, capped at seven like buildPackForUsers. A
     * nickname found by suid in the local map wins over the measure data's nickname. A null result
     * becomes an empty string.
     */
    private void buildPackForDevice(String deviceId, List<MeasureData> users, AccountInfo account, HashMap<Long, String> nicknameHashMap) {
        if (users == null) {
            return;
        }
        ArrayList<ResourceItem> items = new ArrayList<>();
        for (int i = 0; i < users.size() && i < 7; i++) {
            MeasureData user = users.get(i);
            String nickname = user.getNickname();
            if (nicknameHashMap.containsKey(user.getSuid())) {
                nickname = nicknameHashMap.get(user.getSuid());
            }
            String nickname2 = nickname != null ? nickname : "";
            Bitmap headImage = renderNicknameBitmap(167, 88, 8, 22, nickname2, 66);
            Bitmap largeBitmap = BitmapUtil.scaleBitmapAndRecycle(headImage, 49.0f / headImage.getWidth(), false);
            Bitmap smallBitmap = BitmapUtil.scaleBitmapAndRecycle(headImage, 38.0f / headImage.getWidth(), false);
            ResourceItem resourceItem = new ResourceItem();
            resourceItem.userId = account.getUid();
            resourceItem.itemId = user.getSuid();
            resourceItem.nickName = nickname2;
            resourceItem.headImage = headImage;
            resourceItem.nickNameLargeImage = largeBitmap;
            resourceItem.nickNameSmallImage = smallBitmap;
            items.add(resourceItem);
        }
        byte[] binData = ResourcePacker.packResources(items);
        recycleBitmaps(items);
        if (binData != null) {
            LogUtils.log("OfflineMeasureUsersPackManger", "crc no " + ICCrc.crc16(binData));
            SpHelper.putColorScaleCheckCode(deviceId, String.valueOf(ICCrc.crc16(binData)));
        }
        writePackFile(binData, deviceId);
    }

    /**
     * Returns true as soon as any bound device passes either type check. It returns false for a
     * null account or null bind list.
     */
    public boolean hasMeasureDevice(AccountInfo account) {
        if (account == null) {
            return false;
        }
        List<BindInfo> bindInfoList = GreenDaoManager.getBindInfos(account.getUid());
        if (bindInfoList == null) {
            return false;
        }
        for (int i = 0; i < bindInfoList.size(); i++) {
            BindInfo bindInfo = bindInfoList.get(i);
            DeviceInfo deviceInfo = GreenDaoManager.getDeviceByDeviceId(bindInfo.getDevice_id());
            if (DeviceTypeChecker.isWl2107Device(deviceInfo) || DeviceTypeChecker.isFi2019Model(deviceInfo)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the device-specific path that writePackFile uses. A null deviceId still yields a
     * path, with "null" as the folder name.
     */
    public String getPackPath(String deviceId) {
        return this.context.getCacheDir() + File.separator + "offline_measure_user" + File.separator + deviceId + File.separator + "offline_measure_user_pack.bin";
    }

    /**
     * Falls back to a shared file directly under offline_measure_user when no id is given, or when
     * no pack was written for it since the process started.
     */
    public String findPackPath(String deviceId) {
        if (deviceId == null) {
            return this.context.getCacheDir() + File.separator + "offline_measure_user" + File.separator + "offline_measure_user_pack.bin";
        }
        String path = (String) this.filePaths.get(deviceId);
        if (path == null) {
            path = this.context.getCacheDir() + File.separator + "offline_measure_user" + File.separator + "offline_measure_user_pack.bin";
        }
        return path;
    }

    /**
     * Like hasCompatibleDevice, but only the isWl2107Device check counts.
     */
    public boolean hasOfflineDevice(AccountInfo account) {
        if (account == null) {
            return false;
        }
        List<BindInfo> bindInfoList = GreenDaoManager.getBindInfos(account.getUid());
        if (bindInfoList == null) {
            return false;
        }
        for (int i = 0; i < bindInfoList.size(); i++) {
            BindInfo bindInfo = bindInfoList.get(i);
            DeviceInfo deviceInfo = GreenDaoManager.getDeviceByDeviceId(bindInfo.getDevice_id());
            if (DeviceTypeChecker.isWl2107Device(deviceInfo)) {
                return true;
            }
        }
        return false;
    }

    public boolean hasCompatibleDevice(AccountInfo account) {
        if (account == null) {
            return false;
        }
        List<BindInfo> bindInfoList = GreenDaoManager.getBindInfos(account.getUid());
        if (bindInfoList == null) {
            return false;
        }
        for (int i = 0; i < bindInfoList.size(); i++) {
            BindInfo bindInfo = bindInfoList.get(i);
            DeviceInfo deviceInfo = GreenDaoManager.getDeviceByDeviceId(bindInfo.getDevice_id());
            if (DeviceTypeChecker.isWl2107Device(deviceInfo) || DeviceTypeChecker.isFi2019Model(deviceInfo)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the static instance, not this. Call getInstance first so the two are the same
     * object.
     */
    public OfflineMeasureUserPackManager init(Context context) {
        this.context = context;
        return instance;
    }

    /**
     * Matches the device id case-insensitively against each bound device. The device must also
     * pass either type check.
     */
    public boolean isOfflineDevice(AccountInfo account, String deviceId) {
        if (account == null || deviceId == null) {
            return false;
        }
        List<BindInfo> bindInfoList = GreenDaoManager.getBindInfos(account.getUid());
        if (bindInfoList == null) {
            return false;
        }
        for (int i = 0; i < bindInfoList.size(); i++) {
            BindInfo bindInfo = bindInfoList.get(i);
            DeviceInfo deviceInfo = GreenDaoManager.getDeviceByDeviceId(bindInfo.getDevice_id());
            if (deviceInfo != null && deviceId.equalsIgnoreCase(deviceInfo.getDevice_id()) && (DeviceTypeChecker.isWl2107Device(deviceInfo) || DeviceTypeChecker.isFi2019Model(deviceInfo))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Cancels any unfinished task with interruption and starts a new one. The running task reads
     * this.deviceId while it works, so the field is set before cancelling.
     */
    public void refresh(String deviceId) {
        this.deviceId = deviceId;
        if (this.task != null && this.task.getStatus() != AsyncTask.Status.FINISHED) {
            this.task.cancel(true);
        }
        this.task = new PackGenerateTask();
        this.task.execute(new String[0]);
    }

    /**
     * Runs pack generation off the main thread. Completion is reported as an EventBus post rather
     * than through onPostExecute.
     */
    private class PackGenerateTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            OfflineMeasureUserPackManager.this.generatePacks();
            LogUtils.log("OfflineMeasureUserPackManger", "handle data success");
            // deviceId is read again after generation, so it reflects the most recent refresh
            // call. Event code 1008 follows a single-device refresh and 890 follows a full
            // rebuild.
            if (OfflineMeasureUserPackManager.this.deviceId != null) {
                EventBus.getDefault().post(new WeightListItem(1008, -1L));
                return null;
            }
            EventBus.getDefault().post(new WeightListItem(890, -1L));
            return null;
        }
    }
}
