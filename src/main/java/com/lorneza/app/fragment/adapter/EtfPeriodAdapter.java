/*
 * Lists ETF period returns as rows with a name, a signed percentage and a horizontal bar whose
 * length is the return relative to the largest absolute return in the list. Percent strings are
 * parsed into fractions, and their sign picks the text color and the bar drawable according to the
 * theme's red-up or green-up convention. The largest absolute value is computed on the first bind
 * and cached in maxAbsValue for all later rows.
 */
package com.lorneza.app.fragment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.util.DensityUtils;

import com.dlb.app.R;
import com.lorneza.app.model.quote.EtfPeriod;
import com.lorneza.app.stock.widget.theme.BaseTheme;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.lorneza.app.view.recyleview.BaseViewHolder;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @包名：com.lorneza.app.fragment.adapter
 * etf
 */
public class EtfPeriodAdapter extends BaseRecyclerAdapter<EtfPeriod> {
    //所有结果中绝对值最大一项
    public double maxAbsValue =-1;
    /**
     * Default theme read once in the constructor; it supplies the rise, fall and neutral colors
     * and the convention that swaps the two bar drawables.
     */
    public BaseTheme theme;

    public EtfPeriodAdapter(Context context) {
        super(context);
        theme = ThemeFactory.instance().getDefaultTheme();
    }


    //按比例设置柱条宽度
    public final void setBarWidth(View view, double ratio) {
        // Bars share the screen width minus 155dp; for example, a ratio of 0.25 on a 1000 px track
        // gives a 250 px bar.
        double totalWidth = DensityUtils.getScreenWidth(getContext()) - DensityUtils.dpToPx(getContext(), 155);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        layoutParams.width = (int) (totalWidth * ratio);
        view.setLayoutParams(layoutParams);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        final EtfPeriod etfPeriodValue = getItem(position);
        holder.setText(R.id.bdn,etfPeriodValue.getName());
        double value=parsePercent(etfPeriodValue.getValue());
        String valueString=etfPeriodValue.getValue();
        if(value>0){
            if (theme.isRedUpGreenDown()) {
                holder.setBackgroundRes(R.id.ayk, R.drawable.ef);
            } else {
                holder.setBackgroundRes(R.id.ayk, R.drawable.el);
            }
            holder.setTextColor(R.id.bdm, theme.getIncreaseColor());
            // Only positive values get a plus sign added; negative strings already carry their own
            // minus.
            valueString="+"+valueString;
        }else if(value==0){
            // A zero value changes only the text color and sets no bar background.
            holder.setTextColor(R.id.bdm,theme.getDefaultColor());
        }else{
            if (theme.isRedUpGreenDown()) {
                holder.setBackgroundRes(R.id.ayk, R.drawable.el);
            } else {
                holder.setBackgroundRes(R.id.ayk, R.drawable.ef);
            }
            holder.setTextColor(R.id.bdm, theme.getDecreaseColor());
        }
        holder.setText(R.id.bdm,valueString);
        // -1 marks the maximum as not yet computed; once computed, even as 0, it is kept for every
        // later bind.
        if(maxAbsValue<0)
         maxAbsValue=findMaxAbsValue();
        // For example, 1.00% against a largest value of 4.00% gives 0.01 / 0.04 = 0.25 of the
        // track; zero values and an all-zero maximum get a zero-width bar, which also avoids
        // dividing by zero.
        if(value!=0&&maxAbsValue!=0){
            setBarWidth(holder.getTextView(R.id.ayk), Math.abs(value/maxAbsValue));
        }else{
                setBarWidth(holder.getTextView(R.id.ayk), 0);
        }

    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return BaseViewHolder.createViewHolder(parent.getContext(), parent, R.layout.tn);
    }
    //解析 xx.xx%的格式
    public final double parsePercent(String percent){
        // The percent format parses a string such as 12.5% to 0.125; any failure, including a null
        // string, prints the stack trace and yields 0, so bad data is drawn like a zero return.
        NumberFormat percentFormat = NumberFormat.getPercentInstance();
        double value = 0;
        try {
            value = percentFormat.parse(percent).doubleValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public final double findMaxAbsValue(){
        List<EtfPeriod> periodList=getItems();
        // A null or empty list gives 0, which the bind step turns into zero-width bars.
        if(periodList==null||periodList.isEmpty())return 0;
        List<Double> tempList=new ArrayList<>();
        for(EtfPeriod etfPeriod:periodList){
            tempList.add(Math.abs(parsePercent(etfPeriod.getValue())));
        }
        double max=Collections.max(tempList);
        return max;
    }

}
