package com.lorneza.app.fragment.quote;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.core.AccountManager;
import app.core.AppSettings;
import app.common.core.task.BackgroundTask;
import app.ui.adapter.DealAdapter;
import app.ui.adapter.ExDividendAdapter;
import app.ui.adapter.ActionAdapter;
import app.ui.adapter.StockActionAdapter;
import app.client.base.ui.account.AccountSwitchHelper;
import app.quote.bridge.ConnectionListener;
import app.quote.bridge.ReceiveListener;
import app.util.DateUtil;
import app.util.ToastUtils;
import app.util.TradePasswordChecker;
import app.util.WebUtils;
import app.util.UrlBuilder;
import app.util.LoginActionManager;
import app.util.StockFormatter;
import app.image.ImageLoader;
import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.fragment.ipo.IPOTradeFragment;
import com.lorneza.app.fragment.user.AccountSwitchFragment;
import com.lorneza.app.model.quote.Advertise;
import com.lorneza.app.model.quote.StockDetail;
import com.lorneza.app.stock.model.Deal;
import com.lorneza.app.stock.model.ExDividend;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.stock.model.TimeData;
import com.lorneza.app.stock.widget.IndicatorType;
import com.lorneza.app.stock.widget.KLineChartView;
import com.lorneza.app.stock.widget.TimeChartView;
import com.lorneza.app.stock.widget.TimeChartViewMultiDay;
import com.lorneza.app.stock.widget.theme.BaseTheme;
import com.lorneza.app.view.CommonBigAlertDialog;
import com.lorneza.app.view.NoticeView;
import com.lorneza.app.view.QuickPlaceOrderView;
import com.lorneza.app.view.StockDynaView;
import com.lorneza.app.view.TabLayoutPageManager;
import com.lorneza.app.view.listview.BaseAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.base.BaseFragment;
import mobi.brisatia.mobile.logging.Log;

/**
 * 个股详情页面
 */
@NBSInstrumented
public class StockDetailsFragment extends BaseContentFragment implements ConnectionListener {

  public TextView changeText;
  public boolean hasLoaded;
  public TextView pbText;
  public TextView amountText;
  public TextView changeView;
  public TextView amountText2;
  public TextView limitText;
  public boolean dealDialogChecked;
  public LinearLayout dealContainer;
  public CommonBigAlertDialog listDialog;
  public LinearLayout dealsLayout;
  public TextView bidPriceText;
  public IndicatorType kLineUpIndex;
  public TextView askPriceText;
  public IndicatorType kLineDownIndex;
  public TextView bidVolumeText;
  public boolean chartUpdateLocked;
  public TextView askVolumeText;
  public TextView sharesText;
  public TextView avgPriceText;
  public View dividerView;
  public TextView dealPriceView;
  public TextView bvText;
  public FrameLayout ipoScoreContainer;
  public TextView marketValueText;
  public TextView ipoDegreeText;
  public TextView changeText2;
  public TextView ipoCommentText;
  public TextView floatValueText;
  public TextView ipoDetailText;
  public TabLayout tabLayout;
  public RelativeLayout adContainer;
  public LinearLayout priceContainer;
  public ImageView adLogo;
  public TimeChartView timeChart;
  public TextView activityView;
  public TimeChartView timeChart2;
  public ImageView adCloseButton;
  public TimeChartViewMultiDay multiDayChart;
  public KLineChartView klineChart;
  public ViewStub viewStub;
  public ImageView expandIcon;
  public StockDetail stockDetail;
  public View headerView;
  public boolean isRefreshing;
  public QuickPlaceOrderView quickOrderView;
  public SmartRefreshLayout refreshLayout;
  public ProgressBar loadingBar;
  public StockActionAdapter actionPicker;
  public ActionAdapter actionProvider;
  public String currentTag;
  public TabLayout chartTabLayout;
  public TabLayout.Tab currentTab;
  public RxApiRequest apiRequest;
  public TabLayoutPageManager pageManager;
  public AccountManager userSession;
  public StockDynaView dynaView;
  public BaseTheme theme;
  public NoticeView noticeView;
  public Stock stock;
  public LinearLayout chartContainer;
  public LinearLayout detailLayout;
  public String chartSelectTab;
  public TextView lastPriceText;
  public int subscribeAction;
  public TextView changeText3;
  public TextView highText;
  public TextView lowText;
  public TextView openText;
  public TextView changeRateView;
  public TextView changeView2;
  public TextView marketCapText;
  public View actionTabView;

