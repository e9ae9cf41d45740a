/*
 * Builds and refreshes a stock detail header as a LinearLayout subclass. The constructor inflates
 * a fixed layout, looks up its child views and wires their clicks, and every user action is passed
 * to one OnActionListener instead of being handled here. Callers push data in through the update
 * methods. initDynaData must run first for a stock: it sets the default theme, creates the events
 * adapter and inflates the index block for the stock's type, which updateStockIndex then fills.
 * Several views keep state in their tags, such as the last rounded price or the ids, urls and
 * objects that their click handlers send to the listener.
 */
package com.lorneza.app.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.StockDetailAdapter;
import app.ui.adapter.StockQuoteAdapter;
import app.image.ImageLoader;
import app.format.NumberFormatter;
import app.util.ThemeBackgrounds;
import app.util.StockFormatter;

import com.dlb.app.R;
import com.lorneza.app.fragment.adapter.StockEventsAdapter;
import com.lorneza.app.fragment.adapter.TitleIconAdapterNew;
import com.lorneza.app.fragment.quote.StockDetailsFragment;
import com.lorneza.app.model.quote.Advertise;
import com.lorneza.app.model.quote.IconObject;
import com.lorneza.app.model.quote.IconObjectTran;
import com.lorneza.app.model.quote.StockDetail;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.stock.widget.theme.BaseTheme;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import lib.common.util.collection.ListUtils;

import java.util.List;

/**
 * A header view whose child views are public fields and are looked up once in initViews, except
 * the index-block views, which initIndexView looks up again each time it runs.
 */
public class StockDynaView extends LinearLayout {

    public static final String TAG = "StockDynaView";

    /**
     * Feeds the horizontal icon strip; its items and span count are replaced through setTitleIcon.
     */
    public com.lorneza.app.fragment.adapter.TitleIconAdapterNew mAdapter;
    /**
     * Receives every click and price-change callback; every call site checks it for null, so the
     * view works with no listener set.
     */
    public OnActionListener mListener;
    public TextView mStockPrice;
    public TextView mStockChange;
    public TextView mCurrency;
    public LinearLayout mLayoutRate;
    // quote board
    public LinearLayout mQuoteLayout;
    public TextView mQuoteBoard;
    public TextView mQuoteBoardRate;
    public ListView mRelatedStockList;
    /**
     * Container for the related-stock list; hidden at construction and shown only once
     * updateRelatedStock gets a non-empty list.
     */
    public View mRealStockView;
    // 指数、股票数据
    public ViewStub mViewStubIndexSimple;
    /**
     * The view last inflated from mViewStubIndexSimple; null until the first initIndexView call,
     * and used to find the stub's slot when the block is rebuilt.
     */
    public View mIndexContainer;
    /**
     * Cells of the index block; each may be null when the layout chosen for the stock type does
     * not contain it, which is why updateStockIndex checks each one.
     */
    public TextView todayOpen;
    public TextView highest;
    public TextView lowest;
    public TextView prevClose;
    public TextView turnover;
    public TextView shangzhang;
    public TextView xiadie;
    public TextView zhenfu;
    public TextView volume;
    public TextView prevSettle;
    public TextView interest;
    public TextView marketCap;
    public View mIndexMore;
    // 日历事件
    public ListView mListEvents;
    public StockEventsAdapter mEventsAdapter;
    /**
     * Supplies quote colours for price, change and index cells; updateDynaView and
     * updateStockIndex read it, so it must be set, normally by initDynaData, before they run.
     */
    public BaseTheme mTheme;
    // 其余数据
    public LinearLayout mLayoutHotTopic;
    public TextView mHotContent;
    public ImageView mHotClose;
    public RelativeLayout mAdvertiseView;
    public ImageView mAdLogo;
    public TextView mAdContent;
    public ImageView mAdClose;
    public LinearLayout mLayoutNews;
    public TextView mNewsContent;
    public ImageView mNewsClose;
    public NewStockStepView mAnpanStepView;
    /**
     * Last non-empty related-stock list; getDerivativeStock returns its first entry.
     */
    public List<Stock> mRelateStocks;
    public StockQuoteAdapter mRelatedAdapter;
    /**
     * Set by updateQuoteBoardView; the quote layout click does nothing while it is null.
     */
    public StockDetail.QuoteBoard quoteBoard;
    public RecyclerView mListIcons;

