/*
 * Shows the Hong Kong account-opening result, with title, description and step progress chosen
 * from the user's audit process code. A next button opens QuoteFragment, and an action-bar item
 * opens the dialer with the service phone. Back and up both set result -1 and pop the back stack.
 */
package com.lorneza.app.fragment.open;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.core.AccountManager;

import com.dlb.app.R;
import com.lorneza.app.fragment.QuoteFragment;
import com.lorneza.app.view.RectangleStepView;

import mobi.brisatia.mobile.actionbar.ActionMenu;
import mobi.brisatia.mobile.actionbar.ActionMenuItem;
import mobi.brisatia.mobile.base.BaseContentFragment;

/**
 * 香港完成
 */
@Deprecated
public class AccountHKFinishFragment extends BaseContentFragment {

    private RectangleStepView stepView;
    private AccountManager accountManager;
    private TextView titleView;
    private TextView descriptionView;
    private Button nextButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accountManager = AccountManager.get(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.eq, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }


    @Override
    public void findViews(View view) {
        // stepView comes from the fragment's findViewById, while the other three come from the
        // view passed in.
        stepView = (RectangleStepView) findViewById(R.id.b0b);
        titleView = view.findViewById(R.id.btu);
        descriptionView = view.findViewById(R.id.bbr);
        nextButton = view.findViewById(R.id.f6);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitle(getString(R.string.bb1));
        // Has to run after findViews, because it writes into the views found there.
        refreshAuditStatus();
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEnable()) {
                    Bundle bundle = new Bundle();
                    // Opens QuoteFragment with an empty bundle and the value 1 as its last
                    // argument.
                    setContentFragment(QuoteFragment.class, QuoteFragment.class.getName(), bundle, 1);
                }
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public boolean onMenuActionCreated(ActionMenu actionMenu) {
        actionMenu.addMenu(Menu.FIRST, R.string.p1, getAttrTypedValue(R.attr.k1).resourceId, 1);
        return true;
    }

    @Override
    public boolean onMenuActionSelected(ActionMenuItem actionMenuItem) {
        if (actionMenuItem.getId() == Menu.FIRST) {
            // The dialer is only opened while isEnable() holds, but the item counts as handled
            // either way.
            if (isEnable()) {
                dialPhone();
            }
            return true;
        } else {
            return super.onMenuActionSelected(actionMenuItem);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        setResult(-1);
        popBackStack();
        return true;
    }

    @Override
    public boolean onBackPressed() {
        setResult(-1);
        popBackStack();
        return true;
    }

    private void dialPhone() {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + accountManager.getServicePhone()));
        startActivity(intent);
    }

    private void refreshAuditStatus() {
        // Assumes getUser() returns a user here, since it is dereferenced directly.
        if (accountManager.getUser().getRelated_audit_process() != null) {
            // Code "3" sets step 9 of 10 with a schedule of 90. Code "1" sets step 3 of 10 with a
            // schedule of 30, so in both cases the schedule is the step times 10.
            if (accountManager.getUser().getRelated_audit_process().equals("3")) {
                titleView.setText(getString(R.string.hx));
                descriptionView.setText(getString(R.string.hy));
                stepView.setRectangleStepViewStep(9, 10);
                stepView.setRectangleStepSchedule(90);
                stepView.showRectangleStepView(getActivity());
            } else if (accountManager.getUser().getRelated_audit_process().equals("1")) {
                titleView.setText(getString(R.string.hs));
                descriptionView.setText(getString(R.string.ht));
                stepView.setRectangleStepViewStep(3, 10);
                stepView.setRectangleStepSchedule(30);
                stepView.showRectangleStepView(getActivity());
            }
        }
    }
}
