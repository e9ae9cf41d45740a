/*
 * A floating panel that shows a scrolling list of barrage messages, an online count and a switch
 * that shows or hides the list. showType sets the market type, which picks the icons and text
 * colour, and the switch state is saved and read back under a key built from that type. Touch
 * events drag the panel inside its parent. On release it slides back to the left edge and, if it
 * sits below its resting height, back up to it. Switch toggles and taps are reported through
 * OnFloatActionListener.
 */
package com.lorneza.app.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.image.ImageLoader;
import app.ui.adapter.BarrageAdapter;
import app.util.DensityUtils;

import com.dlb.app.R;
import com.lorneza.app.model.ipo.Barrage;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import mobi.brisatia.mobile.CoreApplication;

public class FloatBarrageView extends LinearLayout {
    public static final String NAME = "悬浮窗";
    public static final String TAG = FloatBarrageView.class.getSimpleName();
    public BarrageAdapter adapter;
    public CoreApplication application;
    public OnFloatActionListener listener;
    public ListView mListViewContent;
    public TextView mOnlineText;
    public ImageView mBarrageSwitch;
    public ImageView mBarrageIcon;
    public ImageView mBarrageBg;
    /**
     * Starts true but is replaced by the saved value whenever showType runs.
     */
    public boolean switchOn = true;
    public boolean isDrag;
    /**
     * Resting Y of the panel with the list shown and hidden. Both are captured together on the
     * first touch and are always 70 dp apart, with the shown position higher.
     */
    public float preSwitchOnY;
    public float preSwitchOffY;
    /**
     * Zero means the resting positions have not been captured yet; each ACTION_DOWN sets it to
     * preY plus marginBottom.
     */
    public float bottomY;
    public float preY;
    /**
     * Path length in pixels summed over the moves of the current gesture; ACTION_UP resets it to
     * zero.
     */
    public double distance;
    public float screenWidth;
    public float screenWidthHalf;
    public int lastY;
    public int lastX;
    /**
     * Read from the parent on each ACTION_DOWN; while either is zero, moves do not drag.
     */
    public int parentHeight;
    public int parentWidth;
    public int marginBottom;
    public String mType;

    public FloatBarrageView(@NonNull Context context) {
        this(context, null, 0);
    }

