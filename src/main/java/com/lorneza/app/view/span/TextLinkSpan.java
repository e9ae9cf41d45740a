/*
 * Link span whose click behaviour depends on an integer action: open the chat screen, dial the
 * account's service number, fall back to standard URL opening, or open the URL in an in-app web
 * page. Every path is wrapped in instrumentation enter and exit calls and is reported to click
 * tracking.
 */
package com.lorneza.app.view.span;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import app.core.AccountManager;

import com.lorneza.app.activity.DynamicActivity;
import com.lorneza.app.fragment.im.ChatFragment;
import com.lorneza.app.fragment.more.WebFragment;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/*
*
* Span点击
* */

@NBSInstrumented
public class TextLinkSpan extends URLSpan {
    /**
     * color stays 0 here, so updateDrawState uses the default colour.
     */
    public TextLinkSpan(String url, int action) {
        super(url);
        mAction = action;
    }

    public TextLinkSpan(String url, int action,@ColorInt int color) {
        super(url);
        mAction = action;
        this.color = color;
    }

    public int mAction;
    @ColorInt
    public int color;

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        Context mContext = view.getContext();
        Intent intent = null;
        // Action 1 opens DynamicActivity hosting ChatFragment with an empty args bundle; the URL
        // is not used.
        if (mAction == 1) {
            Bundle bundle = new Bundle();
            intent = new Intent(mContext, DynamicActivity.class);
            intent.putExtra("class", ChatFragment.class.getName());
            intent.putExtra("args", bundle);
        } else if (mAction == 2) {
            // Action 2 dials the service phone taken from AccountManager; ACTION_DIAL opens the
            // dialer with the number filled in but does not place the call.
            AccountManager Manager = AccountManager.get(view.getContext());
            intent = new Intent();
            intent.setAction(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + Manager.getServicePhone()));

        } else if(mAction == 3) {
            // Action 3 leaves the opening to URLSpan, so it has to end the instrumentation and
            // tracking itself before it returns early.
            super.onClick(view);
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        } else {
            // Any other action, including 0, opens the URL, passed as web_url, through WebFragment
            // inside DynamicActivity.
            intent = new Intent(mContext, DynamicActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("web_url", getURL());

            intent.putExtra("class", WebFragment.class.getName());
            intent.putExtra("args", bundle);
        }
        mContext.startActivity(intent);
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // 0 means no colour was given, so a fixed default is used; a colour passed in as 0 also
        // gets that default.
        if(color == 0){
            ds.setColor(Color.parseColor("#3F76CB"));
        }else{
            ds.setColor(color);
        }
        ds.setUnderlineText(false);
    }
}
