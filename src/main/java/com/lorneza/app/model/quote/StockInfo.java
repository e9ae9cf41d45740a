/*
 * Holds a stock's profile data as a tree of plain objects. A top-level record points to one
 * company-details object and one holder-statistics object, plus lists of buy-back, dividend and
 * split entries and a list of strings. Every field is public and also reachable through a
 * getter/setter pair that reads or writes it directly, with no checks, defaults or copying, so
 * field access and accessor calls always see the same value. All leaf values are Strings, so any
 * numeric or date meaning is left to the code that reads them.
 */
package com.lorneza.app.model.quote;

import java.util.List;

/**
 * Root of the tree. Every reference field starts null and stays null until set, so callers must
 * null-check base_info, holder and each list before walking into them.
 */
public class StockInfo {
    public Base_info base_info;
    /**
     * Lists are stored by reference: the setter keeps the caller's list object, so later changes
     * the caller makes to that list show up here, and the reverse holds through the getter.
     */
    public List<Back> buy_back;
    public List<Dividends> historical_dividends;
    public Holder holder;
    /**
     * Unlike the other lists, this one holds bare Strings rather than a nested type, so each entry
     * carries no further structure.
     */
    public List<String> stock_owener;
    public List<Splits> stock_splits;

    /**
     * Returns the stored object itself, not a copy, so changing its fields changes this record's
     * data.
     */
    public Base_info getBase_info() {
        return base_info;
    }

    public void setBase_info(Base_info base_info) {
        this.base_info = base_info;
    }

    public List<Back> getBuy_back() {
        return buy_back;
    }

    public void setBuy_back(List<Back> buy_back) {
        this.buy_back = buy_back;
    }

    public List<Dividends> getHistorical_dividends() {
        return historical_dividends;
    }

    public void setHistorical_dividends(List<Dividends> historical_dividends) {
        this.historical_dividends = historical_dividends;
    }

    public Holder getHolder() {
        return holder;
    }

    public void setHolder(Holder holder) {
        this.holder = holder;
    }

    /**
     * The accessor names keep the field spelling stock_owener, so callers must use getStock_owener
     * and setStock_owener exactly as written.
     */
    public List<String> getStock_owener() {
        return stock_owener;
    }

    public void setStock_owener(List<String> stock_owener) {
        this.stock_owener = stock_owener;
    }

    public List<Splits> getStock_splits() {
        return stock_splits;
    }

    public void setStock_splits(List<Splits> stock_splits) {
        this.stock_splits = stock_splits;
    }

    /**
     * Company details. All six text fields and the nested quote_board start null, and quote_board
     * adds a second level of nesting that needs its own null check.
     */
    public static class Base_info{
        public String company_name;
        public String chi_director;
        public String company_name_en;
        public String industry;
        /**
         * Kept as text, so compareTo orders two dates by characters, which matches date order only
         * when both strings use the same fixed-width layout.
         */
        public String listing_date;
        public String company_summary;
        public Quote_Board quote_board;

        public String getCompany_name() {
            return company_name;
        }

        public void setCompany_name(String company_name) {
            this.company_name = company_name;
        }

        public String getChi_director() {
            return chi_director;
        }

        public void setChi_director(String chi_director) {
            this.chi_director = chi_director;
        }

        public String getCompany_name_en() {
            return company_name_en;
        }

        public void setCompany_name_en(String company_name_en) {
            this.company_name_en = company_name_en;
        }

        public String getIndustry() {
            return industry;
        }

        public void setIndustry(String industry) {
            this.industry = industry;
        }

        public String getListing_date() {
            return listing_date;
        }

        public void setListing_date(String listing_date) {
            this.listing_date = listing_date;
        }

        public String getCompany_summary() {
            return company_summary;
        }

        public void setCompany_summary(String company_summary) {
            this.company_summary = company_summary;
        }

        public Quote_Board getQuote_board() {
            return quote_board;
        }

        public void setQuote_board(Quote_Board quote_board) {
            this.quote_board = quote_board;
        }

        /**
         * Trading-venue identifiers and flags, all held as Strings with no defaults.
         */
        public static class Quote_Board{
            public String derivative_type;
            public String ei;
            public String exchange;
            /**
             * is_etf, is_stock_index and trade_able are Strings rather than booleans, so any test
             * on them must compare text and handle null.
             */
            public String is_etf;
            public String is_stock_index;
            public String market;
            public String name;
            public String symbol;
            public String trade_able;

            public String getDerivative_type() {
                return derivative_type;
            }

            public void setDerivative_type(String derivative_type) {
                this.derivative_type = derivative_type;
            }

            public String getEi() {
                return ei;
            }

            public void setEi(String ei) {
                this.ei = ei;
            }

            public String getExchange() {
                return exchange;
            }

