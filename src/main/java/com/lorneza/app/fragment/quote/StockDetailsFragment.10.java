package com.lorneza.app.fragment.quote;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AccountManager;
import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;
import app.shared.core.task.TaskExecutor;
import app.quote.bridge.ConnectionListener;
import app.quote.bridge.QuoteSubscriber;
import app.quote.bridge.ReceiveListener;
import app.format.NumberFormatter;
import app.util.DensityUtils;
import app.util.ToastUtils;
import app.util.UrlBuilder;
import app.util.WebUtils;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.fragment.adapter.TitleBigIconAdapterNew;
import com.lorneza.app.im.model.IMMsg;
import com.lorneza.app.model.quote.IconObject;
import com.lorneza.app.model.quote.StockDetail;
import com.lorneza.app.model.quote.StockFundamental;
import com.lorneza.app.model.star.IndexData;
import com.lorneza.app.model.user.IMUserBean;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.stock.model.Tick;
import com.lorneza.app.stock.widget.KLineChartView;
import com.lorneza.app.stock.widget.theme.BaseTheme;
import com.lorneza.app.view.CommonPopupWindow;
import com.lorneza.app.view.NoticeView;
import com.lorneza.app.view.StockDynaView;
import com.lorneza.app.view.TabLayoutPageManager;
import com.google.android.material.tabs.TabLayout;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;

/**
 * 个股详情
 */
@NBSInstrumented
public class StockDetailsFragment extends BaseContentFragment implements ConnectionListener {

	public TextView stockNameText;
	public TextView stockCodeText;
	public TextView priceText;
	public TextView changeText;
	public PopupWindow iconPopupWindow;
	public TextView changeRateText;
	public TextView statusText;
	public LinearLayout headerLayout;
	public TextView timeText;
	public TextView highText;
	public boolean qDataRequested;
	public TextView topicButton;
	public FrameLayout chartContainer;
	public TextView lowText;
	public ImageView iconImage;
	public KLineChartView kLineChartView;
	public ViewStub stubView;
	public View contentView;
	public boolean isTradingStatus;
	public SmartRefreshLayout refreshLayout;
	public TabLayout tabLayout;
	public TabLayout.Tab currentTab;
	public RxApiRequest apiRequest;
	public TabLayoutPageManager tabLayoutPageManager;
	public AccountManager accountManager;
	public QuoteSubscriber detailProvider;
	public StockDynaView dynaView;
	public BaseTheme theme;
	public NoticeView noticeView;
	public Stock stock;
	public LinearLayout bottomInfoLayout;
	public TextView openText;
	public TextView closeText;
	public long dayTimestamp;
	public TextView volumeText;
	public View loadingView;

