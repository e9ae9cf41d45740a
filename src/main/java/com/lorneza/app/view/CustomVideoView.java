/*
 * Video view that can be forced to a fixed measured size, and that tells an optional listener
 * about each start and pause after the underlying VideoView call has run. Until both sizes given
 * to setReSize are nonzero, measuring follows the normal VideoView rules.
 */
package com.lorneza.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class CustomVideoView extends VideoView {
    public int newHeight;
    public int newWidth;

    public PlayPauseListener mListener;

    public CustomVideoView(Context context) {
        super(context);
    }

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A zero in either dimension, which is the default, keeps VideoView's own measuring; for
        // example, setReSize(1080, 0) still measures normally.
        if(newHeight==0||newWidth==0){
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }else {
            setMeasuredDimension(newWidth, newHeight);
        }

    }

    /**
     * Only stores the override; the new size is applied at the next measure pass.
     */
    public void setReSize(int width,int height){
        newWidth=width;
        newHeight=height;
    }

    @Override
    public void start() {
        super.start();

        if (mListener != null) {
            mListener.onPlay();
        }
    }

    @Override
    public void pause() {
        super.pause();

        if (mListener != null) {
            mListener.onPause();
        }
    }

    public void setPlayPauseListener(PlayPauseListener listener) {
        mListener = listener;
    }

    public interface PlayPauseListener {
        void onPlay();
        void onPause();
    }
}
