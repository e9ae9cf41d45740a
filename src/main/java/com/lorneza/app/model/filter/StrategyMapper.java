/*
 * Holds one saved stock-screening strategy as flat string fields and turns it back into a
 * `Strategy` whose conditions are pre-selected. Most criterion fields carry JSON text: either an
 * object with min and max, an object keyed by option or period names, or an array. The fields are
 * filled through setters or rebuilt from a Parcel. `toStrategy` then builds a fresh `Strategy`
 * from the supplied condition types and, field by field, looks up the matching condition by key
 * and pushes the parsed values into it. The nested `Result` describes one screened security and
 * converts it to a `Stock`.
 */
package com.lorneza.app.model.filter;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import app.format.NumberFormatter;

import com.lorneza.app.stock.model.Stock;

import java.util.ArrayList;
import java.util.List;

import mobi.brisatia.mobile.parser.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every criterion is kept as raw text and only parsed inside `toStrategy`, so a malformed value is
 * not noticed until that call. Fields are public and also exposed through plain getters and
 * setters that do no parsing or checking.
 */
public class StrategyMapper implements Parcelable {
    /**
     * Log tag for every `Log` call in this class, including the before-and-after traces in
     * `toStrategy`.
     */
    public static final String TAG = "StrategyMapper";
    /**
     * `toStrategy` does not assign this field; it builds and returns a separate local `Strategy`.
     * This field is also not written to or read from the Parcel.
     */
    public Strategy strategy;
    /**
     * Copied as the id of the `Strategy` built by `toStrategy`, and written first to the Parcel.
     */
    public String id;
    public String summary;
    public String suid;
    /**
     * Becomes the name of the `Strategy` built by `toStrategy`.
     */
    public String strategy_name;
    /**
     * Plain text, not JSON: `toStrategy` both sets it on the `Strategy` and passes it unchanged as
     * the selected value of the "exchange" condition.
     */
    public String exchange;
    public String created_at;
    public String updated_at;
    //Price
    public String price;
    /**
     * Read as a JSON object whose keys day1, day5, day20, day60 and year each map to an object
     * with min and max; other keys are ignored.
     */
    public String up_and_down;
    /**
     * `toStrategy` reads this and the next two fields as JSON objects with min and max, for
     * example {"min":"100","max":"500"}.
     */
    public String volume;
    public String turnover;
    public String turnover_rate;
    //Market Value
    public String total_val;
    /**
     * This field and the next three (`sxlttm`, `persharettm`, `bvpslf`) are each read by
     * `toStrategy` as a JSON object with min and max, looked up under a condition key equal to the
     * field name.
     */
    public String sjllf;
    public String sxlttm;
    public String persharettm;
    public String bvpslf;
    /**
     * Read as a JSON array of strings, of which only the first element becomes the selection.
     */
    public String main_funds;
    //Sector
    public String sectorcode;
    /**
     * This field and the next three are each read as a JSON object with min and max.
     */
    public String pe_ttm;
    public String pe_static;
    public String dividend;
    public String dividend_rate;
    //Performance
    public String net_profit_ttm;
    /**
     * This field and the rest of this group down to `roe` are each read as a JSON object with min
     * and max, like `volume`.
     */
    public String income_ttm;
    public String net_profit_compare;
    public String income_compare;
    public String net_interest_rate;
    public String asset_liability_ratio;
    public String roe;
    //Tech
    public String ma;
    /**
     * `ma`, this field and the next two are JSON objects whose keys are period fields and whose
     * values name an option field; see the matching blocks in `toStrategy`.
     */
    public String macd;
    public String kdj;
    public String boll;
    //Time
    public String k_line;
    //result
    public List<Result> list;

    /**
     * Used by the Android framework to rebuild instances; each one goes through the Parcel
     * constructor, so the field order there must match `writeToParcel`.
     */
    public static final Parcelable.Creator<StrategyMapper> CREATOR = new Parcelable.Creator<StrategyMapper>() {
        @Override
        public StrategyMapper createFromParcel(Parcel source) {
            return new StrategyMapper(source);
        }

        @Override
        public StrategyMapper[] newArray(int size) {
            return new StrategyMapper[size];
        }
    };

    public String getAsset_liability_ratio() {
        return asset_liability_ratio;
    }

    public String getBoll() {
        return boll;
    }

