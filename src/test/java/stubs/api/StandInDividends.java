package stubs.api;

/** The API stand-in's dividends as the broker announces them. */
public final class StandInDividends {
    private StandInDividends() {
    }

    /** Announces a dividend of the stock that goes ex on the day (yyyy-MM-dd) and is paid a week later; returns its record. */
    public static String[] announce(ApiServer api, String symbol, String exchange, java.time.LocalDate exDate, String amount, String ccy) {
        String[] dividend = {"dividend", symbol, exchange, exDate.toString(), exDate.plusDays(7).toString(), amount, ccy};
        synchronized (api.store) {
            api.store.dividends.add(dividend);
        }
        return dividend;
    }

    /** Withdraws an announced dividend. */
    public static void withdraw(ApiServer api, String[] dividend) {
        synchronized (api.store) {
            api.store.dividends.remove(dividend);
        }
    }
}
