/*
 * Gson type token keeping the ArrayList<Long> element type at runtime.
 */
package cn.daldenix.daldenix.app.utils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class GsonUtil$7 extends TypeToken<ArrayList<Long>>{}
