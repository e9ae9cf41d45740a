/*
 * Builds marquee item views for trend entries, each a single text view whose leading placeholder
 * text is replaced by an image picked from the trend type.
 */
package app.ui.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gongwen.marqueen.MarqueeFactory;

import com.dlb.app.R;
import com.lorneza.app.model.star.IndexData;
import com.lorneza.app.view.span.CenteredImageSpan;

public class TrendsAdapter extends MarqueeFactory<LinearLayout, IndexData.Trends> {

    public LayoutInflater inflater;

    public TrendsAdapter(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public LinearLayout generateMarqueeItemView(IndexData.Trends item) {
        LinearLayout itemLayout = (LinearLayout) inflater.inflate(R.layout.sr, null);
        TextView textView = (TextView) itemLayout.findViewById(R.id.bpk);
        bindTrends(textView, item);
        itemLayout.setTag(item);
        return itemLayout;
    }

    // The "icon" placeholder text is replaced by an image depending on the trend type.
    public final void bindTrends(TextView textView, IndexData.Trends item) {
        // "icon" is four characters, which matches the span end of 4, so the image replaces
        // exactly the placeholder and the two spaces stay as a gap before the content.
        SpannableString span = new SpannableString("icon  " + item.getContent());
        // Type 1 picks one image, and any other type picks the other.
        CenteredImageSpan drawableSpan = new CenteredImageSpan(textView.getContext(), item.getType() == 1 ? R.mipmap.r9 : R.mipmap.r_);
        span.setSpan(drawableSpan, 0, 4, 0);
        textView.setText(span);
    }
}
