/*
 * Plays back a recorded video from a local file and uploads that file, then moves the
 * account-opening flow on. In onCreate the fragment reads the file path, stream flag and entrance
 * from its arguments, and reads the user's upload status. onActivityCreated then runs findViews,
 * initViews and initData in that order, and initData starts the upload unless one has already
 * finished. The action button either uploads again or submits the ID-card step, depending on that
 * status. Results from AccountFinishFragment, requested with code 100, close this screen with
 * RESULT_OK.
 */
package com.lorneza.app.fragment.open;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;

import app.core.AccountManager;
import app.util.ToastUtils;
import app.util.UrlBuilder;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.ApiRetrofit;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.model.open.FinishStatus;
import com.lorneza.app.view.CommonBigAlertDialog;
import com.lorneza.app.view.CommonLoadingDialog;
import com.lorneza.app.view.CustomVideoView;
import com.lorneza.app.view.RectangleStepView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.math.BigDecimal;

import mobi.brisatia.mobile.base.BaseContentFragment;

@Deprecated
@NBSInstrumented
public class UserVideoPlayFragment extends BaseContentFragment {

    public CustomVideoView mVideoView;
    public MediaController mMediaController;
    public ImageView mPlay, mThumbnail;
    public LinearLayout mBack, mAction;
    public RectangleStepView stepView;
    public TextView statusText;
    /**
     * Set to true only by a successful upload while uploadCompleted is false, and reset to false
     * by a failed upload. initData checks it so that a second call does not upload again.
     */
    public boolean uploaded = false;
    /**
     * Comes from the "stream" argument and defaults to false. When true, handleFinishStatus
     * ignores the server status and updateStatusText shows its own message.
     */
    public boolean streamMode = false;
    /**
     * Path of the local video from the "file" argument. It is used for the upload, the size toast,
     * the thumbnail and playback.
     */
    public String filePath;
    public AccountManager userManager;
    /**
     * Holds a dialog only while a request is in flight. Both request methods set it in onStart,
     * and dismissLoading puts it back to null.
     */
    public CommonLoadingDialog loadingDialog = null;
    public String entrance;
    /**
     * True only when the cached user's upload status is exactly "1" at onCreate. It decides
     * whether the action button uploads again or calls the ID-card endpoint.
     */
    public boolean uploadCompleted = false;

    /**
     * One listener handles the play icon, thumbnail, back and action views, telling them apart by
     * view id. Each click is wrapped in instrumentation enter, exit and tracking calls.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // Hiding both the play icon and the thumbnail uncovers the video view before playback
            // starts. Either view starts playback.
            if (v.getId() == R.id.z0 || v.getId() == R.id.yh) {
                mPlay.setVisibility(View.GONE);
                mThumbnail.setVisibility(View.GONE);
                mVideoView.start();
            } else if (v.getId() == R.id.agn) {
                popBackStack();
            } else if (v.getId() == R.id.a79) {
                if (uploadCompleted) {
                    uploadVideo2();
                } else {
                    requestFinishIdCard();
                }
            }
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * Every network call in this class goes through this object, which onCreate creates. onDestroy
     * ends its subscriptions.
     */
    public RxApiRequest requestApi;

    /**
     * 上传视频
     */
    public final void uploadVideo2() {
        // An empty or null path skips the request and shows the error toast instead of the loading
        // dialog.
        if (!TextUtils.isEmpty(filePath)) {
            // The token is wrapped with ApiRetrofit.fromString, and the file is wrapped under the
            // name "video". The loader's onStart, onSuccess and onFailure drive the dialog and
            // navigation below.
            requestApi.subscriber(requestApi.api(UrlBuilder.getOpenApiBaseUrl(), ApiService.class).uploadVideo(ApiRetrofit.fromString(AccountManager.get(getActivity()).getToken()), ApiRetrofit.fromVideo("video", filePath)), true, new OnDataLoader<String>() {
                @Override
                public void onSuccess(String status) {
                    // The success path does nothing once the fragment is no longer enabled, so no
                    // UI work or navigation runs on a detached screen.
                    if (isEnable()) {
                        dismissLoading();
                        // Only the cached user object changes here. The uploadCompleted field
                        // keeps the value it got in onCreate.
                        userManager.getUser().setUpload_video_status("0");
                        // When an upload finishes with the status already complete, the flow goes
                        // to AccountFinishFragment under request code 100. Otherwise the size
                        // toast is shown and the user stays on this screen.
                        if (uploadCompleted) {
                            Bundle bundle = new Bundle();
                            bundle.putString("entrance", entrance);
                            bundle.putBoolean("stream", streamMode);
                            replaceFragmentForResult(AccountFinishFragment.class, AccountFinishFragment.class.getName(), bundle, 100);
                        } else {
                            uploaded = true;
                            // The toast text is the size, then "M", a newline and a resource
                            // string. For example, a 1,572,864-byte file gives "1.5M" followed by
                            // the message.
                            StringBuilder builder = new StringBuilder(formatFileSize(filePath)).append("M\n").append(getString(R.string.of));
                            ToastUtils.showWarningToast(getContext(), builder.toString());
                        }
                    }
                }

                @Override
                public void onFailure(String code, String errorMsg) {
                    uploaded = false;
                    dismissLoading();
                    ToastUtils.showDefaultToast(getContext(), getString(R.string.oe));
                    // A failed upload leaves this screen after showing the error toast.
                    popBackStack();
                }

                @Override
                public void onStart() {
                    if (isEnable()) {
                        loadingDialog = CommonLoadingDialog.show(getActivity(), getString(R.string.bhf));
                    }
                }
            });
        } else {
            ToastUtils.showDefaultToast(getContext(), getString(R.string.oe));
        }
    }

