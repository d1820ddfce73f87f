/*
 * Holds one process-wide list of the users that a device-sharing response lists, grouped by
 * account, and turns that list into selectable ManualItem lists for display. init stores the
 * response and the main account ID, then loadUsers fills users and usersBySuid, and sortUsers puts
 * the main account's group first. Within each group, sortUsers places the main user first, then
 * users not yet added, then added users. The item methods (toggleSelect, getIdList, buildUserMap,
 * canAddMore) work on items built from this list. The count checks and getCountText share a limit
 * of 8 added-plus-selected users. The current account ID is read lazily from SpHelper while it is
 * still 0.
 */
package advice;

import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.mvp.model.entity.DeviceInfo;
import cn.daldenix.daldenix.mvp.model.entity.ManualItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.calc.BodyUnits;
import device.DeviceTypeChecker;
import share.CommonResponse;
import cn.daldenix.daldenix.mvp.model.entity.DeviceData.MeasureData;

// 设备共享管理器，负责处理设备共享功能的用户信息管理
public class DeviceShareManager {
    // 设备共享信息
    private CommonResponse shareInfo;
    // 用户ID映射
    private HashMap<Long, MeasureData> usersBySuid;
    // 用户列表
    private List<MeasureData> users;
    // 主账号ID
    private Long msUid = 0L;
    // 当前账号ID
    private Long currentAccountId = 0L;

    // 将用户列表按类型重新排序（主用户在前，未添加用户其次，已添加用户在后）
    private void reorderUsers(List<MeasureData> items) {
        // 临时列表：存储未添加用户
        List<MeasureData> mainUsers = new ArrayList<>();
        List<MeasureData> tempUsers1 = new ArrayList<>();
        List<MeasureData> resultUsers = new ArrayList<>();
        // Worked example for one group: [added A, main M, B] becomes [M, B, A]. Users keep their
        // relative order within the not-added bucket and within the added bucket.
        MeasureData mainMeasureData = null;
        // 遍历输入列表
        for (MeasureData item : items) {
            // 检查是否为主用户
            if (isMainUser(item)) {
                // 记录主用户
                mainMeasureData = item;
                // 跳过后续处理
                continue;
            }
            // 检查用户是否已添加
            if (item.isIs_add()) {
                // 添加到已添加用户列表
                tempUsers1.add(item);
            } else {
                // 添加到普通用户列表
                mainUsers.add(item);
            }
        }
        // 如果找到主用户
        if (mainMeasureData != null) {
            // 添加到结果列表首位
            resultUsers.add(mainMeasureData);
        }
        // 添加普通用户
        resultUsers.addAll(mainUsers);
        // 添加已添加用户
        resultUsers.addAll(tempUsers1);
        // 清空原列表
        items.clear();
        // 添加新列表
        items.addAll(resultUsers);
    }

    // 构建用户项目（用于显示）
    private List<ManualItem> buildItems(List<MeasureData> items) {
        // 结果列表：存储用户项目
        List<ManualItem> results = new ArrayList<>();
        // 检查输入列表
        if (items != null && items.size() > 0) {
            // 前一个用户数据
            MeasureData previousItem = null;
            // 遍历用户数据
            for (MeasureData item : items) {
                // 账号切换时添加分隔项目
                if (previousItem != null && item != null && previousItem.getAccount_id().longValue() != item.getAccount_id().longValue()) {
                    // 检查结果列表大小
                    if (results.size() > 0) {
                        // 禁用最后一个列表项
                        results.get(results.size() - 1).setEnabled(false);
                    }
                    // 添加分隔项目
                    results.add(new ManualItem(123));
                }
                // 构建项目类型
                int type = isMainUser(item) ? 1231 : 1232;
                // 添加项目
                results.add(new ManualItem(type, item));
                // 更新前一个项目
                previousItem = item;
            }
        }
        // A separator item of type 123 is inserted whenever account_id changes between consecutive
        // users, and the item just before each separator is disabled. Main users get type 1231 and
        // others get 1232. Example: accounts 5, 5, 7 give [item, item (disabled), separator,
        // item]. A null or empty input gives an empty list. Input must already be grouped by
        // account, as sortUsers leaves it, or an account can appear in several runs.
        return results;
    }

