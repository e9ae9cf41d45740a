/*
 * Computes order quantities, fees, position figures and price tick steps for trading screens. Buy
 * quantities take a fee estimate off the available funds, divide the rest by price (or by the
 * initial margin for futures), then by lot size, and truncate, usually down to a multiple of
 * numberStep. calcBuyQtyByFund and calcAvailQty choose the formula from a type code, a funds key
 * and the stock's exchange. The precise helpers pass doubles through BigDecimal built from their
 * decimal strings. Every method is static and no state is kept between calls.
 */
package app.util;

import android.text.TextUtils;

import com.lorneza.app.model.TradeSettings;
import com.lorneza.app.model.trade.AvailFund;
import com.lorneza.app.stock.model.Stock;

import java.math.BigDecimal;

import app.format.NumberFormatter;
import mobi.brisatia.mobile.logging.Log;

public class TradeCalc {

    /**
     * Turns a share count string into lots, drops the sign and truncates to whole multiples of
     * numberStep. For example, "-2500" with lot 100 and step 2 gives 25 lots, 25 / 2 = 12.5
     * truncates to 12, and 12 × 2 = 24. A lot size or step that is not positive gives 0.
     */
    public static int calcQtyBySellQty(int avgLotSize, int numberStep, String sellQty) {
        double lots = Math.abs((double) NumberFormatter.parseInt(sellQty)) / avgLotSize;
        int qty = 0;
        if (avgLotSize > 0 && numberStep > 0) {
            qty = (int) (lots / numberStep) * numberStep;
        }
        return qty;
    }

    /**
     * Deducts a fee estimate that grows with initAvailPp in three bands (below 4,000, below
     * 40,000, and the rest, negatives included). It grosses the remainder up by the margin
     * percent, divides by price, and converts to lots rounded down to a numberStep multiple. For
     * example, initAvailPp 10,000 gives a fee of 101 + 15.77 = 116.77. With available_pp 10,000,
     * riskMargin 50 and price 10, (9,883.23 / 0.5) / 10 ≈ 1,976.6 shares, which gives 19 at lot
     * 100 and step 1.
     */
    public static int calcHkBuyQty(int avgLotSize, double available_pp
            , double riskMargin, double initAvailPp, double price,
                                    int numberStep) {

        double matchedStepTax;
        if (initAvailPp >= 0 && initAvailPp < 4_000)
            matchedStepTax = 103 + (0.001077 * initAvailPp);
        else if (initAvailPp >= 4_000 && initAvailPp < 40_000)
            matchedStepTax = 101 + (0.001577 * initAvailPp);
        else
            matchedStepTax = 101 + (0.003577 * initAvailPp);

        double availF = available_pp - matchedStepTax;
        double mmr = riskMargin / 100;
        double computedBuyPower = (availF / (1 - mmr)) / price;
        // The cast truncates toward zero, so a shortfall smaller than one step gives 0, while a
        // larger one gives a negative multiple.
        return (int) ((computedBuyPower / avgLotSize) / numberStep) * numberStep;
    }

    /**
     * Building each BigDecimal from Double.toString removes binary artefacts of the operands, e.g.
     * 0.3 − 0.1 returns 0.2 rather than 0.19999999999999998.
     */
    public static double subtractPrecise(double currentTotal, double selectTotalNostop) {
        BigDecimal b1 = new BigDecimal(Double.toString(currentTotal));
        BigDecimal b2 = new BigDecimal(Double.toString(selectTotalNostop));
        return b1.subtract(b2).doubleValue();
    }

    /**
     * Multiplies by the same string-based route, e.g. 1.1 × 3 returns 3.3 where plain doubles give
     * 3.3000000000000003.
     */
    public static double multiplyPrecise(double v1, double v2) {
        return multiplyStrings(Double.toString(v1), Double.toString(v2));
    }

