/*
 * Holds two integer lists, one of shown and one of hidden items, for a custom display on a
 * multi-color scale. The constructor and setters keep the given list references, so changes made
 * by the caller show up here.
 */
package cn.daldenix.daldenix.mvp.model.entity;

import java.util.List;

/**
 * 描述 : 多色秤自定义展示
 */
public class ColorSSCustomDisplay {

    private List<Integer> list_show;
    private List<Integer> list_hide;

    public List<Integer> getList_hide() {
        return list_hide;
    }

    public List<Integer> getList_show() {
        return list_show;
    }

    public void setList_hide(List<Integer> list_hide) {
        this.list_hide = list_hide;
    }

    public void setList_show(List<Integer> list_show) {
        this.list_show = list_show;
    }

    public ColorSSCustomDisplay(List<Integer> list_show, List<Integer> list_hide) {
        this.list_show = list_show;
        this.list_hide = list_hide;
    }

}