    // 选择相同账号的用户
    private void selectSameAccount(List<ManualItem> items, ManualItem me) {
        // 检查参数
        if (null == items || items.size() <= 0 || null == me) return;
        // 目标账号ID
        long targetAccountId = me.getManual().getAccount_id();
        // 遍历项目列表
        for (ManualItem item : items) {
            // 检查是否属于目标账号
            if (null == item.getManual()) continue;
            // Every item of the same account is checked, including me itself. Separator items
            // carry no MeasureData and are skipped. me must carry a MeasureData, because its
            // account ID is read without a null check.
            if (targetAccountId == item.getManual().getAccount_id()) {
                item.setChecked(true);
            }
        }
    }

    // 取消选择主用户
    private void unselectMainUser(List<ManualItem> items, ManualItem me) {
        // 检查参数
        if (null == items || items.size() <= 0 || null == me) return;
        // 目标账号ID
        long targetAccountId = me.getManual().getAccount_id();
        // 遍历项目列表
        for (ManualItem item : items) {
            // 检查是否属于目标账号且为主用户
            if (null == item.getManual()) continue;
            if (targetAccountId == item.getManual().getAccount_id() && isMainUser(item.getManual())) {
                item.setChecked(false);
                // Only the first main user of that account is unchecked. The loop stops there, so
                // other items of the account keep their state.
                break;
            }
        }
    }

    // 加载用户信息
    private void loadUsers(CommonResponse shareInfo, DeviceInfo dev) {
        // 清空用户列表
        users.clear();
        // Both collections are cleared before the null check. A reload therefore replaces the old
        // users instead of appending, and a null response leaves them empty.
        usersBySuid.clear();
        if (null == shareInfo) return;
        // 设备用户ID集合
        List suidSet = getDeviceUsers(shareInfo);
        // 遍历子列表（用户数据）
        if (shareInfo.getSub_list() != null) {
            // Sub-list keys are account IDs in string form. Each one is parsed with
            // BodyUnits.parseLongSafe and written onto every user under it.
            for (Map.Entry<String, List<MeasureData>> entry : shareInfo.getSub_list().entrySet()) {
                if (entry.getValue() == null) continue;
                for (MeasureData user : entry.getValue()) {
                    // A user counts as added when it is the main user or when its suid appears
                    // among the flattened device_users. usersBySuid is keyed by suid, so a suid
                    // listed under two accounts keeps only the later entry in the map, while both
                    // entries stay in users.
                    if (null == user) continue;
                    // 设置账号ID
                    user.setAccount_id(BodyUnits.parseLongSafe(entry.getKey()));
                    // 设置是否已添加
                    user.setIs_add(isMainUser(user) || (suidSet.contains(user.getSuid())));
                    // 添加到映射
                    usersBySuid.put(user.getSuid(), user);
                    // 添加到列表
                    users.add(user);
                    // 更新设备图片
                    if (android.text.TextUtils.isEmpty(user.getDevice_pic_url())) continue;
                    String curUrl =  DeviceTypeChecker.getDevicePicUrl(dev);
                    if (null != curUrl && curUrl.equalsIgnoreCase(user.getDevice_pic_url())) continue;
                    // Any user with a non-empty picture URL that differs, ignoring case, from
                    // dev's current one overwrites it. When several users differ, the last one
                    // processed wins.
                    DeviceTypeChecker.setDevicePicUrl(dev, user.getDevice_pic_url());
                }
            }
        }
    }

    // 构造函数
    public DeviceShareManager() {
        // 初始化用户列表
        users = new ArrayList<>();
        // 初始化用户映射
        usersBySuid = new HashMap<>();
    }

