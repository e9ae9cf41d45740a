/*
 * Describes one tradable instrument row. It holds identity fields such as name, symbol, market and
 * exchange, a set of flag and type values kept as strings, and two optional nested groups:
 * ExtraQuote for quote figures and ExtraAmount for real, total, green and red values. Apart from
 * the accessors, the only logic is toStock, which copies the identity fields and a few flags into
 * a new Stock and converts some string flags to ints through NumberFormatter.parseInt. Fields that
 * toStock does not copy, such as id, uic, ei and both nested groups, stay on this wrapper only.
 * The class has no toString of its own, so logging it prints the default Object form.
 */
package com.lorneza.app.model.markets;

import app.format.NumberFormatter;

import com.lorneza.app.stock.model.Stock;

public class DerivativeWrapper {

      /**
       * Every scalar field here is a String, even those used as numbers or flags. Numeric use must
       * go through parsing, as toStock does for is_etf, derivative_type and is_stock_index.
       */
      public String id;
      public String derivative_type;
      public String uic;
      public String level;
      public String search_key;
      public String name;
      public String active;
      public String market;
      public String sort_level;
      public String currency_type;
      public String display;
      public String future_type;
      public String updated_time;
      /**
       * old_trade_as_cfd and trade_as_cfd are separate fields with no code linking them, so
       * setting one leaves the other unchanged.
       */
      public String old_trade_as_cfd;
      public String is_etf;
      public String is_cn;
      public String saxo_info;
      public String ei;
      public String is_ipo;
      public String is_stock_index;
      public String symbol;
      public String isin;
      public String exchange;
      public String trade_able;
      public String trade_as_cfd;
      public String name_en;
      /**
       * Both nested groups stay null unless set, and their getters return them as they are.
       * Callers must check for null before reading quote or amount values.
       */
      public ExtraQuote extra_quote;
      public ExtraAmount extra_amount;

