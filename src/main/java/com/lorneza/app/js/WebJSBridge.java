/*
 * Exposes methods to page JavaScript through an Android WebView bridge. The getters read theme,
 * account, device and session data through the fragment held by mReference, returning "" or "0"
 * once it is cleared or not enabled. Most action methods forward or wrap a JSON string and hand it
 * to execute, which parses it, pulls out an optional callback, finds the OpenRoute method whose
 * JSInterface name matches the route, fills its parameters by declared type and invokes it on a
 * new OpenRoute. Failures go back to the page through loadScript when the fragment implements
 * JSScriptLoader.
 */
package com.lorneza.app.js;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.fragment.app.FragmentActivity;

import app.core.AccountManager;
import app.util.DensityUtils;

import com.lorneza.app.activity.MainActivity;
import com.lorneza.app.fragment.TradeFragment;
import com.lorneza.app.model.user.User;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.utils.DeviceInfo;

import org.json.JSONObject;

public class WebJSBridge {

    public static final String TAG = WebJSBridge.class.getSimpleName();
    /**
     * Function name handed to loadScript when execute cannot read the parameter string as a JSON
     * object.
     */
    public static final String PARAM_ERROR = "onParamError";
    /**
     * Function name handed to loadScript when no route carries the requested name or the route
     * method throws.
     */
    public static final String METHOD_ERROR = "onExecuteMethodError";

    /**
     * Held weakly so the bridge does not keep the fragment from being collected; each method must
     * allow get() to return null.
     */
    public WeakReference<BaseContentFragment> mReference;

    public WebJSBridge(BaseContentFragment fragment) {
        mReference = new WeakReference<>(fragment);
    }

    /**
     * 返回客户端的主题颜色
     */
    @JavascriptInterface
    public int apptheme() {
        // Reads the theme straight from ThemeFactory, so it answers even when the fragment is
        // gone.
        return ThemeFactory.instance().getDefaultThemeType();
    }

    /**
     * 返回客户端 涨跌颜色
     */
    @JavascriptInterface
    public String getTrendColor() {
        // A boolean concatenated with "" gives the text "true" or "false" for the page.
        return ThemeFactory.instance().getDefaultTheme().isRedUpGreenDown()
                + "";
    }

    /**
     * 返回客户端 token
     */
    @JavascriptInterface
    public String getUserToken() {
        // Returns an empty string instead of a token when the fragment has been collected or
        // reports it is not enabled; the account is looked up through the fragment's context.
        if (mReference.get() == null || !mReference.get().isEnable()) {
            return "";
        } else {
            return AccountManager.get(mReference.get().getContext()).getToken();
        }
    }

    /**
     * 返回客户端的 broker 值
     */
    @JavascriptInterface
    public String getBroker() {
        if (mReference.get() == null || !mReference.get().isEnable()) {
            return "";
        } else {
            return AccountManager.get(mReference.get().getContext())
                    .getUser()
                    .getBroker();
        }
    }

    /**
     * 返回客户端 app version
     */
    @JavascriptInterface
    public String getAppVersion() {
        if (mReference.get() == null || !mReference.get().isEnable()) {
            return "";
        } else {
            return DeviceInfo.getAppVersion(mReference.get().getContext());
        }
    }

    /**
     * 返回会话中保存的图片
     */
    @JavascriptInterface
    public String getPhoto() {
        Log.d(TAG, "JSCall getPhoto");
        if (mReference.get() == null || !mReference.get().isEnable()) {
            return "";
        } else {
            // Reads the "image" string from the fragment's session, passing "" as the default for
            // an absent key.
            String image = mReference.get().getSession().getString("image", "");
            Log.d(TAG + "_GetPhoto", "image: " + image);
            return image;
        }
    }

    /**
     * 返回会话中保存的分享数据
     */
    @JavascriptInterface
    public String getNewPhoto() {
        Log.d(TAG, "JSCall getNewPhoto");
        if (mReference.get() == null || !mReference.get().isEnable()) {
            return "";
        } else {
            // The session's "shareData" object is returned as its JSON text.
            JSONObject shareData = mReference.get().getSession().getJSONObject("shareData");
            Log.d(TAG + "_GetNewPhoto", "data: " + shareData);
            return shareData.toString();
        }
    }

