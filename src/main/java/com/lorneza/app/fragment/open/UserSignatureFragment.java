/*
 * Lets the user draw a signature, shows any signature already stored on the server, and submits a
 * new one. onCreate reads the arguments and builds the request helper, account manager and
 * background task, and onActivityCreated then runs findViews, initViews and initData in that
 * order. A confirmed drawing is saved to a file in the background, passed to uploadSignature, and
 * on success passed on to finishSignatureFlow, which picks the next screen from the returned
 * status and the stream flag. The loading dialog field is shared by the image load and the upload,
 * and both set and dismiss it.
 */
package com.lorneza.app.fragment.open;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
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
import app.image.ImageLoader;
import app.common.core.task.BackgroundTask;
import app.util.GalleryUtils;
import app.util.UrlBuilder;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.ApiRetrofit;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.model.open.FinishStatus;
import com.lorneza.app.model.open.Signature;
import com.lorneza.app.model.open.SignatureInfo;
import com.lorneza.app.view.CommonBigAlertDialog;
import com.lorneza.app.view.CommonLoadingDialog;
import com.lorneza.app.view.LinePathView;
import com.lorneza.app.view.RectangleStepView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import rx.Observable;

import java.io.File;

import mobi.brisatia.mobile.base.BaseContentFragment;

/**
 * 手绘签名
 *
 */
@Deprecated
@NBSInstrumented
public class UserSignatureFragment extends BaseContentFragment implements View.OnClickListener, LinePathView.TouchListener {
    /**
     * Step progress indicator; updateViewVisibility shows it unless the flow is not stream and the
     * step status is "refused".
     */
    public RectangleStepView stepView;
    /**
     * Holds the drawing area and is turned 90 degrees once rotatePathContainer's posted task runs.
     */
    public LinearLayout pathContainer;
    /**
     * Shows the signature fetched from the server; hidden when Clear is pressed, when no signature
     * info comes back, or when the image fails to load.
     */
    public ImageView signatureImage;
    public Button clearButton;
    public Button confirmButton;
    /**
     * Drawing surface; its touched flag decides whether Confirm saves anything.
     */
    public LinePathView signaturePad;
    /**
     * Hint shown while the pad has nothing on it; the first touch or a loaded stored signature
     * hides it.
     */
    public TextView tipView;
    /**
     * Owns the request subscriptions; onDestroyView unsubscribes all of them.
     */
    public RxApiRequest requestHelper;
    public AccountManager userSessionManager;
    /**
     * Runs the bitmap-to-file save; cancelled in onDestroyView.
     */
    public BackgroundTask backgroundTask;
    /**
     * Read from the arguments; it chooses both the step view visibility and where
     * finishSignatureFlow navigates.
     */
    public boolean stream = false;
    /**
     * Shared by loadSignatureImage and uploadSignature; it is null whenever no loading dialog is
     * showing.
     */
    public CommonLoadingDialog loadingDialog = null;
    /**
     * Only the value "refused" matters, in updateViewVisibility.
     */
    public String openAccountStepStatus;
    /**
     * Passed unchanged in the bundle to whichever fragment finishSignatureFlow opens.
     */
    public String entrance;


