/*
 * Gson type token keeping the List<RulerPartInfo> element type at runtime.
 */
package cn.daldenix.daldenix.app.utils;

import cn.daldenix.daldenix.util.ruler.RulerPartInfo;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class GsonUtil$1 extends TypeToken<List<RulerPartInfo>>{}