    /**
     * 拨打电话
     */
    @JavascriptInterface
    public void tel(String tel) {
        // Wraps the bare number in a JSON object to fit execute's parameter format, e.g. "12345"
        // becomes {"tel":"12345"}.
        JsonObject object = new JsonObject();
        object.addProperty("tel", tel);
        execute("tel", object.toString());
    }

    /**
     * 首页
     */
    @JavascriptInterface
    public void tradeHomePage(String json) {
        execute("tradeHomePage", json);
    }

    /**
     * 自选
     */
    @JavascriptInterface
    public void starTab(String json) {
        // The page calls starTab, but the route is looked up under the name "tradeStar".
        execute("tradeStar", json);
    }

    @JavascriptInterface
    public void quoteTab(String json) {
        execute("quoteTab", json);
    }

    /**
     * more
     */
    @JavascriptInterface
    public void quoteList(String json) {
        execute("quoteList", json);
    }

    /**
     * order
     */
    @JavascriptInterface
    public void order(Object webView) {
        // The argument from the page is ignored; the route always gets an empty JSON object and
        // therefore no callback.
        execute("order", "{}");
    }

    /**
     * ipo
     */
    @JavascriptInterface
    public void ipoList(String json) {
        execute("ipoList", json);
    }

    /**
     * profile
     */
    @JavascriptInterface
    public void onFindPass() {
        execute("onFindPass", "{}");
    }

    /**
     * profile
     */
    @JavascriptInterface
    public void openAccount(Object webView) {
        execute("openAccount", "{}");
    }

    /**
     * profile
     */
    @JavascriptInterface
    public void toLogin(Object webView) {
        execute("toLogin", "{}");
    }

    /**
     * profile
     */
    @JavascriptInterface
    public void popToLogin(Object webView) {
        execute("popToLogin", "{}");
    }

    @JavascriptInterface
    public void popBack(Object webView) {
        execute("popBack", "{}");
    }

    @JavascriptInterface
    public void search(Object webView) {
        execute("search", "{}");
    }

    /**
     * quote
     */
    @JavascriptInterface
    public void quickOrder(String json) {
        execute("quickOrder", json);
    }

    /**
     * login
     */
    @JavascriptInterface
    public void loginTrade(String json, String callback) {
        // Adds the callback name into the JSON so execute can pass it to the route's String
        // parameter, e.g. {"a":1} with "cb" becomes {"a":1,"callback":"cb"}. Gson throws here,
        // before execute runs, when json is malformed or not an object, so that case produces no
        // PARAM_ERROR.
        JsonObject object = new JsonParser().parse(json).getAsJsonObject();
        object.addProperty("callback", callback);
        execute("loginTrade", object.toString());
    }

    @JavascriptInterface
    public void switchBottomTab(String json) {
        execute("switchBottomTab", json);
    }

    /**
     * notification
     */
    @JavascriptInterface
    public void notificationSetting(Object webView) {
        execute("notificationSetting", "{}");
    }
    
    /**
     * web plugin 基金详情
     */
    @JavascriptInterface
    public void fundDetail(Object webView) {
        execute("fundDetail", "{}");
    }

    /**
     * web plugin 启动录音
     */
    @JavascriptInterface
    public void startRecord(Object webView) {
        // The callback is fixed, so the route always reports back to the page function
        // getAndriodRecord.
        execute("startRecord", "{\"callback\":\"getAndriodRecord\"}");
    }

    /**
     * web plugin 分红记录
     */
    @JavascriptInterface
    public void dividendRecord() {
        execute("dividendRecord", "{}");
    }

    @JavascriptInterface
    public void openEventTimeline() {
        execute("openEventTimeline", "{}");
    }

    /**
     * web plugin ipo详情
     */
    @JavascriptInterface
    public void stock_ipo(String json) {
        execute("stock_ipo", json);
    }

    /**
     * web plugin 发表评论
     */
    @JavascriptInterface
    public void postComment(String json) {
        // Parsing and re-serializing normalizes the JSON text; input that is not a JSON object
        // throws here rather than inside execute.
        execute("postComment", new JsonParser().parse(json).getAsJsonObject().toString());
    }

