/*
 * Records a short video of the signed-in user for a high-risk trade request and uploads it. After
 * the views are bound and the camera preview is attached, a 4-second countdown runs, and its
 * onFinish switches the screen to recording mode and starts the MediaRecorder held by
 * VideoRecordHelper. A Chronometer shows the elapsed time, enables the finish button at 10 seconds
 * and ends recording at 45 seconds. Every way out of recording runs stopRecording and
 * resetRecorder and then opens a dialog that either restarts the countdown or uploads the file at
 * videoPath. The camera is opened in onResume and released in onPause, and resumeCountdown carries
 * an interrupted countdown across that gap.
 */
package com.lorneza.app.fragment.trade;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.AccountManager;
import lib.core.app.media.camera.VideoRecordHelper;
import app.util.FloatMessengerManager;
import app.util.ToastUtils;
import app.util.UrlBuilder;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.ApiRetrofit;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.model.user.User;
import com.lorneza.app.view.CameraPreview;
import com.lorneza.app.view.CommonBigAlertDialog;
import com.lorneza.app.view.CommonLoadingDialog;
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

/**
 * 高风险交易-录制视频
 * 1、点击预览区域触发自动对焦
 * 2、录制视频时长 满10秒可完成，45秒自动结束
 */
@NBSInstrumented
public class HighRiskTradeVideoRecordFragment extends BaseContentFragment {
    public RxApiRequest apiRequest;
    public AccountManager userSession;
    public LinearLayout previewContainer;
    public CameraPreview cameraPreview;
    public View tipView;
    public TextView countdownText;
    public TextView userInfoText;
    public View recordingHint;
    public Chronometer timer;
    public View cancelButton;
    public View finishButton;
    public View recordingIndicator;
    public CountDownTimer countDownTimer;
    /**
     * Path of the most recent file from createVideoFile; submitVideo uploads whatever this holds
     * when the user confirms.
     */
    public String videoPath;

    /**
     * Created lazily by showLoadingDialog and set back to null by dismissLoadingDialog.
     */
    public CommonLoadingDialog loadingDialog;

    /**
     * Created in initViews; every camera and MediaRecorder call in this class goes through it.
     */
    public VideoRecordHelper recorder;

    /**
     * Set in onPause only when the countdown was interrupted, and cleared in onResume once the
     * countdown restarts.
     */
    private boolean resumeCountdown;


