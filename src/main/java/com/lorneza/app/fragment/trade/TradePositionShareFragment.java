/*
 * Lets the user pick one of several rendered images of a trading position and share it to a chosen
 * channel or through a generic share sheet. onCreate reads the ShareData and title from the
 * arguments, and onActivityCreated then runs findViews, initViews and initData in that order.
 * initData picks the page types for the pager, and the tabs, arrows and page listener keep the tab
 * row in step with the current page. A share tap runs startShare, which gets a bitmap in a
 * BackgroundTask and hands it to showShareDialog or showShareImageDialog. Both dialogs report
 * channel choices through trackShareChannel, which reads the titleView tag set by the tab logic.
 */
package com.lorneza.app.fragment.trade;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;
import app.common.core.task.BackgroundTask;
import app.util.GalleryUtils;
import app.util.ImageUtils;
import app.util.ShareUtils;
import app.util.UrlBuilder;
import app.util.WebUtils;

import com.dlb.app.R;
import com.lorneza.app.fragment.adapter.SharePagerAdapter;
import com.lorneza.app.model.trade.ShareData;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.lorneza.app.view.CommonLoadingDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.sdk.shared.SHARE_MEDIA;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment hosting the share preview pager, its tab row and its share buttons, with
 * instrumentation hooks around each lifecycle call.
 */
@NBSInstrumented
public class TradePositionShareFragment extends BaseContentFragment {
    /**
     * Pager navigation arrows; each is set INVISIBLE rather than GONE at an end of the pager.
     */
    public ImageView leftArrow;
    public ImageView rightArrow;
    public TextView titleView;
    public ViewPager viewPager;
    /**
     * Tabs 0 to 3 form one group, used when the current page type is 3 or less, and tabs 4 and 5
     * form the other; the suffix is the page type, not the pager index.
     */
    public TextView tabPage0;
    public TextView tabPage1;
    public TextView tabPage2;
    public TextView tabPage3;
    public TextView tabPage4;
    public TextView tabPage5;
    /**
     * Visible only when the position is neither today nor closed; it opens the generic share sheet
     * with no preset channel.
     */
    public TextView shareMoreButton;
    /**
     * Read from the fragment arguments in onCreate; initData, initViews, updateTabVisibility and
     * onDestroy all read it without a null check, so the arguments must carry it.
     */
    public ShareData shareData;
    /**
     * Title passed to every analytics event that this fragment sends.
     */
    public String shareTitle;

    /**
     * Runs the bitmap capture for startShare; one instance is created per fragment in onCreate.
     */
    public BackgroundTask taskRunner;
    /**
     * Holds the list of page types; getItem(position) returns the page type shown at that pager
     * index, and startShare and updateTabVisibility consume that type.
     */
    public SharePagerAdapter pagerAdapter;

    /**
     * Binds the view fields once the layout exists; it must run before initViews and initData,
     * which use every field it sets.
     */
    @Override
    public void findViews(View view) {
        leftArrow = findViewById(R.id.xl);
        rightArrow = findViewById(R.id.xp);
        viewPager = findViewById(R.id.awx);
        tabPage0 = findViewById(R.id.fz);
        tabPage1 = findViewById(R.id.g1);
        tabPage2 = findViewById(R.id.fy);
        tabPage3 = findViewById(R.id.g2);
        tabPage4 = findViewById(R.id.g3);
        tabPage5 = findViewById(R.id.g0);
        titleView = findViewById(R.id.fg);
        shareMoreButton = findViewById(R.id.fh);
    }

