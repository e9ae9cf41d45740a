/*
 * Lists the user's open IPO subscription orders, loaded from the trade API, and keeps each IPO
 * row's quote live by subscribing its stock and mapping code-market keys to list positions. Row
 * actions open stock details, open the modify screen after trade authentication, or cancel. A
 * cancel goes through a confirm dialog, a trade-login check and an API call, and is retried after
 * re-authentication on two specific error codes. Other actions show notice dialogs or render an
 * order as a bitmap for sharing. The position map must track the adapter: it is filled on load,
 * shifted on cancel and cleared when the view is destroyed. Data reloads only when the fragment is
 * both resumed and user-visible.
 */
package com.lorneza.app.fragment.ipo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.collection.SimpleArrayMap;

import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;
import app.common.core.task.BackgroundTask;
import app.common.core.cache.OptionalStockCache;
import app.quote.bridge.QuoteSubscriber;
import app.format.NumberFormatter;
import app.util.TradePasswordChecker;
import app.util.WebUtils;
import app.util.UrlBuilder;
import app.util.GalleryUtils;
import app.util.ShareUtils;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.fragment.adapter.IPOInMyApplyingAdapter;
import com.lorneza.app.fragment.quote.StockDetailsFragment;
import com.lorneza.app.model.ipo.IpoOrderNew;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.lorneza.app.view.CommonBigAlertDialog;
import com.lorneza.app.view.PromptView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.sdk.shared.SHARE_MEDIA;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class IPOInMyApplyingFragment extends IPOBaseListFragment{
  /**
   * Created in onCreate so initViews can attach its listener; it holds the rows whose positions
   * the code-market map points at.
   */
  public IPOInMyApplyingAdapter adapter;
  /**
   * Created in onCreate and cancelled in onDestroyView so background work stops with the view.
   */
  public BackgroundTask requestHelper;
  //缓存code_market在列表中的位置，用于更新对应的行情
  public SimpleArrayMap<String, Integer> indexByCodeMarket = new SimpleArrayMap<>();

  /**
   * The instrumentation session calls bracket super.onStart() and add no behaviour of their own.
   */
  @Override
  public void onStart() {
    NBSFragmentSession.getInstance().fragmentSessionStarted(IPOInMyApplyingFragment.class.getName(), "com.lorneza.app.fragment.ipo.IPOInMyApplyingFragment");
    super.onStart();
    NBSFragmentSession.fragmentStartEnd(IPOInMyApplyingFragment.class.getName(), "com.lorneza.app.fragment.ipo.IPOInMyApplyingFragment");}

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    NBSFragmentSession.fragmentOnCreateViewBegin(IPOInMyApplyingFragment.class.getName(), "com.lorneza.app.fragment.ipo.IPOInMyApplyingFragment", container);
    // Whatever the base class returns is not used; this fragment's own layout is inflated with
    // attachToRoot false so the framework attaches it.
    super.onCreateView(inflater, container, savedInstanceState);
    View view = inflater.inflate(R.layout.fragment_ipo_applying_sub, container, false);
    NBSFragmentSession.fragmentOnCreateViewEnd(IPOInMyApplyingFragment.class.getName(), "com.lorneza.app.fragment.ipo.IPOInMyApplyingFragment");
    return view;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    NBSTraceEngine.startTracingInFragment(IPOInMyApplyingFragment.class.getName());
    super.onCreate(savedInstanceState);
    // These objects are built before any view exists, because initViews, loadData and
    // onStockChanged use them.
    requestHelper = new BackgroundTask();
    new OptionalStockCache(getContext());
    // quoteSubscriber is not declared here; it is set up with TAG before subscribeStocks is first
    // called from loadData.
    quoteSubscriber = new QuoteSubscriber(TAG);
    adapter = new IPOInMyApplyingAdapter(getContext());
    NBSFragmentSession.fragmentOnCreateEnd(IPOInMyApplyingFragment.class.getName());
  }

  @Override
  public void initViews(Bundle saveInstanceState) {
    // Needs recyclerView and promptView from the base class and the adapter from onCreate, so it
    // must run after both.
    super.initViews(saveInstanceState);
    adapter.setListener(new IPOInMyApplyingAdapter.MyApplyingActionListener() {
      @Override
      public void onItemClicked(View itemView, int position) {
        // The adapter position maps directly to the order; the order is turned into a Stock and
        // handed to StockDetailsFragment under the "stock" key.
        IpoOrderNew ipoOrderNew = adapter.getItem(position);
        Bundle extras = new Bundle();
        Stock stock = ipoOrderNew.toStock();
        extras.putParcelable("stock", stock);
        extras.putString("", ipoOrderNew.getIs_ipo());
        setContentFragment(StockDetailsFragment.class, extras);

        AnalyticsTracker.getInstance().track("NativeAppClick",
            EventProperties.titleEntranceStockProperties("", "", stock));
      }

      @Override
      public void onOrderDetailClicked(IpoOrderNew ipoOrderNew) {
        // Like the other handlers here, this does nothing while isEnable() is false.
        if(!isEnable()) return;
        shareOrderImage(ipoOrderNew);
      }

      @Override
      public void onOrderSelectChanged(IpoOrderNew ipo, boolean select) {
        if(!isEnable()) return;
        // Only an analytics event is recorded; no selection state is changed in this fragment.
        AnalyticsTracker.getInstance().track("NativeAppClick",
            EventProperties.contractTypeProperties("新股中心-我的认购", select ? "":"",
                ipo.getSymbol()));
      }

      @Override
      public void onModifyOrderClicked(int position) {
        IpoOrderNew ipoOrderNew = adapter.getItem(position);
        // A final copy is needed so the anonymous auth callback can capture the order.
        final IpoOrderNew order = ipoOrderNew ;
        // Modify always asks for trade authentication, even when already trade-logged-in, unlike
        // cancel. The analytics event below fires at once, whatever the outcome of authentication.
        TradePasswordChecker checker = new TradePasswordChecker(getActivity(), getFragmentManager());
        checker.requireTradeAuth(getActivity(), new TradePasswordChecker.ActionCallback() {
          @Override
          public void onActionError(CharSequence error) {
            showToast(error.toString());
          }

          @Override
          public void onActionSuccess() {
            Bundle bundle = new Bundle();
            bundle.putString("ipo_id", order.getIpo_id());
            // ipo_modify true plus the voucher id tells IPOTradeFragment to edit an existing
            // application instead of creating one.
            bundle.putBoolean("ipo_modify", true);
            bundle.putString("voucher_id", order.getVoucher_id());
            setContentFragment(IPOTradeFragment.class, bundle);
          }
        });

        AnalyticsTracker.getInstance().track("NativeAppClick",
            EventProperties.contractTypeProperties("新股中心-我的认购", getString(R.string.ipo_modify_apply),
                order.getSymbol()));
      }

      @Override
      public void onCancelOrderClicked(int position) {
        // The dialog is only shown here; the cancel itself runs on confirm. The analytics event
        // fires before the user decides.
        showCancelDialog(position);
        IpoOrderNew ipoOrderNew = adapter.getItem(position);
        AnalyticsTracker.getInstance().track("NativeAppClick",
            EventProperties.contractTypeProperties("新股中心-我的认购", getString(R.string.ipo_cancel_apply),
                ipoOrderNew.getSymbol()));
      }

      @Override
      public void onModifyNoticeClicked(String did) {
        // Both notice kinds show the supplied text in the same single-button dialog.
        showMessageDialog(did);
      }

      @Override
      public void onCancelNoticeClicked(String did) {
        showMessageDialog(did);
      }
    });
    recyclerView.setAdapter(adapter);

    promptView.setOnActionClickListener(new PromptView.OnActionClickListener() {
      @Override
      @SensorsDataInstrumented
      public void onClick(View v) {
        // Enter and exit calls bracket the handler so the click is measured as one action.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Retry reloads through the parent tab fragment, and only when the parent is an
        // IPOApplyingTabFragment; any other parent makes the tap do nothing.
        if (isEnable() && getParentFragment() instanceof IPOApplyingTabFragment) {
          ((IPOApplyingTabFragment) getParentFragment()).refreshParentFragment();
          AnalyticsTracker.getInstance().track("NativeAppClick",
              EventProperties.titleComponentEventProperties("", "", ""));
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    });
  }

  @Override
  public void onPause() {
    NBSFragmentSession.getInstance().fragmentSessionPause(IPOInMyApplyingFragment.class.getName(), isVisible());
    super.onPause();
  }

  @Override
  public void onResume() {
    NBSFragmentSession.fragmentSessionResumeBegin(IPOInMyApplyingFragment.class.getName(), "com.lorneza.app.fragment.ipo.IPOInMyApplyingFragment");
    super.onResume();
    NBSFragmentSession.fragmentSessionResumeEnd(IPOInMyApplyingFragment.class.getName(), "com.lorneza.app.fragment.ipo.IPOInMyApplyingFragment");}

  @Override
  public void onDestroyView() {
    // Cancelling first stops pending background work from touching views that are being torn down.
    if(requestHelper != null) {
      requestHelper.cancel();
    }
    super.onDestroyView();
    // Clearing the map means quote updates cannot be routed to positions from the destroyed list.
    indexByCodeMarket.clear();
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    Log.d(TAG, "onHiddenChanged: " + hidden + ", isResumed: " + isResumed());
    super.onHiddenChanged(hidden);
    // Reloads whenever the user-visible hint is true and the fragment is resumed, whatever the
    // value of hidden.
    if(getUserVisibleHint() && isResumed()) {
      loadData();
    }
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    NBSFragmentSession.setUserVisibleHint(isVisibleToUser, IPOInMyApplyingFragment.class.getName());
    Log.d(TAG, "setUserVisibleHint: " + isVisibleToUser + ", isResumed: " + isResumed());
    super.setUserVisibleHint(isVisibleToUser);
    // In a paged container this fires on tab switches; if the fragment is not yet resumed nothing
    // loads here, and a later onHiddenChanged load needs both conditions to hold.
    if(isResumed() && isVisibleToUser) {
      loadData();
    }
  }

  @Override
  public void loadData() {
    // The orders request uses fixed arguments. Each callback checks isEnable() before touching
    // views, because the response can arrive after the fragment has gone.
    apiRequest.subscriber(
        apiRequest.api(UrlBuilder.getTradeUrl(), ApiService.class, false)
            .ipoDetailNew(appDataManager.getToken(), 1, 100, 1),
        "list", new OnDataLoader<List<IpoOrderNew>>() {
          @Override
          public void onStart() {
            if (isEnable()) {
              promptView.showLoading();
            }
          }

          @Override
          public void onSuccess(List<IpoOrderNew> date) {
            if(isEnable()) {
              // A null or empty response takes the else branch and shows the empty-state prompt.
              if (null != date && !date.isEmpty()) {
                promptView.showContent();
                findViewById(R.id.ipo_empty_layout).setVisibility(View.GONE);
                // The adapter is replaced wholesale, so the loop index i below equals each order's
                // adapter position.
                adapter.clearAddAll(date);
                //获得code_market列表
                List<Stock> stocks = new ArrayList<>();
                for(int i = 0; i < date.size();i++) {
                  IpoOrderNew order = date.get(i);
                  // Only orders with is_ipo "1" get a quote subscription and a map entry. Example:
                  // orders A(1), B(0), C(1) give stocks [A, C] and map A→0, C→2; B is never
                  // updated by quotes.
                  if (TextUtils.equals("1", order.getIs_ipo())) {
                    Stock stock = new Stock(order.getName(), order.getSymbol(), order.getMarket(),
                        order.getExchange_code());
                    stock.setIs_ipo(order.getIs_ipo());
                    stocks.add(stock);
                    // Keys are code-market strings, so a second order with the same key overwrites
                    // the first one's position.
                    indexByCodeMarket.put(order.getCodeMarket(), i);
                  }
                }
                // Quote updates for these stocks come back through onStockChanged.
                subscribeStocks(stocks);
              } else {
                // Clearing the adapter keeps the list consistent with the empty-state layout shown
                // next.
                adapter.clear();
                promptView.showPrompt(R.string.ipo_no_applying_orders);
                findViewById(R.id.ipo_empty_layout).setVisibility(View.VISIBLE);
              }
            }
          }

          @Override
          public void onFailure(String error, String error_description) {
            if(isEnable()) {
              // On failure only the prompt changes; rows already in the adapter are left as they
              // are.
              promptView.showPrompt(error_description);
            }
          }
        });
  }


  @Override
  public void onStockChanged(Stock stock) {
    Log.d(TAG, "notifyStockDataChanged--->>>"+indexByCodeMarket.get(stock.getCodeMarket())
        + ", status:" + stock.getQuoteStatus() +", "
        +stock.getIs_ipo()+", "+stock.getIpoStatus() + ", last price:" + stock.getLastPrice()+", rate:"+stock.getRate());
    // The index is range-checked against the current item count, because the map can hold
    // positions from an earlier load. Stocks with no entry are ignored.
    Integer index = indexByCodeMarket.get(stock.getCodeMarket());
    if (index != null && index >= 0 && index < adapter.getItemCount()) {
      IpoOrderNew ipoOrderNew = adapter.getItem(index);
      // Only the one affected row is refreshed, not the whole list.
      ipoOrderNew.setStock(stock);
      adapter.notifyItemChanged(index);
    }
  }

  /**
   * The order is read when the dialog is built, and both the order and its position are passed on
   * when the user confirms. The left button only dismisses the dialog.
   */
  public final void showCancelDialog(final int position) {
    if(!isEnable()) return;
    final CommonBigAlertDialog dialog = CommonBigAlertDialog.creatDialog(getActivity());
    final IpoOrderNew order = adapter.getItem(position);
    dialog.setMessage(R.string.ipo_cancel_confirm_message);
    dialog.setLeftButtonInfo(getString(R.string.dialog_cancel),
        new CommonBigAlertDialog.OnButtonClickListener() {

          @Override
          @SensorsDataInstrumented
          public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            dialog.dismiss();
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
          }
        });
    dialog.setRightButtonInfo(getString(R.string.dialog_confirm),
        new CommonBigAlertDialog.OnButtonClickListener() {

          @Override
          @SensorsDataInstrumented
          public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            checkLoginAndCancel(position, order);
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
          }
        });
  }

  public final void checkLoginAndCancel(final int postion, final IpoOrderNew orderNew) {
    // An existing trade login skips the password prompt; otherwise the cancel runs only after
    // authentication succeeds.
    if (appDataManager.isTradeLogin()) {
      cancelIpoOrder(postion, orderNew);
    } else {
      TradePasswordChecker checker = new TradePasswordChecker(getActivity(), getFragmentManager());
      checker.requireTradeAuth(getActivity(), new TradePasswordChecker.ActionCallback() {
        @Override
        public void onActionError(CharSequence error) {
          showToast(error.toString());
        }

        @Override
        public void onActionSuccess() {
          cancelIpoOrder(postion, orderNew);
        }
      });
    }
  }

  public final void cancelIpoOrder(final int position, final IpoOrderNew orderNew) {
    // The order is identified to the server by exchange code and symbol, sent with both the
    // session token and the trade token.
    apiRequest.subscriber(apiRequest
            .api(UrlBuilder.getTradeUrl(), ApiService.class)
            .ipoCancel(appDataManager.getToken(), appDataManager.getTradeToken(),
                orderNew.getExchange_code(), orderNew.getSymbol()),
        true,
        new OnDataLoader<String>() {
          @Override
          public void onStart() {
            Log.d("ipoCancel onStart");
          }

          @Override
          public void onSuccess(String result) {
            if(!isEnable()) return;
            Log.d("ipoCancel=" + result);
            // The toast text comes from the base class's parsed response, not from result.
            showToast(getParserResult().getMessage());
            // Removal is notified and then the item is taken out of the backing list, so position
            // must still be the cancelled order's index.
            adapter.notifyItemRangeRemoved(position, 1);
            adapter.getItems().remove(position);
            // After removing the cancelled key, every later position shifts down by one. Example:
            // A→0, C→2, D→3, cancel C at 2 gives A→0, D→2.
            indexByCodeMarket.remove(orderNew.getCodeMarket());
            for (int i = 0; i < indexByCodeMarket.size(); i++) {
              if (indexByCodeMarket.valueAt(i) > position) {
                indexByCodeMarket.setValueAt(i, indexByCodeMarket.valueAt(i) - 1);
              }
            }
            // Cancelling the last order switches to the same empty state that loadData shows.
            if(adapter.getItemCount() == 0){
              promptView.showPrompt(R.string.ipo_no_applying_orders);
              findViewById(R.id.ipo_empty_layout).setVisibility(View.VISIBLE);
            }
          }

          @Override
          public void onFailure(String error, String error_description) {
            Log.d(TAG, "ipoCancel onFailure code:" + error +","+error_description);
            if(isEnable()) {
              showToast(error_description);
            }
          }

          @Override
          public boolean onCancel(String error, String error_description) {
            // For codes 1101 or 1102 the trade login is cleared and the cancel is retried after
            // fresh authentication; returning true marks the error as handled here, and false
            // leaves it to default handling.
            if (TextUtils.equals(error, "1101") || TextUtils.equals(error, "1102")) {
              appDataManager.clearTradeLogin();
              retryCancelOrder(position, orderNew);
              return true;//拦截处理
            }
            return false;
          }
        });
  }

  /**
   * Always prompts for authentication, because callers reach it just after the trade login was
   * cleared. Each further 1101 or 1102 failure asks again.
   */
  public final void retryCancelOrder(final int postion, final IpoOrderNew orderNew) {
    TradePasswordChecker checker = new TradePasswordChecker(getActivity(), getFragmentManager());
    checker.requireTradeAuth(getActivity(), new TradePasswordChecker.ActionCallback() {
      @Override
      public void onActionError(CharSequence error) {
        showToast(error.toString());
      }

      @Override
      public void onActionSuccess() {
        cancelIpoOrder(postion, orderNew);
      }
    });
  }

  public final void showMessageDialog(String message) {
    if(!isEnable()) return;
    final CommonBigAlertDialog dialog = CommonBigAlertDialog.creatDialog(getActivity());
    dialog.setMessage(message);
    // The only button has a null listener.
    dialog.setRightButtonInfo(getString(R.string.dialog_known), null);
  }

  /**
   * Builds an off-screen share card from a template, fills it from the order, then measures, lays
   * it out and draws it into a bitmap that shareOrderBitmap hands to the share sheet.
   */
  public final void shareOrderImage(IpoOrderNew ipoOrderNew) {
    final View shareView = LayoutInflater.from(getContext()).inflate(R.layout.view_ipo_vertical_share_template, null, false);
    TextView time = (TextView) shareView.findViewById(R.id.tv_time);
    TextView nickName = shareView.findViewById(R.id.tv_name);
    ImageView orderStatus = shareView.findViewById(R.id.iv_status);
    ImageView orderType = shareView.findViewById(R.id.iv_type);
    LinearLayout bg = shareView.findViewById(R.id.ll_background);
    LinearLayout orderContainer = shareView.findViewById(R.id.ll_order_container);

    nickName.setText(String.format("", appDataManager.getUser().getNickname()));

    // Status "2" selects the unallotted artwork. Otherwise group "1" picks the group style and
    // anything else the default; the status image is set only in the "2" case.
    if (TextUtils.equals("2", ipoOrderNew.getStatus())) {
      orderStatus.setImageResource(R.mipmap.ic_share_status_unallotted);
      orderType.setImageResource(R.mipmap.ic_share_type_unallotted);
      bg.setBackgroundResource(R.mipmap.bg_share_unallotted);
    } else {
      if (TextUtils.equals(ipoOrderNew.getGroup(), "1")) {
        bg.setBackgroundResource(R.mipmap.bg_share_group);
        orderType.setImageResource(R.mipmap.ic_share_type_group);
      } else {
        bg.setBackgroundResource(R.mipmap.bg_share_default);
        orderType.setImageResource(R.mipmap.ic_share_type_default);
      }
    }

    // The container is emptied so the card holds exactly the one order row added below.
    orderContainer.removeAllViews();
    time.setText(ipoOrderNew.getAllot_date());

    View order = LayoutInflater.from(getContext()).inflate(R.layout.view_ipo_vertical_share_item, orderContainer, false);
    TextView market = (TextView) order.findViewById(R.id.tv_market);
    TextView name = (TextView) order.findViewById(R.id.tv_name);
    TextView code = (TextView) order.findViewById(R.id.tv_code);
    TextView applyCount = (TextView) order.findViewById(R.id.tv_apply_count);
    TextView applyCountDetail = (TextView) order.findViewById(R.id.tv_apply_count_detail);
    ImageView benefit = (ImageView) order.findViewById(R.id.iv_benefit);

    // The market label is fixed text, not taken from the order.
    market.setText("HKEX");
    name.setText(ipoOrderNew.getName());
    code.setText(ipoOrderNew.getSymbol());
    benefit.setImageResource(R.mipmap.ic_share_benefit);
    benefit.setVisibility(TextUtils.equals(ipoOrderNew.getGroup(), "1")? View.VISIBLE:View.GONE);

    // Status "2" shows the applied quantity. Other statuses show the allotted quantity with a
    // highlight span plus a lots line.
    if (TextUtils.equals("2", ipoOrderNew.getStatus())) {
      applyCount.setText(R.string.ipo_share_unallotted);
      applyCountDetail.setText(getString(R.string.ipo_share_apply_qty,
          NumberFormatter.formatLargeNumber(ipoOrderNew.getApply_qty(), 0)));
    } else {
      String allottedText = getString(R.string.ipo_share_allotted_qty,
          NumberFormatter.formatLargeNumber(ipoOrderNew.getActual_qty(), 0));
      SpannableString builder = new SpannableString(allottedText);
      // The span leaves out the first two characters and the last one of the formatted text; for a
      // 10-character string it covers indices 2 to 8.
      builder.setSpan(new ForegroundColorSpan(
          getResources().getColor(R.color.share_highlight)), 2, allottedText.length() - 1,
          SpannableString.SPAN_INCLUSIVE_INCLUSIVE);
      applyCount.setText(builder);

      int volume = NumberFormatter.parseInt(ipoOrderNew.getActual_qty());
      int appliedQty = NumberFormatter.parseInt(ipoOrderNew.getApply_qty());
      int board = NumberFormatter.parseInt(ipoOrderNew.getBoard_lot());
      // Lots use integer division. Example: applied 1000, actual 500, board 500 give 2 applied
      // lots and 1 allotted lot. A board lot of 0 hides the line and avoids dividing by zero.
      if (board != 0) {
        applyCountDetail.setText(getString(R.string.ipo_share_lots, appliedQty / board, volume / board));
      } else {
        applyCountDetail.setVisibility(View.INVISIBLE);
      }
    }
    orderContainer.addView(order);

    // Both specs of 0 are MeasureSpec.UNSPECIFIED, so the views take their natural size. Layout is
    // then needed before draw, because this view is never attached to a window.
    shareView.measure(0, 0);
    shareView.layout(0, 0, shareView.getMeasuredWidth(), shareView.getMeasuredHeight());

    // ARGB_8888 keeps full colour and alpha at the view's measured size.
    final Bitmap bmp = Bitmap.createBitmap(shareView.getMeasuredWidth(), shareView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bmp);
    shareView.draw(canvas);

    shareOrderBitmap(bmp, ipoOrderNew);
  }

  public final void shareOrderBitmap(final Bitmap image, final IpoOrderNew order) {
    // Nothing is shared if the fragment is no longer enabled; the bitmap is then not used.
    if(!isEnable()) return;
    String title = getString(R.string.ipo_share_title);

    String content = String.format(getString(R.string.ipo_share_content), title, "", title, getString(R.string.ipo_share_subtitle));
    ShareUtils.shareBitmap(getActivity(), title, content, getString(R.string.ipo_share_subtitle), image,
        false, false, true, true,
        ThemeFactory.instance().getDefaultThemeType(), new ShareUtils.SelectFilter<Integer, Boolean>() {
          @Override
          public Boolean invoke(Integer shareMedia) {
            // The filter takes over one share medium, compared by ordinal. It returns true for
            // that medium even when encoding fails, and false for every other medium.
            if(isEnable() && shareMedia == SHARE_MEDIA.BULLMAN.ordinal()) {
              String base64 = GalleryUtils.bitmapToBase64(image);
              // An empty Base64 result means the image could not be encoded, so only a toast is
              // shown.
              if (TextUtils.isEmpty(base64)) {
                showToast(R.string.ipo_share_image_failed);
              } else {
                JSONObject shareData = new JSONObject();
                try {
                  shareData.put("image", base64);
                  shareData.put("type", 1);
                  shareData.put("name", order.getName());
                  shareData.put("exchange", order.getExchange_code());
                  shareData.put("symbol", order.getSymbol());
                  shareData.put("market", order.getMarket());
                  shareData.put("count", order.getActual_qty());
                } catch (JSONException e) {
                  Log.e(TAG, "shareData", e);
                }
                // The payload goes into the session under "shareData" before the web page opens.
                getSession().put("shareData", shareData);
                Log.d(TAG, "shareData"+ shareData);

                WebUtils.openWeb(getActivity(), "",
                    UrlBuilder.getIpoAreaUrl(), false);
                // The bitmap is recycled only here, after its Base64 copy exists; other media
                // still receive the bitmap.
                if (image != null && !image.isRecycled()) {
                  image.recycle();
                }
                AnalyticsTracker.getInstance().track("NativeAppClick",
                    EventProperties.ipoResultProperties("", "", order.getSymbol(),
                        TextUtils.equals("1", order.getStatus())));
              }
              return true;
            }
            return false;
          }
        }, new ShareUtils.ResultCallback<Integer,Integer>() {
          @Override
          public void invoke(Integer status, Integer msg) {
            if(isEnable()) {
              // msg is passed as an int to showToast. The analytics event below is recorded for
              // status 2 only, even when the fragment is no longer enabled.
              showToast(msg.intValue());
            }
            if (status == 2) {
              AnalyticsTracker.getInstance().track("NativeAppClick",
                  EventProperties.ipoResultProperties("", "", order.getSymbol(),
                      TextUtils.equals("1", order.getStatus())));
            }
          }
        });

  }
}
