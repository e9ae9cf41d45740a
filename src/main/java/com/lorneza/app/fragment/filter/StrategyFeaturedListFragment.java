/*
 * Shows a refreshable list of featured stock-screening strategies for the market given by the
 * "country" argument. Tapping a strategy opens its own screen, and tapping a result stock opens
 * that stock's details. onCreate builds the adapter and request helper, then onActivityCreated
 * runs findViews, initViews and initData in that order, so the adapter is attached before the
 * first load fills it. loadFeaturedStrategies fetches strategies from the stock API, gives each
 * one a deep-copied set of condition types, and hands them to showStrategyList. The action bar
 * switches between a transparent overlay and a solid titled style as the header scrolls in and out
 * of view, and a menu item shares a screenshot of the header and list.
 */
package com.lorneza.app.fragment.filter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AccountManager;
import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;
import app.format.DealUtils;
import app.common.core.task.BackgroundTask;
import app.util.AssetsUtils;
import app.util.ImageUtils;
import app.util.ShareUtils;
import app.util.UrlBuilder;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.fragment.adapter.StrategyFeaturedAdapter;
import com.lorneza.app.fragment.quote.StockDetailsFragment;
import com.lorneza.app.model.filter.Strategy;
import com.lorneza.app.model.filter.StrategyMapper;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.lorneza.app.view.CommonLoadingDialog;
import com.lorneza.app.view.FooterView;
import com.lorneza.app.view.PromptView;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

import mobi.brisatia.mobile.actionbar.ActionMenu;
import mobi.brisatia.mobile.actionbar.ActionMenuItem;
import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;

@NBSInstrumented
public class StrategyFeaturedListFragment extends BaseContentFragment {
    public SmartRefreshLayout refreshLayout;
    public PromptView promptView;
    public RecyclerView recyclerView;
    public RxApiRequest apiRequest;
    public AccountManager accountHelper;
    /**
     * Read from the arguments in onCreate and left null when there are none; it is both the asset
     * lookup key and the exchange sent to the API.
     */
    public String country;
    public StrategyFeaturedAdapter adapter;
    /**
     * Runs the screenshot capture behind the share menu item.
     */
    public BackgroundTask screenshotHelper;
    /**
     * Filled in initData; the sector condition inside it has its options replaced there.
     */
    public List<Strategy.ConditionType> conditionTypes;

