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

import mobi.brisatia.mobile.base.BaseFragment;

/** The native opening flow (deprecated, reached from nowhere): each step started directly. */
public class AccountStatusFragmentTest extends AppTestBase {

    @Test
    public void workStepSubmittedFromTheStatusPageShowsAsSubmitted() {
        agreedUser();
        launch();
        assertTrue(waitFor(() -> top() instanceof QuoteFragment));
        loginDemoUser();
        activity.setContentFragment(AccountStatusFragment.class, null);
        assertTrue(waitFor(() -> top() instanceof AccountStatusFragment && ((AccountStatusFragment) top()).modules != null));
        AccountStatusFragment status = (AccountStatusFragment) top();
        assertEquals(activity.getString(R.string.mr), status.stepStatusTexts[2].getText().toString());

        status.stepViews[2].performClick();
        assertTrue(waitFor(() -> top() instanceof EmployStatusFragment && ((EmployStatusFragment) top()).submitButton != null));
        EmployStatusFragment work = (EmployStatusFragment) top();
        work.employStatusSpinner.setSelectValue("retired");
        work.submitButton.performClick();
        assertTrue(waitFor(() -> top() == status && status.stepStatusTexts[2] != null
                && activity.getString(R.string.mk).contentEquals(status.stepStatusTexts[2].getText())));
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
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        Bundle args = new Bundle();
        StringBuilder failed = new StringBuilder();
        for (Class<? extends BaseFragment> step : steps) {
            try {
                activity.setContentFragment(step, args);
                if (!waitFor(() -> step.isInstance(top()) && top().getView() != null)) {
                    failed.append(step.getSimpleName()).append(" -> ").append(top()).append('\n');
                }
                activity.getCustomFragmentManager().popBackStack();
                idle(300);
            } catch (Throwable e) {
                failed.append(step.getSimpleName()).append(":").append(e).append("\n");
                idle(500);
            }
        }
        assertEquals("", failed.toString());
    }
}
