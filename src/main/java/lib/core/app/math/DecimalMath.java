package lib.core.app.math;

import java.math.BigDecimal;

/** Decimal arithmetic without binary floating-point error: 0.3 - 0.1 gives 0.2. */
public final class DecimalMath {

    private DecimalMath() {
    }

    public static double subtract(double a, double b) {
        return BigDecimal.valueOf(a).subtract(BigDecimal.valueOf(b)).doubleValue();
    }
}
