/*
 * Loads configuration bundled in the app's assets and turns it into model objects. Every getter
 * takes the same path: readAssetString pulls the whole asset as UTF-8 text, org.json wraps it as a
 * JSONObject or JSONArray, and JsonUtils maps it to the model type. Any exception on that path is
 * caught and logged, so callers get null rather than an error and must check for it. Nothing is
 * cached, so each call reads and parses the asset again.
 */
package app.util;

import android.content.Context;
import android.content.res.AssetManager;

import app.core.AppAgent;

import com.lorneza.app.model.Action;
import com.lorneza.app.model.TradeSettings;
import com.lorneza.app.model.filter.Strategy;
import com.lorneza.app.model.quote.Market;
import com.lorneza.app.model.user.UserSet;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.view.sub_form.FormHeadFieldInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.parser.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class AssetsUtils {
    private static final String TAG = "AssetsUtils";

    private final static String KEY_SCOPES = "data/strategy_scopes.json";
    private final static String KEY_OPERATORS = "data/strategy_operators.json";
    /**
     * Format pattern for per-type strategy assets; the type is lowercased before substitution, so
     * type "ABC" reads data/strategy_abc.json.
     */
    private final static String KEY_VALUES = "data/strategy_%s.json";
    private final static String KEY_USER_SET = "data/user_set.json";
    private final static String KEY_Widget = "data/widget.json";
    private final static String KEY_SELF = "data/self.json";
    private final static String KEY_SELF_DLB = "data/self_dlb.json";
    //表头字段
    private final static String KEY_FORM = "data/form_attributes.json";

    /**
     * The asset is chosen by market: 4 reads the first file named below, and any other value, such
     * as 1, reads the second. Returns null if reading or parsing fails.
     */
    public static TradeSettings getTradeSettings(Context context, int market) {
        TradeSettings tradeSettings = null;
        try {
            String key = market == 4 ? "data/trade_config_hkfu.json" : "data/trade_config_ayers.json";
            String data = readAssetString(context, key);
            tradeSettings = JsonUtils.parserToObject(TradeSettings.class, new JSONObject(data), true);
        } catch (Exception e) {
            Log.e(TAG, "getTradeSettings", e);
        }
        return tradeSettings;
    }

    //默认自选股
    public static List<Market> getSelfTabList(Context context) {
        // The asset depends on AppAgent.isMainApp: true reads self.json and false reads
        // self_dlb.json. Both must hold a JSON array of Market entries.
        List<Market> list = null;
        try {
            String key = AppAgent.isMainApp(context) ? AssetsUtils.KEY_SELF : AssetsUtils.KEY_SELF_DLB;
            String data = readAssetString(context, key);
            list = JsonUtils.parserToList(Market.class, new JSONArray(data), true);
        } catch (Exception e) {
            Log.e(TAG, "getSelfTabList", e);
        }
        return list;
    }

    /**
     * Returns the full asset text decoded as UTF-8, or null if the asset cannot be opened or read;
     * the failure is logged, not thrown.
     */
    public static String readAssetString(Context context, String keyword) {
        String result = null;
        ByteArrayOutputStream byteArrayOutputStream;
        InputStream inputStream = null;
        try {
            AssetManager assetManager = context.getAssets();
            inputStream = assetManager.open(keyword);
            byteArrayOutputStream = new ByteArrayOutputStream();
            // Copies in 4096-byte chunks until read reports -1, so an asset of any size is
            // collected whole first. Decoding once after the loop keeps multi-byte characters that
            // straddle two chunks intact.
            byte[] buf = new byte[4096];
            for (int len = 0; (len = inputStream.read(buf, 0, 4096)) != -1; ) {
                byteArrayOutputStream.write(buf, 0, len);
            }
            result = new String(byteArrayOutputStream.toByteArray(), "utf-8");
        } catch (Exception e) {
            Log.e(TAG, "getStringFromAssets", e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Log.e(TAG, "IOException", e);
                }
            }
        }
        return result;
    }

    public static List<Action> getStrategyScopes(Context context) {
        List<Action> list = null;
        try {
            String data = readAssetString(context, KEY_SCOPES);
            list = JsonUtils.parserToList(Action.class, new JSONArray(data), true);
        } catch (Exception e) {
            Log.e(TAG, "getStrategyScopes", e);
        }
        return list;
    }

    /**
     * Unlike the other getters, this passes false as the last JsonUtils argument, and it expects a
     * single JSON object rather than an array.
     */
    public static UserSet getUserSet(Context context) {
        UserSet userSet = null;
        try {
            String data = readAssetString(context, KEY_USER_SET);
            userSet = JsonUtils.parserToObject(UserSet.class, new JSONObject(data), false);
        } catch (Exception e) {
            Log.e(TAG, "getIndicators", e);
        }
        return userSet;
    }

    public static List<Stock> getWidgetIndexList(Context context) {
        List<Stock> list = null;
        try {
            String data = readAssetString(context, KEY_Widget);
            list = JsonUtils.parserToList(Stock.class, new JSONArray(data), true);
        } catch (Exception e) {
            Log.e(TAG, "getWidgetIndexList", e);
        }
        return list;
    }

    /**
     * A null type throws inside the try and yields null, as does an absent
     * data/strategy_<type>.json asset.
     */
    public static List<Strategy.ConditionType> getStrategyConditionTypeList(Context context, String type) {
        List<Strategy.ConditionType> list = null;
        try {
            String data = readAssetString(context, String.format(KEY_VALUES, type.toLowerCase()));
            list = JsonUtils.parserToList(Strategy.ConditionType.class, new JSONArray(data), true);
        } catch (Exception e) {
            Log.e(TAG, "getStrategyConditionTypeList", e);
        }
        return list;
    }

    /**
     * Reads the same asset as getStrategyConditionTypeList but returns only the options of the
     * second condition of the first condition type. If the list is empty or the first type has
     * fewer than two conditions, the index error is caught and null is returned.
     */
    public static List<Strategy.Option> getStrategyOptions(Context context, String type) {
        List<Strategy.Option> options = null;
        try {
            String data = readAssetString(context, String.format(KEY_VALUES, type.toLowerCase()));
            List<Strategy.ConditionType> list = JsonUtils.parserToList(Strategy.ConditionType.class, new JSONArray(data), true);
            options = list.get(0).getConditions().get(1).getOptions();
        } catch (Exception e) {
            Log.e(TAG, "getStrategyConditionTypeList", e);
        }
        return options;
    }

    public static List<FormHeadFieldInfo> getFormFields(Context context) {
        List<FormHeadFieldInfo> list = null;
        try {
            String data = readAssetString(context, KEY_FORM);
            list = JsonUtils.parserToList(FormHeadFieldInfo.class, new JSONArray(data), true);
        } catch (Exception e) {
            Log.e(TAG, "getFormFields # ", e);
        }
        return list;
    }

    public static List<Action> getStrategyOperators(Context context) {
        List<Action> list = null;
        try {
            String data = readAssetString(context, KEY_OPERATORS);
            list = JsonUtils.parserToList(Action.class, new JSONArray(data), true);
        } catch (Exception e) {
            Log.e(TAG, "getStrategyOperators", e);
        }
        return list;
    }
}
