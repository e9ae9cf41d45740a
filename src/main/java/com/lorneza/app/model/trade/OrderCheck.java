/*
 * Carries a currency code, a loanable amount, a transfer amount and a message, all as plain
 * strings in public fields with matching getters and setters; toString prints transfer_amount
 * first, then loan_amount, ccy and message, an order unlike the field declarations.
 */
package com.lorneza.app.model.trade;

public class OrderCheck {

    public String ccy;//币种
    public String loan_amount;//可借贷款
    public String message;//信息
    public String transfer_amount;//转换金额

    public String getCcy() {
        return ccy;
    }

    public String getLoan_amount() {
        return loan_amount;
    }

    public String getMessage() {
        return message;
    }

    public String getTransfer_amount() {
        return transfer_amount;
    }

    public void setCcy(String ccy) {
        this.ccy = ccy;
    }

    public void setLoan_amount(String loan_amount) {
        this.loan_amount = loan_amount;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTransfer_amount(String transfer_amount) {
        this.transfer_amount = transfer_amount;
    }

    @Override
    public String toString() {
        return "OrderCheck{" +
                "transfer_amount='" + transfer_amount + '\'' +
                ", loan_amount='" + loan_amount + '\'' +
                ", ccy='" + ccy + '\'' +
                ", message='" + message + '\'' +
                '}';
    }
}
