/*
 * Shows a title, a content text and an optional more label, all configured from tftcv XML
 * attributes, and reports taps on one area with the current title and content. The content can be
 * capped at a line count with an end ellipsis. setContentText hides the whole view when the
 * content is empty, but content set from XML is shown as given.
 */
package com.lorneza.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dlb.app.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class TradeFundTitleContentView extends ConstraintLayout {
    public TextView textTitle;
    public TextView textContent;
    public TextView textMore;
    /**
     * The setters keep these fields in step with the views, so a more click reports the latest
     * text.
     */
    public String titleText;
    public String contentText;
    /**
     * Line cap for the content, default 3; it is only applied when showEllipsize is true.
     */
    public int maxShowCount;
    /**
     * Whether the more label is visible; it is hidden by default.
     */
    public boolean showTotalMore;
    public boolean showEllipsize;
    public OnMoreClickListener onMoreClickListener;

    public TradeFundTitleContentView(Context context) {
        this(context, null);
    }

    public TradeFundTitleContentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TradeFundTitleContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read before initView because it applies every one of them.
        TypedArray attributes = context.obtainStyledAttributes(attrs, com.dlb.app.R.styleable.TradeFundTitleContentView);
        titleText = attributes.getString(R.styleable.TradeFundTitleContentView_tftcv_b_title_text);
        contentText = attributes.getString(R.styleable.TradeFundTitleContentView_tftcv_a_content_text);
        maxShowCount = attributes.getInt(R.styleable.TradeFundTitleContentView_tftcv_c_max_show_count, 3);
        showTotalMore = attributes.getBoolean(R.styleable.TradeFundTitleContentView_tftcv_e_show_total_more, false);
        showEllipsize = attributes.getBoolean(R.styleable.TradeFundTitleContentView_tftcv_d_show_ellipsize,false);
        attributes.recycle();
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.xw, this);
        textTitle = (TextView) findViewById(R.id.btu);
        textContent = (TextView) findViewById(R.id.bbr);
        textMore = (TextView) findViewById(R.id.bk8);
        textTitle.setText(titleText);
        // Ellipsis and line cap are set together; without the flag the content shows every line
        // and maxShowCount has no effect.
        if (showEllipsize) {
            textContent.setEllipsize(TextUtils.TruncateAt.END);
            textContent.setMaxLines(maxShowCount);
        }
        textContent.setText(contentText);
        // GONE takes the label out of the layout, not just out of sight.
        textMore.setVisibility(showTotalMore ? View.VISIBLE : View.GONE);
        // Clicks come from view aft, not textMore, so hiding the label does not by itself stop
        // them.
        findViewById(R.id.aft).setOnClickListener(v -> onMoreClick(v));
    }

    @SensorsDataInstrumented
    private void onMoreClick(View v){
        if (onMoreClickListener == null){
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        onMoreClickListener.onMoreClick(this, titleText, contentText);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public interface OnMoreClickListener {
        void onMoreClick(View contentView, String titleText, String contentText);
    }

    public void setOnMoreClickListener(OnMoreClickListener listener) {
        this.onMoreClickListener = listener;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
        textTitle.setText(titleText);
    }

    /**
     * Null or empty content hides this entire view, title included; any later non-empty content
     * shows it again.
     */
    public void setContentText(String contentText) {
        this.contentText = contentText;
        textContent.setText(contentText);
        if (TextUtils.isEmpty(contentText)) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
    }
}
