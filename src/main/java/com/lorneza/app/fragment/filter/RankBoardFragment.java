/*
 * Shows a list of ranked boards for one exchange, loaded from the CMS API, and lets the user open
 * a board's stock list, open one stock's details, pull to refresh, or share a screenshot. onCreate
 * builds the request helper, screenshot task and adapter and reads the exchange from the
 * arguments. onActivityCreated then calls findViews, initViews and initData in that order, so
 * views and listeners are wired before the first request. The action bar switches between a
 * transparent overlay and an opaque titled bar as the header view scrolls in and out of sight.
 * onDestroyView cancels pending subscriptions and sets the opaque style again.
 */
package com.lorneza.app.fragment.filter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AccountManager;
import app.common.core.task.BackgroundTask;
import app.util.ImageUtils;
import app.util.UrlBuilder;
import app.util.ShareUtils;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.fragment.adapter.RankBoardAdapter2;
import com.lorneza.app.fragment.quote.StockDetailsFragment;
import com.lorneza.app.model.filter.RankBoard;
import com.lorneza.app.model.filter.RankStock;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.lorneza.app.view.CommonLoadingDialog;
import com.lorneza.app.view.FooterView;
import com.lorneza.app.view.PromptView;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

import mobi.brisatia.mobile.actionbar.ActionMenu;
import mobi.brisatia.mobile.actionbar.ActionMenuItem;
import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;

/**
 * 榜单
 */
@NBSInstrumented
public class RankBoardFragment extends BaseContentFragment {

    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public PromptView promptView;
    /**
     * Runs the TaskCallback given in shareScreenshot: call builds the bitmap and result receives
     * it. It is created in onCreate.
     */
    public BackgroundTask screenshotHelper;
    /**
     * Holds the API subscriptions. onDestroyView cancels all of them with unAllSubscription, so
     * late responses stop arriving.
     */
    public RxApiRequest rxApiRequest;
    public AccountManager accountManager;
    /**
     * Read from the "exchange" argument in onCreate. Without arguments it stays null, and null is
     * passed to the request as is.
     */
    public String exchange;

    /**
     * Created in onCreate, so it exists before initViews attaches it to the RecyclerView. Its item
     * count decides whether a request shows the loading state.
     */
    public RankBoardAdapter2 adapter;

    @Override
    public void findViews(View view) {
        // Called from onActivityCreated before initViews, which dereferences these fields and
        // fails if any id is missing from the layout.
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.b5n);
        promptView = view.findViewById(R.id.az0);
        recyclerView = view.findViewById(R.id.b0n);
        FooterView footerView = view.findViewById(R.id.q8);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Runs last in onActivityCreated, so the adapter and refresh listener are already attached
        // when results arrive.
        requestBoardList(exchange);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Starts with the transparent overlay style because the list opens scrolled to the top,
        // with the header in view.
        applyActionBarStyle(true);

