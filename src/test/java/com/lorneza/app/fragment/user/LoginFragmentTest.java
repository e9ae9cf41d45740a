/*
 * Runs the login, registration and password-reset pages against StandInServers, reading the image
 * and SMS codes its store records so the forms can be filled as a user would. Login pages live in
 * a separate DynamicActivity: opened() takes the intent the main activity last started, builds
 * that activity with Robolectric, and top(DynamicActivity) reads the page on its fragment stack.
 * Fresh-launch tests pass the privacy answer and the guide before the login page; session tests
 * log the demo user in from a returning launch, then move the store's clock or log in again from
 * outside the app. The clock offset is reset in a finally block.
 */
package com.lorneza.app.fragment.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.lorneza.app.AppTestBase;
import com.lorneza.app.StandInServers;
import com.lorneza.app.activity.DynamicActivity;
import com.lorneza.app.fragment.QuoteFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.Robolectric;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import app.core.AccountManager;
import app.util.UrlBuilder;
import com.lorneza.app.ForthrightApplication;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.model.user.UserWrapper;
import mobi.brisatia.mobile.base.BaseFragment;

/** Login screens from the launcher's login step, against the API stand-in. */
public class LoginFragmentTest extends AppTestBase {

    /** The DynamicActivity that the app started last (LoginActionManager opens login pages in one). */
    private DynamicActivity opened() {
        // getNextStartedActivity removes the intent from Robolectric's queue, so each call takes
        // one started activity, and the assertion fails if the last start was not a
        // DynamicActivity.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DynamicActivity.class.getName(), intent.getComponent().getClassName());
        // setup() runs create, start and resume; the idle lets the first login page attach before
        // top(login) reads it.
        DynamicActivity dynamic = Robolectric.buildActivity(DynamicActivity.class, intent).setup().get();
        idle(300);
        return dynamic;
    }

    private static BaseFragment top(DynamicActivity a) {
        // The page showing is the top of the activity's own fragment stack.
        return a.getCustomFragmentManager().peek();
    }

    private static Map<String, String> smsCodes() {
        return StandInServers.api().store.smsCodes;
    }

    /** The image code the stand-in drew for this install (keyed by the app's Device-Id). */
    private String imageCode() {
        // The install's Device-Id sits under key "UUID" in the shared preferences file "UUID"; the
        // result is null if the store drew no code for it.
        String device = activity.getSharedPreferences("UUID", 0).getString("UUID", null);
        return StandInServers.api().store.imageCodes.get(device);
    }

    @Test
    public void firstLaunchLogsInBySmsAfterTheImageCaptcha() {
        DynamicActivity login = loginPage();
        LoginBySMSQuickFragment page = (LoginBySMSQuickFragment) top(login);
        page.phoneInput.setText("13900000001");
        page.countDownView.performClick(); // the server asks for an image code first (1005)
        // The captcha row must be both visible and tagged; smsCode() waits on the same tag before
        // typing the image code.
        assertTrue(waitFor(() -> page.captchaLayout.getVisibility() == View.VISIBLE && page.captchaLayout.getTag() != null));
        page.captchaInput.setText(imageCode());
        page.countDownView.performClick();
        // The store keys SMS codes by country code and number run together: "86" + "13900000001"
        // gives "8613900000001".
        assertTrue(waitFor(() -> smsCodes().containsKey("8613900000001")));
        assertTrue(waitFor(() -> page.countDownView.getText().toString().endsWith(activity.getString(com.dlb.app.R.string.c03)))); // counting (disabled)
        // The page background must be a ColorDrawable for this cast, and the counting text must
        // reach a contrast ratio of at least 3 against it.
        int loginPage = ((android.graphics.drawable.ColorDrawable) page.getView().getBackground()).getColor();
        assertTrue(androidx.core.graphics.ColorUtils.calculateContrast(page.countDownView.getCurrentTextColor(), loginPage) >= 3); // reads
        page.codeInput.setText(smsCodes().get("8613900000001"));
        page.agreementCheckBox.setChecked(true);
        page.nextButton.performClick();
        AccountManager manager = AccountManager.get(activity);
        assertTrue(waitFor(manager::isLoggedIn));
        assertEquals("+86 13900000001", manager.getAccount());
        // A completed login finishes the login activity, uncovering the main one.
        assertTrue(login.isFinishing());
        // as the launcher's last step: the quote tab with the bottom bar
        assertTrue(String.valueOf(top()), waitFor(() -> top() instanceof QuoteFragment && top().isResumed()));
        // Each of the five bottom tabs must be laid out with an icon and a non-empty word, only
        // a_m selected, and its word's contrast against the window background above 3.
        for (int id : new int[]{com.dlb.app.R.id.a_m, com.dlb.app.R.id.a_p, com.dlb.app.R.id.a_n, com.dlb.app.R.id.a_o, com.dlb.app.R.id.a_l}) {
            android.view.ViewGroup tab = activity.findViewById(id); // a placeholder icon over a word
            android.widget.TextView word = (android.widget.TextView) tab.getChildAt(1);
            assertTrue(tab.isShown() && tab.getChildAt(0).getHeight() > 0 && word.getHeight() > 0 && word.length() > 0);
            assertEquals(id == com.dlb.app.R.id.a_m, tab.isSelected());
            int back = ((android.graphics.drawable.ColorDrawable) activity.getWindow().getDecorView().getBackground()).getColor();
            assertTrue(androidx.core.graphics.ColorUtils.calculateContrast(word.getCurrentTextColor(), back) > 3); // reads on the dark page
        }
    }

