package app.shared.core;

import android.content.Context;

import app.core.AccountManager;

/** The logged-in user's credentials for the message-settings requests, read from {@link AccountManager}. */
public class UserHelper {

    private final AccountManager accountManager;

    private UserHelper(AccountManager accountManager) {
        this.accountManager = accountManager;
    }

    public static UserHelper get(Context context) {
        return new UserHelper(AccountManager.get(context));
    }

    public String getToken() {
        return accountManager.getToken();
    }
}
