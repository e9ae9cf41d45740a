/*
 * Shows the signed-in user's trade accounts as a list and lets the user switch to another broker
 * account or open an account-opening page. After onCreate creates the request helper and account
 * manager, onActivityCreated binds the container, sets the title and fetches the account list.
 * populateAccountList builds one row per account. It picks one of three row layouts from the
 * offline flag and the account status, and marks the row whose "broker_uid" key matches the
 * current user. Row and button clicks go through showAccountDialog. It either shows contact
 * information or swaps the active user from a stored session and refreshes trade settings.
 * Lifecycle overrides also wrap their super calls with performance and analytics hooks.
 */
package com.lorneza.app.fragment.user;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.AccountManager;
import app.util.UrlBuilder;
import app.util.WebUtils;

import com.dlb.app.R;
import com.lorneza.app.activity.MainActivity;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.fragment.more.WebFragment;
import com.lorneza.app.model.user.AccountListInfo;
import com.lorneza.app.model.user.User;
import com.lorneza.app.view.CommonBigAlertDialog;
import com.lorneza.app.view.CommonLoadingDialog;
import com.lorneza.app.view.span.TextLinkSpan;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.sdk.chat.view.LinkMovementClickMethod;

@NBSInstrumented
public class TradeAccountFragment extends BaseContentFragment {

    /**
     * Created in onCreate and used across the list, the dialogs and the click handlers to read and
     * change the current user, token and service phone.
     */
    public AccountManager userManager;

    /**
     * Created in onCreate; its subscriptions are all cancelled in onDestroyView.
     */
    public RxApiRequest apiRequest;
    /**
     * Parent of all account rows, bound in findViews; each child's tag is the AccountListsBean it
     * shows, which the switch handler uses to move the selection.
     */
    public LinearLayout accountListContainer;
    /**
     * Non-null only while a loading dialog is on screen; set in the request's onStart and cleared
     * by dismissLoadingDialog.
     */
    public CommonLoadingDialog loadingDialog = null;

    @Override
    public void findViews(View rootView) {
        accountListContainer = (LinearLayout) findViewById(R.id.a7z);
    }

