package com.lorneza.app.stock.widget;

import app.quote.bridge.StockQuoteMapper;
import app.chart.settings.SettingsManager;
import app.format.AppLogger;
import app.format.DealUtils;
import app.format.ExDividendUtils;
import app.format.IndicatorCalculator;

import com.lorneza.app.stock.model.Deal;
import com.lorneza.app.stock.model.ExDividend;
import com.lorneza.app.stock.model.KLineData;
import com.lorneza.app.stock.settings.ChartRatio;

import java.util.ArrayList;
import java.util.List;

public class KLineChartView extends GridChartView {

    /**
     * This is the index of the first visible bar in data.
     */
    public int position;
    /**
     * 重新组织数据并刷新界面
     */
    public class NotifyRunnable implements Runnable {

        public boolean addMore;
        public List<KLineData> temp = null;
        public List<Deal> tempDeals = null;

        public IndicatorType upType;
        public IndicatorType downType = IndicatorType.NO;
        public List<ExDividend.Item> event;
        /**
         * 是否往前加载数据，当加载更多数据时应当设为true,其它应设为false
         */
        public boolean isAddMore() {
            return addMore;
        }

        public int periodType;//周期类型
        public void setAddMore(boolean addMore) {
            this.addMore = addMore;
        }

        /**
         * This overload leaves tempDeals unchanged from any earlier call.
         */
        public void setData(List<KLineData> temp, IndicatorType upType, IndicatorType downType, List<ExDividend.Item> event,int periodType) {
            this.temp = temp;
            this.upType = upType;
            this.downType = downType;
            this.event = event;
            this.periodType = periodType;
        }

        public void setData(List<KLineData> temp, List<Deal> tempDeals,  IndicatorType upType, IndicatorType downType, List<ExDividend.Item> event,int periodType) {
            this.temp = temp;
            this.tempDeals = tempDeals;
            this.upType = upType;
            this.downType = downType;
            this.event = event;
            this.periodType = periodType;
        }

