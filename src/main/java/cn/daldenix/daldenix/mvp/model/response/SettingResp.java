/*
 * Wraps one AppSetting in app_set, which is null until setApp_set stores it, with no other state
 * or logic.
 */
package cn.daldenix.daldenix.mvp.model.response;

import cn.daldenix.daldenix.mvp.model.entity.AppSetting;

public class SettingResp {
    private AppSetting app_set;

    public AppSetting getApp_set() {
        return this.app_set;
    }

    public void setApp_set(AppSetting app_set) {
        this.app_set = app_set;
    }
}
