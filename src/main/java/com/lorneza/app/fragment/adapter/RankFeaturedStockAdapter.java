/*
 * Renders ranked stocks as cards, each with a rank badge, the name, a quote line and a compact
 * intraday chart. setFieldResolution supplies both the caption text and the key of the extra field
 * shown in each row, so it must be called before the first bind. The default theme maps price
 * changes to up and down colors. Row clicks and chart clicks both report the holder's current
 * adapter position to the base adapter's item click listener.
 */
package com.lorneza.app.fragment.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.format.NumberFormatter;

import com.dlb.app.R;
import com.lorneza.app.model.filter.FieldResolution;
import com.lorneza.app.model.filter.RankStock;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.stock.model.TimeData;
import com.lorneza.app.stock.widget.TimeChartView;
import com.lorneza.app.stock.widget.theme.BaseTheme;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.lorneza.app.view.recyleview.BaseViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class RankFeaturedStockAdapter extends BaseRecyclerAdapter<RankStock> {

    public BaseTheme theme;
    /**
     * Must be non-null before binding, because onBindViewHolder reads its special name, and its
     * special fields when a quote is present, without a null check.
     */
    public FieldResolution fieldResolution;

    public RankFeaturedStockAdapter(Context context) {
        super(context);
        theme = ThemeFactory.instance().getDefaultTheme();
    }

    public void setFieldResolution(FieldResolution fieldResolution) {
        this.fieldResolution = fieldResolution;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        final RankStock rankStock = getItem(position);
        holder.setText(R.id.bmy, rankStock.getName());
        holder.setText(R.id.bmx, fieldResolution.getSpecial_name());
        // Positions 0 through 4 each get their own badge image. From position 5 on, nothing is set
        // here, so those rows keep whatever image the layout or an earlier binding left.
        if(position == 0){
            holder.setImageResource(R.id.x2 , R.mipmap.g9);
        }else if(position == 1){
            holder.setImageResource(R.id.x2 , R.mipmap.g_);
        }else if(position == 2){
            holder.setImageResource(R.id.x2 , R.mipmap.ga);
        }else if(position == 3){
            holder.setImageResource(R.id.x2 , R.mipmap.gb);
        }else if(position == 4){
            holder.setImageResource(R.id.x2 , R.mipmap.gc);
        }
        // When extra_quote is null, the quote views are cleared.
        if(rankStock.getExtra_quote() != null) {
            // up_down is scaled by 100 before coloring and formatting. For example, "0.0123"
            // becomes 1.23, which is used for both colors and passed to formatSignedPercent with 2
            // decimals.
            double temp = NumberFormatter.parseDouble(rankStock.getExtra_quote().getUp_down()) * 100;
            holder.setTextColor(R.id.bmz, theme.getQuoteTextColor(temp));
            holder.setTextColor(R.id.bn0, theme.getQuoteTextColor(temp));
            // The extra field's color follows its own sign string, not up_down. An empty sign uses
            // a neutral theme attribute, "+" maps to the positive color through 1.0, and any other
            // non-empty sign maps to the negative color through -1.0.
            if (TextUtils.isEmpty(rankStock.getExtra_quote().getSign())) {
                holder.setTextColor(R.id.bn1, getThemeAttrColor(R.attr.ms));
            } else {
                holder.setTextColor(R.id.bn1, theme.getQuoteTextColor("+".equals(rankStock.getExtra_quote().getSign()) ? 1.0 : -1.0));
            }
            holder.setText(R.id.bmz, rankStock.getExtra_quote().getLast_price());
            holder.setText(R.id.bn0, NumberFormatter.formatSignedPercent(temp, 2));
            holder.setText(R.id.bn1, getExtraFieldValue(rankStock.getExtra_quote(), fieldResolution.getSpecial_fields()));
        } else {
            holder.setText(R.id.bmz, "");
            holder.setText(R.id.bn0, "");
            holder.setText(R.id.bn1, "");
        }
        // The stock is dereferenced below without a check, so every RankStock bound here must
        // carry one.
        Stock stock = rankStock.getStock();
        TimeChartView timeChartView = (TimeChartView)holder.getView(R.id.bye);
        // The chart is stripped of frame, grid lines, axis values, time labels, volume and average
        // line, but the zero line stays on. Decimal places and longitude layout come from the
        // stock, and cleanInvalidate runs before any new data are set.
        timeChartView.setDrawOutside(false, 0, 0);
        timeChartView.setDrawLatitudesDataCenter(false);
        timeChartView.setLongitudesTheme(TimeChartView.LongitudesTheme.getLongitudesThemeByCode(stock));
        timeChartView.setDecimalBitNum(stock.getDecimalBitNum());
        timeChartView.setDrawAvgLine(false);
        timeChartView.setDrawLatitudes(false);
        timeChartView.setDrawLongitudes(false);
        timeChartView.setDrawFrameVisible(false, false, false, false);
        timeChartView.setDrawVolume(false, "");
        timeChartView.setAxisColor(false);
        timeChartView.setDrawTime(false);
        timeChartView.setDrawZeroLine(true);
        timeChartView.setDrawAxisValue(false);
        timeChartView.cleanInvalidate();
        // Consume all touches so the chart ignores gestures inside the list
        timeChartView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // Only click forwards to the item listener, using the current adapter position. clickFull
        // and clickSwitch are left empty.
        timeChartView.setOnTimeChartClickListener(new TimeChartView.OnTimeChartClickListener() {
            @Override
            public void click(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClicked(v, holder.getAdapterPosition());
                }
            }

            @Override
            public void clickFull(View v) {

            }

            @Override
            public void clickSwitch(View v) {

            }
        });
        List<TimeData> timeDatas = rankStock.getTimeData();
        // When time data is null, setTimesList is skipped and the chart keeps only the
        // configuration applied above.
        if(timeDatas != null) {
            timeChartView.setTimesList(timeDatas, (float) stock.getHighestPrice(), (float) stock.getLowerLimitPrice()
                    , 0, (float) stock.getPrePrice(), false);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClicked(v, holder.getAdapterPosition());
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return BaseViewHolder.createViewHolder(parent.getContext(), parent, R.layout.r4);
    }

    /**
     * Returns "" when the extra is null or the key is null or empty; otherwise it delegates to
     * Extra.getFieldValue. The key comes from fieldResolution's special fields.
     */
    public final String getExtraFieldValue(RankStock.Extra extra, String key) {
        if (extra == null || TextUtils.isEmpty(key)) {
            return "";
        }
        return extra.getFieldValue(key);
    }
}
