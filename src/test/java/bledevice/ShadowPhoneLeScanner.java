/*
 * Extends Robolectric's BLE scanner shadow with the set of results added so far. When a scan
 * starts with an empty filter list, the shadow reports each of those results to the new scan's
 * callback right away, with CALLBACK_TYPE_ALL_MATCHES. Filtered and null-filter scans behave just
 * as in the parent shadow.
 */
package bledevice;

import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The phone's BLE scanner, as Robolectric's is: a scan started later reports the devices that
 * advertise (added results) when its filters match them. A scan with an empty filter list reports
 * every one of them, as a phone's unfiltered scan does (Robolectric's reports none). Registered in
 * robolectric.properties.
 */
@Implements(BluetoothLeScanner.class)
public class ShadowPhoneLeScanner extends ShadowBluetoothLeScanner {

    /**
     * Copy-on-write set, so startScan can iterate while another thread adds a result; a result
     * added twice is kept once.
     */
    private final Set<ScanResult> advertising = new CopyOnWriteArraySet<>();

    @Override
    public void addScanResult(ScanResult result) {
        super.addScanResult(result);
        // The parent is called first so its own bookkeeping still sees every result.
        advertising.add(result);
    }

    @Implementation
    @Override
    protected void startScan(List<ScanFilter> filters, ScanSettings settings, ScanCallback callback) {
        super.startScan(filters, settings, callback);
        // Only an empty list counts as unfiltered: a null list gets no extra reports here.
        if (filters != null && filters.isEmpty()) {
            for (ScanResult result : advertising) {
                callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
            }
        }
    }
}
