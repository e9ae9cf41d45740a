/*
 * Walks the user through scanning both sides of an ID card, uploading each image, reviewing the
 * recognized fields and submitting them before a video step. onActivityCreated runs findViews,
 * initViews and initData in that order; initData counts local accounts on an io thread and, when
 * one exists, loads the card record from the server. Scan taps check permissions and then launch
 * the scan activity; onActivityResult decodes the returned bytes and uploads them, and once both
 * sides are uploaded the record is fetched again and its fields are shown. Submit copies the rows
 * into params, posts them, and opens a watch or record fragment whose OK result closes this page.
 * The upload flags, scanning, hasLocalInfo, cardInfo and loadingDialog are shared by these
 * callbacks.
 */
package com.lorneza.app.fragment.open;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.PermissionChecker;

import app.core.AccountManager;
import app.base.core.cache.AccountCacheManager;
import app.image.ImageLoader;
import app.util.GalleryUtils;
import app.util.UrlBuilder;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.ApiRetrofit;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.model.open.IDCardInfo;
import com.lorneza.app.ocr.IDCardScanActivity;
import com.lorneza.app.view.CommonAlertDialog;
import com.lorneza.app.view.CommonBigAlertDialog;
import com.lorneza.app.view.CommonLoadingDialog;
import com.lorneza.app.view.RectangleStepView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.utils.TimeUtils;

import okhttp3.RequestBody;

/**
 * Every click handler and lifecycle override wraps its work in tracing and analytics hooks: an
 * enter call first, then an exit call and a click-tracking call. Any early return must repeat the
 * exit and tracking calls so that each enter is closed.
 */
@Deprecated
@NBSInstrumented
public class IDCardVerifyFragment extends BaseContentFragment {
    /**
     * Request codes for the front and back scans. uploadCardImage and onCardImageResult also use
     * them to tell the two sides apart, and a value of 100 means front.
     */
    private static final int EXTRA_CODE_IDCARD_FRONT = 100;
    private static final int EXTRA_CODE_IDCARD_BACK = 101;
    /**
     * Request code for the single permission request in checkPermissions, which can cover storage,
     * camera and audio at the same time.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 200;
    /**
     * Byte budget for each uploaded image: 1048576 = 1024 * 1024, passed to
     * GalleryUtils.compressToSize.
     */
    private static final int UPLOAD_CARD_MAX_SIZE = 1048576;

    /**
     * Owns every server subscription started here; onDestroyView cancels them all through
     * unAllSubscription.
     */
    private RxApiRequest apiRequest;
    private AccountManager userManager;

    private TextView statusText;
    /**
     * Set true by startScan and cleared by onActivityResult for either scan code, even on cancel.
     * While it is true, taps on the scan areas are ignored, so a second scan activity cannot be
     * stacked on the first.
     */
    private boolean scanning = false;
    /**
     * Read from the "stream" argument in onCreate. It shows the manual-entry link, skips reading
     * stepStatus, and is passed on to the manual-entry and video fragments.
     */
    private boolean streamMode = false;
    /**
     * Chosen by the tapped scan area before checkPermissions runs. It has to be a field because
     * startScan may run later, from onRequestPermissionsResult, after the permission prompt
     * returns.
     */
    private boolean frontSide = true;
    /**
     * Stays false until checkAccountStatus finds at least one local account. Until then, scan taps
     * only show the connection-error dialog.
     */
    private boolean hasLocalInfo;
    /**
     * Only the value "refused" changes the layout, in updateActionButtons.
     */
    private String stepStatus;
    private String entrance;
    /**
     * Request fields filled by validateInput and posted by submitVerify. The map is reused across
     * submits, so each key is simply overwritten on the next attempt.
     */
    private Map<String, String> params = new HashMap<>();

