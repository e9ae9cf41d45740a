/*
 * Shows the confirmation screen after an account upgrade request succeeds, taking its title from
 * the mIsHSGT argument and its message from the mIsHK argument, both read in onCreate.
 * onActivityCreated runs findViews, initViews and initData in that order, so messageView is bound
 * before initViews writes to it. One button leads to QuoteFragment, and one action-bar item opens
 * the phone dialer with the service number held by AccountManager. Back and up navigation both set
 * RESULT_OK and pop this screen; AccountUpgradeFragment, which opens it with request code 100,
 * pops itself when it gets that result.
 */
package com.lorneza.app.fragment.open;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.core.AccountManager;

import com.dlb.app.R;
import com.lorneza.app.fragment.QuoteFragment;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import mobi.brisatia.mobile.actionbar.ActionMenu;
import mobi.brisatia.mobile.actionbar.ActionMenuItem;
import mobi.brisatia.mobile.base.BaseContentFragment;

@NBSInstrumented
public class AccountUpgradeFinishFragment extends BaseContentFragment {

    public AccountManager accountManager;
    public TextView messageView;
    /**
     * Read from the mIsHK argument and used only to pick which of the two message strings
     * initViews shows; stays false when the fragment has no arguments.
     */
    public boolean isHK;
    /**
     * Read from the mIsHSGT argument and used only to pick the title. The HSGT submit path in
     * AccountUpgradeFragment puts both flags in the bundle, while the other path puts only mIsHK,
     * so this stays false there.
     */
    public boolean isHSGT;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // findViews has to run first because initViews dereferences messageView without a null
        // check; getView() is non-null here because onCreateView always returns an inflated view.
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The instrumentation start call comes before super.onCreate and the end call comes last,
        // so everything done in between falls inside the traced span.
        NBSTraceEngine.startTracingInFragment(AccountUpgradeFinishFragment.class.getName());
        super.onCreate(savedInstanceState);
        accountManager=AccountManager.get(getActivity());
        // Without arguments both flags keep their default false, which gives the non-HSGT title
        // and the second message string.
        if(getArguments() != null){
            isHK = getArguments().getBoolean("mIsHK",false);
            isHSGT = getArguments().getBoolean("mIsHSGT",false);
        }
        NBSFragmentSession.fragmentOnCreateEnd(AccountUpgradeFinishFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(AccountUpgradeFinishFragment.class.getName(), "com.lorneza.app.fragment.open.AccountUpgradeFinishFragment", container);
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        View view = inflater.inflate(R.layout.he,container,false);
        NBSFragmentSession.fragmentOnCreateViewEnd(AccountUpgradeFinishFragment.class.getName(), "com.lorneza.app.fragment.open.AccountUpgradeFinishFragment");
        return view;
    }

    @Override
    public void findViews(View view) {
        messageView=(TextView)view.findViewById(R.id.ba9);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        if(isHSGT){
            setTitle(R.string.abv);
        }else{
            setTitle(R.string.abu);
        }
        // The click navigates only while isEnable() returns true; RESULT_FIRST_USER is handed
        // through to setContentFragment unchanged.
        findViewById(R.id.ex).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (isEnable()) {
                    setContentFragment(QuoteFragment.class,QuoteFragment.class.getName(), new Bundle(), Activity.RESULT_FIRST_USER);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        if(isHK){
            messageView.setText(getResources().getString(R.string.abx));
        }else{
            messageView.setText(getResources().getString(R.string.aby));
        }
    }

    @Override
    public boolean onMenuActionCreated(ActionMenu menu) {
        // Adds a single action item with id Menu.FIRST. Its icon resource id is resolved from a
        // theme attribute, so the icon follows the active theme. onMenuActionSelected matches on
        // the same id.
        menu.addMenu(Menu.FIRST, R.string.p1, getAttrTypedValue(R.attr.k1).resourceId, 1);
        return true;
    }

    @Override
    public boolean onMenuActionSelected(ActionMenuItem item) {
        if (item.getId() == Menu.FIRST) {
            dialService();
            return true;
        }
        // Any other item id is left to the base class.
        return super.onMenuActionSelected(item);
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in and does not place the call. For
     * example, service number 12345 gives the URI tel:12345, and a null number becomes the text
     * tel:null through string concatenation.
     */
    public final void dialService() {
        String mobile = accountManager.getServicePhone();
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile));
        startActivity(intent);
    }

    @Override
    public boolean onBackPressed() {
        // Returning true marks back as handled. RESULT_OK is set before popping so the caller's
        // onFragmentResult receives it along with request code 100.
        setResult(Activity.RESULT_OK);
        popBackStack();
        return true;
    }
    /**
     * Nothing to load, because all content comes from the arguments read in onCreate.
     */
    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public boolean onSupportNavigateUp() {
        // Same result and pop as onBackPressed, so the up arrow and the back key behave alike.
        setResult(Activity.RESULT_OK);
        popBackStack();
        return true;
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(AccountUpgradeFinishFragment.class.getName(), "com.lorneza.app.fragment.open.AccountUpgradeFinishFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(AccountUpgradeFinishFragment.class.getName(), "com.lorneza.app.fragment.open.AccountUpgradeFinishFragment");
    }

    @Override
    public void onResume() {
       NBSFragmentSession.fragmentSessionResumeBegin(AccountUpgradeFinishFragment.class.getName(), "com.lorneza.app.fragment.open.AccountUpgradeFinishFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(AccountUpgradeFinishFragment.class.getName(), "com.lorneza.app.fragment.open.AccountUpgradeFinishFragment");
    }

    @Override
    public void onPause() {
        // Reports the current isVisible() state to the session tracker before the base pause runs.
        NBSFragmentSession.getInstance().fragmentSessionPause(AccountUpgradeFinishFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, AccountUpgradeFinishFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

}