    private void skipGuide() {
        assertTrue(waitFor(() -> activity.findViewById(com.dlb.app.R.id.baw) != null));
        assertTrue(activity.findViewById(com.dlb.app.R.id.b4x).getHeight() > 0); // the guide's pages
        // Skipping ends the guide, after which the launcher starts the login page that opened()
        // picks up.
        activity.findViewById(com.dlb.app.R.id.baw).performClick();
        idle(300);
    }

    /** A fresh launch up to the login page the launcher opens. */
    private DynamicActivity loginPage() {
        // The order matters: launch, privacy accepted, guide skipped, and only then the started
        // DynamicActivity is read.
        launch();
        answerPrivacy(true);
        skipGuide();
        return opened();
    }

    /** Types the image code the page shows, then asks for the SMS code and types it. */
    private void smsCode(LoginBySMSFragment page, String key) {
        // The register and reset pages reach this tag without a tap; the quick SMS page needs a
        // countdown tap first, as aLoginAfterChoosingARegionLogsIn does.
        assertTrue(waitFor(() -> page.captchaLayout.getTag() != null));
        page.captchaInput.setText(imageCode());
        page.countDownView.performClick();
        assertTrue(waitFor(() -> smsCodes().containsKey(key)));
        page.codeInput.setText(smsCodes().get(key));
    }

    @Test
    public void passwordLoginFromTheSmsPage() {
        DynamicActivity login = loginPage();
        ((LoginBySMSQuickFragment) top(login)).secondaryButton.performClick();
        idle(300);
        LoginByPassFragment page = (LoginByPassFragment) top(login);
        page.phoneInput.setText(MOBILE);
        page.passwordInput.setText("wrong1");
        page.agreementCheckBox.setChecked(true);
        page.nextButton.performClick();
        // The wait's result is not asserted; the assertEquals below does the check.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        // Retyping on the same page and tapping again must now log in.
        page.passwordInput.setText("Passw0rd");
        page.nextButton.performClick();
        AccountManager manager = AccountManager.get(activity);
        assertTrue(waitFor(manager::isLoggedIn));
        assertEquals("+86 " + MOBILE, manager.getAccount());
    }

    /** From the SMS login page: password login, its registration link, the SMS code, a password; logged in. */
    private AccountManager register(DynamicActivity login, String mobile) {
        ((LoginBySMSQuickFragment) top(login)).secondaryButton.performClick();
        idle(300);
        ((LoginByPassFragment) top(login)).linkText.performClick();
        idle(300);
        LoginBySMSRegisterFragment page = (LoginBySMSRegisterFragment) top(login);
        page.phoneInput.setText(mobile);
        smsCode(page, "86" + mobile);
        page.agreementCheckBox.setChecked(true);
        page.nextButton.performClick();
        // Registration does not log in by itself: the password-setting page comes next, and the
        // login follows its confirm.
        assertTrue(waitFor(() -> top(login) instanceof LoginPassSettingFragment));
        LoginPassSettingFragment set = (LoginPassSettingFragment) top(login);
        set.passwordInput.setText("Secret12");
        set.confirmInput.setText("Secret12");
        set.confirmButton.performClick();
        AccountManager manager = AccountManager.get(activity);
        assertTrue(waitFor(manager::isLoggedIn));
        return manager;
    }

    @Test
    public void registrationSetsThePasswordAndLogsIn() {
        assertEquals("+86 13900000002", register(loginPage(), "13900000002").getAccount());
    }

