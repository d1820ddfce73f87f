/*
 * Holds one drink reminder time together with two UI flags for an editable list row. It is
 * Serializable so lists of it can be written out inside WaterSettings.
 */
package water.model;

import java.io.Serializable;

public class RemindTime implements Serializable {
    public RemindTime(int timeDrink , int isRemind, boolean isEditModeCheck , boolean isOpenDelete) {
        time_drink = timeDrink;
        is_remind = isRemind;

        is_edit_mode_check = isEditModeCheck;
        is_open_delete = isOpenDelete;
    }

    /**
     * Leaves time_drink, is_remind and is_reminded at 0; the two flags are set to false explicitly
     * though that is already their default.
     */
    public RemindTime() {
        is_edit_mode_check = false;
        is_open_delete = false;
    }

    private int time_drink;
    private int is_remind;
    /**
     * No constructor sets this; it starts at 0 and changes only through setIs_reminded.
     */
    private int is_reminded;

    //判断是否在编辑状况下选中状态
    private boolean is_edit_mode_check;

    public boolean isIs_edit_mode_check() {
        return is_edit_mode_check;
    }

    public void setIs_edit_mode_check(boolean b) { is_edit_mode_check = b; }

    //判断是否删除按钮已经打开
    private boolean is_open_delete;

    public boolean isIs_open_delete() {
        return is_open_delete;
    }

    public void setIs_open_delete(boolean b) { is_open_delete = b; }

    public int getTime_drink() {
        return time_drink;
    }

    public int getIs_remind() {
        return is_remind;
    }

    public int getIs_reminded() {
        return is_reminded;
    }


    public void setIs_remind(int i) {
        is_remind = i;
    }


    public void setTime_drink(int i) {
        time_drink = i;
    }

    public void setIs_reminded(int i) {
        is_reminded = i;
    }

}
