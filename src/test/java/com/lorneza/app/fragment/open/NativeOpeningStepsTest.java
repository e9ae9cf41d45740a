package com.lorneza.app.fragment.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Chronometer;
import android.widget.TextView;

import com.dlb.app.R;
import com.lorneza.app.AppTestBase;
import com.lorneza.app.fragment.QuoteFragment;
import com.lorneza.app.ocr.IDCardScanActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import app.core.AccountManager;
import mobi.brisatia.mobile.base.BaseFragment;

/** The native opening's ID card step (photos of the card, its recognised fields) and the witness video, started directly. */
public class NativeOpeningStepsTest extends AppTestBase {

    @Test
    public void cardPhotosAreRecognisedAndTheWitnessVideoEndsTheIdCardStep() {
        IDCardVerifyFragment card = (IDCardVerifyFragment) start(IDCardVerifyFragment.class, new Bundle());
        scan(card, R.id.b29, "front");
        scan(card, R.id.b28, "back");
        // both sides in: the fields the back end recognised on the card
        assertTrue(waitFor(() -> card.getView().findViewById(R.id.aar).getVisibility() == View.GONE));
        assertEquals("陈大文", row(card, R.id.av3));
        assertEquals("A1234563", row(card, R.id.gt));
        assertEquals("香港入境事务处", row(card, R.id.a43));

        card.getView().findViewById(R.id.ek).performClick();
        assertTrue(String.valueOf(top()), waitFor(() -> top() instanceof UserVideoRecordFragment && top().getView() != null));
        assertEquals("陈大文", top().getArguments().getString("name"));
        assertEquals("A1234563", top().getArguments().getString("card_num"));

        UserVideoPlayFragment play = recordWitnessVideo((UserVideoRecordFragment) top());
        play.getView().findViewById(R.id.a79).performClick(); // confirms the video
        assertTrue(String.valueOf(top()), waitFor(() -> !(top() instanceof UserVideoPlayFragment)));

        activity.setContentFragment(AccountStatusFragment.class, null);
        assertTrue(waitFor(() -> top() instanceof AccountStatusFragment && ((AccountStatusFragment) top()).modules != null));
        assertEquals(activity.getString(R.string.mk), ((AccountStatusFragment) top()).stepStatusTexts[0].getText().toString());
    }

    @Test
    public void stepsHoldBackUntilTheCardIsIn() {
        IDCardVerifyFragment card = (IDCardVerifyFragment) start(IDCardVerifyFragment.class, new Bundle());
        card.getView().findViewById(R.id.ek).performClick();
        assertEquals(activity.getString(R.string.ix), ShadowToast.getTextOfLatestToast()); // no front photo yet
        scan(card, R.id.b29, "front");
        card.getView().findViewById(R.id.ek).performClick();
        assertEquals(activity.getString(R.string.iw), ShadowToast.getTextOfLatestToast()); // no back photo yet

        // the video step started directly: the back end ends no ID card step without the card's fields
        Bundle args = new Bundle();
        args.putString("name", "陈大文");
        args.putString("card_num", "A1234563");
        UserVideoPlayFragment play = recordWitnessVideo((UserVideoRecordFragment) start(UserVideoRecordFragment.class, args));
        play.getView().findViewById(R.id.a79).performClick();
        assertTrue(waitFor(() -> "the ID card is not filled in".equals(ShadowToast.getTextOfLatestToast())));
        assertSame(play, top());
    }

    /** Records 11 s (the button unlocks after 10) and stops: the recording opens in the player. */
    private UserVideoPlayFragment recordWitnessVideo(UserVideoRecordFragment record) {
        idle(500);
        View button = record.getView().findViewById(R.id.agn);
        button.performClick();
        idle(500);
        assertTrue(!button.isEnabled());
        // the host's MediaRecorder writes nothing: the camera's recording, where the recorder was told to put it
        try {
            java.lang.reflect.Field path = UserVideoRecordFragment.class.getDeclaredField("videoPath");
            path.setAccessible(true);
            java.nio.file.Files.write(java.nio.file.Paths.get((String) path.get(record)), new byte[1536 * 1024]);
        } catch (ReflectiveOperationException | java.io.IOException e) {
            throw new AssertionError(e);
        }
        idle(11000);
        // the host shows no window, so its Chronometer does not tick by itself: the tick after 11 s
        Chronometer timer = record.getView().findViewById(R.id.i7);
        timer.getOnChronometerTickListener().onChronometerTick(timer);
        assertTrue(button.isEnabled());
        button.performClick();
        assertTrue(String.valueOf(top()), waitFor(() -> top() instanceof UserVideoPlayFragment && top().getView() != null));
        UserVideoPlayFragment play = (UserVideoPlayFragment) top();
        assertTrue(play.filePath.endsWith(".mp4"));
        assertTrue(waitFor(() -> play.uploaded)); // the recording went up on its own
        return play;
    }

    /** Taps a side's button; the scanner (stand-in) lets the user pick the photo, and the app uploads it. */
    private void scan(IDCardVerifyFragment card, int button, String side) {
        card.getView().findViewById(button).performClick();
        idle(300);
        ShadowActivity.IntentForResult scanning = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(IDCardScanActivity.class.getName(), scanning.intent.getComponent().getClassName());
        IDCardScanActivity scanner = Robolectric.buildActivity(IDCardScanActivity.class, scanning.intent).setup().get();
        Uri photo = Uri.parse("content://media/external/images/media/" + side);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(scanner.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(scanner).receiveResult(shadowOf(scanner).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(photo));
        assertTrue(scanner.isFinishing());
        shadowOf(activity).receiveResult(scanning.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        // the photo shows, or the pair went on to recognition (which reloads both photos from the server)
        assertTrue(side, waitFor(() -> ((android.widget.ImageView) card.getView().findViewById("front".equals(side) ? R.id.a4s : R.id.a4r)).getDrawable() != null
                || card.getView().findViewById(R.id.aar).getVisibility() == View.GONE));
    }

    private static String row(IDCardVerifyFragment card, int row) {
        return ((TextView) card.getView().findViewById(row).findViewById(R.id.ni)).getText().toString();
    }

    /** The logged-in demo user, a phone with a back camera and the permissions granted, on the step. */
    private BaseFragment start(Class<? extends BaseFragment> step, Bundle args) {
        agreedUser();
        launch();
        assertTrue(waitFor(() -> top() instanceof QuoteFragment));
        AccountManager manager = loginDemoUser();
        assertTrue(waitFor(() -> manager.getBrokerKeys().size() > 0)); // the trade accounts the card step checks for
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_480P, ShadowCamcorderProfile.createProfile(35, CamcorderProfile.QUALITY_480P,
                MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.VideoEncoder.H264, 2000000, 30, 720, 480,
                MediaRecorder.AudioEncoder.AAC, 96000, 44100, 1));
        activity.setContentFragment(step, args);
        assertTrue(waitFor(() -> step.isInstance(top()) && top().getView() != null));
        idle(500);
        return top();
    }
}
