/*
 * Pairs one step of a measurement with the data produced at that step; data is untyped and must be
 * cast according to step.
 */
package cn.galvilio.icdevicemanager.notify.worker.model.upload;

import cn.galvilio.icdevicemanager.model.other.ICConstant;

/**
 * 测量步骤数据: one step of a measurement and the data it carries.
 */
public class ICWUUploadDataExModel {
    public ICConstant.ICMeasureStep step;
    public Object data;
}