      /**
       * The getters and setters below read and write the public fields directly, with no
       * conversion or defaults. A value assigned to the field directly and one passed through its
       * setter behave the same.
       */
      public String getActive() {
            return active;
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

      public ExtraAmount getExtra_amount() {
            return extra_amount;
      }

      public ExtraQuote getExtra_quote() {
            return extra_quote;
      }

      public String getFuture_type() {
            return future_type;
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

      public String getIs_ipo() {
            return is_ipo;
      }

      public String getIs_stock_index() {
            return is_stock_index;
      }

      public String getIsin() {
            return isin;
      }

      public String getLevel() {
            return level;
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

      public String getSaxo_info() {
            return saxo_info;
      }

      public String getSearch_key() {
            return search_key;
      }

      public String getSort_level() {
            return sort_level;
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

      public void setExtra_amount(ExtraAmount extra_amount) {
            this.extra_amount = extra_amount;
      }

      public void setExtra_quote(ExtraQuote extra_quote) {
            this.extra_quote = extra_quote;
      }

      public void setFuture_type(String future_type) {
            this.future_type = future_type;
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

      public void setIs_ipo(String is_ipo) {
            this.is_ipo = is_ipo;
      }

      public void setIs_stock_index(String is_stock_index) {
            this.is_stock_index = is_stock_index;
      }

      public void setIsin(String isin) {
            this.isin = isin;
      }

      public void setLevel(String level) {
            this.level = level;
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

      public void setSaxo_info(String saxo_info) {
            this.saxo_info = saxo_info;
      }

      public void setSearch_key(String search_key) {
            this.search_key = search_key;
      }

      public void setSort_level(String sort_level) {
            this.sort_level = sort_level;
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
       * Quote figures for the instrument, all held as Strings with capitalised names. Nothing here
       * parses or checks them, so display code must handle null, empty or non-numeric text itself.
       */
      public static class ExtraQuote {

            public String PriceWithinPrice;
            public String Premium;
            public String EffectiveLeverage;
            public String LeverageRatio;
            public String Delta;
            public String FromBackPrice;
            public String ImpVolt;
            public String ExpirDate;
            public String StrikePrc;
            public String LastPrice;
            public String TypeClick;
            public String PRotPrc;
            public String UpDown;
            public String WntRatio;
            public String StreetGoodsPro;
            public String NumWtS;
            public String Amount;
            public String Volume;
            public String UpDownValue;

            /**
             * Leaves all nineteen quote fields null.
             */
            public ExtraQuote() {
            }


            public String getAmount() {
                  return Amount;
            }

            public String getDelta() {
                  return Delta;
            }

            public String getEffectiveLeverage() {
                  return EffectiveLeverage;
            }

            public String getExpirDate() {
                  return ExpirDate;
            }

            public String getFromBackPrice() {
                  return FromBackPrice;
            }

            public String getImpVolt() {
                  return ImpVolt;
            }

            public String getLastPrice() {
                  return LastPrice;
            }

            public String getLeverageRatio() {
                  return LeverageRatio;
            }

            public String getNumWtS() {
                  return NumWtS;
            }

            public String getPRotPrc() {
                  return PRotPrc;
            }

            public String getPremium() {
                  return Premium;
            }

            public String getPriceWithinPrice() {
                  return PriceWithinPrice;
            }

            public String getStreetGoodsPro() {
                  return StreetGoodsPro;
            }

            public String getStrikePrc() {
                  return StrikePrc;
            }

            public String getTypeClick() {
                  return TypeClick;
            }

            public String getUpDown() {
                  return UpDown;
            }

            public String getUpDownValue() {
                  return UpDownValue;
            }

            public String getVolume() {
                  return Volume;
            }

            public String getWntRatio() {
                  return WntRatio;
            }

            /**
             * Each parameter has the same capitalised name as its field. The this. prefix is what
             * makes the setter assign the field instead of assigning the parameter to itself.
             */
            public void setAmount(String Amount) {
                  this.Amount = Amount;
            }

            public void setDelta(String Delta) {
                  this.Delta = Delta;
            }

            public void setEffectiveLeverage(String EffectiveLeverage) {
                  this.EffectiveLeverage = EffectiveLeverage;
            }

            public void setExpirDate(String ExpirDate) {
                  this.ExpirDate = ExpirDate;
            }

            public void setFromBackPrice(String FromBackPrice) {
                  this.FromBackPrice = FromBackPrice;
            }

            public void setImpVolt(String ImpVolt) {
                  this.ImpVolt = ImpVolt;
            }

            public void setLastPrice(String LastPrice) {
                  this.LastPrice = LastPrice;
            }

            public void setLeverageRatio(String LeverageRatio) {
                  this.LeverageRatio = LeverageRatio;
            }

            public void setNumWtS(String NumWtS) {
                  this.NumWtS = NumWtS;
            }

            public void setPRotPrc(String PRotPrc) {
                  this.PRotPrc = PRotPrc;
            }

            public void setPremium(String Premium) {
                  this.Premium = Premium;
            }

            public void setPriceWithinPrice(String PriceWithinPrice) {
                  this.PriceWithinPrice = PriceWithinPrice;
            }

            public void setStreetGoodsPro(String StreetGoodsPro) {
                  this.StreetGoodsPro = StreetGoodsPro;
            }

            public void setStrikePrc(String StrikePrc) {
                  this.StrikePrc = StrikePrc;
            }

            public void setTypeClick(String TypeClick) {
                  this.TypeClick = TypeClick;
            }

            public void setUpDown(String UpDown) {
                  this.UpDown = UpDown;
            }

            public void setUpDownValue(String UpDownValue) {
                  this.UpDownValue = UpDownValue;
            }

            public void setVolume(String Volume) {
                  this.Volume = Volume;
            }

            public void setWntRatio(String WntRatio) {
                  this.WntRatio = WntRatio;
            }
      }

      /**
       * Four string values: real, total, green and red. Three of the names match
       * DerivativeListWrapper.WlPart, but the two classes share no code, so a change to one does
       * not reach the other.
       */
      public static class ExtraAmount {

            public String real;
            public String total;
            public String green;
            public String red;

            /**
             * Leaves all four values null.
             */
            public ExtraAmount() {
            }

            public String getGreen() {
                  return green;
            }

            public String getReal() {
                  return real;
            }

            public String getRed() {
                  return red;
            }

            public String getTotal() {
                  return total;
            }

            public void setGreen(String green) {
                  this.green = green;
            }

            public void setReal(String real) {
                  this.real = real;
            }

            public void setRed(String red) {
                  this.red = red;
            }

            public void setTotal(String total) {
                  this.total = total;
            }
      }

      /**
       * Builds a new Stock on every call and caches nothing. Calling it twice gives two separate
       * objects, and reassigning this wrapper's fields afterwards does not change a Stock already
       * returned.
       */
      public Stock toStock(){
            // name, symbol, market and exchange go to the constructor in that order. All four are
            // plain strings, so swapping them here would compile and still mislabel the stock.
            Stock stock = new Stock(name,symbol,market,exchange);
            // is_etf, derivative_type and is_stock_index are turned into ints through
            // NumberFormatter.parseInt. What that method returns for null or non-numeric text
            // decides what the Stock receives.
            stock.setIsEtf(NumberFormatter.parseInt(is_etf));
            stock.setIsDerivative(NumberFormatter.parseInt(derivative_type));
            // future_type is passed on as the raw string, so a null here stays null on the Stock.
            stock.setFutureType(future_type);
            // setIs_ipo receives the unparsed string, while the neighbouring flags are parsed
            // first, so these setters on Stock take different types.
            stock.setIs_ipo(is_ipo);
            stock.setIsIndex(NumberFormatter.parseInt(is_stock_index));
            return stock;
      }


}
