package com.lorneza.app.stock.widget;

import android.graphics.Canvas;

import app.format.AppLogger;
import app.chart.settings.SettingsManager;
import com.lorneza.app.stock.model.KLineData;
import com.lorneza.app.stock.settings.AbstractSet;

import java.util.ArrayList;
import java.util.List;

public class KLineChartView extends GridChartView {

	public List<KLineData> data = new ArrayList<KLineData>();// K线图数据
	public int position;// 当前显示的起始数据位置

	public int candleNum = 60;// 显示k线的总数量

	public float upChartHeight;// K线图图表显示区域高度

	public float upChartBottom;// K线图底部Y坐标

	public float longitudesSpacing;// K线图上经度间距

	public float upLatitudesSpacing;// K线图上纬度间距

	public float downChartHeight;// 副图图表显示区域高度

	public float downChartBottom;// 副图底部Y坐标

	public float downLatitudesSpacing;// K线图下纬度间距

	// 字符高度
	public float indexTextHeight;

	public float dataSpacing = 0.0f;// k线数据间隔宽度

	public float upMaxData = 0.0f;// 数据最大值
	public float upMinData = 0.0f;// 数据最小值
	public float downMaxData = 0.0f;// 数据最大值
	public float downMinData = 0.0f;// 数据最小值

	public float upDataRatio = 0.0f;// K线图数据比率
	public float downDataRatio = 0.0f;// K线图数据比率

	public IndicatorType mUpIndexType;// 主图指标
	public IndicatorType mDownIndexType;// 副图指标

	public boolean isDrawRF = false;// 是否画复权标志


	public boolean isDrawIndexDesc = false;// 是否画指标特征

	public boolean isDrawHighLow = true;// 是否画最高最低点

	public boolean isDrawLatestLine = false;// 是否显示最新价格线

	public boolean isDrawCostLine = false;// 是否显示成本价虚线

	public boolean isDrawCandle = true;// 是否画蜡烛图，否则画折线

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Without the indicator description row no space is reserved for its text, so the main
		// chart gets that height back.
		if (!isDrawIndexDesc) indexTextHeight = 0.0f;
		// 计算主图区域高度及底部Y坐标值
		upChartHeight = (viewHeight - getStrokeWidth() * 2 - getStrokeTop()
				- getStrokeBottom() - spacing)
				* upRatio - indexTextHeight;
		// The main chart's bottom edge sits below the top stroke, the top margin and the
		// description row, so it is their sum plus the chart height.
		upChartBottom = upChartHeight + getStrokeWidth() + getStrokeTop()
				+ indexTextHeight;
		// 计算经度间距
		longitudesSpacing = (viewWidth - (getStrokeWidth() * 2 + getStrokeLeft() + getStrokeRight()))
				/ longitudesNum;
		// 计算上纬度间距
		upLatitudesSpacing = upChartHeight / latitudesUpNum;