    /**
     * For type 4 with no positive sellable quantity, the futures margin formula decides. In every
     * other case, the available sell quantity is turned into lots and rounded down to a numberStep
     * multiple.
     */
    public static int calcMaxBuyQty(int type, Stock stock, String code, int avgLotSize, int numberStep, AvailFund availFund, TradeSettings tradeSettings) {
        double sellQty = NumberFormatter.parseInt(availFund.getAvail_sell_qty());
        if (4 == type && NumberFormatter.parseInt(availFund.getAvail_sell_qty()) <= 0) {
            return calcFuBuyQtyHk(tradeSettings, stock.getFutureType(), avgLotSize,
                    NumberFormatter.parseDouble(availFund.getComex_info().getInitial()),
                    NumberFormatter.parseDouble(availFund.getTotal_avail_margin()));
        } else {
            int buyQty = 0;
            if (avgLotSize > 0 && numberStep > 0) {
                buyQty = (int) ((Math.abs(sellQty) / avgLotSize) / numberStep) * numberStep;
            }
            return buyQty;
        }
    }

    /**
     * Type is tested before exchange, so a type 1 stock on the US exchange still goes through
     * calcMaxQtyByPrice with its US fee. For type 4, a negative sellable quantity is turned into
     * lots by integer division, e.g. −350 at lot 100 gives 3; there avgLotSize must not be 0.
     */
    public static int calcBuyQtyByFund(int type, Stock stock, String code, int avgLotSize, int numberStep, double price, AvailFund availFund, TradeSettings tradeSettings) {
        if (4 == type) {
            if (NumberFormatter.parseInt(availFund.getAvail_sell_qty()) < 0) {
                return Math.abs(NumberFormatter.parseInt(availFund.getAvail_sell_qty())) / avgLotSize;
            } else {
                return calcFuBuyQtyHk(tradeSettings, stock.getFutureType(), avgLotSize,
                        NumberFormatter.parseDouble(availFund.getComex_info().getInitial()),
                        NumberFormatter.parseDouble(availFund.getTotal_avail_margin()));
            }
        } else if (1 == type) {
            return calcMaxQtyByPrice(stock, avgLotSize, numberStep, price, NumberFormatter.parseDouble(availFund.getAvail_pp()));
        } else if (stock.isUsExchange()) {
            return calcUsBuyQty(avgLotSize, price, NumberFormatter.parseDouble(availFund.getAvail_pp()));
        } else {
            return calcMaxQtyByPrice(stock, avgLotSize, numberStep, price, NumberFormatter.parseDouble(availFund.getAvail_pp()));
        }
    }

    /**
     * available_pp − vertic / plus simplifies to available_pp × 0.08 / (price + 0.08), a reserve
     * that shrinks as price rises and is floored at 20. For example, 10,000 at price 50 gives
     * 15.97, so 20 is reserved, 9,980 / 50 = 199.6, and lot 1 gives 199. No numberStep rounding is
     * applied.
     */
    public static int calcUsBuyQty(int avgLotSize, double price, double available_pp) {
        if (available_pp <= 0 || price <= 0) return 0;
        double gold = 0.08;
        double plus = gold + price;
        double vertic = available_pp * price;
        double riskMoney = Math.max(available_pp - vertic / plus, 20);
        double computedBuyPower = (available_pp - riskMoney) / price;
        return (int) (computedBuyPower / avgLotSize);
    }

    /**
     * The fee is the larger of two amounts: commission plus other fee times a rough contract count
     * availMargin / (initMargin + those fees), or minimum commission plus other fee. The rest is
     * divided by initMargin and lot size. For example, availMargin 100,000, initMargin 9,000,
     * commission 30 and other fee 10 give a fee of about 442.48 and (100,000 − 442.48) / 9,000 ≈
     * 11.06, so lot 1 gives 11. A zero initMargin returns 0 before any division, and negative
     * counts are clamped to 0.
     */
    public static int calcFuBuyQtyHk(TradeSettings tradeSettings, String futureType, int avgLotSize,
                                      double initMargin, double availMargin) {
        if (initMargin == 0) {
            return 0;
        }
        double fuCommission = NumberFormatter.parseDouble(tradeSettings.getFuCommission(futureType));
        double fuMinCom = NumberFormatter.parseDouble(tradeSettings.getFuMinCom(futureType));
        double fuRatio = NumberFormatter.parseDouble(tradeSettings.getFuRatio(futureType));
        double fuMinOther = NumberFormatter.parseDouble(tradeSettings.getFuMinOther(futureType));

        Log.d("calcBuyQtyByRationWithHKFU", "commission:" + fuCommission + ",minCom:" + fuMinCom + ",ratio:" + fuRatio + ",minOther:" + fuMinOther);
        double v1 = fuCommission + fuMinOther;
        double v2 = fuMinCom + fuMinOther;

//        可用的保证金 = 可用资金  - 总费用（总费用 = 当前可用资金 / （初始保证金 + 【佣金 + 其他费用】）* （佣金+其他费用））
//        期货数量 = 可用的保证金 / 初始保证金
        double total = Math.max(availMargin / (initMargin + fuCommission + fuMinOther) * v1, v2);
        double qty = (availMargin - total) / initMargin;
        int integerPart = (int) (qty / avgLotSize);
        Log.d("calcBuyQtyByRationWithHKFU", "availMargin: " + availMargin + ", maintenance: " + initMargin + ", total: " + total + ", qty: " + qty);
        return integerPart >= 0 ? integerPart : 0;
    }