    // 单例实例
    private static volatile DeviceShareManager instance;

    // 获取单例实例
    public static DeviceShareManager getInstance() {
        if (null == instance) {
            synchronized (DeviceShareManager.class) {
                // Double-checked locking. The volatile field makes the instance built inside the
                // lock visible to other threads. The second check stops two threads that both
                // passed the first check from each creating an instance.
                if (null == instance) {
                    instance = new DeviceShareManager();
                }
            }
        }
        return instance;
    }

    // 获取设备用户ID列表
    private List getDeviceUsers(CommonResponse shareInfo) {
        // 设备用户ID列表
        List deviceUserIds = new ArrayList();
        // No device users gives an empty list. Otherwise the list holds the Long suids from
        // flattenMap, which loadUsers tests against each user's suid with contains.
        if (shareInfo == null || shareInfo.getDevice_users() == null || shareInfo.getDevice_users().size()<=0) return deviceUserIds;
        // 扁平化用户数据
        deviceUserIds.addAll(flattenMap(shareInfo.getDevice_users()));
        return deviceUserIds;
    }

    // 获取当前账号下的非主用户列表
    private List<MeasureData> getNonMainUsers() {
        // 非主用户列表
        List<MeasureData> nonMainUsers = new ArrayList<>();
        // 遍历当前用户
        for (MeasureData user : users) {
            // Only users of the current account are kept, and its main user is dropped, so other
            // accounts' users never appear here.
            if(!isCurrentAccount(user)) continue;
            if (isMainUser(user)) continue;
            nonMainUsers.add(user);
        }
        return nonMainUsers;
    }

    // 检查是否为主用户
    public boolean isMainUser(MeasureData user) {
        // A user is main only when is_msuid is exactly 1; any other value counts as non-main.
        return null != user &&  user.getIs_msuid() == 1;
    }

    // 检查是否属于当前账号
    public boolean isCurrentAccount(MeasureData user) {
        // getCurrentAccountId may load the ID from SpHelper on its first use.
        return null != user && user.getAccount_id() == getCurrentAccountId();
    }

    // 检查主账号是否为当前账号
    public boolean isMsUidCurrentAccount() {
        Long msUid = this.msUid;
        // The primitive returned by getCurrentAccountId is boxed, so equals compares numeric
        // values, not references.
        return msUid != null && msUid.equals(getCurrentAccountId());
    }

    // 移除列表中账号的用户，并取消这些账号或用户的已添加标记
    public void removeUsers(List ids) {
        if (ids != null) {
            List<MeasureData> removed = new ArrayList<>();
            // ids holds strings. A match on a user's account ID removes that user and clears its
            // added flag. A match on the suid only clears the flag, and the user stays. Example:
            // ids ["5", "42"] removes every user of account 5, and a user with suid 42 under
            // account 7 stays with is_add false.
            for (MeasureData user : users) {
                String accountId = String.valueOf(user.getAccount_id());
                String suid = String.valueOf(user.getSuid());
                if (ids.contains(accountId)) {
                    removed.add(user);
                }
                if (ids.contains(accountId) || ids.contains(suid)) {
                    user.setIs_add(false);
                }
            }
            if (removed.size() > 0) {
                for (MeasureData user : removed) {
                    // Removal is collected first and done after the loop, because removing from
                    // users while iterating it would throw ConcurrentModificationException.
                    users.remove(user);
                }
            }
        }
    }

    // 设置主账号ID
    public void setMsUid(Long msUid) {
        this.msUid = msUid;
    }

    // 设置当前账号ID
    public void setCurrentAccountId(long currentAccountId) {
        // Setting 0 makes the next getCurrentAccountId call read the ID from SpHelper again.
        this.currentAccountId = currentAccountId;
    }

