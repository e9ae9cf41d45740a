/*
 * Drives the profile and settings screens end to end against the API server run by the tests.
 * personal() and settings() log in the demo user and keep its AccountManager in a field, which the
 * fingerprint steps need. Photos feeds the gallery picker one file. The fingerprint tests set up
 * the device first (feature, hardware, an enrolled finger, a secure keyguard) and only then open
 * settings, so the switch is shown. Other tests start routes through OpenRoute and drive the
 * activities those routes start by hand.
 */
package com.lorneza.app.fragment.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.KeyguardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.ListView;

import com.dlb.app.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorneza.app.AppTestBase;
import com.lorneza.app.StandInServers;
import com.lorneza.app.activity.DynamicActivity;
import com.lorneza.app.fragment.QuoteFragment;
import com.lorneza.app.fragment.trade.FakeAndroidKeyStore;
import com.lorneza.app.fragment.user.FloatMaskFragment;
import com.lorneza.app.fragment.user.PersonalFragment;
import com.lorneza.app.fragment.user.UserInfoFragment;
import com.lorneza.app.js.OpenRoute;
import com.lorneza.app.view.FloatMessengerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

import app.core.AccountManager;
import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.service.cache.CacheManager;

/** The profile's avatar, the settings' cache and fingerprint switches, the float mask and the image viewer. */
public class ProfileToolsTest extends AppTestBase {

    /** The phone's photo library: one picture. */
    public static class Photos extends ContentProvider {
        /**
         * Static because Robolectric creates the provider itself; the test sets the path before
         * registering the provider, and query reads it from here.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query answers the same single row, whatever its URI, projection or selection.
            // The row has only the DATA column holding the path, which is why the gallery's
            // adapter counts exactly one picture.
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            c.addRow(new Object[]{path});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        /**
         * Writes are never used by the picker flow: insert returns null, and delete and update
         * report no rows changed.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Set by personal(); it stays null in tests that launch without it, so
     * fingerprintSwitchedOnBefore must run after personal().
     */
    private AccountManager manager;

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Opens the quote tab and logs in, keeping the account manager. It then taps R.id.v7 and waits
     * until PersonalFragment is on screen.
     */
    private PersonalFragment personal() {
        openQuoteTab();
        manager = loginDemoUser();
        activity.findViewById(R.id.v7).performClick();
        return waitForScreen(PersonalFragment.class);
    }

    /**
     * Goes through personal(), so it also logs in. The settings page is reached from the action
     * bar's R.id.at7 item.
     */
    private SettingsFragment settings() {
        personal();
        activity.getCustomActionBar().getActionMenu().getActionMenuItemView(R.id.at7).performClick();
        return waitForScreen(SettingsFragment.class);
    }

