/*
 * Exercises the personal centre as the demo user, reached through the quote tab. It follows a
 * nickname change from the edit page back through the profile to the centre, and the
 * trading-accounts list built from the server answer. It also checks the notice for an offline
 * account whose text holds no phone number. Every step waits until the expected page is on top and
 * resumed before it finds views or clicks, since clicks and back presses take effect
 * asynchronously.
 */
package com.lorneza.app.fragment.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.dlb.app.R;
import com.lorneza.app.AppTestBase;
import com.lorneza.app.model.user.AccountListInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import mobi.brisatia.mobile.base.BaseFragment;

/** The personal centre, opened with the avatar of the quote tab, and the pages it leads to. */
public class PersonalFragmentTest extends AppTestBase {

    /**
     * Every test starts here: a launch to the quote tab, a demo login, then the click that opens
     * the personal centre.
     */
    private PersonalFragment personal() {
        openQuoteTab();
        loginDemoUser();
        activity.findViewById(R.id.v7).performClick();
        return (PersonalFragment) waitForTop(PersonalFragment.class);
    }

    /**
     * Waits until the top fragment is of the given class and resumed, so views found afterwards
     * belong to that page and not to one still being replaced. It fails the test on timeout.
     */
    private BaseFragment waitForTop(Class<?> page) {
        assertTrue(waitFor(() -> page.isInstance(top()) && top().isResumed()));
        return top();
    }

    @Test
    public void nicknameEditShowsInTheProfile() {
        PersonalFragment personal = personal();
        assertEquals("演示用户", personal.nicknameText.getText().toString());
        activity.findViewById(R.id.q0).performClick();
        waitForTop(UserInfoFragment.class);
        activity.findViewById(R.id.agi).performClick();
        UserModifyNicknameFragment edit = (UserModifyNicknameFragment) waitForTop(UserModifyNicknameFragment.class);
        edit.nicknameEdit.setText("Trader Joe");
        edit.confirmButton.performClick();
        UserInfoFragment info = (UserInfoFragment) waitForTop(UserInfoFragment.class);
        assertEquals("Trader Joe", info.nicknameView.getText().toString());
        activity.onBackPressed();
        PersonalFragment back = (PersonalFragment) waitForTop(PersonalFragment.class);
        assertEquals("Trader Joe", back.nicknameText.getText().toString());

        activity.findViewById(R.id.q0).performClick(); // the demo user's name back, for the other tests
        waitForTop(UserInfoFragment.class);
        activity.findViewById(R.id.agi).performClick();
        edit = (UserModifyNicknameFragment) waitForTop(UserModifyNicknameFragment.class);
        edit.nicknameEdit.setText("演示用户");
        edit.confirmButton.performClick();
        waitForTop(UserInfoFragment.class);
    }

    @Test
    public void tradingAccountsListsTheUsersBrokerAccounts() {
        personal();
        activity.findViewById(R.id.btd).performClick();
        TradeAccountFragment page = (TradeAccountFragment) waitForTop(TradeAccountFragment.class);
        LinearLayout list = page.accountListContainer;
        // Two rows are expected, labelled with T and F in front of the user's uid, in that order.
        assertTrue(waitFor(() -> list.getChildCount() == 2));
        String uid = page.userManager.getUid();
        assertEquals("T" + uid, ((TextView) list.getChildAt(0).findViewById(R.id.bzw)).getText().toString());
        assertEquals("F" + uid, ((TextView) list.getChildAt(1).findViewById(R.id.bzw)).getText().toString());
    }

    @Test
    public void offlineAccountWhoseNoticeHoldsNoHotlineOpensItsNotice() {
        personal();
        activity.findViewById(R.id.btd).performClick();
        TradeAccountFragment page = (TradeAccountFragment) waitForTop(TradeAccountFragment.class);
        assertTrue(waitFor(() -> page.accountListContainer.getChildCount() == 2));
        // Builds a one-account answer by hand. The account is offline, takes its user from the
        // second listed row (read from that row's tag) and carries a notice with no phone number.
        AccountListInfo.AccountListsBean offline = new AccountListInfo.AccountListsBean();
        offline.setOffline(1);
        offline.setUser(((AccountListInfo.AccountListsBean) page.accountListContainer.getChildAt(1).getTag()).getUser());
        offline.setToast_content("This account is offline, please contact us.");
        AccountListInfo list = new AccountListInfo();
        list.setAccount_lists(Collections.singletonList(offline));
        // After this call the test expects the offline account in the first row, so the click
        // below taps it and the dialog must show its notice text.
        page.populateAccountList(list);
        page.accountListContainer.getChildAt(0).performClick();
        assertEquals("This account is offline, please contact us.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.m2)).getText().toString());
    }
}
