/*
 * Shows one day's investment calendar: the CalendarView picks a date, requestCalendarInfo fetches
 * an InvestCalendar for it through RxApiRequest, and bindCalendar stores the result and hands it
 * to nine bind methods that show or hide each section and rebuild its rows. The IPO list also gets
 * live quotes: subscribeQuotes asks the QuoteSubscriber presenter for data and refreshes single
 * adapter rows. onCreate builds the request helper, presenter and adapter, and onActivityCreated
 * then runs findViews, initViews and initData in that order. onStart registers the presenter with
 * QuoteBridge and onStop tears it down. investCalendar and selectedDate are shared by the links,
 * the scroll title and restarts.
 */
package com.lorneza.app.fragment.quote;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AccountManager;
import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;
import app.format.NumberFormatter;
import app.quote.bridge.ConnectionListener;
import app.quote.bridge.QuoteBridge;
import app.quote.bridge.QuoteSubscriber;
import app.quote.bridge.ReceiveListener;
import app.util.SpanBuilder;
import app.util.UrlBuilder;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.fragment.adapter.StockIpoAdapter;
import com.lorneza.app.fragment.ipo.IPOFragment;
import com.lorneza.app.model.quote.InvestCalendar;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.view.PromptView;
import com.lorneza.app.view.calendarview.Calendar;
import com.lorneza.app.view.calendarview.CalendarView;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.lorneza.app.view.scrollview.MyScrollView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.base.BaseFragment;
import mobi.brisatia.mobile.logging.Log;

/**
 * A content fragment that also listens to the quote connection. onStart makes it the presenter's
 * connection listener, so onConnected can resume quote updates after a reconnect, and onStop
 * removes it again. Most fields are views that stay null until findViews runs from
 * onActivityCreated.
 */
@NBSInstrumented
public class InvestmentCalendarFragment extends BaseContentFragment implements ConnectionListener {
    /**
     * Its scroll position decides the page title in setupScrollListener.
     */
    public MyScrollView scrollView;
    /**
     * Switches between loading, content and error prompt as requestCalendarInfo's callbacks
     * arrive.
     */
    public PromptView promptView;
    /**
     * Hidden on a failed load and shown again by bindCalendar, so sections from an earlier day are
     * not left visible under the error prompt.
     */
    public LinearLayout contentLayout;

    /**
     * Visible only while a day other than today is selected. Tapping it scrolls the calendar back
     * to today.
     */
    public TextView todayButton;
    public TextView monthTitle;
    /**
     * Gives today's year, month and day for the first request and the month title, and reports
     * selection and month-change events.
     */
    public CalendarView calendarView;
    /**
     * Toggles the calendar between its month pager and its week pager.
     */
    public ImageView expandButton;

    /**
     * Holiday notice block. The section hides when the response has no holiday data, and each
     * market row inside hides when its text is empty.
     */
    public RelativeLayout holidaySection;
    public LinearLayout holidayHkLayout;
    public LinearLayout holidayUsLayout;
    public LinearLayout holidayHsLayout;
    public TextView holidayHkText;
    public TextView holidayUsText;
    public TextView holidayHsText;

    /**
     * Filled by bindSubscriptions with one inflated row per subscription entry.
     */
    public RelativeLayout subscribeSection;
    public LinearLayout subscribeList;

    /**
     * Opens the IPO page, the same target as ipoMoreText.
     */
    public TextView ipoLink;
    public RelativeLayout ipoSection;
    public RecyclerView ipoRecyclerView;
    public TextView ipoMoreText;
    /**
     * Created in onCreate, attached to ipoRecyclerView in initViews and refilled by bindIpoList.
     * Its row positions are the indexes subscribeQuotes uses for quote updates.
     */
    public StockIpoAdapter ipoAdapter;
    /**
     * Owns the calendar request subscriptions. unAllSubscription cancels them when a new day is
     * picked and in onDestroyView, so late answers do not land on the wrong day or on released
     * views.
     */
    public RxApiRequest apiRequest;
    /**
     * Quote subscriber tagged with TAG. onStart sets it up as connection listener and registers it
     * with QuoteBridge. It is paused and resumed with the fragment, and onStop clears, destroys
     * and unregisters it.
     */
    public QuoteSubscriber presenter;

    /**
     * The sections from here down share one pattern. The RelativeLayout hides when its part of the
     * response is null, and each market's LinearLayout hides when its list is empty. When a list
     * is not empty, it is emptied before its rows are added, so rebinding does not stack rows from
     * an earlier day.
     */
    public RelativeLayout exRightsSection;
    public LinearLayout exRightsUsLayout;
    public LinearLayout exRightsHkLayout;
    public LinearLayout exRightsUsList;
    public LinearLayout exRightsHkList;
    /**
     * Shown, with the total count, only when the response reports more than five items. Tapping it
     * opens the full list.
     */
    public TextView exRightsMoreText;

    public RelativeLayout dividendPaySection;
    public LinearLayout dividendPayUsLayout;
    public LinearLayout dividendPayHkLayout;
    public LinearLayout dividendPayUsList;
    public LinearLayout dividendPayHkList;
    public TextView dividendPayMoreText;

    public RelativeLayout splitSection;
    public LinearLayout splitUsLayout;
    public LinearLayout splitHkLayout;
    public LinearLayout splitUsList;
    public LinearLayout splitHkList;

    public RelativeLayout presentSection;
    public LinearLayout presentHkLayout;
    public LinearLayout presentHkList;

    public RelativeLayout supplySection;
    public LinearLayout supplyHkLayout;
    public LinearLayout supplyHkList;

    public RelativeLayout financeSection;
    public LinearLayout financeUsLayout;
    public LinearLayout financeHkLayout;
    public LinearLayout financeUsList;
    public LinearLayout financeHkList;
    public TextView financeMoreText;

