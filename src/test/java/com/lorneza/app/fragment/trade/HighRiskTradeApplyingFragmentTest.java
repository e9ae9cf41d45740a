package com.lorneza.app.fragment.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.view.View;
import android.widget.Chronometer;

import com.dlb.app.R;
import com.lorneza.app.StandInServers;
import com.lorneza.app.fragment.TradeFragment;
import com.lorneza.app.fragment.user.PersonalFragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;

import app.core.AccountManager;

/** High-risk trading permission: a buy of a stock the broker marks high-risk asks for the video application first. */
public class HighRiskTradeApplyingFragmentTest extends TradeTestBase {

    @After
    public void unmark() {
        StandInServers.api().store.highRiskStocks.clear();
    }

    @Test
    public void buyingAHighRiskStockRecordsTheVideoWhoseApplicationThenShows() {
        phoneWithFrontCamera();
        StandInServers.api().store.highRiskStocks.add("00700.HKEX");
        tradeLogin();
        HighRiskTradeApplyingFragment applying = buyTencent();
        assertEquals(View.VISIBLE, applying.getView().findViewById(R.id.gn).getVisibility()); // no application yet: the video
        AccountManager manager = AccountManager.get(activity);
        assertEquals(activity.getString(R.string.oc, manager.getUser().getReal_name(), manager.getUser().getLast_four_idnumber()),
                applying.userInfoView.getText().toString());

        applying.startVideoButton.performClick();
        assertTrue(String.valueOf(top()), waitFor(() -> top() instanceof HighRiskTradeVideoRecordFragment && top().getView() != null));
        HighRiskTradeVideoRecordFragment record = (HighRiskTradeVideoRecordFragment) top();
        assertTrue(waitFor(() -> record.recordingIndicator.getVisibility() == View.VISIBLE)); // after the 3-2-1 countdown
        assertTrue(!record.finishButton.isEnabled());
        // the host's MediaRecorder writes nothing: the camera's recording, where the recorder was told to put it
        try {
            java.nio.file.Files.write(java.nio.file.Paths.get(record.videoPath), new byte[512 * 1024]);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        idle(10500);
        // the host shows no window, so its Chronometer does not tick by itself: the tick after 10 s
        Chronometer timer = record.timer;
        timer.getOnChronometerTickListener().onChronometerTick(timer);
        assertTrue(record.finishButton.isEnabled() && onScreen(record.finishButton));
        record.finishButton.performClick();
        tapDialog(R.id.m3); // submit
        assertTrue(String.valueOf(top()), waitFor(() -> toasted("of") && top() instanceof TradeFragment));

        // the personal centre reloads the user: the application is under review since the upload
        activity.findViewById(R.id.v7).performClick();
        assertTrue(waitFor(() -> top() instanceof PersonalFragment && manager.getRiskTradeState() == 2));
        String applied = manager.getUser().risk_apply_time;
        assertTrue(applied != null && !applied.isEmpty());
        activity.findViewById(R.id.a_p).performClick();
        assertTrue(waitFor(() -> top() instanceof TradeFragment));
        HighRiskTradeApplyingFragment again = buyTencent();
        assertEquals(View.VISIBLE, again.getView().findViewById(R.id.iz).getVisibility());
        assertEquals(activity.getString(R.string.a4k, applied), again.applyTimeView.getText().toString());
    }

    @Test
    public void theVideoWaitsForThePermissionsAndACameraFacingTheUser() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        StandInServers.api().store.highRiskStocks.add("00700.HKEX");
        tradeLogin();
        HighRiskTradeApplyingFragment applying = buyTencent();
        // the page asks for storage, camera and microphone; a tap without them asks again and records nothing
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(3, asked.length);
        applying.startVideoButton.performClick();
        idle(300);
        assertTrue(top() == applying);
        activity.onRequestPermissionsResult(200, asked,
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(toasted("qw"));
        // granted, but the phone's only camera faces away: the recorder says so and closes
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        applying.startVideoButton.performClick();
        assertTrue(String.valueOf(top()), waitFor(() -> toasted("o9") && top() == applying));
    }

    /** The app left during the 3-2-1 countdown: back on it, the recorder is still there and records after a new countdown. */
    @Test
    public void leavingTheAppDuringTheCountdownKeepsTheRecorder() {
        phoneWithFrontCamera();
        openQuoteTab();
        loginDemoUser();
        activity.setContentFragment(HighRiskTradeVideoRecordFragment.class, null); // as the application's video button does
        assertTrue(String.valueOf(top()), waitFor(() -> top() instanceof HighRiskTradeVideoRecordFragment && top().getView() != null));
        HighRiskTradeVideoRecordFragment record = (HighRiskTradeVideoRecordFragment) top();
        controller.pause();
        idle(5000);
        controller.resume();
        assertTrue(waitFor(() -> record.recordingIndicator.getVisibility() == View.VISIBLE));
        assertTrue(String.valueOf(top()), top() == record && record.recorder.getMediaRecorder() != null);
    }

    private HighRiskTradeApplyingFragment buyTencent() {
        activity.handleRoute("placeOrder", stockData("腾讯控股", "00700", "HK", "HKEX"));
        assertTrue(String.valueOf(top()), waitFor(() -> top() instanceof HighRiskTradeApplyingFragment && top().getView() != null));
        HighRiskTradeApplyingFragment applying = (HighRiskTradeApplyingFragment) top();
        assertTrue(find(activity.getSupportFragmentManager(), TradePlaceFragment.class) == null); // the ticket left
        return applying;
    }

    /** A phone with a front camera, the permissions granted. */
    private void phoneWithFrontCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_480P, ShadowCamcorderProfile.createProfile(35, CamcorderProfile.QUALITY_480P,
                MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.VideoEncoder.H264, 2000000, 30, 720, 480,
                MediaRecorder.AudioEncoder.AAC, 96000, 44100, 1));
    }
}
