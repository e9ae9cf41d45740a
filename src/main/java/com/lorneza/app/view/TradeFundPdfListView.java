/*
 * Shows a fund's PDF documents in a vertical RecyclerView, with an optional header text controlled
 * by an XML attribute. updateInfo hides the whole view for a null or empty list; otherwise it
 * makes the view visible and replaces the adapter contents. Tapping an item first notifies the
 * optional listener with the adapter item at that position. The file is then opened through
 * WebUtils using the item's name and URL, whether or not a listener is set.
 */
package com.lorneza.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.WebUtils;

import com.dlb.app.R;
import com.lorneza.app.fragment.adapter.TradeFundPdfAdapter;
import com.lorneza.app.model.trade.FundPdfInfo;

import java.util.List;

public class TradeFundPdfListView extends ConstraintLayout {

    public TradeFundPdfAdapter mTradeFundPdfAdapter;
    public boolean mShowPdfTitle;
    public OnPdfItemClickListener onPdfItemClickListener;

    public TradeFundPdfListView(Context context) {
        this(context, null);
    }

    public TradeFundPdfListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TradeFundPdfListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.dlb.app.R.styleable.TradeFundPdfListView);
        // Defaults to false, so the header text stays GONE unless the attribute is set in XML.
        mShowPdfTitle = typedArray.getBoolean(R.styleable.TradeFundPdfListView_tfplv_a_show_pdf_title, false);
        typedArray.recycle();

        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.xq, this);

        TextView textFullNameSC = findViewById(R.id.blx);
        textFullNameSC.setVisibility(mShowPdfTitle ? VISIBLE : GONE);

        RecyclerView recyclerViewFundPdf = findViewById(R.id.b1j);
        recyclerViewFundPdf.setLayoutManager(new LinearLayoutManager(getContext()));
        mTradeFundPdfAdapter = new TradeFundPdfAdapter(getContext());
        // The listener field is read at click time, and it is notified before the null check, so
        // it can receive null. The file is opened only for a non-null item.
        mTradeFundPdfAdapter.setOnItemClickListener((view, position) -> {
            FundPdfInfo fundPdfInfo = mTradeFundPdfAdapter.getItem(position);
            if (null != onPdfItemClickListener) {
                onPdfItemClickListener.onPdfItemClick(fundPdfInfo);
            }

            if (null == fundPdfInfo) {
                return;
            }
            WebUtils.openFile(getContext(), fundPdfInfo.getFile_name(), fundPdfInfo.getFile_url());
        });
        recyclerViewFundPdf.setAdapter(mTradeFundPdfAdapter);
    }

    public void setOnPdfItemClickListener(OnPdfItemClickListener onPdfItemClickListener) {
        this.onPdfItemClickListener = onPdfItemClickListener;
    }

    /**
     * For a null or empty list the view is hidden but the adapter keeps its old items. A later
     * non-empty call makes it visible again and replaces those items through clearAddAll.
     */
    public void updateInfo(List<FundPdfInfo> fundPdfInfoList) {
        if (null == fundPdfInfoList || fundPdfInfoList.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        mTradeFundPdfAdapter.clearAddAll(fundPdfInfoList);
    }

    /**
     * The callback is notification only: opening the file happens in the click handler regardless
     * of what the callback does.
     */
    public interface OnPdfItemClickListener{
        void onPdfItemClick(FundPdfInfo fundPdfInfo);
    }
}
