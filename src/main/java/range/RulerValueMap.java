/*
 * For each measurable body part, stores the value array that BustCalculator returns for the
 * account's ruler unit and the bust info's precision. Each array goes into the inherited ageMap,
 * keyed by the part's type id. The constructor calls initValues first so ageMap is a new empty map
 * before the loop fills it. getGroupValue and getAgeValue ignore their argument and return an
 * empty array, so the stored arrays are reachable only through the map getters.
 */
package range;

import cn.daldenix.daldenix.mvp.model.entity.BustInfo;
import cn.daldenix.daldenix.util.ruler.BustCalculator;
import cn.daldenix.daldenix.util.ruler.DefaultParts;
import cn.daldenix.daldenix.util.ruler.RulerPartInfo;
import cn.daldenix.daldenix.util.ruler.RulerUtils;

import body.metrics.CoefficientSet;
import share.ShareConfig;

import java.util.HashMap;
import java.util.List;

public class RulerValueMap extends CoefficientSet {
    public RulerValueMap(ShareConfig shareConfig) {
        initValues();
        List infos = DefaultParts.getMeasureParts();
        BustInfo bustInfo = shareConfig.getBustInfo();
        BustCalculator bustCalculator = BustCalculator.getInstance();
        for (RulerPartInfo info : (List<RulerPartInfo>) infos) {
            // The config must carry both account info and bust info. The precision is built from
            // the cm and inch precisions together, and a repeated type id overwrites the earlier
            // entry.
            ageMap.put(info.getType_id(), bustCalculator.getValues(info.getType_id(), shareConfig.getAccountInfo().getRuler_unit(), RulerUtils.makePrecision(bustInfo.getPrecision_cm(), bustInfo.getPrecision_in())));
        }
    }

    @Override
    public HashMap getGroupMap() {
        return super.getGroupMap();
    }

    @Override
    public HashMap getAgeMap() {
        return super.getAgeMap();
    }

    @Override
    public double[] getGroupValue(Integer group) {
        return new double[0];
    }

    @Override
    public double[] getAgeValue(Integer type_id) {
        return new double[0];
    }

    @Override
    public void initValues() {
        // ageMap is replaced, not cleared, so any map handed out earlier keeps its old contents.
        ageMap = new HashMap<>();
    }
}
