/*
 * Holds the signed-in user's identity, auth token, broker accounts and trade-session tokens, and
 * persists them in the application's session store so a later launch can restore them. One
 * instance lives on the application object and is handed out by get. Login runs through login2,
 * either directly or after autoLogin's info request. It persists uid and token, registers the push
 * device, loads the account list and user settings, notifies LoginListener objects and may start
 * quote MQTT. Logout runs clearTradeSession and then clearSession. Trade tokens sit under keys
 * built from suid, broker and trade account, so those lookups depend on which user is set, and
 * server result codes arriving on the RxBus clear state and fire the matching callbacks.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.analytics.AnalyticsTracker;
import app.format.NumberFormatter;
import app.analytics.event.EventProperties;
import app.mqtt.KickOutHandler;
import app.mqtt.MQTTManager;
import app.quote.bridge.QuoteBridge;
import app.core.main.rx.RxBus;
import app.util.ChartUtils;
import app.util.UrlBuilder;

import com.dlb.app.R;
import com.lorneza.app.ForthrightApplication;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.ApiResult;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.fragment.LauncherFragment;
import com.lorneza.app.im.EaseImProvider;
import com.lorneza.app.model.quote.RemoteIndicatorSet;
import com.lorneza.app.stock.settings.AbstractSet;
import com.lorneza.app.model.user.AccountListInfo;
import com.lorneza.app.model.user.IMUserBean;
import com.lorneza.app.model.user.QuoteRightLevel;
import com.lorneza.app.model.user.User;
import com.lorneza.app.model.user.UserAuth;
import com.lorneza.app.model.user.UserGraySwitch;
import com.lorneza.app.model.user.UserSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import mobi.brisatia.mobile.service.cache.CacheManager;
import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.sdk.push.PushProvider;
import mobi.brisatia.mobile.utils.StringUtils;

/**
 * Most fields are public and read or written from several methods, so the null checks in the
 * getters are what keep callers working before login or after logout.
 */
public class AccountManager {

    /**
     * The application context is cast to ForthrightApplication, so the Context must belong to that
     * application. The first call creates the manager and stores it on the application, and later
     * calls return that stored instance.
     */
    public static AccountManager get(Context context) {
        ForthrightApplication application = (ForthrightApplication) context.getApplicationContext();
        if (application.getMainManager() == null) {
            application.setMainManager(new AccountManager(application));
        }
        return application.getMainManager();
    }

    public void onImUserChanged(IMUserBean bean) {

    }

    /**
     * Callbacks that the notify methods fire on every registered listener in list order. kick,
     * tradeKick and tradeReset receive the message from the server result.
     */
    public interface LoginListener {
        void login();

        void logout();

        void kick(String message);

        void tradeKick(String message);

        void update();

        void expire();

        void tradeExpire();

        void tradeReset(String message);
    }

    /**
     * Quote rights used by getQuoteRight, getUsRight and hasHkexLevel2 only while loggedIn is
     * false; once logged in, the user's own quote_right2 list is read instead.
     */
    public List<QuoteRightLevel> quoteRights;
    public String pushId;
    /**
     * getUid, getSuid and getToken trust the in-memory auth and user only while this flag is true,
     * and otherwise read the session store.
     */
    public boolean loggedIn;
    /**
     * Null until login2 or setUser runs, and cleared by clearSession. getBroker, getTradeAccount
     * and the key-building code then see null.
     */
    public User user;
    public UserAuth auth;
    public RxApiRequest request;
    public ForthrightApplication app;
    public ArrayList<LoginListener> listeners = new ArrayList<>();
    public IMUserBean imUser;
    /**
     * Filled by refreshSession. isQuoteMqttEnabled reads it, so quote MQTT stays off until the
     * reboot request succeeds.
     */
    public UserGraySwitch graySwitch;
    public String servicePhone;
    /**
     * Null until loadAccountList succeeds. getAccountList hides that with an empty object, while
     * getCurrentAccount and getRecommendedAccount return null.
     */
    public AccountListInfo accountList;

    public final boolean isQuoteMqttEnabled() {
        if (graySwitch == null) {
            return false;
        }
        // TextUtils.equals makes a null switch value compare unequal, so only the exact string "1"
        // enables MQTT.
        return TextUtils.equals(graySwitch.getQuote_mqtt_enable(), "1");
    }

    public AccountManager(ForthrightApplication application) {
        this.app = application;
        this.request = new RxApiRequest();
        // Both UID and TOKEN must be stored to restore a login here. user stays null until
        // autoLogin fetches it, so until then getSuid falls back to the stored SUID.
        if (application.getSession().getString("UID", null) != null && application.getSession().getString("TOKEN", null) != null) {
            auth = new UserAuth(application.getSession().getString("UID", null), application.getSession().getString("TOKEN", null));
            setLoggedIn(true);
        }

        // Result codes are matched exactly. 1001 and 1002 wipe the whole login, 1101 and 1102 only
        // drop trade tokens, 1107 only notifies, and any other code is ignored.
        RxBus.getInstance().toObservable(ApiResult.class).subscribe(apiResult -> {
            Log.d("AccountVerify", "code=" + apiResult.getCode());
            if ("1001".equals(apiResult.getCode())) {
                // notify is false, so listeners get expire (or kick below) instead of a logout
                // callback for the same event.
                clearSession(false);
                notifyExpire();
            } else if ("1002".equals(apiResult.getCode())) {
                clearSession(false);
                notifyKick(apiResult.getMessage());
            } else if ("1101".equals(apiResult.getCode())) {
                clearTradeSession();
                notifyTradeExpire();
            } else if ("1102".equals(apiResult.getCode())) {
                clearTradeSession();
                notifyTradeKick(apiResult.getMessage());
            }else if("1107".equals(apiResult.getCode())){
                notifyTradeReset(apiResult.getMessage());
            }
        });

        Log.d("userAuth=" + auth);
    }

