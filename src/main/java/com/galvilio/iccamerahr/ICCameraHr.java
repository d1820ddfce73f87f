/*
 * Measures heart rate from a fingertip held over the back camera. openCamera turns on the torch,
 * sets an NV21 preview and queues two frame buffers, and onPreviewFrame hands each frame to
 * processFrame. processFrame averages red and green over a crop and rejects frames that do not
 * look like a finger. It stores the mean in samples, a band-passed copy in waveform with its time
 * in timestamps, and feeds the mean to computeHr, which runs the peak-based flow in calcHrNative.
 * States reach the listener through dispatchState on the main looper, and setPreviewView must be
 * called before startMeasure because openCamera reads that view's surface texture.
 */
package com.galvilio.iccamerahr;

import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Pair;
import android.view.TextureView;

import camerahr.CameraHrListener;
import camerahr.CameraHrMeasureState;
import measure.DecimalRounder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Runs the back camera with the torch on, averages red and green over a crop of each preview
 * frame, feeds the mean to the bandpass and heart-rate flow, and reports each state to the
 * listener on the main thread. The flow (written here in Java; the vendor's native library is not
 * available) assumes the camera delivers 30 frames a second.
 */
public class ICCameraHr implements Camera.PreviewCallback {
    private Camera camera;
    private Camera.CameraInfo cameraInfo;
    /**
     * Holds the two preview buffers allocated in openCamera; the same arrays keep cycling between
     * the camera and onPreviewFrame.
     */
    private ArrayList frameBuffers = new ArrayList<>();
    private int previewWidth;
    private int previewHeight;
    private byte[] rgbBuffer;
    private TextureView previewView;
    private final int levelCount = 4;
    private final int maxPreviewWidth = 1920;
    /**
     * At the assumed 30 frames a second, 18000 slots hold ten minutes of samples.
     */
    private final int sampleCapacity = 18000;
    private final String logTag = "ICCameraHr";
    public CameraHrListener callback;
    Handler handler;
    boolean stopped;
    boolean awaitingFrame;
    boolean running;
    /**
     * Wall-clock seconds of the first finger frame; values below 1 mean unset, so processFrame
     * fills it on the next finger frame.
     */
    double startTime;
    /**
     * Consecutive frames that failed the finger test; ten in a row restart the measurement.
     */
    int noFingerFrames;
    /**
     * Next index into samples, and the number of finger frames since the last restart.
     */
    int rawCount;
    double currentHr;
    /**
     * Counts valid results with a nonzero level in a row; reaching 3 ends the measurement.
     */
    int stableCount = 0;
    CameraHrMeasureState state;
    int[] levels = new int[levelCount];
    double[] samples;
    double[] waveform;
    double[] timestamps;
    /**
     * Next index into waveform and timestamps; it advances once per finger frame, like rawCount.
     */
    int outputCount;
    int mode;

    static boolean nativeLoaded = false;

    static final Integer LOCK = 0;

    /**
     * Sets nativeLoaded once under LOCK; the constructor, computeHr and startMeasure all call it,
     * so only the first call changes anything.
     */
    private static void loadNativeLibrary() {
        synchronized (LOCK) {
            if (!nativeLoaded) {
                // The filter and heart-rate flow below are plain Java: there is no library to load.
                nativeLoaded = true;
            }
        }
    }

    public ICCameraHr() {
        super();
        loadNativeLibrary();
        // Starting stopped lets the first startMeasure reach beginMeasure; the handler on the main
        // looper makes every listener call run on the UI thread.
        stopped = true;
        awaitingFrame = true;
        running = false;
        handler = new Handler(Looper.getMainLooper());
    }

    /** Sample rate the flow assumes: the preview runs at its fixed maximum rate of 30 frames a second. */
    static final double SAMPLE_RATE = 30.0;
    /** Frames the filter needs to settle before its peaks are trusted (2 s). */
    static final int WARMUP_SAMPLES = 60;
    /** Shortest beat-to-beat gap accepted (0.3 s, i.e. at most 200 beats a minute). */
    static final int MIN_PEAK_GAP = 9;
    /** Beat intervals averaged for the smoothed rate. */
    static final int INTERVAL_WINDOW = 8;