    /**
     * Returns lots rounded down to a numberStep multiple after an exchange-specific fee is
     * reserved from availablePP. A step below 1, a non-positive price or non-positive funds give
     * 0; the !(x > 0) form also rejects NaN.
     */
    public static int calcMaxQtyByPrice(Stock stock, int avgLotSize, int numberStep, double price, double availablePP) {
        if (numberStep < 1) {
            return 0;
        }
        if (price <= 0) return 0;

        availablePP = NumberFormatter.parseDouble(availablePP);
        if (!(availablePP > 0)) return 0;

        double amount = availablePP, total;
        int qty;
        if (stock.isUsExchange()) {
            // The US fee is the larger of 20 and 0.2% of funds, plus a flat 5.95, e.g. funds of
            // 50,000 give 100 + 5.95 = 105.95.
            total = Math.max(20, (availablePP * 0.002)) + 5.95;
            qty = Math.max(0, (int) (((amount - total) / price) / avgLotSize));
            qty = (qty / numberStep) * numberStep;
        } else if (stock.isHkExchange()) {

            //佣金
            total = Math.max(100, availablePP * 0.0025);

            //税金
            total = total + (int) (availablePP * 0.001);

            //交易费
            total = total + availablePP * 0.00003 + availablePP * 0.00005;

            //证监会
            double v = availablePP * 0.00002;
            // The last charge is 0.002% of funds, kept within 2 to 100: funds of 1,000 give 0.02,
            // raised to 2; 500,000 give 10; 10,000,000 give 200, capped at 100.
            if (v <= 2)
                total += 2;
            else if (v > 2 && v < 100)
                total += v;
            else
                total += 100;

            //真正可用
            total = amount - total;
            // For example, funds 100,000 at price 10 with lot 100 and step 1 give a fee of 250 +
            // 100 + 8 + 2 = 360, and 99,640 / 10 = 9,964 shares, which is 99 lots. Only the tax
            // part is truncated to a whole number.
            qty = Math.max(0, (int) ((total / price) / avgLotSize));
            qty = (qty / numberStep) * numberStep;
        } else {
            // Other exchanges pay the larger of 80 and 0.25% of funds, plus three proportional
            // charges that total 0.01087%, e.g. funds of 100,000 give 250 + 10.87 = 260.87.
            total = Math.max(80, (0.0025 * availablePP)) + 0.00002 * availablePP + 0.0000487 * availablePP + 0.00004 * availablePP;
            qty = Math.max(0, (int) ((amount - total) / price / avgLotSize));
            qty = (qty / numberStep) * numberStep;
        }
        return qty;
    }

