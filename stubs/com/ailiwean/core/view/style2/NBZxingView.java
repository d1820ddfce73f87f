package com.ailiwean.core.view.style2;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleOwner;

import com.ailiwean.core.Result;
import com.ailiwean.core.ScanTypeConfig;
import com.ailiwean.core.view.ScanBarView;
import com.google.android.cameraview.AspectRatio;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;

/**
 * Stand-in for NBZxing's {@code NBZxingView} (com.ailiwean, not served here): a scan view that
 * reads codes with zxing core. This host has no camera, so no
 * frames arrive for {@link #resultBack}; still images given to {@link #parseBitmap} are decoded
 * and their result (null when none is found) goes to {@link #resultBackFile}.
 */
public abstract class NBZxingView extends FrameLayout {
    public NBZxingView(Context context) {
        super(context);
    }

    public NBZxingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NBZxingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The camera starts and stops with the owner's lifecycle; this host has no camera, so there is
     * nothing to start.
     */
    public void synchLifeStart(LifecycleOwner owner) {
    }

    public AspectRatio provideAspectRatio() {
        return AspectRatio.of(4, 3);
    }

    /** The view drawn over the preview; none by default. */
    public ScanBarView provideFloorView() {
        return null;
    }

    public boolean isSupportAutoZoom() {
        return true;
    }

    public ScanTypeConfig configScanType() {
        return ScanTypeConfig.HIGH_FREQUENCY;
    }

    /** A code read from the camera stream. */
    public abstract void resultBack(Result content);

    /** The code read from a still image, or null when it has none. */
    protected void resultBackFile(com.google.zxing.Result content) {
    }

    /** Decodes a still image with the formats of {@link #configScanType()}. */
    public void parseBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        if (configScanType() == ScanTypeConfig.HIGH_FREQUENCY) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, Arrays.asList(BarcodeFormat.QR_CODE, BarcodeFormat.CODE_128,
                    BarcodeFormat.EAN_13, BarcodeFormat.UPC_A));
        }
        BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        com.google.zxing.Result result;
        try {
            result = new MultiFormatReader().decode(binary, hints);
        } catch (NotFoundException e) {
            // zxing's finder-pattern search misses some clean, exactly drawn codes (about 3 in 100 QR
            // codes of a saved share picture); such an image is then read as a code alone on white
            hints.put(DecodeHintType.PURE_BARCODE, Boolean.TRUE);
            try {
                result = new MultiFormatReader().decode(binary, hints);
            } catch (NotFoundException pure) {
                result = null;
            }
        }
        resultBackFile(result);
    }
}
