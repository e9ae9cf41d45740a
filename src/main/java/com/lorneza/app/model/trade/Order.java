/*
 * Models one trading order as received, mostly as raw strings, and adds a few derived views over
 * the stored fields. The classification helpers test exchange, future_type and order_type against
 * fixed code strings, some ignoring case and some exactly. getCodeMarket, getDisPlayCode and
 * getStock rebuild identifiers or a Stock object from symbol, market, exchange and related flags.
 * getContract_unit and getDerivative substitute defaults, so callers never get an empty unit or a
 * null Derivative. Two nested holders carry fee lines and a linked order's details, and toString
 * prints the listed fields for logging.
 */
package com.lorneza.app.model.trade;

import android.text.TextUtils;
import android.util.Log;

import app.format.NumberFormatter;

import com.lorneza.app.stock.model.Stock;

import java.util.List;

public class Order {

    public String order_no;
    public String bs_flag;
    public String bs_desc;
    public String order_type;
    public String loss_price;
    public String order_type_desc;
    public String input_channel;
    public String exchange;
    public String is_ipo;
    public String order_status;
    public String order_status_desc;
    public String order_sub_status;
    public String reject_reason;
    public String create_time;
    public String updated_time;
    public String symbol;
    public String name;
    public String market;
    public String ccy;
    public String ccy_name;
    /**
     * Price and quantity values are strings, so any arithmetic on them needs parsing. lastPrice is
     * the only price here stored as a double.
     */
    public String price;
    public String qty;
    public String exec_price;
    public String exec_qty;
    public String outstand_qty;
    public String avail_sell_qty;
    public String outstand_charge;
    public String total_amount;
    public String ei;
    public String level;
    public String tif;
    public String is_etf;
    public String uic;
    public String future_type;
    public String derivative_type;
    /**
     * lastPrice and bitNum are primitives, so unset values read as 0.0 and 0 rather than null.
     */
    public double lastPrice;
    public int bitNum;
    /**
     * This field is read through getContract_unit, which turns null or empty into "1".
     */
    public String contract_unit;
    public String charge;
    public List<ChargeInfo> charge_info;
    public String enable_cancel;
    public String asset_type;
    public String enable_change;
    public String t_next_day;
    /**
     * This field may be null; getDerivative hides that from callers by handing out an empty
     * instance.
     */
    public Derivative derivative;
    public OpenOrders related_open_orders;
    public List<String> related_orders;//关联订单
    public String extended_trading;

    public String getAsset_type() {
        return asset_type;
    }

    public String getAvail_sell_qty() {
        return avail_sell_qty;
    }

    public int getBitNum() {
        return bitNum;
    }

    public String getBs_desc() {
        return bs_desc;
    }

    public String getBs_flag() {
        return bs_flag;
    }

    public String getCcy() {
        return ccy;
    }

    public String getCcy_name() {
        return ccy_name;
    }

    public String getCharge() {
        return charge;
    }

    public List<ChargeInfo> getCharge_info() {
        return charge_info;
    }

    /**
     * Joins symbol and market with a dot, so symbol "ABC" and market "X" give "ABC.X". A null part
     * is printed as the text "null" rather than throwing.
     */
    public String getCodeMarket() {
        return symbol + "." + market;
    }

    /**
     * Falls back to "1" for null or empty, so callers can parse a unit without a null check. A
     * whitespace-only value is returned as it is, because TextUtils.isEmpty checks only for null
     * or zero length.
     */
    public String getContract_unit() {
        if (TextUtils.isEmpty(contract_unit)) {
            return "1";
        }
        return contract_unit;
    }

    public String getCreate_time() {
        return create_time;
    }

    /**
     * When no Derivative is set, each call returns a new empty instance that is not stored.
     * Changes made to that instance are lost, and the field stays null.
     */
    public Derivative getDerivative() {
        if (derivative == null) {
            return new Derivative();
        }
        return derivative;
    }

    public String getDerivative_type() {
        return derivative_type;
    }

    /**
     * Pads a four-character symbol with one leading zero only when exchange equals "HKEX" exactly,
     * so "1234" becomes "01234". "hkex", "HK" or any other length returns symbol unchanged. With
     * exchange "HKEX", a null symbol throws NullPointerException from length().
     */
    public String getDisPlayCode() {
        return ("HKEX".equals(exchange) && symbol.length() == 4) ? "0" + symbol : symbol;
    }

