/*
 * A web page fragment that skips building its own action bar and instead drives the custom action
 * bar's refresh indicator, switching it on when a page starts loading and off when it finishes.
 */
package com.lorneza.app.fragment.more;

import android.graphics.Bitmap;
import android.webkit.WebView;

public class NoActionBarWebFragment extends WebFragment {

    @Override
    public void initActionBar() {
    }

    @Override
    public void onPageStartedHook(WebView view, String url, Bitmap favicon) {
        getCustomActionBar().refreshing(true);
    }

    @Override
    public void onPageFinishedHook(WebView view, String url) {
        getCustomActionBar().refreshing(false);
    }

    @Override
    public void onDestroyView() {
        getCustomActionBar().enableRefresh(false);
        super.onDestroyView();
    }
}