    // Band-pass 0.7-4 Hz (42-240 beats a minute): one biquad (RBJ band-pass, 0 dB peak gain).
    private double[] bpCoeffs;
    private final double[] bpState = new double[4];
    private final double[] bpState2 = new double[4];

    // Heart-rate flow state.
    private double[] hrFilter = new double[3];
    private int hrSampleIndex;
    private int lastPeakIndex = -1;
    private double envelope;
    private final ArrayList<Integer> intervals = new ArrayList<>();
    private int consistentBeats;

    private int BandpassInit() {
        // Centre frequency is the geometric mean of the band edges: sqrt(2.8) ≈ 1.673 Hz, and q =
        // 1.673 / 3.3 ≈ 0.507.
        double f0 = Math.sqrt(0.7 * 4.0);
        double q = f0 / (4.0 - 0.7);
        // At 30 Hz, w0 ≈ 0.350 rad and alpha ≈ 0.343 / 1.014 ≈ 0.339, so b0 = alpha / (1 + alpha)
        // ≈ 0.253.
        double w0 = 2 * Math.PI * f0 / SAMPLE_RATE;
        double alpha = Math.sin(w0) / (2 * q);
        double a0 = 1 + alpha;
        // Order is b0, b1, b2, a1, a2, all divided by a0; filterStep subtracts the last two terms.
        bpCoeffs = new double[]{alpha / a0, 0, -alpha / a0, -2 * Math.cos(w0) / a0, (1 - alpha) / a0};
        // Both states are cleared, so this restarts the display filter and the heart-rate filter
        // together.
        java.util.Arrays.fill(bpState, 0);
        java.util.Arrays.fill(bpState2, 0);
        return 0;
    }

    /** One step of the biquad; state holds x[n-1], x[n-2], y[n-1], y[n-2]. */
    private double filterStep(double[] state, double x) {
        // Builds the coefficients on first use if BandpassInit has not run yet.
        if (bpCoeffs == null) {
            BandpassInit();
        }
        double[] c = bpCoeffs;
        double y = c[0] * x + c[1] * state[0] + c[2] * state[1] - c[3] * state[2] - c[4] * state[3];
        // The older history slot is shifted before the newer one is overwritten; swapping these
        // lines would lose x[n-1].
        state[1] = state[0];
        state[0] = x;
        state[3] = state[2];
        state[2] = y;
        return y;
    }

    /**
     * Bandpass and Bandpass2 share coefficients but keep separate histories, so the waveform
     * filter and the heart-rate filter can be reset independently.
     */
    private double Bandpass(double x) {
        return filterStep(bpState, x);
    }

    private double Bandpass2(double x) {
        return filterStep(bpState2, x);
    }