    public String getEi() {
        return ei;
    }

    public String getEnable_cancel() {
        return enable_cancel;
    }

    public String getEnable_change() {
        return enable_change;
    }

    public String getExchange() {
        return exchange;
    }

    public String getExec_price() {
        return exec_price;
    }

    public String getExec_qty() {
        return exec_qty;
    }

    public String getExtended_trading() {
        return extended_trading;
    }

    public String getFuture_type() {
        return future_type;
    }

    public String getInput_channel() {
        return input_channel;
    }

    public String getIs_etf() {
        return is_etf;
    }

    public String getIs_ipo() {
        return is_ipo;
    }

    public double getLastPrice() {
        return lastPrice;
    }

    public String getLevel() {
        return level;
    }

    public String getLoss_price() {
        return loss_price;
    }

    public String getMarket() {
        return market;
    }

    public String getName() {
        return name;
    }

    public String getOrder_no() {
        return order_no;
    }

    public String getOrder_status() {
        return order_status;
    }

    public String getOrder_status_desc() {
        return order_status_desc;
    }

    public String getOrder_sub_status() {
        return order_sub_status;
    }

    public String getOrder_type() {
        return order_type;
    }

    public String getOrder_type_desc() {
        return order_type_desc;
    }

    public String getOutstand_charge() {
        return outstand_charge;
    }

    public String getOutstand_qty() {
        return outstand_qty;
    }

    public String getPrice() {
        return price;
    }

    public String getQty() {
        return qty;
    }

    public String getReject_reason() {
        return reject_reason;
    }

    public OpenOrders getRelated_open_orders() {
        return related_open_orders;
    }

    public List<String> getRelated_orders() {
        return related_orders;
    }

