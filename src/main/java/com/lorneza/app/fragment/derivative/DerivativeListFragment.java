/*
 * Shows a paged, sortable list of derivatives from the stock API. The list can be narrowed to one
 * underlying Stock, whose live quote fills the header, and filtered by type, maturity, publisher
 * and a set of min/max conditions. Order matters: onCreate restores or clears the filter choices
 * kept in the session, then onActivityCreated binds views, wires handlers and adds the filter
 * child fragment, and onStart registers the quote subscriber and calls initData, which loads page
 * 1 through refreshList. Every filter, sort or stock change resets pageNo to 1 and calls
 * loadDerivativeList with the current fields; its callbacks feed updateList and updateWlPart.
 * Choices are mirrored into getSession() under type, date, publisher and conditions so they
 * survive a trip to search and back.
 */
package com.lorneza.app.fragment.derivative;

import android.app.Activity;
import android.graphics.drawable.LevelListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AccountManager;
import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;
import app.quote.bridge.ConnectionListener;
import app.quote.bridge.QuoteBridge;
import app.quote.bridge.QuoteSubscriber;
import app.quote.bridge.ReceiveListener;
import app.format.NumberFormatter;
import app.ui.adapter.ActionAdapter;
import app.ui.adapter.DerivativePublisherAdapter;
import app.util.DensityUtils;
import app.util.ToastUtils;
import app.util.UrlBuilder;
import lib.common.util.collection.ListUtils;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.fragment.adapter.DerivativeAdapter;
import com.lorneza.app.fragment.adapter.FilterConditionAdapter;
import com.lorneza.app.fragment.quote.MultipleSearchFragment;
import com.lorneza.app.fragment.quote.SearchFragment;
import com.lorneza.app.fragment.quote.StockDetailsFragment;
import com.lorneza.app.model.Action;
import com.lorneza.app.model.markets.DerivativeListWrapper;
import com.lorneza.app.model.markets.DerivativePublisher;
import com.lorneza.app.model.markets.DerivativeWrapper;
import com.lorneza.app.model.markets.FilterCondition;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.stock.widget.theme.BaseTheme;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.lorneza.app.utils.FlowLayoutManager;
import com.lorneza.app.utils.SpaceItemDecoration;
import com.lorneza.app.view.CommonPopupWindow;
import com.lorneza.app.view.FooterView;
import com.lorneza.app.view.MyHorizontalScrollView;
import com.lorneza.app.view.PromptView;
import com.lorneza.app.view.StickyScrollView;
import com.lorneza.app.view.listview.BaseAdapter;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.lorneza.app.view.recyleview.BaseViewHolder;
import com.lorneza.app.view.recyleview.LoadMoreRecyclerAdapter;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import mobi.brisatia.mobile.actionbar.view.ActionBarView;
import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;

/**
 * Acts as the quote subscriber's ConnectionListener; of the three callbacks only onConnected does
 * anything, resuming the subscriber when it is activated.
 */
@NBSInstrumented
public class DerivativeListFragment extends BaseContentFragment implements ConnectionListener {

    /**
     * Created in onCreate for the header quote, registered with QuoteBridge in onStart, paused and
     * resumed with the fragment, and destroyed and unregistered in onStop.
     */
    public QuoteSubscriber mQuoteSubscriber;
    /**
     * Holds every pending API call: loadDerivativeList cancels all of them before a page-1 load,
     * and onDestroyView cancels them when the view goes away.
     */
    public RxApiRequest mRxApiRequest;
    public AccountManager mAccountManager;

    /**
     * Holds the rows; it is created in onCreate before any view exists, and mLoadMoreAdapter wraps
     * it in initViews, so rows are added through the wrapper.
     */
    public DerivativeAdapter mDerivativeAdapter;
    public LoadMoreRecyclerAdapter<DerivativeWrapper> mLoadMoreAdapter;
    public RecyclerView mRecyclerView;
    /**
     * Underlying stock from the "stock" argument. Null means the request carries no symbol or
     * exchange and the header shows placeholder text.
     */
    public Stock mStock;

    public TextView mStockName;
    public TextView mLastTv;
    public TextView mChangeTv;
    public TextView mRateTv;
    public TextView mStockSymbolTv;
    public ImageView mClearStock;
    public StickyScrollView mStickyScrollView;
    public PromptView mPromptView;
    public FooterView mFooterView;
    public SmartRefreshLayout mRefreshLayout;

    public DrawerLayout mDrawerLayout;
    public ActionBarView mActionBarView;

    /**
     * Default theme, used only to pick the colour of the last price, change and rate texts in the
     * header.
     */
    public BaseTheme theme;
    /**
     * "search" makes onCreate restore the saved choices from the session; any other value clears
     * them. A street goods result sets it to an empty string.
     */
    public String fromWhere;
    /**
     * Current type and maturity choices. refreshList replaces null with an "all" Action whose type
     * is null, and every handler dereferences both, so refreshList must have run before the first
     * user action.
     */
    public Action mTypeAction, mDateAction;
    public TextView mStreetGoodsButton;
    public TextView mRedBarTextView;
    public TextView mGreenBarTextView;
    public LinearLayout mWlPartLeftLayout;
    public LinearLayout mWlPartRightLayout;
    public TextView mWlTotalTextView;
    /**
     * Sort state sent with each request. mSortField holds the tag of the active header tab;
     * clicking that tab again flips mSortDesc, and a new tab starts descending.
     */
    public boolean mSortDesc = true;
    public String mSortField = "UPDOWN";
    /**
     * Page last requested or confirmed. onLoadMore raises it before its request, onSuccess sets it
     * to the response's page, and onFailure lowers it back if that page fails.
     */
    public int pageNo =  1;
    public DerivativePublisher mPublisher;
    /**
     * Choices for the publisher popup. After setPublisherList the first entry is an "all" item
     * with a null key; the list stays empty until loadPublishers succeeds.
     */
    public List<DerivativePublisher> mPublisherList = new ArrayList<>();
    /**
     * Filter values taken from the condition list and sent unchanged to derivativeList; each Min
     * and Max pair is one range. They start null and clearFilterValues sets them to empty strings.
     */
    public String tradeStatusValue;
    public String intlFilterValue;
    public String strikePriceMin;
    public String strikePriceMax;
    public String bepMin;
    public String bepMax;
    public String hitRatioMin;
    public String hitRatioMax;
    public String hitVolumeMin;
    public String hitVolumeMax;
    public String premiumMin;
    public String premiumMax;
    public String impliedVolMin;
    public String impliedVolMax;
    public String hedgeMin;
    public String hedgeMax;
    public String recoveryPriceMin;
    public String recoveryPriceMax;
    public String recoveryRatioMin;
    public String recoveryRatioMax;
    public String leverageRatioMin;
    public String leverageRatioMax;
    public String effectiveLeverageMin;
    public String effectiveLeverageMax;
    public String exchangeRatioMin;
    public String exchangeRatioMax;
    /**
     * Set from the street goods result. When it equals "StreetGoods", initViews turns the recovery
     * price bounds into a chip; onDestroyView resets it to empty so this happens once per result.
     */
    public String mValueType;
    public RecyclerView mConditionRecyclerView;
    public FilterConditionAdapter mConditionAdapter;
    public List<FilterCondition> mConditions;
    /**
     * The nineteen sort header views filled by initTabViews; each tab's view tag holds the sort
     * field it sends.
     */
    public TextView[] mTabView;
    public MyHorizontalScrollView mHorizontalScrollView;
    public View mDerivativeTab;
    public View mTypeFilterView;
    public View mPublisherFilterView;
    public View mDateFilterView;
    public View mDrawerToggleView;
    public TextView mTypeTextView;
    public TextView mPublisherTextView;
    public TextView mDateTextView;

