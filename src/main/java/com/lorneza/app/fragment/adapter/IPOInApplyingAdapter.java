/*
 * Binds IPO subscription listings into a RecyclerView, one card per IPOInApplyingData, followed by
 * one extra text row after the last item. getItemCount adds that slot, getItemViewType marks it
 * VIEW_TYPE_EMPTY, and onCreateViewHolder and onBindViewHolder branch on the type to inflate and
 * fill either the platform simple_list_item_1 layout or the card layout j3. Each optional card
 * view is set in both branches of its check, so a recycled holder does not keep another listing's
 * visibility. Taps on the card, the ie image, the leverage label and the bmk and bb1 buttons go to
 * the one ApplyingActionListener, if set, inside the analytics click hooks.
 */
package com.lorneza.app.fragment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.image.ImageLoader;
import app.format.NumberFormatter;

import com.dlb.app.R;
import com.lorneza.app.model.ipo.IPOInApplyingData;
import com.lorneza.app.model.ipo.IPOListingData;
import com.lorneza.app.view.NewStockStepView;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.lorneza.app.view.recyleview.BaseViewHolder;
import com.hyphenate.util.DensityUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import lib.common.util.collection.ListUtils;

import java.util.List;

/**
 * 【新股认购】认购中新股的数据适配器
 */
public class IPOInApplyingAdapter extends BaseRecyclerAdapter<IPOInApplyingData> {
    /**
     * Type returned for the trailing text row only; card rows keep whatever type the base adapter
     * gives their position.
     */
    private static final int VIEW_TYPE_EMPTY = 1;
    public ApplyingActionListener listener;
    /**
     * Text of the trailing row; when null or empty the row falls back to the a5 string.
     */
    public String emptyText;

    /**
     * onItemClicked, inherited from the base listener, is fired for taps on the whole card.
     */
    public interface ApplyingActionListener extends BaseRecyclerAdapter.OnItemClickListener {
        // 展开信用颂率
        void onLeverageClicked(IPOInApplyingData orderNew);
        // 公司详情
        void onDetailClicked(IPOInApplyingData orderNew);
        // banner 广告
        void onBannerClicked(String productCode, String title, String targetUrl, String images);
    }

    public IPOInApplyingAdapter(Context context) {
        super(context);
    }

    /** The listing's notice, shown in the trailing text row. */
    public void setNotice(String notice) {
        setEmptyText(notice);
    }