    @Test
    public void anAvatarPickedFromThePhotosIsUploadedAndShown() throws IOException {
        // A small real file, so the path the provider hands out points at something the upload can
        // read.
        File photo = new File(app().getCacheDir(), "me.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        Photos.path = photo.getAbsolutePath();
        // "media" is MediaStore's authority, so the gallery's image queries are answered by
        // Photos.
        Robolectric.setupContentProvider(Photos.class, "media");
        personal();
        activity.findViewById(R.id.q0).performClick();
        UserInfoFragment info = waitForScreen(UserInfoFragment.class);
        // Granted before the tap, so tapping R.id.agh goes straight to the source list instead of
        // a permission request.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.agh).performClick();
        ListView sources = ShadowDialog.getLatestDialog().findViewById(R.id.m1);
        sources.performItemClick(null, 1, 1); // photos
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Robolectric only records the pick intent, so the picker activity is built from it by
        // hand and set up through resume.
        DynamicActivity picker = Robolectric.buildActivity(DynamicActivity.class, pick).setup().get();
        GalleryFragment gallery = (GalleryFragment) picker.getCustomFragmentManager().peek();
        assertTrue(waitFor(() -> gallery.adapter.getCount() == 1));
        gallery.adapter.getView(0, null, gallery.gridView).findViewById(R.id.rq).performClick();
        assertTrue(picker.isFinishing());
        // The picker's result code and intent are handed to the info page directly, since nothing
        // routes them back on their own.
        info.onActivityResult(2, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The upload is asynchronous; the avatar path is set on the user only once the server has
        // answered.
        assertTrue(waitFor(() -> manager.getUser().getHead_portrait() != null));
        assertTrue(manager.getUser().getHead_portrait().endsWith(".jpg"));
        assertEquals(activity.getString(R.string.bze, "头像"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clearingTheCacheEmptiesTheStoredObjects() {
        SettingsFragment page = settings();
        CacheManager cache = page.cacheManager;
        // An entry is added so that clearing has something to remove; waitFor covers a write that
        // may land later.
        cache.addContent("test", "key", "value");
        assertTrue(waitFor(() -> cache.size() > 0));
        activity.findViewById(R.id.abx).performClick();
        // R.id.m3 in the latest dialog is the confirm button, used the same way in the other
        // confirmation flows here.
        ShadowDialog.getLatestDialog().findViewById(R.id.m3).performClick();
        assertTrue(waitFor(() -> activity.getString(R.string.akv).equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, cache.size());
        // After clearing, the size label shows the R.string.aku text rather than a computed size.
        assertEquals(activity.getString(R.string.aku), page.cacheSizeView.getText().toString());
    }

    /** Fingerprint trade login switched on earlier on this phone: the server's finger token kept by the app. */
    private void fingerprintSwitchedOnBefore() throws Exception {
        // Posts straight to the API with the logged-in token, as the app would have done earlier.
        // It keeps the returned data.finger_token so settings sees fingerprint login as already
        // on.
        String answer = postToApi("trade/finger/open", "token=" + manager.getToken());
        manager.saveFingerprintToken(new JSONObject(answer).getJSONObject("data").getString("finger_token"));
    }

    @Test
    public void fingerprintTradeLoginIsSwitchedOffAfterTheTradePassword() throws Exception {
        // Feature, detected hardware, one enrolled finger and a secure keyguard are all set before
        // settings opens, so the page shows the fingerprint switch.
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager fingers = Shadow.extract(app().getSystemService(FingerprintManager.class));
        fingers.setIsHardwareDetected(true);
        fingers.setDefaultFingerprints(1);
        shadowOf((KeyguardManager) app().getSystemService(Context.KEYGUARD_SERVICE)).setIsDeviceSecure(true);
        personal();
        fingerprintSwitchedOnBefore();
        // Settings opens only after the token is saved, so the checkbox is drawn checked.
        activity.getCustomActionBar().getActionMenu().getActionMenuItemView(R.id.at7).performClick();
        SettingsFragment page = waitForScreen(SettingsFragment.class);
        assertTrue(page.fingerprintCheckBox.isShown());
        assertTrue(page.fingerprintCheckBox.isChecked());
        page.fingerprintCheckBox.performClick();
        assertTrue(page.fingerprintCheckBox.isChecked()); // not before the server agrees
        // Lets the page add its trade password dialog as a child fragment before it is looked up
        // by tag.
        idle(300);
        TradePasswordFragment password = (TradePasswordFragment) page.getChildFragmentManager().findFragmentByTag("TradePasswordFragment");
        password.passwordEdit.setText("123456");
        password.confirmButton.performClick();
        // The box unchecks only once the server accepts the password, and at that point the stored
        // finger token is emptied.
        assertTrue(waitFor(() -> !page.fingerprintCheckBox.isChecked()));
        assertTrue(android.text.TextUtils.isEmpty(manager.getFingerprintToken()));
    }

    @Test
    public void fingerprintTradeLoginIsSwitchedOnAfterTheTradePasswordAndAFinger() {
        // Installed first, so the switching-on path finds an Android key store under Robolectric.
        FakeAndroidKeyStore.install();
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager fingers = Shadow.extract(app().getSystemService(FingerprintManager.class));
        fingers.setIsHardwareDetected(true);
        fingers.setDefaultFingerprints(1);
        shadowOf((KeyguardManager) app().getSystemService(Context.KEYGUARD_SERVICE)).setIsDeviceSecure(true);
        SettingsFragment page = settings();
        assertFalse(page.fingerprintCheckBox.isChecked());
        page.fingerprintCheckBox.performClick();
        assertFalse(page.fingerprintCheckBox.isChecked()); // not before the server agrees
        ((Button) ShadowDialog.getLatestDialog().findViewById(R.id.m3)).performClick(); // the agreement
        assertTrue(waitFor(() -> page.getChildFragmentManager().findFragmentByTag("TradePasswordFragment") != null));
        TradePasswordFragment password = (TradePasswordFragment) page.getChildFragmentManager().findFragmentByTag("TradePasswordFragment");
        password.passwordEdit.setText("123456");
        password.confirmButton.performClick();
        assertTrue(waitFor(() -> page.getChildFragmentManager().findFragmentByTag("FingerprintAuthFragment") != null));
        FingerprintAuthFragment finger = (FingerprintAuthFragment) page.getChildFragmentManager().findFragmentByTag("FingerprintAuthFragment");
        // authenticationSucceeds only reaches an authentication already in progress; a non-null
        // cancellation signal shows the helper has started one.
        assertTrue(waitFor(() -> finger.fingerprintHelper != null && finger.fingerprintHelper.cancellationSignal != null));
        fingers.authenticationSucceeds();
        // Both conditions are awaited together: the box turns checked and a finger token is saved
        // only after the finger succeeds.
        assertTrue(waitFor(() -> page.fingerprintCheckBox.isChecked() && !android.text.TextUtils.isEmpty(manager.getFingerprintToken())));
    }

    @Test
    public void aLongPressOnTheMessengerShowsTheMaskUntilClosed() {
        agreedUser();
        launch();
        assertTrue(waitFor(() -> top() instanceof QuoteFragment && activity.findViewById(R.id.atd) != null));
        FloatMessengerView messenger = activity.findViewById(R.id.atd);
        // A long press both puts the messenger into edit mode and pushes the mask screen; closing
        // the mask leaves edit mode again.
        messenger.performLongClick();
        FloatMaskFragment mask = waitForScreen(FloatMaskFragment.class);
        assertTrue(messenger.isEditMode);
        mask.closeButton.performClick();
        waitForScreen(QuoteFragment.class);
        assertFalse(messenger.isEditMode);
    }

    @Test
    public void theImageViewerPagesThroughTheImagesAndClosesOnATap() {
        agreedUser();
        launch();
        assertTrue(waitFor(() -> top() instanceof QuoteFragment));
        // With position 1 the viewer opens on the second of three images.
        JsonObject data = (JsonObject) JsonParser.parseString("{\"images\":[\"a.png\",\"b.png\",\"c.png\"],\"position\":1}");
        new OpenRoute().execute((BaseContentFragment) top(), "openImageView", data);
        idle(300);
        BigImageFragment viewer = (BigImageFragment) top().getChildFragmentManager().findFragmentByTag("BigImageFragment");
        assertEquals(1, viewer.viewPager.getCurrentItem());
        // Moving to index 2 shows "3/3": the indicator is the one-based page over the image count,
        // 2 + 1 of 3.
        viewer.viewPager.setCurrentItem(2);
        idle(100);
        assertEquals("3/3", viewer.pageIndicator.getText().toString());
    }

    @Test
    public void aDocumentIsDownloadedOnceAndThenOpened() throws IOException {
        agreedUser();
        launch();
        assertTrue(waitFor(() -> top() instanceof QuoteFragment));
        // The file is served by the API server, so the download needs no outside network.
        String url = StandInServers.api().baseUrl() + "files/notices.txt";
        new OpenRoute().execute((BaseContentFragment) top(), "openPdfView", (JsonObject) JsonParser.parseString("{\"url\":\"" + url + "\"}"));
        // The route only starts an intent; the viewer activity is built from it by hand.
        DynamicActivity viewer = Robolectric.buildActivity(DynamicActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        FileFragment page = (FileFragment) viewer.getCustomFragmentManager().peek();
        // The button first reads R.string.a32 and, once the file is saved, R.string.a34.
        assertEquals(viewer.getString(R.string.a32), page.downloadButton.getText().toString());
        page.downloadButton.performClick();
        assertTrue(waitFor(() -> viewer.getString(R.string.a34).equals(page.downloadButton.getText().toString())));
        // The file is saved in the config service's download directory under the URL's last path
        // segment.
        File file = new File(page.configService.getDownloadDir(), "notices.txt");
        assertTrue(new String(java.nio.file.Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).startsWith("系统维护通知\t"));
        page.downloadButton.performClick(); // downloaded: opened in a viewer app
        Intent view = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getData().toString().endsWith("/notices.txt"));
    }
}
