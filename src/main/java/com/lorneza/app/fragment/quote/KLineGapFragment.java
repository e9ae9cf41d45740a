/*
 * Settings screen for the K-line chart, showing one of two panels chosen by the type argument. One
 * panel is a radio group for the gap level; the other holds two check boxes for the current-price
 * line and the cost line. When the account's broker type is not -1, a change is sent to the trade
 * server through userSet and stored in AppSettings only after the call succeeds. Otherwise the
 * change is written to AppSettings at once. Request subscriptions are owned by requestHelper and
 * are released in onDestroyView.
 */
package com.lorneza.app.fragment.quote;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import app.core.AccountManager;
import app.core.AppSettings;
import app.util.UrlBuilder;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;

/**
 * KLineView行情中的 缺口 功能 和 成本线 参考线显示功能
 */
@NBSInstrumented
public class KLineGapFragment extends BaseContentFragment {
    /**
     * Visible only in gap mode; its checked button mirrors AppSettings' gap number.
     */
    public RadioGroup gapRadioGroup;
    public ImageView gapImage;

    /**
     * Holds the two price-line check boxes and is shown only in the non-gap mode.
     */
    public LinearLayout priceLineLayout;
    public CheckBox nowPriceCheckBox;
    public CheckBox costPriceCheckBox;

    /**
     * Created in onCreate; uploadSettings subscribes through it, and onDestroyView unsubscribes
     * all of its requests.
     */
    public RxApiRequest requestHelper;
    public AccountManager accountManager;

    /**
     * Read from the arguments. It is compared with R.string.r_ to choose gap mode and is also used
     * as the screen title.
     */
    public String type;


    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void findViews(View view) {
        gapRadioGroup = view.findViewById(R.id.a5f);
        priceLineLayout = view.findViewById(R.id.axy);
        nowPriceCheckBox = view.findViewById(R.id.a6a);
        costPriceCheckBox = view.findViewById(R.id.je);
        gapImage = view.findViewById(R.id.axw);
    }

    /**
     * Any type other than R.string.r_, null included, shows the price-line panel.
     */
    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitle(type);
        if (TextUtils.equals(type, getString(R.string.r_))) {
            //显示缺口层级
            gapRadioGroup.setVisibility(View.VISIBLE);
            priceLineLayout.setVisibility(View.GONE);
            gapImage.setImageResource(R.mipmap.yq);

            // Stored "0" checks avh, "1" checks b5a and "2" checks b5c; any other value, null or
            // empty included, checks b5b, which the listener saves as 3.
            if (TextUtils.equals(AppSettings.getInstance().getGapNum(), "0")) {
                gapRadioGroup.check(R.id.avh);
            } else if (TextUtils.equals(AppSettings.getInstance().getGapNum(), "1")) {
                gapRadioGroup.check(R.id.b5a);
            } else if (TextUtils.equals(AppSettings.getInstance().getGapNum(), "2")) {
                gapRadioGroup.check(R.id.b5c);
            } else {
                gapRadioGroup.check(R.id.b5b);
            }

            // The listener is attached after the initial check, so restoring the stored value does
            // not trigger an upload.
            gapRadioGroup.setOnCheckedChangeListener((RadioGroup group, int checkedId) -> {
                // Each button has a fixed number: b5a is 1, b5c is 2, b5b is 3 and avh is 0. For
                // example, choosing b5c with a broker type of 2 calls uploadSettings("", "", "2"),
                // and the stored gap number only changes if the call succeeds.
                int settingsGapNum = 3;
                switch (((RadioButton) group.findViewById(checkedId)).getId()) {
                    case R.id.b5a:
                        settingsGapNum = 1;
                        // A broker type of -1 skips the server and saves locally at once.
                        if (accountManager.getBrokerType() != -1) {
                            uploadSettings("", "", String.valueOf(settingsGapNum));
                        } else {
                            AppSettings.getInstance().setGapNum(String.valueOf(settingsGapNum));
                        }
                        break;
                    case R.id.b5b:
                        settingsGapNum = 3;
                        if (accountManager.getBrokerType() != -1) {
                            uploadSettings("", "", String.valueOf(settingsGapNum));
                        } else {
                            AppSettings.getInstance().setGapNum(String.valueOf(settingsGapNum));
                        }
                        break;
                    case R.id.b5c:
                        settingsGapNum = 2;
                        if (accountManager.getBrokerType() != -1) {
                            uploadSettings("", "", String.valueOf(settingsGapNum));
                        } else {
                            AppSettings.getInstance().setGapNum(String.valueOf(settingsGapNum));
                        }
                        break;
                    case R.id.avh:
                        settingsGapNum = 0;
                        if (accountManager.getBrokerType() != -1) {
                            uploadSettings("", "", String.valueOf(settingsGapNum));
                        } else {
                            AppSettings.getInstance().setGapNum(String.valueOf(settingsGapNum));
                        }
                        break;
                    default:
                        break;
                }
                // Reports the selection to the analytics SDK after the setting is handled.
                SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
            });

        } else {
            gapRadioGroup.setVisibility(View.GONE);
            priceLineLayout.setVisibility(View.VISIBLE);
            gapImage.setImageResource(R.mipmap.yr);
            //显示成本线设置
            nowPriceCheckBox.setChecked(AppSettings.getInstance().showNowPriceLine());
            costPriceCheckBox.setChecked(AppSettings.getInstance().showCostPriceLine());
            nowPriceCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                //当前价格线
                String nowPrice = "2";
                if (isChecked) {
                    nowPrice = "1";
                }
                if (accountManager.getBrokerType() != -1) {
                    // Only the now-price slot is filled; empty strings leave the other two
                    // settings unchanged in onSuccess.
                    uploadSettings(nowPrice, "", "");
                } else {
                    AppSettings.getInstance().setNowPriceLine(nowPrice);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            });

