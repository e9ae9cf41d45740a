/*
 * Builds the bottom navigation bar with five entries (quote, trade, following, star, IPO) and
 * switches the main content by calling setContentFragment with one module id per entry: 1, 2, 4, 7
 * and 8. The same ids drive highlightModule, which marks the selected entry, and onContentChange,
 * which highlights the entry and sends an analytics click event when the content changes. The
 * trade entry branches on login state, broker type and account state held by AccountManager. After
 * a login, the observer from createTradeObserver repeats that branch. showIpoGuide overlays a
 * one-time highlight on the IPO entry through the host activity's mask view.
 */
package com.lorneza.app.fragment;

import android.graphics.RectF;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.AccountManager;
import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;
import app.util.LoginActionManager;

import com.dlb.app.R;
import com.lorneza.app.activity.MainActivity;
import com.lorneza.app.fragment.fund.TradeFundFragment;
import com.lorneza.app.fragment.fund.TradeFundStatusFragment;
import com.lorneza.app.fragment.ipo.IPOFragment;
import com.lorneza.app.fragment.trade.TradeStatusFragment;
import com.lorneza.app.view.highlight.HighLight;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Observable;
import java.util.Observer;

import mobi.brisatia.mobile.base.BaseMenuFragment;
import mobi.brisatia.mobile.base.BaseNavigationFragmentActivity;
import mobi.brisatia.mobile.logging.Log;

/**
 * 主导航栏
 *
 */
@NBSInstrumented
public class MenuFragment extends BaseMenuFragment {

    /**
     * Fetched in onCreate. The trade branch, the account entry and openFundPage read login and
     * account state from it when they run, not when the fragment is built.
     */
    public AccountManager accountManager;
    /**
     * Navigation entries, assigned in findViews and given click listeners in initViews.
     * highlightModule toggles their selected state.
     */
    public View quoteItem, tradeItem, followingItem, starItem;
    public View ipoItem;
    /**
     * Icon and label of the account entry, switched by updateAccountEntry.
     */
    public ImageView iconView;
    public TextView labelView;

    @Override
    public void onOpen() {

    }

