/*
 * Static helpers that turn a Stock's quote fields into display strings and build menu entries from
 * string resources. Each formatter reads the Stock's getters, computes a derived figure where
 * needed, and shows "--", "0.00" or a resource string when a source value is zero, negative or not
 * shown for that symbol. The menu builders create a new list or adapter on every call and fill it
 * in a fixed order, which sets each entry's position. No state is shared between calls. The create
 * methods near the end give the details screen its names for these builders.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import com.dlb.app.R;
import com.lorneza.app.fragment.adapter.BottomItemAdapter;
import com.lorneza.app.model.Action;
import com.lorneza.app.model.quote.ItemOption;
import com.lorneza.app.stock.model.Stock;

import app.format.NumberFormatter;
import app.ui.adapter.ActionAdapter;
import app.ui.adapter.StockActionAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Text formatting for stock quote fields and builders for the related menus.
 */
public class StockFormatter {

    /**
     * Maps a currency code to a localized name. A code not listed, including lowercase, yields an
     * empty string. A null code throws NullPointerException, because Java's switch on a String
     * does.
     */
    public static String currencyName(Context context, String moneyType) {
        String name;
        switch (moneyType) {
            case "USD":
                name = context.getString(R.string.aph);
                break;
            case "HKD":
                name = context.getString(R.string.apc);
                break;
            case "CNY":
                name = context.getString(R.string.ap8);
                break;
            case "EUR":
                name = context.getString(R.string.apa);
                break;
            case "CAD":
                name = context.getString(R.string.ap6);
                break;
            case "SGD":
                name = context.getString(R.string.apg);
                break;
            case "JPY":
                name = context.getString(R.string.ape);
                break;
            case "GBP":
                name = context.getString(R.string.apb);
                break;
            case "CHF":
                name = context.getString(R.string.ap7);
                break;
            case "ILS":
                name = context.getString(R.string.apd);
                break;
            case "AUD":
                name = context.getString(R.string.ap5);
                break;
            case "MYR":
                name = context.getString(R.string.apf);
                break;
            default:
                name = "";
                break;
        }
        return name;
    }

    /**
     * Ids 2, 3 and 4 return the same resources currencyName uses for USD, HKD and EUR, and 11 has
     * a resource of its own. Every other id, including 0 and negatives, falls back to the resource
     * used for CNY.
     */
    public static String currencyNameById(Context context, int currencyId) {
        switch (currencyId) {
            case 2:
                return context.getString(R.string.aph);
            case 3:
                return context.getString(R.string.apc);
            case 4:
                return context.getString(R.string.apa);
            case 11:
                return context.getString(R.string.api);
            default:
                return context.getString(R.string.ap8);
        }
    }

    /**
     * A non-zero stored turnover rate is shown directly. Otherwise the rate is derived as volume ×
     * 100 / shares. HS and HK exchange stocks divide by the float share count, and all others by
     * total shares outstanding. For example, volume 5,000 over 1,000,000 shares gives 0.5, shown
     * to 2 decimals.
     */
    public static String turnoverText(Context context, Stock stock) {
        if (NumberFormatter.isZero(stock.getTurnoverRate())) {
            // Without a turnover rate, derive it from volume and share count
            if (!stock.isHsExchange() && !stock.isHkExchange()) {
                // A result that is not above zero, such as zero volume or a NaN from 0/0, falls
                // through to "--".
                if ((stock.getVolume() * 100.0d) / stock.getSharesOut() > 0.0d) {
                    return String.format(context.getString(R.string.a0g), new Object[]{NumberFormatter.formatGrouped((stock.getVolume() * 100.0d) / stock.getSharesOut(), 2)});
                }
            } else if ((stock.getVolume() * 100.0d) / stock.getSharesOutTotalFloat() > 0.0d) {
                return String.format(context.getString(R.string.a0g), new Object[]{NumberFormatter.formatGrouped((stock.getVolume() * 100.0d) / stock.getSharesOutTotalFloat(), 2)});
            }
            return "--";
        }
        return String.format(context.getString(R.string.a0g), new Object[]{NumberFormatter.formatGrouped(stock.getTurnoverRate(), 2)});
    }

