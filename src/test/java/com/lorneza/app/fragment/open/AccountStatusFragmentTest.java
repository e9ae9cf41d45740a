/*
 * Starts each form of the native account opening flow for a logged-in demo user and checks that
 * submitting it from the status page marks its step. statusPage brings up AccountStatusFragment
 * once its modules have loaded; step clicks one of its stepViews and waits for the form it opens,
 * and submitted waits for the status page to be back on top with that step's text reading mk.
 * direct opens a form on its own when only its rules are tested. The last test starts every step
 * in turn and gathers all failures into one assertion.
 */
package com.lorneza.app.fragment.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;

import com.dlb.app.R;
import com.lorneza.app.AppTestBase;
import com.lorneza.app.fragment.QuoteFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowCamera;

import java.util.List;

import com.lorneza.app.view.SpinnerView;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import static org.junit.Assert.assertSame;

import mobi.brisatia.mobile.base.BaseFragment;

/** The native opening flow (deprecated, reached from nowhere): each step started directly. */
public class AccountStatusFragmentTest extends AppTestBase {

    @Test
    public void workStepSubmittedFromTheStatusPageShowsAsSubmitted() {
        agreedUser();
        launch();
        assertTrue(waitFor(() -> top() instanceof QuoteFragment));
        loginDemoUser();
        // Opened with no arguments; the test waits until modules is set, since the step rows
        // depend on it.
        activity.setContentFragment(AccountStatusFragment.class, null);
        assertTrue(waitFor(() -> top() instanceof AccountStatusFragment && ((AccountStatusFragment) top()).modules != null));
        AccountStatusFragment status = (AccountStatusFragment) top();
        // Step 2 starts with the mr text and must read mk after its form is submitted.
        assertEquals(activity.getString(R.string.mr), status.stepStatusTexts[2].getText().toString());

        status.stepViews[2].performClick();
        assertTrue(waitFor(() -> top() instanceof EmployStatusFragment && ((EmployStatusFragment) top()).submitButton != null));
        EmployStatusFragment work = (EmployStatusFragment) top();
        // Only the employment status is chosen; the test expects that to be enough to submit.
        work.employStatusSpinner.setSelectValue("retired");
        work.submitButton.performClick();
        assertTrue(waitFor(() -> top() == status && status.stepStatusTexts[2] != null
                && activity.getString(R.string.mk).contentEquals(status.stepStatusTexts[2].getText())));
    }

    @Test
    public void formsFilledFromTheStatusPageShowAsSubmitted() {
        AccountStatusFragment status = statusPage();
        // Index 1 opens the personal information form, and 3, 4 and 5 open the finance, investment
        // and risk forms, each submitted from the same status page.
        WritePersonalInfoFragment info = (WritePersonalInfoFragment) step(status, 1, WritePersonalInfoFragment.class);
        info.surNameInput.setText("Chan");
        info.nameInput.setText("Tai Man");
        info.educationLevelSpinner.setSelectValue("open_education_1");
        info.marriageStatusSpinner.setSelectValue("open_marriage_0");
        info.houseAddressTypeSpinner.setSelectValue("matchCertAddress");
        info.housePropertyTypeSpinner.setSelectValue("open_house_property_0");
        info.contactAddressTypeSpinner.setSelectValue("open_contact_address_0");
        info.emailInput.setText("chan@example.com");
        info.submitButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.m3).performClick(); // confirms the e-mail address
        submitted(status, 1);

        FinanceStatusFragment finance = (FinanceStatusFragment) step(status, 3, FinanceStatusFragment.class);
        // Picks the first income source row, position 0 with id 0.
        finance.incomeSourceView.mValueList.performItemClick(null, 0, 0);
        finance.annualIncomeSpinner.setSelectValue("open_annual_income_2");
        finance.netAssetSpinner.setSelectValue("open_net_asset_1");
        finance.submitButton.performClick();
        submitted(status, 3);

        UserInvestFragment invest = (UserInvestFragment) step(status, 4, UserInvestFragment.class);
        invest.securitiesSpinner.setSelectValue("open_experience_2");
        // The objective takes the second row, position 1.
        invest.objectiveView.mValueList.performItemClick(null, 1, 1);
        invest.riskToleranceSpinner.setSelectValue("open_risk_tolerance_0");
        invest.submitButton.performClick();
        submitted(status, 4);

