/*
 * Groups five series of DataBean points under bear, bull, call, put and qz. Each point holds a
 * date, qz_amount, hk_price and percent as strings. The class declares no constructor, so the
 * implicit one leaves all five lists null. Each getter returns its list as it is, with no
 * empty-list fallback, unlike DerivativeListWrapper.getList.
 */
package com.lorneza.app.model.markets;

import java.util.List;

public class HistoryDerivativePercent {


      public List<DataBean> bear;
      public List<DataBean> bull;
      public List<DataBean> call;
      public List<DataBean> put;
      public List<DataBean> qz;

      public List<DataBean> getBear() {
            return bear;
      }

      public List<DataBean> getBull() {
            return bull;
      }

      public List<DataBean> getCall() {
            return call;
      }

      public List<DataBean> getPut() {
            return put;
      }

      public List<DataBean> getQz() {
            return qz;
      }

      public void setBear(List<DataBean> bear) {
            this.bear = bear;
      }

      public void setBull(List<DataBean> bull) {
            this.bull = bull;
      }

      public void setCall(List<DataBean> call) {
            this.call = call;
      }

      public void setPut(List<DataBean> put) {
            this.put = put;
      }

      public void setQz(List<DataBean> qz) {
            this.qz = qz;
      }

      /**
       * One point in a series. Nothing here parses percent or the amount and price fields, so
       * whatever text was set, including null, reaches callers unchanged.
       */
      public static class DataBean {

            public String date;
            public String qz_amount;
            public String hk_price;
            public String percent;

            public DataBean() {
            }

            public String getDate() {
                  return date;
            }

            public String getHk_price() {
                  return hk_price;
            }

            public String getPercent() {
                  return percent;
            }

            public String getQz_amount() {
                  return qz_amount;
            }

            public void setDate(String date) {
                  this.date = date;
            }

            public void setHk_price(String hk_price) {
                  this.hk_price = hk_price;
            }

            public void setPercent(String percent) {
                  this.percent = percent;
            }

            public void setQz_amount(String qz_amount) {
                  this.qz_amount = qz_amount;
            }

            @Override
            public String toString() {
                  // Prints all four fields quoted, in declaration order, which differs from the
                  // alphabetical order of the getters.
                  return "DataBean{" +
                        "date='" + date + '\'' +
                        ", qz_amount='" + qz_amount + '\'' +
                        ", hk_price='" + hk_price + '\'' +
                        ", percent='" + percent + '\'' +
                        '}';
            }
      }
}