    /**
     * Uses the stock's own decimal count, unlike the ratio below, which always uses 2 decimals.
     */
    public static String navText(Stock stock) {
        if (NumberFormatter.isZero(stock.getNav())) {
            return "--";
        }
        return NumberFormatter.formatGrouped(stock.getNav(), stock.getDecimalBitNum());
    }

    /**
     * The zero check comes before the division, so a missing NAV shows "--" rather than a divided
     * result. Price 12 with NAV 8 gives 1.5, shown to 2 decimals.
     */
    public static String navRatioText(Stock stock) {
        if (NumberFormatter.isZero(stock.getNav())) {
            return "--";
        }
        return NumberFormatter.formatGrouped(stock.getLastPrice() / stock.getNav(), 2);
    }

    /**
     * Only an index whose symbol is .IXIC, .NDX or .HSI shows "--". A non-index stock with one of
     * those symbols still gets its amount.
     */
    public static String amountText(Stock stock) {
        if (!stock.isIndex() || (!TextUtils.equals(stock.getSymbol(), ".IXIC") && !TextUtils.equals(stock.getSymbol(), ".NDX") && !TextUtils.equals(stock.getSymbol(), ".HSI"))) {
            return NumberFormatter.formatCompactNumber(Double.valueOf(stock.getAmount()));
        }
        return "--";
    }

    /**
     * The order of the checks matters. Futures show raw compact volume with no unit. HS exchange
     * volume is divided by 100 and paired with the b4i unit, so 250,000 becomes 2,500. Because the
     * HS check runs before the index check, an HS-exchange index with one of the three symbols
     * still gets a volume.
     */
    public static String volumeText(Context context, Stock stock) {
        if (stock.isFuExchange()) {
            return NumberFormatter.formatCompactNumber(Double.valueOf(stock.getVolume()));
        }
        if (stock.isHsExchange()) {
            return String.format(context.getString(R.string.b7f), new Object[]{NumberFormatter.formatCompactNumber(Double.valueOf(stock.getVolume() / 100.0d)), context.getString(R.string.b4i)});
        }
        // The three listed index symbols show "--", matching amountText.
        if (stock.isIndex() && (TextUtils.equals(stock.getSymbol(), ".IXIC") || TextUtils.equals(stock.getSymbol(), ".NDX") || TextUtils.equals(stock.getSymbol(), ".HSI"))) {
            return "--";
        }
        return String.format(context.getString(R.string.b7f), new Object[]{NumberFormatter.formatCompactNumber(Double.valueOf(stock.getVolume())), context.getString(R.string.b4h)});
    }

    /**
     * The P/E is price × shares outstanding divided by trailing net profit. Price 10, 1,000,000
     * shares and a profit of 500,000 give 20.00. Zero profit shows "0.00". A loss shows the ari
     * resource, except for symbol YIN on NASDAQ, which shows "--".
     */
    public static String peTtmText(Context context, Stock stock) {
        if (NumberFormatter.isZero(stock.getNetProfTTM())) {
            return "0.00";
        }
        if (stock.getNetProfTTM() < 0.0d) {
            return (TextUtils.equals(stock.getMarket(), "NASDAQ") && TextUtils.equals(stock.getSymbol(), "YIN")) ? "--" : context.getString(R.string.ari);
        }
        return NumberFormatter.formatGrouped((stock.getLastPrice() * stock.getSharesOut()) / stock.getNetProfTTM(), 2);
    }

    /**
     * Follows the same rules as peTtmText, with getNetProfNew in place of getNetProfTTM.
     */
    public static String peNewText(Context context, Stock stock) {
        if (NumberFormatter.isZero(stock.getNetProfNew())) {
            return "0.00";
        }
        if (stock.getNetProfNew() < 0.0d) {
            return (TextUtils.equals(stock.getMarket(), "NASDAQ") && TextUtils.equals(stock.getSymbol(), "YIN")) ? "--" : context.getString(R.string.ari);
        }
        return NumberFormatter.formatGrouped((stock.getLastPrice() * stock.getSharesOut()) / stock.getNetProfNew(), 2);
    }