        UserRiskFragment risk = (UserRiskFragment) step(status, 5, UserRiskFragment.class);
        // All nine answers are set to false and the agreement is ticked; a true answer holds the
        // form back, as the next test shows.
        for (SpinnerView answer : new SpinnerView[]{risk.firstSpinner, risk.secondSpinner, risk.licenseeSpinner, risk.licensedCorporationSpinner,
                risk.fdzqEmployerSpinner, risk.affiliateEmployerSpinner, risk.fourthSpinner, risk.fifthSpinner, risk.lastSpinner}) {
            answer.setSelectValue("false");
        }
        risk.agreeCheckBox.setChecked(true);
        risk.submitButton.performClick();
        submitted(status, 5);
    }

    @Test
    public void formRulesHoldBackTheSubmission() {
        // Used only for its setup: the app is launched and the demo user logged in.
        statusPage();
        UserRiskFragment risk = (UserRiskFragment) direct(UserRiskFragment.class);
        // One true answer must keep the form on screen and bring up a dialog instead of
        // submitting.
        risk.firstSpinner.setSelectValue("true");
        risk.agreeCheckBox.setChecked(true);
        risk.submitButton.performClick();
        idle(300);
        assertSame(risk, top());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        WritePersonalInfoFragment info = (WritePersonalInfoFragment) direct(WritePersonalInfoFragment.class);
        // A surname with a digit and every other field left empty: the submit must be refused with
        // the kr toast.
        info.surNameInput.setText("Chan 1");
        info.submitButton.performClick();
        assertEquals(activity.getString(R.string.kr), ShadowToast.getTextOfLatestToast());
    }

    /** A step's leave dialog (its back menu): go on keeps the form, exit leaves it. */
    @Test
    public void theLeaveDialogGoesOnOrLeaves() {
        statusPage();
        FinanceStatusFragment finance = (FinanceStatusFragment) direct(FinanceStatusFragment.class);
        // Called directly, without going through the back menu.
        finance.showConfirmDialog();
        ShadowDialog.getLatestDialog().findViewById(R.id.bl2).performClick();
        // The idle gives a wrongly taken exit time to pop the form before assertSame checks it.
        idle(300);
        assertSame(finance, top());
        finance.showConfirmDialog();
        ShadowDialog.getLatestDialog().findViewById(R.id.bl3).performClick();
        assertTrue(waitFor(() -> top() != finance));
    }

    private BaseFragment direct(Class<? extends BaseFragment> form) {
        // Starts the form with an empty bundle, waits until its view exists, then idles so its
        // setup work has run.
        activity.setContentFragment(form, new Bundle());
        assertTrue(waitFor(() -> form.isInstance(top()) && top().getView() != null));
        idle(500);
        return top();
    }

    private AccountStatusFragment statusPage() {
        agreedUser();
        launch();
        assertTrue(waitFor(() -> top() instanceof QuoteFragment));
        loginDemoUser();
        activity.setContentFragment(AccountStatusFragment.class, null);
        assertTrue(waitFor(() -> top() instanceof AccountStatusFragment && ((AccountStatusFragment) top()).modules != null));
        return (AccountStatusFragment) top();
    }

    private BaseFragment step(AccountStatusFragment status, int index, Class<? extends BaseFragment> form) {
        status.stepViews[index].performClick();
        // The message names whatever is on top when the form never opens.
        assertTrue(String.valueOf(top()), waitFor(() -> form.isInstance(top()) && top().getView() != null));
        idle(500);
        return top();
    }

    private void submitted(AccountStatusFragment status, int index) {
        // The message carries the index, the top fragment and the latest toast, so a form that
        // stays open after a refused submit can be told apart.
        assertTrue(index + " " + top() + " " + ShadowToast.getTextOfLatestToast(), waitFor(() -> top() == status && status.stepStatusTexts[index] != null
                && activity.getString(R.string.mk).contentEquals(status.stepStatusTexts[index].getText())));
    }

    @Test
    public void eachStepStartsDirectly() {
        agreedUser();
        launch();
        assertTrue(waitFor(() -> top() instanceof QuoteFragment));
        loginDemoUser();
        List<Class<? extends BaseFragment>> steps = List.of(IDCardVerifyFragment.class, WritePersonalInfoFragment.class, FinanceStatusFragment.class,
                UserInvestFragment.class, UserRiskFragment.class, UserSignatureFragment.class, UserVideoWatchFragment.class,
                AccountFinishFragment.class, AccountHKOrderFragment.class,
                AccountHKFinishFragment.class, UserVideoRecordFragment.class); // recording goes on: last
        // The device has a back camera for the video witness steps.
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        // Camera 0 is registered as back-facing, along with the camera feature, so the video steps
        // find a camera.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        // One empty bundle is shared by every step.
        Bundle args = new Bundle();
        // Failures are gathered instead of thrown, so one run reports every step that does not
        // open.
        StringBuilder failed = new StringBuilder();
        for (Class<? extends BaseFragment> step : steps) {
            try {
                activity.setContentFragment(step, args);
                // A step that does not open records its class name and what is on top instead.
                if (!waitFor(() -> step.isInstance(top()) && top().getView() != null)) {
                    failed.append(step.getSimpleName()).append(" -> ").append(top()).append('\n');
                }
                // Pops the step so the next one starts from the same stack.
                activity.getCustomFragmentManager().popBackStack();
                idle(300);
            } catch (Throwable e) {
                failed.append(step.getSimpleName()).append(":").append(e).append("\n");
                idle(500);
            }
        }
        // Empty text means every step opened and was popped without error.
        assertEquals("", failed.toString());
    }
}