    // 对用户列表进行排序
    public void sortUsers() {
        // 按账号ID排序
        Collections.sort(users, (user1, user2) -> Long.compare(user1.getAccount_id(), user2.getAccount_id()));
        // 分组列表
        List<List<MeasureData>> groups = new ArrayList<>();
        // 当前账号ID
        Long currentGroupId = 0L;
        // 遍历用户列表
        for (MeasureData user : users) {
            // 检查是否需要新建分组
            boolean createNewGroup = currentGroupId == 0L || !currentGroupId.equals(user.getAccount_id());
            // 新建分组
            if(createNewGroup) {
                // After sorting by account, a new group starts whenever the account ID changes. 0
                // serves as the "no group yet" marker, so each user with account ID 0 gets a group
                // of its own.
                groups.add(new ArrayList<>());
            }
            // 添加到最后一组
            groups.get(groups.size() - 1).add(user);
            // 更新当前账号ID
            currentGroupId = user.getAccount_id();
        }
        // 重新排序每组
        for (List<MeasureData> group : groups) {
            // Each group is reordered in place to main user, not-added users, then added users.
            reorderUsers(group);
        }
        // 临时主账号用户组
        List<MeasureData> tempMainGroup = null;
        // 遍历分组
        for (List<MeasureData> group : groups) {
            // 检查分组大小
            if (null != group && group.size() > 0) {
                // 检查第一个用户是否属于主账号
                if (isMsUser(group.get(0))) {
                    // 移除主账号用户组
                    groups.remove(group);
                    // 记录主账号用户组
                    tempMainGroup = group;
                    // The break is required, because the group was just removed from groups inside
                    // a for-each loop. All users in a group share one account, so testing the
                    // first user is enough. Example: groups for accounts 3 and 9 with msUid 9 end
                    // up ordered 9, then 3.
                    break;
                }
            }
        }
        // 如果找到主账号用户组
        if (null != tempMainGroup) {
            // 添加到分组列表首位
            groups.add(0, tempMainGroup);
        }
        // 清空用户列表
        users.clear();
        // 遍历分组
        for (List<MeasureData> group : groups) {
            // 添加分组内所有用户
            users.addAll(group);
        }
    }

    // 获取选中的项目
    public List<ManualItem> getSelectedItems(List<ManualItem> items) {
        // 选中项目列表
        List<ManualItem> selectedItems = new ArrayList<>();
        // 遍历项目列表
        for (ManualItem item : items) {
            // 检查是否选中
            if(null == item.getManual()) continue;
            if (!item.isChecked()) continue;
            // Separator items are skipped, so only checked items that carry a user are returned.
            selectedItems.add(item);
        }
        return selectedItems;
    }

    // 切换项目选中状态
    public void toggleSelect(List<ManualItem> items,ManualItem item) {
        // 检查参数
        if (null == items || items.size() <= 0 || null == item) return;
        // 切换选中状态
        boolean checked = !item.isChecked();
        // Checking a main user also checks every item of its account. Unchecking a non-main user
        // also unchecks its account's main user. Example: with M and B of account 5 both
        // unchecked, checking M checks both, and then unchecking B unchecks M as well.
        item.setChecked(checked);
        // 检查是否为主用户
        if (!isMainUser(item.getManual())) {
            // 取消选中普通用户时才处理
            if (checked) return;
            // 取消选择主用户
            unselectMainUser(items,item);
        } else {
            // 选中主用户时才处理
            if (!checked) return;
            // 选择相同账号的用户
            selectSameAccount(items,item);
        }
    }

    // 标记已添加的用户
    public void markAddedUsers(HashMap<String, List<Long>> devUsers) {
        // 获取设备用户列表
        List<Long> suids = flattenMap(devUsers);
        // 检查列表大小
        if (null != suids && suids.size() > 0) {
            // 遍历当前用户
            for (MeasureData user : users) {
                // 检查是否在设备用户列表中
                if(!suids.contains(user.getSuid())) continue;
                // 标记为已添加
                user.setIs_add(true);
            }
        }
    }