    /** A registration from the quote tab's avatar closes the login pages: the main window is on top again. */
    @Test
    public void aRegistrationFromTheAvatarClosesTheLoginPages() {
        // agreedUser() before launch() lets this test skip the answerPrivacy and guide steps that
        // loginPage() goes through.
        agreedUser();
        launch();
        assertTrue(waitFor(() -> top() instanceof QuoteFragment));
        activity.findViewById(com.dlb.app.R.id.v7).performClick(); // the avatar, logged out: the login page
        DynamicActivity login = opened();
        register(login, "13900000003");
        // The login activity must finish with QuoteFragment still on top of the main window below
        // it.
        assertTrue(login.isFinishing());
        assertTrue(top() instanceof QuoteFragment);
    }

    @Test
    public void forgottenPasswordIsResetBySms() {
        DynamicActivity login = loginPage();
        ((LoginBySMSQuickFragment) top(login)).secondaryButton.performClick();
        idle(300);
        LoginByPassFragment pass = (LoginByPassFragment) top(login);
        pass.phoneInput.setText(MOBILE);
        // The number typed on the password page must carry over to the reset page.
        pass.hintText.performClick();
        idle(300);
        LoginForgetPassFragment page = (LoginForgetPassFragment) top(login);
        page.receiveTipsView.findViewById(com.dlb.app.R.id.fn).performClick(); // "I can receive SMS"
        assertEquals(MOBILE, page.phoneInput.getText().toString());
        smsCode(page, "86" + MOBILE);
        page.nextButton.performClick();
        assertTrue(waitFor(() -> top(login) instanceof LoginPassSettingFragment));
        LoginPassSettingFragment set = (LoginPassSettingFragment) top(login);
        set.passwordInput.setText("Passw0rd");
        set.confirmInput.setText("Passw0rd");
        set.confirmButton.performClick();
        // After the reset the user lands back on password login, not logged in.
        assertTrue(waitFor(() -> top(login) instanceof LoginByPassFragment));
    }

    /** The launch of a returning user up to the quote tab, logged in as the demo user. */
    private AccountManager loggedIn() {
        // returningUser() is set before launch(), and the privacy answer is given once the app has
        // started.
        returningUser();
        launch();
        answerPrivacy(true);
        return loginDemoUser();
    }

    @Test
    public void theNextLaunchRestoresTheSessionFromTheSavedToken() {
        String token = loggedIn().getToken();
        controller.pause().stop().destroy();
        ((ForthrightApplication) activity.getApplication()).setMainManager(null); // a new process
        launch();
        AccountManager restored = AccountManager.get(activity);
        assertTrue(restored.isLoggedIn());
        assertTrue(waitFor(() -> restored.getUser() != null));
        assertEquals(MOBILE, restored.getUser().getMobile());
        assertEquals(token, restored.getToken());
    }

    @Test
    public void anExpiredTokenLeadsToTheLoginScreenAndBack() {
        AccountManager manager = loggedIn();
        // 31 days in milliseconds is 31 * 24 * 3600 * 1000 = 2,678,400,000, beyond int range, so
        // the first factor is 31L to keep the product in long.
        StandInServers.api().store.clockOffsetMillis = 31L * 24 * 3600 * 1000;
        try {
            manager.loadAccountList(); // any call with the user token answers 1001
            assertTrue(waitFor(() -> top() instanceof LoginBySMSQuickFragment));
        } finally {
            StandInServers.api().store.clockOffsetMillis = 0;
        }
        assertFalse(manager.isLoggedIn());
        // The forced logout must also clear the saved "TOKEN" from the session.
        assertNull(activity.getSession().getString("TOKEN", null));
        idle(2000); // the other calls in flight answer 1001 too
        ((LoginBySMSQuickFragment) top()).secondaryButton.performClick(); // logging in again
        idle(300);
        LoginByPassFragment page = (LoginByPassFragment) top();
        page.phoneInput.setText(MOBILE);
        page.passwordInput.setText("Passw0rd");
        page.agreementCheckBox.setChecked(true);
        page.nextButton.performClick();
        assertTrue(waitFor(manager::isLoggedIn));
        assertTrue(String.valueOf(top()), waitFor(() -> top() instanceof QuoteFragment && top().isResumed())); // back where the user was
    }

    @Test
    public void aLoginElsewhereKicksThisSession() {
        AccountManager manager = loggedIn();
        // A separate RxApiRequest logs the same user in directly through ApiService, as another
        // device would; a failure stores its code instead of a UserWrapper, and the wait below
        // then runs out.
        RxApiRequest request = new RxApiRequest();
        AtomicReference<Object> other = new AtomicReference<>();
        request.subscriber(request.api(UrlBuilder.getTradeUrl(), ApiService.class).login("86", MOBILE, "Passw0rd", ""),
                true, new OnDataLoader<UserWrapper>() {
                    @Override
                    public void onSuccess(UserWrapper data) {
                        other.set(data);
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        other.set(code);
                    }

                    @Override
                    public void onStart() {
                    }
                });
        assertTrue(waitFor(() -> other.get() instanceof UserWrapper));
        manager.loadAccountList(); // answers 1002
        assertTrue(waitFor(() -> top() instanceof LoginBySMSQuickFragment));
        // shown, though a background request of the ended session may answer 1001 after it and toast z9 on top
        assertTrue(ShadowToast.showedToast("您的账号已在其他设备登录"));
        assertFalse(manager.isLoggedIn());
    }

