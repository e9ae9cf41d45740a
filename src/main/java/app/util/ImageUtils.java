/*
 * Turns parts of the screen into bitmaps for sharing and joins them into one tall picture.
 * captureView draws a single view, laying it out at screen width first if needed.
 * captureRecyclerView builds every list row fresh and stacks the rows with mergeBitmaps. strip
 * draws the white bars used as the stock header and the app footer, which callers stack above and
 * below the captured content.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lorneza.app.stock.model.Stock;

/**
 * Pictures for sharing a screen: a view or a whole list drawn to a bitmap, pieces stacked top to
 * bottom, and the plain header (the stock) and footer (the app's icon and name) that frame them.
 */
public final class ImageUtils {

    private ImageUtils() {
    }

    // ---- views to bitmaps ----

    /** The view as drawn now; a view not laid out yet is measured at the screen's width first. */
    public static Bitmap captureView(View view) {
        if (view == null) {
            return null;
        }
        // A view that is not laid out yet gets an exact width and an unbounded height, so it takes
        // its natural content height.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            int width = DensityUtils.getScreenWidth(view.getContext());
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        // Measuring can still give zero, for example for an empty view; Bitmap.createBitmap would
        // throw on a zero size, so null is returned.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable background = view.getBackground();
        // A new ARGB_8888 bitmap starts transparent, so views without a background of their own
        // are put on white.
        if (background == null) {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return bitmap;
    }

    public static Bitmap viewToBitmap(View view) {
        return captureView(view);
    }

    /** Every row of the list, also those scrolled out of sight, one under the other. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Bitmap captureRecyclerView(RecyclerView recyclerView) {
        RecyclerView.Adapter adapter = recyclerView == null ? null : recyclerView.getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) {
            // With no adapter or no rows there is nothing to rebuild, so the list is captured as
            // it is shown.
            return captureView(recyclerView);
        }
        int width = recyclerView.getWidth() > 0 ? recyclerView.getWidth() : DensityUtils.getScreenWidth(recyclerView.getContext());
        Bitmap result = null;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // New holders are created and bound for each position instead of reading the attached
            // children, which exist only for rows on screen.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(recyclerView, adapter.getItemViewType(i));
            adapter.onBindViewHolder(holder, i);
            View item = holder.itemView;
            ViewGroup.LayoutParams lp = item.getLayoutParams();
            // A fixed row height from the layout params is kept; wrap or match heights are
            // measured freely so each row takes the height its content needs.
            int heightSpec = lp != null && lp.height > 0
                    ? View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
                    : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            item.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), heightSpec);
            item.layout(0, 0, item.getMeasuredWidth(), item.getMeasuredHeight());
            // Rows are joined with no gap: rows of 100, 120 and 80 px give one bitmap 300 px tall.
            // Each merge allocates a new bitmap of the running height.
            result = mergeBitmaps(result, captureView(item), 0);
        }
        return result;
    }

    // ---- stacking ----

    /**
     * top above bottom with gap pixels between, on white, as wide as the wider one; a missing
     * piece leaves the other as it is.
     */
    public static Bitmap mergeBitmaps(Bitmap top, Bitmap bottom, int gap) {
        if (top == null) {
            return bottom;
        }
        if (bottom == null) {
            return top;
        }
        // The narrower piece sits at the left and white fills the rest: top 1080x200 over bottom
        // 720x300 with gap 10 gives 1080x510, with the bottom drawn from y = 210.
        int width = Math.max(top.getWidth(), bottom.getWidth());
        Bitmap result = Bitmap.createBitmap(width, top.getHeight() + gap + bottom.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(top, 0, 0, null);
        canvas.drawBitmap(bottom, 0, top.getHeight() + gap, null);
        return result;
    }

    public static Bitmap merge(Bitmap top, Bitmap bottom, int gap) {
        return mergeBitmaps(top, bottom, gap);
    }

    public static Bitmap mergeVertical(Bitmap top, Bitmap bottom, int gap) {
        return mergeBitmaps(top, bottom, gap);
    }

    public static Bitmap concat(Bitmap top, Bitmap bottom, int gap) {
        return mergeBitmaps(top, bottom, gap);
    }

    public static Bitmap combine(Bitmap top, Bitmap bottom, int gap) {
        return mergeBitmaps(top, bottom, gap);
    }

    // ---- header and footer ----

    private static Bitmap strip(Context context, Bitmap icon, String title, String subtitle) {
        int width = DensityUtils.getScreenWidth(context);
        int height = DensityUtils.dpToPx(context, 64);
        int pad = DensityUtils.dpToPx(context, 16);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        int x = pad;
        if (icon != null) {
            // The icon is a square 12dp smaller than the bar at top and bottom. At density 2 the
            // bar is 128 px, the icon 80 px drawn at y 24, and the text starts at 32 + 80 + 16 =
            // 128 px.
            int size = height - 2 * DensityUtils.dpToPx(context, 12);
            canvas.drawBitmap(Bitmap.createScaledBitmap(icon, size, size, true), x, (height - size) / 2f, null);
            x += size + pad / 2;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(DensityUtils.dpToPxFloat(context, 16));
        // The title baseline sits 2dp above the middle of the bar and the subtitle baseline 16dp
        // below it, so the two lines stack with the smaller subtitle under the title.
        canvas.drawText(title == null ? "" : title, x, height / 2f - DensityUtils.dpToPxFloat(context, 2), paint);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(DensityUtils.dpToPxFloat(context, 12));
        canvas.drawText(subtitle == null ? "" : subtitle, x, height / 2f + DensityUtils.dpToPxFloat(context, 16), paint);
        return bitmap;
    }

    private static Bitmap appIcon(Context context) {
        Drawable icon = context.getApplicationInfo().loadIcon(context.getPackageManager());
        if (icon == null) {
            return null;
        }
        // Drawables with no intrinsic size report -1; the floor of 1 keeps createBitmap from
        // getting a size it rejects.
        int size = Math.max(1, Math.max(icon.getIntrinsicWidth(), icon.getIntrinsicHeight()));
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        icon.setBounds(0, 0, size, size);
        icon.draw(canvas);
        return bitmap;
    }

    /** The stock's name over its code and market. */
    public static Bitmap createStockHeader(Context context, Stock stock) {
        // Without a stock the header is a blank white bar of the same height.
        return strip(context, null, stock == null ? "" : stock.getName(), stock == null ? "" : stock.getCodeMarket());
    }

    public static Bitmap stockHeaderBitmap(Context context, Stock stock) {
        return createStockHeader(context, stock);
    }

    /** The app's icon and name, closing a shared picture. */
    public static Bitmap createShareFooter(Context context) {
        String name = String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
        // The footer's second line is the package name, under the app's label.
        return strip(context, appIcon(context), name, context.getPackageName());
    }

    public static Bitmap loadLogo(Context context) {
        return createShareFooter(context);
    }

    public static Bitmap loadWatermark(Context context) {
        return createShareFooter(context);
    }

    /** A picture sent as base64 text, with or without a "data:image/…;base64," head. */
    public static Bitmap decodeBitmap(String base64) {
        if (base64 == null) {
            return null;
        }
        // Everything up to the first comma is dropped, so a data-URI head goes and plain base64
        // with no comma is used whole.
        String data = base64.contains(",") ? base64.substring(base64.indexOf(',') + 1) : base64;
        try {
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
