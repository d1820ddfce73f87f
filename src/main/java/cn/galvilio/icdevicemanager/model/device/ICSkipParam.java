package cn.galvilio.icdevicemanager.model.device;

import cn.galvilio.icdevicemanager.model.other.ICConstant;

/**
 * 跳绳参数: the mode and its setting (seconds or count), groups and rest between them.
 */
public class ICSkipParam {
    public ICConstant.ICSkipMode mode = ICConstant.ICSkipMode.ICSkipModeFreedom;
    public int setting;
    public int group;
    public int restTime;
    public int matchMode;
}
