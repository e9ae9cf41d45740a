/*
 * Carries what one account-analysis share needs: a drawable resource id, start and end strings, a
 * name, a currency code, a percent string, a numeric amount and a map of extra values.
 * OnShareActionListener hands the tapped View and a non-null instance to whatever performs the
 * share. The class is final and mutable, with public fields and matching accessors, and toString
 * prints every field.
 */
package com.lorneza.app.model.trade;

import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import java.util.Map;

public final class AccountAnalysisShareData {


    @DrawableRes
    public int drawable;
    public String start;
    public String end;
    public String name;
    public String ccy;
    public String percent;
    /**
     * The only numeric value. percent stays a String and is not derived from it here.
     */
    public double amount;

    /**
     * Values are typed as ?, so readers must cast what they take out. The setter stores the given
     * map itself, not a copy.
     */
    public Map<String, ?> ext;
    public interface OnShareActionListener {
        void onShareAction(View target, @NonNull AccountAnalysisShareData data);
    }

    @DrawableRes
    public int getDrawable() {
        return drawable;
    }

    public void setDrawable(@DrawableRes int drawable) {
        this.drawable = drawable;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCcy() {
        return ccy;
    }

    public void setCcy(String ccy) {
        this.ccy = ccy;
    }

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public Map<String, ?> getExt() {
        return ext;
    }

    public void setExt(Map<String, ?> ext) {
        this.ext = ext;
    }

    @Override
    public String toString() {
        return "AccountAnalysisShareData{"
                + "drawable=" + drawable
                + ", start='" + start + '\''
                + ", end='" + end + '\''
                + ", name='" + name + '\''
                + ", ccy='" + ccy + '\''
                + ", percent='" + percent + '\''
                + ", amount=" + amount
                + ", ext=" + ext
                + '}';
    }
}
