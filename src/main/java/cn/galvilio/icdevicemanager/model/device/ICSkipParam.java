package cn.galvilio.icdevicemanager.model.device;

public class ICSkipParam {
}