    /**
     * Only logged by the load-more listener; paging itself uses pageNo.
     */
    public int mLoadedPage = 0;

    /**
     * True when the last page came back full (20 rows or more) and Level 2 access allowed paging.
     * The load-more footer is shown only while it is true, and the scroll listener also requires
     * the bottom to be reached.
     */
    private boolean mHasMorePages = false;

    @Override
    public boolean isSingleton() {
        return true;
    }

    /**
     * Looks up every view by id and must run before initViews, which uses them all. It also builds
     * the sort tabs and gives each one a throttled click handler.
     */
    @Override
    public void findViews(@Nullable View view) {
        mActionBarView = view.findViewById(R.id.cb);
        mDrawerLayout = view.findViewById(R.id.b5l);
        mFooterView = view.findViewById(R.id.b71);
        mPromptView = view.findViewById(R.id.az0);
        mRefreshLayout = view.findViewById(R.id.b5n);
        mStickyScrollView = view.findViewById(R.id.b2y);
        mRecyclerView = view.findViewById(R.id.b0n);
        mHorizontalScrollView = view.findViewById(R.id.b2w);

        mStockName = view.findViewById(R.id.bg8);
        mStreetGoodsButton = view.findViewById(R.id.auc);
        mWlPartLeftLayout = view.findViewById(R.id.le);
        mWlPartRightLayout = view.findViewById(R.id.lg);
        mWlTotalTextView = view.findViewById(R.id.li);
        mRedBarTextView = view.findViewById(R.id.b1u);
        mGreenBarTextView = view.findViewById(R.id.s2);
        mLastTv = view.findViewById(R.id.bg9);
        mChangeTv = view.findViewById(R.id.bg7);
        mRateTv = view.findViewById(R.id.bg_);
        mStockSymbolTv = view.findViewById(R.id.bgb);
        mClearStock = view.findViewById(R.id.bga);
        mDerivativeTab = view.findViewById(R.id.gp);

        mTypeFilterView = view.findViewById(R.id.a9g);
        mPublisherFilterView = view.findViewById(R.id.a9m);
        mDateFilterView = view.findViewById(R.id.a9e);
        mDrawerToggleView = view.findViewById(R.id.a9f);
        mTypeTextView = view.findViewById(R.id.bfq);
        mPublisherTextView = view.findViewById(R.id.bg2);
        mDateTextView = view.findViewById(R.id.bfo);

        mConditionRecyclerView = view.findViewById(R.id.pn);

        initTabViews();


        // Each tab gets its own listener and so its own lastClickTime. A second click on the same
        // tab within 2000 ms is only logged, and a tab without a tag never sorts.
        for (TextView textView: mTabView) {
            textView.setOnClickListener(new View.OnClickListener() {
                private long lastClickTime = 0L;
                @Override
                public void onClick(View view) {
                    if (System.currentTimeMillis() - lastClickTime > 2000 && view.getTag() != null) {
                        final String tag = (String) view.getTag();
                        // Clicking the active tab while descending switches to ascending and back;
                        // picking a different field always starts descending.
                        if (TextUtils.equals(tag, mSortField)) {
                            mSortDesc = !mSortDesc;
                        } else {
                            mSortDesc = true;
                        }
                        mSortField = (String) view.getTag();
                        updateSortArrows((TextView) view, mSortDesc);
                        // A new sort order restarts at page 1, so rows in the old order are
                        // replaced rather than appended.
                        pageNo = 1;
                        loadDerivativeList(mStock, mTypeAction.getType(),
                                mDateAction.getType(), mPublisher.getKey(),
                                mSortField, mSortDesc, pageNo);
                        lastClickTime = System.currentTimeMillis();
                    } else {
                        Log.d("click too quick");
                    }
                }
            });
        }
    }

