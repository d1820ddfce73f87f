/*
 * Gson type token describing Double, for reading JSON into that type.
 */
package cn.daldenix.daldenix.app.utils;

import com.google.gson.reflect.TypeToken;

class GsonUtil$6 extends TypeToken<Double>{}
