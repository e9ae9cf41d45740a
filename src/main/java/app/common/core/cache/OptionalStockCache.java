package app.common.core.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lorneza.app.stock.model.Stock;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The local store of the user's watchlist ("自选", per account suid), the stock search history (per
 * suid) and the last known copy of single stocks (by symbol and exchange), in one SQLite database.
 * Watchlist order: the stock's sno ascending, then the latest write first (a saved list keeps its
 * own order). History: latest first, one entry per stock. Methods do disk work, so callers run
 * them on a background task.
 */
public class OptionalStockCache {

    private static final String DB_NAME = "optional_stock.db";
    private static final String T_OPTIONAL = "optional_stock";
    private static final String T_HISTORY = "search_history";
    private static final String T_STOCK = "stock";
    private static final String KEY = "suid=? AND symbol=? AND exchange=?";

    private static Helper helper;
    private static Context helperContext;
    private static long clock;
    // A quote with no previous price yet carries NaN change and rate (StockQuoteMapper.calculateChange).
    private final Gson gson = new GsonBuilder().serializeSpecialFloatingPointValues().create();

    private static final class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, DB_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + T_OPTIONAL + " (suid TEXT NOT NULL, symbol TEXT NOT NULL, exchange TEXT NOT NULL,"
                    + " sno INTEGER, updated INTEGER, data TEXT, PRIMARY KEY (suid, symbol, exchange))");
            db.execSQL("CREATE TABLE " + T_HISTORY + " (suid TEXT NOT NULL, symbol TEXT NOT NULL, exchange TEXT NOT NULL,"
                    + " updated INTEGER, data TEXT, PRIMARY KEY (suid, symbol, exchange))");
            db.execSQL("CREATE TABLE " + T_STOCK + " (symbol TEXT NOT NULL, exchange TEXT NOT NULL, data TEXT,"
                    + " PRIMARY KEY (symbol, exchange))");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    public OptionalStockCache(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        synchronized (OptionalStockCache.class) {
            // One open database per application, shared by every screen's instance.
            if (helper == null || helperContext != app) {
                helper = new Helper(app);
                helperContext = app;
            }
        }
    }

    private SQLiteDatabase db() {
        return helper.getWritableDatabase();
    }

    /** Strictly increasing write stamp, so two writes in the same millisecond keep their order. */
    private static synchronized long stamp() {
        clock = Math.max(clock + 1, System.currentTimeMillis());
        return clock;
    }

    private static String nn(String s) {
        return s == null ? "" : s;
    }

    private String[] key(String suid, Stock stock) {
        return new String[]{nn(suid), nn(stock.getSymbol()), nn(stock.getExchange())};
    }

    private ContentValues row(String suid, Stock stock) {
        ContentValues v = new ContentValues();
        v.put("suid", nn(suid));
        v.put("symbol", nn(stock.getSymbol()));
        v.put("exchange", nn(stock.getExchange()));
        v.put("updated", stamp());
        v.put("data", gson.toJson(stock));
        return v;
    }

    private List<Stock> query(String table, String selection, String[] args, String order) {
        List<Stock> list = new ArrayList<>();
        Cursor c = db().query(table, new String[]{"data"}, selection, args, null, null, order);
        try {
            while (c.moveToNext()) {
                Stock s = gson.fromJson(c.getString(0), Stock.class);
                if (s != null) {
                    list.add(s);
                }
            }
        } finally {
            c.close();
        }
        return list;
    }

    // ---- watchlist ----

    public void addStock(String suid, Stock stock) {
        if (stock == null) {
            return;
        }
        ContentValues v = row(suid, stock);
        v.put("sno", stock.getSno());
        db().insertWithOnConflict(T_OPTIONAL, null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void removeStock(String suid, Stock stock) {
        if (stock != null) {
            db().delete(T_OPTIONAL, KEY, key(suid, stock));
        }
    }

    /** Removes each stock from the watchlist of the account it carries (any account when it has none). */
    public void removeStocks(List<Stock> stocks) {
        if (stocks == null) {
            return;
        }
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            for (Stock s : stocks) {
                if (s.getSuid() == null) {
                    db.delete(T_OPTIONAL, "symbol=? AND exchange=?", new String[]{nn(s.getSymbol()), nn(s.getExchange())});
                } else {
                    db.delete(T_OPTIONAL, KEY, key(s.getSuid(), s));
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Replaces the account's whole watchlist with the given stocks, keeping their sno. */
    public void saveStocks(String suid, List<? extends Stock> stocks) {
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            db.delete(T_OPTIONAL, "suid=?", new String[]{nn(suid)});
            if (stocks != null) {
                for (int i = stocks.size() - 1; i >= 0; i--) { // the last first: rows of one sno read back in the list's order
                    addStock(suid, stocks.get(i));
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Replaces the watchlist of each account the stocks carry. */
    public void saveAll(List<? extends Stock> stocks) {
        if (stocks == null) {
            return;
        }
        Map<String, List<Stock>> byUser = new LinkedHashMap<>();
        for (Stock s : stocks) {
            String suid = nn(s.getSuid());
            if (!byUser.containsKey(suid)) {
                byUser.put(suid, new ArrayList<Stock>());
            }
            byUser.get(suid).add(s);
        }
        for (Map.Entry<String, List<Stock>> e : byUser.entrySet()) {
            saveStocks(e.getKey(), e.getValue());
        }
    }

    /** The account's watchlist in its order. */
    public List<Stock> getStocks(String suid) {
        return query(T_OPTIONAL, "suid=?", new String[]{nn(suid)}, "sno ASC, updated DESC");
    }

    /** Empties the whole store. */
    public void clear() {
        SQLiteDatabase db = db();
        db.delete(T_OPTIONAL, null, null);
        db.delete(T_HISTORY, null, null);
        db.delete(T_STOCK, null, null);
    }

    // ---- single stocks ----

    /** Keeps the latest copy of a stock for {@link #find(String, String)}. */
    public void addStock(Stock stock) {
        if (stock == null) {
            return;
        }
        ContentValues v = new ContentValues();
        v.put("symbol", nn(stock.getSymbol()));
        v.put("exchange", nn(stock.getExchange()));
        v.put("data", gson.toJson(stock));
        db().insertWithOnConflict(T_STOCK, null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The stored copy of a stock, from the single stocks or else any watchlist; null when unknown. */
    public Stock find(String symbol, String exchange) {
        String[] args = {nn(symbol), nn(exchange)};
        List<Stock> found = query(T_STOCK, "symbol=? AND exchange=?", args, null);
        if (found.isEmpty()) {
            found = query(T_OPTIONAL, "symbol=? AND exchange=?", args, "updated DESC");
        }
        return found.isEmpty() ? null : found.get(0);
    }

    // ---- search history ----

    public void saveSearchHistory(String suid, Stock stock) {
        if (stock != null) {
            db().insertWithOnConflict(T_HISTORY, null, row(suid, stock), SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    public List<Stock> getSearchHistory(String suid) {
        return query(T_HISTORY, "suid=?", new String[]{nn(suid)}, "updated DESC");
    }

    public void clearSearchHistory(String suid) {
        db().delete(T_HISTORY, "suid=?", new String[]{nn(suid)});
    }
}
