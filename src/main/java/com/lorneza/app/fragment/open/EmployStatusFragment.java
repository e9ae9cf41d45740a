/*
 * Collects a user's employment details for one step of an account-opening flow, can prefill them
 * from the server, and submits them. onCreate reads the stream flag, step status and entrance from
 * the arguments. onActivityCreated then runs findViews, initViews and initData in that order. The
 * employment-status spinner decides which groups of fields are shown, and the same key groups
 * drive validateInput, the submit parameters and populateForm, so those three must be changed
 * together. All requests go through the shared rxRequest and show loadingDialog while they are
 * pending. After a successful submit the fragment moves to the finance screen, opens a finish
 * screen for result 100, or pops back.
 */
package com.lorneza.app.fragment.open;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.core.AccountManager;
import app.util.UrlBuilder;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.model.open.AddressData;
import com.lorneza.app.model.open.EmployStatus;
import com.lorneza.app.model.open.FinishStatus;
import com.lorneza.app.model.open.ProvinceArea;
import com.lorneza.app.view.CommonBigAlertDialog;
import com.lorneza.app.view.CommonLoadingDialog;
import com.lorneza.app.view.RectangleStepView;
import com.lorneza.app.view.SpinnerView;
import com.lorneza.app.view.pickerview.PickFactory;
import com.lorneza.app.view.pickerview.PickerListener;
import com.lorneza.app.view.pickerview.PickerViewManager;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;

import mobi.brisatia.mobile.base.BaseContentFragment;

/**
 * The view fields are bound in findViews. onActivityCreated calls findViews before initViews and
 * initData, so the listeners and loaders started there see the fields already set.
 */
@Deprecated
@NBSInstrumented
public class EmployStatusFragment extends BaseContentFragment {

    /**
     * Supplies the token for all three requests: the area lookup, the saved-step fetch and the
     * submit map.
     */
    public AccountManager accountInfo;
    /**
     * Created in onCreate and shared by every request here. onDestroyView unsubscribes all of
     * them, so pending requests go away with the view.
     */
    public RxApiRequest rxRequest;

    public RectangleStepView stepView;
    public SpinnerView employStatusSpinner, postSpinner, serviceYearsSpinner, businessSpinner;
    public EditText otherEmploymentInput, otherBusinessInput;
    public EditText companyNameInput, companyDetailInput, companyPhoneInput;
    public TextView companyAddressView;
    public Button submitButton;
    public TextView financeStatusLink;
    /**
     * Null until loadAreaData succeeds. The address click listener ignores taps while it is null,
     * so the picker never opens without province data.
     */
    public AddressData addressData;
    /**
     * Read from the "stream" argument and false by default. It decides whether the finance link
     * and step view are shown, and where a successful submit leads.
     */
    public boolean streamMode;
    /**
     * Read from "open_account_step_status". Only the value "refused" triggers loadEmployStatus and
     * the alternate layout in updateStepView.
     */
    public String stepStatus;
    /**
     * Passed through unchanged in the bundle to whichever fragment comes next.
     */
    public String entrance ;

    /**
     * Replaced on every showAddressPicker call. onDestroyView dismisses it if it is still showing.
     */
    public PickerViewManager pickerManager; //省市区选择器
    /**
     * Set by a request's onStart and put back to null by dismissLoading, which both the success
     * and failure callbacks call.
     */
    public CommonLoadingDialog loadingDialog = null;

    /**
     * Most lookups go through the base class findViewById. The finance link is looked up on the
     * passed view, which onActivityCreated supplies as getView().
     */
    @Override
    public void findViews(View view) {
        stepView = (RectangleStepView) findViewById(R.id.b0b);
        employStatusSpinner = (SpinnerView) findViewById(R.id.b3j);
        otherEmploymentInput = (EditText) findViewById(R.id.nz);
        companyNameInput = (EditText) findViewById(R.id.nu);
        companyAddressView = (TextView) findViewById(R.id.nw);
        companyDetailInput = (EditText) findViewById(R.id.nv);
        companyPhoneInput = (EditText) findViewById(R.id.nx);
        businessSpinner = (SpinnerView) findViewById(R.id.b3g);
        otherBusinessInput = (EditText) findViewById(R.id.ny);
        postSpinner =(SpinnerView) findViewById(R.id.b3h);
        serviceYearsSpinner = (SpinnerView) findViewById(R.id.b3i);
        submitButton =(Button) findViewById(R.id.eq);
        financeStatusLink = (TextView) view.findViewById(R.id.bph);
    }

