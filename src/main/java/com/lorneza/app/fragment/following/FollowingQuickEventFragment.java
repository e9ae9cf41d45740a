/*
 * Shows a feed of quick news items in a RecyclerView, loaded in pages keyed by timestamp, and lets
 * the user share any item as a rendered picture. The first load and every refresh use timestamp 0,
 * which clears the list and resets the date header. Each successful page stores its last item's
 * timestamp in lastTimestamp, and the load-more listener passes that value to request the next
 * page. The adapter and request helper are built in onCreate, and onActivityCreated finds, wires
 * and loads the views in that order. Sharing fills a detached layout, loads the item's image in
 * the background when there is one, draws the layout into a bitmap and hands it to the share
 * dialog.
 */
package com.lorneza.app.fragment.following;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;
import app.common.core.task.BackgroundTask;
import app.image.ImageLoader;
import app.util.DateUtil;
import app.util.ShareUtils;
import app.util.UrlBuilder;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.fragment.adapter.QuickEventAdapter;
import com.lorneza.app.fragment.more.BigImageFragment;
import com.lorneza.app.model.follow.QuickEvent;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.lorneza.app.view.CommonLoadingDialog;
import com.lorneza.app.view.PromptView;
import com.lorneza.app.view.recyleview.LoadMoreRecyclerAdapter;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;

/**
 * 我的关注--快速资讯
 */
@NBSInstrumented
public class FollowingQuickEventFragment extends BaseContentFragment {

    public RecyclerView recyclerView;
    public QuickEventAdapter quickEventAdapter;
    /**
     * Wraps quickEventAdapter to add pull-mode load-more; new pages are appended through this
     * wrapper, while refreshes clear the inner adapter directly.
     */
    public LoadMoreRecyclerAdapter<QuickEvent> loadMoreAdapter;

    public PromptView promptView;
    /**
     * Date header that follows the first fully visible item; it is hidden when a refresh returns
     * nothing or fails.
     */
    public TextView topTimeView;
    public TextView topHeaderView;

    /**
     * Paging cursor holding the timestamp of the last item received; 0 means nothing is loaded
     * yet, and a request made with 0 is handled as a full refresh.
     */
    public long lastTimestamp;
    /**
     * Holds every feed subscription; created in onCreate and cancelled as a whole in
     * onDestroyView.
     */
    public RxApiRequest rxApiRequest;

