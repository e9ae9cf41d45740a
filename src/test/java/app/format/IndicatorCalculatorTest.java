/*
 * Checks IndicatorCalculator on small hand-built KLineData lists whose expected values can be
 * worked out by hand: MACD after two bars, WR over a window, and ARBR over a period above 26. Each
 * calc method writes its result into the bars, and the tests read them back through getMacd, getWr
 * and getBrar.
 */
package app.format;

import static org.junit.Assert.assertEquals;

import com.lorneza.app.stock.model.KLineData;
import com.lorneza.app.stock.widget.indicator.MACD;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The indicator rules (MACD, WR, ARBR) the K-line chart's indicator pane draws from the server's bars. */
@RunWith(RobolectricTestRunner.class)
public class IndicatorCalculatorTest {

    @Test
    public void macdStartsFlatThenFollowsTheEmaGap() {
        List<KLineData> bars = new ArrayList<>();
        bars.add(new KLineData(1, 1, 10, 10, 10, 10, 0, 0));
        bars.add(new KLineData(2, 2, 10, 12, 12, 10, 0, 0));
        // With periods 12, 26 and 9, the first bar seeds both EMAs at its close of 10, so its diff
        // and MACD are 0.
        IndicatorCalculator.calcMacd(bars, 12, 26, 9);
        MACD first = bars.get(0).getMacd();
        assertEquals(0, first.getDiff(), 1e-9);
        assertEquals(0, first.getMacd(), 1e-9);
        // With a second close of 12, EMA12 = (2·12 + 11·10)/13 ≈ 10.3077 and EMA26 = (2·12 +
        // 25·10)/27 ≈ 10.1481, so diff ≈ 0.1595. dea is the 9-period EMA starting from 0, giving
        // 2·diff/10 ≈ 0.0319, and MACD ≈ 0.2553.
        double diff = (24 + 11 * 10) / 13.0 - (24 + 25 * 10) / 27.0;
        double dea = diff * 2 / 10;
        MACD second = bars.get(1).getMacd();
        assertEquals(diff, second.getDiff(), 1e-9);
        assertEquals(dea, second.getDea(), 1e-9);
        assertEquals(2 * (diff - dea), second.getMacd(), 1e-9);
    }

    @Test
    public void wrTakesTheHighAndLowOfTheLastNBars() {
        List<KLineData> bars = new ArrayList<>();
        bars.add(new KLineData(0, 0, 10, 10, 20, 8, 0, 0)); // out of the 6-bar window
        for (int i = 1; i <= 6; i++) {
            bars.add(new KLineData(i, i, 10, 10, 12, 8, 0, 0));
        }
        IndicatorCalculator.calcWr(bars, 6, 13);
        // Bars 1 to 6 give a high of 12 and a low of 8, while the first bar's high of 20 falls
        // outside the window. So WR1 = (12 − 10)/(12 − 8)·100 = 50.
        assertEquals((12 - 10) / 4.0 * 100, bars.get(6).getWr().getWr1(), 1e-9);
    }

    @Test
    public void arbrOverALongerPeriodThan26IsComputed() {
        List<KLineData> bars = new ArrayList<>();
        for (int i = 0; i <= 30; i++) {
            bars.add(new KLineData(i, i, 10, 10, 11, 9, 0, 0));
        }
        // Bar 30 has 30 earlier bars, enough for the period. Every bar spans 9 to 11 around 10, so
        // the up and down sums match and both AR and BR come to 100.
        IndicatorCalculator.calcArbr(bars, 30);
        assertEquals(100, bars.get(30).getBrar().getAr(), 1e-9);
        assertEquals(100, bars.get(30).getBrar().getBr(), 1e-9);
    }
}