    /**
     * Feeds one raw sample to the flow. A beat is a local maximum of the band-passed signal above
     * half of its decaying envelope, at least MIN_PEAK_GAP frames after the previous beat. The
     * result ("code" 0) comes only on a beat once INTERVAL_WINDOW intervals are known; otherwise
     * "code" is 1. currentHr is the rate of the last interval, smoothHr that of the mean interval;
     * level counts (up to 3) the beats in a row whose rate lies within 10% of smoothHr, and valid
     * is 1 when smoothHr lies within 40-200.
     */
    private HashMap<String, Object> calcHrNative(double rawSample) {
        HashMap<String, Object> ret = new HashMap<>();
        ret.put("code", 1);
        double y = Bandpass2(rawSample);
        // n is this sample's index; the three-sample window puts sample n-1 in hrFilter[1], so a
        // peak found now belongs to n-1.
        int n = hrSampleIndex++;
        hrFilter[0] = hrFilter[1];
        hrFilter[1] = hrFilter[2];
        hrFilter[2] = y;
        // During warm-up the window still fills, but the envelope and peak search do not start.
        if (n < WARMUP_SAMPLES) {
            return ret;
        }
        // The envelope falls 1% per sample unless a larger value lifts it: after one quiet second
        // at 30 Hz it is about 0.74 of its old height.
        envelope = Math.max(Math.abs(y), envelope * 0.99);
        int peak = n - 1;
        // The test is strict on the left and loose on the right, so a flat top counts once, at its
        // first sample.
        boolean isPeak = hrFilter[1] > hrFilter[0] && hrFilter[1] >= hrFilter[2] && hrFilter[1] > 0.5 * envelope;
        // With lastPeakIndex 100, a candidate at 108 (gap 8) is dropped and 100 stays the
        // reference for the next candidate.
        if (!isPeak || (lastPeakIndex >= 0 && peak - lastPeakIndex < MIN_PEAK_GAP)) {
            return ret;
        }
        int previous = lastPeakIndex;
        lastPeakIndex = peak;
        // The first accepted beat only sets the reference; intervals need two beats.
        if (previous < 0) {
            return ret;
        }
        intervals.add(peak - previous);
        // Drops the oldest interval so only the last INTERVAL_WINDOW stay.
        if (intervals.size() > INTERVAL_WINDOW) {
            intervals.remove(0);
        }
        if (intervals.size() < INTERVAL_WINDOW) {
            return ret;
        }
        double sum = 0;
        for (int interval : intervals) {
            sum += interval;
        }
        // Eight intervals of 25 frames sum to 200, giving 60 × 30 × 8 / 200 = 72 beats a minute.
        int smoothHr = (int) Math.round(60.0 * SAMPLE_RATE * intervals.size() / sum);
        int currentHr = (int) Math.round(60.0 * SAMPLE_RATE / (peak - previous));
        // With smoothHr 72 the tolerance is 7.2, so a currentHr from 65 to 79 counts as
        // consistent.
        if (Math.abs(currentHr - smoothHr) <= smoothHr * 0.1) {
            consistentBeats = Math.min(3, consistentBeats + 1);
        } else {
            consistentBeats = 0;
        }
        ret.put("code", 0);
        ret.put("smoothHr", smoothHr);
        ret.put("currentHr", currentHr);
        ret.put("level", consistentBeats);
        ret.put("valid", smoothHr >= 40 && smoothHr <= 200 ? 1 : 0);
        return ret;
    }

    private void deinitHrFlow() {
        intervals.clear();
        hrSampleIndex = 0;
        lastPeakIndex = -1;
        envelope = 0;
        consistentBeats = 0;
        // Leaves both biquad states alone; initHrFlow clears bpState2 itself.
        hrFilter = new double[3];
    }

    private void initHrFlow() {
        deinitHrFlow();
        java.util.Arrays.fill(bpState2, 0);
    }

    private void beginMeasure() {
        awaitingFrame = true;
        state = CameraHrMeasureState.ICCameraHrMeasureStateInit;
        // openCamera calls reset, so each attempt starts from empty arrays; on failure the camera
        // is released and only Fail is sent.
        if (openCamera() != 0) {
            stopCamera();
            dispatchState(CameraHrMeasureState.ICCameraHrMeasureStateFail, 0, null, null, 0);
            return;
        } else {
            // state was set to Init above, so Init is what the listener receives; running is set
            // only after that state is posted.
            CameraHrMeasureState oldState = state;
            stopped = false;
            dispatchState(oldState, 0, null, null, 0);
            running = true;
        }

    }

