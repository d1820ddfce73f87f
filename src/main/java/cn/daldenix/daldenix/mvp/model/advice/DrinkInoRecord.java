/*
 * Holds a string-to-string map and an integer time together, with plain getters and setters that
 * store and return the same map reference.
 */
package cn.daldenix.daldenix.mvp.model.advice;

import java.util.HashMap;

public class DrinkInoRecord {
    private HashMap<String,String> map;
    private int time;

    public HashMap<String, String> getMap() {
        return map;
    }

    public void setMap(HashMap<String, String> map) {
        this.map = map;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
