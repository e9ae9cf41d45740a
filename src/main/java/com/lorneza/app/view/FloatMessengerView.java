package com.lorneza.app.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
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

import java.util.Locale;

/**
 * 悬浮小信封
 */
public class FloatMessengerView extends LinearLayout {

    public static final String TAG = FloatMessengerView.class.getSimpleName();
    /**
     * 当前悬浮窗未读数量
     */
    public TextView mCounteText;
    public ImageView mLeftClose, mRightClose;
    /**
     * 上一次触摸时的手指坐标
     */
    public int lastX, lastY;
    public float screenWidth, screenWidthHalf;
    /**
     * 父容器的宽高
     */
    public int parentWidth, parentHeight;
    /**
     * 拖动返回 true
     * 点击返回 false
     */
    public boolean isDrag;
    /**
     * 长按状态，松手后移动状态done
     */
    public boolean isEditMode;
    public static final String NAME = "悬浮窗";
    /**
     * 悬浮框action回调
     */
    public OnFloatMessengerActionListener mActionListener;

    public interface OnFloatMessengerActionListener {

        void onMessengerClicked();

        void onCloseMessenger();

        void onMaskOver();
    }

    public FloatMessengerView(@NonNull Context context) {
        this(context, null);
    }

    public FloatMessengerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatMessengerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.cc, this);
        mCounteText = (TextView) findViewById(R.id.b9t);
        mLeftClose = (ImageView) findViewById(R.id.a4w);
        mRightClose = (ImageView) findViewById(R.id.a4u);
        screenWidth = getScreenWidth();
        screenWidthHalf = screenWidth / 2;

        mCounteText.setVisibility(View.GONE);
        mLeftClose.setVisibility(View.GONE);
        mRightClose.setVisibility(View.GONE);

        setBackground(getResources().getDrawable(R.drawable.j6));

        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A drag that turned into a long press must not open edit mode; returning false
                // leaves the press unhandled.
                NBSActionInstrumentation.onLongClickEventEnter(v, this);
                if (isDrag) {
                    NBSActionInstrumentation.onLongClickEventExit();
                    return false;
                }
                // The side the finger was on when the press began picks which close button shows:
                // the one nearer the screen centre is hidden.
                if (lastX > screenWidthHalf) {
                    mLeftClose.setVisibility(View.GONE);
                    mRightClose.setVisibility(View.VISIBLE);
                } else {
                    mLeftClose.setVisibility(View.VISIBLE);
                    mRightClose.setVisibility(View.GONE);
                }
                // Edit mode makes the next click a no-op and stops drag moves and the right-edge
                // snap until exitEditMode clears it.
                isEditMode = true;
                if (mActionListener != null) {
                    mActionListener.onMaskOver();
                }
                NBSActionInstrumentation.onLongClickEventExit();
                return true;
            }
        });

        setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // In edit mode a tap only leaves edit mode through the close buttons or
                // exitEditMode, so it does not open the messenger.
                if (isEditMode) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                if (mActionListener != null) {
                    mActionListener.onMessengerClicked();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mLeftClose.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                onRemoveSelf();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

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
    }

    /**
     * 获取默认手机屏幕宽度像素
     */
    private int getScreenWidth() {

        WindowManager wm = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        return width;
    }

    /**
     * 退出编辑状态，隐藏关闭按钮
     */
    public void exitEditMode() {
        isEditMode = false;
        mLeftClose.setVisibility(View.GONE);
        mRightClose.setVisibility(View.GONE);
    }

    /**
     * Only the first inflated child is placed, at the top-left corner at its measured size, and
     * any other children get no layout.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        final View child = getChildAt(0);
        child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured first so the child's measured size is ready for onLayout.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean flag = false;
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // 触摸屏幕按下
                setPressed(true);
                isDrag = false;
                // 标记父容器，请不要拦截我触摸操作
                getParent().requestDisallowInterceptTouchEvent(true);
                lastX = rawX;
                lastY = rawY;
                if (getParent() != null) {
                    ViewGroup parent = (ViewGroup) getParent();
                    // Parent size is cached once per gesture and bounds every later move. If it is
                    // zero, moves are ignored.
                    parentHeight = parent.getHeight();
                    parentWidth = parent.getWidth();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // 触摸屏幕移动
                // 父容器尺寸无效则不去更新位置
                isDrag = parentHeight > 0 && parentWidth > 0;
                if (!isDrag || isEditMode) {
                    break;
                }
                // 移动距离大于0
                int distance = (int) Math.sqrt(((rawX - lastX) * 1.0f) * (rawX - lastX)
                        + 1.0f * (rawY - lastY) * (rawY - lastY));
                isDrag = distance > 0;
                if (!isDrag || isEditMode) {
                    break;
                }

                // 获取偏移量
                float x = rawX - lastX;
                float y = rawY - lastY;

                // 判断偏移量过小则不更新位置信息
                if (isDrag) {
                    // The offset since the last event is added to the current position, so the
                    // view follows the finger in screen pixels.
                    x += getX();
                    y += getY();

                    // 检测左右是否到达边界
                    if (x < 0) {
                        x = 0;
                    } else if (x > parentWidth - getWidth()) {
                        x = parentWidth - getWidth();
                    }

                    // 检测上下是否到达边界
                    if (y < 0) {
                        y = 0;
                    } else if (y > parentHeight - getHeight()) {
                        y = parentHeight - getHeight();
                    }
                    setX(x);
                    setY(y);

                    // The anchor moves only after a drag step is applied, so each offset is
                    // relative to the previous event.
                    lastX = rawX;
                    lastY = rawY;
                    setBackground(getResources().getDrawable(R.drawable.j5));
                    mLeftClose.setVisibility(View.GONE);
                    mRightClose.setVisibility(View.GONE);
                }
                break;
            case MotionEvent.ACTION_UP:
                // 触摸屏幕抬起
                setPressed(!isDrag);
                // 吸附到屏幕左右边缘
                if (rawX >= screenWidthHalf) {
                    if (!isEditMode) {
                        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "x", screenWidth - getWidth());
                        animator.setInterpolator(new DecelerateInterpolator());
                        animator.setDuration(500);
                        animator.start();
                        setBackground(getResources().getDrawable(R.drawable.j6));
                    }
                } else {
                    // The left snap runs even in edit mode; the right snap above does not.
                    ObjectAnimator animator = ObjectAnimator.ofFloat(this, "x", getX(), 0);
                    animator.setInterpolator(new DecelerateInterpolator());
                    animator.setDuration(500);
                    animator.start();
                    setBackground(getResources().getDrawable(R.drawable.j7));
                }
                break;
        }
        // While dragging, the base handler is skipped, so the UP of a drag never reaches click
        // handling.
        if (isDrag || super.onTouchEvent(event)) {
            flag = true;
        }

        return flag;
    }

    private void onRemoveSelf() {
        if (mActionListener != null) {
            mActionListener.onCloseMessenger();
        }
    }

    /**
     * 输入数量cuont，更新badge
     */
    public void setCount(int count) {
        // Zero or negative counts hide the badge, but it keeps its space because it uses
        // INVISIBLE, not GONE.
        if (count <= 0) {
            mCounteText.setText("");
            mCounteText.setVisibility(View.INVISIBLE);
        } else if (count > 99) {
            mCounteText.setText(String.format(Locale.getDefault(), "%d+", count));
            mCounteText.setVisibility(View.VISIBLE);
        } else {
            mCounteText.setText(String.valueOf(count));
            mCounteText.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 设置悬浮小信封回调
     */
    public void setOnFloatMessengerActionListener(OnFloatMessengerActionListener listener) {
        this.mActionListener = listener;
    }
}