    /**
     * Chooses which page types the pager shows from the ShareData state, selects the first page
     * and sets the title, tab and button visibility to match.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        // Page order matters because the tab handlers jump to fixed pager indexes: for a total
        // position the list is [5, 4], so tabPage5 goes to index 0 and tabPage4 to index 1.
        List<Integer> selectedPageList = new ArrayList<>();
        if (shareData.isTotal()){
            selectedPageList.add(5);
            selectedPageList.add(4);
        }else if (shareData.isToday()){
            selectedPageList.add(4);
        }else if (shareData.isClose()){
            selectedPageList.add(2);
        } else {
            selectedPageList.add(0);
            selectedPageList.add(1);
            selectedPageList.add(2);
            selectedPageList.add(3);
        }
        // The adapter was already attached to the pager in initViews, so it is filled here with
        // the final list.
        pagerAdapter.clearAddAll(selectedPageList);
        viewPager.setCurrentItem(0);
        // Keeps every page's view alive, so the share handlers can look up the current page's view
        // with getChildAt and capture it.
        viewPager.setOffscreenPageLimit(selectedPageList.size());
        leftArrow.setVisibility(View.INVISIBLE);
        // Passes the type of the first page, not its index: with [5, 4] this is 5, which shows
        // tabs 4 and 5 and selects tabPage5.
        updateTabVisibility(pagerAdapter.getItem(0));
        // R.id.fg is titleView and R.id.fh is shareMoreButton, so today and closed positions show
        // the title view and hide the more button, and every other state does the reverse.
        if (shareData.isToday() || shareData.isClose()){
            findViewById(R.id.ack).setVisibility(View.VISIBLE);
            findViewById(R.id.fg).setVisibility(View.VISIBLE);
            findViewById(R.id.fh).setVisibility(View.GONE);
        } else {
            findViewById(R.id.ack).setVisibility(View.GONE);
            findViewById(R.id.fg).setVisibility(View.GONE);
            findViewById(R.id.fh).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the title and wires every click and page listener; it runs before initData, so the
     * pager has its adapter before initData fills it.
     */
    @Override
    public void initViews(Bundle savedInstanceState) {
        // Closed and today positions get one title string and all other states get the other.
        setTitle(shareData.isClose() || shareData.isToday()?R.string.b_z:R.string.ba0);
        leftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Moves back only when the pager is past the first page, then recomputes both
                // arrows; from index 1 of 2 it goes to index 0, which hides the left arrow and
                // shows the right one.
                if (viewPager.getCurrentItem() > 0  && viewPager.getCurrentItem() <  pagerAdapter.getCount()){
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                    leftArrow.setVisibility(viewPager.getCurrentItem() == 0?View.INVISIBLE:View.VISIBLE);
                    rightArrow.setVisibility(viewPager.getCurrentItem() == pagerAdapter.getCount() - 1?View.INVISIBLE:View.VISIBLE);
                    AnalyticsTracker.getInstance().track("NativeAppClick",EventProperties.titleComponentEventProperties(shareTitle,"分享内容选择","左滑"));
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        rightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Moves forward from any valid index, then shows or hides the arrows for the new
                // index and records the swipe event.
                if (viewPager.getCurrentItem() >= 0  && viewPager.getCurrentItem() <  pagerAdapter.getCount()){
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                    leftArrow.setVisibility(viewPager.getCurrentItem() == 0?View.INVISIBLE:View.VISIBLE);
                    rightArrow.setVisibility(viewPager.getCurrentItem() == pagerAdapter.getCount() - 1?View.INVISIBLE:View.VISIBLE);
                    AnalyticsTracker.getInstance().track("NativeAppClick",EventProperties.titleComponentEventProperties(shareTitle,"分享内容选择","右滑"));
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Each tab handler jumps to a fixed pager index, refreshes the tab row with its own page
        // type, and stores its label as the titleView tag for later share tracking.
        tabPage0.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                viewPager.setCurrentItem(0, true);
                updateTabVisibility(0);
                // Set after updateTabVisibility because that method overwrites the tag with a
                // group default; reversing the two calls would record the wrong label.
                titleView.setTag(tabPage0.getText());
                AnalyticsTracker.getInstance().track("NativeAppClick",EventProperties.titleComponentEventProperties(shareTitle,"分享内容选择",getString(R.string.an6)));
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tabPage1.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                viewPager.setCurrentItem(1, true);
                updateTabVisibility(1);
                titleView.setTag(tabPage1.getText());
                AnalyticsTracker.getInstance().track("NativeAppClick",EventProperties.titleComponentEventProperties(shareTitle,"分享内容选择",getString(R.string.an8)));
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tabPage2.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                viewPager.setCurrentItem(2, true);
                updateTabVisibility(2);
                titleView.setTag(tabPage2.getText());
                AnalyticsTracker.getInstance().track("NativeAppClick",EventProperties.titleComponentEventProperties(shareTitle,"分享内容选择",getString(R.string.an5)));
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tabPage3.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                viewPager.setCurrentItem(3, true);
                updateTabVisibility(3);
                titleView.setTag(tabPage3.getText());
                AnalyticsTracker.getInstance().track("NativeAppClick",EventProperties.titleComponentEventProperties(shareTitle,"分享内容选择",getString(R.string.an_)));
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Page type 5 sits at pager index 0 in the [5, 4] list, so this tab jumps to index 0 but
        // passes type 5 for the tab row.
        tabPage5.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                viewPager.setCurrentItem(0, true);
                updateTabVisibility(5);
                titleView.setTag(tabPage5.getText());
                AnalyticsTracker.getInstance().track("NativeAppClick",EventProperties.titleComponentEventProperties(shareTitle,"分享内容选择",getString(R.string.an7)));
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Page type 4 sits at pager index 1 in the [5, 4] list, so this tab jumps to index 1 and
        // passes type 4.
        tabPage4.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                viewPager.setCurrentItem(1, true);
                updateTabVisibility(4);
                titleView.setTag(tabPage4.getText());
                AnalyticsTracker.getInstance().track("NativeAppClick",EventProperties.titleComponentEventProperties(shareTitle,"分享内容选择",getString(R.string.ana)));
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Each fixed channel button shares the current page with its own media key; the page type
        // drives how startShare obtains the bitmap, and the page's view is what gets captured,
        // with any exception only logged.
        findViewById(R.id.ac8).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                try {
                    final int position = viewPager.getCurrentItem();
                    startShare("bullman",shareData, pagerAdapter.getItem(position), viewPager.getChildAt(position));
                    AnalyticsTracker.getInstance().track("NativeAppClick",EventProperties.titleComponentEventProperties(shareTitle,"分享内容选择",getString(R.string.amj)));
                } catch (Exception ex) {
                    Log.e(TAG, ex.getMessage());
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Same flow as the other channel buttons, with the "wechat" media key.
        findViewById(R.id.ac9).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                try {
                    final int position = viewPager.getCurrentItem();
                    startShare("wechat", shareData, pagerAdapter.getItem(position), viewPager.getChildAt(position));
                    AnalyticsTracker.getInstance().track("NativeAppClick",EventProperties.titleComponentEventProperties(shareTitle,"分享内容选择",getString(R.string.amj)));
                } catch (Exception ex) {
                    Log.e(TAG, ex.getMessage());
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // Same flow, with the "wxfriend" media key.
        findViewById(R.id.ac_).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                try {
                    final int position = viewPager.getCurrentItem();
                    startShare("wxfriend",shareData, pagerAdapter.getItem(position), viewPager.getChildAt(position));
                    AnalyticsTracker.getInstance().track("NativeAppClick",EventProperties.titleComponentEventProperties(shareTitle,"分享内容选择",getString(R.string.amj)));
                } catch (Exception ex) {
                    Log.e(TAG, ex.getMessage());
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // Same flow, with the "weibo" media key.
        findViewById(R.id.aca).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                try {
                    final int position = viewPager.getCurrentItem();
                    startShare("weibo", shareData, pagerAdapter.getItem(position), viewPager.getChildAt(position));
                    AnalyticsTracker.getInstance().track("NativeAppClick",EventProperties.titleComponentEventProperties(shareTitle,"分享内容选择",getString(R.string.amj)));
                } catch (Exception ex) {
                    Log.e(TAG, ex.getMessage());
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The title view acts as a back control and forwards to the activity's back handling.
        this.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                getActionBarActivity().onBackPressed();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // Passes null as the media, which makes startShare open the generic image share dialog
        // rather than a fixed channel.
        this.shareMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                try {
                    final int position = viewPager.getCurrentItem();
                    startShare(null,shareData, pagerAdapter.getItem(position), viewPager.getChildAt(position));
                    AnalyticsTracker.getInstance().track("NativeAppClick",EventProperties.titleComponentEventProperties(shareTitle,"分享内容选择",getString(R.string.amj)));
                } catch (Exception ex) {
                    Log.e(TAG, ex.getMessage());
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The adapter is attached here, while it is still empty; initData fills it afterwards.
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            // Keeps the tab row and arrows in step when the page changes by swipe, arrow or tab;
            // both arrows are hidden when there is only one page.
            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                updateTabVisibility(pagerAdapter.getItem(position));
                leftArrow.setVisibility(position == 0 || pagerAdapter.getCount() == 1?View.INVISIBLE:View.VISIBLE);
                rightArrow.setVisibility(position == pagerAdapter.getCount()-1 || pagerAdapter.getCount() == 1?View.INVISIBLE:View.VISIBLE);
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Runs the three setup steps in order: views must be found first, then listeners and the
     * adapter, then the data that depends on both.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    /**
     * Reads the arguments and builds the adapter before any view exists; if there are no
     * arguments, shareData and shareTitle stay null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(TradePositionShareFragment.class.getName());
        super.onCreate(savedInstanceState);
        if (getArguments()!=null){
            shareData = getArguments().getParcelable("shareData");
            shareTitle = getArguments().getString("shareTitle");
        }
        taskRunner=new BackgroundTask();
        // The adapter receives shareData here, before initData decides which page types it shows.
        pagerAdapter=new SharePagerAdapter(getContext());
        pagerAdapter.setShareData(shareData);
        Log.e("shareTitle","shareTitle:"+shareTitle);
        NBSFragmentSession.fragmentOnCreateEnd(TradePositionShareFragment.class.getName());
    }

    /**
     * Inflates the share layout without attaching it to the container, between instrumentation
     * calls; the result of the super call is not used.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(TradePositionShareFragment.class.getName(),
                "com.lorneza.app.fragment.trade.TradePositionShareFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.ha, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(TradePositionShareFragment.class.getName(),
                "com.lorneza.app.fragment.trade.TradePositionShareFragment");
        return view;
    }

    /**
     * Frees the session bitmap whose key is shareData.getBitmap(), which the type 5 page uses for
     * sharing, once the fragment is being destroyed.
     */
    @Override
    public void onDestroy() {
        if (shareData.getBitmap() != null) {
            // The entry is removed from the session before it is recycled, so later session
            // readers get nothing rather than a recycled bitmap.
            if (getSession().containsKey(shareData.getBitmap())) {
                Bitmap bitmap = (Bitmap) getSession().get(shareData.getBitmap());
                getSession().remove(shareData.getBitmap());
                if (bitmap != null) {
                    bitmap.recycle();
                }
            }
        }
        super.onDestroy();
    }


    /**
     * Takes a page type, not a pager index: types 0 to 3 show the first four tabs and types 4 and
     * 5 show the other two, and the tab whose number equals the type is marked selected.
     */
    public final void updateTabVisibility(int position) {
        tabPage0.setVisibility(position <= 3?View.VISIBLE:View.GONE);
        tabPage1.setVisibility(position <= 3?View.VISIBLE:View.GONE);
        tabPage2.setVisibility(position <= 3?View.VISIBLE:View.GONE);
        tabPage3.setVisibility(position <= 3?View.VISIBLE:View.GONE);
        tabPage5.setVisibility(position > 3?View.VISIBLE:View.GONE);
        tabPage4.setVisibility(position > 3?View.VISIBLE:View.GONE);
        tabPage0.setSelected(position == 0);
        tabPage1.setSelected(position == 1);
        tabPage2.setSelected(position == 2);
        tabPage3.setSelected(position == 3);
        tabPage4.setSelected(position == 4);
        tabPage5.setSelected(position == 5);
        // The default tag is the first tab of the active group, and tab click handlers override it
        // afterwards with their own label.
        titleView.setTag(position > 3 ? tabPage5.getText():tabPage0.getText());
        // Closed and today positions have a single page, so the whole tab row and both arrows are
        // hidden regardless of the type.
        if (shareData.isClose() || shareData.isToday()){
            tabPage0.setVisibility(View.GONE);
            tabPage1.setVisibility(View.GONE);
            tabPage2.setVisibility(View.GONE);
            tabPage3.setVisibility(View.GONE);
            tabPage5.setVisibility(View.GONE);
            tabPage4.setVisibility(View.GONE);
            leftArrow.setVisibility(View.INVISIBLE);
            rightArrow.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Gets the bitmap for one page inside taskRunner and routes it to a share dialog; media picks
     * the dialog, type picks the bitmap source, and view is the page view to capture.
     */
    public final void startShare(final String media, final ShareData data,final int type, final View view) {
        // Does nothing when the fragment is not enabled, so no loading dialog is shown for a tap
        // that cannot finish.
        if (!isEnable()) {
            return;
        }
        // The loading dialog stays up until result runs, which dismisses it on every outcome,
        // including a null bitmap.
        final CommonLoadingDialog dialog = CommonLoadingDialog.create(getContext(), getString(R.string.wd));
        dialog.show();
        taskRunner.execute(new BackgroundTask.TaskCallback<Bitmap>() {
            @Override
            public Bitmap call(String key) {
                // Page type 5 shares the bitmap already held in the session under
                // data.getBitmap(); if that entry is missing, the result is null and the user gets
                // the failure toast.
                if (type == 5){
                    Bitmap bitmap = (Bitmap) getSession().get(data.getBitmap());
                    if (bitmap != null) {
                        return Bitmap.createBitmap(bitmap);
                    }
                    return null;
                }else {
                    // Every other page type is captured from the ac7 view inside the page view
                    // passed in by the click handler.
                    return ImageUtils.captureView(view.findViewById(R.id.ac7));
                }

            }

            @Override
            public void result(Bitmap bitmap) {
                // The result can arrive after the fragment is gone, so the dialog is dismissed
                // first and toasts are shown only while it is enabled.
                dialog.dismiss();
                if (isEnable()){
                    if (bitmap == null) {
                        showToast(R.string.ary);
                    } else if (TextUtils.isEmpty(media)){
                        showShareImageDialog(data,bitmap);
                    } else {
                        showShareDialog(media,data, bitmap);
                    }
                }
            }
        });
    }

    /**
     * Shares the bitmap directly to the named channel and handles a BULLMAN selection in-app
     * instead of passing it to the share utility.
     */
    public void showShareDialog(String share_media, ShareData shareData, Bitmap bitmap) {
        if (!isEnable()) {
            return;
        }
        String share_title = getString(R.string.qz);
        String share_url = getString(R.string.as0);

        // The format string from R.string.b04 receives four arguments in order: the title, a fixed
        // text, the title again and the URL.
        String share_text = String.format(
                getString(R.string.b04), share_title,
                "分享文本", share_title, share_url
        );

        // The filter runs when a channel is chosen, and the result callback runs when the share
        // ends; both do nothing once the fragment is disabled.
        ShareUtils.shareBitmapWithLoading(getActionBarActivity(), share_media, share_title,
                share_text, share_url, bitmap,
                ThemeFactory.instance().getDefaultThemeType(),
                new ShareUtils.SelectFilter<Integer, Boolean>() {
                    @Override
                    public Boolean invoke(Integer media) {
                        if (isEnable()) {
                            trackShareChannel(shareData, media);
                            // The media code is compared with the BULLMAN enum ordinal, so the
                            // channel codes and that enum's order must match.
                            if (media == SHARE_MEDIA.BULLMAN.ordinal()) {
                                String base64_image = GalleryUtils.bitmapToBase64(bitmap);
                                if (TextUtils.isEmpty(base64_image)){
                                    showToast(R.string.ary);
                                } else {
                                    JSONObject shareJson = new JSONObject();
                                    try{
                                        // Type mapping: a total or today position gives 4,
                                        // otherwise flag 2 gives 2, flag 1 gives 3, and any other
                                        // flag gives 0; for example, flag 1 on a position that is
                                        // neither total nor today gives 3.
                                        if (shareData.isTotal() || shareData.isToday()){
                                            shareJson.put("type",4);
                                        } else if(shareData.getFlag() == 2){
                                            shareJson.put("type",2);
                                        }else if (shareData.getFlag() == 1){
                                            shareJson.put("type",3);
                                        } else {
                                            shareJson.put("type",0);
                                        }
                                        shareJson.put("content",shareData.getContent());
                                        shareJson.put("name",shareData.getName());
                                        shareJson.put("exchange",shareData.getExchange());
                                        shareJson.put("symbol",shareData.getSymbol());
                                        shareJson.put("market",shareData.getMarket());
                                        shareJson.put("future_type",shareData.getFuture_type());
                                        shareJson.put("derivative_type",shareData.getDerivative_type());
                                        shareJson.put("is_stock_index",shareData.getIs_stock_index());
                                        shareJson.put("count",shareData.getQty());
                                        shareJson.put("image",base64_image);
                                    }catch (JSONException e) {
                                        Log.e(TAG, "shareData", e);
                                    }
                                    // A JSONException is only logged, so a partly filled object
                                    // can still be stored; the page opened next reads it from the
                                    // session under "shareData".
                                    getSession().put("shareData",shareJson);
                                    Log.d(TAG, "ShareItem:" + shareData);
                                    Log.d(TAG, "ShareData:" + shareJson);
                                    // Opens the URL from UrlBuilder.getIpoAreaUrl in a web view
                                    // with an empty title.
                                    WebUtils.openWeb(getActivity(),"", UrlBuilder.getIpoAreaUrl(),false);
                                    // The bitmap is recycled once its base64 copy is in the JSON,
                                    // so it cannot be drawn or shared again after this point.
                                    if (bitmap != null && !bitmap.isRecycled()) {
                                        bitmap.recycle();
                                    }
                                }
                                // Returns true for BULLMAN even when encoding failed and only the
                                // toast was shown; every other channel, or a disabled fragment,
                                // returns false.
                                return true;
                            }
                        }
                        return false;
                    }
                }, new ShareUtils.ResultCallback<Integer, Integer>() {
                    @Override
                    public void invoke(Integer result, Integer message) {
                        // A result of 2 is tracked with media -1, which trackShareChannel records
                        // under its default label; the message is shown as a toast in every case.
                        if (isEnable()) {
                            if (result == 2) {
                                trackShareChannel(shareData,-1);
                            }
                            showToast(message);
                        }
                    }
                });
    }

    /**
     * Opens the generic share sheet for the bitmap, used when startShare gets no media; BULLMAN
     * selections and results are handled exactly as in showShareDialog.
     */
    public void showShareImageDialog(ShareData shareData, Bitmap bitmap) {
        if (!isEnable()) {
            return;
        }
        String share_title = getString(R.string.qz);
        String share_url = getString(R.string.as0);

        String share_text = String.format(
                getString(R.string.b04), share_title,
                "分享文本", share_title, share_url
        );

        // Unlike showShareDialog, this passes no preset channel and sets four boolean options for
        // the sheet before the theme and callbacks.
        ShareUtils.shareBitmap(getActionBarActivity(), share_title, share_text, share_url,
                bitmap, false, false, true, true,
                ThemeFactory.instance().getDefaultThemeType(),
                new ShareUtils.SelectFilter<Integer, Boolean>() {
                    @Override
                    public Boolean invoke(Integer media) {
                        if (isEnable()) {
                            trackShareChannel(shareData, media);
                            if (media == SHARE_MEDIA.BULLMAN.ordinal()) {
                                String base64_image = GalleryUtils.bitmapToBase64(bitmap);
                                if (TextUtils.isEmpty(base64_image)){
                                    showToast(R.string.ary);
                                } else {
                                    JSONObject shareJson = new JSONObject();
                                    try{
                                        if (shareData.isTotal() || shareData.isToday()){
                                            shareJson.put("type",4);
                                        } else if(shareData.getFlag() == 2){
                                            shareJson.put("type",2);
                                        }else if (shareData.getFlag() == 1){
                                            shareJson.put("type",3);
                                        } else {
                                            shareJson.put("type",0);
                                        }
                                        shareJson.put("content",shareData.getContent());
                                        shareJson.put("name",shareData.getName());
                                        shareJson.put("exchange",shareData.getExchange());
                                        shareJson.put("symbol",shareData.getSymbol());
                                        shareJson.put("market",shareData.getMarket());
                                        shareJson.put("future_type",shareData.getFuture_type());
                                        shareJson.put("derivative_type",shareData.getDerivative_type());
                                        shareJson.put("is_stock_index",shareData.getIs_stock_index());
                                        shareJson.put("count",shareData.getQty());
                                        shareJson.put("image",base64_image);
                                    }catch (JSONException e) {
                                        Log.e(TAG, "shareData", e);
                                    }
                                    // Stores the same session JSON and opens the same web page as
                                    // the direct share path, then recycles the bitmap.
                                    getSession().put("shareData",shareJson);
                                    Log.d(TAG, "ShareItem:" + shareData);
                                    Log.d(TAG, "ShareData:" + shareJson);
                                    WebUtils.openWeb(getActivity(),"", UrlBuilder.getIpoAreaUrl(),false);
                                    if (bitmap != null && !bitmap.isRecycled()) {
                                        bitmap.recycle();
                                    }
                                }
                                return true;
                            }
                        }
                        return false;
                    }
                }, new ShareUtils.ResultCallback<Integer, Integer>() {
                    @Override
                    public void invoke(Integer result, Integer message) {
                        if (isEnable()) {
                            if (result == 2) {
                                trackShareChannel(shareData,-1);
                            }
                            showToast(message);
                        }
                    }
                });
    }

    /**
     * Maps the media code to a channel label for analytics: codes 4, 8, 9 and 13 have their own
     * labels, and any other code, including -1, keeps the default label.
     */
    public final void trackShareChannel(ShareData shareData, int media) {
        String shareChanneType = "取消";
        switch (media){
            case 4:
                shareChanneType = "微博";
                break;
            case 8:
                shareChanneType = "微信好友";
                break;
            case 9:
                shareChanneType = "朋友圈";
                break;
            case 13:
                shareChanneType = "收益比拼";
                break;
            default:
                break;
        }
        // The exchange type and symbol come from shareData, and the symbol falls back to an empty
        // string when shareData is null.
        String state = EventProperties.shareExchangeType(shareData);
        String symbol = shareData != null?shareData.getSymbol():"";
        // The tag is the tab label stored by updateTabVisibility or a tab click, so the event
        // records which image was being shared.
        String tag = titleView.getTag()!=null?(String)titleView.getTag():"";
        AnalyticsTracker.getInstance().track("NativeAppClick",EventProperties.elementGainProperties(shareTitle,shareChanneType,"分享渠道选择",tag,shareData.getHold(),state,symbol));
    }

    /**
     * Reports visibility changes to the performance session before the super call.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser,TradePositionShareFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Brackets the super call with session resume markers.
     */
    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(TradePositionShareFragment.class.getName(),"com.lorneza.app.fragment.trade.TradePositionShareFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(TradePositionShareFragment.class.getName(),"com.lorneza.app.fragment.trade.TradePositionShareFragment");
    }

    /**
     * Reports the pause and the current visibility before the super call.
     */
    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(TradePositionShareFragment.class.getName(),isVisible());
        super.onPause();
    }

    /**
     * Brackets the super call with session start markers.
     */
    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(TradePositionShareFragment.class.getName(),"com.lorneza.app.fragment.trade.TradePositionShareFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(TradePositionShareFragment.class.getName(),"com.lorneza.app.fragment.trade.TradePositionShareFragment");
    }
}
