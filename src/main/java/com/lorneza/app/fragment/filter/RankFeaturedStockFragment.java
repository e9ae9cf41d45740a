/*
 * Shows a paged, sortable list of stocks for one featured ranking on one exchange, both read from
 * the fragment arguments. Setup runs in onActivityCreated as findViews, then initViews, then
 * initData, which requests page 1. Each request goes through requestFeaturedStocks, whose
 * callbacks pass the result to renderResult and then decide whether more pages may load. The sort
 * toggle and the load-more listener share the pageIndex and ascending fields. Toggling resets to
 * page 1 so the list is replaced, while loading more increments the page so rows are appended.
 */
package com.lorneza.app.fragment.filter;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AccountManager;
import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;
import app.format.NumberFormatter;
import app.util.UrlBuilder;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.fragment.adapter.RankResultAdapter;
import com.lorneza.app.fragment.quote.StockDetailsFragment;
import com.lorneza.app.model.filter.Page;
import com.lorneza.app.model.filter.RankFeatured;
import com.lorneza.app.model.filter.RankResultData;
import com.lorneza.app.model.filter.RankStock;
import com.lorneza.app.view.FooterView;
import com.lorneza.app.view.PromptView;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.lorneza.app.view.recyleview.LoadMoreRecyclerAdapter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;

@NBSInstrumented
public class RankFeaturedStockFragment extends BaseContentFragment {

	public PromptView promptView;
	public RecyclerView recyclerView;
	public TextView sortView;
	public FooterView footerView;
	/**
	 * Wraps resultAdapter to add pull-mode paging. Rows are appended through this wrapper, but
	 * resultAdapter holds them and is cleared directly on page 1.
	 */
	public LoadMoreRecyclerAdapter<RankStock> loadMoreAdapter;
	public RankFeatured featured;
	public String exchange;

	/**
	 * Page last requested, starting at 1. Page 1 marks a fresh list both in renderResult and in
	 * the request callbacks.
	 */
	public int pageIndex = 1;
	/**
	 * Sent to the server as 1 for ascending and 0 for descending, and drawn on sortView through
	 * applySortLevel.
	 */
	public boolean ascending = true;

	public RankResultAdapter resultAdapter;
	public RxApiRequest apiRequest;
	/**
	 * Read in onSuccess to decide whether HKEX results may page.
	 */
	public AccountManager marketConfig;

	@Override
	public void findViews(View root) {
		promptView = root.findViewById(R.id.az0);
		recyclerView = root.findViewById(R.id.b0n);
		sortView = root.findViewById(R.id.bg6);
		footerView = root.findViewById(R.id.q8);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		// Page 1 makes the first response replace rows rather than append them.
		pageIndex = 1;
		requestFeaturedStocks(exchange, featured, ascending, pageIndex);
	}

