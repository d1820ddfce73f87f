/*
 * Keeps a per-device cache of scale users (MeasureData lists keyed by device id). The cache is
 * loaded from shared preferences on the first getInstance call, and saveUsers rewrites it in full
 * after each change made through addUsers or removeUsers. The class also compares the user list a
 * scale reports with the app's copy, and queues nickname pushes to the scale one user at a time
 * through ScaleDeviceManager, with SpHelper recording which device and suid pairs are already
 * synced. Beyond that, it assigns weighing history records to a user and recalculates them, and it
 * reacts to device binding and removal by posting EventBus items and refreshing the scale user
 * lists. Nickname sync advances only from the success callback, so pushes run strictly in
 * sequence.
 */
package app.manager;

import advice.DeviceShareManager;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import bluetooth.ScaleDeviceManager;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.base.WeightListItem;
import cn.daldenix.daldenix.app.utils.AccountHelper;
import cn.daldenix.daldenix.app.utils.DataUtil;
import cn.daldenix.daldenix.app.utils.GsonUtil;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.LogUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.AccountInfo;
import cn.daldenix.daldenix.mvp.model.entity.BindInfo;
import cn.daldenix.daldenix.mvp.model.entity.DeviceInfo;
import cn.daldenix.daldenix.mvp.model.entity.User;
import cn.daldenix.daldenix.mvp.model.entity.WeightExtInfo;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.galvilio.icdevicemanager.ICDeviceManagerSettingManager;
import cn.galvilio.icdevicemanager.model.data.ICWeightHistoryData;
import cn.galvilio.icdevicemanager.model.device.ICDevice;
import cn.galvilio.icdevicemanager.model.device.ICUserInfo;
import cn.galvilio.icdevicemanager.model.other.ICConstant;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.tencent.mars.xlog.Log;

import app.calc.AgeCalculator;
import app.calc.WeightFormatter;
import analytics.AnalyticsEvent;
import analytics.AnalyticsTracker;
import device.DeviceTypeChecker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import cn.daldenix.daldenix.mvp.model.entity.DeviceData.MeasureData;

public class ScaleUserManager {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile ScaleUserManager instance;
    private final String logTag = "ICAFDeviceDataManager";
    /**
     * Live cache of scale users per device id; getUsersByDevice returns this same map, so changes
     * made through it reach preferences only when saveUsers next runs.
     */
    private HashMap<String, List<MeasureData>> usersByDevice = new HashMap<>();
    private List userList = new ArrayList();
    /**
     * Last device passed to onDeviceBound.
     */
    private DeviceInfo boundDevice;

    private ScaleUserManager() { // 初始化缓存数据:HashMap<deviceId, List<MeasureData>>
        // Reads the JSON that saveUsers writes under the same key; an empty or absent value leaves
        // the cache empty.
        String AF_USER = SpHelper.getStringSetting("SP_REMOTE_SCALE_USER");
        if (!TextUtils.isEmpty(AF_USER)) {
            HashMap usersMap = GsonUtil.parseMeasureDataListMap(AF_USER);
            if (usersMap.size() > 0) {
                usersByDevice.putAll(usersMap);
            }
        }
    }

    public static ScaleUserManager getInstance() {
        if (instance == null) {
            synchronized (ScaleUserManager.class) {
                if (instance == null) {
                    instance = new ScaleUserManager();
                }
            }
        }
        return instance;
    }

    /**
     * Copies the profile fields that a nickname push and a recalculation read; the nickname is
     * kept so syncScaleUserNicks can filter on it, and other User fields stay at their defaults.
     */
    private User convertToUser(MeasureData data) {
        User user = new User();
        user.setSuid(data.getSuid());
        user.setUid(data.getAccount_id());
        user.setSex(data.getSex());
        user.setBirthday(data.getBirthday());
        user.setHeight(data.getHeight());
        user.setNickname(data.getNickname());
        user.setPeople_type(data.getPeople_type());

        return user;
    }


