/*
 * Builds its layout in onCreateView and, in the same call, reads the arguments and then creates
 * and starts the recorder, so recording begins as soon as the view exists. initData must run
 * before initViews because initViews passes maxLength and countdown to the recorder. The OK button
 * stops the recorder so that onStopRecorder can deliver the file; Cancel stops it and dismisses at
 * once. The stop and error callbacks also dismiss, and onDestroyView releases the recorder.
 */
package com.lorneza.app.fragment.more;

import android.os.Bundle;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import mobi.brisatia.mobile.base.BaseDialogFragment;
import mobi.brisatia.mobile.sdk.chat.VoiceRecorder;

/**
 * Voice recording dialog opened by the web page's "startRecord" call: records up to maxLength
 * seconds (the last countdown seconds are shown counting down) as MP3 through VoiceRecorder and
 * hands the recording to the callback Base64-encoded. Cancel hands on nothing.
 */
public class RecordingDialogFragment extends BaseDialogFragment {

    public interface ResultCallback {
        void onResult(String voice);
    }

    /**
     * May be null; the recording is then not read and not handed on.
     */
    private ResultCallback resultCallback;
    private VoiceRecorder recorder;
    private TextView statusText;
    private int maxLength;
    private int countdown;

    public static RecordingDialogFragment newInstance(int maxLength, int countdown) {
        RecordingDialogFragment f = new RecordingDialogFragment();
        Bundle args = new Bundle();
        args.putInt("maxLength", maxLength);
        args.putInt("countdown", countdown);
        f.setArguments(args);
        return f;
    }

    public void setResultCallback(ResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        statusText = new TextView(getContext());
        Button stop = new Button(getContext());
        stop.setText(android.R.string.ok);
        // recorder is assigned in initViews during this same onCreateView call, before any click
        // can arrive.
        stop.setOnClickListener(v -> recorder.stopAudioRecorder(false));
        Button cancel = new Button(getContext());
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> {
            recorder.stopAudioRecorder(true);
            // Allowing state loss lets the dismiss go through even after the fragment's state has
            // been saved.
            dismissAllowingStateLoss();
        });
        layout.addView(statusText);
        layout.addView(stop);
        layout.addView(cancel);
        findViews(layout);
        initData(savedInstanceState);
        initViews(savedInstanceState);
        return layout;
    }

    @Override
    public void findViews(View view) {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Without arguments the VoiceRecorder defaults apply; with arguments but no such key,
        // getInt gives 0.
        maxLength = args == null ? VoiceRecorder.MAX_RECODER_SECONDS : args.getInt("maxLength");
        countdown = args == null ? VoiceRecorder.COUNT_RECODER_SECONDS : args.getInt("countdown");
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        recorder = new VoiceRecorder(getContext());
        recorder.initArg(maxLength, countdown);
        // Recordings are written under the app's private "audio" file path.
        recorder.setRecodeDir(requireContext().getFileStreamPath("audio").getAbsolutePath());
        recorder.setOnAudioRecorderListener(new VoiceRecorder.OnAudioRecorderListener() {
            @Override
            public void onStartRecorder() {
                statusText.setText("0\"");
            }

            @Override
            public void onStopRecorder(boolean isOK, String filePath, int fileLen) {
                // The whole file is read into memory and encoded only when the recording succeeded
                // and a callback is set.
                if (isOK && resultCallback != null) {
                    try {
                        byte[] bytes = Files.readAllBytes(new File(filePath).toPath());
                        // NO_WRAP keeps the Base64 text on a single line, with no line breaks.
                        resultCallback.onResult(Base64.encodeToString(bytes, Base64.NO_WRAP));
                    } catch (IOException e) {
                        // A read failure shows its message and hands nothing on, but the dialog
                        // still closes below.
                        showToast(e.getMessage());
                    }
                }
                // Dismisses whether or not the recording was handed on.
                dismissAllowingStateLoss();
            }

            @Override
            public void onErrorRecorder(String err) {
                showToast(err);
                dismissAllowingStateLoss();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onProgress(int progress) {
                // Elapsed seconds are shown with a trailing ", as in 5".
                statusText.setText(progress + "\"");
            }

            @Override
            public void onCountDown(int seconds) {
                // The remaining seconds of the countdown are shown as a bare number.
                statusText.setText(String.valueOf(seconds));
            }
        });
        recorder.startAudioRecorder();
    }

    @Override
    public void onDestroyView() {
        // Null when the view was never created.
        if (recorder != null) {
            recorder.destroy();
        }
        super.onDestroyView();
    }
}