    /**
     * Runs after initViews, so the listeners are already attached when populateForm later fills
     * the form. Area data is always requested. Saved employment data is fetched only for a refused
     * step, so a null or other status skips that fetch.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        if ("refused".equals(stepStatus)) {
            loadEmployStatus();
        }
        loadAreaData();
        updateStepView();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitle(R.string.n7);

        // The finance shortcut can be reached only in stream mode.
        if (streamMode) {
            financeStatusLink.setVisibility(View.VISIBLE);
        } else {
            financeStatusLink.setVisibility(View.GONE);
        }
        /**步骤控件*/
        stepView.setRectangleStepViewStep(6, 10);
        stepView.setRectangleStepSchedule(60);
        stepView.showRectangleStepView(getActivity());

        // For retired, student or housewife, both aa2 and aa4 are hidden. For other, only aa4 is
        // shown. Any other key shows only aa2. validateInput, the submit handler and populateForm
        // branch on these same three groups.
        employStatusSpinner.setOnItemSelectedListener(new SpinnerView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position, String key) {
                if ("retired".equals(key) || "student".equals(key) || "housewife".equals(key)) {
                    findViewById(R.id.aa2).setVisibility(View.GONE);
                    findViewById(R.id.aa4).setVisibility(View.GONE);
                } else if ("other".equals(key)) {
                    findViewById(R.id.aa2).setVisibility(View.GONE);
                    findViewById(R.id.aa4).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.aa2).setVisibility(View.VISIBLE);
                    findViewById(R.id.aa4).setVisibility(View.GONE);
                }
            }
        });

        companyAddressView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Taps before loadAreaData has succeeded do nothing, because there is no data to
                // fill the picker.
                if (addressData != null) {
                    showAddressPicker(companyAddressView, addressData);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });


        // Shows aa3 for other, student or housewife and hides it for any other key. Only "other"
        // also makes validateInput require otherBusinessInput and makes the submit send its text.
        businessSpinner.setOnItemSelectedListener(new SpinnerView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position, String key) {
                if ("other".equals(key) || "student".equals(key) || "housewife".equals(key)) {
                    findViewById(R.id.aa3).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.aa3).setVisibility(View.GONE);
                }
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // When validation fails, a toast has already been shown, so the click ends here
                // without any request.
                if (validateInput()) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("employment_options", employStatusSpinner.getSelectValue());
                    // For these three keys the map carries only employment_options and, below, the
                    // token.
                    if ("retired".equals(employStatusSpinner.getSelectValue()) || "student".equals(employStatusSpinner.getSelectValue()) || "housewife".equals(employStatusSpinner.getSelectValue())) {
                        // no employment details are sent for these options
                    } else if ("other".equals(employStatusSpinner.getSelectValue())) {
                        // With "other" only the free-text description is added, which matches the
                        // single field validateInput checks in that case.
                        params.put("other_employment", otherEmploymentInput.getText().toString());
                    } else {
                        params.put("company_name", companyNameInput.getText().toString());
                        // The picked region and the detail text are joined with "@@@", and
                        // populateForm splits on the same marker. For example, "Area X" and "Room
                        // 5" become "Area X@@@Room 5" and are restored as the two fields. Changing
                        // the marker here means changing it there too.
                        params.put("company_address", companyAddressView.getText() + "@@@" + companyDetailInput.getText());
                        params.put("company_phone_number", companyPhoneInput.getText().toString());
                        // The tax area comes from string resource h4 and the country code is fixed
                        // at "+86". Neither is taken from user input.
                        params.put("tax_area", getString(R.string.h4));
                        params.put("contry_code", "+86");
                        params.put("years_of_service", serviceYearsSpinner.getSelectValue());
                        params.put("job_title", postSpinner.getSelectValue());
                        params.put("business_industry_options",businessSpinner.getSelectValue());
                        // The extra industry text is sent only for "other", matching the condition
                        // validateInput enforces.
                        if ("other".equals(businessSpinner.getSelectValue())){
                            params.put("other_business_industry",otherBusinessInput.getText().toString());
                        }

                    }
                    // The token is added after the branches, so every submit carries it.
                    params.put("token", accountInfo.getToken());
                    submitWorkStatus(params);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        financeStatusLink.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Bundle bundle = new Bundle();
                bundle.putBoolean("stream", streamMode);
                bundle.putString("entrance", entrance);
                // Goes straight to the finance screen without submitting this step. It carries the
                // same stream flag and entrance.
                setContentFragment(FinanceStatusFragment.class, bundle);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The left action-bar menu asks for confirmation through showExitDialog instead of leaving
        // directly. onDestroyView clears this menu again.
        getCustomActionBar().setLeftMenu(
                17,
                R.string.ot,
                R.drawable.p3,
                new View.OnClickListener() {

                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        showExitDialog();
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

    }

    /**
     * The order matters. initViews needs the bound views, and initData's loaders and
     * updateStepView need both the views and the listeners. The argument fields were already read
     * in onCreate, so streamMode and stepStatus are set by this point.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    /**
     * Runs before onActivityCreated, so rxRequest, accountInfo and the argument fields are ready
     * for initViews and initData. Without arguments the defaults remain: streamMode is false, and
     * stepStatus and entrance are null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(EmployStatusFragment.class.getName());
        super.onCreate(savedInstanceState);
        rxRequest = new RxApiRequest();
        accountInfo = AccountManager.get(getContext());
        if (getArguments() != null) {
            streamMode = getArguments().getBoolean("stream", false);
            stepStatus = getArguments().getString("open_account_step_status");
            entrance = getArguments().getString("entrance");
        }
        NBSFragmentSession.fragmentOnCreateEnd(EmployStatusFragment.class.getName());
    }

    /**
     * Inflates layout eo without attaching it to the container. The tracing begin and end calls
     * bracket the inflation.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(EmployStatusFragment.class.getName(), "com.lorneza.app.fragment.open.EmployStatusFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.eo, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(EmployStatusFragment.class.getName(), "com.lorneza.app.fragment.open.EmployStatusFragment");
        return view;
    }

    /**
     * Releases what this view owns before super runs: the loading dialog, the left menu, the
     * pending requests and a picker that is still showing. Because requests are unsubscribed here,
     * responses that arrive late are not delivered to this fragment.
     */
    @Override
    public void onDestroyView() {
        dismissLoading();
        getCustomActionBar().clearLeftMenu();
        if (rxRequest != null) {
            rxRequest.unAllSubscription();
        }
        if (pickerManager != null && pickerManager.getPickView() != null && pickerManager.getPickView().isShowing()) {
            pickerManager.getPickView().dismiss();
            pickerManager = null;
        }
        super.onDestroyView();
    }

    /**
     * Request code 100 is the one submitWorkStatus uses for the finish screen. When that screen
     * returns RESULT_OK, this step is popped as well. Any other code or result leaves the fragment
     * in place.
     */
    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle bundle) {
        super.onFragmentResult(requestCode, resultCode, bundle);
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            popBackStack();
        }
    }

    /**
     * Does nothing when no dialog is held. Because the field is nulled, a repeated call is also a
     * no-op.
     */
    public final void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Fetches province area data from the trade base URL and wraps it in AddressData for the
     * picker. On failure the server message is shown and addressData stays null, so the address
     * field stays inert.
     */
    public final void loadAreaData() {
        rxRequest.subscriber(rxRequest.api(UrlBuilder.getTradeUrl(), ApiService.class).getAreaStatus(accountInfo.getToken()), "list", true,
                new OnDataLoader<ArrayList<ProvinceArea>>() {
                    @Override
                    public void onSuccess(ArrayList<ProvinceArea> datas) {
                        if (isEnable()) {
                            addressData = new AddressData(datas);
                        }
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        if (isEnable()) {
                            showToast(message);
                        }
                    }

                    @Override
                    public void onStart() {
                        isEnable();
                    }
                });
    }

    /**
     * Fetches the saved "work" step from the open-API base URL and hands it to populateForm. A
     * loading dialog is shown from onStart until the success or failure callback dismisses it.
     */
    public final void loadEmployStatus() {
        rxRequest.subscriber(rxRequest.api(UrlBuilder.getOpenApiBaseUrl(), ApiService.class).getOpenAccountSingleStep("work", accountInfo.getToken()), true,
                new OnDataLoader<EmployStatus>() {
                    @Override
                    public void onSuccess(EmployStatus data) {
                        // Each callback checks isEnable() before touching views, dialogs or
                        // toasts.
                        if (isEnable()) {
                            dismissLoading();
                            populateForm(data);
                        }
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        if (isEnable()) {
                            dismissLoading();
                            showToast(message);
                        }
                    }

                    @Override
                    public void onStart() {
                        if (isEnable()) {
                            loadingDialog = CommonLoadingDialog.show(getActivity());
                        }
                    }
                });
    }

    /**
     * The exit button closes the dialog and leaves the screen; the go-on button only closes the dialog.
     */
    public final void showExitDialog() {
        // Declared final so that both button listeners can dismiss it.
        final CommonBigAlertDialog dialog = CommonBigAlertDialog.creatDialog(getActivity());
        dialog.setMessage(R.string.gl);
        dialog.setContentView(R.layout.nu);
        ((TextView) dialog.findViewById(R.id.bl3)).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dialog.dismiss();
                // The exit button also pops the back stack, leaving this step without submitting.
                popBackStack();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        ((TextView) dialog.findViewById(R.id.bl2)).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * In stream mode the step view is shown and bdj is hidden. Outside stream mode the button
     * always gets text gd. A refused step then swaps the two views, hiding the step view and
     * showing bdj.
     */
    public final void updateStepView() {
        if (streamMode) {
            //步骤控件
            stepView.setVisibility(View.VISIBLE);
            findViewById(R.id.bdj).setVisibility(View.GONE);
        } else {
            if ("refused".equals(stepStatus)) {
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
     * Checks run in a fixed order and stop at the first gap, showing exactly one toast and
     * returning false. Example: with a company-type key, a filled name and an empty region, it
     * shows h8 and returns false before the detail, industry, post and service-year checks run.
     * Retired, student and housewife always return true.
     */
    public final boolean validateInput() {
        if ("retired".equals(employStatusSpinner.getSelectValue()) || "student".equals(employStatusSpinner.getSelectValue()) || "housewife".equals(employStatusSpinner.getSelectValue())) {
            // nothing to validate for these options
        } else if ("other".equals(employStatusSpinner.getSelectValue())) {
            if (TextUtils.isEmpty(otherEmploymentInput.getText())) {
                showToast(getString(R.string.hf));
                return false;
            }
        } else {
            // An empty employment selection matches none of the keys above, so it lands in this
            // branch and is caught by this first check.
            if (TextUtils.isEmpty(employStatusSpinner.getSelectValue())) {
                showToast(getString(R.string.h6));
                return false;
            } else if (TextUtils.isEmpty(companyNameInput.getText())) {
                showToast(getString(R.string.ha));
                return false;
            } else if (TextUtils.isEmpty(companyAddressView.getText())) {
                showToast(getString(R.string.h8));
                return false;
            } else if (TextUtils.isEmpty(companyDetailInput.getText())) {
                showToast(getString(R.string.h7));
                return false;
            }else if(TextUtils.isEmpty(businessSpinner.getSelectValue())) {
                showToast(getString(R.string.h9));
                return false;
            }else if("other".equals(businessSpinner.getSelectValue())&&TextUtils.isEmpty(otherBusinessInput.getText())) {
                showToast(getString(R.string.h_));
                return false;
            }else if(TextUtils.isEmpty(postSpinner.getSelectValue())) {
                showToast(getString(R.string.hb));
                return false;
            }else if(TextUtils.isEmpty(serviceYearsSpinner.getSelectValue())) {
                showToast(getString(R.string.hc));
                return false;
            }
        }
        return true;
    }

    /**
     * Builds a new picker manager from the province, city and district lists and keeps it in
     * pickerManager for onDestroyView. When the user picks, the three indices go to
     * data.getAddress and the result is written to the given view. validateInput then sees that
     * field as non-empty.
     */
    public final void showAddressPicker(final TextView view, final AddressData data) {
        PickFactory pickFactory = new PickFactory();
        pickerManager = pickFactory.getPickViewManager();
        pickerManager.fillData(getContext(), data.getProvinceItems(), data.getCityItems(), data.getDistrictItems(), new PickerListener.OnPickerListener() {
            @Override
            public void OnSelectPickerView(int options1, int options2, int options3) {
                String address = data.getAddress(options1, options2, options3);
                view.setText(address);
            }
        });
    }

    /**
     * Repeats the employment listener's visibility rules by hand. It sets the spinner, applies the
     * aa2/aa4 visibility for the saved key, and fills only the fields that the same branch of the
     * submit handler sends.
     */
    public final void populateForm(EmployStatus data) {
        employStatusSpinner.setSelectValue(data.getEmployStatusOptions());
        if ("retired".equals(data.getEmployStatusOptions()) || "student".equals(data.getEmployStatusOptions()) || "housewife".equals(data.getEmployStatusOptions())) {
            findViewById(R.id.aa2).setVisibility(View.GONE);
            findViewById(R.id.aa4).setVisibility(View.GONE);
        } else if ("other".equals(employStatusSpinner.getSelectValue())) {
            findViewById(R.id.aa2).setVisibility(View.GONE);
            findViewById(R.id.aa4).setVisibility(View.VISIBLE);
            otherEmploymentInput.setText(data.getOtherEmploy());
        } else {
            findViewById(R.id.aa2).setVisibility(View.VISIBLE);
            findViewById(R.id.aa4).setVisibility(View.GONE);
            companyNameInput.setText(data.getData().getCompanyName());
            if (!TextUtils.isEmpty(data.getData().getCompanyAddress())) {
                // Reverses the "@@@" join made on submit. String.split drops trailing empty
                // strings, so a stored "Area X@@@" yields one part and leaves the detail field
                // untouched.
                String[] place = data.getData().getCompanyAddress().split("@@@");
                if (place.length > 0) {
                    companyAddressView.setText(place[0]);
                }
                if (place.length > 1) {
                    companyDetailInput.setText(place[1]);
                }
            }
            companyPhoneInput.setText(data.getData().getTelephone());
            serviceYearsSpinner.setSelectValue(data.getData().getAgeLimit());
            postSpinner.setSelectValue(data.getData().getPost());
            businessSpinner.setSelectValue(data.getData().getBusinessOptions());
            // aa3 is made visible here only for "other", and the extra industry text is restored
            // only in that case.
            if ("other".equals(data.getData().getBusinessOptions())){
                otherBusinessInput.setText(data.getData().getOtherBusiness());
                findViewById(R.id.aa3).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Posts the map built by the submit listener. In stream mode, success always opens
     * FinanceStatusFragment. Otherwise, status "all_submitted" opens AccountFinishFragment for
     * result 100, which onFragmentResult handles, and any other status pops back. Failure shows
     * the fixed message gn, not the server's message.
     */
    public final void submitWorkStatus(HashMap<String, String> map) {
        rxRequest.subscriber(rxRequest.api(UrlBuilder.getOpenApiBaseUrl(), ApiService.class).commitWorkStatus(map), true,
                new OnDataLoader<FinishStatus>() {
                    @Override
                    public void onSuccess(FinishStatus data) {
                        if (isEnable()) {
                            dismissLoading();
                            if (streamMode) {
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("stream", streamMode);
                                bundle.putString("entrance", entrance);
                                setContentFragment(FinanceStatusFragment.class, bundle);
                            } else {
                                // Only this exact status leads to the finish screen. Any other
                                // value returns to the previous screen.
                                if (data.getStatus().equals("all_submitted")) {
                                    Bundle bundle = new Bundle();
                                    bundle.putBoolean("stream", streamMode);
                                    bundle.putString("entrance", entrance);
                                    replaceFragmentForResult(AccountFinishFragment.class, AccountFinishFragment.class.getName(), bundle, 100);
                                } else {
                                    popBackStack();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        if (isEnable()) {
                            dismissLoading();
                            showToast(getResources().getString(R.string.gn));
                        }
                    }

                    @Override
                    public void onStart() {
                        if (isEnable()) {
                            loadingDialog = CommonLoadingDialog.show(getActivity());
                        }
                    }
                });
    }

    /**
     * This and the lifecycle overrides below only wrap the super calls in tracing session calls.
     * They add no behaviour of their own to the screen.
     */
    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(EmployStatusFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(EmployStatusFragment.class.getName(), "com.lorneza.app.fragment.open.EmployStatusFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(EmployStatusFragment.class.getName(), "com.lorneza.app.fragment.open.EmployStatusFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(EmployStatusFragment.class.getName(), "com.lorneza.app.fragment.open.EmployStatusFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(EmployStatusFragment.class.getName(), "com.lorneza.app.fragment.open.EmployStatusFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, EmployStatusFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
