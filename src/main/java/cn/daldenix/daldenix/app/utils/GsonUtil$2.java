/*
 * Gson type token keeping the List<DeviceAuthInfo> element type at runtime.
 */
package cn.daldenix.daldenix.app.utils;

import cn.daldenix.daldenix.mvp.model.entity.DeviceAuthInfo;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class GsonUtil$2 extends TypeToken<List<DeviceAuthInfo>>{}