    /**
     * The first list is the old one and the second is the new one. When a user id appears in both
     * with a different nickNameCS value, the synced flag for that device and user is cleared, so
     * the next nick sync resends it. Ids found in only one list are ignored.
     */
    private void checkNickUpdate(List oldUsers, List newUsers, String deviceId) {
        // Maps userId to nickNameCS from the old list; a duplicate userId keeps the last value
        // seen.
        HashMap oldUserNickMap = new HashMap();
        Iterator oldue = oldUsers.iterator();

        while (oldue.hasNext()) {
            ICUserInfo oldu = (ICUserInfo) oldue.next();
            oldUserNickMap.put(oldu.userId, oldu.nickNameCS);
        }

        Iterator newue = newUsers.iterator();

        while (newue.hasNext()) {
            ICUserInfo newu = (ICUserInfo) newue.next();
            Integer oldNick = (Integer) oldUserNickMap.get(newu.userId);
            if (oldNick != null && !oldNick.equals(newu.nickNameCS)) {
                LogUtils.log("ICAFDeviceDataManager", "checkNickUpdate:" + oldNick + "->" + newu.nickNameCS);
                SpHelper.removeNickSentItem(deviceId, newu.userId);
            }
        }

    }

    // 遍历查找是否有要匹配的 id
    public void compareUserList(String mac, List<ICUserInfo> fitUserList) {
        // 从缓存中取秤返回的用户数据
        List<ICUserInfo> cacheList = (List<ICUserInfo>) ScaleDeviceManager.getInstance().getScaleUserLists().get(mac);
        // cacheList is what the scale reported for this mac and fitUserList is the app's copy;
        // nothing is compared if either is missing or the scale list is empty, and a mac with no
        // bind record also stops here.
        if (cacheList == null || fitUserList == null || cacheList.size() == 0) return;
        //根据mac 获取设备ID
        BindInfo bindInfo = GreenDaoManager.getBindInfoByMac(mac);

        if (bindInfo == null) return;
        // Runs before the equality check, so a changed nickNameCS clears the synced flag even when
        // the lists are pushed below.
        checkNickUpdate(fitUserList, cacheList, bindInfo.getDevice_id());
        // The match checks membership in one direction: with equal sizes, every app user must have
        // an identical entry in the scale list. Example: app [A,B] against scale [A,C] fails on B,
        // while app [A,A] against scale [A,B] passes because both A entries find the scale's A.
        boolean isPass = true; // 校验通过
        //先看数量是不是一样
        //数量一样，则再对比每一个用户是不是都一样
        if (fitUserList.size() == cacheList.size()) {
            for (ICUserInfo u : fitUserList) {
                boolean userPass = false;//校验不通过
                //从缓存查找有没有相同的用户，都包含就不会更新
                for (ICUserInfo userInfo : cacheList) {
                    if (isSameUser(u, userInfo)) {
                        userPass = true;//校验通过
                        break;
                    }
                }
                if (!userPass) {
                    isPass = false;//只要有一个不通过
                    break;
                }
            }
        } else {
            isPass = false;//数量不一样，所以不通过
        }
        // On any mismatch the scale's reported list is handed to updateScaleUserList for this mac.
        if (!isPass) {
            LogUtils.log(logTag, "compareUserList update");
            ScaleDeviceManager.getInstance().updateScaleUserList(mac, cacheList);
        }
    }


    // 比较两个 ICUserInfo 是否是同一用户
    private boolean isSameUser(ICUserInfo user1, ICUserInfo user2) {
        // Users are equal only if headIndex, headType, nickNameCS and userId all match.
        if (user1.headIndex != user2.headIndex) {
            return false;
        }
        if (user1.headType != user2.headType) {
            return false;
        }
        if (user1.nickNameCS != user2.nickNameCS) { // 用户昵称
            return false;
        }
        return user1.userId == user2.userId; // 用户 id
    }


