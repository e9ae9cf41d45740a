/*
 * Floating audio bar with a title, a play/pause button, a close button and an AudioPlayerView that
 * does the playback. initAudioPlay ties the player's callbacks to icon changes and to
 * OnFloatAudioActionListener events, then sets the URL. It starts playback only when a resume
 * position is given. Touches drag the bar inside its parent, clamped to the parent's bounds, and
 * on release the bar slides back to the left edge. Closing, completion and errors all go through
 * onRemoveSelf, which releases the player and reports onCloseAudio; it does not detach the view
 * itself.
 */
package com.lorneza.app.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dlb.app.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class FloatAudioView extends LinearLayout {

    public static final String NAME = "悬浮窗";

    public static final String TAG = FloatAudioView.class.getSimpleName();

    public TextView mContentText;
    public ImageView mImagePlay;
    public ImageView mRightClose;
    public AudioPlayerView mPlayerView;

    /**
     * Parent size read on the last ACTION_DOWN; both stay zero until then, which blocks dragging.
     */
    public int parentHeight;
    public int parentWidth;
    public float screenWidth;
    public float screenWidthHalf;
    /**
     * Raw screen coordinates of the previous touch event, used to move the bar in small steps.
     */
    public int lastX;
    public int lastY;
    /**
     * True while the current gesture counts as a drag; it decides whether touch events are
     * consumed here.
     */
    public boolean isDrag;

    public OnFloatAudioActionListener mActionListener;

    public FloatAudioView(@NonNull Context context) {
        this(context, null);
    }

    public FloatAudioView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatAudioView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // onLayout below positions only child 0 of this bar, at the top-left.
        LayoutInflater.from(context).inflate(R.layout.ca, this);
        mContentText = (TextView) findViewById(R.id.j8);
        mImagePlay = (ImageView) findViewById(R.id.wn);
        mRightClose = (ImageView) findViewById(R.id.a4t);
        mPlayerView = (AudioPlayerView) findViewById(R.id.d9);
        screenWidth = getScreenWidth();
        screenWidthHalf = screenWidth / 2;
        // This is the same background that ACTION_UP restores after a drag; a different drawable
        // is shown while dragging.
        setBackground(getResources().getDrawable(R.drawable.j4));

        mRightClose.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                onRemoveSelf();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mImagePlay.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Toggles on the player's current state; the icon itself changes in the player's
                // onPause and onPlaying callbacks, not here.
                if (mPlayerView.isPlaying()) {
                    mPlayerView.pause();
                } else {
                    mPlayerView.startPlay();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Setting a click listener makes the bar clickable, so taps that are not drags count as
        // clicks in super.onTouchEvent; the listener itself takes no further action.
        setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private int getScreenWidth() {
        WindowManager manager = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    /**
     * Installs the player callbacks and the URL. If position is 0 or less, nothing plays until the
     * play button is pressed; otherwise playback starts at that position after a 500 ms delay
     * posted on the player view.
     */
    public void initAudioPlay(String url, long position) {
        mPlayerView.setListener(new AudioPlayerView.OnCompletionListener() {
            @Override
            public void onComplete() {
                // Completion resets the icon to the image also used on pause, then releases the
                // player through onRemoveSelf.
                Log.e(TAG, "audio onComplete!!");
                mImagePlay.setImageResource(R.mipmap.ep);
                onRemoveSelf();
            }

            @Override
            public void onError() {
                Log.e(TAG, "audio onError!!");
                // The listener hears onCloseAudio from onRemoveSelf before it hears onAudioError.
                onRemoveSelf();
                if (mActionListener != null) {
                    mActionListener.onAudioError();
                }
            }

            @Override
            public void onPause() {
                if (mActionListener != null) {
                    mActionListener.onAudioPause();
                }
                mImagePlay.setImageResource(R.mipmap.ep);
            }

            @Override
            public void onPlaying() {
                if (mActionListener != null) {
                    mActionListener.onAudioPlay();
                }
                mImagePlay.setImageResource(R.mipmap.eq);
            }
        });
        mPlayerView.setUrl(url);
        if (position > 0) {
            mPlayerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPlayerView.startPlay(position);
                }
            }, 500);
        }
    }


    public boolean isPlaying() {
        return mPlayerView.isPlaying();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Only the first child is laid out, pinned to the top-left at its measured size; the
        // bounds passed in are not used.
        View firstView = getChildAt(0);
        firstView.layout(0, 0, firstView.getMeasuredWidth(), firstView.getMeasuredHeight());
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    public void setContentTitle(String content) {
        mContentText.setText(content);
    }

    /**
     * 移除自己
     */
    public void onRemoveSelf() {
        // The player is released before the listener hears onCloseAudio.
        if (mPlayerView != null) {
            mPlayerView.release();
        }
        if (mActionListener != null) {
            mActionListener.onCloseAudio();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int rx = (int) event.getRawX(); //相对屏幕左上角的X坐标
        int ry = (int) event.getRawY(); //相对屏幕左上角的Y坐标
        final int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            // On release, the bar's x slides back to 0 over 500 ms with deceleration, while y
            // keeps its dragged value. isDrag still holds the result of the last ACTION_MOVE, so
            // pressed state is cleared only after a real drag.
            case MotionEvent.ACTION_UP:
                setPressed(isDrag ? false : true);
                ObjectAnimator animator = ObjectAnimator.ofFloat(this, "x", getX(), 0);
                animator.setInterpolator(new DecelerateInterpolator());
                animator.setDuration(500);
                animator.start();
                setBackground(getResources().getDrawable(R.drawable.j4));
                break;
            case MotionEvent.ACTION_MOVE:  //设置拖动过程的监听
                // Dragging needs the parent size captured on ACTION_DOWN; if that size is zero,
                // moves are ignored and the touch goes to super.onTouchEvent.
                isDrag = (parentHeight > 0 && parentWidth > 0);

                if (isDrag) {
                    // dx and dy are measured from the previous event, not from ACTION_DOWN,
                    // because lastX and lastY are reset after each move.
                    int dx = rx - lastX;
                    int dy = ry - lastY;
                    int distance = (int) Math.sqrt(dx * 1.0f * dx + 1.0f * dy * dy);//计算出你拖动的距离
                    if (distance == 0) {
                        isDrag = false; //如果未拖动,就触发点击监听
                    } else {
                        float toLeft = dx + getX(); //计算出按钮的新位置
                        float toTop = dy + getY();
                        // Clamp example: with a parent 1080 wide, a bar 300 wide, x at 700 and dx
                        // of 200, toLeft is 900 and is cut to 780, so the right edges line up; a
                        // negative result is cut to 0.
                        if (toLeft < 0) //防止拖出上下左右边界
                        {
                            toLeft = 0;
                        } else if (toLeft > parentWidth - getWidth()) {
                            toLeft = parentWidth - getWidth();
                        }
                        if (toTop < 0) {
                            toTop = 0;
                        } else if (toTop > parentHeight - getHeight()) {
                            toTop = parentHeight - getHeight();
                        }
                        setX(toLeft);
                        setY(toTop);
                        lastX = rx;
                        lastY = ry;//重新设置拖动距离,形成持续拖动
                        setBackground(getResources().getDrawable(R.drawable.j2));
                    }
                }
                break;
            // Each new gesture starts as a non-drag, and the raw start point and the parent's
            // current size are recorded for the moves that follow.
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                isDrag = false;
                getParent().requestDisallowInterceptTouchEvent(true); //不允许父结点中断
                lastX = rx;
                lastY = ry;
                if (getParent() != null) {
                    ViewGroup parent = (ViewGroup) getParent();
                    parentHeight = parent.getHeight(); //获取其相对父元素的高
                    parentWidth = parent.getWidth();
                }
                break;
        }
        // While dragging, the event is consumed here so it never becomes a click; otherwise the
        // normal handling may fire the click listener.
        return isDrag ? true : super.onTouchEvent(event);
    }

    public void setOnFloatAudioActionListener(OnFloatAudioActionListener listener) {
        this.mActionListener = listener;
    }

    public void pause() {
        mPlayerView.pause();
    }

    public interface OnFloatAudioActionListener {
        void onCloseAudio();

        void onAudioError();

        void onAudioPause();

        void onAudioPlay();
    }
}