	@Override
	public void initViews(Bundle savedInstanceState) {
		// Draws the arrow for the starting direction before any click.
		applySortLevel(sortView, ascending);
		sortView.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View view) {
				NBSActionInstrumentation.onClickEventEnter(view, this);
				if (!ascending)
					ascending = true;
				else
					ascending = false;
				applySortLevel((TextView) view, ascending);
				// After the direction flips, the list returns to the top.
				recyclerView.setSelected(true);
				recyclerView.scrollTo(0, 0);
				// Back to page 1 so renderResult clears the adapter and the newly sorted rows
				// replace the old ones.
				pageIndex = 1;
				requestFeaturedStocks(exchange, featured, ascending, pageIndex);
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(view);
			}
		});
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
		// The paging wrapper, not resultAdapter, is set on the RecyclerView, so load-more
		// callbacks fire as the list scrolls.
		loadMoreAdapter = new LoadMoreRecyclerAdapter<>(resultAdapter);
		loadMoreAdapter.setIsPullMode(true);
		loadMoreAdapter.setRecyclerView(recyclerView);
		recyclerView.setAdapter(loadMoreAdapter);
		resultAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
			@Override
			public void onItemClicked(View view, int position) {
				RankStock stock = resultAdapter.getItem(position);
				Bundle args = new Bundle();
				// The detail screen receives the clicked stock under the key "stock".
				args.putParcelable("stock", stock.getStock());
				setContentFragment(StockDetailsFragment.class, args);

				AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.stockEntranceProperties("", "", stock.getStock(), true));
			}
		});
		loadMoreAdapter.setOnLoadMoreListener(new LoadMoreRecyclerAdapter.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// The page advances before the request, so renderResult appends because pageIndex
				// is then above 1.
				pageIndex += 1;
				requestFeaturedStocks(exchange, featured, ascending, pageIndex);
			}
		});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Views must be bound before initViews uses sortView. The adapters must exist before
		// initData's request can reach renderResult.
		findViews(getView());
		initViews(savedInstanceState);
		initData(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracingInFragment(RankFeaturedStockFragment.class.getName());
		super.onCreate(savedInstanceState);
		apiRequest = new RxApiRequest();
		marketConfig = AccountManager.get(getContext());
		// Without arguments, featured and exchange stay null. requestFeaturedStocks reads
		// featured's list and sort types, so a "featured" argument is required.
		if (getArguments() != null) {
			featured = getArguments().getParcelable("featured");
			exchange = getArguments().getString("exchange");
		}
		// Created here, before initViews wraps it and attaches its click listener.
		resultAdapter = new RankResultAdapter(getContext());
		NBSFragmentSession.fragmentOnCreateEnd(RankFeaturedStockFragment.class.getName());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		NBSFragmentSession.fragmentOnCreateViewBegin(RankFeaturedStockFragment.class.getName(), "com.lorneza.app.fragment.filter.RankFeaturedStockFragment", container);
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.f2, container, false);
		NBSFragmentSession.fragmentOnCreateViewEnd(RankFeaturedStockFragment.class.getName(), "com.lorneza.app.fragment.filter.RankFeaturedStockFragment");
		return view;
	}

	public final void applySortLevel(TextView textView, boolean isAscending) {
		// Index 2 of the compound drawables is the right-hand one, and it must be a
		// LevelListDrawable. Level 1 shows ascending and level 2 descending.
		Drawable localDrawable = textView.getCompoundDrawables()[2];
		((LevelListDrawable) localDrawable).setLevel(isAscending ? 1 : 2);
	}

	public final void renderResult(RankResultData result) {
		// An empty first page shows the no-data prompt. An empty later page only restores the
		// content, so rows already loaded stay.
		if (result.getList() == null || result.getList().isEmpty()) {
			if (pageIndex == 1) {
				promptView.showPrompt(R.string.w3);
			} else {
				promptView.showContent();
			}
			return;
		}

		// The sort label comes from the response, so it only changes when rows arrive.
		sortView.setText(result.getField_resolution().getSpecial_name());

		// Page 1 clears old rows so a new sort or a reload replaces them.
		if (pageIndex == 1)
			resultAdapter.clear();

		resultAdapter.setFieldResolution(result.getField_resolution());
		loadMoreAdapter.addMoreData(result.getList());
		promptView.showContent();
	}

	public final void requestFeaturedStocks(String exchange, RankFeatured featured, boolean ascending, int pageIndex) {
		// The parameters shadow the fields of the same names. The callbacks below see the page
		// passed in, not the field's later value.
		apiRequest.subscriber4(apiRequest.api(UrlBuilder.getStockApiUrl(), ApiService.class, false).getFeaturedBankStock(
				exchange,
				featured.getList_type(),
				featured.getSort_type(),
				pageIndex,
				ascending ? 1 : 0), null, true, new OnDataLoader<RankResultData>() {
			@Override
			public void onStart() {
				Log.d("getFeaturedBankStock onStart");
				// Only a first-page load covers the list with a loading view; later pages load
				// under the existing rows.
				if (isEnable() && pageIndex == 1) {
					promptView.showLoading();
				}
			}

			@Override
			public void onFailure(String errorCode, String errorMessage) {
				Log.d(TAG, "getFeaturedBankStock onFailure errorCode:" + errorCode + "," + errorMessage);
				if (isEnable()) {
					showToast(errorMessage);
					// Only the first page swaps the list for the error text. A failed later page
					// keeps the loaded rows and just shows a toast.
					if (pageIndex == 1) {
						promptView.showPrompt(errorMessage);
					}
				}
			}

			@Override
			public void onSuccess(RankResultData rankResultData) {
				Log.d("getFeaturedBankStock onSuccess " + rankResultData);
				if (isEnable()) {
					renderResult(rankResultData);
					Page page = rankResultData.getPage();
					int count = NumberFormatter.toInt(page.getTotal());
					int nowPage = NumberFormatter.toInt(page.getNow_page());
					// The field is named explicitly because the parameter exchange shadows it.
					// HKEX without level-2 access never pages further, and the footer graphic
					// shows once the total reaches 20 or more.
					if ("HKEX".equals(RankFeaturedStockFragment.this.exchange) && !marketConfig.hasHkexLevel2()) {
						loadMoreAdapter.setHasMore(false);
						footerView.setBmpVisibility(count >= 20);
					} else {
						// More pages load while now_page is below page_size. For example, now_page
						// 2 with page_size 5 keeps paging, and now_page 5 stops it.
						if (nowPage < page.getPage_size())
							loadMoreAdapter.setHasMore(true);
						else
							loadMoreAdapter.setHasMore(false);
					}
				}
			}
		});
	}

	@Override
	public void onPause() {
		// Each lifecycle override wraps the base call with performance-tracing hooks for this
		// fragment.
		NBSFragmentSession.getInstance().fragmentSessionPause(RankFeaturedStockFragment.class.getName(), isVisible());
		super.onPause();
	}

	@Override
	public void onResume() {
		NBSFragmentSession.fragmentSessionResumeBegin(RankFeaturedStockFragment.class.getName(), "com.lorneza.app.fragment.filter.RankFeaturedStockFragment");
		super.onResume();
		NBSFragmentSession.fragmentSessionResumeEnd(RankFeaturedStockFragment.class.getName(), "com.lorneza.app.fragment.filter.RankFeaturedStockFragment");
	}

	@Override
	public void onStart() {
		NBSFragmentSession.getInstance().fragmentSessionStarted(RankFeaturedStockFragment.class.getName(), "com.lorneza.app.fragment.filter.RankFeaturedStockFragment");
		super.onStart();
		NBSFragmentSession.fragmentStartEnd(RankFeaturedStockFragment.class.getName(), "com.lorneza.app.fragment.filter.RankFeaturedStockFragment");
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		NBSFragmentSession.setUserVisibleHint(isVisibleToUser, RankFeaturedStockFragment.class.getName());
		super.setUserVisibleHint(isVisibleToUser);
	}
}