    @Override
    public int getItemCount() {
        // Always one more than the data size, so with no listings the count is 1 and the trailing
        // text row is the only row.
        return super.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The last slot is the trailing row: with 3 listings the count is 4, so position 3 gets
        // VIEW_TYPE_EMPTY and positions 0 to 2 are cards.
        if (position + 1 == getItemCount()) {
            return VIEW_TYPE_EMPTY;
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType == VIEW_TYPE_EMPTY) {
            // The simple_list_item_1 root is a TextView with id text1, so the cast and the text1
            // calls below reach the same view.
            TextView textView = (TextView) holder.itemView;
            // Margins go through dip2px and are written back into the RecyclerView params on every
            // bind; padding is cleared so only these margins space the row.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) textView.getLayoutParams();
            params.bottomMargin = DensityUtil.dip2px(getContext(), 10);
            params.topMargin = DensityUtil.dip2px(getContext(), 10);
            params.leftMargin = DensityUtil.dip2px(getContext(), 15);
            params.rightMargin = DensityUtil.dip2px(getContext(), 15);
            textView.setPadding(0, 0, 0, 0);
            textView.setLayoutParams(params);
            textView.setTextColor(getThemeAttrColor(R.attr.mk));
            holder.setTextSize(android.R.id.text1, 11);
            holder.setText(android.R.id.text1, TextUtils.isEmpty(emptyText) ? getResources().getString(R.string.a5) : emptyText);
            return;
        }
        IPOInApplyingData data = getItem(position);
        holder.setText(R.id.bc5, getContext().getString(R.string.a7j, data.getApp_close_time()));
        holder.setText(R.id.bkc, data.getName());
        // Only the exact string "0" hides the leverage label; any other value, null included,
        // shows it through a99 and leaves it tappable for onLeverageClicked.
        if (TextUtils.equals("0", data.getLeverage())) {
            holder.setVisibility(R.id.bir, View.GONE);
        } else {
            holder.setVisibility(R.id.bir, View.VISIBLE);
            holder.setText(R.id.bir, getContext().getString(R.string.a99, data.getLeverage()));
        }

        // The parsed popularity becomes the rating, e.g. "3" sets 3; zero or less hides the bar
        // and also resets its rating to 0 so a recycled holder keeps no earlier value.
        int popularity = NumberFormatter.parseInt(data.getIpo_popularity());
        if (popularity > 0) {
            holder.setVisibility(R.id.b05, View.VISIBLE);
            holder.setRating(R.id.b05, popularity);
        } else {
            holder.setVisibility(R.id.b05, View.GONE);
            holder.setRating(R.id.b05, 0);
        }
        // has_apply "0" shows bb1 and makes bpo INVISIBLE, which keeps its space; any other value
        // shows bpo and removes bb1 with GONE, so bb1 can then not be tapped.
        if (TextUtils.equals("0", data.getHas_apply())) {
            holder.setVisibility(R.id.bpo, View.INVISIBLE);
            holder.setVisibility(R.id.bb1, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.bpo, View.VISIBLE);
            holder.setVisibility(R.id.bb1, View.GONE);
        }
        holder.setText(R.id.bbi, data.getProduct_code());
        // The minimum amount is fixed to two decimals before formatting; the price range is passed
        // through as given.
        holder.setText(R.id.ba7, getContext().getString(R.string.y,
                NumberFormatter.formatStringFixed(data.getMin_sub_amount(), 2)));
        holder.setText(R.id.bmc, getContext().getString(R.string.y, data.getTrue_price_range()));
        holder.setText(R.id.bi_, data.getCompany_summary());
        holder.setVisible(R.id.vo, TextUtils.equals("1", data.getAllow_inter()));
        String quotaHour = data.getQuota_opening_hours();
        // A null or empty opening-hours string hides az9 instead of leaving a blank label.
        if (TextUtils.isEmpty(quotaHour)) {
            holder.setVisibility(R.id.az9, false);
        } else {
            holder.setText(R.id.az9, quotaHour);
            holder.setVisibility(R.id.az9, true);
        }

        // Final alias that the click listeners below capture, so each handler acts on the listing
        // bound in this pass.
        @SuppressWarnings("UnnecessaryLocalVariable")
        final IPOInApplyingData item = data;

        // 活动广告图
        List<IPOListingData.ImageData> images = item.getImages();
        // Only the first image is used; its width and height strings are parsed and passed to
        // scaleLayoutParams so the view keeps that aspect ratio at a fixed height before the load
        // starts.
        if (ListUtils.isNotEmpty(images)) {
            holder.setVisibility(R.id.ie, View.VISIBLE);
            IPOListingData.ImageData doman = images.get(0);

            ImageView imageView = (ImageView) holder.getView(R.id.ie);
            LinearLayout.LayoutParams layoutParams = scaleLayoutParams(
                    (LinearLayout.LayoutParams) imageView.getLayoutParams(),
                    NumberFormatter.parseInt(doman.getWidth()),
                    NumberFormatter.parseInt(doman.getHeight()));
            imageView.setLayoutParams(layoutParams);
            ImageLoader.getInstance().loadRoundedWithCallback(doman.getImage_url(), imageView, 3, null);
        } else {
            holder.setVisibility(R.id.ie, View.GONE);
            holder.setTag(R.id.ie, null);
        }

        NewStockStepView stockStepView = (NewStockStepView) holder.getView(R.id.a3l);
        stockStepView.setTitleVisible(View.GONE);
        stockStepView.updateStep(item);
        holder.setText(R.id.bn3, item.getRateOver());

        // Listeners are replaced on every bind, so each refers to the latest item bound to this
        // holder rather than the first.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // NBS enter and exit bracket each handler body and the Sensors tracking call
                // follows; every handler in this adapter keeps this order.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) {
                    // The position is read when the tap happens, not at bind time, so it follows
                    // moves made after binding.
                    listener.onItemClicked(
                            v, holder.getAdapterPosition());
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // 活动按钮
        holder.setOnClickListener(R.id.ie, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The image list is read again at tap time and an empty list reaches no listener.
                // The first image's source URL is the target and its title is sent both as the
                // title and, prefixed with 推广位-, as the fourth argument.
                List<IPOListingData.ImageData> adapterImages = item.getImages();
                if (ListUtils.isNotEmpty(adapterImages)) {
                    IPOListingData.ImageData doman = adapterImages.get(0);

                    String sourceUrl = doman.getSource_url();
                    if (listener != null) {
                        listener.onBannerClicked(item.getProduct_code(), doman.getTitle(),
                                sourceUrl, "推广位-" + doman.getTitle());
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        holder.setOnClickListener(R.id.bir, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) {
                    listener.onLeverageClicked(item);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        holder.setOnClickListener(R.id.bmk, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) {
                    // Reuses onBannerClicked for the info link: the a7 string as title, the
                    // listing's info_url as target and an empty fourth argument.
                    listener.onBannerClicked(item.getProduct_code()
                            ,getResources().getString(R.string.a7)
                            ,item.getInfo_url(),"");
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        holder.setOnClickListener(R.id.bb1, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) {
                    listener.onDetailClicked(item);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_EMPTY) {
            return BaseViewHolder.createViewHolder(parent.getContext(), parent, android.R.layout.simple_list_item_1);
        }
        return BaseViewHolder.createViewHolder(parent.getContext(), parent, R.layout.j3);
    }

    /**
     * Sets the height to 23dp and scales the width by the source aspect ratio. For a 300×100 image
     * at density 2, the height is 46px and the width is 300*2*23/100 = 138px. If either source
     * dimension is 0 or less, the width is set to wrap the content instead.
     * The passed params object is changed in place and returned.
     */
    public final LinearLayout.LayoutParams scaleLayoutParams(LinearLayout.LayoutParams layoutParams, int oldWidth, int oldHeight) {
        int newHeight = 23;
        float density = getContext().getResources().getDisplayMetrics().density;
        layoutParams.height = (int) (newHeight * density);
        if (oldWidth <= 0 || oldHeight <= 0) {
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            // The float result is truncated by the cast, not rounded: 301×100 at density 1.5 gives
            // 301*1.5*23/100 = 103.845, stored as 103.
            layoutParams.width = (int)(oldWidth * density * newHeight / oldHeight);
        }
        return layoutParams;
    }

    public void setListener(ApplyingActionListener listener) {
        this.listener = listener;
    }

    public void setEmptyText(String emptyText) {
        this.emptyText = emptyText;
    }
}
