/*
 * A list adapter for stock search results that can show the keyword's match highlighted in each
 * name and symbol. setKeyword stores the keyword and creates a fresh highlightedItems list.
 * clearAddAll then fills that list with clones whose name and symbol pass through highlightMatch,
 * in the same order as the plain list, so getFilteredItem can look them up by position. getView
 * shows the highlighted clone as HTML when one exists and the plain stock otherwise, and taps on
 * the self icon go to clickListener with the row position.
 */
package com.lorneza.app.fragment.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.util.PinyinUtils;

import com.dlb.app.R;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.view.listview.BaseAdapter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchAdapter extends BaseAdapter<Stock> {

    /**
     * Callback for the self icon only; it receives the row position.
     */
    public interface PositionClickListener {
        void onClick(int position);
    }

    public PositionClickListener clickListener;
    public void setClickListener(PositionClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * When true, every row uses background h6 instead of i6.
     */
    public boolean highlighted;

    /**
     * Runs in step with the adapter's list, so entry i is a highlighted clone of item i.
     * setKeyword creates it; clear and clearAddAll empty it.
     */
    public ArrayList<Stock> highlightedItems;

    public String keyword;

    public SearchAdapter(Context context) {
        super(context);
    }

    public boolean selectVisible = true;

    @Override
    public void clear() {
        super.clear();
        // Clearing the clones too keeps getFilteredItem from returning a stale entry for a
        // position that no longer exists.
        if (highlightedItems != null) {
            highlightedItems.clear();
        }
    }

    @Override
    public boolean clearAddAll(@NonNull List<Stock> list) {

        // Old clones are dropped first so the list is rebuilt in step with the new items.
        if (highlightedItems != null) {
            highlightedItems.clear();
        }

        // A non-empty keyword needs highlightedItems to exist already, and setKeyword creates it.
        if (!TextUtils.isEmpty(keyword)) {
            for (Stock stock : list) {
                // Highlighting is done on clones, so the stocks passed to the base list keep their
                // plain name and symbol.
                Stock highlightStock = stock.clone();
                highlightStock.setName(highlightMatch(highlightStock.getName(), keyword));
                highlightStock.setSymbol(highlightMatch(highlightStock.getSymbol(), keyword));
                highlightedItems.add(highlightStock);
            }
        }
        // The base list receives the unmodified stocks.
        return super.clearAddAll(list);
    }

    public void setSelectVisible(boolean selectVisible) {
        this.selectVisible = selectVisible;
    }

    /**
     * Caches a row's child views in the view's tag, so reused rows skip findViewById.
     */
    public static class ItemViewHolder {
        public View rootView;
        public TextView exchangeText;
        public TextView nameText;
        public TextView symbolText;
        public ImageView selfIcon;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ItemViewHolder holder;
        // A null view means there is no row to reuse, so sk is inflated and its children cached;
        // otherwise the tag already holds the holder.
        if (view == null) {
            holder = new ItemViewHolder();
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sk, parent, false);
            holder.rootView = view.findViewById(R.id.amb);
            holder.exchangeText = (TextView) view.findViewById(R.id.am_);
            holder.nameText = (TextView) view.findViewById(R.id.ama);
            holder.symbolText = (TextView) view.findViewById(R.id.amd);
            holder.selfIcon = (ImageView) view.findViewById(R.id.amc);
            view.setTag(holder);
        } else {
            holder = (ItemViewHolder) view.getTag();
        }
        Stock stock = getItem(position);
        Stock highlightStock = getFilteredItem(position);
        holder.exchangeText.setText("" + stock.getExchange());
        // Highlighted text carries markup from highlightMatch, so it goes through Html.fromHtml,
        // while the plain branch sets text as it is. Empty names show "--" in both branches.
        if (highlightStock != null) {
            String name = highlightStock.getName();
            name = !TextUtils.isEmpty(name) ? name : "--";
            holder.nameText.setText(Html.fromHtml(name));
            holder.symbolText.setText(Html.fromHtml(highlightStock.getSymbol()));
        } else {
            String name = stock.getName();
            name = !TextUtils.isEmpty(name) ? name : "--";
            holder.nameText.setText(name);
            holder.symbolText.setText(stock.getSymbol());
        }

        // A new listener is set on every call and captures this call's position.
        holder.selfIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (clickListener != null) {
                    clickListener.onClick(position);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        holder.selfIcon.setSelected(stock.getIsSelf() == 1);
        // INVISIBLE keeps the icon's space, so rows stay aligned when selection is hidden.
        holder.selfIcon.setVisibility(selectVisible ? View.VISIBLE : View.INVISIBLE);

        holder.exchangeText.setText(stock.getExchange());
        holder.rootView.setBackgroundResource(highlighted ? R.drawable.h6 : R.drawable.i6);

        // Fu is checked first, then US, then HK; any other exchange gets ci.
        if (stock.isFuExchange()) {
            holder.exchangeText.setBackgroundResource(R.drawable.cf);
        } else if (stock.isUsExchange()) {
            holder.exchangeText.setBackgroundResource(R.drawable.cm);
        } else if (stock.isHkExchange()) {
            holder.exchangeText.setBackgroundResource(R.drawable.cg);
        } else {
            holder.exchangeText.setBackgroundResource(R.drawable.ci);
        }
        return view;

    }

    /**
     * Each call replaces highlightedItems with an empty list, so highlights appear only after
     * clearAddAll runs again.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        highlightedItems = new ArrayList<>();
    }

    public Stock getFilteredItem(int position) {
        // Returns null when the keyword is empty, no list exists or the position is past its end;
        // getView then shows the plain stock.
        if (!TextUtils.isEmpty(keyword) && highlightedItems != null && position < highlightedItems.size()) {
            return highlightedItems.get(position);
        }
        return null;
    }

    /**
     * 首字母匹配替换，返回一个 html 字符串
     */
    public final String highlightMatch(String source, String searchKey) {
        // Scans source one character at a time. A character matches a key character when its
        // pinyin starts with that key character, ignoring case, or when it equals it exactly. At
        // the first index where every key character matches in a row, the run is wrapped with
        // string b1f, the rest is appended unchanged and the scan stops, so only the first match
        // is highlighted. searchKey must be non-empty because charAt(0) is read, and a null source
        // yields an empty string.
        StringBuilder highlight = new StringBuilder();
        String chinese;
        String pinyinKey;

        int index = 0;
        while (source != null && index < source.length()) {
            chinese = String.valueOf(source.charAt(index));
            pinyinKey = PinyinUtils.toPinyin(chinese);
            // Pattern.quote makes the key character literal, so characters such as "." or "*"
            // match only themselves.
            String keyStr = String.valueOf(searchKey.charAt(0));
            Pattern pattern = Pattern.compile(Pattern.quote(keyStr), Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(pinyinKey);
            matcher.reset();

            if (matcher.lookingAt() || TextUtils.equals(chinese, keyStr)) {

                // 防止 copy 字数过多
                if (source.length() - index < searchKey.length()) {
                    highlight.append(source, index, source.length());
                    break;
                }

                StringBuilder copyWords = new StringBuilder(chinese);
                // Key character i is compared with source character index + i; the length check
                // above keeps that index inside source.
                for (int i = 1; i < searchKey.length(); i++) {
                    String nextChar = String.valueOf(source.charAt(index + i));
                    pinyinKey = PinyinUtils.toPinyin(nextChar);
                    keyStr = String.valueOf(searchKey.charAt(i));
                    pattern = Pattern.compile(Pattern.quote(keyStr), Pattern.CASE_INSENSITIVE);
                    matcher = pattern.matcher(pinyinKey);
                    matcher.reset();
                    if (matcher.lookingAt() || TextUtils.equals(nextChar, keyStr)) {
                        copyWords.append(nextChar);
                    } else {
                        // A mismatch empties copyWords, so the test below fails, and the scan
                        // appends this character and moves on by one.
                        copyWords = new StringBuilder();
                        break;
                    }
                }

                // 全部匹配到，高亮匹配部分并追加其余字符
                if (!TextUtils.isEmpty(copyWords.toString())) {
                    highlight.append(getResources().getString(R.string.b1f, copyWords.toString()));
                    highlight.append(source, index + copyWords.length(), source.length());
                    break;
                }
            }
            // 没匹配到
            highlight.append(chinese);
            index++;
        }
        return highlight.toString();
    }

}