    @Test
    public void aLoginAfterChoosingARegionLogsIn() {
        DynamicActivity login = loginPage();
        LoginBySMSQuickFragment page = (LoginBySMSQuickFragment) top(login);
        page.regionCodeText.performClick();
        // The region picker is started for a result; the test builds that activity itself and
        // hands its result back with receiveResult.
        Intent pick = shadowOf(login).getNextStartedActivityForResult().intent;
        DynamicActivity picker = Robolectric.buildActivity(DynamicActivity.class, pick).setup().get();
        RegionListFragment regions = (RegionListFragment) top(picker);
        // Three regions must be listed before row 1 is picked.
        assertTrue(waitFor(() -> regions.adapter.getCount() == 3));
        regions.listView.performItemClick(null, 1, 1); // 中国香港
        assertTrue(picker.isFinishing());
        shadowOf(login).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("+852", page.regionCodeText.getText().toString());
        // The label shows "+852" while getRegionCode() gives the bare "852" that prefixes the SMS
        // key "85291234567".
        assertEquals("852", page.getRegionCode());
        page.phoneInput.setText("91234567");
        page.countDownView.performClick();
        smsCode(page, "85291234567");
        page.agreementCheckBox.setChecked(true);
        page.nextButton.performClick();
        AccountManager manager = AccountManager.get(activity);
        assertTrue(waitFor(manager::isLoggedIn));
        assertEquals("+852 91234567", manager.getAccount());
    }

    @Test
    public void theAgreementDialogAcceptsAndGoesOnWithTheLogin() {
        DynamicActivity login = loginPage();
        ((LoginBySMSQuickFragment) top(login)).secondaryButton.performClick();
        idle(300);
        LoginByPassFragment page = (LoginByPassFragment) top(login);
        page.phoneInput.setText(MOBILE);
        page.passwordInput.setText("Passw0rd");
        // Without the tick, the tap shows LoginAgreementDialogFragment in the page's child
        // fragment manager under its class name as tag.
        page.nextButton.performClick(); // agreement not ticked
        idle(300);
        LoginAgreementDialogFragment dialog = (LoginAgreementDialogFragment)
                page.getChildFragmentManager().findFragmentByTag("LoginAgreementDialogFragment");
        // Accepting in the dialog ticks the box and carries on with the login without another tap
        // on next.
        dialog.getView().findViewById(com.dlb.app.R.id.fn).performClick();
        assertTrue(page.agreementCheckBox.isChecked());
        assertTrue(waitFor(AccountManager.get(activity)::isLoggedIn));
    }

    /** The forms' input checks, in their order, before anything is sent. */
    @Test
    public void loginFormsReportMissingInput() {
        DynamicActivity login = loginPage();
        LoginBySMSQuickFragment sms = (LoginBySMSQuickFragment) top(login);
        // The checks run before any request: an empty number gives c1a, a missing SMS code c1e, a
        // missing image code c19, and no SMS code may reach the store.
        sms.countDownView.performClick();
        assertEquals(login.getString(com.dlb.app.R.string.c1a), ShadowToast.getTextOfLatestToast());
        sms.phoneInput.setText("13900000009");
        sms.agreementCheckBox.setChecked(true);
        sms.nextButton.performClick();
        assertEquals(login.getString(com.dlb.app.R.string.c1e), ShadowToast.getTextOfLatestToast());
        sms.countDownView.performClick(); // the image code is asked for
        assertTrue(waitFor(() -> sms.captchaLayout.getTag() != null));
        sms.countDownView.performClick();
        assertEquals(login.getString(com.dlb.app.R.string.c19), ShadowToast.getTextOfLatestToast());
        assertFalse(smsCodes().containsKey("8613900000009"));

        sms.secondaryButton.performClick();
        idle(300);
        LoginByPassFragment pass = (LoginByPassFragment) top(login);
        pass.phoneInput.setText(MOBILE);
        // A password of only spaces counts as missing and gives c1b, with no login.
        pass.passwordInput.setText("  ");
        pass.nextButton.performClick();
        assertEquals(login.getString(com.dlb.app.R.string.c1b), ShadowToast.getTextOfLatestToast());
        assertFalse(AccountManager.get(activity).isLoggedIn());
    }
}