    /**
     * Key "C" spends the plain available funds through calcMaxQtyByPrice. Any other key uses the
     * loan-percent formulas, which spend initAvailPP and pass availPP as the value that picks the
     * fee band or threshold. A negative value in either gives 0.
     */
    public static int calcAvailQty(Stock stock, AvailFund availFund, String keyBuyQtyInitFunds, double price, int numberStep, int avgLotSize) {
        double availPP = NumberFormatter.parseDouble(availFund.getAvail_pp());
        if (TextUtils.equals(keyBuyQtyInitFunds, "C")) {
            return calcMaxQtyByPrice(stock, avgLotSize, numberStep, price, availPP);
        }

        double percent = NumberFormatter.parseDouble(availFund.getLoan_percent());
        double initAvailPP = NumberFormatter.parseDouble(availFund.getInit_avail_pp());
        if (initAvailPP < 0 || availPP < 0) {
            return 0;
        }

        if (stock.isHkExchange()) {
            return calcHkBuyQty(avgLotSize, initAvailPP, percent, availPP, price, numberStep);
        } else if (stock.isUsExchange()) {
            return calcQtyByLoan(avgLotSize, initAvailPP, percent, availPP, price);
        } else {
            return calcHkQty(avgLotSize, initAvailPP, percent, availPP, price, numberStep);
        }
    }

    /**
     * At price 3 or more the fee is 20, or 0.2% of available_pp once that reaches 10,000, and qty
     * = (initAvail − fee) / (1 − loan%) / price. Below price 3, if (available_pp − 20) / price
     * reaches 3,334, a per-share 0.006 goes into the divisor and the flat fee is dropped. For
     * example, initAvail 10,000, available_pp 10,000, loan 50% and price 2 give 4,990 ≥ 3,334, so
     * 10,000 / 1.006 ≈ 9,940 and lot 100 gives 99.
     */
    public static int calcQtyByLoan(int avgLotSize, double initAvail, double loan_percent, double available_pp,
                                    double price) {

        //交易费，默认最低 20
        double exchangeFee = 20;
        double qtyByRate;
        if (price >= 3) {
            if (!(available_pp < 10_000)) {
                exchangeFee = 0.002 * available_pp;
            }
            qtyByRate = 0;
        } else if (!((available_pp - 20) / price < 3334)) {
            //低价且数量较大时按比例计费
            qtyByRate = initAvail / ((1 - loan_percent / 100) * price + 0.006);
            exchangeFee = 0;
        } else {
            qtyByRate = 0;
        }

        double percent = loan_percent / 100;
        double qty = qtyByRate == 0 ? (initAvail - exchangeFee) / (1 - percent) / price : qtyByRate;
        return (int) (qty / avgLotSize);
    }

    /**
     * The fee band switches at 32,000 of available_pp: below it the fee is 80 plus 0.01087%, and
     * from it a flat 0.26087% with no base. For example, initAvail and available_pp of 20,000,
     * loan 0 and price 5 give a fee of 82.17 and 19,917.83 / 5 ≈ 3,983.6 shares, which gives 39 at
     * lot 100 and step 1.
     */
    public static int calcHkQty(int avgLotSize, double initAvail, double loan_percent, double available_pp,
                                double price, int numberStep) {
        double matchedStepTax;
        if (available_pp >= 0 && available_pp < 32_000) {
            matchedStepTax = 80 + 0.0001087 * available_pp;
        } else {
            matchedStepTax = 0.0026087 * available_pp;
        }

        double a = initAvail - matchedStepTax;
        double percent = loan_percent / 100;
        double qty = (a / (1 - percent)) / price;
        return (int) ((qty / avgLotSize) / numberStep) * numberStep;
    }

    /**
     * avgPrice is read as a signed holding. When its sign matches the side (non-negative with
     * montageIsShort false, negative with true), qty up to the holding counts positive and any
     * excess counts negative. When the sign does not match, all of qty counts negative. Each part
     * is lastPrice × quantity / multiple. For example, holding 5, qty 8, lastPrice 10, multiple 1
     * and not short give 50 − 30 = 20.
     */
    public static double calcPositionProfit(Stock stock, boolean montageIsShort, double lastPrice,
                                            double qty, double avgPrice, double multiple) {
        double result;
        if (avgPrice >= 0) {
            if (!montageIsShort) {
                if (qty < avgPrice) {
                    result = lastPrice * qty / multiple;
                } else {
                    result = ((lastPrice * avgPrice / multiple) - ((qty - avgPrice) * lastPrice) / multiple);
                }
            } else {
                result = -1 * (lastPrice * qty / multiple);
            }
        } else {
            if (montageIsShort) {
                if (qty <= Math.abs(avgPrice)) {
                    result = lastPrice * qty / multiple;
                } else {
                    result = ((lastPrice * Math.abs(avgPrice) / multiple) - ((qty - Math.abs(avgPrice)) * lastPrice) / multiple);
                }
            } else {
                result = -1 * (lastPrice * qty / multiple);
            }
        }
        // Replaces a negative zero, e.g. one from −1 × 0, with positive zero.
        if (Math.abs(result) == 0) {
            result = 0.0f;
        }
        return result;
    }

