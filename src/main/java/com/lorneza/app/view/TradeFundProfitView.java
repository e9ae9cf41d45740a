/*
 * Draws a line chart of a fund's seven-day figures, either the rate percentage or the income,
 * chosen on each call to setData. setData copies the beans and derives a scale of whole steps
 * (deltaRate from minScaleLine to maxScaleLine) that covers the values and always includes zero.
 * It also sizes the plot rectangle mainRecF from the view size that onSizeChanged stores. onDraw
 * then reads that shared state to paint the grid, the two end dates, the curve with its gradient
 * fill and, while a finger is down, a marker and tooltip. Touches inside the plot pick the item
 * under the finger when the gesture is judged horizontal, and vertical drags are handed back to
 * the scrolling parent.
 */
package com.lorneza.app.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import app.format.NumberFormatter;
import app.util.DateUtil;
import app.util.DensityUtils;

import com.dlb.app.R;
import com.lorneza.app.model.trade.FundProfitBean;
import com.lorneza.app.stock.widget.theme.BaseTheme;
import com.lorneza.app.stock.widget.theme.ThemeFactory;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;

/**
 * Desc: 基金收益展示view
 */
public class TradeFundProfitView extends View {

    /**
     * Wider of the top and bottom scale labels, measured in setData; it pushes the plot's left
     * edge right so the labels fit beside it.
     */
    public float rateYWidth;       // y 轴利率文字宽度

    public int width;              // view 整体宽度
    public int height;             // view 整体高度
    /**
     * After setData this is never positive and maxScaleLine never negative, so the scale always
     * spans zero; their absolute sum is at least 5 at all times, which keeps the drawing divisors
     * non-zero.
     */
    public int minScaleLine = 0;           // 标尺负数最多条数
    public int maxScaleLine = 5;           // 标尺正数最多条数
    /**
     * Value of one scale step in the chart's own units, a percent when is7DaysIncomeRate is set.
     */
    public double deltaRate = 0;           // 标尺利率差值

    /**
     * Items sit 2 * itemRawWidth apart, and each owns one itemRawWidth on either side of its
     * centre for touch hit-testing.
     */
    public float itemRawWidth;             // 图表每个 item 宽度的一半
    public boolean showSelectLine = false; // 触摸时显示选中 item 竖线

    /**
     * Selects which bean getter feeds the scale, curve and tooltip, and whether labels get a
     * percent sign.
     */
    public boolean is7DaysIncomeRate = true;   // 七日利率 or 七日收益 切换
    // 公共画笔
    public final TextPaint ratePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public final TextPaint datePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public final Paint selectLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint dialogPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint latPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint profitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Fill for the area under the curve; its shader is replaced on every draw from getShader.
     */
    public final Paint profitShaderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path profitPath = new Path();
    public final Path profitShaderPath = new Path();
    /**
     * Raw screen position of the last ACTION_DOWN, kept so later moves can measure distance and
     * angle from it.
     */
    public final PointF touchStartPoint = new PointF();

    // 公共变量
    public final List<FundProfitBean> data = new ArrayList<>();
    /**
     * Rebuilt only by a setData call with non-empty data, so it stays empty before that and
     * otherwise keeps its last bounds.
     */
    public final RectF mainRecF = new RectF();     // 图表区域 rect
    public final RectF rateRecF = new RectF();     // y 轴利率文字范围 rect
    public final RectF rateYRectF = new RectF();   // y 轴利率文字范围 rect
    public final RectF dialogRectF = new RectF();  // 选中 item 信息展示 rect

    // 常规尺寸
    public final float mainMarginY = DensityUtils.dpToPx(getContext(), 15);         // 图形区域上下间距
    public final int dialogRadius = DensityUtils.dpToPx(getContext(), 2);           // dialog 圆角
    public final float dialogPaddingX = DensityUtils.dpToPx(getContext(), 10);      // dialog 内间距（左右方向）
    public final float dialogPaddingY = DensityUtils.dpToPx(getContext(), 4);       // dialog 内间距（上下方向）
    public final int dialogTextHeight = DensityUtils.dpToPx(getContext(), 13);      // dialog 内部单行文字高度
    public final float dateHeight = DensityUtils.dpToPx(getContext(), 12);          // 日期高度
    public final float dateMarginTop = DensityUtils.dpToPx(getContext(), 3);        // 图形底边距日期的距离
    public final float rateHeight = DensityUtils.dpToPx(getContext(), 12);          // 利率文字高度
    public final float rateMarginRight = DensityUtils.dpToPx(getContext(), 2);      // 利率文字距图形左边距离
    public final int profitLineWidth = DensityUtils.dpToPx(getContext(), 1.2f);     // 收益曲线线宽

