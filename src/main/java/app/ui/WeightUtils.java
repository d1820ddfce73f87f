/*
 * Supplies four lookup maps keyed 1 to 7 that pair each key with an Android resource ID. It also
 * clears derived body metrics on a weight record when the user's type or the record's device calls
 * for it. All four map builders use the same key set, so one key picks a matching entry from each.
 * The clearing method looks up the record's device in the local database and changes the passed
 * record in place.
 */
package app.ui;

import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.DeviceInfo;
import cn.daldenix.daldenix.mvp.model.entity.User;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import device.DeviceTypeChecker;

import java.util.HashMap;

public abstract class WeightUtils {
    /**
     * Each call builds a fresh map, so a caller may change its copy without affecting other
     * callers; a key outside 1 to 7 gets null from get.
     */
    public static HashMap<Integer,Integer> colorResIds(){
        HashMap<Integer,Integer> colorResIds=new HashMap<>(16);
        colorResIds.put(1,2131099780);
        colorResIds.put(2,2131099777);
        colorResIds.put(3,2131099782);
        colorResIds.put(4, 2131099778);
        colorResIds.put(5,2131099781);
        colorResIds.put(6,2131099779);
        colorResIds.put(7,2131099783);
        return colorResIds;
    }
    public static HashMap<Integer,Integer> labelResIds(){
        HashMap<Integer,Integer> labelResIds=new HashMap<>(16);
        labelResIds.put(1,2131887815);
        labelResIds.put(2,2131887817);
        labelResIds.put(3,2131887830);
        labelResIds.put(4, 2131887819);
        labelResIds.put(5,2131887828);
        labelResIds.put(6,2131887821);
        labelResIds.put(7,2131887823);
        return labelResIds;
    }
    public static HashMap<Integer,Integer> iconResIds(){
        HashMap<Integer,Integer> iconResIds=new HashMap<>(16);
        iconResIds.put(1,2131231362);
        iconResIds.put(2,2131231356);
        iconResIds.put(3,2131231366);
        iconResIds.put(4, 2131231358);
        iconResIds.put(5,2131231364);
        iconResIds.put(6,2131231360);
        iconResIds.put(7,2131231368);
        return iconResIds;
    }
    public static HashMap<Integer,Integer> descResIds(){
        HashMap<Integer,Integer> descResIds=new HashMap<>(16);
        descResIds.put(1,2131887814);
        descResIds.put(2,2131887816);
        descResIds.put(3,2131887829);
        descResIds.put(4, 2131887818);
        descResIds.put(5,2131887827);
        descResIds.put(6,2131887820);
        descResIds.put(7,2131887822);
        return descResIds;
    }

    /**
     * 按用户类型或设备类型清空不适用的体成分数据
     */
    public static void clearUnsupportedMetrics(WeightInfo weightInfo, User user){
        // A null record or null user leaves everything unchanged.
        if(weightInfo!=null&&user!=null){
            //查询该称重记录对应的设备
            DeviceInfo peopleDevice= GreenDaoManager.getDeviceByDeviceId(weightInfo.getDevice_id());
            // Clearing runs when the people type is 2, 3, 4 or 6, or when the device's only-weight
            // flag is 1. For example, type 4 keeps BMI but loses every other field set below, type
            // 2 loses BMI as well, and on a flag of 1 any other type keeps BMI.
            if (user.getPeople_type()==2||user.getPeople_type()==3||user.getPeople_type()==4||user.getPeople_type()==6||
                DeviceTypeChecker.getOnlyMeasureWeightFlag(peopleDevice)==1){
                if(user.getPeople_type()==2||user.getPeople_type()==3){
                    weightInfo.setBmi(0.0);
                }
                weightInfo.setBfr(0.0);
                weightInfo.setAdc(0.0F);
                weightInfo.setHr(0);
                weightInfo.setUvi(0.0F);
                weightInfo.setBmr(0.0F);
                weightInfo.setSfr(0.0);
                weightInfo.setRom(0.0);
                weightInfo.setBm(0.0);
                weightInfo.setVwc(0.0);
                weightInfo.setBodyage(0.0F);
                weightInfo.setPp(0.0);
                weightInfo.setRosm(0.0);
                // The ID is blanked to an empty string, not null, together with the zeroed numbers
                // above.
                weightInfo.setImp_data_id("");
            }
        }
    }
}