    // 初始化设备共享信息
    public void init(CommonResponse shareInfo, DeviceInfo dev) {
        // 设置设备共享信息
        this.shareInfo = shareInfo;
        // 设置主账号ID
        this.msUid = shareInfo.getMs_uid();
        // 加载用户信息
        loadUsers(shareInfo, dev);
        // 对用户列表进行排序
        sortUsers();
    }

    // 检查是否属于主账号
    public boolean isMsUser(MeasureData user) {
        // Compares the long values, so a null msUid throws here.
        return null != user &&  user.getAccount_id().longValue() == msUid;
    }

    // 获取已添加的用户项目
    public List<ManualItem> getAddedItems() {
        // 构建项目列表
        List items = buildItems(getSelectedUsers());
        // The items come from every user flagged as added, across all accounts, in the sorted
        // order of users.
        return items;
    }

    // 获取非主用户项目
    public List<ManualItem> getNonMainItems() {
        // 构建项目列表
        List items = buildItems(getNonMainUsers());
        // Only the current account's non-main users are included, so the list has at most one
        // account and no separators.
        return items;
    }

    // 统计已添加用户数量
    public int countAdded() {
        // 计数器
        int count = 0;
        // 遍历用户列表
        for (MeasureData user : users) {
            // 检查是否已添加
            if (user.isIs_add()) {
                // Counts added users across all accounts, not only the current one.
                count += 1;
            }
        }
        return count;
    }

    // 获取账号ID列表
    public List getAccountIdList(MeasureData item) {
        // 结果列表
        List idList = new ArrayList();
        // 添加账号ID
        if(null != item) idList.add(String.valueOf(item.getAccount_id()));
        // Gives a one-element list holding the account ID as a string, the same form removeUsers
        // matches against, or an empty list for null.
        return idList;
    }

    // 获取选中项目的ID列表（主用户取账号ID，其他用户取用户ID）
    public List getIdList(List<ManualItem> items) {
        // 结果列表
        List result = new ArrayList();
        // 账号ID列表
        List keys = new ArrayList();
        // 用户ID列表
        List tags = new ArrayList();
        // 遍历选中项目
        for (ManualItem item : items) {
            // 检查是否选中
            if (!item.isChecked()) continue;
            // 检查是否为有效项目
            if(null == item.getManual()) continue;
            // 获取账号ID
            String id = String.valueOf(item.getManual().getAccount_id());
            // 检查ID是否已存在
            if(keys.contains(id)) continue;
            // 检查是否为主用户
            if(isMainUser(item.getManual())) {
                // A checked main user contributes its account ID once. A non-main user contributes
                // its suid only if its account's main user has not appeared earlier in the list.
                keys.add(id);
            } else {
                tags.add(String.valueOf(item.getManual().getSuid()));
            }
        }
        result.addAll(keys);
        result.addAll(tags);
        // Account IDs come before suids in the result. Example: checked M (account 5, main), B
        // (account 5, suid 42) and C (account 7, suid 43) in that order give ["5", "43"]. If B
        // came before M, the result would be ["5", "42", "43"].
        return result;
    }

    // 过滤选中项目
    public List<MeasureData> getUsersFromItems(List<ManualItem> items) {
        // 过滤后的列表
        ArrayList<MeasureData> filtered = new ArrayList<>();
        // 遍历项目列表
        for (ManualItem item : items) {
            // The checked state is ignored here; every item that carries a user is returned.
            if (null == item.getManual()) continue;
            // 添加到结果列表
            filtered.add(item.getManual());
        }
        return filtered;
    }