    /**
     * Server record for the card. It stays null until fetchCardInfo succeeds with a body, and the
     * submit button fetches instead of submitting while it is null. The date pickers and
     * validateInput write user edits into it.
     */
    private IDCardInfo cardInfo;
    /**
     * At most one loading dialog is tracked. Each request's onStart sets it, and
     * dismissLoadingDialog dismisses it and clears the reference.
     */
    private CommonLoadingDialog loadingDialog = null;
    /**
     * Created on first use by showPermissionDialog and reused on every later denial.
     */
    private CommonBigAlertDialog permissionDialog;
    // info
    private RectangleStepView stepView;
    private LinearLayout verifiedLayout;
    private LinearLayout uploadLayout;
    private TextView validStartText;
    private TextView validEndText;
    private TextView birthText;
    private TextView manualEntryView;
    /**
     * Row containers in the order name, sex, nationality, ID number, address, issuer. Index i of
     * this array matches itemViews[i] and error_messages[i] in validateInput.
     */
    private int[] itemIds = new int[]{R.id.av3, R.id.go, R.id.gs, R.id.gt, R.id.gm, R.id.a43};
    /**
     * Value views filled by setupItemRow at the same index as itemIds. Only indices 0 to 5 are
     * read or written.
     */
    private TextView[] itemViews = new TextView[8];
    // front
    private ImageView frontImage;
    /**
     * Becomes true after a successful front upload, or when the fetched record has a front image
     * URL. Submit refuses to proceed until both this flag and backUploaded are true.
     */
    private boolean frontUploaded = false;
    // back
    private ImageView backImage;
    private boolean backUploaded = false;
    private Button submitButton;