    public int selectPosition = 0;         // 选中 item 的 position
    /**
     * Platform touch slop in pixels; a move must exceed it before its direction is judged.
     */
    public final float minSlideDistance;   // 触发滑动最小距离

    public final BaseTheme mTheme = ThemeFactory.instance().getDefaultTheme();

    public TradeFundProfitView(Context context) {
        this(context, null);
    }

    public TradeFundProfitView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The two shorter constructors chain here, so the slop and paints are set up the same way
     * whichever constructor is used.
     */
    public TradeFundProfitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        minSlideDistance = ViewConfiguration.get(context).getScaledTouchSlop();
        initPaint();
    }

    private void initPaint() {
        ratePaint.setColor(getContext().getResources().getColor(R.color.un));
        ratePaint.setTextAlign(Paint.Align.RIGHT);
        // Label text size reuses the 10dp value of dialogPaddingX.
        ratePaint.setTextSize(dialogPaddingX);

        datePaint.setColor(getContext().getResources().getColor(R.color.un));
        datePaint.setTextAlign(Paint.Align.CENTER);
        datePaint.setTextSize(dialogPaddingX);

        dialogPaint.setTextAlign(Paint.Align.CENTER);
        dialogPaint.setTextSize(dialogTextHeight);

        latPaint.setColor(mTheme.getKcvSwitchBgColor());
        latPaint.setStyle(Paint.Style.STROKE);
        latPaint.setStrokeWidth(DensityUtils.dpToPx(getContext(), 0.5f));

        profitPaint.setColor(mTheme.getTcvCloseLineColor());
        profitPaint.setStyle(Paint.Style.STROKE);
        profitPaint.setStrokeJoin(Paint.Join.ROUND);
        profitPaint.setStrokeWidth(profitLineWidth);

        selectLinePaint.setColor(mTheme.getTcvCloseLineColor());
        selectLinePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        selectLinePaint.setStrokeWidth(DensityUtils.dpToPx(getContext(), 1.0f));

        profitShaderPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Only DOWN and MOVE turn the marker on, without redrawing here; the redraw comes from
     * dispatchSelectPosition when an item is hit. UP and CANCEL hide it and redraw so the tooltip
     * disappears at once, while other actions hide it without a redraw.
     */
    private void setShowSelectLine(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                showSelectLine = true;
                break;
            case MotionEvent.ACTION_CANCEL:
                showSelectLine = false;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                showSelectLine = false;
                invalidate();
                break;
            default:
                showSelectLine = false;
        }
    }

    /**
     * Synchronized on the view so concurrent callers cannot interleave the clear and refill of
     * data with the scale fields. An empty list leaves the scale at 0..5 steps and returns before
     * the plot rectangle is rebuilt or the view is invalidated.
     */
    public void setData(List<FundProfitBean> data, boolean is7DaysIncomeRate) {
        synchronized (this) {
            this.is7DaysIncomeRate = is7DaysIncomeRate;
            this.data.clear();
            this.data.addAll(data);

            // 初始化标尺条数
            minScaleLine = 0;
            maxScaleLine = 5;
            showSelectLine = false;

            // 获取收益率的最大最小值
            double maxValue = Double.NaN, minValue = Double.NaN;
            for (int i = 0; i < data.size(); i++) {
                FundProfitBean bean = data.get(i);
                double currValue = is7DaysIncomeRate ?
                        bean.getInterest_rate_7days_percent() :
                        bean.getInterest_income_7days();
                if (Double.isNaN(maxValue) || currValue > maxValue) maxValue = currValue;
                if (Double.isNaN(minValue) || currValue < minValue) minValue = currValue;
            }
            if (Double.isNaN(maxValue) || Double.isNaN(minValue)) return;

            // 将利率缩放到 [10, 100) 处，方便计算间隔，
            double max = Math.max(Math.abs(maxValue), Math.abs(minValue));
            double min = Math.min(Math.abs(maxValue), Math.abs(minValue));
            int diffSystem = 0, currValue = 1;
            // When every value is 0 there is no magnitude to scale and the scaling loops would
            // never end, so a magnitude of 1 is taken: like any series whose max is 0, the scale
            // then runs from 0 at the top down to -1.
            if (max == 0) max = 1;
            // A magnitude above 10 is divided down below 100, and one at or below 10 is multiplied
            // up to at least 10; diffSystem counts the powers of ten so they can be undone later.
            // Exactly 10 skips both loops.
            if (max > 10) {
                while (max >= 100) {
                    max *= 0.1; min *= 0.1; diffSystem--;
                }
            } else {
                while (max < 10) {
                    max *= 10; min *= 10; diffSystem++;
                }
            }
            // Five steps must cover max: 30 divides evenly and gives 6, while 37.5 gives (int) 37
            // / 5 + 1 = 8, so 5 * 8 = 40 still reaches past it.
            if (max % maxScaleLine == 0) {
                deltaRate = max / maxScaleLine;
            } else {
                deltaRate = ((int) max / maxScaleLine + 1);
            }
            // 计算覆盖最小值所需的标尺条数
            while (deltaRate * minScaleLine < min) {
                minScaleLine++;
            }
            // The local int currValue is 1 here, so "currValue * 5" is 5 and "currValue - 1" is 0.
            // When both values are positive, the scale runs 0..5 steps. When both are negative,
            // maxScaleLine is 0 and minScaleLine is -5.
            if (maxValue * minValue > 0) {
                if (maxValue > 0) {
                    maxScaleLine = currValue * 5;
                    minScaleLine = currValue - 1;
                } else {
                    maxScaleLine = currValue - 1;
                    minScaleLine = -1 * currValue * 5;
                }
            } else if (maxValue * minValue == 0) {
                if (maxValue == 0) {
                    maxScaleLine = currValue - 1;
                    minScaleLine = -1 * currValue * 5;
                } else {
                    maxScaleLine = currValue * 5;
                    minScaleLine = currValue - 1;
                }
            } else {
                // Mixed signs: the larger side gets 5 steps and the other side gets the count just
                // computed, so 3.0 and -1.2 give steps -2..5. When the negative side is larger,
                // the computed count moves to the positive side.
                if (Math.abs(maxValue) >= Math.abs(minValue)) {
                    maxScaleLine = currValue * 5;
                    minScaleLine *= -1;
                } else {
                    maxScaleLine = minScaleLine;
                    minScaleLine = -1 * currValue * 5;
                }
            }
            // 延 y 轴方向缩放回原始位置
            deltaRate /= (1.f * Math.pow(10, diffSystem));
            String maxYLabel = numberFormat(deltaRate * maxScaleLine, getFormat());
            String minYLabel = numberFormat(deltaRate * minScaleLine, getFormat());
            if (is7DaysIncomeRate) {
                maxYLabel += "%";
                minYLabel += "%";
            }
            rateYWidth = Math.max(ratePaint.measureText(maxYLabel), ratePaint.measureText(minYLabel));
            mainRecF.setEmpty();
            // The right edge is inset by the line width so the curve stroke is not clipped. This
            // uses the size stored by onSizeChanged, which rebuilds it whenever the size changes.
            mainRecF.set(rateYWidth + rateMarginRight, mainMarginY, width - profitLineWidth, height - mainMarginY);
            // The first centre falls on the plot's left edge and the last on its right. A 300 px
            // plot with 4 items gives 50, so the centres sit at 0, 100, 200 and 300 px from the
            // left; Math.max keeps a single item from dividing by zero.
            itemRawWidth = (mainRecF.right - mainRecF.left) / (2.f * Math.max(1, data.size() - 1));
            invalidate();
        }
    }

    /**
     * 根据当前坐标位置选择 item
     */
    private void dispatchSelectPosition(float pointX) {
        // Item spans are half-open (start, end] and adjacent, so a point falls into at most one of
        // them; when none matches, the previous selection stays.
        for (int i = 0; i < data.size(); i++) {
            float startX = getItemStartX(i);
            float endX = getItemEndX(i);
            if (pointX > startX && pointX <= endX) {
                selectPosition = i;
                invalidate();
            }
        }
    }

    /**
     * Item 0 sits exactly on mainRecF.left, and each following item is two half-widths further
     * right.
     */
    private float getItemCenterX(int position) {
        return mainRecF.left + 2 * position * itemRawWidth;
    }

    private float getItemStartX(int position) {
        return getItemCenterX(position) - itemRawWidth;
    }

    private float getItemEndX(int position) {
        return getItemCenterX(position) + itemRawWidth;
    }

    /**
     * Two fixed decimals for the scale labels, matching the digit count that getFormatDigitsCount
     * gives the tooltip.
     */
    private String getFormat() {
        return "##0.00";
    }

    private int getFormatDigitsCount() {
        return 2;
    }

    private String getTitle() {
        return is7DaysIncomeRate ? getContext().getString(R.string.biv) : getContext().getString(R.string.bm4);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The call order is the paint order: grid and labels first, then dates, then the curve and
        // its fill over the grid, and the marker and tooltip last so they sit on top.
        drawRateYAndBgLine(canvas);
        // 底部日期
        drawBottomDate(canvas);
        // 绘制收益曲线
        drawProfitLine(canvas);
        // 绘制点击信息线
        drawSelectLine(canvas);
    }

    /**
     * view 布局大小确定时回调
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        // A copy is passed because setData clears this.data before refilling it from its argument,
        // so passing the field itself would empty it. Re-running setData rebuilds mainRecF and
        // itemRawWidth for the new size.
        if (!data.isEmpty()) setData(new ArrayList<>(data), is7DaysIncomeRate);
    }

    /**
     * 收益图组件手势冲突处理
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Marker visibility is updated for every event, even outside the plot, so lifting a finger
        // anywhere hides it.
        setShowSelectLine(event);
        if (mainRecF.contains(event.getX(), event.getY())) {
            // 手势冲突处理逻辑
            if (shouldInterceptTouchEvent(event)) {
                // Once the gesture reads as horizontal, the parent is kept from stealing later
                // events and the item under the finger is selected.
                getParent().requestDisallowInterceptTouchEvent(true);
                dispatchSelectPosition(event.getX());
                return true;
            } else {
                // A vertical drag lets the parent intercept again so the page can scroll.
                getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 绘制 Y 轴利率、背景横线以及图形边框
     */
    private void drawRateYAndBgLine(Canvas canvas) {
        // Pixel height of one step; the scale always spans at least 5 steps, so the divisor is
        // never zero. A 200 px plot with steps -2..5 gives about 28.6 px per step.
        float deltaHeight = (mainRecF.bottom - mainRecF.top) / (Math.abs(minScaleLine) + Math.abs(maxScaleLine));
        for (int i = minScaleLine; i <= maxScaleLine; i++) {
            // Step minScaleLine lands on the plot bottom and maxScaleLine on its top.
            float textCenterY = mainRecF.bottom - (i - minScaleLine) * deltaHeight;
            // 绘制横线
            canvas.drawLine(mainRecF.left, textCenterY, mainRecF.right, textCenterY, latPaint);
            rateRecF.setEmpty();
            rateRecF.set(mainRecF.left - rateYWidth - rateMarginRight,
                    textCenterY - rateHeight / 2,
                    mainRecF.left - rateMarginRight,
                    textCenterY + rateHeight / 2);
            // 绘制y轴利率
            String rateStr = numberFormat(i * deltaRate, getFormat());
            if (is7DaysIncomeRate) {
                rateStr = rateStr + "%";
            }
            rateYRectF.setEmpty();
            rateYRectF.set(rateRecF.left, rateRecF.top, rateRecF.right, rateRecF.bottom);

            Paint.FontMetrics fmRate = ratePaint.getFontMetrics();
            // The baseline is shifted by half the font's full height minus its descent, which
            // centres the text vertically on the grid line. The right-aligned paint ends each
            // label at rateRecF.right, rateMarginRight short of the plot.
            float baselineRate = rateYRectF.centerY() + (fmRate.bottom - fmRate.top) / 2 - fmRate.bottom;
            canvas.drawText(rateStr, rateRecF.right, baselineRate, ratePaint);
        }
        // 绘制左右两边图形边界线
        canvas.drawLine(mainRecF.left, mainRecF.top, mainRecF.left, mainRecF.bottom, latPaint);
        canvas.drawLine(mainRecF.right, mainRecF.top, mainRecF.right, mainRecF.bottom, latPaint);
    }

    /**
     * 绘制底部日期数据
     */
    private void drawBottomDate(Canvas canvas) {
        String dateLeft = "--";
        String dateRight = "--";

        // With no data, both ends show the placeholder "--"; dates are read as yyyyMMdd and shown
        // as yyyy-MM-dd.
        if (data != null && !data.isEmpty()) {
            dateLeft = DateUtil.reformatDate(data.get(0).getValuation_date(), "yyyyMMdd", "yyyy-MM-dd");
            dateRight = DateUtil.reformatDate(data.get(data.size() - 1).getValuation_date(), "yyyyMMdd", "yyyy-MM-dd");
        }

        // 左侧日期文字
        float leftTextWidth = datePaint.measureText(dateLeft);
        // Each date's box is exactly as wide as its text, so the centred paint left-aligns the
        // first date with the plot's left edge and ends the last date at the plot's right edge.
        drawCenterText(canvas,
                mainRecF.left,
                mainRecF.bottom + dateMarginTop,
                mainRecF.left + leftTextWidth,
                mainRecF.bottom + dateHeight + dateMarginTop,
                dateLeft,
                datePaint);
        float rightTextWidth = datePaint.measureText(dateRight);
        drawCenterText(canvas,
                mainRecF.right - rightTextWidth,
                mainRecF.bottom + dateMarginTop,
                mainRecF.right,
                mainRecF.bottom + dateHeight + dateMarginTop,
                dateRight,
                datePaint);
    }

    /**
     * 绘制收益曲线以及阴影区域
     */
    private void drawProfitLine(Canvas canvas) {
        int scaleCount = Math.abs(minScaleLine) + Math.abs(maxScaleLine);
        // 获取曲线path
        profitPath.reset();
        profitShaderPath.reset();
        // The fill outline starts at the bottom-left corner, so after the points and the
        // bottom-right corner, closing it encloses the area between the curve and the plot bottom.
        profitShaderPath.moveTo(mainRecF.left, mainRecF.bottom);
        // minValue is the value at the plot bottom, and maxValue is the whole span of the scale
        // rather than its top value.
        double minValue = deltaRate * minScaleLine;
        double maxValue = deltaRate * scaleCount;

        for (int i = 0; i < data.size(); i++) {
            FundProfitBean bean = data.get(i);
            double currValue = is7DaysIncomeRate ?
                    bean.getInterest_rate_7days_percent() :
                    bean.getInterest_income_7days();
            // Linear map from value to height: with scale -1.2..3.0 (span 4.2) and a 210 px plot,
            // value 0 sits 60 px above the bottom.
            float y = (float) ((mainRecF.bottom) - (mainRecF.bottom - mainRecF.top) * (currValue - minValue) / maxValue);
            float x = getItemCenterX(i);
            if (i == 0) {
                profitPath.moveTo(x, y);
            } else {
                profitPath.lineTo(x, y);
            }
            profitShaderPath.lineTo(x, y);
        }
        // 绘制线
        canvas.drawPath(profitPath, profitPaint);
        // 绘制阴影区域
        profitShaderPath.lineTo(mainRecF.right, mainRecF.bottom);
        profitShaderPath.close();
        // A new gradient is built on every draw so it follows the current plot rectangle.
        profitShaderPaint.setShader(getShader());
        canvas.drawPath(profitShaderPath, profitShaderPaint);
    }

    /**
     * 获取阴影区域渐变
     */
    private Shader getShader() {
        int[] stops = new int[]{0x0054a4ff, 0x3354a4ff};
        // Vertical gradient from the plot bottom to y 0 at the view's top; null positions spread
        // the two colours evenly, and CLAMP holds the end colours beyond that line.
        return new LinearGradient(mainRecF.right, mainRecF.bottom, mainRecF.right, 0, stops, null, Shader.TileMode.CLAMP);
    }

    /**
     * 绘制选中数据信息
     */
    private void drawSelectLine(Canvas canvas) {
        if (!showSelectLine) return;
        // 绘制竖线
        float centerX = getItemCenterX(selectPosition);
        canvas.drawLine(centerX, mainRecF.bottom, centerX, mainRecF.top, selectLinePaint);
        FundProfitBean bean = data.get(selectPosition);
        // 标尺总跨度
        double maxValue = deltaRate * (Math.abs(minScaleLine) + Math.abs(maxScaleLine));
        double currValue = is7DaysIncomeRate ? bean.getInterest_rate_7days_percent() : bean.getInterest_income_7days();
        // 选中点 y 坐标
        float currY = (float) ((mainRecF.bottom) - (mainRecF.bottom - mainRecF.top) * (currValue - deltaRate * minScaleLine) / maxValue);
        canvas.drawCircle(centerX, currY, DensityUtils.dpToPxFloat(getContext(), 1.5f), selectLinePaint);
        // 选中某一天时，展示日期及对应收益
        String date = DateUtil.reformatDate(bean.getValuation_date(), "yyyyMMdd", "yyyy-MM-dd");
        String profitInfo = NumberFormatter.formatAutoDecimals(currValue, getFormatDigitsCount());
        if (is7DaysIncomeRate) {
            profitInfo = profitInfo + "%";
        }
        String title = getTitle();

        float textWidth = dialogPaint.measureText(title);
        float dateWidth = dialogPaint.measureText(date);
        float infoWidth = dialogPaint.measureText(profitInfo);

        // The width adds up as padding + title + value + padding, plus one more padding that
        // becomes the gap between the marker and the box.
        float dialogWidth = textWidth + infoWidth + 2 * dialogPaddingX + dialogPaddingX;
        // Two text rows, with padding above, between and below them.
        float dialogHeight = 2 * dialogTextHeight + 3 * dialogPaddingY;

        float dialogTop = currY - dialogHeight / 2;
        float dialogBottom = currY + dialogHeight / 2;
        float dialogLeft;
        float dialogRight;
        //校验提示框是否超出右边界
        if (centerX + dialogWidth > mainRecF.right) {
            dialogLeft = centerX - dialogWidth;
            dialogRight = centerX - dialogPaddingX;
        } else {
            dialogLeft = centerX + dialogPaddingX;
            dialogRight = centerX + dialogWidth;
        }
        dialogRectF.set(dialogLeft, dialogTop, dialogRight, dialogBottom);
        float setLeft = dialogRectF.left;
        float setRight = dialogRectF.right;
        float setTop = dialogRectF.top;
        float setHeight = dialogRectF.bottom - setTop;
        //校验提示框是否超出顶部和底部
        if (dialogRectF.top < mainRecF.top) {
            dialogRectF.setEmpty();
            dialogRectF.set(setLeft, mainRecF.top, setRight, mainRecF.top + setHeight);
        }
        if (dialogRectF.bottom > mainRecF.bottom) {
            dialogRectF.setEmpty();
            dialogRectF.set(setLeft, mainRecF.bottom - dialogHeight, setRight, mainRecF.bottom);
        }
        // The same paint is recoloured three times: for the background, for the title-colour text,
        // and for the value in the theme's colour for currValue.
        dialogPaint.setColor(mTheme.getCommChartBgColor());
        canvas.drawRoundRect(dialogRectF, dialogRadius, dialogRadius, dialogPaint);
        dialogPaint.setColor(mTheme.getCommonTitleColor());
        // 标题与收益值之间的间距
        float valueMarginLeft = DensityUtils.dpToPxFloat(getContext(), 2.0f);

        // Row one holds the date; row two holds the title with the value 2dp after it. Each box is
        // as wide as its text, so the centred paint left-aligns them.
        drawCenterText(canvas,
                dialogRectF.left + dialogPaddingX,
                dialogRectF.top + dialogPaddingY,
                dialogRectF.left + dialogPaddingX + dateWidth,
                dialogRectF.top + dialogPaddingY + dialogTextHeight,
                date,
                dialogPaint);
        drawCenterText(canvas,
                dialogRectF.left + dialogPaddingX,
                dialogRectF.top + 2 * dialogPaddingY + dialogTextHeight,
                dialogRectF.left + dialogPaddingX + textWidth,
                dialogRectF.top + 2 * dialogPaddingY + 2 * dialogTextHeight,
                title,
                dialogPaint);

        dialogPaint.setColor(mTheme.getQuoteTextColor(currValue));
        drawCenterText(canvas,
                dialogRectF.left + dialogPaddingX + textWidth + valueMarginLeft,
                dialogRectF.top + 2 * dialogPaddingY + dialogTextHeight,
                dialogRectF.left + dialogPaddingX + textWidth + valueMarginLeft + infoWidth,
                dialogRectF.top + 2 * dialogPaddingY + 2 * dialogTextHeight,
                profitInfo,
                dialogPaint);
    }

    /**
     * 基于中心点绘制文字实现逻辑
     */
    public void drawCenterText(Canvas canvas, Float left, Float top, Float right, Float bottom, String text, Paint paint) {
        // A new RectF is built per call. The baseline offset centres the text vertically in the
        // box, and the paint's own alignment decides how x relates to the box centre.
        RectF rect = new RectF();
        rect.set(left, top, right, bottom);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float baseline = rect.centerY() + (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
        canvas.drawText(
                /*在指定位置,绘制文本*/
                text,
                /*要绘制的文字*/
                rect.centerX(),
                /*X坐标*/
                baseline,
                /*Y坐标*/
                paint);
    }

    /**
     * String.valueOf is the fallback if the pattern fails to build. The decimal separator is
     * forced to "." whatever the locale, and with "##0.00" a value like 0.1 * 3 prints as "0.30".
     */
    public String numberFormat(double ds, String format) {
        String value = String.valueOf(ds);
        try {
            DecimalFormat decimalFormat = new DecimalFormat(format);
            DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
            decimalFormatSymbols.setDecimalSeparator('.');
            decimalFormat.setDecimalFormatSymbols(decimalFormatSymbols);
            value = decimalFormat.format(ds);
        } catch (Exception ignored) {
        }

        return value;
    }

    /**
     * 收益图组件手势拦截处理
     * 处理思路
     * 1.判断滑动的移动距离
     * 2.根据滑动方向来判断
     * - 横向滑动 - 拦截滑动事件
     * - 纵向滑动 - 不拦截滑动事件 - 交给外层页面滑动
     */
    public boolean shouldInterceptTouchEvent(MotionEvent event) {
        // Raw screen coordinates, so the distances do not depend on the view's own position.
        float x = event.getRawX();
        float y = event.getRawY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // DOWN only records the start and falls through to return true, so the view keeps
                // the gesture.
                touchStartPoint.set(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                // 移动位移的大小
                float moveDistance = (float) Math.hypot(x - touchStartPoint.x, y - touchStartPoint.y);

                // 60° 阈值的正切值
                double tanHASH = Math.tan(Math.toRadians(60));
                // 移动位移斜率
                float tan = Math.abs((touchStartPoint.y - y) / (touchStartPoint.x - x));
                // Below the slop the gesture is still claimed. Past it, dx 30 and dy 40 give 1.33,
                // under tan 60° (about 1.73), so the move counts as horizontal; dx 10 and dy 40
                // give 4 and release it.
                if (moveDistance > minSlideDistance) {
                    // 移动距离超过阈值后再判断方向，避免轻微移动的时候判断水平滑动不准确的情况
                    // 斜率小于 60° 的正切值时判断为水平滑动事件，拦截该滑动事件
                    return tan < tanHASH;
                }
                break;
            default:
                // UP, CANCEL and any other action also return true.
                return true;
        }
        return true;
    }
}
