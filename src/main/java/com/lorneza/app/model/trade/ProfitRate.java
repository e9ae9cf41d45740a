/*
 * Models a profit-rate response: the account's own list of Profit points, a list of IndexProfit
 * series that each carry their own Profit points, and the first_day and text strings.
 * toProfitShare condenses this into a ProfitRateShare. It takes the final point of the account
 * list and of each index series, and it routes each index series to a share field by its exact
 * market code. IndexProfit and Profit are Parcelable, and Profit also serves as chart data whose
 * plotted value is its profit_rate string.
 */
package com.lorneza.app.model.trade;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.lorneza.app.view.AssetChartNewView;

import lib.common.util.collection.ListUtils;

import java.util.List;

public class ProfitRate {

    public List<IndexProfit> index_list;
    public List<Profit> list;
    public String first_day;
    public String text;

    public String getFirst_day() {
        return first_day;
    }

    public List<IndexProfit> getIndex_list() {
        return index_list;
    }

    public List<Profit> getList() {
        return list;
    }

    public String getText() {
        return text;
    }

    public void setFirst_day(String first_day) {
        this.first_day = first_day;
    }

    public void setIndex_list(List<IndexProfit> index_list) {
        this.index_list = index_list;
    }

    public void setList(List<Profit> list) {
        this.list = list;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Each call creates a new ProfitRateShare. It fills only text, profit_rate and the three index
     * rates, so title, the trade dates and indexTag stay null, and first_day is not carried over.
     */
    public ProfitRateShare toProfitShare() {
        ProfitRateShare rateShare = new ProfitRateShare();
        rateShare.setText(getText());

        List<Profit> profits = getList();
        if (ListUtils.isNotEmpty(profits)) {
            // The account rate is the profit_rate of the list's final entry, so entries with rates
            // "1.2" then "3.5" give "3.5". An empty list leaves profit_rate null.
            rateShare.setProfit_rate(profits.get(profits.size() - 1).getProfit_rate());
        }

        List<IndexProfit> indexList = getIndex_list();
        if (ListUtils.isNotEmpty(indexList)) {
            // Each index entry is matched on its market code with TextUtils.equals, which is
            // case-sensitive and accepts a null market. Codes other than the three below are
            // skipped. If two entries share a code, the later one in the list overwrites the value
            // set by the earlier one.
            for (IndexProfit index : indexList) {
                List<ProfitRate.Profit> indexProfits = index.getList();
                // HKIDX feeds hs_profit_rate, AMEX feeds bp_profit_rate and SH feeds
                // sz_profit_rate, each from the final entry of that index's own list. An index
                // whose list is empty leaves its field untouched.
                if (TextUtils.equals(index.getMarket(), "HKIDX")) {
                    if (ListUtils.isNotEmpty(indexProfits)) {
                        rateShare.setHs_profit_rate(indexProfits.get(indexProfits.size() - 1).getProfit_rate());
                    }
                } else if (TextUtils.equals(index.getMarket(), "AMEX")) {
                    if (ListUtils.isNotEmpty(indexProfits)) {
                        rateShare.setBp_profit_rate(indexProfits.get(indexProfits.size() - 1).getProfit_rate());
                    }
                } else if (TextUtils.equals(index.getMarket(), "SH")) {
                    if (ListUtils.isNotEmpty(indexProfits)) {
                        rateShare.setSz_profit_rate(indexProfits.get(indexProfits.size() - 1).getProfit_rate());
                    }
                }
            }
        }
        return rateShare;
    }

    /**
     * One comparison series: identifying strings plus its own list of Profit points. toProfitShare
     * reads only its market and list.
     */
    public static class IndexProfit implements Parcelable {

        public String exchange;
        public String symbol;
        public String market;
        public String name;

        public List<Profit> list;

        public IndexProfit() {
        }

        public String getExchange() {
            return exchange;
        }

        public List<Profit> getList() {
            return list;
        }

        public String getMarket() {
            return market;
        }

        public String getName() {
            return name;
        }

        public String getSymbol() {
            return symbol;
        }

        public void setExchange(String exchange) {
            this.exchange = exchange;
        }

        public void setList(List<Profit> list) {
            this.list = list;
        }

        public void setMarket(String market) {
            this.market = market;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSymbol(String symbol) {
            this.symbol = symbol;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Fields are written in the order exchange, symbol, market, name, list, and
            // IndexProfit(Parcel) reads them back in that same order. Parcel stores values by
            // position, so changing one side without the other shifts every later value.
            dest.writeString(exchange);
            dest.writeString(symbol);
            dest.writeString(market);
            dest.writeString(name);
            // writeTypedList writes each Profit through its own writeToParcel. The reading side
            // rebuilds them with createTypedArrayList and Profit.CREATOR, and a null list comes
            // back as null.
            dest.writeTypedList(list);
        }


        public IndexProfit(Parcel in) {
            exchange = in.readString();
            symbol = in.readString();
            market = in.readString();
            name = in.readString();
            list = in.createTypedArrayList(Profit.CREATOR);
        }

        public static final Creator<IndexProfit> CREATOR = new Creator<IndexProfit>() {
            @Override
            public IndexProfit createFromParcel(Parcel source) {
                return new IndexProfit(source);
            }

            @Override
            public IndexProfit[] newArray(int size) {
                return new IndexProfit[size];
            }
        };
    }

    /**
     * A single dated point. Extending ChartData lets the same objects feed the chart view, where
     * getChartValue supplies profit_rate as the plotted value.
     */
    public static class Profit extends AssetChartNewView.ChartData implements Parcelable {

        public String date;
        public String profit_rate;

        public Profit() {
        }

        public String getDate() {
            return date;
        }

        public String getProfit_rate() {
            return profit_rate;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setProfit_rate(String profit_rate) {
            this.profit_rate = profit_rate;
        }

        @Override
        public String getChartValue() {
            return profit_rate;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // date is written before profit_rate, matching the read order in Profit(Parcel).
            dest.writeString(date);
            dest.writeString(profit_rate);
        }


        public Profit(Parcel in) {
            date = in.readString();
            profit_rate = in.readString();
        }

        public static final Parcelable.Creator<Profit> CREATOR = new Parcelable.Creator<Profit>() {
            @Override
            public Profit createFromParcel(Parcel source) {
                return new Profit(source);
            }

            @Override
            public Profit[] newArray(int size) {
                return new Profit[size];
            }
        };
    }
}
