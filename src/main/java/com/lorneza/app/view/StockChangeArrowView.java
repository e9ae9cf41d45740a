/*
 * Draws a filled direction marker: an up arrow, a down arrow or a diamond, in a theme colour.
 * setProperty maps a direction code to a shape model and a paint colour and then requests a
 * redraw. onDraw rebuilds the shape's path from the view's current width and height on each draw.
 */
package com.lorneza.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.lorneza.app.stock.widget.theme.BaseTheme;
import com.lorneza.app.stock.widget.theme.ThemeFactory;

public class StockChangeArrowView extends View {

    /**
     * Shape selectors read by onDraw: diamond, upward arrow and downward arrow.
     */
    public static final int MODEL_DEFAULT = 0;
    public static final int MODEL_INCREASE = 1;
    public static final int MODEL_DECREASE = 2;
    public int model = MODEL_DEFAULT;
    /**
     * Field initializers run before the constructor body, so the theme is already set when the
     * constructor reads its default colour.
     */
    public BaseTheme theme = ThemeFactory.instance().getDefaultTheme();
    public Paint paint;

    public StockChangeArrowView(Context context) {
        this(context, null);
    }

    public StockChangeArrowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StockChangeArrowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        paint.setColor(theme.getDefaultColor());
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The path is rebuilt on each draw from getWidth and getHeight, so the shape tracks the
        // view's size. A model value outside the three cases leaves the path empty, and nothing is
        // drawn.
        Path mPath = new Path();
        switch (model) {
            case MODEL_DEFAULT:
                // Diamond example at 20x20: top (10,2), left (0,10), bottom (10,18), right
                // (20,10).
                mPath.moveTo(getWidth() / 2f, getHeight() * 0.1f);
                mPath.lineTo(0, getHeight() / 2f);
                mPath.lineTo(getWidth() / 2f, getHeight() * 0.9f);
                mPath.lineTo(getWidth(), getHeight() / 2f);
                mPath.lineTo(getWidth() / 2f, getHeight() * 0.1f);
                break;
            case MODEL_INCREASE:
                // Up arrow example at 20x14: tip (10,2), arrowhead base across the full width at y
                // 8, and a shaft from x 6 to x 13 running down to the bottom edge.
                mPath.moveTo(getWidth() / 2f, getHeight() / 7f);
                mPath.lineTo(0, getHeight() * 4f / 7f);
                mPath.lineTo(getWidth() / 2f * 0.6f, getHeight() * 4f / 7f);
                mPath.lineTo(getWidth() / 2f * 0.6f, getHeight() / 1f);
                mPath.lineTo(getWidth() / 2f * 0.3f + getWidth() / 2f, getHeight() / 1f);
                mPath.lineTo(getWidth() / 2f * 0.3f + getWidth() / 2f, getHeight() * 4f / 7f);
                mPath.lineTo(getWidth(), getHeight() * 4f / 7f);
                mPath.lineTo(getWidth() / 2f, getHeight() / 7f);
                break;
            case MODEL_DECREASE:
                // The down arrow is the up arrow flipped vertically: the shaft spans x 0.3w to
                // 0.65w from y h/7 to 4h/7, then the arrowhead spans the full width and meets at
                // the bottom centre.
                mPath.moveTo(getWidth() / 2f * 0.6f, getHeight() / 7f);
                mPath.lineTo(getWidth() / 2f * 0.6f, getHeight() * 4f / 7f);
                mPath.lineTo(0, getHeight() * 4f / 7f);
                mPath.lineTo(getWidth() / 2f, getHeight());
                mPath.lineTo(getWidth() / 1f, getHeight() * 4f / 7f);
                mPath.lineTo(getWidth() / 2f * 0.3f + getWidth() / 2f, getHeight() * 4f / 7f);
                mPath.lineTo(getWidth() / 2f * 0.3f + getWidth() / 2f, getHeight() / 7f);
                mPath.lineTo(getWidth() / 2f * 0.6f, getHeight() / 7f);
                break;
        }

        mPath.close();
        canvas.drawPath(mPath, paint);
    }

    /**
     * Direction code 2 maps to increase, 1 to decrease and any other value to default.
     * postInvalidate lets this method be called from a non-UI thread.
     */
    public void setProperty(long mDirection) {
        if (mDirection == 2) {// 上涨
            paint.setColor(theme.getIncreaseColor());
            model = MODEL_INCREASE;
        } else if (mDirection == 1) {// 下降
            paint.setColor(theme.getDecreaseColor());
            model = MODEL_DECREASE;
        } else {// 持平或者其他情况
            paint.setColor(theme.getDefaultColor());
            model = MODEL_DEFAULT;
        }
        postInvalidate();
    }
}
