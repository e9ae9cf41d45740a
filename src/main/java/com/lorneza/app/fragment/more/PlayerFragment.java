/*
 * Plays the video named by a "url" argument in a MyVideoView with a standard MediaController,
 * keeping a cover image over it until playback starts. onCreate reads the url and the autoPlay
 * flag from the arguments. onActivityCreated then runs findViews, initViews (title and listeners)
 * and initData (controller and video URI) in that order. The cover's visibility is switched by the
 * prepared callback, by a tap on the cover and by the play listener's start and stop events.
 * onPause pauses playback and onStart starts it again.
 */
package com.lorneza.app.fragment.more;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.MediaController;

import com.dlb.app.R;
import com.lorneza.app.view.MyVideoView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.sdk.chat.ChatUtils;

@NBSInstrumented
public class PlayerFragment extends BaseContentFragment {

    public MyVideoView videoView;

    public ImageView coverImage;

    /**
     * Set only in onCreate from the "url" argument; it stays null when the fragment has no
     * arguments.
     */
    public String videoUrl;

    /**
     * Keeps its default of true when there are no arguments or the "autoPlay" key is absent.
     */
    public boolean autoPlay = true;

    @Override
    public void findViews(View v) {
        videoView = (MyVideoView) v.findViewById(R.id.c18);
        coverImage = (ImageView) v.findViewById(R.id.wp);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        MediaController controller = new MediaController(getActivity());
        // The controller's play, pause and seek buttons act on videoView, and setMediaController
        // attaches the controller to that view.
        controller.setMediaPlayer(videoView);
        videoView.setMediaController(controller);
        // Setting the URI starts preparation. The prepared listener was already registered in
        // initViews, which runs first, so the prepared callback cannot be missed.
        videoView.setVideoURI(Uri.parse(videoUrl));
        videoView.requestFocus();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitle(ChatUtils.getFileNameClearPrefix(videoUrl));
        findViewById(R.id.wo).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Finishes the whole hosting activity rather than only removing this fragment.
                getActivity().finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Both operands are evaluated and both must be true. With autoPlay false, the
                // video prepares but stays behind the cover until the cover is tapped.
                if (isEnable() & autoPlay) {
                    mp.start();
                    coverImage.setVisibility(View.GONE);
                }
            }
        });
        coverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Tapping the cover is the manual start path, used when autoPlay is off or after a
                // stop has shown the cover again.
                coverImage.setVisibility(View.GONE);
                videoView.start();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        videoView.setOnPlayListener(new MyVideoView.OnPlayListener() {
            @Override
            public void onProgress(int currentPosition) {

            }

            @Override
            public void onStart(MediaPlayer mp) {
                coverImage.setVisibility(View.GONE);
            }

            @Override
            public void onStop() {
                // Shows the cover again after playback stops, so the user can tap it to start
                // again.
                coverImage.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(MediaPlayer mp, int what, int extra) {
                showToast("");
            }

            @Override
            public void onCompletion(MediaPlayer mp) {
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews must run before initData so the prepared listener exists before setVideoURI
        // starts preparing.
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(PlayerFragment.class.getName());
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            videoUrl = getArguments().getString("url");
            // Defaults to true when the key is absent.
            autoPlay = getArguments().getBoolean("autoPlay", true);
        }
        NBSFragmentSession.fragmentOnCreateEnd(PlayerFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(PlayerFragment.class.getName(), "com.lorneza.app.fragment.more.PlayerFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);

        // Not attached to the container here; the fragment manager adds the returned view itself.
        View root = inflater.inflate(R.layout.ev, container, false);

        NBSFragmentSession.fragmentOnCreateViewEnd(PlayerFragment.class.getName(), "com.lorneza.app.fragment.more.PlayerFragment");
        return root;
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(PlayerFragment.class.getName(), isVisible());
        super.onPause();
        // videoView is assigned only in findViews, so it is null until onActivityCreated has run.
        if (videoView != null) {
            if (videoView.isPlaying()) {
                videoView.pause();
            }
        }
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(PlayerFragment.class.getName(), "com.lorneza.app.fragment.more.PlayerFragment");
        super.onStart();
        // Whenever the views exist, starting the fragment starts playback unless it is already
        // running, which resumes a video paused in onPause.
        if (videoView != null) {
            if (!videoView.isPlaying()) {
                videoView.start();
            }
        }
        NBSFragmentSession.fragmentStartEnd(PlayerFragment.class.getName(), "com.lorneza.app.fragment.more.PlayerFragment");
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(PlayerFragment.class.getName(), "com.lorneza.app.fragment.more.PlayerFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(PlayerFragment.class.getName(), "com.lorneza.app.fragment.more.PlayerFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, PlayerFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
