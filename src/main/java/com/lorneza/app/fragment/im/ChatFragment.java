/*
 * Runs a chat screen against the counselor cached in the EaseImProvider singleton: it loads paged
 * history from a CRM API, shows it through ChatAdapter in a ListView, and sends messages of
 * categories 1 (text), 2 (image files), 3 (voice recordings) and 99 (robot questions).
 * createMessage builds each outgoing item, sendMessage adds it to the adapter, and sendChatMessage
 * posts it, after an upload step for anything that is not text. Item status goes to 0 while a
 * request runs, then 1 on success or -1 on failure. Live messages come in through the provider's
 * listener and are appended on the UI thread. onActivityCreated binds views, then attaches
 * listeners, then loads data, in that order.
 */
package com.lorneza.app.fragment.im;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NavUtils;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.content.PermissionChecker;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.core.AccountManager;
import app.format.NumberFormatter;
import app.common.core.task.BackgroundTask;
import app.ui.adapter.ActionAdapter;
import app.util.GalleryUtils;
import app.util.ToastUtils;
import app.util.UrlBuilder;
import app.util.WebUtils;

import com.dlb.app.R;
import com.lorneza.app.activity.DynamicActivity;
import com.lorneza.app.activity.MainActivity;
import com.lorneza.app.activity.PlayerActivity;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.RequestParams;
import com.lorneza.app.core.api.rx.ApiRetrofit;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.fragment.adapter.ChatAdapter;
import com.lorneza.app.fragment.more.FileFragment;
import com.lorneza.app.fragment.more.GalleryFragment;
import com.lorneza.app.fragment.more.GalleryImageFragment;
import com.lorneza.app.fragment.more.PlayerFragment;
import com.lorneza.app.im.EaseImProvider;
import com.lorneza.app.im.model.ChatMessage;
import com.lorneza.app.im.model.Counselor;
import com.lorneza.app.im.model.RobotQuestion;
import com.lorneza.app.model.Action;
import com.lorneza.app.model.im.SendResult;
import com.lorneza.app.view.CommonBigAlertDialog;
import com.lorneza.app.view.CommonLoadingDialog;
import com.hyphenate.chat.EMMessage;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.nhaarman.listviewanimations.ArrayAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.sdk.chat.ChatUtils;
import mobi.brisatia.mobile.sdk.chat.FaceStore;
import mobi.brisatia.mobile.sdk.chat.VoicePlayer;
import mobi.brisatia.mobile.sdk.chat.VoiceRecorder;
import mobi.brisatia.mobile.sdk.chat.view.FacePaneView;
import mobi.brisatia.mobile.sdk.chat.view.RecordDialog;
import mobi.brisatia.mobile.sdk.chat.view.VoiceButton;
import mobi.brisatia.mobile.utils.FileUtils;
import mobi.brisatia.mobile.utils.StringUtils;
import mobi.brisatia.mobile.utils.TimeUtils;

/**
 * Is both the pull-to-refresh listener, which loads older history, and the EaseImProvider chat
 * listener, which receives live messages. It registers with the provider in initData and
 * unregisters in onDestroyView. The anonymous listeners below share state through the public
 * fields, such as the adapter, the playing voice message and the history-end flag.
 */
@NBSInstrumented
public class ChatFragment extends BaseContentFragment implements SwipeRefreshLayout.OnRefreshListener, EaseImProvider.ChatMessageListener {


    public View mChatLayout;
    public SwipeRefreshLayout mRefreshLayout;
    public ListView mListView;
    public ChatAdapter mChatAdapter;
    public EditText mInputEdit;
    /**
     * Created in onCreate. Every API call in this class subscribes through it, and onDestroyView
     * drops all of its subscriptions at once with unAllSubscription.
     */
    public RxApiRequest mApiRequest;
    /**
     * Set once loadChatHistory meets an item whose id is at or below the loader's numeric message.
     * After that, onRefresh only stops the spinner instead of requesting an older page.
     */
    public boolean mHistoryEnd = false;
    /**
     * Read once in onCreate from AccountManager and sent with the history, upload, send and
     * counselor requests. A token change after onCreate is not seen by this instance.
     */
    public String mToken;
    public VoiceRecorder mVoiceRecorder;
    public RecordDialog mRecordDialog;
    public VoiceButton mVoiceButton;
    public Button mSendButton;
    public ImageView mEmojiIcon;
    public ViewGroup mAlbumButton;
    public ViewGroup mCameraButton;
    /**
     * Path of the last processed camera photo, set in the background task's result just before
     * that photo is sent.
     */
    public String mCameraImagePath;
    public ViewGroup mBottomPanel;
    public ViewGroup mToolbarPanel;
    public ViewGroup mVoiceBar;
    public ImageView mVoiceSwitchIcon;
    public ImageView mKeyboardSwitchIcon;
    public ImageView mFaceSwitchIcon;
    public ImageView mSendIcon;
    public VoicePlayer mVoicePlayer;
    /**
     * The voice message whose icon was last bound to playback. onItemClick reads it to stop the
     * previous animation before starting a new one.
     */
    public ChatMessage mPlayingMessage;
    /**
     * Text from the "message" argument. sendPendingMessage consumes it once, after history loads,
     * and then sets it to null.
     */
    public String mInitialMessage;
    public CommonLoadingDialog mLoadingDialog;
    public FacePaneView mFacePane;
    /**
     * When true, the initial text is only shown as a local item of category -2 and is not sent. It
     * becomes true when arguments exist but lack the key, and stays false when there are no
     * arguments at all.
     */
    public boolean messageAlert = false;
    /**
     * Processes camera photos off the UI thread. It is cancelled in onDestroyView.
     */
    public BackgroundTask backgroundTask;
    /**
     * Kept in a field so that onDestroyView removes the same watcher instance that initViews
     * added.
     */
    public TextWatcher mInputWatcher;

    /**
     * Binds the layout's views to fields by id. It must run before initViews and initData, because
     * they dereference these fields without null checks.
     */
    @Override
    public void findViews(View contentView) {
        ViewGroup toolbar = (ViewGroup) contentView.findViewById(R.id.ki);
        ViewGroup send = (ViewGroup) contentView.findViewById(R.id.kl);

        mBottomPanel = (ViewGroup) contentView.findViewById(R.id.ke);
        mToolbarPanel = (ViewGroup) contentView.findViewById(R.id.kd);
        mVoiceBar = (ViewGroup) contentView.findViewById(R.id.kc);

        mKeyboardSwitchIcon = (ImageView) contentView.findViewById(R.id.kj);
        mEmojiIcon = (ImageView) contentView.findViewById(R.id.ka);
        mSendButton = (Button) contentView.findViewById(R.id.kk);

        mVoiceSwitchIcon = (ImageView) contentView.findViewById(R.id.kh);
        mFaceSwitchIcon = (ImageView) contentView.findViewById(R.id.xa);
        mSendIcon = (ImageView) contentView.findViewById(R.id.w3);

        mInputEdit = (EditText) contentView.findViewById(R.id.km);
        mVoiceButton = (VoiceButton) contentView.findViewById(R.id.kn);
        mAlbumButton = (ViewGroup) contentView.findViewById(R.id.kf);
        mCameraButton = (ViewGroup) contentView.findViewById(R.id.kb);
        mChatLayout = contentView.findViewById(R.id.k_);
        mRefreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.k9);
        mRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        // A pull calls onRefresh, which asks for the page older than the first row shown.
        mRefreshLayout.setOnRefreshListener(this);
        mListView = (ListView) contentView.findViewById(R.id.k8);

