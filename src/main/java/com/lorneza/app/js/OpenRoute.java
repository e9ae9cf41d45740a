/*
 * Routes named actions coming from web pages to native screens, dialogs and replies. A fdzq URL is
 * split into an action name and query parameters, and the parameters become a JsonObject. execute
 * then finds the method in this class whose JSInterface annotation carries that name and calls it
 * by reflection. Most screen changes go through setContentFragment, which either swaps the page in
 * place or closes stacked activities and reopens the page in MainActivity. Handlers that also take
 * a JSScriptLoader and a callback id answer the page through loadScript, and many handlers
 * continue only when loadLoginState returns 1.
 */
package com.lorneza.app.js;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import app.core.AccountManager;
import app.core.AppAgent;
import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;
import app.format.NumberFormatter;
import app.common.core.task.BackgroundTask;
import app.util.CustomerServiceHelper;
import app.util.ImageUtils;
import app.util.LoginActionManager;
import app.util.ShareUtils;
import app.util.TradePasswordChecker;
import app.util.UrlBuilder;
import app.util.WebUtils;

import com.dlb.app.R;
import com.lorneza.app.ForthrightApplication;
import com.lorneza.app.activity.DynamicActivity;
import com.lorneza.app.activity.MainActivity;
import com.lorneza.app.fragment.FilterFragment;
import com.lorneza.app.fragment.FollowingFragment;
import com.lorneza.app.fragment.QuoteFragment;
import com.lorneza.app.fragment.StarFragment;
import com.lorneza.app.fragment.TradeFragment;
import com.lorneza.app.fragment.derivative.DerivativeFragment;
import com.lorneza.app.fragment.filter.RankFeaturedFragment;
import com.lorneza.app.fragment.filter.StrategyFeaturedFragment;
import com.lorneza.app.fragment.filter.USMarketPreAfterFragment;
import com.lorneza.app.fragment.following.FollowingOfficialFragment;
import com.lorneza.app.fragment.fund.TradeFundFragment;
import com.lorneza.app.fragment.fund.TradeFundStatusFragment;
import com.lorneza.app.fragment.ipo.IPOFragment;
import com.lorneza.app.fragment.ipo.IPOTradeFragment;
import com.lorneza.app.fragment.more.BigImageFragment;
import com.lorneza.app.fragment.more.RecordingDialogFragment;
import com.lorneza.app.fragment.more.TradePasswordFragment;
import com.lorneza.app.fragment.quote.InvestmentCalendarFragment;
import com.lorneza.app.fragment.quote.MarketFragment;
import com.lorneza.app.fragment.quote.MarketListFragment;
import com.lorneza.app.fragment.quote.MultipleSearchFragment;
import com.lorneza.app.fragment.quote.PostCommentsFragment;
import com.lorneza.app.fragment.quote.StockDetailsFragment;
import com.lorneza.app.fragment.star.TradeStarFragment;
import com.lorneza.app.fragment.trade.FundHistoryTabFragment;
import com.lorneza.app.fragment.trade.IBDividendFragment;
import com.lorneza.app.fragment.trade.QuickOrderFragment;
import com.lorneza.app.fragment.trade.TradePlaceFragment;
import com.lorneza.app.fragment.trade.TradeStatusFragment;
import com.lorneza.app.fragment.user.AccountSwitchFragment;
import com.lorneza.app.fragment.user.LoginBySMSQuickFragment;
import com.lorneza.app.fragment.user.LoginForgetPassFragment;
import com.lorneza.app.model.filter.StrategyMapper;
import com.lorneza.app.model.live.JSShareModel;
import com.lorneza.app.model.user.User;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.lorneza.app.utils.QuoteDialog;
import com.lorneza.app.view.CommonBigAlertDialog;
import com.lorneza.app.view.CommonLoadingDialog;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.lang.ref.SoftReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import mobi.brisatia.mobile.CoreApplication;
import mobi.brisatia.mobile.base.BaseActionBarActivity;
import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.base.BaseDialogFragment;
import mobi.brisatia.mobile.sdk.push.PushProvider;
import mobi.brisatia.mobile.utils.DeviceInfo;

import org.json.JSONObject;

/**
 * Holds no state except the constant tag, so one instance can serve every call. Each handler gets
 * the calling fragment and reads everything else from it, from the JSON data, or from app-wide
 * singletons such as AccountManager and ThemeFactory.
 */
@NBSInstrumented
public class OpenRoute {

    public static final String TAG = "OpenRoute";

    public void execute(BaseContentFragment fragment, String url) {
        // Only requests from fragments whose action bar activity is a BaseActionBarActivity are
        // handled; any other caller is logged and dropped.
        if (!(fragment.getActionBarActivity() instanceof BaseActionBarActivity)) {
            Log.e(TAG, "activity not instanceof BaseActionBarActivity ");
            return;
        }
        // Only the fdzq scheme is accepted. The query map is turned into JSON by Gson and parsed
        // back into a JsonObject, so every value arrives as a JSON string. For params {index=3} a
        // handler sees "index":"3", and getAsInt still works because Gson parses numeric strings.
        final String scheme = WebUtils.getScheme(url);
        if (TextUtils.equals(scheme, "fdzq")) {
            String action = WebUtils.getFileName(url);
            Map<String, String> params = WebUtils.parseParams(url);
            Log.e(TAG, "execute action= " + action + ",params=" + params);
            JsonObject data = (JsonObject) new JsonParser().parse(NBSGsonInstrumentation.toJson(new Gson(), params));
            execute(fragment, action, data);
        } else {
            Log.e(TAG, "not support scheme=" + scheme);
        }
    }

    /**
     * Scans the methods declared in this class for a JSInterface annotation whose name equals
     * action, and calls the first match. getDeclaredMethods returns methods in no set order, so
     * action names must be unique for the choice to be predictable. The annotation must be kept at
     * runtime for isAnnotationPresent to see it.
     */
    public void execute(BaseContentFragment fragment, String action, JsonObject data) {
        Log.d(TAG, "execute action= " + action + ",data=" + data);
        boolean success = false;
        Method[] methods = OpenRoute.class.getDeclaredMethods();
        for (Method method : methods) {
            if (method.isAnnotationPresent(JSInterface.class)) {
                JSInterface annotation = method.getAnnotation(JSInterface.class);
                if (TextUtils.equals(action, annotation.name())) {
                    try {
                        // Passes exactly two arguments, the fragment and data. Any exception here
                        // is only logged, whether it comes from a handler whose parameter list
                        // does not take that pair or is thrown inside the handler. The action
                        // still counts as found, so the "not found" log appears only for names
                        // that no method carries.
                        method.invoke(this, fragment, data);
                        Log.d(TAG, "method.invoke " + method.getName());
                    } catch (Exception e) {
                        Log.e(TAG, "method.invoke " + action, e);
                    }
                    success = true;
                    break;
                }
            }
        }
        if (!success) {
            Log.e(TAG, "not found action=" + action);
        }
    }

    /**
     * 退出页面
     */
    @JSInterface(name = "popBack")
    public void executeExit(BaseContentFragment fragment, JsonObject data) {
        // Ignores data; leaving the page is the whole action.
        exit(fragment);
    }