            // Same flow as the current-price box, but the value goes in the cost-line slot.
            costPriceCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                //成本线
                String costPrice = "2";
                if (isChecked) {
                    costPrice = "1";
                }
                if (accountManager.getBrokerType() != -1) {
                    uploadSettings("", costPrice, "");
                } else {
                    AppSettings.getInstance().setCostPriceLine(costPrice);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            });

        }
    }

    /**
     * findViews must run before initViews, which reads and wires the widgets; initData does
     * nothing here.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    /**
     * accountManager supplies the broker type and token that uploadSettings and the listeners use.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(KLineGapFragment.class.getName());
        super.onCreate(savedInstanceState);
        requestHelper = new RxApiRequest();
        accountManager = AccountManager.get(getActivity());
        if (getArguments() != null) {
            type = (String) getArguments().get("type");
        }
        NBSFragmentSession.fragmentOnCreateEnd(KLineGapFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(KLineGapFragment.class.getName(),
                "com.lorneza.app.fragment.quote.KLineGapFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.dw, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(KLineGapFragment.class.getName(),
                "com.lorneza.app.fragment.quote.KLineGapFragment");
        return v;
    }

    /**
     * Pending userSet calls are dropped before the view goes, so their callbacks do not run after
     * the view is destroyed.
     */
    @Override
    public void onDestroyView() {
        if (requestHelper != null) {
            requestHelper.unAllSubscription();
        }
        super.onDestroyView();
    }

    /**
     * Each caller fills exactly one of the three values and passes empty strings for the others.
     * For example, checking the cost box sends ("", "1", ""), and on success only the cost line is
     * stored as "1". The token comes from accountManager; the two leading empty strings are sent
     * as they stand.
     */
    public final void uploadSettings(String nowPriceLine, String costPriceLine, String gapNum) {
        requestHelper.subscriber(requestHelper.api(UrlBuilder.getTradeUrl(), ApiService.class)
                .userSet(accountManager.getToken(), "", "", nowPriceLine, costPriceLine, gapNum), true,
                new OnDataLoader<String>() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(String response) {
                        Log.e(TAG, "userSet onSuccess" + response);
                        // Empty values mark the settings this call did not change, so they are not
                        // written to AppSettings.
                        if (!TextUtils.isEmpty(nowPriceLine)) {
                            AppSettings.getInstance().setNowPriceLine(nowPriceLine);
                        }
                        if (!TextUtils.isEmpty(costPriceLine)) {
                            AppSettings.getInstance().setCostPriceLine(costPriceLine);
                        }
                        if (!TextUtils.isEmpty(gapNum)) {
                            AppSettings.getInstance().setGapNum(gapNum);
                        }
                    }

                    @Override
                    public void onFailure(String code, String e) {
                        // On failure the local settings are left as they were, and a toast is
                        // shown only while isEnable() holds.
                        if (isEnable()) showToast(e);
                    }
                });
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(KLineGapFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(KLineGapFragment.class.getName(),
                "com.lorneza.app.fragment.quote.KLineGapFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(KLineGapFragment.class.getName(),
                "com.lorneza.app.fragment.quote.KLineGapFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(KLineGapFragment.class.getName(),
                "com.lorneza.app.fragment.quote.KLineGapFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(KLineGapFragment.class.getName(),
                "com.lorneza.app.fragment.quote.KLineGapFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, KLineGapFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
