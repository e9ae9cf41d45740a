package com.lorneza.app.fragment.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.lorneza.app.AppTestBase;
import com.lorneza.app.StandInServers;
import com.lorneza.app.activity.DynamicActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

import app.core.AccountManager;
import mobi.brisatia.mobile.base.BaseFragment;

/** Login screens from the launcher's login step, against the API stand-in. */
public class LoginFragmentTest extends AppTestBase {

    /** The DynamicActivity that the app started last (LoginActionManager opens login pages in one). */
    private DynamicActivity opened() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DynamicActivity.class.getName(), intent.getComponent().getClassName());
        DynamicActivity dynamic = Robolectric.buildActivity(DynamicActivity.class, intent).setup().get();
        idle(300);
        return dynamic;
    }

    private static BaseFragment top(DynamicActivity a) {
        return a.getCustomFragmentManager().peek();
    }

    private static Map<String, String> codes(boolean sms) {
        return sms ? StandInServers.api().store.smsCodes : StandInServers.api().store.imageCodes;
    }

    @Test
    public void firstLaunchLogsInBySmsAfterTheImageCaptcha() {
        launch();
        answerPrivacy(true);
        activity.findViewById(com.dlb.app.R.id.baw).performClick(); // skip the guide
        idle(300);
        DynamicActivity login = opened();
        LoginBySMSQuickFragment page = (LoginBySMSQuickFragment) top(login);
        page.phoneInput.setText("13900000001");
        page.countDownView.performClick(); // the server asks for an image code first (1005)
        assertTrue(waitFor(() -> page.captchaLayout.getVisibility() == View.VISIBLE && page.captchaLayout.getTag() != null));
        page.captchaInput.setText(codes(false).values().iterator().next());
        page.countDownView.performClick();
        assertTrue(waitFor(() -> codes(true).containsKey("8613900000001")));
        page.codeInput.setText(codes(true).get("8613900000001"));
        page.agreementCheckBox.setChecked(true);
        page.nextButton.performClick();
        AccountManager manager = AccountManager.get(activity);
        assertTrue(waitFor(manager::isLoggedIn));
        assertEquals("+86 13900000001", manager.getAccount());
        assertTrue(login.isFinishing());
    }
}