    public StockDynaView(Context context) {
        this(context, null);
    }

    /**
     * Inflation happens in the constructor, so all fields from initViews are ready as soon as the
     * view is created, whether from code or from XML.
     */
    public StockDynaView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Inflates the layout with this view as parent, binds the views, then attaches click handlers.
     * Each handler is wrapped in the NBSActionInstrumentation enter/exit pair and ends with a
     * SensorsDataAutoTrackHelper call, so that tracking stays balanced around the listener call.
     */
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.ov, this);

        mStockPrice = findViewById(R.id.bs0);
        mStockChange = findViewById(R.id.bpv);
        mCurrency = findViewById(R.id.bbz);
        mLayoutRate = findViewById(R.id.ab3);
        mQuoteLayout = findViewById(R.id.azb);
        mQuoteBoard = findViewById(R.id.aza);
        mQuoteBoardRate = findViewById(R.id.az_);
        mRelatedStockList = findViewById(R.id.aph);
        mRealStockView = findViewById(R.id.ab4);
        // Stays hidden until updateRelatedStock has data, so an empty list never shows an empty
        // section.
        mRealStockView.setVisibility(GONE);
        mViewStubIndexSimple = findViewById(R.id.c1g);
        mIndexMore = findViewById(R.id.vv);
        mListEvents = findViewById(R.id.aio);
        mLayoutHotTopic = findViewById(R.id.b2_);
        mHotContent = findViewById(R.id.c04);
        mHotClose = findViewById(R.id.zt);
        mAdvertiseView = findViewById(R.id.b26);
        mAdLogo = findViewById(R.id.zo);
        mAdContent = findViewById(R.id.bzy);
        mAdClose = findViewById(R.id.zm);
        mLayoutNews = findViewById(R.id.b2b);
        mNewsContent = findViewById(R.id.c06);
        mNewsClose = findViewById(R.id.zw);
        mAnpanStepView = findViewById(R.id.a3j);

        mCurrency.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The right-hand compound drawable serves as the flag: setCurrency sets it only
                // for two specific currency strings, and only then does a tap open the currency
                // popup.
                if (mListener != null && mCurrency.getCompoundDrawables()[2] != null) {
                    mListener.onShowCurrencyPop();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mListIcons = findViewById(R.id.air);
        // A horizontal, non-reversed LinearLayoutManager makes the icons scroll sideways in one
        // row.
        mListIcons.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mAdapter = new com.lorneza.app.fragment.adapter.TitleIconAdapterNew(getContext());
        mListIcons.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(View view, int position) {
                if (mListener != null) {
                    // The tapped position is ignored; the listener always gets the whole icon list
                    // together with the current span count.
                    IconObjectTran obj = new IconObjectTran(mAdapter.getItems(), mAdapter.getSpanCount());
                    mListener.onShow(obj);
                }
            }
        });

        // Both this button and the inflated index container open the same all-index popup.
        mIndexMore.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (mListener != null) {
                    mListener.onShowAllIndexPop();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mQuoteLayout.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // quoteBoard is null until updateQuoteBoardView finds a board, so a tap before
                // that is dropped.
                if (mListener != null && quoteBoard != null) {
                    Bundle data = new Bundle();
                    // Builds a minimal Stock from the board's name, symbol, market and exchange.
                    // Its index flag is parsed from the board's string field and is passed under
                    // the "stock" key to open StockDetailsFragment.
                    Stock stock = new Stock(quoteBoard.getName(), quoteBoard.getSymbol(), quoteBoard.getMarket());
                    stock.setExchange(quoteBoard.getExchange());
                    stock.setIsIndex(NumberFormatter.parseInt(quoteBoard.getIs_stock_index()));
                    data.putParcelable("stock", stock);
                    if (mListener != null) {
                        mListener.onJumpClick(StockDetailsFragment.class, data);
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mAdContent.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The tag holds the jump url set by updateAdvertiseView; with no tag the listener
                // gets an empty string.
                String adId = "";
                if (v.getTag() != null) {
                    adId = (String) v.getTag();
                }
                if (mListener != null) {
                    mListener.onAdContentClick(adId);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mAdClose.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The banner is hidden locally before the listener is told, so it disappears even
                // when no listener is set.
                mAdvertiseView.setVisibility(GONE);
                String adId = "";
                if (v.getTag() != null) {
                    // Holds the ad id that updateAdvertiseView stored on the close button.
                    adId = (String) v.getTag();
                }
                if (mListener != null) {
                    mListener.onAdCloseClick(adId);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mHotContent.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The tag is the whole HotTopic object set by updateHotTopicView; with no tag
                // nothing is reported.
                if (v.getTag() != null) {
                    StockDetail.HotTopic object = (StockDetail.HotTopic) v.getTag();
                    if (mListener != null) {
                        mListener.onHotContentClick(object);
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mHotClose.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The hot-topic bar is hidden first; the tag passed on is the topic's content
                // time, not an id.
                mLayoutHotTopic.setVisibility(GONE);
                String adId = "";
                if (v.getTag() != null) {
                    adId = (String) v.getTag();
                }
                if (mListener != null) {
                    mListener.onHotCloseClick(adId);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mNewsContent.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The tag holds the news jump url; it defaults to an empty string when no news has
                // been set.
                String adId = "";
                if (v.getTag() != null) {
                    adId = (String) v.getTag();
                }
                if (mListener != null) {
                    mListener.onNewsContentClick(adId);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mNewsClose.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Hides the news bar before passing on the news id stored by updateNewsViews.
                mLayoutNews.setVisibility(GONE);
                String adId = "";
                if (v.getTag() != null) {
                    adId = (String) v.getTag();
                }
                if (mListener != null) {
                    mListener.onNewsCloseClick(adId);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * A null list keeps both the previous icons and the previous span count; a non-null list, even
     * an empty one, replaces the items after the span count is updated.
     */
    public void setTitleIcon(List<IconObject> icons, int spanCount) {
        if (icons != null) {
            mAdapter.setSpanCount(spanCount);
            mAdapter.clearAddAll(icons);
        }
    }

    /**
     * 设置相关的股票
     */
    public void updateRelatedStock(List<Stock> mRelateStocks) {
        // An empty list returns early, so the section keeps its previous contents, or stays hidden
        // if it was never filled.
        if (mRelateStocks.isEmpty()) {
            return;
        }

        this.mRelateStocks = mRelateStocks;
        mRealStockView.setVisibility(VISIBLE);
        // The adapter and its item-click handler are created only on the first non-empty call, and
        // later calls reuse them, so the handler is never attached twice.
        if (mRelatedAdapter == null) {
            mRelatedAdapter = new StockQuoteAdapter(getContext());
            mRelatedStockList.setAdapter(mRelatedAdapter);
            mRelatedStockList.setOnItemClickListener(new ListView.OnItemClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    NBSActionInstrumentation.onItemClickEnter(view, position, this);
                    // Reads the stock from the adapter rather than from mRelateStocks, so the
                    // click matches what the list currently shows.
                    Stock stock = (Stock) mRelatedAdapter.getItem(position);
                    if (mListener != null) {
                        mListener.onRealClick(stock);
                    }
                    NBSActionInstrumentation.onItemClickExit();
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                }
            });
        }
        mRelatedAdapter.clearAddAll(mRelateStocks);
    }

    /**
     * 初始化动态数据
     */
    public void initDynaData(final Stock stock) {
        if (stock == null) {
            return;
        }

        if (mTheme == null) {
            mTheme = ThemeFactory.instance().getDefaultTheme();
        }

        // A fresh adapter per call discards events from any earlier stock; updateStockEventView
        // then fills it.
        mEventsAdapter = new StockEventsAdapter(getContext(), stock.getCodeMarket());
        mListEvents.setAdapter(mEventsAdapter);
        mEventsAdapter.setListener(new StockEventsAdapter.OnEventClickListener() {
            @Override
            public void onClick(int position) {
                if (mListener != null) {
                    mListener.onEventCalendarClick(mEventsAdapter.getItem(position));
                }
            }

            @Override
            public void onDetail(int position) {
                // The click callback uses the stock passed to this initDynaData call, so event
                // details always refer to the stock the adapter was built for.
                onEventDetail(stock.getMarket(), stock.getCode(), position);
            }
        });

        updateDynaView(stock);

        initIndexView(stock);
    }

    /**
     * Acts on the type string of the tapped warning. "both_trade" and "countdown" open the details
     * of the related stock, if it has one. "event" builds a list dialog from its data array, if
     * that array is non-empty. Any other type does nothing.
     */
    private void onEventDetail(String market, String symbol, int position) {
        StockDetail.MessageWarning warning = mEventsAdapter.getItem(position);

        String type = warning.getType();
        if (TextUtils.equals(type,"both_trade") || TextUtils.equals(type,"countdown")) {
            //点击股票并跳转到股票详情页
            StockDetail.RelationStock relationStock = warning.getRelation_stock();
            if (relationStock != null) {
                Bundle data = new Bundle();
                // The related stock is converted and passed under the same "stock" key used by the
                // quote-board jump.
                data.putParcelable("stock", relationStock.toStock());
                if (mListener != null) mListener.onJumpClick(StockDetailsFragment.class, data);
            }

        } else if (TextUtils.equals(type,"event")) {
            //事件：用对话框列出内容
            List<StockDetail.DataArray> data = warning.getData_array();
            if (ListUtils.isNotEmpty(data)) {
                // Loads the event rows into a list adapter, which the dialog uses with a title and
                // a right button that has no click handler.
                StockDetailAdapter mListAdapter = new StockDetailAdapter(getContext());
                mListAdapter.clearAddAll(data);
                CommonBigAlertDialog dialog = CommonBigAlertDialog.creatDialog(getContext());
                dialog.setTitle(getContext().getString(R.string.apv));
                dialog.setListViewInfo(mListAdapter, null, false);
                dialog.setRightButtonInfo(getContext().getString(R.string.zd), null);
            }
        }
    }

    /**
     * Rebuilds the index block for the given stock. The ViewStub takes itself out of its parent
     * when inflated, so on later calls the old container is removed and the stub is put back at
     * the same child index; without that step the stub would have no parent and could not inflate
     * again.
     */
    private void initIndexView(Stock stock) {

        if (mIndexContainer != null && mIndexContainer.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) mIndexContainer.getParent();
            int index = parent.indexOfChild(mIndexContainer);
            parent.removeView(mIndexContainer);
            parent.addView(mViewStubIndexSimple, index);
        }

        // Order matters because a stock may match several checks. Plate is tested first, then
        // index, then the exchange check, then derivative; anything else uses the default layout.
        if (stock.isPlate()) {
            mViewStubIndexSimple.setLayoutResource(R.layout.l9);
        } else if (stock.isIndex()) {
            mViewStubIndexSimple.setLayoutResource(R.layout.l8);
        } else if (stock.isFuExchange()) {
            mViewStubIndexSimple.setLayoutResource(R.layout.l7);
        } else if (stock.isDerivative()) {
            mViewStubIndexSimple.setLayoutResource(R.layout.l6);
        } else {
            mViewStubIndexSimple.setLayoutResource(R.layout.la);
        }

        // setLayoutResource must come before inflate; the returned view replaces the stub in its
        // parent and becomes the new container.
        mIndexContainer = mViewStubIndexSimple.inflate();

        // findViewById searches the whole view, so these fields now point at the newly inflated
        // cells. Ids missing from the chosen layout give null.
        todayOpen = findViewById(R.id.a23);
        highest = findViewById(R.id.a0l);
        turnover = findViewById(R.id.a29);
        prevClose = findViewById(R.id.a1l);
        lowest = findViewById(R.id.a13);
        shangzhang = findViewById(R.id.a1t);
        xiadie = findViewById(R.id.a2j);
        zhenfu = findViewById(R.id.a2n);
        volume = findViewById(R.id.a2e);
        prevSettle = findViewById(R.id.a1q);
        interest = findViewById(R.id.a1f);
        LinearLayout layoutMarketCap = findViewById(R.id.a_h);
        marketCap = findViewById(R.id.a19);
        if (layoutMarketCap != null) {
            // Only layouts with a market-cap row get this handler; a tap changes the drawable to
            // the one from attr qu before asking the listener to show the popup anchored to the
            // market-cap text.
            layoutMarketCap.setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (mListener != null && marketCap != null) {
                        setUpDrawable(true);
                        mListener.onShowMarketCapPop(marketCap);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        mIndexContainer.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (mListener != null) {
                    mListener.onShowAllIndexPop();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Fills the new cells right away, so a rebuilt block never shows empty values.
        updateStockIndex(stock);
    }

    /**
     * Writes each index cell that exists in the current layout and skips null cells. Open, high
     * and low are coloured by their difference from getPrePrice, while shangzhang and xiadie
     * always get the colours for +1 and -1. Requires mTheme to be set.
     */
    public void updateStockIndex(Stock stock) {
        if (stock != null) {
            if (todayOpen != null) {
                todayOpen.setText(NumberFormatter.formatValue(stock.getOpenPrice(), stock.getDecimalBitNum()));
                todayOpen.setTextColor(mTheme.getQuoteTextColor(stock.getOpenPrice() - stock.getPrePrice()));
            }
            if (highest != null) {
                highest.setText(NumberFormatter.formatValue(stock.getHighestPrice(), stock.getDecimalBitNum()));
                highest.setTextColor(mTheme.getQuoteTextColor(stock.getHighestPrice() - stock.getPrePrice()));
            }
            if (turnover != null) {
                turnover.setText(getAmount(stock));
            }
            if (prevClose != null) {
                prevClose.setText(NumberFormatter.formatValue(stock.getPreClosePrice(), stock.getDecimalBitNum()));
            }
            if (lowest != null) {
                lowest.setText(NumberFormatter.formatValue(stock.getLowestPrice(), stock.getDecimalBitNum()));
                lowest.setTextColor(mTheme.getQuoteTextColor(stock.getLowestPrice() - stock.getPrePrice()));
            }
            if (marketCap != null) {
                marketCap.setText(StockFormatter.totValueText(stock));
            }
            if (shangzhang != null) {
                // Both count cells use the same format string, with the count grouped and no
                // decimals.
                shangzhang.setText(getContext().getString(R.string.axp, NumberFormatter.formatGrouped(stock.getPlateUpNum(), 0)));
                shangzhang.setTextColor(mTheme.getQuoteTextColor(1.0d));
            }
            if (xiadie != null) {
                xiadie.setText(getContext().getString(R.string.axp, NumberFormatter.formatGrouped(stock.getPlateDownNum(), 0)));
                xiadie.setTextColor(mTheme.getQuoteTextColor(-1.0d));
            }
            if (zhenfu != null) {
                // The amplitude is (high - low) * 100 / previous price to 2 decimals; for high 11,
                // low 10 and previous price 10 it gives 10.00 in the a0g format.
                zhenfu.setText(String.format(getContext().getString(R.string.a0g),
                        NumberFormatter.formatGrouped(((stock.getHighestPrice() - stock.getLowestPrice()) * 100.0d) / stock.getPrePrice(), 2)));
            }
            if (volume != null) {
                volume.setText(getVolume(getContext(), stock));
            }
            if (prevSettle != null) {
                prevSettle.setText(NumberFormatter.formatGrouped(stock.getSettlementPrice(), stock.getDecimalBitNum()));
            }
            if (interest != null) {
                interest.setText(NumberFormatter.formatGrouped(stock.getOpenInterest(), 0));
            }
        }

    }

    /**
     * The three listed index symbols show "--" instead of a formatted amount; every other stock
     * gets the compact form of getAmount.
     */
    public String getAmount(Stock stock) {
        if (stock.isIndex()
                && (TextUtils.equals(stock.getSymbol(), ".IXIC")
                || TextUtils.equals(stock.getSymbol(), ".NDX")
                || TextUtils.equals(stock.getSymbol(), ".HSI"))) {
            return "--";
        } else {
            return NumberFormatter.formatCompactNumber(stock.getAmount());
        }
    }

    /**
     * Branch order decides the format. The exchange check in the first branch shows the raw volume
     * compactly with no unit. Hs-exchange stocks divide by 100 first, so 12345 becomes 123.45 with
     * the b4i unit. The three listed index symbols show "--". The rest use the raw volume with the
     * b4h unit.
     */
    public String getVolume(Context con, Stock stock) {
        if (stock.isFuExchange()) {
            return NumberFormatter.formatCompactNumber(stock.getVolume());
        } else if (stock.isHsExchange()) {
            return String.format(con.getString(R.string.b7f),
                    NumberFormatter.formatCompactNumber(stock.getVolume() / 100d), con.getString(R.string.b4i));
        } else if (stock.isIndex()
                && (TextUtils.equals(stock.getSymbol(), ".IXIC")
                || TextUtils.equals(stock.getSymbol(), ".NDX")
                || TextUtils.equals(stock.getSymbol(), ".HSI"))) {
            return "--";
        } else {
            return String.format(con.getString(R.string.b7f),
                    NumberFormatter.formatCompactNumber(stock.getVolume()), con.getString(R.string.b4h));
        }
    }

    public void setOnClickActionListener(OnActionListener listener) {
        mListener = listener;
    }

    /**
     * Resolves a theme attribute with reference resolution turned on, so resourceId points at the
     * final resource and can be passed straight to ContextCompat or compound-drawable setters.
     */
    public TypedValue getAttrTypedValue(@AttrRes int attr) {
        if (getContext() == null) {
            throw new IllegalStateException("getActivity is null");
        }

        TypedValue typedValue = new TypedValue();
        getContext().getTheme().resolveAttribute(attr, typedValue, true);
        return typedValue;
    }

    /**
     * true selects the drawable from attr qu and false the one from attr qt; either one replaces
     * only the right-hand drawable of the market-cap text. Without a market-cap cell nothing
     * changes.
     */
    public void setUpDrawable(boolean pullDown) {
        if (marketCap != null) {
            Drawable upDrawable = null;
            if (pullDown) {
                upDrawable = ContextCompat.getDrawable(getContext(), getAttrTypedValue(R.attr.qu).resourceId);
            } else {
                upDrawable = ContextCompat.getDrawable(getContext(), getAttrTypedValue(R.attr.qt).resourceId);
            }
            marketCap.setCompoundDrawablesWithIntrinsicBounds(null, null, upDrawable, null);
        }
    }

    /**
     * Always sets the text; only the two matching currency strings get the right-hand drawable
     * that the currency click handler checks, and any other value clears all drawables.
     */
    public void setCurrency(String currency) {
        mCurrency.setText(currency);
        if (TextUtils.equals(currency, getContext().getString(R.string.apc))
                || TextUtils.equals(currency, getContext().getString(R.string.aph))) {
            mCurrency.setCompoundDrawablesWithIntrinsicBounds(0, 0, getAttrTypedValue(R.attr.q0).resourceId, 0);
        } else {
            mCurrency.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    /**
     * 股票的涨跌幅
     */
    private void setStockRateAndChange(String change, String rate, int color) {
        // An empty change keeps the previous text, and a colour of 0 keeps the previous colour, so
        // a fully transparent colour can never be applied here.
        if (!TextUtils.isEmpty(change)) {
            mStockChange.setText(getContext().getString(R.string.b52, change, rate));
        }
        if (color != 0) {
            mStockChange.setTextColor(color);
        }
    }

    /**
     * 股票的价格
     */
    private void setStockPrice(String value, int color) {
        // Same rule as the change text: an empty value or a zero colour leaves the current text or
        // colour unchanged.
        if (!TextUtils.isEmpty(value)) {
            mStockPrice.setText(value);
        }
        if (color != 0) {
            mStockPrice.setTextColor(color);
        }
    }

    /**
     * Requires initDynaData to have created mEventsAdapter; a null detail or an empty or null
     * warning list keeps the events already shown.
     */
    public void updateStockEventView(StockDetail stockDetail){
        if(stockDetail==null){
            return;
        }
        List<StockDetail.MessageWarning> msgList = stockDetail.getMessage_warning();
        if (ListUtils.isNotEmpty(msgList)) {
            mEventsAdapter.clearAddAll(msgList);
        }
    }

    /**
     * Redraws the current events without replacing them; it does nothing before initDynaData.
     */
    public void updateEvents() {
        if (mEventsAdapter != null) {
            mEventsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Compares the new rounded price with the one kept in the price view's tag. On the first call
     * the tag is empty, so the old price is 0: a price of 12.34 flashes the background with a
     * delta of +12.34 and reports a change. If the next update rounds to the same value, there is
     * no flash and isChange is false.
     */
    public void updateDynaView(Stock stock) {
        if (stock == null) {
            return;
        }
        double newPrice = NumberFormatter.roundDouble(stock.getLastPrice(), stock.getDecimalBitNum());
        double oldPrice = mStockPrice.getTag() == null ? 0.d : (double) mStockPrice.getTag();
        // Stores the rounded value, not the raw one, so changes below the display precision do not
        // count as price changes.
        mStockPrice.setTag(NumberFormatter.roundDouble(stock.getLastPrice(), stock.getDecimalBitNum()));
        setStockPrice(NumberFormatter.formatValue(stock.getLastPrice(), stock.getDecimalBitNum()),
                mTheme.getQuoteTextColor(stock.getChange()));
        setStockRateAndChange(NumberFormatter.formatSignedGrouped(stock.getChange(), stock.getDecimalBitNum()),
                NumberFormatter.formatSignedGrouped(stock.getRate(), 2) + "%", mTheme.getQuoteTextColor(stock.getChange()));
        // Only a real difference flashes the background; the sign of newPrice - oldPrice is passed
        // along with it.
        if (newPrice != oldPrice) {
            ThemeBackgrounds.flashBackground(mStockPrice, false, newPrice - oldPrice);
        }
        if (mListener != null) {
            // Called on every update, even with no change, so the listener always sees both
            // prices.
            mListener.onPriceChange(newPrice != oldPrice, newPrice, oldPrice);
        }
    }

    /**
     * Refreshes only the visible row for the given stock through the adapter; it does nothing
     * until updateRelatedStock has created the adapter.
     */
    public void updateRelatedViews(int index, Stock stock) {
        if (mRelatedAdapter != null && mRelatedStockList != null) {
            mRelatedAdapter.refreshVisibleRow(mRelatedStockList, stock);
        }
    }

    /**
     * 设置热点的内容
     */
    public void updateHotTopicView(StockDetail.HotTopic hotTopicResult) {
        if (hotTopicResult == null) {
            return;
        }
        // Shows the bar and stores the topic on the text view and its content time on the close
        // button, which the click handlers later read back.
        mLayoutHotTopic.setVisibility(VISIBLE);
        mHotContent.setText(hotTopicResult.getContent_text());
        mHotContent.setTag(hotTopicResult);
        mHotClose.setTag(hotTopicResult.getContent_time());
    }

    /**
     * 设置广告数据
     */
    public void updateAdvertiseView(Advertise.StockDetailAd adContent) {
        if (adContent == null) {
            return;
        }
        // The id goes on the close button first, so closing works even when the title below is
        // empty and the content tag is left unchanged.
        mAdvertiseView.setVisibility(VISIBLE);
        mAdClose.setTag(adContent.getId());
        // Without a logo url the logo view is hidden, so no stale image from an earlier ad stays
        // visible.
        if (!TextUtils.isEmpty(adContent.getLogo())) {
            mAdLogo.setVisibility(VISIBLE);
            ImageLoader.getInstance().loadImage(adContent.getLogo(), mAdLogo);
        } else {
            mAdLogo.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(adContent.getTitle())) {
            mAdContent.setText(adContent.getTitle());
            mAdContent.setTag(adContent.getJump_url());
        }
    }

    /**
     * 设置资讯数据
     */
    public void updateNewsViews(Advertise.News newsContent) {
        if (newsContent == null) {
            return;
        }
        // The jump url goes on the text view and the id on the close button, matching what the two
        // news click handlers pass on.
        mLayoutNews.setVisibility(VISIBLE);
        mNewsContent.setText(newsContent.getTitle());
        mNewsContent.setTag(newsContent.getJump_url());
        mNewsClose.setTag(newsContent.getId());
    }

    /**
     * 设置ipo步骤
     */
    public void updateIpoStep(boolean showStaging, Stock stock, StockDetail.Ipo stockDetail) {
        if (stockDetail == null) {
            return;
        }
        // Shows the step view with its own title hidden and passes all three arguments through to
        // it.
        mAnpanStepView.setVisibility(VISIBLE);
        mAnpanStepView.setTitleVisible(GONE);
        mAnpanStepView.updateViews(showStaging, stock, stockDetail);
    }

    /**
     * 更新关联标签数据
     */
    public void updateQuoteBoardView(StockDetail stockDetail) {
        // stockDetail must be non-null. The board is stored for the click handler, and the layout
        // is hidden again whenever a later detail has no board.
        quoteBoard = stockDetail.getQuote_board();
        if (quoteBoard != null) {
            mQuoteLayout.setVisibility(VISIBLE);
            mQuoteBoard.setText(quoteBoard.getName());
        } else {
            mQuoteLayout.setVisibility(GONE);
        }
    }

    /**
     * 刷新关联标签数据
     */
    public void updateQuoteBoardRate(String change, int color) {
        // Applies the text and colour as given, with no empty or zero check, unlike the price
        // setters.
        mQuoteBoardRate.setText(change);
        mQuoteBoardRate.setTextColor(color);
    }

    /**
     * Returns the first related stock, or null when no non-empty list has been set.
     */
    public Stock getDerivativeStock() {
        if (ListUtils.isNotEmpty(mRelateStocks)) {
            return mRelateStocks.get(0);
        }
        return null;
    }

    public View getLayoutRate() {
        return mLayoutRate;
    }

    /**
     * Callbacks for everything the view does not handle itself; the view only gathers the data
     * each call needs and never navigates on its own.
     */
    public interface OnActionListener {
        void onShowCurrencyPop();

        void onShowMarketCapPop(View view);

        void onShowAllIndexPop();

        /**
         * isChange is false when the rounded price equals the one stored before; oldPrice is 0 on
         * the first update.
         */
        void onPriceChange(boolean isChange, double newPrice, double oldPrice);

        /**
         * Called with StockDetailsFragment and a bundle whose "stock" entry holds the target
         * stock.
         */
        void onJumpClick(Class<?> clazz, Bundle data);

        void onRealClick(Stock stock);

        /**
         * 标题图标点击
         */
        void onShow(IconObjectTran iconObj);

        /**
         * 热点新闻
         */
        void onHotContentClick(StockDetail.HotTopic hotTopic);

        /**
         * 关闭热点
         */
        void onHotCloseClick(String time);

        /**
         * 广告
         */
        void onAdContentClick(String url);

        /**
         * 关闭广告
         */
        void onAdCloseClick(String id);

        /**
         * 资讯
         */
        void onNewsContentClick(String url);

        /**
         * 关闭资讯
         */
        void onNewsCloseClick(String id);

        /**
         * 日历
         */
        void onEventCalendarClick(StockDetail.MessageWarning warning);
    }
}
