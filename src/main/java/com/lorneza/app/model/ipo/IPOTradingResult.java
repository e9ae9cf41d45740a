/*
 * Pairs an int status with a Result holding the details of one application, in which every value,
 * numbers included, is kept as a string. Nothing here links the two: status is not read to decide
 * whether info is set. So info can be null whatever status says, and toString then prints
 * info=null.
 */
package com.lorneza.app.model.ipo;

public class IPOTradingResult {

    /**
     * Only callers interpret this value; this class attaches no meaning to any status.
     */
    public int status;
    public Result info;

    public int getStatus() {
        return status;
    }

    public Result getInfo() {
        return info;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setInfo(Result info) {
        this.info = info;
    }

    @Override
    public String toString() {
        // Embeds info through Result.toString, or the text null when info is unset.
        return "IPOTradingResult{" +
                "status=" + status +
                ", info=" + info +
                '}';
    }

    /**
     * Plain holder of fifteen string fields with getters, setters and toString. It parses nothing,
     * so whoever computes with the quantities, amounts or interest ratio must parse them first.
     */
    public static class Result {

        /**
         * message is stored alongside the figures; nothing here decides when it is filled.
         */
        public String message;
        public String ipo_id;
        public String symbol;
        public String ccy;
        /**
         * apply_qty, price, apply_amt, deposit_paid, loan_amt, interest_ratio and interest are
         * stored independently. No code here checks that any of them agree with each other.
         */
        public String apply_qty;
        public String price;
        public String apply_amt;
        public String deposit_paid;
        public String loan_amt;
        public String interest_ratio;
        public String interest;
        /**
         * created_time is kept in whatever text format it arrives in; it is not parsed here.
         */
        public String created_time;
        public String ccy_name;
        /**
         * board_lot is stored apart from apply_qty, and no check here ties the quantity to it.
         */
        public String board_lot;
        public String name;

        public String getMessage() {
            return message;
        }

        public String getIpo_id() {
            return ipo_id;
        }

        public String getSymbol() {
            return symbol;
        }

        public String getCcy() {
            return ccy;
        }

        public String getApply_qty() {
            return apply_qty;
        }

        public String getPrice() {
            return price;
        }

        public String getApply_amt() {
            return apply_amt;
        }

        public String getDeposit_paid() {
            return deposit_paid;
        }

        public String getLoan_amt() {
            return loan_amt;
        }

        public String getInterest_ratio() {
            return interest_ratio;
        }

        public String getInterest() {
            return interest;
        }

        public String getCreated_time() {
            return created_time;
        }

        public String getCcy_name() {
            return ccy_name;
        }

        public String getBoard_lot() {
            return board_lot;
        }

        public String getName() {
            return name;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setIpo_id(String ipo_id) {
            this.ipo_id = ipo_id;
        }

        public void setSymbol(String symbol) {
            this.symbol = symbol;
        }

        public void setCcy(String ccy) {
            this.ccy = ccy;
        }

        public void setApply_qty(String apply_qty) {
            this.apply_qty = apply_qty;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setApply_amt(String apply_amt) {
            this.apply_amt = apply_amt;
        }

        public void setDeposit_paid(String deposit_paid) {
            this.deposit_paid = deposit_paid;
        }

        public void setLoan_amt(String loan_amt) {
            this.loan_amt = loan_amt;
        }

        public void setInterest_ratio(String interest_ratio) {
            this.interest_ratio = interest_ratio;
        }

        public void setInterest(String interest) {
            this.interest = interest;
        }

        public void setCreated_time(String created_time) {
            this.created_time = created_time;
        }

        public void setCcy_name(String ccy_name) {
            this.ccy_name = ccy_name;
        }

        public void setBoard_lot(String board_lot) {
            this.board_lot = board_lot;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            // The label reads IPOTradingResult rather than Result. When the outer toString embeds
            // info, the log therefore shows IPOTradingResult nested inside IPOTradingResult.
            return "IPOTradingResult{" +
                    "message='" + message + '\'' +
                    ", ipo_id='" + ipo_id + '\'' +
                    ", symbol='" + symbol + '\'' +
                    ", ccy='" + ccy + '\'' +
                    ", apply_qty='" + apply_qty + '\'' +
                    ", price='" + price + '\'' +
                    ", apply_amt='" + apply_amt + '\'' +
                    ", deposit_paid='" + deposit_paid + '\'' +
                    ", loan_amt='" + loan_amt + '\'' +
                    ", interest_ratio='" + interest_ratio + '\'' +
                    ", interest='" + interest + '\'' +
                    ", created_time='" + created_time + '\'' +
                    ", ccy_name='" + ccy_name + '\'' +
                    ", board_lot='" + board_lot + '\'' +
                    ", name='" + name + '\'' +
                    '}';
        }
    }
}
