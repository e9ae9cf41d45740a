/*
 * Records a short video from the back camera, then hands the file to a playback fragment. The
 * lifecycle drives the steps: onActivityCreated wires the views, and onResume opens the camera.
 * The record button calls toggleRecord, which prepares the MediaRecorder on a cache file and
 * starts a Chronometer. That Chronometer's tick listener locks the button for 10 seconds, stops
 * recording at 35 seconds and opens UserVideoPlayFragment with request code 100. The fields
 * recording and pageState are shared by onPause, onResume and the tick listener, so leaving the
 * app mid-recording ends it. They also decide whether the camera is held or released.
 */
package com.lorneza.app.fragment.open;

import android.app.Activity;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.core.AccountManager;
import app.common.core.media.camera.CameraHelper;
import app.util.ToastUtils;

import com.dlb.app.R;
import com.lorneza.app.view.CameraPreview;
import com.lorneza.app.view.CommonBigAlertDialog;
import com.lorneza.app.view.RectangleStepView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import mobi.brisatia.mobile.base.BaseContentFragment;

@Deprecated
@NBSInstrumented
public class UserVideoRecordFragment extends BaseContentFragment {
    /**
     * Read from the "stream" argument in onCreate and only passed on to the playback fragment.
     */
    private boolean streamMode = false;

    private RectangleStepView stepView;
    private TextView cardInfoText;
    private CameraPreview cameraPreview;
    /**
     * True from a successful MediaRecorder.start() until stopRecording; decides whether onPause
     * releases the camera and what updateRecordState shows.
     */
    private boolean recording = false;
    private CameraHelper cameraHelper;
    private LinearLayout previewContainer;
    private LinearLayout recordButton;
    private ImageView recordIcon;
    private ImageView previewIcon;
    private TextView recordHint;

    private Chronometer timer;
    /**
     * Set by createVideoFile before recording starts, then passed as "file" to the playback
     * fragment.
     */
    private String videoPath;
    private String userName;
    private String cardNumber;
    private String entrance;
    private AccountManager accountManager;
    /**
     * Whole seconds since the timer base, recomputed on each tick.
     */
    private long elapsedSeconds;
    /**
     * Computed once in startTimer right after the base is set, and not updated by later ticks.
     */
    private long elapsedMinutes;