    @Override
    public void onClosed() {

    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(MenuFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        // The base onResume is bracketed by begin and end calls so NBSFragmentSession can record
        // the time spent in it. The same bracketing wraps onStart and onCreateView.
        NBSFragmentSession.fragmentSessionResumeBegin(MenuFragment.class.getName(), "com.lorneza.app.fragment.MenuFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(MenuFragment.class.getName(), "com.lorneza.app.fragment.MenuFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(MenuFragment.class.getName(), "com.lorneza.app.fragment.MenuFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(MenuFragment.class.getName(), "com.lorneza.app.fragment.MenuFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, MenuFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(MenuFragment.class.getName());
        super.onCreate(savedInstanceState);
        accountManager = AccountManager.get(getContext());
        // This sets the soft input mode on the host activity's window, not only on this fragment.
        // The keyboard stays hidden when the window gains focus, and the content pans instead of
        // resizing.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        NBSFragmentSession.fragmentOnCreateEnd(MenuFragment.class.getName());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters here. findViews fills the item fields that initViews attaches listeners to
        // and that updateAccountEntry writes to, and initData then highlights those items.
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        com.networkbench.agent.impl.instrumentation.NBSFragmentSession.fragmentOnCreateViewBegin(MenuFragment.class.getName(), "com.lorneza.app.fragment.MenuFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        // The view is inflated without attaching it, because the fragment manager adds the
        // returned view to the container itself.
        View view = inflater.inflate(R.layout.ei, container, false);
        com.networkbench.agent.impl.instrumentation.NBSFragmentSession.fragmentOnCreateViewEnd(MenuFragment.class.getName(), "com.lorneza.app.fragment.MenuFragment");
        return view;
    }

    @Override
    public void findViews(View view) {
        quoteItem = view.findViewById(R.id.a_m);
        tradeItem = view.findViewById(R.id.a_p);
        followingItem = view.findViewById(R.id.a_n);
        starItem = view.findViewById(R.id.a_o);
        iconView = (ImageView) view.findViewById(R.id.u9);
        labelView = (TextView) view.findViewById(R.id.b9z);
        ImageView extraIconView = (ImageView) view.findViewById(R.id.u_);
        TextView extraLabelView = (TextView) view.findViewById(R.id.b_0);
        ipoItem = view.findViewById(R.id.a_l);
    }

    public void updateAccountEntry() {
        // The icon and label are chosen from isNewAccountOpened. This runs at the end of
        // initViews, so a later change in account state shows only when this method is called
        // again.
        if (!accountManager.isNewAccountOpened()) {
            iconView.setImageDrawable(getResources().getDrawable(R.drawable.k5));
            labelView.setText(R.string.a_l);
        } else {
            iconView.setImageDrawable(getResources().getDrawable(R.drawable.ka));
            labelView.setText(R.string.a_x);
        }
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        // After recreation, only the selection highlight is restored for the current module id. On
        // a fresh start, the id is re-applied through setCurrentModuleId instead.
        if (savedInstanceState != null) {
            highlightModule(getCurrentModuleId());
        } else {
            setCurrentModuleId(getCurrentModuleId());
        }

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        quoteItem.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // 1 is the quote entry's module id. It must match the cases in highlightModule and
                // onContentChange, or the entry will not be selected or tracked.
                setContentFragment(QuoteFragment.class, QuoteFragment.class.getName(), null, 1);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        starItem.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                setContentFragment(StarFragment.class, StarFragment.class.getName(), null, 7);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


        ipoItem.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                setContentFragment(IPOFragment.class, IPOFragment.class.getName(), null, 8);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        tradeItem.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // When not logged in, the login flow receives an observer that opens the trade
                // page after login, instead of opening it now.
                if (!accountManager.isLoggedIn()) {
                    LoginActionManager.getInstance().clickLogin(createTradeObserver());
                } else {
                    // Broker type 5 goes to openFundPage. Any other type opens TradeFragment when
                    // a new account is opened and TradeStatusFragment otherwise. All of these use
                    // module id 2, so the trade entry highlights for each of them.
                    if (accountManager.getBrokerType() == 5) {
                        openFundPage();
                    } else {
                        if (accountManager.isNewAccountOpened()) {
                            setContentFragment(TradeFragment.class, TradeFragment.class.getName(), null, 2);
                        } else {
                            setContentFragment(TradeStatusFragment.class, TradeStatusFragment.class.getName(), null, 2);
                        }
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        followingItem.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                setContentFragment(FollowingFragment.class, FollowingFragment.class.getName(), null, 4);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }

        });
        // Called after the listeners are set, so the account entry reflects the account state at
        // the time the views are built.
        updateAccountEntry();
    }


    public void highlightModule(int id) {

        Log.d(TAG, "ID: " + id);
        // Exactly one item is selected when id is 1, 2, 4, 7 or 8; for example, id 7 selects only
        // starItem. Any other id, including 0, deselects all five.
        quoteItem.setSelected(id == 1);
        tradeItem.setSelected(id == 2);
        followingItem.setSelected(id == 4);
        starItem.setSelected(id == 7);
        ipoItem.setSelected(id == 8);

    }

    @Override
    public void onContentChange(int moduleId) {
        // Everything is skipped while the fragment has no view, because highlightModule writes to
        // the item views.
        if (getView() != null) {
            highlightModule(moduleId);
            switch (moduleId) {
                case 1:
                    // Each known module sends a NativeAppClick event with the fixed title string
                    // and that entry's label. Other ids still reach highlightModule, which turns
                    // every item off, but they are not tracked.
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleEventSimpleProperties("APP\u5e95\u5bfc", getString(R.string.a_q)));
                    break;
                case 2:
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleEventSimpleProperties("APP\u5e95\u5bfc", getString(R.string.a_w)));
                    break;
                case 4:
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleEventSimpleProperties("APP\u5e95\u5bfc", getString(R.string.a_n)));
                    break;
                case 7:
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleEventSimpleProperties("APP\u5e95\u5bfc", getString(R.string.aol)));
                    break;
                case 8:
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleEventSimpleProperties("APP\u5e95\u5bfc", getString(R.string.a8a)));
                    break;
                default:
                    break;
            }
        }
    }

    public final Observer createTradeObserver() {
        return new Observer() {

            @Override
            public void update(Observable observable, Object data) {
                // The update arguments are ignored. It acts only when the host is MainActivity,
                // because it needs that activity's UI handler to post the delayed work.
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).getUiHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // This runs 120 ms after the update and reads account state at that
                            // point, so it sees the state after login. It mirrors the logged-in
                            // branch of the trade click.
                            if (accountManager.getBrokerType() == 5) {
                                openFundPage();
                            } else {
                                if (accountManager.isNewAccountOpened()) {
                                    setContentFragment(TradeFragment.class, TradeFragment.class.getName(), null, 2);
                                } else {
                                    setContentFragment(TradeStatusFragment.class, TradeStatusFragment.class.getName(), null, 2);
                                }
                            }
                        }
                    }, 120);
                }
            }
        };
    }

    public final void openFundPage() {
        // TradeFundFragment opens only when the status is 1000 and
        // isSupplementRequired("FDHongKong") returns true. Every other combination opens
        // TradeFundStatusFragment, and all cases use module id 2.
        if (accountManager.getUser().getNew_account_status() != 1000) {
            setContentFragment(TradeFundStatusFragment.class, TradeFundStatusFragment.class.getName(), null, 2);
        } else {
            if (!accountManager.isSupplementRequired("FDHongKong")){
                setContentFragment(TradeFundStatusFragment.class, TradeFundStatusFragment.class.getName(), null, 2);
            } else {
                setContentFragment(TradeFundFragment.class, TradeFundFragment.class.getName(), null, 2);
            }
        }
    }

    public void showIpoGuide() {
        // The guide shows only once per session store. The flag is saved before the delayed
        // display runs, so later calls return here even if that display never ran.
        if (getSession().getBoolean("MenuFragment_IPO_Guide", false)) {
            return;
        }

        // Also skipped while no module is current (id 0 or below) or before findViews has set
        // ipoItem.
        if (getCurrentModuleId() <= 0) {
            return;
        }
        if (ipoItem == null) {
            return;
        }
        getSession().saveBoolean("MenuFragment_IPO_Guide", true);
        //延时
        ipoItem.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The host is cast to BaseNavigationFragmentActivity, so the guide requires that
                // type of host. The mask view is displayed first, and the HighLight is anchored to
                // it.
                final FrameLayout maskView = ((BaseNavigationFragmentActivity) getActivity()).getMaskView();
                ((BaseNavigationFragmentActivity) getActivity()).displayMaskView(true);
                // 0xB2000000 is ARGB black with alpha 0xB2 (178 of 255), which is about 70%
                // opaque.
                final HighLight mHightLight = new HighLight(getActivity()).anchor(maskView).
                        maskColor(0xB2000000).addHighLight(ipoItem, getView(), R.layout.wk, new HighLight.OnPosCallback() {
                    @Override
                    public void getPos(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
                        // The IPO entry is marked from its screen position. Horizontally the rect
                        // spans from its left edge across its width; vertically it spans 60 px
                        // above and below its top edge. For an item at (300, 1800) with width 200,
                        // the rect is left 300, right 500, top 1740, bottom 1860.
                        int[] location = new int[2];
                        ipoItem.getLocationOnScreen(location);
                        rectF.left = location[0];
                        rectF.right = location[0] + ipoItem.getWidth();
                        rectF.top = location[1] - 60;
                        rectF.bottom = location[1] + 60;
                        Log.d(TAG, "--->>LOCATION: " + rectF);
                        // The tip layout is placed below the rect with a bottom margin of 120. Its
                        // left margin is the rect's left edge minus half the item width; in the
                        // example above, 300 - 100 = 200.
                        marginInfo.setGravity(Gravity.BOTTOM);
                        marginInfo.setLeftMargin(rectF.left - (ipoItem.getWidth() >> 1));
                        marginInfo.setBottomMargin(120);
                    }
                });
                mHightLight.setClickLisener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // Both steps are needed, because removing the highlight alone would leave
                        // the activity's mask view displayed.
                        mHightLight.remove();
                        ((BaseNavigationFragmentActivity) getActivity()).displayMaskView(false);
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                //显示
                mHightLight.show();
            }
        }, 300);
    }
}
