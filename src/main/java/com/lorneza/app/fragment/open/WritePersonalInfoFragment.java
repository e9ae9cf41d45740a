/*
 * Shows and submits a personal-information form for an account-opening flow. The fragment is set
 * up in onActivityCreated, which finds the views, wires listeners, then loads the saved answers
 * and the province/city/district list from two APIs. Server data goes into personalInformation and
 * is copied into the fields by fillFields. On submit, validateForm checks the fields in order,
 * saveFormData writes them back into the same object, and a confirm dialog calls commitUserInfo2
 * to post it. streamMode and stepStatus, read from the arguments, decide which header view shows
 * and where the user goes after a successful commit.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.core.AccountManager;
import app.util.UrlBuilder;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.model.open.AddressData;
import com.lorneza.app.model.open.FinishStatus;
import com.lorneza.app.model.open.PersonalInformation;
import com.lorneza.app.model.open.ProvinceArea;
import com.lorneza.app.view.CommonBigAlertDialog;
import com.lorneza.app.view.CommonLoadingDialog;
import com.lorneza.app.view.RectangleStepView;
import com.lorneza.app.view.SpinnerView;
import com.lorneza.app.view.Validator;
import com.lorneza.app.view.pickerview.PickFactory;
import com.lorneza.app.view.pickerview.PickerListener;
import com.lorneza.app.view.pickerview.PickerViewManager;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import mobi.brisatia.mobile.base.BaseContentFragment;

@Deprecated
@NBSInstrumented
public class WritePersonalInfoFragment extends BaseContentFragment {
    /**
     * View references, all assigned in findViews except for the second stepView lookup in
     * setupStepView; the setup and load methods dereference them without null checks, so findViews
     * must run first.
     */
    public EditText surNameInput;
    public EditText nameInput;
    public SpinnerView startServiceTimeSpinner, endServiceTimeSpinner;
    public Button submitButton;
    public SpinnerView educationLevelSpinner, marriageStatusSpinner, houseAddressTypeSpinner, contactAddressTypeSpinner, housePropertyTypeSpinner;
    public LinearLayout houseAddressDetailLayout;
    public RelativeLayout areaLayout;
    public TextView houseAddressText;
    public EditText emailInput, houseAddressDetailInput, contactAddressInput, housePropertyInput;
    public ViewGroup houseAddressLayout, contactAddressLayout;
    public RectangleStepView stepView;

    // 默认开始时间不能晚于结束时间，因此选择结束时间的选项必须比开始时间大
    public int startTimeIndex = 0;
    /**
     * Position of the end-time spinner. onCreate replaces the default 1 with the last index of
     * R.array.br, and the end spinner's listener updates it later; validateForm requires it to be
     * greater than startTimeIndex.
     */
    public int maxTimeIndex = 1;

    /**
     * Read from the "stream" argument; when true the step view stays visible and a successful
     * commit moves on to EmployStatusFragment instead of finishing or popping.
     */
    public boolean streamMode = false;
    // 记录开户状态
    public String stepStatus;
    /**
     * Taken from the "entrance" argument and only passed along in the bundle for the next fragment
     * after a successful commit.
     */
    public String entrance;

    /**
     * Set in each request's onStart and cleared by dismissLoadingDialog, so only the most recently
     * shown dialog is tracked.
     */
    public CommonLoadingDialog loadingDialog;
    /**
     * Supplies the token for every request and is used to force a logout when there is no form
     * data to commit.
     */
    public AccountManager accountHelper;
    /**
     * Owns the subscriptions for all three requests; onDestroyView cancels them all at once.
     */
    public RxApiRequest apiRequest;
    public PickerViewManager pickerViewManager;
    /**
     * Shared model: loadPersonalInfo replaces it with the server result, fillFields reads it into
     * the views, the toggle methods read saved addresses from it, saveFormData overwrites it from
     * the views, and commitUserInfo2 sends every getter's value.
     */
    public PersonalInformation personalInformation;
    /**
     * Stays null until the area request succeeds, and the area row ignores taps until then.
     */
    public AddressData addressData;

    /**
     * Every lookup casts directly, so a layout without one of these ids fails at the later
     * dereference, and a view of the wrong class fails at the cast.
     */
    @Override
    public void findViews(View view) {
        stepView = (RectangleStepView) view.findViewById(R.id.b0b);
        surNameInput = (EditText) view.findViewById(R.id.o3);
        nameInput = (EditText) view.findViewById(R.id.o2);
        houseAddressDetailInput = (EditText) view.findViewById(R.id.ns);
        houseAddressLayout = (ViewGroup) view.findViewById(R.id.aa5);
        housePropertyInput = (EditText) view.findViewById(R.id.o1);
        emailInput = (EditText) view.findViewById(R.id.nt);
        contactAddressLayout = (ViewGroup) view.findViewById(R.id.aa1);
        contactAddressInput = (EditText) view.findViewById(R.id.nr);
        startServiceTimeSpinner = (SpinnerView) view.findViewById(R.id.b47);
        endServiceTimeSpinner = (SpinnerView) view.findViewById(R.id.b46);
        submitButton = (Button) view.findViewById(R.id.fd);
        educationLevelSpinner = (SpinnerView) view.findViewById(R.id.b43);
        marriageStatusSpinner = (SpinnerView) view.findViewById(R.id.b44);
        houseAddressTypeSpinner = (SpinnerView) view.findViewById(R.id.b42);
        contactAddressTypeSpinner = (SpinnerView) view.findViewById(R.id.b3q);
        housePropertyTypeSpinner = (SpinnerView) view.findViewById(R.id.b3p);
        houseAddressDetailLayout = (LinearLayout) view.findViewById(R.id.aa8);
        areaLayout = (RelativeLayout) view.findViewById(R.id.aa0);
        houseAddressText = (TextView) view.findViewById(R.id.bl8);
    }

    /**
     * Runs after initViews, so the spinner listeners are already attached and stepView and
     * submitButton are bound when updateViewVisibility runs. Both requests start together and can
     * complete in either order.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        loadPersonalInfo();
        loadAreaData();
        updateViewVisibility();
    }

    /**
     * Wires listeners before any data arrives. The left action-bar menu set here is cleared again
     * in onDestroyView.
     */
    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitle(R.string.mp);

        setupStepView();
        setupSpinnerListeners();
        setupButtonListeners();

        // The left action-bar button does not leave directly; it goes through the exit dialog so
        // the user can choose to stay.
        getCustomActionBar().setLeftMenu(Gravity.CENTER, R.string.ot, R.drawable.p3, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The Enter/Exit and trackViewOnClick calls around each click body only record the
                // event; the behaviour is the single call between them.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                showExitDialog();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Quit dismisses the dialog and pops this fragment, dropping any unsaved input. Keep only
     * dismisses. The button views are looked up after setContentView, so they come from that
     * custom layout.
     */
    public final void showExitDialog() {
        final CommonBigAlertDialog dialog = CommonBigAlertDialog.creatDialog(getActivity());
        dialog.setMessage(R.string.gl);
        dialog.setContentView(R.layout.nu);
        TextView quitBtn = dialog.findViewById(R.id.bl3);
        quitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dialog.dismiss();
                popBackStack();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        TextView keepBtn = dialog.findViewById(R.id.bl2);
        keepBtn.setOnClickListener(new View.OnClickListener() {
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
     * Called only after validateForm and saveFormData succeed, so the email shown is the trimmed
     * value that is about to be sent. The right button starts the commit and then dismisses the
     * dialog; the left button only closes it.
     */
    public final void showConfirmDialog() {
        final CommonBigAlertDialog dialog = CommonBigAlertDialog.creatDialog(getActivity());
        dialog.setTitle(R.string.zv);
        dialog.setContentView(R.layout.nv);

        TextView timeRange = dialog.findViewById(R.id.btu);
        TextView messageRange = dialog.findViewById(R.id.bdf);
        timeRange.setText(getActivity().getString(R.string.kd));
        // Takes the email from the input rather than from personalInformation; both hold the same
        // trimmed text because saveFormData ran just before.
        messageRange.setText(getTrimmedText(emailInput));

        dialog.setLeftButtonInfo(getString(R.string.gh), new CommonBigAlertDialog.OnButtonClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        dialog.setRightButtonInfo(getString(R.string.gk), new CommonBigAlertDialog.OnButtonClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The request starts before dismiss, so the loading dialog from the commit's
                // onStart can appear while this dialog closes.
                commitUserInfo2();
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Three cases: in stream mode the step view shows and the R.id.bdj view is hidden, and the
     * button text is left unchanged. Otherwise, a stepStatus of "refused" hides the step view and
     * shows R.id.bdj. Any other status, including null, shows the step view like stream mode. Both
     * non-stream cases set the same button text.
     */
    public final void updateViewVisibility() {
        if (streamMode) {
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
     * Checks the fields in display order and stops at the first failure, showing one toast and
     * returning false, so the user sees one problem at a time. The address, property and contact
     * detail checks apply only when the matching spinner's value selects them.
     */
    public final boolean validateForm() {
        if (!Validator.validateNotEmpty(surNameInput)) {
            showToast(getString(R.string.km));
            return false;
        }
        // Surname and given name share the same character-rule message, string kr, so the message
        // does not say which of the two failed.
        if (!Validator.validateCharacter(getTrimmedText(surNameInput))) {
            showToast(getString(R.string.kr));
            return false;
        }
        if (!Validator.validateNotEmpty(nameInput)) {
            showToast(getString(R.string.kk));
            return false;
        }
        if (!Validator.validateCharacter(getTrimmedText(nameInput))) {
            showToast(getString(R.string.kr));
            return false;
        }

        if (TextUtils.isEmpty(educationLevelSpinner.getSelectValue())) {
            showToast(getString(R.string.kw));
            return false;
        }

        if (TextUtils.isEmpty(marriageStatusSpinner.getSelectValue())) {
            showToast(getString(R.string.kx));
            return false;
        }

        if (TextUtils.isEmpty(houseAddressTypeSpinner.getSelectValue())) {
            showToast(getString(R.string.kt));
            return false;
        }

        // Both the area text chosen in the picker and the detail input must be filled, because
        // saveFormData joins them into one "area@@@detail" string.
        if ("dismatchCertAddress".equals(houseAddressTypeSpinner.getSelectValue())) {
            if (TextUtils.isEmpty(houseAddressText.getText()) || !Validator.validateNotEmpty(houseAddressDetailInput)) {
                showToast(getString(R.string.kg));
                return false;
            }
        }

        if (TextUtils.isEmpty(housePropertyTypeSpinner.getSelectValue())) {
            showToast(getString(R.string.ku));
            return false;
        }

        if ("other".equals(housePropertyTypeSpinner.getSelectValue())) {
            if (!Validator.validateNotEmpty(housePropertyInput)) {
                showToast(getString(R.string.kh));
                return false;
            }
        }

        if (TextUtils.isEmpty(contactAddressTypeSpinner.getSelectValue())) {
            showToast(getString(R.string.kv));
            return false;
        }

        if ("other".equals(contactAddressTypeSpinner.getSelectValue())) {
            if (!Validator.validateNotEmpty(contactAddressInput)) {
                showToast(getString(R.string.ki));
                return false;
            }
        }

        if (!Validator.validateNotEmpty(emailInput)) {
            showToast(getString(R.string.kj));
            return false;
        }

        if (!Validator.validateEmail(emailInput)) {
            showToast(getString(R.string.kl));
            return false;
        }

        // Both values are spinner positions, so the start must come strictly before the end. For
        // example, start 3 and end 3 fails, while start 1 and end 4 passes. If the user never
        // touches the end spinner, the end is the last entry of R.array.br.
        if (startTimeIndex >= maxTimeIndex) {
            showToast(getString(R.string.kz));
            return false;
        }
        return true;
    }

    /**
     * Sets up the views here rather than in onCreateView, so getView() is already inflated. The
     * order findViews, initViews, initData matters because each step uses what the previous one
     * bound.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The tracing start and end calls wrap the whole method, and the argument reads happen
        // inside that span.
        NBSTraceEngine.startTracingInFragment(WritePersonalInfoFragment.class.getName());
        super.onCreate(savedInstanceState);
        accountHelper = AccountManager.get(getActivity());
        apiRequest = new RxApiRequest();

        // Without arguments the defaults stay: not stream mode, and a null stepStatus and
        // entrance. A null stepStatus leads to the visible-step-view branch of
        // updateViewVisibility.
        if (getArguments() != null) {
            streamMode = getArguments().getBoolean("stream", false);
            stepStatus = getArguments().getString("open_account_step_status", null);
            entrance = getArguments().getString("entrance");
        }
        // Sets the end index to the last entry of R.array.br. For example, an array of 5 entries
        // gives 4, so any start pick from 0 to 3 passes until the end spinner is changed. With a
        // single entry the value is 0, and the default start of 0 then fails validation.
        maxTimeIndex = getResources().getStringArray(R.array.br).length - 1;
        NBSFragmentSession.fragmentOnCreateEnd(WritePersonalInfoFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(WritePersonalInfoFragment.class.getName(),
                "com.lorneza.app.fragment.open.WritePersonalInfoFragment", container);
        View v = inflater.inflate(R.layout.ho, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(WritePersonalInfoFragment.class.getName(),
                "com.lorneza.app.fragment.open.WritePersonalInfoFragment");
        return v;
    }

    /**
     * Runs the cleanup before super so the dialogs, picker and subscriptions are closed while the
     * views still exist. Cancelling the subscriptions keeps late responses from reaching views
     * that are being torn down.
     */
    @Override
    public void onDestroyView() {
        getCustomActionBar().clearLeftMenu();

        dismissLoadingDialog();

        if (apiRequest != null) {
            apiRequest.unAllSubscription();
        }
        // pickerViewManager is nulled only when its picker is open at this point; otherwise the
        // reference stays, and the next showAddressPicker replaces it anyway.
        if (pickerViewManager != null && pickerViewManager.getPickView() != null && pickerViewManager.getPickView().isShowing()) {
            pickerViewManager.getPickView().dismiss();
            pickerViewManager = null;
        }
        super.onDestroyView();
    }

    /**
     * Request code 100 is the one commitUserInfo2 uses to open AccountFinishFragment. An OK result
     * from it also pops this fragment, so the user does not land back on the form.
     */
    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            popBackStack();
        }
    }

    /**
     * Shows or hides houseAddressLayout and, when showing, refills housePropertyInput from the
     * saved property text. It reads personalInformation without a null check, so it relies on
     * loadPersonalInfo or the server result having set it.
     */
    public final void toggleHousePropertyInput(boolean isShow) {
        if (isShow) {
            houseAddressLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(personalInformation.getHouseAddressProperty())) {
                housePropertyInput.setText(personalInformation.getHouseAddressProperty());
            }
        } else {
            houseAddressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Each field is written only when the saved value is non-empty, so an empty server field
     * leaves the view as it is. The exception is the email, which is cleared to "" when missing.
     * The house and contact address sections are hidden when their type is missing, but the
     * property section is toggled only when its type is present.
     */
    public final void fillFields() {
        if (personalInformation != null && !TextUtils.isEmpty(personalInformation.getSurName())) {
            surNameInput.setText(personalInformation.getSurName());
        }

        if (personalInformation != null && !TextUtils.isEmpty(personalInformation.getName())) {
            nameInput.setText(personalInformation.getName());
        }

        if (personalInformation != null && !TextUtils.isEmpty(personalInformation.getHouseAddressType())) {
            houseAddressTypeSpinner.setSelectValue(personalInformation.getHouseAddressType());
            // "matchCertAddress" hides the address detail section, and any other saved type shows
            // it and refills it from the saved "area@@@detail" string.
            if ("matchCertAddress".equals(personalInformation.getHouseAddressType())) {
                toggleHouseAddress(false);
            } else {
                personalInformation.setHouseAddress(personalInformation.getHouseAddress());
                toggleHouseAddress(true);
            }
        } else {
            toggleHouseAddress(false);
        }

        if (personalInformation != null && !TextUtils.isEmpty(personalInformation.getHouseAddressPropertyType())) {
            housePropertyTypeSpinner.setSelectValue(personalInformation.getHouseAddressPropertyType());
            if ("other".equals(personalInformation.getHouseAddressPropertyType())) {
                personalInformation.setHouseAddressProperty(personalInformation.getHouseAddressProperty());
                toggleHousePropertyInput(true);
            } else {
                toggleHousePropertyInput(false);
            }
        }

        if (personalInformation != null && !TextUtils.isEmpty(personalInformation.getEducationLevel())) {
            educationLevelSpinner.setSelectValue(personalInformation.getEducationLevel());
        }

        if (personalInformation != null && !TextUtils.isEmpty(personalInformation.getMarriageStatus())) {
            marriageStatusSpinner.setSelectValue(personalInformation.getMarriageStatus());
        }

        if (personalInformation != null && !TextUtils.isEmpty(personalInformation.getEmail())) {
            emailInput.setText(personalInformation.getEmail());
        } else {
            emailInput.setText("");
        }

        if (personalInformation != null && !TextUtils.isEmpty(personalInformation.getContactAddressType())) {
            contactAddressTypeSpinner.setSelectValue(personalInformation.getContactAddressType());
            if ("other".equals(personalInformation.getContactAddressType())) {
                personalInformation.setContactAddress(personalInformation.getContactAddress());
                toggleContactAddress(true);
            } else {
                toggleContactAddress(false);
            }
        } else {
            toggleContactAddress(false);
        }

        // Selecting the service-time spinners here does not set startTimeIndex or maxTimeIndex
        // directly; those change only through the spinner listeners.
        if (personalInformation != null && !TextUtils.isEmpty(personalInformation.getStartServiceTime())) {
            startServiceTimeSpinner.setSelectValue(personalInformation.getStartServiceTime());
        }

        if (personalInformation != null && !TextUtils.isEmpty(personalInformation.getEndServiceTime())) {
            endServiceTimeSpinner.setSelectValue(personalInformation.getEndServiceTime());
        }
    }

    /**
     * Safe to call when no dialog exists. Nulling the field means a later call does nothing until
     * an onStart shows a new dialog.
     */
    public final void dismissLoadingDialog() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        }
    }

    /**
     * Creates an empty model first, so the toggle methods and saveFormData have an object to use
     * even if the request fails. On success the model is replaced by the server's object and
     * copied into the views. On failure the empty model stays and the fields are left blank.
     */
    public final void loadPersonalInfo() {
        if (personalInformation == null) {
            personalInformation = new PersonalInformation();
        }
        apiRequest.subscriber(
                apiRequest.api(UrlBuilder.getOpenApiBaseUrl(), ApiService.class)
                        .getOpenAccountSingleStep("userinfo", accountHelper.getToken()), true, new OnDataLoader<PersonalInformation>() {
                    @Override
                    public void onSuccess(PersonalInformation result) {
                        if (!isEnable()) return;
                        dismissLoadingDialog();
                        personalInformation = result;
                        fillFields();
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        // Dismisses without the isEnable() guard that onSuccess and onStart use,
                        // so the loading dialog also closes in that case.
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onStart() {
                        if (!isEnable()) return;
                        loadingDialog = CommonLoadingDialog.show(getActivity());
                    }
                });
    }

    /**
     * Loads the address hierarchy for the area picker. No loading dialog is shown, and on failure
     * the server message is shown as a toast while addressData stays null.
     */
    public final void loadAreaData() {
        apiRequest.subscriber(
                apiRequest.api(UrlBuilder.getTradeUrl(), ApiService.class)
                        .getAreaStatus(accountHelper.getToken()), "list", true, new OnDataLoader<List<ProvinceArea>>() {
                    @Override
                    public void onSuccess(List<ProvinceArea> areas) {
                        if (!isEnable()) return;
                        addressData = new AddressData(areas);
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        if (!isEnable()) return;
                        showToast(message);
                    }

                    @Override
                    public void onStart() {
                        if (!isEnable()) return;
                    }
                });
    }

    /**
     * The area row opens the picker only after the area list has loaded. Submit validates, saves
     * the form into personalInformation, then asks for confirmation; nothing is sent until the
     * confirm dialog's right button is pressed.
     */
    public final void setupButtonListeners() {
        areaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (addressData != null) {
                    showAddressPicker(addressData);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (validateForm()) {
                    saveFormData();
                    showConfirmDialog();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * The service-time listeners only record positions for validateForm. The three type listeners
     * show the extra input for "dismatchCertAddress" (house address) or "other" (property and
     * contact) and hide it for every other value.
     */
    public final void setupSpinnerListeners() {
        startServiceTimeSpinner.setOnItemSelectedListener(new SpinnerView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position, String value) {
                startTimeIndex = position;
            }
        });

        endServiceTimeSpinner.setOnItemSelectedListener(new SpinnerView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position, String value) {
                maxTimeIndex = position;
            }
        });

        houseAddressTypeSpinner.setOnItemSelectedListener(new SpinnerView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position, String value) {
                if ("dismatchCertAddress".equals(value)) {
                    toggleHouseAddress(true);
                } else {
                    toggleHouseAddress(false);
                }
            }
        });

        housePropertyTypeSpinner.setOnItemSelectedListener(new SpinnerView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position, String value) {
                if ("other".equals(value)) {
                    toggleHousePropertyInput(true);
                } else {
                    toggleHousePropertyInput(false);
                }
            }
        });

        contactAddressTypeSpinner.setOnItemSelectedListener(new SpinnerView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position, String value) {
                if ("other".equals(value)) {
                    toggleContactAddress(true);
                } else {
                    toggleContactAddress(false);
                }
            }
        });
    }

    /**
     * Looks up stepView again from the fragment's own view and gives it fixed step and schedule
     * values before showing it.
     */
    public final void setupStepView() {
        stepView = (RectangleStepView) findViewById(R.id.b0b);
        stepView.setRectangleStepViewStep(5, 10);
        stepView.setRectangleStepSchedule(50);
        stepView.showRectangleStepView(getActivity());
    }

    // 显示楼盘地址区域，并从已保存的 "地区@@@详细地址" 中回填
    public final void toggleHouseAddress(boolean isShow) {
        if (isShow) {
            houseAddressDetailLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(personalInformation.getHouseAddress())) {
                String address = personalInformation.getHouseAddress();
                if (address.contains("@@@")) {
                    String[] splits = address.split("@@@");
                    if (splits.length > 1) {
                        houseAddressText.setText(splits[0]);
                        houseAddressText.setTextColor(getThemeAttrColor(R.attr.mt));
                        houseAddressDetailInput.setText(splits[1]);
                    }
                }
            }
        } else {
            houseAddressDetailLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the contact section and, if a contact address is saved, puts it into the input. Hiding
     * leaves the input text in place, and saveFormData ignores it unless the type is "other".
     */
    public final void toggleContactAddress(boolean isShow) {
        if (isShow) {
            contactAddressLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(personalInformation.getContactAddress())) {
                contactAddressInput.setText(personalInformation.getContactAddress());
            }
        } else {
            contactAddressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sends every field of the model in one call. Without a model it forces a logout instead of
     * sending. On success, stream mode continues to EmployStatusFragment. Otherwise a status of
     * "all_submitted" opens AccountFinishFragment for request code 100, and any other status pops
     * back.
     */
    public final void commitUserInfo2() {
        if (personalInformation != null) {
            apiRequest.subscriber(
                    apiRequest.api(UrlBuilder.getOpenApiBaseUrl(), ApiService.class).
                            commitUserInfo(accountHelper.getToken(), personalInformation.getSurName(), personalInformation.getName(),
                                    personalInformation.getHouseAddressType(), personalInformation.getHouseAddress(),
                                    personalInformation.getHouseAddressPropertyType(), personalInformation.getHouseAddressProperty(),
                                    personalInformation.getEducationLevel(), personalInformation.getMarriageStatus(),
                                    personalInformation.getEmail(), personalInformation.getContactAddressType(),
                                    personalInformation.getContactAddress(), personalInformation.getStartServiceTime(),
                                    personalInformation.getEndServiceTime()), true, new OnDataLoader<FinishStatus>() {
                        @Override
                        public void onSuccess(FinishStatus finishStatus) {
                            if (!isEnable()) return;
                            dismissLoadingDialog();
                            if (streamMode) {
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("stream", streamMode);
                                bundle.putString("entrance",entrance);
                                setContentFragment(EmployStatusFragment.class, bundle);
                            } else {
                                // The status is compared by calling equals on the value returned
                                // by the server.
                                if (finishStatus.getStatus().equals("all_submitted")) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("entrance",entrance);
                                    bundle.putBoolean("stream", streamMode);
                                    replaceFragmentForResult(AccountFinishFragment.class, AccountFinishFragment.class.getName(), bundle, 100);
                                } else {
                                    popBackStack();
                                }
                            }
                        }

                        @Override
                        public void onFailure(String code, String message) {
                            // Failure has no isEnable() guard, so the dialog is dismissed and the
                            // server message is shown as a toast.
                            dismissLoadingDialog();
                            showToast(message);
                        }

                        @Override
                        public void onStart() {
                            if (!isEnable()) return;
                            loadingDialog = CommonLoadingDialog.show(getActivity(), getString(R.string.wc));
                        }
                    });
        } else {
            accountHelper.forceLogout();
        }
    }

    public final String joinAddress(String address, String detailAddress) {
        StringBuilder areaAddress = new StringBuilder(address);
        StringBuilder restAddress = new StringBuilder(detailAddress);
        return areaAddress.append("@@@").append(restAddress).toString();
    }

    /**
     * Returns null for a null view, otherwise the text with surrounding whitespace removed. For
     * example, "  Li " becomes "Li".
     */
    public final String getTrimmedText(TextView editText) {
        if (editText == null) return null;
        return editText.getText().toString().trim();
    }

    // 地址选择器
    public final void showAddressPicker(final AddressData data) {
        pickerViewManager = new PickFactory().getPickViewManager();
        pickerViewManager.fillData(getContext(), data.getProvinceItems(), data.getCityItems(), data.getDistrictItems(), new PickerListener.OnPickerListener() {
            @Override
            public void OnSelectPickerView(int pro, int city, int dis) {
                String selectText = data.getAddress(pro, city, dis);
                // The theme colour is applied together with the text, matching how
                // toggleHouseAddress styles a refilled area.
                houseAddressText.setTextColor(getThemeAttrColor(R.attr.mt));
                houseAddressText.setText(selectText);
            }
        });
    }

    // 保存填写内容到用户登记信息
    public final void saveFormData() {
        if (personalInformation == null) {
            personalInformation = new PersonalInformation();
        }
        personalInformation.setSurName(getTrimmedText(surNameInput));
        personalInformation.setName(getTrimmedText(nameInput));
        personalInformation.setHouseAddressType(houseAddressTypeSpinner.getSelectValue());
        if ("dismatchCertAddress".equals(houseAddressTypeSpinner.getSelectValue())) {
            // The joined value comes from the area text shown by the picker and the detail input;
            // validateForm has already required both to be non-empty for this type.
            personalInformation.setHouseAddress(joinAddress(getTrimmedText(houseAddressText), getTrimmedText(houseAddressDetailInput)));
        }
        personalInformation.setHouseAddressPropertyType(housePropertyTypeSpinner.getSelectValue());
        if ("other".equals(housePropertyTypeSpinner.getSelectValue())) {
            personalInformation.setHouseAddressProperty(getTrimmedText(housePropertyInput));
        }
        personalInformation.setEducationLevel(educationLevelSpinner.getSelectValue());
        personalInformation.setMarriageStatus(marriageStatusSpinner.getSelectValue());

        personalInformation.setEmail(getTrimmedText(emailInput));

        personalInformation.setContactAddressType(contactAddressTypeSpinner.getSelectValue());
        if ("other".equals(contactAddressTypeSpinner.getSelectValue())) {
            personalInformation.setContactAddress(getTrimmedText(contactAddressInput));
        }
        personalInformation.setStartServiceTime(startServiceTimeSpinner.getSelectValue());
        personalInformation.setEndServiceTime(endServiceTimeSpinner.getSelectValue());
    }

    @Override
    public void onPause() {
        // The NBS session calls here and in the following lifecycle methods wrap the super calls
        // for tracing and do not change the fragment's behaviour.
        NBSFragmentSession.getInstance().fragmentSessionPause(WritePersonalInfoFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(WritePersonalInfoFragment.class.getName(),
                "com.lorneza.app.fragment.open.WritePersonalInfoFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(WritePersonalInfoFragment.class.getName(),
                "com.lorneza.app.fragment.open.WritePersonalInfoFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(WritePersonalInfoFragment.class.getName(),
                "com.lorneza.app.fragment.open.WritePersonalInfoFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(WritePersonalInfoFragment.class.getName(),
                "com.lorneza.app.fragment.open.WritePersonalInfoFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The visibility hint is passed to the tracing session before the base class handles it.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, WritePersonalInfoFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