  public final void bindViews(View view) {
    tabLayout = (TabLayout) view.findViewById(R.id.b8n);
    priceContainer = (LinearLayout) view.findViewById(R.id.b8p);
    timeChart2 = (TimeChartView) view.findViewById(R.id.hl);
    timeChart = (TimeChartView) view.findViewById(R.id.hn);
    multiDayChart = (TimeChartViewMultiDay) view.findViewById(R.id.hm);
    loadingBar = (ProgressBar) view.findViewById(R.id.ayz);
    klineChart = (KLineChartView) view.findViewById(R.id.hk);
    chartContainer = (LinearLayout) view.findViewById(R.id.aej);
    detailLayout = (LinearLayout) view.findViewById(R.id.a87);
    lastPriceText = (TextView) view.findViewById(R.id.brc);
    changeText3 = (TextView) view.findViewById(R.id.brg);
    highText = (TextView) view.findViewById(R.id.brb);
    lowText = (TextView) view.findViewById(R.id.brd);
    openText = (TextView) view.findViewById(R.id.brf);
    changeRateView = (TextView) view.findViewById(R.id.brj);
    changeView2 = (TextView) view.findViewById(R.id.bri);
    changeText = (TextView) view.findViewById(R.id.brh);
    marketCapText = (TextView) view.findViewById(R.id.bre);
    // looked up but not kept
    TextView firstLabel = (TextView) view.findViewById(R.id.a68);
    TextView secondLabel = (TextView) view.findViewById(R.id.a67);
    TextView thirdLabel = (TextView) view.findViewById(R.id.a66);
    pbText = (TextView) view.findViewById(R.id.bcr);
    amountText = (TextView) view.findViewById(R.id.bcn);
    changeView = (TextView) view.findViewById(R.id.bc_);
    amountText2 = (TextView) view.findViewById(R.id.bcp);
    limitText = (TextView) view.findViewById(R.id.bcl);
    dealContainer = (LinearLayout) view.findViewById(R.id.ael);
    dealsLayout = (LinearLayout) view.findViewById(R.id.a85);
    bidPriceText = (TextView) view.findViewById(R.id.brr);
    askPriceText = (TextView) view.findViewById(R.id.brp);
    bidVolumeText = (TextView) view.findViewById(R.id.bro);
    askVolumeText = (TextView) view.findViewById(R.id.brq);
    sharesText = (TextView) view.findViewById(R.id.brs);
    avgPriceText = (TextView) view.findViewById(R.id.brn);
    dividerView = view.findViewById(R.id.aem);
    dealPriceView = (TextView) view.findViewById(R.id.bcj);
    bvText = (TextView) view.findViewById(R.id.bcf);
    marketValueText = (TextView) view.findViewById(R.id.bcb);
    changeText2 = (TextView) view.findViewById(R.id.bch);
    floatValueText = (TextView) view.findViewById(R.id.bcd);

    // Both action adapters start in selected mode before setupViews runs.
    actionPicker = StockFormatter.createActionAdapter(getContext());
    actionPicker.setSelectedMode(true);
    actionProvider = buildActionMenu();
    actionProvider.setSelectedMode(true);
    setupViews();
  }

  public final void onDetailLoaded(StockDetail item) {
    // Refresh completes before the countdown starts. The open time comes straight from the item,
    // which must not be null.
    refreshLayout.finishRefresh(true);
    showCountdown(item.getOpen_time());
  }

