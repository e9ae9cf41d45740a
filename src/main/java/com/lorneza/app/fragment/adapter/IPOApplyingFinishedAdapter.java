/*
 * Binds IPO listing rows and routes three kinds of tap to one OnInfoClickListener. A quote block
 * with last price and signed rate replaces the tips text only when a Stock is attached, is_ipo is
 * "1" and the quote status is 3 or 4. Every other case hides the quote views and shows the tips.
 * Status, subscription multiple, allocation, price range and dates are filled from the item. The
 * first attached image, if any, is shown rounded, and tapping it reports its source URL.
 */
package com.lorneza.app.fragment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import app.image.ImageLoader;
import app.format.NumberFormatter;

import com.dlb.app.R;
import com.lorneza.app.model.ipo.IPOListingData;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.stock.widget.theme.BaseTheme;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.lorneza.app.view.recyleview.BaseViewHolder;

import lib.common.util.collection.ListUtils;

import java.util.List;

public class IPOApplyingFinishedAdapter extends BaseRecyclerAdapter<IPOListingData> {
    public BaseTheme theme = ThemeFactory.instance().getDefaultTheme();
    /**
     * Checked for null at click time. It receives row taps through onItemClicked and info-button
     * or image taps through onInfoClicked.
     */
    public OnInfoClickListener listener;

    public IPOApplyingFinishedAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int i) {
        final IPOListingData item = getItem(i);
        holder.setText(R.id.bkc, item.getName());
        holder.setText(R.id.bts, item.getTips());
        final Stock stock = item.getStock();
        if (stock != null) {
            final int status = stock.getQuoteStatus();
            // Tips are hidden as soon as a Stock exists; the else branch below shows them again
            // when the quote block is not used.
            holder.setVisibility(R.id.bts, View.GONE);
            // TextUtils.equals returns false for a null is_ipo, so such rows fall to the tips
            // branch. Status 3 shows bua and status 4 shows btt, so exactly one of the two is
            // visible in this branch.
            if (TextUtils.equals("1", item.getIs_ipo()) && (status == 3 || status == 4)) {
                holder.setVisibility(R.id.bua, status == 3 ? View.VISIBLE : View.GONE);
                holder.setVisibility(R.id.btt, status == 4 ? View.VISIBLE : View.GONE);
                holder.setVisibility(R.id.biq, View.VISIBLE);
                NumberFormatter.parseDouble(Double.valueOf(stock.getPreClosePrice()));
                double lastPrice = stock.getLastPrice();
                holder.setVisibility(R.id.bn2, View.VISIBLE);
                holder.setText(R.id.biq, NumberFormatter.formatGrouped(lastPrice, 3));
                holder.setText(R.id.bn2, NumberFormatter.formatSignedPercent(stock.getRate(), 2));
                // Price and rate are both colored from the rate's sign through the theme.
                holder.setTextColor(R.id.bn2, theme.getQuoteTextColor(stock.getRate()));
                holder.setTextColor(R.id.biq, theme.getQuoteTextColor(stock.getRate()));
            } else {
                holder.setVisibility(R.id.biq, View.GONE);
                holder.setVisibility(R.id.bn2, View.GONE);
                holder.setVisibility(R.id.bua, View.GONE);
                holder.setVisibility(R.id.btt, View.GONE);
                holder.setVisibility(R.id.bts, View.VISIBLE);
            }
        } else {
            // Same reset as the non-quote branch above, needed because a recycled holder may still
            // show quote views from a previous item.
            holder.setVisibility(R.id.biq, View.GONE);
            holder.setVisibility(R.id.bn2, View.GONE);
            holder.setVisibility(R.id.bua, View.GONE);
            holder.setVisibility(R.id.btt, View.GONE);
            holder.setVisibility(R.id.bts, View.VISIBLE);
        }
        // Made visible first so that a holder hidden on an earlier bind shows the label again.
        // Only the statuses "0", "1" and "2" keep it visible.
        holder.setVisibility(R.id.bpo, View.VISIBLE);
        String status = item.getStatus();
        if (TextUtils.equals("1", status)) {
            holder.setText(R.id.bpo, R.string.c_);
        } else if (TextUtils.equals("2", status)) {
            holder.setText(R.id.bpo, R.string.c8);
        } else if (TextUtils.equals("0", status)) {
            holder.setText(R.id.bpo, R.string.d0);
        } else {
            holder.setVisibility(R.id.bpo, View.GONE);
        }
        holder.setText(R.id.bbi, item.getProduct_code());
        String sub_multiples = item.getSub_multiples();
        if (TextUtils.isEmpty(sub_multiples)) {
            holder.setText(R.id.bkb, "--");
        } else {
            holder.setText(R.id.bkb, sub_multiples);
        }
        String allocation_app = item.getAllocation_app();
        // Only an all-digit value gets a percent sign: "25" becomes "25%", while "25.5" fails
        // isDigitsOnly on the dot and is shown unchanged.
        if (TextUtils.isEmpty(allocation_app) || !TextUtils.isDigitsOnly(allocation_app)) {
            holder.setText(R.id.bn_, allocation_app);
        } else {
            holder.setText(R.id.bn_, String.format("%s%%", allocation_app));
        }

        holder.setText(R.id.bmc, getContext().getString(R.string.y, item.getTrue_price_range()));

        holder.setText(R.id.bc6, item.getAllot_date());

        holder.setText(R.id.bc7, item.getTrue_listing_date());

        List<IPOListingData.ImageData> list = item.getImages();
        // Only the first image is used. With no images the image view is hidden, so a recycled row
        // does not keep an old picture.
        if (ListUtils.isNotEmpty(list)) {
            holder.setVisibility(R.id.ie, View.VISIBLE);
            final IPOListingData.ImageData image = list.get(0);
            String image_url = image.getImage_url();
            ImageLoader.getInstance()
                    .loadRoundedWithCallback(image_url, (ImageView) holder.getView(R.id.ie), 3, null);
        } else {
            holder.setVisibility(R.id.ie, View.GONE);
        }
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read at tap time, so it reflects moves since the bind.
                    listener.onItemClicked(v, holder.getAdapterPosition());
                }
            }
        });
        holder.setOnClickListener(R.id.bmk, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The title comes from a fixed string resource and the op argument is empty,
                    // unlike the image tap below.
                    listener.onInfoClicked(item.getProduct_code(), IPOApplyingFinishedAdapter.this.getResources().getString(R.string.a7), item.getInfo_url(), "");
                }
            }
        });

        holder.setOnClickListener(R.id.ie, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The image list is read again at tap time and checked for emptiness before its
                // first entry is taken.
                List<IPOListingData.ImageData> list = item.getImages();
                if (ListUtils.isNotEmpty(list)) {
                    IPOListingData.ImageData image = list.get(0);
                    String source_url = image.getSource_url();
                    if (listener != null) {
                        // op is the image title after a fixed prefix, so it differs from the empty
                        // op sent by the info button.
                        listener.onInfoClicked(item.getProduct_code(), image.getTitle(), source_url, "推广位-" + image.getTitle());
                    }
                }
            }
        });
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return BaseViewHolder.createViewHolder(viewGroup.getContext(), viewGroup, R.layout.j1);
    }

    public void setListener(OnInfoClickListener listener) {
        this.listener = listener;
    }

    /**
     * Extending OnItemClickListener lets one object receive both row taps and info taps.
     */
    public interface OnInfoClickListener extends OnItemClickListener {
        void onInfoClicked(String code, String title, String url, String op);
    }
}
