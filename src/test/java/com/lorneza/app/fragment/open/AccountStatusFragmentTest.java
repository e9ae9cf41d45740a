package com.lorneza.app.fragment.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dlb.app.R;
import com.lorneza.app.AppTestBase;
import com.lorneza.app.fragment.QuoteFragment;

import org.junit.Test;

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
}