  /**
   * 加载分红数据
   */
  public final void loadDividends(final Stock stock) {
    if (stock == null) {
      return;
    }
    apiRequest.subscriber(apiRequest.api(UrlBuilder.getStockApi2Url(), ApiService.class, false)
        .stockDividends(stock.getSymbol(), stock.getMarket()), null, true, new OnDataLoader<ExDividend>() {
      @Override
      public void onSuccess(ExDividend data) {
        Log.d("stockDividends onSuccess " + data.getData());
        // The request can finish after the fragment is gone, so the sort and the chart work run
        // only while isEnable() holds. The log line above still dereferences data, so a null
        // payload fails before that check.
        if (StockDetailsFragment.this.isEnable()) {
          // newest ex-dividend date first
          Collections.sort(data.getData(), new Comparator<ExDividend.Item>() {
            @Override
            public int compare(ExDividend.Item item, ExDividend.Item item2) {
              // Ordering rule: a negative result puts item first, so a later ex-date sorts ahead
              // of an earlier one. The long difference is cast to int, so gaps beyond the int
              // range wrap and can flip the sign; keep that in mind if getExDate values can sit
              // far apart.
              return (int) (item2.getExDate() - item.getExDate());
            }
          });

          stock.setqData(data.getData());
          // The chart is redrawn only while the tab matching R.string.a91 is selected, reusing its
          // current data and indicators so the newly stored dividend items appear on it. With any
          // other tab selected, the items are only stored on the stock.
          if (TextUtils.equals(StockDetailsFragment.getStockCode(StockDetailsFragment.this),
              StockDetailsFragment.this.getString(R.string.a91))) {
            StockDetailsFragment.getChartView(StockDetailsFragment.this)
                .setData(StockDetailsFragment.getChartView(StockDetailsFragment.this).getData(),
                    StockDetailsFragment.getMainIndicator(StockDetailsFragment.this),
                    StockDetailsFragment.getSubIndicator(StockDetailsFragment.this),
                    StockDetailsFragment.getCurrentStock(StockDetailsFragment.this).getqData(),
                    StockDetailsFragment.getChartStyle(StockDetailsFragment.this));
          }
        }

      }

      @Override
      public void onFailure(String code, String message) {
        Log.d(StockDetailsFragment.getTagOfKey(StockDetailsFragment.this),
            "stockDividends onFailure code:" + code + "," + message);
        StockDetailsFragment.this.isEnable();
      }

      @Override
      public void onStart() {
        Log.d("stockDividends onStart");

      }
    });
  }

  /**
   * Positive change maps to the theme's flash-increase colour and negative change to the
   * flash-decrease colour.
   */
  public int getChangeColor(double change) {
    if (change > 0) {
      return theme.getFlashIncreaseColor();
    } else if (change < 0) {
      return theme.getFlashDecreaseColor();
    }
    // Zero change returns 0, not a theme colour, so callers get a fully transparent value for an
    // unchanged price.
    return 0;
  }

  /**
   * 刷新五日分时图
   *
   * @param items
   * @param type
   */
  public final void updateMultiDayChart(List<TimeData> items, IndicatorType type) {
    if (!isEnable()) {
      return;
    }
    if (multiDayChart != null && stock != null) {
      multiDayChart.setFiveAverVolume(stock.getFiveAverVolume(), stock.getTradingDay());
      // The y-range is set from the stock's high and low with the previous close as reference.
      // Both the fragment being enabled and a non-null chart and stock are required, or nothing is
      // drawn.
      multiDayChart.setTimesList(items, (float) stock.getHighestPrice(),
          (float) stock.getLowestPrice(), 0, (float) stock.getPrePrice(),
          false, type);
    }
  }