    /**
     * Each value is written only when non-null, so a null argument keeps the stored value. For
     * example, loginWithAuth passes a null suid and the previous SUID survives.
     */
    public final void saveUserToken(String account, String suid, String uuid, String token) {
        Log.d("AccountVerify", "saveUserToken:" + account + "," + uuid);
        if (null != account) {
            app.getSession().saveString("ACCOUNT", account);
        }
        if (null != uuid) {
            app.getSession().saveString("UID", uuid);
        }
        if (null != suid) {
            app.getSession().saveString("SUID", suid);
        }
        if (null != token) {
            app.getSession().saveString("TOKEN", token);
        }
    }

    /**
     * Clear the stored login data; listeners are told about the logout when notify is true.
     */
    public final void clearSession(boolean notify) {
        // ACCOUNT is not removed, so getAccount still returns the last account name after logout.
        // The per-broker trade-token keys are also left here; clearTradeSession handles those.
        loggedIn = false;
        user = null;
        auth = null;
        app.getSession().remove("counselor");
        app.getSession().remove("UID");
        app.getSession().remove("SUID");
        app.getSession().remove("TOKEN");
        app.getSession().remove("TRADE_TOKEN");
        app.getSession().remove("TRADE_ACCOUNT");
        AppSettings.clear();
        MessageCenter.get(app).clear();
        // Listeners hear about the logout while MQTT is still registered, because unregistering
        // comes after the notification.
        if (notify) {
            notifyLogout();
        }
        MQTTManager.getInstance().unregister();
    }

    /**
     * With no suid the lookup is skipped and null is returned. After clearFingerprintToken the
     * stored value is "", so callers can see either null or an empty string for "no token".
     */
    public String getFingerprintToken() {
        String suid = getSuid();
        if (TextUtils.isEmpty(suid)) {
            return null;
        }
        // The key is scoped to the current user, broker and trade account. With suid "s1" but no
        // user, String.format renders the nulls as text and gives
        // "s1_null_null_FINGERPRINT_TOKEN".
        String key = generateTradeFlagKey("FINGERPRINT_TOKEN");
        String fingerprintToken = app.getSession().getString(key, null);
        Log.d("Fingerprint_Check", "Key_check: " + key);
        return fingerprintToken;
    }

    public void clearFingerprintToken() {
        String suid = getSuid();
        if (TextUtils.isEmpty(suid)) {
            return;
        }
        String key = generateTradeFlagKey("FINGERPRINT_TOKEN");
        Log.d("Fingerprint_Shut", "Key_shut_down: " + key);
        // The entry is overwritten with an empty string rather than removed.
        app.getSession().saveString(key, "");
    }

    public void saveFingerprintToken(String fingerprintToken) {
        String suid = getSuid();
        if (TextUtils.isEmpty(suid)) {
            return;
        }
        String key = generateTradeFlagKey("FINGERPRINT_TOKEN");
        Log.d("Fingerprint_Save", "Key_save: " + key);
        app.getSession().saveString(key, fingerprintToken);
    }

