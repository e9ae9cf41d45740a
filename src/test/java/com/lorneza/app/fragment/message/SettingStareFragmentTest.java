package com.lorneza.app.fragment.message;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.dlb.app.R;
import com.lorneza.app.AppTestBase;
import com.lorneza.app.fragment.FollowingFragment;
import com.lorneza.app.fragment.more.SettingStareFragment;

import org.junit.Test;

public class SettingStareFragmentTest extends AppTestBase {

    private SettingStareFragment openAlertSettings(MessageCenterFragment centre) {
        assertTrue(waitFor(() -> centre.marks[7] != null));
        ((ViewGroup) centre.marks[7].getParent()).getChildAt(0).performClick();
        assertTrue(waitFor(() -> top() instanceof SettingStareFragment));
        SettingStareFragment settings = (SettingStareFragment) top();
        assertTrue(waitFor(() -> settings.optionalValue != null && settings.optionalCheckBox.isEnabled()));
        return settings;
    }

    /** Message centre → watch-alert settings: a switched-off alert is saved, kept by the server and shown again. */
    @Test
    public void switchedOffAlertIsKept() {
        openQuoteTab();
        loginDemoUser();
        activity.findViewById(R.id.a_n).performClick();
        assertTrue(waitFor(() -> top() instanceof FollowingFragment));
        assertTrue(waitFor(() -> activity.getCustomActionBar().getActionMenu().getActionMenuItemView(R.id.at1) != null));
        activity.getCustomActionBar().getActionMenu().getActionMenuItemView(R.id.at1).performClick();
        assertTrue(waitFor(() -> top() instanceof MessageCenterFragment));
        MessageCenterFragment centre = (MessageCenterFragment) top();

        SettingStareFragment settings = openAlertSettings(centre);
        assertTrue(settings.declineCheckBox.isChecked());
        View save = activity.getCustomActionBar().getActionMenu().getActionMenuItemView(1);
        settings.declineCheckBox.performClick();
        assertTrue(settings.hasChanges && save.getVisibility() == View.VISIBLE);
        save.performClick();
        assertTrue(waitFor(() -> top() == centre));

        SettingStareFragment again = openAlertSettings(centre);
        assertFalse(again.declineCheckBox.isChecked());
        assertTrue(again.increaseCheckBox.isChecked() && again.optionalCheckBox.isChecked());
    }
}
