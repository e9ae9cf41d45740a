/*
 * Shows a fund income share card as pages in a ViewPager, with a row of radio-button tabs and
 * previous/next arrows that follow the current page, and shares a bitmap of the pager. onCreate
 * reads the income bean and starting page from the arguments and builds the adapter;
 * onActivityCreated then runs findViews, initViews and initData in that order, because the tab
 * setup needs both the found views and the adapter. A checked tab moves the pager and sets the
 * arrows, and a selected page checks the tab at the same position. Sharing draws the pager into a
 * bitmap and hands it to ShareUtils. One media type is handled here by putting a base64 payload
 * into the session and opening a web page.
 */
package com.lorneza.app.fragment.fund;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.util.DensityUtils;
import app.util.GalleryUtils;
import app.util.ImageUtils;
import app.util.ShareUtils;
import app.util.UrlBuilder;
import app.util.WebUtils;

import com.dlb.app.R;
import com.lorneza.app.fragment.adapter.SharePagerFundIncomeAdapter;
import com.lorneza.app.model.trade.FundIncomeShareBean;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.sdk.shared.SHARE_MEDIA;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class TradeFundIncomeShareFragment extends BaseContentFragment {
    /**
     * Created in onCreate and filled with page items and the income bean in setupTabsAndPager.
     */
    public SharePagerFundIncomeAdapter adapter;
    public FundIncomeShareBean fundIncome;
    /**
     * Read from the "pageIndex" argument and left at 0 without arguments; it picks the first
     * checked tab and page.
     */
    public int pageIndex;
    public ViewPager viewPager;
    public ImageView prevButton;
    public ImageView nextButton;
    /**
     * Set to the pager only when the share button is clicked, just before it is drawn into a
     * bitmap.
     */
    public View captureView;
    public ViewStub stubView;
    public TextView shareButton;
    public RadioGroup tabGroup;
    /**
     * Tab labels; the tab listener finds a page by matching a button's text against this list, not
     * by its view id.
     */
    public List<String> titles;

    /**
     * Needs onCreate, for the adapter, and findViews, for the pager, arrows and tab group, to have
     * run first.
     */
    public final void setupTabsAndPager() {
        titles = Arrays.asList(getResources().getStringArray(R.array.c));
        List<Integer> pagerItems = new ArrayList<>();
        // The pager gets the items 0 and 1, so it has two pages whatever the number of titles.
        pagerItems.add(0);
        pagerItems.add(1);
        adapter.clearAddAll(pagerItems);
        adapter.setFundIncomeShare(fundIncome);
        // Keeps pages up to two positions from the current one attached; with two pages, neither
        // is dropped while switching.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(adapter);

        for (int i = 0; i < titles.size(); i++) {
            RadioButton radioButton = new RadioButton(getContext());
            // Ids start at 1, so tab i gets id i + 1 (for example, the second title gets id 2) and
            // no tab gets id 0.
            radioButton.setId(i + 1);
            // Removes the radio circle, so only the background drawable and the text show the
            // checked state.
            radioButton.setButtonDrawable(null);
            radioButton.setBackgroundResource(R.drawable.f4);
            radioButton.setPadding(DensityUtils.dpToPx(getContext(), 15.0F), DensityUtils.dpToPx(getContext(), 12.0F), DensityUtils.dpToPx(getContext(), 15.0F), DensityUtils.dpToPx(getContext(), 12.0F));
            radioButton.setTextColor(getResources().getColorStateList(R.color.a15));
            radioButton.setTextSize(14);
            radioButton.setText(titles.get(i));
            tabGroup.addView(radioButton, createTabLayoutParams());
        }

        // Finds the checked button's index by its text. If two titles were equal, each match would
        // run, and the last one would set the page.
        tabGroup.setOnCheckedChangeListener((radioGroup, checkedId) -> {
            RadioButton checkedButton = (RadioButton) radioGroup.findViewById(checkedId);
            Log.e(TAG, "radio button: " + checkedButton.getText());
            for (int i = 0; i < titles.size(); i++) {
                if (TextUtils.equals(checkedButton.getText(), titles.get(i))) {
                    // With three titles, index 0 hides prev, index 2 hides next and index 1 shows
                    // both. With one title, the first branch wins and only prev is hidden.
                    if (i == 0) {
                        prevButton.setVisibility(View.INVISIBLE);
                        nextButton.setVisibility(View.VISIBLE);
                    } else if (i == titles.size() - 1) {
                        nextButton.setVisibility(View.INVISIBLE);
                        prevButton.setVisibility(View.VISIBLE);
                    } else {
                        nextButton.setVisibility(View.VISIBLE);
                        prevButton.setVisibility(View.VISIBLE);
                    }
                    viewPager.setCurrentItem(i);
                }
            }
            SensorsDataAutoTrackHelper.trackRadioGroup(radioGroup, checkedId);
        });
        // Checking a button fires the listener above, which sets the arrows and the page. A
        // pageIndex past the last tab falls back to the first tab.
        if (tabGroup.getChildCount() > 0) {
            if (pageIndex <= tabGroup.getChildCount() - 1) {
                ((RadioButton) tabGroup.getChildAt(pageIndex)).setChecked(true);
            } else {
                ((RadioButton) tabGroup.getChildAt(0)).setChecked(true);
            }
        }
        // Uses the raw pageIndex even when the tab fell back to 0; ViewPager clamps a position
        // outside its adapter range to the nearest end.
        viewPager.setCurrentItem(pageIndex);
        prevButton.setOnClickListener(view -> {
            // At either end the position is clamped by ViewPager, and the arrow there is already
            // hidden by the tab listener.
            int currentItem = viewPager.getCurrentItem() - 1;
            viewPager.setCurrentItem(currentItem);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        nextButton.setOnClickListener(view -> {
            int currentItem = viewPager.getCurrentItem() + 1;
            viewPager.setCurrentItem(currentItem);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int i) {
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                // Checking the tab runs the tab listener, which sets the arrows and asks for the
                // page that is already current. The two listeners settle after one round, and a
                // tab must exist at every page position.
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                ((RadioButton) TradeFundIncomeShareFragment.this.tabGroup.getChildAt(position)).setChecked(true);
                NBSActionInstrumentation.onPageSelectedExit();
            }
        });
    }

    @Override
    public void findViews(View view) {
        // The stub is replaced by its layout before the lookups below run, so views placed in that
        // layout can be found.
        this.stubView = (ViewStub) view.findViewById(R.id.c1d);
        this.stubView.setLayoutResource(R.layout.wi);
        this.stubView.inflate();
        this.prevButton = (ImageView) view.findViewById(R.id.xl);
        this.nextButton = (ImageView) view.findViewById(R.id.xp);
        this.viewPager = (ViewPager) findViewById(R.id.awx);
        this.shareButton = (TextView) view.findViewById(R.id.ff);
        this.tabGroup = (RadioGroup) view.findViewById(R.id.azd);
    }

    @Override
    public void initViews(Bundle bundle) {
        // Tabs and pager are set up before the share click is wired; the click reads the pager as
        // it is drawn at that moment.
        setTitle(R.string.bk4);
        setupTabsAndPager();
        this.shareButton.setOnClickListener(view -> {
            try {
                this.captureView = this.viewPager;
                showShareDialog(ImageUtils.viewToBitmap(this.captureView));
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Views are looked up here rather than in onCreateView, so every later step runs after the
        // layout exists.
        findViews(getView());
        initViews(bundle);
        initData(bundle);
    }

    @Override
    public void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracingInFragment(TradeFundIncomeShareFragment.class.getName());
        super.onCreate(bundle);
        // Without arguments, fundIncome stays null and pageIndex stays 0.
        if (getArguments() != null) {
            this.fundIncome = (FundIncomeShareBean) getArguments().getParcelable("fundIncome");
            this.pageIndex = getArguments().getInt("pageIndex");
        }
        this.adapter = new SharePagerFundIncomeAdapter(getContext());
        NBSFragmentSession.fragmentOnCreateEnd(TradeFundIncomeShareFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(TradeFundIncomeShareFragment.class.getName(), "com.lorneza.app.fragment.fund.TradeFundIncomeShareFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.d8, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(TradeFundIncomeShareFragment.class.getName(), "com.lorneza.app.fragment.fund.TradeFundIncomeShareFragment");
        return view;
    }

    /**
     * Builds new params for each tab, with 7dp on each side, so neighbouring tabs sit 14dp apart.
     */
    public RadioGroup.LayoutParams createTabLayoutParams() {
        RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = DensityUtils.dpToPx(getContext(), 7.0F);
        layoutParams.rightMargin = DensityUtils.dpToPx(getContext(), 7.0F);
        return layoutParams;
    }

    public final void showShareDialog(Bitmap shareImage) {
        // Skipped when the fragment reports it is not enabled. The filter and result callbacks
        // check this again, because they run later.
        if (!isEnable()) {
            return;
        }
        String shareTitle = getString(R.string.qz);
        ShareUtils.shareBitmap(getActivity(), shareTitle, String.format(getString(R.string.b04), "分享文本", getString(R.string.as0)), getString(R.string.as0), shareImage, false, false, true, true, ThemeFactory.instance().getDefaultThemeType(),

                (ShareUtils.SelectFilter<Integer, Boolean>) mediaType -> {
                    if (!isEnable()) return false;
                    // Only this media type is handled here and answered with true, even when
                    // encoding fails; any other type, or a disabled fragment, gets false.
                    if (mediaType == SHARE_MEDIA.BULLMAN.ordinal()) {
                        String base64Imgk = GalleryUtils.bitmapToBase64(shareImage);
                        if (TextUtils.isEmpty(base64Imgk)) {
                            showToast(R.string.ary);
                        } else {
                            // The payload holds the base64 image, type 5 and a content string. It
                            // is stored under "shareData" in the session before the web page
                            // opens.
                            JSONObject json = new JSONObject();
                            try {
                                json.put("image", base64Imgk);
                                json.put("type", 5);
                                json.put("content", getContext().getString(R.string.bk3));
                            } catch (JSONException e) {
                                Log.e(TAG, "shareData", e);
                            }
                            getSession().put("shareData", json);
                            Log.d(TAG, "shareData" + json);
                            WebUtils.openWeb(getActivity(), "", UrlBuilder.getIpoAreaUrl(), false);
                            // The bitmap is recycled only on this success path and cannot be drawn
                            // again afterwards; when encoding gives an empty string it is kept.
                            if (shareImage != null && !shareImage.isRecycled()) {
                                shareImage.recycle();
                            }
                        }
                        return true;
                    }
                    return false;
                }, (ShareUtils.ResultCallback<Integer, Integer>) (code, messageId) -> {
                    // Shows the message id from the share result as a toast, unless the fragment
                    // is no longer enabled.
                    if (!isEnable()) return;
                    showToast(messageId);
                });
    }

    @Override
    public void initData(Bundle bundle) {
    }

    /**
     * Each lifecycle override below wraps the super call with NetworkBench session calls keyed by
     * this class name.
     */
    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(TradeFundIncomeShareFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(TradeFundIncomeShareFragment.class.getName(), "com.lorneza.app.fragment.fund.TradeFundIncomeShareFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(TradeFundIncomeShareFragment.class.getName(), "com.lorneza.app.fragment.fund.TradeFundIncomeShareFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(TradeFundIncomeShareFragment.class.getName(), "com.lorneza.app.fragment.fund.TradeFundIncomeShareFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(TradeFundIncomeShareFragment.class.getName(), "com.lorneza.app.fragment.fund.TradeFundIncomeShareFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, TradeFundIncomeShareFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