    /**
     * Builds a fresh Stock from name, symbol, market and exchange, plus the future type and the
     * IPO flag. Both int flags are parsed inside one try block. If parsing is_etf throws,
     * derivative_type is never applied and the exception is only logged. The Stock is still
     * returned with whatever was set before the failure.
     */
    public Stock getStock() {
        Stock stockBean = new Stock(name, symbol, market, exchange);
        stockBean.setFutureType(future_type);
        stockBean.setIs_ipo(is_ipo);
        try {
            stockBean.setIsEtf(NumberFormatter.parseInt(is_etf));
            stockBean.setIsDerivative(NumberFormatter.parseInt(derivative_type));
        } catch (Exception e) {
            Log.e("getStock", "setIsDerivative", e);
        }
        return stockBean;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getT_next_day() {
        return t_next_day;
    }

    public String getTif() {
        return tif;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public String getUic() {
        return uic;
    }

    public String getUpdated_time() {
        return updated_time;
    }

    /**
     * exchange is compared ignoring case, so "fu" also counts. A null exchange gives false because
     * the literal is the receiver of the call.
     */
    public boolean isFuExchange() {
        return "FU".equalsIgnoreCase(exchange);
    }

    /**
     * The exchange match ignores case, but future_type must be exactly "GC". isSi applies the same
     * rule with "SI".
     */
    public boolean isGc() {
        return "FU".equalsIgnoreCase(exchange) && "GC".equals(future_type);
    }

    /**
     * Accepts any of three exchange codes, ignoring case. getDisPlayCode pads only for the exact
     * "HKEX" spelling, so an order with "HK" passes this check but keeps its symbol unpadded.
     */
    public boolean isHkExchange() {
        return "HK".equalsIgnoreCase(exchange) || "HKEX".equalsIgnoreCase(exchange) || "HKSE".equalsIgnoreCase(exchange);
    }

    /**
     * True for either of two exchange codes, ignoring case. A null exchange gives false, as in
     * every other exchange check.
     */
    public boolean isHsExchange() {
        return "SZ".equalsIgnoreCase(exchange) || "SH".equalsIgnoreCase(exchange);
    }

    /**
     * Matches order_type exactly against five codes, with case mattering, so "mkt" or "market"
     * return false. A null order_type also returns false.
     */
    public boolean isMarketPriceType() {
        return "A".equals(order_type) || "M".equals(order_type) || "MKT".equals(order_type) || "Market".equals(order_type) || "MarketStopOut".equals(order_type);
    }

    public boolean isSi() {
        return "FU".equalsIgnoreCase(exchange) && "SI".equals(future_type);
    }

    public boolean isUsExchange() {
        return "US".equalsIgnoreCase(exchange);
    }

    public void setAsset_type(String asset_type) {
        this.asset_type = asset_type;
    }

    public void setAvail_sell_qty(String avail_sell_qty) {
        this.avail_sell_qty = avail_sell_qty;
    }

    public void setBitNum(int bitNum) {
        this.bitNum = bitNum;
    }

    public void setBs_desc(String bs_desc) {
        this.bs_desc = bs_desc;
    }

    public void setBs_flag(String bs_flag) {
        this.bs_flag = bs_flag;
    }

    public void setCcy(String ccy) {
        this.ccy = ccy;
    }

    public void setCcy_name(String ccy_name) {
        this.ccy_name = ccy_name;
    }

    public void setCharge(String charge) {
        this.charge = charge;
    }

    public void setCharge_info(List<ChargeInfo> charge_info) {
        this.charge_info = charge_info;
    }

    /**
     * An empty string stored here reads back as "1" through getContract_unit.
     */
    public void setContract_unit(String contract_unit) {
        this.contract_unit = contract_unit;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    /**
     * Storing null here is allowed, because getDerivative still never returns null.
     */
    public void setDerivative(Derivative derivative) {
        this.derivative = derivative;
    }

    public void setDerivative_type(String derivative_type) {
        this.derivative_type = derivative_type;
    }

    public void setEi(String ei) {
        this.ei = ei;
    }

    public void setEnable_cancel(String enable_cancel) {
        this.enable_cancel = enable_cancel;
    }

    public void setEnable_change(String enable_change) {
        this.enable_change = enable_change;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public void setExec_price(String exec_price) {
        this.exec_price = exec_price;
    }

    public void setExec_qty(String exec_qty) {
        this.exec_qty = exec_qty;
    }

    public void setExtended_trading(String extended_trading) {
        this.extended_trading = extended_trading;
    }

    public void setFuture_type(String future_type) {
        this.future_type = future_type;
    }

    public void setInput_channel(String input_channel) {
        this.input_channel = input_channel;
    }

    public void setIs_etf(String is_etf) {
        this.is_etf = is_etf;
    }

    public void setIs_ipo(String is_ipo) {
        this.is_ipo = is_ipo;
    }

    public void setLastPrice(double lastPrice) {
        this.lastPrice = lastPrice;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setLoss_price(String loss_price) {
        this.loss_price = loss_price;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public void setOrder_status_desc(String order_status_desc) {
        this.order_status_desc = order_status_desc;
    }

    public void setOrder_sub_status(String order_sub_status) {
        this.order_sub_status = order_sub_status;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }

    public void setOrder_type_desc(String order_type_desc) {
        this.order_type_desc = order_type_desc;
    }

    public void setOutstand_charge(String outstand_charge) {
        this.outstand_charge = outstand_charge;
    }

    public void setOutstand_qty(String outstand_qty) {
        this.outstand_qty = outstand_qty;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public void setReject_reason(String reject_reason) {
        this.reject_reason = reject_reason;
    }

    public void setRelated_open_orders(OpenOrders related_open_orders) {
        this.related_open_orders = related_open_orders;
    }

    public void setRelated_orders(List<String> related_orders) {
        this.related_orders = related_orders;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setT_next_day(String t_next_day) {
        this.t_next_day = t_next_day;
    }

    public void setTif(String tif) {
        this.tif = tif;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public void setUic(String uic) {
        this.uic = uic;
    }

    public void setUpdated_time(String updated_time) {
        this.updated_time = updated_time;
    }

    /**
     * Builds the text by plain concatenation, so null fields print as null. Nested lists and
     * objects print through their own toString, and charge_info entries use ChargeInfo.toString.
     */
    @Override
    public String toString() {
        return "Order{" +
                "order_no='" + order_no + '\'' +
                ", bs_flag='" + bs_flag + '\'' +
                ", bs_desc='" + bs_desc + '\'' +
                ", order_type='" + order_type + '\'' +
                ", order_type_desc='" + order_type_desc + '\'' +
                ", input_channel='" + input_channel + '\'' +
                ", exchange='" + exchange + '\'' +
                ", is_ipo='" + is_ipo + '\'' +
                ", order_status='" + order_status + '\'' +
                ", order_status_desc='" + order_status_desc + '\'' +
                ", order_sub_status='" + order_sub_status + '\'' +
                ", reject_reason='" + reject_reason + '\'' +
                ", create_time='" + create_time + '\'' +
                ", updated_time='" + updated_time + '\'' +
                ", symbol='" + symbol + '\'' +
                ", name='" + name + '\'' +
                ", market='" + market + '\'' +
                ", ccy='" + ccy + '\'' +
                ", ccy_name='" + ccy_name + '\'' +
                ", price='" + price + '\'' +
                ", loss_price='" + loss_price + '\'' +
                ", qty='" + qty + '\'' +
                ", exec_price='" + exec_price + '\'' +
                ", exec_qty='" + exec_qty + '\'' +
                ", outstand_qty='" + outstand_qty + '\'' +
                ", avail_sell_qty='" + avail_sell_qty + '\'' +
                ", outstand_charge='" + outstand_charge + '\'' +
                ", total_amount='" + total_amount + '\'' +
                ", ei='" + ei + '\'' +
                ", level='" + level + '\'' +
                ", tif='" + tif + '\'' +
                ", is_etf='" + is_etf + '\'' +
                ", lastPrice=" + lastPrice +
                ", bitNum=" + bitNum +
                ", contract_unit='" + contract_unit + '\'' +
                ", charge_info=" + charge_info +
                ", charge='" + charge + '\'' +
                ", enable_cancel='" + enable_cancel + '\'' +
                ", asset_type='" + asset_type + '\'' +
                ", derivative=" + derivative +
                ", future_type='" + future_type + '\'' +
                ", derivative_type='" + derivative_type + '\'' +
                ", related_orders=" + related_orders +
                ", related_open_orders=" + related_open_orders +
                ", extended_trading=" + extended_trading +
                '}';
    }

    /**
     * One fee line of an order: a name, an English name and an amount kept as a string. Entries
     * are held in charge_info, and no total is computed here.
     */
    public static class ChargeInfo {

        public String name;
        public String name_en;
        public String amt;

        public String getAmt() {
            return amt;
        }

        public String getName() {
            return name;
        }

        public String getName_en() {
            return name_en;
        }

        public void setAmt(String amt) {
            this.amt = amt;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setName_en(String name_en) {
            this.name_en = name_en;
        }

        /**
         * Produces the text for each entry when Order.toString prints the charge_info list.
         */
        @Override
        public String toString() {
            return "ChargeInfo{" +
                    "name='" + name + '\'' +
                    ", name_en='" + name_en + '\'' +
                    ", amt='" + amt + '\'' +
                    '}';
        }

    }

    /**
     * Details of a linked order held in related_open_orders: order number, tif, type and its
     * description, quantity, price and loss price, all as unparsed strings. No defaults or checks
     * are applied.
     */
    public static class OpenOrders {

        public String order_no;
        public String tif;
        public String order_type;
        public String order_type_desc;
        public String qty;
        public String price;
        public String loss_price;

        public String getLoss_price() {
            return loss_price;
        }

        public String getOrder_no() {
            return order_no;
        }

        public String getOrder_type() {
            return order_type;
        }

        public String getOrder_type_desc() {
            return order_type_desc;
        }

        public String getPrice() {
            return price;
        }

        public String getQty() {
            return qty;
        }

        public String getTif() {
            return tif;
        }

        public void setLoss_price(String loss_price) {
            this.loss_price = loss_price;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        public void setOrder_type(String order_type) {
            this.order_type = order_type;
        }

        public void setOrder_type_desc(String order_type_desc) {
            this.order_type_desc = order_type_desc;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setQty(String qty) {
            this.qty = qty;
        }

        public void setTif(String tif) {
            this.tif = tif;
        }


        /**
         * Produces the text for related_open_orders when the outer Order's toString runs.
         */
        @Override
        public String toString() {
            return "OpenOrders{" +
                    "order_no='" + order_no + '\'' +
                    ", tif='" + tif + '\'' +
                    ", order_type='" + order_type + '\'' +
                    ", order_type_desc='" + order_type_desc + '\'' +
                    ", qty='" + qty + '\'' +
                    ", price='" + price + '\'' +
                    ", loss_price='" + loss_price + '\'' +
                    '}';
        }
    }
}