    @Override
    public void initData(Bundle bundle) {
        // No request is made once the fragment is no longer usable.
        if (!isEnable()) return;
        // The trade list request is sent to the trade base URL with the current token; the
        // callbacks below show a loading dialog, then either rebuild the rows or show the error
        // message.
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getTradeUrl(), ApiService.class).requestTradeAccountList(userManager.getToken()), true, new OnDataLoader<AccountListInfo>() {
            @Override
            public void onSuccess(AccountListInfo accountListInfo) {
                Log.d("h5OpenAccount onSuccess ");
                dismissLoadingDialog();
                // The list is stored in the account manager even when the fragment is no longer
                // usable; only the view rebuild is skipped.
                userManager.setAccountList(accountListInfo);
                if (isEnable()) {
                    populateAccountList(accountListInfo);
                }
            }

            @Override
            public void onFailure(String code, String message) {
                Log.d(TAG, "h5OpenAccount onFailure code:" + code + "," + message);
                dismissLoadingDialog();
                if (isEnable()) {
                    showToast(message);
                }
            }

            @Override
            public void onStart() {
                loadingDialog = CommonLoadingDialog.show(getActivity(), getResources().getString(R.string.wb));
                Log.d("h5OpenAccount onStart");
            }

        });
    }

    /**
     * Setting the field back to null makes a second call a no-op, so both request callbacks and
     * onDestroyView can call this safely.
     */
    public final void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Rebuilds the rows from scratch each time, so a repeated load replaces the old rows rather
     * than adding to them.
     */
    public final void populateAccountList(AccountListInfo accountListInfo) {
        if (!isEnable()) return;
        accountListContainer.removeAllViews();

        // Key of the signed-in account in the form broker_uid, for example broker "X" with uid
        // "42" gives "X_42"; rows with the same key are drawn as selected.
        String currentBrokerAccount = String.format("%s_%s", userManager.getUser().getBroker(), userManager.getUser().getUid());

        for (AccountListInfo.AccountListsBean data : accountListInfo.getAccount_lists()) {
            View accountItemView;
            // Offline accounts get the plain account layout and no selection mark, so they are
            // never drawn as the current account.
            if (data.getOffline() == 1) {
                accountItemView = LayoutInflater.from(getActivity()).inflate(R.layout.k_, accountListContainer, false);
                ((TextView) accountItemView.findViewById(R.id.c0d)).setText(R.string.fv);
                ((ImageView) accountItemView.findViewById(android.R.id.icon)).setImageResource(R.mipmap.s3);
                ((TextView) accountItemView.findViewById(R.id.c0f)).setText(data.getBroker_name());
                ((TextView) accountItemView.findViewById(R.id.bzw)).setText(data.getTrade_account());
                ((TextView) accountItemView.findViewById(R.id.bzx)).setText(TextUtils.equals(data.getAccount_type(), "M") ? R.string.c12 : R.string.byw);
            } else if (data.getNew_account_status() == 1000) {
                // Status 1000 uses the same layout as offline rows, but adds the optional
                // supplement line and the selection mark.
                accountItemView = LayoutInflater.from(getActivity()).inflate(R.layout.k_, accountListContainer, false);
                // One fixed broker tag gets the same label and icon as offline rows; every other
                // opened account gets a different label and no icon change.
                if (TextUtils.equals(data.getBroker(), "FDInteractive")) {
                    ((TextView) accountItemView.findViewById(R.id.c0d)).setText(R.string.fv);
                    ((ImageView) accountItemView.findViewById(android.R.id.icon)).setImageResource(R.mipmap.s3);
                } else {
                    ((TextView) accountItemView.findViewById(R.id.c0d)).setText(R.string.fu);
                }

                // Declared final because the click listener below reads it after this method
                // returns.
                final AccountListInfo.Supplement supplement = data.getAccount_supplement();

                // The supplement row is shown only when the bean carries a supplement; otherwise
                // it is hidden so no stale row space remains.
                if (supplement != null) {
                    accountItemView.findViewById(R.id.py).setVisibility(View.VISIBLE);
                    TextView tvStatus = accountItemView.findViewById(R.id.c05);
                    ((TextView) accountItemView.findViewById(R.id.bkc)).setText(supplement.getName());
                    // A status of "1" switches the status text to a different style; other values
                    // keep the layout default.
                    if (TextUtils.equals("1", supplement.getStatus())) {
                        tvStatus.setTextAppearance(getContext(), R.style.gy);
                    }
                    tvStatus.setText(supplement.getStatus_desc());

                    tvStatus.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            // Opens the supplement's URL in the in-app web view, titled with the
                            // supplement name.
                            WebUtils.openWeb(getContext(), supplement.getName(), supplement.getUrl(), false);
                            NBSActionInstrumentation.onClickEventExit();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                } else {
                    accountItemView.findViewById(R.id.py).setVisibility(View.GONE);
                }

                ((TextView) accountItemView.findViewById(R.id.c0f)).setText(data.getBroker_name());
                ((TextView) accountItemView.findViewById(R.id.bzw)).setText(data.getTrade_account());
                ((TextView) accountItemView.findViewById(R.id.bzx)).setText(TextUtils.equals(data.getAccount_type(), "M") ? R.string.c12 : R.string.byw);

                String broker_uid = String.format("%s_%s", data.getBroker(), data.getUid());
                accountItemView.setSelected(TextUtils.equals(broker_uid, currentBrokerAccount));
            } else {
                // Any other status is treated as not yet opened and gets the layout with an action
                // button showing the server's status name.
                accountItemView = LayoutInflater.from(getActivity()).inflate(R.layout.ka, accountListContainer, false);
                ((TextView) accountItemView.findViewById(R.id.c0d)).setText(R.string.fr);
                ((TextView) accountItemView.findViewById(R.id.c0f)).setText(data.getBroker_name());
                ((Button) accountItemView.findViewById(R.id.ep)).setText(data.getStatus_name());
                // The action button is hidden for one broker tag, so those rows can only be tapped
                // as a whole.
                accountItemView.findViewById(R.id.ep).setVisibility(TextUtils.equals("FDSzFund", data.getBroker()) ? View.GONE : View.VISIBLE);
                accountItemView.findViewById(R.id.ep).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // Without an open URL the button does nothing beyond the click tracking.
                        if (!TextUtils.isEmpty(data.getOpen_url())) {
                            // The page opens at once when the account has no user or belongs to
                            // the current broker; otherwise the user must first confirm a switch,
                            // and the page opens only after it succeeds.
                            if (data.getUser() == null || TextUtils.equals(data.getBroker(), userManager.getUser().getBroker())) {
                                Bundle bundle = new Bundle();
                                bundle.putString("web_url", data.getOpen_url());
                                bundle.putBoolean("web_shared", false);
                                setContentFragment(WebFragment.class, bundle);
                            } else {
                                // Switch to the account of this broker first, then open the page
                                showAccountDialog(data, new View.OnClickListener() {
                                    @Override
                                    @SensorsDataInstrumented
                                    public void onClick(View v) {
                                        NBSActionInstrumentation.onClickEventEnter(v, this);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("web_url", data.getOpen_url());
                                        bundle.putBoolean("web_shared", false);
                                        setContentFragment(WebFragment.class, bundle);
                                        NBSActionInstrumentation.onClickEventExit();
                                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    }
                                });
                            }
                        }
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

                String broker_uid = String.format("%s_%s", data.getBroker(), data.getUid());
                accountItemView.setSelected(TextUtils.equals(broker_uid, currentBrokerAccount));
            }
            // The tag holds the same bean object that the switch handler later compares by
            // reference to move the selection.
            accountItemView.setTag(data);
            accountListContainer.addView(accountItemView);
            accountItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    AccountListInfo.AccountListsBean item = (AccountListInfo.AccountListsBean) v.getTag();
                    Log.d("ClickTag", "Clicked view's tag: " + item);
                    // Tapping a row offers a switch only when the row is not already selected and
                    // the account has a user; no follow-up action is passed.
                    if (item != null && !v.isSelected() && item.getUser() != null) {
                        showAccountDialog(item, null);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * The dialog has two forms. Offline accounts and the fixed broker tag get a contact message
     * with a dial button. Any other account gets a switch confirmation, where onClickListener,
     * which may be null, runs only after a successful switch.
     */
    public final void showAccountDialog(AccountListInfo.AccountListsBean bean, View.OnClickListener onClickListener) {

        CommonBigAlertDialog dialog = CommonBigAlertDialog.creatDialog(getActivity());
        String rightText;

        if (bean.getOffline() == 1 || TextUtils.equals("FDInteractive", bean.getBroker())) {
            dialog.setTitle(R.string.fz);
            CharSequence message;
            if (TextUtils.equals("FDInteractive", bean.getBroker())) {
                String phone = userManager.getServicePhone();
                String content = getString(R.string.fx, phone);
                int startIndex = content.indexOf("www.");
                // 7 is the length of ".com.hk"
                int endIndex = content.indexOf(".com.hk") + 7;

                // the service number is 10 characters long
                int phoneStartIndex = content.indexOf("400");
                // Example: a "400" at index 30 gives a phone span from 30 to 40.
                int phoneEndIndex = phoneStartIndex + 10;
                SpannableString spannableString = new SpannableString(content);
                spannableString.setSpan(new TextLinkSpan("https://www.interactivebrokers.com.hk", 3), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new TextLinkSpan(phone, 2), phoneStartIndex, phoneEndIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                message = spannableString;
                dialog.setMessageContentGravity(Gravity.START);
            } else {
                String content = bean.getToast_content();
                // For the server-supplied message, the phone span is added only if "400" is
                // present and ten characters fit. For example, in a 20-character message with
                // "400" at index 12, the end would be 22, so no span is set.
                int startIndex = content.indexOf("400");
                int endIndex = startIndex + 10;
                SpannableString spannableString = new SpannableString(content);
                if (startIndex >= 0 && endIndex <= content.length()) {
                    spannableString.setSpan(new TextLinkSpan(userManager.getServicePhone(), 2), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                message = spannableString;
            }

            // The movement method is needed for the link spans to respond to taps, and disabling
            // long click stops the message text from reacting to long presses.
            dialog.setMessage(message);
            ((TextView) dialog.findViewById(R.id.m2)).setMovementMethod(LinkMovementClickMethod.getInstance());
            dialog.findViewById(R.id.m2).setLongClickable(false);

            // rightText holds the label that ends up on the left button, set with a null listener
            // at the end of this method.
            rightText = getString(R.string.aem);
            dialog.setRightButtonInfo(getString(R.string.bqg), new CommonBigAlertDialog.OnButtonClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    Intent dialIntent = new Intent();
                    // ACTION_DIAL opens the dialer with the service number filled in; it does not
                    // place the call itself.
                    dialIntent.setAction(Intent.ACTION_DIAL);
                    dialIntent.setData(Uri.parse("tel:" + userManager.getServicePhone()));
                    startActivity(dialIntent);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

        } else {
            rightText = getString(R.string.sk);
            dialog.setMessage(R.string.g0)

                    .setRightButtonInfo(getString(R.string.aem), new CommonBigAlertDialog.OnButtonClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View view) {
                            NBSActionInstrumentation.onClickEventEnter(view, this);
                            // This local manager hides the field of the same name inside this
                            // handler.
                            AccountManager userManager = AccountManager.get(getActivity());

                            String bankTag = bean.getBroker();
                            String currentBrokerAccount = String.format("%s_%s", bankTag, bean.getUid());

                            // The stored session is looked up first by broker_uid and then by
                            // broker alone, so an account-specific session takes priority over a
                            // broker-wide one.
                            User session = (User) getSession().getSerializable(currentBrokerAccount);
                            if (session == null)
                                session = (User) getSession().getSerializable(bankTag);

                            // With no stored session the user is logged out and the follow-up
                            // action never runs.
                            if (session == null) {
                                userManager.forceLogout();
                                NBSActionInstrumentation.onClickEventExit();
                                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                                return;
                            }

                            int count = accountListContainer.getChildCount();
                            for (int i = 0; i < count; ++i) {
                                View child = accountListContainer.getChildAt(i);
                                Object tag = child.getTag();
                                Log.d("Click", "Tag: " + bean + ", Tag1: " + tag);
                                // The selection is moved by reference equality against each row's
                                // tag, so only the row built from this exact bean becomes
                                // selected.
                                child.setSelected(bean == tag);
                            }

                            // The user and the auth data are both replaced before trade settings
                            // are fetched, so the fetch uses the new account.
                            userManager.setUser(session);
                            userManager.updateAuth(session.getUid(), session.getToken());

                            // Trade settings are refreshed only when the host activity is the main
                            // activity.
                            if (getActivity() instanceof MainActivity)
                                ((MainActivity) getActivity()).fetchTradeSettings();

                            // The follow-up, such as opening the account page, runs only after a
                            // completed switch.
                            if (onClickListener != null)
                                onClickListener.onClick(view);
                            NBSActionInstrumentation.onClickEventExit();
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        }
                    });
        }

        dialog.setLeftButtonInfo(rightText, null);
    }

    @Override
    public void initViews(Bundle bundle) {
        setTitle(R.string.c10);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Both up and back set RESULT_OK, so the caller sees the same result either way.
        setResult(Activity.RESULT_OK);
        return false;
    }

    @Override
    public boolean onBackPressed() {
        setResult(Activity.RESULT_OK);
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters: the container must be bound before initData, because the success
        // callback fills it.
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(TradeAccountFragment.class.getName(), "com.lorneza.app.fragment.user.TradeAccountFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        // The base class's onCreateView is called for its side effects; its return value is
        // discarded in favour of this layout.
        View rootView = inflater.inflate(R.layout.gc, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(TradeAccountFragment.class.getName(), "com.lorneza.app.fragment.user.TradeAccountFragment");
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(TradeAccountFragment.class.getName());
        super.onCreate(savedInstanceState);
        // Both helpers are created here because every later lifecycle step and click handler
        // relies on them.
        apiRequest = new RxApiRequest();
        userManager = AccountManager.get(getActivity());
        NBSFragmentSession.fragmentOnCreateEnd(TradeAccountFragment.class.getName());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling subscriptions here keeps pending request callbacks from reaching views after
        // they are destroyed, and any open loading dialog is closed.
        apiRequest.unAllSubscription();
        dismissLoadingDialog();
    }

    @Override
    public void onPause() {
        // The pause, resume, start and visibility overrides only wrap the super calls with
        // monitoring session hooks.
        NBSFragmentSession.getInstance().fragmentSessionPause(TradeAccountFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(TradeAccountFragment.class.getName(), "com.lorneza.app.fragment.user.TradeAccountFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(TradeAccountFragment.class.getName(), "com.lorneza.app.fragment.user.TradeAccountFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(TradeAccountFragment.class.getName(), "com.lorneza.app.fragment.user.TradeAccountFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(TradeAccountFragment.class.getName(), "com.lorneza.app.fragment.user.TradeAccountFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, TradeAccountFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