    @Override
    public void findViews(View view) {
        // Must run before initViews and initData, which use these fields without null checks.
        previewContainer = (LinearLayout) view.findViewById(R.id.a7l);
        tipView = view.findViewById(R.id.gn);
        countdownText = (TextView) view.findViewById(R.id.bbw);
        userInfoText = (TextView) view.findViewById(R.id.bbr);
        recordingHint = view.findViewById(R.id.i6);
        timer = (Chronometer) view.findViewById(R.id.i7);
        cancelButton = view.findViewById(R.id.c2d);
        finishButton = view.findViewById(R.id.c2i);
        recordingIndicator = view.findViewById(R.id.ix);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Cancel throws away the current take and returns to the countdown state without
                // leaving the screen.
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // 重置为默认状态
                updateRecordingViews(false);
                // 重新开始倒计时
                countDownTimer.cancel();
                // Calling cancel first makes the countdown restart from the full 4 seconds.
                countDownTimer.start();
                //停止定时
                timer.stop();
                //停止录制
                resetRecorder();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // The button is only enabled after 10 seconds of recording. It freezes the UI and
                // chronometer, finalizes the recording, then asks whether to keep or retake it.
                stopRecording();
                resetRecorder();
                showDiscardDialog();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Runs 4 seconds with 1-second ticks; ticks arrive at about 3, 2 and 1 seconds left, so
        // millisUntilFinished / 1000 shows 3, 2, 1 before onFinish starts recording.
        countDownTimer = new CountDownTimer(4000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Example: a tick with 2980 ms left shows 2980 / 1000 = 2.
                countdownText.setText(String.valueOf(millisUntilFinished / 1000L));
            }

            @Override
            public void onFinish() {
                // 更新为录制界面
                updateRecordingViews(true);
                // 开始录制
                startRecording();
            }
        };
        // 开始录制前倒计时
        countDownTimer.start();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitle(R.string.b8c);
        // userSession is created in onCreate, which runs before onActivityCreated calls this
        // method.
        User user = userSession.getUser();
        String userInfo = getString(R.string.oc,
                user.getReal_name(),
                user.getLast_four_idnumber());
        userInfoText.setText(userInfo);
        // Matches the first value the countdown shows, so the text does not jump when the timer
        // starts.
        countdownText.setText("3");
        // 录制时长计时器
        timer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            // 录制满45秒自动结束，满10秒后可点击完成
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                // Whole seconds since startRecording set the chronometer base.
                long base = (SystemClock.elapsedRealtime() - timer.getBase()) / 1000L;
                // Takes the same path as the finish button. stopRecording stops the chronometer,
                // so no more ticks arrive after this.
                if (base >= 45L) {
                    stopRecording();
                    resetRecorder();
                    showDiscardDialog();
                    return;
                }
                // startRecording disables the button; only this check enables it again.
                if (base >= 10L) {
                    finishButton.setEnabled(true);
                }
                // Formats as mm:ss, for example 37 seconds becomes "00" + ":" + "37" = "00:37".
                String text = String.format(Locale.getDefault(), "%02d", base / 60L) + ":" + String.format(Locale.getDefault(), "%02d", base % 60L);
                timer.setText(text);
            }
        });
        updateRecordingViews(false);
        // The camera passed to the preview here may be replaced later; initCamera opens one in
        // onResume if the helper has none and hands it over with refreshCamera.
        recorder = new VideoRecordHelper(true);
        cameraPreview = new CameraPreview(getActivity(), recorder.getCamera());
        previewContainer.addView(cameraPreview);
        // Touch-to-focus. Returning true consumes the gesture. A failed camera parameter call is
        // only logged, so a bad tap never crashes the screen.
        previewContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    try {
                        focusCamera(event);
                    } catch (Exception e) {
                        Log.i(TAG, getString(R.string.o4, e.toString()));
                    }
                }
                return true;
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(HighRiskTradeVideoRecordFragment.class.getName());
        super.onCreate(savedInstanceState);
        // Both objects are needed before onActivityCreated runs initViews and, later, submitVideo.
        userSession = AccountManager.getInstance(requireContext());
        apiRequest = new RxApiRequest();
        NBSFragmentSession.fragmentOnCreateEnd(HighRiskTradeVideoRecordFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(HighRiskTradeVideoRecordFragment.class.getName(),
                "com.lorneza.app.fragment.trade.HighRiskTradeVideoRecordFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        // The inflated view is only bound in onActivityCreated, through getView().
        View view = inflater.inflate(R.layout.hl, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(HighRiskTradeVideoRecordFragment.class.getName(),
                "com.lorneza.app.fragment.trade.HighRiskTradeVideoRecordFragment");
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Hidden here and shown again in onDestroyView.
        FloatMessengerManager.getInstance().hideMessenger();
        // Order matters: views first, then the recorder and listeners in initViews, and only then
        // initData, which starts the countdown that leads to startRecording.
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(HighRiskTradeVideoRecordFragment.class.getName(),
                "com.lorneza.app.fragment.trade.HighRiskTradeVideoRecordFragment");
        // Opens the camera again after onPause released it. On first launch this runs after
        // onActivityCreated, so the recorder and preview already exist.
        initCamera();
        // Only true if the screen was paused during the countdown; the countdown restarts from "3"
        // rather than going on from where it stopped.
        if (resumeCountdown) {
            resumeCountdown = false;
            countdownText.setText("3");
            countDownTimer.start();
        }
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(HighRiskTradeVideoRecordFragment.class.getName(),
                "com.lorneza.app.fragment.trade.HighRiskTradeVideoRecordFragment");
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance()
                .fragmentSessionPause(HighRiskTradeVideoRecordFragment.class.getName(), isVisible());
        // The tip view is visible only in the countdown or idle state, because both
        // updateRecordingViews(true) and stopRecording hide it. A pause during recording is
        // therefore not treated as a countdown to resume.
        if (tipView.getVisibility() == View.VISIBLE) {
            countDownTimer.cancel();
            resumeCountdown = true;
        }
        // Stops any recording in progress and frees the camera so other apps can use it while this
        // screen is in the background.
        releaseCamera();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // The timer is nulled after cancel; the dialog callbacks that call start are guarded by
        // isEnable.
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        timer.stop();
        // Removing the listener keeps a late tick from running stopRecording on a torn-down view.
        timer.setOnChronometerTickListener(null);
        releaseCamera();
        getView().setKeepScreenOn(false);
        dismissLoadingDialog();
        super.onDestroyView();
        // Paired with hideMessenger in onActivityCreated.
        FloatMessengerManager.getInstance().showMessenger();

    }

    @Override
    public boolean onBackPressed() {
        // Ends any take and asks whether to leave. Returning true consumes the back press, so the
        // screen closes only through the dialog.
        resetRecorder();
        stopRecording();
        showExitDialog();
        return true;
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Does the same as the back press, so the toolbar up arrow also goes through the exit
        // dialog.
        resetRecorder();
        stopRecording();
        showExitDialog();
        return true;
    }

    // 更新录制相关的views状态
    public final void updateRecordingViews(boolean isRecording) {
        //控制是否显示开始录示 开始录制后隐藏，结束后显示。
        tipView.setVisibility(isRecording ? View.GONE : View.VISIBLE);
        // INVISIBLE rather than GONE keeps the layout from shifting when recording starts and
        // stops.
        recordingHint.setVisibility(isRecording ? View.VISIBLE : View.INVISIBLE);
        recordingIndicator.setVisibility(isRecording ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Can be called when no dialog exists. The reference is always cleared so the next
     * showLoadingDialog builds a new dialog.
     */
    public final void dismissLoadingDialog() {
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    /**
     * The thrown NullPointerException is caught in startRecording, which then shows a toast and
     * leaves the screen.
     */
    public final File createVideoFile() throws NullPointerException {
        // 判断是否存在SD卡
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        File cacheDir;
        if (sdCardExist) {
            cacheDir = getActivity().getExternalCacheDir();
        } else {
            cacheDir = getActivity().getCacheDir();
        }
        if (cacheDir == null) {
            throw new NullPointerException("getCacheDir cacheDir is null!");
        }
        //判断文件夹是否存在
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        } else {
            if (cacheDir.isFile()) {
                cacheDir.deleteOnExit();
                cacheDir.mkdirs();
            }
        }
        // Videos go into a subfolder named after TAG inside the chosen cache directory.
        File tempFile = new File(cacheDir, TAG);
        if (!tempFile.exists()) {
            try {
                tempFile.mkdir();
                if (!tempFile.createNewFile()) {
                    Log.e(TAG, "createNewFile");
                }
            } catch (IOException e) {
                Log.e(TAG, "getTempFile", e);
            }
        }
        // Also stores the path in videoPath as a side effect. The name has one-second resolution,
        // so two calls within the same second produce the same path.
        videoPath = tempFile + "/" + "video_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".mp4";
        return new File(videoPath);
    }

    public final void initCamera() {
        try {
            // Without camera hardware the screen cannot work. popBackStack is posted so it runs
            // after the current lifecycle callback, such as onResume, has returned.
            if (!recorder.checkCameraHardware(getContext())) {
                ToastUtils.showDefaultToast(getContext(), getString(R.string.o8));
                recorder.releaseCamera();
                recorder.releaseMediaRecorder();
                cameraPreview.post(new Runnable() {
                    @Override
                    public void run() {
                        popBackStack();
                    }
                });
                return;
            }

            // Opens a camera only when the helper holds none. After onPause released it, this is
            // the reopen path.
            if (recorder.getCamera() == null) {
                int frontCameraId = recorder.findCameraId();
                // A negative id means findCameraId found no usable camera.
                if (frontCameraId < 0) {
                    ToastUtils.showDefaultToast(getContext(), getString(R.string.o9));
                    recorder.releaseCamera();
                    recorder.releaseMediaRecorder();
                    cameraPreview.post(new Runnable() {
                        @Override
                        public void run() {
                            popBackStack();
                        }
                    });
                    return;
                }

                // After Camera.open the preview must receive the new instance, or it would keep
                // drawing from the released one.
                if (recorder.canOpenCamera(frontCameraId)) {
                    recorder.setCamera(Camera.open(frontCameraId));
                    cameraPreview.refreshCamera(recorder.getCamera());
                } else {
                    ToastUtils.showSuccessToast(getContext(), "打开摄像头失败");
                    popBackStack();
                }
            }
        } catch (Exception e) {
            // Any other failure is only logged, so the screen can stay open with no camera.
            Log.e(TAG, "initCamera", e);
        }
    }

    public final void showExitDialog() {
        // The right button leaves the screen. The dismiss listener restarts the countdown when the
        // dialog closes while the fragment is still enabled.
        CommonBigAlertDialog.creatDialog(getContext())
                .setMessage(getString(R.string.by5))
                .setRightButtonInfo(getString(R.string.z2), new CommonBigAlertDialog.OnButtonClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        if (isEnable()) {
                            popBackStack();
                        }
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (isEnable()) {
                            //弹框消失 重新开始计时 用于拍摄。
                            updateRecordingViews(false);
                            countDownTimer.start();
                        }
                    }
                });
    }

    /**
     * Not cancelable, so the user must either retake (left button, which restarts the countdown)
     * or upload (right button, submitVideo).
     */
    public final void showDiscardDialog() {
        CommonBigAlertDialog.creatDialog(getContext())
                .setTitle(R.string.wf)
                .setMessage(getString(R.string.a3e))
                .setLeftButtonInfo(getString(R.string.sk), new CommonBigAlertDialog.OnButtonClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        if (isEnable()) {
                            updateRecordingViews(false);
                            countDownTimer.start();
                        }
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                })
                .setRightButtonInfo(getString(R.string.z2), new CommonBigAlertDialog.OnButtonClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // 提交录制的视频
                        if (isEnable()) {
                            submitVideo();
                        }
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                })
                .setCancelable(false);
    }

    /**
     * Shown after a failed upload. The left button leaves the screen; the right button resets to
     * the countdown state for a new take.
     */
    public final void showCancelDialog() {
        CommonBigAlertDialog.creatDialog(getContext())
                .setMessage(getString(R.string.byc))
                .setLeftButtonInfo(getString(R.string.sk), new CommonBigAlertDialog.OnButtonClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        if (isEnable()) {
                            popBackStack();
                        }
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                })
                .setRightButtonInfo(getString(R.string.o5), new CommonBigAlertDialog.OnButtonClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        if (isEnable()) {
                            updateRecordingViews(false);

                            // Cancel before start so the countdown restarts from the full 4
                            // seconds.
                            countDownTimer.cancel();
                            countDownTimer.start();

                            timer.stop();

                            resetRecorder();
                        }
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                })
                .setCancelable(false);
    }

    /**
     * Stops and releases the MediaRecorder first, then the preview, and only then the camera
     * itself. Called from both onPause and onDestroyView.
     */
    public final void releaseCamera() {
        recorder.stopRecord();
        recorder.releaseMediaRecorder();
        cameraPreview.release();
        recorder.releaseCamera();
    }

    /**
     * Reuses the existing dialog if one has not been dismissed yet.
     */
    public final void showLoadingDialog() {
        if (null == loadingDialog) {
            loadingDialog = CommonLoadingDialog.create(getContext(), getString(R.string.bhf));
        }
        loadingDialog.show();
    }

    public final void startRecording() {
        // The countdown's onFinish can fire after the fragment is no longer enabled; this guard
        // keeps recording from starting then.
        if (!isEnable()) {
            return;
        }
        // Stays disabled until the chronometer tick reaches 10 seconds.
        finishButton.setEnabled(false);
        try {
            // A false return means the recorder could not be prepared; the camera is freed and the
            // screen closes.
            if (!recorder.prepareVideoRecorder(getActivity(), true, recorder.getCurrentCameraId(), createVideoFile().getPath())) {
                ToastUtils.showDefaultToast(getContext(), getString(R.string.o_));
                recorder.releaseCamera();
                recorder.releaseMediaRecorder();
                popBackStack();
                return;
            }
        } catch (NullPointerException ex) {
            Log.e(TAG, "startRecording_error", ex);
            ToastUtils.showDefaultToast(getContext(), "视频路径获取失败！");
            recorder.releaseCamera();
            recorder.releaseMediaRecorder();
            popBackStack();
            return;
        }
        // onFinish already runs on the main thread, where runOnUiThread runs the task immediately.
        // If start() throws, everything is released and the screen closes.
        requireActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    recorder.getMediaRecorder().start();
                } catch (Exception e) {
                    recorder.releaseMediaRecorder();
                    recorder.releaseCamera();
                    popBackStack();
                }
            }
        });

        // 开始录制计时
        long base = android.os.SystemClock.elapsedRealtime();
        timer.setBase(base);
        timer.start();
    }

    public final void stopRecording() {
        // updateRecordingViews(false) makes the tip visible and the next line hides it again. The
        // net result is that every hint is hidden while a dialog is open, and onPause does not
        // treat this state as a countdown.
        countDownTimer.cancel();
        updateRecordingViews(false);
        tipView.setVisibility(View.GONE);
        timer.stop();
    }

    /**
     * Leaves the camera open, unlike releaseCamera. It is called together with stopRecording,
     * which only handles the UI and timers.
     */
    public final void resetRecorder() {
        recorder.stopRecord();
        recorder.releaseMediaRecorder();
    }

    public final void submitVideo() {
        // Sends the session token and the file at videoPath as the part "risk_apply_video".
        // onStart shows the loading dialog, success returns RESULT_OK and closes the screen, and
        // failure shows the server message followed by showCancelDialog.
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getTradeUrl(), ApiService.class).applyForHighRiskTrade(ApiRetrofit.fromString(userSession.getToken()), ApiRetrofit.fromVideo("risk_apply_video", videoPath)), true, new OnDataLoader<String>() {
            @Override
            public void onSuccess(String data) {
                // Each callback checks isEnable because the response can arrive after the view has
                // been torn down.
                if (isEnable()) {
                    dismissLoadingDialog();
                    showToast(R.string.of);
                    setResult(Activity.RESULT_OK);
                    popBackStack();
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                if (isEnable()) {
                    dismissLoadingDialog();
                    showToast(errorMsg);
                    showCancelDialog();
                }
            }

            @Override
            public void onStart() {
                if (isEnable()) {
                    showLoadingDialog();
                }
            }
        });
    }

    public final void focusCamera(MotionEvent event) {
        //当前相机支持测光区域时才设置对焦
        if (recorder.getCamera() != null) {
            Camera.Parameters params = recorder.getCamera().getParameters();
            // Focus areas are set only when the camera reports at least one metering area.
            if (params.getMaxNumMeteringAreas() > 0) {
                Rect focusRect = calculateFocusRect(event.getX(), event.getY());
                //设置对焦模式为自动对焦
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                List<Camera.Area> mArea = new ArrayList<>();
                //对焦区域权重为800
                mArea.add(new Camera.Area(focusRect, 800));
                //设置触摸的对焦区域
                params.setFocusAreas(mArea);
                // The parameters must be written back before autoFocus, which is called with no
                // callback.
                recorder.getCamera().setParameters(params);
                recorder.getCamera().autoFocus(null);
            }
        }
    }

    // 将触摸坐标换算到相机的-1000~1000坐标系
    public final Rect calculateFocusRect(float x, float y) {
        // Example: a tap at x = 250 on a 1000-pixel-wide preview gives 250 / 1000 * 2000 - 1000 =
        // -500. That value goes through recorder.clamp with the 500 width, and the rect is then
        // 500 units square from there.
        int rectWidth = 500;
        int left = recorder.clamp((int) (x / cameraPreview.getWidth() * 2000 - 1000), rectWidth);
        int top = recorder.clamp((int) (y / cameraPreview.getHeight() * 2000 - 1000), rectWidth);
        return new Rect(left, top, left + rectWidth, top + rectWidth);
    }

    @Override
    public void onStart() {
        // Framework lifecycle, wrapped in the same session instrumentation calls as the other
        // lifecycle methods.
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(HighRiskTradeVideoRecordFragment.class.getName(),
                "com.lorneza.app.fragment.trade.HighRiskTradeVideoRecordFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(HighRiskTradeVideoRecordFragment.class.getName(),
                "com.lorneza.app.fragment.trade.HighRiskTradeVideoRecordFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, HighRiskTradeVideoRecordFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