    /**
     * 更新秤上用户的昵称
     */
    public void updateNickname(AccountInfo accountInfo, final Object user, String deviceId, String mac, ICDeviceManagerSettingManager.ICSettingCallback callBack) {
        // user is typed as Object so either entity kind can be passed; each instanceof branch
        // copies suid and nickname.
        ICUserInfo userInfo = new ICUserInfo();
        if (user instanceof User) {
            userInfo.setUserId(((User) user).getSuid());
            userInfo.setNickName(((User) user).getNickname());
        }
        if (user instanceof MeasureData) {
            userInfo.setUserId(((MeasureData) user).getSuid());
            userInfo.setNickName(((MeasureData) user).getNickname());
        }
        // Sends only when getUserId() is positive and this device has not yet recorded a sync for that
        // user. A user that is neither a User nor a MeasureData leaves the user id unset, so nothing is
        // sent.
        if (userInfo.getUserId() > 0 && !SpHelper.hasSentNick(deviceId, userInfo.getUserId())) {//suid 有效，且该设备尚未同步此用户昵称
            userInfo.weightUnit = WeightFormatter.fromUnitCode(accountInfo.getWeight_unit());
            // The account must have at least one bind record, otherwise nothing is sent and
            // callBack is never called.
            List accountList = GreenDaoManager.getBindInfos(accountInfo.getUid());
            if (accountList == null || accountList.size() == 0) {
                return;
            }
            // truncateNickname counts chars below 128 as 1 and all others as 2 toward the limit.
            userInfo.setNickName(truncateNickname(userInfo.getNickName(), 10));//昵称最多十个字节长
            //获取设备上的用户列表
            List<ICUserInfo> deviceList = (List<ICUserInfo>) ScaleDeviceManager.getInstance().getScaleUserLists().get(mac);
            // The push goes out only if the scale already holds this suid; when it does not, or
            // the scale list is missing, the method returns without calling callBack.
            if (deviceList != null && deviceList.size() > 0) {
                List<Long> suids = new ArrayList<>();
                for (ICUserInfo icUserInfo : deviceList) {
                    suids.add(icUserInfo.userId);
                }
                if (suids.contains(userInfo.userId)) {
                    ScaleDeviceManager.getInstance().sendData(ICConstant.ICSendDataType.ICSendDataTypeNickName, mac, userInfo.getUserId(), userInfo, callBack);
                }
            }

        }
    }


    /**
     * Works through users from the head and mutates the list passed in. A head that is already
     * synced is popped and the next user tried at once; an unsynced head is sent, and the chain
     * continues only from onNickUpdateResult. Example: queue [A synced, B, C] pops A, sends B, and
     * sends C after B's success callback. If B's send fails or updateNickname returns without
     * sending, C is not reached in this run.
     */
    public void updateScaleUserNick(final AccountInfo accountInfo, LinkedList<User> users, final DeviceInfo deviceInfo) {
        if (users.size() == 0) {
            return;
        }
        final LinkedList<User> userList = users;
        User user = users.getFirst();
        boolean hasUpdated = SpHelper.hasSentNick(deviceInfo.getDevice_id(), user.getSuid());
        if (!hasUpdated) {//未同步过，发送昵称
            updateNickname(accountInfo, user, deviceInfo.getDevice_id(), deviceInfo.getMac(),
                    icSettingCallbackCode -> onNickUpdateResult(deviceInfo, user, userList, accountInfo, icSettingCallbackCode));
        } else {
            if (userList.size() > 0) {
                userList.pop();
            }
            if (userList.size() > 0) {
                updateScaleUserNick(accountInfo, userList, deviceInfo);
            }
        }


    }

    /**
     * Only the success code records the pair and advances; any other code ends the chain with this
     * user still at the head of the list.
     */
    private void onNickUpdateResult(DeviceInfo deviceInfo, User user, LinkedList<User> userList, AccountInfo accountInfo, ICConstant.ICSettingCallBackCode icSettingCallbackCode) {
        LogUtils.log(logTag, "updateScaleUserNick:" + icSettingCallbackCode);
        if (ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess.equals(icSettingCallbackCode)) {
            //记录该用户昵称已同步
            SpHelper.addNickSent(deviceInfo.getDevice_id(), user.getSuid());
            //连续同步 ，删除第一个
            if (userList.size() > 0) {
                userList.pop();
            }
            if (userList.size() > 0) {
                updateScaleUserNick(accountInfo, userList, deviceInfo);
            }
        }
    }

    /**
     * Merges by suid. Existing entries keep their order, new suids are appended, and an incoming
     * suid already present is skipped, so its fields are not refreshed. Example: stored [1,2] and
     * incoming [2,3] give [1,2,3]. A stored list is extended in place before saveUsers persists
     * the whole map, and an empty incoming list changes nothing.
     */
    public void addUsers(String deviceId, List<MeasureData> userList) {
        if (deviceId == null | userList == null) {
            return;
        }
        if (userList.size() > 0) {
            List<MeasureData> users = getUsersByDevice().get(deviceId);
            if (users == null) {
                users = new ArrayList<>();
            }
            //过滤一下已经有的
            List<Long> suids = new ArrayList<>();
            for (MeasureData user : users) {
                suids.add(user.getSuid());
            }
            for (MeasureData user : userList) {
                if (!suids.contains(user.getSuid())) {
                    users.add(user);
                }
            }
            saveUsers(deviceId, users);
        }
    }

