package com.lorneza.app.fragment.quote;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import app.core.AccountManager;
import app.core.AppSettings;
import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;
import app.quote.bridge.ConnectionListener;
import app.format.NumberFormatter;
import app.common.core.task.BackgroundTask;
import app.ui.adapter.StockActionAdapter;
import app.util.DensityUtils;
import app.util.LoginActionManager;
import app.util.StockFormatter;
import app.util.UrlBuilder;
import app.util.WebUtils;
import com.dlb.app.R;
import com.lorneza.app.fragment.derivative.DerivativeListFragment;
import com.lorneza.app.model.Action;
import com.lorneza.app.model.quote.StockDetail;
import com.lorneza.app.stock.model.Mmp;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.stock.widget.KLineChartView;
import com.lorneza.app.stock.widget.theme.BaseTheme;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.lorneza.app.view.CommonLoadingDialog;
import com.lorneza.app.view.CommonPopupWindow;
import com.lorneza.app.view.NetworkStatusNoticeView;
import com.lorneza.app.view.NoticeView;
import com.lorneza.app.view.StockDetailBottomView;
import com.lorneza.app.view.StockDetailTitleView;
import com.lorneza.app.view.StockDynaView;
import com.lorneza.app.view.TabLayoutPageManager;
import com.lorneza.app.view.TickMmpHolderView;
import com.lorneza.app.view.behavior.ScrollListenerAppBarLayoutBehavior;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;

@NBSInstrumented
public class StockDetailsFragment extends BaseContentFragment implements ConnectionListener {

    public TextView topicButton, bvText, animatedTitleView, ipoCommentText;
    public TextView changeText3;
    public TextView ipoDetailText, sharesText, priceRangeText, ipoDegreeText, changeView2;
    public TextView declareDate, listingDate, peText, dealPriceView;
    public AppBarLayout appBarLayout;
    public TabLayout tabLayout;
    public LinearLayout detailLayout, priceContainer;
    public KLineChartView klineView;
    public TabLayout chartTabLayout;
    public Stock stock;
    public ViewStub pendingViewStub;
    public View contentView;
    public BackgroundTask callbackQueue;
    public SmartRefreshLayout refreshLayout;
    public String currentTag;
    public StockDetail stockDetail;
    public View actionTabView;
    public int appBarOffset;
    public TickMmpHolderView tickMmpView;
    public Animator fadeAnimator = null;
    public TabLayout.Tab selectedTab;
    public StockDetailTitleView titleView;
    public NoticeView noticeView;
    public StockDynaView dynaView;
    public StockDetailBottomView bottomView;
    public PopupWindow popupWindow;
    public StockActionAdapter actionPicker;
    public AccountManager userSession;
    public boolean hasPendingTrade;
    public boolean hasLoaded;
    public View dividerView;
    public RelativeLayout adContainer;
    public BaseTheme theme;
    public NetworkStatusNoticeView networkNoticeView;
    public TabLayoutPageManager pageManager;

    public final void initBottomViews() {
        //底部控件  目前是指数
        Stock stock = this.stock;
        if (stock == null) return;
        String exchange = stock.getExchange();
        if (stock.isFuExchange()) {
            if (!TextUtils.equals(stock.getFutureType(), "")
                    && !TextUtils.equals(stock.getFutureType(), "")) {
                exchange = "HKEX";
            } else {
                exchange = "";
            }
        }
        Fragment fragment = (StockIndexFragment) Fragment.instantiate(getContext(), StockIndexFragment.class.getName());
        Bundle bundle = new Bundle();
        bundle.putString("exchange", exchange);
        bundle.putString("flag", stock.getCodeMarket());
        bundle.putString("name", stock.getName());
        bundle.putString("fromWhere", getString(R.string.apr));
        fragment.setArguments(bundle);
        getChildFragmentManager().beginTransaction().replace(R.id.qd, fragment, StockIndexFragment.class.getName()).commitAllowingStateLoss();
        findViewById(R.id.qd).setVisibility(View.VISIBLE);
    }

    public final void openRiskAgreement(int risk) {
        Log.e(TAG, "toRiskAgreement");
        WebUtils.openWebForResult(this, "",
                UrlBuilder.buildMobileUrl(UrlBuilder.getHighRiskStatementPath(risk)), false, 200);
    }

    public final void refreshStockStatus(Stock stock) {
        if (!isEnable() || hasLoaded) {
            return;
        }
        if (getUserVisibleHint()) {
            titleView.updateStockStatus(stock);
        }
    }

    // 刷新价格相关的界面  包含 Dyna盘口   title价格
    public final void refreshPriceViews(Stock stock) {
        if (!isEnable() || hasLoaded) {
            return;
        }
        // dyna
        dynaView.updateDynaView(stock);
        if (getUserVisibleHint()) {
            // title
            titleView.updateTitlePrice(stock, theme.getQuoteTextColor(stock.getChange()));
        }
    }