    /**
     * Called from onStart on every start, so coming back to this fragment re-requests the stock
     * quote and reloads page 1 with the saved choices.
     */
    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        if (mStock != null) {
            // Only runs with a chosen stock; without one the header stays in the placeholder state
            // that refreshList sets through updateStockInfo.
            loadStockQuote(mStock);
        }
        pageNo = 1;
        refreshList(pageNo);
        AnalyticsTracker.getInstance().track("AppPageView",
                EventProperties.titleProperties("轮证列表"));
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState) {
        // The activity's action bar is hidden while this fragment shows the ActionBarView from its
        // own layout; onDestroyView shows it again.
        getActionBarActivity().setActionbarShow(false);

        DrawerArrowDrawable drawable = new DrawerArrowDrawable(getContext());
        // Progress 1 draws the drawer icon fully as an arrow, which serves as the back button
        // image.
        drawable.setProgress(1);
        drawable.setColor(getThemeAttrColor(R.attr.aj));
        ImageView button = mActionBarView.findViewById(R.id.bl);
        button.setImageDrawable(drawable);
        mActionBarView.setDisplayShowHomeEnabled(true);
        mActionBarView.setTitle(R.string.b_5);
        mActionBarView.enableRefresh(true);
        mActionBarView.findViewById(R.id.bp).setBackgroundColor(ContextCompat.getColor(getContext(), R.color.a39));
        // Throttled to one reload every 2000 ms; a faster click is only logged and pageNo is left
        // as it is.
        mActionBarView.setOnRefreshClickListener(new View.OnClickListener() {
            private long lastClickTime = 0L;
            @Override
            public void onClick(View view) {
                if (System.currentTimeMillis() - lastClickTime > 2000) {
                    pageNo = 1;
                    refreshList(pageNo);
                    lastClickTime = System.currentTimeMillis();
                } else {
                    Log.d("click too quick");
                }
            }
        });

        Log.e(TAG, "mLoadMoreAdapter init");
        // The paging wrapper has to exist before onStart runs refreshList, because updateList adds
        // rows and sets hasMore through it.
        mLoadMoreAdapter = new LoadMoreRecyclerAdapter<>(mDerivativeAdapter);
        mLoadMoreAdapter.setIsPullMode(true);
        mLoadMoreAdapter.setRecyclerView(mRecyclerView);
        mRecyclerView.setAdapter(mLoadMoreAdapter);

        mDerivativeAdapter.setListener(new DerivativeAdapter.ItemEventListener() {
            @Override
            public void onItemClick(int position) {
                if (isEnable()) {
                    List<DerivativeWrapper> dataList = mDerivativeAdapter.getItems();
                    int size = dataList.size();
                    // Clamps a stale position to the last row. For example, position 25 with 20
                    // rows opens row 19; with an empty list, size - 1 is -1 and the click is
                    // dropped.
                    position = Math.min(position, size - 1);
                    if (position < 0) {
                        return;
                    }
                    DerivativeWrapper wrapper = dataList.get(position);
                    Bundle bundle = new Bundle();
                    // The detail screen gets the row converted to a Stock, and the analytics event
                    // carries the same converted stock.
                    bundle.putParcelable("stock", wrapper.toStock());
                    setContentFragment(StockDetailsFragment.class,
                            StockDetailsFragment.class.getName(), bundle);

                    AnalyticsTracker.getInstance()
                            .track("NativeAppClick",
                                    EventProperties.titleEntranceStockProperties
                                            ("轮证列表", "轮证列表", wrapper.toStock()));
                }
            }

            @Override
            public void onScrolled(int scrollOffset) {
                // Keeps the horizontally scrolling header aligned with whichever row the user
                // scrolled.
                mHorizontalScrollView.scrollTo(scrollOffset, 0);
            }
        });

        // View scroll-change listeners need API 23, so on older devices the footer is never
        // switched by scroll position here, only by updateList and onSuccess.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mStickyScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    View contentView = mStickyScrollView.getChildAt(mStickyScrollView.getChildCount() - 1);
                    if(contentView != null){
                        // Distance from the content bottom to the visible bottom; it is 0 only
                        // when scrolled fully down. For example, content bottom 3000, height 1200
                        // and scrollY 1800 give 0, so the footer appears if more pages exist.
                        int harvestDistance = contentView.getBottom() -
                                (mStickyScrollView.getHeight() + mStickyScrollView.getScrollY());
                        //滚到底部
                        mLoadMoreAdapter.setHasMore(mHasMorePages && harvestDistance == 0);
                    } else {
                        // Without a content child, it falls back to a fixed 1500 px scroll
                        // threshold.
                        mLoadMoreAdapter.setHasMore(mHasMorePages && scrollY > 1500);
                    }
                }
            });
        }


        mLoadMoreAdapter.setOnLoadMoreListener(new LoadMoreRecyclerAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Requests the next page with the current filters and sort. pageNo is raised
                // before the request and lowered again in onFailure, so a failed page is asked for
                // again next time.
                Log.e("ABC", "onLoadMore: " + mLoadedPage);
                    pageNo++;
                    loadDerivativeList(mStock, mTypeAction.getType(),
                            mDateAction.getType(), mPublisher.getKey(),
                            mSortField, mSortDesc, pageNo);
            }
        });

        mPromptView.setOnPromptClickListener(new PromptView.OnPromptClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the prompt opens the multiple search screen without arguments.
                setContentFragment(MultipleSearchFragment.class,
                        MultipleSearchFragment.class.getName(), null);
            }
        });

        // The refresh layout handles only pull-to-refresh; paging is left to mLoadMoreAdapter.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNo = 1;
                refreshList(pageNo);
            }
        });

        findViewById(R.id.a9n).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the stock area opens the detail screen for mStock; with no stock the tap
                // does nothing, and updateStockInfo hides this area anyway.
                if (mStock != null) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("stock", mStock);
                    setContentFragment(StockDetailsFragment.class,
                            StockDetailsFragment.class.getName(), bundle);
                    AnalyticsTracker.getInstance()
                            .track("NativeAppClick",
                                    EventProperties.titleEntranceStockProperties
                                            ("轮证列表", "轮证列表顶部正股", mStock));
                }
            }
        });

        mDerivativeTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the derivative overview screen as new content, with no arguments.
                setContentFragment(DerivativeFragment.class,
                        DerivativeFragment.class.getName(), null);
            }
        });

        mHorizontalScrollView.setOnScrollChangedListener(new MyHorizontalScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int scrollX, int scrollY, int oldX, int oldY) {
                //根据滑动来回调给adapter各自刷新
                if (mDerivativeAdapter != null) {
                    // The offset is stored on the adapter, and every bound row holder's R.id.am8
                    // view is scrolled to match, so all visible rows move together with the
                    // header.
                    mDerivativeAdapter.scrollOffset = scrollX;
                    List<BaseViewHolder> boundHolders = mDerivativeAdapter.getBoundHolders();
                    if (boundHolders != null) {
                        for (int size = boundHolders.size(), i = 0; i < size; i++) {
                            boundHolders.get(i).getView(R.id.am8).scrollTo(scrollX, scrollY);
                        }
                    }
                }
            }
        });

        mStreetGoodsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the street goods screen with request code 2000, which onFragmentResult
                // handles; mStock may be null here.
                if (isEnable()) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("stock", mStock);
                    replaceFragmentForResult(DerivativeStreetGoodFragment.class,
                            DerivativeStreetGoodFragment.class.getName(), bundle, 2000);
                    AnalyticsTracker.getInstance()
                            .track("NativeAppClick",
                                    EventProperties.titleEventSimpleProperties
                                            ("轮证列表", "街货分布"));
                }
            }
        });

        mStockSymbolTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens search with the fromDerivative and saveTag flags. onCreate restores the
                // session choices only when the arguments carry fromWhere "search".
                if (isEnable()) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("fromDerivative", true);
                    bundle.putBoolean("saveTag", true);
                    setContentFragment(SearchFragment.class, SearchFragment.class.getName(), bundle);
                    AnalyticsTracker.getInstance()
                            .track("NativeAppClick",
                                    EventProperties.titleEventSimpleProperties
                                            ("轮证列表", "正股检索"));
                }
            }
        });

        mClearStock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops the underlying stock. updateStockInfo(null) unsubscribes all quotes and
                // hides the header parts, then page 1 is reloaded with null symbol and exchange.
                mStock = null;
                updateStockInfo(mStock);
                pageNo = 1;
                loadDerivativeList(mStock, mTypeAction.getType(),
                        mDateAction.getType(), mPublisher.getKey(),
                        mSortField, mSortDesc, pageNo);
                ToastUtils.showToast(getContext(), Toast.LENGTH_SHORT, getString(R.string.b7p));
                AnalyticsTracker.getInstance().track("NativeAppClick",
                        EventProperties.titleEventSimpleProperties("轮证列表", "注销正股"));
            }
        });

        mTypeFilterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each popup builds a fresh adapter preselected with the current choice. Choosing
                // a row stores it, updates the label (a null type shows the default text), reloads
                // page 1 and saves the choice in the session for onCreate to restore.
                final BaseAdapter popupAdapter = createTypeSelectionAdapter();
                CommonPopupWindow.build(getContext(), getAttrTypedValue(R.attr.a6i).resourceId,
                        v.getWidth(), popupAdapter, new CommonPopupWindow.OnActionListener() {
                    @Override
                    public void onClick(int row) {
                        mTypeAction = (Action) popupAdapter.getItem(row);
                        popupAdapter.singleSelected(mTypeAction);
                        mTypeTextView.setText(mTypeAction.getType() != null
                                ? mTypeAction.getName() : getString(R.string.yp));

                        pageNo = 1;
                        loadDerivativeList(mStock, mTypeAction.getType(),
                                mDateAction.getType(), mPublisher.getKey(),
                                mSortField, mSortDesc, pageNo);
                        getSession().put("type", mTypeAction);
                        AnalyticsTracker.getInstance().track("NativeAppClick",
                                EventProperties.titleEventSimpleProperties("轮证列表",
                                        "筛选-" + mTypeAction.getName()));
                    }
                }).showAsDropDown(v, 0, -15);
            }
        });

        mDateFilterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final BaseAdapter popupAdapter = createDateSelectionAdapter();
                CommonPopupWindow.build(getContext(), getAttrTypedValue(R.attr.a6i).resourceId,
                        (int) (v.getWidth() * 1.2f), popupAdapter, new CommonPopupWindow.OnActionListener() {
                    @Override
                    public void onClick(int row) {
                        mDateAction = (Action) popupAdapter.getItem(row);
                        popupAdapter.singleSelected(mDateAction);
                        mDateTextView.setText(mDateAction.getType() != null
                                ? mDateAction.getName() : getString(R.string.xg));

                        pageNo = 1;
                        loadDerivativeList(mStock, mTypeAction.getType(),
                                mDateAction.getType(), mPublisher.getKey(),
                                mSortField, mSortDesc, pageNo);
                        getSession().put("date", mDateAction);

                        AnalyticsTracker.getInstance().track("NativeAppClick",
                                EventProperties.titleEventSimpleProperties("轮证列表",
                                        "筛选-" + mDateAction.getName()));
                    }
                }).showAsDropDown(v, 0, -15);
            }
        });

        mPublisherFilterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final BaseAdapter popupAdapter = createPublisherSelectionAdapter();
                CommonPopupWindow.build(getContext(), getAttrTypedValue(R.attr.a6i).resourceId,
                        v.getWidth(), popupAdapter, new CommonPopupWindow.OnActionListener() {
                    @Override
                    public void onClick(int row) {
                        mPublisher = (DerivativePublisher) popupAdapter.getItem(row);
                        popupAdapter.singleSelected(mPublisher);
                        // A publisher with a key shows its value as the label; the null-key "all"
                        // entry shows the default text.
                        mPublisherTextView.setText(mPublisher.getKey() != null
                                ? mPublisher.getVal() : getString(R.string.y_));

                        pageNo = 1;
                        loadDerivativeList(mStock, mTypeAction.getType(),
                                mDateAction.getType(), mPublisher.getKey(),
                                mSortField, mSortDesc, pageNo);

                        getSession().put("publisher", mPublisher);
                        AnalyticsTracker.getInstance().track("NativeAppClick",
                                EventProperties.titleEventSimpleProperties("轮证列表",
                                        "筛选-" + mPublisher.getVal()));
                    }
                }).showAsDropDown(v, 0, -15);
            }
        });

        mDrawerToggleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The filter drawer sits on the right edge; this button opens it when closed and
                // closes it otherwise.
                if (!mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    mDrawerLayout.openDrawer(Gravity.RIGHT);
                } else {
                    mDrawerLayout.closeDrawer(Gravity.RIGHT);
                }
            }
        });

        mConditionRecyclerView.setAdapter(mConditionAdapter);
        FlowLayoutManager mgr = new FlowLayoutManager();
        // Condition chips wrap across lines through FlowLayoutManager, with 5 dp spacing converted
        // to pixels.
        mConditionRecyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtils.dpToPx(getContext(), 5)));
        mConditionRecyclerView.setLayoutManager(mgr);
        mConditionAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(View view, int position) {
                // Tapping a chip removes it from the adapter, clears its bounds and reloads
                // through removeFilterCondition, then saves the remaining chips to the session.
                if (isEnable()) {
                    FilterCondition condition = mConditionAdapter.getItem(position);
                    mConditionAdapter.removeItem(position);
                    removeFilterCondition(condition);
                    getSession().put("conditions", mConditionAdapter.getItems());
                }
            }
        });

        // After a street goods result, the two recovery price bounds become one "shouhuijia" chip
        // that replaces any shown chips and is saved in the session. For example, bounds 10 and 20
        // give the string resource text followed by "10~20".
        if (TextUtils.equals(mValueType, "StreetGoods") &&
                !TextUtils.isEmpty(recoveryPriceMin) && !TextUtils.isEmpty(recoveryPriceMax)) {
            List<FilterCondition> list = new ArrayList<>();
            String desc = getString(R.string.axf) + recoveryPriceMin + "~" + recoveryPriceMax;

            list.add(new FilterCondition("shouhuijia", desc, recoveryPriceMin, recoveryPriceMax));
            mConditionAdapter.clearAddAll(list);
            mConditions = list;
            getSession().put("conditions", list);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Views exist only after onCreateView, so findViews must run before initViews. The filter
        // fragment is added last so it receives the chips that initViews may have just set.
        super.onActivityCreated(savedInstanceState);
        findViews(getView());
        initViews(savedInstanceState);
        addFilterFragment();
    }

    @Override
    public void onConnecting() {
    }

    @Override
    public void onConnected() {
        // Resumes only a subscriber that is already activated; the check runs inside the posted
        // runnable, at the moment it executes.
        postRunnable(new StaticInnerRunnable() {
            @Override
            public void run() {
                if (mQuoteSubscriber != null && mQuoteSubscriber.isActivated()) {
                    mQuoteSubscriber.resume();
                }
            }
        });
    }

    @Override
    public void onDisconnected() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(DerivativeListFragment.class.getName());
        super.onCreate(savedInstanceState);
        // Arguments are read and adapters created before any view exists, since initViews and the
        // session restore below both use them.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mStock = bundle.getParcelable("stock");
            fromWhere = bundle.getString("fromWhere");
        }
        mRxApiRequest =  new RxApiRequest();
        mAccountManager = AccountManager.get(getContext());
        mQuoteSubscriber = new QuoteSubscriber(TAG);
        mDerivativeAdapter = new DerivativeAdapter(getContext());
        mConditionAdapter = new FilterConditionAdapter(getContext());
        theme = ThemeFactory.instance().getDefaultTheme();

        if (mStock != null) {
            Log.d(TAG, mStock + ", from:" + fromWhere);
        }

        // When opened from search, the four saved choices are restored and the saved conditions
        // are applied to the filter fields and shown as chips. Any other opening clears them, so a
        // fresh visit starts unfiltered.
        if (TextUtils.equals(fromWhere, "search")) {
            mTypeAction = (Action) getSession().get("type");
            mDateAction = (Action) getSession().get("date");
            mPublisher = (DerivativePublisher) getSession().get("publisher");
            // Null when nothing was saved; applyFilterConditions ignores null and empty lists, and
            // the adapter is filled only when the list is present.
            mConditions = (List<FilterCondition>) getSession().get("conditions");
            applyFilterConditions(mConditions);
            if (mConditions != null) {
                mConditionAdapter.clearAddAll(mConditions);
            }
            Log.d(TAG, "mConditions: " + mConditions);
        } else {
            clearStockSelection();
        }
        NBSFragmentSession.fragmentOnCreateEnd(DerivativeListFragment.class.getName());

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(DerivativeListFragment.class.getName(), "com.lorneza.app.fragment.derivative.DerivativeListFragment", container);
        // The base class's view is ignored; the fragment's own layout is inflated and returned.
        super.onCreateView(inflater, container, savedInstanceState);
        View inflate = inflater.inflate(R.layout.e0, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(DerivativeListFragment.class.getName(), "com.lorneza.app.fragment.derivative.DerivativeListFragment");
        return inflate;
    }

    @Override
    public void onDestroyView() {
        getActionBarActivity().setActionbarShow(true);
        if(mRxApiRequest != null){
            // Cancels every pending list and publisher request, so no callback runs against the
            // destroyed views.
            mRxApiRequest.unAllSubscription();
        }
        // Resets the street goods marker so the recovery price chip is built only on the first
        // view after a result.
        mValueType = "";
        super.onDestroyView();
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Code 2000 matches the street goods screen. On RESULT_OK it drops all earlier choices and
        // filter bounds, keeps only the returned recovery price range and valueType, and clears
        // fromWhere. It does not reload; the range takes effect on the next load.
        switch (requestCode) {
            case 2000:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    clearStockSelection();
                    clearFilterValues();
                    recoveryPriceMin = data.getString("prot_prc_gt");
                    recoveryPriceMax = data.getString("prot_prc_lt");
                    mValueType = data.getString("valueType");
                    fromWhere = "";
                    pageNo = 1;
                }
                return;
            default:
                break;
        }
    }

    /**
     * Replaces the whole filter set. It closes the drawer, clears every bound first so conditions
     * missing from data are dropped, shows the new chips, reloads page 1 and saves data in the
     * session.
     */
    public void applyFilterList(List<FilterCondition> data) {
        if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            mDrawerLayout.closeDrawer(Gravity.RIGHT);
        }
        clearFilterValues();
        applyFilterConditions(data);
        mConditionAdapter.clearAddAll(data);
        pageNo = 1;
        loadDerivativeList(mStock, mTypeAction.getType(),
                mDateAction.getType(), mPublisher.getKey(),
                mSortField, mSortDesc, pageNo);
        getSession().put("conditions", data);
    }


    /**
     * Puts an "all" entry with a null key first, then the server list; the previous contents are
     * replaced, not merged.
     */
    public final void setPublisherList(List<DerivativePublisher> list) {
        List<DerivativePublisher> publisherList = new ArrayList<>();
        publisherList.add(new DerivativePublisher(null, getString(R.string.xh)));
        publisherList.addAll(list);
        mPublisherList.clear();
        mPublisherList.addAll(publisherList);
    }

    /**
     * Shows the total and splits the screen width minus 100 dp between a red and a green bar by
     * red / (red + green). With no part data, the whole section is hidden.
     */
    public final void updateWlPart(DerivativeListWrapper wrapperList) {
        DerivativeListWrapper.WlPart wl_part = wrapperList.getWl_part();
        if (wl_part != null) {
            mWlPartLeftLayout.setVisibility(View.VISIBLE);
            mWlPartRightLayout.setVisibility(View.VISIBLE);
            mWlTotalTextView.setText(NumberFormatter.formatCompactNumber(wl_part.getTotal()));

            double red = NumberFormatter.parseDouble(wl_part.getRed());
            double green = NumberFormatter.parseDouble(wl_part.getGreen());
            double total = red + green;

            double redRatio = red / total;
            int width = DensityUtils.getScreenWidth(getContext()) - DensityUtils.dpToPx(getContext(), 100);
            // A red share just below 1 is capped at 0.96 so the green bar keeps some width;
            // exactly 1 is not capped. For example, red 97 and green 3 give 0.97, capped to 0.96;
            // with 780 px available, red gets 748 px and green 31 px.
            if (redRatio < 1 && redRatio > 0.96) {
                redRatio = 0.96;
            }
            LinearLayout.LayoutParams redNewParams = (LinearLayout.LayoutParams) mRedBarTextView.getLayoutParams();
            redNewParams.width = (int) (width * redRatio);
            mRedBarTextView.setLayoutParams(redNewParams);

            LinearLayout.LayoutParams greenNewParams = (LinearLayout.LayoutParams) mGreenBarTextView.getLayoutParams();
            greenNewParams.width = (int) (width * (1 - redRatio));
            mGreenBarTextView.setLayoutParams(greenNewParams);
        } else {
            mWlPartLeftLayout.setVisibility(View.GONE);
            mWlPartRightLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the header from a stock, colouring last price, change and rate with the theme colour
     * for the change value. With null it unsubscribes all quotes, shows the placeholder symbol and
     * hides the clear button, the stock area and the bar section.
     */
    public void updateStockInfo(Stock stock) {
        if (stock != null) {
            mStockSymbolTv.setText(stock.getSymbolDotExchange2());
            mClearStock.setVisibility(View.VISIBLE);
            findViewById(R.id.a9n).setVisibility(View.VISIBLE);
            mStockName.setText(stock.getName());
            mLastTv.setText(NumberFormatter.formatValue(stock.getLastPrice(), stock.getDecimalBitNum()));
            mLastTv.setTextColor(theme.getQuoteTextColor(stock.getChange()));
            mChangeTv.setText(NumberFormatter.formatSignedGrouped(stock.getChange(), stock.getDecimalBitNum()));
            mChangeTv.setTextColor(theme.getQuoteTextColor(stock.getChange()));
            mRateTv.setText(NumberFormatter.formatSignedPercent(stock.getRate(), 2));
            mRateTv.setTextColor(theme.getQuoteTextColor(stock.getChange()));
        } else {
            mQuoteSubscriber.unSubscribeAll();
            mStockSymbolTv.setText(R.string.b1g);
            mClearStock.setVisibility(View.INVISIBLE);
            findViewById(R.id.a9n).setVisibility(View.GONE);

            mWlPartLeftLayout.setVisibility(View.GONE);
            mWlPartRightLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Brings the labels and defaults back before loading. Null choices become "all" placeholders
     * whose null type or key are sent as null; an existing choice has its label re-shown because
     * the view may be new.
     */
    public final void refreshList(int page) {
        updateStockInfo(mStock);
        if (mTypeAction == null) {
            mTypeAction = new Action(null, getString(R.string.yq));
        } else {
            mTypeTextView.setText(mTypeAction.getType() != null ? mTypeAction.getName() : getString(R.string.yp));
        }
        if (mDateAction == null) {
            mDateAction = new Action(null, getString(R.string.xh));
        } else {
            mDateTextView.setText(mDateAction.getType() != null ? mDateAction.getName() : getString(R.string.xg));
        }
        if (mPublisher == null) {
            mPublisher = new DerivativePublisher(null, getString(R.string.y_));
        } else {
            mPublisherTextView.setText(mPublisher.getKey() != null ? mPublisher.getVal() : getString(R.string.y_));
        }
        loadDerivativeList(mStock, mTypeAction.getType(),
                mDateAction.getType(), mPublisher.getKey(),
                mSortField, mSortDesc, page);
        // Called after loadDerivativeList so the page-1 cancellation there does not cancel this
        // request.
        loadPublishers();
    }

    public final void updateList(DerivativeListWrapper wrapperList) {
        // onSuccess sets pageNo to the response's page before this runs, so the pageNo checks here
        // describe the page that just arrived.
        List<DerivativeWrapper> list = wrapperList.getList();
        if (ListUtils.isEmpty(list)) {
            // An empty result on page 1 shows the empty prompt in place of the earlier rows. On a
            // later page it only means paging ran out, so the rows already loaded stay visible.
            if (pageNo == 1) {
                mDerivativeAdapter.clear();
                mPromptView.showPrompt(R.string.a0e);
            } else {
                mPromptView.showContent();
            }
        } else {
            // A non-empty page 1 replaces the rows and scrolls back to the top; a later page is
            // appended below the rows already shown.
            if (pageNo == 1) {
                mDerivativeAdapter.clear();
                mLoadMoreAdapter.addData(list);
                mStickyScrollView.scrollTo(0, 0);
            } else {
                mLoadMoreAdapter.addMoreData(list);
            }
            mPromptView.showContent();
        }

        // The page size is 20, so a full page means more may follow. For example, 20 rows set
        // hasMore, while 7 rows, null or an empty list clear it.
        mHasMorePages = list != null && list.size() >= 20;
        mLoadMoreAdapter.setHasMore(mHasMorePages);
    }

    /**
     * Builds and sends one list request from the given choices plus every filter field, then
     * routes the response into the list, the bar section and the loading state.
     */
    public final void loadDerivativeList(Stock stock, String type, String maturity,
                                    String publish, String sort, boolean desc, final int page) {
        final String field;
        final String lastYear;
        // Splits the maturity choice into lastYear and field: "<3" gives field "3" and no
        // lastYear, "3-6" gives lastYear "3" and field "6", "6-12" gives "6" and "12", ">12" gives
        // lastYear "12" and no field, and anything else, including null for "all", gives neither.
        if ("<3".equals(maturity)) {
            field = "3";
            lastYear = null;
        } else if ("3-6".equals(maturity)) {
            field = "6";
            lastYear = "3";
        } else if ("6-12".equals(maturity)) {
            field = "12";
            lastYear = "6";
        } else if (">12".equals(maturity)) {
            field = null;
            lastYear = "12";
        } else {
            field = null;
            lastYear = null;
        }

        if (page == 1) {
            // Before a page-1 load every earlier request is cancelled, so a slow old response
            // cannot land on top of the new list. Later pages keep earlier requests running.
            mRxApiRequest.unAllSubscription();
        }

        // Argument order: token, then symbol and exchange (null without a stock), type, publisher,
        // sort field, "DESC" or "ASC", lastYear, field, page, page size 20, then the filter
        // bounds. The bounds are not in field order; effective leverage comes before exchange
        // ratio and leverage ratio.
        mRxApiRequest.subscriber(mRxApiRequest
                        .api(UrlBuilder.getStockApi2Url(), ApiService.class)
                        .derivativeList(mAccountManager.getToken(),
                                stock == null ? null : stock.getSymbol(), stock == null ? null : stock.getExchange(),
                                type, publish, sort, desc ? "DESC" : "ASC", lastYear, field, page, 20,
                                tradeStatusValue, intlFilterValue, strikePriceMin, strikePriceMax, bepMin, bepMax,
                                hitRatioMin, hitRatioMax, hitVolumeMin, hitVolumeMax, premiumMin, premiumMax, impliedVolMin, impliedVolMax,
                                hedgeMin, hedgeMax, recoveryPriceMin, recoveryPriceMax,
                                recoveryRatioMin, recoveryRatioMax, effectiveLeverageMin, effectiveLeverageMax,
                                exchangeRatioMin, exchangeRatioMax, leverageRatioMin, leverageRatioMax),
                true, new OnDataLoader<DerivativeListWrapper>() {
                    @Override
                    public void onSuccess(final DerivativeListWrapper data) {
                        Log.d(TAG, "getDerivativeList onSuccess ");
                        // isEnable guards every callback, so a response that arrives after the
                        // fragment leaves does not touch its views.
                        if (isEnable()) {
                            mActionBarView.refreshing(false);
                            mRefreshLayout.finishRefresh(true);
                            // Set before updateList, which branches on pageNo.
                            pageNo = page;
                            updateList(data);
                            updateWlPart(data);
                            // Without Level 2 access, paging is turned off after every response
                            // and the footer image is shown, so only the first page is ever
                            // listed.
                            if (!mAccountManager.hasHkexLevel2()) {
                                mHasMorePages = false;
                                mLoadMoreAdapter.setHasMore(false);
                                mFooterView.setBmpVisibility(true);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        Log.d(TAG, "getDerivativeList onFailure code:" + code + "," + msg);
                        if (isEnable()) {
                            mActionBarView.refreshing(false);
                            mRefreshLayout.finishRefresh(false);
                            // A failed page 1 shows the empty prompt. For a later page, pageNo is
                            // rolled back: if page 3 fails while pageNo is 3, it becomes 2, so the
                            // next load-more asks for 3 again. The equality check skips the
                            // rollback once pageNo has moved on.
                            if (pageNo == 1) {
                                mPromptView.showPrompt(R.string.a0e);
                            } else {
                                if (pageNo == page) {
                                    pageNo = page - 1;
                                }
                                mPromptView.showContent();
                            }
                        }
                    }

                    @Override
                    public void onStart() {
                        Log.d(TAG, "getDerivativeList onStart");
                        if (isEnable()) {
                            // Only a page-1 load shows loading state. The full-screen loading
                            // prompt is skipped while the pull-to-refresh spinner is already
                            // showing.
                            if (page == 1) {
                                Log.d(TAG, "getDerivativeList onStart showLoading");
                                mActionBarView.refreshing(true);
                                if (mRefreshLayout.getState() != RefreshState.Refreshing) {
                                    mPromptView.showLoading();
                                }
                            }
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(DerivativeListFragment.class.getName(), "com.lorneza.app.fragment.derivative.DerivativeListFragment");
        super.onResume();
        // The subscriber is resumed and paused through postRunnable, in step with the fragment's
        // resume and pause.
        postRunnable(new StaticInnerRunnable() {
            @Override
            public void run() {
                if (mQuoteSubscriber != null) mQuoteSubscriber.resume();
            }
        });
        NBSFragmentSession.fragmentSessionResumeEnd(DerivativeListFragment.class.getName(), "com.lorneza.app.fragment.derivative.DerivativeListFragment");
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(DerivativeListFragment.class.getName(), isVisible());
        super.onPause();
        postRunnable(new StaticInnerRunnable() {
            @Override
            public void run() {
                if (mQuoteSubscriber != null) mQuoteSubscriber.pause();
            }
        });
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(DerivativeListFragment.class.getName(), "com.lorneza.app.fragment.derivative.DerivativeListFragment");
        super.onStart();

        // The connection listener is set right away; registration with QuoteBridge is posted, and
        // initData then reloads the quote and the list on every start.
        if (mQuoteSubscriber != null) mQuoteSubscriber.setConnectionListener(this);
        postRunnable(new StaticInnerRunnable() {
            @Override
            public void run() {
                QuoteBridge.getInstance().registerSubscriber(mQuoteSubscriber);
            }
        });

        initData(null);
        NBSFragmentSession.fragmentStartEnd(DerivativeListFragment.class.getName(), "com.lorneza.app.fragment.derivative.DerivativeListFragment");
    }

    @Override
    public void onStop() {
        super.onStop();
        // Listeners are cleared at once so no late quote updates the header; destroying the
        // subscriber and unregistering it are posted.
        if (mQuoteSubscriber != null) mQuoteSubscriber.setConnectionListener(null);
        if (mQuoteSubscriber != null) mQuoteSubscriber.clearListeners();
        postRunnable(new StaticInnerRunnable() {
            @Override
            public void run() {
                if (mQuoteSubscriber != null) mQuoteSubscriber.destroy();
                QuoteBridge.getInstance().unregisterSubscriber(mQuoteSubscriber);
            }
        });
    }

    /**
     * Resets the type, date and publisher choices and the condition list, both in the fields and
     * in the session. mStock is not touched; refreshList later turns the nulls into "all"
     * placeholders.
     */
    public void clearStockSelection() {
        mTypeAction = null;
        mDateAction = null;
        mPublisher = null;
        mConditions = null;
        getSession().remove("type");
        getSession().remove("date");
        getSession().remove("publisher");
        getSession().remove("conditions");
    }

    /**
     * Empties every filter bound. Callers apply new conditions or a street goods range afterwards;
     * the fields are empty strings from then on.
     */
    public void clearFilterValues() {
        tradeStatusValue = "";
        intlFilterValue = "";
        strikePriceMin = "";
        strikePriceMax = "";
        bepMin = "";
        bepMax = "";
        hitRatioMin = "";
        hitRatioMax = "";
        hitVolumeMin = "";
        hitVolumeMax = "";
        premiumMin = "";
        premiumMax = "";
        impliedVolMin = "";
        impliedVolMax = "";
        hedgeMin = "";
        hedgeMax = "";
        recoveryPriceMin = "";
        recoveryPriceMax = "";
        recoveryRatioMin = "";
        recoveryRatioMax = "";
        leverageRatioMin = "";
        leverageRatioMax = "";
        effectiveLeverageMin = "";
        effectiveLeverageMax = "";
        exchangeRatioMin = "";
        exchangeRatioMax = "";
    }

    /**
     * Row types must be the strings loadDerivativeList maps to lastYear and field; the first row,
     * with a null type, is "all".
     */
    public final BaseAdapter createDateSelectionAdapter() {
        ActionAdapter dateAdapter = new ActionAdapter(getContext());
        List<Action> items = new ArrayList<>();
        items.add(new Action(null, getString(R.string.xh)));
        items.add(new Action("<3", getString(R.string.xi)));
        items.add(new Action("3-6", getString(R.string.xj)));
        items.add(new Action("6-12", getString(R.string.xk)));
        items.add(new Action(">12", getString(R.string.xl)));
        dateAdapter.addAll(items);
        dateAdapter.setSelectedMode(true);
        dateAdapter.singleSelected(mDateAction);
        return dateAdapter;
    }

    /**
     * Selects the current publisher by object when one is chosen; otherwise it selects row 0, the
     * "all" entry that setPublisherList puts first.
     */
    public final BaseAdapter createPublisherSelectionAdapter() {
        DerivativePublisherAdapter publisherAdapter = new DerivativePublisherAdapter(getContext());
        publisherAdapter.setSelectedMode(true);
        publisherAdapter.addAll(mPublisherList);
        if (mPublisher.getKey() != null) {
            publisherAdapter.singleSelected(mPublisher);
        } else {
            publisherAdapter.singleSelected(0);
        }
        return publisherAdapter;
    }

    /**
     * The types Call, Put, Bull and Bear are sent unchanged as the type argument; the null-type
     * first row sends no type.
     */
    public final BaseAdapter createTypeSelectionAdapter() {
        ActionAdapter typeAdapter = new ActionAdapter(getContext());
        List<Action> items = new ArrayList<>();
        items.add(new Action(null, getString(R.string.yq)));
        items.add(new Action("Call", getString(R.string.yr)));
        items.add(new Action("Put", getString(R.string.ys)));
        items.add(new Action("Bull", getString(R.string.yt)));
        items.add(new Action("Bear", getString(R.string.yu)));
        typeAdapter.addAll(items);
        typeAdapter.setSelectedMode(true);
        typeAdapter.singleSelected(mTypeAction);
        return typeAdapter;
    }

    /**
     * Fills the publisher popup list. An empty or failed result keeps the previous list, and a
     * failure is only logged.
     */
    public final void loadPublishers() {
        mRxApiRequest.subscriber(mRxApiRequest
                        .api(UrlBuilder.getStockApi2Url(), ApiService.class)
                        .wlPublisher(mAccountManager.getToken()), true,
                new OnDataLoader<List<DerivativePublisher>>() {
                    @Override
                    public void onSuccess(List<DerivativePublisher> list) {
                        Log.d(TAG, "wlPublisher onSuccess " + list);
                        if (isEnable()) {
                            if (ListUtils.isNotEmpty(list)) {
                                setPublisherList(list);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        Log.d(TAG, "wlPublisher onFailure code:" + code + "," + msg);
                    }

                    @Override
                    public void onStart() {
                        Log.d(TAG, "wlPublisher onStart");
                    }
                });
    }

    /**
     * Passes the current chips to the filter fragment in the drawer. Its tag is the class name,
     * which removeFilterCondition uses to find it again, and commitAllowingStateLoss keeps the
     * commit from throwing after state has been saved.
     */
    public final void addFilterFragment() {
        DerivativeFilterFragment fragment = (DerivativeFilterFragment) Fragment
                .instantiate(getContext(), DerivativeFilterFragment.class.getName());
        Bundle args = new Bundle();
        if (mConditionAdapter != null) {
            args.putParcelableArrayList("conditions", (ArrayList<? extends Parcelable>) mConditionAdapter.getItems());
        }
        fragment.setArguments(args);
        getChildFragmentManager().beginTransaction().replace(R.id.qh,
                fragment, DerivativeFilterFragment.class.getName()).commitAllowingStateLoss();
    }

    public final void initTabViews() {
        // The array size must match the nineteen ids below; findViews iterates all of them and
        // updateSortArrows reads each one's drawable.
        mTabView = new TextView[19];
        mTabView[0] =  mHorizontalScrollView.findViewById(R.id.bgq);
        mTabView[1] =  mHorizontalScrollView.findViewById(R.id.bgr);
        mTabView[2] =  mHorizontalScrollView.findViewById(R.id.bgd);
        mTabView[3] =  mHorizontalScrollView.findViewById(R.id.bgu);
        mTabView[4] =  mHorizontalScrollView.findViewById(R.id.bge);
        mTabView[5] =  mHorizontalScrollView.findViewById(R.id.bgn);
        mTabView[6] =  mHorizontalScrollView.findViewById(R.id.bgt);
        mTabView[7] =  mHorizontalScrollView.findViewById(R.id.bgc);
        mTabView[8] =  mHorizontalScrollView.findViewById(R.id.bgl);
        mTabView[9] =  mHorizontalScrollView.findViewById(R.id.bgk);
        mTabView[10] =  mHorizontalScrollView.findViewById(R.id.bgp);
        mTabView[11] =  mHorizontalScrollView.findViewById(R.id.bgj);
        mTabView[12] =  mHorizontalScrollView.findViewById(R.id.bgi);
        mTabView[13] =  mHorizontalScrollView.findViewById(R.id.bgf);
        mTabView[14] =  mHorizontalScrollView.findViewById(R.id.bgs);
        mTabView[15] =  mHorizontalScrollView.findViewById(R.id.bgm);
        mTabView[16] =  mHorizontalScrollView.findViewById(R.id.bgg);
        mTabView[17] =  mHorizontalScrollView.findViewById(R.id.bgv);
        mTabView[18] =  mHorizontalScrollView.findViewById(R.id.bgh);

        LinearLayout.LayoutParams
                layoutParams = (LinearLayout.LayoutParams) mTabView[0].getLayoutParams();
        // The first two tabs share half of the screen width minus 150 dp. For example, a 1080 px
        // screen where 150 dp is 450 px gives each 315 px.
        layoutParams.width = (DensityUtils.getScreenWidth(getContext()) -
                DensityUtils.dpToPx(getContext(), 150)) / 2;
        mTabView[0].setLayoutParams(layoutParams);
        mTabView[1].setLayoutParams(layoutParams);

        LevelListDrawable drawable = (LevelListDrawable) mTabView[1]
                .getCompoundDrawables()[2];

        if (drawable != null) {
            // Level 1 is the level updateSortArrows uses for descending, matching the initial
            // mSortDesc of true.
            drawable.setLevel(1);
        }
    }

    /**
     * Sets the right compound drawable's level: 1 for descending and 2 for ascending on the
     * clicked tab, and 0 on every other tab. Tabs without a right drawable are skipped.
     */
    public final void updateSortArrows(TextView textView, boolean desc) {
        for (TextView tabItem: mTabView) {
            if (textView.getVisibility() == View.VISIBLE) {
                LevelListDrawable drawable = (LevelListDrawable) tabItem
                        .getCompoundDrawables()[2];
                if (drawable != null) {
                    if (tabItem.equals(textView)) {
                        drawable.setLevel(desc ? 1 : 2);
                    } else {
                        drawable.setLevel(0);
                    }
                }
            }
        }
    }

    /**
     * 清除被移除的筛选条件对应的值并重新加载列表
     * @param condition
     */
    public void removeFilterCondition(FilterCondition condition) {
        // Each condition name clears its own value or min/max pair. An unknown name clears nothing
        // but is still passed to the filter fragment and still triggers the reload.
        if (TextUtils.equals(condition.getName(), "tradeStatus")) {
            tradeStatusValue = "";
        } else if (TextUtils.equals(condition.getName(), "jieneijiawai")) {
            intlFilterValue = "";
        } else if (TextUtils.equals(condition.getName(), "StrikePrice")) {
            strikePriceMin = "";
            strikePriceMax = "";
        } else if (TextUtils.equals(condition.getName(), "BEP")) {
            bepMin = "";
            bepMax = "";
        } else if (TextUtils.equals(condition.getName(), "jiehuozhanbi")) {
            hitRatioMin = "";
            hitRatioMax = "";
        } else if (TextUtils.equals(condition.getName(), "jiehuozhanliang")) {
            hitVolumeMin = "";
            hitVolumeMax = "";
        } else if (TextUtils.equals(condition.getName(), "Premium")) {
            premiumMin = "";
            premiumMax = "";
        } else if (TextUtils.equals(condition.getName(), "ImpliedVolatility")) {
            impliedVolMin = "";
            impliedVolMax = "";
        } else if (TextUtils.equals(condition.getName(), "Duichongzhi")) {
            hedgeMin = "";
            hedgeMax = "";
        } else if (TextUtils.equals(condition.getName(), "shouhuijia")) {
            recoveryPriceMin = "";
            recoveryPriceMax = "";
        } else if (TextUtils.equals(condition.getName(), "jiuhuishoujia")) {
            recoveryRatioMin = "";
            recoveryRatioMax = "";
        } else if (TextUtils.equals(condition.getName(), "gangganbilv")) {
            leverageRatioMin = "";
            leverageRatioMax = "";
        } else if (TextUtils.equals(condition.getName(), "youxiaoganggan")) {
            effectiveLeverageMin = "";
            effectiveLeverageMax = "";
        } else if (TextUtils.equals(condition.getName(), "huangubilv")) {
            exchangeRatioMin = "";
            exchangeRatioMax = "";
        }

        // Found by the tag addFilterFragment used, so the drawer's controls drop this condition
        // too; the lookup gives null when the child fragment is not attached.
        DerivativeFilterFragment fragment = (DerivativeFilterFragment) getChildFragmentManager()
                .findFragmentByTag(DerivativeFilterFragment.class.getName());
        if (fragment != null) {
            fragment.clearFilter(condition);
        }

        // Reloads from page 1 so the list reflects the removed condition straight away.
        pageNo = 1;
        loadDerivativeList(mStock, mTypeAction.getType(),
                mDateAction.getType(), mPublisher.getKey(),
                mSortField, mSortDesc, pageNo);
    }

    /**
     * 处理返回伦正的筛选结果
     */
    public void applyFilterConditions(List<FilterCondition> data) {
        // Only sets fields and never clears bounds missing from data, so applyFilterList clears
        // them first. When two conditions share a name, the later one wins. Null or empty data
        // leaves every field unchanged.
        if (ListUtils.isNotEmpty(data)) {
            for (FilterCondition condition: data) {
                if (TextUtils.equals(condition.getName(), "tradeStatus")) {
                    tradeStatusValue = condition.getValue();
                } else if (TextUtils.equals(condition.getName(), "jieneijiawai")) {
                    intlFilterValue = condition.getValue();
                } else if (TextUtils.equals(condition.getName(), "StrikePrice")) {
                    strikePriceMin = condition.getMinValue();
                    strikePriceMax = condition.getMaxValue();
                } else if (TextUtils.equals(condition.getName(), "BEP")) {
                    bepMin = condition.getMinValue();
                    bepMax = condition.getMaxValue();
                } else if (TextUtils.equals(condition.getName(), "jiehuozhanbi")) {
                    hitRatioMin = condition.getMinValue();
                    hitRatioMax = condition.getMaxValue();
                } else if (TextUtils.equals(condition.getName(), "jiehuozhanliang")) {
                    hitVolumeMin = condition.getMinValue();
                    hitVolumeMax = condition.getMaxValue();
                } else if (TextUtils.equals(condition.getName(), "Premium")) {
                    premiumMin = condition.getMinValue();
                    premiumMax = condition.getMaxValue();
                } else if (TextUtils.equals(condition.getName(), "ImpliedVolatility")) {
                    impliedVolMin = condition.getMinValue();
                    impliedVolMax = condition.getMaxValue();
                } else if (TextUtils.equals(condition.getName(), "Duichongzhi")) {
                    hedgeMin = condition.getMinValue();
                    hedgeMax = condition.getMaxValue();
                } else if (TextUtils.equals(condition.getName(), "shouhuijia")) {
                    recoveryPriceMin = condition.getMinValue();
                    recoveryPriceMax = condition.getMaxValue();
                } else if (TextUtils.equals(condition.getName(), "jiuhuishoujia")) {
                    recoveryRatioMin = condition.getMinValue();
                    recoveryRatioMax = condition.getMaxValue();
                } else if (TextUtils.equals(condition.getName(), "gangganbilv")) {
                    leverageRatioMin = condition.getMinValue();
                    leverageRatioMax = condition.getMaxValue();
                } else if (TextUtils.equals(condition.getName(), "youxiaoganggan")) {
                    effectiveLeverageMin = condition.getMinValue();
                    effectiveLeverageMax = condition.getMaxValue();
                } else if (TextUtils.equals(condition.getName(), "huangubilv")) {
                    exchangeRatioMin = condition.getMinValue();
                    exchangeRatioMax = condition.getMaxValue();
                }
            }
        }
    }

    /**
     * Clears earlier quote subscriptions, then requests static, statistics and dyna data for the
     * stock. Each answer refreshes the header on its own through updateStockInfo, as long as the
     * fragment is still enabled.
     */
    public final void loadStockQuote(@NonNull final Stock stock) {
        if(isEnable()){
            if (stock == null) {
                return;
            }
            postRunnable(new StaticInnerRunnable() {
                @Override
                public void run() {
                    mQuoteSubscriber.unSubscribeAll();
                    mQuoteSubscriber.requestStatic(stock, new ReceiveListener<Stock>() {
                        @Override
                        public void onResult(int tag, final Stock s) {
                            if (isEnable()) {
                                updateStockInfo(s);
                            }
                        }
                    });
                    mQuoteSubscriber.requestStatistics(stock, new ReceiveListener<Stock>() {
                        @Override
                        public void onResult(int tag, final Stock s) {
                            if (isEnable()) {
                                updateStockInfo(s);
                            }
                        }
                    });
                    mQuoteSubscriber.requestDyna(stock,  new ReceiveListener<Stock>() {
                        @Override
                        public void onResult(int tag, final Stock s) {
                            if (isEnable()) {
                                updateStockInfo(s);
                            }
                        }
                    });
                }
            });
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, DerivativeListFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