    @Override
    public void findViews(View contentView) {
        stepView = (RectangleStepView) findViewById(R.id.b0b);
        pathContainer = (LinearLayout) contentView.findViewById(R.id.acn);
        signatureImage = (ImageView) contentView.findViewById(R.id.xq);
        clearButton = (Button) contentView.findViewById(R.id.es);
        confirmButton = (Button) contentView.findViewById(R.id.el);
        signaturePad = (LinePathView) contentView.findViewById(R.id.arv);
        tipView = (TextView) contentView.findViewById(R.id.c0c);


        // Both buttons dispatch through this fragment's onClick by view id, and pad touches come
        // back through onTouch.
        clearButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        signaturePad.setOnTouchListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        String sigFile = this.getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator
                + "signature.png";
        // The request runs asynchronously, so updateViewVisibility runs before any signature
        // result arrives.
        loadSignatureImage();
        updateViewVisibility();

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitle(getResources().getString(R.string.n0));
        setupStepView();
        // The rotation cannot be computed here because the container has no size yet, so it is
        // posted instead.
        rotatePathContainer();

        // The back action in the bar opens a confirmation dialog rather than leaving at once.
        getCustomActionBar().setLeftMenu(Gravity.CENTER, R.string.ot, R.drawable.p3, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                showCancelDialog();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        signaturePad.setPenColor(getThemeAttrColor(R.attr.mi));
        signaturePad.setPaintWidth(4);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views must be found before initViews configures them, and initData comes last because
        // its callbacks change those views.
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.el:
                // An untouched pad gives a toast and nothing is saved.
                if (signaturePad.getTouched()) {
                    // save the drawn signature to a file off the main thread, then upload it
                    backgroundTask.execute(new BackgroundTask.TaskCallback<String>() {

                        @Override
                        public String call(String param) {
                            // isEnable is checked in both the background call and the result. A
                            // false check in call returns null, which turns into the failure toast
                            // if the fragment is enabled again when result runs.
                            if (isEnable()) {
                                Bitmap bitmap = signaturePad.creatBitmap(false, 10);
                                return GalleryUtils.saveSignatureToFile(getContext(), bitmap);
                            }
                            return null;
                        }

                        @Override
                        public void result(String result) {
                            if (isEnable()) {
                                // A null or empty path means no file was saved, so nothing is
                                // uploaded.
                                if (!TextUtils.isEmpty(result)) {
                                    uploadSignature(result);
                                } else {
                                    showToast(getString(R.string.m9));
                                }
                            }
                        }
                    });


                } else {
                    showToast(getResources().getString(R.string.m8));
                }

                break;
            case R.id.es:
                // Returns to drawing mode: the pad and hint are shown, the stored image is hidden,
                // and Clear stays disabled until the next touch.
                signaturePad.clear();
                tipView.setVisibility(View.VISIBLE);
                signaturePad.setVisibility(View.VISIBLE);
                signatureImage.setVisibility(View.GONE);
                clearButton.setEnabled(false);

                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(UserSignatureFragment.class.getName());
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // When arguments are missing, stream stays false and the two strings stay null, which
            // updateViewVisibility treats as a non-refused, non-stream flow.
            stream = getArguments().getBoolean("stream", false);
            openAccountStepStatus = getArguments().getString("open_account_step_status");
            entrance = getArguments().getString("entrance");

        }

        // Created here so they exist before onActivityCreated reaches initData, whose request uses
        // requestHelper and userSessionManager.
        requestHelper = new RxApiRequest();
        userSessionManager = AccountManager.get(getActivity());
        backgroundTask = new BackgroundTask();
        NBSFragmentSession.fragmentOnCreateEnd(UserSignatureFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(UserSignatureFragment.class.getName(),
                "com.lorneza.app.fragment.open.UserSignatureFragment", container);
        View view = inflater.inflate(R.layout.et, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(UserSignatureFragment.class.getName(),
                "com.lorneza.app.fragment.open.UserSignatureFragment");
        return view;
    }

    @Override
    public void onDestroyView() {
        // Releases what this fragment started: the loading dialog, the action bar menu, every
        // subscription and the background save.
        dismissLoadingDialog();
        getCustomActionBar().clearLeftMenu();
        if (requestHelper != null)
            requestHelper.unAllSubscription();
        if (backgroundTask != null) {
            backgroundTask.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle bundle) {
        super.onFragmentResult(requestCode, resultCode, bundle);
        // 100 is the request code finishSignatureFlow passes when it opens AccountFinishFragment
        // for a result, so an OK result from there also closes this screen.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            popBackStack();
        }
    }

    @Override
    public void onTouch() {
        // Any touch hides the hint and enables Clear, so Clear is usable after the first stroke.
        tipView.setVisibility(View.GONE);
        clearButton.setEnabled(true);
    }


    /**
     * Sends the token as a string part and the saved file as the "image" part. Only a response
     * with a non-empty URL moves on to finishSignatureFlow, and a failure just closes the dialog.
     */
    public void uploadSignature(String filePath) {
        Observable<String> observable = requestHelper.api(UrlBuilder.getOpenApiBaseUrl(), ApiService.class)
                .signatureUpload(ApiRetrofit.fromString(userSessionManager.getToken()), ApiRetrofit.fromImage("image", filePath));
        requestHelper.subscriber(observable, true, new OnDataLoader<Signature>() {
            @Override
            public void onStart() {
                if (isEnable()) {
                    loadingDialog = CommonLoadingDialog.show(getActivity(), getResources().getString(R.string.wc));
                }
            }

            @Override
            public void onSuccess(Signature signature) {
                if (isEnable()) {
                    dismissLoadingDialog();
                    // With an empty URL the dialog closes and the user stays on this screen with
                    // no message.
                    if (!TextUtils.isEmpty(signature.getUrl())) {
                        finishSignatureFlow();
                    }
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                if (isEnable()) {
                    dismissLoadingDialog();
                }
            }
        });
    }


    /**
     * Setting the field to null makes repeat calls harmless, such as the one from onDestroyView
     * after a callback already dismissed it.
     */
    public final void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }


    /**
     * Fetches the stored signature. A non-empty URL is loaded into signatureImage, and success
     * switches to view mode with the pad and hint hidden and Clear enabled. A null info object
     * disables Clear and hides the image, while a non-null info object with an empty URL changes
     * nothing.
     */
    public final void loadSignatureImage() {

        Observable observable = requestHelper.api(UrlBuilder.getOpenApiBaseUrl(), ApiService.class).getSignatureImg(userSessionManager.getToken());
        requestHelper.subscriber(observable, true, new OnDataLoader<SignatureInfo>() {

            @Override
            public void onStart() {
                if (isEnable()) {
                    loadingDialog = CommonLoadingDialog.show(getActivity(), getResources().getString(R.string.wd));
                }
            }

            @Override
            public void onSuccess(SignatureInfo signatureInfo) {
                if (isEnable()) {
                    dismissLoadingDialog();
                    if (signatureInfo != null) {
                        String signatureUrl = signatureInfo.getSignature_url();
                        if (!TextUtils.isEmpty(signatureUrl)) {
                            ImageLoader.getInstance().clearCache(getContext());
                            ImageLoader.getInstance().loadWithCallback(signatureUrl, signatureImage, new ImageLoader.ImageLoadCallback() {
                                @Override
                                public void onStart() {
                                }

                                @Override
                                public void onComplete(Drawable drawable) {
                                    // Clear is enabled so the user can discard the stored
                                    // signature and draw a new one.
                                    clearButton.setEnabled(true);
                                    signaturePad.setVisibility(View.GONE);
                                    tipView.setVisibility(View.GONE);
                                }

                                @Override
                                public void onFail() {
                                    // Only the image is hidden; the pad and hint keep their
                                    // current state.
                                    signatureImage.setVisibility(View.GONE);
                                }
                            });
                        }

                    } else {
                        clearButton.setEnabled(false);
                        signatureImage.setVisibility(View.GONE);
                    }

                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                if (isEnable()) {
                    dismissLoadingDialog();
                    // If the fetch fails, the hint is shown so the user can draw from scratch.
                    tipView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public final void setupStepView() {
        stepView.setRectangleStepViewStep(1, 1);
        stepView.setRectangleStepSchedule(100);
        stepView.showRectangleStepView(getActivity());
    }

    /**
     * rotate path view after layout done
     */
    public final void rotatePathContainer() {
        // rotate...
        pathContainer.post(new Runnable() {
            @Override
            public void run() {
                // Width and height are swapped so the turned box keeps its on-screen footprint.
                // For example, a 300 by 600 container gets pivot (150, 150), is turned 90 degrees,
                // and its layout params become width 600 and height 300.
                int width = pathContainer.getHeight();
                int height = pathContainer.getWidth();
                int pivot_x = pathContainer.getWidth() / 2;
                int pivot_y = pathContainer.getWidth() / 2;
                pathContainer.setPivotX(pivot_x);
                pathContainer.setPivotY(pivot_y);
                pathContainer.setRotation(90);
                pathContainer.getLayoutParams().width = width;
                pathContainer.getLayoutParams().height = height;
                // requestLayout is needed because changing the params fields in place does not
                // relayout the view by itself.
                pathContainer.requestLayout();
            }
        });
    }


    public final void showCancelDialog() {
        // The bl3 button dismisses the dialog and leaves this screen, while bl2 only dismisses it
        // and keeps the drawing.
        final CommonBigAlertDialog dialog = CommonBigAlertDialog.creatDialog(getActivity());
        dialog.setMessage(R.string.gl);
        dialog.setContentView(R.layout.nu);
        TextView cancel = (TextView) dialog.findViewById(R.id.bl3);
        cancel.setOnClickListener(new View.OnClickListener() {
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
        TextView confirm = (TextView) dialog.findViewById(R.id.bl2);
        confirm.setOnClickListener(new View.OnClickListener() {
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
     * Marks the signature step finished. The upload's onSuccess has already dismissed the loading
     * dialog, so this call shows none of its own.
     */
    public void finishSignatureFlow() {
        Observable<String> observable = requestHelper.api(UrlBuilder.getOpenApiBaseUrl(), ApiService.class).
                finishSignature(userSessionManager.getToken());
        requestHelper.subscriber(observable, true, new OnDataLoader<FinishStatus>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(FinishStatus data) {
                if (!isEnable()) return;
                // In stream mode, "all_submitted" opens AccountFinishFragment and any other status
                // opens AccountStatusFragment. Outside stream mode, "all_submitted" opens
                // AccountFinishFragment with request code 100, and any other status just pops
                // back.
                if (stream) {
                    if (data.getStatus().equals("all_submitted") ) {
                        Bundle bundle = new Bundle();
                        bundle.putString("entrance", entrance);
                        bundle.putBoolean("stream", stream);
                        setContentFragment(AccountFinishFragment.class, bundle);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("entrance", entrance);
                        bundle.putBoolean("stream", stream);
                        setContentFragment(AccountStatusFragment.class, bundle);
                    }
                } else {
                    if (data.getStatus().equals("all_submitted")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("entrance", entrance);
                        bundle.putBoolean("stream", stream);
                        replaceFragmentForResult(AccountFinishFragment.class, AccountFinishFragment.class.getName(), bundle, 100);
                    } else {
                        popBackStack();
                    }

                }
            }

            // Failures are ignored, which leaves the user on this screen after a successful
            // upload.
            @Override
            public void onFailure(String errorCode, String errorMsg) {

            }
        });
    }


    /**
     * Only a non-stream flow whose step status is "refused" hides the step view and shows bdj;
     * every other case shows the step view and hides bdj.
     */
    public final void updateViewVisibility() {
        if (stream) {
            stepView.setVisibility(View.VISIBLE);
            findViewById(R.id.bdj).setVisibility(View.GONE);
        } else {
            if ("refused".equals(openAccountStepStatus)) {
                stepView.setVisibility(View.GONE);
                findViewById(R.id.bdj).setVisibility(View.VISIBLE);
            } else {
                stepView.setVisibility(View.VISIBLE);
                findViewById(R.id.bdj).setVisibility(View.GONE);
            }
        }
    }

    /**
     * The lifecycle overrides below wrap super calls with session-tracking hooks and add no screen
     * behavior of their own.
     */
    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(UserSignatureFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(UserSignatureFragment.class.getName(),
                "com.lorneza.app.fragment.open.UserSignatureFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(UserSignatureFragment.class.getName(),
                "com.lorneza.app.fragment.open.UserSignatureFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(UserSignatureFragment.class.getName(),
                "com.lorneza.app.fragment.open.UserSignatureFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(UserSignatureFragment.class.getName(),
                "com.lorneza.app.fragment.open.UserSignatureFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, UserSignatureFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
