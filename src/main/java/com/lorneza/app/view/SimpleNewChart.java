/*
 * Draws a bar chart of CapitalFlowData values, one bar per item, around a horizontal zero axis,
 * with each item's label and signed value beside its bar. setData copies the items, finds the
 * maximum, minimum and largest absolute value, and schedules a redraw. onDraw then lays out equal
 * gaps between fixed-width bars, computes and caches the axis y position on the first bar, and
 * draws each bar up or down from it. The colors for values above zero and for zero or below are
 * swapped according to the theme's isRedUpGreenDown flag.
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

import app.util.TradeCalc;

import com.dlb.app.R;
import com.lorneza.app.model.quote.CapitalFlowData;
import com.lorneza.app.stock.widget.theme.BaseTheme;
import com.lorneza.app.stock.widget.theme.ThemeFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SimpleNewChart extends View {

    public String TAG = "SimpleChart";

    public Paint mPaint_x;
    public Paint mPaintCategory;
    public Paint mPaintChart;

    /**
     * Read from the layout attributes in the constructor, which must happen before initViews
     * copies these values into the paints.
     */
    public int mLineColor;				//轴线颜色
    public int mLineStrokeWidth;		//轴线宽度

    //文字
    public int mCategoryTextColor;
    public int mCategoryTextSize;
    public int mMarginTop;
    public int mMarginBottom;
    /**
     * Height of the tallest label measured so far; it only grows, and it reserves text room above
     * and below the bars.
     */
    public int mStringHeight;
    public int mTextPadding;

    public List<CapitalFlowData> mDataSource = new ArrayList<>();

    public BaseTheme theme;

    /**
     * Y position of the zero axis in pixels; 0 marks it as not yet computed.
     */
    public float zeroHeight;
    public int mChartWidth;

    /**
     * Extremes of the current data set, filled by setMaxMinValue and used both for the axis
     * position and for scaling bar heights.
     */
    public double maxValue;
    public double minValue;
    public double absMaxValue;

    public SimpleNewChart(Context context) {
        this(context,null);
    }

    public SimpleNewChart(Context context, @Nullable AttributeSet attrs) {
        this(context,attrs,0);
    }

    public SimpleNewChart(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs,com.dlb.app.R.styleable.SimpleChart,defStyleAttr,0);
        if(ta != null){
            mLineColor = ta.getInt(com.dlb.app.R.styleable.SimpleChart_simple_chat_line_color, Color.parseColor("#000000"));
            // getDimensionPixelSize takes its default in pixels, so a missing attribute gives a 1
            // px line and 12 px text.
            mLineStrokeWidth = ta.getDimensionPixelSize(com.dlb.app.R.styleable.SimpleChart_simple_chat_line_size,1);

            mCategoryTextColor = ta.getColor(com.dlb.app.R.styleable.SimpleChart_category_text_color,Color.parseColor("#000000"));
            mCategoryTextSize = ta.getDimensionPixelSize(com.dlb.app.R.styleable.SimpleChart_category_text_size, 12);
            ta.recycle();
        }

        initViews();
    }

    private int dp2px(float dip){
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 10 dp at density 2.75
        // gives 27.5 + 0.5, which truncates to 28.
        return (int) (dip * scale + 0.5f);
    }

    private void initViews(){
        theme = ThemeFactory.instance().getDefaultTheme();
        mTextPadding = dp2px(5f);
        mMarginTop = dp2px(10f);
        mMarginBottom = dp2px(10f);
        mChartWidth = dp2px(30f);

        mPaint_x = new Paint();
        mPaint_x.setColor(mLineColor);
        mPaint_x.setStrokeWidth(mLineStrokeWidth);

        mPaintCategory = new Paint();
        mPaintCategory.setAntiAlias(true);
        mPaintCategory.setColor(mCategoryTextColor);
        mPaintCategory.setTextSize(mCategoryTextSize);

        mPaintChart = new Paint();
        mPaintChart.setAntiAlias(true);
        mPaintChart.setTextSize(mCategoryTextSize);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        //画柱形图及分类文字和数值
        drawCategoryText(canvas,width,getHeight() - mMarginBottom - mMarginTop - 2*mTextPadding);
        //横轴
        drawHorizontalLine(canvas,width );
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int valWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int valHeight = MeasureSpec.getSize(heightMeasureSpec);

        int finWidth ;
        int finHeight ;
        // Any mode other than EXACTLY measures as 0, so wrap_content gives a zero-sized view and
        // the chart needs an exact size from its parent.
        if (modeWidth != MeasureSpec.EXACTLY) {
            finWidth = 0;
        } else {
            finWidth = valWidth;
        }
        if (modeHeight != MeasureSpec.EXACTLY) {
            finHeight = 0;
        } else {
            finHeight = valHeight;
        }

        setMeasuredDimension(finWidth, finHeight);
    }

    private void drawCategoryText(Canvas canvas, int width, int height){
        if (mDataSource.isEmpty()) {
            return;
        }
        // Splits the width left after all bars into size + 1 equal gaps, e.g. width 400 px, 3 bars
        // of 30 px: (400 - 90) / 4 = 77.5, so the bars start at 77.5, 185 and 292.5.
        float beginLeft = (float) TradeCalc.dividePrecise((width - mDataSource.size() * mChartWidth),(mDataSource.size() + 1));//柱子之间及两端的间距
        float gapLeft = beginLeft;//当前柱子的左边距
        int min_height = height;
        for (int i = 0; i < mDataSource.size(); i++) {
            double value = mDataSource.get(i).getNum();
            String labelString = mDataSource.get(i).getLabel();
            Rect mRect = new Rect();
            mPaintCategory.getTextBounds(labelString, 0, labelString.length(), mRect);
            if (mStringHeight < mRect.height()) {
                mStringHeight = mRect.height();
            }

            // Room for a bar is the height minus two label heights, leaving space for the text
            // above and below it.
            min_height = height - 2 * mStringHeight;
            // The zero line is computed once per setData and cached. Zero means not yet computed,
            // so a view drawn before layout keeps a stale value.
            if(zeroHeight == 0){
                zeroHeight = calZeroLineHeight();
            }

            double tempMaxValue ;

            // When all values share one sign, the bar is scaled against the largest magnitude,
            // e.g. max 40, min 10: value 10 gives 10 / 40 = 0.25; with mixed signs it is scaled
            // against the full range, e.g. max 50, min -30: value -30 gives 30 / 80 = 0.375.
            if(maxValue < 0){
                tempMaxValue = value / absMaxValue;
            } else if (minValue > 0){
                tempMaxValue = value / absMaxValue;
            } else {
                tempMaxValue = TradeCalc.dividePrecise(value,(maxValue - minValue));
            }
            //画柱形图
            drawCharts(canvas, min_height, gapLeft, value, labelString, Math.abs(tempMaxValue));
            gapLeft += mChartWidth + beginLeft;
        }

    }

    private void drawCharts(Canvas canvas, int min_height, float gapLeft, double value, String label, double maxValue){
        //画柱状图
        if(value > 0){
            // For a positive value the bar rises from the axis: its top is the scaled height above
            // zeroHeight, so chartBottom works out to zeroHeight.
            float currentTop = (float) (zeroHeight - min_height * maxValue);//顶部距离 （减去maxvalue在y轴上的高度）

            float chartBottom = (float) (min_height * maxValue) + currentTop;//底部距离currentTop + 高度

            float squareTop = currentTop + (chartBottom - currentTop ) / 2;//下半部分（直角）的顶部

            String mAllText = label;

            mPaintChart.setColor(theme.isRedUpGreenDown() ? getThemeAttrColor(R.attr.j8) : getThemeAttrColor(R.attr.jk));
            RectF mRect = new RectF(gapLeft, currentTop, gapLeft + mChartWidth, chartBottom);
            RectF mRect1 = new RectF(gapLeft, squareTop, gapLeft + mChartWidth, chartBottom);
            canvas.drawRoundRect(mRect, 10, 10, mPaintChart);
            // The plain rectangle over the lower half squares off the rounded bottom corners, so
            // only the top of the bar is rounded; the label goes under the axis and the "+" value
            // above the bar.
            canvas.drawRect(mRect1, mPaintChart);
            float text_x = (float) (gapLeft + mChartWidth / 2.0) - mPaintCategory.measureText(mAllText) / 2;

            mPaintCategory.setColor(mCategoryTextColor);

            drawText(canvas, mAllText, text_x, chartBottom + mTextPadding + mStringHeight);
            String mValueText = "+"+value;
            float value_text_x = (float) (gapLeft + mChartWidth / 2.0) - mPaintCategory.measureText(mValueText) / 2;//设置居中
            mPaintCategory.setColor(theme.isRedUpGreenDown() ? getThemeAttrColor(R.attr.j8) : getThemeAttrColor(R.attr.jk));
            drawText(canvas, mValueText, value_text_x, currentTop - mTextPadding);//最上方的数字
        }else{
            float currentTop = zeroHeight;//顶部为0轴
            float chartBottom = (float) (currentTop + min_height * maxValue);//底部距离currentTop + 高度

            String mAllText = label;

            mPaintChart.setColor(theme.isRedUpGreenDown() ? getThemeAttrColor(R.attr.jk) : getThemeAttrColor(R.attr.j8));
            RectF mRect = new RectF(gapLeft, currentTop, gapLeft + mChartWidth, chartBottom - (chartBottom - currentTop) / 2);
            RectF mRect1 = new RectF(gapLeft, currentTop, gapLeft + mChartWidth, chartBottom);
            canvas.drawRect(mRect, mPaintChart);
            canvas.drawRoundRect(mRect1, 10, 10, mPaintChart);
            float all_text_x = (float) (gapLeft + mChartWidth / 2.0) - mPaintCategory.measureText(mAllText) / 2;
            String mValueText = String.valueOf(value);
            float value_text_x = (float) (gapLeft + mChartWidth / 2.0) - mPaintCategory.measureText(mValueText) / 2;
            mPaintCategory.setColor(mCategoryTextColor);
            drawText(canvas, mAllText, all_text_x, zeroHeight - mTextPadding);
            mPaintCategory.setColor(theme.isRedUpGreenDown() ? getThemeAttrColor(R.attr.jk) : getThemeAttrColor(R.attr.j8));
            drawText(canvas, mValueText, value_text_x, chartBottom + mTextPadding + mStringHeight);
        }
    }

    //绘制横轴
    private void drawHorizontalLine(Canvas canvas, int width) {
        // Nothing is drawn until drawCategoryText has computed the axis, which it does only when
        // there is data.
        if(zeroHeight <= 0){
            return;
        }
        canvas.drawLine(0, zeroHeight, width, zeroHeight, mPaint_x);
    }

    //绘制文字
    private void drawText(Canvas canvas, String text, float x, float y) {
        canvas.drawText(text, x, y, mPaintCategory);
    }

    public void setData(List<CapitalFlowData> mDatas){
        if (!mDataSource.isEmpty()){
            mDataSource.clear();
        }
        // The list is copied, so later changes to the caller's list do not affect the chart.
        // Setting the data resets zeroHeight, so the zero line is computed again; mStringHeight
        // keeps its earlier value.
        mDataSource.addAll(mDatas);
        zeroHeight = 0;
        // Collections.max/min throw NoSuchElementException on an empty list, so the extremes are
        // only computed when items are present.
        if (!mDataSource.isEmpty()) {
            setMaxMinValue();
        }
        postInvalidate();
    }

    //获取0刻度的高度
    public int calZeroLineHeight(){
        // Returns the axis y position: near the top when every value is negative, near the bottom
        // when every value is positive, and otherwise at a share of the usable height.
        int heightLevel;
        //1.在0以下的话从顶部开始算
        if(maxValue < 0){
            heightLevel = mMarginTop + mStringHeight + mTextPadding;
            return heightLevel;
        }
        //2.在0轴以上的话从底部开始算
        if(minValue > 0){
            heightLevel = getHeight() - mMarginBottom - mStringHeight - mTextPadding;
            return heightLevel;
        }

        //3.中间的话获取比例 算上顶部文字和底部文字的距离
        double finalLeve =TradeCalc.dividePrecise(absMaxValue,(maxValue - minValue));
        heightLevel = (int) (finalLeve * (getHeight() - mMarginBottom - mMarginTop - mTextPadding * 2 - mStringHeight * 2));

        //maxValue为最大值的话，顶部加一个文字的高度
        if(maxValue == absMaxValue){
            heightLevel = heightLevel + mMarginTop + mTextPadding + mStringHeight;
            return heightLevel;
        }
        //为最小值的话，按剩余比例计算，顶部加一个文字的高度
        if(Math.abs(minValue) == absMaxValue){
            heightLevel = (int) ((1-finalLeve) * (getHeight() - mMarginBottom - mMarginTop - mTextPadding * 2 - mStringHeight * 2))
                        + mMarginTop + mTextPadding +
                        mStringHeight;
            return  heightLevel;
        }
        return heightLevel;
    }

    /**
     * Callers must pass a non-empty mDataSource; absMaxValue becomes the largest magnitude of
     * either sign.
     */
    public void setMaxMinValue(){
        List<Double> mValues = new ArrayList<>();
        List<Double> mAbsValues = new ArrayList<>();
        for (int i = 0; i < mDataSource.size(); i++) {
            double num = mDataSource.get(i).getNum();
            mValues.add(num);
            mAbsValues.add(Math.abs(num));
        }
        maxValue = Collections.max(mValues);
        minValue = Collections.min(mValues);
        absMaxValue = Collections.max(mAbsValues);
    }

    @ColorInt
    public int getThemeAttrColor(@AttrRes int attr) {
        // Resolves a color attribute from the context theme, returning 0 when it is not defined;
        // the finally block recycles the TypedArray even if getColor throws.
        if (getContext() == null) {
            throw new IllegalStateException("getActivity is null");
        }
        TypedArray arr = getContext().obtainStyledAttributes(null, new int[]{attr});
        try {
            return arr.getColor(0, 0);
        } finally {
            arr.recycle();
        }
    }

}
