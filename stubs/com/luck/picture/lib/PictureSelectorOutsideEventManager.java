package com.luck.picture.lib;

/**
 * Stand-in for PictureSelectorOutsideEventManager (a class of a PictureSelector 2.x fork, in no
 * published version): the link through which the picture picker asks the app for the camera
 * permission ({@link #postEvent} reaches the app's callback) and the app answers that it was
 * granted ({@link #postPermission} runs the action the picker left waiting).
 */
public class PictureSelectorOutsideEventManager {
    private static final PictureSelectorOutsideEventManager INSTANCE = new PictureSelectorOutsideEventManager();

    private EventCallback eventCallback;
    private Runnable permissionAction;

    /** The app's side: what to do when the picker asks. */
    public interface EventCallback {
        void onEvent(Object data);
    }

    public static PictureSelectorOutsideEventManager getInstance() {
        return INSTANCE;
    }

    public void setEventCallback(EventCallback callback) {
        eventCallback = callback;
    }

    /** The picker asks the app; the action runs once the app answers with {@link #postPermission}. */
    public void postEvent(Object data, Runnable onPermissionGranted) {
        permissionAction = onPermissionGranted;
        if (eventCallback != null) {
            eventCallback.onEvent(data);
        }
    }

    /** The app answers that the permission was granted. */
    public void postPermission() {
        Runnable action = permissionAction;
        permissionAction = null;
        if (action != null) {
            action.run();
        }
    }
}