    public final StockActionAdapter createActionPopup() {
        StockActionAdapter adapter = new StockActionAdapter(getContext());
        List<Action> actions = new ArrayList<>();
        actions.add(new Action("1", getString(R.string.b36)));
        actions.add(new Action("2", getString(R.string.b34)));

        adapter.clearAddAll(actions);
        adapter.setStock(stock);
        return adapter;
    }

    public final void refreshTickMmp(Stock stock) {
        if (this.stock.hasTickMmp(userSession.hasHkexLevel2()) && AppSettings.getInstance().showTick()) {
            int selectState = getSelectedTradeMode();
            if (selectState == 0) {
                return;
            }

            List<Mmp> list = new ArrayList<>();
            Mmp buyMmp = new Mmp();
            buyMmp.setBuy(true);
            buyMmp.setPrice(selectState == -1
                            ? stock.getPreMarketBuyPrice()
                            : stock.getPostMarketBuyPrice());
            buyMmp.setVolume((long) (selectState == -1
                            ? stock.getPreMarketBuyVolume()
                            : stock.getPostMarketBuyVolume()));
            buyMmp.setChange(selectState == -1
                            ? stock.getPreMarketBuyPrice() - stock.getPreMarketPrePrice()
                            : stock.getPostMarketBuyPrice() - stock.getPostMarketPrePrice());
            list.add(buyMmp);
            Mmp sellMmp = new Mmp();
            sellMmp.setBuy(false);
            sellMmp.setPrice(selectState == -1
                            ? stock.getPreMarketSellPrice()
                            : stock.getPostMarketSellPrice());
            sellMmp.setVolume((long) (selectState == -1
                            ? stock.getPreMarketSellVolume()
                            : stock.getPostMarketSellVolume()));
            sellMmp.setChange(selectState == -1
                            ? stock.getPreMarketSellPrice() - stock.getPreMarketPrePrice()
                            : stock.getPostMarketSellPrice() - stock.getPostMarketPrePrice());

            list.add(sellMmp);

            tickMmpView.updateMmpViews(list, this.stock, userSession.hasHkexLevel2());
        }
    }

    public final void refreshTabPrices(Stock stock) {
        if (!isEnable() || stock == null || hasLoaded) {
            return;
        }
        if (chartTabLayout == null) {
            refreshTickMmp(stock);
            return;
        }
        if (TextUtils.equals(chartTabLayout.getTabAt(0).getText(), getString(R.string.a8w))) {
            Action action;
            if (this.stock.getQuoteStatus() == 12) {
                action = new Action("-3", getString(R.string.b36));
                actionPicker.singleSelected(0);
            } else {
                action = new Action("-3", getString(R.string.b34));
                actionPicker.singleSelected(1);
            }

            View v = LayoutInflater.from(getContext()).inflate(R.layout.pb, null);
            v.findViewById(R.id.wc).setVisibility(View.VISIBLE);

            TabLayout.Tab tab = chartTabLayout.newTab().setCustomView(v).setText(action.getName());
            tab.setTag(action);
            chartTabLayout.addTab(tab, 0, false);

        } else {
            TabLayout.Tab tab = chartTabLayout.getTabAt(0);
            if (TextUtils.equals(tab.getText(), getString(R.string.b36))
                    || TextUtils.equals(tab.getText(), getString(R.string.b34))) {
                TextView changeText4 = (TextView) tab.getCustomView().findViewById(R.id.axp);
                if (TextUtils.equals(tab.getText(), getString(R.string.b36))
                        && !NumberFormatter.isZero(stock.getPreMarketPrice())) {
                    changeText4.setText(NumberFormatter.formatSignedPercent(stock.getPreMarketRate(), 2));
                    changeText4.setTextColor(theme.getQuoteTextColor(stock.getPreMarketRate()));
                } else if (TextUtils.equals(tab.getText(), getString(R.string.b34))
                        && !NumberFormatter.isZero(stock.getPostMarketPrice())) {
                    changeText4.setText(NumberFormatter.formatSignedPercent(stock.getPostMarketRate(), 2));
                    changeText4.setTextColor(theme.getQuoteTextColor(stock.getPostMarketRate()));
                }
            }
        }
        refreshTickMmp(stock);
    }


    public Stock getStock() {
        return stock;
    }