    /**
     * Indexes one device's cached users by suid, where a duplicate suid keeps the later entry; a
     * null id or unknown device gives an empty map rather than null.
     */
    public HashMap<Long, MeasureData> getUserMapByDevice(String deviceId) {
        HashMap<Long, MeasureData> userMap = new HashMap<>();
        if (deviceId != null) {
            List<MeasureData> users = ScaleUserManager.getInstance().getUsersByDevice().get(deviceId);
            if (users != null) {
                for (MeasureData data : users) {
                    userMap.put(data.getSuid(), data);
                }
            }
        }
        return userMap;
    }

    // 取缓存中第一个设备的用户，以 suid 为键
    public HashMap<Long, MeasureData> getFirstDeviceUserMap() {
        // The first device follows HashMap iteration order over device ids, not insertion order,
        // so with several devices the pick is not tied to when each was added; an empty cache
        // gives an empty map.
        HashMap<Long, MeasureData> userMap = new HashMap<>();
        HashMap<String, List<MeasureData>> allUsers = ScaleUserManager.getInstance().getUsersByDevice();
        if (allUsers.size() > 0) {
            for (MeasureData data : new ArrayList<>(allUsers.values()).get(0)) {
                userMap.put(data.getSuid(), data);
            }
        }
        return userMap;
    }

    public HashMap<String, List<MeasureData>> getUsersByDevice() {
        return usersByDevice;
    }

    // 查找账号绑定的类型为 15 的设备，多台时取当前 mac 对应的那台
    public BindInfo getScaleBindInfo(long uid) {
        // A single bind of type 15 is returned directly. Otherwise binds are indexed by mac, with
        // a later duplicate mac winning, and the one for the last connected mac is returned only
        // if it is type 15. No last mac, no match, or another type yields null.
        List<BindInfo> bindInfos = GreenDaoManager.getBindInfos(uid);
        if (bindInfos != null && bindInfos.size() != 0) {
            if (bindInfos.size() == 1 && bindInfos.get(0).getType() == 15) {
                return bindInfos.get(0);
            }
            HashMap<String, BindInfo> bindInfoMap = new HashMap<>();
            for (BindInfo bindInfo : bindInfos) {
                bindInfoMap.put(bindInfo.getMac(), bindInfo);
            }
            String mac = ScaleDeviceManager.getInstance().getLastConnectedMac();
            if (TextUtils.isEmpty(mac)) {
                return null;
            }
            BindInfo bindInfo = bindInfoMap.get(mac);
            if (bindInfo != null && bindInfo.getType() == 15) {
                return bindInfo;
            }
        }
        return null;
    }

    /**
     * 存多个秤的用户列表  HashMap<deviceId, List<MeasureData>>
     */
    public void saveUsers(String deviceId, List<MeasureData> userlist) {
        // Replaces this device's list and writes the whole map as one JSON string under the key
        // the constructor loads, so every save persists all devices.
        usersByDevice.put(deviceId, userlist);
        String jsonData = GsonUtil.toJson2(usersByDevice);
        SpHelper.putString("SP_REMOTE_SCALE_USER", jsonData);
    }

    /**
     * suidList holds suids as strings and is matched against String.valueOf of each cached suid.
     * Listed users are dropped and the rest are saved in their original order. Example: cached
     * [1,2,3] with suidList ["2"] saves [1,3]. A device with no cached list is left as it is and
     * nothing is written.
     */
    public void removeUsers(String deviceId, List<String> suidList) {
        if (deviceId == null || suidList == null) {
            return;
        }
        List<MeasureData> userlist = getUsersByDevice().get(deviceId);
        List<MeasureData> removeLists = new ArrayList<>();
        if (userlist != null) {
            for (MeasureData data : userlist) {
                if (!suidList.contains(String.valueOf(data.getSuid()))) {
                    removeLists.add(data);
                }
            }
            saveUsers(deviceId, removeLists);
        }
    }

    public void setUserList(List userList) {
        this.userList = userList;
    }

