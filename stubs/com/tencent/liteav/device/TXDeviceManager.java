// Stands in for Tencent's live SDK: the camera and audio devices, a stand-in camera with front and back lenses.
package com.tencent.liteav.device;

public class TXDeviceManager {
    /** The stand-in camera zooms up to five times. */
    private static final float MAX_ZOOM_RATIO = 5f;

    public enum TXSystemVolumeType { TXSystemVolumeTypeAuto, TXSystemVolumeTypeMedia, TXSystemVolumeTypeVOIP }

    public enum TXAudioRoute { TXAudioRouteSpeakerphone, TXAudioRouteEarpiece }

    private boolean frontCamera = true;
    private float zoomRatio = 1f;
    private boolean autoFocus = true;
    private int focusX;
    private int focusY;
    private boolean torch;
    private TXSystemVolumeType systemVolumeType = TXSystemVolumeType.TXSystemVolumeTypeAuto;
    private TXAudioRoute audioRoute = TXAudioRoute.TXAudioRouteSpeakerphone;

    public boolean isFrontCamera() {
        return frontCamera;
    }

    public int switchCamera(boolean frontCamera) {
        this.frontCamera = frontCamera;
        torch = torch && !frontCamera;
        return 0;
    }

    /**
     * Fixed here; the real SDK reports the opened camera's own maximum.
     */
    public float getCameraZoomMaxRatio() {
        return MAX_ZOOM_RATIO;
    }

    public int setCameraZoomRatio(float ratio) {
        if (ratio < 1f || ratio > MAX_ZOOM_RATIO) return -2;
        zoomRatio = ratio;
        return 0;
    }

    public boolean isAutoFocusEnabled() {
        return autoFocus;
    }

    public int enableCameraAutoFocus(boolean enable) {
        autoFocus = enable;
        return 0;
    }

    public int setCameraFocusPosition(int x, int y) {
        focusX = x;
        focusY = y;
        return 0;
    }

    /** The front camera has no torch: turning it on there fails. */
    public boolean enableCameraTorch(boolean enable) {
        if (frontCamera) return false;
        torch = enable;
        return true;
    }

    public int setSystemVolumeType(TXSystemVolumeType type) {
        systemVolumeType = type;
        return 0;
    }

    public int setAudioRoute(TXAudioRoute route) {
        audioRoute = route;
        return 0;
    }
}