	public final void loadStockInfo(Stock stock) {
		if (stock == null) {
			return;
		}
		Log.e("getStockInfo : " + stock.getName());
		RxApiRequest request = apiRequest;
		request.subscriber(request.api(UrlBuilder.getStockApi2Url(), ApiService.class, false)
				.stockDetail(accountManager.getToken(), stock.getSymbol(), stock.getExchange()), null, true,
				new OnDataLoader<StockDetail>() {
			@Override
			public void onSuccess(StockDetail detail) {
				Log.d("getStockInfo onSuccess " + detail);
				if (StockDetailsFragment.this.isEnable()) {
					StockDetailsFragment.this.getCustomActionBar().refreshing(false);
					StockDetailsFragment.setStockDetail(StockDetailsFragment.this, detail);
					StockDetailsFragment.setIpo(StockDetailsFragment.this, TextUtils.equals(detail.getIs_ipo(), "1"));
					StockDetailsFragment.bindStockDetail(StockDetailsFragment.this, detail);
					StockDetailsFragment.getBottomView(StockDetailsFragment.this)
							.initData(StockDetailsFragment.getCurrentStock(StockDetailsFragment.this),
							StockDetailsFragment.getAccountManager(StockDetailsFragment.this).getAccountState(),
							StockDetailsFragment.getAccountManager(StockDetailsFragment.this).getUserInfo().getFuture_open());
					StockDetailsFragment.applyStockDetail(StockDetailsFragment.this, detail);
					if (StockDetailsFragment.isIpo(StockDetailsFragment.this)) {
						StockDetailsFragment fragment = StockDetailsFragment.this;
						StockDetailsFragment.loadFundamental(fragment, StockDetailsFragment.getCurrentStock(fragment));
						if (StockDetailsFragment.getAccountManager(StockDetailsFragment.this).isLogin()
								&& StockDetailsFragment.getCurrentStock(StockDetailsFragment.this).getIpoStatus() >= 4) {
							StockDetailsFragment.getIpoLayout(StockDetailsFragment.this).setVisibility(View.GONE);
							StockDetailsFragment.getStockContentView(StockDetailsFragment.this).setVisibility(View.VISIBLE);
							StockDetailsFragment.getTickMmpView(StockDetailsFragment.this)
									.updateIpoTabTitle(StockDetailsFragment.getCurrentStock(StockDetailsFragment.this));
							StockDetailsFragment.bindListedIpo(StockDetailsFragment.this, detail.getIpo());
							StockDetailsFragment.showEmergencyNotice(StockDetailsFragment.this, detail);
							StockDetailsFragment listedFragment = StockDetailsFragment.this;
							StockDetailsFragment.updateStockViews(listedFragment, StockDetailsFragment.getCurrentStock(listedFragment));
						} else {
							StockDetailsFragment.getIpoLayout(StockDetailsFragment.this).setVisibility(View.VISIBLE);
							StockDetailsFragment.getStockContentView(StockDetailsFragment.this).setVisibility(View.GONE);
							StockDetailsFragment.bindSubscribingIpo(StockDetailsFragment.this, detail.getIpo());
							StockDetailsFragment subscribingFragment = StockDetailsFragment.this;
							StockDetailsFragment.updateStockViews(subscribingFragment, StockDetailsFragment.getCurrentStock(subscribingFragment));
						}
						StockDetailsFragment.updateTopicButton(StockDetailsFragment.this, detail.getIpo());
						StockDetailsFragment.updateIpoDetail(StockDetailsFragment.this, detail);
						StockDetailsFragment ipoFragment = StockDetailsFragment.this;
						StockDetailsFragment.selectIpoTab(ipoFragment, StockDetailsFragment.getIpoCode(ipoFragment), 0);
					} else {
						StockDetailsFragment.getIpoLayout(StockDetailsFragment.this).setVisibility(View.GONE);
						StockDetailsFragment.getStockContentView(StockDetailsFragment.this).setVisibility(View.VISIBLE);
						StockDetailsFragment.showEmergencyNotice(StockDetailsFragment.this, detail);
						StockDetailsFragment fragment = StockDetailsFragment.this;
						StockDetailsFragment.updateStockViews(fragment, StockDetailsFragment.getCurrentStock(fragment));
					}
					if (StockDetailsFragment.getRefreshLayout(StockDetailsFragment.this) != null) {
						StockDetailsFragment.getRefreshLayout(StockDetailsFragment.this).e(true);
					}
				}
			}

			@Override
			public void onFailure(String errorCode, String msg) {
				Log.d(StockDetailsFragment.getStockInfoTag(StockDetailsFragment.this), "getStockInfo onFailure code:" + errorCode + "," + msg);
				if (StockDetailsFragment.this.isEnable()) {
					StockDetailsFragment.this.showToast(msg);
					StockDetailsFragment.this.getCustomActionBar().refreshing(false);
					if (StockDetailsFragment.getRefreshLayout(StockDetailsFragment.this) != null) {
						StockDetailsFragment.getRefreshLayout(StockDetailsFragment.this).e(false);
					}
				}
			}

			@Override
			public void onStart() {
				Log.d("getStockInfo onStart");
				if (StockDetailsFragment.this.isEnable()) {
					StockDetailsFragment.this.getCustomActionBar().refreshing(true);
				}
			}
		});
		loadFundamental(this.stock);
		// HK/US stocks without quote data request it once
		if (!qDataRequested && (this.stock.isUsExchange() || this.stock.isHkExchange()) && !this.stock.isFuExchange()
				&& !this.stock.isIndex() && !this.stock.isPlate()
				&& (this.stock.getqData() == null || this.stock.getqData().isEmpty())) {
			loadQData(this.stock);
		}
	}

