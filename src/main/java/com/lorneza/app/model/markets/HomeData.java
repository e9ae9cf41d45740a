/*
 * Carries a set of optional strings and is the type of AdvertPicInfo.data. It holds fields such as
 * url, userName and path; instrument fields with the same names as on DerivativeWrapper (name,
 * symbol, exchange, market, ei, future_type, derivative_type, is_etf, uic and is_stock_index); and
 * share, broker, title, describe, file, more_url and index. Every field is a String with a plain
 * getter and setter and no validation, so any subset may be null. Nothing here converts the object
 * to a Stock, so a caller that needs one must build it and parse the flag strings itself.
 */
package com.lorneza.app.model.markets;

public class HomeData {
      public String url;
      public String userName;
      public String path;
      public String name;
      /**
       * The instrument fields reuse the names from DerivativeWrapper but live in a separate class,
       * so renaming one side does not carry over to the other.
       */
      public String symbol;
      public String exchange;
      public String market;
      public String ei;
      public String future_type;
      public String derivative_type;
      /**
       * is_etf, derivative_type and is_stock_index stay as text here. DerivativeWrapper.toStock
       * passes the same-named fields to Stock only after NumberFormatter.parseInt.
       */
      public String is_etf;
      public String uic;
      public String is_stock_index;
      public String share;
      public String broker;
      public String title;
      public String describe;
      public String file;
      public String more_url;
      /**
       * index is a String, not a number, so ordering by it needs parsing first.
       */
      public String index;

      /**
       * The only constructor takes no arguments and leaves all twenty fields null.
       */
      public HomeData() {
      }

      public String getBroker() {
            return broker;
      }

      public String getDerivative_type() {
            return derivative_type;
      }

      public String getDescribe() {
            return describe;
      }

      public String getEi() {
            return ei;
      }

      public String getExchange() {
            return exchange;
      }

      public String getFile() {
            return file;
      }

      public String getFuture_type() {
            return future_type;
      }

      public String getIndex() {
            return index;
      }

      public String getIs_etf() {
            return is_etf;
      }

      public String getIs_stock_index() {
            return is_stock_index;
      }

      public String getMarket() {
            return market;
      }

      public String getMore_url() {
            return more_url;
      }

      public String getName() {
            return name;
      }

      public String getPath() {
            return path;
      }

      public String getShare() {
            return share;
      }

      public String getSymbol() {
            return symbol;
      }

      public String getTitle() {
            return title;
      }

      public String getUic() {
            return uic;
      }

      public String getUrl() {
            return url;
      }

      public String getUserName() {
            return userName;
      }

      public void setBroker(String broker) {
            this.broker = broker;
      }

      public void setDerivative_type(String derivative_type) {
            this.derivative_type = derivative_type;
      }

      public void setDescribe(String describe) {
            this.describe = describe;
      }

      public void setEi(String ei) {
            this.ei = ei;
      }

      public void setExchange(String exchange) {
            this.exchange = exchange;
      }

      public void setFile(String file) {
            this.file = file;
      }

      public void setFuture_type(String future_type) {
            this.future_type = future_type;
      }

      public void setIndex(String index) {
            this.index = index;
      }

      public void setIs_etf(String is_etf) {
            this.is_etf = is_etf;
      }

      public void setIs_stock_index(String is_stock_index) {
            this.is_stock_index = is_stock_index;
      }

      public void setMarket(String market) {
            this.market = market;
      }

      public void setMore_url(String more_url) {
            this.more_url = more_url;
      }

      public void setName(String name) {
            this.name = name;
      }

      public void setPath(String path) {
            this.path = path;
      }

      public void setShare(String share) {
            this.share = share;
      }

      public void setSymbol(String symbol) {
            this.symbol = symbol;
      }

      public void setTitle(String title) {
            this.title = title;
      }

      public void setUic(String uic) {
            this.uic = uic;
      }

      public void setUrl(String url) {
            this.url = url;
      }

      public void setUserName(String userName) {
            this.userName = userName;
      }

      @Override
      public String toString() {
            // Covers the first fifteen fields, url through broker, and leaves out title, describe,
            // file, more_url and index, so those five do not appear in logs.
            return "HomeData{" +
                "url='" + url + '\'' +
                ", userName='" + userName + '\'' +
                ", path='" + path + '\'' +
                ", name='" + name + '\'' +
                ", symbol='" + symbol + '\'' +
                ", exchange='" + exchange + '\'' +
                ", market='" + market + '\'' +
                ", ei='" + ei + '\'' +
                ", future_type='" + future_type + '\'' +
                ", derivative_type='" + derivative_type + '\'' +
                ", is_etf='" + is_etf + '\'' +
                ", uic='" + uic + '\'' +
                ", is_stock_index='" + is_stock_index + '\'' +
                ", share='" + share + '\'' +
                ", broker='" + broker + '\'' +
                '}';
      }
}