    /**
     * 同步openApi的同账号下的关联秤的用户
     */
    public void syncScaleUserNicks(final AccountInfo accountInfo, BindInfo bindInfo) {
        // Both the bind type and the stored device record must be type 15 before any nickname is
        // queued.
        if (accountInfo == null || bindInfo == null || bindInfo.getDevice_id() == null || 15 != bindInfo.getType()) {
            return;
        }
        DeviceInfo deviceInfo = GreenDaoManager.getDeviceByDeviceId(bindInfo.getDevice_id());
        if (!DeviceTypeChecker.isType15Device(deviceInfo)) {
            return;
        }
        // suids gathers every cached user on this device, this account's included, while other
        // accounts' members that have a nickname are turned into User entries directly.
        List<MeasureData> dataList = ScaleUserManager.getInstance().getUsersByDevice().get(bindInfo.getDevice_id());
        List<User> measureList = new ArrayList<>();
        List<Long> suids = new ArrayList<>();
        if (dataList != null) {
            for (MeasureData data : dataList) {
                if (!accountInfo.getUid().equals(data.getAccount_id())) {//除自己之外的成员
                    User user = convertToUser(data);
                    if (user.getNickname() != null) {
                        measureList.add(user);
                    }
                }
                suids.add(data.getSuid());
            }
        }
        // With no users stored for this account the method returns, even when other members were
        // collected above.
        List<User> openAPiUserList = GreenDaoManager.getUsers(accountInfo.getUid());
        if (openAPiUserList == null || openAPiUserList.size() <= 0) {

            return;
        }
        // The queue holds this account's users that are on the device and have a nickname,
        // followed by the other members. Example: cache [own 1, other 7] with account users [1, 5]
        // gives [1, 7], since 5 is not on the device.
        List<User> useList = new ArrayList<>();
        for (User user : openAPiUserList) {
            if (suids.contains(user.getSuid()) && user.getNickname() != null) {
                useList.add(user);
            }
        }
        if (measureList.size() > 0) {
            useList.addAll(measureList);
        }
        LinkedList<User> userLinkedList = new LinkedList<>(useList);
        LogUtils.log(logTag, "updateScaleUserNick:" + userLinkedList);
        updateScaleUserNick(accountInfo, userLinkedList, deviceInfo);

    }

    /**
     * Counts chars below 128 as 1 and all others as 2, and keeps the prefix at which the count
     * first reaches i, or i+1 when a 2-unit char crosses i. Null or empty input, and input whose
     * total is at most i, come back unchanged. Example with i = 10 and twelve ASCII letters: the
     * count reaches 10 at j = 9, so the first ten letters are returned.
     */
    public String truncateNickname(String nickname, int i) {
        int len = 0;
        int index = 0;
        if (TextUtils.isEmpty(nickname)) {
            return nickname;
        }
        for (int j = 0; j < nickname.length(); j++) {
            char chr = nickname.charAt(j);
            if (chr < 128) {
                len += 1;
            } else {
                len += 2;
            }
            if ((i == len) || chr >= 128 && i + 1 == len) {
                index = j;
            }
        }
        if (len <= i) {
            return nickname;
        }
        return nickname.substring(0, index + 1);
    }

    public void handleHistoryData(AccountInfo accountInfo, ICWeightHistoryData data, WeightInfo historyEntity) {
        // Field userId is the scale suid. Records without a positive suid are left unassigned.
        if (data.userId <= 0) {
            return;
        }
        // Null when the account has no stored user for this suid.
        User user = GreenDaoManager.getUser(accountInfo.getUid(), data.userId);

        HashMap measureUserList = ScaleUserManager.getInstance().getUserMapByDevice(historyEntity.getDevice_id());
        // When the device has cached users, the suid must be among them or the record is left
        // unassigned. A user missing from the database is rebuilt from the cache without a
        // nickname, and both uid and suid are then set on the record.
        if (measureUserList != null && measureUserList.size() > 0) {
            MeasureData item = (MeasureData) measureUserList.get(data.userId);
            if (item == null) {
                Log.e("ICAFDeviceDataManager", "支持设备用户但是找不到用户");
                return;
            }
            if (user == null) {
                user = new User();
                user.setUid(item.getAccount_id());
                user.setSuid(item.getSuid());
                user.setBirthday(item.getBirthday());
                user.setSex(item.getSex());
                user.setHeight(item.getHeight());
                user.setPeople_type(item.getPeople_type());
            }
            historyEntity.setUid(user.getUid());
            historyEntity.setSuid(user.getSuid());
        } else {
            // Without cached users only suid is set, and only when a stored user exists.
            Log.e("ICAFDeviceDataManager", "handlerHistory不支持设备用户");
            if (user != null) {
                historyEntity.setSuid(user.getSuid());
            }
        }
        // Recalculation needs both a positive suid on the record and a user, so a record whose
        // suid stayed unset is saved as measured.
        if (historyEntity.getSuid() != null && historyEntity.getSuid() > 0 && user != null) {
            Log.e("ICAFDeviceDataManager", "handlerHistory重算");
            //按该用户重新计算数据
            DataUtil.saveCalculatedWeight(historyEntity, user, accountInfo.getBfa_type(), null);
            AgeCalculator.applyInfo(user, historyEntity);
        }
        // The only-measure-weight setting is read per suid and written into the record's ext_data
        // JSON.
        if (historyEntity.getSuid() != null && historyEntity.getSuid() > 0 && SpHelper.isOnlyMeasureWeight(historyEntity.getSuid())) {
            WeightExtInfo ext_data = DataUtil.getWeightExtInfo(historyEntity);
            ext_data.setOnlyMeasureWeight(1);
            String json = GsonUtils.toJson(ext_data);
            historyEntity.setExt_data(json);

        }
    }


