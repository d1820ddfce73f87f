package cn.galvilio.icdevicemanager.manager.err;

public class ICErrorCode {
}