	public void loadImMessages() {
		if (accountManager.isLogin()) {
			Stock current = stock;
			if (current != null && (current.isHkExchange() || stock.isUsExchange())) {
				IMUserBean bean = accountManager.getImUser();
				String sessionId = bean.getSessionId();
				int onlineCount = bean.getOnlineCount();
				RxApiRequest request = apiRequest;
				request.subscriber2(request.api(UrlBuilder.getImApiUrl(), ApiService.class, false)
						.imUserQueryMsg(accountManager.getToken(), sessionId), true,
						new OnDataLoader<List<IMMsg>>() {
					@Override
					public void onSuccess(List<IMMsg> list) {
						Log.d(StockDetailsFragment.getImQueryTag(StockDetailsFragment.this),
								"imUserQueryMsg onSuccess " + list.size());
						if (StockDetailsFragment.this.isEnable()) {
							List barrages = new ArrayList<>();
							for (IMMsg msg : list) {
								if (msg.getMsgType() == 1) {
									barrages.add(new IndexData.Barrage(msg.getId(), msg.getContent(), msg.getNickname()));
								}
							}
							Collections.reverse(barrages);
							StockDetailsFragment.getBottomView(StockDetailsFragment.this).setMarqueeView(onlineCount, null);
						}
					}

					@Override
					public void onFailure(String errorCode, String msg) {
						Log.d(StockDetailsFragment.getImQueryFailureTag(StockDetailsFragment.this),
								"imUserQueryMsg onFailure errorCode:" + errorCode + "," + msg);
					}

					@Override
					public void onStart() {
						Log.d("imUserQueryMsg onStart");
					}
				});
			}
		}
	}

	public final void showIconPopup(List<IconObject> list, int userLevel) {
		View view = ViewGroup.inflate(getContext(), com.dlb.app.R.layout.popup_stock_icons, null);
		RecyclerView recyclerView = (RecyclerView) view.findViewById(com.dlb.app.R.id.rv_icons);
		TitleBigIconAdapterNew adapter = new TitleBigIconAdapterNew(getContext(), userLevel);
		recyclerView.setAdapter(adapter);
		adapter.clearAddAll(list);
		if (iconPopupWindow == null) {
			iconPopupWindow = CommonPopupWindow.build(getContext(), -1, view, 1.0F);
		}
		iconPopupWindow.showAsDropDown(dynaView.getLayoutRate(), 0, DensityUtils.dpToPx(getContext(), 1.0F));
		adapter.setOnItemClickListener(new TitleBigIconAdapterNew.OnItemClickListener() {
			@Override
			public void onItemClicked(IconObject object) {
				Log.d(StockDetailsFragment.getIconClickTag(StockDetailsFragment.this), "onItemClicked " + object);
				if (!StockDetailsFragment.this.isEnable()) {
					return;
				}
				StockDetailsFragment.getIconPopupWindow(StockDetailsFragment.this).dismiss();
				String label = object.getLabel();
				if (TextUtils.equals(label, "right")) {
					WebUtils.openUrl(StockDetailsFragment.this.getContext(), "", object.getUrl(), false);
					AnalyticsTracker.getInstance()
							.track("NativeAppClick",
							EventProperties.build("", StockDetailsFragment.getCurrentStock(StockDetailsFragment.this),
							""));
				} else if (TextUtils.equals(label, "trade")) {
					if (userLevel >= 3) {
						WebUtils.openUrl(StockDetailsFragment.this.getContext(), "", object.getUrl(), true);
						AnalyticsTracker.getInstance()
								.track("NativeAppClick",
								EventProperties.build("", StockDetailsFragment.getCurrentStock(StockDetailsFragment.this),
								""));
					} else if (object.getValue().contains("%")) {
						WebUtils.openUrl(StockDetailsFragment.this.getContext(), "", object.getUrl(), false);
						AnalyticsTracker.getInstance()
								.track("NativeAppClick",
								EventProperties.build("", StockDetailsFragment.getCurrentStock(StockDetailsFragment.this),
								""));
					} else {
						WebUtils.openUrl(StockDetailsFragment.this.getContext(), "", object.getUrl(), false);
						AnalyticsTracker.getInstance()
								.track("NativeAppClick",
								EventProperties.build("", StockDetailsFragment.getCurrentStock(StockDetailsFragment.this),
								""));
					}
				}
			}
		});
	}

