/*
 * Builds marquee item views for barrage entries, each showing a colored nickname followed by the
 * marked text extracted from the content. The line count fixed at construction picks the layout.
 * With one line, the first text view holds the item across up to two lines and the second view is
 * hidden. Otherwise, each view shows one line: the item in the first and, in the second, the
 * barrage after it in the factory's data.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.format.AppLogger;
import app.util.SortUtils;

import com.gongwen.marqueen.MarqueeFactory;

import com.dlb.app.R;
import com.lorneza.app.model.star.IndexData;

public class BarrageAdapter2 extends MarqueeFactory<LinearLayout, IndexData.Barrage> {

    public LayoutInflater inflater;
    public int lineCount = 1;

    public BarrageAdapter2(Context context, int lineCount) {
        super(context);
        this.inflater = LayoutInflater.from(context);
        this.lineCount = lineCount;
    }

    @Override
    public LinearLayout generateMarqueeItemView(IndexData.Barrage item) {
        LinearLayout itemLayout = (LinearLayout) inflater.inflate(R.layout.ss, null);
        TextView text1 = (TextView) itemLayout.findViewById(R.id.bpl);
        TextView text2 = (TextView) itemLayout.findViewById(R.id.bpm);
        AppLogger.debug("line=" + lineCount);
        if (lineCount == 1) {
            bindText(text1, item);
            text1.setMaxLines(2);
            text2.setVisibility(View.GONE);
        } else {
            bindText(text1, item);
            // The second line shows the next barrage, wrapping around to the first.
            if(getData().size() > 1) {
                // indexOf matches by equals and takes the first match; if the item is not in the
                // data, i is -1, which is not size-1, so the second line shows get(0).
                int i = getData().indexOf(item);
                IndexData.Barrage item2;
                if(i != getData().size() - 1 ){
                    item2 = getData().get(i+1);
                }else{
                    item2 = getData().get(0);
                }
                bindText(text2, item2);
                text2.setVisibility(View.VISIBLE);
            }else{
                // With a single barrage, INVISIBLE rather than GONE keeps the second line's space
                // in the layout.
                text2.setVisibility(View.INVISIBLE);
            }
            text1.setMaxLines(1);
            text2.setMaxLines(1);
        }
        itemLayout.setTag(item);
        return itemLayout;
    }

    public final void bindText(TextView textView, IndexData.Barrage item) {
        String nickName = item.getUser_nickname();
        // The ternary covers the whole concatenation, so an empty nickname gives just "--" and
        // drops the content; nickname "Ann" gives "Ann: " plus the extracted text.
        SpannableString ss = new SpannableString(TextUtils.isEmpty(nickName) ? "--" : nickName + ": " + SortUtils.extractMarkedText(item.getContent()));
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#FFF5C8"));
        if (!TextUtils.isEmpty(nickName)) {
            // The span colors only the nickname characters, not the ": " separator or the content.
            ss.setSpan(span, 0, nickName.length(), 0);
        }
        textView.setText(ss);
    }
}
