/*
 * Orders users for display, newest created first, with the account's active suid moved to the
 * front. Both methods sort the caller's list in place, then build and return a new list from it.
 */
package app.manager;

import cn.daldenix.daldenix.app.utils.DateTimeUtils;
import cn.daldenix.daldenix.mvp.model.entity.AccountInfo;
import cn.daldenix.daldenix.mvp.model.entity.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.daldenix.daldenix.mvp.model.entity.DeviceData.MeasureData;

public class UserListSorter {


    private static volatile UserListSorter instance;

    private final String logTag = "ICAFUserManger";
    public UserListSorter(){

    }
    public static UserListSorter getInstance() {
        if (instance == null) {
            synchronized (UserListSorter.class) {
                if (instance == null) {
                    instance = new UserListSorter();
                }
            }
        }
        return instance;
    }

    /**
     * created_at is compared in whole seconds, and Collections.sort is stable, so items created in
     * the same second keep their relative order. Example: 3000, 1000 and 2000 ms with the active
     * suid on the 1000 item give [1000, 3000, 2000]. A null list gives an empty list, and if
     * several items match the active suid, the last one matched ends up first.
     */
    public List sortUsersByActive(List<MeasureData> users,AccountInfo accountInfo){
        if(users==null){
            return new ArrayList();
        }
        List<MeasureData> sciUserEntityList = users;
        Collections.sort(sciUserEntityList, (left, right) -> (int) (right.getCreated_at() / 1000 - left.getCreated_at() / 1000));
        List sciUserEntityListNew = new ArrayList();
        for (int i = 0; i < sciUserEntityList.size(); i++) {
            MeasureData item = (MeasureData) sciUserEntityList.get(i);
            if (item.getSuid() == accountInfo.getActive_suid()) {
                sciUserEntityListNew.add(0, item);
            } else {
                sciUserEntityListNew.add(item);
            }
        }
        return sciUserEntityListNew;
    }

    /**
     * Same ordering as sortUsersByActive, except created_at is a date-time string parsed by
     * DateTimeUtils and the active match uses equals on the suid.
     */
    public List sortUsers(List<User> userList, AccountInfo accountInfo) {
        List<User> userlistNew = userList;
        Collections.sort(userlistNew, (left, right) -> (int) (DateTimeUtils.parseDateTimeMillis(right.getCreated_at()) / 1000 - DateTimeUtils.parseDateTimeMillis(left.getCreated_at()) / 1000));
        List resList = new ArrayList();
        for (int i = 0; i < userlistNew.size(); i++) {
            User user = userlistNew.get(i);
            if (user.getSuid().equals(accountInfo.getActive_suid())) {
                resList.add(0, user);//当前用户置顶
            } else {
                resList.add(user);
            }
        }
        return resList;
    }
}