    public String getBvpslf() {
        return bvpslf;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getDividend() {
        return dividend;
    }

    public String getDividend_rate() {
        return dividend_rate;
    }

    public String getExchange() {
        return exchange;
    }

    public String getId() {
        return id;
    }

    public String getIncome_compare() {
        return income_compare;
    }

    public String getIncome_ttm() {
        return income_ttm;
    }

    public String getK_line() {
        return k_line;
    }

    public String getKdj() {
        return kdj;
    }

    /**
     * The result list is never written to the Parcel, so after a round trip through `CREATOR` it
     * is null until `setList` is called again.
     */
    public List<Result> getList() {
        return list;
    }

    public String getMa() {
        return ma;
    }

    public String getMacd() {
        return macd;
    }

    public String getMain_funds() {
        return main_funds;
    }

    public String getNet_interest_rate() {
        return net_interest_rate;
    }

    public String getNet_profit_compare() {
        return net_profit_compare;
    }

    public String getNet_profit_ttm() {
        return net_profit_ttm;
    }

    public String getPe_static() {
        return pe_static;
    }

    public String getPe_ttm() {
        return pe_ttm;
    }

    public String getPersharettm() {
        return persharettm;
    }

    public String getPrice() {
        return price;
    }

    public String getRoe() {
        return roe;
    }

    public String getSectorcode() {
        return sectorcode;
    }

    public String getSjllf() {
        return sjllf;
    }

    /**
     * Returns the field only; it does not call `toStrategy`, and nothing in this class fills the
     * field.
     */
    public Strategy getStrategy() {
        return strategy;
    }

    public String getStrategy_name() {
        return strategy_name;
    }

    public String getSuid() {
        return suid;
    }

    public String getSummary() {
        return summary;
    }

    public String getSxlttm() {
        return sxlttm;
    }

    public String getTotal_val() {
        return total_val;
    }

    public String getTurnover() {
        return turnover;
    }

    public String getTurnover_rate() {
        return turnover_rate;
    }

    public String getUp_and_down() {
        return up_and_down;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public String getVolume() {
        return volume;
    }

    public void setAsset_liability_ratio(String asset_liability_ratio) {
        this.asset_liability_ratio = asset_liability_ratio;
    }

    public void setBoll(String boll) {
        this.boll = boll;
    }

    public void setBvpslf(String bvpslf) {
        this.bvpslf = bvpslf;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setDividend(String dividend) {
        this.dividend = dividend;
    }

    public void setDividend_rate(String dividend_rate) {
        this.dividend_rate = dividend_rate;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIncome_compare(String income_compare) {
        this.income_compare = income_compare;
    }

    public void setIncome_ttm(String income_ttm) {
        this.income_ttm = income_ttm;
    }

    public void setK_line(String k_line) {
        this.k_line = k_line;
    }

    public void setKdj(String kdj) {
        this.kdj = kdj;
    }

    public void setList(List<Result> list) {
        this.list = list;
    }

    public void setMa(String ma) {
        this.ma = ma;
    }

    public void setMacd(String macd) {
        this.macd = macd;
    }

    public void setMain_funds(String main_funds) {
        this.main_funds = main_funds;
    }

    public void setNet_interest_rate(String net_interest_rate) {
        this.net_interest_rate = net_interest_rate;
    }

    public void setNet_profit_compare(String net_profit_compare) {
        this.net_profit_compare = net_profit_compare;
    }

    public void setNet_profit_ttm(String net_profit_ttm) {
        this.net_profit_ttm = net_profit_ttm;
    }

    public void setPe_static(String pe_static) {
        this.pe_static = pe_static;
    }

    public void setPe_ttm(String pe_ttm) {
        this.pe_ttm = pe_ttm;
    }

    public void setPersharettm(String persharettm) {
        this.persharettm = persharettm;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setRoe(String roe) {
        this.roe = roe;
    }

    public void setSectorcode(String sectorcode) {
        this.sectorcode = sectorcode;
    }

    public void setSjllf(String sjllf) {
        this.sjllf = sjllf;
    }

    public void setStrategy(Strategy strategy) {
        this.strategy = strategy;
    }

    public void setStrategy_name(String strategy_name) {
        this.strategy_name = strategy_name;
    }

    public void setSuid(String suid) {
        this.suid = suid;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setSxlttm(String sxlttm) {
        this.sxlttm = sxlttm;
    }

    public void setTotal_val(String total_val) {
        this.total_val = total_val;
    }

    public void setTurnover(String turnover) {
        this.turnover = turnover;
    }

    public void setTurnover_rate(String turnover_rate) {
        this.turnover_rate = turnover_rate;
    }

    public void setUp_and_down(String up_and_down) {
        this.up_and_down = up_and_down;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    /**
     * Leaves every field null; `toStrategy` then skips each empty field and returns a `Strategy`
     * carrying only the condition types and null id, name and exchange.
     */
    public StrategyMapper() {

    }

    /**
     * Builds a new `Strategy` with this object's id, name and exchange and the given condition
     * types, then visits the criterion fields in a fixed order. For each non-empty field it parses
     * the text, finds the condition with the same key and marks its selection. Each lookup is
     * skipped when the condition is missing, and most also when its name is empty. The whole walk
     * sits in one try block: the first parse or cast failure logs and stops the walk, so the
     * fields after it stay unselected. The partly filled `Strategy` is still returned and the
     * caller gets no error.
     */
    public Strategy toStrategy(List<Strategy.ConditionType> conditionTypes) {
        Strategy strategy = new Strategy();
        strategy.setId(id);
        strategy.setName(strategy_name);
        strategy.setExchange(exchange);
        // The condition lookups below run against this `Strategy` by key, so the list passed in
        // decides which criteria can be restored.
        strategy.setData(conditionTypes);
        try {
            Log.d(TAG, "exchange " + exchange);
            //交易市场
            if (!TextUtils.isEmpty(exchange)) {
                Strategy.Condition exchangeCondition = strategy.getCondition("exchange");
                if (exchangeCondition != null && !TextUtils.isEmpty(exchangeCondition.getName())) {
                    exchangeCondition.setSelected(exchange);
                }
            }
            // Logs the field and the condition after the update, so a value that found no
            // condition shows up next to a null lookup.
            Log.d(TAG, "exchange " + exchange + "--------->" + strategy.getCondition("exchange"));
            Log.d(TAG, "volume " + volume);
            //总成交量
            if (!TextUtils.isEmpty(volume)) {
                // `JsonUtils` parses the text and the min and max strings are passed as the
                // selected range. For example {"min":"100","max":"500"} calls
                // `setSelected("100","500")`.
                JSONObject jsonObject = JsonUtils.formatJSONObject(volume);
                Strategy.Condition volumeCondition = strategy.getCondition("volume");
                if (volumeCondition != null && !TextUtils.isEmpty(volumeCondition.getName())) {
                    volumeCondition.setSelected(JsonUtils.getString(jsonObject, "min"), JsonUtils.getString(jsonObject, "max"));
                }
            }
            Log.d(TAG, "volume " + volume + "--------->" + strategy.getCondition("volume"));
            Log.d(TAG, "turnover " + turnover);
            //成交额
            if (!TextUtils.isEmpty(turnover)) {
                JSONObject jsonObject = JsonUtils.formatJSONObject(turnover);
                Strategy.Condition turnoverCondition = strategy.getCondition("turnover");
                if (turnoverCondition != null && !TextUtils.isEmpty(turnoverCondition.getName())) {
                    turnoverCondition.setSelected(JsonUtils.getString(jsonObject, "min"), JsonUtils.getString(jsonObject, "max"));
                }
            }
            Log.d(TAG, "turnover_rate " + turnover_rate);
            //换手率
            if (!TextUtils.isEmpty(turnover_rate)) {
                JSONObject jsonObject = JsonUtils.formatJSONObject(turnover_rate);
                Strategy.Condition turnoverRateCondition = strategy.getCondition("turnover_rate");
                if (turnoverRateCondition != null && !TextUtils.isEmpty(turnoverRateCondition.getName())) {
                    turnoverRateCondition.setSelected(JsonUtils.getString(jsonObject, "min"), JsonUtils.getString(jsonObject, "max"));
                }
            }
            Log.d(TAG, "total_val " + total_val);
            //总市值
            if (!TextUtils.isEmpty(total_val)) {
                JSONObject jsonObject = JsonUtils.formatJSONObject(total_val);
                Strategy.Condition totalValCondition = strategy.getCondition("total_val");
                if (totalValCondition != null && !TextUtils.isEmpty(totalValCondition.getName())) {
                    totalValCondition.setSelected(JsonUtils.getString(jsonObject, "min"), JsonUtils.getString(jsonObject, "max"));
                }
            }
            Log.d(TAG, "sjllf " + sjllf);
            // Same min/max pattern, keyed by the field name as it stands.
            if (!TextUtils.isEmpty(sjllf)) {
                JSONObject jsonObject = JsonUtils.formatJSONObject(sjllf);
                Strategy.Condition sjllfCondition = strategy.getCondition("sjllf");
                if (sjllfCondition != null && !TextUtils.isEmpty(sjllfCondition.getName())) {
                    sjllfCondition.setSelected(JsonUtils.getString(jsonObject, "min"), JsonUtils.getString(jsonObject, "max"));
                }
            }
            Log.d(TAG, "sxlttm " + sxlttm);
            if (!TextUtils.isEmpty(sxlttm)) {
                JSONObject jsonObject = JsonUtils.formatJSONObject(sxlttm);
                Strategy.Condition sxlttmCondition = strategy.getCondition("sxlttm");
                if (sxlttmCondition != null && !TextUtils.isEmpty(sxlttmCondition.getName())) {
                    sxlttmCondition.setSelected(JsonUtils.getString(jsonObject, "min"), JsonUtils.getString(jsonObject, "max"));
                }
            }
            Log.d(TAG, "persharettm " + persharettm);
            if (!TextUtils.isEmpty(persharettm)) {
                JSONObject jsonObject = JsonUtils.formatJSONObject(persharettm);
                Strategy.Condition persharettmCondition = strategy.getCondition("persharettm");
                if (persharettmCondition != null && !TextUtils.isEmpty(persharettmCondition.getName())) {
                    persharettmCondition.setSelected(JsonUtils.getString(jsonObject, "min"), JsonUtils.getString(jsonObject, "max"));
                }
            }

            Log.d(TAG, "bvpslf " + bvpslf);
            //每股净资产
            if (!TextUtils.isEmpty(bvpslf)) {
                JSONObject jsonObject = JsonUtils.formatJSONObject(bvpslf);
                Strategy.Condition bvpslfCondition = strategy.getCondition("bvpslf");
                if (bvpslfCondition != null && !TextUtils.isEmpty(bvpslfCondition.getName())) {
                    bvpslfCondition.setSelected(JsonUtils.getString(jsonObject, "min"), JsonUtils.getString(jsonObject, "max"));
                }
            }
            Log.d(TAG, "main_funds " + main_funds);
            //主力资金
            if (!TextUtils.isEmpty(main_funds)) {
                // Parsed with `org.json` directly; text that is not a JSON array throws, and the
                // outer catch then skips every later field.
                JSONArray jsonArray = new JSONArray(main_funds);
                String[] array = new String[jsonArray.length()];
                for (int i = 0; i < array.length; i++) {
                    array[i] = jsonArray.getString(i);
                }
                Strategy.Condition main_fundsCondition = strategy.getCondition("main_funds");
                // The `array.length > 0` check means an empty array selects nothing. For ["a","b"]
                // only "a" is selected and "b" is dropped.
                if (main_fundsCondition != null && !TextUtils.isEmpty(main_fundsCondition.getName()) && array.length > 0) {
                    main_fundsCondition.setSelected(array[0]);
                }
            }
            Log.d(TAG, "sectorcode " + sectorcode);
            //板块
            if (!TextUtils.isEmpty(sectorcode)) {
                // Unlike `main_funds`, every element is kept and passed to `setSelectedMulti`, so
                // several entries can be selected at once.
                JSONArray jsonArray = new JSONArray(sectorcode);
                String[] array = new String[jsonArray.length()];
                for (int i = 0; i < array.length; i++) {
                    array[i] = jsonArray.getString(i);
                }
                Strategy.Condition sectorcodeCondition = strategy.getCondition("sectorcode");
                // There is no length check here, so an empty array still reaches
                // `setSelectedMulti` with zero entries.
                if (sectorcodeCondition != null && !TextUtils.isEmpty(sectorcodeCondition.getName())) {
                    sectorcodeCondition.setSelectedMulti(array);
                }
            }
            Log.d(TAG, "pe_ttm " + pe_ttm);
            //滚动市盈率
            if (!TextUtils.isEmpty(pe_ttm)) {
                JSONObject jsonObject = JsonUtils.formatJSONObject(pe_ttm);
                Strategy.Condition peTtmCondition = strategy.getCondition("pe_ttm");
                if (peTtmCondition != null && !TextUtils.isEmpty(peTtmCondition.getName())) {
                    peTtmCondition.setSelected(JsonUtils.getString(jsonObject, "min"), JsonUtils.getString(jsonObject, "max"));
                }
            }
            Log.d(TAG, "pe_static " + pe_static);
            //静态市盈率
            if (!TextUtils.isEmpty(pe_static)) {
                JSONObject jsonObject = JsonUtils.formatJSONObject(pe_static);
                Strategy.Condition peStaticCondition = strategy.getCondition("pe_static");
                if (peStaticCondition != null && !TextUtils.isEmpty(peStaticCondition.getName())) {
                    peStaticCondition.setSelected(JsonUtils.getString(jsonObject, "min"), JsonUtils.getString(jsonObject, "max"));
                }
            }
            Log.d(TAG, "dividend " + dividend);
            //派息
            if (!TextUtils.isEmpty(dividend)) {
                JSONObject jsonObject = JsonUtils.formatJSONObject(dividend);
                Strategy.Condition dividendCondition = strategy.getCondition("dividend");
                if (dividendCondition != null && !TextUtils.isEmpty(dividendCondition.getName())) {
                    dividendCondition.setSelected(JsonUtils.getString(jsonObject, "min"), JsonUtils.getString(jsonObject, "max"));
                }
            }
            Log.d(TAG, "dividend_rate " + dividend_rate);
            //股息率
            if (!TextUtils.isEmpty(dividend_rate)) {
                JSONObject jsonObject = JsonUtils.formatJSONObject(dividend_rate);
                Strategy.Condition dividendRateCondition = strategy.getCondition("dividend_rate");
                if (dividendRateCondition != null && !TextUtils.isEmpty(dividendRateCondition.getName())) {
                    dividendRateCondition.setSelected(JsonUtils.getString(jsonObject, "min"), JsonUtils.getString(jsonObject, "max"));
                }
            }
            Log.d(TAG, "net_profit_ttm " + net_profit_ttm);
            //净利润（滚动）
            if (!TextUtils.isEmpty(net_profit_ttm)) {
                JSONObject jsonObject = JsonUtils.formatJSONObject(net_profit_ttm);
                Strategy.Condition netProfitTtmCondition = strategy.getCondition("net_profit_ttm");
                if (netProfitTtmCondition != null && !TextUtils.isEmpty(netProfitTtmCondition.getName())) {
                    netProfitTtmCondition.setSelected(JsonUtils.getString(jsonObject, "min"), JsonUtils.getString(jsonObject, "max"));
                }
            }
            Log.d(TAG, "income_ttm " + income_ttm);
            //营业收入（滚动）
            if (!TextUtils.isEmpty(income_ttm)) {
                JSONObject jsonObject = JsonUtils.formatJSONObject(income_ttm);
                Strategy.Condition incomeTtmCondition = strategy.getCondition("income_ttm");
                if (incomeTtmCondition != null && !TextUtils.isEmpty(incomeTtmCondition.getName())) {
                    incomeTtmCondition.setSelected(JsonUtils.getString(jsonObject, "min"), JsonUtils.getString(jsonObject, "max"));
                }
            }
            Log.d(TAG, "net_profit_compare " + net_profit_compare);
            //净利润同比
            if (!TextUtils.isEmpty(net_profit_compare)) {
                JSONObject jsonObject = JsonUtils.formatJSONObject(net_profit_compare);
                Strategy.Condition netProfitCompareCondition = strategy.getCondition("net_profit_compare");
                if (netProfitCompareCondition != null && !TextUtils.isEmpty(netProfitCompareCondition.getName())) {
                    netProfitCompareCondition.setSelected(JsonUtils.getString(jsonObject, "min"), JsonUtils.getString(jsonObject, "max"));
                }
            }
            Log.d(TAG, "income_compare " + income_compare);
            //营业收入同比
            if (!TextUtils.isEmpty(income_compare)) {
                JSONObject jsonObject = JsonUtils.formatJSONObject(income_compare);
                Strategy.Condition incomeCompareCondition = strategy.getCondition("income_compare");
                if (incomeCompareCondition != null && !TextUtils.isEmpty(incomeCompareCondition.getName())) {
                    incomeCompareCondition.setSelected(JsonUtils.getString(jsonObject, "min"), JsonUtils.getString(jsonObject, "max"));
                }
            }
            Log.d(TAG, "net_interest_rate " + net_interest_rate);
            // Unlike the neighbouring blocks, this guard checks only that the condition exists,
            // not that its name is non-empty.
            if (!TextUtils.isEmpty(net_interest_rate)) {
                JSONObject jsonObject = JsonUtils.formatJSONObject(net_interest_rate);
                Strategy.Condition netInterestRateCondition = strategy.getCondition("net_interest_rate");
                if (netInterestRateCondition != null) {
                    netInterestRateCondition.setSelected(JsonUtils.getString(jsonObject, "min"), JsonUtils.getString(jsonObject, "max"));
                }
            }
            Log.d(TAG, "asset_liability_ratio " + asset_liability_ratio);
            //资产负债率
            if (!TextUtils.isEmpty(asset_liability_ratio)) {
                JSONObject jsonObject = JsonUtils.formatJSONObject(asset_liability_ratio);
                Strategy.Condition asset_liability_ratio_Condition = strategy.getCondition("asset_liability_ratio");
                if (asset_liability_ratio_Condition != null && !TextUtils.isEmpty(asset_liability_ratio_Condition.getName())) {
                    asset_liability_ratio_Condition.setSelected(JsonUtils.getString(jsonObject, "min"), JsonUtils.getString(jsonObject, "max"));
                }
            }
            Log.d(TAG, "roe " + roe);
            //净资产收益率
            if (!TextUtils.isEmpty(roe)) {
                JSONObject jsonObject = JsonUtils.formatJSONObject(roe);
                Strategy.Condition roeCondition = strategy.getCondition("roe");
                if (roeCondition != null && !TextUtils.isEmpty(roeCondition.getName())) {
                    roeCondition.setSelected(JsonUtils.getString(jsonObject, "min"), JsonUtils.getString(jsonObject, "max"));
                }
            }
            Log.d(TAG, "price " + price);
            //股价
            if (!TextUtils.isEmpty(price)) {
                JSONObject jsonObject = JsonUtils.formatJSONObject(price);
                Strategy.Condition priceCondition = strategy.getCondition("price");
                if (priceCondition != null && !TextUtils.isEmpty(priceCondition.getName())) {
                    // `has` guards the `getString` call, which would throw on a missing key. The
                    // tab is first registered as an option with null bounds, then selected by the
                    // same name.
                    if (jsonObject.has("tab")) {
                        priceCondition.setOptionValue(jsonObject.getString("tab"), null, null);
                        priceCondition.setSelected(JsonUtils.getString(jsonObject, "tab"));
                    }
                    if (jsonObject.has("val")) {
                        // The "val" object is read into its own variable, so the "extra" check
                        // below still looks at the top level.
                        JSONObject valObject = jsonObject.getJSONObject("val");
                        // The range is stored as the option named "val". For
                        // {"val":{"min":"1","max":"9"}} that is `setOptionValue("val","1","9")`.
                        priceCondition.setOptionValue("val", JsonUtils.getString(valObject, "min"), JsonUtils.getString(valObject, "max"));
                    }
                    if (jsonObject.has("extra")) {
                        // Each element is read as a string and the whole array is passed to
                        // `setSelectedMulti`. A non-array value under "extra" throws and ends the
                        // walk.
                        JSONArray jsonArray = jsonObject.getJSONArray("extra");
                        String[] array = new String[jsonArray.length()];
                        for (int i = 0; i < array.length; i++) {
                            array[i] = jsonArray.getString(i);
                        }
                        priceCondition.setSelectedMulti(array);
                    }
                }
            }
            Log.d(TAG, "up_and_down " + up_and_down);
            //涨跌幅
            if (!TextUtils.isEmpty(up_and_down)) {
                JSONObject jsonObject = JsonUtils.formatJSONObject(up_and_down);
                Strategy.Condition upAndDownCondition = strategy.getCondition("up_and_down");
                if (upAndDownCondition != null && !TextUtils.isEmpty(upAndDownCondition.getName())) {
                    if (jsonObject.has("day1")) {
                        // `getJSONObject` throws when the value is not an object, which aborts
                        // every later field through the outer catch.
                        JSONObject tempObject = jsonObject.getJSONObject("day1");
                        upAndDownCondition.setOptionValue("day1", JsonUtils.getString(tempObject, "min"), JsonUtils.getString(tempObject, "max"));
                    }
                    if (jsonObject.has("day5")) {
                        JSONObject tempObject = jsonObject.getJSONObject("day5");
                        upAndDownCondition.setOptionValue("day5", JsonUtils.getString(tempObject, "min"), JsonUtils.getString(tempObject, "max"));
                    }
                    if (jsonObject.has("day20")) {
                        JSONObject tempObject = jsonObject.getJSONObject("day20");
                        upAndDownCondition.setOptionValue("day20", JsonUtils.getString(tempObject, "min"), JsonUtils.getString(tempObject, "max"));
                    }
                    if (jsonObject.has("day60")) {
                        JSONObject tempObject = jsonObject.getJSONObject("day60");
                        upAndDownCondition.setOptionValue("day60", JsonUtils.getString(tempObject, "min"), JsonUtils.getString(tempObject, "max"));
                    }
                    if (jsonObject.has("year")) {
                        JSONObject tempObject = jsonObject.getJSONObject("year");
                        upAndDownCondition.setOptionValue("year", JsonUtils.getString(tempObject, "min"), JsonUtils.getString(tempObject, "max"));
                    }
                }
            }
            Log.d(TAG, "ma " + ma);
            //ma 均线
            if (!TextUtils.isEmpty(ma)) {
                JSONObject jsonObject = JsonUtils.formatJSONObject(ma);
                Strategy.Condition maCondition = strategy.getCondition("ma");
                if (maCondition != null && !TextUtils.isEmpty(maCondition.getName())) {
                    // For each period option whose field appears as a JSON key, the JSON value
                    // names one of the condition's options. That option's list index, as a string,
                    // becomes the period option's value. For example, with option fields ["A","B"]
                    // and JSON {"d":"B"}, the period with field "d" gets "1".
                    for (int i = 0; i < maCondition.getPeriods().size(); i++) {
                        Strategy.Option option = maCondition.getPeriods().get(i);
                        if (jsonObject.has(option.getField())) {
                            String value = JsonUtils.getString(jsonObject, option.getField());
                            // All options are scanned without stopping, so if two options share
                            // the matching field the later index wins; if none match, the period's
                            // value is left as it was.
                            for (int j = 0; j < maCondition.getOptions().size(); j++) {
                                Strategy.Option candidate = maCondition.getOptions().get(j);
                                if (TextUtils.equals(candidate.getField(), value)) {

                                    // Only a matched option is touched, and it is flagged custom
                                    // exactly when its field equals "MACUSTOMTYPE".
                                    boolean isCustom = TextUtils.equals(candidate.getField(),"MACUSTOMTYPE");
                                    candidate.setCustom(isCustom);
                                    option.setValue("" + j);
                                }
                            }
                            // Called once for every period present in the JSON, in period-list
                            // order.
                            maCondition.setPeriod(option.getField());
                            // An optional companion key, the period field plus "_detail", holds an
                            // array of objects with x, operator and y. Each object becomes one
                            // `Range`, and the list replaces that period's ranges.
                            if(jsonObject.has(option.getField()+"_detail")){
                                JSONArray jsonArray = jsonObject.getJSONArray(option.getField()+"_detail");
                                List<Strategy.Range> list = new ArrayList<>();
                                for (int k = 0;k<jsonArray.length();k++){
                                    // The cast throws `ClassCastException` if an element is not an
                                    // object. That is an `Exception`, so the outer catch ends the
                                    // walk there too.
                                    JSONObject object = (JSONObject) jsonArray.get(k);
                                    Strategy.Range range = new Strategy.Range(object.getString("x"),object.getString("operator"),object.getString("y"));
                                    list.add(range);
                                }
                                option.setRanges(list);
                                // Logged at error level although nothing has failed, so these
                                // lines appear even under an error-only log filter.
                                Log.e(TAG, "list=" + list.toString());
                            }
                        }
                    }
                }
            }
            Log.d(TAG, "macd " + macd);
            //macd
            if (!TextUtils.isEmpty(macd)) {
                JSONObject jsonObject = JsonUtils.formatJSONObject(macd);
                Strategy.Condition macdCondition = strategy.getCondition("macd");
                if (macdCondition != null && !TextUtils.isEmpty(macdCondition.getName())) {
                    // Same period-to-option index mapping as `ma`, without the custom flag or the
                    // detail ranges.
                    for (int i = 0; i < macdCondition.getPeriods().size(); i++) {
                        Strategy.Option option = macdCondition.getPeriods().get(i);
                        if (jsonObject.has(option.getField())) {
                            String value = JsonUtils.getString(jsonObject, option.getField());
                            for (int j = 0; j < macdCondition.getOptions().size(); j++) {
                                Strategy.Option candidate = macdCondition.getOptions().get(j);
                                if (TextUtils.equals(candidate.getField(), value)) {
                                    option.setValue("" + j);
                                }
                            }
                            macdCondition.setPeriod(option.getField());
                        }
                    }
                }
            }
            Log.d(TAG, "kdj " + kdj);
            //kdj
            if (!TextUtils.isEmpty(kdj)) {
                JSONObject jsonObject = JsonUtils.formatJSONObject(kdj);
                Strategy.Condition kdjCondition = strategy.getCondition("kdj");
                if (kdjCondition != null && !TextUtils.isEmpty(kdjCondition.getName())) {
                    // Same mapping as `macd`, under the "kdj" condition key.
                    for (int i = 0; i < kdjCondition.getPeriods().size(); i++) {
                        Strategy.Option option = kdjCondition.getPeriods().get(i);
                        if (jsonObject.has(option.getField())) {
                            String value = JsonUtils.getString(jsonObject, option.getField());
                            for (int j = 0; j < kdjCondition.getOptions().size(); j++) {
                                Strategy.Option candidate = kdjCondition.getOptions().get(j);
                                if (TextUtils.equals(candidate.getField(), value)) {
                                    option.setValue("" + j);
                                }
                            }
                            kdjCondition.setPeriod(option.getField());
                        }
                    }
                }
            }
            Log.d(TAG, "boll " + boll);
            //boll
            if (!TextUtils.isEmpty(boll)) {
                JSONObject jsonObject = JsonUtils.formatJSONObject(boll);
                Strategy.Condition bollCondition = strategy.getCondition("boll");
                if (bollCondition != null && !TextUtils.isEmpty(bollCondition.getName())) {
                    // Same mapping as `macd`, under the "boll" condition key.
                    for (int i = 0; i < bollCondition.getPeriods().size(); i++) {
                        Strategy.Option option = bollCondition.getPeriods().get(i);
                        if (jsonObject.has(option.getField())) {
                            String value = JsonUtils.getString(jsonObject, option.getField());
                            for (int j = 0; j < bollCondition.getOptions().size(); j++) {
                                Strategy.Option candidate = bollCondition.getOptions().get(j);
                                if (TextUtils.equals(candidate.getField(), value)) {
                                    option.setValue("" + j);
                                }
                            }
                            bollCondition.setPeriod(option.getField());
                        }
                    }
                }
            }
            Log.d(TAG, "kline " + k_line);
            //K线时段
            if (!TextUtils.isEmpty(k_line)) {
                // `k_line` is a JSON array of objects. Each object's "label" names the condition
                // to update and its "time_zones" string becomes that condition's selection.
                JSONArray jsonArray = new JSONArray(k_line);
                Strategy.ConditionType kline = strategy.getConditionType("kline");
                // The "kline" condition type has to exist and be named before any entry is
                // applied. The conditions themselves are then looked up by label on the whole
                // strategy.
                if (kline != null && !TextUtils.isEmpty(kline.getName())) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // For [{"label":"L","time_zones":"T"}] this finds the condition "L" and
                        // calls `setSelected("T")`. Labels with no matching condition are skipped.
                        Strategy.Condition time = strategy.getCondition(JsonUtils.getString(jsonObject, "label"));
                        if (time != null && !TextUtils.isEmpty(time.getName())) {
                            time.setSelected(JsonUtils.getString(jsonObject, "time_zones"));
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Failures are only logged; the caller cannot tell a fully restored strategy from one
            // cut short here.
            Log.e(TAG, "toStrategy", e);
        }
        // Returned in every case, holding whatever selections were applied before any failure.
        return strategy;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any field added or moved here must be added or moved at the same spot in the Parcel
        // constructor, or every later field is read into the wrong member.
        dest.writeString(this.id);
        dest.writeString(this.summary);
        dest.writeString(this.suid);
        dest.writeString(this.strategy_name);
        dest.writeString(this.exchange);
        dest.writeString(this.created_at);
        dest.writeString(this.updated_at);

        dest.writeString(this.price);
        dest.writeString(this.up_and_down);
        dest.writeString(this.volume);
        dest.writeString(this.turnover);
        dest.writeString(this.turnover_rate);

        dest.writeString(this.total_val);
        dest.writeString(this.sjllf);
        dest.writeString(this.sxlttm);
        dest.writeString(this.persharettm);
        dest.writeString(this.bvpslf);
        dest.writeString(this.main_funds);

        dest.writeString(this.sectorcode);

        dest.writeString(this.pe_ttm);
        dest.writeString(this.pe_static);
        dest.writeString(this.dividend);
        dest.writeString(this.dividend_rate);

        dest.writeString(this.net_profit_ttm);
        dest.writeString(this.income_ttm);
        dest.writeString(this.net_profit_compare);
        dest.writeString(this.income_compare);
        dest.writeString(this.net_interest_rate);
        dest.writeString(this.asset_liability_ratio);
        dest.writeString(this.roe);

        dest.writeString(this.ma);
        dest.writeString(this.macd);
        dest.writeString(this.kdj);
        dest.writeString(this.boll);

        dest.writeString(this.k_line);
    }

    /**
     * Reads the strings back in exactly the order `writeToParcel` wrote them. `strategy` and
     * `list` are left null.
     */
    public StrategyMapper(Parcel in) {
        this.id = in.readString();
        this.summary = in.readString();
        this.suid = in.readString();
        this.strategy_name = in.readString();
        this.exchange = in.readString();
        this.created_at = in.readString();
        this.updated_at = in.readString();

        this.price = in.readString();
        this.up_and_down = in.readString();
        this.volume = in.readString();
        this.turnover = in.readString();
        this.turnover_rate = in.readString();

        this.total_val = in.readString();
        this.sjllf = in.readString();
        this.sxlttm = in.readString();
        this.persharettm = in.readString();
        this.bvpslf = in.readString();
        this.main_funds = in.readString();

        this.sectorcode = in.readString();

        this.pe_ttm = in.readString();
        this.pe_static = in.readString();
        this.dividend = in.readString();
        this.dividend_rate = in.readString();

        this.net_profit_ttm = in.readString();
        this.income_ttm = in.readString();
        this.net_profit_compare = in.readString();
        this.income_compare = in.readString();
        this.net_interest_rate = in.readString();
        this.asset_liability_ratio = in.readString();
        this.roe = in.readString();

        this.ma = in.readString();
        this.macd = in.readString();
        this.kdj = in.readString();
        this.boll = in.readString();

        this.k_line = in.readString();

    }


    /**
     * One security from the screening result list. Its flag fields stay as text until `toStock`
     * parses them.
     */
    public static class Result {

        public String exchange;
        public String market;
        public String symbol;
        public String name;
        public String future_type;
        public String derivative_type;
        public String is_etf;
        public String is_stock_index;
        /**
         * Quote values shown alongside the result; `toStock` does not copy them into the `Stock`.
         */
        public Extra extra_quote;

        public Extra getExtra_quote() {
            return extra_quote;
        }

        public void setExtra_quote(Extra extra_quote) {
            this.extra_quote = extra_quote;
        }

        public String getExchange() {
            return exchange;
        }

        public void setExchange(String exchange) {
            this.exchange = exchange;
        }

        public String getFuture_type() {
            return future_type;
        }

        public void setFuture_type(String future_type) {
            this.future_type = future_type;
        }

        public String getDerivative_type() {
            return derivative_type;
        }

        public void setDerivative_type(String derivative_type) {
            this.derivative_type = derivative_type;
        }

        public String getIs_etf() {
            return is_etf;
        }

        public void setIs_etf(String is_etf) {
            this.is_etf = is_etf;
        }

        public String getIs_stock_index() {
            return is_stock_index;
        }

        public void setIs_stock_index(String is_stock_index) {
            this.is_stock_index = is_stock_index;
        }

        public String getMarket() {
            return market;
        }

        public void setMarket(String market) {
            this.market = market;
        }

        public String getSymbol() {
            return symbol;
        }

        public void setSymbol(String symbol) {
            this.symbol = symbol;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Holds display quote values as strings with no parsing; nothing in this class reads them
         * apart from the accessors.
         */
        public static class Extra{

            public String last_price;
            public String total_val;
            public String up_down;
            public String day1;

            public String getDay1() {
                return day1;
            }

            public void setDay1(String day1) {
                this.day1 = day1;
            }

            public String getLast_price() {
                return last_price;
            }

            public void setLast_price(String last_price) {
                this.last_price = last_price;
            }

            public String getTotal_val() {
                return total_val;
            }

            public void setTotal_val(String total_val) {
                this.total_val = total_val;
            }

            public String getUp_down() {
                return up_down;
            }

            public void setUp_down(String up_down) {
                this.up_down = up_down;
            }
        }

        /**
         * Builds a `Stock` from name, symbol, market and exchange, then converts the index, ETF
         * and derivative text flags to integers with `NumberFormatter.parseInt`.
         */
        public Stock toStock(){

            Stock stock = new Stock(name, symbol, market, exchange);
            // Set to "1" for every result, whatever the result data says.
            stock.setIs_ipo("1");
            stock.setFutureType(future_type);
            stock.setIsIndex(NumberFormatter.parseInt(is_stock_index));
            stock.setIsEtf(NumberFormatter.parseInt(is_etf));
            // The derivative flag is taken from `derivative_type` and parsed as a number.
            stock.setIsDerivative(NumberFormatter.parseInt(derivative_type));
            return stock;
        }


    }
}
