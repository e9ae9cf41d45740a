/*
 * Backs the horizontal cells of one table row: one cell per FormFieldBean, all showing values from
 * a single stock. Each cell gets the width FormManager computes for the current orientation, the
 * same width the header adapter uses, so values line up under their titles. setItemStyle turns a
 * field key into display text and a colour from the stock's extra quote and the default theme. A
 * click on a cell is passed on through onItemClickListener.
 */
package com.lorneza.app.view.sub_form.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import app.format.NumberFormatter;

import com.dlb.app.R;
import com.lorneza.app.model.quote.StockBoard;
import com.lorneza.app.stock.widget.theme.BaseTheme;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.lorneza.app.view.recyleview.BaseViewHolder;
import com.lorneza.app.view.sub_form.FormFieldBean;
import com.lorneza.app.view.sub_form.FormManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

public class FormScrollTableContentFieldAdapter extends BaseRecyclerAdapter<FormFieldBean> {
    public static final String TAG = "FormScrollTableContent";
    /**
     * May be null. setItemStyle then shows the placeholder text for every field.
     */
    public final StockBoard.StockBean stockBean;
    /**
     * Fetched once when the adapter is built, so a theme change takes effect only for adapters
     * created afterwards.
     */
    public final BaseTheme theme;
    public boolean isLandTable;

    public FormScrollTableContentFieldAdapter(Context context, List<FormFieldBean> data, StockBoard.StockBean stockBean, boolean isLandTable) {
        super(context, data);
        this.stockBean = stockBean;
        this.isLandTable = isLandTable;
        theme = ThemeFactory.instance().getDefaultTheme();
    }

    @Override public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The field key from getFiled, not the title, decides which quote value the cell shows.
        setItemStyle(holder.getTextView(R.id.bae), getItem(position).getFiled(), stockBean);
        holder.itemView.setOnClickListener(v -> {
            // The position is read when the click happens, not captured at bind time.
            onItemClickListener.onItemClicked(v, holder.getAdapterPosition());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder = BaseViewHolder.createViewHolder(getContext(), parent, R.layout.iw);
        ViewGroup.LayoutParams lp = viewHolder.itemView.getLayoutParams();
        // The width depends only on isLandTable, so every cell in a given orientation has the same
        // width.
        lp.width = FormManager.getFieldItemWidth(getContext(), isLandTable);
        viewHolder.itemView.setLayoutParams(lp);
        return viewHolder;
    }

    private void setItemStyle(TextView textView, String fieldName, StockBoard.StockBean stockBean) {
        if (textView == null) {
            return;
        }
        // The placeholder text and title colour are the defaults. They stay in effect for an empty
        // key, a missing stock or extra quote, and any key the switch does not match, since the
        // switch has no default branch.
        String text = getContext().getString(R.string.aek);
        int textColor = theme.getCommonTitleColor();
        if (TextUtils.isEmpty(fieldName)) {
            textView.setText(text);
            textView.setTextColor(textColor);
            return;
        }
        if (stockBean == null || stockBean.getExtra_quote() == null) {
            textView.setText(text);
            textView.setTextColor(textColor);
            return;
        }
        StockBoard.StockBean.ExtraQuote quoteExtra = stockBean.getExtra_quote();
        switch (fieldName) {
            // The raw volume string is inserted into a formatted string resource.
            case "Volume":
                text = getContext().getString(R.string.b4l, quoteExtra.getVolume());
                break;
            case "Amount":
                text = quoteExtra.getAmount();
                break;
            // The parsed number sets only the colour, while the text keeps the raw string inside a
            // format resource.
            case "RiseSpeed":
                String riseSpeed = quoteExtra.getRiseSpeed();
                double riseSpeedValue = NumberFormatter.parseDouble(riseSpeed);
                textColor = theme.getQuoteTextColor(riseSpeedValue);
                text = getContext().getString(R.string.a0g, riseSpeed);
                break;
            case "SA":
                String stockSA = quoteExtra.getSA();
                text = getContext().getString(R.string.a0g, stockSA);
                break;
            // The Day and YearUpDown cases share one pattern: parse the string, pick the theme
            // colour from the number, and format it as a percent with 2 passed as the digit count.
            case "Day5":
                double day5 = NumberFormatter.parseDouble(quoteExtra.getDay5());
                textColor = theme.getQuoteTextColor(day5);
                text = NumberFormatter.formatPositivePercent(day5, 2);
                break;
            case "Day20":
                double day20 = NumberFormatter.parseDouble(quoteExtra.getDay20());
                textColor = theme.getQuoteTextColor(day20);
                text = NumberFormatter.formatPositivePercent(day20, 2);
                break;
            case "Day60":
                double day60 = NumberFormatter.parseDouble(quoteExtra.getDay60());
                textColor = theme.getQuoteTextColor(day60);
                text = NumberFormatter.formatPositivePercent(day60, 2);
                break;
            case "Day120":
                double day120 = NumberFormatter.parseDouble(quoteExtra.getDay120());
                textColor = theme.getQuoteTextColor(day120);
                text = NumberFormatter.formatPositivePercent(day120, 2);
                break;
            case "Day250":
                double day250 = NumberFormatter.parseDouble(quoteExtra.getDay250());
                textColor = theme.getQuoteTextColor(day250);
                text = NumberFormatter.formatPositivePercent(day250, 2);
                break;
            case "YearUpDown":
                double yearUpDown = NumberFormatter.parseDouble(quoteExtra.getYearUpDown());
                textColor = theme.getQuoteTextColor(yearUpDown);
                text = NumberFormatter.formatPositivePercent(yearUpDown, 2);
                break;
            // The parsed value sets only the colour. The text is formatted from the original
            // string, so the shown digits come from formatSignedString.
            case "UpDownValue":
                double upDownValue = NumberFormatter.parseDouble(quoteExtra.getUpDownValue());
                textColor = theme.getQuoteTextColor(upDownValue);
                text = NumberFormatter.formatSignedString(quoteExtra.getUpDownValue(), 2);
                break;
            // These fields show the raw quote string in the default title colour.
            case "PeRatio":
                text = quoteExtra.getPeRatio();
                break;
            case "Pes":
                text = quoteExtra.getPes();
                break;
            case "Nav":
                text = quoteExtra.getNav();
                break;
            case "Pts":
                text = quoteExtra.getPts();
                break;
            case "Dividend":
                text = quoteExtra.getDividend();
                break;
            case "Diviyr":
                text = getContext().getString(R.string.a0g, quoteExtra.getDiviyr());
                break;
            case "TotVal":
                text = quoteExtra.getTotVal();
                break;
            case "TurnoverRate":
                text = getContext().getString(R.string.a0g, quoteExtra.getTurnoverRate());
                break;
            case "up_down":
                double upDown = NumberFormatter.parseDouble(quoteExtra.getUp_down());
                textColor = theme.getQuoteTextColor(upDown);
                text = NumberFormatter.formatPositivePercent(upDown, 2);
                break;
            // The colour is derived from the day's change value, not from the price itself.
            case "last_price":
                text = quoteExtra.getLast_price();
                double lastPriceUpDown = NumberFormatter.parseDouble(quoteExtra.getUp_down());
                textColor = theme.getQuoteTextColor(lastPriceUpDown);
                break;
        }
        // Both text and colour are set on every path, so a recycled cell never keeps the previous
        // stock's colour.
        textView.setText(text);
        textView.setTextColor(textColor);
    }
}