    /**
     * 退出当前页面：DynamicActivity 中结束 Activity，否则弹出回退栈
     */
    private void exit(BaseContentFragment fragment) {
        // Does nothing once the fragment is no longer enabled. The switch is posted with
        // runOnUiThread, so it runs on the main thread whichever thread the action arrived on. A
        // DynamicActivity host reports RESULT_OK to its starter and finishes; any other host pops
        // its own custom back stack.
        if (fragment.isEnable()) {
            fragment.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (fragment.getActivity() instanceof DynamicActivity) {
                        fragment.getActivity().setResult(Activity.RESULT_OK);
                        fragment.getActivity().finish();
                    } else {
                        ((BaseActionBarActivity) fragment.getActivity()).getCustomFragmentManager()
                                .popBackStack();
                    }
                }
            });
        }
    }

    @JSInterface(name = "toLogin")
    public void executeLogin(BaseContentFragment fragment, JsonObject data) {
        // Passes force=true. A logged-out user gets the SMS login page, and a logged-in user gets
        // a login state refresh instead; the return value is ignored.
        loadLoginState(fragment, true);
    }

    /**
     * 检查是否已经登录
     */
    private int loadLoginState(BaseContentFragment fragment, boolean force) {
        // Returns 1 only when the user is logged in and force is false, which is the value callers
        // test before they continue. A logged-out user always gets LoginBySMSQuickFragment opened
        // in MainActivity and a return of 0. A forced check on a logged-in user refreshes the
        // state and also returns 0, so a forced call never lets a caller go on.
        if (!AccountManager.getInstance(fragment.getContext()).isLogin()) {
            setContentFragment(fragment,
                    LoginBySMSQuickFragment.class,
                    LoginBySMSQuickFragment.class.getName(),
                    null,
                    -1,
                    true);
            return 0;
        } else if (force) {
            AccountManager.getInstance(fragment.getContext()).refreshLoginState();
            return 0;
        } else {
            return 1;
        }
    }

    @JSInterface(name = "onFindPass")
    public void onFindPass(BaseContentFragment fragment, JsonObject data) {
        // Opens the forgotten-password page in the caller's current activity (needActivity false),
        // with no login check.
        setContentFragment(fragment,
                LoginForgetPassFragment.class,
                LoginForgetPassFragment.class.getName(),
                null,
                -1,
                false);
    }

    @JSInterface(name = "selectedList")
    public void executeSelectedList(BaseContentFragment fragment, JsonObject data) {
        // Only a country of exactly "hk" selects HKEX; a missing country or any other value falls
        // back to US. A missing id is stored in the bundle as null.
        String language = data.has("country") ? data.get("country").getAsString() : null;
        Bundle args = new Bundle();
        String id = data.has("id") ? data.get("id").getAsString() : null;
        args.putString("id", id);
        args.putString("exchange", TextUtils.equals(language, "hk") ? "HKEX" : "US");
        setContentFragment(fragment,
                RankFeaturedFragment.class,
                RankFeaturedFragment.class.getName(),
                args,
                -1,
                false);
    }

    @JSInterface(name = "selectedStrategy")
    public void executeSelectedStrategy(BaseContentFragment fragment, JsonObject data) {
        // Applies the same id and exchange rule as selectedList, adds the strategy name, and
        // passes all three inside a parcelable StrategyMapper under the key "strategy".
        String language = data.has("country") ? data.get("country").getAsString() : null;
        StrategyMapper strategyMapper = new StrategyMapper();
        String id = data.has("id") ? data.get("id").getAsString() : null;
        String strategy_name = data.has("name") ? data.get("name").getAsString() : null;
        strategyMapper.setId(id);
        strategyMapper.setStrategy_name(strategy_name);
        strategyMapper.setExchange(TextUtils.equals(language, "hk") ? "HKEX" : "US");
        Bundle bundle = new Bundle();
        bundle.putParcelable("strategy", strategyMapper);
        setContentFragment(fragment,
                StrategyFeaturedFragment.class,
                StrategyFeaturedFragment.class.getName(),
                bundle,
                -1,
                false);
    }

    /**
     * 跳转到交易首页
     */
    @JSInterface(name = "tradeHomePage")
    public void tradeHomePage(BaseContentFragment fragment, JsonObject data) {
        // Without a broker value nothing happens. A logged-out user gets
        // LoginActionManager.resetLogin rather than the login page that other handlers open.
        if (!data.has("broker")) {
            return;
        }
        AccountManager accountManager = AccountManager.getInstance(Objects.requireNonNull(fragment.getContext()));
        if (!accountManager.isLogin()) {
            LoginActionManager.getInstance().resetLogin();
            return;
        }

        User target = null;
        // 切换到用户需要的券商类型
        Set<String> uids = fragment.getSession().getStringSet("Brokers", null);
        if (uids != null && uids.size() > 0) {
            String broker = data.get("broker").getAsString();
            for (String uid : uids) {
                if (!TextUtils.isEmpty(uid) && uid.contains(broker)) {
                    target = (User) fragment.getSession().getSerializable(uid);
                    break;
                }
            }
            if (target == null) {
                return;
            }
        } else {
            return;
        }
        // The selected user and its token are stored before getBrokerType is read, so the type
        // tested below is read after the switch.
        accountManager.setUser(target);
        accountManager.saveUserToken(target.getUid(), target.getToken());
        int newBrokerType = accountManager.getBrokerType();

        // Broker type 5 goes to the fund screens and every other type goes to the stock trade
        // screens. On both paths an account status other than 1000 shows a status page instead of
        // trading, and type 5 also needs the FDHongKong broker enabled. Every branch passes module
        // id 2 and needActivity true.
        if (newBrokerType == 5) {
            if (target.getNew_account_status() != 1000) {
                setContentFragment(fragment,
                        TradeFundStatusFragment.class,
                        TradeFundStatusFragment.class.getName(),
                        null,
                        2,
                        true);
                return;
            }

            if (!accountManager.isBrokerEnabled("FDHongKong")) {
                setContentFragment(fragment,
                        TradeFundStatusFragment.class,
                        TradeFundStatusFragment.class.getName(),
                        null,
                        2,
                        true);
                return;
            }

            setContentFragment(fragment,
                    TradeFundFragment.class,
                    TradeFundFragment.class.getName(),
                    null,
                    2,
                    true);
        } else {
            if (target.getNew_account_status() != 1000) {
                setContentFragment(fragment,
                        TradeStatusFragment.class,
                        TradeStatusFragment.class.getName(),
                        null,
                        2,
                        true);
                return;
            }

            setContentFragment(fragment,
                    TradeFragment.class,
                    TradeFragment.class.getName(),
                    null,
                    2,
                    true);
        }
    }

    /**
     * 开户
     */
    @JSInterface(name = "openAccount")
    public void executeOpenAccount(BaseContentFragment fragment, JsonObject data) {
        // Runs only for a logged-in user; loadLoginState has already sent a logged-out user to
        // login. If trading is already enabled there is nothing to open, otherwise
        // TradeStatusFragment is shown.
        if (loadLoginState(fragment, false) != 1) {
            return;
        }
        if (AccountManager.getInstance(fragment.getContext()).isTradeEnable()) {
            return;
        }
        setContentFragment(fragment,
                TradeStatusFragment.class,
                TradeStatusFragment.class.getName(),
                null,
                2,
                true);
    }

    /**
     * 切换行情页签
     */
    @JSInterface(name = "quoteTab")
    public void toQuoteTab(BaseContentFragment fragment, JsonObject data) {
        // index defaults to 0 when data is null or lacks the key.
        int curTab = 0;
        if (data != null && data.has("index")) {
            curTab = data.get("index").getAsInt();
        }
        // On the dlb channel any index above 5 shifts down by one, so 7 becomes 6 while 5 stays 5.
        if (AppAgent.isChannel(fragment.getContext(), "dlb") && curTab > 5) {
            curTab--;
        }
        // If MainActivity already has a QuoteFragment on top, that fragment switches in place with
        // switchTabWithSub(main, sub). main is 0 for index 0 and 1 for any other index, and sub is
        // the index itself, so index 3 gives (1, 3). Otherwise a new QuoteFragment receives the
        // same pair as the strings curTab "1" and tab_type "3".
        if (fragment.getActivity() instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) fragment.getActivity();
            if (mainActivity.getCustomFragmentManager()
                    .peek() instanceof QuoteFragment) {
                QuoteFragment quoteFragment = (QuoteFragment) mainActivity.getCustomFragmentManager()
                        .peek();
                quoteFragment.switchTabWithSub(curTab == 0 ? curTab : 1, curTab);
            } else {
                Bundle args = new Bundle();
                args.putString("curTab", curTab == 0 ? curTab + "" : "1");
                args.putString("tab_type", curTab + "");
                setContentFragment(fragment,
                        QuoteFragment.class,
                        QuoteFragment.class.getName(),
                        args,
                        1,
                        true);
            }
        } else {
            // Outside MainActivity the same arguments are built, and setContentFragment with
            // needActivity true closes the other activities before opening the page.
            Bundle args = new Bundle();
            args.putString("curTab", curTab == 0 ? curTab + "" : "1");
            args.putString("tab_type", curTab + "");
            setContentFragment(fragment,
                    QuoteFragment.class,
                    QuoteFragment.class.getName(),
                    args,
                    1,
                    true);
        }
    }

    /**
     * 下单
     */
    @JSInterface(name = "order")
    public void toOrderTab(BaseContentFragment fragment, JsonObject data) {
        if (loadLoginState(fragment, false) != 1) {
            return;
        }
        // A logged-in user without trading enabled sees TradeStatusFragment. Everyone else gets
        // TradeFragment, which carries a broker argument only when a non-empty broker value was
        // sent.
        if (!AccountManager.getInstance(fragment.getContext()).isTradeEnable()) {
            setContentFragment(fragment,
                    TradeStatusFragment.class,
                    "TradeStatusFragment",
                    null,
                    2,
                    true);
        } else {
            Bundle bundle = new Bundle();
            String broker = "";
            if (data != null && data.has("broker")) {
                broker = data.get("broker").getAsString();
            }
            if (!TextUtils.isEmpty(broker)) {
                bundle.putString("broker", broker);
            }
            setContentFragment(fragment,
                    TradeFragment.class,
                    TradeFragment.class.getName(),
                    bundle,
                    2,
                    true);
        }
    }

    /**
     * 切换底部导航页签
     */
    @JSInterface(name = "switchBottomTab")
    public void executeMenuSwitch(BaseContentFragment fragment, JsonObject data) {
        // Without an index nothing happens. Index 4 opens FollowingFragment, 3 opens IPOFragment
        // and 1 opens TradeStarFragment. Index 2 opens TradeFragment only for a logged-in user,
        // because loadLoginState has already opened login otherwise. Any other value, 0 included,
        // opens QuoteFragment. Each case passes its own module id to MainActivity.
        if (data.has("index")) {
            switch (data.get("index")
                    .getAsInt()) {
                case 4:
                    setContentFragment(fragment,
                            FollowingFragment.class,
                            FollowingFragment.class.getName(),
                            null,
                            4,
                            true);
                    break;
                case 2:
                    if (loadLoginState(fragment, false) == 1) {
                        setContentFragment(fragment,
                                TradeFragment.class,
                                TradeFragment.class.getName(),
                                null,
                                2,
                                true);
                    }
                    break;
                case 3:
                    setContentFragment(fragment,
                            IPOFragment.class,
                            IPOFragment.class.getName(),
                            null,
                            8,
                            true);
                    break;
                case 1:
                    setContentFragment(fragment,
                            TradeStarFragment.class,
                            TradeStarFragment.class.getName(),
                            null,
                            7,
                            true);
                    break;
                default:
                    setContentFragment(fragment,
                            QuoteFragment.class,
                            QuoteFragment.class.getName(),
                            null,
                            1,
                            true);
                    break;
            }
        }
    }

    /**
     * 主页搜索
     */
    @JSInterface(name = "search")
    public void search(BaseContentFragment fragment, JsonObject data) {
        // Opens search in MainActivity with an empty argument bundle and no login check.
        setContentFragment(fragment,
                MultipleSearchFragment.class,
                MultipleSearchFragment.class.getName(),
                new Bundle(),
                -1,
                true);
    }

    /**
     * 联系在线客服
     */
    @JSInterface(name = "instantMessage")
    public void toChatPage(BaseContentFragment fragment,
            JsonObject data) {
        // Only logged-in users reach customer service; message defaults to an empty string when
        // absent or when data is null.
        if (loadLoginState(fragment, false) != 1) {
            return;
        }
        String message = "";
        if (data != null && data.has("message")) {
            message = data.get("message").getAsString();
        }
        CustomerServiceHelper.callCustomerService(fragment.getContext(), message);
    }

    /**
     * IPO 打新
     */
    @JSInterface(name = "stock_ipo")
    public void toIpoDetailPage(BaseContentFragment fragment, JsonObject data) {
        // Null data ends the action before the login check runs.
        if (data == null) {
            return;
        }

        if (loadLoginState(fragment, false) != 1) {
            return;
        }
        // Broker type 1 with trading enabled goes straight to the IPO step. ipo_id takes priority
        // over interUrl, and interUrl is used only when an isInter key is also present, whatever
        // its value. With neither key, nothing happens.
        if (AccountManager.getInstance(fragment.getContext()).getBrokerType() == 1 && AccountManager.getInstance(
                fragment.getContext())
                .isTradeEnable()) {

            if (data.has("ipo_id")) {
                String ipoId = data.get("ipo_id")
                        .getAsString();
                onIPODetailAction(fragment, ipoId, "");
            } else if (data.has("isInter") && data.has("interUrl")) {
                String interUrl = data.get("interUrl")
                        .getAsString();
                onIPODetailAction(fragment, "", interUrl);
            }
        } else {
            // Any other account first sees the account-switch dialog in the Switch2FDHongKong_IPO
            // stage. Once the listener reports the change, the same ipo_id or interUrl choice is
            // made without testing the broker type again.
            AccountSwitchFragment accountSwitchFragment = AccountSwitchFragment.newInstance();
            accountSwitchFragment.setStage(AccountSwitchFragment.Stage.Switch2FDHongKong_IPO);
            accountSwitchFragment.setListener(new AccountSwitchFragment.AccountChangeListener() {
                @Override
                public void onAccountChanged() {
                    if (data.has("ipo_id")) {
                        String ipoId = data.get("ipo_id")
                                .getAsString();
                        onIPODetailAction(fragment, ipoId, "");
                    } else if (data.has("isInter") && data.has("interUrl")) {
                        String interUrl = data.get("interUrl")
                                .getAsString();
                        onIPODetailAction(fragment, "", interUrl);
                    }
                }
            });
            accountSwitchFragment.show(fragment.getChildFragmentManager(), "AccountSwitchFragment");
        }
    }

    /**
     * 新股申购列表
     */
    @JSInterface(name = "ipoList")
    public void toIpoList(BaseContentFragment fragment, JsonObject data) {

        Bundle args = new Bundle();
        // index, if sent, becomes the IPOFragment_tab argument as a string; otherwise IPOFragment
        // gets an empty bundle.
        if (data != null && data.has("index")) {
            args.putString("IPOFragment_tab", data.get("index")
                    .getAsString());
        }
        setContentFragment(fragment,
                IPOFragment.class,
                IPOFragment.class.getName(),
                args,
                8,
                true);
    }

    /**
     * 打开行情模块，按 type 与 market 选择页签
     */
    @JSInterface(name = "quoteList")
    public void toMarketTab(BaseContentFragment fragment, JsonObject data) {
        // type and market both default to 0 when absent or when data is null.
        int type = 0;
        int market = 0;
        if (data != null) {
            type = data.has("type") ? data.get("type")
                    .getAsInt() : 0;
            market = data.has("market") ? data.get("market")
                    .getAsInt() : 0;
        }

        Bundle args = new Bundle();
        // Type 1 maps market 1 to tab "2", 2 to "1", 3 to "3" and anything else to "2". Type 2
        // maps market 1 to "1", 2 to "4" and anything else to "2". Any other type opens tab "0"
        // and adds destTab from market: 1 US, 2 HKEX, 3 HS, other ALL. For example, type 0 with
        // market 2 gives curTab "0" and destTab "HKEX".
        switch (type) {
            case 1:
                switch (market) {
                    case 1:
                        args.putString("curTab", "2");
                        break;
                    case 2:
                        args.putString("curTab", "1");
                        break;
                    case 3:
                        args.putString("curTab", "3");
                        break;
                    default:
                        args.putString("curTab", "2");
                        break;
                }
                break;
            case 2:
                args.putString("curTab", market == 1 ? "1" : market == 2 ? "4" : "2");
                break;
            default:
                args.putString("curTab", "0");
                switch (market) {
                    case 1:
                        args.putString("destTab", "US");
                        break;
                    case 2:
                        args.putString("destTab", "HKEX");
                        break;
                    case 3:
                        args.putString("destTab", "HS");
                        break;
                    default:
                        args.putString("destTab", "ALL");
                        break;
                }
                break;
        }

        setContentFragment(fragment,
                QuoteFragment.class,
                QuoteFragment.class.getName(),
                args,
                1,
                true);
    }

    /**
     * 打开公用图片浏览Fragment
     */
    @JSInterface(name = "openImageView")
    public void executeOpenImageView(BaseContentFragment fragment, JsonObject data) {

        // Null data or a missing images key does nothing. images must be a JSON array of
        // primitives, because any other element makes getAsString throw and execute only logs
        // that. position defaults to 0 and is passed without a range check.
        if (data == null || !data.has("images")) {
            return;
        }
        JsonArray locals = data.get("images")
                .getAsJsonArray();
        List<String> urls = new ArrayList<>();
        for (int i = 0; i < locals.size(); i++) {
            urls.add(locals.get(i)
                    .getAsString());
        }
        int position = data.has("position") ? data.get("position")
                .getAsInt() : 0;
        showDialogFragment(fragment,
                BigImageFragment.newInstance(urls, position),
                BigImageFragment.class.getSimpleName());
    }

    /**
     * 打开播放页面
     */
    @JSInterface(name = "openPlayView")
    public void executeOpenPlayView(BaseContentFragment fragment, JsonObject data) {

        // A missing url does nothing; otherwise the url is handed to WebUtils.openPlayer
        // unchanged.
        if (data == null || !data.has("url")) {
            return;
        }
        String url = data.has("url") ? data.get("url")
                .getAsString() : "";
        WebUtils.openPlayer(fragment.getContext(), url);
    }


    /**
     * 打开PDF浏览
     */
    @JSInterface(name = "openPdfView")
    public void executeOpenPdfView(BaseContentFragment fragment, JsonObject data) {
        // url is required and title defaults to an empty string; both go to WebUtils.openFile.
        if (data == null || !data.has("url")) {
            return;
        }
        String url = data.has("url") ? data.get("url")
                .getAsString() : "";
        String title = data.has("title") ? data.get("title")
                .getAsString() : "";
        WebUtils.openFile(fragment.getContext(), title, url);
    }

    /**
     * 打开WebView
     */
    @JSInterface(name = "openWebView")
    public void executeOpenWebView(BaseContentFragment fragment, JsonObject data) {
        if (data == null || !data.has("url")) {
            return;
        }
        String url = data.get("url")
                .getAsString();
        // share and customNavigationBar are true only for the string "1". "true", "0" or a missing
        // key all give false.
        boolean share = TextUtils.equals(data.has("share") ? data.get("share")
                .getAsString() : "0", "1");
        boolean customNavigationBar = TextUtils.equals(data.has("customNavigationBar") ? data.get("customNavigationBar")
                .getAsString() : "0", "1");
        String title = data.has("title") ? data.get("title")
                .getAsString() : "";
        // A URL ending in .pdf in any letter case, such as one ending ".PDF", is opened as a
        // document. UrlBuilder.extractPdfUrl derives the address, and the document opens with no
        // title, ignoring title, share and customNavigationBar. Any other URL opens as a web page
        // with an action bar.
        if (url != null && url.toLowerCase()
                .endsWith(".pdf")) {
            Log.d(TAG, "toPdfViewerUrl=" + url);
            String pdfUrl = UrlBuilder.extractPdfUrl(url);
            WebUtils.openFile(fragment.getContext(), null, pdfUrl);
        } else {
            WebUtils.openWebWithActionBar(fragment.getContext(), title, url, share, customNavigationBar);
        }
    }

    /**
     * 打开衍生品中心
     */
    @JSInterface(name = "derivativeCenter")
    public void derivativeCenter(BaseContentFragment fragment, JsonObject data) {
        // Opens the derivative center in MainActivity, keeping the current module (-1).
        setContentFragment(fragment,
                DerivativeFragment.class,
                DerivativeFragment.class.getName(),
                new Bundle(),
                -1,
                true);
    }

    @JSInterface(name = "derivativeTab")
    public void derivativeTab(BaseContentFragment fragment, JsonObject data) {
        // The result depends on the calling page. A MarketListFragment asks its parent, cast to
        // MarketFragment, to show tab 6. A QuoteFragment switches itself to main tab 1 and sub tab
        // 7. Any other page opens a QuoteFragment with curTab "1" and tab_type "7", which is the
        // same pair in argument form.
        if (fragment instanceof MarketListFragment) {
            MarketFragment marketFragment = (MarketFragment) fragment.getParentContentFragment();
            marketFragment.switchTab(6);
        } else if (fragment instanceof QuoteFragment) {
            QuoteFragment childFragment = (QuoteFragment) fragment;
            childFragment.switchTabWithSub(1, 7);
        } else {
            Bundle args = new Bundle();
            args.putString("curTab", "1");
            args.putString("tab_type", "7");
            setContentFragment(fragment, QuoteFragment.class, QuoteFragment.class.getName(), args, 1, true);
        }

    }

    @JSInterface(name = "app_market")
    public void toAppMarket(BaseContentFragment fragment, JsonObject data) {
        Bundle args = new Bundle();
        // NumberFormatter.isDaytime, checked when the action runs, picks tab "1"; otherwise the
        // tab is "2".
        if (NumberFormatter.isDaytime()) {
            args.putString("curTab", "1");
        } else {
            args.putString("curTab", "2");
        }
        setContentFragment(fragment,
                QuoteFragment.class,
                QuoteFragment.class.getName(),
                args,
                1,
                true);
    }

    /**
     * 打开投资日历
     */
    @JSInterface(name = "investCalendar")
    public void executeInvestCalendar(BaseContentFragment fragment, JsonObject data) {
        // Opens the calendar in the caller's own activity (needActivity false) with no tab preset.
        setContentFragment(fragment,
                InvestmentCalendarFragment.class,
                InvestmentCalendarFragment.class.getName(),
                new Bundle(),
                -1,
                false);
    }

    /**
     * 打开财经日历
     */
    @JSInterface(name = "finance_calendar")
    public void toFinanceCalendar(BaseContentFragment fragment, JsonObject data) {
        Bundle args = new Bundle();
        // Uses the same time-of-day test as app_market, here choosing the HKEX or the US market
        // list tab. Unlike investCalendar, this route opens inside MainActivity.
        if (NumberFormatter.isDaytime()) {
            args.putString("curTab", "MarketListFragment_HKEX");
        } else {
            args.putString("curTab", "MarketListFragment_US");
        }
        setContentFragment(fragment,
                InvestmentCalendarFragment.class,
                InvestmentCalendarFragment.class.getName(),
                args,
                -1,
                true);
    }

    /**
     * 打开自选
     */
    @JSInterface(name = "self")
    public void self(BaseContentFragment fragment, JsonObject data) {
        Bundle args = new Bundle();
        // Tab "0" of QuoteFragment, opened in MainActivity.
        args.putString("curTab", "0");
        setContentFragment(fragment,
                QuoteFragment.class,
                QuoteFragment.class.getName(),
                args,
                1,
                true);
    }

    /**
     * 打开新闻链接
     */
    @JSInterface(name = "news")
    public void news(BaseContentFragment fragment, JsonObject data) {
        // url is required. Without it, get returns null and the call throws, which execute only
        // logs. The page opens with an empty title.
        WebUtils.openWeb(fragment.getContext(),
                "",
                data.get("url")
                        .getAsString(),
                true);
    }

    @JSInterface(name = "Markets")
    public void markets(BaseContentFragment fragment, JsonObject data) {
        // Unlike the other QuoteFragment routes, this passes needActivity false and no arguments,
        // so the page opens in whatever activity hosts the caller.
        setContentFragment(fragment,
                QuoteFragment.class,
                QuoteFragment.class.getName(),
                null,
                1,
                false);
    }

    @JSInterface(name = "alarm")
    public void alarm(BaseContentFragment fragment, JsonObject data) {

    }

    /**
     * 获取共享图片数据
     */
    @JSInterface(name = "getNewPhoto")
    public void getNewPhoto(BaseContentFragment fragment, JsonObject data, JSScriptLoader loader, String callbackId) {
        // Reads the JSONObject stored as "shareData" in the application session and sends its
        // string form to callbackId. When nothing is stored, the page gets no callback at all.
        JSONObject jsonObject = ((CoreApplication) fragment.getContext()
                .getApplicationContext()).getSession()
                .getJSONObject("shareData");
        if (jsonObject != null) {
            loader.loadScript(callbackId, !(jsonObject instanceof JSONObject) ? jsonObject.toString() : NBSJSONObjectInstrumentation.toString(jsonObject));
        }
    }

    /**
     * 获取图片
     */
    @JSInterface(name = "getPhoto")
    public void getPhoto(BaseContentFragment fragment, JsonObject data, JSScriptLoader loader,
            String callbackId) {
        // Unlike getNewPhoto, this always answers: it sends the session's "image" string, or an
        // empty string when none is stored.
        loader.loadScript(
                callbackId,
                ((CoreApplication) fragment.getContext()
                        .getApplicationContext()).getSession()
                        .getString("image", ""));
    }

    /**
     * 获取用户信息
     */
    @JSInterface(name = "userInfo")
    public void getUserInfo(BaseContentFragment fragment, JsonObject data, JSScriptLoader loader, String callbackId) {
        // Serializes the current User with Gson and sends the JSON text to callbackId.
        loader.loadScript(callbackId, NBSGsonInstrumentation.toJson(new Gson(), AccountManager.getInstance(fragment.getActivity()).getUser()));

    }

    /**
     * 手机WiFi状态
     */
    @JSInterface(name = "wifiStatus")
    public void getWifiStatus(BaseContentFragment fragment, JsonObject data, JSScriptLoader loader,
            String callbackId) {
        // Answers "1" on a WiFi connection and "0" otherwise.
        loader.loadScript(callbackId, DeviceInfo.isWifiConnection(fragment.getActivity()) ? "1" : "0");
    }

    /**
     * 获取当前客户端版本
     */
    @JSInterface(name = "getAppVersion")
    public void getAppVersion(BaseContentFragment fragment, JsonObject data, JSScriptLoader loader,
            String callbackId) {
        loader.loadScript(callbackId, DeviceInfo.getAppVersion(fragment.getActivity()));
    }

    /**
     * 获取当前券商
     */
    @JSInterface(name = "getBroker")
    public void getBroker(BaseContentFragment fragment, JsonObject data, JSScriptLoader loader, String callbackId) {
        // Sends the current user's broker value without any login check.
        loader.loadScript(callbackId, AccountManager.getInstance(fragment.getActivity()).getUser()
                .getBroker());
    }

    /**
     * 获取当前客户端主题
     */
    @JSInterface(name = "apptheme")
    public void getAppTheme(BaseContentFragment fragment, JsonObject data, JSScriptLoader loader, String callbackId) {
        // The theme type is sent as its string form.
        loader.loadScript(callbackId, "" + ThemeFactory.instance().getDefaultThemeType());
    }


    /**
     * 获取当前行情涨跌色
     */
    @JSInterface(name = "getTrendColor")
    public void getTrendColor(BaseContentFragment fragment, JsonObject data, JSScriptLoader loader,
            String callbackId) {
        // The boolean is sent as the text "true" or "false".
        boolean isRedUpGreenDown = ThemeFactory.instance().getDefaultTheme()
                .isRedUpGreenDown();
        loader.loadScript(callbackId, "" + isRedUpGreenDown);
    }

    /**
     * 获取app user token
     */
    @JSInterface(name = "getUserToken")
    public void getUserToken(BaseContentFragment fragment, JsonObject data, JSScriptLoader loader, String callbackId) {
        // Sends the account token as held by AccountManager.
        loader.loadScript(callbackId, AccountManager.getInstance(fragment.getActivity()).getToken());
    }

    @JSInterface(name = "quickOrder")
    public void executeQuickOrder(BaseContentFragment fragment, JsonObject data) {
        // There is no loadLoginState call here; the trade-enabled test is the only gate before the
        // account checks. A user without trading enabled sees TradeStatusFragment instead.
        if (!AccountManager.getInstance(fragment.getContext()).isTradeEnable()) {
            setContentFragment(fragment,
                    TradeStatusFragment.class,
                    TradeStatusFragment.class.getSimpleName(),
                    null,
                    2,
                    true);
            return;
        }

        // stock is null when name, exchange or symbol is missing. In that case neither account
        // switch applies and the order dialog later opens with a null stock.
        Stock stock = extractStock(data);

        int brokerType = AccountManager.getInstance(fragment.getActivity()).getBrokerType();
        // 需要交易期货时切换账户
        if (1 == brokerType && stock != null && stock.isFuExchange()) {
            AccountSwitchFragment accountSwitchFragment = AccountSwitchFragment.newInstance();
            accountSwitchFragment.setStage(AccountSwitchFragment.Stage.Switch2FDSZFuture_Trade);
            accountSwitchFragment.setListener(new AccountSwitchFragment.AccountChangeListener() {
                @Override
                public void onAccountChanged() {
                    executeQuickOrder(fragment, data);
                }
            });
            accountSwitchFragment.show(fragment.getFragmentManager(), "AccountSwitchFragment");
            return;
        }

        // 需要交易非期货时切换账户
        if (4 == brokerType && stock != null && !stock.isFuExchange()) {
            AccountSwitchFragment accountSwitchFragment = AccountSwitchFragment.newInstance();
            accountSwitchFragment.setStage(AccountSwitchFragment.Stage.Switch2FDHongKong_Trade);
            accountSwitchFragment.setListener(new AccountSwitchFragment.AccountChangeListener() {
                @Override
                public void onAccountChanged() {
                    executeQuickOrder(fragment, data);
                }
            });
            accountSwitchFragment.show(fragment.getFragmentManager(), "AccountSwitchFragment");
            return;
        }

        // Trade-password auth comes last. The fragment may be gone by the time auth succeeds,
        // hence the isEnable check. type 1 gives flag "S", and any other or missing type gives
        // "B".
        TradePasswordChecker checker = new TradePasswordChecker(fragment.getActivity(), fragment.getChildFragmentManager());
        checker.requireTradeAuth(fragment.getActivity(), new TradePasswordChecker.ActionCallback() {
            @Override
            public void onActionSuccess() {
                if (!fragment.isEnable()) {
                    return;
                }
                int type = data.has("type") ? data.get("type")
                        .getAsInt() : 0;
                String bsFlag = type == 1 ? "S" : "B";
                onQuickOrderAction(fragment, stock, bsFlag);
            }

            @Override
            public void onActionError(CharSequence error) {
                if (fragment.isEnable()) {
                    fragment.showToast(error.toString());
                }
            }
        });
    }

    @JSInterface(name = "notificationSetting")
    public void callNotificationSetting(BaseContentFragment fragment, JsonObject data) {
        // Nothing is shown when notifications are already enabled. Otherwise a confirm dialog with
        // the R.string.brl text appears. The first button only records a close event, and
        // dismissing the dialog does nothing.
        boolean enabled = PushProvider.getInstance()
                .checkNotificationEnabled(fragment.getActivity());
        if (!enabled) {
            String text = fragment.getActivity()
                    .getString(R.string.brl);
            QuoteDialog.showConfirmDialog(fragment.getActivity(), text, false, new CommonBigAlertDialog.OnButtonClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsTracker.getInstance().track(
                            "FD_openPushAuthority_popUp",
                            EventProperties.sceneClickProperties("盯盘设置页", "关闭"));
                }
            }, new CommonBigAlertDialog.OnButtonClickListener() {
                @Override
                public void onClick(View v) {
                    // The second button opens the system details page for this app: a package: URI
                    // built from this app's package name, started in a new task. It then records
                    // an open event.
                    Intent intent = new Intent();
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.parse("package:" + fragment.getActivity().getPackageName()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    fragment.getActivity()
                            .startActivity(intent);

                    AnalyticsTracker.getInstance().track(
                            "FD_openPushAuthority_popUp",
                            EventProperties.sceneClickProperties("盯盘设置页", "立即开启"));
                }
            }, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
        }
    }

    @JSInterface(name = "openEventTimeline")
    public void executeQuickEvent(BaseContentFragment fragment, JsonObject data) {
        // Opens FollowingFragment on tab "1" in the module it uses under switchBottomTab.
        Bundle args = new Bundle();
        args.putString("curTab", "1");
        setContentFragment(fragment,
                FollowingFragment.class,
                FollowingFragment.class.getName(),
                args,
                4,
                true);
    }

    @JSInterface(name = "miniProgram")
    public void callMiniProgram(BaseContentFragment fragment, JsonObject data) {
        // Both userName and path are required. A missing key makes get return null and the
        // dereference throws, and the catch turns that into a silent return.
        if (data == null) {
            return;
        }
        String userName;
        String path;
        try {
            userName = data.get("userName")
                    .getAsString();
            path = data.get("path")
                    .getAsString();
        } catch (Exception e) {
            return;
        }
        ShareUtils.openWeChatMini(fragment.getActivity(), userName, path);
    }

    /**
     * @param fragment       前端fragment
     * @param callback       通知前端方法的加载类
     * @param callbackMethod 回调前端的方法名
     */
    @JSInterface(name = "startRecord")
    public void executeVoiceRecord(BaseContentFragment fragment, JsonObject jsonObject, final JSScriptLoader callback, final String callbackMethod) {
        // Logged-in users only. maxLength defaults to 60 and countdown to 10; both are read as
        // integers with no range check.
        if (loadLoginState(fragment, false) != 1) {
            return;
        }
        int maxLength = 60;
        int countdown = 10;
        if (jsonObject != null) {
            if (jsonObject.has("maxLength")) {
                maxLength = jsonObject.get("maxLength")
                        .getAsInt();
            }
            if (jsonObject.has("countdown")) {
                countdown = jsonObject.get("countdown")
                        .getAsInt();
            }
        }

        RecordingDialogFragment recordingDialog = RecordingDialogFragment.newInstance(maxLength, countdown);
        // The recorded result string goes to the page function named by callbackMethod. If the
        // dialog never reports a result, the page is never called back.
        recordingDialog.setResultCallback(new RecordingDialogFragment.ResultCallback() {
            @Override
            public void onResult(String voice) {
                callback.loadScript(callbackMethod, voice);
            }
        });
        showDialogFragment(fragment, recordingDialog, RecordingDialogFragment.class.getSimpleName());
    }

    @JSInterface(name = "postComment")
    public void postComment(BaseContentFragment fragment, JsonObject data, final JSScriptLoader callback) {
        // The comment dialog is shown right away with no login check; login is checked only when
        // the user posts.
        Log.e(TAG, "postComment !!" + data);
        final PostCommentsFragment dialog = PostCommentsFragment.newInstance();
        dialog.setCommentListener(new PostCommentsFragment.CommentListener() {
            @Override
            public void postComment(String message, List<Stock> stocks) {
                // For a logged-in user, the comment is written into the same data object the page
                // sent. If any stocks were picked, a stock_info array of symbol, exchange, name
                // and market is added too. That object then goes to the fixed page function
                // postCommentCallback rather than to a callback id. The dialog closes even when
                // data is null.
                if (AccountManager.getInstance(Objects.requireNonNull(fragment.getContext())).isLogin()) {

                    if (data != null) {
                        // add comment
                        data.addProperty("comment", message);
                        // add selected stock lists
                        if (!stocks.isEmpty()) {
                            JsonArray array = new JsonArray();
                            for (int i = 0; i < stocks.size(); i++) {
                                JsonObject object = new JsonObject();
                                Stock stock = stocks.get(i);
                                object.addProperty("symbol", stock.getSymbol());
                                object.addProperty("exchange", stock.getExchange());
                                object.addProperty("name", stock.getName());
                                object.addProperty("market", stock.getMarket());
                                array.add(object);
                            }
                            data.add("stock_info", array);
                        }
                        Log.e("postComment", "--->" + data);
                        callback.loadScript("postCommentCallback", data.toString());
                    }

                    dialog.dismiss();
                } else {
                    //未登录,去登录
                    Intent intent = new Intent(fragment.getContext(), DynamicActivity.class);
                    // A logged-out user is sent to the SMS login page in a DynamicActivity,
                    // started for result with request code 2. The comment dialog is left open.
                    Bundle args = new Bundle();
                    intent.putExtra("class", LoginBySMSQuickFragment.class.getName());
                    intent.putExtra("args", args);
                    fragment.startActivityForResult(intent, 2);
                }
            }
        });
        // Shown in the caller's child fragment manager under the caller's own tag.
        dialog.show(fragment.getChildFragmentManager(), fragment.getTag());
    }

    @JSInterface(name = "extendedList")
    public void extendedList(BaseContentFragment fragment, JsonObject data) {
        setContentFragment(fragment, USMarketPreAfterFragment.class, USMarketPreAfterFragment.class.getName(), null, -1, false);
    }

    @JSInterface(name = "login")
    public void login(BaseContentFragment fragment, JsonObject data) {
        setContentFragment(fragment,
                LoginBySMSQuickFragment.class,
                LoginBySMSQuickFragment.class.getName(),
                null,
                -1,
                true);
    }

    @JSInterface(name = "popToLogin")
    public void executeBackToLogin(BaseContentFragment fragment, JSScriptLoader callback) {
        // Inside MainActivity, the current page is popped and the login page is pushed in its
        // place. Elsewhere, exit closes the page and loadLoginState(force=true) opens login only
        // when the user is logged out; a logged-in user just gets a state refresh.
        if (fragment.getActivity() instanceof MainActivity) {
            ((MainActivity) fragment.getActivity()).getCustomFragmentManager()
                    .popBackStack();
            setContentFragment(fragment, LoginBySMSQuickFragment.class, LoginBySMSQuickFragment.class.getName(), null, -1, true);
        } else {
            exit(fragment);
            loadLoginState(fragment, true);
        }
    }

    @JSInterface(name = "app_official")
    public void executeAppOfficial(BaseContentFragment fragment, JsonObject data) {
        setContentFragment(fragment, FollowingOfficialFragment.class, FollowingOfficialFragment.class.getName(), null, -1, false);
    }

    @JSInterface(name = "tradeStar")
    public void toTradeStar(BaseContentFragment fragment, JsonObject data) {
        // Opens StarFragment in MainActivity under module id 7.
        setContentFragment(fragment, StarFragment.class, StarFragment.class.getName(), null, 7, true);
    }

    @JSInterface(name = "loginTrade")
    public void executeTradeLogin(BaseContentFragment fragment, JsonObject data, final JSScriptLoader callback, final String callbackId) {
        // Null data does nothing. When amount or ccy is present, the password dialog is built for
        // that amount, and whichever key is absent falls back to "0.0" or the default currency
        // text. With neither key, the plain dialog is used. Either way, a successful auth sends
        // the token to callbackId and a cancel sends nothing.
        if (data != null) {
            String amount = data.has("amount") ? data.get("amount")
                    .getAsString() : "0.0";
            String ccy = data.has("ccy") ? data.get("ccy")
                    .getAsString() : "港元";
            if (data.has("amount") || data.has("ccy")) {
                TradePasswordFragment passwordFragment = TradePasswordFragment.newInstanceForAmount(ccy, amount);
                passwordFragment.setAuthListener(new TradePasswordFragment.AuthListener() {
                    @Override
                    public void onTradeAuthenticated(String token) {
                        callback.loadScript(callbackId, token);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                showDialogFragment(fragment, passwordFragment, TradePasswordFragment.class.getSimpleName());
            } else {
                TradePasswordFragment passwordFragment = TradePasswordFragment.newInstance();
                passwordFragment.setAuthListener(new TradePasswordFragment.AuthListener() {
                    @Override
                    public void onTradeAuthenticated(String token) {
                        callback.loadScript(callbackId, token);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                showDialogFragment(fragment, passwordFragment, TradePasswordFragment.class.getSimpleName());
            }
        }
    }

    @JSInterface(name = "dividendRecord")
    public void executeDividendRecord(BaseContentFragment fragment, JsonObject data) {
        // Opens the dividend records in MainActivity, keeping the current module.
        setContentFragment(fragment, IBDividendFragment.class, IBDividendFragment.class.getName(), null, -1, true);
    }

    @JSInterface(name = "subNewStock")
    public void executeSubNewStock(BaseContentFragment fragment, JsonObject data) {
        // From a MarketListFragment in MainActivity, the QuoteFragment on top of the stack
        // switches to tab 2; if some other page is on top, nothing happens. From anywhere else, a
        // QuoteFragment opens with curTab "2".
        if (fragment instanceof MarketListFragment && fragment.getActivity() instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) fragment.getActivity();
            if (mainActivity.getCustomFragmentManager().peek() instanceof QuoteFragment) {
                QuoteFragment quoteFragment = (QuoteFragment) mainActivity.getCustomFragmentManager().peek();
                quoteFragment.switchTab(2);
            }
        } else {
            Bundle args = new Bundle();
            args.putString("curTab", "2");
            setContentFragment(fragment, QuoteFragment.class, QuoteFragment.class.getName(), args, 1, true);
        }
    }

    @JSInterface(name = "agreeDerivativeRisk")
    public void executeDerivativeRiskCheck(BaseContentFragment fragment, JsonObject data) {
        // Login is required. The flags are tested in a fixed order and only the first one that
        // holds applies. nasdaq_declaration 1 just closes the page, trade_notice_applied 1 clears
        // the trade top tips, and highrskReload true marks stock high risk. Otherwise,
        // stoplimitriskReload true marks stop-limit risk and anything else marks derivative risk.
        // For example, with both trade_notice_applied 1 and highrskReload true, only the tips are
        // cleared.
        if (loadLoginState(fragment, false) != 1) {
            return;
        }
        if (data.has("nasdaq_declaration") && data.get("nasdaq_declaration")
                .getAsInt() == 1) {
            exit(fragment);
        } else if (data.has("trade_notice_applied") && data.get("trade_notice_applied")
                .getAsInt() == 1) {
            AccountManager.getInstance(fragment.getContext()).getUser().setTrade_top_tips(null);
            exit(fragment);
        } else if (data.has("highrskReload") && data.get("highrskReload")
                .getAsBoolean()) {
            exit(fragment);
            // Every branch ends or begins with exit, and the flags are set to "1" on the User
            // object that AccountManager returns, not on a copy built here.
            AccountManager.getInstance(fragment.getContext()).getUser().setStock_high_risk("1");
        } else {
            boolean stoplimitriskReload = (data.has("stoplimitriskReload") && data.get("stoplimitriskReload")
                    .getAsBoolean());
            if (stoplimitriskReload) {
                AccountManager.getInstance(fragment.getContext()).getUser().setStop_limit_risk("1");
            } else {
                User user = AccountManager.getInstance(fragment.getContext()).getUser();
                user.setDerivative_risk("1");
            }
            exit(fragment);
        }
    }

    /**
     * 打开指定fragment，需要时结束其他Activity并回到MainActivity打开
     */
    private void setContentFragment(final BaseContentFragment fragment,
            final Class<? extends BaseContentFragment> fragmentClass,
            final String tag,
            final Bundle args,
            final int moduleId,
            final boolean needActivity) {
        // A fragment that is no longer enabled opens nothing.
        if (!fragment.isEnable()) {
            return;
        }
        // With needActivity true outside MainActivity, every tracked activity from the last index
        // down to 1 is finished and index 0 is kept. The list must hold at least one entry,
        // because index 0 is read unconditionally. Entries whose soft reference has been cleared
        // are skipped.
        if (needActivity
                && !(fragment.getActivity() instanceof MainActivity)) {
            //终止其他Activity
            SoftReference<Activity> actRef;
            Activity act;
            List<SoftReference<Activity>> acts = ((ForthrightApplication) fragment.getActivity()
                    .getApplicationContext()).getActivityManager();
            Log.d(TAG, "acts=" + acts);
            for (int i = (acts.size() - 1); i > 0; i--) {
                actRef = acts.get(i);
                act = actRef.get();
                Log.d(TAG, i + " act=" + act);
                if (act != null) {
                    act.finish();
                }
            }
            actRef = acts.get(0);
            act = actRef.get();
            // The page opens only when index 0 is a MainActivity, 100 ms later on its UI handler,
            // after the finish calls above have been issued; otherwise nothing opens. A moduleId
            // of 0 or below keeps the current module, so -1 becomes getCurrentModuleId().
            if (act instanceof MainActivity) {
                final MainActivity mainActivity = (MainActivity) act;
                mainActivity.getUiHandler()
                        .postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mainActivity.setContentFragment(fragmentClass,
                                        tag,
                                        args,
                                        moduleId > 0 ? moduleId : mainActivity.getCurrentModuleId());
                            }
                        }, 100);
            }
        } else {
            // All other cases open the page on the UI thread and check isEnable again there,
            // because the fragment can be detached before the runnable runs. Inside MainActivity
            // with needActivity true, the module rule above applies. With needActivity false, the
            // three-argument overload is used with no module id, in whatever activity hosts the
            // caller.
            fragment.getActivity()
                    .runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!fragment.isEnable()) {
                                return;
                            }
                            if (needActivity
                                    && fragment.getActivity() instanceof MainActivity) {
                                fragment.setContentFragment(fragmentClass,
                                        tag,
                                        args,
                                        moduleId > 0 ? moduleId : ((MainActivity) fragment.getActivity()).getCurrentModuleId());
                            } else {
                                fragment.setContentFragment(fragmentClass, tag, args);
                            }
                        }
                    });
        }
    }

    @JSInterface(name = "sendShare")
    public void executeSendShare(BaseContentFragment fragment, JsonObject data, JSScriptLoader loader,
            String callbackId) {
        // shareType is "all" only when data is null; with data but no type it becomes an empty
        // string. title and content stay null when absent, and the other fields default to empty
        // strings.
        String shareType = "all";
        String title = null;
        String content = null;
        String url = "";
        String imageUrl = "";
        String posterUrl = "";
        String sType = "";
        String fileType = "";
        String fileUrl = "";
        if (data != null) {
            shareType = data.has("type") ? data.get("type").getAsString() : "";
            title = data.has("title") ? data.get("title").getAsString() : null;
            content = data.has("content") ? data.get("content").getAsString() : null;
            url = data.has("link") ? data.get("link").getAsString() : "";
            imageUrl = data.has("image_url") ? data.get("image_url")
                    .getAsString() : "";
            posterUrl = data.has("posterUrl") ? data.get("posterUrl")
                    .getAsString() : "";

            sType = data.has("shareType") ? data.get("shareType")
                    .getAsString() : "";

            fileType = data.has("fileType") ? data.get("fileType")
                    .getAsString() : "";
            fileUrl = data.has("fileUrl") ? data.get("fileUrl")
                    .getAsString() : "";
        }

        // A non-empty shareType skips the direct share: the whole data object is parsed into
        // JSShareModel, handed to the loader, and a screenshot share is started. Without it, a
        // fileUrl together with a fileType other than "0" takes the file path, so fileType "1"
        // shares a decoded image. A missing fileUrl or fileType "0" shares link or image URLs
        // instead.
        if (TextUtils.isEmpty(sType)) {
            if (TextUtils.isEmpty(fileUrl) || TextUtils.isEmpty(fileType) || TextUtils.equals(fileType, "0")) {
                shareCommonUri(fragment, shareType, title, content, url, imageUrl, posterUrl, loader, callbackId);
            } else {
                shareFile(fragment, shareType, title, content, url, fileType, fileUrl, loader, callbackId);
            }
        } else {
            JSShareModel jsShareModel = NBSGsonInstrumentation.fromJson(new Gson(), data.toString(), JSShareModel.class);
            loader.loadShareContent(jsShareModel);
            loader.loadScreenshotShare();
        }
    }

    @JSInterface(name = "share")
    public void executeShare(BaseContentFragment fragment, JsonObject data, JSScriptLoader loader, String callbackId) {
        // Converts the whole data object through Gson into JSShareModel and passes it to the
        // loader; nothing is shared directly here.
        JSShareModel jsShareModel = NBSGsonInstrumentation.fromJson(new Gson(), data.toString(), JSShareModel.class);
        loader.loadShareContent(jsShareModel);
    }

    private void shareFile(BaseContentFragment fragment, String shareType, String title, String content,
            String url, String fileType, String fileUrl, JSScriptLoader loader, String callbackId) {
        // Only fileType "1" is handled, and then fileUrl is read as a base64 image string rather
        // than a link. Any other type shows the R.string.ams toast.
        if (TextUtils.equals(fileType, "1")) {
            shareBase64StrImage(fragment, shareType, title, content, url, fileUrl, loader, callbackId);
        } else if (fragment != null) {
            fragment.showToast(fragment.getString(R.string.ams));
        }

    }

    private void shareCommonUri(BaseContentFragment fragment, String shareType, String title, String content,
            String url, String imageUrl, String posterUrl, JSScriptLoader loader, String callbackId) {
        // On the Google channel the image URL is replaced by null, so only the other fields are
        // shared.
        ShareUtils.shareUrlOrImage(
                fragment.getActivity(),
                shareType,
                title,
                content,
                url,
                ShareUtils.isGoogleChannel(fragment.getContext()) ? null : imageUrl,
                posterUrl,
                true,
                false,
                false,
                false,
                ThemeFactory.instance().getDefaultThemeType(),
                null,
                (error, message) -> {
                    // The completion callback shows the message as a toast and sends the error
                    // value's text to callbackId.
                    fragment.showToast(message);
                    loader.loadScript(callbackId, error + "");
                });
    }

    private void shareBase64StrImage(BaseContentFragment fragment, String shareType, String title,
            String content, String url, String base64ImageStr, JSScriptLoader loader, String callbackId) {
        // Needs a live activity. A loading dialog covers the decode, which runs in
        // BackgroundTask.call, and the outcome arrives in result.
        if (fragment == null || fragment.getActivity() == null) {
            return;
        }

        Activity act = fragment.getActivity();
        final CommonLoadingDialog commonLoadingDialog = CommonLoadingDialog.create(act, act.getString(R.string.wd));
        commonLoadingDialog.show();
        new BackgroundTask().execute(new BackgroundTask.TaskCallback<Bitmap>() {
            @Override
            public Bitmap call(String arg) {
                return ImageUtils.decodeBitmap(base64ImageStr);
            }

            @Override
            public void result(Bitmap bitmap) {
                // The dialog is dismissed first. A null bitmap, for example from an undecodable
                // string, shows the ams toast; a decoded bitmap is shared with the same
                // toast-and-callback reporting as the URL share.
                commonLoadingDialog.dismiss();
                if (bitmap == null) {
                    fragment.showToast(R.string.ams);
                } else {
                    ShareUtils.shareBitmapWithLoading(fragment.getActivity(),
                            shareType,
                            title,
                            content,
                            url,
                            bitmap,
                            ThemeFactory.instance().getDefaultThemeType(),
                            null,
                            (error, message) -> {
                                fragment.showToast(message);
                                loader.loadScript(callbackId, error + "");
                            });
                }
            }
        });
    }

    @JSInterface(name = "tel")
    public void executePhoneCall(BaseContentFragment fragment, JsonObject data) {
        Intent intent = new Intent();
        // ACTION_DIAL only opens the dialer with the number filled in; placing the call is left to
        // the user. Null data fills in the fixed default number, while data without tel makes get
        // return null and throw.
        intent.setAction(Intent.ACTION_DIAL);
        if (data == null) {
            intent.setData(Uri.parse("tel:" + "400-123-4567"));
        } else {
            intent.setData(Uri.parse("tel:" + data.get("tel")
                    .getAsString()));
        }
        fragment.startActivity(intent);
    }

    @JSInterface(name = "stockStrategy")
    public void executeStockStrategy(BaseContentFragment fragment, JsonObject data) {
        Bundle args = new Bundle();
        // country becomes FilterFragment's curTab. Data without country stores the key as null,
        // and null data leaves the key out.
        if (data != null) {
            args.putString("curTab", data.has("country") ? data.get("country")
                    .getAsString() : null);
        }
        setContentFragment(fragment,
                FilterFragment.class,
                FilterFragment.class.getName(),
                args,
                -1,
                false);
    }

    @JSInterface(name = "placeOrder")
    public void executePlaceOrder(BaseContentFragment fragment, JsonObject data) {
        Log.d(TAG, "executePlaceOrder " + data);
        // Login, trade enablement and trade-password auth are required, in that order, before
        // anything opens.
        if (loadLoginState(fragment, false) != 1) {
            return;
        }
        if (!AccountManager.getInstance(fragment.getContext()).isTradeEnable()) {
            setContentFragment(fragment, TradeStatusFragment.class, TradeStatusFragment.class.getSimpleName(), null, 2, true);
            return;
        }

        TradePasswordChecker checker = new TradePasswordChecker(fragment.getContext(), fragment.getChildFragmentManager());
        checker.requireTradeAuth(fragment.getContext(), new TradePasswordChecker.ActionCallback() {
            @Override
            public void onActionSuccess() {
                if (!fragment.isEnable()) {
                    return;
                }
                Bundle args = new Bundle();
                // The stock is parsed only after auth succeeds. Without a valid stock, the order
                // page opens empty and the flag stays "B", because type is read only when a stock
                // exists.
                Stock stock = extractStock(data);
                int bsFlag = 0;
                if (data != null && stock != null) {
                    if (data.has("type")) {
                        bsFlag = data.get("type").getAsInt();
                    }
                    args.putParcelable("stock", stock);
                }

                // entrance_page carries the R.string.oo resource id as an int, not the text.
                args.putInt("entrance_page", R.string.oo);
                args.putString("bsflag", bsFlag == 1 ? "S" : "B");
                // moduleId -1 with needActivity true opens in the current module inside
                // MainActivity. Elsewhere, the other activities are closed first.
                setContentFragment(fragment,
                        TradePlaceFragment.class,
                        TradePlaceFragment.class.getName(),
                        args,
                        -1,
                        true);
            }

            @Override
            public void onActionError(CharSequence error) {
                fragment.showToast(error.toString());
            }
        });
    }

    @JSInterface(name = "fundDetail")
    public void toFundHistoryPage(BaseContentFragment fragment, JsonObject data) {
        // Logged-in users only.
        if (loadLoginState(fragment, false) != 1) {
            return;
        }

        setContentFragment(fragment, FundHistoryTabFragment.class, FundHistoryTabFragment.class.getName(),
                null, -1, true);
    }

    /**
     * 打开行情详情
     */
    @JSInterface(name = "stock_detail")
    public void toStockDetailPage(BaseContentFragment fragment, JsonObject data) {
        // Null data does nothing.
        if (data == null) {
            return;
        }

        String isIpo = "0";
        // Login is checked only for IPO stocks, where is_ipo is exactly "1"; any other value
        // leaves isIpo at "0".
        if (data.has("is_ipo") && TextUtils.equals(data.get("is_ipo")
                .getAsString(), "1")) {
            isIpo = data.get("is_ipo")
                    .getAsString();
            if (loadLoginState(fragment, false) != 1) {
                return;
            }
        }

        Bundle args = new Bundle();

        String name = data.has("name") ? data.get("name")
                .getAsString() : "";
        String exchange = data.has("exchange") ? data.get("exchange")
                .getAsString() : "";
        String symbol = data.has("symbol") ? data.get("symbol")
                .getAsString() : "";
        String market = data.has("market") ? data.get("market")
                .getAsString() : "";

        // All four of name, exchange, symbol and market must be non-empty, one more field than
        // extractStock requires. If any is missing, the action only logs the four values.
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(exchange) && !TextUtils.isEmpty(symbol) && !TextUtils.isEmpty(
                market)) {
            String future_type = data.has("future_type") ? data.get("future_type")
                    .getAsString() : "";
            Stock stock = new Stock(name, symbol, market);
            stock.setExchange(exchange);
            stock.setFutureType(future_type);
            stock.setIs_ipo(isIpo);

            // derivative_type and is_stock_index are set only when present, converted by
            // NumberFormatter.parseFlag.
            if (data.has("derivative_type")) {
                stock.setIsDerivative(NumberFormatter.parseFlag(data.get("derivative_type")
                        .getAsString()));
            }
            if (data.has("is_stock_index")) {
                stock.setIsIndex(NumberFormatter.parseFlag(data.get("is_stock_index")
                        .getAsString()));
            }
            args.putParcelable("stock", stock);
            // Only a stock_disscuss of exactly "1" turns on stockDiscuss. The detail page opens in
            // the caller's own activity (needActivity false).
            if (data.has("stock_disscuss") && TextUtils.equals(data.get("stock_disscuss")
                    .getAsString(), "1")) {
                args.putBoolean("stockDiscuss", true);
            }
            setContentFragment(fragment,
                    StockDetailsFragment.class,
                    StockDetailsFragment.class.getName(),
                    args,
                    -1,
                    false);
        } else {
            Log.e(TAG,
                    "onParamErrorNecessary param not found, name: \"" + name + "\""
                            + ", exchange: \"" + exchange + "\""
                            + ", symbol: \"" + symbol + "\""
                            + ", market: \"" + market + "\".");
        }
    }

    /**
     * Shown in the caller's child fragment manager and only while the fragment is enabled, so a
     * dialog requested after the page is gone is dropped.
     */
    private <T extends BaseDialogFragment> void showDialogFragment(BaseContentFragment fragment, @NonNull T dialog, @NonNull String tag) {
        if (fragment.isEnable()) {
            dialog.show(fragment.getChildFragmentManager(), tag);
        }
    }

    /**
     * Returns null for null input or when name, exchange or symbol is empty; market may be empty.
     */
    private Stock extractStock(JsonObject jsonObj) {
        if (jsonObj == null) {
            return null;
        }
        String name = jsonObj.has("name") ? jsonObj.get("name").getAsString() : "";
        String exchange = jsonObj.has("exchange") ? jsonObj.get("exchange").getAsString() : "";
        String symbol = jsonObj.has("symbol") ? jsonObj.get("symbol").getAsString() : "";
        String market = jsonObj.has("market") ? jsonObj.get("market").getAsString() : "";
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(exchange) && !TextUtils.isEmpty(symbol)) {
            Stock result = new Stock(name, symbol, market);
            result.setExchange(exchange);
            result.setFutureType(jsonObj.has("future_type") ? jsonObj.get("future_type").getAsString() : "");
            if (jsonObj.has("derivative_type")) {
                result.setIsDerivative(NumberFormatter.parseFlag(jsonObj.get("derivative_type").getAsString()));
            }
            // last_price and trading_unit are applied only when above zero, so {"last_price":"0"}
            // leaves the Stock's own default. A non-numeric value makes getAsDouble or getAsInt
            // throw.
            double lastPrice = jsonObj.has("last_price") ? jsonObj.get("last_price").getAsDouble() : 0;
            int tradingUnit = jsonObj.has("trading_unit") ? jsonObj.get("trading_unit").getAsInt() : 0;
            if (lastPrice > 0) {
                result.setLastPrice(lastPrice);
            }
            if (tradingUnit > 0) {
                result.setTradingUnit(tradingUnit);
            }
            return result;
        }
        return null;
    }

    private void onQuickOrderAction(BaseContentFragment fragment, Stock stock, String bsFlag) {
        // The quick-order dialog is shown in the child fragment manager and dismisses itself when
        // it reports that its action is finished.
        final QuickOrderFragment quickOrderFragment = QuickOrderFragment.newInstance(stock, bsFlag);
        quickOrderFragment.setActionFinishedListener(new QuickOrderFragment.ActionFinishedListener() {
            @Override
            public void onActionFinished() {
                quickOrderFragment.dismiss();
            }
        });
        quickOrderFragment.show(fragment.getChildFragmentManager(), "QuickOrderFragment");
    }

    private void onIPODetailAction(BaseContentFragment fragment, String ipoId, String interUrl) {
        // Unlike placeOrder, this checker gets the fragment's own manager rather than its child
        // manager, and the action bar activity as its host.
        TradePasswordChecker checker = new TradePasswordChecker(fragment.getContext(), fragment.getFragmentManager());
        checker.requireTradeAuth(fragment.getActionBarActivity(), new TradePasswordChecker.ActionCallback() {
            @Override
            public void onActionSuccess() {
                // After auth, a non-empty ipoId wins and opens IPOTradeFragment in MainActivity.
                // Otherwise a non-empty interUrl opens as a web page, and with both empty nothing
                // happens. Auth errors become toasts.
                if (!TextUtils.isEmpty(ipoId)) {
                    Bundle args = new Bundle();
                    args.putString("ipo_id", ipoId);
                    setContentFragment(fragment, IPOTradeFragment.class, IPOTradeFragment.class.getName(), args, -1, true);
                } else if (!TextUtils.isEmpty(interUrl)) {
                    WebUtils.openWeb(fragment.getContext(), "", interUrl, false);
                }
            }

            @Override
            public void onActionError(CharSequence error) {
                fragment.showToast(error.toString());
            }
        });
    }


}