  public final void saveKlineType(final String kLineType) {
    apiRequest.subscriber(apiRequest.api(UrlBuilder.getTradeUrl(), ApiService.class).userSet(userSession.getToken(), kLineType), true, new OnDataLoader<String>() {

      @Override
      public void onStart() {
      }

      @Override
      public void onSuccess(String data) {
        Log.e(StockDetailsFragment.getTagHolder(StockDetailsFragment.this), "userset:" + kLineType);
        // The K-line type is cached locally only after the server accepts it, so a failed save
        // leaves the old local value.
        AppSettings.getInstance().setKlineLineChar(kLineType);//保存到本地
      }

      @Override
      public void onFailure(String code, String message) {
        if (StockDetailsFragment.this.isEnable()) {
          StockDetailsFragment.this.showToast(message);
        }
      }
    });
  }

  public final boolean hasCalendarReminder(Stock stock, StockDetail.MessageWarning warning) {
    // The reminder key is codeMarket + ":Calendar:" + title hash, so two warnings whose titles
    // share a hash share one reminder flag. A null title throws here.
    String key = stock.getCodeMarket() + ":Calendar:" + warning.getTitle().hashCode();
    return getSession().containsKey(key);
  }

  public final void showDividendDialog(long key, List<ExDividend.Item> mOriValues) {
    int index = 0;
    if (mOriValues == null || mOriValues.isEmpty()) {
      return;
    } else {
      for (int i = 0; i < mOriValues.size(); i++) {
        // The dialog scrolls to the first item whose ex-date equals key. If none matches, index
        // stays 0 and the list opens at the top.
        if (key == mOriValues.get(i).getExDate()) {
          index = i;
          break;
        }
      }
    }
    ExDividendAdapter adapter = new ExDividendAdapter(getContext());
    adapter.clearAddAll(mOriValues);
    adapter.setCurrentDate(key);
    // The currency label comes from the first item only, so mixed currencies in one list show
    // under that first item's currency.
    adapter.setEventType(StockFormatter.currencyName(getContext(), mOriValues.get(0).getCurrency()));

    CommonBigAlertDialog dialog = CommonBigAlertDialog.creatDialog(getContext());
    dialog.setTitle(this.getString(R.string.zy));
    // The dialog is configured here but never shown in this method.
    dialog.setListViewInfo(adapter, null, 180);
    ((ListView) dialog.findViewById(R.id.m1)).setSelection(index);
    dialog.setRightButtonInfo(getString(R.string.yz), null);
  }

  public final void deleteOptionalStock() {
    if (stock == null) {
      return;
    }
    apiRequest.subscriber(apiRequest.api(UrlBuilder.getTradeUrl(), ApiService.class)
        .optionalDelete(userSession.getToken(), stock.getSymbol() + "." + stock.getExchange()), true, new OnDataLoader<String>() {
      @Override
      public void onSuccess(String data) {
        Log.d("optionalDelete onSuccess");
        if (StockDetailsFragment.this.isEnable()) {
          StockDetailsFragment.getBottomView(StockDetailsFragment.this)
              .setSelfSelectAndText(false, StockDetailsFragment.this.getString(R.string.arm));
          StockDetailsFragment.getBottomView(StockDetailsFragment.this).setSelfEnable(true);
          ToastUtils.showWarningToast(StockDetailsFragment.this.getContext(), StockDetailsFragment.this.getString(R.string.b21));
          // After removal, the stock's suid is reset to the current uid and it is marked not-self.
          // The stock is then saved in the background, and stock info reloads on completion.
          StockDetailsFragment.getCurrentStock(StockDetailsFragment.this)
              .setSuid(StockDetailsFragment.getDataRequestHolder(StockDetailsFragment.this).getUid());
          StockDetailsFragment.getCurrentStock(StockDetailsFragment.this).setIsSelf(0);

          StockDetailsFragment.getQuoteHolder(StockDetailsFragment.this).execute(new BackgroundTask.TaskCallback<Void>() {
            @Override
            public void result(Void item) {
              StockDetailsFragment.loadStockInfo(StockDetailsFragment.this);
            }

            @Override
            public Void call(String params) {
              StockDetailsFragment.getChartDataHolder(StockDetailsFragment.this)
                  .saveStock(StockDetailsFragment.getDataRequestHolder(StockDetailsFragment.this).getUid(),
                      StockDetailsFragment.getCurrentStock(StockDetailsFragment.this));
              return null;
            }
          });
        }
      }

      @Override
      public void onFailure(String code, String message) {
        Log.d(StockDetailsFragment.getTagLabel(StockDetailsFragment.this),
            "optionalDelete onFailure code:" + code + "," + message);
        if (StockDetailsFragment.this.isEnable()) {
          StockDetailsFragment.this.showToast(message);
          // The self-select control is re-enabled on failure too, so the user can retry.
          StockDetailsFragment.getBottomView(StockDetailsFragment.this).setSelfEnable(true);
        }
      }

      @Override
      public void onStart() {
        Log.d("optionalDelete onStart");
      }
    });
  }

