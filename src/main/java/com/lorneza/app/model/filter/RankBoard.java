/*
 * Models one board entry from a ranking screen: mostly string descriptors for a symbol, its text
 * as a single string plus a list of Content items, and an Extra holding RankStock quote rows with
 * an up or down marker. All three classes in the file are Parcelable, and each pairs a Parcel
 * constructor with a writeToParcel that must read and write the same values in the same order.
 * getStockMarket is the one method that computes anything, mapping the market string to a shorter
 * code.
 */
package com.lorneza.app.model.filter;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class RankBoard implements Parcelable {

    /**
     * Identifying strings for the entry; every field in this class starts null and nothing here
     * checks them.
     */
    public String id;
    public String symbol;
    public String display;

    /**
     * Names and placement strings for display; getStockMarket reads market to derive its short
     * code.
     */
    public String name;
    public String name_en;
    public String exchange;
    public String market;
    public String summary;

    /**
     * These flags and levels are stored as strings, not booleans or numbers, so callers compare
     * them as text; an unset one is null rather than false or zero.
     */
    public String active;
    public String trade_able;
    public String is_cn;
    public String is_etf;
    public String derivative_type;
    public String sort_level;
    public String ei;

    /**
     * Further identifying and trading-related strings, kept as given; updated_time is text, not a
     * parsed date.
     */
    public String uic;
    public String isin;
    public String trade_as_cfd;
    public String old_trade_as_cfd;
    public String saxo_info;
    public String updated_time;
    public String currency_type;
    public String search_key;

    /**
     * Text fields of the entry; content_array is a list of Content items and is parcelled with
     * writeTypedList, unlike the plain strings around it.
     */
    public String content;
    public String content_time;
    public String content_simple;
    public List<Content> content_array;

    /**
     * 行情
     */
    public Extra extra_quote;

    /**
     * 面板类型，例如 Overview
     */
    public String board_type;

    /**
     * 面板内容id
     */
    public String quote_symbol;

    public String getActive() {
        return active;
    }


    public String getBoard_type() {
        return board_type;
    }

    public String getContent() {
        return content;
    }

    /**
     * Returns the stored list itself, not a copy, so edits through it change this board.
     */
    public List<Content> getContent_array() {
        return content_array;

    }

    public String getContent_simple() {
        return content_simple;
    }

    public String getContent_time() {
        return content_time;
    }

    public String getCurrency_type() {
        return currency_type;
    }

    public String getDerivative_type() {
        return derivative_type;
    }

    public String getDisplay() {
        return display;
    }

    public String getEi() {
        return ei;
    }

    public String getExchange() {
        return exchange;
    }

    public Extra getExtra_quote() {
        return extra_quote;
    }

    public String getId() {
        return id;
    }

    public String getIs_cn() {
        return is_cn;
    }

    public String getIs_etf() {
        return is_etf;
    }

    public String getIsin() {
        return isin;
    }

    public String getMarket() {
        return market;
    }

    public String getName() {
        return name;
    }

    public String getName_en() {
        return name_en;
    }

    public String getOld_trade_as_cfd() {
        return old_trade_as_cfd;
    }

    public String getQuote_symbol() {
        return quote_symbol;
    }

    public String getSaxo_info() {
        return saxo_info;
    }

    public String getSearch_key() {
        return search_key;
    }

    public String getSort_level() {
        return sort_level;
    }

    /**
     * Derives a short market code from market: HKSECTOR in any letter case returns HKSE, USSECTOR
     * in any case returns US, and anything else has every upper-case SECTOR removed. For example
     * CNSECTOR gives CN and hksector gives HKSE, but cnsector stays cnsector because replace is
     * case-sensitive; null returns null. Without the first branch HKSECTOR would come out as HK.
     */
    public String getStockMarket(){
       if ("HKSECTOR".equalsIgnoreCase(market)){
            return "HKSE";
       }else if ("USSECTOR".equalsIgnoreCase(market)){
           return "US";
       }
       // The null check keeps a missing market from throwing; replace removes every occurrence, so
       // a value like FXSECTORSECTOR becomes FX.
       return market != null ? market.replace("SECTOR", ""):market;
    }

    public String getSummary() {
        return summary;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getTrade_able() {
        return trade_able;
    }

    public String getTrade_as_cfd() {
        return trade_as_cfd;
    }

    public String getUic() {
        return uic;
    }

    public String getUpdated_time() {
        return updated_time;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public void setBoard_type(String board_type) {
        this.board_type = board_type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContent_array(List<Content> content_array) {
        this.content_array = content_array;
    }

    public void setContent_simple(String content_simple) {
        this.content_simple = content_simple;
    }

    public void setContent_time(String content_time) {
        this.content_time = content_time;
    }

    public void setCurrency_type(String currency_type) {
        this.currency_type = currency_type;
    }

    public void setDerivative_type(String derivative_type) {
        this.derivative_type = derivative_type;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public void setEi(String ei) {
        this.ei = ei;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public void setExtra_quote(Extra extra_quote) {
        this.extra_quote = extra_quote;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_cn(String is_cn) {
        this.is_cn = is_cn;
    }

    public void setIs_etf(String is_etf) {
        this.is_etf = is_etf;
    }

    public void setIsin(String isin) {
        this.isin = isin;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setName_en(String name_en) {
        this.name_en = name_en;
    }

    public void setOld_trade_as_cfd(String old_trade_as_cfd) {
        this.old_trade_as_cfd = old_trade_as_cfd;
    }

    public void setQuote_symbol(String quote_symbol) {
        this.quote_symbol = quote_symbol;
    }

    public void setSaxo_info(String saxo_info) {
        this.saxo_info = saxo_info;
    }

    public void setSearch_key(String search_key) {
        this.search_key = search_key;
    }

    public void setSort_level(String sort_level) {
        this.sort_level = sort_level;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setTrade_able(String trade_able) {
        this.trade_able = trade_able;
    }

    public void setTrade_as_cfd(String trade_as_cfd) {
        this.trade_as_cfd = trade_as_cfd;
    }

    public void setUic(String uic) {
        this.uic = uic;
    }

    public void setUpdated_time(String updated_time) {
        this.updated_time = updated_time;
    }

    /**
     * Prints every field for logging; content_array and extra_quote use their own toString, and
     * since neither Content nor Extra overrides it, they print as class name and hash code rather
     * than field values.
     */
    @Override
    public String toString() {
        return "RankBoard{" +
                "id='" + id + '\'' +
                ", symbol='" + symbol + '\'' +
                ", display='" + display + '\'' +
                ", name='" + name + '\'' +
                ", name_en='" + name_en + '\'' +
                ", exchange='" + exchange + '\'' +
                ", market='" + market + '\'' +
                ", summary='" + summary + '\'' +
                ", active='" + active + '\'' +
                ", trade_able='" + trade_able + '\'' +
                ", is_cn='" + is_cn + '\'' +
                ", is_etf='" + is_etf + '\'' +
                ", derivative_type='" + derivative_type + '\'' +
                ", sort_level='" + sort_level + '\'' +
                ", ei='" + ei + '\'' +
                ", uic='" + uic + '\'' +
                ", isin='" + isin + '\'' +
                ", trade_as_cfd='" + trade_as_cfd + '\'' +
                ", old_trade_as_cfd='" + old_trade_as_cfd + '\'' +
                ", saxo_info='" + saxo_info + '\'' +
                ", updated_time='" + updated_time + '\'' +
                ", currency_type='" + currency_type + '\'' +
                ", search_key='" + search_key + '\'' +
                ", content='" + content + '\'' +
                ", content_time='" + content_time + '\'' +
                ", content_simple='" + content_simple + '\'' +
                ", content_array=" + content_array +
                ", extra_quote=" + extra_quote +
                ", board_type='" + board_type + '\'' +
                ", quote_symbol='" + quote_symbol + '\'' +
                '}';
    }

    /**
     * Leaves every field null; the setters or direct field writes fill it in later.
     */
    public RankBoard() {
    }

    /**
     * Rebuilds a board from a Parcel in the exact order writeToParcel wrote it: 26 strings from id
     * to content_simple, the Content list, the Extra, then board_type and quote_symbol. Inserting
     * a field on one side only would shift every later read, so a change here needs the same
     * change at the matching spot in writeToParcel.
     */
    public RankBoard(Parcel in) {
        this.id = in.readString();
        this.symbol = in.readString();
        this.display = in.readString();
        this.name = in.readString();
        this.name_en = in.readString();
        this.exchange = in.readString();
        this.market = in.readString();
        this.summary = in.readString();
        this.active = in.readString();
        this.trade_able = in.readString();
        this.is_cn = in.readString();
        this.is_etf = in.readString();
        this.derivative_type = in.readString();
        this.sort_level = in.readString();
        this.ei = in.readString();
        this.uic = in.readString();
        this.isin = in.readString();
        this.trade_as_cfd = in.readString();
        this.old_trade_as_cfd = in.readString();
        this.saxo_info = in.readString();
        this.updated_time = in.readString();
        this.currency_type = in.readString();
        this.search_key = in.readString();
        this.content = in.readString();
        this.content_time = in.readString();
        this.content_simple = in.readString();
        // Uses Content.CREATOR to build each item; a list written as null comes back as null and
        // an empty list as an empty ArrayList.
        this.content_array = in.createTypedArrayList(Content.CREATOR);
        // Extra's class loader lets the Parcel instantiate the class named in the stream; a null
        // written by writeParcelable reads back as null.
        this.extra_quote = in.readParcelable(Extra.class.getClassLoader());
        this.board_type = in.readString();
        this.quote_symbol = in.readString();
    }

    /**
     * Android reads this public static CREATOR field when unparcelling a RankBoard; newArray
     * returns an array of nulls for the framework to fill.
     */
    public static final Creator<RankBoard> CREATOR = new Creator<RankBoard>() {
        @Override
        public RankBoard createFromParcel(Parcel source) {
            return new RankBoard(source);
        }

        @Override
        public RankBoard[] newArray(int size) {
            return new RankBoard[size];
        }
    };

    /**
     * Returns 0 because none of the written values are file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the same 30 values the Parcel constructor reads, in the same order; the
     * framework-supplied flags are passed on to the nested Extra.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.symbol);
        dest.writeString(this.display);
        dest.writeString(this.name);
        dest.writeString(this.name_en);
        dest.writeString(this.exchange);
        dest.writeString(this.market);
        dest.writeString(this.summary);
        dest.writeString(this.active);
        dest.writeString(this.trade_able);
        dest.writeString(this.is_cn);
        dest.writeString(this.is_etf);
        dest.writeString(this.derivative_type);
        dest.writeString(this.sort_level);
        dest.writeString(this.ei);
        dest.writeString(this.uic);
        dest.writeString(this.isin);
        dest.writeString(this.trade_as_cfd);
        dest.writeString(this.old_trade_as_cfd);
        dest.writeString(this.saxo_info);
        dest.writeString(this.updated_time);
        dest.writeString(this.currency_type);
        dest.writeString(this.search_key);
        dest.writeString(this.content);
        dest.writeString(this.content_time);
        dest.writeString(this.content_simple);
        // Each Content writes itself without a class name, which is why the reader must be given
        // Content.CREATOR.
        dest.writeTypedList(this.content_array);
        // Writes Extra's class name ahead of its contents, or a null marker when extra_quote is
        // null.
        dest.writeParcelable(this.extra_quote, flags);
        dest.writeString(this.board_type);
        dest.writeString(this.quote_symbol);
    }

    /**
     * Holds one text item of a board as eight strings and is Parcelable on its own, so RankBoard
     * can write a list of them with writeTypedList.
     */
    public static class Content implements Parcelable {

        public String id;
        public String code;
        public String type;
        public String content_text;
        public String content_simple;
        public String content_url;
        public String content_time;
        public String updated_time;

        public String getCode() {
            return code;
        }

        public String getContent_simple() {
            return content_simple;
        }

        public String getContent_text() {
            return content_text;
        }

        public String getContent_time() {
            return content_time;
        }

        public String getContent_url() {
            return content_url;
        }

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getUpdated_time() {
            return updated_time;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setContent_simple(String content_simple) {
            this.content_simple = content_simple;
        }

        public void setContent_text(String content_text) {
            this.content_text = content_text;
        }

        public void setContent_time(String content_time) {
            this.content_time = content_time;
        }

        public void setContent_url(String content_url) {
            this.content_url = content_url;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUpdated_time(String updated_time) {
            this.updated_time = updated_time;
        }

        /**
         * Leaves all eight strings null.
         */
        public Content() {
        }

        /**
         * Reads id, code, type, content_text, content_simple, content_url, content_time and
         * updated_time in that order, matching writeToParcel below; both sides must change
         * together.
         */
        public Content(Parcel in) {
            this.id = in.readString();
            this.code = in.readString();
            this.type = in.readString();
            this.content_text = in.readString();
            this.content_simple = in.readString();
            this.content_url = in.readString();
            this.content_time = in.readString();
            this.updated_time = in.readString();
        }

        /**
         * Used by RankBoard's createTypedArrayList to rebuild each Content.
         */
        public static final Creator<Content> CREATOR = new Creator<Content>() {
            @Override
            public Content createFromParcel(Parcel source) {
                return new Content(source);
            }

            @Override
            public Content[] newArray(int size) {
                return new Content[size];
            }
        };

        /**
         * No file descriptors are written, so 0.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.code);
            dest.writeString(this.type);
            dest.writeString(this.content_text);
            dest.writeString(this.content_simple);
            dest.writeString(this.content_url);
            dest.writeString(this.content_time);
            dest.writeString(this.updated_time);
        }
    }

    /**
     * 行情
     */
    public static class Extra implements Parcelable{
        /**
         * 行情
         */
        public List<RankStock> stock;
        /**
         * 板块 1领涨，2领跌
         */
        public String up_down;

        /**
         * Leaves stock and up_down null.
         */
        public Extra() {
        }

        /**
         * Returns the stored list itself, so changing it changes this Extra.
         */
        public List<RankStock> getStock() {
            return stock;
        }

        public String getUp_down() {
            return up_down;
        }

        public void setStock(List<RankStock> stock) {
            this.stock = stock;
        }

        public void setUp_down(String up_down) {
            this.up_down = up_down;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the RankStock list then up_down; the Parcel constructor below reads them in this
         * same order, and the list relies on RankStock.CREATOR on the reading side.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeTypedList(this.stock);
            dest.writeString(this.up_down);
        }

        /**
         * Reads stock through RankStock.CREATOR, with null coming back as null, then up_down; it
         * is declared after writeToParcel, but the order of values must still match it.
         */
        public Extra(Parcel in) {
            this.stock = in.createTypedArrayList(RankStock.CREATOR);
            this.up_down = in.readString();
        }

        /**
         * RankBoard's readParcelable reaches this CREATOR through Extra's class loader when
         * rebuilding extra_quote.
         */
        public static final Creator<Extra> CREATOR = new Creator<Extra>() {
            @Override
            public Extra createFromParcel(Parcel source) {
                return new Extra(source);
            }

            @Override
            public Extra[] newArray(int size) {
                return new Extra[size];
            }
        };
    }
}
