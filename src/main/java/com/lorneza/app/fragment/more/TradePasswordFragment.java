/*
 * Shows a dialog that asks for the trade password and, for some broker types, an SMS code, then
 * hands the resulting trade token to a listener. The confirm click prefixes and Base64-encodes the
 * password and sends it to tradeLogin2. A successful login either finishes at once, by saving the
 * token, dismissing and notifying authListener, or it switches to the SMS stage. In the SMS stage
 * the random code returned by the server is kept as confirmButton's tag, and a completed code
 * entry sends both to validateSms. Lifecycle order matters: onCreate reads the arguments and the
 * account, onActivityCreated binds the views, and onDestroyView drops pending requests.
 */
package com.lorneza.app.fragment.more;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import app.core.AccountManager;
import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;
import app.util.UrlBuilder;
import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.fragment.TradeFragment;
import com.lorneza.app.fragment.ipo.IPOFragment;
import com.lorneza.app.fragment.quote.StockDetailsFragment;
import com.lorneza.app.fragment.quote.StockDetailsTabFragment;
import com.lorneza.app.fragment.trade.TradePlaceFragment;
import com.lorneza.app.fragment.trade.TradePlaceTakeProfitFragment;
import com.lorneza.app.fragment.trade.TradeResetPasswordFragment;
import com.lorneza.app.fragment.trade.IBTradeResetPasswordFragment;
import com.lorneza.app.model.trade.TradeAuth;
import com.lorneza.app.view.CommonLoadingDialog;
import com.lorneza.app.view.CountDownTextView;
import com.lorneza.app.view.PasswordEditText;
import com.jungly.gridpasswordview.GridPasswordView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.Charset;

import mobi.brisatia.mobile.base.BaseActionBarActivity;
import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.base.BaseDialogFragment;
import mobi.brisatia.mobile.logging.Log;

/**
 * A dialog fragment that handles its own view clicks through onClick, which dispatches on view id.
 */
