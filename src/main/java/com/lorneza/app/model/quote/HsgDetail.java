/*
 * Models a capital-flow detail response in three nested levels: HsgDetail wraps one DetailInfo,
 * which holds a date string, a CapitalFlow and a SurplusAmount. Every leaf value is a string and
 * nothing is parsed or validated, so amounts and percentages reach callers as text. Any level may
 * be null when its part was never set, so readers must check each step from detail downward before
 * reading a leaf.
 */
package com.lorneza.app.model.quote;

/**
 * @Description: 资金流向详情
 */
public class HsgDetail {
  public DetailInfo detail;

  public DetailInfo getDetail() {
    return detail;
  }

  public void setDetail(DetailInfo detail) {
    this.detail = detail;
  }

  public static class DetailInfo {
    /**
     * Flow figures grouped by time window. It stays null until set.
     */
    public CapitalFlow capital_flow;
    public String date;
    /**
     * A separate object, so its update_time is independent of the date above, and nothing here
     * keeps the two in step.
     */
    public SurplusAmount surplus_amount;

    public CapitalFlow getCapital_flow() {
      return capital_flow;
    }

    public void setCapital_flow(CapitalFlow capital_flow) {
      this.capital_flow = capital_flow;
    }

    public String getDate() {
      return date;
    }

    public void setDate(String date) {
      this.date = date;
    }

    public SurplusAmount getSurplus_amount() {
      return surplus_amount;
    }

    public void setSurplus_amount(SurplusAmount surplus_amount) {
      this.surplus_amount = surplus_amount;
    }

    /**
     * Four parallel windows, each held as text: today, five_day, twenday and sixty_day. The class
     * does no arithmetic across them.
     */
    public static class CapitalFlow {
      public String today;
      public String five_day;
      public String twenday;
      public String sixty_day;

      public String getToday() {
        return today;
      }

      public void setToday(String today) {
        this.today = today;
      }

      public String getFive_day() {
        return five_day;
      }

      public void setFive_day(String five_day) {
        this.five_day = five_day;
      }

      public String getTwenday() {
        return twenday;
      }

      public void setTwenday(String twenday) {
        this.twenday = twenday;
      }

      public String getSixty_day() {
        return sixty_day;
      }

      public void setSixty_day(String sixty_day) {
        this.sixty_day = sixty_day;
      }
    }

    /**
     * Bundles a named figure with its change, total, balance and percent, all as strings. No
     * relation between total, balance and percent is enforced here.
     */
    public static class SurplusAmount {
      public String name;
      public String change;
      public String update_time;
      public String id;
      public String total;
      public String balance;
      public String percent;
      public String type;

      public String getName() {
        return name;
      }

      public void setName(String name) {
        this.name = name;
      }

      public String getChange() {
        return change;
      }

      public void setChange(String change) {
        this.change = change;
      }

      public String getUpdate_time() {
        return update_time;
      }

      public void setUpdate_time(String update_time) {
        this.update_time = update_time;
      }

      public String getId() {
        return id;
      }

      public void setId(String id) {
        this.id = id;
      }

      public String getTotal() {
        return total;
      }

      public void setTotal(String total) {
        this.total = total;
      }

      public String getBalance() {
        return balance;
      }

      public void setBalance(String balance) {
        this.balance = balance;
      }

      public String getPercent() {
        return percent;
      }

      public void setPercent(String percent) {
        this.percent = percent;
      }

      public String getType() {
        return type;
      }

      public void setType(String type) {
        this.type = type;
      }
    }
  }
}
