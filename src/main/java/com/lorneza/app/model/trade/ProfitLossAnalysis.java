/*
 * Models a profit-and-loss analysis: overall totals, dates and win/loss counts, lists of winning
 * and losing WinBean entries, two DiagnosisStock comparison entries, and one StockListBean per
 * market for US, CH and HK. The two toProfitShare methods copy parts of this into a new
 * ProfitLossWinningShare. One uses the overall figures and the other uses a single market's
 * summary. DiagnosisStock can also build a Stock from its identifying fields.
 */
package com.lorneza.app.model.trade;

import app.format.NumberFormatter;

import com.lorneza.app.stock.model.Stock;

import java.util.List;

public class ProfitLossAnalysis {

  public String update_time;
  /**
   * Stored as text here, while StockListBean and ProfitLossWinningShare hold the amount as a
   * double. toProfitShare() parses this value.
   */
  public String total_amount;
  public String first_trade_date;
  public String last_trade_date;
  /**
   * profit_num and loss_num are primitive counts that stay 0 when never set.
   */
  public int profit_num;
  public int loss_num;
  public String win_rate;
  public List<WinBean> win_list;
  public List<WinBean> loss_list;
  public DiagnosisStock win_compare_detail;
  public DiagnosisStock loss_compare_detail;
  public StockListBean us_list;
  public StockListBean ch_list;
  public StockListBean hk_list;

  /**
   * Builds a share from the overall figures. Dates, win rate and both counts are copied directly,
   * and total_amount is parsed to a double. text, ccy and update_time are not set, so they are
   * null in the result.
   */
  public ProfitLossWinningShare toProfitShare() {
    final ProfitLossWinningShare share = new ProfitLossWinningShare();
    share.setFirst_trade_date(first_trade_date);
    share.setLast_trade_date(last_trade_date);
    share.setTotal_amount(NumberFormatter.parseDouble(total_amount));
    share.setProfit_num(profit_num);
    share.setLoss_num(loss_num);
    share.setWin_rate(win_rate);
    return share;
  }

  // type 1: US market, 2: CH market, otherwise HK market
  public ProfitLossWinningShare toProfitShare(int type) {

    // A new share is built on each call, and the chosen market summary is read without being
    // modified.
    final ProfitLossWinningShare share = new ProfitLossWinningShare();
    StockListBean info;
    if(type == 1) {
      info = us_list;
    } else if(type == 2) {
      info = ch_list;
    } else {
      info = hk_list;
    }
    // Copies the chosen summary's dates, amount, text and currency. The selected list must be
    // non-null because its fields are read directly. profit_num, loss_num and win_rate are left at
    // 0, 0 and null in this variant.
    share.setFirst_trade_date(info.first_trade_date);
    share.setLast_trade_date(info.last_trade_date);
    // total_amount is already a double in StockListBean, so no parsing happens here.
    share.setTotal_amount(info.total_amount);
    share.setText(info.text);
    share.setCcy(info.ccy);
    return share;
  }

  public String getUpdate_time() {
    return update_time;
  }

  public String getTotal_amount() {
    return total_amount;
  }

  public String getFirst_trade_date() {
    return first_trade_date;
  }

  public String getLast_trade_date() {
    return last_trade_date;
  }

  public int getProfit_num() {
    return profit_num;
  }

  public int getLoss_num() {
    return loss_num;
  }

  public String getWin_rate() {
    return win_rate;
  }

  public List<WinBean> getWin_list() {
    return win_list;
  }

  public List<WinBean> getLoss_list() {
    return loss_list;
  }

  public DiagnosisStock getWin_compare_detail() {
    return win_compare_detail;
  }

  public DiagnosisStock getLoss_compare_detail() {
    return loss_compare_detail;
  }

  public StockListBean getUs_list() {
    return us_list;
  }

  public StockListBean getCh_list() {
    return ch_list;
  }

  public StockListBean getHk_list() {
    return hk_list;
  }

  public void setUpdate_time(String update_time) {
    this.update_time = update_time;
  }

  public void setTotal_amount(String total_amount) {
    this.total_amount = total_amount;
  }

  public void setFirst_trade_date(String first_trade_date) {
    this.first_trade_date = first_trade_date;
  }

  public void setLast_trade_date(String last_trade_date) {
    this.last_trade_date = last_trade_date;
  }

  public void setProfit_num(int profit_num) {
    this.profit_num = profit_num;
  }

  public void setLoss_num(int loss_num) {
    this.loss_num = loss_num;
  }

  public void setWin_rate(String win_rate) {
    this.win_rate = win_rate;
  }

  public void setWin_list(List<WinBean> win_list) {
    this.win_list = win_list;
  }

  public void setLoss_list(List<WinBean> loss_list) {
    this.loss_list = loss_list;
  }

  public void setWin_compare_detail(DiagnosisStock win_compare_detail) {
    this.win_compare_detail = win_compare_detail;
  }

  public void setLoss_compare_detail(DiagnosisStock loss_compare_detail) {
    this.loss_compare_detail = loss_compare_detail;
  }

  public void setUs_list(StockListBean us_list) {
    this.us_list = us_list;
  }

  public void setCh_list(StockListBean ch_list) {
    this.ch_list = ch_list;
  }

  public void setHk_list(StockListBean hk_list) {
    this.hk_list = hk_list;
  }

  /**
   * Summary for one market. Its total_amount is a double rather than text, and list holds that
   * market's WinBean entries.
   */
  public static class StockListBean {
    public String ccy;
    public String first_trade_date;
    public String last_trade_date;
    public double total_amount;
    public String text;
    public List<WinBean> list;

    public String getCcy() {
      return ccy;
    }

    public void setCcy(String ccy) {
      this.ccy = ccy;
    }

    public void setList(List<WinBean> list) {
      this.list = list;
    }

    public List<WinBean> getList() {
      return list;
    }

    public String getFirst_trade_date() {
      return first_trade_date;
    }

    public void setFirst_trade_date(String first_trade_date) {
      this.first_trade_date = first_trade_date;
    }

    public String getLast_trade_date() {
      return last_trade_date;
    }

    public void setLast_trade_date(String last_trade_date) {
      this.last_trade_date = last_trade_date;
    }

    public double getTotal_amount() {
      return total_amount;
    }

    public void setTotal_amount(double total_amount) {
      this.total_amount = total_amount;
    }

    public String getText() {
      return text;
    }

    public void setText(String text) {
      this.text = text;
    }
  }

  /**
   * Identifies one instrument, with its rate and scores_all kept as text.
   */
  public static class DiagnosisStock {

    public String name;
    public String market;
    public String symbol;
    public String exchange;
    public String rate;
    public String scores_all;

    public String getName() {
      return name;
    }

    public String getMarket() {
      return market;
    }

    public String getSymbol() {
      return symbol;
    }

    public String getExchange() {
      return exchange;
    }

    public String getRate() {
      return rate;
    }

    public String getScores_all() {
      return scores_all;
    }

    public void setName(String name) {
      this.name = name;
    }

    public void setMarket(String market) {
      this.market = market;
    }

    public void setSymbol(String symbol) {
      this.symbol = symbol;
    }

    public void setExchange(String exchange) {
      this.exchange = exchange;
    }

    public void setRate(String rate) {
      this.rate = rate;
    }

    public void setScores_all(String scores_all) {
      this.scores_all = scores_all;
    }

    /**
     * Returns a new Stock built from only the four identifying fields; rate and scores_all are not
     * carried over.
     */
    public Stock toStock() {
      return new Stock(name, symbol, market, exchange);
    }


  }
}
