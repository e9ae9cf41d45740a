package app.common.core.media.camera;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.view.Surface;

/**
 * The camera and media recorder of a video-recording screen: finds and holds the camera, sets the
 * recorder up on it (with sound when asked) and releases both.
 */
@SuppressWarnings("deprecation")
public class CameraHelper {

    private final boolean withAudio;
    private Camera camera;
    private int cameraId = -1;
    private MediaRecorder mediaRecorder;

    public CameraHelper(boolean withAudio) {
        this.withAudio = withAudio;
    }

    public boolean checkCameraHardware(Context context) {
        return context != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    /** The id of the first camera facing the given way, or -1; it is the one the screen then opens. */
    protected int findCameraFacing(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                cameraId = i;
                return i;
            }
        }
        return -1;
    }

    public int findBackCameraId() {
        return findCameraFacing(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    /** True when the camera can be opened now (no other app holds it). */
    public boolean isCameraAvailable(int id) {
        try {
            Camera probe = Camera.open(id);
            probe.release();
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public Camera getCamera() {
        return camera;
    }

    /** Holds the camera the screen opened with the id found last. */
    public void setCamera(Camera camera) {
        this.camera = camera;
    }

    public int getCameraId() {
        return cameraId;
    }

    public MediaRecorder getMediaRecorder() {
        return mediaRecorder;
    }

    /** Keeps a square of the given width inside the camera's -1000..1000 area coordinates. */
    public int clamp(int value, int width) {
        if (value + width > 1000) {
            return 1000 - width;
        }
        return Math.max(value, -1000);
    }

    /**
     * Sets the recorder up on the held camera to write an MP4 to path; portrait turns the video
     * upright for a phone held upright. False (and nothing held) when the camera or recorder refuses.
     */
    public boolean prepareVideoRecorder(Activity activity, boolean portrait, int id, String path) {
        if (camera == null) {
            return false;
        }
        try {
            mediaRecorder = new MediaRecorder();
            camera.unlock();
            mediaRecorder.setCamera(camera);
            if (withAudio) {
                mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            }
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            int cam = id >= 0 ? id : 0;
            int quality = CamcorderProfile.hasProfile(cam, CamcorderProfile.QUALITY_480P)
                    ? CamcorderProfile.QUALITY_480P : CamcorderProfile.QUALITY_LOW;
            CamcorderProfile profile = CamcorderProfile.get(cam, quality);
            if (withAudio) {
                mediaRecorder.setProfile(profile);
            } else {
                mediaRecorder.setOutputFormat(profile.fileFormat);
                mediaRecorder.setVideoFrameRate(profile.videoFrameRate);
                mediaRecorder.setVideoSize(profile.videoFrameWidth, profile.videoFrameHeight);
                mediaRecorder.setVideoEncodingBitRate(profile.videoBitRate);
                mediaRecorder.setVideoEncoder(profile.videoCodec);
            }
            mediaRecorder.setOutputFile(path);
            if (portrait) {
                mediaRecorder.setOrientationHint(orientation(activity, cam));
            }
            mediaRecorder.prepare();
            return true;
        } catch (Exception e) {
            releaseMediaRecorder();
            return false;
        }
    }

    private int orientation(Activity activity, int id) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(id, info);
        int degrees = 0;
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }
        return info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? (info.orientation + degrees) % 360
                : (info.orientation - degrees + 360) % 360;
    }

    public void stopMediaRecorder() {
        if (mediaRecorder != null) {
            try {
                mediaRecorder.stop();
            } catch (RuntimeException ignored) {
                // stopped before any frame was written: the file is unusable and is dropped by the screen
            }
        }
    }

    public void releaseMediaRecorder() {
        if (mediaRecorder != null) {
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
            if (camera != null) {
                camera.lock();
            }
        }
    }

    public void releaseCamera() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }
}
