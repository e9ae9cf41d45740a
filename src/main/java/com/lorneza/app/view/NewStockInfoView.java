/*
 * Shows an IPO info block made of company text fields, subscription figures, share counts,
 * underwriters and a sponsor list in a RecyclerView. updateViews fills all of it from one
 * StockDetail.Ipo and leaves the views untouched when given null. Taps on a sponsor row or on the
 * prospectus label go to OnActionClickListener. The prospectus URL reaches the click handler
 * through the label's view tag, which updateViews stores, so tapping before any update does
 * nothing.
 */
package com.lorneza.app.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.dlb.app.R;
import com.lorneza.app.fragment.adapter.SponsorAdapter;
import com.lorneza.app.model.quote.StockDetail;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class NewStockInfoView extends LinearLayout{
    public OnActionClickListener mOnActionClickListener;

    public TextView mCompanyNameText;//公司名称
    public TextView mCompanyIndustry;//公司行业
    public TextView mMainShareholder;//主要股东
    public TextView mCompanySummary;//公司简介

    public TextView mProspectus;//招股说明
    public TextView mMinimumSubscription;//最低认购金额
    public TextView mMinimumQty;//最低认购数量
    public TextView mIssuePrice;//发行价
    public TextView mMarketValue;//发行后市值
    public TextView mTotalShares;//发行总股数
    public TextView mPublicShares;//公开发行股数
    public TextView mInterShares;//国际配售股数
    public TextView mIpoUnderwriter;//承销商
    public RecyclerView mIpoSponsors;//保荐人
    /**
     * Owns the sponsor rows; a row click resolves its sponsor through this adapter's getItem.
     */
    public SponsorAdapter sponsorAdapter;

    public NewStockInfoView(Context context) {
        this(context,null,0);
    }

    public NewStockInfoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public NewStockInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates into this layout, so the later findViewById calls search the inflated children.
        LayoutInflater.from(context).inflate(R.layout.p7,this);

        initViews(this);
    }
    private void initViews(View view) {
        this.mCompanyNameText = view.findViewById(R.id.iq);
        this.mCompanyIndustry = view.findViewById(R.id.io);
        this.mMainShareholder = view.findViewById(R.id.ary);
        this.mCompanySummary = view.findViewById(R.id.ir);
        this.mProspectus = view.findViewById(R.id.bmk);
        this.mMinimumSubscription = view.findViewById(R.id.atl);
        this.mMinimumQty = view.findViewById(R.id.atk);
        this.mIssuePrice = view.findViewById(R.id.a42);
        this.mMarketValue = view.findViewById(R.id.asf);
        this.mTotalShares = view.findViewById(R.id.bz_);
        this.mPublicShares = view.findViewById(R.id.az3);
        this.mInterShares = view.findViewById(R.id.a30);
        this.mIpoUnderwriter = view.findViewById(R.id.a3x);
        this.mIpoSponsors = view.findViewById(R.id.a3i);
        this.sponsorAdapter = new SponsorAdapter(getContext());
        mIpoSponsors.setAdapter(sponsorAdapter);
        // The listener is checked at tap time, and the sponsor's name, not the row object, is
        // passed on.
        sponsorAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(View view, int position) {
                if (null != mOnActionClickListener){
                    mOnActionClickListener.onSponsorClick(sponsorAdapter.getItem(position).getName());
                }
            }
        });
        mProspectus.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // The tag is null until updateViews stores an info URL, and it stays null if that
                // URL is null; in both cases the tap is swallowed.
                if (null != view.getTag()){
                    String content = (String)view.getTag();
                    if(null != mOnActionClickListener) {
                        mOnActionClickListener.onProspectusClick(content);
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    public void setOnActionClickListener(OnActionClickListener listener){
        this.mOnActionClickListener = listener;
    }

    /**
     * 数据填充
     * @param data
     */
    public void updateViews(StockDetail.Ipo data) {
        // Null data is skipped entirely, so the previous stock's values stay on screen.
        if (null != data) {
            mCompanyNameText.setText(data.getCompany_name());//公司名称
            mCompanyIndustry.setText(data.getClassification_cn());//行业
            mMainShareholder.setText(data.getSub_shareholders_cn());//主要股东
            mCompanySummary.setText(data.getCompany_summary());//公司简介
            mProspectus.setTag(data.getInfo_url());//保存招股书
            // Three cases: a literal "--" is shown as is, null or empty becomes "--", and anything
            // else is formatted through R.string.b7f with the amount and the currency name as its
            // two arguments.
            if (TextUtils.equals(data.getMin_sub_amount(),"--")){
                mMinimumSubscription.setText(data.getMin_sub_amount());
            }else if (TextUtils.isEmpty(data.getMin_sub_amount())){
                mMinimumSubscription.setText("--");
            }else{
                mMinimumSubscription.setText(getContext().getString(R.string.b7f,data.getMin_sub_amount(),data.getCcy_name()));//最低认购
            }
            if (TextUtils.equals(data.getMin_sub_qty(),"--")){
                mMinimumQty.setText(data.getMin_sub_qty());
            }else if (TextUtils.isEmpty(data.getMin_sub_qty())){
                mMinimumQty.setText("--");
            }else{
                // R.string.b4l takes a single argument, the quantity, and carries no currency.
                mMinimumQty.setText(getContext().getString(R.string.b4l,data.getMin_sub_qty()));//最低认购数量
            }
            if (TextUtils.equals(data.getTrue_price_range(),"--")){
                mIssuePrice.setText(data.getTrue_price_range());//定价
            }else if (TextUtils.isEmpty(data.getTrue_price_range())){
                mIssuePrice.setText("--");
            }else{
                // The price range uses the same two-argument format as the minimum amount, adding
                // the currency name.
                mIssuePrice.setText(getContext().getString(R.string.b7f,data.getTrue_price_range(),data.getCcy_name()));//定价
            }
            // Unlike the fields above, empty values here (except the market value) are not replaced
            // with "--", so they still go through the format string.
            if (TextUtils.equals(data.getIssued_capital(),"--")){
                mMarketValue.setText(data.getIssued_capital());//发行后市值
            }else if (TextUtils.isEmpty(data.getIssued_capital())){
                mMarketValue.setText("--");
            }else {
                mMarketValue.setText(getContext().getString(R.string.b7f, data.getIssued_capital(), data.getCcy_name()));//发行后市值
            }
            if (TextUtils.equals(data.getNoffer_shares(),"--")){
                mTotalShares.setText(data.getNoffer_shares());//总股数
            }else {
                // Any value other than "--" goes through R.string.b4l, in the same way for the
                // public and placing share counts below.
                mTotalShares.setText(getContext().getString(R.string.b4l, data.getNoffer_shares()));//总股数
            }
            if (TextUtils.equals(data.getHkoffer_shares(),"--")){
                mPublicShares.setText(data.getHkoffer_shares());//公开发行股数
            }else {
                mPublicShares.setText(getContext().getString(R.string.b4l, data.getHkoffer_shares()));//公开发行股数
            }
            if (TextUtils.equals(data.getNplacing_shares(),"--")){
                mInterShares.setText(data.getNplacing_shares());//国际配售股数
            }else {
                mInterShares.setText(getContext().getString(R.string.b4l, data.getNplacing_shares()));//国际配售股数
            }
            List<StockDetail.Ipo.Sponsorcn> mSponsorCnList = data.getSponsor_cn_list();
            // Row clicks later read names from the list handed over here, so this list decides
            // what onSponsorClick receives.
            sponsorAdapter.clearAddAll(mSponsorCnList);//保荐人
            List<String> underwriters = data.getUnderwriters_cn();
            // With a null or empty list the underwriter text is reset to "--", so an earlier
            // stock's value does not stay on screen.
            if (null != underwriters && !underwriters.isEmpty()) {
                StringBuilder sb = new StringBuilder();
                // Every underwriter is followed by a newline, so ["A", "B"] becomes "A\nB\n",
                // trailing newline included.
                for (String str : underwriters) {
                    sb.append(str);//承销商
                    sb.append("\n");
                }
                mIpoUnderwriter.setText(sb.toString());
            } else {
                mIpoUnderwriter.setText("--");
            }
        }
    }

    /**
     * onSponsorClick receives a sponsor name and onProspectusClick the info URL taken from the
     * label's tag.
     */
    public interface OnActionClickListener{
        void onSponsorClick(String sponsor);
        void onProspectusClick(String url);
        void onScoreClick(String url);
    }
}