    public FloatBarrageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatBarrageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.cb, this);
        // The cast throws ClassCastException unless the application object is a CoreApplication.
        application = (CoreApplication) getContext().getApplicationContext();
        mListViewContent = findViewById(R.id.arc);
        mOnlineText = findViewById(R.id.avu);
        mBarrageSwitch = findViewById(R.id.dx);
        mBarrageIcon = findViewById(R.id.dw);
        mBarrageBg = findViewById(R.id.um);
        screenWidth = getScreenWidth();
        screenWidthHalf = screenWidth / 2;

        mBarrageSwitch.setOnClickListener(new OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                switchOn = !switchOn;
                setListVisible(switchOn);
                // The key joins a fixed prefix and the type, for example "switchOn&HKEX", so each
                // market keeps its own switch state; showType reads the same key back.
                application.getSession().saveBoolean("switchOn&" + mType, switchOn);
                if (listener != null) {
                    listener.onSwitchOn(switchOn);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // This listener only runs tracking hooks, but setting it makes the view clickable, so
        // super.onTouchEvent consumes ACTION_DOWN and the view goes on to receive the move and up
        // events.
        setOnClickListener(new OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        adapter = new BarrageAdapter(context);
        mListViewContent.setAdapter(adapter);
        // The row position is not forwarded; the listener only learns that some row was tapped.
        mListViewContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                if (listener != null) {
                    listener.onItemClick();
                }
                NBSActionInstrumentation.onItemClickExit();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
    }

    /**
     * Width of the default display in pixels, not of the parent that bounds dragging.
     */
    private int getScreenWidth() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    /**
     * Visibility is applied for any type, but only IPO, HKEX and US swap the switch icon; any
     * other type keeps the current icon.
     */
    private void setListVisible(boolean visible) {
        if (TextUtils.equals(mType, "IPO")) {
            mBarrageSwitch.setImageResource(visible ? R.mipmap.c1 : R.mipmap.c0);
        } else if (TextUtils.equals(mType, "HKEX")) {
            mBarrageSwitch.setImageResource(getAttrTypedValue(visible ? R.attr.ec : R.attr.ea).resourceId);
        } else if (TextUtils.equals(mType, "US")) {
            mBarrageSwitch.setImageResource(getAttrTypedValue(visible ? R.attr.ed : R.attr.eb).resourceId);
        }
        mListViewContent.setVisibility(visible ? VISIBLE : GONE);
    }

    public void clearData() {
        if (adapter != null) {
            adapter.clear();
        }
    }

    /**
     * resolveAttribute with resolveRefs true follows theme references, so resourceId holds the
     * final drawable or colour resource.
     */
    public TypedValue getAttrTypedValue(@AttrRes int id) {
        TypedValue typedValue = new TypedValue();
        getContext().getTheme().resolveAttribute(id, typedValue, true);
        return typedValue;
    }

    /**
     * Only the first child is placed, at its measured size from the top-left corner; the panel
     * itself is moved with setX and setY.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        View childAt = getChildAt(0);
        childAt.layout(0, 0, childAt.getMeasuredWidth(), childAt.getMeasuredHeight());
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured first so onLayout can read the first child's measured width and
        // height.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * A gesture counts as a drag once any movement adds up; drags move the panel, and a tap with
     * no movement at the left edge reports an item click.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Runs only on the first touch. For example, with the list shown, a Y of 500 and a
                // density of 3, preSwitchOnY is 500 and preSwitchOffY is 500 + 210 = 710.
                if (bottomY == 0) {
                    if (switchOn) {
                        preSwitchOnY = getY();
                        preSwitchOffY = preSwitchOnY + DensityUtils.dpToPx(getContext(), 70.0F);
                    } else {
                        preSwitchOffY = getY();
                        preSwitchOnY = preSwitchOffY - DensityUtils.dpToPx(getContext(), 70.0F);
                    }
                }
                // Resting height for the current switch state, used as the spring-back target on
                // release.
                preY = switchOn ? preSwitchOnY : preSwitchOffY;
                bottomY = preY + marginBottom;

                setPressed(true);
                isDrag = false;
                // Keeps the parent from taking over the move events, so it cannot scroll away from
                // the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                lastX = rawX;
                lastY = rawY;
                if (getParent() != null) {
                    ViewGroup parent = (ViewGroup) getParent();
                    parentHeight = parent.getHeight();
                    parentWidth = parent.getWidth();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging is off until the parent size is known, since the clamp below needs it.
                isDrag = parentHeight > 0 && parentWidth > 0;
                if (isDrag) {
                    int differX = rawX - lastX;
                    int differY = rawY - lastY;
                    // Straight-line distance since the last event. For example, a move of 3 px
                    // across and 4 px down gives 5. A step of 0 means the finger did not move.
                    double step = Math.sqrt(1.0F * differX * differX + 1.0F * differY * differY);
                    distance += step;
                    isDrag = distance > 0;
                    // A zero step leaves the position and the last raw point unchanged.
                    if (step > 0) {
                        float x = differX + getX();
                        float y = getY() + differY;
                        // Clamps the panel inside the parent. For example, with a parent width of
                        // 1080, a view width of 300 and a new x of 900, x becomes 780; a negative
                        // x becomes 0.
                        x = x < 0 ? 0 : x > parentWidth - getWidth() ? parentWidth - getWidth() : x;
                        y = y < 0 ? 0 : y > parentHeight - getHeight() ? parentHeight - getHeight() : y;
                        setX(x);
                        setY(y);
                        lastX = rawX;
                        lastY = rawY;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // The pressed state stays only for a tap; after a drag it is cleared.
                setPressed(!isDrag);
                // A panel dropped below its resting height slides back up to it over 500 ms; a
                // panel at or above it stays at that height.
                if (preY > 0 && bottomY > 0 && getY() > preY) {
                    ObjectAnimator animator = ObjectAnimator.ofFloat(this, "y", getY(), preY);
                    animator.setInterpolator(new DecelerateInterpolator());
                    animator.setDuration(500);
                    animator.start();
                } else if (distance == 0 && getX() == 0) {
                    if (listener != null) {
                        listener.onItemClick();
                    }
                }
                // The reset comes before the horizontal spring-back so the next gesture starts
                // counting from zero.
                distance = 0;
                //松手后回弹到左边
                ObjectAnimator animator = ObjectAnimator.ofFloat(this, "x", getX(), 0);
                animator.setInterpolator(new DecelerateInterpolator());
                animator.setDuration(500);
                animator.start();
                break;
        }
        // A drag consumes the event itself; otherwise the default handling decides, which lets
        // click and pressed states work for taps.
        return isDrag || super.onTouchEvent(event);
    }

    public void setListener(OnFloatActionListener listener) {
        this.listener = listener;
    }

    public void setMarginBottom(int marginBottom) {
        this.marginBottom = marginBottom;
    }

    public void setOnline(String number) {
        mOnlineText.setText(number);
    }

    /**
     * This also restores the saved switch state for the type, defaulting to shown, so it sets both
     * the look of the switch and whether the list is visible.
     */
    public void showType(String type) {
        this.mType = type;
        if (TextUtils.equals(type, "IPO")) {
            mBarrageBg.setImageResource(R.mipmap.bs);
            ImageLoader.getInstance().loadRawResource(R.raw.a, mBarrageIcon);
            mOnlineText.setTextColor(getResources().getColor(R.color.a3i));
        } else if (TextUtils.equals(type, "HKEX")) {
            ImageLoader.getInstance().loadRawResource(R.raw.b, mBarrageIcon);
            mBarrageBg.setImageResource(getAttrTypedValue(R.attr.e_).resourceId);
            mOnlineText.setTextColor(getResources().getColor(getAttrTypedValue(R.attr.ms).resourceId));
        } else if (TextUtils.equals(type, "US")) {
            ImageLoader.getInstance().loadRawResource(R.raw.c, mBarrageIcon);
            mBarrageBg.setImageResource(getAttrTypedValue(R.attr.ee).resourceId);
            mOnlineText.setTextColor(getResources().getColor(getAttrTypedValue(R.attr.ms).resourceId));
        }
        switchOn = application.getSession().getBoolean("switchOn&" + mType, true);
        setListVisible(switchOn);
    }

    /**
     * Replaces the whole list with the given barrages.
     */
    public void updateListData(List<Barrage> barrages) {
        adapter.clearAddAll(barrages);
    }

    public void updateListData(Barrage barrage) {
        if (mListViewContent != null && adapter != null) {
            adapter.add(barrage);
            // The scroll is posted so it runs on a later turn of the UI thread, after the list has
            // handled the added row. For example, with 10 rows after the add and row 8 as the last
            // visible one, it smooth-scrolls to row 9.
            mListViewContent.post(new Runnable() {
                @Override
                public void run() {
                    //如果列表正在显示原来的最后一行，则平滑滚动到新的最后一行，否则直接跳到最后一行
                    if (mListViewContent.getLastVisiblePosition() == adapter.getCount() - 2) {
                        mListViewContent.smoothScrollToPosition(adapter.getCount() - 1);
                    } else {
                        mListViewContent.setSelection(adapter.getCount() - 1);
                    }
                }
            });
        }
    }

    /**
     * onSwitchOn fires after each toggle, once the new state has been saved; onItemClick fires for
     * a row tap and for a tap on the panel at the left edge.
     */
    public interface OnFloatActionListener {
        void onSwitchOn(boolean isOn);

        void onItemClick();
    }
}
