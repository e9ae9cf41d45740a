/*
 * Draws its span of text in a chosen colour, with or without an underline. On click it passes the
 * view and the span's stored text to an optional listener. Two analytics instrumentation calls
 * wrap that listener call, and a third reports the click afterwards.
 */
package mobi.brisatia.mobile.sdk.chat.view;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@NBSInstrumented
public class LinkClickSpan extends ClickableSpan {

    public String text;
    public int color = Color.BLUE;

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The enter and exit instrumentation calls bracket the listener call. When no listener is
        // set, the click is still reported to both trackers.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        if (onLinkClickListener != null) {
            onLinkClickListener.onClick(view, text);
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public interface OnLinkClickListener {
        void onClick(View view, String text);
    }

    public boolean underLine = true;
    public OnLinkClickListener onLinkClickListener;

    public void setOnLinkClickListener(OnLinkClickListener onLinkClickListener) {
        this.onLinkClickListener = onLinkClickListener;
    }

    public LinkClickSpan(int color, String text, boolean underLine) {
        super();
        this.color = color;
        this.text = text;
        this.underLine = underLine;
    }

    /**
     * The colour is not passed here, so it keeps the field default of blue.
     */
    public LinkClickSpan(String text, boolean underLine) {
        super();
        this.text = text;
        this.underLine = underLine;
    }

    public LinkClickSpan(String text) {
        super();
        this.text = text;
        this.underLine = true;
    }

    /**
     * Android calls this each time the span is drawn. It replaces ClickableSpan's default link
     * colour and underline with this span's fields.
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
        ds.setUnderlineText(underLine);
    }
}
