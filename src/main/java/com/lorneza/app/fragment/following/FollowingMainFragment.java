/*
 * Builds the following home screen: a headline strip and a dismissible bottom promo bar on top of
 * the inherited article list. initData starts two independent requests. Top news fills both a
 * flipper, used while collapsed, and an expanded list of at most three rows. The bottom ad fills
 * the bar and is stored as the bar's tag, where the click handlers read it later. The toggle icon
 * switches between flipper and expanded list, and exposure events are sent only while the expanded
 * list is visible. Closing the bar saves the ad id in the session so that ad stays hidden on later
 * loads.
 */
package com.lorneza.app.fragment.following;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.DrawableRes;

import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;
import app.util.UrlBuilder;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.js.OpenRoute;
import com.lorneza.app.model.follow.OperationAd;
import com.lorneza.app.model.follow.TopNews;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import mobi.brisatia.mobile.logging.Log;

/**
 * A simple {@link Fragment} subclass.
 * 关注-主页
 */
@NBSInstrumented
public class FollowingMainFragment extends FollowingBaseArticleFragment {


    /**
     * Row icons indexed by row position. The three entries match the cap of three headlines in
     * loadTopNews, so raising that cap without adding icons would throw
     * ArrayIndexOutOfBoundsException at headIcons[i].
     */
    @DrawableRes
    public static final int[] headIcons = new int[]{R.mipmap.mi, R.mipmap.mj, R.mipmap.mk};
    public ViewFlipper headlineFlipper;
    public ImageView toggleIcon;
    public LinearLayout headlineContainer;
    public LinearLayout bottomAdLayout;
    public TextView bottomAdTitle;
    public TextView bottomAdButton;
    public ImageView bottomAdClose;
    /**
     * Scratch rect reused by getLocalVisibleRect for every row, so no Rect is allocated per check;
     * only the boolean result of that call is used.
     */
    public Rect visibleRect = new Rect();

    @Override
    public void findViews(View root) {
        // Assigns the inherited promptView and recyclerView as well as the headline and bottom-bar
        // views that the click handlers and loaders below dereference.
        promptView = root.findViewById(R.id.az0);
        recyclerView = root.findViewById(R.id.b17);
        headlineFlipper = root.findViewById(R.id.q2);
        toggleIcon = root.findViewById(R.id.vj);
        headlineContainer = root.findViewById(R.id.b2v);
        bottomAdLayout = root.findViewById(R.id.a76);
        bottomAdTitle = root.findViewById(R.id.cg);
        bottomAdButton = root.findViewById(R.id.eh);
        bottomAdClose = root.findViewById(R.id.cf);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Both requests are fired back to back and neither waits for the other, so the headline
        // area and the bottom bar can fill in either order.
        loadTopNews();
        loadBottomAd();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        recyclerView.setNestedScrollingEnabled(true);
        toggleIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Not VISIBLE means collapsed, so this branch expands. The flipper becomes
                // INVISIBLE rather than GONE, so it still occupies its layout space.
                if (headlineContainer.getVisibility() != View.VISIBLE) { //展开
                    headlineContainer.setVisibility(View.VISIBLE);
                    toggleIcon.setImageResource(R.mipmap.bd);
                    headlineFlipper.setVisibility(View.INVISIBLE);
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleComponentEventProperties("", "", "星河头条关闭"));
                    // This must run after the container becomes VISIBLE, because
                    // trackHeadlineExposure returns at once while the list is collapsed. With
                    // onScroll false, every row currently on screen is reported.
                    refreshHeadlineExposure(false);
                } else {//关闭
                    // Collapsing uses GONE, so the list releases its space, and no exposure call
                    // is made in this branch.
                    headlineContainer.setVisibility(View.GONE);
                    toggleIcon.setImageResource(R.mipmap.at);
                    headlineFlipper.setVisibility(View.VISIBLE);
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleComponentEventProperties("", "", "星河头条展开"));
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        bottomAdClose.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                bottomAdLayout.setVisibility(View.GONE);
                // The tag is set only by a successful loadBottomAd. Without one, closing just
                // hides the bar and saves nothing.
                Object tag = bottomAdLayout.getTag();
                if (tag instanceof OperationAd) {
                    // The saved id is compared in loadBottomAd. Example: close ad "A"; a later
                    // load returning "A" keeps the bar GONE, while one returning "B" shows it
                    // again.
                    getSession().saveString("bottomAd_Id", ((OperationAd) tag).getId());
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        bottomAdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Object tag = bottomAdLayout.getTag();
                if (tag instanceof OperationAd) {
                    OpenRoute openRoute = new OpenRoute();
                    OperationAd operationAd = (OperationAd) tag;
                    // Navigation is delegated to OpenRoute with the ad's type and JSON payload,
                    // resolved against the parent content fragment.
                    openRoute.execute(getParentContentFragment(), operationAd.getType(), operationAd.getJsonData());
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.bannerClickProperties("", operationAd.getTitle(), operationAd.getId()));
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public final void loadBottomAd() {
        apiRequest.subscriber(
                apiRequest.api(UrlBuilder.getCmsUrl(), ApiService.class, false).yellowAd(userManager.getToken()),
                null,
                true,
                new OnDataLoader<OperationAd>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(OperationAd data) {
                        Log.d(TAG, "FloatAd onSuccess: " + data);
                        // A null result leaves the bar and its tag exactly as they were.
                        if (data != null) {
                            String title = data.getTitle();
                            String id = data.getId();
                            // This matches against the id saved by the close button. A null id
                            // from the server never equals the stored string, so that ad is always
                            // shown.
                            if (getSession().getString("bottomAd_Id", "").equals(id)) {
                                bottomAdLayout.setVisibility(View.GONE);
                            } else {
                                bottomAdLayout.setVisibility(View.VISIBLE);
                                bottomAdTitle.setText(title);
                                bottomAdButton.setText(data.getBtn_name());
                                // The display event is sent only when the bar is actually shown,
                                // not when a dismissed ad is suppressed.
                                AnalyticsTracker.getInstance().track("AutoAppClick", EventProperties.bannerClickProperties("小黄条显示在屏幕", title, id));
                            }
                            // The tag is set in both branches, so the close and button handlers
                            // always see the latest ad even when the bar is hidden.
                            bottomAdLayout.setTag(data);
                        }
                    }

                    @Override
                    public void onFailure(String errCode, String errMessage) {
                        Log.d(TAG, "FloatAd onFailure code:" + errCode + "," + errMessage);
                    }
                }
        );
    }

