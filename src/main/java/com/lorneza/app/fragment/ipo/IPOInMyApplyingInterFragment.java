/*
 * Lists the user's international IPO subscription orders from the trade API and lets the user open
 * a stock's detail page, cancel an order, or share an order as a rendered image. onCreate builds
 * the adapter and quote subscriber, and initViews then attaches the adapter, its action listener
 * and the prompt view's retry handler. loadData replaces the whole list, or shows the empty prompt
 * when nothing comes back. Cancelling runs showCancelConfirm, then cancelOrderWithAuth, which asks
 * for the trade password only when no trade token is held, and then cancelOrder, which removes the
 * row on success. Sharing runs shareOrderImage, which draws one order to a bitmap, and then
 * shareOrder.
 */
package com.lorneza.app.fragment.ipo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.Spannable;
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
import app.quote.bridge.QuoteSubscriber;
import app.format.NumberFormatter;
import app.util.GalleryUtils;
import app.util.ShareUtils;
import app.util.TradePasswordChecker;
import app.util.UrlBuilder;
import app.util.WebUtils;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.fragment.adapter.IPOInMyApplyingInterAdapter;
import com.lorneza.app.fragment.quote.StockDetailsFragment;
import com.lorneza.app.model.ipo.IpoInterOrder;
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

import java.util.List;

import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.sdk.shared.SHARE_MEDIA;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新股中心-我的认购：国际新股订单列表
 */