@NBSInstrumented
public class TradePasswordFragment extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Created in onCreate and used for every request here; onDestroyView calls unAllSubscription
     * on it so callbacks stop after the view is gone.
     */
    public RxApiRequest apiRequest ;
    public PasswordEditText passwordEdit;
    public TextView titleText;
    public View defaultContent;
    public TextView confirmButton;
    public TextView cancelView;
    public ViewGroup inputContainer;
    public ViewGroup smsContainer;
    public TextView smsHintText;
    public GridPasswordView smsCodeView;
    public CountDownTextView resendCountDown;
    /**
     * Told of the outcome: notifyAuthenticated on success, and onCancel when the dialog is
     * cancelled. It may be null, and every call checks for that.
     */
    public AuthListener authListener;
    /**
     * currency and amount come from the "ccy" and "amount" arguments. When both are non-empty,
     * findViews shows the amount tip and picks the amount-specific confirm text.
     */
    public String currency;
    public String amount;
    /**
     * Created lazily by showLoading and reused for each later request.
     */
    public CommonLoadingDialog loadingDialog;
    public AccountManager accountInfo ;
    /**
     * Stores both values as arguments so they survive fragment re-creation; onCreate reads them
     * back under the same keys.
     */
    public static TradePasswordFragment newInstance(String currency, String amount) {
        Bundle bundle = new Bundle();
        bundle.putString("ccy",currency);
        bundle.putString("amount",amount);
        TradePasswordFragment fragment = new TradePasswordFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    /** The routes' name for newInstance(currency, amount). */
    public static TradePasswordFragment newInstanceForAmount(String currency, String amount) {
        return newInstance(currency, amount);
    }

    /**
     * An empty Bundle still makes getArguments() non-null, so onCreate runs its argument branch
     * and canResetPassword falls back to true.
     */
    public static TradePasswordFragment newInstance() {
        Bundle bundle = new Bundle();
        TradePasswordFragment fragment = new TradePasswordFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    /**
     * Starts at PASSWORD. tradeLogin2 moves it to SMS when a random code is returned, or to LOCK
     * on failure code "1113". The confirm click only acts on PASSWORD and LOCK.
     */
    public InputStage stage = InputStage.PASSWORD;
    /**
     * Sets the visibility of the reset-password link in findViews. It is read from the optional
     * "canPwdReset" argument.
     */
    public boolean canResetPassword;

    /**
     * Binds views and wires listeners. It reads accountInfo, currency and amount, so it must run
     * after onCreate; onActivityCreated calls it with getView().
     */
    @Override
    public void findViews(View view) {
        titleText = view.findViewById(R.id.byk);
        confirmButton = view.findViewById(R.id.eo);
        cancelView = view.findViewById(R.id.eg);
        inputContainer = view.findViewById(R.id.aa9);
        passwordEdit = view.findViewById(R.id.nk);
        passwordEdit.setOnActionClickListener(new PasswordEditText.OnActionClickListener() {
            @Override
            public void onHide(boolean showing) {
                // The dialog counts as the SMS variant for analytics whenever the confirm text is
                // not the literal "登录". onHide's flag picks which of the two action labels is
                // tracked.
                trackAction(!TextUtils.equals(confirmButton.getText().toString(), "登录"),showing?"隐藏密码":"显示密码");
            }

            @Override
            public void onClick() {

            }
        });
        TextView tipView = view.findViewById(R.id.bts);
        // With both an amount and a currency the tip is an HTML-formatted amount message.
        // Otherwise it falls back to broker name plus trade account, wrapped in a further string
        // for broker type 5.
        if(!TextUtils.isEmpty(currency)&& !TextUtils.isEmpty(amount)){
            tipView.setText(Html.fromHtml(getString(R.string.bht, amount,currency)));
            cancelView.setVisibility(View.VISIBLE);
        }else{
            String title= getString(R.string.b4y, accountInfo.getBrokerName(), accountInfo.getTradeAccount());
            if(accountInfo.getBrokerType()==5){
                tipView.setText(getString(R.string.bkh, title));
            }else{
                tipView.setText(title);
            }
        }
        // INVISIBLE rather than GONE keeps the link's space in the layout when resetting is not
        // allowed.
        view.findViewById(R.id.c05).setVisibility(canResetPassword?View.VISIBLE:View.INVISIBLE);
        view.findViewById(R.id.c05).setOnClickListener(this);

        smsContainer = view.findViewById(R.id.acp);
        smsHintText =view.findViewById(R.id.bm2);
        smsCodeView = (GridPasswordView) view.findViewById(R.id.v4);
        smsCodeView.setPasswordVisibility(true);
        smsCodeView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {

            }

            @Override
            public void onInputFinish(String psw) {
                // The tag is set only by applyStage with the server's random code, so an entry
                // finished before the SMS stage is ignored rather than sent without it.
                if (confirmButton.getTag() != null) {
                    validateSms(psw, confirmButton.getTag().toString());
                    trackAction(false,"输入验证码");
                }
            }
        });

        resendCountDown = view.findViewById(R.id.bng);
        resendCountDown.setOnClickListener(this);
        resendCountDown.setFormatSeconds(false);
        // The resend control is re-enabled and relabelled only when the 60-second countdown
        // started by applyStage or a resend click finishes.
        resendCountDown.setOnCountDownListener(new CountDownTextView.OnCountDownListener() {
            @Override
            public void onFinish() {
                resendCountDown.setEnabled(true);
                resendCountDown.setText(getString(R.string.c06));

            }
        });
        view.findViewById(R.id.bjx).setOnClickListener(this);
        defaultContent=view.findViewById(R.id.arj);
        confirmButton.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        // For broker types 1, 4 and 5, when the user's second_auth flag is 1, the confirm text
        // changes to announce the SMS step. That text then differs from "登录", which is how
        // trackAction calls tell the two variants apart.
        int brokerType=accountInfo.getBrokerType();
        // broker types that may require a second verification step
        if(brokerType==1||
                brokerType==4||
                brokerType==5){
            if(accountInfo.getUser().getSecond_auth()==1){
                if(!TextUtils.isEmpty(currency) && !TextUtils.isEmpty(amount)){
                    confirmButton.setText(R.string.bwo);
                }else{
                    confirmButton.setText(R.string.bws);
                }

            }
        }
        view.findViewById(R.id.a4t).setOnClickListener(this);
    }

    /**
     * Views are bound here, not in onCreateView, so getView() is already non-null when findViews
     * runs.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
        // Sets masked text input in code, so it overrides whatever input type the layout gives.
        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                showSoftInput(passwordEdit);
            }
        }, 300);
        // Only the close controls or back can dismiss the dialog, so a stray touch does not lose a
        // half-typed password.
        getDialog().setCanceledOnTouchOutside(false);
    }

    /**
     * Runs for back presses and for the getDialog().cancel() issued by the close controls. A plain
     * dismiss() after success or a reset jump does not reach it.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (authListener != null) {
            authListener.onCancel();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The close button and the cancel view share one case, and both go through cancel() so the
        // listener's onCancel fires.
        switch (v.getId()) {
            case R.id.eg:
            case R.id.a4t:
                getDialog().cancel();
                trackAction(!TextUtils.equals(confirmButton.getText().toString(), "登录"),"关闭");
                break;
            case R.id.bjx:
                ((BaseActionBarActivity) getActivity()).replaceFragment(ModifyEmailFragment.class, ModifyEmailFragment.class.getName(), null);
                dismiss();
                trackAction(false,"修改邮箱");
                break;
            case R.id.eo:
                // isSms is derived from the button text the same way as in trackAction, so the
                // analytics popup type matches what findViews set.
                boolean isSms=!TextUtils.equals(confirmButton.getText().toString(), "登录");
                trackAction(isSms,isSms?"下一步输入验证码":"登录");
                // SMS has no case because applyStage hides the confirm button in that stage; the
                // code grid submits by itself.
                switch (stage) {
                    case LOCK:
                        openResetPassword();
                        break;
                    case PASSWORD:
                        if (!TextUtils.isEmpty(passwordEdit.getText())) {
                            // the password is sent with a fixed prefix, Base64-encoded
                            String pwd = "PASSWORD_SALT_PLACEHOLDER" + passwordEdit.getText().toString();
                            // The keyboard is hidden 100 ms later so the click finishes first.
                            // tradeLogin2 is called right away and does not wait for it.
                            v.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    hideSoftInput();
                                }
                            }, 100);
                            // Base64.DEFAULT wraps lines and ends the output with a newline, so
                            // the server receives the encoded text in that form.
                            tradeLogin2(Base64.encodeToString(pwd.getBytes(Charset.defaultCharset()), Base64.DEFAULT));
                        } else {
                            showToast(R.string.bmt);
                        }
                        break;
                }
                break;
            case R.id.c05:
                openResetPassword();
                trackAction(false,"忘记密码");
                break;
            // Each click both requests a new code and restarts the 60-second countdown. The
            // countdown starts even if the request later fails.
            case R.id.bng:
                resendSms();
                resendCountDown.starTimeByMillisInFuture(60 * 1000);
                trackAction(false,"重新发送");
                break;

        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Arguments are read before accountInfo is fetched. getArguments() is null only if the
     * fragment was built without a factory method.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(TradePasswordFragment.class.getName());
        super.onCreate(savedInstanceState);
        this.apiRequest = new RxApiRequest();
        if(getArguments()!=null){
             currency=getArguments().getString("ccy",null);
             amount=getArguments().getString("amount",null);
             // Neither factory method stores "canPwdReset", so for them the default of true
             // applies.
             canResetPassword=getArguments().getBoolean("canPwdReset",true);
        }
        accountInfo=AccountManager.get(getActivity());
        setStyle(STYLE_NO_FRAME, R.style.ff);
        NBSFragmentSession.fragmentOnCreateEnd(TradePasswordFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(TradePasswordFragment.class.getName(), "com.lorneza.app.fragment.more.TradePasswordFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.h8, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(TradePasswordFragment.class.getName(), "com.lorneza.app.fragment.more.TradePasswordFragment");
        return view;
    }

    /**
     * Hides a visible spinner and drops subscriptions before the view goes, so late responses do
     * not touch detached views.
     */
    @Override
    public void onDestroyView() {
        dismissLoading();
        apiRequest.unAllSubscription();
        super.onDestroyView();
    }

    /**
     * Requests a new SMS code from the trade URL using the account token. A success only hides the
     * spinner, while a failure toasts the server message unless isEnable() is false.
     */
    public final void resendSms() {
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getTradeUrl(), ApiService.class).resendSMS(accountInfo.getToken()), true, new OnDataLoader<String>() {
            @Override
            public void onSuccess(String data) {
                Log.d("resendSMS onSuccess " + data);
                dismissLoading();
            }

            @Override
            public void onFailure(String code, String msg) {
                Log.d(TAG, "resendSMS onFailure code:" + code + "," + msg);
                if (!isEnable()) {
                    return;
                }
                dismissLoading();
                showToast(msg);
            }

            @Override
            public void onStart() {
                Log.d("resendSMS onStart");
                showLoading();
            }
        });
    }

    /**
     * An account whose broker is "FDInteractive" goes to IBTradeResetPasswordFragment, and every
     * other account goes to TradeResetPasswordFragment. Both paths dismiss without cancel(), so
     * authListener.onCancel is not called.
     */
    public final void openResetPassword() {
        if (TextUtils.equals("FDInteractive", accountInfo.getBroker())) { // an IB account resets by ID card, image and SMS code
            ((BaseActionBarActivity) getActivity()).replaceFragment(IBTradeResetPasswordFragment.class, IBTradeResetPasswordFragment.class.getName(), null);
            dismiss();
            return;
        }
        ((BaseActionBarActivity) getActivity()).replaceFragment(TradeResetPasswordFragment.class, TradeResetPasswordFragment.class.getName(), null);
        dismiss();
    }

    /**
     * Created once with the activity and reused. Repeated calls only call show() again.
     */
    public final void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = CommonLoadingDialog.create(getActivity(), getString(R.string.wb));
        }
        loadingDialog.show();
    }

    /**
     * Safe to call when no spinner was ever created or it is already hidden, which is why the
     * success and failure paths call it freely.
     */
    public final void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Sends the entered code together with the random code from tradeLogin2's response to the
     * broker's base URL. On success it finishes the same way a direct login does.
     */
    public final void validateSms(final String code, final String random) {
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getTradeBaseUrl(accountInfo.getBrokerType()), ApiService.class).client2ndAuth(accountInfo.getToken(), code, random), true, new OnDataLoader<TradeAuth>() {
            @Override
            public void onSuccess(TradeAuth data) {
                Log.d(TAG, "ValidateSMS onSuccess");
                // The token is saved before dismiss and notify, so a listener reading the account
                // sees it.
                accountInfo.saveTradeToken(data.getTradeToken());
                dismiss();
                notifyAuthenticated(data);
            }

            @Override
            public void onFailure(String code, String msg) {
                Log.d(TAG, "ValidateSMS onFailure code:" + code + "," + msg);
                if (!isEnable()) {
                    return;
                }
                dismissLoading();
                showToast(msg);
                // Any SMS failure closes the dialog without cancel(), so the user must reopen it
                // to try again.
                dismiss();
            }

            @Override
            public void onStart() {

                showLoading();
            }
        });
    }

    /**
     * Expects the already prefixed and Base64-encoded password. It targets the
     * broker-type-specific base URL, and the outcome drives the stage machine.
     */
    public final void tradeLogin2(String password) {

        apiRequest.subscriber(apiRequest.api(UrlBuilder.getTradeBaseUrl(accountInfo.getBrokerType()), ApiService.class).tradeLogin(accountInfo.getToken(), password), true, new OnDataLoader<TradeAuth>() {

            @Override
            public void onSuccess(TradeAuth data) {
                Log.d(TAG, "TradeAuth onSuccess");
                int brokerType=accountInfo.getBrokerType();
                // Only broker types 1, 4 and 5 with a non-empty random code go to the SMS stage.
                // Any other success completes at once, even for those types.
                if((brokerType==1||brokerType==4||brokerType==5)
                        &&(!TextUtils.isEmpty(data.getRandom_code()))) {
                    stage=InputStage.SMS;
                    applyStage(R.string.bww,data.getRandom_code());
                    dismissLoading();
                }else{
                    // The spinner is not dismissed explicitly here. It goes with onDestroyView
                    // after dismiss().
                    accountInfo.saveTradeToken(data.getTradeToken());
                    dismiss();
                    notifyAuthenticated(data);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                Log.d(TAG, "TradeAuth onFailure code:" + code + "," + msg);
                if (!isEnable()) {
                    return;
                }
                dismissLoading();
                showToast(msg);
                // The field is cleared on every handled failure, so retries always start from an
                // empty password.
                passwordEdit.setText("");
                // Codes "1107" and "1002" close the dialog. "1113" switches to LOCK, where confirm
                // opens the reset screen. Any other code re-shows the keyboard after 300 ms for
                // another try.
                if("1107".equals(code)||"1002".equals(code)) {
                    dismiss();
                }else if("1113".equals(code)){
                    stage=InputStage.LOCK;
                    applyStage(0,null);
                }else{
                    passwordEdit.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showSoftInput(passwordEdit);
                        }
                    }, 300);
                }

            }

            @Override
            public void onStart() {
                showLoading();
            }
        });
    }


    /**
     * Works out a page title for the analytics event from the host fragment. The whole body is
     * wrapped in try/catch, so a failure in tracking is only logged and never breaks a click.
     */
    public final void trackAction(boolean sms,String action) {
        try {
            Fragment fragment=getParentFragment();
            // Without a parent fragment, the top of the activity's custom fragment stack is used
            // as the host.
            if(fragment==null&&getContext() instanceof BaseActionBarActivity){
                fragment=((BaseActionBarActivity) getContext()).getCustomFragmentManager().peek();
            }
            String title="";
            if(fragment!=null) {
                Log.e(TAG,"trackAction "+fragment);
                if (fragment instanceof TradeFragment) {
                    title = "交易首页";
                } else if (fragment instanceof TradePlaceFragment) {
                    title = !((TradePlaceFragment) fragment).isBuy2() ? "卖出下单页" : "买入下单页";
                } else if (fragment instanceof TradePlaceTakeProfitFragment) {
                    title = !((TradePlaceTakeProfitFragment) fragment).isBuy() ? "卖出下单页" : "买入下单页";
                }else if (fragment instanceof StockDetailsFragment||fragment instanceof StockDetailsTabFragment) {
                    title = "个股页";
                } else if(fragment instanceof SettingsFragment){
                    title = "设置";
                } else if(fragment instanceof IPOFragment){
                    title = "新股中心";
                } else{
                    // Any other host is cast to BaseContentFragment. A host of another type throws
                    // ClassCastException, which the catch below logs.
                    title= ""+((BaseContentFragment)fragment).getTitle();
                }
            }

            // The second property is chosen by sms, picking between the SMS-code popup name and
            // the password popup name.
            AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titlePopupEventProperties(title,sms ? "交易登录验证码输入弹窗" : "交易密码输入弹窗",action));
        }catch (Exception e){
           Log.e(TAG,"trackAction",e);
        }
    }

    /**
     * Must be set before the dialog reports an outcome. Without it, success and cancel are silent
     * apart from the saved token.
     */
    public void setAuthListener(AuthListener authListener) {
        this.authListener = authListener;
    }

    /**
     * Passes only the trade token, which the callers have already saved to accountInfo.
     */
    public final void notifyAuthenticated(TradeAuth data) {
        if (authListener != null) {
            authListener.onTradeAuthenticated(data.getTradeToken());
        }
    }

    /**
     * A titleId of 0 keeps the current title, and an empty tag keeps any earlier tag. That lets
     * the LOCK path call applyStage(0, null) without touching either.
     */
    public final void applyStage(@StringRes int titleId,String tag){
        if(titleId!=0) {
            titleText.setText(titleId);
        }
        if(!TextUtils.isEmpty(tag)){
            confirmButton.setTag(tag);
        }
        switch (stage){
            // Swaps the password input for the code grid, shows the mobile and email hint, and
            // starts the 60-second resend countdown.
            case SMS:
                confirmButton.setVisibility(View.GONE);
                smsContainer.setVisibility(View.VISIBLE);
                smsHintText.setText(getString(R.string.bwq,accountInfo.getUser().getMobile(),accountInfo.getUser().getEmail()));
                resendCountDown.setSpecialTextStyle(getString(R.string.c03));
                resendCountDown.starTimeByMillisInFuture(60 * 1000);
                // Clicking the grid 200 ms later gives it focus, so the user can type the code
                // without tapping.
                getView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        smsCodeView.performClick();
                    }
                },200);
                confirmButton.setText(R.string.bwu);
                inputContainer.setVisibility(View.GONE);
                break;
            // Only LOCK reaches this branch, because the SMS case is handled above and PASSWORD is
            // never passed in. It hides the title, password input and SMS area, and turns confirm
            // into the reset-password action.
            default:
                defaultContent.setVisibility(View.VISIBLE);
                titleText.setVisibility(View.GONE);
                smsContainer.setVisibility(View.GONE);
                inputContainer.setVisibility(View.GONE);
                confirmButton.setText(R.string.by6);
                cancelView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Each lifecycle override brackets its super call with NBSFragmentSession begin and end calls
     * under this class name.
     */
    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(TradePasswordFragment.class.getName(), "com.lorneza.app.fragment.more.TradePasswordFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(TradePasswordFragment.class.getName(), "com.lorneza.app.fragment.more.TradePasswordFragment");
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(TradePasswordFragment.class.getName(), "com.lorneza.app.fragment.more.TradePasswordFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(TradePasswordFragment.class.getName(), "com.lorneza.app.fragment.more.TradePasswordFragment");
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(TradePasswordFragment.class.getName(), this.isVisible());
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, TradePasswordFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * onTradeAuthenticated receives the token after it has been saved, and onCancel fires only
     * from onCancel(DialogInterface).
     */
    public interface AuthListener {

        void onTradeAuthenticated(String tradeToken);

        void onCancel();
    }

    /**
     * PASSWORD is the initial stage. SMS waits for the code grid, and LOCK makes confirm open the
     * reset-password screen.
     */
    public enum InputStage {
        PASSWORD, SMS, LOCK
    }
}