    public final void openDerivativeList() {
        if (!isEnable()) {
            return;
        }
        if (stock.isDerivative()) { // 衍生品
            Bundle bundle = new Bundle();

            if(stockDetail != null && stockDetail.getDerivative() != null && stockDetail.getDerivative().getRelate_stock() != null){
                bundle.putParcelable("stock", stockDetail.getDerivative().getRelate_stock().toStock());
            }
            setContentFragment(DerivativeListFragment.class, DerivativeListFragment.class.getName(), bundle);
        } else {
            Bundle bundle = new Bundle();
            bundle.putParcelable("stock", stock);
            setContentFragment(DerivativeListFragment.class, DerivativeListFragment.class.getName(), bundle);
        }
    }

    public final void hideWarning() {
        if (!isEnable() || this.stock == null) {
            return;
        }

        if (userSession.isLoggedIn()) {
            String path = String.format("smart-trade/?symbol=%s&market=%s&name=%s&exchange=%s&token=%s", stock.getSymbol(), stock.getMarket(), stock.getName(), stock.getExchange(), userSession.getToken());
            WebUtils.openWeb(getContext(), null, UrlBuilder.buildMobileUrl(path), false);
        } else {
            LoginActionManager.getInstance().resetLogin();
        }

    }

    /**
     * 切换当前股票的自选状态
     */
    public final void showLoading() {
        if (!isEnable() || this.stock == null) {
            return;
        }
        if (userSession.isLoggedIn()) {
            bottomView.setSelfEnable(false);
            if (stock.getIsSelf() == 1) {
                deleteOptionalStock();//删除自选
            } else {
                addOptionalStock();//添加自选
            }
        } else {
            LoginActionManager.getInstance().resetLogin();
        }
    }

    public final void hideLoading() {
        if (!isEnable() || this.stock == null) {
            return;
        }
        if (userSession.isLoggedIn()) {
            String path = String.format("special/kline/index.html?code=%s&market=%s&color=%s", stock.getSymbol(),
                    stock.getMarket(), ThemeFactory.instance().getDefaultThemeType() + "");
            WebUtils.openWeb(getContext(), null, UrlBuilder.buildTgUrl(path), false);
        } else {
            LoginActionManager.getInstance().resetLogin();
        }
    }

    public final void captureScreenshot() {
        if (!isEnable()) {
            return;
        }

        actionTabView = getActivity().findViewById(R.id.j1);
        if (actionTabView == null) {
            return;
        }
        actionTabView.setDrawingCacheEnabled(true);
        actionTabView.buildDrawingCache();
        Bitmap drawingCache = actionTabView.getDrawingCache();

        CommonLoadingDialog dialog = CommonLoadingDialog.create(getContext(), getString(R.string.wd));
        dialog.show();
        callbackQueue.execute(new BackgroundTask.TaskCallback<Bitmap>() {
            @Override
            public Bitmap call(String arg) {
                Bitmap bitmap = mergeShareBitmaps(drawingCache, getShareBitmap(StockDetailsFragment.this));
                return bitmap;
            }

            @Override
            public void result(Bitmap result) {
                if (isEnable()) {
                    dialog.dismiss();
                    if (result == null) {
                        showToast(R.string.ary);
                    } else {
                        shareBitmap(result);
                    }
                }
            }
        });
    }

    public final void hideTipAnimation() {
        if (fadeAnimator != null) {
            fadeAnimator.cancel();
        }
        AnimatorSet animatorSet = createFadeAnimator(animatedTitleView, 0.0f, 0.0f, DensityUtils.dpToPx(getContext(), 180.0F));
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                fadeAnimator = animation;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                getStatusText().setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }

    public final void setupAppBarListener() {
        final ScrollListenerAppBarLayoutBehavior behavior = (ScrollListenerAppBarLayoutBehavior) (((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior());

        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, offset) -> {
            if (behavior != null) {
                behavior.setAppBarLayoutStatus(offset / (appBarLayout.getTotalScrollRange() * 1.0F));
            }
            appBarOffset = offset;
        });

        behavior.setOnNestScrollListener(new ScrollListenerAppBarLayoutBehavior.OnNestScrollListener() {
            @Override
            public void onStartNestedScroll() {
                StockDetailsFragment.this.setDiscussionVisible(false);
            }

            @Override
            public void onStopNestedScroll() {
                StockDetailsFragment.this.setDiscussionVisible(true);
            }
        });
    }