    /**
     * The stored total value is formatted first. If that value is zero, the result is replaced by
     * price × shares outstanding.
     */
    public static String totValueText(Stock stock) {
        String formatCompactNumber = NumberFormatter.formatCompactNumber(Double.valueOf(stock.getTotValue()));
        return NumberFormatter.isZero(stock.getTotValue()) ? NumberFormatter.formatCompactNumber(Double.valueOf(stock.getLastPrice() * stock.getSharesOut())) : formatCompactNumber;
    }

    /**
     * Options get three labels and everything else gets thirteen. Each label's position in the
     * returned list follows the order of the adds.
     */
    public static List<String> statusLabels(Context context, boolean isOption) {
        List<String> labels = new ArrayList();
        if (isOption) {
            labels.add(context.getString(R.string.b9a));
            labels.add(context.getString(R.string.b8w));
            labels.add(context.getString(R.string.b96));
        } else {
            labels.add(context.getString(R.string.b9m));
            labels.add(context.getString(R.string.b9c));
            labels.add(context.getString(R.string.b99));
            labels.add(context.getString(R.string.b9i));
            labels.add(context.getString(R.string.b9o));
            labels.add(context.getString(R.string.b8u));
            labels.add(context.getString(R.string.b8s));
            labels.add(context.getString(R.string.b8y));
            labels.add(context.getString(R.string.b94));
            labels.add(context.getString(R.string.b90));
            labels.add(context.getString(R.string.b9e));
            labels.add(context.getString(R.string.b92));
            labels.add(context.getString(R.string.b9k));
        }
        return labels;
    }

    /**
     * Each call builds a new adapter. clearAddAll fills it with three entries whose ids are "1" to
     * "3".
     */
    public static ActionAdapter buildSortMenu(Context context) {
        ActionAdapter adapter = new ActionAdapter(context);
        List<Action> showActionsSort = new ArrayList();
        showActionsSort.add(new Action("1", context.getString(R.string.a8j)));
        showActionsSort.add(new Action("2", context.getString(R.string.a8h)));
        showActionsSort.add(new Action("3", context.getString(R.string.a8i)));
        adapter.clearAddAll(showActionsSort);
        return adapter;
    }

    /**
     * The nine entry ids are 1, 3 to 9 and 15. No entry has id 2 or 10 to 14.
     */
    public static ActionAdapter buildChangeMenu(Context context) {
        ActionAdapter adapter = new ActionAdapter(context);
        List<Action> listActionFilterMenu = new ArrayList();
        listActionFilterMenu.add(new Action("1", context.getString(R.string.a8n)));
        listActionFilterMenu.add(new Action("3", context.getString(R.string.a8s)));
        listActionFilterMenu.add(new Action("4", context.getString(R.string.a8l)));
        listActionFilterMenu.add(new Action("5", context.getString(R.string.a8p)));
        listActionFilterMenu.add(new Action("6", context.getString(R.string.a8t)));
        listActionFilterMenu.add(new Action("7", context.getString(R.string.a8k)));
        listActionFilterMenu.add(new Action("8", context.getString(R.string.a8m)));
        listActionFilterMenu.add(new Action("9", context.getString(R.string.a8o)));
        listActionFilterMenu.add(new Action("15", context.getString(R.string.a92)));
        adapter.clearAddAll(listActionFilterMenu);
        return adapter;
    }

    /**
     * Two entries with ids "1" and "2". createCandleStyleAdapter reuses this menu.
     */
    public static ActionAdapter buildFilterMenu(Context context) {
        ActionAdapter adapter = new ActionAdapter(context);
        List<Action> listActionFilterMenu = new ArrayList();
        listActionFilterMenu.add(new Action("1", context.getString(R.string.a8f)));
        listActionFilterMenu.add(new Action("2", context.getString(R.string.a8g)));
        adapter.clearAddAll(listActionFilterMenu);
        return adapter;
    }

    /**
     * Returns a plain list rather than an adapter. Its ids run "-1", "-2", "10", "11", "12", then
     * "0" last.
     */
    public static List<Action> buildActionMenu(Context context) {
        List<Action> actionMenuList = new ArrayList();
        actionMenuList.add(new Action("-1", context.getString(R.string.a8w)));
        actionMenuList.add(new Action("-2", context.getString(R.string.a8r)));
        actionMenuList.add(new Action("10", context.getString(R.string.a8u)));
        actionMenuList.add(new Action("11", context.getString(R.string.a91)));
        actionMenuList.add(new Action("12", context.getString(R.string.a8y)));
        actionMenuList.add(new Action("0", context.getString(R.string.a8z)));
        return actionMenuList;
    }

