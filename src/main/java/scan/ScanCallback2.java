/*
 * Declares two result hooks, one taking ZXing's Result type for onScanResult and one taking the
 * core library's own Result type for onBarcodeResult.
 */
package scan;

import com.ailiwean.core.Result;

/**
 * Where a scan view hands its codes: a code read from a still image (null when it has none) and a
 * code read from the camera stream.
 */
public interface ScanCallback2 {
    void onScanResult(com.google.zxing.Result result);

    void onBarcodeResult(Result barcode);
}