    public boolean isFingerprintGuideShown() {
        // Unlike the token methods, this has no suid check, so with nothing stored the key begins
        // with "null_".
        String key = generateTradeFlagKey("FINGERPRINT_GUIDE");
        return app.getSession().getBoolean(key, false);
    }
    /**
     * Returns true only when the FDHongKong broker counts as opened, the account list is loaded,
     * and some FDSzFuture entry has a new_account_status below 100.
     */
    public boolean hasPendingFutureAccount() {
        if (!isBrokerOpened("FDHongKong")) {
            return false;
        }
        if(accountList==null){
            return false;
        }
        List<AccountListInfo.AccountListsBean> accounts =accountList.getAccount_lists();
        for (AccountListInfo.AccountListsBean accountList : accounts) {
            if (TextUtils.equals(accountList.getBroker(), "FDSzFuture")) {
                if (accountList.getNew_account_status() < 100) {
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * Performs the same check as isBrokerOpened("FDSzFuture"). The loop stops at the first stored
     * user of that broker, so only that user's status (1000 means opened here) decides the result.
     */
    public boolean isFutureAccountOpened() {
        boolean isFutureAccountOpen = false;
        Set<String> keys = app.getSession().getStringSet("Brokers", null);
        if (keys != null && !keys.isEmpty()) {
            for (String key : keys) {
                User user = (User) app.getSession().getSerializable(key);
                if (user != null && "FDSzFuture".equals(user.getBroker())) {
                    if (user.getNew_account_status() == 1000) {
                        isFutureAccountOpen = true;
                    }
                    break;
                }
            }
        }
        return isFutureAccountOpen;
    }

    /**
     * Generate key for trader account according to different broker
     */
    private String generateTradeFlagKey(String postfix) {
        // Example: suid "s1", broker "FDHongKong", trade account "T9" and postfix "TRADE_TOKEN"
        // give "s1_FDHongKong_T9_TRADE_TOKEN". The same layout is written by saveTradeToken.
        return String.format("%s_%s_%s_%s", getSuid(), getBroker(), getTradeAccount(), postfix);
    }

    /**
     * Check whether user has logged into the trading system
     */
    public boolean isTradeLoggedIn() {

        String key = generateTradeFlagKey("TRADE_TOKEN");
        String value = app.getSession().getString(key, null);

        Log.d("TradeTokenOperation_Check", key + " is doing trade login check: " + !TextUtils.isEmpty(value));
        // An empty stored value counts as logged out, which is how clearTradeToken's "" write ends
        // the trade login.
        return !TextUtils.isEmpty(value);
    }

    public String getTradeToken() {
        String key = generateTradeFlagKey("TRADE_TOKEN");
        return app.getSession().getString(key, null);
    }

    /**
     * Clear the trade token.
     */
    public void clearTradeToken() {
        String key = generateTradeFlagKey("TRADE_TOKEN");
        // Only the current broker's token is blanked. Other brokers' tokens and the TRADE_ACCOUNT
        // entries stay.
        app.getSession().saveString(key, "");
    }


    /**
     * Clear the trade token for every stored broker that has a trade account.
     */
    public void clearTradeSession() {
        // SUID must still be readable here, which is why logout calls this before clearSession
        // removes it.
        String userSuid = getSuid();
        getUid();
        Set<String> keys = app.getSession().getStringSet("Brokers", null);
        if (keys != null) {
            for (String key : keys) {
                User brokerUser = (User) app.getSession().getSerializable(key);
                // Broker keys have the form "broker_uid" (see setAccountList), so this yields
                // "s1_FDHongKong_7_TRADE_ACCOUNT". That matches the entry saveTradeToken writes
                // when the user's uid is 7.
                key = String.format("%s_%s_%s", userSuid, key, "TRADE_ACCOUNT");
                Log.d("TradeTokenOperation_Logout", key + " is doing trade account logout.");
                String tradeAccount = app.getSession().getString(key, null);
                if (!TextUtils.isEmpty(tradeAccount) && brokerUser != null) {
                    // The removed key is built from the looped broker and its stored trade
                    // account, in the layout saveTradeToken writes the token with.
                    String accountKey = String.format("%s_%s_%s_%s", userSuid, brokerUser.getBroker(), tradeAccount, "TRADE_TOKEN");
                    // Only the token is removed. The TRADE_ACCOUNT entry stays, so a later trade
                    // login for that broker still finds its account.
                    app.getSession().remove(accountKey);
                    Log.d("TradeTokenOperation_Logout", accountKey + " is doing trade token logout.");
                }

            }
        }
    }

    /**
     * Save trade token.
     */
    public void saveTradeToken(String tradeToken) {
        String userSuid = getSuid();
        String currentTradeAccount = getTradeAccount();
        // A non-empty trade account can only come from a non-null user, so user.getUid() below
        // always has a user to read.
        if (TextUtils.isEmpty(userSuid) || TextUtils.isEmpty(currentTradeAccount)) {
            return;
        }

        // Records which trade account belongs to this broker and user, so clearTradeSession can
        // later rebuild the token key without the user being loaded.
        String key = String.format("%s_%s_%s_%s", userSuid, getBroker(), user.getUid(), "TRADE_ACCOUNT");
        app.getSession().saveString(key, currentTradeAccount);
        Log.d("TradeTokenOperation_Login", key + " is doing trade login");

        String tokenKey = String.format("%s_%s_%s_%s", userSuid, getBroker(), currentTradeAccount, "TRADE_TOKEN");
        app.getSession().saveString(tokenKey, tradeToken);
        Log.d("TradeTokenOperation_Login", tokenKey + " is doing trade login");
    }

    /**
     * Reuses the existing UserAuth object when there is one, so any code holding a reference to
     * auth sees the new values.
     */
    public void updateAuth(String uid, String token) {
        if (auth == null) {
            auth = new UserAuth(uid, token);
        } else {
            auth.setUid(uid);
            auth.setToken(token);
        }
        // Persists the uid and token just passed in; with no user the stored SUID is kept.
        saveUserToken(getAccount(), user != null ? user.getSuid() : null, uid, token);
    }

    public String getBroker() {
        if (user != null) {
            return user.getBroker();
        } else {
            return null;
        }
    }

    public String getTradeAccount() {
        if (user != null) {
            return user.getTrade_account();
        } else {
            return null;
        }
    }

    public String getServicePhone() {
        if (TextUtils.isEmpty(servicePhone)) {
            // When no phone has been set by setServicePhone, a fixed fallback string is returned.
            return "4000000000";
        } else {
            return servicePhone;
        }
    }

    /**
     * Returns the right of the first entry whose market matches exactly, or "0" when there is no
     * match. Because getUser never returns null, a logged-in state with no user just finds no list
     * and returns "0".
     */
    public String getQuoteRight(String market) {
        if (loggedIn) {
            User user = getUser();
            List<QuoteRightLevel> list = user.getQuote_right2();
            if (list != null && !list.isEmpty()) {
                for (QuoteRightLevel level : list) {
                    if (TextUtils.equals(level.getMarket(), market)) {
                        return level.getRight();
                    }
                }
            }
        } else {
            if (quoteRights != null && !quoteRights.isEmpty()) {
                for (QuoteRightLevel level : quoteRights) {
                    if (TextUtils.equals(level.getMarket(), market)) {
                        return level.getRight();
                    }
                }
            }
        }

        return "0";
    }

    public String getAccount() {
        return app.getSession().getString("ACCOUNT", null);
    }

    public void logout() {
        clearTradeSession();
        clearSession(true);
    }

    public String getEditBankUrl() {
        if (user == null) return "";
        return user.getEdit_bank_url();
    }

    /**
     * Works like getQuoteRight but matches on exchange "US" instead of market.
     */
    public String getUsRight() {
        if (loggedIn) {
            User user = getUser();
            List<QuoteRightLevel> list = user.getQuote_right2();
            if (list != null && !list.isEmpty()) {
                for (QuoteRightLevel level : list) {
                    if (TextUtils.equals(level.getExchange(), "US")) {
                        return level.getRight();
                    }
                }
            }
        } else {
            if (quoteRights != null && !quoteRights.isEmpty()) {
                for (QuoteRightLevel level : quoteRights) {
                    if (TextUtils.equals(level.getExchange(), "US")) {
                        return level.getRight();
                    }
                }
            }
        }
        return "0";
    }

    /**
     * The first HKEX entry decides the result, and only the right "2" counts, so a later HKEX
     * entry is never consulted.
     */
    public boolean hasHkexLevel2() {
        if (loggedIn) {
            if (user == null) {
                return false;
            }
            List<QuoteRightLevel> quote_right2 = user.getQuote_right2();
            if (quote_right2 == null || quote_right2.isEmpty()) {
                return false;
            }
            for (QuoteRightLevel level : quote_right2) {
                if (TextUtils.equals(level.getExchange(), "HKEX")) {
                    return TextUtils.equals(level.getRight(), "2");
                }
            }
            return false;

        } else {
            if (quoteRights != null && !quoteRights.isEmpty()) {
                for (QuoteRightLevel level : quoteRights) {
                    if (TextUtils.equals(level.getExchange(), "HKEX")) {
                        return TextUtils.equals(level.getRight(), "2");
                    }
                }
            }
        }
        return false;
    }

    public User getUser() {
        // With no user, a new empty User is built on every call, so values set on the returned
        // object are not kept.
        return user == null ? new User() : user;
    }

    public void setUser(User user) {
        this.user = user;
        // Listeners get update on every call, including when null is passed.
        notifyUpdate();
    }

    public IMUserBean getImUser() {
        return imUser == null ? new IMUserBean() : imUser;
    }

    public void setImUser(IMUserBean imUser) {
        this.imUser = imUser;
    }

    /**
     * When the month differs from the stored one (for example stored "A", passed "B"), the
     * monthReport flag is reset to false and "B" is saved, so getMonthReportFlag returns "2" until
     * the flag is set again. Passing the same month leaves the flag untouched.
     */
    public void updateAccountMonth(String account_month) {
        String saveMonth = app.getSession().getString("account_month", "");
        if (!TextUtils.equals(account_month, saveMonth)) {
            app.getSession().saveBoolean("monthReport", false);
            app.getSession().saveString("account_month", account_month);
        }
    }

    public void updateHkRights() {
        // Auto-reconnect is turned off before the null check, so it happens even when there is no
        // user.
        QuoteBridge.getInstance().setAutoReconnect(false);
        if (user == null) return;
        List<QuoteRightLevel> quote_right2 = user.getQuote_right2();
        if (quote_right2 != null && !quote_right2.isEmpty()) {
            // Rewrites the user's rights in place: HKEX entries become "1" and every other entry
            // becomes "0". Afterwards hasHkexLevel2 returns false and getUsRight returns "0".
            for (QuoteRightLevel level : quote_right2) {
                if (TextUtils.equals(level.getExchange(), "HKEX")) {
                    level.setRight("1");
                } else {
                    level.setRight("0");
                }
            }
        }
    }

    /**
     * get user's monthReport flag
     *
     * @return "1" if the monthReport flag is set, else "2"
     */
    public String getMonthReportFlag() {
        if (app.getSession().getBoolean("monthReport", false)) {
            return "1";
        } else {
            return "2";
        }
    }

    public String getUid() {
        if (auth != null && loggedIn) {
            return auth.getUid();
        } else {
            // Before a login completes, or after one is restored only from storage, the stored UID
            // is used. It can be null, while getToken falls back to "" instead.
            return app.getSession().getString("UID", null);
        }
    }

    public String getSuid() {
        if (user != null && loggedIn) {
            return user.getSuid();
        } else {
            return app.getSession().getString("SUID", null);
        }
    }

    public String getToken() {
        if (auth != null && loggedIn) {
            return auth.getToken();
        } else {
            return app.getSession().getString("TOKEN", "");
        }
    }

    public String getPushId2() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public void setServicePhone(String servicePhone) {
        this.servicePhone = servicePhone;
    }

    /**
     * Returns -1 when logged out or when there is no user. Otherwise FDHongKong maps to 1,
     * FDSzFuture to 4 and FDSzFund to 5, and an empty or unknown broker maps to 0.
     */
    public int getBrokerType() {
        if (!loggedIn) return -1;
        User currUser = user;
        if (currUser == null) {
            return -1;
        }
        String broker = currUser.getBroker();
        if (TextUtils.isEmpty(broker)) {
            return 0;
        }
        switch (broker) {
            case "FDHongKong":
                return 1;
            case "FDSzFuture":
                return 4;
            case "FDSzFund":
                return 5;
            default:
                return 0;
        }
    }

    public String getBrokerName() {
        int brokerType = getBrokerType();
        // The -1 result for a logged-out user falls through to the default string.
        switch (brokerType) {
            case 0:
                return app.getString(R.string.bb0);
            case 1:
                return app.getString(R.string.bb1);
            case 4:
                return app.getString(R.string.bay);
            case 5:
                return app.getString(R.string.baz);

            default:
                return app.getString(R.string.c14);
        }

    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public boolean isSupplementRequired(String broker) {
        boolean requireSupplement = false;
        // getAccountList never returns null, so before the list is loaded this sees an empty
        // object and returns false when its list is null.
        List<AccountListInfo.AccountListsBean> account_lists = getAccountList().getAccount_lists();
        if (account_lists == null) {
            return false;
        }
        for (int i = 0; i < account_lists.size(); i++) {
            AccountListInfo.AccountListsBean item = account_lists.get(i);
            // The first entry for the broker decides the result. A supplement counts as required
            // when it exists and its status is anything other than "0".
            if (TextUtils.equals(item.getBroker(), broker)) {
                AccountListInfo.Supplement account_supplement = item.getAccount_supplement();
                if (account_supplement != null && !TextUtils.equals(account_supplement.getStatus(), "0")) {
                    requireSupplement = true;
                }
                break;
            }
        }
        return requireSupplement;
    }

    public boolean isBrokerOpened(String broker) {
        boolean isBrokerOpen = false;
        Set<String> keys = app.getSession().getStringSet("Brokers", null);
        if (keys != null && !keys.isEmpty()) {
            for (String key : keys) {
                User user = (User) app.getSession().getSerializable(key);
                if (user != null && TextUtils.equals(broker, user.getBroker())) {
                    // The loop breaks at the first stored user of that broker whether or not it is
                    // opened. Only status 1000 makes the result true.
                    if (user.getNew_account_status() == 1000) {
                        isBrokerOpen = true;
                    }
                    break;
                }
            }
        }
        return isBrokerOpen;
    }

    public boolean isNewAccountOpened() {

        if (user == null) {
            return false;
        }
        // Status 1000 is the only value this class treats as opened.
        return (user.getNew_account_status() == 1000);

    }


    public final void setLoggedIn(boolean isLoggedIn) {
        this.loggedIn = isLoggedIn;
    }

    public void setQuoteRights(List<QuoteRightLevel> quoteRights) {
        this.quoteRights = quoteRights;
    }

    public void autoLogin() {
        final String UID = getUid();
        final String TOKEN = getToken();
        Log.d("autoLogin # getUsername " + getUid());
        Log.d("autoLogin # getUserToken " + (StringUtils.isNotBlank(getToken()) ? "set" : "blank"));
        // Fetches the user only when none is loaded and both credentials are non-blank.
        // loadUserSettings below runs either way, without waiting for this asynchronous request.
        if (user == null && StringUtils.isNotBlank(UID) && StringUtils.isNotBlank(TOKEN)) {
            request.subscriber(request.api(UrlBuilder.getTradeUrl(), ApiService.class).info(TOKEN, getTradeToken()), true, new OnDataLoader<User>() {
                @Override
                public void onSuccess(User data) {
                    Log.d("autoLogin #  login onSuccess " + data);
                    data.setToken(TOKEN);
                    // Stores the fetched user together with the token this request used, which
                    // also notifies listeners and registers the device.
                    login2(getAccount(), data);
                    if ("1".equals(data.getTrade_login())) {
                        // getTradeToken runs after login2 has set the user, so the key is built
                        // from the new user's broker and trade account.
                        saveTradeToken(getTradeToken());
                    } else {
                        clearTradeSession();
                    }
                }

                @Override
                public void onFailure(String code, String msg) {
                    Log.d("AccountVerify", "autoLogin #  login onFailure errorCode:" + code + "," + msg);
                    // Only code 1001 ends the login here, and the stored UID and TOKEN are left in
                    // place. Other failures are only logged.
                    if (TextUtils.equals("1001", code)) {
                        setLoggedIn(false);
                        notifyExpire();
                    }
                }

                @Override
                public void onStart() {
                    Log.d("autoLogin #  login onStart");
                }
            });
        } else {
            Log.d("AccountVerify", "userId|token ==null,not userInfo");
        }
        loadUserSettings();
    }

    public void loginWithAuth(String account, UserAuth userAuth) {
        this.auth = userAuth;
        // The account's credentials are stored before autoLogin, because autoLogin reads the UID
        // from the session while loggedIn is still false.
        saveUserToken(account, null, userAuth.getUid(), userAuth.getToken());
        autoLogin();
        // loggedIn becomes true only after autoLogin has started its request. The callback then
        // runs with loggedIn already true and the new auth in use.
        setLoggedIn(true);
    }

    public void login2(String account, User user) {
        // A fresh UserAuth object replaces any existing one, unlike updateAuth.
        auth = new UserAuth(user.getUid(), user.getToken());
        saveUserToken(account, user.getSuid(), auth.getUid(), auth.getToken());
        setLoggedIn(true);
        this.user = user;
        // app.setLoggedIn is called only the first time the device logs in; the ACTIVATED flag
        // then stays true.
        if (!app.getSession().getBoolean(LauncherFragment.ACTIVATED, false)) {
            app.setLoggedIn(true);
        }
        app.getSession().saveBoolean(LauncherFragment.ACTIVATED, true);

        String pushId2 = null;
        String platform = null;
        try {
            // If getInstance throws, the push platform is initialized first, and getInstance is
            // called again just below.
            PushProvider.getInstance();
        } catch (Exception e) {
            PushProvider.initPlatform(app);
        }
        pushId2 = PushProvider.getInstance().getPushId(app);
        platform = PushProvider.getInstance().getPlatform().getValue();
        try {
            // A failure while registering the device is logged and does not stop the rest of the
            // login.
            registerDevice(platform, pushId2);
        } catch (Exception e) {
            Log.d("AccountVerify", "login: deviceRegister -> " + e);
        }
        // The list and settings requests are asynchronous, so listeners receive login before
        // accountList or the chart settings are filled.
        loadAccountList();
        loadUserSettings();
        notifyLogin();
        startQuoteMqtt();
    }

    public final void startQuoteMqtt() {
        MQTTManager mqttManager = MQTTManager.getInstance();
        // Registers only when the gray switch enables quote MQTT, nothing is registered yet and
        // the user is logged in. It is also called from refreshSession because the switch can
        // arrive after login.
        if (isQuoteMqttEnabled() && !mqttManager.isRegistered() && isLoggedIn()) {
            mqttManager.addCallback(new KickOutHandler());
            mqttManager.register(app, getSuid());
        }
    }

    public void addListener(LoginListener listener) {
        if (listener == null) {
            // A null listener is rejected at once. A listener that is already registered is logged
            // and not added twice.
            throw new IllegalArgumentException("The OnLoginListener is null.");
        }
        synchronized (listeners) {
            if (listeners.contains(listener)) {
                Log.d("AccountVerify", "OnLoginListener " + listener + " is already registered.");
            }
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeListener(LoginListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("The OnLoginListener is null.");
        }
        synchronized (listeners) {
            if (listeners.contains(listener)) {
                listeners.remove(listener);
            } else {
                Log.d("AccountVerify", "OnLoginListener " + listener + " is not exist.");
            }
        }
    }

    public final void notifyLogin() {
        // Listeners run in registration order on the calling thread, and null entries are skipped.
        for (LoginListener listener : listeners) {
            if (listener != null) {
                listener.login();
            }
        }
    }

    public final void notifyLogout() {
        for (LoginListener listener : listeners) {
            if (listener != null) {
                listener.logout();
            }
        }
    }

    public final void notifyExpire() {
        for (LoginListener listener : listeners) {
            if (listener != null) {
                listener.expire();
            }
        }
    }

    public final void notifyUpdate() {
        for (LoginListener listener : listeners) {
            if (listener != null) {
                listener.update();
            }
        }
    }

    public final void notifyKick(String message) {
        for (LoginListener listener : listeners) {
            if (listener != null) {
                listener.kick(message);
            }
        }
    }

    public final void notifyTradeKick(String message) {
        for (LoginListener listener : listeners) {
            if (listener != null) {
                listener.tradeKick(message);
            }
        }
    }

    public final void notifyTradeExpire() {
        for (LoginListener listener : listeners) {
            if (listener != null) {
                listener.tradeExpire();
            }
        }
    }
    public final void notifyTradeReset(String message){
        for (LoginListener listener : listeners) {
            if (listener != null) {
                listener.tradeReset(message);
            }
        }
    }

    public final void loadAccountList() {
        // On success the whole broker storage is replaced through setAccountList. A failure leaves
        // the previous accountList and stored brokers unchanged.
        request.subscriber(request.api(UrlBuilder.getTradeUrl(), ApiService.class).requestTradeAccountList(getToken()), true, new OnDataLoader<AccountListInfo>() {
            @Override
            public void onSuccess(AccountListInfo data) {
                Log.d("openAccountList onSuccess ");
                setAccountList(data);
            }

            @Override
            public void onFailure(String code, String msg) {
                Log.d("AccountVerify", "openAccountList onFailure code:" + code + "," + msg);
            }

            @Override
            public void onStart() {
                Log.d("openAccountList onStart");
            }
        });
    }

    public final void loadUserSettings() {
        final String UID = getUid();
        final String TOKEN = getToken();
        // Skipped when the UID or token is blank, with only a log line.
        if (StringUtils.isNotBlank(UID) && StringUtils.isNotBlank(TOKEN)) {
            request.subscriber(request.api(UrlBuilder.getTradeUrl(), ApiService.class, false).getUserSet(TOKEN), true, new OnDataLoader<UserSet>() {
                @Override
                public void onSuccess(UserSet s) {
                    Log.d("getUserSet onSuccess " + s);
                    if (s != null) {
                        AppSettings.getInstance().setCostPriceLine(s.getCost_price_line());
                        AppSettings.getInstance().setNowPriceLine(s.getNow_price_line());
                        AppSettings.getInstance().setGapNum(s.getK_line_gap());
                        AppSettings.getInstance().setTick(s.getDeal_trade());
                        AppSettings.getInstance().setKlineLineChar(s.getK_line_graph());
                        // Each remote indicator is matched to a local setting by its title, then
                        // filled from the remote values.
                        for (RemoteIndicatorSet remoteIndicatorSet : s.getTarget()) {
                            AbstractSet indicatorSetting = ChartUtils.getSetByIndicatorName(AppSettings.getInstance(), remoteIndicatorSet.getTitle());
                            ChartUtils.loadRemoteIndicators(remoteIndicatorSet, indicatorSetting);
                        }
                        // The candle graph choice is also written to the session, separately from
                        // AppSettings.
                        app.getSession().saveString("drawCandle", s.getK_line_graph());
                    }
                }

                @Override
                public void onFailure(String errCode, String errMsg) {
                    Log.d("AccountVerify", "getUserSet onFailure errorCode:" + errCode + "," + errMsg);
                }

                @Override
                public void onStart() {
                    Log.d("getUserSet onStart");
                }
            });
        } else {
            Log.d("AccountVerify", "userId|token ==null,not userInfo");
        }
    }

    public AccountListInfo getAccountList() {
        return accountList == null ? new AccountListInfo() : accountList;
    }

    @Nullable
    public AccountListInfo.AccountListsBean getCurrentAccount() {
        // Returns null when the list is not loaded or there is no user. Otherwise it returns the
        // first entry whose broker equals the user's broker.
        if (accountList == null) return null;
        if (user == null) return null;
        List<AccountListInfo.AccountListsBean> accounts = accountList.getAccount_lists();
        for (AccountListInfo.AccountListsBean item : accounts) {
            if (TextUtils.equals(item.getBroker(), user.getBroker())) {
                return item;
            }
        }
        return null;
    }

    public AccountListInfo.AccountListsBean getRecommendedAccount() {
        if (accountList == null) return null;
        List<AccountListInfo.AccountListsBean> rawData = accountList.getAccount_lists();
        for (AccountListInfo.AccountListsBean item : rawData) {
            // Returns the first entry whose broker equals the list's recommended broker, or null
            // when none matches.
            if (TextUtils.equals(accountList.getRecommend_broker(), item.getBroker())) {
                return item;
            }
        }
        return null;
    }

    public void setAccountList(AccountListInfo accountListInfo) {
        // The previous broker users are removed first, so brokers missing from the new list do not
        // linger in storage.
        for (String key : getBrokerKeys()) {
            app.getSession().remove(key);
        }
        accountList = accountListInfo;
        List<AccountListInfo.AccountListsBean> opened = accountListInfo.getAccount_lists();
        // This runs on the same list object that accountList holds, so any fund copy added here is
        // also visible through accountList and is stored below.
        addFundAccountIfNeeded(opened);
        LinkedHashSet<String> keys = new LinkedHashSet<>();
        for (AccountListInfo.AccountListsBean option : opened) {
            User user = option.getUser();
            // Entries without a user, or whose user uid is "0", are not stored. Example: an opened
            // FDHongKong entry with uid 7 and no fund entry stores "FDHongKong_7" and the copy
            // "FDSzFund_7".
            if (user != null && !TextUtils.equals("0", user.getUid())) {
                String key = String.format("%s_%s", option.getBroker(), option.getUid());
                app.getSession().saveSerializable(key, user);
                keys.add(key);
            }
        }
        app.getSession().saveStringSet("Brokers", keys);
    }

    public final Set<String> getBrokerKeys() {
        Set<String> keys = app.getSession().getStringSet("Brokers", null);
        // Returns an empty set when nothing is stored, so callers can loop over it without a null
        // check.
        return keys == null ? Collections.emptySet() : keys;
    }

    /**
     * If hongkong account is open, and fund account is not added, add a fund account copy.
     *
     */
    public void addFundAccountIfNeeded(List<AccountListInfo.AccountListsBean> accountLists) {
        // Nothing happens for a null or empty list.
        if (accountLists == null || accountLists.isEmpty()) return;
        boolean isHK = false;
        boolean isFund = false;
        AccountListInfo.AccountListsBean hkAccount = null;
        for (int i = 0; i < accountLists.size(); i++) {
            AccountListInfo.AccountListsBean accountItem = accountLists.get(i);
            String broker = accountItem.getBroker();
            // hkAccount follows each entry until an opened FDHongKong entry (status 1000) is seen,
            // then stays fixed on that entry.
            if (!isHK) {
                isHK = TextUtils.equals("FDHongKong", broker) && accountItem.getNew_account_status() == 1000;
                hkAccount = accountItem;
            }
            if (!isFund) {
                isFund = TextUtils.equals("FDSzFund", broker);
            }
        }
        // A copy is added only when an opened HK account exists and no FDSzFund entry exists
        // anywhere in the list.
        if (isHK && !isFund) {
            User user = hkAccount.getUser();
            if (user == null) return;
            String uid = user.getUid();
            String brokerName = app.getString(R.string.baz);
            AccountListInfo.AccountListsBean accountListsBean = new AccountListInfo.AccountListsBean();
            // The fund copy reuses the HK user's token, suid, mobile and uid, with the broker set
            // to FDSzFund and the name taken from a string resource.
            User newUser = new User();
            newUser.setToken(user.getToken());
            newUser.setSuid(user.getSuid());
            newUser.setMobile(user.getMobile());
            newUser.setUid(uid);
            newUser.setBroker("FDSzFund");
            newUser.setBroker_name(brokerName);
            accountListsBean.setUser(newUser);
            accountListsBean.setUid(uid);
            accountListsBean.setBroker("FDSzFund");
            accountListsBean.setBroker_name(brokerName);
            // The caller's list is changed in place.
            accountLists.add(accountListsBean);
        }
    }

    /**
     * Register the push id of this device with the server.
     */
    public void registerDevice(String platform, String pushId2) {
        Log.d("deviceRegister regId=" + pushId2 + ",platform=" + platform);
        // Nothing is registered when the push id is empty. When it is present, the IM provider and
        // analytics are updated before the server bind request is sent.
        if (StringUtils.isNotEmpty(pushId2)) {
            EaseImProvider.getInstance().registerPush(platform, PushProvider.getInstance().getPlatformAppId(), pushId2);
            AnalyticsTracker.getInstance().setUserProperties(EventProperties.userProfileProperties(app, user));
            request.subscriber(request.api(UrlBuilder.getTradeUrl(), ApiService.class).bind(getToken(), pushId2, platform), true, new OnDataLoader<Object>() {
                @Override
                public void onSuccess(Object s) {
                    Log.d("bind onSuccess " + s);
                }

                @Override
                public void onFailure(String code, String msg) {
                    Log.d("AccountVerify", "bind onFailure errorCode:" + code + "," + msg);
                }

                @Override
                public void onStart() {
                    Log.d("bind onStart");
                }
            });
        }
    }

    /**
     * Static so that callbacks can set the field through an explicit manager reference. The passed
     * value is returned unchanged.
     */
    public static UserGraySwitch setGraySwitch(AccountManager manager, UserGraySwitch userGraySwitch) {
        manager.graySwitch = userGraySwitch;
        return userGraySwitch;
    }

    public void cancelRequests() {
        // Applies to every request made through this manager's RxApiRequest, including login and
        // settings loads that are still running.
        request.unAllSubscription();
    }

    public void refreshSession() {
        // The reboot response supplies the gray switch, so quote MQTT can only start after this
        // succeeds. A failure leaves the previous switch in place.
        request.subscriber(request.api(UrlBuilder.getTradeUrl(), ApiService.class, false).reboot(getToken()), true, new OnDataLoader<UserGraySwitch>() {
            @Override
            public void onSuccess(UserGraySwitch s) {
                Log.d("reboot  onSuccess " + s.toString());
                setGraySwitch(AccountManager.this, s);
                startQuoteMqtt();
            }

            @Override
            public void onFailure(String code, String msg) {
                Log.d("AccountVerify", "reboot onFailure errorCode:" + code + "," + msg);
            }

            @Override
            public void onStart() {
                Log.d("reboot onStart");
            }
        });
    }

    // ---- names the screens use for the members above ----

    public static AccountManager getInstance(Context context) {
        return get(context);
    }

    public boolean isLogin() {
        return isLoggedIn();
    }

    /** The broker number that trade requests are addressed with (see getBrokerType). */
    public int getMarginType() {
        return getBrokerType();
    }

    public int getBrokerId() {
        return getBrokerType();
    }

    public int getMarket() {
        return getBrokerType();
    }

    public int getAccountType() {
        return getBrokerType();
    }

    public int getServerAddress() {
        return getBrokerType();
    }

    /** The trade session's token, which trade requests carry next to the user token. */
    public String getAccountId() {
        return getTradeToken();
    }

    public String getTradeAccountId() {
        return getTradeAccount();
    }

    public String getUserId() {
        return getUid();
    }

    public String getAccessToken() {
        return getToken();
    }

    public String getUserToken() {
        return getToken();
    }

    public String getSessionToken() {
        return getTradeToken();
    }

    public User getUserInfo() {
        return getUser();
    }

    public User getAccountInfo() {
        return getUser();
    }

    /** The US quote level; "0" means delayed quotes. */
    public String getQuoteLevel() {
        return getUsRight();
    }

    /** Opening state of the user's new account; 0 with no user. */
    public int getAccountState() {
        return user == null ? 0 : user.getNew_account_status();
    }

    /** Upload state of the high-risk trading video; 0 with no user. */
    public int getRiskTradeState() {
        return user == null ? 0 : NumberFormatter.parseInt(user.getUpload_video_status());
    }

    public boolean isMarginEnabled() {
        // Only the account type "M" counts as margin, and with no user the result is false.
        return user != null && TextUtils.equals("M", user.getAccount_type());
    }

    public boolean isAccountVerified() {
        return isTradeLoggedIn();
    }

    public boolean isTradeLogin() {
        return isTradeLoggedIn();
    }

    public boolean hasTradeToken() {
        return isTradeLoggedIn();
    }

    public boolean isBrokerEnabled(String broker) {
        return isBrokerOpened(broker);
    }

    public void forceLogout() {
        // Performs a full logout, which notifies listeners.
        logout();
    }

    public void clearSession() {
        // Same as clearSession(true), so listeners receive logout. The per-broker trade tokens are
        // not cleared here.
        clearSession(true);
    }

    public void clearTradeLogin() {
        clearTradeSession();
    }

    /** Drops the cached user so the next screen loads it again. */
    /**
     * Drops the data screens cached for this user (e.g. the positions of the account); the
     * logged-in user itself stays, since its trade account keys the next trade login.
     */
    public void clearUserCache() {
        ((CacheManager) app.getAppService("CacheManager")).clearCache();
    }

    /** The trade token is no longer accepted: forget it and tell the listeners. */
    public void onTradeTokenExpired() {
        // Trade tokens are cleared before listeners hear about it, so isTradeLoggedIn already
        // returns false inside tradeExpire.
        clearTradeSession();
        notifyTradeExpire();
    }

    public void registerListener(LoginListener listener) {
        addListener(listener);
    }

    public void unregisterListener(LoginListener listener) {
        removeListener(listener);
    }

    public void saveUserToken(String uid, String token) {
        // The null account and suid leave the stored ACCOUNT and SUID unchanged.
        saveUserToken(null, null, uid, token);
    }

    /** The user has an opened trading account (else the account-opening status page is shown). */
    public boolean isTradeEnable() {
        return isNewAccountOpened();
    }

    public void refreshLoginState() {
        // This fetches nothing if a user is already loaded; only the settings request is sent
        // again.
        autoLogin();
    }
}
