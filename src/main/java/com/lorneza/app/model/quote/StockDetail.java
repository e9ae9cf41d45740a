/*
 * Holds detail data for one listed instrument (exchange rates, share figures, IPO, margin,
 * short-selling, derivative and notice data) as a tree of mutable objects with public fields and
 * plain accessors. StockDetail is the root, and its fields point to nested static classes declared
 * here. Some nested classes point to others: MessageWarning and Derivative each hold a
 * RelationStock, and Ipo holds an IpoInter, an IpoScore and lists of QtyList and Sponsorcn
 * entries. Three nested types (StockRelated, QuoteBoard and RelationStock) turn themselves into
 * the app's Stock model through toStock, which passes name, symbol, market and exchange to the
 * Stock constructor and converts flag strings with NumberFormatter.parseInt. No call order is
 * required, because nothing is validated or derived when a value is set, and unset fields stay
 * null, apart from RelationStock.is_stock_index, which stays 0.
 */
package com.lorneza.app.model.quote;

import app.format.NumberFormatter;

import com.lorneza.app.stock.model.Stock;

import java.util.Collections;
import java.util.List;

/**
 * Root of the tree. Every field is public and also has a getter and a setter over the same
 * storage, so a value written one way is read back the other way. No constructor is declared, so
 * instances come from the implicit no-argument constructor, start with every field null, and have
 * to be filled in afterwards.
 */
public class StockDetail {

    /**
     * The six rate fields name a currency pair each: eur, twd, usd and hkd against cny, and usd
     * and cny against hkd. They are kept as text, and nothing in this class converts them or
     * checks one pair against another.
     */
    public String eur_cny_rate;
    public String twd_cny_rate;
    public String usd_cny_rate;
    public String hkd_cny_rate;
    public String usd_hkd_rate;
    public String cny_hkd_rate;
    /**
     * Kept beside the rates as text. In this file it is only read back by its getter and printed
     * by toString.
     */
    public String rate_from;
    /**
     * The names ttmepsxclx, ttmdivshr, peexclxor, aprice2bk and price2bk are stored exactly as
     * spelled. Renaming one also renames its accessors, so code that uses the public field and
     * code that uses the getter or setter must be changed together.
     */
    public String ttmepsxclx;
    public String ttmdivshr;
    /**
     * Starts with a capital letter, unlike most fields. Its setter assigns it without a this
     * prefix, which works only because the parameter is spelled sharesOut in lower case.
     */
    public String SharesOut;
    public String SharesOutTotalFloat;
    public String peexclxor;
    public String aprice2bk;
    public String price2bk;
    /**
     * Also capitalised, yet setDivYield_CurTTM does write this.DivYield_CurTTM, so both assignment
     * styles appear in this class for the same kind of field.
     */
    public String DivYield_CurTTM;
    /**
     * Nested OpenTime holding seconds and time as text. toString prints it through OpenTime's own
     * toString.
     */
    public OpenTime open_time;
    /**
     * A single Ipo record. Ipo does not override toString, so StockDetail.toString shows it as the
     * default class name and hash code, not its contents.
     */
    public Ipo ipo;
    /**
     * Plain text here, printed by toString without surrounding quotes. The nested classes pass
     * their own is_ipo to Stock.setIs_ipo, but this top-level value is only reached through its
     * accessors and toString.
     */
    public String is_ipo;
    /**
     * Stored as text. StockRelated has a field with the same name, and no code here copies one to
     * the other.
     */
    public String level;
    /**
     * loan_percent and loan_rate are both text and both printed by toString. StockRelated repeats
     * loan_percent for each related entry, while loan_rate exists only at this level.
     */
    public String loan_percent;
    public String loan_rate;
    /**
     * Short-selling data as a StockShort. That class overrides toString, so its nine fields appear
     * inline when this object is printed.
     */
    public StockShort going_short;
    /**
     * Camel-cased, unlike its neighbours, so its accessors are getPlateType and setPlateType with
     * no underscore.
     */
    public String plateType;
    /**
     * Stored as text. StockRelated also carries a uic, and StockRelated.toStock does not pass it
     * to the Stock it builds.
     */
    public String uic;
    /**
     * Text value. StockRelated keeps both trade_as_cfd and old_trade_as_cfd for related entries,
     * and none of the three is forwarded into Stock.
     */
    public String trade_as_cfd;
    /**
     * Mortgage overrides toString, so is_mortgage and rate are shown inline in this object's
     * toString output.
     */
    public Mortgage mortgage;
    /**
     * One related instrument as a RelationStock. MessageWarning and Derivative each hold their own
     * RelationStock reference, and nothing here keeps the three in step or shares one object
     * between them.
     */
    public RelationStock relation_stock;
    /**
     * The nested classes run their own is_etf through NumberFormatter.parseInt in toStock, but
     * this top-level value is never parsed in this file.
     */
    public String is_etf;//是否是ETF 0 否 1 是
    public String is_stock_index;//股指
    /**
     * Derivative does not override toString, so it prints as class name and hash code in
     * StockDetail.toString.
     */
    public Derivative derivative;//衍生品信息
    public String has_derivate;//是否有衍生品
    public String per_hand;//每手股数
    public String contract_unit;//合约单位
    public String last_sale_date;//最后一个交易日
    public String heaver_name;//动车名称
    public String heaver_url;//动车链接
    public String currency_type;//币种类型
    public String currency;//币种
    /**
     * basic_deposit and transfer_deposit share the Deposit type but are separate references that
     * can be null independently. Deposit does not override toString, so both print as default
     * object text.
     */
    public Deposit basic_deposit;//基础保证金水平
    public Deposit transfer_deposit;//转仓保证金水平
    /**
     * Left out of toString, although the three toStock methods copy their own future_type into
     * Stock through setFutureType.
     */
    public String future_type;//期货分类
    public String cost_price;//当前仓位成本价
    public String risk_trade_able;//1：风险提示，是否可以买入  0：风险提示，是否可以卖出
    /**
     * None of the fields from here to the end of the list appear in toString, so they never show
     * in its output unless that method is extended.
     */
    public String red_dot;//行情小红点标记，0:不显示，1：显示
    public String trade_able;//是否可以交易
    /**
     * The toStock methods turn their own derivative_type into an int with NumberFormatter.parseInt
     * before calling setIsDerivative. This top-level copy stays text.
     */
    public String derivative_type;//是否是衍生品:非0表示衍生品
    /**
     * May be null when never set, and getMessage_warning returns it as is. Callers have to check
     * for null before looping, unlike with MessageWarning.getData_array, which substitutes an
     * empty list.
     */
    public List<MessageWarning> message_warning;
    public EmergencyNotice emergency_notice;
    /**
     * Each entry can become a Stock through StockRelated.toStock. The list is stored and returned
     * by reference, so the setter's argument and the getter's result are the same object.
     */
    public List<StockRelated> stock_related;
    /**
     * Holds a single HotTopic, not a list.
     */
    public HotTopic hot_topics;
    /**
     * Typed as Advertise. No code in this file reads anything from it.
     */
    public Advertise cms_info;
    /**
     * A single IconInfo, which groups two label strings with two RightIcon entries.
     */
    public IconInfo icon_list;
    /**
     * QuoteBoard can build a Stock through its own toStock, separate from the ones in StockRelated
     * and RelationStock.
     */
    public QuoteBoard quote_board;

    /**
     * This getter and the others below return the field reference itself. A caller holding a
     * returned list or nested object therefore sees later changes to it and can change this
     * object's data through it.
     */
    public String getAprice2bk() {
        return aprice2bk;
    }

