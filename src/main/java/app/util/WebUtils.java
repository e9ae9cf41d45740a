/*
 * Static helpers for screens built on WebView. They configure a WebView's settings, cache paths
 * and user agent, measure and delete the WebView data folders, and seed or clear cookies for a
 * URL's host from account, device and theme state. They also parse URL strings and build intents
 * that open pages, files, a player, the dialer, the browser or another app. getCacheSize and
 * clearWebCache both rely on findWebViewDir to locate the "app_webview" folder. Most open* methods
 * put a fragment class name under "class" and its arguments Bundle under "args" on the intent.
 */
package app.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.dlb.app.R;
import com.lorneza.app.activity.DynamicActivity;
import com.lorneza.app.activity.MainActivity;
import com.lorneza.app.activity.PlayerActivity;
import com.lorneza.app.fragment.more.FileFragment;
import com.lorneza.app.fragment.more.PlayerFragment;
import com.lorneza.app.fragment.more.WebFragment;
import com.lorneza.app.stock.widget.theme.ThemeFactory;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import app.core.AccountManager;
import app.core.AppAgent;
import mobi.brisatia.mobile.base.BaseFragment;
import mobi.brisatia.mobile.utils.DeviceInfo;
import mobi.brisatia.mobile.utils.FileUtils;
import mobi.brisatia.mobile.utils.StringUtils;
import mobi.brisatia.mobile.utils.UrlUtils;

public class WebUtils {

	/**
	 * Fixes text zoom at 100%, enables a wide viewport with overview mode, JavaScript, DOM storage
	 * and autoplay without a user gesture, then extends the user agent.
	 */
	public static void initWebSettings(WebView webview) {
		WebSettings webSettings = webview.getSettings();
		webSettings.setTextZoom(100);
		webSettings.setTextSize(WebSettings.TextSize.NORMAL);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setMediaPlaybackRequiresUserGesture(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setSavePassword(false);
		webSettings.setAppCacheEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setTextSize(WebSettings.TextSize.NORMAL);
		
		// setWebContentsDebuggingEnabled exists only from API 19, hence the guard; it is static,
		// so it applies to every WebView in the process.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			WebView.setWebContentsDebuggingEnabled(false);
		}

		// Mixed content mode exists only from API 21; compatibility mode lets an https page load
		// some http sub-resources.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			//http和https混合
			webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}

