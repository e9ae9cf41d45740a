/*
 * Runs one step of an account-opening flow: the user answers nine spinner questions, ticks an
 * agreement box and submits the answers to the server. onCreate reads the "stream",
 * "open_account_step_status" and "entrance" arguments and creates the request helper and account
 * manager. onActivityCreated then calls findViews, initViews and initData in that order, so the
 * view fields exist before listeners are attached and before the "risk" step record is fetched to
 * label the account type. On submit, validateForm gates a request whose result leads to the
 * signature page, the finish page or back, depending on the stream flag and the returned status.
 * Both requests share one loadingDialog field, and onDestroyView clears it along with every
 * pending subscription.
 */
package com.lorneza.app.fragment.open;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import app.core.AccountManager;
import app.util.UrlBuilder;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.fragment.more.WebFragment;
import com.lorneza.app.model.open.FinishStatus;
import com.lorneza.app.model.open.Risk;
import com.lorneza.app.view.CommonBigAlertDialog;
import com.lorneza.app.view.CommonLoadingDialog;
import com.lorneza.app.view.RectangleStepView;
import com.lorneza.app.view.SpinnerView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;

import mobi.brisatia.mobile.base.BaseContentFragment;

@Deprecated
@NBSInstrumented
public class UserRiskFragment extends BaseContentFragment {

    /**
     * Progress bar, set in findViews to step 9 of 10. updateViewVisibility hides it only on the
     * non-stream "refused" path.
     */
    public RectangleStepView stepView;
    /**
     * Nine answer spinners, each exposing a string value. A value equal to "true" fails
     * validateForm, and choosing it opens the error dialog at once through the listeners set in
     * initViews.
     */
    public SpinnerView firstSpinner;
    public SpinnerView secondSpinner;
    public SpinnerView licenseeSpinner;
    public SpinnerView licensedCorporationSpinner;
    public SpinnerView fdzqEmployerSpinner;
    public SpinnerView affiliateEmployerSpinner;
    public SpinnerView fourthSpinner;
    public SpinnerView fifthSpinner;
    public SpinnerView lastSpinner;
    /**
     * Must be checked for validateForm to pass. The a6u row toggles it, and the agreement dialog's
     * f2 button can only set it.
     */
    public CheckBox agreeCheckBox;
    public Button submitButton;
    public TextView accountTypeText;
    /**
     * Created in onCreate and used by both loadRiskStatus and submitRiskForm; onDestroyView drops
     * all of its subscriptions.
     */
    public RxApiRequest apiRequest;
    /**
     * Assigned in the onStart callback of either request and released by dismissLoadingDialog;
     * null means no loading dialog is held.
     */
    public CommonLoadingDialog loadingDialog = null;

    /**
     * Read from the "stream" argument, defaulting to false. It decides the layout in
     * updateViewVisibility and the next page after a successful submit.
     */
    public boolean isStream;
    /**
     * Stays null until loadRiskStatus succeeds; showAgreementDialog checks for null before reading
     * the account type.
     */
    public Risk risk;
    /**
     * Only the exact value "refused" changes the layout; null or any other value takes the default
     * non-stream branch.
     */
    public String openAccountStepStatus;
    /**
     * Supplies the token used by every request and by every agreement link URL.
     */
    public AccountManager accountInfo;
    /**
     * Not read here; it is only forwarded in the bundle to the next page after submit.
     */
    public String entrance;