    public final void loadTopNews() {
        apiRequest.subscriber(
                apiRequest.api(UrlBuilder.getCmsUrl(), ApiService.class).requestTopNews(userManager.getToken()),
                "data",
                true,
                new OnDataLoader<List<TopNews>>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(List<TopNews> data) {
                        Log.d(TAG, "Result" + data);
                        // All view work is skipped when isEnable() reports false, leaving the
                        // previous rows in place.
                        if (!isEnable()) {
                            return;
                        }
                        // Both containers are cleared first, so a repeated load replaces the rows
                        // instead of appending a second set.
                        headlineFlipper.removeAllViews();
                        headlineContainer.removeAllViews();
                        // The loop stops at three entries. Example: with five items, rows 0, 1 and
                        // 2 are built and the loop breaks at i == 3. With an empty list no rows
                        // are built, but exposure tracking still runs.
                        for (int i = 0, size = data.size(); i < size; i++) {
                            if (i == 3) {
                                break;
                            }
                            TopNews news = data.get(i);
                            // Each headline gets two TextViews: this one cycles in the flipper
                            // while collapsed, and the second goes into the expanded list.
                            FrameLayout.LayoutParams flipperChildParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            flipperChildParams.gravity = Gravity.CENTER_VERTICAL;
                            TextView title = new TextView(getContext());
                            title.setTextColor(getThemeAttrColor(R.attr.a74));
                            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                            title.setSingleLine();
                            title.setEllipsize(TextUtils.TruncateAt.END);
                            title.setText(news.getTitle());
                            title.setOnClickListener(new View.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(View v) {
                                    NBSActionInstrumentation.onClickEventEnter(v, this);
                                    OpenRoute openRoute = new OpenRoute();
                                    // news is a per-iteration local, so each listener opens its
                                    // own headline's route.
                                    openRoute.execute(getParentContentFragment(), news.getType(), news.getDataJSON());
                                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleComponentEventProperties("", "星河头条点击", news.getTitle() + ""));
                                    NBSActionInstrumentation.onClickEventExit();
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                }
                            });
                            headlineFlipper.addView(title, flipperChildParams);

                            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            textParams.gravity = Gravity.CENTER_VERTICAL;
                            // The first row has no top margin and later rows get 25; LayoutParams
                            // margins are in pixels, not dp.
                            textParams.topMargin = i == 0 ? 0 : 25;
                            TextView text = new TextView(getContext());
                            text.setTextColor(getThemeAttrColor(R.attr.a74));
                            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                            text.setSingleLine();
                            text.setEllipsize(TextUtils.TruncateAt.END);
                            String newsTitle = news.getTitle();
                            text.setText(newsTitle);
                            // The plain tag carries the title that trackHeadlineExposure reports.
                            // The keyed tag R.id.b9h is kept separately for the last visibility
                            // state.
                            text.setTag(newsTitle);
                            // The icon is drawn at the start side; i is at most 2 here, within
                            // headIcons.
                            text.setCompoundDrawablesRelativeWithIntrinsicBounds(headIcons[i], 0, 0, 0);
                            text.setCompoundDrawablePadding(20);
                            text.setOnClickListener(new View.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(View v) {
                                    NBSActionInstrumentation.onClickEventEnter(v, this);
                                    OpenRoute openRoute = new OpenRoute();
                                    openRoute.execute(getParentContentFragment(), news.getType(), news.getDataJSON());
                                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleComponentEventProperties("", "星河头条点击", newsTitle + ""));
                                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.eventTitleProperties("点击星河头条", newsTitle));
                                    NBSActionInstrumentation.onClickEventExit();
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                }
                            });
                            headlineContainer.addView(text, textParams);
                        }
                        // isInit true reports every row whatever its on-screen visibility, but
                        // only if the list is expanded when the load finishes.
                        trackHeadlineExposure(false, true);
                    }

                    @Override
                    public void onFailure(String errCode, String errMessage) {
                        Log.d(TAG, "CODE: " + errCode + ", Message: " + errMessage);
                    }
                }
        );
    }

    /**
     * Used by onResume and the expand handler. isInit is false, so only rows currently visible on
     * screen are reported.
     */
    public void refreshHeadlineExposure(boolean onScroll) {
        trackHeadlineExposure(onScroll, false);
    }

    /**
     * Walks the expanded rows and sends one display event per qualifying row, using each row's
     * title tag. It does nothing while the list is collapsed. onScroll enables change filtering so
     * a row is reported only when its visibility flips.
     */
    public void trackHeadlineExposure(boolean onScroll, boolean isInit) {
        try {
            boolean hasExpended = headlineContainer.getVisibility() == View.VISIBLE;
            if (!hasExpended) {//收起
                return;
            }
            int childCount = headlineContainer.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = headlineContainer.getChildAt(i);
                if (child == null) {
                    continue;
                }
                boolean visible = child.getLocalVisibleRect(visibleRect);
                // Example trace. On the first pass the stored tag is null and the row is visible,
                // so "1" is saved and the row is skipped, giving only a baseline. The next pass,
                // still "1", is skipped as unchanged. Scrolling off saves "0" and reports nothing
                // because visible is false. Coming back saves "1" and reports the row.
                if (onScroll) {//滑动时筛选
                    String lastIsVisible = (String) child.getTag(R.id.b9h);
                    String currentIsVisible = visible ? "1" : "0";
                    boolean sameVisible = TextUtils.equals(lastIsVisible, currentIsVisible);
                    if (sameVisible) {
                        continue;
                    }
                    child.setTag(R.id.b9h, currentIsVisible);
                    if (TextUtils.isEmpty(lastIsVisible)) {
                        continue;
                    }
                }
                if (isInit || visible) {
                    // The cast relies on every row's plain tag being the title String set in
                    // loadTopNews.
                    AnalyticsTracker.getInstance().track("AutoAppClick", EventProperties.eventTitleProperties("星河头条显示在屏幕", (String) child.getTag()));
                }
            }

        } catch (Exception e) {
            // Any exception is logged and the remaining rows in this pass go unreported.
            Log.e(TAG, "trackStarRiverHeadlineWhenScroll: ", e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(FollowingMainFragment.class.getName());
        super.onCreate(savedInstanceState);
        // Set after super.onCreate, so any value assigned there is replaced with an empty title.
        categoryTitle = "";
        NBSFragmentSession.fragmentOnCreateEnd(FollowingMainFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(FollowingMainFragment.class.getName(), "com.lorneza.app.fragment.following.FollowingMainFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        // The view from super.onCreateView is discarded; this fragment's own layout is returned
        // instead.
        View v = inflater.inflate(R.layout.d3, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(FollowingMainFragment.class.getName(), "com.lorneza.app.fragment.following.FollowingMainFragment");
        return v;
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(FollowingMainFragment.class.getName(), "com.lorneza.app.fragment.following.FollowingMainFragment");
        super.onResume();
        // Re-reports the visible expanded rows each time the fragment resumes; nothing is sent if
        // the list is collapsed.
        refreshHeadlineExposure(false);
        NBSFragmentSession.fragmentSessionResumeEnd(FollowingMainFragment.class.getName(), "com.lorneza.app.fragment.following.FollowingMainFragment");
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(FollowingMainFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, FollowingMainFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(FollowingMainFragment.class.getName(), "com.lorneza.app.fragment.following.FollowingMainFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(FollowingMainFragment.class.getName(), "com.lorneza.app.fragment.following.FollowingMainFragment");
    }
}