    /**
     * The commission per contract has a minimum charge, and the other fee is per contract with no
     * minimum. For example, qty 3, commission 30, minimum 50 and other fee 10 give max(90, 50) +
     * 30 = 120. A zero quantity returns 0, so no minimum is charged.
     */
    public static double calcFuTradeFee(TradeSettings tradeSettings, String futureType, double qty) {

        if (qty == 0) {
            return 0;
        }

        double fuCommission = NumberFormatter.parseDouble(tradeSettings.getFuCommission(futureType));
        double fuMinCom = NumberFormatter.parseDouble(tradeSettings.getFuMinCom(futureType));
        double fuRatio = NumberFormatter.parseDouble(tradeSettings.getFuRatio(futureType));
        double fuMinOther = NumberFormatter.parseDouble(tradeSettings.getFuMinOther(futureType));

        Log.d("calcFUTradeFee", "commission:" + fuCommission + ",minCom:" + fuMinCom + ",ratio:" + fuRatio + ",minOther:" + fuMinOther);

        double commission = Math.max(qty * fuCommission, fuMinCom);
        double other = qty * fuMinOther;
        return commission + other;
    }

    /**
     * Uses the same side rules as calcPositionProfit, with initialMargin per contract. Within the
     * holding the result is qty × margin − fees, past it (2 × holding − qty) × margin − fees, and
     * against it −(qty × margin + fees). For example, holding 5, qty 8, margin 1,000 and fees 40
     * give 2 × 1,000 − 40 = 1,960.
     */
    public static double calcFuMargin(boolean montageIsShort, double qty,
                                      double avgPrice, double initialMargin, double tradeFees) {
        double result;
        Log.d("calcFUMarginDex", "qty:" + qty + ",position:" + avgPrice + ",initial:" + initialMargin + ",fee:" + tradeFees);
        if (avgPrice >= 0) {
            if (!montageIsShort) {
                if (qty < avgPrice) {
                    result = qty * initialMargin - tradeFees;
                } else {
                    result = ((2 * avgPrice) - qty) * initialMargin - tradeFees;
                }
            } else {
                result = -1 * (qty * initialMargin + tradeFees);
            }
        } else {
            if (montageIsShort) {
                if (qty <= Math.abs(avgPrice)) {
                    result = qty * initialMargin - tradeFees;
                } else {
                    result = ((2 * Math.abs(avgPrice)) - qty) * initialMargin - tradeFees;
                }
            } else {
                result = -1 * (qty * initialMargin + tradeFees);
            }
        }
        if (Math.abs(result) == 0) {
            result = 0.0f;
        }
        return result;
    }

    /**
     * Returns the same fixed label for every input.
     */
    public static String getAvailableLabel(int type, TradeSettings tradeSettings, String futureType) {
        tradeSettings.getCurrency_list();
        return "可用";
    }