        LinearLayoutManager llm = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(llm);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.hg));
        recyclerView.addItemDecoration(dividerItemDecoration);

        recyclerView.setAdapter(adapter);
        // A board click passes the board as the "board" parcelable to RankBoardStockFragment. A
        // stock click passes only the wrapped stock as "stock" to StockDetailsFragment.
        adapter.setListener(new RankBoardAdapter2.OnRankBoardListener() {
            @Override
            public void onBoardClick(RankBoard board) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("board", board);
                setContentFragment(RankBoardStockFragment.class, bundle);
            }

            @Override
            public void onStockClick(RankStock rankStock) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("stock", rankStock.getStock());
                setContentFragment(StockDetailsFragment.class, bundle);
            }
        });
        // Pull to refresh repeats the same request for the same exchange. Both success and failure
        // end the refresh animation.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                requestBoardList(exchange);
            }
        });

        // View.setOnScrollChangeListener exists only from API 23. On older devices the style set
        // at the top of this method never changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            findViewById(R.id.b2u).setOnScrollChangeListener(new View.OnScrollChangeListener() {

                // Caches the last style applied, so the action bar is restyled only when the
                // header's visibility flips, not on every scroll event.
                public boolean visible = true;

                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    Rect localRect = new Rect(0,0,0,0);
                    // getLocalVisibleRect returns false once the header is fully scrolled out. For
                    // example, with visible true, a scroll that hides the header gives false, so
                    // the opaque style is applied and the cache becomes false.
                    boolean currentVisible = findViewById(R.id.vp).getLocalVisibleRect(localRect);
                    if(visible != currentVisible) {
                        applyActionBarStyle(currentVisible);
                        visible = currentVisible;
                    }
                }
            });
        }
    }

    /*
     * API
     */

    public final void requestBoardList(String exchange) {
        ApiService apiService = rxApiRequest.api(UrlBuilder.getCmsUrl(), ApiService.class, false);
        // Sends the account token, the exchange and null as the request parameters. "hot_board"
        // tags this request within rxApiRequest.
        rxApiRequest.subscriber(
                apiService.getHotBoardList(accountManager.getToken(), exchange, null),
                "hot_board",
                true,
                new OnDataLoader<List<RankBoard>>() {
                    @Override
                    public void onSuccess(List<RankBoard> boards) {
                        Log.d("getHotBoardList onSuccess "+boards);
                        // The response can arrive after the fragment is no longer enabled.
                        // Returning here avoids touching views that may be gone, though the
                        // refresh animation is then not finished.
                        if(!isEnable()) {
                            return;
                        }
                        showBoards(boards);
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onFailure(String error, String message) {
                        Log.d(TAG,"getHotBoardList onFailure errorCode:"+error+","+message);
                        if(!isEnable()) {
                            return;
                        }
                        // The server message is shown twice, as a toast and as the prompt text.
                        showToast(message);
                        promptView.showPrompt(message);
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onStart() {
                        Log.d("getHotBoardList onStart");
                        if(!isEnable()) {
                            return;
                        }
                        // The full-page loading state is shown only while the adapter is empty.
                        // During a refresh with items already listed, the list stays and only the
                        // refresh header shows progress.
                        if(adapter.getCount() == 0) {
                            promptView.showLoading();
                        }
                    }
                });
    }


    public final void showBoards(List<RankBoard> boards) {
        // Null and empty both show the empty prompt and return early, so the adapter keeps
        // whatever items it held before.
        if(boards == null || boards.isEmpty()) {
            promptView.showPrompt(R.string.w3);
            return;
        }

        // Replaces every item at once, so refreshed data never piles up on the old list.
        adapter.clearAddAll(boards);

        promptView.showContent();
    }


    /*
     * 分享截屏
     */

    public final void shareScreenshot() {
        // The dialog is dismissed first thing in result, before the enabled check, so it closes
        // even if the fragment has gone.
        final CommonLoadingDialog dialog = CommonLoadingDialog.create(getContext(),
                getString(R.string.wd));
        dialog.show();
        screenshotHelper.execute(new BackgroundTask.TaskCallback<Bitmap>() {
            @Override
            public void result(Bitmap result) {
                dialog.dismiss();
                if (!isEnable()) return;
                // A null bitmap means the capture failed. The user gets a toast instead of a share
                // sheet.
                if (result == null) {
                    showToast(R.string.ary);
                } else {
                    shareBitmap(result);
                }
            }

            @Override
            public Bitmap call(String jobTag) {
                // 截取视图和列表并拼接成一张图
                Bitmap background = ImageUtils.captureView(findViewById(R.id.vp));
                Bitmap all = ImageUtils.captureRecyclerView(recyclerView);
                Bitmap bitmap = ImageUtils.mergeBitmaps(background, all, 0);
                bitmap = ImageUtils.mergeBitmaps(bitmap, ImageUtils.createShareFooter(getContext()), 0);
                return bitmap;
            }
        });
    }

    public void shareBitmap(Bitmap bitmap) {
        if (!isEnable()) return;
        // The same string is used as the share title and twice inside the formatted body, together
        // with a fixed placeholder text and the as0 string.
        String share = getString(R.string.qz);
        ShareUtils.shareBitmap(getActionBarActivity(),
                share,
                String.format(getString(R.string.b04), share,
                        "分享文本", share, getString(R.string.as0)),
                getString(R.string.as0),
                bitmap,
                false, false, false, true,
                ThemeFactory.instance().getDefaultThemeType(),
                null,
                new ShareUtils.ResultCallback<Integer, Integer>() {
                    @Override
                    public void invoke(Integer i, Integer msg) {
                        if (!isEnable()) return;
                        // The callback's msg is a string resource id, shown as a toast if the
                        // fragment is still enabled.
                        showToast(msg.intValue());
                    }
                });
    }


    /*
     * Override
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The tracing hooks bracket each lifecycle method: the begin call comes before super and
        // the end call after it.
        NBSTraceEngine.startTracingInFragment(RankBoardFragment.class.getName());
        super.onCreate(savedInstanceState);

        screenshotHelper = new BackgroundTask();
        rxApiRequest = new RxApiRequest();
        accountManager = AccountManager.get(getContext());
        // Arguments are optional, so exchange keeps its default when none are supplied.
        if(getArguments() != null) {
            exchange = getArguments().getString("exchange");
        }
        adapter = new RankBoardAdapter2(getContext());
        NBSFragmentSession.fragmentOnCreateEnd(RankBoardFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(RankBoardFragment.class.getName(),
                "com.lorneza.app.fragment.filter.RankBoardFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.ez, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(RankBoardFragment.class.getName(),
                "com.lorneza.app.fragment.filter.RankBoardFragment");
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView returns the view inflated in onCreateView, which is already available here.
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Switches back to the opaque titled bar so the activity is not left in overlay mode.
        // Pending requests are then cancelled before the views are destroyed.
        applyActionBarStyle(false);
        if(rxApiRequest != null) {
            rxApiRequest.unAllSubscription();
        }
        super.onDestroyView();
    }

    @Override
    public boolean onMenuActionCreated(ActionMenu menu) {
        // The icon tint comes from a theme attribute, so it follows the current theme.
        int tintId = getAttrTypedValue(R.attr.m5).resourceId;
        menu.addMenu(R.id.at8, R.string.p2, tintId, 1);
        return true;
    }

    @Override
    public boolean onMenuActionSelected(ActionMenuItem item) {
        // The share item starts the screenshot, and then, like every other item, falls through to
        // the superclass, whose return value is used.
        if (item.getId() == R.id.at8) {
            shareScreenshot();

        }
        return super.onMenuActionSelected(item);
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(RankBoardFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(RankBoardFragment.class.getName(),
                "com.lorneza.app.fragment.filter.RankBoardFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(RankBoardFragment.class.getName(),
                "com.lorneza.app.fragment.filter.RankBoardFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(RankBoardFragment.class.getName(),
                "com.lorneza.app.fragment.filter.RankBoardFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(RankBoardFragment.class.getName(),
                "com.lorneza.app.fragment.filter.RankBoardFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, RankBoardFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    /*
     *  逻辑
     */

    public final void applyActionBarStyle(boolean showHeadImage) {
        // true clears the title, overlays a transparent action bar and makes the status bar
        // transparent over the header. false shows the titled bar in the theme colour, with a
        // matching status bar tint. Both branches set the same indicator colour.
        if(showHeadImage) {
            getActionBarActivity().setTitle("");
            getActionBarActivity().setActionbarOverlay(true);
            getActionBarActivity().setStatusBarTransparent();
            getActionBarActivity().setSystemUiFloatFullScreen(true);
            getCustomActionBar().setBackgroundColor(Color.TRANSPARENT);
            getCustomActionBar().setIndicatorColor(getThemeAttrColor(R.attr.aj));
        } else {
            getActionBarActivity().setTitle(R.string.b_q);
            getActionBarActivity().setActionbarOverlay(false);
            getActionBarActivity().setSystemUiFloatFullScreen(false);
            getActionBarActivity().setStatusBarTintColor(getThemeAttrColor(R.attr.at));
            getCustomActionBar().setBackgroundColor(getThemeAttrColor(R.attr.at));
            getCustomActionBar().setIndicatorColor(getThemeAttrColor(R.attr.aj));
        }
    }
}
