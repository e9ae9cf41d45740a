/*
 * Drives fingerprint trade login on a simulated phone. First the user logs in by trade password,
 * accepts the fingerprint offer and scans once, which stores a fingerprint token. With the trade
 * session cleared again, opening the ticket shows the fingerprint dialog and a scan alone logs in.
 * The key store provider, secure keyguard, detected hardware, enrolled finger and fingerprint
 * feature are all set before trade login. A second test checks that a dialog shown as the activity
 * finishes reports a cancel.
 */
package com.lorneza.app.fragment.trade;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.KeyguardManager;
import android.hardware.fingerprint.FingerprintManager;
import android.text.TextUtils;

import com.dlb.app.R;
import com.lorneza.app.fragment.TradeFragment;
import com.lorneza.app.fragment.more.FingerprintAuthFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import app.core.AccountManager;

public class FingerprintTradeLoginTest extends TradeTestBase {

    /** A phone with an enrolled finger: after a password login the user turns fingerprint on; the next trade login is by finger. */
    @Test
    public void fingerprintIsSetUpAfterThePasswordAndThenLogsIn() {
        // Installed first, so any key the fingerprint setup creates has an "AndroidKeyStore"
        // provider to go to.
        FakeAndroidKeyStore.install();
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        ShadowFingerprintManager fingerprints = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(android.content.pm.PackageManager.FEATURE_FINGERPRINT, true);
        tradeLogin();
        placeOrder("500", 100);
        assertTrue(waitFor(() -> top() instanceof TradeFragment));
        ((TradeFragment) top()).tabLayout.getTabAt(TradeFragment.TAB_POSITIONS).select();
        TradePortfolioFragment positions = page(TradePortfolioFragment.class);
        assertTrue(waitFor(() -> positions.adapter.getItemCount() > 0));
        AccountManager account = AccountManager.get(activity);
        // With the trade session cleared, the next tap on a position asks for the trade password,
        // after which the fingerprint offer comes up.
        account.clearTradeSession();

        firstRow(positions.recyclerView, R.id.alj).performClick();
        enterTradePassword(TRADE_PASSWORD);
        tapDialog(R.id.m3); // the fingerprint agreement: turn it on
        // A scan only reaches the dialog once its helper is listening, so the test waits for that
        // before calling authenticationSucceeds.
        listening(await(FingerprintAuthFragment.class));
        fingerprints.authenticationSucceeds();
        // Success both opens the ticket and saves a fingerprint token, which shows fingerprint
        // login is now set up.
        assertTrue(waitFor(() -> top() instanceof TradePlaceFragment && !TextUtils.isEmpty(account.getFingerprintToken())));

        account.clearTradeSession();
        activity.onBackPressed();
        assertTrue(waitFor(() -> top() instanceof TradeFragment));
        TradePortfolioFragment again = page(TradePortfolioFragment.class);
        assertTrue(waitFor(() -> again.adapter.getItemCount() > 0));
        firstRow(again.recyclerView, R.id.alj).performClick();
        listening(await(FingerprintAuthFragment.class));
        // Checked before the scan, so the login asserted next can only come from the finger.
        assertFalse(account.isTradeLoggedIn());
        fingerprints.authenticationSucceeds();
        assertTrue(waitFor(() -> top() instanceof TradePlaceFragment && account.isTradeLoggedIn()));
    }

    /** The fingerprint dialog goes up as the activity closes: the caller hears a cancel, and the dialog's resume and pause
     *  go on without a helper. */
    @Test
    public void aFingerprintDialogShownAsTheActivityClosesIsCancelled() {
        openQuoteTab();
        // A one-element array lets the anonymous callback set a flag the test reads afterwards.
        boolean[] cancelled = {false};
        app.util.TradeFingerprintAuth auth = new app.util.TradeFingerprintAuth(activity, activity.getSupportFragmentManager());
        auth.setCallback(new app.util.TradeFingerprintAuth.AuthCallback() {
            @Override
            public void onAuthenticated() {
            }

            @Override
            public void onError(CharSequence errString) {
            }

            @Override
            public void onCancel() {
                cancelled[0] = true;
            }
        });
        auth.showFingerprintAuth(true);
        activity.finish();
        // Lets the fragment transactions and callbacks queued by the show and the finish run
        // before the flag is checked.
        idle(300);
        assertTrue(cancelled[0]);
    }

    /** The dialog's helper has asked the fingerprint manager to authenticate. */
    private void listening(FingerprintAuthFragment dialog) {
        // Both the helper and its cancellation signal are present only once authentication has
        // been requested.
        assertTrue(waitFor(() -> dialog.fingerprintHelper != null && dialog.fingerprintHelper.cancellationSignal != null));
    }
}