    // pageState：录制中页面从后台恢复时为 "HomeResume"，此时需释放摄像头并结束页面。
    private String pageState;

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void findViews(View view) {
        //创建帮助类
        cameraHelper = new CameraHelper(true);
        // findViewById here relies on the view from onCreateView, because onActivityCreated calls
        // this method with getView().
        stepView = findViewById(R.id.b0b);
        cardInfoText = findViewById(R.id.bnb);
        recordButton = findViewById(R.id.agn);
        recordIcon = findViewById(R.id.yx);
        recordHint = findViewById(R.id.bwd);
        previewIcon = findViewById(R.id.uv);
        timer = findViewById(R.id.i7);
        previewContainer = findViewById(R.id.a7l);

        // The preview is added to the container at once; initCamera later gives it the opened
        // camera via refreshCamera.
        cameraPreview = new CameraPreview(getActivity(), cameraHelper.getCamera());

        previewContainer.addView(cameraPreview);

        previewContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //对焦
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    try {
                        focusOnTouch(event);
                    } catch (Exception ex) {
                        // Focus failures are logged and swallowed, so a bad parameter set never
                        // ends the page.
                        Log.i(TAG, getString(R.string.o4, ex.toString()));
                    }
                }
                return true;
            }
        });

        recordButton.setOnClickListener(recordClickListener);
    }

    private void focusOnTouch(MotionEvent event) {
        if (cameraHelper.getCamera() != null) {
            android.hardware.Camera.Parameters parameters = cameraHelper.getCamera().getParameters();
            // Focus areas are set only when the camera reports focus-area support. Without a
            // camera or that support, a touch does nothing.
            if (parameters.getMaxNumFocusAreas() > 0) {
                // The rectangle is in the camera's -1000..1000 focus coordinate space, computed
                // from the preview's size.
                Rect rect = calculateFocusRect(event.getX(), event.getY());
                // Auto mode is needed for the autoFocus call below to act on the new focus area.
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                List<Camera.Area> meteringAreas = new ArrayList<Camera.Area>();
                // One area with weight 800, on the Android Camera.Area scale of 1 to 1000.
                meteringAreas.add(new Camera.Area(rect, 800));
                parameters.setFocusAreas(meteringAreas);
                cameraHelper.getCamera().setParameters(parameters);
                // Parameters are applied before autoFocus so the focus runs on the new area; the
                // null callback means no result is reported.
                cameraHelper.getCamera().autoFocus(null);
            }
        }
    }

    private Rect calculateFocusRect(float x, float y) {
        // Maps the touch to the -1000..1000 range and passes it through cameraHelper.clamp with
        // the 500 size. Example: x = 540 on a 1080-wide preview gives 540/1080*2000-1000 = 0, so
        // left = clamp(0, 500).
        int left = cameraHelper.clamp((int) (x / cameraPreview.getWidth() * 2000 - 1000), 500);
        int top = cameraHelper.clamp((int) (y / cameraPreview.getHeight() * 2000 - 1000), 500);
        // The square is always 500 units wide and tall, starting at the computed top-left corner.
        return new Rect(left, top, left + 500, top + 500);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitle(getString(R.string.n5));
        // initStepView needs stepView, which findViews has already set.
        initStepView();
        // updateCardInfo needs cardInfoText, which findViews has already set.
        updateCardInfo();

        getCustomActionBar().setLeftMenu(Gravity.CENTER, R.string.ot, R.drawable.p3, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The action bar's left button opens the confirm dialog instead of leaving the
                // page directly.
                showConfirmDialog();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters: views are found first, then initialised, then data is loaded.
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(UserVideoRecordFragment.class.getName());
        super.onCreate(savedInstanceState);
        accountManager = AccountManager.get(getActivity());

        // With no arguments, streamMode stays false and the name, card number and entrance stay
        // null.
        if (getArguments() != null) {
            streamMode = getArguments().getBoolean("stream", false);
            entrance = getArguments().getString("entrance");
            userName = getArguments().getString("name");
            cardNumber = getArguments().getString("card_num");
        }
        NBSFragmentSession.fragmentOnCreateEnd(UserVideoRecordFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(UserVideoRecordFragment.class.getName(),
                "com.lorneza.app.fragment.open.UserVideoRecordFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with attachToRoot false so the fragment manager adds the view itself.
        View view = inflater.inflate(R.layout.hj , container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(UserVideoRecordFragment.class.getName(),
                "com.lorneza.app.fragment.open.UserVideoRecordFragment");
        return view;
    }

    @Override
    public void onDestroyView() {
        // A view torn down mid-recording stops the recorder and releases the camera first, so
        // neither stays held.
        if (recording) {
            stopRecording();
        }
        // Resetting to empty makes the next resume's isEmpty check treat the page as fresh.
        pageState = "";
        getCustomActionBar().clearLeftMenu();
        super.onDestroyView();
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // 100 is the request code openPlayFragment uses, so an OK from playback is passed
                // upward and this page is popped too.
                case 100: {
                    setResult(Activity.RESULT_OK);
                    popBackStack();
                    break;
                }
                default:
                    break;
            }
        }
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(UserVideoRecordFragment.class.getName(), isVisible());
        super.onPause();
        // While recording, the camera and recorder are kept, and the page is only marked "Pause"
        // so onResume and the tick listener can react.
        if (recording) {
            pageState = "Pause";
        } else {
            // When idle, the preview and camera are released so other apps can use the camera;
            // onResume reopens it.
            cameraPreview.release();
            cameraHelper.releaseCamera();
        }
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(UserVideoRecordFragment.class.getName(),
                "com.lorneza.app.fragment.open.UserVideoRecordFragment");
        // Runs before super.onResume. If the camera was kept during recording, getCamera() is
        // non-null and initCamera opens nothing new.
        initCamera();
        super.onResume();
        // The first onResume finds pageState null and leaves it so; only a resume after a pause
        // during recording turns it into "HomeResume".
        if (!TextUtils.isEmpty(pageState)) {
            pageState = "HomeResume";
        }
        NBSFragmentSession.fragmentSessionResumeEnd(UserVideoRecordFragment.class.getName(),
                "com.lorneza.app.fragment.open.UserVideoRecordFragment");
    }

    private final View.OnClickListener recordClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            switch (v.getId()) {
                // Only the record button uses this listener; any other id falls through without
                // action.
                case R.id.agn:
                    toggleRecord();
                    break;
            }
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    private void initCamera() {
        try {
            // 检查设备是否支持摄像头
            if (!cameraHelper.checkCameraHardware(getContext())) {
                ToastUtils.showDefaultToast(getContext(), getActivity().getString(R.string.o8));
                cameraHelper.releaseCamera();
                cameraHelper.releaseMediaRecorder();
                // popBackStack is posted to the preview's queue, so it runs after the current
                // lifecycle callback returns, not inside onResume.
                cameraPreview.post(new Runnable() {
                    @Override
                    public void run() {
                        popBackStack();
                    }
                });

            } else if (null == cameraHelper.getCamera()) {

                // A negative id means no back camera was found.
                int indexBack = cameraHelper.findBackCameraId();
                if (indexBack < 0) {
                    ToastUtils.showDefaultToast(getContext(), getActivity().getString(R.string.o9));
                    cameraHelper.releaseCamera();
                    cameraHelper.releaseMediaRecorder();
                    cameraPreview.post(new Runnable() {
                        @Override
                        public void run() {
                            popBackStack();
                        }
                    });

                } else {
                    //打开摄像头
                    if (cameraHelper.isCameraAvailable(indexBack)) {
                        // Camera.open claims the device; it is released in onPause when idle, or
                        // in stopRecording.
                        Camera camera = Camera.open(indexBack);
                        //保存camera对象
                        cameraHelper.setCamera(camera);
                        //刷新预览
                        cameraPreview.refreshCamera(cameraHelper.getCamera());
                    } else {
                        // This branch pops straight away instead of posting, and releases nothing,
                        // because no camera was opened here.
                        ToastUtils.showSuccessToast(getContext(),"打开摄像头失败");
                        popBackStack();
                        return;
                    }
                }
            }
        } catch (Exception ex) {
            // Any exception during camera setup is only logged, which leaves the page open with no
            // camera.
            Log.e(TAG, "initCamera", ex);
        }
    }

    private void updateCardInfo() {
        if (!TextUtils.isEmpty(cardNumber)) {
            // Keeps the last four characters, e.g. "6222021234567890" becomes "7890". Because the
            // field itself is overwritten, a second call would trim the already-short value again.
            cardNumber = cardNumber.substring(cardNumber.length() - 4, cardNumber.length());
        }

        // Account type "M" selects the R.string.ob template, and every other type selects
        // R.string.oa; both get the name and the trimmed card number.
        if (accountManager.getUser().getAccount_type_intl().equals("M")) {
            cardInfoText.setText(String.format(getString(R.string.ob), userName, cardNumber));
        } else {
            cardInfoText.setText(String.format(getString(R.string.oa), userName, cardNumber));
        }
    }

    private void initStepView() {
        // Guarded because showRectangleStepView needs a live activity.
        if (getActivity() != null && isAdded()) {
            stepView.setRectangleStepViewStep(3, 10);
            stepView.setRectangleStepSchedule(30);
            stepView.showRectangleStepView(getActivity());

        }
    }

    private void openPlayFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("file", videoPath);
        bundle.putBoolean("stream", streamMode);
        bundle.putString("entrance",entrance);
        // Request code 100 is what onFragmentResult checks for.
        replaceFragmentForResult(UserVideoPlayFragment.class, UserVideoPlayFragment.class.getName(), bundle, 100);
    }

    private void startTimer() {
        // The listener measures against this captured base, not against timer.getBase(), so later
        // base changes do not affect the elapsed seconds.
        final long baseTime = SystemClock.elapsedRealtime();
        timer.setBase(baseTime);
        elapsedMinutes = (int) ((SystemClock.elapsedRealtime() - timer.getBase()) / 1000 / 60);
        timer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                elapsedSeconds = (SystemClock.elapsedRealtime() - baseTime) / 1000;

                // When isEnable() is false, ticks still update elapsedSeconds but change nothing
                // else.
                if (!isEnable()) {
                    return;
                }
                // A non-empty pageState means the page was paused during recording. Then only the
                // "HomeResume" case acts, and while it is still "Pause" every tick skips the
                // display update.
                if (!TextUtils.isEmpty(pageState)) {
                    if (recording && pageState.equals("HomeResume")) {
                        try {
                            stopRecording();
                            popBackStack();
                        } catch (IllegalStateException ex) {
                            // Ticks can fire while the fragment manager is mid-transaction; the
                            // exception is logged so the tick does not crash.
                            Log.e(TAG, "FragmentManager is already executing transactions", ex);
                        }
                    }
                } else {
                    //结束防抖时间 10秒 处理
                    if (elapsedSeconds >= 10 && !recordButton.isEnabled()) {
                        updateRecordState(true);
                    }

                    //录制35 秒 自动停止
                    if (elapsedSeconds >= 35) {
                        stopRecording();
                        // The last field shows elapsedSeconds - 1, e.g. 35 becomes "00:00:34", so
                        // the final text reads 34 s instead of 35.
                        String time = String.format(Locale.CHINA, "%02d", elapsedMinutes) + ":" +
                                String.format(Locale.CHINA, "%02d", elapsedSeconds / 60) + ":"
                                + String.format(Locale.CHINA, "%02d", elapsedSeconds - 1);
                        timer.setText(time);

                        openPlayFragment();
                    }

                    // Blinks the indicator: visible on even seconds, hidden on odd ones.
                    if (elapsedSeconds % 2 == 0) {
                        previewIcon.setVisibility(View.VISIBLE);
                    } else {
                        previewIcon.setVisibility(View.INVISIBLE);
                    }

                    // Built from elapsedMinutes, elapsedSeconds / 60 and elapsedSeconds % 60. At
                    // 12 s this gives "00:00:12", and at 75 s it gives "00:01:15".
                    String time = String.format(Locale.CHINA, "%02d", elapsedMinutes) + ":" +
                            String.format(Locale.CHINA, "%02d", elapsedSeconds / 60) + ":"
                            + String.format(Locale.CHINA, "%02d", elapsedSeconds % 60);
                    timer.setText(time);
                }
            }
        });
        timer.start();
    }

    private void toggleRecord() {
        if (!recording) {
            if (getActivity() == null) {
                return;
            }
            try {
                // createVideoFile is called inside the call, so it sets videoPath before the
                // recorder is prepared with that path.
                if (!cameraHelper.prepareVideoRecorder(getActivity(), true, cameraHelper.getCameraId(), createVideoFile().getPath())) {
                    ToastUtils.showDefaultToast(getContext(), getString(R.string.o_));
                    cameraHelper.releaseCamera();
                    cameraHelper.releaseMediaRecorder();
                    popBackStack();
                    return;
                }
            } catch (NullPointerException ex) {
                Log.e(TAG, "startOrEndRecord", ex);
                ToastUtils.showDefaultToast(getContext(),"视频路径获取失败！");
                cameraHelper.releaseCamera();
                cameraHelper.releaseMediaRecorder();
                popBackStack();
                return;
            }

            // Checked again because the activity may have detached while the recorder was
            // prepared.
            if (getActivity() == null) {
                return;
            }

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The steps run in order: the recorder starts, then the timer, then
                        // recording is set. recording must be true before
                        // updateRecordState(false), or that call would take its idle branch and
                        // not lock the button.
                        cameraHelper.getMediaRecorder().start();
                        startTimer();
                        recording = true;
                        updateRecordState(false);
                    }catch (Exception ex){
                        // A failed start frees the recorder and camera and leaves the page without
                        // setting recording.
                        cameraHelper.releaseMediaRecorder();
                        cameraHelper.releaseCamera();
                        popBackStack();
                    }
                }
            });
        } else {
            // A manual stop is only possible once the 10-second lock has lifted; it then goes
            // straight to playback.
            stopRecording();
            openPlayFragment();
        }
    }

    /**
     * With unlock true the button is unlocked, and with false it is locked. Each branch only acts
     * when the enabled state actually changes. When not recording, the start icon and hint are
     * shown whatever unlock is.
     */
    private void updateRecordState(boolean unlock) {
        if (recording) {
            if (unlock) {
                if (!recordButton.isEnabled()) {
                    recordButton.setEnabled(true);
                    if (isAdded()) {
                        // The isAdded check guards getContext(), which can be null once detached.
                        // The text update below runs either way.
                        recordIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.shape_stop_record_icon));
                    }
                    recordHint.setText(getString(R.string.o7));
                }
            } else {
                if (recordButton.isEnabled()) {
                    recordButton.setEnabled(false);
                    if (isAdded()) {
                        recordIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.shape_stop_record_icon));
                    }
                    recordHint.setText(getString(R.string.o7));
                }
            }
        } else {
            if (isAdded()) {
                // The idle branch runs whether unlock is true or false, and it never changes the
                // enabled state.
                recordIcon.setImageResource(R.mipmap.mw);
            }
            recordHint.setText(getString(R.string.o6));
        }
    }

    private void stopRecording() {
        // The flag is cleared first, so a tick or onPause that runs later sees an idle page.
        recording = false;
        // The timer is stopped and its listener removed before the recorder, so no tick can call
        // back into a half-released recorder.
        stopTimer();
        cameraHelper.stopMediaRecorder();
        cameraHelper.releaseMediaRecorder();
        // The preview is released before the camera it draws from.
        cameraPreview.release();
        cameraHelper.releaseCamera();
    }

    private void stopTimer() {
        timer.stop();
        // Dropping the listener keeps a stopped Chronometer from running the auto-stop logic.
        timer.setOnChronometerTickListener(null);
    }

    private File createVideoFile() throws NullPointerException {
        File cacheDir = null;
        String storageState = Environment.getExternalStorageState();
        // External cache is used only when external storage is mounted; otherwise the app's
        // internal cache.
        if (storageState.equals(Environment.MEDIA_MOUNTED)) {
            cacheDir = getActivity().getExternalCacheDir();
        } else {
            cacheDir = getActivity().getCacheDir();
        }

        // A null directory is reported as NullPointerException, which toggleRecord catches.
        if (cacheDir == null) {
            throw new NullPointerException("getCacheDir cacheDir is null!");
        } else if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        } else if (cacheDir.isFile()) {
            cacheDir.deleteOnExit();
            cacheDir.mkdirs();
        }

        // Recordings go into a subfolder named after TAG inside the chosen cache directory.
        File uvc = new File(cacheDir, TAG);
        if (!uvc.exists()) {
            try {
                uvc.mkdir();
                if (!uvc.createNewFile()) {
                    Log.e(TAG, "createNewFile");
                }
            } catch (IOException e) {
                Log.e(TAG, "getTempFile", e);
            }
        }
        // The name uses the default-locale time stamp pattern yyyyMMdd_HHmmss, so two recordings
        // started in the same second get the same path.
        videoPath = uvc + "/video_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".mp4";
        return new File(videoPath);
    }

    private void showConfirmDialog() {
        // The dialog is built here with its message and layout; this method sets the two buttons'
        // actions.
        final CommonBigAlertDialog dialog = CommonBigAlertDialog.creatDialog(getActivity());
        dialog.setMessage(R.string.gl);
        dialog.setContentView(R.layout.nu);

        TextView dialog_cancel = dialog.findViewById(R.id.bl3);
        dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The view bound as dialog_cancel both dismisses the dialog and leaves this page.
                dialog.dismiss();
                popBackStack();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        TextView dialog_ok = dialog.findViewById(R.id.bl2);
        dialog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The view bound as dialog_ok only dismisses the dialog and keeps the user on the
                // page.
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void onStart() {
        // The session tracking call comes before super.onStart and the end call after it, so the
        // start is timed around the framework's own work.
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(UserVideoRecordFragment.class.getName(),
                "com.lorneza.app.fragment.open.UserVideoRecordFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(UserVideoRecordFragment.class.getName(),
                "com.lorneza.app.fragment.open.UserVideoRecordFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The visibility change is reported for tracking before the framework applies it.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, UserVideoRecordFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
