/*
 * Scanner view built on NBZxingView that fixes the camera aspect ratio at 16:9, shows no floor
 * view, turns auto zoom off and scans every code type the library offers. Decoded results from
 * either library callback are passed to the registered ScanCallback2; with no callback set they
 * are dropped.
 */
package cn.daldenix.daldenix.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ailiwean.core.Result;
import com.ailiwean.core.ScanTypeConfig;
import com.ailiwean.core.view.ScanBarView;
import com.ailiwean.core.view.style2.NBZxingView;
import com.google.android.cameraview.AspectRatio;

import scan.ScanCallback2;

public class CusScanView extends NBZxingView {

    private ScanCallback2 callBack;

    public CusScanView(@NonNull Context context) {
        super(context);
    }

    public CusScanView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CusScanView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public AspectRatio provideAspectRatio() {
        return AspectRatio.of(16, 9);
    }

    @Override
    public ScanBarView provideFloorView() {
        return null;
    }

    @Override
    public boolean isSupportAutoZoom() {
        return false;
    }

    /**
     * Results arriving as a ZXing Result go to onScanResult, while the library's own Result type
     * from resultBack goes to onBarcodeResult.
     */
    @Override
    protected void resultBackFile(com.google.zxing.Result result) {
        if (callBack != null)
            callBack.onScanResult(result);
    }

    @Override
    public ScanTypeConfig configScanType() {
        return ScanTypeConfig.ALL;
    }

    public ScanCallback2 getCallBack() {
        return callBack;
    }

    public void setCallBack(ScanCallback2 callBack) {
        this.callBack = callBack;
    }

    @Override
    public void resultBack(Result result) {
        if (callBack != null)
            callBack.onBarcodeResult(result);
    }

    /**
     * Hands the bitmap to the inherited parseBitmap; nothing is returned here.
     */
    public void scanBitmap(Bitmap bitmap){
        parseBitmap(bitmap);
    }

}