@NBSInstrumented
public class IPOInMyApplyingInterFragment extends IPOBaseListFragment {
    /**
     * Created in onCreate, before initViews needs it, and used by every callback; positions passed
     * by its listener index into its item list.
     */
    public IPOInMyApplyingInterAdapter adapter;
    /**
     * Code-market key to row index; read in onStockChanged and emptied in onDestroyView.
     */
    public SimpleArrayMap<String, Integer> codeMarketIndex = new SimpleArrayMap<>();
    @Override
    public void initViews(Bundle savedInstanceState) {
        // Base setup runs first; the listener and adapter are attached after it.
        super.initViews(savedInstanceState);

        adapter.setListener(new IPOInMyApplyingInterAdapter.OnApplyingActionListener() {
            @Override
            public void onItemClicked(View v, int position) {
                // Each handler returns early when isEnable() is false, so nothing is opened or
                // tracked then.
                if(!isEnable())return;

                IpoInterOrder info = adapter.getItem(position);

                // The order is turned into a Stock and passed to StockDetailsFragment under
                // "stock", together with the order's is_ipo value.
                Stock stock = info.toStock();

                Bundle data = new Bundle();
                data.putParcelable("stock", stock);
                data.putString("", info.getIs_ipo());

                setContentFragment(StockDetailsFragment.class, data);

                AnalyticsTracker.getInstance()
                        .track("NativeAppClick", EventProperties.titleEntranceStockProperties("", "", stock));

            }

            @Override
            public void onCancelAt(final int position) {
               String  TITLE_ENTRANCE_CONTRACT = "新股中心-我的认购";
                // There is no isEnable check in this handler. showCancelConfirm makes its own
                // check and returns early, but the click below is still tracked.
                showCancelConfirm(position);

                IpoInterOrder info = adapter.getItem(position);
                AnalyticsTracker.getInstance().track(
                        "NativeAppClick",
                        EventProperties.contractTypeProperties(TITLE_ENTRANCE_CONTRACT, getString(R.string.ipo_cancel_order), info.getSymbol()));
            }

            @Override
            public void onStatusButtonClick(IpoInterOrder model) {
                if(!isEnable()) return;

                // Builds an off-screen image of this order and hands it to the share sheet.
                shareOrderImage(model);
            }

            @Override
            public void onItemSelectChanged(IpoInterOrder model, boolean select) {
                if(!isEnable())return;

                String  TITLE_ENTRANCE_CONTRACT = "新股中心-我的认购";
                // Records the selection change together with the order's symbol.
                AnalyticsTracker.getInstance().track(
                        "NativeAppClick",
                        EventProperties.contractTypeProperties(TITLE_ENTRANCE_CONTRACT, !select ? "" : "", model.getSymbol()));
            }
        });
        // The adapter is set only after its listener, so the first bound rows already report
        // clicks.
        recyclerView.setAdapter(adapter);
        promptView.setOnActionClickListener(new PromptView.OnActionClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Instrumentation enter and exit calls wrap the handler body, and the click
                // tracking runs after the exit call.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Retry works only inside IPOApplyingTabFragment: the parent is asked to refresh
                // instead of this fragment calling loadData.
                if(isEnable() && getParentFragment() instanceof IPOApplyingTabFragment){
                    IPOApplyingTabFragment fragment = (IPOApplyingTabFragment) getParentFragment();
                    fragment.refreshParentFragment();
                    AnalyticsTracker.getInstance().track(
                            "NativeAppClick",
                            EventProperties.titleComponentEventProperties("", "", ""));

                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public final void showCancelConfirm(final int position) {
        if(!isEnable()) return;
        final CommonBigAlertDialog dialog = CommonBigAlertDialog.creatDialog(getActivity());
        // The order is read when the dialog is built, so the confirm button cancels this object,
        // while position is kept for removing the row later.
        final IpoInterOrder order = adapter.getItem(position);
        dialog.setMessage(R.string.ipo_cancel_confirm);
        dialog.setLeftButtonInfo(getString(R.string.dialog_cancel),new CommonBigAlertDialog.OnButtonClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The left button only dismisses; no request is sent.
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        dialog.setRightButtonInfo(getString(R.string.dialog_confirm),new CommonBigAlertDialog.OnButtonClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Confirming sends the cancel, with the trade password check when needed.
                cancelOrderWithAuth(position, order);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(IPOInMyApplyingInterFragment.class.getName());
        super.onCreate(savedInstanceState);
        // quoteSubscriber is a base-class field, tagged with this fragment's TAG.
        quoteSubscriber = new QuoteSubscriber(TAG);
        adapter = new IPOInMyApplyingInterAdapter(getContext());
        NBSFragmentSession.fragmentOnCreateEnd(IPOInMyApplyingInterFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup parent, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(IPOInMyApplyingInterFragment.class.getName(), "com.lorneza.app.fragment.ipo.IPOInMyApplyingInterFragment", parent);
        // The base view's return value is not used; frag_recycler is inflated without attaching it
        // to parent.
        super.onCreateView(layoutInflater, parent, savedInstanceState);
        View rootView = layoutInflater.inflate(R.layout.frag_recycler, parent, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(IPOInMyApplyingInterFragment.class.getName(), "com.lorneza.app.fragment.ipo.IPOInMyApplyingInterFragment");
        return rootView;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Row indexes belong to the destroyed view, so the map is emptied with it.
        codeMarketIndex.clear();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(IPOInMyApplyingInterFragment.class.getName(), "com.lorneza.app.fragment.ipo.IPOInMyApplyingInterFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(IPOInMyApplyingInterFragment.class.getName(), "com.lorneza.app.fragment.ipo.IPOInMyApplyingInterFragment");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        Log.d(TAG, "onHiddenChanged: " + hidden + ", isResumed: " + isResumed());
        super.onHiddenChanged(hidden);
        // Reloads whenever the visibility hint is true and the fragment is resumed. This happens
        // on both hide and show, because hidden itself is not checked.
        if ( getUserVisibleHint() && isResumed()) {
            loadData();
        }
    }

    @Override
    public void onStockChanged(Stock stock) {
        // The map lookup is logged as "null" when the stock has no row.
        Log.d(TAG, "notifyStockDataChanged--->>>" + String.valueOf(codeMarketIndex.get(stock.getCodeMarket())) + ", status:" +
                stock.getQuoteStatus() + ", " + stock.getIs_ipo() + ", " + stock.getIpoStatus() + ", last price:"
                + stock.getLastPrice() + ", rate:" + stock.getRate());
        if (codeMarketIndex.get(stock.getCodeMarket()) != null ){
        }
    }

    /**
     * 取消新股国际订单 - 输入交易密码确认
     */
    public final void authenticateThenCancel(final int position, final IpoInterOrder order) {
        // Unlike cancelOrderWithAuth, this always asks for the trade password. cancelOrder's
        // onCancel calls it after clearing the token. On success the same position and order are
        // cancelled again; on error the message is shown as a toast.
        final TradePasswordChecker checker = new TradePasswordChecker(getActivity(), getFragmentManager());
        checker.requireTradeAuth(getActivity(), new TradePasswordChecker.ActionCallback() {
            @Override
            public void onActionSuccess() {
                cancelOrder(position, order);
            }

            @Override
            public void onActionError(CharSequence err) {
                showToast(err.toString());

            }
        });
    }

    /**
     * 取消新股国际订单
     */
    public final void cancelOrderWithAuth(final int position, final IpoInterOrder order) {
        // With a stored trade token the request goes out at once. Otherwise the password prompt
        // runs first, and cancelOrder follows only on success.
        if (appDataManager.hasTradeToken()) {
            cancelOrder(position, order);
        } else {
            final TradePasswordChecker checker = new TradePasswordChecker(getActivity(), getFragmentManager());
            checker.requireTradeAuth(getActivity(), new TradePasswordChecker.ActionCallback() {
                @Override
                public void onActionSuccess() {
                    cancelOrder(position, order);
                }

                @Override
                public void onActionError(CharSequence err) {
                    showToast(err.toString());

                }
            });
        }
    }

    /**
     * 取消新股国际订单
     */
    public final void cancelOrder(final int position, final IpoInterOrder inter) {
        // Sends the session token, trade token, exchange and symbol of the order to the cancel
        // endpoint on the trade URL.
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getTradeUrl(),
                ApiService.class).ipoInterCancel(appDataManager.getToken(), appDataManager.getTradeToken(),
                inter.getExchange(), inter.getSymbol()), true, new OnDataLoader<String>() {

            @Override
            public void onStart() {
                Log.d("ipoInterCancel onStart");
            }
            @Override
            public void onSuccess(String response) {
                // The row is left alone if the fragment is no longer enabled when the reply
                // arrives.
                if(!isEnable()) return;
                Log.d("ipoInterCancel=" + response);
                // The toast shows the parser's message, not the raw response string.
                showToast(getParserResult().getMessage());
                // The row at position is announced as removed and then dropped from the item list.
                // For example, cancelling position 2 of 5 leaves 4 rows; cancelling the last row
                // brings back the empty prompt and tip.
                adapter.notifyItemRangeRemoved(position,1);
                adapter.getItems().remove(position);
                if (adapter.getItemCount() == 0){
                    promptView.showPrompt(R.string.ipo_order_empty);
                    findViewById(R.id.empty_tip).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                // Logged before the guard, so failures are recorded even when the fragment is
                // disabled.
                Log.d(TAG, "ipoCancel onFailure code:" + errorCode + "," + errorMsg);
                if (!isEnable()) return;
                showToast(errorMsg);
            }

            @Override
            public boolean onCancel(String errorCode, String errorMsg) {
                // Codes 1101 and 1102 clear the stored trade token and restart the cancel through
                // authenticateThenCancel. The method returns true for these two codes and false
                // for any other.
                if (TextUtils.equals(errorCode, "1101") || TextUtils.equals(errorCode, "1102")) {
                    appDataManager.clearTradeToken();
                    authenticateThenCancel(position, inter);// 重新验证交易密码后再撤单
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    @Override
    public void loadData() {
        // Fetches orders with the session token and the fixed arguments 1 and 100; no further
        // request is made for more orders.
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getTradeUrl() , ApiService.class,false)
                        .ipoInterOrders(appDataManager.getToken(),1,100),
                "list", new OnDataLoader<List<IpoInterOrder>>() {
                    @Override
                    public void onStart() {
                        if(!isEnable()) return;
                        // The loading state stays until onSuccess or onFailure replaces it.
                        promptView.showLoading();
                    }

                    @Override
                    public void onSuccess(List<IpoInterOrder> response) {
                        if (!isEnable()) return;

                        // A null or empty list clears the adapter and shows the empty prompt and
                        // tip. Otherwise the tip is hidden and clearAddAll replaces all rows.
                        if (response == null || response.isEmpty()) {
                            adapter.clear();
                            promptView.showPrompt(R.string.ipo_order_empty);
                            findViewById(R.id.empty_tip).setVisibility(View.VISIBLE);
                            return;
                        }

                        promptView.showContent();
                        findViewById(R.id.empty_tip).setVisibility(View.GONE);
                        adapter.clearAddAll(response);
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        if (!isEnable()) return;
                        // Shows the error message in the prompt and leaves the adapter's existing
                        // rows unchanged.
                        promptView.showPrompt(errorMsg);
                    }
                });
    }


    public final void shareOrderImage(final IpoInterOrder order) {
        // Inflated with no parent, so the view is only drawn to a bitmap and never shown on
        // screen.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_ipo_inter_share, null, false);

        TextView share_time = (TextView) view.findViewById(R.id.tv_share_time);
        TextView share_uname = (TextView) view.findViewById(R.id.tv_name);
        ImageView share_status_left = (ImageView) view.findViewById(R.id.iv_status_left);
        ImageView share_status_right = (ImageView) view.findViewById(R.id.iv_status_right);
        LinearLayout share_title_bg = (LinearLayout) view.findViewById(R.id.ll_title_bg);
        LinearLayout share_content_bg = (LinearLayout) view.findViewById(R.id.ll_content);
        share_uname.setText(String.format("", appDataManager.getUser().getNickname()));

        // Status "2" swaps in the unallotted images and title background; any other status keeps
        // the layout's defaults.
        if(TextUtils.equals("2",order.getStatus())){
            share_status_left.setImageResource(R.mipmap.ic_share_status_left_unallotted);
            share_status_right.setImageResource(R.mipmap.ic_share_status_right_unallotted);
            share_title_bg.setBackgroundResource(R.mipmap.bg_share_title_unallotted);
        }

        // Cleared so the content area holds exactly the one item added below.
        share_content_bg.removeAllViews();

        share_time.setText(order.getAllot_date());

        // Reuses the list row layout for the image. The share mark is shown, and the cancel text
        // is made INVISIBLE, so it keeps its space.
        View shareItem = LayoutInflater.from(getContext()).inflate(R.layout.item_ipo_in_applying, share_content_bg,false);
        TextView exchange = (TextView) shareItem.findViewById(R.id.tv_exchange);
        TextView name = (TextView) shareItem.findViewById(R.id.tv_name);
        TextView symbol = (TextView) shareItem.findViewById(R.id.tv_symbol);
        TextView count = (TextView) shareItem.findViewById(R.id.tv_count);
        TextView cancel = (TextView) shareItem.findViewById(R.id.tv_cancel);
        ((ImageView)shareItem.findViewById(R.id.iv_share_mark)).setVisibility(View.VISIBLE);
        cancel.setVisibility(View.INVISIBLE);

        // The exchange label is fixed text, not the order's own exchange.
        exchange.setText("HKEX");
        name.setText(order.getName());
        symbol.setText(order.getSymbol());
        // Status "2" shows the not-allotted text. Any other status shows the allotted quantity.
        if(TextUtils.equals("2",order.getStatus())){
            count.setText(R.string.ipo_not_allotted);
        }else{
            // The quantity is formatted with zero decimals inside ipo_allotted_qty. The span runs
            // from index 2 to length minus 1, exclusive, so a 10-character text highlights
            // characters 2 to 8. The text must be at least 3 characters long, or setSpan throws.
            String text = getString(R.string.ipo_allotted_qty,NumberFormatter.formatLargeNumber(order.getActual_qty(),0));
            SpannableString sp = new SpannableString(text);
            sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_highlight)),2,text.length() - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            count.setText(sp);
        }

        share_content_bg.addView(shareItem);

        // Measure specs of 0 are UNSPECIFIED, so the view takes its natural size, and layout then
        // applies that size before drawing.
        view.measure(0,0);
        view.layout(0,0,view.getMeasuredWidth(),view.getMeasuredHeight());
        // The bitmap matches the measured size; a width or height of zero would make createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth() , view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);

        shareOrder(bitmap,order);

    }
    public final void shareOrder(final Bitmap bitmap,IpoInterOrder order){
        // Nothing is shared once the fragment is disabled, and the bitmap is then left as it is.
        if(!isEnable()) return;

        String title = getString(R.string.ipo_share_title);
        // Passes the title, formatted content, description, bitmap and default theme to
        // ShareUtils, together with a channel filter and a result callback.
        ShareUtils.shareBitmap(getActivity(), title, String.format(getString(R.string.ipo_share_content), title, "", title, getString(R.string.ipo_share_desc)), getString(R.string.ipo_share_desc), bitmap, false, false, true, true, ThemeFactory.instance().getDefaultThemeType(), new ShareUtils.SelectFilter<Integer, Boolean>() {
            @Override
            public Boolean invoke(Integer medium) {
                if (!isEnable()) return false;

                // Only the BULLMAN channel is handled here, and it returns true; any other channel
                // returns false.
                if (medium == SHARE_MEDIA.BULLMAN.ordinal()) {
                    String base64 = GalleryUtils.bitmapToBase64(bitmap);
                    // An empty Base64 string only shows a failure toast; no page is opened.
                    if (TextUtils.isEmpty(base64)){
                        showToast(R.string.share_image_failed);
                    }else{
                        // The image and order fields are collected under "shareData" in the
                        // session before the IPO area page is opened, so they are in place before
                        // that page loads.
                        JSONObject shareData = new JSONObject();
                        try {
                            shareData.put("image",base64);
                            shareData.put("type", 1);
                            shareData.put("name", order.getName());
                            shareData.put("exchange", order.getExchange());
                            shareData.put("symbol", order.getSymbol());
                            shareData.put("market", order.getMarket());
                            shareData.put("count", order.getActual_qty());
                        } catch (JSONException e) {
                            // A put failure is only logged, and the partly filled object is still
                            // stored.
                            Log.e(TAG, "shareData", e);
                        }
                        getSession().put("shareData", shareData);
                        Log.d(TAG, "shareData" + shareData);
                        WebUtils.openWeb(getActivity(), "", UrlBuilder.getIpoAreaUrl(),false);

                        // The bitmap is recycled only in this branch, after its Base64 copy has
                        // been made.
                        if (bitmap!=null && !bitmap.isRecycled()){
                            bitmap.recycle();
                        }
                        AnalyticsTracker.getInstance().track(
                                "NativeAppClick",
                                EventProperties.ipoResultProperties("", "", order.getSymbol(), TextUtils.equals("1",order.getStatus())));
                    }
                    return true;
                }
                return false;
            }
        }, new ShareUtils.ResultCallback<Integer, Integer>() {
            @Override
            public void invoke(Integer medium, Integer error) {
                // The error toast needs the fragment enabled; the tracking for medium 2 below runs
                // either way.
                if (isEnable()) {
                    showToast(error);
                }
                if (medium == 2){
                    AnalyticsTracker.getInstance().track(
                            "NativeAppClick",
                            EventProperties.ipoResultProperties("", "", order.getSymbol(), TextUtils.equals("1",order.getStatus())));

                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, IPOInMyApplyingInterFragment.class.getName());
        Log.d(TAG, "setUserVisibleHint: " + isVisibleToUser + ", isResumed: " + isResumed());
        super.setUserVisibleHint(isVisibleToUser);
        // Loads when the fragment becomes visible while resumed; if it is not yet resumed, only
        // the hint is recorded.
        if (isResumed() && isVisibleToUser) {
            loadData();
        }
    }

    @Override
    public void onPause() {
        // Reports the pause with the current isVisible() value before the base pause runs.
        NBSFragmentSession.getInstance().fragmentSessionPause(IPOInMyApplyingInterFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onStart() {
        // Session start and end calls surround the base onStart.
        NBSFragmentSession.getInstance().fragmentSessionStarted(IPOInMyApplyingInterFragment.class.getName(), "com.lorneza.app.fragment.ipo.IPOInMyApplyingInterFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(IPOInMyApplyingInterFragment.class.getName(), "com.lorneza.app.fragment.ipo.IPOInMyApplyingInterFragment");
    }
}