    /**
     * web plugin app 应用商店
     */
    @JavascriptInterface
    public void app_market(String json) {
        execute("app_market", json);
    }

    /**
     * web plugin stock 类型打开stock
     */
    @JavascriptInterface
    public void stock_detail(String json) {
        execute("stock_detail", json);
    }

    /**
     * web plugin 打开外部网页
     */
    @JavascriptInterface
    public void openWebView(String json) {
        execute("openWebView", json);
    }

    /**
     * web plugin 打开图片
     */
    @JavascriptInterface
    public void openImageView(String json) {
        execute("openImageView", json);
    }

    /**
     * web plugin H5弹窗打开pdf
     */
    @JavascriptInterface
    public void openPdfView(String json) {
        execute("openPdfView", json);
    }

    /**
     * web plugin 弹窗打开视频
     */
    @JavascriptInterface
    public void openPlayView(String json) {
        execute("openPlayView", json);
    }

    /**
     * web plugin 绑定分享页面 标题
     * <p>
     * title 标题
     * url   分享url
     * desc  分享描述
     * shareItems [all]
     */
    @JavascriptInterface
    public void share(String json, Object webView) {
        // Only the JSON string is forwarded; the second argument is unused.
        execute("share", json);
    }

    /**
     * web plugin 分享页面 图片
     * <p>
     * title 标题
     * url   分享url
     * desc  分享描述
     * shareItems [all]
     * <p>
     * <p>
     * base64: image
     * text:
     * title:
     * shareItems: [FACEBOOK]
     * desc:
     */
    @JavascriptInterface
    public void sendShare(String json) {
        JsonObject object = new JsonParser().parse(json).getAsJsonObject();
        // addProperty replaces any callback already in the JSON, so the result always goes to
        // onShareResult whatever the page sent.
        object.addProperty("callback", "onShareResult");
        execute("sendShare", object.toString());
    }

    /**
     * web plugin 日程
     */
    @JavascriptInterface
    public void finance_calendar(String json) {
        execute("finance_calendar", json);
    }

    /**
     * web plugin 热门时事留言
     */
    @JavascriptInterface
    public void instantMessage(String json) {
        execute("instantMessage", json);
    }

    /**
     * web plugin 延长交易时间需求表
     */
    @JavascriptInterface
    public void extendedList(String json) {
        execute("extendedList", json);
    }

    /**
     * web plugin 提供微信小程序入口, 调起小程序
     */
    @JavascriptInterface
    public void miniProgram(String user, String path) {
        // Builds {"userName":user,"path":path}, with Gson escaping both values, so the route gets
        // one JSON object.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userName", user);
        jsonObject.addProperty("path", path);
        execute("miniProgram", jsonObject.toString());
    }

    /**
     * 获取软键盘高度
     */
    @JavascriptInterface
    public String softInputHeight() {
        // Returns two pixel values as "keyboard,offset". The keyboard height is the root view
        // height minus the bottom of the visible window frame: a 2000 px root with the frame
        // ending at 1200 gives 800. The offset is the status bar height plus what
        // DensityUtils.dpToPx returns for 48.
        Log.e("web js", " soft input height: ");

        // When the fragment, its activity or its window is missing, a single "0" comes back
        // instead of a pair, so the page must accept both forms.
        if (mReference.get() == null || !mReference.get().isEnable() || mReference.get().getActivity() == null
                || mReference.get().getActivity().getWindow() == null)
            return "0";
        BaseContentFragment fragment = mReference.get();
        int decorViewHeight = fragment.getActivity().getWindow().getDecorView().getRootView().getHeight();
        Rect rect = new Rect();
        fragment.getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int softInputHeight = decorViewHeight - rect.bottom;
        int statusBarHeight = 0;
        // getIdentifier returns 0 when the system has no such dimension, which leaves the status
        // bar height at 0.
        int resourceId = fragment.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = fragment.getResources().getDimensionPixelSize(resourceId);
        }

        statusBarHeight = statusBarHeight + DensityUtils.dpToPx(fragment.getContext(), 48.0F);

