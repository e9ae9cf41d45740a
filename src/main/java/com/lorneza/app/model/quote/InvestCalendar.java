/*
 * Holds one set of calendar data as nine nested sections and moves it between Android components
 * through a Parcel. Each section class pairs a writeToParcel method with a Parcel constructor that
 * reads the same fields in the same order, plus a static CREATOR that calls that constructor. The
 * outer writeToParcel hands each section to writeParcelable, which records the section's class
 * name before its contents. The outer Parcel constructor then reads the sections back in that same
 * sequence, so reordering one side without the other shifts every later value. Stock lists travel
 * as typed lists, while subscription entries go through the generic list path.
 */
package com.lorneza.app.model.quote;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorneza.app.stock.model.Stock;

import java.util.ArrayList;
import java.util.List;

/**
 * The nine section fields are public, start as null and may stay null. A null section survives a
 * round trip as null, because writeParcelable writes a null marker and readParcelable returns null
 * when it reads one.
 */
public class InvestCalendar implements Parcelable {
    public ClosedMarket holiday_remainds;
    public StockSubscription subscribe;
    public StockIpo list;
    public StockExRights envidiends_ex;
    public StockDividend envidiends_pay;
    public StockSplit split;
    public PresentStock present_stock;
    public SupplyStock supply_stock;
    public FinanceReports finance_reports;

    /**
     * The getters and setters below hand out and replace the stored section references directly,
     * with no copying. A caller that changes a returned section therefore changes the section this
     * object holds.
     */
    public StockExRights getEnvidiends_ex() {
        return envidiends_ex;
    }

    public StockDividend getEnvidiends_pay() {
        return envidiends_pay;
    }

    public FinanceReports getFinance_reports() {
        return finance_reports;
    }

    public ClosedMarket getHoliday_remainds() {
        return holiday_remainds;
    }

    public StockIpo getList() {
        return list;
    }

    public PresentStock getPresent_stock() {
        return present_stock;
    }

    public StockSplit getSplit() {
        return split;
    }

    public StockSubscription getSubscribe() {
        return subscribe;
    }

    public SupplyStock getSupply_stock() {
        return supply_stock;
    }

    public void setEnvidiends_ex(StockExRights envidiends_ex) {
        this.envidiends_ex = envidiends_ex;
    }

    public void setEnvidiends_pay(StockDividend envidiends_pay) {
        this.envidiends_pay = envidiends_pay;
    }

    public void setFinance_reports(FinanceReports finance_reports) {
        this.finance_reports = finance_reports;
    }

    public void setHoliday_remainds(ClosedMarket holiday_remainds) {
        this.holiday_remainds = holiday_remainds;
    }

    public void setList(StockIpo list) {
        this.list = list;
    }

    public void setPresent_stock(PresentStock present_stock) {
        this.present_stock = present_stock;
    }

    public void setSplit(StockSplit split) {
        this.split = split;
    }

    public void setSubscribe(StockSubscription subscribe) {
        this.subscribe = subscribe;
    }

    public void setSupply_stock(SupplyStock supply_stock) {
        this.supply_stock = supply_stock;
    }

    /**
     * Three strings, one each for the us, hk and hs keys, with no other state. writeString and
     * readString carry null as well as text, so any of the three may be null.
     */
    public static class ClosedMarket implements Parcelable {
        public String us_market;
        public String hk_market;
        public String hs_market;

        public String getHk_market() {
            return hk_market;
        }

        public String getHs_market() {
            return hs_market;
        }

        public String getUs_market() {
            return us_market;
        }

        public void setHk_market(String hk_market) {
            this.hk_market = hk_market;
        }

        public void setHs_market(String hs_market) {
            this.hs_market = hs_market;
        }

        public void setUs_market(String us_market) {
            this.us_market = us_market;
        }

        /**
         * Returning 0 declares that the flattened data holds no file descriptors; every
         * describeContents in this file does the same.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Parcel stores values without field names, so the order us, hk, hs here must match
            // the reads in the Parcel constructor. Swapping two writes would silently exchange the
            // two markets' values.
            dest.writeString(this.us_market);
            dest.writeString(this.hk_market);
            dest.writeString(this.hs_market);
        }

        /**
         * The no-argument constructor leaves all three strings null, for code that fills the
         * fields afterwards through setters or direct assignment.
         */
        public ClosedMarket() {
        }

        /**
         * Reads the three strings in the order writeToParcel wrote them; it is reached through
         * CREATOR.createFromParcel.
         */
        public ClosedMarket(Parcel in) {
            this.us_market = in.readString();
            this.hk_market = in.readString();
            this.hs_market = in.readString();
        }