            public void setExchange(String exchange) {
                this.exchange = exchange;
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

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getSymbol() {
                return symbol;
            }

            public void setSymbol(String symbol) {
                this.symbol = symbol;
            }

            public String getTrade_able() {
                return trade_able;
            }

            public void setTrade_able(String trade_able) {
                this.trade_able = trade_able;
            }
        }
    }

    /**
     * One split entry. The fields ExDateTime and Ratio start with capitals, unlike most fields in
     * this file.
     */
    public static class Splits{
        public String ExDateTime;
        /**
         * Stored as text with no parsing, so values that mean the same number can still differ:
         * "2" and "2.0" are not equal under String.equals.
         */
        public String Ratio;

        public String getExDateTime() {
            return ExDateTime;
        }

        /**
         * Assigns without this. because the parameter name starts lower-case and so does not
         * shadow the capitalised field.
         */
        public void setExDateTime(String exDateTime) {
            ExDateTime = exDateTime;
        }

        public String getRatio() {
            return Ratio;
        }

        public void setRatio(String ratio) {
            Ratio = ratio;
        }
    }

    /**
     * One buy-back entry pairing a date with an amount, both Strings. Nothing here sums or checks
     * buy_num, so totals must be computed by the caller after parsing.
     */
    public static class Back{
        public String buy_date;
        public String buy_num;

        public String getBuy_date() {
            return buy_date;
        }

        public void setBuy_date(String buy_date) {
            this.buy_date = buy_date;
        }

        /**
         * Parsing is left to the caller: Integer.parseInt("1200") gives 1200, but a null or
         * non-numeric value throws NumberFormatException.
         */
        public String getBuy_num() {
            return buy_num;
        }

        public void setBuy_num(String buy_num) {
            this.buy_num = buy_num;
        }
    }

    /**
     * One dividend payment: Amount plus two date strings. Nothing ties PayDateTime to being after
     * ExDateTime, so no order between them is enforced.
     */
    public static class Dividends {
        public String Amount;
        /**
         * Sorting dividends by this field as strings compares character by character, so "9" sorts
         * after "10" unless the strings share a fixed width.
         */
        public String ExDateTime;
        public String PayDateTime;

        public String getAmount() {
            return Amount;
        }

        /**
         * The setters in this class assign without this. because each parameter starts lower-case
         * and does not shadow its field.
         */
        public void setAmount(String amount) {
            Amount = amount;
        }

        public String getExDateTime() {
            return ExDateTime;
        }

        public void setExDateTime(String exDateTime) {
            ExDateTime = exDateTime;
        }

        public String getPayDateTime() {
            return PayDateTime;
        }

        public void setPayDateTime(String payDateTime) {
            PayDateTime = payDateTime;
        }
    }

    /**
     * Ownership statistics as eleven String fields covering counts, share totals and a percentage.
     * None are checked against each other; for example, number_of_owners is not required to relate
     * to number_of_new_owners or number_of_sold_out_owners.
     */
    public static class Holder{
        public String number_of_existing_owner_buying;
        public String number_of_existing_owner_selling;
        public String number_of_new_owners;
        public String number_of_owners;
        public String number_of_sold_out_owners;
        /**
         * No scaling is applied when this is read as a number: Double.parseDouble("12.5") yields
         * 12.5, not 0.125.
         */
        public String percentage_ownership;
        public String total_shares_bought;
        public String total_shares_bought_by_new_owners;
        /**
         * Share totals held as text can exceed the int range of 2,147,483,647 once parsed, in
         * which case Integer.parseInt throws and Long.parseLong is needed.
         */
        public String total_shares_owned;
        public String total_shares_sold;
        public String total_shares_sold_out;

        /**
         * Each getter here returns the stored String as is, so a never-set field comes back null.
         */
        public String getNumber_of_existing_owner_buying() {
            return number_of_existing_owner_buying;
        }

        public void setNumber_of_existing_owner_buying(String number_of_existing_owner_buying) {
            this.number_of_existing_owner_buying = number_of_existing_owner_buying;
        }

        public String getNumber_of_existing_owner_selling() {
            return number_of_existing_owner_selling;
        }

        public void setNumber_of_existing_owner_selling(String number_of_existing_owner_selling) {
            this.number_of_existing_owner_selling = number_of_existing_owner_selling;
        }

        public String getNumber_of_new_owners() {
            return number_of_new_owners;
        }

        public void setNumber_of_new_owners(String number_of_new_owners) {
            this.number_of_new_owners = number_of_new_owners;
        }

        public String getNumber_of_owners() {
            return number_of_owners;
        }

        public void setNumber_of_owners(String number_of_owners) {
            this.number_of_owners = number_of_owners;
        }

        public String getNumber_of_sold_out_owners() {
            return number_of_sold_out_owners;
        }