        Log.e("web js", " soft input height: " + softInputHeight + " ," + statusBarHeight);


        return softInputHeight + "," + statusBarHeight;
    }

    /**
     * 判断网络状态
     */
    @JavascriptInterface
    public String wifiStatus() {
        // Reports "1" only for a Wi-Fi connection; any other state, or a missing fragment, gives
        // "0".
        if (mReference.get() == null || !mReference.get().isEnable()) {
            return "0";
        } else {
            if (DeviceInfo.isWifiConnection(mReference.get().getContext())) {
                return "1";
            }
            return "0";
        }
    }

    /**
     * 确认订单
     */
    @JavascriptInterface
    public void placeOrder(String json) {
        // Flattens the nested "gson" object into top-level fields before routing:
        // {"qty":1,"gson":{"symbol":"X"}} becomes {"qty":1,"symbol":"X","name":"",...}, with each
        // absent field set to "". If json does not parse, or has no "gson" key, it is forwarded
        // unchanged and execute reports any parse error.
        JsonObject object = null;
        try {
            object = new JsonParser().parse(json).getAsJsonObject();
        } catch (Exception e) {
            Log.e(TAG, "param error", e);
        }

        if (object != null) {
            JsonObject gson = null;
            if (object.has("gson")) {
                gson = object.get("gson").getAsJsonObject();
            }

            if (gson != null) {
                String name = gson.has("name") ? gson.get("name").getAsString() : "";
                String exchange = gson.has("exchange") ? gson.get("exchange").getAsString() : "";
                String symbol = gson.has("symbol") ? gson.get("symbol").getAsString() : "";
                String market = gson.has("market") ? gson.get("market").getAsString() : "";
                String type = gson.has("future_type") ? gson.get("future_type").getAsString() : "";
                String derivative_type = gson.has("derivative_type") ? gson.get("derivative_type").getAsString() : "";
                String is_stock_index = gson.has("is_stock_index") ? gson.get("is_stock_index").getAsString() : "";
                // Removing the nested object first means the route sees only the flat fields.
                object.remove("gson");//移除jsonobject gson

                object.addProperty("name", name);
                object.addProperty("exchange", exchange);
                object.addProperty("symbol", symbol);
                object.addProperty("market", market);
                object.addProperty("future_type", type);
                object.addProperty("derivative_type", derivative_type);
                object.addProperty("is_stock_index", is_stock_index);
                json = object.toString();

            }
        }


        execute("placeOrder", json);
    }

    /**
     * 征求美股期权风险同意(call, put)
     *
     * @param json {"call":1, "put":1}
     */
    @JavascriptInterface
    public void agreeDerivativeRisk(String json) {
        execute("agreeDerivativeRisk", json);
    }

    /**
     * 处理登录结果, 成功时保存用户并切换到交易页, 失败时提示并返回
     */
    @JavascriptInterface
    public void saxoLogin(String json) {
        BaseContentFragment fragment = mReference.get();
        if (fragment == null || !fragment.isEnable()) {
            return;
        }
        JsonObject object = new JsonParser().parse(json).getAsJsonObject();
        // A missing code counts as 0, so it takes the failure branch like any value other than 1.
        int code = object.has("code") ? object.get("code").getAsInt() : 0;
        String msg = object.has("msg") ? object.get("msg").getAsString() : "";
        FragmentActivity activity = fragment.getActivity();
        if (code != 1) {
            fragment.showToast(msg);
            // JavaScript interface calls run on a WebView background thread, so the back-stack pop
            // is posted to the UI thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    fragment.popBackStack();
                }
            });
            return;
        }
        // Success is only recorded when the host is MainActivity: the user's saxo_login is set to
        // the code (1), the user is saved in the session under "<broker>_<uid>", e.g. "b1_42", and
        // the content switches to TradeFragment on the UI thread.
        if (activity instanceof MainActivity) {
            User user = AccountManager.get(activity).getUser();
            user.setSaxo_login(code);
            String key = String.format("%s_%s", user.getBroker(), user.getUid());
            ((MainActivity) activity).getSession().saveSerializable(key, user);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((MainActivity) activity)
                            .setContentFragment(TradeFragment.class, TradeFragment.class.getName(), null);
                }
            });
        }
    }

    /**
     * Also exposed to JavaScript, so a page can call any route by name with its own JSON.
     */
    @JavascriptInterface
    public void execute(String method, String json) {
        Log.d(TAG, "Method: " + method + ", params: " + json);
        BaseContentFragment fragment = mReference.get();
        // A collected fragment ends the call silently, with no error sent to the page.
        if (fragment == null) {
            return;
        }
        // JSON => JAVA
        JsonObject paramsObj = null;
        String callback = null;
        // If the text does not parse as an object, PARAM_ERROR is reported but the lookup still
        // runs, so a matched route can receive null for its JsonObject parameter.
        try {
            paramsObj = new JsonParser().parse(json).getAsJsonObject();
            if (paramsObj.has("callback")) {
                // The callback key is optional; without it, the route's String parameters get
                // null.
                callback = paramsObj.get("callback").getAsString();
            }
        } catch (Exception e) {
            if (fragment instanceof JSScriptLoader) {
                ((JSScriptLoader) fragment).loadScript(PARAM_ERROR, "\"" + json + "\" is not a valid json");
            }
        }

        // METHOD => JAVA
        OpenRoute openRoute;
        // Set as soon as a name matches, even if invoking the route then fails, so the not-found
        // error is sent only when no method carries the name.
        boolean isExist = false;
        // getDeclaredMethods lists OpenRoute's own methods in no set order, and the loop stops at
        // the first match, so if two methods carry the same name, which one runs is not
        // predictable.
        Method[] methods = OpenRoute.class.getDeclaredMethods();
        for (Method routeMethod : methods) {
            if (routeMethod.isAnnotationPresent(JSInterface.class) && TextUtils.equals(method, routeMethod.getAnnotation(JSInterface.class).name())) {

                Log.d(TAG, "method: " + routeMethod);
                // 参数注入
                Class<?>[] parameterTypes = routeMethod.getParameterTypes();
                Object[] parameterObjects = new Object[parameterTypes.length];
                // Each parameter is filled by its declared type: Context gets the activity,
                // BaseContentFragment and JSScriptLoader both get the fragment, JsonObject gets
                // the parsed params and every String gets the callback; any other type is left
                // null.
                for (int i = 0; i < parameterObjects.length; i++) {
                    Class clazz = parameterTypes[i];
                    if (clazz == Context.class) {
                        // 注入Context
                        parameterObjects[i] = fragment.getActivity();
                    } else if (clazz == BaseContentFragment.class) {
                        // 注入Fragment
                        parameterObjects[i] = fragment;
                    } else if (clazz == JSScriptLoader.class) {
                        // 注入JSScriptLoader
                        parameterObjects[i] = fragment;
                    } else if (clazz == JsonObject.class) {
                        // 注入JSON参数
                        parameterObjects[i] = paramsObj;
                    } else if (clazz == String.class) {
                        // 注入Callback
                        parameterObjects[i] = callback;
                    }
                }
                isExist = true;
                try {
                    // A fresh OpenRoute is created for every call through its no-argument
                    // constructor, so routes keep no state on the instance between calls.
                    openRoute = OpenRoute.class.newInstance();
                    routeMethod.invoke(openRoute, parameterObjects);
                } catch (Exception e) {
                    Log.e(TAG, "method.invoke", e);
                    if (fragment instanceof JSScriptLoader) {
                        // invoke wraps an exception thrown by the route in
                        // InvocationTargetException, so its cause is the route's own error; other
                        // failures, such as a wrong argument type, have no cause and are reported
                        // as they are.
                        Throwable cause = e.getCause() != null ? e.getCause() : e;
                        ((JSScriptLoader) fragment).loadScript(METHOD_ERROR, "Method \"" + method + "\" execute error: " + cause);
                    }
                }
                break;
            }
        }

        //传递错误信息到前端;
        if (!isExist && fragment instanceof JSScriptLoader) {
            ((JSScriptLoader) fragment).loadScript(METHOD_ERROR, "Method \"" + method + "\" not found from JSInterface list");
        }
    }
}