    public Deposit getBasic_deposit() {
        return basic_deposit;
    }

    public Advertise getCms_info() {
        return cms_info;
    }

    public String getCny_hkd_rate() {
        return cny_hkd_rate;
    }

    public String getContract_unit() {
        return contract_unit;
    }

    public String getCost_price() {
        return cost_price;
    }

    public String getCurrency() {
        return currency;
    }

    public String getCurrency_type() {
        return currency_type;
    }

    public Derivative getDerivative() {
        return derivative;
    }

    public String getDerivative_type() {
        return derivative_type;
    }

    public String getDivYield_CurTTM() {
        return DivYield_CurTTM;
    }

    public EmergencyNotice getEmergency_notice() {
        return emergency_notice;
    }

    public String getEur_cny_rate() {
        return eur_cny_rate;
    }

    public String getFuture_type() {
        return future_type;
    }

    public StockShort getGoing_short() {
        return going_short;
    }

    public String getHas_derivate() {
        return has_derivate;
    }

    public String getHeaver_name() {
        return heaver_name;
    }

    public String getHeaver_url() {
        return heaver_url;
    }

    public String getHkd_cny_rate() {
        return hkd_cny_rate;
    }

    public HotTopic getHot_topics() {
        return hot_topics;
    }

    public IconInfo getIcon_list() {
        return icon_list;
    }