    /**
     * Returns {step, step, decimal places} for a market code. Index 0 is the step of the band at
     * or below the price and index 1 the step of the band above, and they differ only at an exact
     * band edge: market 1 at 10 gives {0.01, 0.02, 2}. shiftPriceByTicks adds index 1 and
     * subtracts index 0. Unknown codes get 2.5 with one decimal.
     */
    public static double[] getTickSpec(int tickRuleMarket, double lastPrice) {
        if (tickRuleMarket == 0) {
            return new double[]{0.01, 0.01, 2};
        } else if (tickRuleMarket == 1) {
            double priceUpLevel = 5;
            double priceDownLevel = 0.001;
            double decimalNum = 1;
            // Every price below 0.25, zero and negatives included, takes the 0.001 step.
            if (lastPrice < 0.01 || lastPrice >= 0.01 && lastPrice < 0.25) {
                priceDownLevel = 0.001;
                priceUpLevel = 0.001;
                decimalNum = 3;
            } else if (lastPrice == 0.25) {
                priceDownLevel = 0.005;
                priceUpLevel = 0.001;
                decimalNum = 3;
            } else if (lastPrice > 0.25 && lastPrice < 0.5) {
                priceDownLevel = 0.005;
                priceUpLevel = 0.005;
                decimalNum = 3;
            } else if (lastPrice == 0.5) {
                priceDownLevel = 0.01;
                priceUpLevel = 0.005;
                decimalNum = 3;
            } else if (lastPrice > 0.5 && lastPrice < 10) {
                priceDownLevel = 0.01;
                priceUpLevel = 0.01;
                decimalNum = 2;
            } else if (lastPrice == 10) {
                priceDownLevel = 0.02;
                priceUpLevel = 0.01;
                decimalNum = 2;
            } else if (lastPrice > 10 && lastPrice < 20) {
                priceDownLevel = 0.02;
                priceUpLevel = 0.02;
                decimalNum = 2;
            } else if (lastPrice == 20) {
                priceDownLevel = 0.05;
                priceUpLevel = 0.02;
                decimalNum = 2;
            } else if (lastPrice > 20 && lastPrice < 100) {
                priceDownLevel = 0.05;
                priceUpLevel = 0.05;
                decimalNum = 2;
            } else if (lastPrice == 100) {
                priceDownLevel = 0.1;
                priceUpLevel = 0.05;
                decimalNum = 2;
            } else if (lastPrice > 100 && lastPrice < 200) {
                priceDownLevel = 0.1;
                priceUpLevel = 0.1;
            } else if (lastPrice == 200) {
                priceDownLevel = 0.2;
                priceUpLevel = 0.1;
            } else if (lastPrice > 200 && lastPrice < 500) {
                priceDownLevel = 0.2;
                priceUpLevel = 0.2;
            } else if (lastPrice == 500) {
                priceDownLevel = 0.5;
                priceUpLevel = 0.2;
            } else if (lastPrice > 500 && lastPrice < 1000) {
                priceDownLevel = 0.5;
                priceUpLevel = 0.5;
            } else if (lastPrice == 1000) {
                priceDownLevel = 1;
                priceUpLevel = 0.5;
            } else if (lastPrice > 1000 && lastPrice < 2000) {
                priceDownLevel = 1;
                priceUpLevel = 1;
                decimalNum = 0;
            } else if (lastPrice == 2000) {
                priceDownLevel = 2;
                priceUpLevel = 1;
                decimalNum = 0;
            } else if (lastPrice > 2000 && lastPrice < 5000) {
                priceDownLevel = 2;
                priceUpLevel = 2;
                decimalNum = 0;
            } else if (lastPrice == 5000) {
                priceDownLevel = 5;
                priceUpLevel = 2;
                decimalNum = 0;
            } else {
                priceDownLevel = 5;
                priceUpLevel = 5;
                decimalNum = 0;
            }

            return new double[]{priceUpLevel, priceDownLevel, decimalNum};
        } else if (tickRuleMarket == 2) {
            // At exactly 1 the step below is 0.0001 and the step above is 0.01, with four
            // decimals.
            if (lastPrice > 1) {
                return new double[]{0.01, 0.01, 2};
            } else if (lastPrice == 1) {
                return new double[]{0.0001, 0.01, 4};
            } else {
                return new double[]{0.0001, 0.0001, 4};
            }
        } else if (tickRuleMarket == 3) {
            return new double[]{0.1, 0.1, 1};
        } else if (tickRuleMarket == 4) {
            return new double[]{0.005, 0.005, 3};
        } else if (tickRuleMarket == 5) {
            return new double[]{1, 1, 0};
        } else if (tickRuleMarket == 6) {
            return new double[]{1, 1, 0};
        } else {
            return new double[]{2.5, 2.5, 1};
        }
    }

