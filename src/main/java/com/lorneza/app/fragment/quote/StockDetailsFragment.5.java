package com.lorneza.app.fragment.quote;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.fragment.app.Fragment;

import app.core.AccountManager;
import app.core.AppSettings;
import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;
import app.ui.adapter.ActionAdapter;
import app.ui.adapter.ChartOptionAdapter;
import app.quote.bridge.ConnectionListener;
import app.format.NumberFormatter;
import app.util.LoginActionManager;
import app.util.StockFormatter;

import com.dlb.app.R;
import com.lorneza.app.ForthrightApplication;
import com.lorneza.app.activity.DynamicActivity;
import com.lorneza.app.fragment.open.AccountUpgradeFragment;
import com.lorneza.app.model.Action;
import com.lorneza.app.model.ChartOption;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.stock.widget.IndicatorType;
import com.lorneza.app.stock.widget.KLineChartView;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.lorneza.app.utils.QuoteDialog;
import com.lorneza.app.view.CommonBigAlertDialog;
import com.lorneza.app.view.CommonLoadingDialog;
import com.lorneza.app.view.CommonPopupWindow;
import com.lorneza.app.view.NetworkStatusNoticeView;
import com.lorneza.app.view.StockDetailTitleView;
import com.lorneza.app.view.TabLayoutPageManager;
import com.lorneza.app.view.TickMmpHolderView;
import com.lorneza.app.view.badgeview.BadgeTextView;
import com.lorneza.app.view.pickerview.PickFactory;
import com.lorneza.app.view.pickerview.PickerListener;
import com.lorneza.app.view.pickerview.PickerViewManager;
import com.google.android.material.tabs.TabLayout;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.base.BaseFragment;
import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.utils.DeviceInfo;

@NBSInstrumented
public class StockDetailsFragment extends BaseContentFragment implements ConnectionListener {

    public static double defaultUsdCnyRate = 6.6147;
    public static double defaultHkdCnyRate = 0.845;
    public static double defaultTwdCnyRate = 0.2022;
    public static double defaultEurCnyRate = 7.8599;
    public boolean isRefreshing;
    public boolean hasLoaded;
    public TextView limitText;
    public TextView highText;
    public TextView bvText;
    public TextView dealPriceView;
    public boolean isDealDialogShown;
    public LinearLayout dealsLayout;
    public CommonBigAlertDialog listDialog;
    public LinearLayout dealContainer;
    public IndicatorType mainIndicator;
    public TextView extraView;
    public TextView priceChangeText;
    public TextView changeView;
    public boolean chartUpdateLocked;
    public TextView amountText;
    public LinearLayout bottomInfoLayout;
    public TextView amountText2;
    public TextView bidPriceText;
    public View dividerView;
    public TextView bidVolumeText;
    public TextView askPriceText;
    public FrameLayout chartContainer;
    public TextView askVolumeText;
    public TextView sharesText;
    public LinearLayout chartLayout;
    public KLineChartView klineChart;
    public ViewStub stubView;
    public TickMmpHolderView tickMmpView;
    public View actionTabView;
    public boolean isDealSelected;
    public NetworkStatusNoticeView networkNoticeView;
    public SmartRefreshLayout refreshLayout;
    public TextView animatedTitleView;
    public TabLayout tabLayout;
    public TabLayout.Tab selectedTab;
    public CommonLoadingDialog loadingDialog;
    public TabLayoutPageManager pageManager;
    public AccountManager userSession;
    public StockDetailTitleView titleView;
    public Stock stock;
    public String chartSelectTab;
    public int chartPeriod;
    public TextView avgPriceText;
    public View contentView;
    public Animator fadeAnimator = null;

    public final boolean isNetworkNoticeHidden() {
        return networkNoticeView == null ||
                !networkNoticeView.isShow();
    }

