/*
 * Carries the parameters of a scan, in one of three kinds chosen by scanType. For a device scan,
 * services holds the service filter. For a characteristic scan, characteristicMap lists the
 * characteristics asked for under each service UUID. Both collections start empty rather than
 * null, so callers can read them without a null check.
 */
package cn.galvilio.icdevicemanager.notify.ble.model.publish;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 扫描参数: the service filter of a device scan, or the characteristics asked for in a service.
 */
public class ICBlePScanModel extends ICBlePBaseModel {

    public enum ICBlePScanType {
        ICBlePScanTypeScanDevice,
        ICBlePScanTypeScanService,
        ICBlePScanTypeScanCharacteristic
    }

    /**
     * Selects which of the two collections matters for this request.
     */
    public ICBlePScanType scanType;
    private List services = new ArrayList();
    private Map characteristicMap = new HashMap();

    public List getServices() {
        return services;
    }

    public void setServices(List services) {
        this.services = services;
    }

    public Map getCharacteristicMap() {
        return characteristicMap;
    }

    /**
     * Adds to the map the model already holds. A second call with the same service UUID replaces
     * that service's earlier list.
     */
    public void setServiceCharacteristics(String serviceUUID, List characteristics) {
        this.characteristicMap.put(serviceUUID, characteristics);
    }
}