        /**
         * CREATOR must be a public static field with exactly this name. When the outer class reads
         * this section, readParcelable finds it by reflection after reading the stored class name.
         * newArray only allocates an array of nulls of the requested size.
         */
        public static final Creator<ClosedMarket> CREATOR = new Creator<ClosedMarket>() {
            @Override
            public ClosedMarket createFromParcel(Parcel source) {
                return new ClosedMarket(source);
            }

            @Override
            public ClosedMarket[] newArray(int size) {
                return new ClosedMarket[size];
            }
        };
    }

    /**
     * One list, hk, of SubscribeInfo entries. Unlike the other list-bearing sections, it travels
     * through writeList and readList rather than the typed-list calls.
     */
    public static class StockSubscription implements Parcelable {
        public List<SubscribeInfo> hk;

        public List<SubscribeInfo> getHk() {
            return hk;
        }

        public void setHk(List<SubscribeInfo> hk) {
            this.hk = hk;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeList sends each element through Parcel's generic value path, which tags every
            // SubscribeInfo with its class name. This costs more bytes than the typed lists used
            // by the Stock-based sections.
            dest.writeList(this.hk);
        }

        public StockSubscription() {
        }

        /**
         * readList appends into an existing list rather than creating one, so a fresh ArrayList
         * must be in place first. As a result, hk is never null once this constructor returns.
         */
        public StockSubscription(Parcel in) {
            this.hk = new ArrayList<SubscribeInfo>();
            // The SubscribeInfo class loader resolves the class name stored with each element, so
            // the entries can be rebuilt as SubscribeInfo objects.
            in.readList(this.hk, SubscribeInfo.class.getClassLoader());
        }

        public static final Creator<StockSubscription> CREATOR = new Creator<StockSubscription>() {
            @Override
            public StockSubscription createFromParcel(Parcel source) {
                return new StockSubscription(source);
            }

            @Override
            public StockSubscription[] newArray(int size) {
                return new StockSubscription[size];
            }
        };

        /**
         * One subscription entry made of three strings, name, close_time and symbol, all kept as
         * plain text.
         */
        public static class SubscribeInfo implements Parcelable {
            public String name;
            public String close_time;
            public String symbol;

            public String getClose_time() {
                return close_time;
            }

            public String getName() {
                return name;
            }

            public String getSymbol() {
                return symbol;
            }

            public void setClose_time(String close_time) {
                this.close_time = close_time;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setSymbol(String symbol) {
                this.symbol = symbol;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The write order name, close_time, symbol must match the reads in the Parcel
                // constructor below. Since all three are strings, a mismatch would not fail; it
                // would quietly swap the values.
                dest.writeString(this.name);
                dest.writeString(this.close_time);
                dest.writeString(this.symbol);
            }

            public SubscribeInfo() {
            }

            public SubscribeInfo(Parcel in) {
                this.name = in.readString();
                this.close_time = in.readString();
                this.symbol = in.readString();
            }

            public static final Creator<SubscribeInfo> CREATOR = new Creator<SubscribeInfo>() {
                @Override
                public SubscribeInfo createFromParcel(Parcel source) {
                    return new SubscribeInfo(source);
                }

                @Override
                public SubscribeInfo[] newArray(int size) {
                    return new SubscribeInfo[size];
                }
            };
        }
    }

    /**
     * Wraps a single Stock list, hk, with no count string, unlike the dividend, ex-rights, split,
     * present and supply sections.
     */
    public static class StockIpo implements Parcelable {
        public List<Stock> hk;

        public List<Stock> getHk() {
            return hk;
        }

        public void setHk(List<Stock> hk) {
            this.hk = hk;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeTypedList stores only each Stock's own fields, with no class names, so the
            // reader has to know the element type; createTypedArrayList supplies it through
            // Stock.CREATOR. A null list is written as a length of -1 and comes back null, while
            // an empty list comes back empty.
            dest.writeTypedList(this.hk);
        }

        public StockIpo() {
        }

        /**
         * Every element is rebuilt by Stock.CREATOR, so each one comes back as whatever that
         * creator produces, regardless of its class before writing.
         */
        public StockIpo(Parcel in) {
            this.hk = in.createTypedArrayList(Stock.CREATOR);
        }

        public static final Creator<StockIpo> CREATOR = new Creator<StockIpo>() {
            @Override
            public StockIpo createFromParcel(Parcel source) {
                return new StockIpo(source);
            }

            @Override
            public StockIpo[] newArray(int size) {
                return new StockIpo[size];
            }
        };
    }

    /**
     * Two Stock lists, hk and us, plus the count string num. StockExRights and StockSplit share
     * this exact layout and parcel order.
     */
    public static class StockDividend implements Parcelable {
        public List<Stock> hk;
        public List<Stock> us;
        public String num;

        public List<Stock> getHk() {
            return hk;
        }

