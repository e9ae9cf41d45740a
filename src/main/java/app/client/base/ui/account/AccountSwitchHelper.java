/*
 * Accepts an account-change listener and does nothing with it; the listener is never stored or
 * called.
 */
package app.client.base.ui.account;

import com.lorneza.app.fragment.user.AccountSwitchFragment;

public final class AccountSwitchHelper {

    /**
     * 空实现，不做任何处理
     */
    public static void onAccountSwitch(AccountSwitchFragment.AccountChangeListener listener) {
    }
}