    // 构建用户数据映射
    public HashMap<String, List<Long>> buildUserMap(List<ManualItem> items) {
        // 结果映射
        HashMap<String, List<Long>> data = new HashMap<>();
        // 已添加数量
        int added = countAdded();
        // 新添加数量
        int num = 0;
        // 遍历项目列表
        for (ManualItem item : items) {
            // 检查是否有效
            if (null == item.getManual()) continue;
            // 获取账号ID
            String id = String.valueOf(item.getManual().getAccount_id());
            // 获取用户ID
            Long uid = item.getManual().getSuid();
            // 获取用户列表
            List<Long> temp = data.get(id);
            // 检查是否存在
            if (null == temp) {
                // 新建列表
                temp = new ArrayList<>();
                // Suids are grouped under their account ID string, and the checked state is not
                // consulted.
                data.put(id,temp);
            }
            // 添加用户ID
            temp.add(uid);
            // 更新数量
            num++;
            // 检查是否超过限制
            if (added + num >= 8) break;
        }
        // Items are taken only until already-added plus taken reaches 8. Example: with 6 added,
        // only the first 2 item users are taken. With 8 or more already added, the first item is
        // still taken before the loop stops.
        return data;
    }

    // 扁平化映射为列表
    public List flattenMap(HashMap<String, List<Long>> map) {
        // 结果列表
        List list = new ArrayList();
        // 检查映射
        if (null == map || map.size() <= 0) return list;
        // 遍历映射
        for (Map.Entry<String, List<Long>> entry : map.entrySet()) {
            // 检查值
            if (null == entry.getValue() || entry.getValue().size() <= 0) continue;
            // 添加所有元素
            list.addAll(entry.getValue());
        }
        // Values come out in HashMap iteration order, and null or empty value lists are skipped.
        return list;
    }

    // 获取计数文本
    public String getCountText() {
        // 已添加数量
        int count = countAdded();
        // The count is shown against the fixed limit of 8, for example "3/8".
        return count + "/8";
    }

    // 获取已添加的用户
    public List<MeasureData> getSelectedUsers() {
        // 结果列表
        List<MeasureData> result = new ArrayList<>();
        // 检查用户列表
        if (null != users && users.size() > 0) {
            // 遍历用户列表
            for (MeasureData user : users) {
                // 检查是否已添加
                if (user.isIs_add()) result.add(user);
            }
        }
        // A null or empty users list gives an empty result.
        return result;
    }

    // 获取当前账号ID
    public long getCurrentAccountId() {
        // 检查是否需要从配置中获取
        if (currentAccountId == 0L) {
            // 0 means unset. If SpHelper also returns 0, the lookup repeats on the next call.
            currentAccountId = SpHelper.getUid();
        }
        return currentAccountId;
    }

    // 重置
    public void reset() {
        // 清空设备共享信息
        shareInfo = null;
        // 清空用户映射
        usersBySuid.clear();
        // 清空用户列表
        users.clear();
    }

    // 检查是否可以添加更多用户
    public boolean canAddMore(List<ManualItem> items) {
        // 已选择数量
        int selectedCount = 0;
        // 遍历项目列表
        for (ManualItem item : items) {
            // 检查是否有效
            if(null == item.getManual()) continue;
            // 检查是否选中
            if (!item.isChecked()) continue;
            selectedCount+=1;
        }
        // 总数量
        int total = selectedCount + countAdded();
        // 检查是否超过限制
        if (total < 8) {
            return true;
        }
        // Returns true only while checked items plus added users stay below 8. Example: 5 added
        // with 2 checked gives 7 and returns true, while 3 checked gives 8 and returns false.
        return false;
    }

    // 检查是否有选中的用户
    public boolean hasSelectedUser(List<ManualItem> items) {
        // 检查参数
        if (null == items || items.size() <= 0) return false;
        // 遍历项目列表
        for (ManualItem item : items) {
            // 检查是否有效
            if(null == item.getManual()) continue;
            // 检查是否选中
            if (!item.isChecked()) continue;
            // Returns at the first checked item that carries a user. Separators never count.
            return true;
        }
        return false;
    }
}
