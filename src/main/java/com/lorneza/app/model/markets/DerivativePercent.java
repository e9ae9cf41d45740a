/*
 * Holds one dated pair of amounts, hk_amount and qz_amount, with all three fields stored as
 * strings that callers must parse. There is no validation, so any of them may be null or
 * non-numeric. toString prints all three for logging.
 */
package com.lorneza.app.model.markets;

public class DerivativePercent {
      public String date;
      public String hk_amount;
      public String qz_amount;

      public DerivativePercent() {
      }


      public String getDate() {
            return date;
      }

      public String getHk_amount() {
            return hk_amount;
      }

      public String getQz_amount() {
            return qz_amount;
      }

      public void setDate(String date) {
            this.date = date;
      }

      public void setHk_amount(String hk_amount) {
            this.hk_amount = hk_amount;
      }

      public void setQz_amount(String qz_amount) {
            this.qz_amount = qz_amount;
      }

      @Override
      public String toString() {
            return "DerivativePercent{" +
                "date='" + date + '\'' +
                ", hk_amount='" + hk_amount + '\'' +
                ", qz_amount='" + qz_amount + '\'' +
                '}';
      }
}