    /**
     * Binds views and attaches listeners only. The texts are filled later by fetchCardInfo and
     * setupItemRows.
     */
    @Override
    public void findViews(@NonNull View view) {
        // idcard info
        statusText = view.findViewById(R.id.bb7);

        verifiedLayout = view.findViewById(R.id.a7x);
        uploadLayout = view.findViewById(R.id.aar);

        submitButton = view.findViewById(R.id.ek);
        // The submit button and both scan areas share clickListener, which dispatches on the view
        // id.
        submitButton.setOnClickListener(clickListener);

        view.findViewById(R.id.b29).setOnClickListener(clickListener);
        view.findViewById(R.id.b28).setOnClickListener(clickListener);
        frontImage = view.findViewById(R.id.a4s);
        backImage = view.findViewById(R.id.a4r);

        validStartText = view.findViewById(R.id.c12);
        validEndText = view.findViewById(R.id.c10);
        birthText = view.findViewById(R.id.c0z);
        manualEntryView = view.findViewById(R.id.bph);
        // Manual entry switches to WritePersonalInfoFragment with the same stream and entrance
        // values, so that flow continues in the same mode.
        manualEntryView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Bundle bundle = new Bundle();
                bundle.putBoolean("stream", streamMode);
                bundle.putString("entrance", entrance);
                setContentFragment(WritePersonalInfoFragment.class, bundle);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        birthText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The picker opens on the date currently shown. If the text does not parse,
                // convertToDate returns null and the picker falls back to today.
                String oldDateString = birthText.getText().toString().trim();
                Date date = TimeUtils.convertToDate(oldDateString);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date != null ? date : new Date(System.currentTimeMillis()));
                DatePickerDialog datePickerDialog = new DatePickerDialog(
                        v.getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        // A fresh Calendar is used, so only year, month and day come from the
                        // picker and the time of day is the current one. Calendar and DatePicker
                        // both count months from 0, so the month is passed through unchanged.
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, month);
                        calendar.set(Calendar.DATE, day);
                        // The chosen date is written into cardInfo because validateInput sends
                        // "birth" from cardInfo, not from this text view.
                        cardInfo.setBirth(TimeUtils.convertToString(calendar.getTime()));
                        birthText.setText(cardInfo.getBirth());
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DATE));
                datePickerDialog.show();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        validStartText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                String oldDateString = validStartText.getText().toString().trim();
                Date date = TimeUtils.convertToDate(oldDateString);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date != null ? date : new Date(System.currentTimeMillis()));
                DatePickerDialog datePickerDialog = new DatePickerDialog(
                        v.getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, month);
                        calendar.set(Calendar.DATE, day);
                        // Stored in cardInfo so that validateInput sends it as "valid_start".
                        cardInfo.setValid_start(TimeUtils.convertToString(calendar.getTime()));
                        validStartText.setText(cardInfo.getValid_start());
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DATE));
                datePickerDialog.show();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        validEndText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Calendar calendar = Calendar.getInstance();
                String oldDateString = validEndText.getText().toString().trim();
                Date date = TimeUtils.convertToDate(oldDateString);
                calendar.setTime(date != null ? date : new Date(System.currentTimeMillis()));
                DatePickerDialog datePickerDialog = new DatePickerDialog(
                        v.getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, month);
                        calendar.set(Calendar.DATE, day);
                        // Stored in cardInfo so that validateInput sends it as "valid_end".
                        cardInfo.setValid_end(TimeUtils.convertToString(calendar.getTime()));
                        validEndText.setText(cardInfo.getValid_end());
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DATE));
                datePickerDialog.show();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Runs after initViews, so stepView and submitButton exist when updateActionButtons uses them.
     * The account check is asynchronous and its result arrives later.
     */
    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        checkAccountStatus();
        updateActionButtons();
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState) {
        // setupItemRows has to run before any fetch result arrives, because fetchCardInfo writes
        // into itemViews.
        setTitle(getString(R.string.mc));

        setupStepView();
        setupItemRows();

        if (streamMode) {
            manualEntryView.setVisibility(View.VISIBLE);
        } else {
            manualEntryView.setVisibility(View.GONE);
        }

        // The left action-bar button is replaced by one that asks for confirmation before leaving.
        // onDestroyView clears it again.
        getCustomActionBar().setLeftMenu(17, R.string.ot, R.drawable.p3,
                new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        showConfirmDialog();
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            switch (view.getId()) {
                case R.id.ek:
                    // Both sides must be uploaded before anything is sent. Each rejection returns
                    // early, so it repeats the exit and tracking calls that would otherwise run at
                    // the end.
                    if (!frontUploaded) {
                        showToast(getString(R.string.ix));
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    if (!backUploaded) {
                        showToast(getString(R.string.iw));
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }

                    // With both images uploaded but no record loaded yet, the first tap only
                    // fetches the record, and a later tap submits it.
                    if (cardInfo == null) {
                        fetchCardInfo();
                    } else {
                        submitVerify();
                    }
                    break;
                case R.id.b29:
                    // Scanning is blocked until a local account has been found. The error dialog's
                    // retry button reruns checkAccountStatus.
                    if (!hasLocalInfo) {
                        showConnectionError();
                    } else if (!scanning) {
                        frontSide = true;
                        checkPermissions();
                    }
                    break;
                case R.id.b28:
                    if (!hasLocalInfo) {
                        showConnectionError();
                    } else if (!scanning) {
                        frontSide = false;
                        checkPermissions();
                    }
                    break;
            }
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };

    /**
     * Views are bound here rather than in onCreateView, then configured, then loaded, and later
     * steps rely on this order.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //  我们处理 扫描的结果 100为正面  101为反面
        if (requestCode == EXTRA_CODE_IDCARD_FRONT || requestCode == EXTRA_CODE_IDCARD_BACK) {
            // Cleared before the data check, so a cancelled scan still lets the user scan again.
            scanning = false;

            if (data != null) {
                // The scan activity returns the card image as a byte array under "idcardImg". If
                // it is missing, nothing is uploaded and the side keeps its earlier state.
                byte[] idcardImg = data.getByteArrayExtra("idcardImg");
                if (idcardImg != null) {
                    Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeByteArray(idcardImg, 0, idcardImg.length);
                    // The request code is passed along so that the upload and its result know
                    // which side the image belongs to.
                    uploadCardImage(bitmap, requestCode);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(IDCardVerifyFragment.class.getName());
        super.onCreate(savedInstanceState);
        apiRequest = new RxApiRequest();
        userManager = AccountManager.get(getActivity());
        //切换流程：没有step.
        streamMode = getArguments().getBoolean("stream", false);
        if (!streamMode) {
            // In stream mode stepStatus stays null, so updateActionButtons takes the stream branch
            // before it ever reads this value.
            stepStatus = getArguments().getString("open_account_step_status");
        }
        entrance = getArguments().getString("entrance");
        NBSFragmentSession.fragmentOnCreateEnd(IDCardVerifyFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(
                IDCardVerifyFragment.class.getName(),
                "com.lorneza.app.fragment.open.IDCardVerifyFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        // The page uses its own layout; the view returned by the superclass is ignored.
        View view = inflater.inflate(R.layout.en, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(
                IDCardVerifyFragment.class.getName(),
                "com.lorneza.app.fragment.open.IDCardVerifyFragment");
        return view;
    }

    @Override
    public void onDestroyView() {
        // The loading dialog is dismissed first, then pending requests are unsubscribed so their
        // callbacks no longer reach the destroyed views.
        dismissLoadingDialog();
        getCustomActionBar().clearLeftMenu();
        if (apiRequest != null) {
            apiRequest.unAllSubscription();
        }
        super.onDestroyView();
    }

    @Override
    public void onFragmentResult(int code, int resultCode, Bundle data) {
        super.onFragmentResult(code, resultCode, data);
        // Only the video step is started with a fragment result code, so a code of 100 here is
        // never a scan result; scan results arrive in onActivityResult instead. On success the OK
        // result is passed to this page's caller and the page closes.
        if (resultCode == Activity.RESULT_OK && code == EXTRA_CODE_VIDEO) {
            setResult(Activity.RESULT_OK);
            dismissLoadingDialog();
            popBackStack();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (REQUEST_EXTERNAL_STORAGE == requestCode) {
            // Empty arrays mean the request was interrupted, and this is treated as a denial,
            // which shows the settings dialog.
            if (grantResults.length == 0 || permissions.length == 0) {
                showPermissionDialog();
            } else if (allPermissionsGranted(grantResults)) {
                startScan();
            } else {
                showPermissionDialog();
            }
        }
    }

    /**
     * A local account only needs to be found once. After hasLocalInfo is true, later calls go
     * straight to fetchCardInfo.
     */
    private void checkAccountStatus() {
        if (!hasLocalInfo) {
            Observable.create(new Observable.OnSubscribe<Boolean>() {
                @Override
                public void call(Subscriber<? super Boolean> subscriber) {
                    // When the fragment is disabled or detached, the source emits nothing and
                    // never completes, so the subscriber below is simply not called.
                    if (!isEnable()) {
                        return;
                    }
                    if (getActivity() == null) {
                        return;
                    }
                    // Emits true when the cached account count is above zero. For example, a count
                    // of 0 leads to the error dialog and a count of 2 leads to fetchCardInfo.
                    subscriber.onNext(AccountCacheManager.getInstance().getAccountCount(getActivity()) > 0L);
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Boolean>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Errors are handled like finding no account: the error dialog is
                            // shown and scanning stays blocked.
                            Log.d(TAG, "onError " + e);
                            if (!isEnable()) {
                                return;
                            }
                            showConnectionError();
                            hasLocalInfo = false;
                        }

                        @Override
                        public void onNext(Boolean hasAccount) {
                            if (!isEnable()) {
                                return;
                            }
                            if (!hasAccount) {
                                showConnectionError();
                                hasLocalInfo = false;
                            } else {
                                hasLocalInfo = true;
                                fetchCardInfo();
                            }
                        }
                    });
        } else {
            fetchCardInfo();
        }
    }

    private void fetchCardInfo() {
        // The image cache is cleared so the card images reload from the server rather than from
        // cached copies of earlier uploads.
        ImageLoader.getInstance().clearCache(getContext());
        if (getActivity() == null) {
            return;
        }
        apiRequest.subscriber(
                apiRequest.api(UrlBuilder.getOpenApiBaseUrl(), ApiService.class)
                        .getOpenAccountIdcardInfo(AccountManager.get(getActivity()).getToken()),
                true, new OnDataLoader<IDCardInfo>() {
                    @Override
                    public void onSuccess(IDCardInfo cardInfo) {
                        dismissLoadingDialog();
                        if (!isEnable()) {
                            return;
                        }
                        if (cardInfo == null) {
                            return;
                        }
                        if (!TextUtils.isEmpty(cardInfo.getId_card_front())) {
                            ImageLoader.getInstance().loadImage(
                                    String.format("%s" + "&token=%s", cardInfo.getId_card_front(),
                                            userManager.getToken()), frontImage);
                            // These flags are only ever set to true here; an empty URL leaves the
                            // current upload state as it is.
                            frontUploaded = true;
                        }
                        if (!TextUtils.isEmpty(cardInfo.getId_card_back())) {
                            ImageLoader.getInstance().loadImage(
                                    String.format("%s" + "&token=%s", cardInfo.getId_card_back(),
                                            userManager.getToken()), backImage);
                            backUploaded = true;
                        }
                        // The record is stored even when one side is missing, so the next submit
                        // tap skips the fetch and goes on to validateInput.
                        IDCardVerifyFragment.this.cardInfo = cardInfo;
                        // The verified layout and field values are shown only when both sides are
                        // present; otherwise the upload layout stays visible.
                        if (backUploaded && frontUploaded) {
                            statusText.setText(getResources().getString(R.string.iy));
                            verifiedLayout.setVisibility(View.VISIBLE);
                            uploadLayout.setVisibility(View.GONE);
                            itemViews[0].setText(cardInfo.getFull_name());
                            itemViews[1].setText(cardInfo.getSex());
                            itemViews[2].setText(cardInfo.getNationality());
                            itemViews[3].setText(cardInfo.getId_card_number());
                            itemViews[4].setText(cardInfo.getAddress());
                            itemViews[5].setText(cardInfo.getIssued());
                            birthText.setText(cardInfo.getBirth());
                            validStartText.setText(cardInfo.getValid_start());
                            validEndText.setText(cardInfo.getValid_end());
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMessage) {
                        if (!isEnable()) {
                            return;
                        }
                        dismissLoadingDialog();
                        try {
                            // Negative codes show a generic message, and other numbers show the
                            // server's message. A non-numeric code throws NumberFormatException,
                            // which is swallowed, so no message appears. For example, "-3" gives
                            // the generic toast, "500" shows errorMessage and "x" shows nothing.
                            if (Integer.parseInt(errorCode) < 0) {
                                showToast(getString(R.string.k0));
                            } else {
                                showToast(errorMessage);
                            }
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onStart() {
                        if (!isEnable()) {
                            return;
                        }
                        // The dialog is kept in loadingDialog so that either callback, or
                        // onDestroyView, can dismiss it.
                        loadingDialog = CommonLoadingDialog.show(getActivity());
                    }
                });
    }

    /**
     * Checks the six rows in order and stops at the first empty one, showing the error string at
     * the same index. Each non-empty value is trimmed, written into cardInfo and put into params.
     * cardInfo must be non-null, which the submit branch ensures. For example, if the name is
     * filled and sex is blank, error_messages[1] is shown and only "full_name" has been refreshed.
     */
    private boolean validateInput() {
        String[] error_messages = getResources().getStringArray(R.array.a6);

        // name
        if (TextUtils.isEmpty(itemViews[0].getText().toString().trim())) {
            showToast(error_messages[0]);
            return false;
        }
        cardInfo.setFull_name(itemViews[0].getText().toString().trim());
        params.put("full_name", cardInfo.getFull_name());

        // sex
        if (TextUtils.isEmpty(itemViews[1].getText().toString().trim())) {
            showToast(error_messages[1]);
            return false;
        }
        cardInfo.setSex(itemViews[1].getText().toString().trim());
        params.put("sex", cardInfo.getSex());

        // nationality
        if (TextUtils.isEmpty(itemViews[2].getText().toString().trim())) {
            showToast(error_messages[2]);
            return false;
        }
        cardInfo.setNationality(itemViews[2].getText().toString().trim());
        params.put("nationality", cardInfo.getNationality());

        // Birth and validity dates come from cardInfo, set by the fetch or by the pickers, and are
        // not checked for emptiness.
        params.put("birth", cardInfo.getBirth());

        // ic_number
        if (TextUtils.isEmpty(itemViews[3].getText().toString().trim())) {
            showToast(error_messages[3]);
            return false;
        }
        cardInfo.setId_card_number(itemViews[3].getText().toString().trim());
        params.put("id_card_number", cardInfo.getId_card_number());

        // address
        if (TextUtils.isEmpty(itemViews[4].getText().toString().trim())) {
            showToast(error_messages[4]);
            return false;
        }
        cardInfo.setAddress(itemViews[4].getText().toString().trim());
        params.put("address", cardInfo.getAddress());

        // issued
        if (TextUtils.isEmpty(itemViews[5].getText().toString().trim())) {
            showToast(error_messages[5]);
            return false;
        }
        cardInfo.setIssued(itemViews[5].getText().toString().trim());
        params.put("issued", cardInfo.getIssued());

        params.put("valid_start", cardInfo.getValid_start());
        params.put("valid_end", cardInfo.getValid_end());
        return true;
    }

    /**
     * Request code for the video fragment; it is only compared in onFragmentResult.
     */
    private final static int EXTRA_CODE_VIDEO = 100;

    private void openVideoStep() {
        //提交信息成功，准备跳转到下一步视频，所有参数都传过去。
        Bundle args = new Bundle();
        args.putBoolean("stream", streamMode);
        args.putString("entrance", entrance);
        args.putString("name", cardInfo.getFull_name());
        args.putString("card_num", cardInfo.getId_card_number());
        // Accounts of type "M" go to the video-watch step, and every other type goes to the
        // recording step. Both report back through onFragmentResult with this code.
        // getAccount_type_intl must not return null here.
        if (userManager.getUser().getAccount_type_intl().equals("M")) {
            replaceFragmentForResult(UserVideoWatchFragment.class,
                    UserVideoWatchFragment.class.getName(), args, EXTRA_CODE_VIDEO);
        } else {
            replaceFragmentForResult(UserVideoRecordFragment.class,
                    UserVideoRecordFragment.class.getName(), args, EXTRA_CODE_VIDEO);
        }
    }

    private void setupItemRows() {
        String[] name_strings = getResources().getStringArray(R.array.a5);
        // The number of rows is set by the length of string array a5. Each title i is paired with
        // itemIds[i] and fills itemViews[i], so the array can have at most 6 entries.
        for (int i = 0; i < name_strings.length; i++) {
            setupItemRow(itemIds[i], name_strings[i], i);
        }
    }

    private void setupStepView() {
        // step view
        stepView = findViewById(R.id.b0b);
        // The step indicator is configured with fixed values and drawn against the activity.
        stepView.setRectangleStepViewStep(3, 20);
        stepView.setRectangleStepSchedule(15);
        stepView.showRectangleStepView(getActivity());
    }

    private void checkPermissions() {
        if (getActivity() == null) {
            return;
        }

        // Only permissions that are not yet granted are requested. For example, if camera and
        // storage are granted but audio is not, the request holds only RECORD_AUDIO.
        List<String> permissions = new ArrayList<>();

        if (PermissionChecker.checkSelfPermission(getActivity(),
                Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        if (PermissionChecker.checkSelfPermission(getActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (PermissionChecker.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.CAMERA);
        }

        if (PermissionChecker.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.RECORD_AUDIO);
        }

        Log.d("need Permission " + permissions.toString());

        if (!permissions.isEmpty()) {
            String[] strings = new String[permissions.size()];
            permissions.toArray(strings);
            requestPermissions(strings, REQUEST_EXTERNAL_STORAGE);
        } else {
            // With nothing missing, the scan starts at once for the side chosen in frontSide.
            startScan();
        }
    }

    private void showConnectionError() {
        // A new dialog is built on every call. Its right button dismisses the dialog and reruns
        // the account check, and its left button only dismisses it.
        final CommonAlertDialog dialog = CommonAlertDialog.creatDialog(getActivity());
        dialog.setTitle("服务器连接失败，请稍后再试");
        dialog.setMessage(null);
        dialog.setLeftButtonInfo(getString(R.string.gh), new CommonAlertDialog.OnButtonClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        dialog.setRightButtonInfo(getString(R.string.gm), new CommonAlertDialog.OnButtonClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                dialog.dismiss();
                checkAccountStatus();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        dialog.show();
    }

    private void showConfirmDialog() {
        final CommonBigAlertDialog dialog = CommonBigAlertDialog.creatDialog(getActivity());
        // The dialog's content view comes from layout nu, which supplies the quit and go-on
        // buttons looked up below.
        dialog.setMessage(R.string.gl);
        dialog.setContentView(R.layout.nu);
        TextView quitButton = dialog.findViewById(R.id.bl3);
        quitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dialog.dismiss();
                // Quitting closes this page without setting a result.
                popBackStack();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Go on only dismisses the dialog; quit also leaves the page.
        TextView goonButton = dialog.findViewById(R.id.bl2);
        goonButton.setOnClickListener(new View.OnClickListener() {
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

    private void showPermissionDialog() {
        // The dialog cannot be dismissed by touching outside it or by back; its only button opens
        // this app's system settings page.
        if (permissionDialog == null) {
            permissionDialog = CommonBigAlertDialog.creatDialog(getActivity());
            permissionDialog.setTitle(R.string.zv);
            permissionDialog.setMessage(R.string.qw);
            permissionDialog.setCanceledOnTouchOutside(false);
            permissionDialog.setCancelable(false);
            permissionDialog.setRightButtonInfo(getString(R.string.a49),
                    new CommonBigAlertDialog.OnButtonClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View view) {
                            NBSActionInstrumentation.onClickEventEnter(view, this);
                            try {
                                Intent intent = new Intent();
                                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                intent.setData(Uri
                                        .fromParts("package", getContext().getPackageName(), null));
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                // Some devices have no app-details settings screen, so the failure
                                // is logged and a toast is shown.
                                Log.e(TAG, "ActivityNotFoundException", e);
                                showToast(R.string.vn);
                            }
                            NBSActionInstrumentation.onClickEventExit();
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        }
                    });
        }
        permissionDialog.show();
    }

    private void startScan() {
        // The "side" extra is 0 for the front and 1 for the back. The request code chosen here is
        // what onActivityResult and the upload use to tell the sides apart.
        if (frontSide) {
            scanning = true;
            Intent intent = new Intent(getActivity(), IDCardScanActivity.class);
            intent.putExtra("side", 0);
            intent.putExtra("isvertical", false);
            startActivityForResult(intent, EXTRA_CODE_IDCARD_FRONT);
        } else {
            scanning = true;
            Intent intent = new Intent(getActivity(), IDCardScanActivity.class);
            intent.putExtra("side", 1);
            intent.putExtra("isvertical", false);
            startActivityForResult(intent, EXTRA_CODE_IDCARD_BACK);
        }
    }

    private void updateActionButtons() {
        // Stream mode shows the step view and hides view bdj, and it leaves the submit button text
        // unchanged. The "refused" status hides the step view and shows bdj. Every other status
        // shows the step view. Both non-stream cases set the same button text.
        if (streamMode) {
            stepView.setVisibility(View.VISIBLE);
            findViewById(R.id.bdj).setVisibility(View.GONE);
        } else if ("refused".equals(stepStatus)) {
            submitButton.setText(getString(R.string.ga));
            stepView.setVisibility(View.GONE);
            findViewById(R.id.bdj).setVisibility(View.VISIBLE);
        } else {
            submitButton.setText(getString(R.string.ga));
            stepView.setVisibility(View.VISIBLE);
            findViewById(R.id.bdj).setVisibility(View.GONE);
        }
    }

    private void dismissLoadingDialog() {
        // The reference is cleared so that repeated calls from several callbacks dismiss the
        // dialog only once.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    private void submitVerify() {
        // Validation runs before any request; on failure, a toast has already been shown and
        // nothing is sent.
        if (!validateInput()) {
            return;
        }
        if (getActivity() == null) {
            return;
        }

        apiRequest.subscriber(apiRequest.api(UrlBuilder.getOpenApiBaseUrl(), ApiService.class)
                .finishCardVerify(AccountManager.get(getActivity()).getToken(), params), true, new OnDataLoader<String>() {
            @Override
            public void onSuccess(String s) {
                if (!isEnable()) {
                    return;
                }
                dismissLoadingDialog();
                // A successful submit goes straight to the video step, with the name and ID number
                // taken from cardInfo.
                openVideoStep();
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                if (!isEnable()) {
                    return;
                }
                dismissLoadingDialog();
                try {
                    if (Integer.parseInt(errorCode) < 0) {
                        // Code "-1" reruns the permission check, which may start a new scan; other
                        // negative codes show a generic toast. 1401 and 1402 show the server
                        // message in a dialog, each with its own title, and other codes show it as
                        // a toast. Non-numeric codes are swallowed without any message.
                        if ("-1".equals(errorCode)) {
                            checkPermissions();
                        } else {
                            showToast(getString(R.string.k0));
                        }
                    } else if (Integer.parseInt(errorCode) == 1401) {
                        showMessageDialog(
                                getString(R.string.is), errorMessage);
                    } else if (Integer.parseInt(errorCode) == 1402) {
                        showMessageDialog(getString(R.string.ir), errorMessage);
                    } else {
                        showToast(errorMessage);
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onStart() {
                // Unlike the other requests, this onStart does not check isEnable before showing
                // the dialog.
                loadingDialog = CommonLoadingDialog.show(getActivity());
            }
        });
    }

    private void uploadCardImage(final Bitmap bitmap, final int idCardExtra) {
        // upload card image
        byte[] content = GalleryUtils.compressToSize(bitmap, UPLOAD_CARD_MAX_SIZE);

        // The side is sent as the text part "front" or "back", derived from the request code; any
        // code other than 100 counts as the back.
        RequestBody description = ApiRetrofit
                .fromString(idCardExtra == EXTRA_CODE_IDCARD_FRONT ? "front" : "back");

        // A multipart upload made of the token as a text part, the side, and the compressed bytes
        // as an "image" part of type jpg.
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getOpenApiBaseUrl(), ApiService.class)
                        .uploadIdCard(ApiRetrofit.fromString(
                                AccountManager.get(getActivity()).getToken()), description,
                                ApiRetrofit.fromImage("image", content, "jpg", "idcard")), true,
                new OnDataLoader<String>() {
                    @Override
                    public void onSuccess(String s) {
                        if (!isEnable()) {
                            return;
                        }
                        dismissLoadingDialog();
                        // The original bitmap, not the compressed bytes, is what gets displayed
                        // for the uploaded side.
                        onCardImageResult(true, idCardExtra, bitmap);
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMessage) {
                        if (!isEnable()) {
                            return;
                        }
                        dismissLoadingDialog();
                        // A failed upload marks that side as not uploaded and passes no bitmap.
                        // onCardImageResult shows a side-specific toast, and the server message
                        // follows.
                        onCardImageResult(false, idCardExtra, null);
                        showToast(errorMessage);
                    }

                    @Override
                    public void onStart() {
                        if (!isEnable()) {
                            return;
                        }
                        loadingDialog = CommonLoadingDialog.show(getActivity(),
                                getString(R.string.bhf));
                    }
                });
    }

    /**
     * Sets the side's flag to the upload outcome, so a failed re-upload clears an earlier success.
     * When the other side is already uploaded, the record is fetched to fill the fields. For
     * example, a front upload with back still false only shows the image; a later successful back
     * upload triggers fetchCardInfo.
     */
    private void onCardImageResult(boolean success, int idCardExtra, Bitmap bitmap) {
        if (idCardExtra == EXTRA_CODE_IDCARD_FRONT) {
            frontUploaded = success;

            if (success) {
                frontImage.setImageBitmap(bitmap);
                if (backUploaded) {
                    fetchCardInfo();
                }
            } else {
                showToast(getResources().getString(R.string.it));
            }
        } else if (idCardExtra == EXTRA_CODE_IDCARD_BACK) {
            backUploaded = success;

            if (success) {
                backImage.setImageBitmap(bitmap);
                if (frontUploaded) {
                    fetchCardInfo();
                }
            } else {
                showToast(getResources().getString(R.string.in));
            }
        }
    }

    private void setupItemRow(int id, String title, int index) {
        // Each row layout holds a title view c01 and a value view ni; only the value view is kept.
        View item = findViewById(id);
        TextView titleView = item.findViewById(R.id.c01);
        titleView.setText(title);
        itemViews[index] = item.findViewById(R.id.ni);
    }

    private boolean allPermissionsGranted(int[] grantResults) {
        // An empty array returns true, but onRequestPermissionsResult checks for emptiness before
        // calling this.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private void showMessageDialog(String title, String message) {
        // A one-button dialog whose button only dismisses it; it is used for the 1401 and 1402
        // submit errors.
        final CommonBigAlertDialog dialog = CommonBigAlertDialog.creatDialog(getActivity());
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setRightButtonInfo(getString(R.string.iq),
                new CommonBigAlertDialog.OnButtonClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        dialog.dismiss();
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
        dialog.show();
    }

    @Override
    public void onPause() {
        // The tracing session is paused before the superclass handles the pause, with the current
        // visibility passed in.
        NBSFragmentSession.getInstance().fragmentSessionPause(IDCardVerifyFragment.class.getName(), isVisible());
        super.onPause();
    }
    @Override
    public void onResume() {
        // Resume and start tracing begin before the superclass call and end after it, so the
        // timing covers the framework work.
        NBSFragmentSession.fragmentSessionResumeBegin(IDCardVerifyFragment.class.getName(),
                "com.lorneza.app.fragment.open.IDCardVerifyFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(IDCardVerifyFragment.class.getName(),
                "com.lorneza.app.fragment.open.IDCardVerifyFragment");
    }
    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(IDCardVerifyFragment.class.getName(), "com.lorneza.app.fragment.open.IDCardVerifyFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(IDCardVerifyFragment.class.getName(), "com.lorneza.app.fragment.open.IDCardVerifyFragment");
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The visibility hint is forwarded to the tracing session before the superclass records
        // it.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, IDCardVerifyFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