		// 计算副图区域高度及底部Y坐标值
		downChartHeight = (viewHeight - getStrokeWidth() * 2 - getStrokeTop()
				- getStrokeBottom() - spacing)
				* (1 - upRatio);
		// The sub chart hangs from the bottom edge of the view. Its top comes from this bottom
		// minus downChartHeight, and the gap "spacing" between the two charts is left out of both
		// heights.
		downChartBottom = viewHeight - getStrokeWidth() - getStrokeBottom();
		// 计算下纬度间距
		downLatitudesSpacing = downChartHeight / latitudesDownNum;
		// 计算K线之间的宽度
		dataSpacing = (viewWidth - getStrokeWidth() * 2 - getStrokeLeft() - getStrokeRight()) / candleNum;
		// 最大最小值初始化
		upMaxData = 0.0f;
		// Both main chart bounds start at 0 so that an empty or out-of-range data set still yields
		// defined values below.
		upMinData = 0.0f;
		downMaxData = 0.0f;
		// Scanning is done only when position points into the list. Otherwise every bound stays at
		// its starting value.
		if (data != null && !data.isEmpty() && data.size() > position && position >= 0) {
			// 计算最大，最小值
			upMaxData = Float.valueOf((float) data.get(position).getHighPrice());
			upMinData = Float.valueOf((float) data.get(position).getLowPrice());
			// The window holds at most candleNum entries starting at position and is cut short at
			// the end of the list. For example, 100 entries with position 70 give only 30 candles.
			for (int i = position; i < data.size() && i < position + candleNum; i++) {
				KLineData klineData = data.get(i);
				// Null entries are skipped and do not widen the range.
				if (null == klineData) continue;
				upMaxData = upMaxData < (float) klineData.getHighPrice() ? (float) klineData.getHighPrice() : upMaxData;
				upMinData = upMinData < klineData.getLowPrice() ? upMinData : (float) klineData.getLowPrice();
				if (mUpIndexType == IndicatorType.BOLL) {//主图布林线
					// BOLL bands count toward the price range only from index 25 onward, so early
					// values are not used to stretch the axis.
					if (null != klineData.getBoll() && i >= 25) {//数据足够计算BOLL之后
						upMaxData = upMaxData < (float) klineData.getBoll().getUpper() ? (float) klineData.getBoll().getUpper() : upMaxData;
						upMinData = upMinData < klineData.getBoll().getLower() ? upMinData : (float) klineData.getBoll().getLower();
					}
				} else if (mUpIndexType == IndicatorType.ENE) {//主图ENE指标
					if (null != klineData.getEne()) {
						upMaxData = upMaxData < (float) klineData.getEne().getUpper() ? (float) klineData.getEne().getUpper() : upMaxData;
						upMinData = upMinData < klineData.getEne().getLower() ? upMinData : (float) klineData.getEne().getLower();
					}
				} else {
					if (null != klineData.getMa()) {//均线
						// The settings are read for every candle, and only the MA lines the user
						// has chosen to show affect the range.
						List<AbstractSet.Ratio> mMaRatioList = SettingsManager.getChartRatio().getMa().getShowList();
						for (int j = 0, size = mMaRatioList.size(); j < size; j++) {
							AbstractSet.Ratio maValue = mMaRatioList.get(j);
							// An MA of period n counts only from index n-1, the first candle with
							// n values behind it. For example, MA5 counts from index 4 and MA20
							// from index 19.
							if (i >= maValue.getValue() - 1) {
								upMaxData = (float) (upMaxData < klineData.getMa().getMaValue(maValue.getName()) ? klineData.getMa().getMaValue(maValue.getName()) : upMaxData);
								upMinData = (float) (upMinData < klineData.getMa().getMaValue(maValue.getName()) ? upMinData : klineData.getMa().getMaValue(maValue.getName()));
							}
						}
					}
				}
			}
			// The volume axis always starts at 0, so bars grow from the bottom. Its top is the
			// largest of the volume and its three average lines.
			if (mDownIndexType == IndicatorType.VOL) {//成交量
				if (data.get(position).getVol() != null)
					downMaxData = (float) data.get(position).getVol().getNum();
				downMinData = 0.00f;
				for (int i = position; i < data.size() && i < position + candleNum; i++) {
					KLineData klineData = data.get(i);
					if (klineData != null && klineData.getVol() != null) {
						downMaxData = (float) (downMaxData < klineData.getVol().getNum() ? klineData.getVol().getNum() : downMaxData);
						downMaxData = (float) (downMaxData < klineData.getVol().getMaVol1() ? klineData.getVol().getMaVol1() : downMaxData);
						downMaxData = (float) (downMaxData < klineData.getVol().getMaVol2() ? klineData.getVol().getMaVol2() : downMaxData);
						downMaxData = (float) (downMaxData < klineData.getVol().getMaVol3() ? klineData.getVol().getMaVol3() : downMaxData);
					}
				}
			} else if (mDownIndexType == IndicatorType.MACD) {//MACD
				if (data.get(position).getMacd() != null)
					downMaxData = (float) data.get(position).getMacd().getDiff();
				// Each sub chart indicator seeds both bounds from the first candle's primary
				// value, then widens them with every line it draws.
				downMinData = downMaxData;
				for (int i = position; i < data.size() && i < position + candleNum; i++) {
					KLineData klineData = data.get(i);
					if (klineData != null && klineData.getMacd() != null) {
						downMaxData = (float) (downMaxData < klineData.getMacd().getDiff() ? klineData.getMacd().getDiff() : downMaxData);
						downMaxData = (float) (downMaxData < klineData.getMacd().getDea() ? klineData.getMacd().getDea() : downMaxData);
						downMaxData = (float) (downMaxData < klineData.getMacd().getMacd() ? klineData.getMacd().getMacd() : downMaxData);

						downMinData = (float) (downMinData > klineData.getMacd().getDiff() ? klineData.getMacd().getDiff() : downMinData);
						downMinData = (float) (downMinData > klineData.getMacd().getDea() ? klineData.getMacd().getDea() : downMinData);
						downMinData = (float) (downMinData > klineData.getMacd().getMacd() ? klineData.getMacd().getMacd() : downMinData);
						// 使范围关于0轴对称
						if (((downMaxData >= 0.00) && (downMinData <= 0.00)) || ((downMaxData >= 0.00) && (downMinData >= 0.00))) {
							if (Math.abs(downMaxData - 0.00f) >= Math.abs(0.00f - downMinData)) {
								downMinData = 0.00f - Math.abs(downMaxData - 0.00f);
							} else {
								downMaxData = 0.00f + Math.abs(0.00f - downMinData);
							}
						} else {
							if (downMaxData >= 0.00f && downMinData >= 0.00f) {
								downMinData = 0.00f - Math.abs(downMaxData - 0.00f);
							} else {
								downMaxData = 0.00f + Math.abs(0.00f - downMinData);
							}
						}
					}
				}
				// The range is centred once more after the loop. This also covers a window where
				// no candle has MACD data. For example, max 0.5 and min 0.5 give -0.5..0.5.
				float max = Math.abs(downMaxData - 0.00f);
				float min = Math.abs(downMinData - 0.00f);
				if (max > min) {
					downMinData = 0.00f - max;
				} else {
					downMaxData = 0.00f + min;
				}
			} else if (mDownIndexType == IndicatorType.KDJ) {//KDJ
				if (data.get(position).getKdj() != null)
					downMaxData = (float) data.get(position).getKdj().getK();
				downMinData = downMaxData;
				for (int i = position; i < data.size() && i < position + candleNum; i++) {
					KLineData klineData = data.get(i);
					if (klineData != null && klineData.getKdj() != null) {
						downMaxData = (float) (downMaxData < klineData.getKdj().getK() ? klineData.getKdj().getK() : downMaxData);
						downMaxData = (float) (downMaxData < klineData.getKdj().getD() ? klineData.getKdj().getD() : downMaxData);

						downMinData = (float) (downMinData > klineData.getKdj().getK() ? klineData.getKdj().getK() : downMinData);
						downMinData = (float) (downMinData > klineData.getKdj().getD() ? klineData.getKdj().getD() : downMinData);

						// J can go past K and D, so it is added last to widen the range on both
						// ends.
						downMaxData = (float) (downMaxData < klineData.getKdj().getJ() ? klineData.getKdj().getJ() : downMaxData);
						downMinData = (float) (downMinData > klineData.getKdj().getJ() ? klineData.getKdj().getJ() : downMinData);
					}
				}
			} else if (mDownIndexType == IndicatorType.KD) {//KD
				if (data.get(position).getKd() != null)
					downMaxData = (float) data.get(position).getKd().getK();
				downMinData = downMaxData;
				for (int i = position; i < data.size() && i < position + candleNum; i++) {
					KLineData klineData = data.get(i);
					if (klineData != null && klineData.getKd() != null) {
						downMaxData = (float) (downMaxData < klineData.getKd().getK() ? klineData.getKd().getK() : downMaxData);
						downMaxData = (float) (downMaxData < klineData.getKd().getD() ? klineData.getKd().getD() : downMaxData);

						downMinData = (float) (downMinData > klineData.getKd().getK() ? klineData.getKd().getK() : downMinData);
						downMinData = (float) (downMinData > klineData.getKd().getD() ? klineData.getKd().getD() : downMinData);
					}
				}
			} else if (mDownIndexType == IndicatorType.RSI) {//RSI
				if (data.get(position).getRsi() != null)
					downMaxData = (float) data.get(position).getRsi().getRsi1();
				downMinData = downMaxData;
				for (int i = position; i < data.size() && i < position + candleNum; i++) {
					KLineData klineData = data.get(i);
					if (klineData != null && klineData.getRsi() != null) {
						downMaxData = (float) (downMaxData < klineData.getRsi().getRsi1() ? klineData.getRsi().getRsi1() : downMaxData);
						downMaxData = (float) (downMaxData < klineData.getRsi().getRsi2() ? klineData.getRsi().getRsi2() : downMaxData);
						downMaxData = (float) (downMaxData < klineData.getRsi().getRsi3() ? klineData.getRsi().getRsi3() : downMaxData);

						downMinData = (float) (downMinData > klineData.getRsi().getRsi1() ? klineData.getRsi().getRsi1() : downMinData);
						downMinData = (float) (downMinData > klineData.getRsi().getRsi2() ? klineData.getRsi().getRsi2() : downMinData);
						downMinData = (float) (downMinData > klineData.getRsi().getRsi3() ? klineData.getRsi().getRsi3() : downMinData);
					}
				}
			} else if (mDownIndexType == IndicatorType.BIAS) {//BIAS
				if (data.get(position).getBias() != null)
					downMaxData = (float) data.get(position).getBias().getBias1();
				downMinData = downMaxData;
				for (int i = position; i < data.size() && i < position + candleNum; i++) {
					KLineData klineData = data.get(i);
					if (klineData != null && klineData.getBias() != null) {
						downMaxData = (float) (downMaxData < klineData.getBias().getBias1() ? klineData.getBias().getBias1() : downMaxData);
						downMaxData = (float) (downMaxData < klineData.getBias().getBias2() ? klineData.getBias().getBias2() : downMaxData);
						downMaxData = (float) (downMaxData < klineData.getBias().getBias3() ? klineData.getBias().getBias3() : downMaxData);

						downMinData = (float) (downMinData > klineData.getBias().getBias1() ? klineData.getBias().getBias1() : downMinData);
						downMinData = (float) (downMinData > klineData.getBias().getBias2() ? klineData.getBias().getBias2() : downMinData);
						downMinData = (float) (downMinData > klineData.getBias().getBias3() ? klineData.getBias().getBias3() : downMinData);
					}
				}
			} else if (mDownIndexType == IndicatorType.ARBR) {//ARBR
				if (data.get(position).getBrar() != null)
					downMaxData = (float) data.get(position).getBrar().getBr();
				downMinData = downMaxData;
				for (int i = position; i < data.size() && i < position
						+ candleNum; i++) {
					KLineData klineData = data.get(i);
					if (klineData != null && klineData.getBrar() != null) {
						downMaxData = (float) (downMaxData < klineData.getBrar().getBr() ? klineData.getBrar().getBr() : downMaxData);
						downMaxData = (float) (downMaxData < klineData.getBrar().getAr() ? klineData.getBrar().getAr() : downMaxData);

						downMinData = (float) (downMinData > klineData.getBrar().getBr() ? klineData.getBrar().getBr() : downMinData);
						downMinData = (float) (downMinData > klineData.getBrar().getAr() ? klineData.getBrar().getAr() : downMinData);
					}
				}
			} else if (mDownIndexType == IndicatorType.CCI) {//CCI
				if (data.get(position).getCci() != null)
					downMaxData = (float) data.get(position).getCci().getCci();
				downMinData = downMaxData;
				for (int i = position; i < data.size() && i < position + candleNum; i++) {
					KLineData klineData = data.get(i);
					if (klineData != null && klineData.getCci() != null) {
						downMaxData = (float) (downMaxData < klineData.getCci().getCci() ? klineData.getCci().getCci() : downMaxData);
						downMinData = (float) (downMinData > klineData.getCci().getCci() ? klineData.getCci().getCci() : downMinData);
					}
				}
			} else if (mDownIndexType == IndicatorType.DMI) {//DMI
				if (data.get(position).getDmi() != null)
					downMaxData = (float) data.get(position).getDmi().getPdi();
				downMinData = downMaxData;
				for (int i = position; i < data.size() && i < position + candleNum; i++) {
					KLineData klineData = data.get(i);
					if (klineData != null && klineData.getDmi() != null) {
						downMaxData = (float) (downMaxData < klineData.getDmi().getPdi() ? klineData.getDmi().getPdi() : downMaxData);
						downMaxData = (float) (downMaxData < klineData.getDmi().getMdi() ? klineData.getDmi().getMdi() : downMaxData);
						downMaxData = (float) (downMaxData < klineData.getDmi().getAdx() ? klineData.getDmi().getAdx() : downMaxData);
						downMaxData = (float) (downMaxData < klineData.getDmi().getAdxr() ? klineData.getDmi().getAdxr() : downMaxData);

						downMinData = (float) (downMinData > klineData.getDmi().getPdi() ? klineData.getDmi().getPdi() : downMinData);
						downMinData = (float) (downMinData > klineData.getDmi().getMdi() ? klineData.getDmi().getMdi() : downMinData);
						downMinData = (float) (downMinData > klineData.getDmi().getAdx() ? klineData.getDmi().getAdx() : downMinData);
						downMinData = (float) (downMinData > klineData.getDmi().getAdxr() ? klineData.getDmi().getAdxr() : downMinData);
					}
				}
			} else if (mDownIndexType == IndicatorType.CR) {//CR
				if (data.get(position).getCr() != null)
					downMaxData = (float) data.get(position).getCr().getCr();
				downMinData = downMaxData;
				for (int i = position; i < data.size() && i < position + candleNum; i++) {
					KLineData klineData = data.get(i);
					if (klineData != null && klineData.getCr() != null) {
						downMaxData = (float) (downMaxData < klineData.getCr().getCr() ? klineData.getCr().getCr() : downMaxData);
						downMaxData = (float) (downMaxData < klineData.getCr().getMa1() ? klineData.getCr().getMa1() : downMaxData);
						downMaxData = (float) (downMaxData < klineData.getCr().getMa2() ? klineData.getCr().getMa2() : downMaxData);
						downMaxData = (float) (downMaxData < klineData.getCr().getMa3() ? klineData.getCr().getMa3() : downMaxData);

						downMinData = (float) (downMinData > klineData.getCr().getCr() ? klineData.getCr().getCr() : downMinData);
						downMinData = (float) (downMinData > klineData.getCr().getMa1() ? klineData.getCr().getMa1() : downMinData);
						downMinData = (float) (downMinData > klineData.getCr().getMa2() ? klineData.getCr().getMa2() : downMinData);
						downMinData = (float) (downMinData > klineData.getCr().getMa3() ? klineData.getCr().getMa3() : downMinData);
					}
				}
			} else if (mDownIndexType == IndicatorType.PSY) {//PSY
				if (data.get(position).getPsy() != null)
					downMaxData = (float) data.get(position).getPsy().getPsy();
				downMinData = downMaxData;
				for (int i = position; i < data.size() && i < position + candleNum; i++) {
					KLineData klineData = data.get(i);
					if (klineData != null && klineData.getPsy() != null) {
						downMaxData = (float) (downMaxData < klineData.getPsy().getPsy() ? klineData.getPsy().getPsy() : downMaxData);
						downMinData = (float) (downMinData > klineData.getPsy().getPsy() ? klineData.getPsy().getPsy() : downMinData);
					}
				}
			} else if (mDownIndexType == IndicatorType.DMA) {//DMA
				if (data.get(position).getDma() != null)
					downMaxData = (float) data.get(position).getDma().getDif();
				downMinData = downMaxData;
				for (int i = position; i < data.size() && i < position + candleNum; i++) {
					KLineData klineData = data.get(i);
					if (klineData != null && klineData.getDma() != null) {
						downMaxData = (float) (downMaxData < klineData.getDma().getDif() ? klineData.getDma().getDif() : downMaxData);
						downMaxData = (float) (downMaxData < klineData.getDma().getAma() ? klineData.getDma().getAma() : downMaxData);

						downMinData = (float) (downMinData > klineData.getDma().getDif() ? klineData.getDma().getDif() : downMinData);
						downMinData = (float) (downMinData > klineData.getDma().getAma() ? klineData.getDma().getAma() : downMinData);
					}
				}
			} else if (mDownIndexType == IndicatorType.TRIX) {//TRIX
				if (data.get(position).getTrix() != null)
					downMaxData = (float) data.get(position).getTrix().getTrix();
				downMinData = downMaxData;
				for (int i = position; i < data.size() && i < position + candleNum; i++) {
					KLineData klineData = data.get(i);
					if (klineData != null && klineData.getTrix() != null) {
						downMaxData = (float) (downMaxData < klineData.getTrix().getTrix() ? klineData.getTrix().getTrix() : downMaxData);
						downMaxData = (float) (downMaxData < klineData.getTrix().getMaTrix() ? klineData.getTrix().getMaTrix() : downMaxData);

						downMinData = (float) (downMinData > klineData.getTrix().getTrix() ? klineData.getTrix().getTrix() : downMinData);
						downMinData = (float) (downMinData > klineData.getTrix().getMaTrix() ? klineData.getTrix().getMaTrix() : downMinData);
					}
				}
			} else if (mDownIndexType == IndicatorType.WR) {//WR
				if (data.get(position).getWr() != null)
					downMaxData = (float) data.get(position).getWr().getWr1();
				downMinData = downMaxData;
				for (int i = position; i < data.size() && i < position + candleNum; i++) {
					KLineData klineData = data.get(i);
					if (klineData != null && klineData.getWr() != null) {
						downMaxData = (float) (downMaxData < klineData.getWr().getWr1() ? klineData.getWr().getWr1() : downMaxData);
						downMaxData = (float) (downMaxData < klineData.getWr().getWr2() ? klineData.getWr().getWr2() : downMaxData);

						downMinData = (float) (downMinData > klineData.getWr().getWr1() ? klineData.getWr().getWr1() : downMinData);
						downMinData = (float) (downMinData > klineData.getWr().getWr2() ? klineData.getWr().getWr2() : downMinData);
					}
				}
			}
		}
		/**
		 * 主图价格坐标及图表绘制区域
		 */
		// 加大坐标显示范围
		upMaxData = upMaxData + (upMaxData - upMinData) * 0.085f;

