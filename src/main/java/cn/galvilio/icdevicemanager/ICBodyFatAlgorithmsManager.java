package cn.galvilio.icdevicemanager;

import cn.galvilio.icdevicemanager.model.data.ICWeightData;
import cn.galvilio.icdevicemanager.model.device.ICUserInfo;

/**
 * 体脂算法接口: computes body composition for a weighing and a user.
 */
public interface ICBodyFatAlgorithmsManager {

    /**
     * 计算体脂数据
     *
     * @param measureData 测量数据 (weight, impedances, algorithm type)
     * @param userInfo    用户信息 (height, age, sex, people type)
     * @return the measurement with body composition filled in, or null when an argument is null
     */
    ICWeightData computeBodyFat(ICWeightData measureData, ICUserInfo userInfo);
}
