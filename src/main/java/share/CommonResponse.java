/*
 * Holds the response fields describing who shares a scale; the fields are only read here and set
 * from outside.
 */
package share;

import cn.daldenix.daldenix.mvp.model.entity.DeviceData.MeasureData;

import java.util.HashMap;
import java.util.List;

/**
 * Who shares a scale: its owner account (ms_uid), the users of each account (sub_list), the users
 * added to the scale per account (device_users) and whether it takes no more users (is_full 1).
 */
public class CommonResponse {
    private Long ms_uid;
    private int is_full;
    private HashMap<String, List<MeasureData>> sub_list;
    /**
     * Keyed by account as a string, each value listing the ids of that account's users on the
     * scale; the map and ms_uid may be null when absent.
     */
    private HashMap<String, List<Long>> device_users;

    public Long getMs_uid() {
        return ms_uid;
    }

    public int getIs_full() {
        return is_full;
    }

    public HashMap<String, List<MeasureData>> getSub_list() {
        return sub_list;
    }

    public HashMap<String, List<Long>> getDevice_users() {
        return device_users;
    }
}