    public void setupTabs() {
        List<Action> actionList = StockFormatter.buildActionMenu(getContext());
        for (int i = 0; i < actionList.size(); i++) {
            Action action = actionList.get(i);
            if (!TextUtils.equals(action.getName(), getString(R.string.b36)) && !TextUtils.equals(action.getName(), getString(R.string.b34))) {

                View v = LayoutInflater.from(getContext()).inflate(R.layout.pa, null);
                if (TextUtils.equals(action.getName(), getString(R.string.a8z))) {
                    v.findViewById(R.id.wc).setVisibility(View.VISIBLE);
                }

                TabLayout.Tab tab = chartTabLayout.newTab().setCustomView(v).setText(action.getName());
                tab.setTag(action);
                chartTabLayout.addTab(tab, false);
            } else {
                View v = LayoutInflater.from(getContext()).inflate(R.layout.pb, null);

                TabLayout.Tab tab = chartTabLayout.newTab().setCustomView(v).setText(action.getName());
                tab.setTag(action);
                chartTabLayout.addTab(tab, false);
            }
        }

        chartTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            @SensorsDataInstrumented
            public void onTabSelected(TabLayout.Tab tab) {
                if (!isEnable() || chartTabLayout.getTabCount() < 6) {
                    SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
                    return;
                }

                if (tab.getPosition() == chartTabLayout.getTabCount() - 1) {
                    if (getSelectedPosition() == -1) {
                        CommonPopupWindow.build(getContext(), getResources().getDimensionPixelSize(R.dimen.iw), getIpoStepHolder(), new CommonPopupWindow.OnActionListener() {
                            @Override
                            public void onClick(int position) {
                                getIpoStepHolder().singleSelected(position);
                                chartTabLayout.getTabAt(tab.getPosition()).setText(getIpoStepHolder().getItem(position).getName());
                                showStatusText(getIpoStepHolder().getItem(position).getName(), 1);
                            }
                        }, new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                if (isEnable() && getIpoStepHolder().getSelectedItem() == null) {
                                    selectTabByTitle(getStockCode());
                                }
                            }
                        }).showAsDropDown(((ViewGroup) chartTabLayout.getChildAt(0)).getChildAt(tab.getPosition()));
                    } else {
                        showStatusText(String.valueOf(tab.getText()), 2);
                        setSelectedTabIndex(-1);
                    }
                } else {
                    if (TextUtils.equals(tab.getText(), getString(R.string.b36)) || TextUtils.equals(tab.getText(), getString(R.string.b34))) {
                        int popupSize = getCurrentStock().getQuoteStatus() == 4 || getCurrentStock().getQuoteStatus() == 13 ? getResources().getDimensionPixelSize(R.dimen.iu) : getResources().getDimensionPixelSize(R.dimen.iv);
                        CommonPopupWindow.build(getContext(), popupSize, getIndicatorHolder(), new CommonPopupWindow.OnActionListener() {
                            @Override
                            public void onClick(int position) {
                                Action action = getIndicatorHolder().getItem(position);
                                getIndicatorHolder().singleSelected(position);
                                chartTabLayout.getTabAt(tab.getPosition()).setText(getIndicatorHolder().getItem(position).getName());
                                showStatusText(action.getName(), 3);
                            }
                        }, new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                if (!isEnable()) {
                                    return;
                                }

                                Action action = getIndicatorHolder().getSelectedAction();

                                if (action == null) {
                                    selectTabByTitle(getStockCode());
                                } else if (!TextUtils.equals(getStockCode(), getString(R.string.b36)) && !TextUtils.equals(getStockCode(), getString(R.string.b34))) {
                                    showStatusText(action.getName(), 4);
                                }
                            }
                        }).showAsDropDown(((ViewGroup) chartTabLayout.getChildAt(0)).getChildAt(tab.getPosition()));
                    } else {
                        showStatusText(String.valueOf(tab.getText()), 5);
                    }
                    chartTabLayout.getTabAt(chartTabLayout.getTabCount() - 1).setText(getString(R.string.a8z));
                    getIpoStepHolder().clearSelect();
                }

                if (tab.getText() != null) {
                    AnalyticsTracker.getInstance().track("NativeAppClick",
                            EventProperties.stockEventOptionalComponentProperties(tab.getText() + "", getCurrentStock(), ""));
                }
                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                Log.d(getPageHolder(), "onTabReselected " + isInitializedFlag());
                if (isInitializedFlag()) {
                    chartTabLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showStatusText(String.valueOf(tab.getText()), 6);
                        }
                    }, 100);

                    setHasPendingTrade(false);
                } else {
                    if (tab.getPosition() == chartTabLayout.getTabCount() - 1
                            || TextUtils.equals(tab.getText(), getString(R.string.b36))
                            || TextUtils.equals(tab.getText(), getString(R.string.b34))) {
                        onTabSelected(tab);
                    }
                }
            }
        });
    }

    public final void setupNetworkNotice() {
        networkNoticeView.setOnShowStyleListener(new NetworkStatusNoticeView.OnShowStyleListener() {
            @Override
            public void onDismiss() {
                refreshStockDetail(getStockDetail());
            }

            @Override
            public void onShow() {
                if (!isEnable()) {
                    return;
                }
                getNoticeView().setVisibility(View.GONE);
            }
        });
        getViewLifecycleOwner().getLifecycle().addObserver(networkNoticeView);
    }
}
