/*
 * Shows a form for an account-opening flow in which the user records investment experience per
 * product type, investment objectives, risk tolerance and derivatives knowledge, and then submits
 * it. On start, the page fetches the saved "experience" step and pre-fills the widgets from it. On
 * submit, validateInput guards buildSubmitParams, which flattens the widgets into bracket-keyed
 * form fields for submitExperience. The server's reply, together with the streamMode and
 * openAccountStepStatus arguments, decides whether the page moves to a risk page, opens a finish
 * page for a result, or pops itself. The derivatives spinner, the practical-experience checkbox
 * and a confirm dialog are kept in step with each other, and one loadingDialog field is shared by
 * the load and submit calls.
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
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import app.core.AccountManager;
import app.util.UrlBuilder;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.model.open.Experience;
import com.lorneza.app.model.open.FinishStatus;
import com.lorneza.app.model.open.InvestProduct;
import com.lorneza.app.view.CommonBigAlertDialog;
import com.lorneza.app.view.CommonLoadingDialog;
import com.lorneza.app.view.MultiChoiceView;
import com.lorneza.app.view.RectangleStepView;
import com.lorneza.app.view.SpinnerView;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import mobi.brisatia.mobile.base.BaseContentFragment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户投资经验
 */
@Deprecated
@NBSInstrumented
public class UserInvestFragment extends BaseContentFragment implements View.OnClickListener {
    /**
     * Five string resource ids handed to riskToleranceSpinner in initSpinners as its option
     * labels.
     */
    public int[] optionLabelIds = {
            R.string.js, R.string.jr, R.string.jv, R.string.jt, R.string.ju};
    public SpinnerView bondSpinner;
    public EditText otherObjectiveEdit;
    public MultiChoiceView objectiveView;
    public SpinnerView futuresSpinner;
    public SpinnerView fundsSpinner;
    public SpinnerView forexSpinner;
    public SpinnerView derivativesSpinner;
    public CheckBox educatedCheckBox;
    public CheckBox workExperienceCheckBox;
    public CheckBox practicalExperienceCheckBox;
    public RxApiRequest apiRequest;
    public AccountManager userAccount;
    public SpinnerView riskToleranceSpinner;
    public Button submitButton;
    /**
     * Holds the single loading dialog shown by either loadExperience or submitInvestExperience,
     * and is reset to null by dismissLoadingDialog so it can be shown again.
     */
    public CommonLoadingDialog loadingDialog = null;
    /**
     * Taken from the "stream" argument. When true, a successful submit always goes on to
     * UserRiskFragment, and the step indicator is shown.
     */
    public boolean streamMode;
    /**
     * Taken from the "open_account_step_status" argument. Only the value "refused" changes the
     * layout, in updateViewState.
     */
    public String openAccountStepStatus;
    public SpinnerView preciousMetalsSpinner;
    public SpinnerView securitiesSpinner;
    public EditText otherNameEdit;
    public EditText otherYearEdit;
    /**
     * Assigned in initStepView, not in findViews, so it is null until initViews has run.
     */
    public RectangleStepView stepView;
    /**
     * Passed through unchanged in the "entrance" extra to whichever fragment follows a successful
     * submit.
     */
    public String entrance;
    public ViewGroup otherObjectiveLayout;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(UserInvestFragment.class.getName());
        super.onCreate(savedInstanceState);
        // With no arguments, streamMode stays false and both strings stay null, so updateViewState
        // takes its non-refused branch.
        Bundle bundle = getArguments();
        if (bundle != null) {
            streamMode = bundle.getBoolean("stream", false);
            openAccountStepStatus = bundle.getString("open_account_step_status");
            entrance=bundle.getString("entrance");
        }
        // A new request object is made for each fragment instance, so onDestroyView only releases
        // subscriptions made by this page.
        apiRequest = new RxApiRequest();
        userAccount = AccountManager.get(getActivity());
        NBSFragmentSession.fragmentOnCreateEnd(UserInvestFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(UserInvestFragment.class.getName(),
                "com.lorneza.app.fragment.open.UserInvestFragment", container);
        // Only inflates the layout here; views are looked up later in onActivityCreated.
        View view = inflater.inflate(R.layout.dj, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(UserInvestFragment.class.getName(),
                "com.lorneza.app.fragment.open.UserInvestFragment");
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The order matters: initViews registers listeners on fields that findViews sets, and
        // initData calls updateViewState, which needs the stepView assigned by initStepView inside
        // initViews.
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // The dialog, the left action-bar menu and the request subscriptions set up by this page
        // are released before the superclass tears the view down.
        dismissLoadingDialog();
        getCustomActionBar().clearLeftMenu();
        if (apiRequest != null) {
            apiRequest.unAllSubscription();
        }
        super.onDestroyView();
    }

    @Override
    public void findViews(View view) {
        securitiesSpinner = (SpinnerView) view.findViewById(R.id.b41);
        futuresSpinner = (SpinnerView) view.findViewById(R.id.b3z);
        preciousMetalsSpinner = (SpinnerView) view.findViewById(R.id.b3y);
        fundsSpinner = (SpinnerView) view.findViewById(R.id.b3x);
        forexSpinner = (SpinnerView) view.findViewById(R.id.b3w);
        bondSpinner = (SpinnerView) view.findViewById(R.id.b3u);
        derivativesSpinner = (SpinnerView) view.findViewById(R.id.b3v);
        riskToleranceSpinner = (SpinnerView) view.findViewById(R.id.b40);

        otherNameEdit = (EditText) view.findViewById(R.id.ov);
        otherYearEdit = (EditText) view.findViewById(R.id.ow);

        // objectiveView and submitButton are looked up through the fragment's findViewById rather
        // than through the passed view, unlike the other widgets.
        objectiveView = (MultiChoiceView) findViewById(R.id.b3n);

        otherObjectiveLayout = (ViewGroup) view.findViewById(R.id.b2a);
        otherObjectiveEdit = (EditText) view.findViewById(R.id.ou);

        educatedCheckBox = (CheckBox) view.findViewById(R.id.gx);
        workExperienceCheckBox = (CheckBox) view.findViewById(R.id.gz);
        practicalExperienceCheckBox = (CheckBox) view.findViewById(R.id.gy);
        submitButton = (Button) findViewById(R.id.em);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The fetch is asynchronous, so updateViewState runs at once and the form is filled later,
        // when the response arrives.
        loadExperience();
        updateViewState();
    }

    public final void updateViewState() {
        // In stream mode, the view with id bdj is hidden and the step indicator is shown.
        // Otherwise, a "refused" status swaps them, and every other status shows the same
        // arrangement as stream mode. Both non-stream branches set the same button text.
        if (streamMode) {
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

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitle(getResources().getString(R.string.mm));
        initStepView();
        initSpinners();
        // The left action-bar button routes back navigation through showBackDialog instead of
        // leaving directly.
        getCustomActionBar().setLeftMenu(Gravity.CENTER , R.string.ot , R.drawable.p3, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                showBackDialog();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Whatever the user taps, this forces the checkbox to mirror whether derivativesSpinner
        // holds a value. For example, with no derivatives value, ticking the box sets it back to
        // unchecked, so it can only be changed through the derivatives spinner or the
        // clear-confirm dialog.
        practicalExperienceCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!TextUtils.isEmpty(derivativesSpinner.getSelectValue())) {
                    practicalExperienceCheckBox.setChecked(true);
                } else {
                    practicalExperienceCheckBox.setChecked(false);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });
        submitButton.setOnClickListener(this);
        // Position 4 is the one choice that toggles the free-text field for another objective.
        // fillFromExperience and validateInput both identify that same choice by the value
        // "other".
        objectiveView.setOnItemSelectedListener(new MultiChoiceView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(MultiChoiceView view, int position, boolean selected) {
                if (position == 4) {
                    if (selected) {
                        otherObjectiveLayout.setVisibility(View.VISIBLE);
                    } else {
                        otherObjectiveLayout.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    public final void initStepView() {
        stepView = (RectangleStepView) findViewById(R.id.b0b);
        // Fixed progress values for the step indicator: step 8 of 10 with a schedule value of 80.
        stepView.setRectangleStepViewStep(8, 10);
        stepView.setRectangleStepSchedule(80);
        stepView.showRectangleStepView(getActivity());
    }

    /**
     * The exit button dismisses the dialog and leaves the page; the go-on button only dismisses it.
     */
    public final void showBackDialog() {
        // The dialog is built from the layout nu, and its two text views with ids bl3 and bl2 are
        // wired as the exit and go-on buttons.
        final CommonBigAlertDialog dialog = CommonBigAlertDialog.creatDialog(getActivity());
        dialog.setMessage(R.string.gl);
        dialog.setContentView(R.layout.nu);
        ((TextView) dialog.findViewById(R.id.bl3)).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                dialog.dismiss();
                popBackStack();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        ((TextView) dialog.findViewById(R.id.bl2)).setOnClickListener(new View.OnClickListener() {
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
     * Raised when a non-empty derivatives value is picked. It cannot be dismissed by back or by an
     * outside touch, so one of the two buttons must decide the state of the practical-experience
     * box.
     */
    public final void showClearConfirmDialog() {
        final CommonBigAlertDialog dialog = CommonBigAlertDialog.creatDialog(getActivity());
        dialog.setMessage(R.string.ja);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // The left button undoes the pick by clearing the derivatives value and unticking
        // practical experience.
        dialog.setLeftButtonInfo(getString(R.string.j9), new CommonBigAlertDialog.OnButtonClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                dialog.dismiss();
                derivativesSpinner.setSelectValue("");
                practicalExperienceCheckBox.setChecked(false);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // The right button keeps the pick and ticks practical experience to match it.
        dialog.setRightButtonInfo(getString(R.string.j_), new CommonBigAlertDialog.OnButtonClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                practicalExperienceCheckBox.setChecked(true);
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Safe to call repeatedly: after the first call, the field is null and later calls do nothing.
     */
    public final void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public void loadExperience() {
        // The dialog is shown only when isEnable() holds, which is why each callback below checks
        // isEnable() again before touching it.
        if (isEnable()) {
            loadingDialog = CommonLoadingDialog.show(getActivity(), getResources().getString(R.string.wd));
        }
        apiRequest.api(UrlBuilder.getOpenApiBaseUrl(), ApiService.class)
                .getOpenAccountSingleStep("experience", userAccount.getToken())
                .map(new Func1<String, Experience>() {
                    @Override
                    public Experience call(String json) {
                        // Every failure path here yields null rather than an error: an empty body,
                        // a non-zero "status", or a JSONException. A Gson parse failure is not
                        // caught, so RxJava's map turns it into onError.
                        try {
                            if (TextUtils.isEmpty(json)) return null;
                            JSONObject object = new JSONObject(json);
                            if (object.getInt("status") == 0) {
                                String dataJson = object.getString("data");
                                return NBSGsonInstrumentation.fromJson(new Gson(), dataJson, Experience.class);
                            }
                            return null;
                        } catch (JSONException e) {
                            return null;
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Experience>() {
                    @Override
                    public void onCompleted() {
                        if (isEnable()) {
                            dismissLoadingDialog();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isEnable()) {
                            dismissLoadingDialog();
                        }
                    }

                    @Override
                    public void onNext(Experience experience) {
                        // A null Experience skips both the fill and the dismissal, and the dialog
                        // is then closed by onCompleted.
                        if (isEnable() && experience != null) {
                            fillFromExperience(experience);
                            dismissLoadingDialog();
                        }
                    }
                });
    }

    /**
     * Only non-empty product values overwrite the spinners, so missing fields leave whatever the
     * widgets already hold.
     */
    public final void fillFromExperience(Experience experience) {
        if (experience == null) return;
        InvestProduct investmentProducts = experience.getInvestment_products();
        // investmentProducts is used without a null check, so this assumes the response always
        // carries investment_products.
        if (!TextUtils.isEmpty(investmentProducts.getSecurities())) {
            securitiesSpinner.setSelectValue(investmentProducts.getSecurities());
        }

        if (!TextUtils.isEmpty(investmentProducts.getFutures())) {
            futuresSpinner.setSelectValue(investmentProducts.getFutures());
        }

        if (!TextUtils.isEmpty(investmentProducts.getPreciousMetals())) {
            preciousMetalsSpinner.setSelectValue(investmentProducts.getPreciousMetals());
        }

        if (!TextUtils.isEmpty(investmentProducts.getFunds())) {
            fundsSpinner.setSelectValue(investmentProducts.getFunds());
        }

        if (!TextUtils.isEmpty(investmentProducts.getForex())) {
            forexSpinner.setSelectValue(investmentProducts.getForex());
        }

        if (!TextUtils.isEmpty(investmentProducts.getBond())) {
            bondSpinner.setSelectValue(investmentProducts.getBond());
        }

        if (!TextUtils.isEmpty(investmentProducts.getDerivatives())) {
            derivativesSpinner.setSelectValue(investmentProducts.getDerivatives());
            // A stored derivatives value also ticks practical experience, matching the rule
            // enforced by the checkbox listener.
            practicalExperienceCheckBox.setChecked(true);
        }

        // Name and year are filled together from the same "other" object, even if one of them is
        // empty.
        if (investmentProducts.getOther() != null) {
            otherNameEdit.setText(investmentProducts.getOther().getName());
            otherYearEdit.setText(investmentProducts.getOther().getYear());
        }


        String[] investmentObjectives = experience.getInvestment_objective_options();
        // When the objectives are absent or empty, the method returns here, so the risk tolerance
        // and the derivatives-knowledge boxes keep their current state. The same applies further
        // down when derivatives_knowledge is empty.
        if (investmentObjectives == null || investmentObjectives.length == 0) return;
        List<String> temps = Arrays.asList(investmentObjectives);
        objectiveView.setSelectValue(temps);
        // The "other" text layout is opened directly, because setting values programmatically is
        // not assumed to fire the objectiveView listener.
        if (temps.contains("other")) {
            otherObjectiveLayout.setVisibility(View.VISIBLE);
            otherObjectiveEdit.setText(experience.getOther_investment_objective());
        }

        riskToleranceSpinner.setSelectValue(experience.getRisk_tolerance());

        String[] derivativesKnowledges = experience.getDerivatives_knowledge();
        if (derivativesKnowledges == null || derivativesKnowledges.length == 0) return;
        List<String> derivativesKnowledgesList = Arrays.asList(derivativesKnowledges);

        // Each stored knowledge value ticks its box, but nothing is ever unticked here. Boxes that
        // are already checked stay checked.
        if (derivativesKnowledgesList.contains("educated")) {
            educatedCheckBox.setChecked(true);
        }
        if (derivativesKnowledgesList.contains("withWorkExperience")) {
            workExperienceCheckBox.setChecked(true);
        }
        if (derivativesKnowledgesList.contains("withPracticalExperience")) {
            practicalExperienceCheckBox.setChecked(true);
        }

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Only the submit button is handled, and a failed validation stops the submit after its
        // toast has been shown.
        if (v.getId() == R.id.em) {
            if (validateInput()) {
                submitInvestExperience();
            }
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The checks run in a fixed order, and only the first failing rule shows its toast. The
     * other-product name and year must be both filled or both empty. At least one objective is
     * required. "other" needs its text. Risk tolerance must be chosen. The product spinners and
     * knowledge boxes are optional.
     */
    public boolean validateInput() {
        if (!TextUtils.isEmpty(otherNameEdit.getText().toString()) && TextUtils.isEmpty(otherYearEdit.getText().toString())) {
            showToast(getResources().getString(R.string.jc));
            return false;
        } else if (TextUtils.isEmpty(otherNameEdit.getText().toString()) && !TextUtils.isEmpty(otherYearEdit.getText().toString())) {
            showToast(getResources().getString(R.string.jb));
            return false;
        } else if (objectiveView.getSelectValues().length == 0) {
            showToast(getResources().getString(R.string.jw));
            return false;
        } else {
            // The "other" text is required only when "other" is among the selected values, whether
            // or not its layout is visible.
            for (int i = 0; i < objectiveView.getSelectValues().length; i++) {
                if ("other".equals(objectiveView.getSelectValues()[i]) && TextUtils.isEmpty(otherObjectiveEdit.getText().toString())) {
                    showToast(getResources().getString(R.string.jd));
                    return false;
                }
            }
            if (TextUtils.isEmpty(riskToleranceSpinner.getSelectValue())) {
                showToast(getResources().getString(R.string.jx));
                return false;
            } else {
                return true;
            }
        }
    }

    public void submitInvestExperience() {
        // The true flag together with onStart shows the loading dialog for the length of the call.
        // Every outcome dismisses it again when the page is still enabled.
        apiRequest.subscriber(apiRequest.api(UrlBuilder
                .getOpenApiBaseUrl(), ApiService.class)
                .submitExperience(buildSubmitParams()), true, new OnDataLoader<FinishStatus>() {
            @Override
            public void onSuccess(FinishStatus response) {
                if (isEnable()) {
                    dismissLoadingDialog();
                    // Stream mode always goes on to the risk page and ignores the response status.
                    if (streamMode) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("stream", true);
                        bundle.putString("entrance",entrance);
                        setContentFragment(UserRiskFragment.class, bundle);
                    } else {
                        // Outside stream mode, "all_submitted" opens the finish page for result
                        // code 100, which onFragmentResult handles. Any other status simply
                        // returns to the previous page.
                        if (response.getStatus().equals("all_submitted")) {
                            Bundle bundle=new Bundle();
                            bundle.putBoolean("stream",true);
                            bundle.putString("entrance",entrance);
                            replaceFragmentForResult(AccountFinishFragment.class,AccountFinishFragment.class.getName(),bundle, 100);
                        } else {
                            popBackStack();
                        }
                    }
                }
            }

            @Override
            public void onFailure(String code, String message) {
                if (isEnable()) {
                    dismissLoadingDialog();
                }
            }

            @Override
            public void onStart() {
                if (isEnable()) {
                    loadingDialog = CommonLoadingDialog.show(getActivity(), getResources().getString(R.string.wc));
                }
            }
        });

    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle results) {
        super.onFragmentResult(requestCode, resultCode, results);
        // Result code 100 matches the code used to open AccountFinishFragment. When that page
        // returns RESULT_OK, this page also removes itself.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100) {
                popBackStack();
            }
        }
    }

    /**
     * Builds flat form fields whose keys use the nested form "group[key]". Empty widgets are left
     * out, except risk_tolerance, which is always present and is non-empty once validateInput has
     * passed.
     */
    public HashMap<String, String> buildSubmitParams() {
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(userAccount.getToken())) {
            params.put("token", userAccount.getToken());
        }
        if (!TextUtils.isEmpty(securitiesSpinner.getSelectValue())) {
            params.put("investment_products[securities]", securitiesSpinner.getSelectValue());
        }

        if (!TextUtils.isEmpty(futuresSpinner.getSelectValue())) {
            params.put("investment_products[futures]", futuresSpinner.getSelectValue());
        }

        if (!TextUtils.isEmpty(preciousMetalsSpinner.getSelectValue())) {
            params.put("investment_products[preciousMetals]", preciousMetalsSpinner.getSelectValue());
        }

        if (!TextUtils.isEmpty(fundsSpinner.getSelectValue())) {
            params.put("investment_products[funds]", fundsSpinner.getSelectValue());
        }

        if (!TextUtils.isEmpty(forexSpinner.getSelectValue())) {
            params.put("investment_products[forex]", forexSpinner.getSelectValue());
        }

        if (!TextUtils.isEmpty(bondSpinner.getSelectValue())) {
            params.put("investment_products[bond]", bondSpinner.getSelectValue());
        }

        if (!TextUtils.isEmpty(derivativesSpinner.getSelectValue())) {
            params.put("investment_products[derivatives]", derivativesSpinner.getSelectValue());
        }

        // Sent only as a pair. validateInput already rejects the case where just one of the two is
        // filled.
        if (!TextUtils.isEmpty(otherNameEdit.getText().toString()) && !TextUtils.isEmpty(otherYearEdit.getText().toString())) {
            params.put("investment_products[other][name]", otherNameEdit.getText().toString());
            params.put("investment_products[other][year]", otherYearEdit.getText().toString());
        }

        if (objectiveView.getSelectValues().length != 0) {
            // Each selected value v becomes the key "investment_objective_options[v]" with the
            // value v. For example, a selection of two values, one of them "other", yields two
            // such keys plus other_investment_objective. Because this is a HashMap, duplicate
            // values collapse into a single key.
            for (int i = 0; i < objectiveView.getSelectValues().length; i++) {
                params.put("investment_objective_options[" + objectiveView.getSelectValues()[i] + "]", objectiveView.getSelectValues()[i]);
                if ("other".equals(objectiveView.getSelectValues()[i])) {
                    params.put("other_investment_objective", otherObjectiveEdit.getText().toString());
                }
            }
        }

        params.put("risk_tolerance", riskToleranceSpinner.getSelectValue());
        // Each ticked box sends its own key, with a value equal to the name inside the brackets.
        if (educatedCheckBox.isChecked()) {
            params.put("derivatives_knowledge[educated]", "educated");
        }
        if (workExperienceCheckBox.isChecked()) {
            params.put("derivatives_knowledge[withWorkExperience]", "withWorkExperience");
        }
        if (practicalExperienceCheckBox.isChecked()) {
            params.put("derivatives_knowledge[withPracticalExperience]", "withPracticalExperience");
        }
        return params;
    }

    public final void initSpinners() {
        // Picking a non-empty derivatives value asks through showClearConfirmDialog whether to
        // keep it. Clearing the value unticks practical experience directly.
        derivativesSpinner.setOnItemSelectedListener(new SpinnerView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position, String value) {
                if (!TextUtils.isEmpty(value)) {
                    showClearConfirmDialog();
                } else {
                    practicalExperienceCheckBox.setChecked(false);
                }
            }
        });
        riskToleranceSpinner.setDifferenceNames(optionLabelIds);
    }
    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(UserInvestFragment.class.getName(),
                "com.lorneza.app.fragment.open.UserInvestFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(UserInvestFragment.class.getName(),
                "com.lorneza.app.fragment.open.UserInvestFragment");
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(UserInvestFragment.class.getName(), isVisible());
        super.onPause();

    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(UserInvestFragment.class.getName(),
                        "com.lorneza.app.fragment.open.UserInvestFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(UserInvestFragment.class.getName(),
                "com.lorneza.app.fragment.open.UserInvestFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, UserInvestFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
