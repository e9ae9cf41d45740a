/*
 * Draws a bar chart of Option items: each item's count from OptionTypeUtil.getCount becomes one
 * fixed-width bar, spread evenly across the view, with the item name below the bar and the count
 * above it. setData copies the list and asks for a redraw. onDraw first calls drawCategoryText,
 * which scales each bar against getMaxNum and hands it to drawCharts, and then calls
 * drawHorizontalLine to draw a base line. The tallest text height seen so far is kept in
 * mStringHeight and shared by the bar, label and line positions, so the line has to be drawn after
 * the bars have updated it.
 */
package com.lorneza.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import base.common.app.quote.option.OptionTypeUtil;
import base.common.app.util.NumberUtil;

import com.dlb.app.R;
import com.lorneza.app.model.quote.Option;
import com.lorneza.app.stock.widget.theme.BaseTheme;
import com.lorneza.app.stock.widget.theme.ThemeFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UpDownChart extends View {
    public String TAG = "UpDownChart";

    /**
     * 类别文字的画笔
     */
    public Paint mPaintCategory;
    /**
     * x轴线的画笔
     */
    public Paint mPaint_x;

    /**
     * Items drawn, one bar each in list order; setData replaces them as a whole.
     */
    public List<Option> mData = new ArrayList<>();

    public int mCategoryTextSize;
    public int mCategoryTextColor;
    public int mLineColor;
    public int mLineStrokeWidth;

    public Paint mPaintChart;
    /**
     * Pixel spacings set in initViews from dp values: the gap between text and bar, the fixed bar
     * width, and the top and bottom margins.
     */
    public int mTextPadding;
    /**
     * Largest text-bound height measured in drawCategoryText; it only grows, and it offsets bars,
     * labels and the base line.
     */
    public int mStringHeight;
    public int mChartWidth;
    public int mMarginTop;
    public int mMarginBottom;

    public BaseTheme theme;

    public UpDownChart(Context context) {
        this(context, null);
    }

    public UpDownChart(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UpDownChart(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Reads the line and category text style from the SimpleChart attributes, defaulting to
        // black, a 1px line and 12px text. This must run before initViews, which copies these
        // values into the paints.
        TypedArray array =
                context.getTheme().obtainStyledAttributes(attrs, com.dlb.app.R.styleable.SimpleChart, defStyleAttr, 0);
        if (array != null) {
            mLineColor =
                    array.getInt(R.styleable.SimpleChart_simple_chat_line_color, Color.parseColor("#000000"));
            mLineStrokeWidth =
                    array.getDimensionPixelSize(R.styleable.SimpleChart_simple_chat_line_size, 1);

            mCategoryTextColor =
                    array.getColor(R.styleable.SimpleChart_category_text_color, Color.parseColor("#000000"));
            mCategoryTextSize =
                    array.getDimensionPixelSize(R.styleable.SimpleChart_category_text_size, 12);

            array.recycle();
        }
        initViews();
    }

    /**
     * Converts dp to pixels rounded to the nearest: 5dp at density 2.75 gives 13.75 + 0.5,
     * truncated to 14.
     */
    private int dp2px(float dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private void initViews() {
        theme = ThemeFactory.instance().getDefaultTheme();
        mTextPadding = dp2px(5);
        mMarginTop = dp2px(15);
        mMarginBottom = dp2px(15);
        mChartWidth = dp2px(22);
        //x轴画笔
        mPaint_x = new Paint();
        mPaint_x.setColor(mLineColor);
        mPaint_x.setStrokeWidth(mLineStrokeWidth);


        //类别字体画笔
        mPaintCategory = new Paint();
        mPaintCategory.setAntiAlias(true);
        mPaintCategory.setColor(mCategoryTextColor);
        mPaintCategory.setTextSize(mCategoryTextSize);

        mPaintChart = new Paint();
        mPaintChart.setAntiAlias(true);
        mPaintChart.setTextSize(mCategoryTextSize);
    }

    /**
     * Resolves a colour attribute against the context's theme and gives 0 when it is not set; the
     * TypedArray is recycled even if getColor throws.
     */
    @ColorInt
    public int getThemeAttrColor(@AttrRes int attr) {
        if (getContext() == null) {
            throw new IllegalStateException("getActivity is null");
        }
        final TypedArray ta = getContext().obtainStyledAttributes(null, new int[]{attr});
        try {
            return ta.getColor(0, 0);
        } finally {
            ta.recycle();
        }
    }

    /**
     * 绘制类别文字与柱状图
     *
     * @param canvas
     * @param chartHeight
     */
    private void drawCategoryText(Canvas canvas, int chartWidth, int chartHeight) {
        if (mData.isEmpty()) {
            return;
        }
        // Gap between bars, chosen so the first bar starts at x 0 and the last ends at the right
        // edge: width 300 with 5 bars of 22px gives (300 - 110) / 4 = 47.5.
        float space = (float) NumberUtil.divide(chartWidth - mData.size() * mChartWidth, mData.size() - 1);
        // Bar heights are scaled against the largest absolute count, so the tallest bar uses the
        // full chart height.
        double max = getMaxNum();

        float offset = 0;
        for (int i = 0; i < mData.size(); i++) {
            int readTemp = OptionTypeUtil.getCount(mData.get(i).getType());
            String name = mData.get(i).getName();
            Rect rect = new Rect();
            mPaintCategory.getTextBounds(name, 0, name.length(), rect);
            // Because mStringHeight only grows, a short label never lowers the bar area once a
            // taller one has been measured.
            if (mStringHeight < rect.height()) {
                mStringHeight = rect.height();
            }
            int color;
            // The bar area leaves room for two text heights and two paddings: 400 high with 5px
            // padding and 20px text leaves 400 - 10 - 40 = 350.
            int chartHeightTemp = chartHeight - mTextPadding * 2 - mStringHeight * 2;

            // The bar at index 5 takes its own theme colour. Bars before and after it take
            // opposite ones of the j8 and jk attributes, swapped by the theme's isRedUpGreenDown
            // setting.
            if (i == 5) {
                color = getThemeAttrColor(R.attr.ly);
                mPaintChart.setColor(color);
            } else if (i < 5) {
                color = getThemeAttrColor(theme.isRedUpGreenDown() ? R.attr.j8 : R.attr.jk);
                mPaintChart.setColor(color);
            } else {
                color = getThemeAttrColor(!theme.isRedUpGreenDown() ? R.attr.j8 : R.attr.jk);
                mPaintChart.setColor(color);
            }
            // The bar height comes from getCount, as does max in getMaxNum, so the ratio is at
            // most 1; all-zero counts give a ratio of 0.
            drawCharts(canvas, chartHeightTemp, offset, readTemp, name, max == 0 ? 0 : Math.abs(readTemp / max), color);

            // Advance by one bar width plus the gap to reach the next bar's left edge.
            offset += mChartWidth + space;
        }
    }


    public int getStringHeight() {
        return mStringHeight;
    }

    /**
     * endY always works out to height plus the top offsets, so every bar shares one baseline and
     * grows upward by height times rate. With height 200 and rate 0.25, startY is 150 and endY is
     * 200, each plus marginTop, mStringHeight and mTextPadding.
     */
    private void drawCharts(Canvas canvas, int height, float startX, int value, String name, double rate, int color) {
        float startY = (float) ((1 - rate) * height) + mMarginTop + getStringHeight() + mTextPadding;

        float endY = (float) (height * rate) + startY;

        // A bar shorter than the padding is drawn as a 1dp sliver ending at the baseline, so a
        // zero count still shows a mark.
        float topEnd = mTextPadding + startY >= endY ? endY - dp2px(1) : startY;

        RectF rectF = new RectF(startX, topEnd, mChartWidth + startX, endY);
        // The round rect has all four corners rounded; filling its lower half with a plain rect
        // squares off the bottom corners.
        RectF rectF_center = new RectF(startX, (endY - topEnd) / 2.0f + topEnd, mChartWidth + startX, endY);
        canvas.drawRoundRect(rectF, 8, 8, mPaintChart);
        canvas.drawRect(rectF_center, mPaintChart);


        // The name is centred under the bar with its baseline marginTop below the bar end; the
        // count is centred one padding above the bar top, in the bar colour.
        drawText(canvas, name, (float) (startX + mChartWidth / 2.0) - mPaintCategory.measureText(name) / 2.0f,
                endY + mMarginTop, mCategoryTextColor);

        drawText(canvas, String.valueOf(value), (float) (startX + mChartWidth / 2.0) - mPaintCategory.measureText(String.valueOf(value)) / 2.0f,
                topEnd - mTextPadding, color);

    }

    private void drawText(Canvas canvas, String txt, float startX, float startY, int txtColor) {
        // Sets the shared text paint colour on every call, so each caller picks its own colour and
        // none carries over.
        mPaintCategory.setColor(txtColor);
        canvas.drawText(txt, startX, startY, mPaintCategory);//左下角为坐标圆点
    }

    /**
     * 绘制坐标轴
     *
     * @param canvas
     * @param mXLine
     * @param mYLine
     */
    private void drawHorizontalLine(Canvas canvas, int mXLine, int mYLine) {
        // Works out to the same y as the bar baseline in drawCharts, height - mMarginBottom -
        // mStringHeight - mTextPadding, so the line runs along the bottom of every bar.
        canvas.drawLine(0, mYLine - mMarginBottom - getStringHeight() - mTextPadding, mXLine, mYLine - mMarginBottom - getStringHeight() - mTextPadding, mPaint_x);
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //定义起始原点
        int mXLine = getWidth();
        int mYLine = getHeight();

        // The margins are removed before the bars are drawn; the line comes second, so it uses the
        // mStringHeight just updated.
        drawCategoryText(canvas, mXLine, mYLine - mMarginBottom - mMarginTop);
        drawHorizontalLine(canvas, mXLine, mYLine);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Only EXACTLY specs keep their size; AT_MOST and UNSPECIFIED measure as 0, so
        // wrap_content leaves the view with no size.
        setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? widthSize : 0,
                heightMode == MeasureSpec.EXACTLY ? heightSize : 0);
    }


    /**
     * Replaces the items with the contents of the given list; postInvalidate lets this be called
     * off the UI thread.
     */
    public void setData(List<Option> data) {
        if (!mData.isEmpty()) {
            mData.clear();
        }
        mData.addAll(data);
        postInvalidate();
    }

    /**
     * Largest absolute count among the items, as a double. Collections.max throws on an empty
     * list, and drawCategoryText avoids that by returning early when mData is empty.
     */
    public double getMaxNum() {
        List<Double> listTemp = new ArrayList<>();
        for (int i = 0; i < mData.size(); i++) {
            listTemp.add(Double.valueOf(Math.abs(OptionTypeUtil.getCount(mData.get(i).getType()))));
        }
        return Collections.max(listTemp);
    }
}
