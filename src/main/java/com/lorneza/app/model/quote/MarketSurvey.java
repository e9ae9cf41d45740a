package com.lorneza.app.model.quote;

/**
 * How many stocks of a market rose, fell and stayed flat, with the counts per change band
 * (info.a to info.k, from the highest band to the lowest). date_time is in seconds.
 */
public class MarketSurvey {
    public String up_num;
    public String down_num;
    public String bal_num;
    public String date_time;
    public InfoBean info;

    public String getUp_num() {
        return up_num;
    }

    public String getDown_num() {
        return down_num;
    }

    public String getBal_num() {
        return bal_num;
    }

    public String getDate_time() {
        return date_time;
    }

    public InfoBean getInfo() {
        return info;
    }

    /** The number of stocks in each change band, highest first. */
    public static class InfoBean {
        public String a;
        public String b;
        public String c;
        public String d;
        public String e;
        public String f;
        public String g;
        public String h;
        public String i;
        public String j;
        public String k;

        public String getA() {
            return a;
        }

        public String getB() {
            return b;
        }

        public String getC() {
            return c;
        }

        public String getD() {
            return d;
        }

        public String getE() {
            return e;
        }

        public String getF() {
            return f;
        }

        public String getG() {
            return g;
        }

        public String getH() {
            return h;
        }

        public String getI() {
            return i;
        }

        public String getJ() {
            return j;
        }

        public String getK() {
            return k;
        }
    }
}
