/*
 * Builds a quote panel that can show a tab strip, a depth view (mmpHolderView), buyer and seller
 * broker lists, a tick list and a one-level bid/ask header, and routes live data into whichever of
 * these is visible. The constructors only inflate the layout and wire the broker lists.
 * setInitViews must then run with a Stock: it builds the tick list and picks the tab layout or the
 * header layout from the exchange flags. The update methods fill the panes afterwards.
 * updateMmpViews applies the same exchange test again to decide between the header and
 * mmpHolderView, and user taps and history requests leave through OnTickMmpActionListener.
 */
package com.lorneza.app.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;

import app.core.AccountManager;
import app.analytics.event.EventProperties;
import app.analytics.AnalyticsTracker;
import app.ui.adapter.TickAdapter;
import app.ui.adapter.BrokerAdapter2;
import app.format.AppLogger;
import app.format.NumberFormatter;
import app.util.DateUtil;
import app.util.ThemeBackgrounds;

import com.dlb.app.R;
import com.lorneza.app.stock.model.Broker;
import com.lorneza.app.stock.model.Mmp;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.stock.model.Tick;
import com.lorneza.app.stock.widget.theme.BaseTheme;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.google.android.material.tabs.TabLayout;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TickMmpHolderView extends LinearLayout {
    /**
     * Set in setInitViews and read by initUsTickHeadView and updateMmpViews for colours, so both
     * of those need setInitViews to have run first.
     */
    public BaseTheme mDefaultTheme;

    public com.google.android.material.tabs.TabLayout mTabLayout;
    public LinearLayout mUSMmpHeader;
    public TextView mMMpUsBuyPrice;
    public TextView mMMpUsBuyVolume;
    public TextView mMMpUsSellPrice;
    public TextView mMMpUsSellVolume;

    public android.widget.LinearLayout mBrokerContainer;
    public BrokerAdapter2 mBrokerBuyerAdapter;
    public BrokerAdapter2 mBrokerSellerAdapter;

    /**
     * Assigned only in setInitViews, so it stays null until then; the tick update methods check it
     * before use.
     */
    public ListView mTickListView;
    public MmpHolderView3 mmpHolderView;
    public TickAdapter mTickAdapter;
    public View mTickHeaderView;
    public AccountManager mAccountVerify;

    /**
     * Text of the currently selected tab, written by onTabSelected. In the header layouts no tab
     * is ever added, so it stays null and the history load in the scroll listener never fires.
     */
    public String mTickTabTitle;

    /**
     * May be null; every callback site checks it before calling.
     */
    public OnTickMmpActionListener listener;

    /**
     * All three constructors run the same initViews; none of them sets up the tick list, which
     * still needs setInitViews.
     */
    public TickMmpHolderView(Context context) {
        super(context);
        initViews(context);
    }

    public TickMmpHolderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public TickMmpHolderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews(Context context) {
        // Passing this as the root attaches the inflated children directly to this layout, so the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.pe, this);

        mTabLayout = (com.google.android.material.tabs.TabLayout)findViewById(R.id.b95);
        mUSMmpHeader = findViewById(R.id.c0w);
        mBrokerContainer = findViewById(R.id.ed);
        mmpHolderView = findViewById(R.id.atn);

        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.hp));
        ListView sellerListView = findViewById(R.id.are);
        mBrokerSellerAdapter = new BrokerAdapter2(getContext());
        mBrokerSellerAdapter.setHighlighted(false);
        sellerListView.setAdapter(mBrokerSellerAdapter);
        sellerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A tap on any broker row only notifies the listener; the row position is not
                // passed on. The instrumentation enter and exit calls wrap the listener call, and
                // tracking runs last.
                NBSActionInstrumentation.onItemClickEnter(view, i, this);
                if(listener != null){
                    listener.onJumpToBrokerDetail();
                }
                NBSActionInstrumentation.onItemClickExit();
                SensorsDataAutoTrackHelper.trackListView(adapterView, view, i);
            }
        });

        ListView buyerListView = findViewById(R.id.ard);
        mBrokerBuyerAdapter = new BrokerAdapter2(getContext());
        mBrokerBuyerAdapter.setHighlighted(true);
        buyerListView.setAdapter(mBrokerBuyerAdapter);
        buyerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                NBSActionInstrumentation.onItemClickEnter(view, i, this);
                if(listener != null){
                    listener.onJumpToBrokerDetail();
                }
                NBSActionInstrumentation.onItemClickExit();
                SensorsDataAutoTrackHelper.trackListView(adapterView, view, i);
            }
        });

        //解决listView的item的点击事件与父容器事件冲突的问题
        sellerListView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // On DOWN the parent is told not to intercept, so the vertical drag scrolls this
                // nested list instead of the outer container; on UP interception is allowed again.
                // Other actions fall through unchanged.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN :
                        //通知父控件不拦截触摸事件
                        view.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_UP :
                        //通知父控件拦截触摸事件
                        view.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                // Handing the event to the list's own onTouchEvent keeps its normal scrolling and
                // item clicks, and its result becomes the listener's result.
                return view.onTouchEvent(event);
            }
        });
        //解决listView的item的点击事件与父容器事件冲突的问题
        buyerListView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN :
                        //通知父控件不拦截触摸事件
                        view.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_UP :
                        //通知父控件拦截触摸事件
                        view.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                return view.onTouchEvent(event);
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    public void setInitViews(Stock mStock,boolean mHkOptionExchnage){
        // With a null stock nothing is built: mTickAdapter and mTickListView stay null, so the
        // update methods that check them do nothing.
        if(mStock==null) return;

        // Theme and account are fetched here rather than in the constructors, and the tab and
        // header setup below read them.
        mDefaultTheme = ThemeFactory.instance().getDefaultTheme();
        mAccountVerify = AccountManager.get(getContext());

        // Inflated without a parent and added as the list header; its R.id.ig child is shown while
        // older ticks load and hidden again in updateTickFirstData.
        mTickHeaderView = inflate(getContext(), R.layout.n0, null);
        mTickListView = (ListView) findViewById(R.id.aih);
        // The header is added before any setAdapter call on this list, an order that older
        // ListView versions require.
        mTickListView.addHeaderView(mTickHeaderView);

        mTickListView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN :
                        //通知父控件不拦截触摸事件
                        view.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_UP :
                        //通知父控件拦截触摸事件
                        view.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                return view.onTouchEvent(event);
            }
        });

        mTickListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // State 0 is the idle state. Older ticks are requested only when scrolling stops
                // at the top while the b43 tab is selected, the list has ticks, and the first
                // tick's id is non-zero. A first tick with id 0 therefore stops further requests.
                if (scrollState == 0
                        && TextUtils.equals(mTickTabTitle, getContext().getString(R.string.b43))
                        && view.getFirstVisiblePosition() == 0
                        && !mTickAdapter.getItems().isEmpty()
                        && ((Tick) mTickAdapter.getItem(0)).getId() != 0L) {
                    // The loading row is shown only when a listener exists to answer the request.
                    if(listener != null){
                        mTickHeaderView.findViewById(R.id.ig).setVisibility(VISIBLE);
                        listener.onSubscribeTickMoreHistory(mTickAdapter.getItems());
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        mTickListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                if(listener != null){
                    listener.onJumpToTickDetail();
                }
                NBSActionInstrumentation.onItemClickExit();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        // The adapter is created after the list listeners, but before either branch below attaches
        // it. Volume is shown in lots for the Hs exchange, and arrows appear for HK, US or Fu
        // stocks.
        mTickAdapter = new TickAdapter(getContext());
        mTickAdapter.setVolumeInLots(mStock.isHsExchange());
        mTickAdapter.setShowArrow(mStock.isHkExchange() || mStock.isUsExchange() || mStock.isFuExchange());

        // The first matching test wins. Hs or CME and ordinary HK stocks get the tab layout, while
        // HK derivatives with the option flag and US or Fu stocks get the one-level header. A CME
        // contract that also reports isFuExchange therefore lands here. A stock matching none of
        // the tests keeps the inflated visibility and has no tick adapter attached.
        if (mStock.isHsExchange() || mStock.isCME() ) {
            mTabLayout.setVisibility(View.VISIBLE);
            mUSMmpHeader.setVisibility(View.GONE);
            initTickMmpTab(mStock);
        } else if (mStock.isHkExchange()) {
            if(mStock.isDerivative() && mHkOptionExchnage){
                mTabLayout.setVisibility(View.GONE);
                mmpHolderView.setVisibility(GONE);
                initUsTickHeadView(mStock);
                // In the header layouts the tick adapter is attached at once. In the tab layouts
                // it is attached only when the tick tab is selected.
                mTickListView.setAdapter(mTickAdapter);
            }else {
                mTabLayout.setVisibility(View.VISIBLE);
                mUSMmpHeader.setVisibility(View.GONE);
                initTickMmpTab(mStock);
            }
        } else if (mStock.isUsExchange()  || mStock.isFuExchange()) {
            mTabLayout.setVisibility(View.GONE);
            mmpHolderView.setVisibility(GONE);
            initUsTickHeadView(mStock);
            mTickListView.setAdapter(mTickAdapter);
        }
    }

    private void initTickMmpTab(final Stock mStock) {
        AppLogger.debug("initTickMmpTab " + mStock.getCodeMarket());

        // The listener is registered before any tab is added. Adding a tab with the selected flag
        // then fires onTabSelected straight away, which sets mTickTabTitle and the initial pane
        // visibility.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            @SensorsDataInstrumented
            public void onTabSelected(TabLayout.Tab tab) {
                // Every tab title comes from getString, so the cast to String holds for tabs added
                // here.
                mTickTabTitle = (String) tab.getText();
                // The b3n and b3s titles show the depth pane, b3a shows the broker pane, and any
                // other title, in practice b43, shows the tick list.
                if (TextUtils.equals(mTickTabTitle, getContext().getString(R.string.b3n))
                        || TextUtils.equals(mTickTabTitle, getContext().getString(R.string.b3s))) {
                    mmpHolderView.setVisibility(VISIBLE);
                    mTickListView.setVisibility(GONE);
                    mBrokerContainer.setVisibility(GONE);
                } else if(TextUtils.equals(mTickTabTitle, getContext().getString(R.string.b3a))){
                    //经纪
                    mBrokerContainer.setVisibility(VISIBLE);
                    mTickListView.setVisibility(GONE);
                    mmpHolderView.setVisibility(GONE);
                } else {
                    mBrokerContainer.setVisibility(GONE);
                    mTickListView.setVisibility(VISIBLE);
                    mmpHolderView.setVisibility(GONE);
                    mTickListView.setAdapter(mTickAdapter);
                    // Jumps the list to its end each time the tick tab is chosen, so the newest
                    // ticks are in view.
                    mTickListView.setSelection(mTickAdapter.getCount()-1);
                }
                // Sends one analytics event per selection, labelled "tab-" followed by the tab
                // title.
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.stockEventOptionalComponentProperties(
                        "tab-" + mTickTabTitle, mStock, "图表区域"));
                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // For HK stocks the first, selected tab is b3n for an IPO and b3s otherwise, and b3a is
        // added only when hasBroker approves the account's level-2 flag. For example, a non-IPO HK
        // stock with brokers ends with b3s, b3a, b43, while one without brokers ends with b3s,
        // b43. Other markets get b3n followed by b43.
        if (mStock.isHkExchange()) {
            if (mStock.isIpo()) {
                mTabLayout.addTab(mTabLayout.newTab().setText(getContext().getString(R.string.b3n)), true);
            } else {
                mTabLayout.addTab(mTabLayout.newTab().setText(getContext().getString(R.string.b3s)), true);
            }
            if (mStock.hasBroker(mAccountVerify.hasHkexLevel2())) {
                mTabLayout.addTab(mTabLayout.newTab().setText(getContext().getString(R.string.b3a)), false);
            }
        }else {
            mTabLayout.addTab(mTabLayout.newTab().setText(getContext().getString(R.string.b3n)), true);
        }

        mTabLayout.addTab(mTabLayout.newTab().setText(getContext().getString(R.string.b43)));
        mmpHolderView.setViewShows(mStock);
    }

    /**
     * Reads the header's text views and colours the two halves from the theme. When
     * isRedUpGreenDown is true the sell half uses attr jv and drawable oy, and the buy half uses
     * m3 and oz; when false the pairs swap, so the two halves always differ. Relies on
     * mDefaultTheme and mAccountVerify from setInitViews.
     */
    private void initUsTickHeadView(Stock mStock) {
        mMMpUsSellPrice = (TextView) findViewById(R.id.bvz);
        mMMpUsSellVolume = (TextView) findViewById(R.id.bw0);
        mMMpUsBuyPrice = (TextView) findViewById(R.id.bvw);
        mMMpUsBuyVolume = (TextView) findViewById(R.id.bvx);

        LinearLayout sellBg = (LinearLayout) findViewById(R.id.age);
        TextView decreaseTv = (TextView) findViewById(R.id.bvv);
        sellBg.setBackgroundColor(getThemeAttrColor(mDefaultTheme.isRedUpGreenDown() ? R.attr.jv : R.attr.m3));
        decreaseTv.setBackgroundResource(mDefaultTheme.isRedUpGreenDown() ? R.drawable.oy : R.drawable.oz);

        LinearLayout buyBg = (LinearLayout) findViewById(R.id.agf);
        TextView increaseTv = (TextView) findViewById(R.id.bvy);
        buyBg.setBackgroundColor(getThemeAttrColor(mDefaultTheme.isRedUpGreenDown() ? R.attr.m3 : R.attr.jv));
        increaseTv.setBackgroundResource(mDefaultTheme.isRedUpGreenDown() ? R.drawable.oz : R.drawable.oy);

        mMMpUsBuyPrice.setTextColor(mDefaultTheme.getTcvIncreaseColor());
        mMMpUsSellPrice.setTextColor(mDefaultTheme.getTcvDecreaseColor());

        // A US stock shows the header only when getUsRight returns "2"; HK derivatives and Fu
        // stocks always show it.
        if(mStock.isUsExchange()){
            if (TextUtils.equals(mAccountVerify.getUsRight(), "2")) {
                mUSMmpHeader.setVisibility(VISIBLE);
            } else {
                mUSMmpHeader.setVisibility(GONE);
            }
        }else {
            mUSMmpHeader.setVisibility(View.VISIBLE);
        }
    }

    @ColorInt
    public int getThemeAttrColor(@AttrRes int attrColor) {
        // With a null attribute set, the attribute resolves against the context theme. An
        // unresolved attribute yields the default 0, and recycle in finally returns the array even
        // if getColor throws.
        TypedArray array =  getContext().obtainStyledAttributes(null, new int[] { attrColor });
        try {
            return array.getColor(0, 0);
        } finally {
            array.recycle();
        }
    }

    public interface OnTickMmpActionListener{
        void onJumpToBrokerDetail();
        void onJumpToTickDetail();
        void onSubscribeTickMoreHistory(List<Tick> list);
    }
    public void setOnTickMmpActionListener(OnTickMmpActionListener listener){
        this.listener = listener;
    }

    /**
     * Splits brokers by isBuy, keeping input order, then reverses the sellers before display. For
     * example, [B1, S1, B2, S2] gives buyers [B1, B2] and sellers [S2, S1]. An empty list clears
     * both adapters.
     */
    public void updateBrokerViews(List<Broker> ordsStock) {
        List<Broker> buyOrds = new ArrayList<>();
        List<Broker> sellOrds = new ArrayList<>();

        for (int i = 0; i < ordsStock.size(); i++) {
            if (ordsStock.get(i).isBuy()) {
                buyOrds.add(ordsStock.get(i));
            } else {
                sellOrds.add(ordsStock.get(i));
            }
        }
        if(mBrokerSellerAdapter!=null) {
            Collections.reverse(sellOrds);
            mBrokerSellerAdapter.clearAddAll(sellOrds);
        }
        if (mBrokerBuyerAdapter != null) {
            mBrokerBuyerAdapter.clearAddAll(buyOrds);
        }
    }

    /**
     * Acts only on HK IPO stocks. With three tabs, index 1 is the b3a broker tab given the order
     * in initTickMmpTab, so it is removed. The first tab is then renamed to b3n if needed and the
     * depth view is reconfigured for the stock.
     */
    public void updateIpoTabTitle(Stock stock) {
        if(stock.isHkExchange()) {
            if(stock.isIpo() ){
                if (mTabLayout.getTabCount() == 3) {
                    mTabLayout.removeTabAt(1);
                }
                TabLayout.Tab tab = mTabLayout.getTabAt(0);
                if(tab != null && !TextUtils.equals(tab.getText(),getContext().getString(R.string.b3n))){
                    tab.setText(R.string.b3n);
                }
                mmpHolderView.setViewShows(stock);
            }
        }
    }

    public void updateMmpViews(List<Mmp> mmpStock, Stock mStock, boolean mHkOptionExchnage) {
        List<Mmp> buyMmps = new ArrayList<>();
        List<Mmp> sellMmps = new ArrayList<>();

        for (int i = 0; i < mmpStock.size(); i++) {
            if (mmpStock.get(i).isBuy()) {
                buyMmps.add(mmpStock.get(i));
            } else {
                sellMmps.add(mmpStock.get(i));
            }
        }
        // Mirrors the header branches of setInitViews: US, Fu but not CME, or HK derivative with
        // the option flag. In header mode each entry overwrites the text views, so with several
        // levels only the last buy and last sell entries in list order stay on screen.
        if (mStock.isUsExchange() || (mStock.isFuExchange() && !mStock.isCME()) || (mStock.isHkExchange()  && mStock.isDerivative() && mHkOptionExchnage)) {
            for (int i = 0; i < mmpStock.size(); i++) {
                if (mmpStock.get(i).isBuy()) {
                    // Price uses the stock's decimal count and is coloured by the entry's change;
                    // volume is boxed as a Long and shortened by formatCountShort.
                    mMMpUsBuyPrice.setText(NumberFormatter.formatGrouped(mmpStock.get(i).getPrice(), mStock.getDecimalBitNum()));
                    mMMpUsBuyPrice.setTextColor(mDefaultTheme.getQuoteTextColor(mmpStock.get(i).getChange()));
                    mMMpUsBuyVolume.setText(NumberFormatter.formatCountShort(Long.valueOf(mmpStock.get(i).getVolume())));
                } else {
                    mMMpUsSellPrice.setText(NumberFormatter.formatGrouped(mmpStock.get(i).getPrice(), mStock.getDecimalBitNum()));
                    mMMpUsSellPrice.setTextColor(mDefaultTheme.getQuoteTextColor(mmpStock.get(i).getChange()));
                    mMMpUsSellVolume.setText(NumberFormatter.formatCountShort(Long.valueOf(mmpStock.get(i).getVolume())));
                }
            }
        }else{
            // Otherwise the split lists go to the depth view, sellers first.
            mmpHolderView.setValues(sellMmps,buyMmps, mStock);
        }
    }

    public void updateTickDataAll(List<Tick> values) {
        // A null adapter means setInitViews has not built the tick list, so incoming ticks are
        // dropped.
        if (mTickAdapter == null) return;

        // a new trading day replaces the old ticks
        if (mTickAdapter.getCount() > 0
                && !values.isEmpty()
                && !DateUtil.isSameDay(((Tick) mTickAdapter.getItem(mTickAdapter.getCount() - 1)).getTime() * 1000L, values.get(values.size() - 1).getTime() * 1000L)) {
            mTickAdapter.clear();
        }

        mTickAdapter.addAll(values);

        // Auto-scroll only applies while the list is on screen and the user is near the bottom.
        // For example, with 100 ticks a last visible position of 95 is above 90, so the list
        // scrolls and flashes; at 80 the position is kept.
        if (mTickListView != null
                && mTickListView.isShown()
                && !values.isEmpty()
                && mTickAdapter.getCount() > 0
                && mTickListView.getLastVisiblePosition() > mTickAdapter.getCount() - 10) {
            mTickListView.setSelection(mTickAdapter.getCount() - 1);
            Tick lastTick = (Tick) mTickAdapter.getItem(mTickAdapter.getCount() - 1);
            // The flash on the last visible row depends on the newest tick's property: 2 flashes
            // with false and 1, 1 with false and -1, and any other value with true and 0.
            if (lastTick.getProperty() == 2L) {
                ThemeBackgrounds.flashBackground(mTickListView.getChildAt(mTickListView.getChildCount() - 1), false, 1d);
            } else if (lastTick.getProperty() == 1L){
                ThemeBackgrounds.flashBackground(mTickListView.getChildAt(mTickListView.getChildCount() - 1), false, -1d);
            } else {
                ThemeBackgrounds.flashBackground(mTickListView.getChildAt(mTickListView.getChildCount() - 1), true, 0d);
            }
        }
    }
    public void updateTickFirstData(List<Tick> values) {
        // Older ticks go in front of the adapter's backing list directly, so notifyDataSetChanged
        // is needed to redraw. Assumes setInitViews built the adapter and header.
        mTickAdapter.getItems().addAll(0, values);
        mTickAdapter.notifyDataSetChanged();
        mTickHeaderView.findViewById(R.id.ig).setVisibility(GONE);
    }

    /** Decimal places of the tick prices; the tick list exists once setInitViews has run. */
    public void setDecimalBitNum(int decimalBitNum) {
        // Redraws the rows so the prices show the new digit count.
        if (mTickAdapter != null) {
            mTickAdapter.setPriceDigits(decimalBitNum);
            mTickAdapter.notifyDataSetChanged();
        }
    }

    public void updateTickNewData(List<Tick> values, int priceDigits) {
        if (mTickAdapter != null && mTickListView != null) {
            // Unlike updateTickDataAll, this replaces every tick, sets the digit count first so
            // the new rows draw with it, and always jumps to the end. It does nothing before
            // setInitViews.
            mTickAdapter.setPriceDigits(priceDigits);
            mTickAdapter.clearAddAll(values);
            mTickListView.setSelection(mTickAdapter.getCount() - 1);
        }
    }
}
