/*
 * Shows a waiting screen while an IPO subscription order is queued. It counts down a
 * server-supplied duration, polls for the trade result, and then switches to a detail panel or a
 * result message. The fragment reads a status, a symbol and a parcelled loading result from its
 * arguments. onActivityCreated then runs findViews, initViews and initData in that order. A
 * countdown timer updates the mm:ss text each second and calls requestTradingResult on
 * interval-aligned ticks and again at finish. The last result status is kept as the retry button's
 * tag, which later decides where back navigation lands and which analytics labels are sent.
 */
package com.lorneza.app.fragment.ipo;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.AccountManager;
import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;
import app.format.NumberFormatter;
import app.image.ImageLoader;
import app.util.UrlBuilder;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.model.ipo.IPOLoadingResult;
import com.lorneza.app.model.ipo.IPOTradingResult;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;

/**
 * IPO交易中的Loading页
 */
@NBSInstrumented
public class IPOTradeLoadingFragment extends BaseContentFragment {
    /**
     * Read from the "status" argument, default 0; the value 2 starts the page with the countdown
     * hidden and the retry button tagged 0.
     */
    private int pageStatus;
    private String symbol;
    private RxApiRequest apiRequest;
    private AccountManager accountManager;
    private LinearLayout loadingLayout;
    private TextView countdownText;
    private TextView countdownLabel;
    private ImageView statusIcon;
    private TextView tipsText;
    private LinearLayout detailLayout;
    private TextView nameText;
    private TextView symbolText;
    private TextView applyAmountText;
    private TextView applyQuantityText;
    private TextView loanAmountText;
    private TextView interestText;
    private TextView retryButton;
    /**
     * Supplies the duration and interval in seconds plus the tip text; when it is null no
     * countdown is ever started, so countdownTimer stays null.
     */
    private IPOLoadingResult loadingResult;
    /**
     * Created lazily by the first startCountdown call and reused afterwards; cancelled in
     * onDestroyView.
     */
    private QueueCountdownTimer countdownTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(IPOTradeLoadingFragment.class.getName());
        super.onCreate(savedInstanceState);
        apiRequest = new RxApiRequest();
        accountManager = AccountManager.get(getContext());
        // Without arguments the fields keep their defaults: status 0, symbol null, no loading
        // result.
        if (null != getArguments()) {
            pageStatus = getArguments().getInt("status", 0);
            symbol = getArguments().getString("symbol", "");
            loadingResult = getArguments().getParcelable("result");
        }
        NBSFragmentSession.fragmentOnCreateEnd(IPOTradeLoadingFragment.class.getName());
    }

    @Override
    public void findViews(View rootView) {
        loadingLayout = (LinearLayout) rootView.findViewById(R.id.arq);
        countdownText = (TextView) rootView.findViewById(R.id.bbw);
        countdownLabel = (TextView) rootView.findViewById(R.id.bdl);
        statusIcon = (ImageView) rootView.findViewById(R.id.w5);
        tipsText = (TextView) rootView.findViewById(R.id.biw);

        // The stub must be inflated before the detail views inside it can be looked up; the detail
        // panel then stays hidden until a status 1 response arrives.
        ViewStub viewStub = (ViewStub) rootView.findViewById(R.id.c1c);
        viewStub.inflate();
        detailLayout = (LinearLayout) rootView.findViewById(R.id.b86);
        detailLayout.setVisibility(View.GONE);
        nameText = (TextView) rootView.findViewById(R.id.bkc);
        symbolText = (TextView) rootView.findViewById(R.id.bte);
        applyAmountText = (TextView) rootView.findViewById(R.id.ba7);
        applyQuantityText = (TextView) rootView.findViewById(R.id.bmo);
        loanAmountText = (TextView) rootView.findViewById(R.id.bep);
        interestText = (TextView) rootView.findViewById(R.id.bid);
        retryButton = (TextView) rootView.findViewById(R.id.bal);
        // Stays hidden until a final status (1 or 2) comes back from requestTradingResult.
        retryButton.setVisibility(View.GONE);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitle(R.string.a7a);
        getCustomActionBar().enableRefresh(true);
        // The same listener instance holds the refreshing flag that RefreshDoneTask later clears.
        OnLoadingClickListener listener = new OnLoadingClickListener(this);
        getCustomActionBar().setOnRefreshClickListener(listener);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Tracks mode 2 using the current tag before navigating, so the label reflects the
                // result last received; nothing happens when isEnable() is false.
                if (isEnable()) {
                    trackAction(2);
                    backToIpoList();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Only an error tip is shown here; the timer is never created and no polling takes place.
        if (null == loadingResult) {
            tipsText.setText(R.string.a82);
        } else {
            // Entering with status 2 tags the button 0 before trackAction(3) runs, so the page
            // view and later back clicks are labelled as the long-wait page instead of the plain
            // countdown page.
            if (pageStatus == 2) {
                retryButton.setTag(0);
            }
            startCountdown(loadingResult.getDuration(), loadingResult.getInterval(), pageStatus);
        }
        trackAction(3);
    }

    /**
     * findViews, initViews and initData must run in this order, because listeners and data need
     * the views bound first.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    /**
     * Sends the symbol and the account token; every response writes its status into the retry
     * button tag before branching, unknown statuses included.
     */
    private void requestTradingResult() {
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getTradeUrl(), ApiService.class)
                .doRequestIPOTradingResult(symbol, accountManager.getToken()), null, true, new OnDataLoader<IPOTradingResult>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(IPOTradingResult result) {
                Log.d(TAG, "Result---->>>>" + result);
                if (isEnable()) {
                    int status = result.getStatus();
                    retryButton.setTag(status);
                    switch (status) {
                        // Status 0 means still queued. A running timer is left alone, but a
                        // finished one is restarted with status 2 so the countdown stays hidden.
                        // The server message is set after startCountdown, because startCountdown
                        // overwrites the tip text with loadingResult's tips.
                        case 0:
                            if (countdownTimer.finished) {
                                startCountdown(loadingResult.getDuration(), loadingResult.getInterval(), 2);
                                tipsText.setText(result.getInfo().getMessage());
                            }
                            break;

                        // Status 1 stops polling and swaps the loading panel for the detail panel;
                        // this tag also makes backToIpoList open tab "4".
                        case 1:
                            retryButton.setVisibility(View.VISIBLE);
                            countdownTimer.cancel();
                            detailLayout.setVisibility(View.VISIBLE);
                            loadingLayout.setVisibility(View.GONE);
                            showTradingResult(result.getInfo());
                            break;

                        // Status 2 stops polling, hides the countdown and shows the server
                        // message. The icon gets fresh wrap-content layout params and an image
                        // resolved from a theme attribute.
                        case 2:
                            retryButton.setVisibility(View.VISIBLE);
                            countdownTimer.cancel();
                            countdownText.setVisibility(View.INVISIBLE);
                            countdownLabel.setVisibility(View.INVISIBLE);
                            tipsText.setText(result.getInfo().getMessage());
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                            statusIcon.setLayoutParams(params);
                            statusIcon.setImageResource(getAttrTypedValue(R.attr.st).resourceId);
                            break;

                        default:break;
                    }
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                Log.d(TAG, "doRequestResult: "+code+", "+msg);
                if (isEnable()) {
                    showToast(msg);
                }
            }
        });
    }

    /**
     * Both up navigation and the back key log mode 0 and return true, consuming the event.
     */
    @Override
    public boolean onSupportNavigateUp() {
        trackAction(0);
        return backToIpoList();
    }

    @Override
    public boolean onBackPressed() {
        trackAction(0);
        return backToIpoList();
    }

    /**
     * A tag of 1 adds "IPOFragment_tab" = "4" to the bundle; a null or any other tag opens
     * IPOFragment with an empty bundle.
     */
    private boolean backToIpoList() {
        final Bundle bundle = new Bundle();
        // The tag is null until initData sets it for status 2 or a response arrives.
        Integer tag = (Integer) retryButton.getTag();
        if (null != tag && tag == 1) {
            bundle.putString("IPOFragment_tab", "4");
        }
        setContentFragment(IPOFragment.class, IPOFragment.class.getName(), bundle, 8);
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(IPOTradeLoadingFragment.class.getName(),
                "com.lorneza.app.fragment.ipo.IPOTradeLoadingFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.du, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(IPOTradeLoadingFragment.class.getName(),
                "com.lorneza.app.fragment.ipo.IPOTradeLoadingFragment");
        return view;
    }

    @Override
    public void onDestroyView() {
        // Turns off the shared action-bar refresh and cancels the timer, so that no later tick or
        // finish touches this fragment's views.
        getCustomActionBar().enableRefresh(false);
        if (null != countdownTimer) {
            countdownTimer.cancel();
        }
        super.onDestroyView();
    }

    /**
     * Static and holding only a weak reference, so pending ticks do not keep the fragment
     * reachable; each tick or finish checks that the fragment still exists.
     */
    private static class QueueCountdownTimer extends CountDownTimer {
        /**
         * Renders the remaining milliseconds through a Date, so the text shows that instant's
         * minute and second fields.
         */
        private SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss", Locale.getDefault());
        private Date currentDate = new Date();
        private long intervalSeconds;
        /**
         * Reset to false on every tick and set to true in onFinish; the status 0 branch of the
         * response handler reads it to decide whether to restart.
         */
        private boolean finished;
        private final WeakReference<IPOTradeLoadingFragment> fragmentRef;

        /**
         * interval is in seconds, while millisInFuture and countDownInterval are in milliseconds.
         */
        QueueCountdownTimer(IPOTradeLoadingFragment fragment, long interval, long millisInFuture,
                            long countDownInterval) {
            super(millisInFuture, countDownInterval);
            fragmentRef = new WeakReference<>(fragment);
            intervalSeconds = interval;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            finished = false;
            currentDate.setTime(millisUntilFinished);
            final String countDownTime = timeFormat.format(currentDate);
            Log.d("InnerTimer", "countDownTime--->>" + countDownTime);
            // Example: 125400 ms left gives 125 seconds and a remainder of 5, so with an interval
            // of 5 a poll fires.
            long seconds = millisUntilFinished / 1000;
            long remainderSeconds = seconds % 60;
            Log.d("InnerTimer", "MIN: " + (seconds / 60) + ", SEC: " + remainderSeconds);
            if (null != fragmentRef && null != fragmentRef.get()) {
                fragmentRef.get().countdownText.setText(countDownTime);
                // The test uses the seconds within the current minute, not the time since start.
                // With interval 20, polls fire when the remainder is 40 or 20, and a remainder of
                // 0 never polls.
                if (remainderSeconds != 0 && remainderSeconds % intervalSeconds == 0) {
                    fragmentRef.get().requestTradingResult();
                }
            }
        }

        @Override
        public void onFinish() {
            // Hides the countdown and makes one final poll; a status 0 reply then restarts the
            // timer through onSuccess.
            Log.d("InnerTimer", "onFinished()");
            finished = true;
            if (null != fragmentRef && null != fragmentRef.get()) {
                fragmentRef.get().countdownText.setVisibility(View.INVISIBLE);
                fragmentRef.get().countdownLabel.setVisibility(View.INVISIBLE);
                fragmentRef.get().requestTradingResult();
            }
        }
    }

    /**
     * Duration is converted from seconds to milliseconds with one-second ticks. The timer is built
     * only on the first call, so later calls reuse the first interval and duration whatever is
     * passed. The status parameter only controls whether the countdown text is visible.
     */
    private void startCountdown(long duration, long interval, int status) {
        if (null == countdownTimer) {
            countdownTimer = new QueueCountdownTimer(this, interval, duration * 1000, 1000);
        }

        // 图标动画
        if (ThemeFactory.instance().getDefaultThemeType() == 1) {
            // Theme type 1 loads one raw animation into the icon; every other theme type loads the
            // other.
            ImageLoader.getInstance().loadRawResource( R.raw.e, statusIcon);
        } else {
            ImageLoader.getInstance().loadRawResource( R.raw.d, statusIcon);
        }
        // 文案
        tipsText.setText(loadingResult.getTips());
        // With status 2 the countdown text is hidden, but the timer still runs, so polling
        // continues.
        if (status != 2) {
            countdownText.setVisibility(View.VISIBLE);
            countdownLabel.setVisibility(View.VISIBLE);
        } else { // 不展示倒计时
            countdownText.setVisibility(View.INVISIBLE);
            countdownLabel.setVisibility(View.INVISIBLE);
        }
        // Starting an existing timer runs it again from the full duration.
        countdownTimer.start();
    }

    /**
     * Fills the detail panel: amounts are fixed to 2 decimals with the currency name appended, and
     * the interest is shown unformatted.
     */
    public void showTradingResult(IPOTradingResult.Result result) {
        nameText.setText(result.getName());
        symbolText.setText(result.getSymbol());
        applyAmountText.setText(String.format("%s%s",
                NumberFormatter.formatStringFixed(result.getApply_amt(), 2), result.getCcy_name()));
        NumberFormatter.parseDouble(result.getApply_qty());
        String lots;
        // A zero board lot shows "--" for the lot count, which avoids dividing by zero. Otherwise
        // the lot count uses integer division: an applied quantity of 2000 with a board lot of 500
        // gives 4, followed by the unit string.
        if (NumberFormatter.isZero(NumberFormatter.parseDouble(result.getBoard_lot()))) {
            lots = "--"+getResources().getString(R.string.b4i);
        } else {
            lots = NumberFormatter.parseInt(result.getApply_qty()) /
                    NumberFormatter.parseInt(result.getBoard_lot()) + getResources().getString(R.string.b4i);
        }
        String quantity = NumberFormatter.formatStringFixed(result.getApply_qty(), 0);
        // The quantity is rounded to 0 decimals and shown as "<quantity>股(<lots>)", where 股 means
        // shares.
        String qtyString = String.format(Locale.getDefault(), "%s股(%s)", quantity, lots);
        applyQuantityText.setText(qtyString);
        loanAmountText.setText(String.format("%s%s",
                NumberFormatter.formatStringFixed(result.getLoan_amt(), 2), result.getCcy_name()));
        interestText.setText(String.format("%s%s", result.getInterest(), result.getCcy_name()));
    }

    /**
     * Mode selects the event: 0 back, 1 refresh, 2 result-page button, 3 page view. The label is
     * picked from the retry button tag: null for countdown wait, 0 for long wait, with separate
     * labels for tags 1 and 2.
     */
    private void trackAction(int mode) {
        Integer tag = (Integer) retryButton.getTag();
        switch (mode) {
            case 0: // 返回
                if (null == tag) {
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.messageTitleProperties(
                            "新股排队", "倒计时等待页-返回", symbol));
                } else if (tag == 0) {
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.messageTitleProperties(
                            "新股排队", "时间过长等待页-返回", symbol));
                } else if (tag == 1) {
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.messageTitleProperties(
                            "新股排队", "失败页-返回", symbol));
                } else {
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.messageTitleProperties(
                            "新股排队", "成功页-返回", symbol));
                }
                break;
            case 1: // 刷新结果
                if (null == tag) {
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.messageTitleProperties(
                            "新股排队", "倒计时等待页-刷新", symbol));
                } else if (tag == 0) {
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.messageTitleProperties(
                            "新股排队", "时间过长等待页-刷新", symbol));
                } else if (tag == 1) {
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.messageTitleProperties(
                            "新股排队", "失败页-刷新", symbol));
                } else {
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.messageTitleProperties(
                            "新股排队", "成功页-刷新", symbol));
                }
                break;
            case 2: // 结果页返回按钮
                if (tag == 1) {
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.messageTitleProperties(
                            "新股排队", "成功页-返回", symbol));
                } else if (tag == 2) {
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.messageTitleProperties(
                            "新股排队", "失败页-返回", symbol));
                }
                break;
            // Last case, so no break is needed; any other mode sends nothing.
            case 3: // 页面埋点
                if (null == tag) {
                    AnalyticsTracker.getInstance().track("AppPageView", EventProperties.titleProperties("排队-倒计时等待"));
                } else if (tag == 0) {
                    AnalyticsTracker.getInstance().track("AppPageView", EventProperties.titleProperties("排队-时间过长等待"));
                } else if (tag == 1) {
                    AnalyticsTracker.getInstance().track("AppPageView", EventProperties.titleProperties("排队-失败"));
                } else {
                    AnalyticsTracker.getInstance().track("AppPageView", EventProperties.titleProperties("排队-成功"));
                }
        }
    }

    /**
     * The lifecycle overrides from here down only wrap the superclass calls in performance-tracing
     * begin and end calls.
     */
    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(IPOTradeLoadingFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(IPOTradeLoadingFragment.class.getName(),
                "com.lorneza.app.fragment.ipo.IPOTradeLoadingFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(IPOTradeLoadingFragment.class.getName(),
                "com.lorneza.app.fragment.ipo.IPOTradeLoadingFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(IPOTradeLoadingFragment.class.getName(),
                "com.lorneza.app.fragment.ipo.IPOTradeLoadingFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(IPOTradeLoadingFragment.class.getName(),
                "com.lorneza.app.fragment.ipo.IPOTradeLoadingFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, IPOTradeLoadingFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * 刷新动画结束，复位刷新状态
     */
    private static class RefreshDoneTask implements Runnable {
        private final OnLoadingClickListener listener;

        public RefreshDoneTask(OnLoadingClickListener listener) {
            this.listener = listener;
        }

        /**
         * The flag is cleared first, so clicks are accepted again even if the fragment is no
         * longer enabled; the action-bar spinner is reset only while it is enabled.
         */
        @Override
        public void run() {
            listener.refreshing = false;
            if (listener.fragment.isEnable()) {
                listener.fragment.getCustomActionBar().refreshing(false);
            }
        }
    }

    /**
     * Handles the action-bar refresh: it logs the click and shows a spinner for 2 seconds, but
     * does not call requestTradingResult.
     */
    @NBSInstrumented
    private static class OnLoadingClickListener implements View.OnClickListener {
        private boolean refreshing; // 结果刷新中
        private final IPOTradeLoadingFragment fragment;

        public OnLoadingClickListener(IPOTradeLoadingFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            if (fragment.isEnable()) {
                fragment.trackAction(1);
                // Clicks during the 2-second window are still tracked but otherwise ignored. The
                // exit hooks are repeated before this early return so each enter call stays paired
                // with an exit.
                if (refreshing) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                fragment.getCustomActionBar().refreshing(true);
                refreshing = true;
                // Posted on the UI handler, so RefreshDoneTask runs on the main thread after 2000
                // ms.
                fragment.getUiHandler().postDelayed(new RefreshDoneTask(this), 2000);
            }
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }
}