    public final void refreshDetailsView() {
        if (!isEnable()) {
            return;
        }
        final ChartOptionAdapter adapter = buildChartOptions();
        View view = View.inflate(getContext(), R.layout.o3, null);
        final PopupWindow popup = CommonPopupWindow.build(getContext(), WindowManager.LayoutParams.WRAP_CONTENT, view, 0.6f);
        popup.showAsDropDown(chartLayout, (int) (12 * DeviceInfo.getDensity(getContext())), 0);

        final ListView optionListView = (ListView) view.findViewById(R.id.axk);
        final ListView subOptionListView = (ListView) view.findViewById(R.id.axl);
        optionListView.setAdapter(adapter);

        optionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                if (!isEnable()) {
                    NBSActionInstrumentation.onItemClickExit();
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    return;
                }
                ChartOption item = (ChartOption) adapter.getItem(position);
                if (TextUtils.equals(item.getName(), getString(R.string.as1))) {
                    handleChartOptionAction(StockDetailsFragment.this);
                    popup.dismiss();
                } else if (TextUtils.equals(item.getName(), getString(R.string.a8e))) {
                    setContentFragment(ChartSettingFragment.class, null);
                    popup.dismiss();
                } else if (TextUtils.equals(item.getName(), getString(R.string.a8f)) || TextUtils.equals(item.getName(), getString(R.string.a8g))) {
                    if (getCandleStyleAdapter(StockDetailsFragment.this) == null) {
                        setCandleStyleAdapter(StockDetailsFragment.this, StockFormatter.createCandleStyleAdapter(getContext()));
                    }
                    subOptionListView.setAdapter(getCandleStyleAdapter(StockDetailsFragment.this));
                    if (!AppSettings.getInstance().showKlineLineChar()) {
                        //第一个蜡烛图
                        getCandleStyleAdapter(StockDetailsFragment.this).singleSelected(0);
                    } else {
                        //第二个折线图
                        getCandleStyleAdapter(StockDetailsFragment.this).singleSelected(1);
                    }
                    adapter.singleSelected(position);

                } else {
                    if (getIndexAdapter(StockDetailsFragment.this) == null) {
                        setIndexAdapter(StockDetailsFragment.this, StockFormatter.createIndexAdapter(getContext()));
                    }
                    subOptionListView.setAdapter(getIndexAdapter(StockDetailsFragment.this));
                    adapter.singleSelected(position);
                    if (getIndexAdapter(StockDetailsFragment.this).getSelectedAction() == null) {
                        getIndexAdapter(StockDetailsFragment.this).singleSelected(0);
                    } else {
                        getIndexAdapter(StockDetailsFragment.this).singleSelected(getChartPeriod(StockDetailsFragment.this));
                    }
                }
                if (!TextUtils.isEmpty(item.getName())) {
                    AnalyticsTracker.getInstance().track(
                            "NativeAppClick",
                            EventProperties.stockEventOptionalComponentProperties(item.getName(), getCurrentStock(StockDetailsFragment.this), ""));
                }
                NBSActionInstrumentation.onItemClickExit();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });

        subOptionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                if (!isEnable()) {
                    NBSActionInstrumentation.onItemClickExit();
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    return;
                }
                Action item = ((ActionAdapter) subOptionListView.getAdapter()).getItem(position);
                if (TextUtils.equals(item.getName(), getString(R.string.a8f))) {
                    getChartView(StockDetailsFragment.this).setDrawCandle(true);
                    getCandleStyleAdapter(StockDetailsFragment.this).singleSelected(position);
                    if (getDataRequestHolder(StockDetailsFragment.this).getBrokerType() != -1) {
                        changeKLineCharStyle(StockDetailsFragment.this, "1");
                    } else {
                        AppSettings.getInstance().setKlineLineChar("1");
                    }
                } else if (TextUtils.equals(item.getName(), getString(R.string.a8g))) {
                    getChartView(StockDetailsFragment.this).setDrawCandle(false);
                    getCandleStyleAdapter(StockDetailsFragment.this).singleSelected(position);
                    if (getDataRequestHolder(StockDetailsFragment.this).getBrokerType() != -1) {
                        changeKLineCharStyle(StockDetailsFragment.this, "4");
                    } else {
                        AppSettings.getInstance().setKlineLineChar("4");
                    }
                } else {
                    if (position == 0) {
                        setHorizontalOrVerticalIndex(StockDetailsFragment.this, 0);
                        setKLineView(StockDetailsFragment.this, getChartStyle(StockDetailsFragment.this), getChartPeriod(StockDetailsFragment.this));
                    } else if (position == 1) {
                        setHorizontalOrVerticalIndex(StockDetailsFragment.this, 1);
                        setKLineView(StockDetailsFragment.this, getChartStyle(StockDetailsFragment.this), getChartPeriod(StockDetailsFragment.this));
                    } else {
                        setHorizontalOrVerticalIndex(StockDetailsFragment.this, 2);
                        setKLineView(StockDetailsFragment.this, getChartStyle(StockDetailsFragment.this), getChartPeriod(StockDetailsFragment.this));
                    }
                    getIndexAdapter(StockDetailsFragment.this).singleSelected(position);
                }
                AnalyticsTracker.getInstance().track(
                        "NativeAppClick",
                        EventProperties.stockEventOptionalComponentProperties(item.getName(), getCurrentStock(StockDetailsFragment.this), ""));
                popup.dismiss();
                NBSActionInstrumentation.onItemClickExit();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });

    }

    public final void refreshBottomView() {
        CommonBigAlertDialog.creatDialog(getContext()).setTitle(R.string.ac2).setMessage(R.string.ac1).setRightButtonInfo(getString(R.string.ac0), new CommonBigAlertDialog.OnButtonClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                Bundle bundle = new Bundle();
                bundle.putBoolean("", true);
                setContentFragment(AccountUpgradeFragment.class, getDataRequestHolder(StockDetailsFragment.this).getUser().isHKAccount() ? bundle : null);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        }).show();
    }

    public final void refreshData() {
        loadStockDetail(stock);
        loadImMessages();
        if (!chartUpdateLocked || stock.getIpoStatus() >= 4) {
            loadStockDetails(stock);
            selectChartTab(chartSelectTab, 0);
            Fragment overseasFragment = getChildFragmentManager().findFragmentByTag(StockIndexFragment.class.getName());
            if (overseasFragment instanceof StockIndexFragment) {
                ((StockIndexFragment) overseasFragment).onRefresh();
            }
        }
        if (pageManager != null && pageManager.getCurrentTab() != null) {
            BaseFragment fragment = (BaseFragment) pageManager.getCurrentTab();
            if (fragment instanceof StockNewsFragment) {
                ((StockNewsFragment) fragment).reload(true);
            } else if (fragment instanceof StockReportFragment) {
                ((StockReportFragment) fragment).refresh(true);
            } else if (fragment instanceof StockCapitalFragment) {
                ((StockCapitalFragment) fragment).refresh(true);
            } else if (fragment instanceof StockFinanceFragment) {
                ((StockFinanceFragment) fragment).refreshFinance(true);
            } else if (fragment instanceof StockInfoFragment) {
                ((StockInfoFragment) fragment).retryLoad(true);
            } else if (fragment instanceof StockInfoFuFragment) {
                ((StockInfoFuFragment) fragment).onVisibilityChanged(true);
            } else if (fragment instanceof StockInfoEtfFragment) {
                ((StockInfoEtfFragment) fragment).refreshOnVisible(true);
            } else if (fragment instanceof StockPlateRankFragment) {
                ((StockPlateRankFragment) fragment).onStockDetailFinish(true);
            } else if (fragment instanceof StockIpoFragment) {
                ((StockIpoFragment) fragment).reload(true);
            } else if (fragment instanceof StockDiscussionFragment) {
                ((StockDiscussionFragment) fragment).refreshArticles(true);
            }
        }
    }

    public void showTabBadge() {
        if (selectedTab != null
                && selectedTab.getCustomView() != null
                && selectedTab.getCustomView().findViewById(android.R.id.text1) instanceof BadgeTextView
                && !(pageManager.getCurrentTab() instanceof StockDiscussionFragment)) {
            ((BadgeTextView) selectedTab.getCustomView().findViewById(android.R.id.text1)).setBadgeShown(true);
        }
    }

    public final void refreshFundView() {
        getSession().saveBoolean("THEME_TYPE_FOLLOW_SYSTEM", false);
        if (1 == ThemeFactory.instance().getDefaultThemeType()) {
            ((ForthrightApplication) app).switchTheme(0);
        } else {
            ((ForthrightApplication) app).switchTheme(1);
        }
    }

    public final void initTitleView() {
        if (!isRefreshing) {
            this.titleView = new StockDetailTitleView(getContext());
            titleView.setId(R.id.tk);
            getCustomActionBar().setCustomView(titleView);
            titleView.setTitleName(stock);
            titleView.setListener(new StockDetailTitleView.OnClickShowPopListener() {
                @Override
                public void onSearch() {
                    onTitleSearch(StockDetailsFragment.this);
                }

                @Override
                public void onStartScroll() {
                }
            });
        } else {
            this.titleView = (StockDetailTitleView) getCustomActionBar().findViewById(R.id.tk);
            if (getUserVisibleHint()) {
                titleView.setTitleName(stock);
            }
        }

        if (!isRefreshing) {
            getCustomActionBar().enableRefresh(true);
            getCustomActionBar().setOnRefreshClickListener(new View.OnClickListener() {
                public long lastClickTime = 0L;

                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // ignore clicks within 2 seconds of the previous one
                    if ((System.currentTimeMillis() - lastClickTime) > 2000L) {
                        bindHqService(StockDetailsFragment.this);
                        AnalyticsTracker.getInstance().track(
                                "NativeAppClick",
                                EventProperties.stockEventProperties("", getCurrentStock(StockDetailsFragment.this)));

                        lastClickTime = System.currentTimeMillis();
                    } else {
                        Log.d("click too quick");
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

        }

    }

    public final void refreshLayoutState() {
        String p = "";
        if (5 == stock.getPriceMoneyType()) {
            p = NumberFormatter.formatPrice(stock.getLastPrice() * defaultEurCnyRate, stock.getDecimalBitNum());
        } else if (4 == stock.getPriceMoneyType()) {
            p = NumberFormatter.formatPrice(stock.getLastPrice() * defaultTwdCnyRate, stock.getDecimalBitNum());
        } else if (3 == stock.getPriceMoneyType()) {
            p = NumberFormatter.formatPrice(stock.getLastPrice() * defaultHkdCnyRate, stock.getDecimalBitNum());
        } else if (2 == stock.getPriceMoneyType()) {
            p = NumberFormatter.formatPrice(stock.getLastPrice() * defaultUsdCnyRate, stock.getDecimalBitNum());//换算成人民币
        } else if (1 == stock.getPriceMoneyType()) {
            p = NumberFormatter.formatPrice(stock.getLastPrice(), stock.getDecimalBitNum());
        } else {
            if (stock.isUsExchange()) {
                p = NumberFormatter.formatPrice(stock.getLastPrice() * defaultUsdCnyRate, stock.getDecimalBitNum());//换算成人民币
            } else {
                p = NumberFormatter.formatPrice(stock.getLastPrice() * defaultHkdCnyRate, stock.getDecimalBitNum());//换算成人民币
            }

        }

        QuoteDialog.show(getContext(), stock, p);
    }


    public final void refreshTabs() {
        if (loadingDialog == null) {
            loadingDialog = CommonLoadingDialog.show(getContext());
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public final void startTitleAnimation() {
        if (fadeAnimator != null) {
            fadeAnimator.cancel();
        }
        AnimatorSet animatorSet = createFadeAnimator(animatedTitleView, 1.0f, 1.0f, 0);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                setFadeAnimator(StockDetailsFragment.this, animator);
                getStatusText(StockDetailsFragment.this).setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animatorSet.start();
    }

    public final void refreshStatus() {
        final List<String> options = new ArrayList<>();
        options.add(getString(R.string.b9m));
        options.add(getString(R.string.b9c));
        options.add(getString(R.string.b99));
        options.add(getString(R.string.b9g));
        int mSelected = 0;//默认选中项
        String type = "";
        for (int i = 0; i < options.size(); i++) {
            type = options.get(i).split(" ")[0];
            if (mainIndicator.name().equalsIgnoreCase(type) || "".equalsIgnoreCase(type)) {
                mSelected = i;
                break;
            }
        }
        PickerViewManager mgr = new PickFactory().getPickViewManager();
        mgr.setCurrentPosition(mSelected);
        mgr.fillData(getContext(), options, new PickerListener.OnPickerListener() {
            @Override
            public void OnSelectPickerView(int curPos1, int curPos2, int curPos3) {

                if (!isEnable()) {
                    return;
                }
                String type = options.get(curPos1).split(" ")[0];
                if ("".equalsIgnoreCase(type)) {
                    type = "";
                }

                setMainIndicator(StockDetailsFragment.this, IndicatorType.valueOf(type));
                if (TextUtils.equals(getCurrentTabText(StockDetailsFragment.this), getString(R.string.b36)) || TextUtils.equals(getCurrentTabText(StockDetailsFragment.this), getString(R.string.b34))) {
                    updateTimeIndicator(StockDetailsFragment.this, getTimeChart(StockDetailsFragment.this).getTimeData(), TextUtils.equals(getCurrentTabText(StockDetailsFragment.this), getString(R.string.b36)), getMinIndicator(StockDetailsFragment.this));
                } else if (TextUtils.equals(getCurrentTabText(StockDetailsFragment.this), getString(R.string.a8w))) {
                    updateSecondTimeIndicator(StockDetailsFragment.this, getSecondTimeChart(StockDetailsFragment.this).getTimeData(), getMinIndicator(StockDetailsFragment.this));
                } else if (TextUtils.equals(getCurrentTabText(StockDetailsFragment.this), getString(R.string.a8r))) {
                    updateMultiDayIndicator(StockDetailsFragment.this, getMultiDayChart(StockDetailsFragment.this).getTimeData(), getMinIndicator(StockDetailsFragment.this));
                }
                AppSettings.getInstance().setMinIndex(getMinIndicator(StockDetailsFragment.this));
            }
        });
    }

    public final void openLandscapeChart() {
        if (stock == null) return;
        Bundle bundle = new Bundle();
        bundle.putParcelable("stock", stock);
        bundle.putString("curTabPositionText", chartSelectTab);
        setContentFragment(StockDetailsLandFragment.class, bundle);
    }

    public void openPostViews() {
        if (userSession.isLoggedIn()) {
            Intent mIntent = new Intent(getContext(), DynamicActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("stock", stock);
            mIntent.putExtra("class", PostViewsFragment.class.getName());
            mIntent.putExtra("args", bundle);
            startActivityForResult(mIntent, 3);
            AnalyticsTracker.getInstance().track(
                    "NativeAppClick",
                    EventProperties.contractEventProperties("", stock.getSymbol()));
        } else {
            LoginActionManager.getInstance().resetLogin();
        }
    }

    public final void openSearch() {
        if (!isEnable()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("fromWhere", getString(R.string.apr));
        setContentFragment(MultipleSearchFragment.class, bundle);
        AnalyticsTracker.getInstance().track(
                "NativeAppClick",
                EventProperties.stockEventProperties("", stock));
    }
}