  public final void loadTimeChart(final Stock stock) {
    if (!isEnable() || stock == null) {
      return;
    }

    loadingBar.setVisibility(View.VISIBLE);
    if (multiDayChart != null) {
      multiDayChart.cleanInvalidate();
      multiDayChart.setDrawDeal(AppSettings.getInstance().showDeal());
    }

    // The request is posted rather than issued inline, so the loading bar and the cleared chart
    // above are set before any data arrives.
    postRunnable(new BaseFragment.StaticInnerRunnable() {
      @Override
      public void run() {
        // drop the previous five-day request before issuing a new one
        StockDetailsFragment.getPageHolderOf(StockDetailsFragment.this)
            .cancelRequest((int) StockDetailsFragment.getLastUpdateTime(StockDetailsFragment.this));

        // The id returned by requestTimeData is stored right away so the next call can cancel it.
        // onResult then overwrites it with the key that actually answered.
        StockDetailsFragment.setLastRequestTime(StockDetailsFragment.this,
            StockDetailsFragment.getPageHolderOf(StockDetailsFragment.this).requestTimeData(stock, 5,
                new ReceiveListener<List<TimeData>>() {
          @Override
          public void onResult(final int key, final List<TimeData> list) {
            StockDetailsFragment.setLastRequestTime(StockDetailsFragment.this, key);
            // The progress bar is hidden only while the fragment is enabled. The cancel check
            // below runs either way.
            if (StockDetailsFragment.this.isEnable()) {
              StockDetailsFragment.updateIndicatorData(StockDetailsFragment.this, list,
                  StockDetailsFragment.getExtraIndicator(StockDetailsFragment.this));
              StockDetailsFragment.getProgressBar(StockDetailsFragment.this).setVisibility(View.GONE);
            }
            // For stocks outside the US, futures and HS exchanges, with no HKEX level-2 access,
            // the stream is cancelled after its first result. Only those cases keep receiving live
            // updates.
            if (!stock.isUsExchange() && !stock.isFuExchange() && !stock.isHsExchange()
                && !StockDetailsFragment.getDataRequestHolder(StockDetailsFragment.this).hasHkexLevel2()) {
              StockDetailsFragment.getPageHolderOf(StockDetailsFragment.this).cancelRequest(key);
            }
          }
        }));

      }
    });

  }

