/*
 * Feeds a home-screen collection widget with one row per stock from the user's optional-stock
 * cache. onGetViewFactory hands the host a factory, whose onCreate registers a quote subscriber
 * with the shared QuoteBridge, loads the stocks for the current account id, resumes the subscriber
 * and requests quote data for each stock. The host then calls getCount and getViewAt to build each
 * row from the Stock objects' current fields, and onDestroy tears the subscription down in reverse
 * order. The stocks list and quoteRequest are shared state set up by onCreate: before it runs,
 * quoteRequest is null and stocks is empty, so getCount reports 0 rows.
 */
package com.lorneza.app.widget.self;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import app.core.AccountManager;
import app.common.core.cache.OptionalStockCache;
import app.quote.bridge.QuoteBridge;
import app.quote.bridge.QuoteSubscriber;
import app.format.NumberFormatter;
import app.common.core.task.BackgroundTask;

import com.dlb.app.R;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

import mobi.brisatia.mobile.logging.Log;

public class ListRemoteService extends RemoteViewsService {

  @Override public RemoteViewsService.RemoteViewsFactory onGetViewFactory(Intent intent) {
    // The factory holds the application context rather than the service instance.
    return new GridRemoteViewsFactory(this.getApplicationContext(), intent);
  }

  @NBSInstrumented
  public class GridRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {

    /**
     * Starts empty so getCount returns 0 until onCreate replaces it with the loaded stocks;
     * onDestroy clears whichever list is current at that point.
     */
    public List<Stock> stocks = new ArrayList<>();
    public Context context;
    public AccountManager dataCenter;
    /**
     * Null until onCreate assigns it; subscribeStocks and onDestroy both dereference it, so both
     * depend on onCreate having run first.
     */
    public QuoteSubscriber quoteRequest;
    public OptionalStockCache stockLoader;

    public GridRemoteViewsFactory(Context context, Intent intent) {
      this.context = context;
      dataCenter = AccountManager.get(context);
      new BackgroundTask();
      stockLoader = new OptionalStockCache(context);

      intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
          AppWidgetManager.INVALID_APPWIDGET_ID);
    }

    /**
     * Issues three requests per stock, in list order: instrument status, statistics and live quote
     * data. An empty list makes no requests, and the rows drawn by getViewAt read only the Stock
     * objects' own fields.
     */
    public final void subscribeStocks(final List<Stock> stocks) {
      for (int x = 0; x < stocks.size(); x++) {
        Stock stock = stocks.get(x);
        quoteRequest.requestInstrumentStatus(stock, (t, data) -> {

        });
        quoteRequest.requestStatistics(stock, (t, data) -> {

        });
        quoteRequest.requestDyna(stock, (t, data) -> {

        });
      }
    }

    @Override public int getCount() {
      return stocks.size();
    }

    @Override public RemoteViews getLoadingView() {
      // Placeholder row the host shows while getViewAt has not yet returned a view.
      return new RemoteViews(context.getPackageName(), R.layout.pu);
    }

    @Override public RemoteViews getViewAt(int position) {
      Log.d("GridRemoteServiceFactory", "getViewAt " + position);
      // position indexes straight into stocks, so it must lie in 0..size-1 or get throws.
      Stock stock = stocks.get(position);
      RemoteViews itemView = new RemoteViews(context.getPackageName(), R.layout.pw);

      itemView.setTextViewText(R.id.bxd, stock.getName());
      itemView.setTextViewText(R.id.bxc, stock.getDisplayCode());
      // Price is rounded to the stock's own decimal count, and change uses the same count with a
      // sign and grouping. Rate always uses 2 decimals.
      itemView.setTextViewText(R.id.bxe, "" + NumberFormatter.roundDouble(stock.getLastPrice(),
          stock.getDecimalBitNum()));
      itemView.setTextViewText(R.id.bxb,
          NumberFormatter.formatSignedGrouped(stock.getChange(), stock.getDecimalBitNum()));
      itemView.setTextViewText(R.id.bxf,
          NumberFormatter.formatSignedPercent(stock.getRate(), 2));

      // All three figures take one color, chosen by theme type 1 from the sign of the change, so
      // price, change and rate are always colored alike.
      itemView.setTextColor(R.id.bxe,
          ThemeFactory.instance().getThemeByType(context, 1).getQuoteTextColor(stock.getChange()));
      itemView.setTextColor(R.id.bxb,
          ThemeFactory.instance().getThemeByType(context, 1).getQuoteTextColor(stock.getChange()));
      itemView.setTextColor(R.id.bxf,
          ThemeFactory.instance().getThemeByType(context, 1).getQuoteTextColor(stock.getChange()));

      // This fill-in intent is merged into the template PendingIntent that ListWidgetProvider sets
      // on the list. A tap therefore launches the template's activity with this action and these
      // extras added.
      final Intent fillInIntent = new Intent();
      fillInIntent.setAction("com.lorneza.app.widget.ITEM_ACTION");
      final Bundle extras = new Bundle();// 数据封装到我们的intent当中去
      extras.putString("type", "stock_detail");
      // If serialization throws, the row keeps its click handler, but the extras carry only "type"
      // and no "data" entry.
      try {
        Gson gson = new Gson();
        String json = NBSGsonInstrumentation.toJson(gson, stock);
        extras.putString("data", json);
      } catch (Exception e) {
        Log.e("GridRemoteServiceFactory", "toJson" ,e);
      }
      fillInIntent.putExtras(extras);
      itemView.setOnClickFillInIntent(R.id.ah7, fillInIntent);
      return itemView;
    }

    @Override public int getViewTypeCount() {
      return 1;
    }

    /**
     * Ids are the row positions; for example, row 3 has id 3.
     */
    @Override public long getItemId(int position) {
      return position;
    }

    @Override public boolean hasStableIds() {
      return true;
    }

    /**
     * Order matters: register the subscriber, load the stocks, resume, then subscribe. The 3000 ms
     * wait happens in onDataSetChanged, on a binder thread, so quotes can arrive before the first
     * getViewAt.
     */
    @Override public void onCreate() {
      Log.d("GridRemoteServiceFactory", "onCreate");
      quoteRequest = new QuoteSubscriber("GridRemoteServiceFactory", "widget");
      QuoteBridge.getInstance().registerSubscriber(quoteRequest);
      stocks = stockLoader.getStocks(dataCenter.getSuid());
      quoteRequest.resume();
      subscribeStocks(stocks);
    }

    @Override public void onDataSetChanged() {
      Log.d("GridRemoteServiceFactory", "onDataSetChanged");
      try {
        Thread.sleep(3000);
      } catch (InterruptedException e) {
        Log.e("GridRemoteServiceFactory", "onDataSetChanged ", e);
        Thread.currentThread().interrupt();
      }
    }

    @Override public void onDestroy() {
      Log.d("GridRemoteServiceFactory", "onDestroy");
      // Reverses onCreate: the subscriber is paused and destroyed before it leaves the
      // QuoteBridge. The list is then emptied, so getCount reports 0.
      quoteRequest.pause();
      quoteRequest.destroy();
      QuoteBridge.getInstance().unregisterSubscriber(quoteRequest);
      stocks.clear();
    }
  }
}
