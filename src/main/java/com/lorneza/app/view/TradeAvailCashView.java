/*
 * Compound view that inflates a layout with a title, an optional exchange action, a help icon and
 * a vertical list of cash entries taken from a Portfolio. The constructor reads styled XML
 * attributes into fields. initView then uses them once to set the exchange action's visibility and
 * to configure the CashAdapter, so changing those fields later does not reconfigure anything.
 * updateAvailCash refills, in place, the same list instance the adapter was built with, then
 * notifies the adapter. Click handlers read the listener fields at click time, so listeners can be
 * set at any point after construction.
 */
package com.lorneza.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dlb.app.R;
import com.lorneza.app.model.trade.Portfolio;
import com.lorneza.app.view.interfaces.QuestionClickListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

public class TradeAvailCashView extends ConstraintLayout {
    public static final String TAG = "TradeAvailCashView";
    public TextView mTextCashTitle;
    /**
     * updateAvailCash clears and refills this same instance rather than replacing it, and it is
     * the instance given to the adapter in initView.
     */
    public ArrayList<Portfolio.Cash> mCash = new ArrayList<>();
    public CashAdapter mCashAdapter;
    public boolean mShowCashDetail;
    public String mTitle;
    public boolean mShowAssetExchange;
    public boolean mShowRefund;
    public String mItemSuffix;
    public ExchangeClickListener mExchangeClickListener;
    public QuestionClickListener mQuestionClickListener;
    public View mImageAsked;

    public interface CashReFundListener {
        void onRefund(View view, Portfolio.Cash cash);
    }

    public TradeAvailCashView(Context context) {
        this(context, null);
    }

    public TradeAvailCashView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TradeAvailCashView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.dlb.app.R.styleable.TradeAvailCashView);
        mShowCashDetail = typedArray.getBoolean(R.styleable.TradeAvailCashView_tacv_d_show_cash_detail, false);
        mTitle = typedArray.getString(R.styleable.TradeAvailCashView_tacv_f_title);
        mShowAssetExchange = typedArray.getBoolean(R.styleable.TradeAvailCashView_tacv_c_show_asset_exchange, false);
        mShowRefund = typedArray.getBoolean(R.styleable.TradeAvailCashView_tacv_e_show_refund, false);
        mItemSuffix = typedArray.getString(R.styleable.TradeAvailCashView_tacv_b_item_suffix);
        // A missing attribute makes getString return null. For example, with no tacv_b_item_suffix
        // in XML the null becomes "", so the adapter is never handed a null suffix.
        mItemSuffix = TextUtils.isEmpty(mItemSuffix) ? "" : mItemSuffix;
        // Every attribute value has already been copied into a field, so the TypedArray can be
        // recycled before initView runs.
        typedArray.recycle();
        // initView must come after the attribute reads, because it consumes mShowAssetExchange,
        // mShowCashDetail, mShowRefund, mItemSuffix and mTitle.
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.xz, this);
        mTextCashTitle = findViewById(R.id.bba);
        RecyclerView recyclerViewCash = findViewById(R.id.b13);
        View textAssetExchange = findViewById(R.id.bab);
        // The exchange listener is optional; the tracking call runs whether or not one is set.
        textAssetExchange.setOnClickListener(v -> {
            if (null != mExchangeClickListener) {
                mExchangeClickListener.exchangeClick(v);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        textAssetExchange.setVisibility(mShowAssetExchange ? VISIBLE : GONE);

        recyclerViewCash.setLayoutManager(new LinearLayoutManager(getContext()));
        mCashAdapter = new CashAdapter(getContext(), mCash);
        // The adapter gets these settings only here, so later writes to the public flag fields do
        // not reach it.
        mCashAdapter.setShowCashDetail(mShowCashDetail);
        mCashAdapter.setItemSuffix(mItemSuffix);
        mCashAdapter.setShowRefund(mShowRefund);
        recyclerViewCash.setAdapter(mCashAdapter);

        mTextCashTitle.setText(mTitle);

        mImageAsked= findViewById(R.id.ui);
        // Both branches report the click to the tracking helper; a null listener only skips the
        // callback.
        mImageAsked.setOnClickListener(v -> {
            if (null == mQuestionClickListener) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            mQuestionClickListener.onQuestionClicked(v);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * initView creates the adapter during construction, so the listener is forwarded unless the
     * public mCashAdapter field has since been cleared; in that case it is silently dropped.
     */
    public void setOnCashReFundListener(CashReFundListener listener) {
        if (null != mCashAdapter) {
            mCashAdapter.setOnCashReFundListener(listener);
        }
    }

    public void setOnExchangeClickListener(ExchangeClickListener onExchangeClickListener) {
        mExchangeClickListener = onExchangeClickListener;
    }

    public void setQuestionListener(QuestionClickListener questionListener) {
        mQuestionClickListener = questionListener;
    }

    /**
     * The URL is stored as the tag of the help icon, which is the view passed to
     * onQuestionClicked, so a listener can read it back with getTag.
     */
    public void setQuestionUrl(String url) {
        if (null == mImageAsked) {
            return;
        }
        mImageAsked.setTag(url);
    }

    public void setTitle(String title) {
        // The title is kept in mTitle even when the text view is not yet bound.
        mTitle = title;
        if (null == mTextCashTitle) {
            return;
        }
        mTextCashTitle.setText(title);
    }

    /**
     * A null portfolio or a null cash list returns early and leaves the current entries shown. An
     * empty list clears the display.
     */
    public void updateAvailCash(final Portfolio portfolio) {
        if (null == portfolio || null == portfolio.getCash()) {
            return;
        }
        mCash.clear();
        mCash.addAll(portfolio.getCash());
        mCashAdapter.notifyDataSetChanged();
    }

    public interface ExchangeClickListener {
        void exchangeClick(View view);
    }
}