    /**
     * A null stock gives 3. Futures read the count from settings for their future type, and US
     * prices below 1 use 4 places. The HK bands include their upper edge: 0.5 gives 3, 100 gives
     * 2, 1,000 gives 1 and anything above gives 0.
     */
    public static int getDecimalPlaces(TradeSettings tradeSettings, Stock stock, double price) {
        if (stock == null) {
            return 3;
        }

        if (stock.isFuExchange()) {
            return NumberFormatter.parseInt(tradeSettings.getFuDecimal(stock.getFutureType()));
        } else if (stock.isUsExchange()) {
            if (price >= 1) {
                return 2;
            }
            return 4;
        } else if (stock.isHkExchange()) {
            return (price <= 0.5 ? 3
                    : price <= 100.0 ? 2
                    : price <= 1_000.0 ? 1
                    : 0);
        }
        return 2;
    }

    /**
     * Builds each BigDecimal from the boxed value's string, so 0.1 + 0.2 returns 0.3; a null
     * argument throws NullPointerException.
     */
    public static Double addPrecise(Double v1, Double v2) {
        BigDecimal b1 = new BigDecimal(v1.toString());
        BigDecimal b2 = new BigDecimal(v2.toString());
        return b1.add(b2).doubleValue();
    }

    /**
     * Scales both values by 10^scale, rounds them half-up to longs, takes the remainder and scales
     * back. For example, 1.25 mod 0.1 at scale 2 is 125 % 10 = 5, which gives 0.05. A zero operand
     * returns 0 at once. A divisor that rounds to 0 at this scale makes % throw
     * ArithmeticException, which is caught so the result stays 0.
     */
    public static double modPrecise(double lastPx, double avgPx, int scale) {
        if (0 == Math.abs(lastPx) || 0 == Math.abs(avgPx)) return 0;
        double result = 0;
        // v is 1.0, so it only turns the products into doubles.
        double v = 1.0D;
        try {
            result = (BigDecimal.valueOf(lastPx * Math.pow(10, v * scale)).setScale(0, BigDecimal.ROUND_HALF_UP).longValue() % BigDecimal.valueOf(avgPx * Math.pow(10, v * scale)).setScale(0, BigDecimal.ROUND_HALF_UP).longValue()) * v / Math.pow(10, v * scale);
        } catch (Exception e) {
            // 无法取模时返回 0
        }
        return result;
    }

    /**
     * Divides to ten decimal places with half-even rounding, e.g. 1 / 3 gives 0.3333333333; a zero
     * divisor throws ArithmeticException from BigDecimal.divide.
     */
    public static double dividePrecise(double ratio, double curRatio) {
        return divideWithScale(Double.toString(ratio), Double.toString(curRatio), 10);
    }

    /**
     * Both strings must parse as BigDecimal or NumberFormatException is thrown, and a negative
     * scale is rejected before parsing.
     */
    public static double divideWithScale(String v1, String v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        return (b1.divide(b2, scale, BigDecimal.ROUND_HALF_EVEN)).doubleValue();
    }

    public static double multiplyStrings(String v1, String v2) {
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        return b1.multiply(b2).doubleValue();
    }

    /**
     * Steps tickNum ticks each way from the last price, asking getTickSpec, with the stock's type
     * as market code, for the step at every intermediate price. Crossing a band edge therefore
     * changes the step. The result is {lower, upper}. For market 1 from 10 with one tick it is
     * {9.99, 10.02}, and a tickNum of 0 or less leaves both ends at the start prices.
     */
    public static double[] shiftPriceByTicks(Stock stock, int tickNum) {

        // Only the upward walk starts from the price rounded to the stock's decimals; the downward
        // walk starts from the raw last price.
        double lastPrice = NumberFormatter.roundDouble(stock.getLastPrice(), stock.getDecimalBitNum());

        //向上滑动
        double stopUpPrice = lastPrice;
        for (int i = 0; i < tickNum; i++) {
            double[] tickSpec = TradeCalc.getTickSpec(stock.getType(), stopUpPrice);
            stopUpPrice = NumberFormatter.roundDouble(stopUpPrice + tickSpec[1], (int) tickSpec[2]);
        }
        //向下滑动
        double stopDownPrice = stock.getLastPrice();
        for (int i = 0; i < tickNum; i++) {
            double[] tickSpec = TradeCalc.getTickSpec(stock.getType(), stopDownPrice);
            stopDownPrice = NumberFormatter.roundDouble(stopDownPrice - tickSpec[0], (int) tickSpec[2]);
        }

        return new double[]{stopDownPrice, stopUpPrice};
    }