    @Override
    public void findViews(View parent) {
        // initViews and initData use these fields without null checks, so this lookup must run
        // first; onActivityCreated keeps that order.
        topTimeView = parent.findViewById(R.id.bc5);
        topHeaderView = parent.findViewById(R.id.bpi);
        promptView = parent.findViewById(R.id.az0);
        recyclerView = parent.findViewById(R.id.b0n);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Every initial load is a refresh from timestamp 0.
        refreshQuickEvents();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // quickEventAdapter must already exist here; onCreate builds it before onActivityCreated
        // reaches this method.
        loadMoreAdapter = new LoadMoreRecyclerAdapter<>(quickEventAdapter);
        loadMoreAdapter.setIsPullMode(true);
        loadMoreAdapter.setRecyclerView(recyclerView);
        recyclerView.setAdapter(loadMoreAdapter);
        loadMoreAdapter.setOnLoadMoreListener(new LoadMoreRecyclerAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Passes the cursor left by the last successful page, so each load asks for the
                // items that follow the last one shown.
                requestQuickEvents(lastTimestamp);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The header is updated only when scrolling stops, so the date is not reformatted
                // on every scroll frame.
                if (isEnable()) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                        if (layoutManager instanceof LinearLayoutManager) {
                            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                            int position = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                            // findFirstCompletelyVisibleItemPosition returns -1 when no row is
                            // fully visible, and the position can exceed the item count, so both
                            // cases are skipped.
                            if (position >= 0 && position < quickEventAdapter.getItemCount()) {
                                QuickEvent quickEvent = quickEventAdapter.getItem(position);
                                String formatDate = DateUtil.formatTimestampWithPattern("", quickEvent.getTimestamp());
                                topTimeView.setText(formatDate);
                            }
                        }
                    }
                }
            }
        });

        quickEventAdapter.setListener(new QuickEventAdapter.OnQuickEventListener() {

            @Override
            public void onExpand(View view, QuickEvent quickEvent) {
                // Expand and collapse log the same pair of click events, the first carrying the
                // item's title.
                AnalyticsTracker.getInstance().track(
                        "NativeAppClick",
                        EventProperties.tabProperties(
                                "", "", quickEvent.getTitle(), ""));

                AnalyticsTracker.getInstance().track(
                        "NativeAppClick",
                        EventProperties.titleComponentEventProperties("", "", ""));
            }

            @Override
            public void onCollapse(View view, QuickEvent quickEvent) {
                AnalyticsTracker.getInstance().track(
                        "NativeAppClick",
                        EventProperties.tabProperties(
                                "", "", quickEvent.getTitle(), ""));

                AnalyticsTracker.getInstance().track(
                        "NativeAppClick",
                        EventProperties.titleComponentEventProperties("", "", ""));
            }

            @Override
            public void onActionClick(View view, QuickEvent quickEvent) {
                if (isEnable()) {
                    // The share card is inflated with no parent. The title and image widths are
                    // capped at the clicked row's width, so the captured picture is no wider than
                    // the row.
                    View contentView = LayoutInflater.from(getContext()).inflate(R.layout.xb, null, false);
                    TextView quickTime = contentView.findViewById(R.id.byb);
                    ImageView shareImage = contentView.findViewById(R.id.u4);
                    TextView quickTitle = contentView.findViewById(R.id.bbr);
                    quickTime.setText(quickEvent.getDateTime());
                    quickTitle.setMaxWidth(view.getWidth());
                    shareImage.setMaxWidth(view.getWidth());
                    String title = quickEvent.getTitleContent();
                    String description = quickEvent.getDescriptionContent();
                    // Builds "【title】description" and bolds everything up to and including the
                    // closing bracket; for example, title "A" and description "B" give "【A】B",
                    // where endIndex is 3 and "【A】" is bold.
                    String content = String.format("【%1$s】%2$s", title, description);
                    SpannableString spannableString = new SpannableString(content);
                    int endIndex = content.indexOf("】") + 1;
                    spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    quickTitle.setText(spannableString);
                    String imageUrl = quickEvent.getImage();
                    // With no image, the card is captured at once. With an image, capture waits
                    // until the bitmap has loaded so that the image appears in the shared picture.
                    if (TextUtils.isEmpty(imageUrl)) {
                        shareImage.setVisibility(View.GONE);
                        Bitmap bitmap = captureView(contentView);
                        showShareDialog(bitmap);
                    } else {
                        // The loading dialog stays up while the image loads and is dismissed in
                        // result before the card is captured.
                        CommonLoadingDialog loadingDialog = CommonLoadingDialog.show(getContext());
                        new BackgroundTask().execute(new BackgroundTask.TaskCallback<Bitmap>() {
                            @Nullable
                            @Override
                            public Bitmap call(String input) {
                                // Loads the bitmap by URL inside the task's call step; the loaded
                                // bitmap is then passed to result.
                                return ImageLoader.getInstance().loadBitmap(imageUrl);
                            }

                            @Override
                            public void result(Bitmap bitmap) {
                                if (loadingDialog != null) {
                                    loadingDialog.dismiss();
                                }
                                shareImage.setVisibility(View.VISIBLE);
                                shareImage.setImageBitmap(bitmap);
                                Bitmap finalBitmap = captureView(contentView);
                                showShareDialog(finalBitmap);

                            }
                        });
                    }
                }
                // This event is logged on every action click, even when isEnable is false and
                // nothing is shared.
                AnalyticsTracker.getInstance().track(
                        "NativeAppClick",
                        EventProperties.titleComponentEventProperties("", "", ""));
            }

            @Override
            public void onItemClicked(View view, int position) {
                ArrayList<String> imageUrlList = new ArrayList<>();
                // The viewer receives a one-element list holding the clicked item's image, opened
                // at index 0.
                imageUrlList.add(quickEventAdapter.getItem(position).getImage());
                if (isEnable()) {
                    BigImageFragment bigImageFragment =
                            BigImageFragment.newInstance(imageUrlList, 0);
                    bigImageFragment.show(getChildFragmentManager(), BigImageFragment.class.getSimpleName());
                }
            }
        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Performance-instrumentation begin and end calls bracket the layout inflation; the other
        // lifecycle overrides below wrap their super calls the same way.
        NBSFragmentSession.fragmentOnCreateViewBegin(FollowingQuickEventFragment.class.getName(),
                "com.lorneza.app.fragment.following.FollowingQuickEventFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.d4, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(FollowingQuickEventFragment.class.getName(),
                "com.lorneza.app.fragment.following.FollowingQuickEventFragment");
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The views come from getView(), which is set once onCreateView has inflated the layout.
        // They are then wired and data is requested; any other order would reach null fields.
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(FollowingQuickEventFragment.class.getName());
        super.onCreate(savedInstanceState);
        // Built before any view exists, so the first request in initData and the cancellation in
        // onDestroyView both find it.
        rxApiRequest = new RxApiRequest();
        quickEventAdapter = new QuickEventAdapter(getContext());
        NBSFragmentSession.fragmentOnCreateEnd(FollowingQuickEventFragment.class.getName());
    }

    @Override
    public void onDestroyView() {
        // Cancels pending feed requests so their callbacks stop reaching this view. Resetting the
        // cursor makes the next view start with a refresh.
        if (rxApiRequest != null) {
            rxApiRequest.unAllSubscription();
        }
        lastTimestamp = 0;
        super.onDestroyView();
    }

    public void refreshQuickEvents() {
        // Resets the cursor so the request takes the refresh path and clears the current items.
        lastTimestamp = 0;
        requestQuickEvents(lastTimestamp);
    }

    /**
     * Sends one feed request for the items after the given timestamp. Each callback captures that
     * timestamp to choose between replacing the list when it is 0 and appending to it otherwise.
     */
    public final void requestQuickEvents(final long timestamp) {
        rxApiRequest.subscriber3(rxApiRequest.api(UrlBuilder.getTgApiUrl(), ApiService.class, false).requestQuickEvent("", timestamp), "lists", true, new OnDataLoader<List<QuickEvent>>() {
            @Override
            public void onSuccess(List<QuickEvent> quickEvents) {
                Log.d(TAG, "success --- >>> " + quickEvents);
                promptView.showContent();
                if (!isEnable()) {
                    return;
                }
                // For a non-empty batch, a refresh first clears the list and sets the header to
                // the first item's date; the batch is then appended either way.
                if (quickEvents != null && !quickEvents.isEmpty()) {
                    if (timestamp == 0) {
                        quickEventAdapter.clear();
                        String headDate = DateUtil.formatTimestampWithPattern("", quickEvents.get(0).getTimestamp());
                        topTimeView.setText(headDate);
                        topTimeView.setVisibility(View.VISIBLE);
                        topHeaderView.setVisibility(View.VISIBLE);
                    }
                    loadMoreAdapter.addMoreData(quickEvents);
                    // A batch of exactly 20 items keeps paging on, and any other size ends it; for
                    // example, 20 items allows another load, while 13 stops.
                    if (quickEvents.size() == 20) {
                        loadMoreAdapter.setHasMore(true);
                    } else {
                        loadMoreAdapter.setHasMore(false);
                    }
                    // If the last item's timestamp is T, the next onLoadMore requests with T.
                    lastTimestamp = quickEvents.get(quickEvents.size() - 1).getTimestamp();
                } else {
                    // On refresh, an empty result clears the list, hides the header and shows the
                    // empty prompt. On a later page, it only appends nothing and ends paging.
                    if (timestamp == 0) {
                        quickEventAdapter.clear();
                        topTimeView.setVisibility(View.GONE);
                        topHeaderView.setVisibility(View.GONE);
                        promptView.showPrompt(R.string.w3, R.mipmap.f_);
                    }
                    loadMoreAdapter.addMoreData(Collections.<QuickEvent>emptyList());
                    loadMoreAdapter.setHasMore(false);
                }
            }

            @Override
            public void onFailure(String code, String message) {
                if (!isEnable()) {
                    return;
                }
                // A failed refresh replaces the list with the error prompt. A failed later page
                // keeps the loaded items, and both cases show the message as a toast.
                if (timestamp == 0) {
                    topTimeView.setVisibility(View.GONE);
                    topHeaderView.setVisibility(View.GONE);
                    promptView.showPrompt(message, getResources().getDrawable(R.mipmap.f_));
                }
                showToast(message);
            }

            @Override
            public void onStart() {
                // Only a refresh shows the prompt view's loading state; later pages start without
                // it.
                if (timestamp == 0) {
                    promptView.showLoading();
                }
            }
        });
    }

    /**
     * Measures with UNSPECIFIED so the detached view takes its own preferred size, including the
     * width caps set earlier. It then lays the view out at the origin and draws it into an
     * ARGB_8888 bitmap of exactly that size, so no window or parent is needed.
     */
    public final Bitmap captureView(View view) {
        //测量使得view指定大小
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        //调用layout方法布局后，可以得到view的尺寸大小
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bmp = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        view.draw(canvas);
        return bmp;
    }

    public final void showShareDialog(Bitmap bitmap) {
        // This can be reached from the image-load callback after the click, so it is checked again
        // here.
        if (!isEnable()) {
            return;
        }
        String title = getString(R.string.qz);
        // Fills the description template with the title, an empty string, the title again and the
        // same string that is used as the share URL.
        String desc = String.format(getString(R.string.b04), title, "", title, getString(R.string.as0));
        String url = getString(R.string.as0);
        ShareUtils.SelectFilter<Integer, Boolean> platform = null;
        ShareUtils.shareBitmap(getActionBarActivity(), title, desc, url, bitmap, false, false, false, true, ThemeFactory.instance().getDefaultThemeType(), platform, new ShareUtils.ResultCallback<Integer, Integer>() {
            @Override
            public void invoke(Integer code, Integer msg) {
                // The share result may arrive after the fragment is gone, so the toast is shown
                // only while it is still enabled.
                if (isEnable()) {
                    showToast(msg);
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, FollowingQuickEventFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(FollowingQuickEventFragment.class.getName(), "com.lorneza.app.fragment.following.FollowingQuickEventFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(FollowingQuickEventFragment.class.getName(), "com.lorneza.app.fragment.following.FollowingQuickEventFragment");
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(FollowingQuickEventFragment.class.getName(), "com.lorneza.app.fragment.following.FollowingQuickEventFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(FollowingQuickEventFragment.class.getName(), "com.lorneza.app.fragment.following.FollowingQuickEventFragment");
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(FollowingQuickEventFragment.class.getName(), isVisible());
        super.onPause();
    }
}