    /**
     * Nulling the field makes a second call a no-op, so it is harmless for onDestroyView to call
     * this after a callback has already dismissed the dialog.
     */
    public final void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Asks the open-account API for the single step named "risk" with the user's token. The
     * callbacks run only when isEnable() reports true, so a result that arrives after the fragment
     * is unusable neither touches views nor opens dialogs.
     */
    public final void loadRiskStatus() {
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getOpenApiBaseUrl(), ApiService.class)
                .getOpenAccountSingleStep("risk", accountInfo.getToken()), true, new OnDataLoader<Risk>() {
            @Override
            public void onStart() {
                if (isEnable()) {
                    loadingDialog = CommonLoadingDialog.show(getActivity());
                }
            }

            @Override
            public void onSuccess(final Risk risk) {
                // On success the record is cached for showAgreementDialog, and only then is the
                // label updated; dismissing the loading dialog comes first in both outcomes.
                if (isEnable()) {
                    dismissLoadingDialog();
                    UserRiskFragment.this.risk = risk;
                    updateAccountTypeText(risk);
                }
            }

            @Override
            public void onFailure(String errno, String strMsg) {
                // A failure leaves risk null, so the agreement dialog later keeps its layout
                // defaults for the account-type rows.
                if (isEnable()) {
                    dismissLoadingDialog();
                    showToast(strMsg);
                }
            }
        });
    }

    /**
     * Stream mode always shows the step bar and hides the bdj view. Outside stream mode, both
     * branches give the submit button the same text, and only the status decides the layout:
     * "refused" hides the step bar and shows bdj, while any other value, including null, does the
     * reverse.
     */
    public final void updateViewVisibility() {

        if (isStream) {
            stepView.setVisibility(View.VISIBLE);
            findViewById(R.id.bdj).setVisibility(View.GONE);
        } else {
            if ("refused".equals(openAccountStepStatus)) {
                submitButton.setText(getString(R.string.gd));
                stepView.setVisibility(View.GONE);
                findViewById(R.id.bdj).setVisibility(View.VISIBLE);
            } else {
                submitButton.setText(getString(R.string.gd));
                stepView.setVisibility(View.VISIBLE);
                findViewById(R.id.bdj).setVisibility(View.GONE);
            }
        }
    }

    /**
     * An empty or null account type leaves the label unchanged. "M" selects string lz, and any
     * other non-empty value selects lw; because equals is case-sensitive, "m" gets lw.
     */
    public final void updateAccountTypeText(Risk risk) {
        if (!TextUtils.isEmpty(risk.getAccount_type())) {
            if (risk.getAccount_type().equals("M")) {
                accountTypeText.setText(R.string.lz);
            } else {
                accountTypeText.setText(R.string.lw);
            }
        }
    }

    // Any spinner answered "true" blocks the submission, as does an unchecked agreement.
    public final boolean validateForm() {

        // Checks run top to bottom and return at the first spinner whose value is "true", so at
        // most one error dialog opens per call. TextUtils.equals accepts null, so a spinner with
        // no value passes.
        if (TextUtils.equals("true", firstSpinner.getSelectValue())) {
            showValidationError();
            return false;
        }

        if (TextUtils.equals("true", secondSpinner.getSelectValue())) {
            showValidationError();
            return false;
        }

        if (TextUtils.equals("true", licenseeSpinner.getSelectValue())) {
            showValidationError();
            return false;
        }

        if (TextUtils.equals("true", licensedCorporationSpinner.getSelectValue())) {
            showValidationError();
            return false;
        }

        if (TextUtils.equals("true", fdzqEmployerSpinner.getSelectValue())) {
            showValidationError();
            return false;
        }

        if (TextUtils.equals("true", affiliateEmployerSpinner.getSelectValue())) {
            showValidationError();
            return false;
        }

        if (TextUtils.equals("true", fourthSpinner.getSelectValue())) {
            showValidationError();
            return false;
        }

        if (TextUtils.equals("true", fifthSpinner.getSelectValue())) {
            showValidationError();
            return false;
        }

        if (TextUtils.equals("true", lastSpinner.getSelectValue())) {
            showValidationError();
            return false;
        }

        // The agreement is checked only after all nine spinners pass, and a failure here shows a
        // toast, not the error dialog.
        if (!agreeCheckBox.isChecked()) {
            showToast(R.string.lt);
            return false;
        }

        return true;
    }

    /**
     * The exit button dismisses the dialog and leaves the page; the other only dismisses it.
     */
    public final void showExitDialog() {
        // Builds the dialog, sets its message and swaps in layout nu. The two buttons are then
        // looked up on the dialog, so the ids bl3 and bl2 must exist in that layout.
        final CommonBigAlertDialog dialog = CommonBigAlertDialog.creatDialog(getActivity());
        dialog.setMessage(R.string.gl);
        dialog.setContentView(R.layout.nu);
        TextView exitBtn = (TextView) dialog.findViewById(R.id.bl3);
        exitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                dialog.dismiss();
                // Removes this fragment from the back stack after the dialog is gone.
                popBackStack();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        TextView openAccountBtn = (TextView) dialog.findViewById(R.id.bl2);
        openAccountBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * A message dialog with one right-hand button whose listener is null. initViews calls it on
     * each "true" pick, and validateForm calls it on each failing submit.
     */
    public final void showValidationError() {
        final CommonBigAlertDialog dialog = CommonBigAlertDialog.creatDialog(getActivity());
        dialog.setMessage(R.string.lf);
        dialog.setRightButtonInfo(getString(R.string.le), null);
        dialog.show();
    }

    /**
     * Builds the agreement dialog from layout nx. The account-type rows are adjusted only when
     * risk has loaded with a non-empty type. Eight link rows each open WebFragment with a URL
     * built from a fixed path plus the token, then dismiss the dialog. The f2 button ticks the
     * form's checkbox.
     */
    public final void showAgreementDialog() {

        final CommonBigAlertDialog dialog = CommonBigAlertDialog.creatDialog(getActivity());
        dialog.setContentView(R.layout.nx);
        // With "M", the aax row is shown and the label uses lz; any other non-empty type hides aax
        // and uses lw, matching updateAccountTypeText. With risk still null, both views keep what
        // the layout declares.
        if (risk != null && !TextUtils.isEmpty(risk.getAccount_type())) {
            if (risk.getAccount_type().equals("M")) {
                dialog.findViewById(R.id.aax).setVisibility(View.VISIBLE);
                ((TextView) dialog.findViewById(R.id.ma)).setText(R.string.lz);
            } else {
                dialog.findViewById(R.id.aax).setVisibility(View.GONE);
                ((TextView) dialog.findViewById(R.id.ma)).setText(R.string.lw);
            }
        }
        // This link is the only one that passes no "web_title", so WebFragment receives just the
        // URL.
        dialog.findViewById(R.id.abb).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                Bundle bundle = new Bundle();
                bundle.putString("web_url", UrlBuilder.buildOpenApiUrl("OpenAccount/agreement",accountInfo.getToken()));
                setContentFragment(WebFragment.class, bundle);
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // Each remaining link follows the same steps: build the URL for its path with the token,
        // add a title string, replace the content with WebFragment, then dismiss the dialog.
        dialog.findViewById(R.id.ah4).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                Bundle bundle = new Bundle();
                bundle.putString("web_url", UrlBuilder.buildOpenApiUrl("OpenAccount/w8ben",accountInfo.getToken()));
                bundle.putString("web_title", getResources().getString(R.string.lq));
                setContentFragment(WebFragment.class, bundle);
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        dialog.findViewById(R.id.a8q).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                Bundle bundle = new Bundle();
                bundle.putString("web_url", UrlBuilder.buildOpenApiUrl("OpenAccount/fatca",accountInfo.getToken()));
                bundle.putString("web_title", getResources().getString(R.string.lm));
                setContentFragment(WebFragment.class, bundle);
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        dialog.findViewById(R.id.a83).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                Bundle bundle = new Bundle();
                bundle.putString("web_url", UrlBuilder.buildOpenApiUrl("OpenAccount/crs",accountInfo.getToken()));
                bundle.putString("web_title", getResources().getString(R.string.lh));
                setContentFragment(WebFragment.class, bundle);
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        dialog.findViewById(R.id.aat).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                Bundle bundle = new Bundle();
                bundle.putString("web_url", UrlBuilder.buildOpenApiUrl("OpenAccount/cssq",accountInfo.getToken()));
                bundle.putString("web_title", getResources().getString(R.string.li));
                setContentFragment(WebFragment.class, bundle);
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        dialog.findViewById(R.id.aau).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                Bundle bundle = new Bundle();
                bundle.putString("web_url", UrlBuilder.buildOpenApiUrl("OpenAccount/cstq",accountInfo.getToken()));
                bundle.putString("web_title", getResources().getString(R.string.lj));
                setContentFragment(WebFragment.class, bundle);
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        dialog.findViewById(R.id.aav).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                Bundle bundle = new Bundle();
                bundle.putString("web_url", UrlBuilder.buildOpenApiUrl("OpenAccount/khsqh",accountInfo.getToken()));
                bundle.putString("web_title", getResources().getString(R.string.lp));
                setContentFragment(WebFragment.class, bundle);
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        dialog.findViewById(R.id.aay).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                Bundle bundle = new Bundle();
                bundle.putString("web_url", UrlBuilder.buildOpenApiUrl("OpenAccount/hsbcxy",accountInfo.getToken()));
                bundle.putString("web_title", getResources().getString(R.string.lo));
                setContentFragment(WebFragment.class, bundle);
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        dialog.findViewById(R.id.f2).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // This only ever sets the box, so repeated taps never clear it, unlike the a6u row
                // in initViews, which toggles it.
                if (!agreeCheckBox.isChecked()) {
                    agreeCheckBox.setChecked(true);
                }
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        dialog.show();
    }

    /**
     * Posts the answer map to the finish-risk endpoint, with the same loading-dialog and
     * isEnable() handling as loadRiskStatus. On success, stream mode always continues to
     * UserSignatureFragment, carrying the stream flag and entrance. Otherwise the returned status
     * decides the next page.
     */
    public void submitRiskForm(final HashMap<String, String> data) {
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getOpenApiBaseUrl(), ApiService.class).finishRiskStep(data), true, new OnDataLoader<FinishStatus>() {
            @Override
            public void onStart() {
                if (isEnable()) {
                    loadingDialog = CommonLoadingDialog.show(getActivity());
                }
            }

            @Override
            public void onSuccess(FinishStatus finishStepStatus) {
                if (isEnable()) {
                    dismissLoadingDialog();
                    if (isStream) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("stream", isStream);
                        bundle.putString("entrance", entrance);
                        setContentFragment(UserSignatureFragment.class, bundle);
                    } else {
                        // Outside stream mode, a status of exactly "all_submitted" opens
                        // AccountFinishFragment for a result with request code 100, which
                        // onFragmentResult matches. Any other status returns straight to the
                        // previous page.
                        if (finishStepStatus.getStatus().equals("all_submitted")) {
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("stream", isStream);
                            bundle.putString("entrance", entrance);
                            replaceFragmentForResult(AccountFinishFragment.class, AccountFinishFragment.class.getName(), bundle, 100);
                        } else {
                            popBackStack();
                        }
                    }
                }
            }

            @Override
            public void onFailure(String errno, String strMsg) {
                // On failure the fragment stays open with the form intact, so the user can submit
                // again.
                if (isEnable()) {
                    dismissLoadingDialog();
                    showToast(strMsg);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing hooks wrap super.onCreate and the setup below.
        NBSTraceEngine.startTracingInFragment(UserRiskFragment.class.getName());
        super.onCreate(savedInstanceState);
        // Without arguments, isStream stays false and the other two fields stay null;
        // updateViewVisibility then takes its non-refused branch.
        if (getArguments() != null) {
            isStream = getArguments().getBoolean("stream", false);
            openAccountStepStatus = getArguments().getString("open_account_step_status");
            entrance = getArguments().getString("entrance");
        }
        // Both objects must exist before onActivityCreated runs initData, which uses them at once
        // through loadRiskStatus.
        apiRequest = new RxApiRequest();
        accountInfo = AccountManager.get(getActivity());
        NBSFragmentSession.fragmentOnCreateEnd(UserRiskFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(UserRiskFragment.class.getName(), "com.lorneza.app.fragment.open.UserRiskFragment", container);
        // Inflates with attachToRoot set to false and returns the root; onActivityCreated later
        // passes it to findViews through getView().
        View view = inflater.inflate(R.layout.es, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(UserRiskFragment.class.getName(), "com.lorneza.app.fragment.open.UserRiskFragment");
        return view;
    }

    @Override
    public void findViews(View fragmentView) {
        // The step bar is found through the base-class findViewById, and the other views through
        // fragmentView. It receives 9 and 10 as step values and 90 as its schedule before being
        // shown with the activity.
        stepView = (RectangleStepView) findViewById(R.id.b0b);
        stepView.setRectangleStepViewStep(9, 10);
        stepView.setRectangleStepSchedule(90);
        stepView.showRectangleStepView(getActivity());

        // validateForm, initViews and the submit handler dereference every field bound here, so
        // each id must exist in layout es.
        firstSpinner = fragmentView.findViewById(R.id.b3o);
        secondSpinner = fragmentView.findViewById(R.id.b49);
        licenseeSpinner = fragmentView.findViewById(R.id.b4a);
        licensedCorporationSpinner = fragmentView.findViewById(R.id.b48);
        fdzqEmployerSpinner = fragmentView.findViewById(R.id.b3t);
        affiliateEmployerSpinner = fragmentView.findViewById(R.id.b45);
        fourthSpinner = fragmentView.findViewById(R.id.b4_);
        fifthSpinner = fragmentView.findViewById(R.id.b3s);
        lastSpinner = fragmentView.findViewById(R.id.b3r);

        agreeCheckBox = fragmentView.findViewById(R.id.hx);
        submitButton = fragmentView.findViewById(R.id.et);
        accountTypeText = fragmentView.findViewById(R.id.bml);

    }

    @Override
    public void initViews(Bundle arguments) {
        // Each spinner listener gives immediate feedback: picking "true" opens the error dialog,
        // while any other pick does nothing and dismisses no dialog. The final check still happens
        // in validateForm.
        setTitle(getResources().getString(R.string.my));
        firstSpinner.setOnItemSelectedListener(new SpinnerView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position, String selectValue) {
                if (TextUtils.equals("true", selectValue)) {
                    showValidationError();
                }
            }
        });

        secondSpinner.setOnItemSelectedListener(new SpinnerView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position, String selectValue) {
                if (TextUtils.equals("true", selectValue)) {
                    showValidationError();
                }
            }
        });
        licenseeSpinner.setOnItemSelectedListener(new SpinnerView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position, String selectValue) {
                if (TextUtils.equals("true", selectValue)) {
                    showValidationError();
                }
            }
        });

        licensedCorporationSpinner.setOnItemSelectedListener(new SpinnerView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position, String selectValue) {
                if (TextUtils.equals("true", selectValue)) {
                    showValidationError();
                }
            }
        });

        fdzqEmployerSpinner.setOnItemSelectedListener(new SpinnerView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position, String selectValue) {
                if (TextUtils.equals("true", selectValue)) {
                    showValidationError();
                }
            }
        });

        fdzqEmployerSpinner.setOnItemSelectedListener(new SpinnerView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position, String selectValue) {
                if (TextUtils.equals("true", selectValue)) {
                    showValidationError();
                }
            }
        });

        affiliateEmployerSpinner.setOnItemSelectedListener(new SpinnerView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position, String selectValue) {
                if (TextUtils.equals("true", selectValue)) {
                    showValidationError();
                }
            }
        });

        fourthSpinner.setOnItemSelectedListener(new SpinnerView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position, String selectValue) {
                if (TextUtils.equals("true", selectValue)) {
                    showValidationError();
                }
            }
        });

        fifthSpinner.setOnItemSelectedListener(new SpinnerView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position, String selectValue) {
                if (TextUtils.equals("true", selectValue)) {
                    showValidationError();
                }
            }
        });

        lastSpinner.setOnItemSelectedListener(new SpinnerView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position, String selectValue) {
                if (TextUtils.equals("true", selectValue)) {
                    showValidationError();
                }
            }
        });

        // Tapping the a6u row flips the checkbox, so the row and the box itself both change the
        // agreement state.
        findViewById(R.id.a6u).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                agreeCheckBox.setChecked(!agreeCheckBox.isChecked());
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // The map is built only after validateForm passes, so no value put here equals
                // "true" and any value may be null. "agree" is sent as the fixed string "true"
                // because validation has already required the box to be checked.
                if (validateForm()) {
                    HashMap<String, String> data = new HashMap<>();
                    data.put("licensee", firstSpinner.getSelectValue());
                    data.put("licensed_corporation", secondSpinner.getSelectValue());
                    data.put("fdzq_employer", lastSpinner.getSelectValue());
                    data.put("fdzq_affiliate_employer", licensedCorporationSpinner.getSelectValue());
                    data.put("managed_account", lastSpinner.getSelectValue());
                    data.put("agree", "true");
                    // The token goes into the request body here, whereas loadRiskStatus passes it
                    // as a separate argument.
                    data.put("token", accountInfo.getToken());
                    submitRiskForm(data);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // Tapping the account type label opens the agreement dialog, which reads the risk cached
        // by loadRiskStatus.
        accountTypeText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                showAgreementDialog();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // Replaces the action bar's left menu with one that opens showExitDialog; onDestroyView
        // clears it so the handler does not outlive this view.
        getCustomActionBar().setLeftMenu(Gravity.CENTER, R.string.ot, R.drawable.p3, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                showExitDialog();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The order is required: findViews sets the fields, initViews attaches listeners to them,
        // and initData starts the request whose success writes accountTypeText. getView() is
        // non-null here because onCreateView has already returned the inflated root.
        super.onActivityCreated(savedInstanceState);

        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);

    }

    @Override
    public void initData(Bundle arguments) {
        // The request is asynchronous, so updateViewVisibility runs straight away and does not
        // wait for the risk record.
        loadRiskStatus();
        updateViewVisibility();
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Code 100 matches the request in submitRiskForm, so an OK result from the finish page
        // also removes this fragment. Other codes and results are ignored beyond the super call.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            popBackStack();
        }
    }


    @Override
    public void onDestroyView() {
        // Releases the loading dialog and the action bar menu before the view goes away, then
        // unsubscribes so no callback runs against destroyed views. The null check covers the case
        // where onCreate never assigned apiRequest.
        dismissLoadingDialog();
        getCustomActionBar().clearLeftMenu();
        if (apiRequest != null) {
            apiRequest.unAllSubscription();
        }
        super.onDestroyView();
    }

    /**
     * The lifecycle overrides from here to the end only surround the super calls with tracing
     * session hooks; the behaviour itself comes from the base class.
     */
    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(UserRiskFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(UserRiskFragment.class.getName(), "com.lorneza.app.fragment.open.UserRiskFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(UserRiskFragment.class.getName(), "com.lorneza.app.fragment.open.UserRiskFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(UserRiskFragment.class.getName(), "com.lorneza.app.fragment.open.UserRiskFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(UserRiskFragment.class.getName(), "com.lorneza.app.fragment.open.UserRiskFragment");
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser,UserRiskFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
