/*
 * Shows the details of one fund withdrawal record and lets the user cancel it. onCreate reads the
 * record from the "TradeFundDetailsFragment_Item" argument and creates the account and request
 * helpers. onActivityCreated then runs findViews, initViews and initData in that order, so the
 * views are bound before they are filled. The cancel button opens a confirmation dialog, and
 * confirming goes through checkLoginThenCancel, which makes sure of a trade login before
 * cancelWithdraw sends the request. All pending request subscriptions are dropped in
 * onDestroyView.
 */
package com.lorneza.app.fragment.trade;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.core.AccountManager;
import app.format.NumberFormatter;
import app.util.NoOpActions;
import app.util.TradePasswordChecker;
import app.util.UrlBuilder;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.model.trade.FundHistory;
import com.lorneza.app.view.CommonBigAlertDialog;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;

/**
 * 提现详情
 */
public class TradeFundDetailsFragment extends BaseContentFragment {

    public AccountManager accountManager;
    public TextView statusText;
    public TextView createTimeText;
    public TextView updatedTimeText;
    public TextView moneyText;
    public TextView fullNameText;
    public TextView bankNameText;
    public TextView bankNoText;
    public TextView handlingFeeText;
    public TextView cancelButton;

    /**
     * Created in onCreate and shared by every request, so onDestroyView can unsubscribe them all
     * at once.
     */
    public RxApiRequest rxRequest;
    /**
     * Null when no arguments were passed; initViews then leaves every view at its layout default.
     */
    public FundHistory fundHistory;

    public TradeFundDetailsFragment() {
    }