    public void onDeviceBound(DeviceInfo deviceInfo, BindInfo bindInfo) {
        if (deviceInfo == null || bindInfo == null) {
            return;
        }
        boundDevice = deviceInfo;
        //添加到列表
        ScaleDeviceManager.getInstance().addDeviceByMac(deviceInfo.getMac());
        ToastUtils.showShort(ViewHelper.getAppString(R.string.cs_041));
        //绑定成功打点
        AnalyticsTracker.getInstance().track(AnalyticsEvent.DeviceBindEnd);
        AnalyticsTracker.getInstance().track(AnalyticsEvent.DeviceBindSuccess);
        // The EventBus items carry numeric codes with the bind type as payload, and the last item
        // is tagged with the device mac.
        if (DeviceTypeChecker.isBalanceDevice(deviceInfo)) {
            EventBus.getDefault().post(new WeightListItem(553, -1L));
        }
        EventBus.getDefault().post(new WeightListItem(88, bindInfo.getType()));
        EventBus.getDefault().post(new WeightListItem(891, bindInfo.getType()).setTag(deviceInfo.getMac()));
    }

    /**
     * deviceId serves as the key into the scale user lists and as the mac given to removeDevice2,
     * while deleteId names the stored device record whose type is checked. Apart from the null
     * deviceId exit, every path schedules removeDevice2 once, with the early exits doing so before
     * they return.
     */
    public void removeDevice(String deviceId, String deleteId) {
        // Unless this account owns the scale, only the scale users that are not this account's are
        // kept. Otherwise the whole list is cleared.
        if (!DeviceShareManager.getInstance().isMsUidCurrentAccount()) {
            if (deviceId == null) {
                return;
            }

            EventBus.getDefault().post(new WeightListItem(12370, -1L));
            //保留不属于本账号的秤用户
            List<ICUserInfo> userList = (List<ICUserInfo>) ScaleDeviceManager.getInstance().getScaleUserLists().get(deviceId);
            if (userList == null) {
                scheduleRemoveDevice2(deviceId);
                return;
            }
            List<User> openAPiUserList = GreenDaoManager.getUsers(AccountHelper.loadAccount().getUid());
            if (openAPiUserList == null) {
                scheduleRemoveDevice2(deviceId);
                return;
            }
            List<Long> suids = new ArrayList<>();
            for (User user : openAPiUserList) {
                suids.add(user.getSuid());
            }
            // removeList holds the scale users whose suid is not among this account's users and
            // becomes the device's list. Example: scale [1,2,9] with account users [1,2] leaves
            // [9].
            List<ICUserInfo> removeList = new ArrayList<>();
            for (ICUserInfo scaleUser : userList) {
                if (!suids.contains(scaleUser.getUserId())) {
                    removeList.add(scaleUser);
                }
            }
            ScaleDeviceManager.getInstance().updateScaleUserList(deviceId, removeList);
        } else {
            // The type is taken from the stored record of the device being removed.
            if (DeviceTypeChecker.isType15Device(GreenDaoManager.getDeviceByDeviceId(deleteId))) {
                SpHelper.putString("ColorScaleDelDeviceId", deleteId);
                EventBus.getDefault().post(new WeightListItem(1007, -1L));
            }
            ScaleDeviceManager.getInstance().clearScaleUserList(deviceId);
        }

        scheduleRemoveDevice2(deviceId);

    }

    private void scheduleRemoveDevice2(final String deviceId) {
        //延迟1.5秒更新秤用户
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Only the mac is set on this ICDevice, and it holds the deviceId string.
                ICDevice device = new ICDevice();
                device.setMac(deviceId);
                ScaleDeviceManager.getInstance().removeDevice2(device);
            }
        }, 500 * 3);
    }
}
