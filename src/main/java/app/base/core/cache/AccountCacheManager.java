package app.base.core.cache;

import android.content.Context;

import app.core.AccountManager;

/** The trade accounts kept on the device for the logged-in user (one per broker). */
public class AccountCacheManager {

    private static final AccountCacheManager INSTANCE = new AccountCacheManager();

    public static AccountCacheManager getInstance() {
        return INSTANCE;
    }

    public long getAccountCount(Context context) {
        return AccountManager.get(context).getBrokerKeys().size();
    }
}
