/*
 * Groups index quotes into three Stock lists named us, hk and cn, each null until set.
 */
package com.lorneza.app.model.quote;

import com.lorneza.app.stock.model.Stock;

import java.util.List;

public class IndexData {
    public List<Stock> us;
    public List<Stock> hk;
    public List<Stock> cn;

    public List<Stock> getCn() {
      return cn;
    }

    public List<Stock> getHk() {
      return hk;
    }

    public List<Stock> getUs() {
      return us;
    }

    public void setCn(List<Stock> cn) {
      this.cn = cn;
    }

    public void setHk(List<Stock> hk) {
      this.hk = hk;
    }

    public void setUs(List<Stock> us) {
      this.us = us;
    }

    /**
     * String concatenation prints a null list as "null" and otherwise uses each list's and each
     * Stock's own toString.
     */
    @Override
    public String toString() {
        return "IndexData{" +
                "us=" + us +
                ", hk=" + hk +
                ", cn=" + cn +
                '}';
    }
}