    @Override
    public void findViews(View view) {
       //基础资料
        statusText = (TextView) view.findViewById(R.id.bpo);
        createTimeText = (TextView) view.findViewById(R.id.btm);
        updatedTimeText = (TextView) view.findViewById(R.id.bcr);
        moneyText = (TextView) view.findViewById(R.id.ba7);
        fullNameText = (TextView) view.findViewById(R.id.bkc);
        bankNameText = (TextView) view.findViewById(R.id.bao);
        bankNoText = (TextView) view.findViewById(R.id.b_z);
        handlingFeeText = (TextView) view.findViewById(R.id.beg);

        cancelButton = (TextView) view.findViewById(R.id.bb4);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isEnable()) {
                    // Math.abs shows a stored negative amount such as -1500.5 as a positive
                    // figure, with two decimal places requested from the formatter.
                    String message = getString(R.string.c2q, NumberFormatter.formatGrouped(Math.abs(fundHistory.getMoneyNum()), 2), fundHistory.getCcy());
                    CommonBigAlertDialog.creatDialog(getContext()).setTitle(R.string.c2r).setMessage(message).setMessageGravity(Gravity.CENTER).setRightButtonInfo(getString(R.string.aem), new CommonBigAlertDialog.OnButtonClickListener() {

                        @Override
                        public void onClick(View v) {
                            checkLoginThenCancel();
                        }
                    }).show();
                }
            }
        });
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Keeps only the first four characters of the string; substring throws if the string is
        // shorter than that.
        setTitle(getString(R.string.bme).substring(0, 4));
        if(fundHistory != null) {
            //基础资料
            if(fundHistory.getBank_info() != null) {
                fullNameText.setText(fundHistory.getBank_info().getFull_name());
                bankNameText.setText(fundHistory.getBank_info().getBank_name());
                bankNoText.setText(fundHistory.getBank_info().getBank_no());
                handlingFeeText.setText(fundHistory.getBank_info().getHandling_fee());
            }
            // Both time rows are skipped for an empty or null value, so no label is shown without
            // a time after it.
            if(!TextUtils.isEmpty(fundHistory.getCreate_time())) {
                SpannableStringBuilder createTimeSpan = new SpannableStringBuilder(getString(R.string.afk));
                createTimeSpan.append("\t");
                createTimeSpan.append(fundHistory.getCreate_time());
                // The span starts at index 4, so the first four characters keep the default
                // colour. The rest, including the tab and the time, gets the theme colour.
                createTimeSpan.setSpan(new ForegroundColorSpan(getThemeAttrColor(R.attr.a74)), 4, createTimeSpan.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                createTimeText.setText(createTimeSpan);
            }
            if(!TextUtils.isEmpty(fundHistory.getUpdated_time())) {
                SpannableStringBuilder updatedTimeSpan = new SpannableStringBuilder(getString(R.string.afq));
                updatedTimeSpan.append("\t");
                updatedTimeSpan.append(fundHistory.getUpdated_time());
                updatedTimeSpan.setSpan(new ForegroundColorSpan(getThemeAttrColor(R.attr.a74)), 4, updatedTimeSpan.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                updatedTimeText.setText(updatedTimeSpan);
            }
            // The currency is appended with no separator, so "100.00" and "USD" display as
            // "100.00USD".
            moneyText.setText(fundHistory.getMoney());
            moneyText.append(fundHistory.getCcy());
            // Only the status codes Y, N and REJ have their own text; any other value, including
            // null, falls back to a generic string. REJ is also the code cancelWithdraw sets
            // locally.
            if("Y".equals(fundHistory.getStatus())) {
                statusText.setText(R.string.blu);
            } else if("N".equals(fundHistory.getStatus())) {
                statusText.setText(R.string.blt);
            } else if("REJ".equals(fundHistory.getStatus())) {
                statusText.setText(R.string.bly);
            } else {
                statusText.setText(R.string.aek);
            }
            // Only an enable_cancel value of exactly 1 enables the button; 0 or any other value
            // disables it.
            cancelButton.setEnabled(fundHistory.getEnable_cancel()==1);
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() is non-null here because onCreateView has already returned the inflated
        // layout.
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments()!=null) {
            fundHistory = getArguments().getParcelable("TradeFundDetailsFragment_Item");
        }

        accountManager = AccountManager.get(getContext());
        rxRequest = new RxApiRequest();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass view is discarded, and this fragment's own layout is returned instead.
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.gr, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(rxRequest != null) {
            // Drops in-flight requests so their callbacks do not run after this view is gone.
            rxRequest.unAllSubscription();
        }
    }

    /**
     * 检查交易登录状态后取消提现
     */
    public final void checkLoginThenCancel() {
        // cancelWithdraw sends the trade token, so the session is checked first. If there is no
        // trade login, the user is asked to authenticate, and the cancel request runs only from
        // onActionSuccess.
        if (accountManager.isTradeLoggedIn()) {
            cancelWithdraw();
        } else {
            TradePasswordChecker checker = new TradePasswordChecker(getContext(), getFragmentManager());
            checker.requireTradeAuth(getActivity(),new TradePasswordChecker.ActionCallback(){
                @Override
                public void onActionSuccess() {
                    cancelWithdraw();
                }

                @Override
                public void onActionError(CharSequence message) {
                    showToast(message.toString());
                }

                @Override
                public void onCancel2() {
                    NoOpActions.onCancel2(this);
                }
            });
        }
    }

    /**
     * 取消提现
     *
     */
    public final void cancelWithdraw() {
        // The request targets the broker-specific trade base URL and sends the account token, the
        // trade token and the record id.
        rxRequest.subscriber(rxRequest.api(UrlBuilder.getTradeBaseUrl(accountManager.getBrokerType()), ApiService.class, false).doCancelWithdraw(accountManager.getToken(), accountManager.getTradeToken(), fundHistory.getId()), null, true, new OnDataLoader<String>() {
            @Override
            public void onSuccess(String s) {
                Log.d("doCancelRequest onSuccess");
                // The UI is changed only when isEnable() is true, because the response can arrive
                // after the user has left the screen.
                if(isEnable()) {
                    cancelButton.setEnabled(false);
                    // Only the local copy is updated and the list is not reloaded. Setting the
                    // status to REJ matches the REJ branch in initViews, so the displayed text
                    // stays consistent.
                    fundHistory.setStatus("REJ");
                    statusText.setText(R.string.bly);
                }
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(String code, String msg) {
                Log.d(TAG,"doCancelRequest onFailure code:"+code+","+msg);
                if(isEnable()) {
                    showToast(msg);
                }
            }
        });
    }

    /**
     * Called last from onActivityCreated; it loads nothing, because all the data comes from the
     * argument.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
    }

}