        public void setNumber_of_sold_out_owners(String number_of_sold_out_owners) {
            this.number_of_sold_out_owners = number_of_sold_out_owners;
        }

        public String getPercentage_ownership() {
            return percentage_ownership;
        }

        public void setPercentage_ownership(String percentage_ownership) {
            this.percentage_ownership = percentage_ownership;
        }

        public String getTotal_shares_bought() {
            return total_shares_bought;
        }

        public void setTotal_shares_bought(String total_shares_bought) {
            this.total_shares_bought = total_shares_bought;
        }

        public String getTotal_shares_bought_by_new_owners() {
            return total_shares_bought_by_new_owners;
        }

        public void setTotal_shares_bought_by_new_owners(String total_shares_bought_by_new_owners) {
            this.total_shares_bought_by_new_owners = total_shares_bought_by_new_owners;
        }

        public String getTotal_shares_owned() {
            return total_shares_owned;
        }

        public void setTotal_shares_owned(String total_shares_owned) {
            this.total_shares_owned = total_shares_owned;
        }

        public String getTotal_shares_sold() {
            return total_shares_sold;
        }

        public void setTotal_shares_sold(String total_shares_sold) {
            this.total_shares_sold = total_shares_sold;
        }

        public String getTotal_shares_sold_out() {
            return total_shares_sold_out;
        }

        public void setTotal_shares_sold_out(String total_shares_sold_out) {
            this.total_shares_sold_out = total_shares_sold_out;
        }
    }

    /**
     * Carries the same eleven fields and accessors as Holder but is a separate type. It cannot be
     * assigned to the holder field, and edits to one class do not carry over to the other.
     */
    public static class Stock_holder{
        public String number_of_existing_owner_buying;
        public String number_of_existing_owner_selling;
        public String number_of_new_owners;
        public String number_of_owners;
        public String number_of_sold_out_owners;
        public String percentage_ownership;
        public String total_shares_bought;
        public String total_shares_bought_by_new_owners;
        public String total_shares_owned;
        public String total_shares_sold;
        public String total_shares_sold_out;

        /**
         * Reads the field directly, like the matching Holder accessor, with no conversion or
         * default.
         */
        public String getNumber_of_existing_owner_buying() {
            return number_of_existing_owner_buying;
        }

        public void setNumber_of_existing_owner_buying(String number_of_existing_owner_buying) {
            this.number_of_existing_owner_buying = number_of_existing_owner_buying;
        }

        public String getNumber_of_existing_owner_selling() {
            return number_of_existing_owner_selling;
        }

        public void setNumber_of_existing_owner_selling(String number_of_existing_owner_selling) {
            this.number_of_existing_owner_selling = number_of_existing_owner_selling;
        }

        public String getNumber_of_new_owners() {
            return number_of_new_owners;
        }

        public void setNumber_of_new_owners(String number_of_new_owners) {
            this.number_of_new_owners = number_of_new_owners;
        }

        public String getNumber_of_owners() {
            return number_of_owners;
        }

        public void setNumber_of_owners(String number_of_owners) {
            this.number_of_owners = number_of_owners;
        }

        public String getNumber_of_sold_out_owners() {
            return number_of_sold_out_owners;
        }

        public void setNumber_of_sold_out_owners(String number_of_sold_out_owners) {
            this.number_of_sold_out_owners = number_of_sold_out_owners;
        }

        public String getPercentage_ownership() {
            return percentage_ownership;
        }

        public void setPercentage_ownership(String percentage_ownership) {
            this.percentage_ownership = percentage_ownership;
        }

        public String getTotal_shares_bought() {
            return total_shares_bought;
        }

        public void setTotal_shares_bought(String total_shares_bought) {
            this.total_shares_bought = total_shares_bought;
        }

        public String getTotal_shares_bought_by_new_owners() {
            return total_shares_bought_by_new_owners;
        }

        public void setTotal_shares_bought_by_new_owners(String total_shares_bought_by_new_owners) {
            this.total_shares_bought_by_new_owners = total_shares_bought_by_new_owners;
        }

        public String getTotal_shares_owned() {
            return total_shares_owned;
        }

        public void setTotal_shares_owned(String total_shares_owned) {
            this.total_shares_owned = total_shares_owned;
        }

        public String getTotal_shares_sold() {
            return total_shares_sold;
        }

        public void setTotal_shares_sold(String total_shares_sold) {
            this.total_shares_sold = total_shares_sold;
        }

        /**
         * Returns null until setTotal_shares_sold_out is called, as with every field in this
         * class.
         */
        public String getTotal_shares_sold_out() {
            return total_shares_sold_out;
        }

        public void setTotal_shares_sold_out(String total_shares_sold_out) {
            this.total_shares_sold_out = total_shares_sold_out;
        }
    }
}