    /**
     * Returns the size in megabytes to one decimal, rounded half up. For 5,347,737 bytes, dividing
     * by 1024 twice gives about 5.09999, which becomes "5.1".
     */
    public final String formatFileSize(final String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            // A missing file returns "0", and an existing file returns only the number. The
            // caller appends "M" itself.
            return "0";
        }
        // Float division keeps the fraction; integer division would cut 1.5 MB down to 1.
        BigDecimal sizeInMb = BigDecimal.valueOf((file.length() / 1024f) / 1024f);
        return sizeInMb.setScale(1, BigDecimal.ROUND_HALF_UP).toString();
    }

    /**
     * Setting the field back to null makes later calls do nothing. This lets every callback path
     * and onDestroy call it without tracking whether a dialog is showing.
     */
    public final void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Runs when the action button is pressed and uploadCompleted is false. It sends the raw token,
     * unlike the upload, which wraps it.
     */
    public final void requestFinishIdCard() {
        requestApi.subscriber(requestApi.api(UrlBuilder.getOpenApiBaseUrl(), ApiService.class).finishIDCard(AccountManager.get(getActivity()).getToken()), true, new OnDataLoader<FinishStatus>() {
            @Override
            public void onSuccess(FinishStatus finishStatus) {
                // Routing happens only while the fragment is enabled, after the dialog is closed.
                if (isEnable()) {
                    dismissLoading();
                    handleFinishStatus(finishStatus);
                }
            }

            @Override
            public void onFailure(String code, String errorMsg) {
                if (isEnable()) {
                    dismissLoading();
                    // Negative codes get a generic message, and other codes show the server's
                    // text. A code that is not an integer also shows the server's text.
                    try {
                        if (Integer.parseInt(code) < 0) {
                            showToast(getString(R.string.k0));
                        } else {
                            showToast(errorMsg);
                        }
                    } catch (Exception e) {
                        showToast(errorMsg);
                    }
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
     * Chooses where the flow goes after the ID-card step succeeds.
     */
    public final void handleFinishStatus(FinishStatus finishStatus) {
        // In stream mode every status leads to WritePersonalInfoFragment with stream set to true.
        if (streamMode) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("stream", true);
            bundle.putString("entrance", entrance);
            setContentFragment(WritePersonalInfoFragment.class, bundle);
        } else {
            // "all_submitted" opens AccountFinishFragment under code 100. Any other status returns
            // RESULT_OK to the caller and closes this screen.
            if (finishStatus.getStatus().equals("all_submitted")) {
                Bundle bundle = new Bundle();
                bundle.putString("entrance", entrance);
                bundle.putBoolean("stream", streamMode);
                replaceFragmentForResult(AccountFinishFragment.class, AccountFinishFragment.class.getName(), bundle, 100);
            } else {
                setResult(Activity.RESULT_OK);
                popBackStack();
            }
        }
    }

    @Override
    public void findViews(View contentView) {
        stepView = contentView.findViewById(R.id.b0b);

        mVideoView = (CustomVideoView) contentView.findViewById(R.id.c17);
        // When playback ends, the play icon comes back and the video rewinds, so the next start
        // plays from the beginning. The thumbnail stays hidden.
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mPlay.setVisibility(View.VISIBLE);
                mVideoView.seekTo(0);
            }
        });
        mPlay = (ImageView) contentView.findViewById(R.id.z0);
        mThumbnail = (ImageView) contentView.findViewById(R.id.yh);
        mBack = (LinearLayout) contentView.findViewById(R.id.agn);
        mAction = (LinearLayout) contentView.findViewById(R.id.a79);
        statusText = (TextView) contentView.findViewById(R.id.bke);

        // All four views share clickListener, so their ids must match the ones checked in onClick.
        mPlay.setOnClickListener(clickListener);
        mThumbnail.setOnClickListener(clickListener);
        mBack.setOnClickListener(clickListener);
        mAction.setOnClickListener(clickListener);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Nothing is uploaded automatically when the cached status already says complete. The
        // action button is then the only way to upload.
        if (!uploaded && !uploadCompleted) {
            uploadVideo2();
        }
    }

    /**
     * The setup helpers read views bound in findViews, so findViews must run first.
     */
    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitle(getString(R.string.n5));
        setupStepView();
        setupVideoPlayer();
        updateStatusText();
        // The action-bar left menu asks for confirmation through showExitDialog, while the mBack
        // view leaves directly.
        getCustomActionBar().setLeftMenu(Gravity.CENTER, R.string.ot, R.drawable.p3, new View.OnClickListener() {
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

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This order matters: views are bound, then configured, then the upload starts, so the
        // loading dialog appears over a ready screen.
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(UserVideoPlayFragment.class.getName());
        super.onCreate(savedInstanceState);
        requestApi = new RxApiRequest();
        streamMode = getArguments().getBoolean("stream", false);
        filePath = getArguments().getString("file");
        entrance = getArguments().getString("entrance");
        userManager = AccountManager.get(getContext());
        // An empty or missing upload status leaves uploadCompleted at its default of false.
        if (userManager != null && !TextUtils.isEmpty(userManager.getUser().getUpload_video_status())) {
            uploadCompleted = userManager.getUser().getUpload_video_status().equals("1");
        }
        NBSFragmentSession.fragmentOnCreateEnd(UserVideoPlayFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(UserVideoPlayFragment.class.getName(),
                "com.lorneza.app.fragment.open.UserVideoPlayFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.hi, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(UserVideoPlayFragment.class.getName(),
                "com.lorneza.app.fragment.open.UserVideoPlayFragment");
        return view;
    }

    @Override
    public void onDestroy() {
        // Removes the left menu that initViews installed on the shared action bar.
        getCustomActionBar().clearLeftMenu();
        dismissLoading();
        if (requestApi != null) {
            // The loading dialog is closed before the subscriptions end, so no dialog outlives the
            // fragment.
            requestApi.unAllSubscription();
        }
        super.onDestroy();
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Only code 100 is handled, which both AccountFinishFragment calls use. That screen's OK
        // result passes up the chain and closes this screen as well.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            setResult(Activity.RESULT_OK);
            popBackStack();
        }
    }

    /**
     * Sets the progress indicator with fixed values and shows it. It needs stepView from
     * findViews.
     */
    public final void setupStepView() {
        stepView.setRectangleStepViewStep(3, 10);
        stepView.setRectangleStepSchedule(30);
        stepView.showRectangleStepView(getActivity());
    }

    public final void setupVideoPlayer() {
        // Keeps the play icon in step with playback: it is hidden while playing and shown when
        // paused.
        mVideoView.setPlayPauseListener(new CustomVideoView.PlayPauseListener() {
            @Override
            public void onPlay() {
                mPlay.setVisibility(View.GONE);
            }

            @Override
            public void onPause() {
                mPlay.setVisibility(View.VISIBLE);
            }
        });

        mMediaController = new MediaController(getActivity());
        mMediaController.setMediaPlayer(mVideoView);
        mVideoView.setMediaController(mMediaController);

        // The thumbnail comes from a frame of the local file at filePath. If no frame can be
        // taken, the image view shows an empty drawable.
        Bitmap videoThumbnail = ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Images.Thumbnails.MINI_KIND);
        mThumbnail.setImageDrawable(new BitmapDrawable(videoThumbnail));
        // Setting the path does not start playback; only a click on the play icon or the thumbnail
        // calls start.
        mVideoView.setVideoPath(filePath);
        mVideoView.requestFocus();
    }

    /**
     * The exit button dismisses the dialog and leaves this screen; the other only dismisses it.
     */
    public final void showExitDialog() {
        final CommonBigAlertDialog dialog = CommonBigAlertDialog.creatDialog(getActivity());
        dialog.setMessage(R.string.gl);
        // The content layout is set before the two buttons are looked up, so their ids must exist
        // in that layout.
        dialog.setContentView(R.layout.nu);
        TextView confirmButton = (TextView) dialog.findViewById(R.id.bl3);
        confirmButton.setOnClickListener(new View.OnClickListener() {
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
        TextView detailButton = (TextView) dialog.findViewById(R.id.bl2);
        detailButton.setOnClickListener(new View.OnClickListener() {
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
     * Stream mode has its own text whatever the upload state. Otherwise the text depends on
     * uploadCompleted as read in onCreate.
     */
    public final void updateStatusText() {
        if (streamMode) {
            statusText.setText(R.string.g_);
        } else {
            if (uploadCompleted) {
                statusText.setText(getString(R.string.ge));
            } else {
                statusText.setText(R.string.gd);
            }
        }
    }

    /**
     * This lifecycle override and those after it wrap the superclass call in instrumentation begin
     * and end hooks, without changing the fragment's behaviour.
     */
    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(UserVideoPlayFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(UserVideoPlayFragment.class.getName(),
                "com.lorneza.app.fragment.open.UserVideoPlayFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(UserVideoPlayFragment.class.getName(),
                "com.lorneza.app.fragment.open.UserVideoPlayFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(UserVideoPlayFragment.class.getName(),
                        "com.lorneza.app.fragment.open.UserVideoPlayFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(UserVideoPlayFragment.class.getName(),
                "com.lorneza.app.fragment.open.UserVideoPlayFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, UserVideoPlayFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
