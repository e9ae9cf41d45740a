package lib.core.app.media.camera;

import android.hardware.Camera;

import app.common.core.media.camera.CameraHelper;

/** The {@link CameraHelper} of the high-risk trading video, recorded with the front camera. */
@SuppressWarnings("deprecation")
public class VideoRecordHelper extends CameraHelper {

    public VideoRecordHelper(boolean withAudio) {
        super(withAudio);
    }

    /** The front camera's id, or -1. */
    public int findCameraId() {
        return findCameraFacing(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    public boolean canOpenCamera(int id) {
        return isCameraAvailable(id);
    }

    public int getCurrentCameraId() {
        return getCameraId();
    }

    public void stopRecord() {
        stopMediaRecorder();
    }
}