    private void dispatchState(CameraHrMeasureState newState, int hr, double[] times, double[] values, int count) {
        state = newState;
        // Listener, samples and rawCount are captured now, so a later stopCamera cannot null them
        // before the posted task runs; the arrays themselves are shared, not copied.
        final CameraHrListener listener = callback;
        final double[] sampleArr = samples;
        final int rawSnapshot = rawCount;
        if (listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onCameraHeartRateState(newState, hr, times, values, count);
                    // The data callback needs at least two raw samples and receives rawCount - 1
                    // as its length.
                    if (rawSnapshot > 1) {
                        listener.onCameraHeartRateData(newState, hr, sampleArr, rawSnapshot - 1, times, values, count);
                    }
                }
            });
        }
    }

    private void finishMeasure() {
        // The posted task keeps its own references to the arrays, so stopCamera nulling the fields
        // afterwards does not empty the Finish report.
        dispatchState(CameraHrMeasureState.ICCameraHrMeasureStateFinish, (int) currentHr, timestamps, waveform, outputCount);
        deinitHrFlow();
        stopCamera();
    }

    private Camera.Size chooseSmallestSize(List sizes) {
        int size = Integer.MAX_VALUE;
        Camera.Size min = null;

        for (Object next : sizes) {
            Camera.Size s = (Camera.Size) next;
            // Ranks sizes by width plus height; the strict comparison keeps the first of equal
            // sizes, and an empty list gives null.
            int width = s.width + s.height;
            if (size > width) {
                min = s;
                size = width;
            }
        }

        return min;
    }

    private Pair findCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        int cameraId = 0;

        for (int n = Camera.getNumberOfCameras(); cameraId < n; ++cameraId) {
            Camera.getCameraInfo(cameraId, info);
            // Facing 0 is Camera.CameraInfo.CAMERA_FACING_BACK; the first back camera wins and is
            // returned with its id.
            if (info.facing == 0) {
                return new Pair(info, cameraId);
            }
        }

        return null;
    }

    private int findMaxFps(List fpsRanges) {
        // Scans both ends of every range and keeps the largest value; an empty list gives 1.
        int max = 1;
        Iterator i = fpsRanges.iterator();

        while (i.hasNext()) {
            int[] range = (int[]) i.next();

            for (int j = 0; j < range.length; ++j) {
                int fps = range[j];
                if (fps > max) {
                    max = fps;
                }
            }
        }

        return max;
    }

    /**
     * 初始化带通滤波和心率计算
     */
    public void initialize() {
        // BandpassInit clears both filter states, then initHrFlow clears the flow's beat history
        // and its filter again.
        BandpassInit();
        initHrFlow();
    }

    private void processFrame(byte[] frame) {
        // After Finish, later frames are ignored until reset or stopCamera changes the state.
        if (this.state == CameraHrMeasureState.ICCameraHrMeasureStateFinish) {
            return;
        }

        if (!running) {
            return;
        }

        if (awaitingFrame) {
            awaitingFrame = false;
        }
        if (stopped) {
            return;
        }

        if (startTime < 1) {
            startTime = System.currentTimeMillis() / 1000.0;
        }

        int imgWidth = previewWidth;
        int imgHeight = previewHeight;
        double widthRatio = 0.2;
        double heightRatio = 0.2;

        // For a 320×240 preview the crop is 64×48, with startX = min(256, 160 - 32) = 128 and
        // startY = min(192, max(0, 24 - 24)) = 0, so it is centred horizontally at the top.
        int cropWidth = (int) (imgWidth * widthRatio);
        int cropHeight = (int) (imgHeight * heightRatio);

        float startWidthRatio = 0.5f;
        float startHeightRatio = 0.1f;
        int startX = Math.min(imgWidth - cropWidth, (int) Math.max(0, imgWidth * startWidthRatio - cropWidth / 2));
        int startY = Math.min(imgHeight - cropHeight, (int) Math.max(0, (imgHeight * startHeightRatio) - (cropHeight * (1 - 0.5f))));

        int[] rgb = new int[3];
        // long sums, since the per-pixel channel values are scaled well above 255 and thousands of
        // them are added.
        long gSum = 0;
        long rSum = 0;

        int x, y;
        for (y = 0; y < cropHeight; ++y) {
            for (x = 0; x < cropWidth; ++x) {
                yuvToRgb(frame, imgWidth, imgHeight, x + startX, y + startY, rgb);
                gSum += rgb[1];
                rSum += rgb[0];
            }
        }

        float gMean = (float) gSum / (float) (cropWidth * cropHeight);
        float rMean = (float) rSum / (float) (cropWidth * cropHeight);
        float rgMean = (float) ((gMean + rMean) / 2.0);

        // A finger needs a red mean of at least 100 and green at most 60% of red; misses return
        // without any state update.
        if (!(rMean >= 100.0 && gMean / rMean <= 0.6)) {
            ++noFingerFrames;
            // After ten misses everything restarts; NoFinger is sent only if a measurement was in
            // progress.
            if (noFingerFrames >= 10) {
                awaitingFrame = true;
                startTime = 0.0;
                noFingerFrames = 0;
                rawCount = 0;
                outputCount = 0;
                reset();

                if (state == CameraHrMeasureState.ICCameraHrMeasureStateMeasuring || state == CameraHrMeasureState.ICCameraHrMeasureStateMeasuringPulse) {
                    dispatchState(CameraHrMeasureState.ICCameraHrMeasureStateNoFinger, 0, null, null, 0);
                }
            }
            return;
        }
        noFingerFrames = 0;
        CameraHrMeasureState newstate = CameraHrMeasureState.ICCameraHrMeasureStateMeasuringPulse;
        samples[rawCount] = rgMean;
        double filterRes = this.Bandpass(rgMean);
        // 前120帧只记录时间,波形值为0
        if (rawCount <= 30 * 4) {
            newstate = CameraHrMeasureState.ICCameraHrMeasureStateMeasuring;
            waveform[outputCount] = 0;
            timestamps[outputCount] = (System.currentTimeMillis() / 1000.0) - startTime;
            ++outputCount;
        } else {
            // The 1/360 scale brings the filtered value toward the graph's -1..1 range; the graph
            // clamps anything beyond.
            waveform[outputCount] = filterRes / 360.0;
            timestamps[outputCount] = (System.currentTimeMillis() / 1000.0) - startTime;
            ++outputCount;
        }

        ++rawCount;
        // computeHr gets the unfiltered mean because calcHrNative applies its own filter through
        // Bandpass2.
        DecimalRounder result = computeHr(rgMean);
        if (result != null && result.valid > 0) {
            int lv = result.level;
            if (lv < levelCount) {
                levels[lv] = result.currentHr;
            }

            // Only valid results change the reported rate; null or invalid results leave currentHr
            // and stableCount as they were.
            currentHr = result.smoothHr;
            if (lv > 0) {
                ++stableCount;
            } else {
                stableCount = 0;
            }
        }

        // Three stable results end the measurement; otherwise every finger frame sends a state
        // update.
        if (stableCount >= 3) {
            finishMeasure();
        } else {
            dispatchState(newstate, (int) currentHr, timestamps, waveform, outputCount);
        }
    }

    /**
     * Restarts the heart-rate flow (deinit, then init inside initialize) and allocates fresh arrays.
     * This also clears stopped.
     */
    private void reset() {
        deinitHrFlow();
        stableCount = 0;
        startTime = 0;
        stopped = false;
        awaitingFrame = true;
        // Fresh arrays mean a new measurement never writes over arrays already handed to the
        // listener or a graph.
        samples = new double[18000];
        waveform = new double[18000];
        timestamps = new double[18000];
        levels = new int[4];
        outputCount = 0;
        currentHr = 0;
        mode = 0;
        noFingerFrames = 0;
        rawCount = 0;
        initialize();
    }

    /**
     * Return codes: 0 success, 1 preview size rejected, 2 fixed fps rejected, 3 preview texture or
     * start failed, 4 no back-facing camera. A rejected focus mode is only logged. Each setting is applied separately, so
     * the ones accepted earlier stay in place when a later one fails.
     */
    private int openCamera() {
        if (samples == null) {
            samples = new double[18000];
        }

        if (waveform == null) {
            waveform = new double[18000];
        }

        if (timestamps == null) {
            timestamps = new double[18000];
        }

        // reset replaces the arrays allocated just above with fresh ones.
        reset();

        Pair ret = findCamera();
        if (ret == null) {
            Log.e(logTag, "No back-facing camera");
            return 4;
        }
        int id = (int) ret.second;
        cameraInfo = (Camera.CameraInfo) ret.first;
        camera = Camera.open(id);
        // 90 degrees turns the preview for a portrait screen; the torch lights the finger from
        // behind the lens.
        camera.setDisplayOrientation(90);
        Camera.Parameters params = camera.getParameters();
        params.setFlashMode("torch");
        params.setPreviewFormat(ImageFormat.NV21);
        // The smallest preview keeps the crop and per-frame work small.
        Camera.Size preview = chooseSmallestSize(params.getSupportedPreviewSizes());
        params.setPreviewSize(preview.width, preview.height);

        try {
            camera.setParameters(params);
        } catch (RuntimeException ex) {
            Log.e(logTag, "Could not set preview size");
            return 1;
        }

        int maxRate = findMaxFps(params.getSupportedPreviewFpsRange());
        params.setPreviewFpsRange(maxRate, maxRate);

        try {
            camera.setParameters(params);
        } catch (RuntimeException ex) {
            Log.e(logTag, "Could not set fixed FPS at: " + maxRate);
            return 2;
        }

        params.setFocusMode("fixed");

        try {
            camera.setParameters(params);
        } catch (RuntimeException ex) {
            Log.e(logTag, "Could not set FOCUS_MODE_FIXED: ");
        }

        // The size is read back from the camera; with NV21 at 12 bits per pixel, 320×240 needs 320
        // × 240 × 12 / 8 = 115200 bytes.
        preview = camera.getParameters().getPreviewSize();
        int size = preview.width * preview.height * ImageFormat.getBitsPerPixel(camera.getParameters().getPreviewFormat()) / 8;

        // Two buffers let the camera fill one while the other is being processed; onPreviewFrame
        // queues each one again.
        for (int i = 0; i < 2; ++i) {
            byte[] buffer = new byte[size];
            frameBuffers.add(buffer);
            camera.addCallbackBuffer(buffer);
        }

        previewHeight = preview.height;
        previewWidth = preview.width;
        rgbBuffer = new byte[previewWidth * previewHeight * 4];
        camera.setPreviewCallbackWithBuffer(this);

        try {
            camera.setPreviewTexture(previewView.getSurfaceTexture());
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
            return 3;
        }

        return 0;
    }

    public static void yuvToRgb(byte[] nv21, int width, int height, int x, int y, int[] outputRgb) {
        // In NV21 the Y plane is width × height bytes, followed by interleaved V,U rows at half
        // height, so row y reads chroma row y/2.
        int offset = y >> 1;
        offset *= width;
        offset += height * width;

        int Y = (nv21[y * width + x] & 0xff) - 16;
        if (Y < 0) {
            Y = 0;
        }

        int V = 0;
        int U = 0;
        // Chroma is read only for even x; odd columns keep U and V at 0 and their colour comes
        // from luma alone.
        if ((x & 1) == 0) {
            V = (nv21[offset + x] & 0xff) - 128;
            U = (nv21[offset + x + 1] & 0xff) - 128;
        }

        // The products are neither shifted down nor clamped, so each channel keeps the integer
        // scaling of these factors.
        int RGBRatio = Y * 1192;
        int R = RGBRatio + V * 1634;
        int G = RGBRatio - V * 833 - U * 400;
        int B = RGBRatio + U * 2066;

        outputRgb[0] = R;
        outputRgb[1] = G;
        outputRgb[2] = B;
    }

    /**
     * Returns null when the flow's "code" is nonzero. The unboxing casts throw if an expected key
     * is missing.
     */
    public DecimalRounder computeHr(double rawSample) {
        loadNativeLibrary();
        HashMap<String, Object> hashMap = calcHrNative(rawSample);
        int code = (int) hashMap.get("code");
        if (code != 0) {
            return null;
        }
        int smoothHr = (int) hashMap.get("smoothHr");
        int currentHr = (int) hashMap.get("currentHr");
        int level = (int) hashMap.get("level");
        int valid = (int) hashMap.get("valid");
        DecimalRounder result = new DecimalRounder();
        result.smoothHr = smoothHr;
        result.currentHr = currentHr;
        result.level = level;
        result.valid = valid;
        return result;
    }

    public void setListener(CameraHrListener listener) {
        callback = listener;
    }

    public void setPreviewView(TextureView view) {
        previewView = view;
    }

    /**
     * 开始测量
     */
    public void startMeasure() {
        loadNativeLibrary();
        // Only acts while stopped, so calling it again during a measurement does nothing.
        if (stopped) {
            beginMeasure();
        }
    }

    @Override
    public void onPreviewFrame(byte[] bytes, Camera camera) {
        processFrame(bytes);
        // Once stopCamera has nulled the field, for example after finishMeasure ran inside
        // processFrame, the buffer is not queued again.
        if (this.camera != null) {
            camera.addCallbackBuffer(bytes);
        }
    }

    public void stopCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        stopped = true;
        // Posted listener tasks keep their own references, so nulling these fields does not affect
        // states already dispatched.
        samples = null;
        waveform = null;
        timestamps = null;
        startTime = 0;
        noFingerFrames = 0;
        rawCount = 0;
    }
}