    @Override
    public void findViews(View contentView) {
        // These view fields must be set before initViews uses them, which is why onActivityCreated
        // calls findViews first.
        refreshLayout = (SmartRefreshLayout) contentView.findViewById(R.id.b5n);
        promptView = (PromptView) contentView.findViewById(R.id.az0);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.b0n);
        FooterView footerView = (FooterView) findViewById(R.id.q8);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The next line assumes the first condition type holds at least two conditions and that
        // the second is a Strategy.Condition; otherwise get or the cast throws.
        conditionTypes = AssetsUtils.getStrategyConditionTypeList(getContext(), country);
        Strategy.Condition sectorCondition = (Strategy.Condition) conditionTypes.get(0).getConditions().get(1);
        // Gives the sector condition the session-cached or asset sector list for the same country.
        sectorCondition.setOptions(getSectorOptions(country));
        loadFeaturedStrategies(country);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        applyActionBarStyle(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.hg));
        recyclerView.addItemDecoration(itemDecoration);
        // The adapter already exists from onCreate; rows arrive later through clearAddAll in
        // showStrategyList.
        recyclerView.setAdapter(adapter);
        adapter.setListener(new StrategyFeaturedAdapter.FeaturedListener() {
            @Override
            public void onStrategyClick(int position) {
                StrategyMapper mapper = adapter.getItem(position);
                // The mapper is changed in place before being parcelled under "strategy", so the
                // adapter's item keeps the exchange set here.
                mapper.setExchange(TextUtils.equals(country, "") ? "HKEX" : "");
                Bundle bundle = new Bundle();
                bundle.putParcelable("strategy", mapper);
                setContentFragment(StrategyFeaturedFragment.class, bundle);
            }

            @Override
            public void onResultClick(int adapterPosition, int itemPosition) {
                // adapterPosition picks the strategy row and itemPosition a result stock inside
                // it; the stock is converted for the details screen and the click is tracked with
                // it.
                Stock stock = adapter.getItem(adapterPosition).getList().get(itemPosition).toStock();
                Bundle bundle = new Bundle();
                bundle.putParcelable("stock", stock);
                setContentFragment(StockDetailsFragment.class, bundle);
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.stockEntranceProperties("","",stock,false));
            }
        });
        // Pull-to-refresh reloads the same country; the loader callbacks call finishRefresh to end
        // the spinner.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadFeaturedStrategies(country);
            }
        });
        // View.setOnScrollChangeListener exists only from API 23, so older devices keep the
        // overlay style set at the start of this method.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            findViewById(R.id.b2u).setOnScrollChangeListener(new View.OnScrollChangeListener() {
                // Starts true to match applyActionBarStyle(true) above, so no style call happens
                // until the header's visibility actually changes.
                public boolean isVisible = true;

                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    Rect rect = new Rect(0, 0, 0, 0);
                    // getLocalVisibleRect returns false once the header vp is scrolled fully out
                    // of sight; scrolling past it flips visible to false and switches to the solid
                    // titled bar, and scrolling back restores the overlay.
                    boolean visible = findViewById(R.id.vp).getLocalVisibleRect(rect);
                    if (isVisible != visible) {
                        applyActionBarStyle(visible);
                        isVisible = visible;
                    }
                }
            });
        }

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // findViews fills the fields initViews uses, and initViews attaches the adapter before
        // initData starts the first load.
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The tracing calls bracket super so the instrumentation covers the whole creation step.
        NBSTraceEngine.startTracingInFragment(StrategyFeaturedListFragment.class.getName());
        super.onCreate(savedInstanceState);
        screenshotHelper = new BackgroundTask();
        apiRequest = new RxApiRequest();
        accountHelper = AccountManager.get(getContext());
        // Without arguments country stays null, and getSectorOptions then builds the key
        // "sectorcode_options:null".
        if (getArguments() != null) {
            country = getArguments().getString("country");
        }
        adapter = new StrategyFeaturedAdapter(getContext());
        NBSFragmentSession.fragmentOnCreateEnd(StrategyFeaturedListFragment.class.getName());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(StrategyFeaturedListFragment.class.getName(),
                "com.lorneza.app.fragment.filter.StrategyFeaturedListFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with attachToRoot false because the returned view is attached by the fragment
        // manager; the view from super is not used.
        View view = inflater.inflate(R.layout.g3, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(StrategyFeaturedListFragment.class.getName(),
                "com.lorneza.app.fragment.filter.StrategyFeaturedListFragment");
        return view;
    }

    @Override
    public void onDestroyView() {
        // Restores the solid bar and status bar so the next screen does not inherit the
        // transparent overlay.
        applyActionBarStyle(false);
        if (apiRequest != null) {
            // Cancels pending requests so load callbacks do not reach views being torn down.
            apiRequest.unAllSubscription();
        }
        super.onDestroyView();
    }

    @Override
    public boolean onMenuActionCreated(ActionMenu actionMenu) {
        // One share item with id at8, title p2 and an icon from theme attribute m5.
        actionMenu.addMenu(R.id.at8, R.string.p2,
                getAttrTypedValue(R.attr.m5).resourceId, 1);
        return true;
    }

    @Override
    public boolean onMenuActionSelected(ActionMenuItem item) {
        if (item.getId() == R.id.at8) {
            shareScreenshot();
            AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleEventSimpleProperties("","" ));
        }
        // The share is handled here, but the return value still comes from super.
        return super.onMenuActionSelected(item);
    }

    /**
     * With overlay true the title is cleared and both the bar and the status bar go transparent.
     * With false the title b_x is set and the bar and status bar take the colour from attribute
     * at. The indicator colour is the same in both cases.
     */
    public final void applyActionBarStyle(boolean overlay) {
        if (overlay) {
            getActionBarActivity().setTitle("");
            getActionBarActivity().setActionbarOverlay(true);
            getActionBarActivity().setStatusBarTransparent();
            getActionBarActivity().setSystemUiFloatFullScreen(true);
            getCustomActionBar().setBackgroundColor(Color.TRANSPARENT);
            getCustomActionBar().setIndicatorColor(getThemeAttrColor(R.attr.aj));
        } else {
            getActionBarActivity().setTitle(R.string.b_x);
            getActionBarActivity().setActionbarOverlay(false);
            getActionBarActivity().setSystemUiFloatFullScreen(false);
            getActionBarActivity().setStatusBarTintColor(getThemeAttrColor(R.attr.at));
            getCustomActionBar().setBackgroundColor(getThemeAttrColor(R.attr.at));
            getCustomActionBar().setIndicatorColor(getThemeAttrColor(R.attr.aj));
        }
    }

    /**
     * Prefers the list cached in the session under "sectorcode_options:" plus the country, for
     * example "sectorcode_options:US", and otherwise reads the options from assets.
     */
    public final List<Strategy.Option> getSectorOptions(String country) {
        String key = "sectorcode_options:" + country;
        if (getSession().containsKey(key)) {
            List<Strategy.Option> sectorList = (List<Strategy.Option>) getSession().get(key);
            try {
                // A deep copy means setOptions never shares the cached list; if copying throws,
                // the asset list is used just as when nothing is cached.
                return DealUtils.deepCopy(sectorList);
            } catch (Exception e) {
                return AssetsUtils.getStrategyOptions(getContext(), country);
            }
        } else {
            return AssetsUtils.getStrategyOptions(getContext(), country);
        }
    }

    public final void loadFeaturedStrategies(String exchange) {
        // The request goes through apiRequest so onDestroyView can cancel it; it sends the account
        // token together with the exchange.
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getStockApiUrl(), ApiService.class, false)
                .getFeaturedStrategy(accountHelper.getToken(), exchange), "selection_strategy", true, new OnDataLoader<List<StrategyMapper>>() {

            @Override
            public void onSuccess(List<StrategyMapper> list) {
                Log.d("getHotBoardList onSuccess " + list);
                // The response can arrive after the fragment stops being usable; then neither the
                // list nor the refresh state is touched.
                if (!isEnable()) {
                    return;
                }
                // A local list, separate from the field, so the sector options edited in initData
                // never reach these strategies.
                List<Strategy.ConditionType> conditionTypes = AssetsUtils.getStrategyConditionTypeList(getContext(), "");
                List<Strategy.ConditionType> hkConditionTypes = AssetsUtils.getStrategyConditionTypeList(getContext(), "");
                try {
                    for (int i = 0; i < list.size(); i++) {
                        StrategyMapper mapper = list.get(i);
                        // Each mapper gets its own deep copy, so strategies never share mutable
                        // condition objects.
                        Strategy strategy = mapper.toStrategy(DealUtils.deepCopy(TextUtils.equals(mapper.getExchange(), "") ? conditionTypes : hkConditionTypes));
                        mapper.setStrategy(strategy);
                    }
                } catch (Exception e) {
                    // An exception ends the loop, leaving later mappers without a strategy, but
                    // the list is still shown and the refresh is still finished.
                    Log.d(TAG, "onItemClick ", e);
                }
                showStrategyList(list);
                refreshLayout.finishRefresh();
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                Log.d(TAG, "getHotBoardList onFailure errorCode:" + errorCode + "," + errorMsg);
                // The error message goes both to a toast and to the prompt view, and the spinner
                // is stopped.
                if (isEnable()) {
                    showToast(errorMsg);
                    promptView.showPrompt(errorMsg);
                    refreshLayout.finishRefresh();
                }

            }

            @Override
            public void onStart() {
                Log.d("getHotBoardList onStart");
                // The loader appears only while the adapter is empty, so a pull-to-refresh keeps
                // the current rows visible.
                if (isEnable() && adapter.getCount() == 0) {
                    promptView.showLoading();
                }
            }
        });
    }

    public final void showStrategyList(List<StrategyMapper> strategyList) {
        // Non-empty results replace all rows; null or empty results show prompt w3 and leave the
        // adapter's earlier rows in place.
        if (strategyList != null && !strategyList.isEmpty()) {
            adapter.clearAddAll(strategyList);
            promptView.showContent();
        } else {
            promptView.showPrompt(R.string.w3);
        }
    }

    public final void shareScreenshot() {
        // The dialog is dismissed in result before the enabled check, so it closes even if the
        // fragment has gone.
        final CommonLoadingDialog dialog = CommonLoadingDialog.create(getContext(), getString(R.string.wd));
        dialog.show();
        screenshotHelper.execute(new BackgroundTask.TaskCallback<Bitmap>() {
            @Override
            public void result(Bitmap bitmap) {
                dialog.dismiss();
                if (isEnable()) {
                    if (bitmap == null) {
                        showToast(R.string.ary);
                    } else {
                        showShareDialog(bitmap);
                    }
                }
            }

            @Override
            public Bitmap call(String s) {
                // Captures the header vp and the whole list, stacks them with offset 0, then adds
                // the share footer below; result treats a null bitmap as failure and shows toast
                // ary.
                Bitmap topContainer = ImageUtils.captureView(findViewById(R.id.vp));
                Bitmap listBitmap = ImageUtils.captureRecyclerView(recyclerView);
                return ImageUtils.mergeBitmaps(ImageUtils.mergeBitmaps(topContainer, listBitmap, 0), ImageUtils.createShareFooter(getContext()), 0);
            }
        });
    }

    public void showShareDialog(@NonNull final Bitmap bitmap) {
        // The capture can finish after the user leaves, so sharing is skipped once the fragment is
        // no longer enabled.
        if (!isEnable()) {
            return;
        }
        // The same title fills the share title and two slots of the b04 message format, alongside
        // string as0.
        final String shareTitle = getString(R.string.qz);
        ShareUtils.shareBitmap(getActionBarActivity(),
                shareTitle,
                String.format(getString(R.string.b04), shareTitle,"",shareTitle, getString(R.string.as0)),
                getString(R.string.as0),
                bitmap,
                false, false, false, true,
                ThemeFactory.instance().getDefaultThemeType(),
                null, new ShareUtils.ResultCallback<Integer, Integer>() {
                    @Override
                    public void invoke(Integer result, Integer messageId) {
                        // The share outcome is reported by showing messageId as a toast, and only
                        // while the fragment is still enabled.
                        if (isEnable()) {
                            showToast(messageId);
                        }
                    }
                });
    }

    @Override
    public void onPause() {
        // These session calls wrap each lifecycle super call with this class name and have no
        // effect on the list logic.
        NBSFragmentSession.getInstance().fragmentSessionPause(StrategyFeaturedListFragment.class.getName(), isVisible());
        super.onPause();
        
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(StrategyFeaturedListFragment.class.getName(), "com.lorneza.app.fragment.filter.StrategyFeaturedListFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(StrategyFeaturedListFragment.class.getName(),
                "com.lorneza.app.fragment.filter.StrategyFeaturedListFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(StrategyFeaturedListFragment.class.getName(), "com.lorneza.app.fragment.filter.StrategyFeaturedListFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(StrategyFeaturedListFragment.class.getName(), "com.lorneza.app.fragment.filter.StrategyFeaturedListFragment");
        
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, StrategyFeaturedListFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
        
    }
}
