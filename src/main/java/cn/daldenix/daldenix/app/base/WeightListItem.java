/*
 * Holds one entry of a weight list: an integer code set by every constructor, plus whichever of
 * time, name, subtitle, WeightInfo or tag the chosen constructor and setters fill in. Fields that
 * a constructor does not set keep their defaults, null or zero.
 */
package cn.daldenix.daldenix.app.base;

import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;

public class WeightListItem {

    private int code;

    public int getCode() {
        return code;
    }

    public Object getTag() {
        return tag;
    }

    public String getName() {
        return name;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public long getTime() {
        return time;
    }

    public WeightInfo getWeightInfo() {
        return weightInfo;
    }

    private Object tag;
    private String name;
    private String subtitle;
    private long time;
    private WeightInfo weightInfo;


    public WeightListItem(int code,long time){
        this.code=code;
        this.time=time;
    }

    /**
     * Returns this so the tag can be chained onto the constructor call.
     */
    public WeightListItem setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    private float weightValue;

    public void setWeightValue(float weightValue) {
        this.weightValue = weightValue;
    }

    public void setBodyFatValue(float bodyFatValue) {
        this.bodyFatValue = bodyFatValue;
    }

    private float bodyFatValue;

    public WeightListItem(int code, WeightInfo weightInfo){
        this.code=code;
        this.weightInfo=weightInfo;
    }

    public WeightListItem(int code,String name){
        this.code=code;
        this.name=name;
    }

    public WeightListItem(int code,String name,String subtitle){
        this.code=code;
        this.name=name;
        this.subtitle=subtitle;
    }

}
