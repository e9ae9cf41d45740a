/*
 * Builds a scrolling cash-in screen from a layout: a title, an account line, a cash-in button and
 * a bind-card row. The broker type is read from AccountManager once at construction. Both the
 * button and setActNum depend on that stored value. The button opens a cash-in web page only for
 * types 1 and 4, and does nothing for other types. The bind-card row is shown only when an
 * edit-bank URL exists, and its clicks are forwarded to the ActionListener.
 */
package com.lorneza.app.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import app.core.AccountManager;
import app.util.UrlBuilder;
import app.util.WebUtils;

import com.dlb.app.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CashInView extends NestedScrollView {
    public TextView mTitle;
    public TextView mAccount;
    public TextView mButton;
    public LinearLayout mBindCard;

    /**
     * Broker type captured when the view is built; later changes in AccountManager are not seen
     * here.
     */
    public int mAccountType;

    /**
     * Receives bind-card clicks; it may be null, in which case clicks do nothing.
     */
    public ActionListener listener;

    public CashInView(Context context) {
        super(context);
        initViews();
    }

    public CashInView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CashInView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        ViewGroup.inflate(getContext(), R.layout.gm, this);

        mTitle = findViewById(R.id.btu);
        mAccount = findViewById(R.id.bzw);
        mButton = findViewById(R.id.en);
        mBindCard = findViewById(R.id.a72);

        final AccountManager manager = AccountManager.get(getContext());
        mAccountType = manager.getBrokerType();
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The enter and exit calls bracket the handler body for the monitoring agent, and
                // the click is then recorded for analytics.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (mAccountType == 1) {
                    String url = UrlBuilder.buildMobilePageUrl("app-cash-in-out/global_cash_in.html");
                    WebUtils.openWeb(getContext(), "", url, false);
                }else if (mAccountType == 4) {
                    // Type 4 opens the same page as type 1, with a domain query parameter added.
                    String url = UrlBuilder.buildMobilePageUrl("app-cash-in-out/global_cash_in.html?domain=fu");
                    WebUtils.openWeb(getContext(), "", url, false);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        String editBankUrl = manager.getEditBankUrl();
        // Initial visibility follows the stored edit-bank URL; setBindCardVisible applies the same
        // rule later.
        mBindCard.setVisibility(TextUtils.isEmpty(editBankUrl) ? View.GONE : View.VISIBLE);
        mBindCard.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) {
                    listener.toBankCard();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Types 1 and 4 hide the account line; other types format the number into a string resource.
     */
    public void setActNum(String accountNum) {
        if (mAccountType == 1 || mAccountType == 4) {
            mAccount.setVisibility(GONE);
        } else {
            mAccount.setText(getContext().getString(R.string.bmo, accountNum));
        }
    }

    public void setBindCardVisible(String url) {
        mBindCard.setVisibility(TextUtils.isEmpty(url) ? View.GONE : View.VISIBLE);
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    public interface ActionListener {
        void toBankCard();
    }
}