  /**
   * 显示大单成交明细弹框
   *
   * @param mOriValues  明细数据
   * @param chartPeriod 图表周期
   */
  public final void showDealDialog(List<Deal> mOriValues, int chartPeriod) {
    if (mOriValues == null || mOriValues.isEmpty()) {
      return;
    }
    BaseAdapter<Deal> adapter = new DealAdapter(getContext(), chartPeriod, stock.isFuExchange());
    adapter.clearAddAll(mOriValues);
    // One dialog is created lazily and reused across calls. The adapter, title and dismiss
    // listener are replaced on each call.
    if (listDialog == null) {
      listDialog = CommonBigAlertDialog.creatDialog(getContext());
    }
    listDialog.show();
    String titleStr;
    // The title format follows the selected chart tab: tab a92 shows the year, a8y shows year and
    // month, and a91 shows year-month plus week of year. Any other tab shows the full date.
    // trading_time is in seconds and is scaled by 1000 to milliseconds, so 1700000000 becomes
    // 1700000000000.
    if (TextUtils.equals(chartSelectTab, getString(R.string.a92))) {
      titleStr = StockDetailsFragment.this.getString(R.string.zw, DateUtil.formatYearGmt8(mOriValues.get(0).getTrading_time() * 1000L));
    } else if (TextUtils.equals(chartSelectTab, getString(R.string.a8y))) {
      titleStr = StockDetailsFragment.this.getString(R.string.zw, DateUtil.formatYearMonthGmt8(mOriValues.get(0).getTrading_time() * 1000L));
    } else if (TextUtils.equals(chartSelectTab, getString(R.string.a91))) {
      titleStr = StockDetailsFragment.this.getString(R.string.zx, DateUtil.formatYearMonthGmt8(mOriValues.get(0).getTrading_time() * 1000L), DateUtil.weekOfYear(mOriValues.get(0).getTrading_time() * 1000L));
    } else {
      titleStr = StockDetailsFragment.this.getString(R.string.zw, DateUtil.formatFullDateGmt8(mOriValues.get(0).getTrading_time() * 1000L));
    }
    listDialog.setTitle(titleStr);
    listDialog.setListViewInfo(adapter, null, 180, chartPeriod);
    listDialog.setRightButtonInfo(getString(R.string.yz), null);
    // The subscribed flag is cleared on dismiss, so it stays set only while the dialog is open.
    dealDialogChecked = true;
    listDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface dialog) {
        StockDetailsFragment.setSubscribedFlag(StockDetailsFragment.this, false);
      }
    });
  }

  public void showNews2(Advertise.News data) {
    if (stock == null || !isEnable() || data == null)
      return;
    // Once the session records a click for this stock code and news id, the banner is not shown
    // again for that pair.
    String vary = "news_click:" + stock.getCode() + "_" + data.getId();
    if (getSession().getBoolean(vary, false)) {
      return;
    }
    dynaView.updateNewsViews(data);
    showNews(data);
  }

  /**
   * All four properties animate together over 300 ms. Scale applies equally to X and Y.
   */
  public final AnimatorSet createFadeAnimator(View view, float alpha, float scale, int translationY) {
    List<Animator> animators = new ArrayList<>();
    animators.add(ObjectAnimator.ofFloat(view, View.ALPHA, alpha));
    animators.add(ObjectAnimator.ofFloat(view, View.SCALE_X, scale));
    animators.add(ObjectAnimator.ofFloat(view, View.SCALE_Y, scale));
    animators.add(ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, translationY));
    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.setDuration(300);
    animatorSet.playTogether(animators);
    return animatorSet;
  }

  public void showAdBanner(Advertise.StockDetailAd data) {
    if (data == null) {
      return;
    }
    // The container shows for any non-null ad. The title and its jump url update only when the
    // title is non-empty, so an empty title leaves the previous text in place.
    adContainer.setVisibility(View.VISIBLE);
    adCloseButton.setTag(data.getId());
    if (!TextUtils.isEmpty(data.getLogo())) {
      adLogo.setVisibility(View.VISIBLE);
      ImageLoader.getInstance().loadImage(data.getLogo(), adLogo);
    } else {
      adLogo.setVisibility(View.GONE);
    }
    if (!TextUtils.isEmpty(data.getTitle())) {
      activityView.setText(data.getTitle());
      activityView.setTag(data.getJump_url());
    }
  }

  public void showIpoScore(StockDetail.Ipo data) {
    // A null Ipo leaves the score container in its current state. Only a present Ipo with no score
    // hides it.
    if (data != null) {
      StockDetail.Ipo.IpoScore score = data.getIpo_score();
      if (score != null) {
        ipoDegreeText.setText(score.getDegree());
        ipoCommentText.setText(score.getComment());
        ipoDetailText.setText(score.getScore());
        ipoScoreContainer.setTag(score.getJump_url());
        ipoScoreContainer.setVisibility(View.VISIBLE);
      } else {
        ipoScoreContainer.setVisibility(View.GONE);
      }
    }
  }

  /**
   * 打开新股认购或配售页面
   *
   * @param mIpoId 新股id，可能为空
   */
  public void openIpoSubscription(final String mIpoId, final boolean needOpenIpoPlacement) {
    // Routing works like this. A logged-out user gets a login reset. A user with a non-1 broker
    // type gets the account switch dialog with a listener. Broker type 1 without a new account
    // opened gets the same dialog without a listener. Otherwise trade password auth runs first.
    if (userSession.isLoggedIn()) {
      if (userSession.getBrokerType() == 1) {
        if (userSession.isNewAccountOpened()) {
          new TradePasswordChecker(getActivity(), getChildFragmentManager()).requireTradeAuth(getActivity(), new TradePasswordChecker.ActionCallback() {

            @Override
            public void onActionError(CharSequence item) {
              if (StockDetailsFragment.this.isEnable())
                StockDetailsFragment.this.showToast(item.toString());
            }

            @Override
            public void onActionSuccess() {
              if (StockDetailsFragment.this.isEnable()) {
                // With placement requested, a web page opens for the current stock's symbol and
                // exchange. Otherwise the trade page opens only when an IPO id is given, and
                // nothing happens for an empty id.
                if (needOpenIpoPlacement) {
                  WebUtils.openWeb(StockDetailsFragment.this.getContext(), "", UrlBuilder.buildTgUrl(
                      String.format("special/app-h5/IpoPlacement.html?symbol=%s&exchange=%s",
                          StockDetailsFragment.getCurrentStock(StockDetailsFragment.this).getSymbol(),
                          StockDetailsFragment.getCurrentStock(StockDetailsFragment.this).getExchange())), false);
                } else {
                  if (!TextUtils.isEmpty(mIpoId)) {
                    Bundle args = new Bundle();
                    args.putString("ipo_id", mIpoId);
                    StockDetailsFragment.this.setContentFragment(IPOTradeFragment.class, args);
                  }
                }
              }
            }

            @Override
            public void onCancel2() {
            }
          });
        } else {
          AccountSwitchFragment fragment = AccountSwitchFragment.newInstance();
          fragment.setStage(AccountSwitchFragment.Stage.Switch2FDHongKong_IPO);
          fragment.show(getFragmentManager(), "AccountSwitchFragment");
        }
      } else {
        AccountSwitchFragment fragment = AccountSwitchFragment.newInstance();
        fragment.setStage(AccountSwitchFragment.Stage.Switch2FDHongKong_IPO);
        fragment.setListener(new AccountSwitchFragment.AccountChangeListener() {
          @Override
          public void onAccountChanged() {
            StockDetailsFragment.updateStockTitle(StockDetailsFragment.this, "");
          }

          @Override
          public void onCancel() {
            ((AccountSwitchHelper) null).onAccountSwitch(this);
          }
        });
        fragment.show(getFragmentManager(), "AccountSwitchFragment");
      }
    } else {
      LoginActionManager.getInstance().resetLogin();
    }
  }

  public final void showHotTopic(StockDetail detail) {
    if (!isEnable() || detail == null) {
      return;
    }
    StockDetail.HotTopic topic = detail.getHot_topics();
    if (topic == null) {
      return;
    }
    // Like showNews2, a click recorded per stock code and topic content time hides the topic from
    // then on. The stock field must be non-null here, since it is not checked.
    String vary = "hot_click:" + stock.getCode() + "_" + detail.getHot_topics().getContent_time();
    if (getSession().getBoolean(vary, false)) {
      return;
    }
    dynaView.updateHotTopicView(topic);
  }
}
