/*
 * Runs ICCameraHr under Robolectric with a back camera registered and a listener that records
 * every reported state, plus the rate that comes with the Finish state. startedCamera starts a
 * measurement, idles the main looper so the camera opens, and reads the opened Camera by
 * reflection. feed then pushes NV21 frames through the shadow camera's preview callback, idling
 * the looper after each one. The tests compare the recorded states and the finished rate with the
 * pulse rate built into the frames. The After step stops the camera and clears the registered
 * camera info.
 */
package cn.daldenix.daldenix.rulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.os.Looper;
import android.view.TextureView;

import camerahr.CameraHrListener;
import camerahr.CameraHrMeasureState;

import com.galvilio.iccamerahr.ICCameraHr;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * Heart rate from the camera (job 6): the camera is Robolectric's camera, and its preview frames
 * come from a stand-in fingertip whose brightness pulses at a known rate. The rate comes out of
 * the app's own frame processing (ICCameraHr: finger test, band-pass, beat detection).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CameraHeartRateTest {

    /**
     * Frame i is taken to be i/FPS seconds into the measurement, so 60 * FPS frames span one
     * minute.
     */
    private static final int FPS = 30;
    /**
     * Every state the listener reported, in the order reported; tests read its first and last
     * entries.
     */
    private final List<CameraHrMeasureState> states = new ArrayList<>();
    /**
     * Rate reported with the Finish state; -1 means no Finish has come yet, and feed uses that to
     * keep going.
     */
    private int finishedHr = -1;
    private ICCameraHr cameraHr;

    @Before
    public void backCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Camera id 0 is registered as back-facing so that startMeasure can find and open it.
        ShadowCamera.addCameraInfo(0, info);
        cameraHr = new ICCameraHr();
        cameraHr.setPreviewView(new TextureView(RuntimeEnvironment.getApplication()));
        cameraHr.setListener(new CameraHrListener() {
            @Override
            public void onCameraHeartRateState(CameraHrMeasureState state, int hr, double[] x, double[] y, int size) {
                states.add(state);
                // Only the Finish state's rate is kept; every other state is recorded without its
                // rate.
                if (state == CameraHrMeasureState.ICCameraHrMeasureStateFinish) {
                    finishedHr = hr;
                }
            }

            @Override
            public void onCameraHeartRateData(CameraHrMeasureState state, int hr, double[] raw, int rawSize, double[] x, double[] y, int size) {
            }
        });
    }

    @After
    public void release() {
        // Stopping the camera and clearing the info keeps one test's camera out of the next test.
        cameraHr.stopCamera();
        ShadowCamera.clearCameraInfo();
    }

    /**
     * One NV21 preview frame of a lit fingertip: luma pulsing around 80 at the given rate, chroma
     * strongly red. Without a finger the frame is plain grey.
     */
    private static byte[] frame(int width, int height, int index, double bpm, boolean finger) {
        // NV21 holds width*height luma bytes followed by width*height/2 interleaved chroma bytes,
        // hence the 3/2 factor; a 640x480 preview, for example, gives 460800 bytes.
        byte[] nv21 = new byte[width * height * 3 / 2];
        double t = index / (double) FPS;
        // With a finger, luma swings 80±6 as a sine of bpm/60 Hz; at 72 bpm that is 1.2 Hz, so at
        // 30 fps one cycle takes 25 frames. Without a finger, luma is a flat 120.
        int luma = finger ? (int) Math.round(80 + 6 * Math.sin(2 * Math.PI * bpm / 60.0 * t)) : 120;
        java.util.Arrays.fill(nv21, 0, width * height, (byte) luma);
        // Every chroma byte is 255 with a finger and 128 without it.
        java.util.Arrays.fill(nv21, width * height, nv21.length, (byte) (finger ? 255 : 128));
        return nv21;
    }

    /** Feeds frames as the camera delivers them until the measurement finishes or frames run out. */
    private void feed(Camera camera, int from, int count, double bpm, boolean finger) {
        // Frames are sized from the preview size in the camera's parameters, so each buffer
        // matches what the camera was set up to deliver.
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The loop stops as soon as finishedHr is no longer negative, so no frame is sent after
        // Finish. Because from sets the frame index, a later call can carry on the sine from where
        // an earlier call stopped.
        for (int i = from; i < from + count && finishedHr < 0; i++) {
            shadowOf(camera).invokePreviewCallback(frame(size.width, size.height, i, bpm, finger));
            // Idling after each frame lets the work the frame processing posts to the main looper
            // run before the next frame arrives.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private Camera startedCamera() {
        cameraHr.startMeasure();
        // The camera opens through work on the main looper, so the looper is idled before the
        // field is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Reads the measurer's private field named camera; renaming that field breaks this lookup.
        Camera camera = ReflectionHelpers.getField(cameraHr, "camera");
        assertNotNull("the back camera is opened", camera);
        return camera;
    }

    @Test
    public void pulseOf72IsMeasuredFromTheFrames() {
        Camera camera = startedCamera();
        assertEquals(CameraHrMeasureState.ICCameraHrMeasureStateInit, states.get(0));
        // At most one minute of frames, as the screen's own timeout allows.
        feed(camera, 0, 60 * FPS, 72, true);
        assertTrue(states.contains(CameraHrMeasureState.ICCameraHrMeasureStateMeasuring));
        assertTrue(states.contains(CameraHrMeasureState.ICCameraHrMeasureStateMeasuringPulse));
        assertEquals(CameraHrMeasureState.ICCameraHrMeasureStateFinish, states.get(states.size() - 1));
        // The measured rate may differ from the 72 bpm in the luma by up to 2.
        assertTrue("measured " + finishedHr, Math.abs(finishedHr - 72) <= 2);
    }

    @Test
    public void withoutABackCameraTheMeasurementFails() {
        // With no camera info registered there is no back camera to open, so the last reported
        // state must be Fail.
        ShadowCamera.clearCameraInfo();
        cameraHr.startMeasure();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CameraHrMeasureState.ICCameraHrMeasureStateFail, states.get(states.size() - 1));
    }

    @Test
    public void fasterPulseGivesHigherRate() {
        Camera camera = startedCamera();
        feed(camera, 0, 60 * FPS, 110, true);
        // A wider margin of ±3 is allowed at 110 bpm.
        assertTrue("measured " + finishedHr, Math.abs(finishedHr - 110) <= 3);
    }

    @Test
    public void fingerTakenAwayIsReportedAndMeasuringStartsAgain() {
        Camera camera = startedCamera();
        feed(camera, 0, 5 * FPS, 72, true);
        assertTrue(states.contains(CameraHrMeasureState.ICCameraHrMeasureStateMeasuringPulse));
        // Clearing the states leaves only what the grey frames cause.
        states.clear();
        // Ten grey frames follow on from frame 150. The last state must be NoFinger, and no rate
        // may have been finished.
        feed(camera, 5 * FPS, 10, 72, false);
        assertEquals(CameraHrMeasureState.ICCameraHrMeasureStateNoFinger, states.get(states.size() - 1));
        assertEquals(-1, finishedHr);
        // The finger back on the lens: the measurement runs again from the start and finishes.
        feed(camera, 0, 60 * FPS, 72, true);
        // The frame index starts again at 0, so the sine restarts, and Finish must come within one
        // minute of frames.
        assertTrue("measured " + finishedHr, Math.abs(finishedHr - 72) <= 2);
    }
}