		// The lower padding uses the range that already includes the upper padding. For example,
		// 90..110 first becomes max 111.7, then min 90 - 21.7*0.085 ≈ 88.16.
		upMinData = upMinData - (upMaxData - upMinData) * 0.085f;

		// This gives pixels per price unit. For example, a chart 400px high over a range of 20
		// gives 20px per unit. If max equals min, float division gives an infinite or NaN ratio
		// rather than an exception.
		upDataRatio = (upChartHeight) / (upMaxData - upMinData);

		/**
		 * 副图价格坐标及图表绘制区域
		 */
		downDataRatio = (downChartHeight)
				/ (downMaxData - downMinData);

		// 设置抗锯齿
		paint.setAntiAlias(true);
		// All drawing steps share one try block. An exception in any step skips the steps after it
		// for this frame, and the error is only logged.
		try {
			// 画网格线
			drawLatitudes(canvas, paint);
			drawLongitudes(canvas, paint);

			// The paint is reset after the grid so that the grid's style settings do not carry
			// into the candles and index lines.
			paint.reset();
			// 画主图指标
			drawUpIndex(canvas, textPaint);
			//画横轴时间
			drawTime(canvas, textPaint);
			// 画复权标志
			if(isDrawRF)
				drawDescText(canvas,textPaint);
			// K线图
			if (isDrawCandle) {
				// Candles or the close-price line are drawn before the high/low marks, cost line,
				// latest line and index lines, so those are painted on top.
				drawCandleLine(canvas, paint);
			} else {
				drawLinearLine(canvas, paint);
			}
			if (isDrawHighLow) {
				// The high/low labels depend on upMaxData/upDataRatio computed above, so they must
				// come after the range calculation.
				drawHighLow(canvas, textPaint);
			}
			if (isDrawCostLine) drawCostLine(canvas, paint);
			if (isDrawLatestLine) drawLatestLine(canvas, paint);
			// 画主图指标线
			drawUpLine(canvas, paint);

			// 画副图上指标值
			drawDownIndex(canvas, paint);


			// 画主图纵坐标
			drawUpAxisXTitle(canvas, textPaint);
			// 画副图纵坐标
			drawDownAxisXTitle(canvas, textPaint);


			// 画十字交叉线
			drawCrossLine(canvas, paint, textPaint);
		} catch (Exception e) {
			// Drawing errors are logged at debug level and do not reach the caller.
			AppLogger.d("KLineChartView", "onDraw", e);
		}
	}
}
