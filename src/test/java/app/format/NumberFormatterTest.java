/*
 * Pins down by example NumberFormatter's parsing of server text, fixed and grouped output, signed
 * percentages, 万/亿 abbreviations, dash placeholders and step remainders. It is a plain JUnit test
 * with no Robolectric runner, so these methods run without an Android context.
 */
package app.format;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The number rules the quote, trade and account screens print their figures with. */
public class NumberFormatterTest {

    @Test
    public void parsingReadsServerTextAndNeverThrows() {
        // Commas are dropped and a trailing % is ignored. Empty text, null and "--" all give 0
        // rather than an exception.
        assertEquals(1234.5, NumberFormatter.parseDouble("1,234.5"), 0);
        assertEquals(12, NumberFormatter.parseDouble("12%"), 0);
        assertEquals(0, NumberFormatter.parseDouble(""), 0);
        assertEquals(0, NumberFormatter.parseDouble((String) null), 0);
        assertEquals(0, NumberFormatter.parseDouble("--"), 0);
        // A fractional text is truncated for int, so 12.7 gives 12.
        assertEquals(12, NumberFormatter.parseInt("12.7"));
        assertEquals(1700000000L, NumberFormatter.parseLong("1700000000"));
        // "true" reads as 1, while "2" reads as 0.
        assertEquals(1, NumberFormatter.parseFlag("true"));
        assertEquals(0, NumberFormatter.parseFlag("2"));
    }

    @Test
    public void fixedAndGroupedFiguresRoundHalfUp() {
        assertEquals("1,234.50", NumberFormatter.formatGrouped(1234.5, 2));
        // 2.345 has no exact binary form yet must round to 2.35, so rounding works on the decimal
        // value rather than the stored double.
        assertEquals("2.35", NumberFormatter.formatGrouped(2.345, 2));
        assertEquals("12.500", NumberFormatter.formatValue(12.5, 3));
        // A value that rounds to zero prints without a minus sign.
        assertEquals("0.00", NumberFormatter.formatValue(-0.001, 2));
        assertEquals("--", NumberFormatter.formatGrouped(Double.NaN, 2));
        assertEquals("+200", NumberFormatter.formatSignedGrouped(200, 0));
        // roundDouble returns a double, rounding 10.125 half up to 10.13.
        assertEquals(10.13, NumberFormatter.roundDouble(10.125, 2), 0);
        // Whole values drop the ".0".
        assertEquals("3", NumberFormatter.toDisplayString(3.0));
    }

    @Test
    public void percentagesCarryTheirSign() {
        assertEquals("+1.23%", NumberFormatter.formatSignedPercent(1.234, 2));
        assertEquals("-0.50%", NumberFormatter.formatSignedPercent(-0.5, 2));
        // Zero gets no sign, while positive values get a "+".
        assertEquals("0.00%", NumberFormatter.formatSignedPercent(0, 2));
        assertEquals("2.00%", NumberFormatter.formatPercent(2, 2));
        // formatPercent takes a value already in percent (2 gives "2.00%"), while
        // formatRatioPercent takes a fraction and multiplies it by 100 (0.6 gives "60%").
        assertEquals("60%", NumberFormatter.formatRatioPercent(0.6, 0));
        assertEquals("--", NumberFormatter.formatRate("", 2));
    }

    @Test
    public void largeFiguresUseWanAndYi() {
        assertEquals("2500", NumberFormatter.formatCompactNumber(2500));
        // 25000 / 10^4 = 2.5 gives "2.50万", and 123456789 / 10^8 ≈ 1.2346 gives "1.23亿". Below
        // 10000 the number prints plain.
        assertEquals("2.50万", NumberFormatter.formatCompactNumber(25000));
        assertEquals("1.23亿", NumberFormatter.formatCompactNumber(123456789));
        assertEquals("-1.50万", NumberFormatter.formatLargeNumber(-15000, 0));
        assertEquals("--", NumberFormatter.formatCompactNumber(""));
    }

    @Test
    public void missingValuesShowADash() {
        assertEquals("--", NumberFormatter.dashIfEmpty(""));
        assertEquals("HK", NumberFormatter.dashIfEmpty("HK"));
        // The double overload returns whether a dash should be shown, and is true for 0.0.
        assertTrue(NumberFormatter.dashIfEmpty(0.0));
        assertFalse(NumberFormatter.dashIfEmpty(10.2));
        assertTrue(NumberFormatter.isEmpty("--"));
        assertEquals("--", NumberFormatter.formatStringValue("n/a", 2));
    }

    @Test
    public void quantitiesAndPricesAreCheckedAgainstTheirStep() {
        // Both values are scaled by 10^scale to integers before the remainder. At scale 2, 10.03
        // and 0.05 become 1003 and 5, so 1003 mod 5 = 3, and 10.05 gives 1005 mod 5 = 0. This
        // avoids floating-point remainders.
        assertEquals(50, NumberFormatter.remainderScaled(150, 100, 0));
        assertEquals(0, NumberFormatter.remainderScaled(300, 100, 0));
        assertEquals(3, NumberFormatter.remainderScaled(10.03, 0.05, 2));
        assertEquals(0, NumberFormatter.remainderScaled(10.05, 0.05, 2));
    }
}
