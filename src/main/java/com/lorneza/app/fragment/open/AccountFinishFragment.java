/*
 * Shows the final screen of account opening, with the step indicator filled to 7 of 7, a button
 * that opens QuoteFragment and an action-bar item that opens the dialer with the service phone.
 * Back and up behave the same way. In stream mode they replace this screen with
 * AccountStatusFragment and pass entrance and stream along; otherwise they set result -1 and pop
 * the back stack. Both flags are read from the arguments in onCreate.
 */
package com.lorneza.app.fragment.open;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import app.core.AccountManager;

import com.dlb.app.R;
import com.lorneza.app.fragment.QuoteFragment;
import com.lorneza.app.view.RectangleStepView;

import mobi.brisatia.mobile.actionbar.ActionMenu;
import mobi.brisatia.mobile.actionbar.ActionMenuItem;
import mobi.brisatia.mobile.base.BaseContentFragment;

/**
 * 开户完成
 */
@Deprecated
public class AccountFinishFragment extends BaseContentFragment {
    private RectangleStepView stepView;
    /**
     * Copied from the arguments only so it can be handed back to AccountStatusFragment, and it
     * stays null without arguments.
     */
    private String entrance;
    private AccountManager accountManager;
    /**
     * Defaults to false, so without arguments back and up simply pop the back stack.
     */
    private boolean streamMode = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accountManager = AccountManager.get(getActivity());
        if (getArguments() != null) {
            entrance = getArguments().getString("entrance");
            streamMode = getArguments().getBoolean("stream", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.el, container, false);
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
        // Uses the fragment's own findViewById rather than the view passed in.
        stepView = (RectangleStepView) findViewById(R.id.b0b);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitle(R.string.bb0);
        // Step 7 of a total of 7 shows the indicator as complete.
        stepView.setRectangleStepViewStep(7, 7);
        stepView.showRectangleStepView(getActivity());

        findViewById(R.id.ex).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isEnable()) {
                    Bundle bundle = new Bundle();
                    // Opens QuoteFragment with an empty bundle and the value 1 as its last
                    // argument.
                    setContentFragment(QuoteFragment.class, QuoteFragment.class.getName(), bundle, 1);
                }
            }
        });
        getCustomActionBar().clearLeftMenu();
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public boolean onMenuActionCreated(ActionMenu actionMenu) {
        // Adds the only item this screen creates; its id Menu.FIRST is the one
        // onMenuActionSelected checks for.
        actionMenu.addMenu(Menu.FIRST, R.string.p1, getAttrTypedValue(R.attr.k1).resourceId, 1);
        return true;
    }

    @Override
    public boolean onMenuActionSelected(ActionMenuItem actionMenuItem) {
        if (actionMenuItem.getId() == Menu.FIRST) {
            dialPhone();
            return true;
        } else {
            // Items with any other id are left to the base class.
            return super.onMenuActionSelected(actionMenuItem);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        if (streamMode) {
            Bundle bundle = new Bundle();
            bundle.putString("entrance", entrance);
            bundle.putBoolean("stream", streamMode);
            // The stream flag goes back out unchanged, so the status screen stays in stream mode.
            setContentFragment(AccountStatusFragment.class, bundle);
        } else {
            // -1 is the value of Activity.RESULT_OK.
            setResult(-1);
            popBackStack();
        }
        return true;
    }

    @Override
    public boolean onBackPressed() {
        if (streamMode) {
            Bundle bundle = new Bundle();
            bundle.putString("entrance", entrance);
            bundle.putBoolean("stream", streamMode);
            setContentFragment(AccountStatusFragment.class, bundle);
        } else {
            setResult(-1);
            popBackStack();
        }
        return true;
    }

    private void dialPhone() {
        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + accountManager.getServicePhone()));
        startActivity(intent);
    }

}