    /**
     * Label of the last selected day, written without zero padding, with an extra suffix string
     * when the day is today. It stops the same day from being fetched twice and becomes the page
     * title after scrolling. It stays null until the first selection event.
     */
    public String selectedDate;
    /**
     * The last response passed to bindCalendar. The more links hand it on to
     * InvestmentTabFragment, and onStart uses its IPO list to request quotes again.
     */
    public InvestCalendar investCalendar;

    /**
     * Looks up every view field in the inflated layout. initViews and initData both dereference
     * these fields, so onActivityCreated must call this first.
     */
    @Override
    public void findViews(View view) {
        scrollView = (MyScrollView) view.findViewById(R.id.b2u);
        promptView = (PromptView) view.findViewById(R.id.az0);
        contentLayout = (LinearLayout) view.findViewById(R.id.cp);
        todayButton = (TextView) view.findViewById(R.id.c00);
        monthTitle = (TextView) view.findViewById(R.id.c0a);
        calendarView = (CalendarView) view.findViewById(R.id.gb);
        expandButton = (ImageView) view.findViewById(R.id.p_);

        holidaySection = (RelativeLayout) view.findViewById(R.id.as6);
        holidayHkLayout = (LinearLayout) view.findViewById(R.id.st);
        holidayUsLayout = (LinearLayout) view.findViewById(R.id.c0v);
        holidayHsLayout = (LinearLayout) view.findViewById(R.id.t6);
        holidayHkText = (TextView) view.findViewById(R.id.ss);
        holidayUsText = (TextView) view.findViewById(R.id.c0u);
        holidayHsText = (TextView) view.findViewById(R.id.t5);

        subscribeSection = (RelativeLayout) view.findViewById(R.id.b7t);
        subscribeList = (LinearLayout) view.findViewById(R.id.b89);

        ipoLink = (TextView) view.findViewById(R.id.ry);
        ipoSection = (RelativeLayout) view.findViewById(R.id.a38);
        ipoRecyclerView = (RecyclerView) view.findViewById(R.id.b0m);
        ipoMoreText = (TextView) view.findViewById(R.id.hu);

        exRightsSection = (RelativeLayout) view.findViewById(R.id.b78);
        exRightsUsLayout = (LinearLayout) view.findViewById(R.id.p4);
        exRightsHkLayout = (LinearLayout) view.findViewById(R.id.p2);
        exRightsUsList = (LinearLayout) view.findViewById(R.id.p3);
        exRightsHkList = (LinearLayout) view.findViewById(R.id.p1);
        exRightsMoreText = (TextView) view.findViewById(R.id.bz8);

        dividendPaySection = (RelativeLayout) view.findViewById(R.id.b76);
        dividendPayUsLayout = (LinearLayout) view.findViewById(R.id.mk);
        dividendPayHkLayout = (LinearLayout) view.findViewById(R.id.mi);
        dividendPayUsList = (LinearLayout) view.findViewById(R.id.mj);
        dividendPayHkList = (LinearLayout) view.findViewById(R.id.mh);
        dividendPayMoreText = (TextView) view.findViewById(R.id.bz7);

        splitSection = (RelativeLayout) view.findViewById(R.id.b7s);
        splitUsLayout = (LinearLayout) view.findViewById(R.id.b61);
        splitHkLayout = (LinearLayout) view.findViewById(R.id.b5z);
        splitUsList = (LinearLayout) view.findViewById(R.id.b60);
        splitHkList = (LinearLayout) view.findViewById(R.id.b5y);

        presentSection = (RelativeLayout) view.findViewById(R.id.axv);
        presentHkLayout = (LinearLayout) view.findViewById(R.id.axu);
        presentHkList = (LinearLayout) view.findViewById(R.id.axt);

        supplySection = (RelativeLayout) view.findViewById(R.id.b8d);
        supplyHkLayout = (LinearLayout) view.findViewById(R.id.b8c);
        supplyHkList = (LinearLayout) view.findViewById(R.id.b8b);

        financeSection = (RelativeLayout) view.findViewById(R.id.pr);
        financeUsLayout = (LinearLayout) view.findViewById(R.id.pq);
        financeHkLayout = (LinearLayout) view.findViewById(R.id.pp);
        financeUsList = (LinearLayout) view.findViewById(R.id.b1y);
        financeHkList = (LinearLayout) view.findViewById(R.id.b1x);
        financeMoreText = (TextView) view.findViewById(R.id.bz5);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Today comes from the calendar view, the same source onCalendarSelect compares against.
        // The first request and later selections therefore share one notion of the current day.
        final int y = calendarView.getCurYear();
        final int m = calendarView.getCurMonth();
        final int d = calendarView.getCurDay();
        // Month and day are zero-padded to two digits before formatting: month 3 becomes "03" and
        // day 11 stays "11". onCalendarSelect builds its request string the same way, while
        // selectedDate is left unpadded.
        final String date = getString(R.string.b53, y, String.format("%02d", m), String.format("%02d", d));
        // Loads the first day's data as soon as the views are wired. Later days are requested from
        // the selection listener.
        requestCalendarInfo(date);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The scroll listener restores this same title string whenever the page scrolls back above
        // the calendar.
        setTitle(getString(R.string.ayc));

        // Starts the month title from the current year and month. onMonthChange keeps it in step
        // as the user pages through months.
        monthTitle.setText(getString(R.string.sh, calendarView.getCurYear(), calendarView.getCurMonth()));

        todayButton.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // The tracing enter and exit calls bracket the handler body, so every path through
                // the handler reaches the exit call before the click is tracked.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Moves the calendar back to the current day. If the calendar then reports that
                // selection, onCalendarSelect hides this button.
                calendarView.scrollToCurrent();
                // Logs an app-click event whose three labels name the page and the action.
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleComponentEventProperties(
                        "\u8d44\u8baf", "\u6295\u8d44\u65e5\u5386", "\u56de\u5230\u4eca\u65e5"));
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        calendarView.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(int year, int month) {
                // Nothing is updated when isEnable() is false. The selection, quote and request
                // callbacks use the same guard before touching views.
                if (!isEnable()) {
                    return;
                }
                monthTitle.setText(getString(R.string.sh, year, month));
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleComponentEventProperties(
                        "\u8d44\u8baf", "\u6295\u8d44\u65e5\u5386", "\u9009\u62e9\u65e5\u671f"));
            }
        });

        calendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            // Selections outside the calendar's range are ignored, with no request and no title
            // change.
            @Override
            public void onCalendarOutOfRange(Calendar calendar) {

            }

            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {
                if (!isEnable()) {
                    return;
                }
                // The today button disappears only while the current day is selected. INVISIBLE
                // rather than GONE keeps its space in the title row, whose height the scroll
                // threshold uses.
                if (calendar.isCurrentDay()) {
                    todayButton.setVisibility(View.INVISIBLE);
                } else {
                    todayButton.setVisibility(View.VISIBLE);
                }
                String date;
                // Checks the picked day against the calendar's current year, month and day.
                // Today's label gets the R.string.bal text appended, so it differs from any other
                // day's label. For another day, month 3 day 5 gives the year followed by -3-5,
                // with no padding.
                if (calendarView.getCurYear() == calendar.getYear() &&
                        calendarView.getCurMonth() == calendar.getMonth() &&
                        calendarView.getCurDay() == calendar.getDay()) {
                    date = calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay() + getString(R.string.bal);
                } else {
                    date = calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay();
                }
                // Selecting the same day again does nothing, so re-tapping a day sends no new
                // request. selectedDate starts null and date is never null, so the first selection
                // passes.
                if (!TextUtils.equals(date, selectedDate)) {
                    selectedDate = date;
                    // A request still loading is for an earlier selection. It is dropped, so its
                    // answer does not replace the selected day's.
                    apiRequest.unAllSubscription();
                    // The request string is zero-padded like the one in initData, unlike the label
                    // stored in selectedDate.
                    final String dd = getString(R.string.b53, calendar.getYear(), String.format("%02d", calendar.getMonth()), String.format("%02d", calendar.getDay()));
                    requestCalendarInfo(dd);
                }
            }
        });

        expandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // isShown is true only when the month pager and all its ancestors are visible and
                // attached. A visible month view therefore collapses to the week view, and any
                // other state expands to the month view.
                if (calendarView.getMonthViewPager().isShown()) {
                    calendarView.getWeekViewPager().setVisibility(View.VISIBLE);
                    calendarView.getMonthViewPager().setVisibility(View.GONE);
                } else {
                    calendarView.getMonthViewPager().setVisibility(View.VISIBLE);
                    calendarView.getWeekViewPager().setVisibility(View.GONE);
                    // Only the expand direction is logged; collapsing to the week view sends no
                    // event.
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleComponentEventProperties(
                            "\u8d44\u8baf", "\u6295\u8d44\u65e5\u5386", "\u5c55\u5f00\u65e5\u5386"));
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        //次新股
        ipoRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter was built in onCreate, so it exists before this runs; bindIpoList fills it
        // later.
        ipoRecyclerView.setAdapter(ipoAdapter);
        ipoAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(View view, int position) {
                // Rows open stock details with the Stock parcelled under the key stock. Every row
                // click on this page uses the same key.
                final Stock stock = ipoAdapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putParcelable("stock", stock);
                setContentFragment(com.lorneza.app.fragment.quote.StockDetailsFragment.class, bundle);
            }
        });

        ipoLink.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Opens the IPO page with its class name as tag, no arguments and the value 8.
                // ipoMoreText makes the identical call and differs only in the logged label.
                setContentFragment(com.lorneza.app.fragment.ipo.IPOFragment.class,
                        com.lorneza.app.fragment.ipo.IPOFragment.class.getName(),
                        null, 8);
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleComponentEventProperties(
                        "\u8d44\u8baf", "\u6295\u8d44\u65e5\u5386", "\u524d\u5f80\u8ba4\u8d2d"));
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        ipoMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                setContentFragment(IPOFragment.class, IPOFragment.class.getName(), null, 8);
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleComponentEventProperties(
                        "\u8d44\u8baf", "\u6295\u8d44\u65e5\u5386", "\u67e5\u770b\u6b21\u65b0\u80a1\u4e0a\u5e02\u8868\u73b0"));
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        exRightsMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Only the title differs between this link and the dividend and finance links. All
                // three parcel the whole last response under investInfo, not just this section's
                // list. bindCalendar stores investCalendar before calling the bind methods that
                // show these links, so the parcel holds the data on screen.
                Bundle bundle = new Bundle();
                bundle.putString("title", getString(R.string.atx));
                bundle.putParcelable("investInfo", investCalendar);
                setContentFragment(com.lorneza.app.fragment.quote.InvestmentTabFragment.class, bundle);
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleComponentEventProperties(
                        "\u8d44\u8baf", "\u6295\u8d44\u65e5\u5386", "\u9664\u6743\u66f4\u591a"));
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        dividendPayMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Bundle bundle = new Bundle();
                bundle.putString("title", getString(R.string.as7));
                bundle.putParcelable("investInfo", investCalendar);
                setContentFragment(com.lorneza.app.fragment.quote.InvestmentTabFragment.class, bundle);
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleComponentEventProperties(
                        "\u8d44\u8baf", "\u6295\u8d44\u65e5\u5386", "\u6d3e\u606f\u66f4\u591a"));
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        financeMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Bundle bundle = new Bundle();
                bundle.putString("title", getString(R.string.a3c));
                bundle.putParcelable("investInfo", investCalendar);
                setContentFragment(com.lorneza.app.fragment.quote.InvestmentTabFragment.class, bundle);
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleComponentEventProperties(
                        "\u8d44\u8baf", "\u6295\u8d44\u65e5\u5386", "\u8d22\u62a5\u66f4\u591a"));
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Runs last, after todayButton and calendarView are bound, because its listener measures
        // both.
        setupScrollListener();
    }

    public final void setupScrollListener() {
        // When the fragment is nested in a parent fragment, no listener is set and the title stays
        // as initViews left it.
        if (getParentFragment() != null) {
            return;
        }
        scrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                // The threshold is the calendar height plus the height of the row holding
                // todayButton. With a 900 px calendar and a 120 px row, a scrollY of 1020 or more
                // shows the selected day as title, and anything less restores the page title.
                final ViewGroup titleLayout = (ViewGroup) todayButton.getParent();
                if (scrollY >= calendarView.getHeight() + titleLayout.getHeight()) {
                    setTitle(selectedDate);
                } else {
                    setTitle(getString(R.string.ayc));
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up here rather than in onCreateView, so setup runs only after the view
        // exists. The order matters because each step uses the fields the previous one set.
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onConnected() {
        // Quotes resume after a reconnect only while the fragment is visible to the user and the
        // presenter is activated. Like the pause, resume and destroy calls, the work goes through
        // postRunnable.
        if (getUserVisibleHint()) {
            postRunnable(new BaseFragment.StaticInnerRunnable() {
                @Override
                public void run() {
                    if (presenter != null && presenter.isActivated()) {
                        presenter.resume();
                    }
                }
            });
        }
    }

    /**
     * Connection changes other than a completed connect need no reaction here.
     */
    @Override
    public void onConnecting() {
    }

    @Override
    public void onDisconnected() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and ends after the fields are built, so it covers
        // the whole creation.
        NBSTraceEngine.startTracingInFragment(InvestmentCalendarFragment.class.getName());
        super.onCreate(savedInstanceState);
        // The request helper, quote presenter and IPO adapter are built here, before any view
        // exists, so initViews and the lifecycle callbacks can rely on them.
        apiRequest = new RxApiRequest();
        presenter = new QuoteSubscriber(TAG);
        AccountManager.get(getContext());
        ipoAdapter = new StockIpoAdapter(getContext());
        NBSFragmentSession.fragmentOnCreateEnd(InvestmentCalendarFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(InvestmentCalendarFragment.class.getName(),
                "com.lorneza.app.fragment.quote.InvestmentCalendarFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        View view;
        // Nested inside a parent fragment, the same layout is inflated through a cloned inflater
        // wrapped in the R.style.a0 theme, so its theme attributes resolve against that style. As
        // a top-level page, the plain inflater is used.
        if (getParentFragment() != null) {
            LayoutInflater contextThemeWrapper = inflater.cloneInContext(new ContextThemeWrapper(getActivity(), R.style.a0));
            view = contextThemeWrapper.inflate(R.layout.dl, container, false);
        } else {
            view = inflater.inflate(R.layout.dl, container, false);
        }
        NBSFragmentSession.fragmentOnCreateViewEnd(InvestmentCalendarFragment.class.getName(),
                "com.lorneza.app.fragment.quote.InvestmentCalendarFragment");
        return view;
    }

    @Override
    public void onDestroyView() {
        // Pending calendar requests are cancelled before the views go away, so no success or
        // failure callback binds into a destroyed layout.
        if (apiRequest != null) {
            apiRequest.unAllSubscription();
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(InvestmentCalendarFragment.class.getName(), isVisible());
        super.onPause();
        // Pausing is posted, and happens only when the fragment is user-visible. The runnable
        // checks presenter again because it runs later.
        if (presenter != null && getUserVisibleHint()) {
            postRunnable(new BaseFragment.StaticInnerRunnable() {
                @Override
                public void run() {
                    if (presenter != null) {
                        presenter.pause();
                    }
                }
            });
        }
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(InvestmentCalendarFragment.class.getName(),
                "com.lorneza.app.fragment.quote.InvestmentCalendarFragment");
        super.onResume();
        // Mirrors onPause: resume happens only when the fragment is user-visible. Unlike
        // onConnected, it does not check isActivated.
        if (presenter != null && getUserVisibleHint()) {
            postRunnable(new BaseFragment.StaticInnerRunnable() {
                @Override
                public void run() {
                    if (presenter != null) {
                        presenter.resume();
                    }
                }
            });
        }
        NBSFragmentSession.fragmentSessionResumeEnd(InvestmentCalendarFragment.class.getName(),
                "com.lorneza.app.fragment.quote.InvestmentCalendarFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(InvestmentCalendarFragment.class.getName(),
                "com.lorneza.app.fragment.quote.InvestmentCalendarFragment");
        super.onStart();
        // The fragment becomes the presenter's connection listener again here, undoing the null
        // set in onStop.
        if (presenter != null) {
            presenter.setConnectionListener(this);
        }
        // Registration with QuoteBridge goes through postRunnable, like the unregister in onStop.
        postRunnable(new BaseFragment.StaticInnerRunnable() {
            @Override
            public void run() {
                QuoteBridge.getInstance().registerSubscriber(presenter);
            }
        });
        // onStop dropped the quotes of the IPO rows on screen; they are requested again here.
        if (investCalendar != null && investCalendar.getList() != null) {
            subscribeQuotes(investCalendar.getList().getHk());
        }
        // Each start returns the calendar to today. selectedDate and the bound data are not
        // changed here.
        if (calendarView != null) {
            calendarView.scrollToCurrent();
        }
        NBSFragmentSession.fragmentStartEnd(InvestmentCalendarFragment.class.getName(),
                "com.lorneza.app.fragment.quote.InvestmentCalendarFragment");
    }

    @Override
    public void onStop() {
        super.onStop();
        // The listeners and the connection listener are cleared at once, so no quote or connection
        // callback reaches this fragment after it stops. Destroying and unregistering the
        // presenter follow in a posted runnable.
        if (presenter != null) {
            presenter.clearListeners();
            presenter.setConnectionListener(null);
            postRunnable(new BaseFragment.StaticInnerRunnable() {
                @Override
                public void run() {
                    if (presenter != null) {
                        presenter.destroy();
                    }
                    QuoteBridge.getInstance().unregisterSubscriber(presenter);
                }
            });
        }
    }

    /**
     * Only the hk list of the IPO block is shown, and it goes through the adapter rather than
     * hand-built rows.
     */
    public final void bindIpoList(InvestCalendar calendar) {
        InvestCalendar.StockIpo ipoList = calendar.getList();
        if (ipoList == null) {
            // A null IPO block hides the whole section, including the adapter rows.
            ipoSection.setVisibility(View.GONE);
        } else {
            ipoSection.setVisibility(View.VISIBLE);
            List<Stock> hkList = ipoList.getHk();
            // The adapter is refilled before quotes are requested, so the indexes subscribeQuotes
            // captures match the rows on screen.
            ipoAdapter.clearAddAll(hkList);
            subscribeQuotes(hkList);
        }
    }

    public final void bindHolidayMarkets(InvestCalendar calendar) {
        // TextUtils.isEmpty treats null and an empty string alike, so a market with no text keeps
        // its row hidden.
        InvestCalendar.ClosedMarket holidayMarket = calendar.getHoliday_remainds();
        if (holidayMarket == null) {
            holidaySection.setVisibility(View.GONE);
        } else {
            holidaySection.setVisibility(View.VISIBLE);
            String hkHoliday = holidayMarket.getHk_market();
            String usHoliday = holidayMarket.getUs_market();
            String huHoliday = holidayMarket.getHs_market();
            if (TextUtils.isEmpty(hkHoliday)) {
                holidayHkLayout.setVisibility(View.GONE);
            } else {
                holidayHkLayout.setVisibility(View.VISIBLE);
                holidayHkText.setText(hkHoliday);
            }
            if (TextUtils.isEmpty(usHoliday)) {
                holidayUsLayout.setVisibility(View.GONE);
            } else {
                holidayUsLayout.setVisibility(View.VISIBLE);
                holidayUsText.setText(usHoliday);
            }
            if (TextUtils.isEmpty(huHoliday)) {
                holidayHsLayout.setVisibility(View.GONE);
            } else {
                holidayHsLayout.setVisibility(View.VISIBLE);
                holidayHsText.setText(huHoliday);
            }
        }
    }

    /**
     * Builds clickable rows for the present_stock block's hk list; this block has no us part.
     */
    public final void bindPresentStocks(InvestCalendar calendar) {
        InvestCalendar.PresentStock presentStock = calendar.getPresent_stock();
        if (presentStock == null) {
            presentSection.setVisibility(View.GONE);
        } else {
            presentSection.setVisibility(View.VISIBLE);
            List<Stock> hkList = presentStock.getHk();
            if (hkList.isEmpty()) {
                presentHkLayout.setVisibility(View.GONE);
            } else {
                presentHkLayout.setVisibility(View.VISIBLE);
                presentHkList.removeAllViews();
                for (final Stock stock : hkList) {
                    TextView view = new TextView(getContext());
                    String name = getString(R.string.azx, stock.getName(), stock.getSymbol());
                    String label = stock.getLabel();
                    // Each row is a single TextView. Name and symbol form the first line at 16 dp,
                    // because AbsoluteSizeSpan's second argument true means dip. The label forms
                    // the second line in the a9c theme colour, and the rest uses the lg theme
                    // colour.
                    SpanBuilder spanBuilder = new SpanBuilder(name, new AbsoluteSizeSpan(16, true));
                    spanBuilder.append("\n");
                    spanBuilder.appendWithSpan(label, new ForegroundColorSpan(getThemeAttrColor(R.attr.a9c)));
                    view.setText(spanBuilder);
                    view.setTextColor(getThemeAttrColor(R.attr.lg));
                    // Top padding is 5 raw pixels, not dp. Split hk and supply rows use none, and
                    // ex-rights and dividend rows use a 15 dp bottom padding instead.
                    view.setPadding(0, 5, 0, 0);
                    // The listener captures this loop's Stock, so each row opens its own stock's
                    // details.
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("stock", stock);
                            setContentFragment(com.lorneza.app.fragment.quote.StockDetailsFragment.class, bundle);
                            NBSActionInstrumentation.onClickEventExit();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                    presentHkList.addView(view);
                }
            }
        }
    }

    /**
     * Split block: hk and us stocks get separate row groups, each hidden when empty, with slightly
     * different row styling.
     */
    public final void bindSplitStocks(InvestCalendar calendar) {
        InvestCalendar.StockSplit split = calendar.getSplit();
        if (split == null) {
            splitSection.setVisibility(View.GONE);
        } else {
            splitSection.setVisibility(View.VISIBLE);
            final List<Stock> hkList = split.getHk();
            final List<Stock> usList = split.getUs();
            if (hkList.isEmpty()) {
                splitHkLayout.setVisibility(View.GONE);
            } else {
                splitHkLayout.setVisibility(View.VISIBLE);
                splitHkList.removeAllViews();
                for (final Stock stock : hkList) {
                    TextView view = new TextView(getContext());
                    String name = getString(R.string.azx, stock.getName(), stock.getSymbol());
                    String label = stock.getLabel();
                    SpanBuilder spanBuilder = new SpanBuilder(name,new AbsoluteSizeSpan(16, true));
                    spanBuilder.append("\n");
                    spanBuilder.appendWithSpan(label, new ForegroundColorSpan(getThemeAttrColor(R.attr.a9c)));
                    view.setText(spanBuilder);
                    view.setTextColor(getThemeAttrColor(R.attr.lg));
                    view.setPadding(0, 0, 0, 0);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("stock", stock);
                            setContentFragment(com.lorneza.app.fragment.quote.StockDetailsFragment.class, bundle);
                            NBSActionInstrumentation.onClickEventExit();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                    splitHkList.addView(view);
                }
            }
            if (usList.isEmpty()) {
                splitUsLayout.setVisibility(View.GONE);
            } else {
                splitUsLayout.setVisibility(View.VISIBLE);
                splitUsList.removeAllViews();
                for (final Stock stock : usList) {
                    TextView view = new TextView(getContext());
                    String name = getString(R.string.azx, stock.getName(), stock.getSymbol());
                    String label = stock.getLabel();

                    // Unlike the hk rows, us split rows have no size span on the name. The whole
                    // view is set to 14 sp instead and gets a 5 px top padding.
                    SpanBuilder spanBuilder = new SpanBuilder(name);
                    spanBuilder.append("\n");
                    spanBuilder.appendWithSpan(label, new ForegroundColorSpan(getThemeAttrColor(R.attr.a9c)));

                    view.setText(spanBuilder);
                    view.setTextColor(getThemeAttrColor(R.attr.lg));
                    view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    view.setPadding(0, 5, 0, 0);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("stock", stock);
                            setContentFragment(com.lorneza.app.fragment.quote.StockDetailsFragment.class, bundle);
                            NBSActionInstrumentation.onClickEventExit();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                    splitUsList.addView(view);
                }
            }
        }
    }

    /**
     * Subscription entries are inflated from a row layout with no parent. Unlike the stock rows
     * elsewhere, they are not clickable.
     */
    public final void bindSubscriptions(InvestCalendar calendar) {
        InvestCalendar.StockSubscription subscription = calendar.getSubscribe();
        if (subscription == null) {
            subscribeSection.setVisibility(View.GONE);
        } else {
            subscribeSection.setVisibility(View.VISIBLE);
            // An empty hk list hides the row container itself while the section header stays
            // visible.
            List<InvestCalendar.StockSubscription.SubscribeInfo> hkList = subscription.getHk();
            if (hkList.isEmpty()) {
                subscribeList.setVisibility(View.GONE);
            } else {
                subscribeList.setVisibility(View.VISIBLE);
                subscribeList.removeAllViews();
                for (InvestCalendar.StockSubscription.SubscribeInfo ipo : hkList) {
                    View view = View.inflate(getContext(), R.layout.ne, null);
                    TextView nameText = (TextView) view.findViewById(R.id.av2);
                    TextView symbolText = (TextView) view.findViewById(R.id.b8i);
                    TextView timeText = (TextView) view.findViewById(R.id.ib);
                    nameText.setText(ipo.getName());
                    symbolText.setText(getString(R.string.sb, ipo.getSymbol()));
                    // The close-time line formats the entry's close time together with a second
                    // resource string through R.string.b51.
                    timeText.setText(getString(R.string.b51, ipo.getClose_time(), getString(R.string.a0f)));
                    subscribeList.addView(view);
                }
            }
        }
    }

    /**
     * Supply block, using the same row format as the present block for the supply_stock hk list.
     */
    public final void bindSupplyStocks(InvestCalendar calendar) {
        InvestCalendar.SupplyStock supplyStock = calendar.getSupply_stock();
        if (supplyStock == null) {
            supplySection.setVisibility(View.GONE);
        } else {
            supplySection.setVisibility(View.VISIBLE);
            final List<Stock> hkList = supplyStock.getHk();
            if (hkList.isEmpty()) {
                supplyHkLayout.setVisibility(View.GONE);
            } else {
                supplyHkLayout.setVisibility(View.VISIBLE);
                supplyHkList.removeAllViews();
                for (final Stock stock : hkList) {
                    TextView view = new TextView(getContext());
                    String name = getString(R.string.azx, stock.getName(), stock.getSymbol());
                    String label = stock.getLabel();
                    SpanBuilder spanBuilder = new SpanBuilder(name, new AbsoluteSizeSpan(16, true));
                    spanBuilder.append("\n");
                    spanBuilder.appendWithSpan(label, new ForegroundColorSpan(getThemeAttrColor(R.attr.a9c)));

                    view.setText(spanBuilder);
                    view.setTextColor(getThemeAttrColor(R.attr.lg));
                    // Supply rows have no padding, so consecutive rows sit directly against each
                    // other.
                    view.setPadding(0, 0, 0, 0);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("stock", stock);
                            setContentFragment(com.lorneza.app.fragment.quote.StockDetailsFragment.class, bundle);
                            NBSActionInstrumentation.onClickEventExit();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                    supplyHkList.addView(view);
                }
            }
        }
    }

    public final void bindCalendar(InvestCalendar calendar) {
        // Shows the content again after a failed load hid it. The response is stored before
        // binding so the more links parcel the data now on screen.
        contentLayout.setVisibility(View.VISIBLE);
        investCalendar = calendar;
        bindHolidayMarkets(calendar);
        bindSubscriptions(calendar);
        bindIpoList(calendar);
        bindExRights(calendar);
        bindDividendPay(calendar);
        bindSplitStocks(calendar);
        bindPresentStocks(calendar);
        bindSupplyStocks(calendar);
        bindFinanceReports(calendar);
    }

    /**
     * Fetches one day's calendar. Its callers here pass the zero-padded string built in initData
     * or onCalendarSelect.
     */
    public final void requestCalendarInfo(String date) {
        // api() builds an ApiService for the stock API base URL, and calendarInfo(date) names the
        // call. subscriber runs it and reports through the three OnDataLoader callbacks below.
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getStockApiUrl(), ApiService.class, true)
                .calendarInfo(date), null, true, new OnDataLoader<InvestCalendar>() {
            @Override
            public void onSuccess(InvestCalendar data) {
                Log.d("getCalendarInfo onSuccess " + data.toString());
                if (isEnable()) {
                    // A successful answer that arrives while isEnable() is false is logged but not
                    // bound.
                    promptView.showContent();
                    bindCalendar(data);
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                Log.d(TAG,"getCalendarInfo onFailure code:" + errorCode + "," + errorMsg);
                if (isEnable()) {
                    // On failure the whole content block hides and the prompt shows the error
                    // text, whatever was bound before.
                    contentLayout.setVisibility(View.GONE);
                    promptView.showPrompt(R.string.w3);
                }
            }

            @Override
            public void onStart() {
                Log.d("getCalendarInfo onStart");
                if (isEnable()) {
                    // Each new request shows the loading state first.
                    promptView.showLoading();
                }
            }
        });
    }

    /**
     * Requests live quotes for the IPO rows. bindIpoList calls it, and onStart calls it again
     * after onStop dropped the quotes.
     */
    public final void subscribeQuotes(final List<Stock> stocks) {
        postRunnable(new BaseFragment.StaticInnerRunnable() {
            @Override
            public void run() {
                // Earlier quote requests are dropped first, so only the stocks in this list keep
                // receiving updates.
                presenter.unSubscribeAll();
                for (int i = 0; i < stocks.size(); i++) {
                    final Stock stock = stocks.get(i);
                    // The row index is captured per stock, so each answer refreshes that adapter
                    // position. An answer for the third stock calls notifyItemChanged(2, stock),
                    // passing the updated Stock as the payload.
                    final int index = i;
                    presenter.requestStatistics(stock, new ReceiveListener<Stock>() {
                        @Override
                        public void onResult(int type, Stock stock) {
                            if (isEnable()) {
                                ipoAdapter.notifyItemChanged(index, stock);
                            }
                        }
                    });
                    // Each stock gets both a statistics request and a dynamic-data request, and
                    // both refresh the same row.
                    presenter.requestDyna(stock, new ReceiveListener<Stock>() {
                        @Override
                        public void onResult(int type, Stock stock) {
                            if (isEnable()) {
                                ipoAdapter.notifyItemChanged(index, stock);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Ex-rights block. Like dividends and finance, it shows up to five rows per market and a more
     * link driven by the count in the response rather than by the list sizes.
     */
    public final void bindExRights(InvestCalendar calendar) {
        InvestCalendar.StockExRights exRights = calendar.getEnvidiends_ex();
        if (exRights == null) {
            exRightsSection.setVisibility(View.GONE);
        } else {
            exRightsSection.setVisibility(View.VISIBLE);
            // NumberFormatter parses the reported count, and above five the more link shows that
            // count. A count of 8 shows the link with 8, while a count of 5 hides it.
            if (NumberFormatter.parseInt(exRights.getNum()) > 5) {
                exRightsMoreText.setText(getString(R.string.bap, exRights.getNum()));
                exRightsMoreText.setVisibility(View.VISIBLE);
            } else {
                exRightsMoreText.setVisibility(View.GONE);
            }
            final List<Stock> hkList = exRights.getHk();
            final List<Stock> usList = exRights.getUs();
            if (hkList.isEmpty()) {
                exRightsHkLayout.setVisibility(View.GONE);
            } else {
                exRightsHkLayout.setVisibility(View.VISIBLE);
                exRightsHkList.removeAllViews();
                // At most the first five stocks of each market are drawn: a list of 7 gives rows
                // for indexes 0 to 4. The rest are reached through the more link when the reported
                // count is above five.
                for (final Stock stock : hkList.size() > 5 ? hkList.subList(0, 5) : hkList) {
                    TextView view = new TextView(getContext());
                    String name = getString(R.string.azx, stock.getName(), stock.getSymbol());
                    String label = stock.getLabel();
                    SpanBuilder spanBuilder = new SpanBuilder(name, new AbsoluteSizeSpan(16, true));
                    spanBuilder.append("\n");
                    spanBuilder.appendWithSpan(label, new ForegroundColorSpan(getThemeAttrColor(R.attr.a9c)));
                    view.setText(spanBuilder);
                    view.setTextColor(getThemeAttrColor(R.attr.lg));
                    // The 15 dp bottom padding is converted to pixels with the display density and
                    // truncated by the cast. At density 2.75 it becomes 41 px.
                    view.setPadding(0, 0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics()));
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("stock", stock);
                            setContentFragment(com.lorneza.app.fragment.quote.StockDetailsFragment.class, bundle);
                            NBSActionInstrumentation.onClickEventExit();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                    exRightsHkList.addView(view);
                }
            }
            if (usList.isEmpty()) {
                exRightsUsLayout.setVisibility(View.GONE);
            } else {
                exRightsUsLayout.setVisibility(View.VISIBLE);
                exRightsUsList.removeAllViews();
                for (final Stock stock : usList.size() > 5 ? usList.subList(0, 5) : usList) {
                    TextView view = new TextView(getContext());
                    String name = getString(R.string.azx, stock.getName(), stock.getSymbol());
                    String label = stock.getLabel();
                    SpanBuilder spanBuilder = new SpanBuilder(name, new AbsoluteSizeSpan(16, true));
                    spanBuilder.append("\n");
                    spanBuilder.appendWithSpan(label, new ForegroundColorSpan(getThemeAttrColor(R.attr.a9c)));
                    view.setText(spanBuilder);
                    view.setTextColor(getThemeAttrColor(R.attr.lg));
                    view.setPadding(0, 0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics()));
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("stock", stock);
                            setContentFragment(com.lorneza.app.fragment.quote.StockDetailsFragment.class, bundle);
                            NBSActionInstrumentation.onClickEventExit();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                    exRightsUsList.addView(view);
                }
            }
        }
    }

    /**
     * Finance block. It uses the same five-row cap, the same count threshold and the same
     * more-link behaviour as the ex-rights block.
     */
    public final void bindFinanceReports(InvestCalendar calendar) {
        InvestCalendar.FinanceReports financeReports = calendar.getFinance_reports();
        if (financeReports == null) {
            financeSection.setVisibility(View.GONE);
        } else {
            financeSection.setVisibility(View.VISIBLE);
            if (NumberFormatter.parseInt(financeReports.getNum()) > 5) {
                financeMoreText.setText(getString(R.string.bap, financeReports.getNum()));
                financeMoreText.setVisibility(View.VISIBLE);
            } else {
                financeMoreText.setVisibility(View.GONE);
            }
            final List<Stock> hkList = financeReports.getHk();
            final List<Stock> usList = financeReports.getUs();
            if (hkList.isEmpty()) {
                financeHkLayout.setVisibility(View.GONE);
            } else {
                financeHkLayout.setVisibility(View.VISIBLE);
                financeHkList.removeAllViews();
                for (final Stock stock : hkList.size() > 5 ? hkList.subList(0, 5) : hkList) {
                    // Finance rows carry only the name and symbol line at 16 sp, with no label
                    // line and no span.
                    TextView view = new TextView(getContext());
                    view.setText(getString(R.string.azx, stock.getName(), stock.getSymbol()));
                    view.setTextColor(getThemeAttrColor(R.attr.lg));
                    view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    view.setPadding(0, 0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics()
                    ));
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("stock", stock);
                            setContentFragment(com.lorneza.app.fragment.quote.StockDetailsFragment.class, bundle);
                            NBSActionInstrumentation.onClickEventExit();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                    financeHkList.addView(view);
                }
            }
            if (usList.isEmpty()) {
                financeUsLayout.setVisibility(View.GONE);
            } else {
                financeUsLayout.setVisibility(View.VISIBLE);
                financeUsList.removeAllViews();
                for (final Stock stock : usList.size() > 5 ? usList.subList(0, 5) : usList) {
                    TextView view = new TextView(getContext());
                    view.setText(getString(R.string.azx, stock.getName(), stock.getSymbol()));
                    view.setTextColor(getThemeAttrColor(R.attr.lg));
                    view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    view.setPadding(0, 0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics()
                    ));
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("stock", stock);
                            setContentFragment(com.lorneza.app.fragment.quote.StockDetailsFragment.class, bundle);
                            NBSActionInstrumentation.onClickEventExit();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                    financeUsList.addView(view);
                }
            }
        }
    }

    /**
     * Dividend block, built like bindExRights from the envidiends_pay data.
     */
    public final void bindDividendPay(InvestCalendar calendar) {
        InvestCalendar.StockDividend dividendPay = calendar.getEnvidiends_pay();
        if (dividendPay == null) {
            dividendPaySection.setVisibility(View.GONE);
        } else {
            dividendPaySection.setVisibility(View.VISIBLE);
            if (NumberFormatter.parseInt(dividendPay.getNum()) > 5) {
                dividendPayMoreText.setText(getString(R.string.bap, dividendPay.getNum()));
                dividendPayMoreText.setVisibility(View.VISIBLE);
            } else {
                dividendPayMoreText.setVisibility(View.GONE);
            }
            final List<Stock> hkList = dividendPay.getHk();
            final List<Stock> usList = dividendPay.getUs();
            if (hkList.isEmpty()) {
                dividendPayHkLayout.setVisibility(View.GONE);
            } else {
                dividendPayHkLayout.setVisibility(View.VISIBLE);
                dividendPayHkList.removeAllViews();
                for (final Stock stock : hkList.size() > 5 ? hkList.subList(0, 5) : hkList) {
                    TextView view = new TextView(getContext());
                    String name = getString(R.string.azx, stock.getName(), stock.getSymbol());
                    String label = stock.getLabel();

                    // Dividend rows use the same two-line format and 15 dp bottom padding as
                    // ex-rights rows.
                    SpanBuilder spanBuilder = new SpanBuilder(name, new AbsoluteSizeSpan(16, true));
                    spanBuilder.append("\n");
                    spanBuilder.appendWithSpan(label, new ForegroundColorSpan(getThemeAttrColor(R.attr.a9c)));

                    view.setText(spanBuilder);
                    view.setTextColor(getThemeAttrColor(R.attr.lg));
                    view.setPadding(0, 0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics()
                    ));
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("stock", stock);
                            setContentFragment(com.lorneza.app.fragment.quote.StockDetailsFragment.class, bundle);
                            NBSActionInstrumentation.onClickEventExit();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                    dividendPayHkList.addView(view);
                }
            }
            if (usList.isEmpty()) {
                dividendPayUsLayout.setVisibility(View.GONE);
            } else {
                dividendPayUsLayout.setVisibility(View.VISIBLE);
                dividendPayUsList.removeAllViews();
                for (final Stock stock : usList.size() > 5 ? usList.subList(0, 5) : usList) {
                    TextView view = new TextView(getContext());
                    String name = getString(R.string.azx, stock.getName(), stock.getSymbol());
                    String label = stock.getLabel();

                    SpanBuilder spanBuilder = new SpanBuilder(name, new AbsoluteSizeSpan(16, true));
                    spanBuilder.append("\n");
                    spanBuilder.appendWithSpan(label, new ForegroundColorSpan(getThemeAttrColor(R.attr.a9c)));

                    view.setText(spanBuilder);
                    view.setTextColor(getThemeAttrColor(R.attr.lg));
                    view.setPadding(0, 0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics()
                    ));
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("stock", stock);
                            setContentFragment(com.lorneza.app.fragment.quote.StockDetailsFragment.class, bundle);
                            NBSActionInstrumentation.onClickEventExit();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                    dividendPayUsList.addView(view);
                }
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The visibility hint goes to tracing before super stores it. onConnected, onPause and
        // onResume read it back through getUserVisibleHint to decide whether to touch the
        // presenter.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, InvestmentCalendarFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