        mFacePane = (FacePaneView) contentView.findViewById(R.id.kg);


    }

    /**
     * Gives the face pane its emoji map, titles the screen from the cached counselor, subscribes
     * to live messages and requests the newest history page. If no counselor is cached yet, that
     * first loadChatHistory call only shows a toast. loadCounselorInfo loads the page again once
     * the counselor arrives and has a custom service.
     */
    @Override
    public void initData(Bundle bundle) {
        mFacePane.setFaceStore(FaceStore.getFaceMap());
        if (EaseImProvider.getInstance().getCounselor() != null) {
            // A counselor with no custom service still gets the fixed fallback title.
            setTitle(EaseImProvider.getInstance().getCounselor().getCustom_service() != null ? EaseImProvider.getInstance().getCounselor().getCustom_service().getNickname() : "我的客服");
        } else {
            loadCounselorInfo();
        }
        EaseImProvider.getInstance().addChatMessageListener(this);
        loadChatHistory("0", "10");


    }

    /**
     * The window starts with the keyboard hidden and resizes when the keyboard opens, so the input
     * row stays above it. findViews and initViews must run before initData, because the data
     * callbacks touch the list, the refresh layout and the face pane.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews(getView());
        initViews(savedInstanceState);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        initData(savedInstanceState);
    }

    /**
     * Request code 1 is the camera capture started by openCamera, and code 2 is the album picker
     * started by openAlbumPicker. Any other code, or a result other than RESULT_OK, is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("onActivityResult " + data);
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                // The camera wrote its photo into the temp file that openCamera exposed through
                // FileProvider, so the path is rebuilt from the same file name.
                final String path = GalleryUtils.getTempFile(getActivity(), "temp_camera.jpg").getAbsolutePath();
                // The photo is processed in call on a background thread, and result then sends it.
                // deleteFile is true here, so the processed file is removed after a successful
                // upload.
                backgroundTask.execute(new BackgroundTask.TaskCallback<String>() {
                    @Override
                    public void result(String path) {
                        mCameraImagePath = path;

                        sendMessage(createMessage("2", mCameraImagePath, -1), true, false);
                    }

                    @Override
                    public String call(String params) {
                        // Decodes the photo with the 5 * 1024 * 1024 = 5,242,880 limit, rotates it
                        // when getBitmapDegree reports a nonzero angle, saves a copy and deletes
                        // the original. If saving returns null or any step throws, the original
                        // temp path is returned, so the photo is still sent without processing.
                        String filePath = path;
                        try {
                            Bitmap bitmap = GalleryUtils.decodeBitmapRotated(filePath, 5 * 1024 * 1024);
                            int rotate_angle = GalleryUtils.getBitmapDegree(filePath);
                            if (rotate_angle != 0) {
                                bitmap = GalleryUtils.rotateBitmap(bitmap, rotate_angle);
                            }
                            String savedPath = GalleryUtils.saveBitmapToFile(getActivity(), bitmap);
                            bitmap.recycle();
                            if (savedPath != null) {
                                FileUtils.deleteFile(filePath);
                                return savedPath;
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "saveBitmapToFile", e);
                        }
                        return filePath;
                    }
                });


            }
        } else if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<String> fileList = data.getStringArrayListExtra("DATA_GALLERY_MULTIPLE_PICK");
                for (String path : fileList) {
                    sendMessage(createMessage("2", path.replace("file://", ""), -1), false, false);
                }
            }
        }
    }

    /**
     * Opens DynamicActivity hosting GalleryFragment in multiple-pick mode. The chosen paths come
     * back to onActivityResult with request code 2.
     */
    public final void openAlbumPicker() {
        Intent album = new Intent(getContext(), DynamicActivity.class);
        Bundle args = new Bundle();
        args.putString("action", "APP.ACTION_MULTIPLE_PICK");
        album.putExtra("class", GalleryFragment.class.getName());
        album.putExtra("args", args);
        startActivityForResult(album, 2);
    }

    /**
     * When the bottom panel is open, a back press only closes it and is consumed. Otherwise the
     * newest message is reported as read before normal back handling.
     */
    @Override
    public boolean onBackPressed() {
        if (mBottomPanel.getVisibility() == View.VISIBLE) {
            mBottomPanel.setVisibility(View.GONE);
            return true;
        }
        markLastMessageRead();
        return super.onBackPressed();
    }


    @Override
    public void onChatMessage(final ChatMessage message) {
        Log.d(TAG, "message arrived: " + message);
        if (message == null) return;

        message.setStatus(1);
        final String category = message.getCategory();
        if ("1".equals(category)) {
            message.setSpannable(FaceStore.getSpannableStr(getActivity(), message.getContent()));
        }
        if ("99".equals(category)) {
            message.setSpannable(buildQuestionText(message));
        }
        if ("3".equals(category)) {
            mVoicePlayer.downloadAudio(message.getContent(), new VoicePlayer.OnDownloadAudioListener() {
                @Override
                public void onFailure() {

                }

                @Override
                public void onFinish(int duration) {
                    message.setVoice_time(String.valueOf(duration));
                    mChatAdapter.notifyDataSetChanged();
                }
            });
        }
        // With no activity attached, the message is dropped, not queued.
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The contains check relies on ChatMessage equality, so the same message
                    // delivered twice is listed once.
                    if (isEnable() && !mChatAdapter.getItems().contains(message)) {
                        mChatAdapter.add(message);
                        mListView.smoothScrollToPosition(mChatAdapter.getCount() - 1);
                    }
                }
            });
        }
    }


    /**
     * Creates the objects that live beyond a single view: the API request holder, the background
     * task, the adapter and the voice player. It also reads the token and the launch arguments
     * once.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(ChatFragment.class.getName());
        super.onCreate(savedInstanceState);
        mApiRequest = new RxApiRequest();
        backgroundTask = new BackgroundTask();
        mToken = AccountManager.get(getContext()).getToken();
        if (getArguments() != null) {
            mInitialMessage = getArguments().getString("message");
            messageAlert = getArguments().getBoolean("message_alert", true);
        }
        mChatAdapter = new ChatAdapter(getContext());
        mVoicePlayer = new VoicePlayer(getContext());

        NBSFragmentSession.fragmentOnCreateEnd(ChatFragment.class.getName());
    }

    /**
     * Only inflates the layout. Views are bound later, in onActivityCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        NBSFragmentSession.fragmentOnCreateViewBegin(ChatFragment.class.getName(), "com.lorneza.app.fragment.im.ChatFragment", container);
        super.onCreateView(inflater, container, bundle);
        View view = inflater.inflate(R.layout.cs, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(ChatFragment.class.getName(), "com.lorneza.app.fragment.im.ChatFragment");
        return view;
    }


    /**
     * Reverses initViews and initData: it releases the voice recorder, detaches the text watcher,
     * leaves the provider's listener list, and cancels pending API subscriptions and background
     * work. mVoiceRecorder is created in initViews, so this relies on initViews having run.
     */
    @Override
    public void onDestroyView() {
        mVoiceRecorder.destroy();
        mInputEdit.removeTextChangedListener(mInputWatcher);
        EaseImProvider.getInstance().removeChatMessageListener(this);
        if (mApiRequest != null) {
            mApiRequest.unAllSubscription();
        }
        if (backgroundTask != null) {
            backgroundTask.cancel();
        }
        super.onDestroyView();
    }

    /**
     * Pages backwards, using the id of the oldest row shown as the cursor for the next 10. For
     * example, if row 0 has id 500, the call is loadChatHistory("500", "10"). With an empty list,
     * or once mHistoryEnd is set, it only stops the spinner, because the history callbacks are
     * what normally stop it.
     */
    @Override
    public void onRefresh() {
        if (mChatAdapter.getCount() > 0 && !mHistoryEnd) {
            loadChatHistory(mChatAdapter.getItem(0).getId() + "", "10");
        } else {
            mRefreshLayout.setRefreshing(false);
        }
    }


    /**
     * Only request code 200, the code requestPermission uses, is handled, and each denied entry
     * shows a toast. A grant does not resume the action that asked for it, so the user has to tap
     * again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (200 == requestCode) {
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    showToast(R.string.qw);
                }
            }
        }
    }

    /**
     * While the chat is started, the provider is told the chat is in the foreground and its
     * pending notification is cancelled. onStop clears the flag.
     */
    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(ChatFragment.class.getName(), "com.lorneza.app.fragment.im.ChatFragment");
        super.onStart();
        EaseImProvider.getInstance().setChatIsForeground(true);
        EaseImProvider.getInstance().cancelNotification();
        NBSFragmentSession.fragmentStartEnd(ChatFragment.class.getName(), "com.lorneza.app.fragment.im.ChatFragment");
    }

    @Override
    public void onStop() {
        super.onStop();
        EaseImProvider.getInstance().setChatIsForeground(false);
    }

    /**
     * Reports the last message as read, then goes up to MainActivity with CLEAR_TOP. When
     * shouldUpRecreateTask says MainActivity belongs in a new task, a fresh back stack is built.
     * Otherwise the existing stack is navigated. It always returns true, so the up event is
     * consumed.
     */
    @Override
    public boolean onSupportNavigateUp() {
        markLastMessageRead();
        super.onSupportNavigateUp();
        Intent returnIntent = new Intent(getActivity(), MainActivity.class);
        returnIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (NavUtils.shouldUpRecreateTask(getActivity(), returnIntent)) {
            TaskStackBuilder.create(getActivity()).addNextIntentWithParentStack(returnIntent).startActivities();
        } else {
            NavUtils.navigateUpTo(getActivity(), returnIntent);
        }
        return true;
    }

    @Override
    public void onRoomMessage(EMMessage message) {
        // not used
    }


    /**
     * Attaches every listener for the input row, voice recording, face pane and message list,
     * creates the voice recorder and sets the list adapter. The row switches between text mode,
     * which shows mInputEdit, and the mode entered through mKeyboardSwitchIcon, which shows
     * mVoiceButton and mSendIcon. The bottom panel shows either mVoiceBar or mToolbarPanel, never
     * both.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initViews(Bundle savedInstanceState) {
        // Order of a press: onPressDown checks RECORD_AUDIO and enables long press only when it is
        // granted. onLongPress opens the record dialog and starts recording. onPressUp dismisses
        // the dialog and passes its enable flag to stopAudioRecorder. onMoveUp switches the dialog
        // and the button to their cancel text.
        mVoiceButton.setOnPressListener(new VoiceButton.OnPressListener() {
            @Override
            public void onPressUp(boolean enable) {
                Log.d("onPressUp");
                if (mRecordDialog != null) {
                    mRecordDialog.dismiss();
                }
                // A release that never started recording, such as one after a denied permission,
                // skips stopping.
                if (mVoiceRecorder.isRecording())
                    mVoiceRecorder.stopAudioRecorder(enable);

            }

            @Override
            public void onMoveUp() {
                if (mRecordDialog != null) {
                    mRecordDialog.cancelText();
                }
                mVoiceButton.setText(R.string.air);
            }

            @Override
            public void onLongPress() {
                mRecordDialog = RecordDialog.creatDialog(getActivity());
                mVoiceRecorder.startAudioRecorder();
            }

            @Override
            public void onPressDown() {
                if (PermissionChecker.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                    mVoiceButton.setEnableLongPressed(true);
                } else {
                    requestPermission(Manifest.permission.RECORD_AUDIO);
                }
            }

        });
        // The recorder saves into the app-private "audio" directory returned by getFileStreamPath.
        mVoiceRecorder = new VoiceRecorder(getActivity());
        mVoiceRecorder.setRecodeDir(getActivity().getFileStreamPath("audio").getAbsolutePath());
        mVoiceRecorder.setOnAudioRecorderListener(new VoiceRecorder.OnAudioRecorderListener() {
            @Override
            public void onErrorRecorder(String msg) {
                if (isEnable()) {
                    //录音失败
                    if (mRecordDialog != null) {
                        mRecordDialog.stopCountDown();
                    }
                    // The error text is shown only once the recorder reports it is no longer
                    // recording.
                    if (!mVoiceRecorder.isRecording()) {
                        ToastUtils.showSuccessToast(getContext(), msg);
                    }

                }
            }

            @Override
            public void onStartRecorder() {


            }


            @Override
            public void onCountDown(int count) {
                if (isEnable()) {
                    //计时
                    if (mRecordDialog != null) {
                        mRecordDialog.startCountDown(count);
                    }
                }
            }

            // A successful recording is sent as category 3, with its length in times stored as
            // voice_time. A failed one has its file deleted, so no partial recordings pile up in
            // the audio directory.
            @Override
            public void onStopRecorder(boolean success, String path, int times) {
                //录音结束
                //录音成功进行发送
                if (isEnable()) {
                    if (mRecordDialog != null) {
                        mRecordDialog.dismiss();
                        mRecordDialog.stopCountDown();
                    }
                    Log.d("onStopRecorder " + success + " length=" + times);
                    if (success) {
                        sendMessage(createMessage("3", path, times), false, false);
                    } else {
                        FileUtils.deleteFile(path);
                    }
                }
            }

            @Override
            public void onProgress(int volume) {
            }

            @Override
            public void onCancel() {
            }
        });

        // Toggles between the toolbar panel and the keyboard. isBottomPanelVisible is true only
        // while mToolbarPanel itself is showing, so when the panel shows mVoiceBar this click
        // opens the toolbar instead of closing the panel. Either way, the row goes back to text
        // mode and scrolls to the newest row.
        mEmojiIcon.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (isBottomPanelVisible()) {
                    hideBottomPanel();
                    showKeyboard();
                } else {
                    showToolbarPanel();
                    hideKeyboard();
                }
                mVoiceSwitchIcon.setVisibility(View.VISIBLE);
                mKeyboardSwitchIcon.setVisibility(View.VISIBLE);
                mInputEdit.setVisibility(View.VISIBLE);
                mVoiceButton.setVisibility(View.GONE);
                mSendIcon.setVisibility(View.GONE);
                mFaceSwitchIcon.setVisibility(View.GONE);
                mListView.smoothScrollToPosition(mChatAdapter.getCount() - 1);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Clears the field before sending, and empty text only shows a toast. Text made only of
        // whitespace passes this check, so the field is cleared, and then sendMessage rejects it
        // with the same toast.
        mSendButton.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                String content = mInputEdit.getText().toString();
                if (!TextUtils.isEmpty(content)) {
                    mInputEdit.setText(null);
                    sendMessage(createMessage("1", content, -1), false, false);
                } else {
                    showToast(R.string.ak3);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Opens the bottom panel on mVoiceBar, hides the keyboard, and puts the row in text mode
        // with the face switch icon visible.
        mVoiceSwitchIcon.setOnClickListener(v->{
            mKeyboardSwitchIcon.setVisibility(View.VISIBLE);
            mInputEdit.setVisibility(View.VISIBLE);
            mFaceSwitchIcon.setVisibility(View.VISIBLE);
            mVoiceSwitchIcon.setVisibility(View.GONE);
            mVoiceButton.setVisibility(View.GONE);
            mSendIcon.setVisibility(View.GONE);
            hideKeyboard();
            showBottomPanel();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);

        });

        // Closes the bottom panel and opens the keyboard. mSendIcon and mKeyboardSwitchIcon keep
        // whatever visibility they had.
        mFaceSwitchIcon.setOnClickListener(v->{
            mVoiceSwitchIcon.setVisibility(View.VISIBLE);
            mInputEdit.setVisibility(View.VISIBLE);
            mVoiceButton.setVisibility(View.GONE);
            mFaceSwitchIcon.setVisibility(View.GONE);
            hideBottomPanel();
            showKeyboard();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);

        });
        // Leaves the mVoiceButton mode and returns to the text field with the keyboard open.
        mSendIcon.setOnClickListener( v->{
            mKeyboardSwitchIcon.setVisibility(View.VISIBLE);
            mInputEdit.setVisibility(View.VISIBLE);
            mVoiceButton.setVisibility(View.GONE);
            mSendIcon.setVisibility(View.GONE);
            hideBottomPanel();
            showKeyboard();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);

        });

        // Enters the mode that shows mVoiceButton and mSendIcon: it hides the text field, the
        // panel and the keyboard, then scrolls to the newest row.
        mKeyboardSwitchIcon.setOnClickListener(v -> {
            mVoiceSwitchIcon.setVisibility(View.VISIBLE);
            mVoiceButton.setVisibility(View.VISIBLE);
            mSendIcon.setVisibility(View.VISIBLE);
            mKeyboardSwitchIcon.setVisibility(View.GONE);
            mInputEdit.setVisibility(View.GONE);
            mFaceSwitchIcon.setVisibility(View.GONE);
            hideBottomPanel();
            hideKeyboard();
            mListView.smoothScrollToPosition(mChatAdapter.getCount() - 1);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);

        });

        // Keeps exactly one of mSendButton and mEmojiIcon visible: the send button while the field
        // has text, and the emoji icon when the field is empty.
        mInputWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0) {
                    mSendButton.setVisibility(View.VISIBLE);
                    mEmojiIcon.setVisibility(View.GONE);
                } else {
                    mSendButton.setVisibility(View.GONE);
                    mEmojiIcon.setVisibility(View.VISIBLE);
                }
            }
        };
        mInputEdit.addTextChangedListener(mInputWatcher);
        // Gaining focus closes the bottom panel and both of its children, then scrolls to the end.
        // hideKeyboard clears focus, so this runs again on the next tap into the field.
        mInputEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.d("onFocusChange " + hasFocus);
                if (hasFocus) {
                    if (mBottomPanel.getVisibility() == View.VISIBLE) {
                        mBottomPanel.setVisibility(View.GONE);
                        mVoiceBar.setVisibility(View.GONE);
                        mToolbarPanel.setVisibility(View.GONE);
                    }
                }
                if (hasFocus) {
                    mListView.smoothScrollToPosition(mChatAdapter.getCount() - 1);
                }
            }
        });
        // Opens the picker only when READ_EXTERNAL_STORAGE is already granted. Otherwise the click
        // just requests that permission.
        mAlbumButton.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (PermissionChecker.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    openAlbumPicker();
                } else {
                    requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Opens the camera only when CAMERA is already granted. Otherwise the click just requests
        // that permission.
        mCameraButton.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (PermissionChecker.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                } else {
                    requestPermission(Manifest.permission.CAMERA);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mListView.setSelected(true);
        // A touch on the chat area closes an open panel, restores text mode and always hides the
        // keyboard. It returns false, leaving the event unconsumed, so the list still scrolls and
        // its rows still respond.
        mChatLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.d("mChatLayout setOnTouchListener ");
                if (mBottomPanel.getVisibility() == View.VISIBLE) {
                    mSendIcon.setVisibility(View.GONE);
                    mKeyboardSwitchIcon.setVisibility(View.VISIBLE);
                    mVoiceButton.setVisibility(View.GONE);
                    mInputEdit.setVisibility(View.VISIBLE);
                    mVoiceSwitchIcon.setVisibility(View.VISIBLE);
                    mFaceSwitchIcon.setVisibility(View.GONE);
                    hideBottomPanel();

                }
                hideKeyboard();
                return false;
            }
        });
        // A picked emoji is appended at the end of the field, not at the cursor. onDelete removes
        // either one character or one bracketed code before the cursor.
        mFacePane.setOnFaceStoreListener(new FacePaneView.OnFaceStoreListener() {
            @Override
            public void onSelect(SpannableString spannableString) {
                mInputEdit.append(spannableString);
            }

            @Override
            public void onDelete() {
                int start = mInputEdit.getSelectionStart();
                String text = mInputEdit.getText().toString();
                if (start > 0) {
                    int i = start - 1;
                    // Only the character just before the cursor is compared, and the '[' search
                    // looks back from it; without an opener a single character is removed.
                    String s = text.substring(i, start);
                    if ("]".equals(s)) {
                        // For "ab[ok]" with the cursor at 6, i is 5 and j is 2, so delete(2, 6)
                        // leaves "ab". With no "[" before the cursor, j is -1 and only the "]" is
                        // removed.
                        int j = text.lastIndexOf('[', i);
                        mInputEdit.getText().delete(j >= 0 ? j : i, start);
                    } else {
                        mInputEdit.getText().delete(i, start);
                    }
                }
            }
        });
        // The adapter created in onCreate is attached here, so rows from earlier adds or loads
        // appear as soon as the list is bound.
        mListView.setAdapter(mChatAdapter);
        mChatAdapter.setOnItemListener(new ChatAdapter.OnItemListener() {


            // Chooses the action by category: 2 opens the image viewer, 3 plays the voice message,
            // 4 opens PlayerActivity with the content as "url", and 5 opens FileFragment with the
            // content as "file". Other categories ignore clicks.
            @Override
            public void onItemClick(int index, View view) {
                final ChatMessage item = mChatAdapter.getItem(index);
                if ("2".equals(item.getCategory())) {
                    ArrayList<String> images = new ArrayList<>();
                    int position = 0;
                    for (int i = 0; i < mChatAdapter.getItems().size(); i++) {
                        ChatMessage message = mChatAdapter.getItems().get(i);
                        if ("2".equals(message.getCategory())) {
                            if (message.getContent().contains("http")) {
                                images.add(message.getContent());
                            } else {
                                images.add("file://" + message.getContent());
                            }

                            if (message.equals(item)) {
                                position = images.size() - 1;
                                Log.d(TAG, "toDisplayImage index=" + position);
                            }
                        }
                    }
                    openImageGallery(images, position);

                } else if ("3".equals(item.getCategory())) {
                    // Before switching playback, the previous message's view has its animation
                    // stopped and its static icon restored, chosen by whether that message's from
                    // is "1". The clicked item and its view then become the playing pair.
                    if (mPlayingMessage != null && mPlayingMessage.getImageView() != null) {
                        ImageView imageView = mPlayingMessage.getImageView();
                        if (imageView.getDrawable() instanceof AnimationDrawable) {
                            ((AnimationDrawable) imageView.getDrawable()).stop();
                        }
                        imageView
                                .setImageResource("1".equals(mPlayingMessage.getFrom()) ? R.drawable.uc
                                        : R.drawable.u_);
                        mPlayingMessage = item;
                        mPlayingMessage.setImageView((ImageView) view);
                    } else {
                        mPlayingMessage = item;
                        mPlayingMessage.setImageView((ImageView) view);
                    }
                    mChatAdapter.notifyDataSetChanged();
                    mVoicePlayer.play(item.getContent(), true, new VoicePlayer.OnPlayListener() {
                        @Override
                        public void onPrepare(int progress) {
                            // The value from onPrepare is divided by 1000 for voice_time, so 4500
                            // becomes "4". The animated icon follows the same from "1" choice as
                            // the static one.
                            item.setVoice_time(String.valueOf(progress / 1000));
                            mChatAdapter.notifyDataSetChanged();
                            Log.e(StringUtils.md5(item.getContent()) + " onStart");
                            if (isEnable()) {
                                AnimationDrawable drawable = (AnimationDrawable) ContextCompat.getDrawable(getContext(), "1".equals(item.getFrom()) ? R.drawable.l8 : R.drawable.l7);
                                ((ImageView) view).setImageDrawable(drawable);
                                drawable.start();
                            }
                        }

                        @Override
                        public void onStart() {

                        }

                        // Restores the static icon on this item's own view when playback stops,
                        // while isEnable still holds.
                        @Override
                        public void onStop() {
                            Log.e(StringUtils.md5(item.getContent()) + " onStop");
                            if (isEnable()) {
                                if (((ImageView) view).getDrawable() instanceof AnimationDrawable) {
                                    ((AnimationDrawable) ((ImageView) view).getDrawable()).stop();
                                }
                                ((ImageView) view)
                                        .setImageResource("1".equals(item.getFrom()) ? R.drawable.uc
                                                : R.drawable.u_);
                            }
                        }

                        @Override
                        public void onProgress(int progress) {

                        }

                        @Override
                        public void onError(String s) {

                        }
                    });

                } else if ("4".equals(item.getCategory())) {
                    Bundle args = new Bundle();
                    args.putString("url", item.getContent());
                    Intent intent = new Intent(getActivity(), PlayerActivity.class);
                    intent.putExtra("class", PlayerFragment.class.getName());
                    intent.putExtra("args", args);
                    startActivity(intent);
                } else if ("5".equals(item.getCategory())) {
                    Bundle args = new Bundle();
                    args.putString("file", item.getContent());
                    Intent intent = new Intent(getActivity(), DynamicActivity.class);
                    intent.putExtra("class", FileFragment.class.getName());
                    intent.putExtra("args", args);
                    startActivity(intent);
                }
            }

            // Retries a failed row in place. Category 99 resends the question with messageUpdate
            // true. Every other category goes through sendMessage with messageUpdate true, so the
            // row is not added a second time.
            @Override
            public void onRetryClick(int index, View view) {
                ChatMessage item = mChatAdapter.getItem(index);
                if (TextUtils.equals("99", item.getCategory())) {
                    sendRobotQuestion(item, true);
                } else {
                    sendMessage(item, false, true);
                }
            }

            // Only text rows (category 1) have a long-press action, which is the copy dialog.
            @Override
            public void onItemLongClick(int index, View view) {
                final ChatMessage item = mChatAdapter.getItem(index);
                if ("2".equals(item.getCategory())) {

                } else if ("3".equals(item.getCategory())) {

                } else if ("1".equals(item.getCategory())) {
                    showCopyDialog(item.getContent());
                }
            }

            // Forces the row to category 1 and posts its current content directly through
            // sendChatMessage, with no upload step.
            @Override
            public void onResendClick(int index, View view) {
                ChatMessage item = mChatAdapter.getItem(index);
                item.setCategory("1");
                sendChatMessage(item);
            }

            @Override
            public void onLinkClick(View v, String url) {
                WebUtils.openWeb(getActivity(), null, url, true);
            }
        });

    }


    /**
     * Launches GalleryImageFragment in DynamicActivity at the given index, with selection turned
     * off.
     */
    public final void openImageGallery(ArrayList<String> images, int position) {
        Intent album = new Intent(getContext(), DynamicActivity.class);
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putStringArrayList("images", images);
        args.putBoolean("isSelected", false);
        args.putString("actionName", "关闭");
        album.putExtra("class", GalleryImageFragment.class.getName());
        album.putExtra("args", args);
        startActivity(album);
    }

    /**
     * Loads one page of history for the counselor's custom service. pageUid "0" means the newest
     * page: it shows the loading dialog, replaces the whole list and scrolls to the end. Any other
     * value is the id of the oldest row shown, and that page is inserted above it. Without a
     * counselor that has a custom service, only a toast is shown.
     */
    public final void loadChatHistory(final String pageUid, String pageSize) {
        if (EaseImProvider.getInstance().getCounselor() != null && EaseImProvider.getInstance().getCounselor().getCustom_service() != null) {
            mListView.setSelection(-1);
            ApiService apiService = mApiRequest.api(UrlBuilder.getCrmUrl(), ApiService.class, false);
            mApiRequest.subscriber2(apiService.chatHistory(mToken, EaseImProvider.getInstance().getCounselor().getCustom_service().getUid(), pageUid, pageSize), true, new OnDataLoader<List<ChatMessage>>() {
                @Override
                public void onStart() {
                    Log.v(TAG, "chatHistory onStart");
                    if ("0".equals(pageUid)) {
                        showLoading();
                    }
                    mListView.setSelection(-1);
                }

                @Override
                public void onSuccess(List<ChatMessage> messageList) {
                    Log.v(TAG, "chatHistory onSuccess " + messageList);
                    if (isEnable()) {
                        mRefreshLayout.setRefreshing(false);
                        if ("0".equals(pageUid)) {
                            dismissLoading();
                        }
                        // Any successful page clears the provider's unread status.
                        EaseImProvider.getInstance().clearUnreadMessageStatus();

                        List<ChatMessage> list = new ArrayList<>();
                        for (int i = 0; i < messageList.size(); i++) {
                            ChatMessage message = messageList.get(i);
                            // When getParserResult() carries a numeric message, the first item
                            // whose id is at or below that number ends the history. mHistoryEnd is
                            // set, and that item and every item after it are dropped. With message
                            // "120", an item id of 118 gives 118 - 120 = -2, which stops the loop.
                            if (TextUtils.isDigitsOnly(getParserResult().getMessage()) && NumberFormatter.parseInt(message.getId()) - NumberFormatter.parseInt(getParserResult().getMessage()) <= 0) {
                                mHistoryEnd = true;
                                break;
                            }
                            message.setStatus(1);
                            final String category = message.getCategory();
                            if ("1".equals(category)) {
                                message.setSpannable(FaceStore.getSpannableStr(getContext(), message.getContent()));
                            }
                            // Items with from "1", the value createMessage uses for locally built
                            // messages, take the current user's head portrait.
                            if ("1".equals(message.getFrom()) && AccountManager.get(getActivity()).getUser() != null) {
                                message.setHead_portrait(AccountManager.get(getActivity()).getUser().getHead_portrait());
                            }
                            if ("3".equals(category)) {
                                // Voice audio is fetched ahead of time with no listener, so
                                // voice_time is not filled in from it here.
                                mVoicePlayer.downloadAudio(message.getContent(), null);
                            }
                            if ("99".equals(category)) {
                                message.setSpannable(buildQuestionText(message));
                            }
                            list.add(message);
                        }
                        // Reversing puts the item the server returned last at the top, and that
                        // top item is flagged as the page top.
                        Collections.reverse(list);//翻转它
                        if (!list.isEmpty()) {
                            list.get(0).setPageTop(true);
                        }
                        // Only the newest page gets a local greeting row. It is built from the
                        // counselor's first message and custom service avatar, stamped with the
                        // current time, and appended after the loaded rows.
                        if ("0".equals(pageUid)) {
                            Counselor counselor = EaseImProvider.getInstance().getCounselor();
                            if (counselor != null && counselor.getCustom_service() != null && !TextUtils.isEmpty(counselor.getCustomer_first_msg())) {
                                ChatMessage item = new ChatMessage();
                                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                                String date = dateFormat.format(new Date(System.currentTimeMillis()));
                                Log.d(TAG, "date: " + date);
                                item.setCreate_time(date);
                                item.setCategory("1");
                                item.setStatus(1);
                                item.setHead_portrait(counselor.getCustom_service().getHead_portrait());
                                item.setSpannable(FaceStore.getSpannableStr(getContext(), counselor.getCustomer_first_msg()));
                                list.add(item);

                            }
                            mChatAdapter.clearAddAll(list);
                        } else {
                            mChatAdapter.addAll(0, list);
                        }
                        Log.d("getSelection " + mListView.getSelectedItemPosition());
                        // The newest page scrolls to its last row. An older page scrolls to
                        // list.size(), the row that was first before the insert: with 10 rows
                        // inserted, that is position 10. Math.max keeps the target at 0 when
                        // nothing loaded.
                        if ("0".equals(pageUid)) {
                            Log.d("setSelection " + (mChatAdapter.getCount() - 1));
                            mListView.smoothScrollToPosition(Math.max(0, mChatAdapter.getCount() - 1));
                        } else {
                            Log.d("setSelection " + list.size());
                            mListView.smoothScrollToPosition(Math.max(0, list.size()));
                        }

                        // Both calls run after every successful page, older pages included.
                        // sendPendingMessage nulls its text, and the daily question checks its
                        // saved date, so neither repeats.
                        sendPendingMessage();
                        sendDailyRobotQuestion();


                    }
                }

                // A failure still stops the spinner and closes the first-page loading dialog
                // before showing the server message.
                @Override
                public void onFailure(String errorNo, String strMessage) {
                    Log.v(TAG, "chatHistory onFailure " + strMessage);
                    if (isEnable()) {
                        mRefreshLayout.setRefreshing(false);
                        if ("0".equals(pageUid)) {
                            dismissLoading();
                        }
                        showToast(strMessage);
                    }
                }


            });
        } else {
            showToast(R.string.a46);
        }
    }

    /**
     * Builds the text for a category 99 message: its content and a newline, then each non-null
     * question as a coloured, non-underlined clickable span, with newlines between them. Content
     * "Hi" with questions "A" and "B" gives "Hi\nA\nB", with spans at 3..4 and 5..6. Clicking a
     * span sends that question as a new row through sendRobotQuestion. A null message yields an
     * empty string.
     */
    public final CharSequence buildQuestionText(ChatMessage message) {
        if (message == null) return "";
        String content = message.getContent();
        SpannableStringBuilder builder = new SpannableStringBuilder((TextUtils.isEmpty(content) ? "" : content) + "\n");
        List<RobotQuestion> questions = message.getQuestions();
        if (questions != null && !questions.isEmpty()) {
            final int size = questions.size();
            for (int i = 0; i < size; i++) {
                RobotQuestion question = questions.get(i);
                if (question != null) {
                    final String questionText = question.getContent();
                    ClickableSpan questionClickSpan = new ClickableSpan() {
                        @SensorsDataInstrumented
                        @Override
                        public void onClick(@NonNull View widget) {
                            NBSActionInstrumentation.onClickEventEnter(widget, this);
                            ChatMessage item = createMessage("99", questionText, question.getId());
                            sendRobotQuestion(item, false);
                            NBSActionInstrumentation.onClickEventExit();
                            SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            ds.setUnderlineText(false);
                        }
                    };
                    int start = builder.length();
                    int end = start + questionText.length();
                    builder.append(questionText);
                    builder.setSpan(questionClickSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.jy)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if (i < size - 1) {
                        builder.append("\n");
                    }
                }
            }
        }
        return builder;
    }

    /**
     * Posts a question to the robot endpoint with its id and text. With messageUpdate true, the
     * message is already listed and only its status changes: 0, then 1 or -1. With false, the
     * status changes on the given message do not touch the list; a new category 99 row with the
     * final status is added once the request ends, whether it succeeds or fails.
     */
    public final void sendRobotQuestion(final ChatMessage message, final boolean messageUpdate) {
        final int qId = message.getQuestId();
        final String question = message.getContent();
        RequestParams params = new RequestParams();
        params.put("id", qId);
        params.put("content", question);
        params.put("device", 1);
        params.put("app_uid", AccountManager.get(getContext()).getUid());
        params.put("ukey", AccountManager.get(getContext()).getToken());
        ApiService apiService = mApiRequest.api(UrlBuilder.getCrmUrl(), ApiService.class, false);
        mApiRequest.subscriber2(apiService.sendByRobot(params.getParams()), true, new OnDataLoader<List>() {
            @Override
            public void onFailure(String errorNo, String strMessage) {
                if (messageUpdate) {
                    message.setStatus(-1);
                    mChatAdapter.notifyDataSetChanged();
                } else {
                    ChatMessage item = createMessage("99", question, qId);
                    item.setStatus(-1);
                    mChatAdapter.add(item);
                    mListView.smoothScrollToPosition(mChatAdapter.getCount() - 1);
                }
            }

            @Override
            public void onSuccess(List data) {
                if (messageUpdate) {
                    message.setStatus(1);
                    mChatAdapter.notifyDataSetChanged();
                } else {
                    ChatMessage item = createMessage("99", question, qId);
                    item.setStatus(1);
                    mChatAdapter.add(item);
                    mListView.smoothScrollToPosition(mChatAdapter.getCount() - 1);
                }
            }

            @Override
            public void onStart() {
                message.setStatus(0);
                mChatAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Skips the request when TimeUtils.isSameDay matches the time saved in the session under
     * im_robot_quest_date, whose default is 0. The current time is saved only on success, so a
     * failed call is tried again after the next history load. The response is not shown here.
     */
    public final void sendDailyRobotQuestion() {
        final long currTime = System.currentTimeMillis();
        if (TimeUtils.isSameDay(getSession().getLong("im_robot_quest_date", 0), currTime)) {
            return;
        }

        RequestParams params = new RequestParams();
        params.put("device", "1");
        params.put("app_uid", AccountManager.get(getContext()).getUid());
        params.put("ukey", AccountManager.get(getContext()).getToken());
        ApiService apiService = mApiRequest.api(UrlBuilder.getCrmUrl(), ApiService.class, false);
        mApiRequest.subscriber2(apiService.sendByRobot(params.getParams()), true, new OnDataLoader<List>() {
            @Override
            public void onFailure(String errorNo, String strMessage) {

            }

            @Override
            public void onSuccess(List data) {
                getSession().saveLong("im_robot_quest_date", currTime);
            }

            @Override
            public void onStart() {

            }
        });
    }


    /**
     * Handles the launch text once. With messageAlert set, it is added as a local row of category
     * -2 and is not sent. Otherwise it is sent as text. The field is nulled either way, so later
     * history pages do not repeat it.
     */
    public final void sendPendingMessage() {
        if (!TextUtils.isEmpty(mInitialMessage)) {
            if (messageAlert) {
                ChatMessage item = createMessage("1", mInitialMessage, -1);
                item.setCategory("-2");
                mChatAdapter.add(item);
                mListView.smoothScrollToPosition(mChatAdapter.getCount() - 1);
                mInitialMessage = null;
            } else {
                sendMessage(createMessage("1", mInitialMessage, -1), false, false);
                mInitialMessage = null;
            }
        }

    }

    /**
     * Reports the newest adapter message as read, by its uid, service uid and id. No loader is
     * passed, so the outcome is not observed. Nothing happens when getLastMessage returns null.
     */
    public final void markLastMessageRead() {
        if (mChatAdapter != null && mChatAdapter.getLastMessage() != null) {
            ChatMessage lastMessage = mChatAdapter.getLastMessage();
            Log.d(TAG, "Message: " + lastMessage);
            ApiService apiService = mApiRequest.api(UrlBuilder.getCrmUrl(), ApiService.class, false);
            mApiRequest.subscriber2(apiService.markMessageRead(lastMessage.getUid(), lastMessage.getService_uid(), lastMessage.getId()), false, null);
        }
    }

    /**
     * Opens the bottom panel on mVoiceBar and hides mToolbarPanel. showToolbarPanel does the
     * reverse, so only one of the two children shows at a time.
     */
    public final void showBottomPanel() {
        if (mBottomPanel != null) {
            mBottomPanel.setVisibility(View.VISIBLE);
        }
        if (mVoiceBar != null) {
            mVoiceBar.setVisibility(View.VISIBLE);

        }
        if (mToolbarPanel != null) {
            mToolbarPanel.setVisibility(View.GONE);
        }
    }

    public final void showToolbarPanel() {
        if (mBottomPanel != null) {
            mBottomPanel.setVisibility(View.VISIBLE);

        }
        if (mVoiceBar != null) {
            mVoiceBar.setVisibility(View.GONE);

        }
        if (mToolbarPanel != null) {
            mToolbarPanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides only the outer panel. Its children keep their own visibility.
     */
    public void hideBottomPanel() {
        if (mBottomPanel == null) return;
        mBottomPanel.setVisibility(View.GONE);
    }

    /**
     * True only when both the outer panel and mToolbarPanel are visible. A panel showing mVoiceBar
     * counts as not visible, so callers do not close it.
     */
    public final boolean isBottomPanelVisible() {
        return mBottomPanel != null && mToolbarPanel != null
                && mBottomPanel.getVisibility() == View.VISIBLE
                && mToolbarPanel.getVisibility() == View.VISIBLE;
    }


    /**
     * Hides the keyboard for the field's window and clears focus, so the focus listener fires
     * again the next time the field gains focus.
     */
    public final void hideKeyboard() {
        if (mInputEdit == null) return;

        InputMethodManager inputManager = (InputMethodManager) getActivity().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(mInputEdit.getWindowToken(), 0);
        mInputEdit.clearFocus();
    }

    /**
     * Focusing the field also triggers its focus listener, which closes the bottom panel.
     * SHOW_IMPLICIT then asks for the keyboard without forcing it.
     */
    public final void showKeyboard() {
        if (mInputEdit == null) return;

        mInputEdit.setFocusable(true);
        mInputEdit.setFocusableInTouchMode(true);
        mInputEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            //第二个参数就是输入法的打开模式
            imm.showSoftInput(mInputEdit, InputMethodManager.SHOW_IMPLICIT);
        }
    }


    /**
     * Reuses the stored dialog when it exists and is hidden. Otherwise it creates a new dialog
     * with CommonLoadingDialog.show and stores that one.
     */
    public final void showLoading() {
        if (isEnable()) {

            if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
                mLoadingDialog.show();
            } else {
                mLoadingDialog = CommonLoadingDialog.show(getActivity());
            }
        }
    }

    /**
     * Closes the dialog only when one exists and is showing, so an extra call does nothing.
     */
    public final void dismissLoading() {
        if (isEnable()) {
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
        }
    }

    /**
     * Builds a local outgoing message with status 0, from "1" and the local flag set. Category 1
     * text passes through ChatUtils.regexMobile and gets emoji spans. A local category 2 path gets
     * its pixel size measured. Category 3 stores time_length as voice_time, and category 99 reuses
     * time_length as the question id. Without a counselor that has a custom service, it shows a
     * toast and returns an empty ChatMessage.
     */
    public final ChatMessage createMessage(String category, String text, int time_length) {
        Log.d("content=" + text + ",length=" + text.length() + "," + text.trim().length());

        Counselor counselor = EaseImProvider.getInstance().getCounselor();
        if (counselor == null || counselor.getCustom_service() == null) {
            showToast(R.string.a6p);
            return new ChatMessage();
        }
        ChatMessage message = new ChatMessage();
        // The long millis and the random 0..9999 are added before the string is appended, so
        // millis 1000000 with 42 gives "1000042". sendChatMessage later replaces this id with the
        // server's msg_id.
        message.setId(System.currentTimeMillis() + new Random().nextInt(10000) + "");
        message.setUid(counselor.getUid());
        message.setService_uid("");
        message.setFrom("1");
        message.setCategory(category);
        message.setContent(text);
        message.setCreate_time(TimeUtils.getCurrentTime());
        message.setHead_portrait(AccountManager.get(getActivity()).getUser().getHead_portrait());
        message.setNickname(counselor.getNickname());
        message.setStatus(0);
        message.setLocal(true);
        message.setDevice("1");
        if ("1".equals(category)) {
            message.setContent(ChatUtils.regexMobile(message.getContent()));
            message.setSpannable(FaceStore.getSpannableStr(getContext(), message.getContent()));
        } else if ("2".equals(category) && !text.startsWith("http")) {
            // inJustDecodeBounds reads only the image header for width and height, without
            // allocating pixels. A file that cannot be decoded yields -1 for both.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            NBSBitmapFactoryInstrumentation.decodeFile(text, options);
            int w = options.outWidth;
            int h = options.outHeight;
            message.setWidth(w);
            message.setHeight(h);
        } else if ("3".equals(category)) {
            message.setVoice_time(time_length + "");
        } else if ("99".equals(category)) {
            message.setContent(message.getContent());
            message.setSpannable(FaceStore.getSpannableStr(getContext(), message.getContent()));
            message.setQuestionId(time_length);
        }
        return message;
    }


    /**
     * Shows a one-action dialog. Choosing position 0 copies the content to the clipboard and
     * confirms with a toast. The dialog closes on any item click and can be cancelled by touching
     * outside it.
     */
    public final void showCopyDialog(final String content) {
        Log.d("showCopyDialog");
        if (!isEnable()) return;

        ActionAdapter adapter = new ActionAdapter(getContext());
        ArrayList<Action> actions = new ArrayList<>();
        actions.add(new Action(getString(R.string.a_z), getString(R.string.a_z)));
        adapter.addAll(actions);
        final CommonBigAlertDialog dialog = CommonBigAlertDialog.creatDialog(getContext());
        dialog.setTitle(null);
        dialog.setListViewInfo(adapter, new CommonBigAlertDialog.OnDialogItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                dialog.dismiss();
                if (position == 0) {
                    ClipboardManager clipboard = (ClipboardManager) getContext().getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    // 将文本内容放到系统剪贴板里。
                    clipboard.setText(content);
                    showToast(getString(R.string.aa2));
                }
                NBSActionInstrumentation.onItemClickExit();
            }
        });
        dialog.show();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Sends a capture intent that writes into temp_camera.jpg through a FileProvider content Uri
     * with the authority packageName + ".fileprovider". The result arrives with request code 1.
     * Any exception, such as a missing camera app, is only logged, and nothing is launched.
     */
    public final void openCamera() {
        try {
            Uri uri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileprovider",
                    GalleryUtils.getTempFile(getActivity(), "temp_camera.jpg"));
            Log.d("uri=" + uri);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent, 1);
        } catch (Exception e) {
            Log.e(TAG, "getFromCamera", e);
        }
    }

    /**
     * Requests a single permission with code 200, which is the code onRequestPermissionsResult
     * checks.
     */
    public final void requestPermission(String permission) {
        List<String> permissionList = new ArrayList();
        permissionList.add(permission);
        String[] PERMISSIONS_STORAGE = new String[permissionList.size()];
        permissionList.toArray(PERMISSIONS_STORAGE);
        ActivityCompat.requestPermissions(getActivity(), PERMISSIONS_STORAGE, 200);
    }

    /**
     * 发送消息
     *
     * @param message       the message to send
     * @param deleteFile    whether the local image is deleted after upload
     * @param messageUpdate whether the message is already in the list
     */
    public final void sendMessage(final ChatMessage message, final boolean deleteFile, final boolean messageUpdate) {
        // Text that is null or only whitespace is rejected before the counselor check. Content of
        // other categories is not checked here.
        if ("1".equals(message.getCategory()) && (message.getContent() == null || TextUtils.isEmpty(message.getContent().trim()))) {
            showToast(R.string.ak3);
            return;
        }

        final Counselor counselor = EaseImProvider.getInstance().getCounselor();
        if (counselor == null || counselor.getCustom_service() == null) {
            showToast(R.string.ak4);
            return;
        }
        // The custom service uid is set on every send, including retries.
        message.setService_uid(counselor.getCustom_service().getUid());
        if (!messageUpdate) {
            mChatAdapter.add(message);
            mListView.smoothScrollToPosition(mChatAdapter.getCount() - 1);
        }

        // Text goes straight to chatSend. Every other category is first uploaded as a multipart
        // file from the local path in content, and the string the upload returns replaces content
        // before chatSend runs.
        if ("1".equals(message.getCategory())) {
            sendChatMessage(message);
        } else {
            message.setStatus(0);
            mChatAdapter.notifyDataSetChanged();
            try {
                ApiService apiService = mApiRequest.api(UrlBuilder.getCrmUrl(), ApiService.class);
                mApiRequest.subscriber2(apiService.chatUpload(ApiRetrofit.fromString(mToken), ApiRetrofit.fromString(counselor.getUid()), ApiRetrofit.fromString(counselor.getCustom_service().getUid()), ApiRetrofit.fromString("1"), ApiRetrofit.fromString(message.getCategory()), ApiRetrofit.fromFile("fname", message.getContent())), true,
                        new OnDataLoader<String>() {
                            @Override
                            public void onFailure(String errorNo, String strMessage) {
                                Log.v(TAG, "uploadMessage onFailure " + strMessage);
                                if (isEnable()) {
                                    message.setStatus(-1);
                                    mChatAdapter.notifyDataSetChanged();
                                    if ("-1".equals(errorNo)) {
                                        showToast(strMessage);
                                    }
                                }
                            }

                            @Override
                            public void onSuccess(String content) {
                                Log.v(TAG, "uploadMessage onSuccess " + content);
                                if (isEnable()) {
                                    // For images, the local source file is deleted after upload
                                    // only when deleteFile is set. For voice, the returned string
                                    // and the local path are passed to addRecorder.
                                    if ("2".equals(message.getCategory())) {
                                        if (deleteFile) {
                                            FileUtils.deleteFile(message.getContent());
                                        }
                                    } else if ("3".equals(message.getCategory())) {
                                        mVoiceRecorder.addRecorder(content, message.getContent());
                                    }
                                    message.setContent(content);
                                    sendChatMessage(message);
                                    Log.v(TAG, "item content" + message.getContent());
                                }

                            }

                            @Override
                            public void onStart() {
                                Log.v(TAG, "sendMessage onStart");
                                message.setStatus(0);
                                mChatAdapter.notifyDataSetChanged();
                            }
                        });
            } catch (Exception e) {
                Log.e(TAG, "Exception happened", e);
                message.setStatus(-1);
                mChatAdapter.notifyDataSetChanged();
            }
        }
        // Sending closes the toolbar panel if it is open.
        if (isBottomPanelVisible()) {
            hideBottomPanel();
        }
    }

    /**
     * Posts the message's current content and category to chatSend, with status 0 and then 1 or
     * -1. On success, the server's msg_id replaces the local id and the returned content replaces
     * the content. For voice with changed content, addRecorder gets the returned and current
     * values first. On failure, only error code "-1" shows the server message.
     */
    public final void sendChatMessage(final ChatMessage message) {
        message.setStatus(0);
        mChatAdapter.notifyDataSetChanged();
        ApiService apiService = mApiRequest.api(UrlBuilder.getCrmUrl(), ApiService.class);
        mApiRequest.subscriber2(apiService.chatSend(mToken, EaseImProvider.getInstance().getCounselor().getCustom_service()
                        .getUid(), "1", message.getContent(), message.getCategory(), "2"),
                true, new OnDataLoader<SendResult>() {
                    @Override
                    public void onFailure(String errorNo, String strMessage) {
                        Log.v(TAG, "sendMessage onFailure " + strMessage);
                        if (isEnable()) {
                            message.setStatus(-1);
                            mChatAdapter.notifyDataSetChanged();
                            if ("-1".equals(errorNo)) {
                                showToast(strMessage);
                            }
                        }

                    }

                    @Override
                    public void onSuccess(SendResult sendResult) {
                        Log.v(TAG, "sendMessage onSuccess " + sendResult);
                        if (isEnable()) {
                            message.setId(sendResult.getMsg_id() + "");
                            message.setStatus(1);
                            if ("2".equals(message.getCategory())) {
                                FileUtils.deleteFile(message.getContent());
                            } else if ("3".equals(message.getCategory()) && !TextUtils.equals(sendResult.getContent(), message.getContent())) {
                                mVoiceRecorder.addRecorder(sendResult.getContent(), message.getContent());
                            } else {
                                mChatAdapter.notifyDataSetChanged();
                            }
                            message.setContent(sendResult.getContent());
                            mChatAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onStart() {
                        Log.v(TAG, "sendMessage onStart");
                        message.setStatus(0);
                        mChatAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Fetches this account's counselor, gives it the current user's avatar and caches it in
     * EaseImProvider. When the counselor has a custom service, it titles the screen and loads the
     * newest history page. Without one, nothing more loads. A failure closes the loading dialog
     * and shows a toast.
     */
    public final void loadCounselorInfo() {
        ApiService apiService = mApiRequest.api(UrlBuilder.getCrmUrl(), ApiService.class, false);
        mApiRequest.subscriber2(apiService.chatUserInfo(mToken, "app"), true, new OnDataLoader<Counselor>() {
            @Override
            public void onStart() {
                Log.d("chatUserInfo onStart");
                showLoading();
            }

            @Override
            public void onSuccess(Counselor counselor) {
                Log.d("chatUserInfo onSuccess " + counselor);
                dismissLoading();
                if (counselor != null) {
                    if (AccountManager.get(getContext()).getUser() != null) {
                        counselor.setHead_portrait(AccountManager.get(getContext()).getUser().getHead_portrait());
                    }
                    EaseImProvider.getInstance().setCounselor(counselor);
                    if (counselor.getCustom_service() != null) {
                        setTitle(counselor.getCustom_service().getNickname());
                        loadChatHistory("0", "10");
                    }
                }
            }

            @Override
            public void onFailure(String code, String message) {
                dismissLoading();
                Log.d(TAG, "chatUserInfo onFailure errorCode:" + code + "," + message);
                showToast(R.string.a6p);
            }
        });
    }

    /**
     * The remaining lifecycle overrides only add tracking calls around their super calls.
     */
    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(ChatFragment.class.getName(), this.isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(ChatFragment.class.getName(), "com.lorneza.app.fragment.im.ChatFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(ChatFragment.class.getName(), "com.lorneza.app.fragment.im.ChatFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, ChatFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