		String agentAppName = AppAgent.getUserAgentSuffix(webview.getContext());
		// The suffix is appended directly to the platform string with no separator, so any space
		// must come from getUserAgentSuffix.
		webSettings.setUserAgentString(webSettings.getUserAgentString() + agentAppName);
	}

	// 移除系统中间隐藏的JavascriptInterface，以防出现漏洞
	public static void removeJavascriptInterfaces(WebView webview) {
		webview.removeJavascriptInterface("searchBoxJavaBridge_");
		webview.removeJavascriptInterface("accessibilityTraversal");
		webview.removeJavascriptInterface("accessibility");
	}

	/**
	 * Sums the app_webview folder and the chromium cache folder; any exception, including one from
	 * findWebViewDir, yields 0 rather than a partial sum.
	 */
	public static long getCacheSize(Context context) {
		long size = 0;
		try {
			String webviewPath = findWebViewDir(context.getFilesDir().getParent());
			size += FileUtils.getFolderSize((new File(webviewPath)));
			File webviewCacheDir = new File(context.getCacheDir(), "org.chromium.android_webview");
			size += FileUtils.getFolderSize(webviewCacheDir);
		} catch (Exception e) {
			return 0;
		}

		return size;
	}

	/**
	 * Deletes the same two folders that getCacheSize measures; on the main thread the deletion
	 * moves to a new thread, so the call returns before it finishes and an immediate getCacheSize
	 * may still report the old size.
	 */
	public static void clearWebCache(final Context context) {
		try {
			// The path is resolved on the caller's thread, so if findWebViewDir throws, the error
			// is logged and no thread starts.
			final String webviewPath = findWebViewDir(context.getFilesDir().getParent());
			if (Looper.myLooper() == Looper.getMainLooper()) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						FileUtils.delAllFile(new File(context.getCacheDir(), "org.chromium.android_webview").getAbsolutePath());
						FileUtils.delAllFile(webviewPath);
					}
				}).start();
			} else {
				FileUtils.delAllFile(new File(context.getCacheDir(), "org.chromium.android_webview").getAbsolutePath());
				FileUtils.delAllFile(webviewPath);
			}
		} catch (Exception e) {
			// Only failures on the caller's thread reach here; exceptions inside the background
			// thread are not caught by this block.
			Log.e("WebUtils", e.getMessage(), e);
		}
	}

	/**
	 * Searches only the direct children of dirStr and returns the first one named exactly
	 * "app_webview", or "" when none matches. dirStr must name a readable directory; otherwise
	 * listFiles gives null and the loop throws, which both callers catch.
	 */
	public static String findWebViewDir(String dirStr) {
		Log.e("file","file name:" + dirStr);
		File dir = new File(dirStr);
		String result = "";
		File[] listFiles = dir.listFiles();
		for (File file : listFiles) {
			if (TextUtils.equals(file.getName(), "app_webview")) {
				result = file.getAbsolutePath();
				break;
			}
		}
		return result;
	}


	/**
	 * From API 21 the removal is asynchronous with no callback, so cookies may still exist when
	 * this returns; older versions remove them synchronously and then flush through
	 * CookieSyncManager.
	 */
	public static void removeAllCookies(Context context) {
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				CookieManager cookieManager = CookieManager.getInstance();
				if (cookieManager != null) {
					cookieManager.removeAllCookies(null);
				}
			} else {
				// On older versions CookieSyncManager must be created before getInstance is called
				// on it.
				CookieSyncManager.createInstance(context);
				CookieManager cookieManager = CookieManager.getInstance();
				if (cookieManager != null) {
					cookieManager.removeAllCookie();
				}
				CookieSyncManager.getInstance().sync();
			}
		} catch (Exception e) {
			Log.e("WebUtils", "removeAllCookies" + e.getMessage());
		}
	}

	/**
	 * Each setCookie call adds one name=value pair for the host returned by UrlUtils.getHost. A
	 * later call with the same name replaces the earlier value, and no Path or Domain attributes
	 * are set.
	 */
	public static void syncCookies(Context context, String url) {
		try {
			CookieManager cookieManager = CookieManager.getInstance();
			if (cookieManager != null) {
				cookieManager.setAcceptCookie(true);
				cookieManager.setCookie(UrlUtils.getHost(url), "statusBarHeight=" + DeviceInfo.getStatusBarHeight(context));
				cookieManager.setCookie(UrlUtils.getHost(url), "appPackage=" + context.getPackageName());
				cookieManager.setCookie(UrlUtils.getHost(url), "appVersion=" + DeviceInfo.getAppVersion(context));
				cookieManager.setCookie(UrlUtils.getHost(url),
						"token=" + AccountManager.get(context).getToken());
				cookieManager.setCookie(UrlUtils.getHost(url),
						"tradeToken=" + AccountManager.get(context).getTradeToken());
				// The value is the negation of the theme flag, so a red-up-green-down theme writes
				// "false".
				cookieManager.setCookie(UrlUtils.getHost(url), "preferGreenUptrendRedDowntrend="
						+ !ThemeFactory.instance().getDefaultTheme().isRedUpGreenDown());
				cookieManager.setCookie(UrlUtils.getHost(url), "apptheme="
						+ ThemeFactory.instance().getDefaultThemeType());
				// broker is written only while a user is present; a broker cookie set earlier is
				// not removed here when the user is null.
				if (AccountManager.get(context).getUser() != null) {
					cookieManager.setCookie(UrlUtils.getHost(url),
							"broker=" + AccountManager.get(context).getUser().getBroker());
				}
				if (url != null) {
					// cookie values hold tokens, so only the host is logged
					Log.d("WebUtils", "Cookie synced for " + UrlUtils.getHost(url));
				}
			}
		} catch (Exception e) {
			Log.e("WebUtils", "removeAllCookies" + e.getMessage());
		}
	}


	public static String getHost(String url) {
		String host = null;
		if (url != null && url.contains("://")) {
			if (url.contains("?")) {
				host = url.substring(url.indexOf("://") + 3, url.indexOf('?'));
			} else {
				host = url.substring(url.indexOf("://") + 3, url.length());
			}
		}
		return host;
	}

	public static Map<String, String> parseParams(String url) {
		Map<String, String> params = new HashMap<>();
		if (TextUtils.isEmpty(url)) {
			return params;
		}
		String url0;
		if (url.contains("%22")) {
			url0 = url.replace("%22", "\"");
		} else {
			url0 = url;
		}
		if(url0.contains("?")) {
			// lastIndexOf means that, when a URL holds several "?", only the text after the final
			// one is parsed.
			String query = url0.substring(url0.lastIndexOf('?') + 1);
			String[] arrayOfPairs = query.split("&");
			for (String one: arrayOfPairs) {
				String[] pais= one.split("=");
				if(pais.length==2){
					params.put(pais[0], URLDecoder.decode(pais[1]));
				}
			}
		}
		return params;
	}

	public static String getFileName(String url) {
		String file = null;
		String url0;
		if (url != null) {
			url0 = url.contains("?") ? url.substring(0, url.indexOf('?')) : url;
			file = url0.substring(url0.lastIndexOf("/") + 1);
		}
		return file;
	}

	public static String getScheme(String url) {
		String scheme = null;
		if (url != null && url.contains("://")) {
			scheme = url.substring(0, url.indexOf("://"));
		}
		return scheme;
	}

	/**
	 * Database and app cache share one path. The app cache limit is 1024*1024*50 = 52,428,800
	 * bytes, and LOAD_DEFAULT follows HTTP cache headers.
	 */
	@SuppressWarnings("deprecation")
	public static void configureWebViewCache(WebView webView, String path) {
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		webView.getSettings().setDatabasePath(path);
		webView.getSettings().setAppCachePath(path);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setAppCacheEnabled(true);
		webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 50);
	}

	/**
	 * Targets a fixed external launcher component; if that package is not installed,
	 * startActivityForResult throws, which is caught and shown as the R.string.vn toast.
	 */
	public static void openWeChat(Activity context) {
		try {
			Intent intent = new Intent();
			ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
			intent.setAction(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setComponent(cmp);
			context.startActivityForResult(intent, 0);
		} catch (Exception e) {
			Log.e("WebUtils", "toWeiChat", e);
			Toast.makeText(context, R.string.vn, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * phoneString is parsed as is, so it must already be a "tel:" URI; ACTION_DIAL only prefills
	 * the dialer and places no call. Failures are logged without a toast.
	 */
	public static void dialPhone(Activity context, String phoneString) {
		try {
			Intent intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_DIAL);
			intent.setData(Uri.parse(phoneString));
			context.startActivity(intent);
		} catch (Exception e) {
			Log.e("WebUtils", "toDial", e);
		}
	}

	/**
	 * 使用系统浏览器打开
	 */
	public static void openInBrowser(Activity context, String urlString) {
		// A null activity or an empty URL returns silently; if no app can handle the view intent,
		// the R.string.vn toast is shown.
		if (TextUtils.isEmpty(urlString) || context == null) {
			return;
		}
		try {
			Uri uri = Uri.parse(urlString);
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			it.putExtra("com.android.browser.application_id", context.getPackageName());
			context.startActivity(it);
		} catch (Exception e) {
			Log.e("WebUtils", "toBrowser", e);
			Toast.makeText(context, R.string.vn, Toast.LENGTH_SHORT).show();
		}
	}

	public static void openWeb(Context context, String title, String url, boolean isShare) {
		openWebWithActionBar(context, title, url, isShare, false);
	}

	/**
	 * An empty title is left out of the bundle, so the receiver sees no "web_title" key rather
	 * than an empty string; the URL is stored even when null.
	 */
	public static void openWebWithActionBar(Context context, String title, String url, boolean isShare, boolean customActionBar) {
		if (context == null) {
			return;
		}
		Intent intent = new Intent(context, DynamicActivity.class);
		Bundle mBundle = new Bundle();
		if (!TextUtils.isEmpty(title)) {
			mBundle.putString("web_title", title);
		}
		mBundle.putString("web_url", url);
		mBundle.putBoolean("web_shared", isShare);
		mBundle.putBoolean("web_actionbar_custom", customActionBar);
		intent.putExtra("class", WebFragment.class.getName());
		intent.putExtra("args", mBundle);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		context.startActivity(intent);
	}

	/**
	 * The share fields are added only when isShare is true, and the image argument is stored under
	 * "share_url". Unlike openWebWithActionBar, this method has no null-context check.
	 */
	public static void openWebWithShare(Context context, String title, String url, boolean isShare, String shareTitle, String shareContent, String shareImage) {
		Intent intent = new Intent(context, DynamicActivity.class);
		Bundle mBundle = new Bundle();
		if (!TextUtils.isEmpty(title)) {
			mBundle.putString("web_title", title);
		}
		mBundle.putString("web_url", url);
		mBundle.putString("web_url", url);

		mBundle.putBoolean("web_shared", isShare);
		if (isShare) {
			mBundle.putString("share_title", shareTitle);
			mBundle.putString("share_content", shareContent);
			mBundle.putString("share_url", shareImage);
		}
		intent.putExtra("class", WebFragment.class.getName());
		intent.putExtra("args", mBundle);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		context.startActivity(intent);
	}

	/**
	 * Starting from the fragment routes the result back to that fragment with requestCode; no
	 * custom action bar flag is passed.
	 */
	public static void openWebForResult(BaseFragment fragment, String title, String url, boolean isShare, int requestCode) {
		Intent intent = new Intent(fragment.getActivity(), DynamicActivity.class);
		Bundle mBundle = new Bundle();
		if (!TextUtils.isEmpty(title)) {
			mBundle.putString("web_title", title);
		}
		mBundle.putString("web_url", url);
		mBundle.putBoolean("web_shared", isShare);
		intent.putExtra("class", WebFragment.class.getName());
		intent.putExtra("args", mBundle);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		fragment.startActivityForResult(intent, requestCode);
	}

	/**
	 * Floating audio is paused only when the caller is MainActivity; the host is PlayerActivity,
	 * with the address under "url".
	 */
	public static void openPlayer(Context context, String url) {
		if (context instanceof MainActivity) {
			FloatAudioManager.getInstance().pauseAudio();
		}
		Intent intent = new Intent(context, PlayerActivity.class);
		Bundle mBundle = new Bundle();
		mBundle.putString("url", url);

		intent.putExtra("class", PlayerFragment.class.getName());
		intent.putExtra("args", mBundle);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		context.startActivity(intent);
	}

	/**
	 * Uses the keys "title" and "file", not the "web_" keys the web pages use.
	 */
	public static void openFile(Context context, String title, String file) {
		Intent intent = new Intent(context, DynamicActivity.class);
		Bundle mBundle = new Bundle();
		if (!TextUtils.isEmpty(title)) {
			mBundle.putString("title", title);
		}
		mBundle.putString("file", file);
		intent.putExtra("class", FileFragment.class.getName());
		intent.putExtra("args", mBundle);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		context.startActivity(intent);
	}

	/**
	 * Appends the encoded target, a fixed en to zh-CHS direction, a salt of the current
	 * milliseconds and a sign equal to the md5 of appId + salt + rawToken + the unencoded
	 * targetUrl. If encoding fails, the url value is left empty but the sign is still computed
	 * from the raw target.
	 */
	public static String getTranslateUrl(String targetUrl) {
		String appId = "YOUR_APP_ID";
		String rawToken = "YOUR_SECRET";
		String baseUrl = "http://webtrans.yodao.com/server/webtrans/tranUrl?url=";
		StringBuilder builder = new StringBuilder(baseUrl);
		try {
			builder.append(URLEncoder.encode(targetUrl, "utf-8"));
		} catch (UnsupportedEncodingException e) {
			Log.e("WebUtils", "getTranslateUrl encodeUrl error!", e);
		}
		String salt = "" + System.currentTimeMillis();
		String sign = StringUtils.md5(appId + salt + rawToken + targetUrl);
		builder.append("&from=en&to=zh-CHS&type=1&product="+appId+"&salt="+salt);
		builder.append("&sign=" + sign);
		return builder.toString();
	}

	/**
	 * Same as openWeb with the default action bar (customActionBar false).
	 */
	public static void openUrl(Context context, String title, String url, boolean isShare) {
		openWeb(context, title, url, isShare);
	}

	/**
	 * Overload that passes customActionBar through unchanged.
	 */
	public static void openWeb(Context context, String title, String url, boolean isShare, boolean customActionBar) {
		openWebWithActionBar(context, title, url, isShare, customActionBar);
	}

	/**
	 * Identical to the five-argument openWeb.
	 */
	public static void openWebPage(Context context, String title, String url, boolean isShare, boolean customActionBar) {
		openWebWithActionBar(context, title, url, isShare, customActionBar);
	}

	/**
	 * Identical to the four-argument openWeb, so customActionBar is false.
	 */
	public static void openWebPage(Context context, String title, String url, boolean isShare) {
		openWeb(context, title, url, isShare);
	}
}
