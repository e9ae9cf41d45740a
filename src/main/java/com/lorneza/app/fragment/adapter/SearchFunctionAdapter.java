/*
 * Shows function search results in a RecyclerView and highlights the part of each title that
 * matches the search keyword. setKeyword must run before clearAddAll, because it stores the
 * keyword and creates the cache list that clearAddAll fills. clearAddAll passes each title through
 * highlightMatch, keeps the earlier title in title1, caches the item and then hands the list to
 * the base adapter. onBindViewHolder looks up the cached item by position and parses its title as
 * HTML. With no keyword it shows the plain title.
 */
package com.lorneza.app.fragment.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import app.image.ImageLoader;
import app.util.PinyinUtils;

import com.dlb.app.R;
import com.lorneza.app.model.markets.SearchMultiData;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.lorneza.app.view.recyleview.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchFunctionAdapter extends BaseRecyclerAdapter<SearchMultiData.FdFunction> {



    /**
     * Filled in the same order as the list given to clearAddAll, so one row position indexes both.
     * setKeyword recreates it, and clear and clearAddAll empty it.
     */
    public List<SearchMultiData.FdFunction> filteredFunctions; // 关键字高亮后的列表缓存

    public String keyword;

    public SearchFunctionAdapter(Context context) {
        super(context);
    }

    @Override
    public void clear() {
        super.clear();
        if (filteredFunctions != null){
            filteredFunctions.clear();
        }
    }

    /**
     * Items are changed in place: afterwards title holds the highlight markup and title1 the title
     * it had before. With an empty keyword nothing is cached and titles stay unchanged.
     */
    @Override
    public boolean clearAddAll(List<SearchMultiData.FdFunction> functions) {
        if (filteredFunctions != null){
            filteredFunctions.clear();
        }
        if (!TextUtils.isEmpty(keyword)){
            for (SearchMultiData.FdFunction function : functions) {
                function.setTitle1(function.getTitle());
                function.setTitle(highlightMatch(function.getTitle(), keyword));
                filteredFunctions.add(function);
            }
        }
        return super.clearAddAll(functions);
    }

    /**
     * Starts an empty cache, so rows bound before the next clearAddAll find no cached item and
     * show the plain title.
     */
    public void setKeyword(String keyword){
        this.keyword = keyword;
        filteredFunctions = new ArrayList<>();
    }


    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        final SearchMultiData.FdFunction item = getItem(position);
        SearchMultiData.FdFunction filteredItem = getFilteredItem(position);
        // Only cached items are parsed with Html.fromHtml, which turns the b1f markup into styled
        // text. Other titles are shown literally.
        holder.setText(R.id.r1, filteredItem != null ? Html.fromHtml(filteredItem.getTitle()) : item.getTitle());
        ImageLoader.getInstance().loadUrl(item.getAvatar(), (ImageView) holder.getView(R.id.r0));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // getAdapterPosition is read at click time, so the reported position stays
                    // right if items moved after binding.
                    onItemClickListener.onItemClicked(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return BaseViewHolder.createViewHolder(parent.getContext(), parent, R.layout.jl);
    }

    /**
     * 获取关键字高亮后缓存下来的item
     */
    public SearchMultiData.FdFunction getFilteredItem(int position) {
        if (TextUtils.isEmpty(keyword)) {
            return null;
        }
        if (filteredFunctions != null && position < filteredFunctions.size()) {
            return filteredFunctions.get(position);
        }
        return null;
    }

    /**
     * Wraps the first run of characters that matches the keyword, one character per keyword
     * character, in the b1f format string. A character matches when it equals the keyword
     * character or its pinyin starts with it, ignoring case. For example, with a content of six
     * characters and a two-letter keyword, only i from 0 to 4 are tried. Only the first match is
     * wrapped, and the keyword must not be empty.
     */
    public final String highlightMatch(String content, String keyword) {
        StringBuilder text = new StringBuilder();
        String pinyin;
        String match;
        for (int i = 0; content != null && i < content.length(); i++) {
            String c = String.valueOf(content.charAt(i));
            pinyin = PinyinUtils.toPinyin(c);
            String toMatch = String.valueOf(keyword.charAt(0));
            // Pattern.quote makes the keyword character literal, and lookingAt only checks that
            // the pinyin starts with it, ignoring case. The direct equality fallback does not
            // ignore case.
            Pattern pattern = Pattern.compile(Pattern.quote(toMatch), Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(pinyin);
            matcher.reset();
            if (matcher.lookingAt() || TextUtils.equals(c, toMatch)) {
                // Too few characters remain for the whole keyword, so the rest is copied unchanged
                // and nothing is highlighted.
                if (content.length() - i < keyword.length()) {
                    text.append(content.substring(i, content.length()));
                    break;
                } else {
                    match = c;
                    String next;
                    for (int k = 1; k < keyword.length(); k++) {
                        next = String.valueOf(content.charAt(i + k));
                        pinyin = PinyinUtils.toPinyin(next);
                        toMatch = String.valueOf(keyword.charAt(k));
                        pattern = Pattern.compile(Pattern.quote(toMatch), Pattern.CASE_INSENSITIVE);
                        matcher = pattern.matcher(pinyin);
                        matcher.reset();
                        if (matcher.lookingAt() || TextUtils.equals(next, toMatch)) {
                            match += next;
                        } else {
                            // An empty match marks a failed run: the check below is skipped, c is
                            // appended as plain text and the scan resumes at i + 1.
                            match = "";
                            break;
                        }
                    }
                    if (!TextUtils.isEmpty(match)) {
                        // match has one character per keyword character, so i + match.length() is
                        // the first index after the run. Example: content of four characters, a
                        // two-character keyword, with characters 1 and 2 matching: index 0 is
                        // copied, 1 and 2 go through b1f, and 3 is appended after.
                        text.append(getResources().getString(R.string.b1f, match));
                        text.append(content.substring(i + match.length(), content.length()));
                        break;
                    }
                }
            }
            text.append(c);
        }
        return text.toString();
    }
}