        @Override
        public synchronized void run() {
            try{
                // With no pending batch, nothing is merged and the view state stays untouched.
                if (temp == null) {
                    return;
                }
                if (addMore) {
                    // When loading more, the new batch is older history and goes first in the
                    // merge. Otherwise the current data comes first and the new bars are appended
                    // after it.
                    temp = StockQuoteMapper.mergeKlineData(temp, getData(),periodType);
                } else {
                    temp = StockQuoteMapper.mergeKlineData(getData(), temp,periodType);
                }

                //计算技术指标
                if (upType == IndicatorType.MA) {
                    upColors = style.getKcvMaColor();
                    IndicatorCalculator.calcMa(temp, SettingsManager.getChartRatio().getMa());
                } else if (upType == IndicatorType.ENE) {
                    upColors = style.getKcvEneColor();
                    ChartRatio.EneSet ene = SettingsManager.getChartRatio().getEne();
                    IndicatorCalculator.calcEne(temp, ene.getN().getValue(), ene.getM1().getValue(), ene.getM2().getValue());
                } else {
                    upColors = style.getKcvMaBollColor();
                    ChartRatio.BollSet boll = SettingsManager.getChartRatio().getBoll();
                    IndicatorCalculator.calcBoll(temp, boll.getN().getValue(), boll.getM().getValue());
                }

                // A lower type not listed here, such as NO, computes no lower indicator and keeps
                // the previous downColors.
                if (downType == IndicatorType.VOL) {
                    IndicatorCalculator.calcVolumeMa(temp, SettingsManager.getChartRatio().getVolume());
                    downColors = style.getKcvVolMaColor();
                } else if (downType == IndicatorType.MACD) {
                    downColors = style.getKcvMacdDifdeaColor();
                    ChartRatio.MacdSet macd = SettingsManager.getChartRatio().getMacd();
                    IndicatorCalculator.calcMacd(temp, macd.getN1().getValue(), macd.getN2().getValue(), macd.getM().getValue());
                } else if (downType == IndicatorType.KDJ) {
                    downColors = style.getKcvKdjColor();
                    ChartRatio.KdjSet kdj = SettingsManager.getChartRatio().getKdj();
                    IndicatorCalculator.calcKdj(temp, kdj.getN().getValue(), kdj.getM1().getValue(), kdj.getM2().getValue());
                } else if (downType == IndicatorType.KD) {
                    downColors = style.getKcvKdjColor();
                    ChartRatio.KdSet kd = SettingsManager.getChartRatio().getKd();
                    IndicatorCalculator.calcKd(temp, kd.getN().getValue(), kd.getM().getValue());
                } else if (downType == IndicatorType.RSI) {
                    downColors = style.getKcvRsiColor();
                    ChartRatio.RsiSet rsi = SettingsManager.getChartRatio().getRsi();
                    IndicatorCalculator.calcRsi(temp, rsi.getN1().getValue(), rsi.getN2().getValue(), rsi.getN3().getValue());
                } else if (downType == IndicatorType.BIAS) {
                    downColors = style.getKcvBiasColor();
                    ChartRatio.BiasSet bias = SettingsManager.getChartRatio().getBias();
                    IndicatorCalculator.calcBias(temp, bias.getN1().getValue(), bias.getN2().getValue(), bias.getN3().getValue());
                } else if (downType == IndicatorType.ARBR) {
                    downColors = style.getKcvBrarColor();
                    ChartRatio.ArbrSet arbr = SettingsManager.getChartRatio().getArbr();
                    IndicatorCalculator.calcArbr(temp, arbr.getN().getValue());
                } else if (downType == IndicatorType.CCI) {
                    downColors = style.getKcvCciColor();
                    ChartRatio.CciSet cci = SettingsManager.getChartRatio().getCci();
                    IndicatorCalculator.calcCci(temp, cci.getN().getValue());
                } else if (downType == IndicatorType.DMI) {
                    downColors = style.getKcvDmiColor();
                    ChartRatio.DmiSet dmi = SettingsManager.getChartRatio().getDmi();
                    IndicatorCalculator.calcDmi(temp, dmi.getN().getValue(), dmi.getM().getValue());
                } else if (downType == IndicatorType.CR) {
                    downColors = style.getKcvCrColor();
                    ChartRatio.CrSet cr = SettingsManager.getChartRatio().getCr();
                    IndicatorCalculator.calcCr(temp, cr.getN().getValue(), cr.getMa1().getValue(),
                            cr.getMa2().getValue(), cr.getMa3().getValue());
                } else if (downType == IndicatorType.PSY) {
                    downColors = style.getKcvPsyColor();
                    ChartRatio.PsySet psy = SettingsManager.getChartRatio().getPsy();
                    IndicatorCalculator.calcPsy(temp, psy.getN().getValue());
                } else if (downType == IndicatorType.DMA) {
                    downColors = style.getKcvDmaColor();
                    ChartRatio.DmaSet dma = SettingsManager.getChartRatio().getDma();
                    IndicatorCalculator.calcDma(temp, dma.getN1().getValue(), dma.getN2().getValue(), dma.getDddma().getValue());
                } else if (downType == IndicatorType.TRIX) {
                    downColors = style.getKcvTrixColor();
                    ChartRatio.TrixSet trix = SettingsManager.getChartRatio().getTrix();
                    IndicatorCalculator.calcTrix(temp, trix.getN().getValue(), trix.getM().getValue());
                } else if (downType == IndicatorType.WR) {
                    // WR reuses the TRIX color array.
                    downColors = style.getKcvTrixColor();
                    ChartRatio.WrSet wr = SettingsManager.getChartRatio().getWr();
                    IndicatorCalculator.calcWr(temp, wr.getWr1().getValue(), wr.getWr2().getValue());
                }

                //计算除权除息点
                if (event!=null && !event.isEmpty()){
                    ExDividendUtils.assignExDividendDays(temp,event,periodType);
                }

                if(isDrawDeal){
                    //计算成交点
                    if(!deals.isEmpty()){
                        DealUtils.assignDealsToKLines(temp,deals,periodType);
                    }else {
                        if(tempDeals!=null){
                            // The pending tempDeals replace the held list only in this branch,
                            // where that list is empty.
                            deals = tempDeals;
                            DealUtils.assignDealsToKLines(temp,deals,periodType);
                        }
                    }
                }

                //计算缺口
                if (drawGapNum > 0 && temp != null && !temp.isEmpty() && temp.size() > position && position >= 0) {
                    // Gaps are computed only for the visible window, from position to at most
                    // candleNum bars later. The guards keep subList inside the list bounds.
                    IndicatorCalculator.calcGaps(upDataRatio, drawGapNum, temp.subList(position, Math.min(temp.size(), candleNum + position)));
                }
                mDownIndexType = downType;
                mUpIndexType = upType;
                if (addMore) {
                    if (getData() == null) {
                        // With no previous data, start at the last full screen of bars, e.g. 250
                        // bars and candleNum 60 give position 190. Fewer bars than one screen
                        // start at 0.
                        if(temp != null && temp.size() >= candleNum){
                            position = temp.size() - candleNum;
                        }else {
                            position = 0;
                        }
                    } else {
                        // When older bars are prepended, shift position by the number of bars
                        // added so the same candles stay on screen, e.g. old 200, merged 300,
                        // position 40 becomes 140.
                        position += temp.size() - getData().size();
                    }
                } else {
                    if (getData() == null) {
                        if(temp != null && temp.size() >= candleNum){
                            position = temp.size() - candleNum;
                        }else {
                            position = 0;
                        }
                    } else {
                        if(temp != null && temp.size() >= candleNum){
                            // Only re-pin to the newest bars if the view was already showing the
                            // tail of the old data, e.g. old size 200, candleNum 60, position 140
                            // or more. A user scrolled back into history keeps the same position.
                            if (position >= getData().size() - candleNum) {
                                position = temp.size() - candleNum;
                            }
                        }else {
                            position = 0;
                        }
                    }
                }
                AppLogger.debug("KLineChartView","position=" + position);
                // The merged list replaces data only after position has been computed against the
                // old data, because getData() is read above.
                data = temp;
                // Listeners are notified and the cross line hidden only in touch modes 0 and 3. In
                // other modes the data changes without a redraw or callback here.
                if (touchMode == 0 || touchMode == 3) {
                    isShowCrossLine = false;
                    postInvalidate();
                    if (l != null && temp != null) {
                        // The last index passed is clamped to the final bar. When fewer than
                        // candleNum bars remain after position, it is size - 1.
                        l.transferData(KLineChartView.this, false, crossX, upColors, downColors, temp, position + candleNum >= temp.size() ? temp.size() - 1 : position + candleNum, mDownIndexType);
                    }

                }
                if(addMore){
                    // This clears the load-more flag only after a successful run. If an exception
                    // is caught, the flag stays set.
                    loadMoreing = false;
                }
            }catch (Exception e){
                AppLogger.error("KLineChartView","run",e);
            }
        }

    }

    public List<KLineData> data = new ArrayList<>();//列表数据

    public List<Deal> deals=new ArrayList<>();//成交记录

    public int[] upColors;//上下两个指标的颜色数组
    public int[] downColors;//上下两个指标的颜色数组

    public int candleNum = 60;//每屏幕显示多少条数据
    public IndicatorType mUpIndexType, mDownIndexType;//上下两个指标

    public float upDataRatio;//上方数据的比例尺
    public int drawGapNum = 0;//缺口线数量

    public KLineListener l;
    public float crossX;

    public boolean isShowCrossLine;
    public int touchMode;

    public boolean isDrawDeal = true;

    public boolean loadMoreing = false;

}
