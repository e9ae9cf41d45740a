/*
 * Shows one IPO sponsor's summary figures and the listings it sponsored, lets the user sort that
 * list by four column headers, and shares it as one stitched image. onCreate reads the sponsor
 * name and stock from the arguments and builds the adapter. onActivityCreated then finds views,
 * wires them and starts the request, in that order, because each step uses what the one before set
 * up. A successful response flows through bindSponsor into bindSponsorList and the adapter. Sort
 * state lives in the four order fields and the matching header icon levels, which applySort keeps
 * in step so at most one column is active.
 */
package com.lorneza.app.fragment.quote;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.AccountManager;
import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;
import app.common.core.task.BackgroundTask;
import app.format.NumberFormatter;
import app.util.SortUtils;
import mobi.brisatia.mobile.utils.BitmapUtils;
import lib.common.app.util.ApiConfig;
import app.util.ShareUtils;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.fragment.adapter.IPOSponsorAdapter;
import com.lorneza.app.model.ipo.IpoSponsor;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.stock.widget.theme.BaseTheme;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.lorneza.app.view.CommonLoadingDialog;
import com.lorneza.app.view.FooterView;
import com.lorneza.app.view.MyHorizontalScrollView;
import com.lorneza.app.view.PromptView;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import mobi.brisatia.mobile.actionbar.ActionMenu;
import mobi.brisatia.mobile.actionbar.ActionMenuItem;
import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;

/**
 * 保荐人详情
 */
@NBSInstrumented
public class SponsorDetailFragment extends BaseContentFragment {
    /**
     * Holds the subscriptions made in loadSponsorList; onDestroyView cancels them all.
     */
    public RxApiRequest apiRequest;
    public PromptView promptView;
    public AppBarLayout appBarLayout;
    public TextView summaryText;
    public TextView rankText;
    public TextView payBackText;
    public RecyclerView recyclerView;
    public IPOSponsorAdapter adapter;
    public AccountManager accountManager;
    public MyHorizontalScrollView horizontalScrollView;
    public TextView firstDayText, cumuText, firstDayRealText, dateText;
    /**
     * Sort state for the four header columns. 0 means unsorted, and a tap moves 0 to 1, 1 to 2 and
     * 2 back to 1. The value is also the level of that header's right-hand icon.
     */
    public int firstDayOrder, cumuOrder, firstDayRealOrder, dateOrder;
    public BackgroundTask backgroundTask;
    /**
     * Stock taken from the arguments; it is forwarded unchanged to the rank screen and the
     * analytics event.
     */
    public Stock stock;
    public BaseTheme theme;
    public String sponsorName;
    public TextView nameText;
    /**
     * Full list from the last response, kept so an order of 0 can rebind it; the adapter may hold
     * only part of it.
     */
    public List<IpoSponsor.Sponsor> sponsors;
    public FooterView footerView;

