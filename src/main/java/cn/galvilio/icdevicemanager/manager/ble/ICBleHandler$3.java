/*
 * Forwards each LE scan result to bleHandler.processScanResult with null for the two middle
 * arguments; bleHandler must be set first.
 */
package cn.galvilio.icdevicemanager.manager.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

class ICBleHandler$3 implements BluetoothAdapter.LeScanCallback {
    ICBleHandler bleHandler;

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        bleHandler.processScanResult(device, null, null, rssi, scanRecord);
    }
}