    /**
     * Entries depend on exType. Types 2 to 6 start with the qo entry. Types 5 and 6 also get qs
     * and qc. Every call ends with qn and qm. For example, exType 5, not a bond, market "HKEX" and
     * extype2 0 give qo, qb, qs, qc, qn, qm. exType 1 gives only qn and qm.
     */
    public static BottomItemAdapter buildOptionAdapter(Context context, int exType, boolean isBond, String market, int extype2) {
        BottomItemAdapter adapter = new BottomItemAdapter(context);
        List<ItemOption> itemOptionList = new ArrayList();
        if (exType == 2 || exType == 3 || exType == 4 || exType == 5 || exType == 6) {
            itemOptionList.add(new ItemOption(R.attr.qo, context.getString(R.string.aqr)));
        }
        // qb is added for a type-2 bond, or for any type except 1 and 7 on HKEX with extype2 of 0.
        // The else-if keeps it from being added twice.
        if (exType == 2 && isBond) {
            itemOptionList.add(new ItemOption(R.attr.qb, context.getString(R.string.apy)));
        } else if (exType != 1 && exType != 7 && TextUtils.equals(market, "HKEX") && extype2 == 0) {
            itemOptionList.add(new ItemOption(R.attr.qb, context.getString(R.string.apy)));
        }
        if (exType == 5 || exType == 6) {
            itemOptionList.add(new ItemOption(R.attr.qs, context.getString(R.string.ar_)));
            itemOptionList.add(new ItemOption(R.attr.qc, context.getString(R.string.apz)));
        }
        itemOptionList.add(new ItemOption(R.attr.qn, context.getString(R.string.aqp)));
        itemOptionList.add(new ItemOption(R.attr.qm, context.getString(R.string.aqo)));
        adapter.clearAddAll(itemOptionList);
        return adapter;
    }

    // ---- the stock details screen's names for the menus above ----

    public static ActionAdapter createCandleStyleAdapter(Context context) {
        // Returns the same two-entry menu as buildFilterMenu.
        return buildFilterMenu(context);
    }

    /**
     * Returns the same three-entry menu as buildSortMenu.
     */
    public static ActionAdapter createIndexAdapter(Context context) {
        return buildSortMenu(context);
    }

    public static BottomItemAdapter createBottomItemAdapter(Context context, int exType, boolean isBond, String market, int extype2) {
        // Passes every argument through unchanged, so the entry rules are those of
        // buildOptionAdapter.
        return buildOptionAdapter(context, exType, isBond, market, extype2);
    }

    /** The extended-hours picker: position 0 the pre-market session, position 1 the after-hours one. */
    public static StockActionAdapter createActionAdapter(Context context) {
        StockActionAdapter adapter = new StockActionAdapter(context);
        List<Action> actions = new ArrayList<>();
        // Both entries carry the id "-3", so a handler can tell them apart only by position, not
        // by id.
        actions.add(new Action("-3", context.getString(R.string.b36)));
        actions.add(new Action("-3", context.getString(R.string.b34)));
        adapter.clearAddAll(actions);
        return adapter;
    }

    /** Indicators of the main chart (drawn over the price) or of the sub chart; each name first. */
    public static List<String> getIndicatorNames(Context context, boolean isUp) {
        // isUp true gives three names and false gives fifteen. The context parameter is not read.
        String[] names = isUp
                ? new String[]{"MA", "BOLL", "ENE"}
                : new String[]{"VOL", "QRR", "MACD", "KDJ", "KD", "DMI", "DMA", "RSI", "WR", "PSY", "CR", "ARBR", "CCI", "BIAS", "TRIX"};
        List<String> list = new ArrayList<>();
        // Copying into an ArrayList gives callers a list they can grow or change, which a
        // fixed-size array view would not allow.
        for (String name : names) {
            list.add(name);
        }
        return list;
    }
}
