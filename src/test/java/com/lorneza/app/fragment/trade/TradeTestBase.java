package com.lorneza.app.fragment.trade;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dlb.app.R;
import com.lorneza.app.AppTestBase;
import com.lorneza.app.fragment.QuoteFragment;
import com.lorneza.app.fragment.TradeFragment;
import com.lorneza.app.fragment.more.TradePasswordFragment;

import app.core.AccountManager;

/** The trade tab reached as a user does: launch, login, the menu's trade item, the trade password. */
public abstract class TradeTestBase extends AppTestBase {

    /** The demo user's trade password in the API stand-in's data file. */
    protected static final String TRADE_PASSWORD = "123456";

    protected TradeFragment openTradeHome() {
        returningUser();
        launch();
        answerPrivacy(true);
        assertTrue(waitFor(() -> top() instanceof QuoteFragment));
        loginDemoUser();
        activity.findViewById(R.id.a_p).performClick();
        assertTrue(String.valueOf(top()), waitFor(() -> top() instanceof TradeFragment));
        return (TradeFragment) top();
    }

    /** The trade home with a trade login: the expired-login answer of the positions brings the dialog. */
    protected TradeFragment tradeLogin() {
        openTradeHome();
        enterTradePassword(TRADE_PASSWORD);
        assertTrue(waitFor(() -> top() instanceof TradeFragment && AccountManager.get(activity).isTradeLoggedIn()));
        return (TradeFragment) top();
    }

    /** Types into the trade password dialog that is showing and confirms. */
    protected void enterTradePassword(String password) {
        assertTrue("no trade password dialog", waitFor(() -> find(activity.getSupportFragmentManager(), TradePasswordFragment.class) != null));
        TradePasswordFragment dialog = find(activity.getSupportFragmentManager(), TradePasswordFragment.class);
        dialog.passwordEdit.setText(password);
        dialog.confirmButton.performClick();
        idle(300);
    }

    /** A fragment of the class anywhere under the manager (dialogs of child screens included). */
    protected static <T extends Fragment> T find(FragmentManager fm, Class<T> cls) {
        for (Fragment f : fm.getFragments()) {
            if (cls.isInstance(f) && f.isAdded()) {
                return cls.cast(f);
            }
            T child = f.isAdded() ? find(f.getChildFragmentManager(), cls) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    protected <T extends Fragment> T await(Class<T> cls) {
        assertTrue(cls.getSimpleName(), waitFor(() -> find(activity.getSupportFragmentManager(), cls) != null));
        return find(activity.getSupportFragmentManager(), cls);
    }

    /** The number at the end of a label such as "Available cash 1720000.00". */
    protected static double amount(TextView view) {
        String text = view.getText().toString();
        return text.isEmpty() ? -1 : Double.parseDouble(text.substring(text.lastIndexOf(' ') + 1));
    }

    protected static double availCash(TradeFragment home) {
        return amount(home.availCashView);
    }
}
