/*
 * Holds a security's fundamentals as a Fundamental object of string values, next to a sign string
 * kept as set; Fundamental does no parsing and offers toString for logging.
 */
package com.lorneza.app.model.quote;

public class StockFundamental {

    public Fundamental data;
    /**
     * Stored and returned unchanged; nothing in this class reads or checks it.
     */
    public String sign;


    public Fundamental getData() {
        return data;
    }

    public String getSign() {
        return sign;
    }

    public void setData(Fundamental data) {
        this.data = data;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * Every figure is a String exactly as set, so callers must parse before doing arithmetic;
     * field names keep their capitalisation.
     */
    public static class Fundamental {

        public String NAV; //	BVPS
        public String NetProfNew; //	净利润
        public String NetProfTTM; //	净利润TTM
        public String TotalShare; //	总股本
        public String FloatShare; //	流通股
        public String BoardLot; //	每手
        public String EPS; //	EPS
        public String DivPerShare; //	每股股息


        public String getBoardLot() {
            return BoardLot;
        }

        public String getDivPerShare() {
            return DivPerShare;
        }

        public String getEPS() {
            return EPS;
        }

        public String getFloatShare() {
            return FloatShare;
        }

        public String getNAV() {
            return NAV;
        }

        public String getNetProfNew() {
            return NetProfNew;
        }

        public String getNetProfTTM() {
            return NetProfTTM;
        }

        public String getTotalShare() {
            return TotalShare;
        }

        public void setBoardLot(String boardLot) {
            BoardLot = boardLot;
        }

        public void setDivPerShare(String divPerShare) {
            DivPerShare = divPerShare;
        }

        public void setEPS(String EPS) {
            this.EPS = EPS;
        }

        public void setFloatShare(String floatShare) {
            FloatShare = floatShare;
        }

        public void setNAV(String NAV) {
            this.NAV = NAV;
        }

        public void setNetProfNew(String netProfNew) {
            NetProfNew = netProfNew;
        }

        public void setNetProfTTM(String netProfTTM) {
            NetProfTTM = netProfTTM;
        }

        public void setTotalShare(String totalShare) {
            TotalShare = totalShare;
        }

        /**
         * Lists all eight fields in alphabetical order rather than declaration order, each quoted;
         * a null field prints as null.
         */
        @Override
        public String toString() {
            return "Fundamental{" +
                    "BoardLot='" + BoardLot + '\'' +
                    ", DivPerShare='" + DivPerShare + '\'' +
                    ", EPS='" + EPS + '\'' +
                    ", FloatShare='" + FloatShare + '\'' +
                    ", NAV='" + NAV + '\'' +
                    ", NetProfNew='" + NetProfNew + '\'' +
                    ", NetProfTTM='" + NetProfTTM + '\'' +
                    ", TotalShare='" + TotalShare + '\'' +
                    '}';
        }
    }
}
