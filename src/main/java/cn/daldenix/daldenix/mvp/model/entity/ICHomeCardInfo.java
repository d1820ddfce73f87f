/*
 * Describes one card in a multi-type list built with the com.chad adapter library. getItemType
 * returns viewType, which that library uses to pick the layout for the card. One class carries the
 * data for every card type, so each instance fills only the fields its type needs, through a
 * constructor or setters. The rest stay null, zero or false. Nothing here checks that the fields
 * that are set match the view type.
 */
package cn.daldenix.daldenix.mvp.model.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class ICHomeCardInfo implements MultiItemEntity {
    /**
     * Single source for both getItemType and getViewType, so setViewType also changes the type the
     * adapter reads.
     */
    private int viewType;

    private AccountInfo accountInfo;
    private BindInfo bindInfo;
    private User user;
    private WeightInfo weightInfo;

    private int iconResource;
    /**
     * Setters store the caller's list by reference, so later changes to that list show up in this
     * card.
     */
    private List<Integer> listIcon;
    private List<Integer> listMenu;
    private List<Integer> listString;

    private String text;
    private Balance balance;
    /**
     * Explicitly starts at 0, the same as the int default, for cards that never call
     * setDataNotClamCount.
     */
    private int dataNotClamCount=0;

    private ElectrodeInfo electrodeInfo;
    private boolean isMeasure;


    /**
     * Stored as a plain int; this class does not interpret its values, which come from the caller.
     */
    private int bluetoothState;
    private boolean isConnected;
    private boolean refreshMessage;
    private boolean onlyHas4gScale;//4g体脂称不用蓝牙
    private boolean onlyWeightMeasure;


    //测量步骤
    private int measureStep=0;


    public AccountInfo getAccountInfo() {
        return accountInfo;
    }

    public BindInfo getBindInfo() {
        return bindInfo;
    }

    public Balance getBalance() {
        return balance;
    }

    public int getBluetoothState() {
        return bluetoothState;
    }

    public List<Integer> getListIcon() {
        return listIcon;
    }

    public List<Integer> getListMenu() {
        return listMenu;
    }

    public List<Integer> getListString() {
        return listString;
    }

    public ElectrodeInfo getElectrodeInfo() {
        return electrodeInfo;
    }

    public int getMeasureStep() {
        return measureStep;
    }

    public User getUser() {
        return user;
    }

    public WeightInfo getWeightInfo() {
        return weightInfo;
    }

    public boolean isConnected() {
        return isConnected;
    }

    public boolean isMeasure() {
        return isMeasure;
    }

    public boolean isOnlyHas4gScale() {
        return onlyHas4gScale;
    }

    public boolean isOnlyWeightMeasure() {
        return onlyWeightMeasure;
    }

    public boolean isRefreshMessage() {
        return refreshMessage;
    }

    public void setAccountInfo(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }

    public void setBalance(Balance balance) {
        this.balance = balance;
    }

    public void setBindInfo(BindInfo bindInfo) {
        this.bindInfo = bindInfo;
    }

    public void setBluetoothState(int bluetoothState) {
        this.bluetoothState = bluetoothState;
    }

    public void setConnected(boolean connected) {
        isConnected = connected;
    }

    public void setElectrodeInfo(ElectrodeInfo electrodeInfo) {
        this.electrodeInfo = electrodeInfo;
    }

    public void setListIcon(List<Integer> listIcon) {
        this.listIcon = listIcon;
    }

    public void setListMenu(List<Integer> listMenu) {
        this.listMenu = listMenu;
    }

    public void setListString(List<Integer> listString) {
        this.listString = listString;
    }

    public void setMeasure(boolean measure) {
        isMeasure = measure;
    }

    public void setMeasureStep(int measureStep) {
        this.measureStep = measureStep;
    }

    public void setOnlyHas4gScale(boolean onlyHas4gScale) {
        this.onlyHas4gScale = onlyHas4gScale;
    }

    public void setOnlyWeightMeasure(boolean onlyWeightMeasure) {
        this.onlyWeightMeasure = onlyWeightMeasure;
    }

    public void setRefreshMessage(boolean refreshMessage) {
        this.refreshMessage = refreshMessage;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setWeightInfo(WeightInfo weightInfo) {
        this.weightInfo = weightInfo;
    }

    /**
     * Required by MultiItemEntity; returns the same viewType field as getViewType.
     */
    @Override
    public int getItemType() {
        return viewType;
    }

    /**
     * Leaves viewType at 0, so a card made this way reports item type 0 until setViewType is
     * called.
     */
    public ICHomeCardInfo() {

    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }


    public int getIconResource() {
        return iconResource;
    }

    public void setIconResource(int iconResource) {
        this.iconResource = iconResource;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getDataNotClamCount() {
        return dataNotClamCount;
    }

    public void setDataNotClamCount(int dataNotClamCount) {
        this.dataNotClamCount = dataNotClamCount;
    }

    /**
     * Fills the user, weight and account fields in one step; bindInfo, balance and the other
     * references stay null.
     */
    public ICHomeCardInfo(int viewType, User user, WeightInfo weightInfo, AccountInfo accountInfo) {
        this.viewType = viewType;
        this.user = user;
        this.weightInfo = weightInfo;
        this.accountInfo = accountInfo;
    }

    /**
     * For cards that need only a type and iconResource; all data references stay null.
     */
    public ICHomeCardInfo(int viewType, int iconResource) {
        this.viewType = viewType;
        this.iconResource = iconResource;
    }

    /**
     * Type only; every other field keeps its default.
     */
    public ICHomeCardInfo(int viewType) {
        this.viewType = viewType;
    }

}