    public Ipo getIpo() {
        return ipo;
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

    public String getLast_sale_date() {
        return last_sale_date;
    }

    public String getLevel() {
        return level;
    }

    public String getLoan_percent() {
        return loan_percent;
    }

    public String getLoan_rate() {
        return loan_rate;
    }

    public List<MessageWarning> getMessage_warning() {
        return message_warning;
    }

    public Mortgage getMortgage() {
        return mortgage;
    }

    public OpenTime getOpen_time() {
        return open_time;
    }

    public String getPeexclxor() {
        return peexclxor;
    }

    public String getPer_hand() {
        return per_hand;
    }

    public String getPlateType() {
        return plateType;
    }

    public String getPrice2bk() {
        return price2bk;
    }

    public QuoteBoard getQuote_board() {
        return quote_board;
    }

    public String getRate_from() {
        return rate_from;
    }

    public String getRed_dot() {
        return red_dot;
    }

    public RelationStock getRelation_stock() {
        return relation_stock;
    }

    public String getRisk_trade_able() {
        return risk_trade_able;
    }

    public String getSharesOut() {
        return SharesOut;
    }

    public String getSharesOutTotalFloat() {
        return SharesOutTotalFloat;
    }

    public List<StockRelated> getStock_related() {
        return stock_related;
    }

    public String getTrade_able() {
        return trade_able;
    }

    public String getTrade_as_cfd() {
        return trade_as_cfd;
    }

    public Deposit getTransfer_deposit() {
        return transfer_deposit;
    }

    public String getTtmdivshr() {
        return ttmdivshr;
    }

    public String getTtmepsxclx() {
        return ttmepsxclx;
    }

    public String getTwd_cny_rate() {
        return twd_cny_rate;
    }

    public String getUic() {
        return uic;
    }

    public String getUsd_cny_rate() {
        return usd_cny_rate;
    }

    public String getUsd_hkd_rate() {
        return usd_hkd_rate;
    }

    /**
     * Setters store whatever reference they are given with no check. Passing null clears the
     * value, and a list passed in is kept, not copied, so the caller's later edits to that list
     * show up here.
     */
    public void setAprice2bk(String aprice2bk) {
        this.aprice2bk = aprice2bk;
    }

    public void setBasic_deposit(Deposit basic_deposit) {
        this.basic_deposit = basic_deposit;
    }

    public void setCms_info(Advertise cms_info) {
        this.cms_info = cms_info;
    }

    public void setCny_hkd_rate(String cny_hkd_rate) {
        this.cny_hkd_rate = cny_hkd_rate;
    }

    public void setContract_unit(String contract_unit) {
        this.contract_unit = contract_unit;
    }

    public void setCost_price(String cost_price) {
        this.cost_price = cost_price;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setCurrency_type(String currency_type) {
        this.currency_type = currency_type;
    }

    public void setDerivative(Derivative derivative) {
        this.derivative = derivative;
    }

    public void setDerivative_type(String derivative_type) {
        this.derivative_type = derivative_type;
    }

    public void setDivYield_CurTTM(String divYield_CurTTM) {
        this.DivYield_CurTTM = divYield_CurTTM;
    }

    public void setEmergency_notice(EmergencyNotice emergency_notice) {
        this.emergency_notice = emergency_notice;
    }

    public void setEur_cny_rate(String eur_cny_rate) {
        this.eur_cny_rate = eur_cny_rate;
    }

    public void setFuture_type(String future_type) {
        this.future_type = future_type;
    }

    public void setGoing_short(StockShort going_short) {
        this.going_short = going_short;
    }

    public void setHas_derivate(String has_derivate) {
        this.has_derivate = has_derivate;
    }

    public void setHeaver_name(String heaver_name) {
        this.heaver_name = heaver_name;
    }

    public void setHeaver_url(String heaver_url) {
        this.heaver_url = heaver_url;
    }

    public void setHkd_cny_rate(String hkd_cny_rate) {
        this.hkd_cny_rate = hkd_cny_rate;
    }

    public void setHot_topics(HotTopic hot_topics) {
        this.hot_topics = hot_topics;
    }

    public void setIcon_list(IconInfo icon_list) {
        this.icon_list = icon_list;
    }

    public void setIpo(Ipo ipo) {
        this.ipo = ipo;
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

    public void setLast_sale_date(String last_sale_date) {
        this.last_sale_date = last_sale_date;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setLoan_percent(String loan_percent) {
        this.loan_percent = loan_percent;
    }

    public void setLoan_rate(String loan_rate) {
        this.loan_rate = loan_rate;
    }

    public void setMessage_warning(List<MessageWarning> message_warning) {
        this.message_warning = message_warning;
    }

    public void setMortgage(Mortgage mortgage) {
        this.mortgage = mortgage;
    }

    public void setOpen_time(OpenTime open_time) {
        this.open_time = open_time;
    }

    public void setPeexclxor(String peexclxor) {
        this.peexclxor = peexclxor;
    }

    public void setPer_hand(String per_hand) {
        this.per_hand = per_hand;
    }

    public void setPlateType(String plateType) {
        this.plateType = plateType;
    }

    public void setPrice2bk(String price2bk) {
        this.price2bk = price2bk;
    }

    public void setQuote_board(QuoteBoard quote_board) {
        this.quote_board = quote_board;
    }

    public void setRate_from(String rate_from) {
        this.rate_from = rate_from;
    }

    public void setRed_dot(String red_dot) {
        this.red_dot = red_dot;
    }

    public void setRelation_stock(RelationStock relation_stock) {
        this.relation_stock = relation_stock;
    }

    public void setRisk_trade_able(String risk_trade_able) {
        this.risk_trade_able = risk_trade_able;
    }

    /**
     * No this prefix is needed because the parameter sharesOut differs in case from the field. If
     * the parameter were renamed SharesOut, this line would assign the parameter to itself and
     * leave the field unchanged.
     */
    public void setSharesOut(String sharesOut) {
        SharesOut = sharesOut;
    }

    /**
     * The same lower-case parameter spelling as in setSharesOut is what makes this assignment
     * reach the field.
     */
    public void setSharesOutTotalFloat(String sharesOutTotalFloat) {
        SharesOutTotalFloat = sharesOutTotalFloat;
    }

    public void setStock_related(List<StockRelated> stock_related) {
        this.stock_related = stock_related;
    }

    public void setTrade_able(String trade_able) {
        this.trade_able = trade_able;
    }

    public void setTrade_as_cfd(String trade_as_cfd) {
        this.trade_as_cfd = trade_as_cfd;
    }

    public void setTransfer_deposit(Deposit transfer_deposit) {
        this.transfer_deposit = transfer_deposit;
    }

    public void setTtmdivshr(String ttmdivshr) {
        this.ttmdivshr = ttmdivshr;
    }

    public void setTtmepsxclx(String ttmepsxclx) {
        this.ttmepsxclx = ttmepsxclx;
    }

    public void setTwd_cny_rate(String twd_cny_rate) {
        this.twd_cny_rate = twd_cny_rate;
    }

    public void setUic(String uic) {
        this.uic = uic;
    }

    public void setUsd_cny_rate(String usd_cny_rate) {
        this.usd_cny_rate = usd_cny_rate;
    }

    public void setUsd_hkd_rate(String usd_hkd_rate) {
        this.usd_hkd_rate = usd_hkd_rate;
    }

    /**
     * Builds a one-line summary. Most string fields appear in single quotes, and nested objects
     * appear through their own toString. A null field prints as the word null, because string
     * concatenation in Java renders null that way.
     */
    @Override
    public String toString() {
        // The chain follows the field declarations from eur_cny_rate to risk_trade_able and skips
        // future_type. New fields are not picked up automatically and must be added to this chain
        // by hand to appear in the output.
        return "StockDetail{" +
                "eur_cny_rate='" + eur_cny_rate + '\'' +
                ", twd_cny_rate='" + twd_cny_rate + '\'' +
                ", usd_cny_rate='" + usd_cny_rate + '\'' +
                ", hkd_cny_rate='" + hkd_cny_rate + '\'' +
                ", usd_hkd_rate='" + usd_hkd_rate + '\'' +
                ", cny_hkd_rate='" + cny_hkd_rate + '\'' +
                ", rate_from='" + rate_from + '\'' +
                ", ttmepsxclx='" + ttmepsxclx + '\'' +
                ", ttmdivshr='" + ttmdivshr + '\'' +
                ", SharesOut='" + SharesOut + '\'' +
                ", SharesOutTotalFloat='" + SharesOutTotalFloat + '\'' +
                ", peexclxor='" + peexclxor + '\'' +
                ", aprice2bk='" + aprice2bk + '\'' +
                ", price2bk='" + price2bk + '\'' +
                ", DivYield_CurTTM='" + DivYield_CurTTM + '\'' +
                ", open_time=" + open_time +
                ", ipo=" + ipo +
                ", is_ipo=" + is_ipo +
                ", level='" + level + '\'' +
                ", loan_percent='" + loan_percent + '\'' +
                ", loan_rate='" + loan_rate + '\'' +
                ", going_short=" + going_short +
                ", plateType='" + plateType + '\'' +
                ", uic='" + uic + '\'' +
                ", trade_as_cfd='" + trade_as_cfd + '\'' +
                ", mortgage=" + mortgage +
                ", relation_stock=" + relation_stock +
                ", is_etf='" + is_etf + '\'' +
                ", is_stock_index='" + is_stock_index + '\'' +
                ", derivative=" + derivative +
                ", has_derivate='" + has_derivate + '\'' +
                ", per_hand='" + per_hand + '\'' +
                ", contract_unit='" + contract_unit + '\'' +
                ", last_sale_date='" + last_sale_date + '\'' +
                ", heaver_namel='" + heaver_name + '\'' +
                ", heaver_url='" + heaver_url + '\'' +
                ", currency_type='" + currency_type + '\'' +
                ", currency='" + currency + '\'' +
                ", basic_deposit=" + basic_deposit +
                ", transfer_deposit=" + transfer_deposit +
                ", cost_price='" + cost_price + '\'' +
                ", risk_trade_able='" + risk_trade_able + '\'' +
                '}';
    }

    /**
     * Plain holder of four text fields. StockDetail keeps one in hot_topics, which
     * StockDetail.toString does not print.
     */
    public static class HotTopic {
        public String code;
        public String content_text;
        public String content_time;
        public String type;

        public String getCode() {
            return code;
        }

        public String getContent_text() {
            return content_text;
        }

        public String getContent_time() {
            return content_time;
        }

        public String getType() {
            return type;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setContent_text(String content_text) {
            this.content_text = content_text;
        }

        public void setContent_time(String content_time) {
            this.content_time = content_time;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * Describes one related instrument with 25 text fields. Nine of them flow into Stock through
     * toStock: name, symbol, market, exchange, is_ipo, is_stock_index, future_type, is_etf and
     * derivative_type. The rest stay on this object.
     */
    public static class StockRelated{
        public String active;
        public String currency_type;
        public String derivative_type;
        public String display;
        public String ei;
        public String exchange;
        public String id;
        /**
         * This field and is_stock_index below have no getter or setter, so they are set and read
         * through the public fields, which is how toStock reads them.
         */
        public String future_type;
        public String is_cn;
        public String is_etf;
        public String is_ipo;
        public String is_stock_index;
        public String isin;
        public String level;
        public String loan_percent;
        public String market;
        public String name;
        public String name_en;
        /**
         * Kept next to trade_as_cfd as a separate string, and toStock forwards neither of them.
         */
        public String old_trade_as_cfd;
        public String relate_type;
        /**
         * Held as text. If entries are ordered by comparing these strings, "10" comes before "9",
         * because String comparison goes character by character.
         */
        public String sort_level;
        public String symbol;
        public String trade_able;
        public String trade_as_cfd;
        public String uic;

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

        public String getIsin() {
            return isin;
        }

        public String getLevel() {
            return level;
        }

        public String getLoan_percent() {
            return loan_percent;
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

        public String getRelate_type() {
            return relate_type;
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

        public void setIsin(String isin) {
            this.isin = isin;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public void setLoan_percent(String loan_percent) {
            this.loan_percent = loan_percent;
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

        public void setRelate_type(String relate_type) {
            this.relate_type = relate_type;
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

        /**
         * Builds a Stock from this entry. is_ipo and future_type pass through as text, while
         * is_stock_index, is_etf and derivative_type are first turned into ints by
         * NumberFormatter.parseInt.
         */
        public Stock toStock() {
            // The constructor takes name, symbol, market and exchange in that order. All four are
            // strings, so swapping two arguments would still compile and silently mix the values.
            // A new Stock is made on each call, so later edits to this entry do not reach a Stock
            // already built.
            Stock stock = new Stock(this.name, this.symbol, this.market, this.exchange);
            stock.setIs_ipo(this.is_ipo);
            // What setIsIndex receives for a null or non-numeric flag is whatever
            // NumberFormatter.parseInt returns for it. Nothing here checks the string first, and
            // the same holds for is_etf and derivative_type below.
            stock.setIsIndex(NumberFormatter.parseInt(this.is_stock_index));
            stock.setFutureType(this.future_type);
            stock.setIsEtf(NumberFormatter.parseInt(this.is_etf));
            stock.setIsDerivative(NumberFormatter.parseInt(this.derivative_type));
            return stock;
        }
    }

    /**
     * Five text fields about one notice. expire_time and update_at are plain strings, and nothing
     * in this class compares them with the current time or with each other.
     */
    public static class EmergencyNotice{
        public String expire_time;
        public String sign;
        public String title;
        public String update_at;
        public String url;

        public String getExpire_time() {
            return expire_time;
        }

        public String getSign() {
            return sign;
        }

        public String getTitle() {
            return title;
        }

        public String getUpdate_at() {
            return update_at;
        }

        public String getUrl() {
            return url;
        }

        public void setExpire_time(String expire_time) {
            this.expire_time = expire_time;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUpdate_at(String update_at) {
            this.update_at = update_at;
        }

        public void setUrl(String url) {
            this.url = url;
        }

    }

    /**
     * Twelve text fields. toStock carries nine of them into Stock and leaves ei, mark and
     * trade_able on this object.
     */
    public static class QuoteBoard{
        public String derivative_type;
        public String ei;
        public String exchange;
        public String future_type;
        public String is_etf;
        public String is_ipo;
        public String is_stock_index;
        /**
         * Not forwarded by toStock and not otherwise read in this file beyond its accessors.
         */
        public String mark;
        public String market;
        public String name;
        public String symbol;
        public String trade_able;

        public String getDerivative_type() {
            return derivative_type;
        }

        public String getEi() {
            return ei;
        }

        public String getExchange() {
            return exchange;
        }

        public String getFuture_type() {
            return future_type;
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

        public String getMark() {
            return mark;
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

        public String getTrade_able() {
            return trade_able;
        }

        public void setDerivative_type(String derivative_type) {
            this.derivative_type = derivative_type;
        }

        public void setEi(String ei) {
            this.ei = ei;
        }

        public void setExchange(String exchange) {
            this.exchange = exchange;
        }

        public void setFuture_type(String future_type) {
            this.future_type = future_type;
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

        public void setMark(String mark) {
            this.mark = mark;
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

        public void setTrade_able(String trade_able) {
            this.trade_able = trade_able;
        }
        /**
         * Maps the same fields with the same conversions as StockRelated.toStock; only the order
         * of the setter calls differs. A fresh Stock is returned on each call.
         */
        public Stock toStock() {
            Stock stock = new Stock(this.name, this.symbol, this.market, this.exchange);
            stock.setFutureType(this.future_type);
            stock.setIs_ipo(this.is_ipo);
            stock.setIsIndex(NumberFormatter.parseInt(this.is_stock_index));
            stock.setIsEtf(NumberFormatter.parseInt(this.is_etf));
            stock.setIsDerivative(NumberFormatter.parseInt(this.derivative_type));
            return stock;
        }

    }

    /**
     * Simple container for Mortgage of Stock
     *
     */
    public static class Mortgage {
        public String is_mortgage; //是否支持质押
        public String rate; //质押折率

        public String getIs_mortgage() {
            return is_mortgage;
        }

        public String getRate() {
            return rate;
        }

        public void setIs_mortgage(String is_mortgage) {
            this.is_mortgage = is_mortgage;
        }

        public void setRate(String rate) {
            this.rate = rate;
        }

        /**
         * Used by StockDetail.toString to show mortgage inline. It prints is_mortgage and then
         * rate, each in single quotes.
         */
        @Override
        public String toString() {
            return "Mortgage{" +
                    "is_mortgage='" + is_mortgage + '\'' +
                    "rate='" + rate + '\'' +
                    '}';
        }
    }

    /**
     * Simple container for RelationStock of StockDetail
     *
     */
    public static class RelationStock {
        public String symbol;//代码
        public String display;//涨跌幅
        public String name;//名称
        public String exchange;//交易所
        public String market;//市场
        public String ei;//最新价
        public String rate;//涨跌额
        /**
         * Unlike the same-named field in StockRelated and QuoteBoard, this is an int. It is 0 when
         * never set, and toStock hands it to setIsIndex without parsing.
         */
        public int is_stock_index;//是否是股指
        /**
         * Forwarded unchanged to Stock.setFutureType by toStock.
         */
        public String future_type;
        public String is_etf;//是否是ETF
        public String is_ipo;//是否是IPO
        public String derivative_type;//是否是衍生品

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

        public String getFuture_type() {
            return future_type;
        }

        public String getIs_etf() {
            return is_etf;
        }

        public String getIs_ipo() {
            return is_ipo;
        }

        public int getIs_stock_index() {
            return is_stock_index;
        }

        public String getMarket() {
            return market;
        }

        public String getName() {
            return name;
        }

        public String getRate() {
            return rate;
        }

        public String getSymbol() {
            return symbol;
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

        public void setFuture_type(String future_type) {
            this.future_type = future_type;
        }

        public void setIs_etf(String is_etf) {
            this.is_etf = is_etf;
        }

        public void setIs_ipo(String is_ipo) {
            this.is_ipo = is_ipo;
        }

        public void setIs_stock_index(int is_stock_index) {
            this.is_stock_index = is_stock_index;
        }

        public void setMarket(String market) {
            this.market = market;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setRate(String rate) {
            this.rate = rate;
        }

        public void setSymbol(String symbol) {
            this.symbol = symbol;
        }

        /**
         * Follows the other two toStock methods except for is_stock_index, which is already an
         * int. display, ei and rate are not carried into the Stock.
         */
        public Stock toStock() {
            Stock stock = new Stock(this.name, this.symbol, this.market, this.exchange);
            stock.setIs_ipo(this.is_ipo);
            // Goes straight in with no NumberFormatter call. An unset value arrives as 0, because
            // int fields default to 0 in Java.
            stock.setIsIndex(this.is_stock_index);
            stock.setFutureType(this.future_type);
            // is_etf and derivative_type are still strings on this class, so they go through
            // NumberFormatter.parseInt as in the other toStock methods.
            stock.setIsEtf(NumberFormatter.parseInt(this.is_etf));
            stock.setIsDerivative(NumberFormatter.parseInt(this.derivative_type));
            return stock;
        }

        /**
         * Prints the seven fields from symbol to rate. is_stock_index, future_type, is_etf, is_ipo
         * and derivative_type are not included in the text.
         */
        @Override
        public String toString() {
            return "RelationStock{" +
                    "symbol='" + symbol +
                    "'display='" + display +
                    "'name='" + name +
                    "'exchange='" + exchange +
                    "'market='" + market +
                    "'ei='" + ei +
                    "'rate='" + rate +
                    '\'' +
                    '}';
        }
    }

    /**
     * Four text fields forming one row of MessageWarning.data_array.
     */
    public static class DataArray {
//        获取消息提示数据—交易
//        或者获取消息提示数据—美股IPO

        public String date;
        public String label;
        public String title;
        public String type;

        public String getDate() {
            return date;
        }

        public String getLabel() {
            return label;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * A title and content pair held once per MessageWarning as data_object, next to the data_array
     * list.
     */
    public static class DataObject {
        public String content;
        public String title;

        public String getContent() {
            return content;
        }

        public String getTitle() {
            return title;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Simple container for an icon entry of IconInfo
     *
     */
    public static class RightIcon {
        public String label; // 右侧文案 (图标类型)
        public String type; // 链接类型：para、competition
        public String url;// 跳转链接

        public String getLabel() {
            return label;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * right and trade are plain strings, while right_icon and trade_icon are RightIcon objects,
     * declared two per line. A string and the icon with the same prefix are independent fields,
     * and nothing here keeps them consistent.
     */
    public static class IconInfo{
        public String right, trade;
        public RightIcon right_icon, trade_icon;

        public String getRight() {
            return right;
        }

        public RightIcon getRight_icon() {
            return right_icon;
        }

        public String getTrade() {
            return trade;
        }

        public RightIcon getTrade_icon() {
            return trade_icon;
        }

        public void setRight(String right) {
            this.right = right;
        }

        public void setRight_icon(RightIcon right_icon) {
            this.right_icon = right_icon;
        }

        public void setTrade(String trade) {
            this.trade = trade;
        }

        public void setTrade_icon(RightIcon trade_icon) {
            this.trade_icon = trade_icon;
        }
    }
    /**
     * One entry of StockDetail.message_warning. It can carry a list payload, an object payload and
     * a related instrument side by side, and which of them is filled in is not checked here.
     */
    public static class MessageWarning {
        public String type;
        public String title;
        public String icon;
        public List<DataArray> data_array;
        public DataObject data_object;
        /**
         * Separate from StockDetail.relation_stock, so a warning can refer to its own related
         * instrument and may hold null while the top-level one is set.
         */
        public RelationStock relation_stock;

        /**
         * Replaces a null list with Collections.emptyList, so callers can loop without a null
         * check. That empty list is immutable, so adding to it throws
         * UnsupportedOperationException. A non-null list is returned as stored, and changes to it
         * affect this object.
         */
        public List<DataArray> getData_array() {
            if(data_array == null) {
                return Collections.emptyList();
            }else{
                return data_array;
            }
        }

        /**
         * Returns null when unset. In this class only getData_array has a fallback for a missing
         * value.
         */
        public DataObject getData_object() {
            return data_object;
        }

        public String getIcon() {
            return icon;
        }

        public RelationStock getRelation_stock() {
            return relation_stock;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public void setData_array(List<DataArray> data_array) {
            this.data_array = data_array;
        }

        public void setData_object(DataObject data_object) {
            this.data_object = data_object;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setRelation_stock(RelationStock relation_stock) {
            this.relation_stock = relation_stock;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * Simple container for IPO of Stock
     *
     */
    public static class IpoInter {
        /**
         * ipo_popularity, ipo_progress, ipo_status, is_ipo and status are all held as text, and
         * none of them is interpreted in this class.
         */
        public String ipo_popularity;
        public String ipo_progress;
        public String ipo_status;
        public String is_ipo;
        public String name;
        public String symbol;
        public String status;
        public String apply_url;
        public String min_amount;
        public String listing_date;
        public String start_time;
        public String close_time;
        public String tips;
        public String app_allot_date;//配售日期
        public String allot_date;//放榜通知
        public String app_close_time;
        public String has_apply;
        /**
         * price, ccy_name and ccy stay text, and no currency or price conversion happens here.
         */
        public String price;
        public String ccy_name;
        public String ccy;
        public String true_price_range;
        public String info_url;
        /**
         * The app_-prefixed dates and times sit beside the unprefixed ones, such as listing_date,
         * start_time and close_time, as separate strings. Nothing here derives one from the other.
         */
        public String app_listing_date;
        public String app_start_time;
        public String cancel_deadline;
        public String charge_ratio;
        public String company_summary;
        public String exchange;
        public String image_url;
        /**
         * A list of strings here, while Ipo.ipo_score is an IpoScore object, so a value from one
         * cannot be assigned to the other.
         */
        public List<String> ipo_score;
        public String market;
        /**
         * Stored and returned by reference. getRemaining_info returns null when unset, with no
         * empty-list fallback of the kind MessageWarning.getData_array has.
         */
        public List<String> remaining_info;

        public String getAllot_date() {
            return allot_date;
        }

        public String getApp_allot_date() {
            return app_allot_date;
        }

        public String getApp_close_time() {
            return app_close_time;
        }

        public String getApp_listing_date() {
            return app_listing_date;
        }

        public String getApp_start_time() {
            return app_start_time;
        }

        public String getApply_url() {
            return apply_url;
        }

        public String getCancel_deadline() {
            return cancel_deadline;
        }

        public String getCcy() {
            return ccy;
        }

        public String getCcy_name() {
            return ccy_name;
        }

        public String getCharge_ratio() {
            return charge_ratio;
        }

        public String getClose_time() {
            return close_time;
        }

        public String getCompany_summary() {
            return company_summary;
        }

        public String getExchange() {
            return exchange;
        }

        public String getHas_apply() {
            return has_apply;
        }

        public String getImage_url() {
            return image_url;
        }

        public String getInfo_url() {
            return info_url;
        }

        public String getIpo_popularity() {
            return ipo_popularity;
        }

        public String getIpo_progress() {
            return ipo_progress;
        }

        public List<String> getIpo_score() {
            return ipo_score;
        }

        public String getIpo_status() {
            return ipo_status;
        }

        public String getIs_ipo() {
            return is_ipo;
        }

        public String getListing_date() {
            return listing_date;
        }

        public String getMarket() {
            return market;
        }

        public String getMin_amount() {
            return min_amount;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public List<String> getRemaining_info() {
            return remaining_info;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getStatus() {
            return status;
        }

        public String getSymbol() {
            return symbol;
        }

        public String getTips() {
            return tips;
        }

        public String getTrue_price_range() {
            return true_price_range;
        }

        public void setAllot_date(String allot_date) {
            this.allot_date = allot_date;
        }

        public void setApp_allot_date(String app_allot_date) {
            this.app_allot_date = app_allot_date;
        }

        public void setApp_close_time(String app_close_time) {
            this.app_close_time = app_close_time;
        }

        public void setApp_listing_date(String app_listing_date) {
            this.app_listing_date = app_listing_date;
        }

        public void setApp_start_time(String app_start_time) {
            this.app_start_time = app_start_time;
        }

        public void setApply_url(String apply_url) {
            this.apply_url = apply_url;
        }

        public void setCancel_deadline(String cancel_deadline) {
            this.cancel_deadline = cancel_deadline;
        }

        public void setCcy(String ccy) {
            this.ccy = ccy;
        }

        public void setCcy_name(String ccy_name) {
            this.ccy_name = ccy_name;
        }

        public void setCharge_ratio(String charge_ratio) {
            this.charge_ratio = charge_ratio;
        }

        public void setClose_time(String close_time) {
            this.close_time = close_time;
        }

        public void setCompany_summary(String company_summary) {
            this.company_summary = company_summary;
        }

        public void setExchange(String exchange) {
            this.exchange = exchange;
        }

        public void setHas_apply(String has_apply) {
            this.has_apply = has_apply;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        public void setInfo_url(String info_url) {
            this.info_url = info_url;
        }

        public void setIpo_popularity(String ipo_popularity) {
            this.ipo_popularity = ipo_popularity;
        }

        public void setIpo_progress(String ipo_progress) {
            this.ipo_progress = ipo_progress;
        }

        public void setIpo_score(List<String> ipo_score) {
            this.ipo_score = ipo_score;
        }

        public void setIpo_status(String ipo_status) {
            this.ipo_status = ipo_status;
        }

        public void setIs_ipo(String is_ipo) {
            this.is_ipo = is_ipo;
        }

        public void setListing_date(String listing_date) {
            this.listing_date = listing_date;
        }

        public void setMarket(String market) {
            this.market = market;
        }

        public void setMin_amount(String min_amount) {
            this.min_amount = min_amount;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setRemaining_info(List<String> remaining_info) {
            this.remaining_info = remaining_info;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setSymbol(String symbol) {
            this.symbol = symbol;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public void setTrue_price_range(String true_price_range) {
            this.true_price_range = true_price_range;
        }
    }

    /**
     * Simple container for IPO of Stock
     *
     */
    public static class Ipo {
        public String actual_qty;//实际认购
        public String allot_date;//放榜/退票通知日期
        public String allot_price;//实际配发价
        public String allow_web_cancel;//线上认购允许取消
        public String app_allot_date;//配售日期
        /**
         * Like the other app_ fields, it is held apart from its unprefixed counterpart
         * (close_time), and both are stored and returned unchanged.
         */
        public String app_close_time;
        public String app_gray_market_date;
        public String app_listing_date;//上市日期
        /**
         * app_margin_close_time and margin_close_time are independent strings, and neither is
         * computed from the other.
         */
        public String app_margin_close_time;
        public String app_start_time;//开始认购
        public String app_true_listing_date;
        public String apply_status;//是否有申请
        public String ccy;//币种
        /**
         * Paired with ccy above. Both are text, and nothing here checks that they describe the
         * same currency.
         */
        public String ccy_name;
        public String charge;//交易费
        public String classification_cn;//行业类别
        public String close_time;//认购截止时间
        public String close_time_eipo;//电子认购截止
        public String company_name;//公司名
        public String company_summary;//公司摘要
        public String company_url;//公司网站
        public String disc;
        public String eipo;//电子申请标记
        public String exchange_code;//交易所
        /**
         * Held separately from apply_status. Both are text, and nothing here keeps them in
         * agreement.
         */
        public String has_apply;
        public String hkoffer_shares;//香港认购股数
        public String id;//ipo id
        public String industry;//行业
        public String info_url;//slp链接
        /**
         * IpoInter repeats several of this class's fields, such as name, symbol, tips and
         * listing_date. The two copies are independent, so reading one does not reflect edits to
         * the other.
         */
        public IpoInter inter;//另有内容
        /**
         * interest_day and interest_rate are text kept alongside loan_charge, and no interest
         * arithmetic happens in this class.
         */
        public String interest_day;
        public String interest_rate;
        /**
         * An IpoScore object with comment, degree, jump_url and score, unlike IpoInter.ipo_score,
         * which is a list of strings.
         */
        public IpoScore ipo_score;
        public String ipo_status;//基本ipo标签
        public String issue_price_range;//发行价格区间
        public String issued_capital;//发行规模
        public String issued_shares;//总股数
        public String leverage;//可否使用杠杆
        public String listing_date;//上市时间
        public String loan_charge;//资金息率
        public String margin_close_time;
        /**
         * max_margin_ratio, leverage, other_loan_ratio and susp_margin_loan are all strings, so
         * any numeric comparison needs parsing by the code that reads them.
         */
        public String max_margin_ratio;
        public String min_sub_amount;//最低认购金额
        public String min_sub_qty;//最小认购手数
        public String mode;//ipo模式 credit无融资 percent 需要融资
        public String name;//名称
        public String name_big5;//繁体名称
        public String name_en;//英文名称
        public String name_gb;//简体名称
        /**
         * Text value with plain accessors. Nothing in this class reads it.
         */
        public String no_gray_trade;
        public String noffer_shares;//全球发售股数
        public String nplacing_shares;//配售股数
        public String other_info_url;//第二份说明链接
        public String other_loan_ratio;//需要融资比例
        /**
         * Stored as text and only reached through its accessors.
         */
        public String product_code;
        /**
         * Each QtyList pairs an id with a qty and an amount. The list is stored and returned by
         * reference and is null when never set.
         */
        public List<QtyList> qty_list;//手数列表
        /**
         * remaining and remaining_days are both text. Nothing here counts down or recomputes
         * remaining_days from a date.
         */
        public String remaining;
        public String remaining_days;
        public List<String> remaining_info;//提示组
        public String remark;
        public String sponsor;//保荐人
        /**
         * Per-sponsor statistics as Sponsorcn objects. The single sponsor string above is kept
         * separately, and nothing links the two.
         */
        public List<Sponsorcn> sponsor_cn_list;//保荐人列表
        public String start_time;//起始时间
        /**
         * Distinct from ipo_status. Each is set and read on its own.
         */
        public String status;
        public String sub_shareholders_cn;//基石投资者
        public String susp_margin_loan;
        public String tips;//提示文案
        public String topic_url;//背景页面链接
        public String true_price_range;//发行价格区间
        /**
         * A list of strings, stored and returned by reference.
         */
        public List<String> underwriters_cn;//整体协调人
        public String waive_web_charge;//web 免费平台


        /**
         * As in StockDetail, these getters hand back the fields directly. The list getters
         * getQty_list, getRemaining_info, getSponsor_cn_list and getUnderwriters_cn return null
         * when the list was never set.
         */
        public String getActual_qty() {
            return actual_qty;
        }

        public String getAllot_date() {
            return allot_date;
        }

        public String getAllot_price() {
            return allot_price;
        }

        public String getAllow_web_cancel() {
            return allow_web_cancel;
        }

        public String getApp_allot_date() {
            return app_allot_date;
        }

        public String getApp_close_time() {
            return app_close_time;
        }

        public String getApp_gray_market_date() {
            return app_gray_market_date;
        }

        public String getApp_listing_date() {
            return app_listing_date;
        }

        public String getApp_margin_close_time() {
            return app_margin_close_time;
        }

        public String getApp_start_time() {
            return app_start_time;
        }

        public String getApp_true_listing_date() {
            return app_true_listing_date;
        }

        public String getApply_status() {
            return apply_status;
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

        public String getClassification_cn() {
            return classification_cn;
        }

        public String getClose_time() {
            return close_time;
        }

        public String getClose_time_eipo() {
            return close_time_eipo;
        }

        public String getCompany_name() {
            return company_name;
        }

        public String getCompany_summary() {
            return company_summary;
        }

        public String getCompany_url() {
            return company_url;
        }

        public String getDisc() {
            return disc;
        }

        public String getEipo() {
            return eipo;
        }

        public String getExchange_code() {
            return exchange_code;
        }

        public String getHas_apply() {
            return has_apply;
        }

        public String getHkoffer_shares() {
            return hkoffer_shares;
        }

        public String getId() {
            return id;
        }

        public String getIndustry() {
            return industry;
        }

        public String getInfo_url() {
            return info_url;
        }

        public IpoInter getInter() {
            return inter;
        }

        public String getInterest_day() {
            return interest_day;
        }

        public String getInterest_rate() {
            return interest_rate;
        }

        public IpoScore getIpo_score() {
            return ipo_score;
        }

        public String getIpo_status() {
            return ipo_status;
        }

        public String getIssue_price_range() {
            return issue_price_range;
        }

        public String getIssued_capital() {
            return issued_capital;
        }

        public String getIssued_shares() {
            return issued_shares;
        }

        public String getLeverage() {
            return leverage;
        }

        public String getListing_date() {
            return listing_date;
        }

        public String getLoan_charge() {
            return loan_charge;
        }

        public String getMargin_close_time() {
            return margin_close_time;
        }

        public String getMax_margin_ratio() {
            return max_margin_ratio;
        }

        public String getMin_sub_amount() {
            return min_sub_amount;
        }

        public String getMin_sub_qty() {
            return min_sub_qty;
        }

        public String getMode() {
            return mode;
        }

        public String getName() {
            return name;
        }

        public String getName_big5() {
            return name_big5;
        }

        public String getName_en() {
            return name_en;
        }

        public String getName_gb() {
            return name_gb;
        }

        public String getNo_gray_trade() {
            return no_gray_trade;
        }

        public String getNoffer_shares() {
            return noffer_shares;
        }

        public String getNplacing_shares() {
            return nplacing_shares;
        }

        public String getOther_info_url() {
            return other_info_url;
        }

        public String getOther_loan_ratio() {
            return other_loan_ratio;
        }

        public String getProduct_code() {
            return product_code;
        }

        public List<QtyList> getQty_list() {
            return qty_list;
        }

        public String getRemaining() {
            return remaining;
        }

        public String getRemaining_days() {
            return remaining_days;
        }

        public List<String> getRemaining_info() {
            return remaining_info;
        }

        public String getRemark() {
            return remark;
        }

        public String getSponsor() {
            return sponsor;
        }

        public List<Sponsorcn> getSponsor_cn_list() {
            return sponsor_cn_list;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getStatus() {
            return status;
        }

        public String getSub_shareholders_cn() {
            return sub_shareholders_cn;
        }

        public String getSusp_margin_loan() {
            return susp_margin_loan;
        }

        public String getTips() {
            return tips;
        }

        public String getTopic_url() {
            return topic_url;
        }

        public String getTrue_price_range() {
            return true_price_range;
        }

        public List<String> getUnderwriters_cn() {
            return underwriters_cn;
        }

        public String getWaive_web_charge() {
            return waive_web_charge;
        }

        /**
         * Setters below store the given value unchanged. Lists and nested objects are kept by
         * reference, and null is accepted.
         */
        public void setActual_qty(String actual_qty) {
            this.actual_qty = actual_qty;
        }

        public void setAllot_date(String allot_date) {
            this.allot_date = allot_date;
        }

        public void setAllot_price(String allot_price) {
            this.allot_price = allot_price;
        }

        public void setAllow_web_cancel(String allow_web_cancel) {
            this.allow_web_cancel = allow_web_cancel;
        }

        public void setApp_allot_date(String app_allot_date) {
            this.app_allot_date = app_allot_date;
        }

        public void setApp_close_time(String app_close_time) {
            this.app_close_time = app_close_time;
        }

        public void setApp_gray_market_date(String app_gray_market_date) {
            this.app_gray_market_date = app_gray_market_date;
        }

        public void setApp_listing_date(String app_listing_date) {
            this.app_listing_date = app_listing_date;
        }

        public void setApp_margin_close_time(String app_margin_close_time) {
            this.app_margin_close_time = app_margin_close_time;
        }

        public void setApp_start_time(String app_start_time) {
            this.app_start_time = app_start_time;
        }

        public void setApp_true_listing_date(String app_true_listing_date) {
            this.app_true_listing_date = app_true_listing_date;
        }

        public void setApply_status(String apply_status) {
            this.apply_status = apply_status;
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

        public void setClassification_cn(String classification_cn) {
            this.classification_cn = classification_cn;
        }

        public void setClose_time(String close_time) {
            this.close_time = close_time;
        }

        public void setClose_time_eipo(String close_time_eipo) {
            this.close_time_eipo = close_time_eipo;
        }

        public void setCompany_name(String company_name) {
            this.company_name = company_name;
        }

        public void setCompany_summary(String company_summary) {
            this.company_summary = company_summary;
        }

        public void setCompany_url(String company_url) {
            this.company_url = company_url;
        }

        public void setDisc(String disc) {
            this.disc = disc;
        }

        public void setEipo(String eipo) {
            this.eipo = eipo;
        }

        public void setExchange_code(String exchange_code) {
            this.exchange_code = exchange_code;
        }

        public void setHas_apply(String has_apply) {
            this.has_apply = has_apply;
        }

        public void setHkoffer_shares(String hkoffer_shares) {
            this.hkoffer_shares = hkoffer_shares;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIndustry(String industry) {
            this.industry = industry;
        }

        public void setInfo_url(String info_url) {
            this.info_url = info_url;
        }

        public void setInter(IpoInter inter) {
            this.inter = inter;
        }

        public void setInterest_day(String interest_day) {
            this.interest_day = interest_day;
        }

        public void setInterest_rate(String interest_rate) {
            this.interest_rate = interest_rate;
        }

        public void setIpo_score(IpoScore ipo_score) {
            this.ipo_score = ipo_score;
        }

        public void setIpo_status(String ipo_status) {
            this.ipo_status = ipo_status;
        }

        public void setIssue_price_range(String issue_price_range) {
            this.issue_price_range = issue_price_range;
        }

        public void setIssued_capital(String issued_capital) {
            this.issued_capital = issued_capital;
        }

        public void setIssued_shares(String issued_shares) {
            this.issued_shares = issued_shares;
        }

        public void setLeverage(String leverage) {
            this.leverage = leverage;
        }

        public void setListing_date(String listing_date) {
            this.listing_date = listing_date;
        }

        public void setLoan_charge(String loan_charge) {
            this.loan_charge = loan_charge;
        }

        public void setMargin_close_time(String margin_close_time) {
            this.margin_close_time = margin_close_time;
        }

        public void setMax_margin_ratio(String max_margin_ratio) {
            this.max_margin_ratio = max_margin_ratio;
        }

        public void setMin_sub_amount(String min_sub_amount) {
            this.min_sub_amount = min_sub_amount;
        }

        public void setMin_sub_qty(String min_sub_qty) {
            this.min_sub_qty = min_sub_qty;
        }

        public void setMode(String mode) {
            this.mode = mode;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setName_big5(String name_big5) {
            this.name_big5 = name_big5;
        }

        public void setName_en(String name_en) {
            this.name_en = name_en;
        }

        public void setName_gb(String name_gb) {
            this.name_gb = name_gb;
        }

        public void setNo_gray_trade(String no_gray_trade) {
            this.no_gray_trade = no_gray_trade;
        }

        public void setNoffer_shares(String noffer_shares) {
            this.noffer_shares = noffer_shares;
        }

        public void setNplacing_shares(String nplacing_shares) {
            this.nplacing_shares = nplacing_shares;
        }

        public void setOther_info_url(String other_info_url) {
            this.other_info_url = other_info_url;
        }

        public void setOther_loan_ratio(String other_loan_ratio) {
            this.other_loan_ratio = other_loan_ratio;
        }

        public void setProduct_code(String product_code) {
            this.product_code = product_code;
        }

        public void setQty_list(List<QtyList> qty_list) {
            this.qty_list = qty_list;
        }

        public void setRemaining(String remaining) {
            this.remaining = remaining;
        }

        public void setRemaining_days(String remaining_days) {
            this.remaining_days = remaining_days;
        }

        public void setRemaining_info(List<String> remaining_info) {
            this.remaining_info = remaining_info;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setSponsor(String sponsor) {
            this.sponsor = sponsor;
        }

        public void setSponsor_cn_list(List<Sponsorcn> sponsor_cn_list) {
            this.sponsor_cn_list = sponsor_cn_list;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setSub_shareholders_cn(String sub_shareholders_cn) {
            this.sub_shareholders_cn = sub_shareholders_cn;
        }

        public void setSusp_margin_loan(String susp_margin_loan) {
            this.susp_margin_loan = susp_margin_loan;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public void setTopic_url(String topic_url) {
            this.topic_url = topic_url;
        }

        public void setTrue_price_range(String true_price_range) {
            this.true_price_range = true_price_range;
        }

        public void setUnderwriters_cn(List<String> underwriters_cn) {
            this.underwriters_cn = underwriters_cn;
        }

        public void setWaive_web_charge(String waive_web_charge) {
            this.waive_web_charge = waive_web_charge;
        }

        /**
         * Held by Ipo.ipo_score. score and degree are strings, so ranking or comparing scores
         * needs parsing first.
         */
        public  static  class IpoScore{
            public String comment;
            public String degree;
            public String jump_url;
            public String score;

            public String getComment() {
                return comment;
            }

            public String getDegree() {
                return degree;
            }

            public String getJump_url() {
                return jump_url;
            }

            public String getScore() {
                return score;
            }

            public void setComment(String comment) {
                this.comment = comment;
            }

            public void setDegree(String degree) {
                this.degree = degree;
            }

            public void setJump_url(String jump_url) {
                this.jump_url = jump_url;
            }

            public void setScore(String score) {
                this.score = score;
            }
        }
        /**
         * One choice in Ipo.qty_list. qty and amount are stored as the given text, and this class
         * neither computes one from the other nor checks that amounts rise with qty.
         */
        public static class QtyList {
            public String amount;//需认缴
            public String id;//列表项id
            public String qty;//申购股数

            public String getAmount() {
                return amount;
            }

            public String getId() {
                return id;
            }

            public String getQty() {
                return qty;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setQty(String qty) {
                this.qty = qty;
            }
        }
        /**
         * Statistics for one sponsor, all as text. up_num and down_num are separate counts, and
         * nothing here checks them against sponsors_num.
         */
        public static class Sponsorcn {
            public String down_num;//破发数
            public String name;//名称
            public String pay_back;//平均中签收益
            public String sponsors_num;//发行次数
            public String up_num;//上涨数
            public String win_rate;//中签率
            public String win_rate_rank;//中签率排名

            public String getDown_num() {
                return down_num;
            }

            public String getName() {
                return name;
            }

            public String getPay_back() {
                return pay_back;
            }

            public String getSponsors_num() {
                return sponsors_num;
            }

            public String getUp_num() {
                return up_num;
            }

            public String getWin_rate() {
                return win_rate;
            }

            public String getWin_rate_rank() {
                return win_rate_rank;
            }

            public void setDown_num(String down_num) {
                this.down_num = down_num;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setPay_back(String pay_back) {
                this.pay_back = pay_back;
            }

            public void setSponsors_num(String sponsors_num) {
                this.sponsors_num = sponsors_num;
            }

            public void setUp_num(String up_num) {
                this.up_num = up_num;
            }

            public void setWin_rate(String win_rate) {
                this.win_rate = win_rate;
            }

            public void setWin_rate_rank(String win_rate_rank) {
                this.win_rate_rank = win_rate_rank;
            }
        }
    }
    /**
     * Holds eight fields. Since relate_stock is a RelationStock, the related instrument can become
     * a Stock through RelationStock.toStock. Derivative has no toStock or toString of its own.
     */
    public static class Derivative {
        public String cp;
        public String cprice;
        public String entitlement_ratio;
        public String issue;
        public String lot;
        public String ma_date;
        /**
         * Spelled relate_stock here but relation_stock in StockDetail and MessageWarning, and the
         * accessors follow each spelling.
         */
        public RelationStock relate_stock;
        public String st;

        public String getCp() {
            return cp;
        }

        public String getCprice() {
            return cprice;
        }

        public String getEntitlement_ratio() {
            return entitlement_ratio;
        }

        public String getIssue() {
            return issue;
        }

        public String getLot() {
            return lot;
        }

        public String getMa_date() {
            return ma_date;
        }

        public RelationStock getRelate_stock() {
            return relate_stock;
        }

        public String getSt() {
            return st;
        }

        public void setCp(String cp) {
            this.cp = cp;
        }

        public void setCprice(String cprice) {
            this.cprice = cprice;
        }

        public void setEntitlement_ratio(String entitlement_ratio) {
            this.entitlement_ratio = entitlement_ratio;
        }

        public void setIssue(String issue) {
            this.issue = issue;
        }

        public void setLot(String lot) {
            this.lot = lot;
        }

        public void setMa_date(String ma_date) {
            this.ma_date = ma_date;
        }

        public void setRelate_stock(RelationStock relate_stock) {
            this.relate_stock = relate_stock;
        }

        public void setSt(String st) {
            this.st = st;
        }
    }
    /**
     * The shared type for StockDetail.basic_deposit and transfer_deposit. ccy, initial and
     * maintenance are text, and this class does not check one level against another.
     */
    public static class Deposit {
        public String ccy;
        public String initial;
        public String maintenance;

        public String getCcy() {
            return ccy;
        }

        public String getInitial() {
            return initial;
        }

        public String getMaintenance() {
            return maintenance;
        }

        public void setCcy(String ccy) {
            this.ccy = ccy;
        }

        public void setInitial(String initial) {
            this.initial = initial;
        }

        public void setMaintenance(String maintenance) {
            this.maintenance = maintenance;
        }
    }
    /**
     * Simple container for going_short of Stock
     *
     */
    public static class StockShort {
        /**
         * Short-selling fields, all held as text. fee_rate and fee_rate_desc are separate fields,
         * so a rate and its description can differ.
         */
        public String trader;
        public String currency;
        public String contract;
        public String isin;
        public String rebate;
        public String fee_rate;
        public String fee_rate_desc;
        public String available;
        public String last_modified_time;

        public String getAvailable() {
            return available;
        }

        public String getContract() {
            return contract;
        }

        public String getCurrency() {
            return currency;
        }

        public String getFee_rate() {
            return fee_rate;
        }

        public String getFee_rate_desc() {
            return fee_rate_desc;
        }

        public String getIsin() {
            return isin;
        }

        public String getLast_modified_time() {
            return last_modified_time;
        }

        public String getRebate() {
            return rebate;
        }

        public String getTrader() {
            return trader;
        }

        public void setAvailable(String available) {
            this.available = available;
        }

        public void setContract(String contract) {
            this.contract = contract;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public void setFee_rate(String fee_rate) {
            this.fee_rate = fee_rate;
        }

        public void setFee_rate_desc(String fee_rate_desc) {
            this.fee_rate_desc = fee_rate_desc;
        }

        public void setIsin(String isin) {
            this.isin = isin;
        }

        public void setLast_modified_time(String last_modified_time) {
            this.last_modified_time = last_modified_time;
        }

        public void setRebate(String rebate) {
            this.rebate = rebate;
        }

        public void setTrader(String trader) {
            this.trader = trader;
        }

        /**
         * Prints all nine fields in declaration order. StockDetail.toString relies on this method
         * to show going_short inline.
         */
        @Override
        public String toString() {
            return "StockShort{" +
                    "trader='" + trader + '\'' +
                    ", currency='" + currency + '\'' +
                    ", contract='" + contract + '\'' +
                    ", isin='" + isin + '\'' +
                    ", rebate='" + rebate + '\'' +
                    ", fee_rate='" + fee_rate + '\'' +
                    ", fee_rate_desc=" + fee_rate_desc + '\'' +
                    ", available='" + available + '\'' +
                    ", last_modified_time='" + last_modified_time + '\'' +
                    '}';
        }
    }

    /**
     * Simple container for OpenTime of Stock
     *
     */
    public static class OpenTime {
        /**
         * seconds and time are independent strings, and nothing here derives one from the other,
         * so one can be set while the other stays null.
         */
        public String seconds;
        public String time;

        public String getSeconds() {
            return seconds;
        }

        public String getTime() {
            return time;
        }

        public void setSeconds(String seconds) {
            this.seconds = seconds;
        }

        public void setTime(String time) {
            this.time = time;
        }

        /**
         * Prints seconds and time on one line. StockDetail.toString uses it for open_time.
         */
        @Override
        public String toString() {
            return "OpenTile{" +
                    "seconds='" + seconds + '\'' +
                    ", time='" + time + '\'' +
                    '}';
        }
    }
}