        public String getNum() {
            return num;
        }

        public List<Stock> getUs() {
            return us;
        }

        public void setHk(List<Stock> hk) {
            this.hk = hk;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public void setUs(List<Stock> us) {
            this.us = us;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order hk, us, num must match the constructor. Both lists are typed, so a null
            // list stays null after a round trip, rather than turning into an empty list as in
            // StockSubscription.
            dest.writeTypedList(this.hk);
            dest.writeTypedList(this.us);
            dest.writeString(this.num);
        }

        public StockDividend() {
        }

        /**
         * Reads hk, then us, then num, exactly as written; reading num first would misread the
         * first list's length as part of a string.
         */
        public StockDividend(Parcel in) {
            this.hk = in.createTypedArrayList(Stock.CREATOR);
            this.us = in.createTypedArrayList(Stock.CREATOR);
            this.num = in.readString();
        }

        public static final Creator<StockDividend> CREATOR = new Creator<StockDividend>() {
            @Override
            public StockDividend createFromParcel(Parcel source) {
                return new StockDividend(source);
            }

            @Override
            public StockDividend[] newArray(int size) {
                return new StockDividend[size];
            }
        };
    }

    /**
     * Same fields and parcel order as StockDividend. The outer class restores it by its own
     * recorded class name, so the two sections stay separate types after unparceling.
     */
    public static class StockExRights implements Parcelable {
        public List<Stock> hk;
        public List<Stock> us;
        public String num;

        public List<Stock> getHk() {
            return hk;
        }

        public String getNum() {
            return num;
        }

        public List<Stock> getUs() {
            return us;
        }

        public void setHk(List<Stock> hk) {
            this.hk = hk;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public void setUs(List<Stock> us) {
            this.us = us;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes hk, us, num in that order; the Parcel constructor reads in the same order.
            dest.writeTypedList(this.hk);
            dest.writeTypedList(this.us);
            dest.writeString(this.num);
        }

        public StockExRights() {
        }

        public StockExRights(Parcel in) {
            this.hk = in.createTypedArrayList(Stock.CREATOR);
            this.us = in.createTypedArrayList(Stock.CREATOR);
            this.num = in.readString();
        }

        public static final Creator<StockExRights> CREATOR = new Creator<StockExRights>() {
            @Override
            public StockExRights createFromParcel(Parcel source) {
                return new StockExRights(source);
            }

            @Override
            public StockExRights[] newArray(int size) {
                return new StockExRights[size];
            }
        };
    }

    /**
     * Same three-field layout as StockDividend: two typed Stock lists followed by num.
     */
    public static class StockSplit implements Parcelable {
        public List<Stock> hk;
        public List<Stock> us;
        public String num;

        public List<Stock> getHk() {
            return hk;
        }

        public String getNum() {
            return num;
        }

        public List<Stock> getUs() {
            return us;
        }

        public void setHk(List<Stock> hk) {
            this.hk = hk;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public void setUs(List<Stock> us) {
            this.us = us;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The hk, us, num order is mirrored by the constructor below; both methods must change
            // together.
            dest.writeTypedList(this.hk);
            dest.writeTypedList(this.us);
            dest.writeString(this.num);
        }

        public StockSplit() {
        }

        public StockSplit(Parcel in) {
            this.hk = in.createTypedArrayList(Stock.CREATOR);
            this.us = in.createTypedArrayList(Stock.CREATOR);
            this.num = in.readString();
        }

        public static final Creator<StockSplit> CREATOR = new Creator<StockSplit>() {
            @Override
            public StockSplit createFromParcel(Parcel source) {
                return new StockSplit(source);
            }

            @Override
            public StockSplit[] newArray(int size) {
                return new StockSplit[size];
            }
        };
    }

    /**
     * One Stock list, hk, and the count string num, with no us list.
     */
    public static class PresentStock implements Parcelable {
        public List<Stock> hk;
        public String num;

        public List<Stock> getHk() {
            return hk;
        }

        public String getNum() {
            return num;
        }

        public void setHk(List<Stock> hk) {
            this.hk = hk;
        }

        public void setNum(String num) {
            this.num = num;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes hk before num; the constructor reads in that order, so hk's length prefix
            // comes first in the data.
            dest.writeTypedList(this.hk);
            dest.writeString(this.num);
        }

        public PresentStock() {
        }

        public PresentStock(Parcel in) {
            this.hk = in.createTypedArrayList(Stock.CREATOR);
            this.num = in.readString();
        }

        public static final Creator<PresentStock> CREATOR = new Creator<PresentStock>() {
            @Override
            public PresentStock createFromParcel(Parcel source) {
                return new PresentStock(source);
            }

            @Override
            public PresentStock[] newArray(int size) {
                return new PresentStock[size];
            }
        };
    }

