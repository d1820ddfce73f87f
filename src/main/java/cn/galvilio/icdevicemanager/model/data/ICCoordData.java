package cn.galvilio.icdevicemanager.model.data;

/**
 * 坐标数据: one point of the centre of pressure a balance board reports.
 */
public class ICCoordData implements Cloneable {
    /**
     * 测量时间(毫秒)
     */
    public long time;
    /**
     * X坐标
     */
    public int x;
    /**
     * Y坐标
     */
    public int y;

    public void setTime(long time) {
        this.time = time;
    }

    public void setXCoord(int x) {
        this.x = x;
    }

    public void setYCoord(int y) {
        this.y = y;
    }

    @Override
    public ICCoordData clone() {
        ICCoordData o = null;
        try {
            o = (ICCoordData) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }
}
