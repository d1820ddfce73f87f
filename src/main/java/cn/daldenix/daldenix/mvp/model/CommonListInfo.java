/*
 * Serializable row model for a multi-type list adapter: getItemType returns view_type, and the
 * adapter uses that value to tell row layouts apart. Each row carries its label either as literal
 * strings (name, content) or as int resource ids (nameResource, contentResource, imageResource),
 * plus boolean flags for a switch, an arrow, a divider line, a top gap and right-hand text. The
 * five constructors each fill a different subset of these. Every other field keeps the Java
 * default of 0, false or null until a setter fills it, so readers must know which form built a
 * given row.
 */
package cn.daldenix.daldenix.mvp.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class CommonListInfo implements Serializable, MultiItemEntity {
    private int id;
    /**
     * Returned by getItemType; constructors that do not take it leave it 0, so all such rows
     * report type 0 to the adapter.
     */
    private int view_type;
    private String name;
    private String content;
    private int nameResource;
    private int contentResource;
    private int imageResource;
    /**
     * Read through isCheck() and written through setCheck(boolean), not through a setter named
     * after the field.
     */
    private boolean isCheck;
    private boolean showSwBtn;
    private boolean showArrow;
    private boolean showLine;
    private boolean showTopGap;
    private boolean showRightText;
    private String rightText;
    private String picUrl;

    /**
     * Text comes as literal strings here, so nameResource, contentResource and view_type all stay
     * 0.
     */
    public CommonListInfo(String name, String content, boolean isCheck, int id) {
        this.name = name;
        this.content = content;
        this.isCheck = isCheck;
        this.id = id;
    }

    public CommonListInfo(int id, int view_type, int nameResource) {
        this.id = id;
        this.view_type = view_type;
        this.nameResource = nameResource;
    }

    /**
     * Overloads are chosen by argument types: new CommonListInfo(1, true, false, R) lands here
     * with showArrow true and showLine false. By contrast, new CommonListInfo(1, true, R, C) lands
     * on the (int, boolean, int, int) form below and sets isCheck instead.
     */
    public CommonListInfo(int id, boolean showArrow, boolean showLine, int nameResource) {
        this.id = id;
        this.showArrow = showArrow;
        this.showLine = showLine;
        this.nameResource = nameResource;
    }

    /**
     * Sets only the row type; id stays 0 and all text stays null, so any label must come through
     * setters.
     */
    public CommonListInfo(int view_type) {
        this.view_type = view_type;
    }

    /**
     * The boolean here is isCheck, and showArrow and showLine stay false.
     */
    public CommonListInfo(int id, boolean isCheck, int nameResource, int contentResource) {
        this.id = id;
        this.isCheck = isCheck;
        this.nameResource = nameResource;
        this.contentResource = contentResource;
    }

    public String getContent() {
        return content;
    }

    public int getContentResource() {
        return contentResource;
    }

    public int getId() {
        return id;
    }

    public int getImageResource() {
        return imageResource;
    }

    @Override
    public int getItemType() {
        return this.view_type;
    }

    public String getName() {
        return name;
    }

    public int getNameResource() {
        return nameResource;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getRightText() {
        return rightText;
    }

    public int getView_type() {
        return view_type;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public boolean isShowArrow() {
        return showArrow;
    }

    public boolean isShowLine() {
        return showLine;
    }

    public boolean isShowRightText() {
        return showRightText;
    }

    public boolean isShowSwBtn() {
        return showSwBtn;
    }

    public boolean isShowTopGap() {
        return showTopGap;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentResource(int contentResource) {
        this.contentResource = contentResource;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageResource(int imageResource) {
        this.imageResource = imageResource;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameResource(int nameResource) {
        this.nameResource = nameResource;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
    }

    public void setShowArrow(boolean showArrow) {
        this.showArrow = showArrow;
    }

    public void setShowLine(boolean showLine) {
        this.showLine = showLine;
    }

    public void setShowRightText(boolean showRightText) {
        this.showRightText = showRightText;
    }

    public void setShowSwBtn(boolean showSwBtn) {
        this.showSwBtn = showSwBtn;
    }

    public void setShowTopGap(boolean showTopGap) {
        this.showTopGap = showTopGap;
    }

    /**
     * Also changes what getItemType reports for this row.
     */
    public void setView_type(int view_type) {
        this.view_type = view_type;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so an unset name prints as name='null'.
        return "CommonListInfo{" +
                "id=" + id +
                ", view_type=" + view_type +
                ", name='" + name + '\'' +
                ", content='" + content + '\'' +
                ", nameResource=" + nameResource +
                ", contentResource=" + contentResource +
                ", imageResource=" + imageResource +
                ", isCheck=" + isCheck +
                ", showSwBtn=" + showSwBtn +
                ", showArrow=" + showArrow +
                ", showLine=" + showLine +
                ", showTopGap=" + showTopGap +
                ", showRightText=" + showRightText +
                ", rightText='" + rightText + '\'' +
                ", picUrl='" + picUrl + '\'' +
                '}';
    }
}