    /**
     * Must run before initViews, which dereferences every view found here.
     */
    @Override
    public void findViews(View contentView) {
        promptView = (PromptView) contentView.findViewById(R.id.prompt_view);
        appBarLayout = (AppBarLayout) contentView.findViewById(R.id.app_bar_layout);
        nameText = (TextView) contentView.findViewById(R.id.tv_sponsor_name);
        summaryText = (TextView) contentView.findViewById(R.id.tv_sponsor_summary);
        rankText = (TextView) contentView.findViewById(R.id.tv_sponsor_rank);
        payBackText = (TextView) contentView.findViewById(R.id.tv_sponsor_pay_back);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_view);
        horizontalScrollView = (MyHorizontalScrollView) contentView.findViewById(R.id.horizontal_scroll_view);
        firstDayText = (TextView) contentView.findViewById(R.id.tv_first_day);
        cumuText = (TextView) contentView.findViewById(R.id.tv_cumu);
        firstDayRealText = (TextView) contentView.findViewById(R.id.tv_first_day_real);
        dateText = (TextView) contentView.findViewById(R.id.tv_date);
        footerView = (FooterView) contentView.findViewById(R.id.footer_view);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        loadSponsorList();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitle(R.string.sponsor_detail_title);
        nameText.setText(sponsorName);
        adapter.setScrollView(horizontalScrollView);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(View view, int position) {
                // Each click handler and load callback here checks isEnable before acting on the
                // UI.
                if (isEnable()) {
                    IpoSponsor.Sponsor item = adapter.getItem(position);
                    Bundle bundle = new Bundle();
                    // The tapped row is converted to a Stock and passed under the same "stock" key
                    // the rank screen uses.
                    bundle.putParcelable("stock", item.toStock());
                    setContentFragment(StockDetailsFragment.class, bundle);
                }
            }
        });
        rankText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // The NBS enter and exit calls bracket the handler body, and the Sensors call
                // records the click afterward; the header listeners below follow the same pattern.
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (isEnable()) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("stock", stock);
                    setContentFragment(SponsorRankFragment.class, bundle);
                    // Reports the tap with the sponsor's stock and empty strings for the other two
                    // properties.
                    AnalyticsTracker.getInstance().track("NativeAppClick",
                            EventProperties.stockEventOptionalComponentProperties("", stock, ""));
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // Index 2 of getCompoundDrawables is the right-hand drawable. The date header's icon
        // starts at level 1 while dateOrder stays 0, so the first tap on that header sets
        // dateOrder to 1 and the icon level is unchanged.
        LevelListDrawable ld = (LevelListDrawable) dateText.getCompoundDrawables()[2];
        if (ld != null) {
            ld.setLevel(1);
        }
        firstDayText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The cycle never returns to 0 by tapping; 0 comes back only when another header
                // is tapped and resetSortOrdersExcept clears this one. Three taps give 1, 2, 1.
                if (firstDayOrder == 0) {
                    firstDayOrder = 1;
                } else if (firstDayOrder == 1) {
                    firstDayOrder = 2;
                } else {
                    firstDayOrder = 1;
                }
                // The same string is used to pick the header icon and as the key SortUtils sorts
                // by.
                applySort("firstDay", firstDayOrder);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        cumuText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Same cycle as the first-day header, for the "cumu" key.
                if (cumuOrder == 0) {
                    cumuOrder = 1;
                } else if (cumuOrder == 1) {
                    cumuOrder = 2;
                } else {
                    cumuOrder = 1;
                }
                applySort("cumu", cumuOrder);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        firstDayRealText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Same cycle as the first-day header, for the "firstDayReal" key.
                if (firstDayRealOrder == 0) {
                    firstDayRealOrder = 1;
                } else if (firstDayRealOrder == 1) {
                    firstDayRealOrder = 2;
                } else {
                    firstDayRealOrder = 1;
                }
                applySort("firstDayReal", firstDayRealOrder);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        dateText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Same cycle as the first-day header, for the "date" key, which is also the
                // fallback branch in updateSortLevel and resetSortOrdersExcept.
                if (dateOrder == 0) {
                    dateOrder = 1;
                } else if (dateOrder == 1) {
                    dateOrder = 2;
                } else {
                    dateOrder = 1;
                }
                applySort("date", dateOrder);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are found, then wired, then the request starts; any other order would let
        // initViews or the success callback touch null views.
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the whole creation is covered.
        NBSTraceEngine.startTracingInFragment(SponsorDetailFragment.class.getName());
        super.onCreate(savedInstanceState);
        apiRequest = new RxApiRequest();
        accountManager = AccountManager.getInstance(getContext());
        theme = ThemeFactory.instance().getDefaultTheme();
        backgroundTask = new BackgroundTask();
        // Without arguments sponsorName and stock stay null, and the request is then sent with a
        // null name.
        if (getArguments() != null) {
            sponsorName = getArguments().getString("SponsorName");
            stock = getArguments().getParcelable("stock");
        }
        // Created here, before any view exists, so initViews can attach it to the list.
        adapter = new IPOSponsorAdapter(getContext());
        NBSFragmentSession.fragmentOnCreateEnd(SponsorDetailFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(SponsorDetailFragment.class.getName(), "com.lorneza.app.fragment.quote.SponsorDetailFragment", container);
        // The base result is discarded; the inflated sponsor layout is returned instead.
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_sponsor_detail, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(SponsorDetailFragment.class.getName(), "com.lorneza.app.fragment.quote.SponsorDetailFragment");
        return view;
    }

    @Override
    public void onDestroyView() {
        // Dropping every subscription keeps a late response from reaching views that are gone.
        if (apiRequest != null) {
            apiRequest.unAllSubscription();
        }
        super.onDestroyView();
    }

    @Override
    public boolean onMenuActionCreated(ActionMenu actionMenu) {
        // The id 1 registered here is the id matched in onMenuActionSelected.
        actionMenu.addMenu(1, R.string.action_share, getAttrTypedValue(R.attr.menu_share_icon).resourceId, 1);
        return true;
    }

    @Override
    public boolean onMenuActionSelected(ActionMenuItem menuItem) {
        if (isEnable()) {
            switch (menuItem.getId()) {
                case 1:
                    if (isEnable()) {
                        // Sharing starts only when the adapter has at least one row, since
                        // captureRecyclerView returns null for an empty list.
                        if (adapter != null && adapter.getItemCount() > 0) {
                            shareSponsorList();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        // The base handler still runs for every item, including share.
        return super.onMenuActionSelected(menuItem);
    }

    /**
     * Header icons and the other columns are reset first, then the rows are reordered.
     */
    public final void applySort(String type, int order) {
        updateSortLevel(type, order);
        sortList(type, order);

    }

    /**
     * Sets the tapped header's icon to order; a type other than the first three falls to the date
     * header, and then every other column is reset to 0.
     */
    private void updateSortLevel(String type, int order) {
        if (TextUtils.equals(type, "firstDay")) {
            LevelListDrawable ld = (LevelListDrawable) firstDayText.getCompoundDrawables()[2];
            if (ld != null) {
                ld.setLevel(order);
            }
        } else if (TextUtils.equals(type, "cumu")) {
            LevelListDrawable ld = (LevelListDrawable) cumuText.getCompoundDrawables()[2];
            if (ld != null) {
                ld.setLevel(order);
            }
        } else if (TextUtils.equals(type, "firstDayReal")) {
            LevelListDrawable ld = (LevelListDrawable) firstDayRealText.getCompoundDrawables()[2];
            if (ld != null) {
                ld.setLevel(order);
            }
        } else {
            LevelListDrawable ld = (LevelListDrawable) dateText.getCompoundDrawables()[2];
            if (ld != null) {
                ld.setLevel(order);
            }
        }
        resetSortOrdersExcept(type);
    }

    public final void loadSponsorList() {
        // Fetches the list with the user's token and sponsorName. onStart shows the loading state,
        // onSuccess binds the data, and onFailure shows the message as a toast and in the prompt
        // view.
        apiRequest.subscriber(apiRequest.api(ApiConfig.getBaseUrl(), ApiService.class, false).requestSponsorList(accountManager.getToken(), sponsorName), null, true, new OnDataLoader<IpoSponsor>() {
            @Override
            public void onSuccess(IpoSponsor data) {
                Log.d(" requestSponsorList onSuccess: " + data);
                if (isEnable()) {
                    bindSponsor(data);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                Log.d(TAG, " requestSponsorList onFailure code:" + code + "," + msg);
                showToast(msg);
                promptView.showPrompt(msg);
            }

            @Override
            public void onStart() {
                Log.d(" requestSponsorList onStart");
                if (isEnable()) {
                    promptView.showLoading();
                }
            }
        });

    }

    public final void shareSponsorList() {
        // The dialog is shown before the work starts and is dismissed in result whether or not the
        // fragment is still enabled.
        final CommonLoadingDialog dialog = CommonLoadingDialog.create(getContext(), getString(R.string.loading));
        dialog.show();
        backgroundTask.execute(new BackgroundTask.TaskCallback<Bitmap>() {
            @Override
            public Bitmap call(String data) {
                // Stacks the app bar capture over the full-list capture, then adds the share
                // footer below. The list capture scrolls every row to the adapter's current
                // horizontal offset.
                return BitmapUtils.mergeVertical(
                        BitmapUtils.mergeVertical(
                                BitmapUtils.captureView(appBarLayout),
                                captureRecyclerView(recyclerView, adapter.getScrollOffsetX()),
                                0),
                        BitmapUtils.createShareFooter(getContext()), 0);
            }

            @Override
            public void result(Bitmap data) {
                dialog.dismiss();
                if (isEnable()) {
                    // A null result shows a failure toast instead of sharing.
                    if (data == null) {
                        showToast(R.string.share_image_failed);
                    } else {
                        shareBitmap(data);
                    }
                }
            }
        });
    }

    public final void bindSponsor(IpoSponsor data) {
        if (data != null) {
            // The win rate gets a percent sign before formatting, empty strings fill the slots
            // between the up and down counts, and the formatted text is parsed as HTML.
            Spanned text = Html.fromHtml(getString(R.string.sponsor_win_rate_summary, data.getWin_rate() + "%", "", data.getUp_num(), "", data.getDown_num()));
            summaryText.setText(text);
            // Shows the win-rate rank out of the total number of sponsors.
            rankText.setText(getString(R.string.sponsor_win_rate_rank, data.getWin_rate_rank(), data.getSponsors_num()));
            String payBack = data.getPay_back();
            // Only positive values get a sign: "12.5" becomes "+12.5", while "-3.1" and "0" are
            // unchanged.
            if (NumberFormatter.parseDouble(payBack) > 0) {
                payBack = "+" + payBack;
            }
            payBackText.setText(getString(R.string.sponsor_pay_back, payBack, "%"));
            // Color comes from the parsed original value, so the added plus sign has no effect on
            // it.
            payBackText.setTextColor(theme.getQuoteTextColor(NumberFormatter.parseDouble(data.getPay_back())));
            // The full list is stored before the adapter receives its copy or subset.
            sponsors = data.getLists();
            bindSponsorList(sponsors);
        }
    }

    public final void bindSponsorList(List<IpoSponsor.Sponsor> sponsors) {
        if (sponsors != null) {
            // An empty list shows the empty prompt and hides the footer; otherwise content and
            // footer are shown.
            if (sponsors.isEmpty()) {
                footerView.setVisibility(View.GONE);
                promptView.showPrompt(R.string.prompt_empty, getAttrTypedValue(R.attr.prompt_empty_icon).resourceId);
            } else {
                promptView.showContent();
                footerView.setVisibility(View.VISIBLE);
            }
            // When hasHkexLevel2 is false and there are more than 20 rows, only the first 20 are
            // shown and the footer's bitmap is turned on. With 35 sponsors that gives 20 rows,
            // while 20 or fewer are always shown in full.
            if (sponsors.size() > 20 && !accountManager.hasHkexLevel2()) {
                footerView.setBmpVisibility(true);
                // subList is a view backed by sponsors, not a copy.
                adapter.clearAddAll(sponsors.subList(0, 20));
            } else {
                footerView.setBmpVisibility(false);
                adapter.clearAddAll(sponsors);
            }
        }
    }

    /**
     * Capture all content of a RecyclerView ,each child item height may not be the same
     */
    public static Bitmap captureRecyclerView(RecyclerView view, int x) {
        // Stays null, and is returned as null, when the view has no adapter.
        Bitmap bigBitmap = null;
        RecyclerView.Adapter adapter = view.getAdapter();
        if (adapter != null) {
            int size = adapter.getItemCount();
            // Zero rows returns null before any bitmap is allocated.
            if (size <= 0) {
                return null;
            }
            int height = 0;
            Paint paint = new Paint();
            // The figure is in kilobytes, but LruCache counts entries by default because sizeOf
            // returns 1 for each. That makes it an entry limit: a 256 MB heap allows 32768 rows
            // before eviction.
            int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024) / 8;
            LruCache<String, Bitmap> bitmaCache = new LruCache<>(cacheSize);
            for (int i = 0; i < size; i++) {
                // Each row gets a fresh holder from the adapter instead of an on-screen one, so
                // rows scrolled off screen are captured too.
                RecyclerView.ViewHolder holder = adapter.createViewHolder(view, adapter.getItemViewType(i));
                adapter.onBindViewHolder(holder, i);
                // Width is forced to the list's width and height is left unspecified, so each row
                // takes its natural height.
                holder.itemView.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

                holder.itemView.layout(0, 0, holder.itemView.getMeasuredWidth(), holder.itemView.getMeasuredHeight());
                View scrollView = holder.itemView.findViewById(R.id.horizontal_scroll_view);
                if (scrollView != null) {
                    // Every row's inner scroll view is moved to the same x, so the columns line up
                    // across the image.
                    scrollView.scrollTo(x, 0);//全部滚到到某个位置
                }
                holder.itemView.setDrawingCacheEnabled(true);
                holder.itemView.buildDrawingCache();
                Bitmap drawingCache = holder.itemView.getDrawingCache();
                if (drawingCache != null) {
                    // Rows with no drawing cache are not stored. Their height is still added, so
                    // they leave blank space at the bottom of the image.
                    bitmaCache.put(String.valueOf(i), drawingCache);
                }
                height += holder.itemView.getMeasuredHeight();
            }

            // Width is the list's measured width and height is the sum of row heights; rows of 60,
            // 60 and 80 pixels give 200.
            bigBitmap = Bitmap.createBitmap(view.getMeasuredWidth(), height, Bitmap.Config.ARGB_8888);
            Canvas bigCanvas = new Canvas(bigBitmap);
            Drawable lBackground = view.getBackground();
            // Only a plain color background is painted; any other background leaves the bitmap
            // transparent under the rows.
            if (lBackground instanceof ColorDrawable) {
                ColorDrawable lColorDrawable = (ColorDrawable) lBackground;
                int lColor = lColorDrawable.getColor();
                bigCanvas.drawColor(lColor);
            }
            int top = 0;
            // Rows are drawn in index order, each directly under the previous one, and each is
            // recycled once drawn.
            for (int i = 0; i < size; i++) {
                Bitmap bitmap = bitmaCache.get(String.valueOf(i));
                if (bitmap != null) {
                    bigCanvas.drawBitmap(bitmap, 0f, top, paint);
                    top += bitmap.getHeight();
                    bitmap.recycle();
                }
            }
        }
        return bigBitmap;
    }

    public void shareBitmap(Bitmap data) {
        // The share callback can arrive after the fragment is left, so it returns early in that
        // case.
        if (!isEnable()) return;
        String shareOthersStr = getString(R.string.share_others);
        // The share text places the share_others string twice around an empty slot, followed by
        // the share link. The flags and theme type are passed to ShareUtils as given, and its
        // callback shows the returned toast.
        ShareUtils.shareImage(this.getActionBarActivity(), shareOthersStr
                , String.format(this.getString(R.string.share_content_format), shareOthersStr, "", shareOthersStr, this.getString(R.string.share_link))
                , this.getString(R.string.share_link), data,
                false, false, false, true,
                ThemeFactory.instance().getDefaultThemeType(), null, new ShareUtils.ResultCallback<Integer, Integer>() {
                    @Override
                    public void invoke(Integer result, Integer toast) {
                        if (isEnable()) {
                            showToast(toast);
                        }
                    }
                });
    }

    public final void sortList(String key, int order) {
        Log.d(key + " order by " + order);
        try {
            // Order 0 rebinds the stored full list, which also reapplies the 20-row limit. Any
            // other order sorts the adapter's current items and redraws them.
            if (order == 0 && sponsors != null) {
                bindSponsorList(sponsors);
            } else {
                SortUtils.sortByKey(adapter.getItems(), key, order);
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            Log.d(TAG, "list sort error", e);
        }
    }

    /**
     * Sets every column other than type back to 0, in both its field and its icon. An unrecognised
     * type is treated as date, so the other three are reset.
     */
    public final void resetSortOrdersExcept(String type) {
        LevelListDrawable firstDayIcon = (LevelListDrawable) firstDayText.getCompoundDrawables()[2];
        LevelListDrawable cumuIcon = (LevelListDrawable) cumuText.getCompoundDrawables()[2];
        LevelListDrawable firstDayRealIcon = (LevelListDrawable) firstDayRealText.getCompoundDrawables()[2];
        LevelListDrawable dateIcon = (LevelListDrawable) dateText.getCompoundDrawables()[2];
        if (TextUtils.equals(type, "firstDay")) {
            if (cumuIcon != null) {
                cumuIcon.setLevel(0);
            }
            cumuOrder = 0;
            if (firstDayRealIcon != null) {
                firstDayRealIcon.setLevel(0);
            }
            firstDayRealOrder = 0;
            if (dateIcon != null) {
                dateIcon.setLevel(0);
            }
            dateOrder = 0;
        } else if (TextUtils.equals(type, "cumu")) {
            if (firstDayIcon != null) {
                firstDayIcon.setLevel(0);

            }
            firstDayOrder = 0;
            if (firstDayRealIcon != null) {
                firstDayRealIcon.setLevel(0);
            }
            firstDayRealOrder = 0;
            if (dateIcon != null) {
                dateIcon.setLevel(0);
            }
            dateOrder = 0;
        } else if (TextUtils.equals(type, "firstDayReal")) {
            if (firstDayIcon != null) {
                firstDayIcon.setLevel(0);

            }
            firstDayOrder = 0;
            if (cumuIcon != null) {
                cumuIcon.setLevel(0);
            }
            cumuOrder = 0;
            if (dateIcon != null) {
                dateIcon.setLevel(0);
            }
            dateOrder = 0;
        } else {
            if (firstDayIcon != null) {
                firstDayIcon.setLevel(0);

            }
            firstDayOrder = 0;
            if (cumuIcon != null) {
                cumuIcon.setLevel(0);
            }
            cumuOrder = 0;
            if (firstDayRealIcon != null) {
                firstDayRealIcon.setLevel(0);
            }
            firstDayRealOrder = 0;
        }

    }

    @Override
    public void onPause() {
        // Session pause is reported before super; resume and start below are bracketed around
        // their super calls.
        NBSFragmentSession.getInstance().fragmentSessionPause(SponsorDetailFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(SponsorDetailFragment.class.getName(), "com.lorneza.app.fragment.quote.SponsorDetailFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(SponsorDetailFragment.class.getName(), "com.lorneza.app.fragment.quote.SponsorDetailFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(SponsorDetailFragment.class.getName(), "com.lorneza.app.fragment.quote.SponsorDetailFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(SponsorDetailFragment.class.getName(), "com.lorneza.app.fragment.quote.SponsorDetailFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The visibility hint is reported to the session before the base class handles it.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, SponsorDetailFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