    /**
     * Same shape and parcel order as PresentStock: a typed hk list followed by num.
     */
    public static class SupplyStock implements Parcelable {
        public List<Stock> hk;
        public String num;

        public List<Stock> getHk() {
            return hk;
        }

        public String getNum() {
            return num;
        }

        public void setHk(List<Stock> hk) {
            this.hk = hk;
        }

        public void setNum(String num) {
            this.num = num;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes hk, then num; the constructor below must keep this order.
            dest.writeTypedList(this.hk);
            dest.writeString(this.num);
        }

        public SupplyStock() {
        }

        public SupplyStock(Parcel in) {
            this.hk = in.createTypedArrayList(Stock.CREATOR);
            this.num = in.readString();
        }

        public static final Creator<SupplyStock> CREATOR = new Creator<SupplyStock>() {
            @Override
            public SupplyStock createFromParcel(Parcel source) {
                return new SupplyStock(source);
            }

            @Override
            public SupplyStock[] newArray(int size) {
                return new SupplyStock[size];
            }
        };
    }

    /**
     * Holds us and hk Stock lists plus num. Both the fields and the parcel data put us before hk.
     */
    public static class FinanceReports implements Parcelable {
        public List<Stock> us;
        public List<Stock> hk;
        public String num;

        public List<Stock> getHk() {
            return hk;
        }

        public String getNum() {
            return num;
        }

        public List<Stock> getUs() {
            return us;
        }

        public void setHk(List<Stock> hk) {
            this.hk = hk;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public void setUs(List<Stock> us) {
            this.us = us;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Unlike the other two-list sections, this writes us before hk. The constructor reads
            // in that same order, so a change to either method must be mirrored in the other.
            dest.writeTypedList(this.us);
            dest.writeTypedList(this.hk);
            dest.writeString(this.num);
        }

        public FinanceReports() {
        }

        /**
         * Reads us, hk, num, matching writeToParcel. Copying the hk-first order of the sibling
         * classes here would swap the two lists.
         */
        public FinanceReports(Parcel in) {
            this.us = in.createTypedArrayList(Stock.CREATOR);
            this.hk = in.createTypedArrayList(Stock.CREATOR);
            this.num = in.readString();
        }

        public static final Creator<FinanceReports> CREATOR = new Creator<FinanceReports>() {
            @Override
            public FinanceReports createFromParcel(Parcel source) {
                return new FinanceReports(source);
            }

            @Override
            public FinanceReports[] newArray(int size) {
                return new FinanceReports[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each writeParcelable call stores the section's class name and then calls that section's
        // own writeToParcel with the same flags. The nine calls run in a fixed order that the
        // Parcel constructor repeats.
        dest.writeParcelable(this.holiday_remainds, flags);
        dest.writeParcelable(this.subscribe, flags);
        dest.writeParcelable(this.list, flags);
        dest.writeParcelable(this.envidiends_ex, flags);
        dest.writeParcelable(this.envidiends_pay, flags);
        dest.writeParcelable(this.split, flags);
        dest.writeParcelable(this.present_stock, flags);
        dest.writeParcelable(this.supply_stock, flags);
        dest.writeParcelable(this.finance_reports, flags);
    }

    /**
     * The empty constructor leaves all nine sections null until they are set.
     */
    public InvestCalendar() {
    }

    public InvestCalendar(Parcel in) {
        // Reads the sections in the order they were written. Each class loader resolves the
        // recorded class name to the matching nested class, and a section written as null comes
        // back null.
        this.holiday_remainds = in.readParcelable(ClosedMarket.class.getClassLoader());
        this.subscribe = in.readParcelable(StockSubscription.class.getClassLoader());
        this.list = in.readParcelable(StockIpo.class.getClassLoader());
        this.envidiends_ex = in.readParcelable(StockExRights.class.getClassLoader());
        this.envidiends_pay = in.readParcelable(StockDividend.class.getClassLoader());
        this.split = in.readParcelable(StockSplit.class.getClassLoader());
        this.present_stock = in.readParcelable(PresentStock.class.getClassLoader());
        this.supply_stock = in.readParcelable(SupplyStock.class.getClassLoader());
        this.finance_reports = in.readParcelable(FinanceReports.class.getClassLoader());
    }

    /**
     * readParcelable and other Parcel readers find this CREATOR by name to rebuild an
     * InvestCalendar from a Parcel.
     */
    public static final Creator<InvestCalendar> CREATOR = new Creator<InvestCalendar>() {
        @Override
        public InvestCalendar createFromParcel(Parcel source) {
            return new InvestCalendar(source);
        }

        @Override
        public InvestCalendar[] newArray(int size) {
            return new InvestCalendar[size];
        }
    };
}
