/*
 * Shows a list of trade checks fetched from the trade API, grouped under collapsible sticky
 * headers, and filters them on the device by period and by type. onCreate creates the request
 * helper, the account access and the list adapter. onActivityCreated then runs findViews,
 * initViews and initData in that order, so views exist before listeners are attached and before
 * the first request is sent. requestChecks caches the whole response on promptView's tag and shows
 * every item. The period picker and the type popup store their choice in the tags of the two
 * filter text views, and applyFilters reads those tags to filter the cached response without a new
 * request.
 */
package com.lorneza.app.fragment.trade;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.core.AccountManager;
import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;
import app.ui.adapter.ActionAdapter;
import app.ui.adapter.CheckListAdapter;
import app.util.UrlBuilder;
import app.util.WebUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.model.Action;
import com.lorneza.app.model.trade.CheckListItem;
import com.lorneza.app.view.CommonPopupWindow;
import com.lorneza.app.view.PromptView;
import com.lorneza.app.view.listview.BaseAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class TradeMyChecksFragment extends BaseContentFragment {

    private ExpandableStickyListHeadersListView checkListView;
    private PromptView promptView;
    private SmartRefreshLayout refreshLayout;
    private OptionsPickerView<String> periodPicker;
    /**
     * Built lazily on the first click of the type text, then reused by every popup and by
     * resetFilterState.
     */
    private BaseAdapter<Action> actionAdapter;
    /**
     * Created in onCreate so it already exists when initViews attaches it to the list view.
     */
    private CheckListAdapter checkItemAdapter;
    /**
     * Every list request goes through this helper, and onDestroyView calls unAllSubscription on
     * it.
     */
    private RxApiRequest apiRequest;
    private AccountManager accountManager;

    /**
     * Despite their names, these two fields hold the period picker's selected indices for its
     * first and second columns, not paging values. The default second index of 12 is the one the
     * picker's select handler treats as "All".
     */
    private int pageNum = 1;
    private int pageSize = 12;
    private TextView periodText;
    private TextView typeText;

    @Override
    public void findViews(View view) {
        promptView = (PromptView) view.findViewById(R.id.az0);
        checkListView = (ExpandableStickyListHeadersListView) view.findViewById(R.id.aic);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.b8f);
        //使用ViewStub 增加动态调用
        ViewStub mViewStub = (ViewStub) view.findViewById(R.id.c1f);
        // The layout must be set before inflate, and text1 and text2 are looked up only after
        // inflate has added that layout to the view tree.
        mViewStub.setLayoutResource(R.layout.hv);
        mViewStub.inflate();
        periodText = (TextView) view.findViewById(android.R.id.text1);
        typeText = (TextView) view.findViewById(android.R.id.text2);

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // initData runs last, so the adapter and listeners are in place before the first response
        // can arrive.
        requestDefaultList();
        AnalyticsTracker.getInstance().track("AppPageView", EventProperties.ofPage("我的结单页"));
    }

    @Override
    public void initViews(Bundle savedInstanceState) {

        setTitle(R.string.bnk);

        periodText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEnable()) {
                    showPeriodPicker();
                }

            }
        });
        typeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEnable()) {
                    // The adapter is built once, and its first entry, type "0", is marked selected
                    // so the popup shows the unfiltered choice.
                    if (actionAdapter == null) {
                        actionAdapter = createActionAdapter();
                        actionAdapter.singleSelected(0);
                    }
                    // The popup is 1.5 times the anchor's width and is shifted left by half the
                    // anchor's width and up 15 px. For a 200 px anchor that gives a 300 px popup
                    // offset by -100 px.
                    CommonPopupWindow.build(getContext(), getAttrTypedValue(R.attr.a6k).resourceId,
                            (int) (v.getWidth() * 1.5), actionAdapter, new CommonPopupWindow.OnActionListener() {
                        @Override
                        public void onClick(int position) {
                            // Tapping the entry that is already selected returns early, with no
                            // refilter and no tracking event.
                            if (actionAdapter.getItemSelected(position)) {
                                return;
                            }
                            Action action = (Action) actionAdapter.getItem(position);
                            actionAdapter.singleSelected(action);
                            typeText.setText(action.getName());
                            // The tag carries the type code that applyFilters reads, while the
                            // text carries only the display name.
                            typeText.setTag(action.getType());
                            applyFilters();
                            AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.ofClick("我的结单页", action.getName()));
                        }
                    }).showAsDropDown(v, -(v.getWidth() / 2), -15);

                }
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refetches the unfiltered list, then clears the filter views and picker indices
                // so they match what the new response will show.
                requestDefaultList();
                resetFilterState();
            }
        });
        promptView.setOnPromptClickListener(new PromptView.OnPromptClickListener() {
            @Override
            public void onClick(View v) {
                requestDefaultList();
                resetFilterState();
            }
        });
        checkListView.setAdapter(checkItemAdapter);
        checkListView.setOnHeaderClickListener(new StickyListHeadersListView.OnHeaderClickListener() {
            // header click: toggles the section open or closed
            @Override
            public void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition,
                          long headerId, boolean currentlySticky) {

                // Each header id toggles between collapsed and expanded on every click.
                if (checkListView.isHeaderCollapsed(headerId)) {
                    checkListView.expand(headerId);
                } else {
                    checkListView.collapse(headerId);
                }
            }

        });
        checkListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int positon, long id) {
                if (isEnable()) {
                    CheckListItem.CheckItem item = checkItemAdapter.getItem(positon);
                    String url = item.getUrl();
                    // Any URL containing ".pdf" goes through extractPdfUrl and opens as a file.
                    // Every other URL opens in a web view.
                    if (url.contains(".pdf")) {
                        WebUtils.openFile(getContext(), null, UrlBuilder.extractPdfUrl(url));
                    } else {
                        WebUtils.openWeb(getContext(), "", url, true);
                    }
                    AnalyticsTracker.getInstance().track("NativeAppClick",
                            EventProperties.ofDetailClick("我的结单页", "结单详情", item.getTrade_day()));
                }

            }
        });
        getCustomActionBar().enableRefresh(true);
        getCustomActionBar().setOnRefreshClickListener(new View.OnClickListener() {
            // Kept per listener instance. A click counts only if more than 1200 ms have passed
            // since the last accepted one. With an accepted click at 5000 ms, a click at 6000 ms
            // is ignored and one at 6300 ms is accepted. Ignored clicks do not move the window.
            private long lastClickTime = 0;

            @Override
            public void onClick(View view) {
                if (System.currentTimeMillis() - lastClickTime > 1200) {
                    Log.d("OnRefreshClick ");
                    lastClickTime = System.currentTimeMillis();
                    // This refresh button only re-applies the current filters to the cached list;
                    // it does not send a request.
                    applyFilters();
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.ofClick("我的结单页", "点击刷新"));
                } else {
                    Log.d("click too quick");
                }
            }
        });
    }

    /**
     * The codes "0", "2" and "1" are listed in display order. Code "0" is the one filterList
     * treats as no type filter, and index 0 is what the click handler and resetFilterState select.
     */
    private BaseAdapter<Action> createActionAdapter() {
        BaseAdapter<Action> typeAdapter = new ActionAdapter(getContext());
        List<Action> actions = new ArrayList<>();
        actions.add(new Action("0", getString(R.string.bnl)));
        actions.add(new Action("2", getString(R.string.bno)));
        actions.add(new Action("1", getString(R.string.bnn)));
        typeAdapter.clearAddAll(actions);
        return typeAdapter;
    }

    private void requestDefaultList() {
        // Passes "All" as market, "All" as month and "0" as trade type.
        requestChecks("All", "All", "0");
    }

    private void applyFilters() {
        // After resetFilterState both tags are null, so they fall back to "All" and "0", which are
        // the no-filter branches in filterList.
        String period = (String) periodText.getTag();
        String type = (String) typeText.getTag();
        period = TextUtils.isEmpty(period) ? "All" : period;
        type = TextUtils.isEmpty(type) ? "0" : type;

        filterList(period, type);
    }

    @NonNull
    private List<CheckListItem> getCheckItems() {
        // onSuccess stores the last successful response here. A failure leaves an earlier list in
        // place. If nothing has been cached yet, the empty list makes filterList show the empty
        // prompt.
        Object tag = promptView.getTag();
        if (tag instanceof List) {
            return (List<CheckListItem>) tag;
        }
        return Collections.emptyList();
    }

    private void resetFilterState() {
        // Restores the picker indices, so the next opening preselects the second-column index that
        // the select handler maps to "All".
        pageNum = 1;
        pageSize = 12;
        if (actionAdapter != null) {
            actionAdapter.singleSelected(0);
        }
        periodText.setText(R.string.bnm);
        typeText.setText(R.string.bnl);
        // Clearing the tags makes applyFilters fall back to its defaults.
        periodText.setTag(null);
        typeText.setTag(null);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The base-class hooks are called by hand here, in the order the overview relies on.
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        apiRequest = new RxApiRequest();
        accountManager = AccountManager.get(getContext());
        checkItemAdapter = new CheckListAdapter(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.d7, container, false);
        return view;
    }

    @Override
    public void onDestroyView() {
        apiRequest.unAllSubscription();
        // Turns off the action bar refresh button that initViews turned on.
        getCustomActionBar().enableRefresh(false);
        super.onDestroyView();
    }

    private void showPeriodPicker() {
        // The picker is built from whatever list is cached when it opens. Each new response drops
        // the built picker, so its columns are rebuilt from the latest list.
        if (periodPicker == null) {
            // Period entries are the first five characters of each group name, deduplicated in
            // order of first appearance, plus one extra entry appended at the end. For example,
            // group names "ABCDE-x", "ABCDE-y" and "FGHIJ-z" give ["ABCDE", "FGHIJ", extra], and
            // index 2 then means "All".
            List<CheckListItem> list = getCheckItems();

            final List<String> periodNames = new ArrayList<>();
            for (CheckListItem item : list) {
                if (!periodNames.contains(item.getName().substring(0, 5))) {
                    periodNames.add(item.getName().substring(0, 5));
                }
            }
            periodNames.add(getString(R.string.b2f));

            // The second column comes from a fixed string array, not from the response.
            final List<String> typeNames = Arrays.asList(getResources().getStringArray(R.array.bn));

            periodPicker = new OptionsPickerBuilder(getContext(), new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    // The chosen indices are kept so the next opening preselects them through
                    // setSelectOptions.
                    pageNum = options1;
                    pageSize = options2;
                    String tag;
                    // The last period entry and index 12 (month column) are treated as the "All"
                    // choices, so picking either one resets the period filter to every period.
                    // Only a concrete pair of values builds a text from both columns.
                    if (pageNum == periodNames.size() - 1 || pageSize == 12) {
                        tag = "All";
                        periodText.setText(R.string.bnm);
                        AnalyticsTracker.getInstance().track("NativeAppClick",
                                EventProperties.ofClick("我的结单页", getString(R.string.bnm)));
                    } else {
                        String p1 = periodNames.get(options1);
                        String p2 = typeNames.get(options2);
                        // The tag is the concatenation of both column texts, and filterList
                        // compares it with whole group names for equality.
                        String time = p1 + p2;
                        tag = time;
                        periodText.setText(time);
                    }
                    periodText.setTag(tag);
                    applyFilters();
                    AnalyticsTracker.getInstance().track("NativeAppClick",
                            EventProperties.ofClick("我的结单页", "确定"));
                }
            }).setDividerColor(Color.TRANSPARENT).build();
            // The two columns are independent (not linked), and there is no third column.
            periodPicker.setNPicker(periodNames, typeNames, null);
        }
        // On the first opening this preselects indices 1 and 12, the defaults restored by
        // resetFilterState.
        periodPicker.setSelectOptions(pageNum, pageSize);
        periodPicker.show();
    }

    private void requestChecks(String market, String month, String trade_type) {
        // The request uses the base URL for the account's broker type and sends the session token
        // and the trade token along with the three filter arguments.
        apiRequest.subscriber(
                apiRequest.api(UrlBuilder.getTradeBaseUrl(accountManager.getBrokerType()), ApiService.class, false)
                        .checksInfo(accountManager.getToken(),
                                accountManager.getTradeToken(),
                                market, month, trade_type),
                "list", true, new OnDataLoader<List<CheckListItem>>() {
            @Override
            public void onSuccess(List<CheckListItem> checkListItems) {
                Log.d("doRequestList onSuccess: " + checkListItems);
                // The response can arrive after the view is gone, so UI work runs only while
                // isEnable() reports true.
                if (isEnable()) {
                    getCustomActionBar().refreshing(false);
                    refreshLayout.finishRefresh();
                    if (checkListItems.isEmpty()) {
                        promptView.showPrompt(R.string.bjl,
                                getAttrTypedValue(R.attr.sm).resourceId);
                    } else {
                        promptView.showContent();
                    }
                    promptView.setTag(checkListItems);
                    // Any picker already built is dropped here so its period column is rebuilt
                    // from this response.
                    periodPicker = null;
                    // Flattens every group into one list, so a fresh load shows all items of all
                    // groups.
                    List<CheckListItem.CheckItem> itemList = new ArrayList<>();
                    for (CheckListItem listItem : checkListItems) {
                        itemList.addAll(listItem.getList());
                    }
                    checkItemAdapter.clearAddAll(itemList);
                }
            }

            @Override
            public void onFailure(String code, String errorMsg) {
                // A failure stops both refresh indicators and shows the error text, leaving the
                // cached list and the adapter contents unchanged.
                Log.d(TAG, "doRequestList onFailure code:" + code + "," + errorMsg);
                if (isEnable()) {
                    refreshLayout.finishRefresh();
                    getCustomActionBar().refreshing(false);
                    promptView.showPrompt(errorMsg);
                }

            }

            @Override
            public void onStart() {
                Log.d("doRequestList onStart");
                if (isEnable()) {
                    // Shows the loading state and the action bar spinner, which onSuccess or
                    // onFailure turns off.
                    promptView.showLoading();
                    getCustomActionBar().refreshing(true);
                }

            }
        });
    }

    /**
     * Filters in two stages over the cached groups. Groups are kept when period is "All" or equals
     * the group's full name. Their items are then kept when type is "0" or equals the item's type.
     * With type "2", only items whose getType() is "2" remain.
     */
    private void filterList(String period, String type) {
        List<CheckListItem> list = getCheckItems();
        List<CheckListItem.CheckItem> itemList = new ArrayList<>();
        for (CheckListItem listItem : list) {
            if (TextUtils.equals("All", period)
                    || TextUtils.equals(listItem.getName(), period)) {
                itemList.addAll(listItem.getList());
            }
        }
        List<CheckListItem.CheckItem> afterList = new ArrayList<>();
        if (TextUtils.equals("0", type)) {
            afterList.addAll(itemList);
        } else {
            for (CheckListItem.CheckItem item : itemList) {
                if (TextUtils.equals(item.getType(), type)) {
                    afterList.add(item);
                }
            }
        }

        // Only the displayed list and prompt change here; the cached response on promptView's tag
        // stays intact, so later filters start again from the full list.
        if (afterList.isEmpty()) {
            promptView.showPrompt(R.string.bjl,
                    getAttrTypedValue(R.attr.sm).resourceId);
        } else {
            promptView.showContent();
        }
        checkItemAdapter.clearAddAll(afterList);
    }


}
