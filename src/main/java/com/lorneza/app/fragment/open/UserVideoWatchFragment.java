/*
 * Shows a bundled example video behind a cover image; playing it to the end makes the consent
 * checkbox clickable, and checking that box enables a next button that opens
 * UserVideoRecordFragment for a result. onCreate reads the arguments, then onActivityCreated runs
 * findViews, initViews and initData in that order. onPause saves the playback position and stops
 * the video, and onResume seeks back to it. When the record screen returns OK for request 100,
 * this screen passes OK upward and closes, while the custom back menu asks for confirmation before
 * leaving.
 */
package com.lorneza.app.fragment.open;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dlb.app.R;
import com.lorneza.app.view.CommonBigAlertDialog;
import com.lorneza.app.view.CustomVideoView;
import com.lorneza.app.view.RectangleStepView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import mobi.brisatia.mobile.base.BaseContentFragment;

/**
 * 视频播放页面
 */
@Deprecated
@NBSInstrumented
public class UserVideoWatchFragment extends BaseContentFragment {
    public RectangleStepView stepView;
    public CustomVideoView videoView;
    public ImageView coverImage;
    public LinearLayout agreeLayout;
    public CheckBox agreeCheckBox;
    public Button nextButton;

    /**
     * isStream, entrance, userName and cardNum are read from the arguments in onCreate and
     * forwarded under the same keys by the next button.
     */
    public boolean isStream = false;
    /**
     * Playback position in milliseconds captured in onPause; 0 means there is nothing to restore
     * in onResume.
     */
    public int savedPosition = 0;
    public String entrance;
    public String userName;
    public String cardNum;
    /**
     * Must run before initViews, because every listener bound there dereferences these fields.
     */
    @Override
    public void findViews(View view) {
        stepView =  view.findViewById(R.id.b0b);
        videoView = view.findViewById(R.id.c17);
        coverImage = view.findViewById(R.id.z0);
        agreeLayout = view.findViewById(R.id.a6u);
        agreeCheckBox = view.findViewById(R.id.hx);
        nextButton = view.findViewById(R.id.en);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // bindListeners comes first and relies on findViews having filled every view field;
        // initVideo then sizes the video and loads its source.
        setTitle(getString(R.string.n6));
        bindListeners();
        initStepView();
        initVideo();
        // Replaces the left action-bar item with one that opens the leave confirmation; onDestroy
        // clears it again.
        getCustomActionBar().setLeftMenu(Gravity.CENTER, R.string.ot, R.drawable.p3, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                showConfirmDialog();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        agreeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Tapping the row toggles the box only while the checkbox is clickable, so the row
                // obeys the same gate that the completion listener opens.
                if(agreeCheckBox.isClickable()){
                    agreeCheckBox.setChecked(!agreeCheckBox.isChecked());
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() returns the view inflated in onCreateView, which already exists at this point
        // in the lifecycle.
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(UserVideoWatchFragment.class.getName());
        super.onCreate(savedInstanceState);
        // With no arguments, isStream stays false and the three strings stay null, and they are
        // forwarded like that.
        if(getArguments() != null){
            isStream = getArguments().getBoolean("stream",false);
            entrance = getArguments().getString("entrance");
            userName = getArguments().getString("name");
            cardNum = getArguments().getString("card_num");
        }
        NBSFragmentSession.fragmentOnCreateEnd(UserVideoWatchFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(UserVideoWatchFragment.class.getName(),
                "com.lorneza.app.fragment.open.UserVideoWatchFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment framework attaches the returned view itself;
        // the super call's return value is discarded.
        View view = inflater.inflate(R.layout.hk, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(UserVideoWatchFragment.class.getName(),
                "com.lorneza.app.fragment.open.UserVideoWatchFragment");
        return view;
    }

    @Override
    public void onDestroy() {
        // Removes the left menu installed in initViews so it does not stay on the shared action
        // bar.
        getCustomActionBar().clearLeftMenu();
        super.onDestroy();

    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Only the record screen started with request code 100 returning RESULT_OK propagates OK
        // and closes this screen; any other result is ignored.
        if(resultCode == Activity.RESULT_OK && requestCode == 100){
            setResult(Activity.RESULT_OK);
            popBackStack();
        }
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(UserVideoWatchFragment.class.getName(), isVisible());
        // The position is read before stopPlayback so it is captured while the player is still
        // active.
        savedPosition = videoView.getCurrentPosition();
        videoView.stopPlayback();
        // Showing the cover again means the user must tap it to resume after returning.
        if(coverImage.getVisibility() == View.GONE) {
            coverImage.setVisibility(View.VISIBLE);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(UserVideoWatchFragment.class.getName(),
                "com.lorneza.app.fragment.open.UserVideoWatchFragment");
        // Resetting to 0 after seeking stops a later resume with no new pause from seeking again;
        // a saved position of 0 needs no seek because it is already the start.
        if(savedPosition > 0){
            videoView.seekTo(savedPosition);
            savedPosition = 0;
        }
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(UserVideoWatchFragment.class.getName(),
                "com.lorneza.app.fragment.open.UserVideoWatchFragment");
    }

    public final void bindListeners() {
        coverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Hides the cover and reveals the video before starting it, so playback is not
                // hidden behind the image.
                coverImage.setVisibility(View.GONE);
                videoView.setVisibility(View.VISIBLE);
                videoView.start();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        //设置播放完回调
        videoView.setOnCompletionListener(
                new MediaPlayer.OnCompletionListener(){
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        // On completion the cover returns, the checkbox is unlocked, and the video
                        // is rewound so that the next tap replays it from the start.
                        coverImage.setVisibility(View.VISIBLE);
                        agreeCheckBox.setClickable(true);
                        videoView.setVisibility(View.INVISIBLE);
                        videoView.seekTo(0);
                    }
                }
        );

        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                buttonView.setClickable(true);
                // The next button's enabled state always mirrors the checkbox, so unchecking it
                // disables the button again.
                if(isChecked) {
                    nextButton.setEnabled(true);
                } else {
                    nextButton.setEnabled(false);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Hides and rewinds the video before navigating so that it starts from the
                // beginning if this screen is shown again.
                videoView.setVisibility(View.INVISIBLE);
                videoView.seekTo(0);
                Bundle bundle = new Bundle();
                bundle.putBoolean("stream",isStream);
                bundle.putString("entrance",entrance);
                bundle.putString("name", userName);
                bundle.putString("card_num",cardNum);

                // Request code 100 must match the check in onFragmentResult, or the OK result will
                // not close this screen.
                replaceFragmentForResult(UserVideoRecordFragment.class,
                        UserVideoRecordFragment.class.getName(), bundle,100);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    public final void initStepView() {
        int count=3;
        // Configures the step indicator before showRectangleStepView draws it with the activity.
        stepView.setRectangleStepViewStep(count, 10);

        stepView.setRectangleStepSchedule(30);

        stepView.showRectangleStepView(getActivity());

    }
    public final void initVideo() {
        int videoWidth = getResources().getDisplayMetrics().widthPixels;
        int widthBili = 854;
        int heightBli = 480;
        // Keeps an 854:480 aspect ratio at full screen width; for example, a width of 1080 gives
        // 1080*480/854 = 607 after integer truncation. Multiplying before dividing avoids the
        // precision loss of dividing first.
        int videoHeight = videoWidth*heightBli/widthBili;
        videoView.setReSize(videoWidth, videoHeight);

        // Builds an android.resource URI from the package name and the raw resource id, so the
        // video plays from the APK without a file or network.
        Uri uri = Uri.parse("android.resource://"+ getActivity().getPackageName() +"/"+R.raw.accuant_video_example);
        videoView.setVideoURI(uri);
        videoView.requestFocus();
    }


    public final void showConfirmDialog() {

        // The first button dismisses the dialog and leaves this screen, and the second only
        // dismisses it, keeping the user here.
        final CommonBigAlertDialog dialog = CommonBigAlertDialog.creatDialog(getActivity());
        dialog.setMessage(R.string.gl);
        dialog.setContentView(R.layout.nu);
        ((TextView) dialog.findViewById(R.id.bl3)).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The dialog is dismissed before popBackStack so it does not outlive the fragment
                // that owns it.
                dialog.dismiss();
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

    @Override
    public void onStart() {
        // Wraps super.onStart between the start and end calls of the session tracking.
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(UserVideoWatchFragment.class.getName(),
                "com.lorneza.app.fragment.open.UserVideoWatchFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(UserVideoWatchFragment.class.getName(),
                "com.lorneza.app.fragment.open.UserVideoWatchFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Reports the visibility change to session tracking before the framework handles it.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, UserVideoWatchFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