	public final void updateTopicButton(StockDetail.Ipo ipo) {
		if (ipo != null) {
			TabLayoutPageManager manager = tabLayoutPageManager;
			if (manager != null && manager.getCurrentTab() instanceof StockDiscussionFragment) {
				topicButton.setVisibility(View.GONE);
			} else if (TextUtils.isEmpty(ipo.getTopic_url())) {
				topicButton.setVisibility(View.GONE);
			} else {
				topicButton.setVisibility(View.VISIBLE);
				topicButton.setTag(ipo.getTopic_url());
			}
		}
	}

	public final void loadTicks(List<Tick> ticks, Stock stock) {
        if(!isEnable()){
            return ;
        }

		if(stock == null )return;
		long id = 0 ;
		if(ticks != null && !ticks.isEmpty()){
			Tick tick = ticks.get(ticks.size() - 1);
			id = tick.getId() + 1;
		}
		detailProvider.unSubscribe((int)dayTimestamp);
		detailProvider.requestTickStartByType(getSelectedTradeMode(), stock,id,new ReceiveListener<List<Tick>>() {
			@Override
			public void onResult(int timestamp, List<Tick> obj) {
				StockDetailsFragment.setTickTimestamp(StockDetailsFragment.this, (long) timestamp);
				if(!isEnable()){
					return;
				}
				if(!StockDetailsFragment.isLoadedFlag(StockDetailsFragment.this) && obj != null ) {
					StockDetailsFragment.getTickMmpView(StockDetailsFragment.this).updateTickDataAll(obj);
				}

			}
		});

	}

	public final void doOptionalAdd() {
		if (stock == null) {
			return;
		}
		RxApiRequest request = apiRequest;
		request.subscriber(request.api(UrlBuilder.getOptionalApiUrl(), ApiService.class)
				.optionalAdd(accountManager.getToken(), stock.getSymbol(), stock.getExchange()), true,
				new OnDataLoader<String>() {
			@Override
			public void onSuccess(String result) {
				Log.d("doOptionalAdd onSuccess");
				if (StockDetailsFragment.this.isEnable()) {
					StockDetailsFragment.getBottomView(StockDetailsFragment.this)
							.setSelfSelectAndText(true, StockDetailsFragment.this.getString(com.dlb.app.R.string.optional_added));
					StockDetailsFragment.getBottomView(StockDetailsFragment.this).setSelfEnable(true);
					ToastUtils.show(StockDetailsFragment.this.getContext(),
							StockDetailsFragment.this.getString(com.dlb.app.R.string.optional_add_success));
					StockDetailsFragment.getCurrentStock(StockDetailsFragment.this).setSno(0);
					StockDetailsFragment.getCurrentStock(StockDetailsFragment.this)
							.setSuid(StockDetailsFragment.getAccountManager(StockDetailsFragment.this).getUserId());
					StockDetailsFragment.getCurrentStock(StockDetailsFragment.this).setIsSelf(1);
					// Persist the new optional stock off the main thread
					StockDetailsFragment.getTaskExecutor(StockDetailsFragment.this).execute(new TaskExecutor.Task<Void>() {
						@Override
						public void result(Void unused) {
							StockDetailsFragment.onOptionalChanged(StockDetailsFragment.this);
						}

						@Override
						public Void call(String arg) {
							StockDetailsFragment.getOptionalDao(StockDetailsFragment.this)
									.addOptional(StockDetailsFragment.getAccountManager(StockDetailsFragment.this).getUserId(),
									StockDetailsFragment.getCurrentStock(StockDetailsFragment.this));
							return null;
						}
					});
				}
			}

			@Override
			public void onFailure(String errorCode, String msg) {
				Log.d(StockDetailsFragment.getOptionalAddTag(StockDetailsFragment.this),
						"doOptionalAdd onFailure code:" + errorCode + "," + msg);
				if (StockDetailsFragment.this.isEnable()) {
					StockDetailsFragment.this.showToast(msg);
					StockDetailsFragment.getBottomView(StockDetailsFragment.this).setSelfEnable(true);
				}
			}

			@Override
			public void onStart() {
				Log.d("doOptionalAdd onStart");
			}
		});
	}

