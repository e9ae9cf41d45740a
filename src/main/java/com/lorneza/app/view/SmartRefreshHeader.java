/*
 * Builds a SmartRefreshLayout pull-to-refresh header in code. The header is one row holding a
 * pulling icon, a progress icon, a prompt label and a last-update-time label. The layout calls
 * onStateChanged as the drag moves between states, which changes the prompt and starts or stops
 * the pulling icon's animation. Next, onStartAnimator hides the pulling icon and animates the
 * progress icon, and onFinish stops it. On a successful refresh, onFinish also records the time,
 * shown in UTC+8 and saved to SharedPreferences under a key tied to the host context's class.
 */
package com.lorneza.app.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

import com.dlb.app.R;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class SmartRefreshHeader extends LinearLayoutCompat implements RefreshHeader {
    public static final String REFRESH_PULL_DOWN = "下拉刷新...";
    public static final String REFRESH_RELEASE = "释放刷新...";
    public static final String REFRESH_UPDATE_TIME = "最后更新时间：MM-dd HH:mm:ss";
    public static final String REFRESH_COMPLETE = "刷新完成";
    public static final String REFRESH_ING = "刷新中...";

    /**
     * The constructor appends the context's class name to this key, so an activity class
     * com.x.MainActivity stores under "LAST_UPDATE_TIMEcom.x.MainActivity" and each screen keeps
     * its own time.
     */
    public String KEY_LAST_UPDATE_TIME = "LAST_UPDATE_TIME";

    public TextView mPullDownText, mUpdateTimeText;
    public ImageView mPullingView, mProgressView;
    public SharedPreferences mSharePref;
    /**
     * Only ASCII letters are pattern letters in SimpleDateFormat, so the leading Chinese label and
     * colon print as literal text before the MM-dd HH:mm:ss date.
     */
    public DateFormat mFormat = new SimpleDateFormat(REFRESH_UPDATE_TIME, Locale.CHINA);

    public SmartRefreshHeader(Context context) {
        this(context, null, 0);
    }

    public SmartRefreshHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // With 8 the format yields "GMT+08:00", so times show in UTC+8 whatever the device's own
        // zone is.
        mFormat.setTimeZone(TimeZone.getTimeZone(String.format("GMT+%02d:00", 8)));

        setOrientation(HORIZONTAL);
        // Bottom gravity keeps the row against the lower edge when the header is taller than its
        // content.
        setGravity(Gravity.BOTTOM);

        LinearLayout layoutContainer = new LinearLayout(context);
        LayoutParams lp0 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutContainer.setOrientation(LinearLayout.HORIZONTAL);
        layoutContainer.setGravity(Gravity.CENTER_VERTICAL);
        addView(layoutContainer, lp0);

        mProgressView = new ImageView(context);
        mPullingView = new ImageView(context);

        // 设置拉动和刷新的动画图片imageview
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Converts 20dp to pixels by screen density; at density 3.0 this gives 60 px, and both
        // icons share these params.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, dm);
        LayoutParams lp = new LayoutParams(size, size);

        mProgressView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_refresh_progress));
        mPullingView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_refresh_pulling));

        layoutContainer.addView(mPullingView, lp);
        layoutContainer.addView(mProgressView, lp);

        // 设置刷新的一些文字提示
        mPullDownText = new TextView(context);
        mPullDownText.setTextColor(getThemeAttrColor(R.attr.refreshTextColor));
        mPullDownText.setTextSize(12);
        mPullDownText.setText(REFRESH_PULL_DOWN);

        mUpdateTimeText = new TextView(context);
        mUpdateTimeText.setGravity(Gravity.END);
        mUpdateTimeText.setTextColor(getThemeAttrColor(R.attr.refreshTextColor));
        mUpdateTimeText.setTextSize(12);

        LayoutParams lp2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp2.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, dm);
        layoutContainer.addView(mPullDownText, lp2);
        // The time label takes the remaining width, and its END gravity pushes the text to the
        // right edge.
        lp2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutContainer.addView(mUpdateTimeText, lp2);

        // 设置内边距
        setPadding(40, 20, 40, 20);
        // 设置刷新视图的背景色
        setBackgroundColor(getThemeAttrColor(R.attr.refreshBackgroundColor));
        // 为后面存储管理时间获取SharedPreferences
        KEY_LAST_UPDATE_TIME += context.getClass().getName();
        // This must be assigned before the setLastUpdateTime call below, or that first time would
        // be shown but not saved.
        mSharePref = context.getSharedPreferences("ClassicsHeader", Context.MODE_PRIVATE);

        // 以当前时间作为最后更新时间显示并保存
        setLastUpdateTime(new Date());
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.MatchLayout;
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int extendHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int extendHeight) {

    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int extendHeight) {

    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int height, int extendHeight) {
        // Shows the progress icon and hides the pulling icon, so only one of the two icons is
        // visible while refreshing.
        if (mProgressView != null) {
            mProgressView.setVisibility(VISIBLE);

            Drawable drawable = mProgressView.getDrawable();
            if (drawable instanceof Animatable) {
                ((Animatable) drawable).start();
            }
        }

        if (mPullingView != null) {
            mPullingView.setVisibility(GONE);

            Drawable drawable = mPullingView.getDrawable();
            if (drawable instanceof Animatable) {
                ((Animatable) drawable).stop();
            }
        }
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        // The prompt and stored time change only on success; on failure the text stays as the
        // refreshing prompt.
        if (success) {
            mPullDownText.setText(REFRESH_COMPLETE);
            setLastUpdateTime(new Date());
        }

        if (mProgressView != null) {
            Drawable drawable = mProgressView.getDrawable();
            if (drawable instanceof Animatable) {
                ((Animatable) drawable).stop();
            }
        }

        // The returned value is the delay that SmartRefreshLayout waits before retracting the
        // header.
        return 500;// 延迟500毫秒之后再弹回
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout layout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // Unlike the animator callbacks, this does not null-check the views; it relies on the
        // constructor having created them.
        switch (newState) {
            case PullDownToRefresh:
                mPullingView.setVisibility(VISIBLE);
                mProgressView.setVisibility(GONE);
                Drawable drawable = mPullingView.getDrawable();
                if (drawable instanceof Animatable) {
                    ((Animatable) drawable).start();
                }
                mPullDownText.setText(REFRESH_PULL_DOWN);
            	break;
            // None is the idle state after a gesture or refresh ends, so the pulling animation is
            // stopped but the text is left as is.
            case None:
                drawable = mPullingView.getDrawable();
                if (drawable instanceof Animatable) {
                    ((Animatable) drawable).stop();
                }
                break;
            case ReleaseToRefresh:
                mPullDownText.setText(REFRESH_RELEASE);
            	break;
            case Refreshing:
                mPullDownText.setText(REFRESH_ING);
            	break;
            default:
                break;
        }
    }

    @Override
    public void setPrimaryColors(@ColorInt int... colors) {

    }

    /**
     * Updates the label at once, then stores the time as epoch milliseconds.
     */
    public void setLastUpdateTime(Date time) {
        mUpdateTimeText.setText(mFormat.format(time));
        // isInEditMode is true inside the layout editor preview, so preferences are written only
        // on a real device; apply() writes asynchronously.
        if (mSharePref != null && !isInEditMode()) {
            mSharePref.edit().putLong(KEY_LAST_UPDATE_TIME, time.getTime()).apply();
        }
    }

    @ColorInt
    public int getThemeAttrColor(@AttrRes int attrId) {
        // Passing a null AttributeSet resolves the attribute against the context's current theme
        // alone.
        TypedArray androidTypeArray = getContext().obtainStyledAttributes(null, new int[]{attrId});
        try {
            // If the theme does not define the attribute, the fallback is 0, a fully transparent
            // color. The finally block recycles the TypedArray even if getColor throws.
            return androidTypeArray.getColor(0, 0);
        } finally {
            androidTypeArray.recycle();
        }
    }

}
