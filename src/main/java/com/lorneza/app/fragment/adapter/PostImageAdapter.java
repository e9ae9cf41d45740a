/*
 * Shows a grid of image paths for a post, where the sentinel entry "addTag" acts as an add button
 * rather than an image. Every cell is square, sized to a third of the screen width after 36 dp is
 * subtracted. Image taps and delete-button taps are forwarded to an optional OnImageActionListener
 * with the position read at click time. getImageList inserts the sentinel when the list is empty.
 */
package com.lorneza.app.fragment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import app.image.ImageLoader;
import app.util.DensityUtils;

import com.dlb.app.R;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.lorneza.app.view.recyleview.BaseViewHolder;

import java.util.List;

import mobi.brisatia.mobile.logging.Log;

public class PostImageAdapter extends BaseRecyclerAdapter<String> {
    /**
     * Integer side length in pixels. For example, a 1080 px wide screen at density 3 loses 108 px,
     * and (1080 - 108) / 3 gives 324 px.
     */
    public int itemSize;
    public OnImageActionListener listener;

    public void setListener(OnImageActionListener listener) {
        this.listener = listener;
    }

    public PostImageAdapter(Context context) {
        super(context);
        itemSize = (DensityUtils.getScreenWidth(context)
                -
                DensityUtils.dpToPx(context, 36.0F))
                /
                3;
        Log.e("value:" + itemSize);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        String item = getItem(position);
        ImageView imageView = (ImageView) holder.getView(R.id.a4b);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // Width and height are both set on the image's existing layout params, which keeps every
        // cell square.
        layoutParams.height = layoutParams.width = itemSize;
        // The sentinel shows the drawable from theme attribute acs and hides the delete button.
        // Any other item is loaded as an image with the delete button shown.
        if (TextUtils.equals(item, "addTag")) {
            imageView.setImageResource(getAttrTypedValue(R.attr.acs).resourceId);
            holder.getView(R.id.a48).setVisibility(View.GONE);
        } else {
            ImageLoader.getInstance().loadImage(item, imageView);
            holder.getView(R.id.a48).setVisibility(View.VISIBLE);
        }

        // Both handlers read getAdapterPosition when clicked, so deletions made earlier leave the
        // reported positions correct.
        holder.getView(R.id.a48).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDelete(holder.getAdapterPosition());
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(holder.getAdapterPosition());
                }
            }
        });

    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return BaseViewHolder.createViewHolder(parent.getContext(), parent, R.layout.rg);
    }

    /**
     * Appends to the end of the list and refreshes every row.
     */
    public void addItem(String item) {
        getItems().add(item);
        notifyDataSetChanged();
    }

    /**
     * When the list from getItems is empty, the "addTag" sentinel is added to it before it is
     * returned, so a caller never receives an empty list.
     */
    public List<String> getImageList() {
        List<String> items = getItems();
        if (items.isEmpty()) {
            items.add("addTag");
        }
        return items;
    }

    public interface OnImageActionListener {
        void onItemClick(int position);

        void onDelete(int position);
    }
}