	public final void showEmergencyNotice(StockDetail detail) {
		if (!isEnable()) {
			return;
		}
		if (!isNoticeEnabled()) {
			noticeView.setVisibility(View.GONE);
			return;
		}
		if (detail == null) {
			return;
		}
		StockDetail.EmergencyNotice emergencyNotice = detail.getEmergency_notice();
		if (emergencyNotice != null && !TextUtils.isEmpty(emergencyNotice.getTitle())) {
			noticeView.setVisibility(View.VISIBLE);
			noticeView.setText(emergencyNotice.getTitle());
			noticeView.setTag(emergencyNotice.getUrl());
		} else {
			noticeView.setVisibility(View.GONE);
		}
	}

    public final void updateMmpSize(Stock stock,int size){
	    if(!isEnable() || stock == null) return;
		stock.setMmpSize(size);
        postRunnable(new MmpLoadTask(this, stock));
    }

	///---------------------------------股票基本面的额外一个接口-------------------------------/
	public final void loadFundamental(Stock stock){
        if(stock == null) return;
        if((stock.isHkExchange() || stock.isUsExchange()) && !stock.isPlate()){
            RxApiRequest request = apiRequest;
            request.subscriber(request.api(UrlBuilder.getStockApi2Url(), ApiService.class,false)
                    .stockFundamental(stock.getSymbol(),stock.getMarket()),null,true,
                    new OnDataLoader<StockFundamental>() {

                        @Override
                        public void onSuccess(StockFundamental obj) {
                            Log.d("stockFundamental onSuccess ");
                            if(!isEnable())return;
                            StockFundamental.Fundamental fundamental = obj.getData();
                            if(fundamental == null)return;

                            StockDetailsFragment.getCurrentStock(StockDetailsFragment.this).setNav(NumberFormatter.parseDouble(fundamental.getNAV()));
                            Log.d("stockFundamental "+ StockDetailsFragment.getCurrentStock(StockDetailsFragment.this).getNav());

                            StockDetailsFragment.getCurrentStock(StockDetailsFragment.this).setNetProfTTM(NumberFormatter.parseDouble(fundamental.getNetProfTTM()));
                            StockDetailsFragment.getCurrentStock(StockDetailsFragment.this).setNetProfNew(NumberFormatter.parseDouble(fundamental.getNetProfNew()));
                            if(!StockDetailsFragment.getCurrentStock(StockDetailsFragment.this).isHsExchange()){
                                StockDetailsFragment.getCurrentStock(StockDetailsFragment.this).setSharesOut(NumberFormatter.parseDouble(fundamental.getTotalShare()));
                                StockDetailsFragment.getCurrentStock(StockDetailsFragment.this).setSharesOutTotalFloat(NumberFormatter.parseDouble(fundamental.getFloatShare()));
                            }
                            StockDetailsFragment.getCurrentStock(StockDetailsFragment.this).setTtmepsxclx(NumberFormatter.parseDouble(fundamental.getEPS()));
                            StockDetailsFragment.getCurrentStock(StockDetailsFragment.this).setTtmdivshr(NumberFormatter.parseDouble(fundamental.getDivPerShare()));
                            StockDetailsFragment fragment = StockDetailsFragment.this;
                            StockDetailsFragment.applyStockStatus(fragment, StockDetailsFragment.getCurrentStock(fragment));
                        }
                        @Override
                        public void onFailure(String errorCode, String msg) {
                            Log.d(StockDetailsFragment.getFundamentalTag(StockDetailsFragment.this),"stockFundamental onFailure code:" + errorCode+","+ msg);

                            isEnable();

                        }
                        @Override
                        public void onStart() {
                            Log.d("stockFundamental onStart");
                        }
                    });
        }
    }
	/**
	 * 相关推荐
	 */
	public final void loadRelatedStocks(StockDetail stockDetail){
		if(!isEnable()|| stockDetail == null ) return;
		List<StockDetail.StockRelated> stockRelated = stockDetail.getStock_related();
		if(stockRelated == null ||stockRelated.isEmpty()) return;
        List<Stock> stocks = new ArrayList<>();
        for(StockDetail.StockRelated related:stockRelated){
		    stocks.add(related.toStock());
        }
		dynaView.updateRelatedStock(stocks);
		subscribeRelatedStocks(stocks);
	}
}
