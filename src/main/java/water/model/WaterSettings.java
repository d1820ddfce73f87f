/*
 * Holds a whole drinking-reminder configuration: daily target and current volume, three container
 * sizes, the reminder mode with common start, end and gap values, and two lists of RemindTime
 * entries. Every field has a default so a freshly built object is usable, and flags are stored as
 * ints rather than booleans. Being Serializable, the object can be written out with its lists,
 * since RemindTime is Serializable as well.
 */
package water.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WaterSettings implements Serializable {

    /**
     * These initializers apply only to a newly constructed object; a deserialized one keeps the
     * values it was saved with.
     */
    private int water_volume_target = 1800;
    private int is_water_volume_target_auto = 0;
    private int water_volume_current = 0;
    private int time_drink_current = 0;
    private int time_drink_next = -1;
    private int volume_cup = 50;
    private int volume_glass = 150;
    private int volume_bottle = 300;
    /**
     * Mode is a free string with no check here; any value the setter receives is kept.
     */
    private String mode_remind = "drink_remind_mode_common";
    private int is_open_remind = 0;
    /**
     * The three common values are stored independently; nothing here checks that start is before
     * end or that gap is positive.
     */
    private int remind_common_start = 30600;
    private int remind_common_end = 72000;
    private int remind_common_gap = 3600;
    /**
     * Both lists are raw ArrayLists and stay non-null unless a setter is passed null.
     */
    private List<RemindTime> list_remind_time = new ArrayList();
    private List<RemindTime> list_customer_remind_time = new ArrayList();
    private String remind_text = "";
    private int is_first_customer_set = 1; //1:第一次设置自定义提醒 0:不是第一次设置自定义提醒

    public int getIs_first_customer_set() {
        return is_first_customer_set;
    }

    public int getIs_open_remind() {
        return is_open_remind;
    }

    public int getIs_water_volume_target_auto() {
        return is_water_volume_target_auto;
    }

    /**
     * Returns the stored list itself, so adding or removing entries through it changes these
     * settings directly.
     */
    public List<RemindTime> getList_customer_remind_time() {
        return list_customer_remind_time;
    }

    public List<RemindTime> getList_remind_time() {
        return list_remind_time;
    }

    public String getMode_remind() {
        return mode_remind;
    }

    public int getRemind_common_end() {
        return remind_common_end;
    }

    public int getRemind_common_gap() {
        return remind_common_gap;
    }

    public int getRemind_common_start() {
        return remind_common_start;
    }

    public String getRemind_text() {
        return remind_text;
    }

    public int getTime_drink_current() {
        return time_drink_current;
    }

    public int getTime_drink_next() {
        return time_drink_next;
    }

    public int getVolume_bottle() {
        return volume_bottle;
    }

    public int getVolume_cup() {
        return volume_cup;
    }

    public int getVolume_glass() {
        return volume_glass;
    }

    public int getWater_volume_current() {
        return water_volume_current;
    }

    public int getWater_volume_target() {
        return water_volume_target;
    }

    public void setIs_first_customer_set(int i) {
        is_first_customer_set = i;
    }

    public void setIs_open_remind(int i) {
        is_open_remind = i;
    }

    /**
     * Flags like this one accept any int; the class does not limit them to 0 and 1.
     */
    public void setIs_water_volume_target_auto(int i) {
        is_water_volume_target_auto = i;
    }

    /**
     * Stores the caller's list by reference, so later changes the caller makes to it show up here
     * too.
     */
    public void setList_customer_remind_time(List<RemindTime> list) {
        list_customer_remind_time = list;
    }

    public void setList_remind_time(List<RemindTime> list) {
        list_remind_time = list;
    }

    public void setMode_remind(String i) {
        mode_remind = i;
    }

    public void setRemind_common_end(int i) {
        remind_common_end = i;
    }

    public void setRemind_common_gap(int i) {
        remind_common_gap = i;
    }

    public void setRemind_common_start(int i) {
        remind_common_start = i;
    }

    public void setRemind_text(String str) {
        remind_text = str;
    }

    public void setTime_drink_current(int i) {
        time_drink_current = i;
    }

    public void setTime_drink_next(int i) {
        time_drink_next = i;
    }

    public void setVolume_bottle(int i) {
        volume_bottle = i;
    }

    public void setVolume_cup(int i) {
        volume_cup = i;
    }

    public void setVolume_glass(int i) {
        volume_glass = i;
    }

    public void setWater_volume_current(int i) {
        water_volume_current = i;
    }

    public void setWater_volume_target(int i) {
        water_volume_target = i;
    }
}
