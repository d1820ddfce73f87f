/*
 * Gson type token keeping the ArrayList<Object> element type at runtime.
 */
package cn.daldenix.daldenix.app.utils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class GsonUtil$8 extends TypeToken<ArrayList<Object>>{}