    /**
     * Uses the same layout as getTickSpec: index 0 is the step of the band at or below the price,
     * index 1 that of the band above, and index 2 the decimals, e.g. 5 gives {0.002, 0.005, 3}.
     * From just above 10 to 200 the decimals keep their starting 2, and prices above 2,000, as
     * well as NaN, get 1.0 with 0 decimals.
     */
    public static double[] getTickSteps(double lastPrice) {
        double priceDownLevel = 0.001;
        double priceUpLevel = 0.001;
        double decimalNum = 2;

        if (lastPrice < 0.01 || lastPrice >= 0.01 && lastPrice < 1) {
            priceDownLevel = 0.001;
            priceUpLevel = 0.001;
            decimalNum = 3;
        } else if (lastPrice == 1) {
            priceDownLevel = 0.001;
            priceUpLevel = 0.002;
            decimalNum = 3;
        } else if (lastPrice > 1 && lastPrice < 5) {
            priceDownLevel = 0.002;
            priceUpLevel = 0.002;
            decimalNum = 3;
        } else if (lastPrice == 5) {
            priceDownLevel = 0.002;
            priceUpLevel = 0.005;
            decimalNum = 3;
        } else if (lastPrice > 5 && lastPrice < 10) {
            priceDownLevel = 0.005;
            priceUpLevel = 0.005;
            decimalNum = 3;
        } else if (lastPrice == 10) {
            priceDownLevel = 0.005;
            priceUpLevel = 0.01;
            decimalNum = 3;
        } else if (lastPrice > 10 && lastPrice < 20) {
            priceDownLevel = 0.01;
            priceUpLevel = 0.01;
        } else if (lastPrice == 20) {
            priceDownLevel = 0.01;
            priceUpLevel = 0.02;
        } else if (lastPrice > 20 && lastPrice < 100) {
            priceDownLevel = 0.02;
            priceUpLevel = 0.02;
        } else if (lastPrice == 100) {
            priceDownLevel = 0.02;
            priceUpLevel = 0.05;
        } else if (lastPrice > 100 && lastPrice < 200) {
            priceDownLevel = 0.05;
            priceUpLevel = 0.05;
        } else if (lastPrice == 200) {
            priceDownLevel = 0.05;
            priceUpLevel = 0.1;
        } else if (lastPrice > 200 && lastPrice < 500) {
            priceDownLevel = 0.1;
            priceUpLevel = 0.1;
            decimalNum = 1;
        } else if (lastPrice == 500) {
            priceDownLevel = 0.1;
            priceUpLevel = 0.2;
            decimalNum = 1;
        } else if (lastPrice > 500 && lastPrice < 1000) {
            priceDownLevel = 0.2;
            priceUpLevel = 0.2;
            decimalNum = 1;
        } else if (lastPrice == 1000) {
            priceDownLevel = 0.2;
            priceUpLevel = 0.5;
            decimalNum = 1;
        } else if (lastPrice > 1000 && lastPrice < 2000) {
            priceDownLevel = 0.5;
            priceUpLevel = 0.5;
            decimalNum = 1;
        } else if (lastPrice == 2000) {
            priceDownLevel = 0.5;
            priceUpLevel = 1.0;
            decimalNum = 1;
        } else {
            priceDownLevel = 1.0;
            priceUpLevel = 1.0;
            decimalNum = 0;
        }
        return new double[]{priceDownLevel, priceUpLevel, decimalNum};
    }

    public static double multiply(double v1, double v2) {
        return multiplyPrecise(v1, v2);
    }

    public static double divide(double v1, double v2) {
        return dividePrecise(v1, v2);
    }

    /**
     * value is the dividend and unit the divisor, in modPrecise's order.
     */
    public static double remainderScaled(double value, double unit, int scale) {
        return modPrecise(value, unit, scale);
    }
}
