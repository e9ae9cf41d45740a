package com.lorneza.app.fragment.ipo;

import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dlb.app.R;
import com.lorneza.app.AppTestBase;
import com.lorneza.app.fragment.MenuFragment;
import com.lorneza.app.fragment.fund.TradeFundFragment;
import com.lorneza.app.fragment.fund.TradeFundPurchaseRedemptionDetailFragment;
import com.lorneza.app.fragment.fund.TradeFundPurchaseRedemptionFragment;
import com.lorneza.app.fragment.user.AccountSwitchFragment;
import com.lorneza.app.fragment.user.TradeAccountFragment;
import com.lorneza.app.model.user.AccountListInfo;
import org.robolectric.shadows.ShadowDialog;
import com.lorneza.app.fragment.more.TradePasswordFragment;

import org.junit.After;
import org.junit.Before;

import java.util.TimeZone;

/** The IPO, fund, derivative and screener tests: logged in on the quote tab, dialogs and list rows found as a user sees them. */
public abstract class ScreenTestBase extends AppTestBase {

    private final TimeZone zone = TimeZone.getDefault();

    /** The phone keeps Hong Kong time, as the API stand-in does: the date pickers' "today" is the server's. */
    @Before
    public void hongKongTime() {
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
    }

    @After
    public void restoreTime() {
        TimeZone.setDefault(zone);
    }

    protected void loggedInOnQuoteTab() {
        openQuoteTab();
        loginDemoUser();
    }

    /** A fragment of the class anywhere under the activity (dialogs and pager pages included). */
    protected <T extends Fragment> T await(Class<T> cls) {
        assertTrue(cls.getSimpleName(), waitFor(() -> find(activity.getSupportFragmentManager(), cls) != null));
        return find(activity.getSupportFragmentManager(), cls);
    }

    private static <T extends Fragment> T find(FragmentManager fm, Class<T> cls) {
        for (Fragment f : fm.getFragments()) {
            if (cls.isInstance(f) && f.isAdded()) return cls.cast(f);
            T child = f.isAdded() ? find(f.getChildFragmentManager(), cls) : null;
            if (child != null) return child;
        }
        return null;
    }

    /** Logged in, from the IPO tab's subscribing list to the first offering's subscription page, its detail loaded. */
    protected IPOTradeFragment openSubscription() {
        return openSubscription(MOBILE);
    }

    protected IPOTradeFragment openSubscription(String mobile) {
        openQuoteTab();
        loginUser(mobile);
        ((MenuFragment) activity.getMenuFragment()).ipoItem.performClick();
        IPOInApplyingFragment applying = await(IPOInApplyingFragment.class);
        assertTrue(waitFor(() -> applying.adapter.getItemCount() > 1));
        row(applying.recyclerView, 0).findViewById(R.id.bb1).performClick();
        idle(300);
        await(AccountSwitchFragment.class).confirmButton.performClick();
        idle(300);
        enterTradePassword();
        IPOTradeFragment trade = await(IPOTradeFragment.class);
        assertTrue(waitFor(() -> trade.symbolText.getTag() != null));
        return trade;
    }

    /** Picks the quantity tier at the position (0 = one lot) in the quantity dialog. */
    protected void pickQuantity(IPOTradeFragment trade, int position) {
        trade.quantityLayout.performClick();
        IPOSelectQuantityFragment quantity = await(IPOSelectQuantityFragment.class);
        quantity.listView.performItemClick(null, position, position);
        quantity.getView().findViewById(R.id.iu).performClick();
        idle(300);
    }

    /** Logged in with the fund account picked on the trade-account page, on the trade tab's fund home. */
    protected TradeFundFragment openFundHome() {
        loggedInOnQuoteTab();
        pickFundAccountAndOpenTheTradeTab();
        assertTrue(waitFor(() -> top() instanceof TradeFundFragment));
        TradeFundFragment home = (TradeFundFragment) top();
        assertTrue(waitFor(() -> home.menuRecyclerView != null && home.detailInfo != null));
        return home;
    }

    /** The fund account picked on the trade-account page (PersonalFragment opens it so), then the trade tab. */
    protected void pickFundAccountAndOpenTheTradeTab() {
        top().setContentFragment(TradeAccountFragment.class, null);
        assertTrue(waitFor(() -> top() instanceof TradeAccountFragment));
        TradeAccountFragment accounts = (TradeAccountFragment) top();
        assertTrue(waitFor(() -> accounts.accountListContainer != null && accounts.accountListContainer.getChildCount() > 1));
        for (int i = 0; i < accounts.accountListContainer.getChildCount(); i++) {
            View row = accounts.accountListContainer.getChildAt(i);
            if ("FDSzFund".equals(((AccountListInfo.AccountListsBean) row.getTag()).getBroker())) row.performClick();
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.m3).performClick();
        idle(500);
        activity.findViewById(R.id.a_p).performClick();
    }

    /** Fills the amount (or shares) and submits, landing on the order's detail. */
    protected void submitFundOrder(String amount) {
        assertTrue(waitFor(() -> top() instanceof TradeFundPurchaseRedemptionFragment));
        TradeFundPurchaseRedemptionFragment form = (TradeFundPurchaseRedemptionFragment) top();
        idle(500);
        form.amountInput.setText(amount);
        form.agreeCheckBox.setChecked(true);
        form.submitButton.performClick();
        assertTrue(waitFor(() -> top() instanceof TradeFundPurchaseRedemptionDetailFragment));
    }

    protected void enterTradePassword() {
        TradePasswordFragment dialog = await(TradePasswordFragment.class);
        dialog.passwordEdit.setText("123456");
        dialog.confirmButton.performClick();
    }
}
