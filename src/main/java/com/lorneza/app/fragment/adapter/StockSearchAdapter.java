/*
 * Shows stock search results and marks the part of each name and symbol that matches the typed
 * keyword. setKeyword has to run before clearAddAll: it stores the keyword and creates
 * highlightedStocks, which clearAddAll then fills with cloned stocks whose name and symbol carry
 * highlight markup, in the same order as the data. onBindViewHolder reads the plain item and the
 * highlighted entry at the same position and renders the entry through Html.fromHtml when one
 * exists. Taps on the self-select icon go to clickListener, taps on the whole row go to
 * onItemClickListener.
 */
package com.lorneza.app.fragment.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.util.PinyinUtils;

import com.dlb.app.R;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.lorneza.app.view.recyleview.BaseViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StockSearchAdapter extends BaseRecyclerAdapter<Stock> {
    /**
     * When false, the self-select icon amc is made INVISIBLE, so it still keeps its space in the
     * row.
     */
    public boolean selfIconVisible = true;
    public String keyword;
    /**
     * Parallel to the adapter data: entry i is the highlighted version of item i, and the list
     * stays empty when no keyword is set.
     */
    public ArrayList<Stock> highlightedStocks;
    public OnStockClickListener clickListener;

    public StockSearchAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public void clear() {
        // The highlighted entries are cleared too, so getFilteredStock cannot return an entry for
        // a position that no longer has data.
        super.clear();
        if (highlightedStocks != null) {
            highlightedStocks.clear();
        }
    }

    @Override
    public boolean clearAddAll(@NonNull List<Stock> data) {
        // Old entries are dropped first; with an empty keyword the list stays empty and rows show
        // the raw names and symbols.
        if (highlightedStocks != null) {
            highlightedStocks.clear();
        }

        if (!TextUtils.isEmpty(keyword)) {
            for (Stock stock : data) {
                // Highlighting is written into the object returned by clone(), while
                // super.clearAddAll below receives the data list itself.
                Stock temp = stock.clone();
                if (!TextUtils.isEmpty(temp.getName())) {
                    temp.setName(highlightMatch(temp.getName(), keyword));
                }
                if (!TextUtils.isEmpty(temp.getSymbol())) {
                    temp.setSymbol(highlightMatch(temp.getSymbol(), keyword));
                }
                highlightedStocks.add(temp);
            }
        }

        return super.clearAddAll(data);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
        // A new list is created on each call, so entries built for an earlier keyword are gone
        // until clearAddAll runs again.
        highlightedStocks = new ArrayList<>();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        Stock item = getItem(position);
        // temp is null when no keyword is set or position is past the end of highlightedStocks,
        // and the plain values are shown then.
        Stock temp = getFilteredStock(position);

        holder.setText(R.id.am_, item.getExchange() + "");
        holder.setText(R.id.ama, (temp != null && temp.getName() != null)
                ? Html.fromHtml(temp.getName())
                : item.getName());
        holder.setText(R.id.amd,
                (temp != null && temp.getSymbol() != null)
                        ? Html.fromHtml(temp.getSymbol())
                        : item.getSymbol());
        // The selected state follows getIsSelf() == 1; any other value clears it.
        holder.getView(R.id.amc).setSelected(item.getIsSelf() == 1);
        holder.setVisibility(R.id.amc, (selfIconVisible ? View.VISIBLE : View.INVISIBLE));
        holder.setText(R.id.am_, item.getExchange());
        holder.setBackgroundRes(R.id.amb, R.drawable.h6);
        // The exchange badge background is picked by the first check that holds, in the order
        // isFuExchange, isUsExchange, isHkExchange, with ci as the fallback.
        if (item.isFuExchange()) {
            holder.setBackgroundRes(R.id.am_, R.drawable.cf);
        } else if (item.isUsExchange()) {
            holder.setBackgroundRes(R.id.am_, R.drawable.cm);
        } else if (item.isHkExchange()) {
            holder.setBackgroundRes(R.id.am_, R.drawable.cg);
        } else {
            holder.setBackgroundRes(R.id.am_, R.drawable.ci);
        }

        // The icon click reports only the position and is handled apart from the row click below.
        holder.setOnClickListener(R.id.amc, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (clickListener != null) {
                    clickListener.onClick(position);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClicked(v, position);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        return BaseViewHolder.createViewHolder(parent.getContext(),parent, R.layout.sk);
    }

    public interface OnStockClickListener {
        void onClick(int position);
    }

    /**
     * Returns null rather than throwing when the position is past the end of highlightedStocks.
     */
    public Stock getFilteredStock(int position) {
        if (!TextUtils.isEmpty(keyword) && highlightedStocks != null) {
            if (position < highlightedStocks.size()) {
                return highlightedStocks.get(position);
            }
        }
        return null;
    }

    // Wraps the first run of characters matching the keyword (as text or by pinyin) in the highlight format.
    public final String highlightMatch(String text, String keyword) {
        StringBuilder stringBuilder = new StringBuilder();
        // A text character matches a keyword character when it equals it exactly or when its
        // pinyin starts with it, ignoring case; here only the first keyword character is tested as
        // a possible start.
        for (int i = 0; i < text.length(); i++) {
            String s = String.valueOf(text.charAt(i));
            String pinyin = PinyinUtils.toPinyin(s);
            String k = String.valueOf(keyword.charAt(0));
            Pattern pattern = Pattern.compile(Pattern.quote(k), Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(pinyin);
            matcher.reset();
            if (matcher.lookingAt() || TextUtils.equals(s, k)) {
                // Fewer characters remain than the keyword has, so no full match is possible and
                // the rest is copied unchanged; for text "600519", a keyword of length 3 and i =
                // 4, 6 - 4 = 2 < 3, so "19" is appended and the scan stops.
                if (text.length() - i < keyword.length()) {
                    stringBuilder.append(text, i, text.length());
                    break;
                }

                String temp = s;
                // The remaining keyword characters are checked against the following text
                // characters; the length check above keeps i + j inside the text.
                for (int j = 1; j < keyword.length(); j++) {
                    String s1 = String.valueOf(text.charAt(i + j));
                    String pinyin1 = PinyinUtils.toPinyin(s1);
                    String k1 = String.valueOf(keyword.charAt(j));
                    Pattern pattern1 = Pattern.compile(Pattern.quote(k1), Pattern.CASE_INSENSITIVE);
                    Matcher matcher1 = pattern1.matcher(pinyin1);
                    matcher1.reset();
                    if (matcher1.lookingAt() || TextUtils.equals(s1, k1)) {
                        temp += s1;
                    } else {
                        // A mismatch empties temp, so the code falls through to append this single
                        // character and tries the next start position.
                        temp = "";
                        break;
                    }
                }

                if (!TextUtils.isEmpty(temp)) {
                    // Only the first full match is wrapped, through string resource b1f; the rest
                    // of the text is appended as is and scanning ends. With a one-character
                    // keyword the inner loop never runs, so the first matching character is
                    // wrapped.
                    stringBuilder.append(getResources().getString(R.string.b1f, temp));
                    stringBuilder.append(text, i + temp.length(), text.length());
                    break;
                }
            }
            stringBuilder.append(s);
        }

        return stringBuilder.toString();
    }

    public void setClickListener(OnStockClickListener listener) {
        this.clickListener = listener;
    }

}
