/*
 * Builds in code a bottom dialog with an image preview hidden until setShareImage, a grid listing
 * each target's mShowWord, and a cancel row. createDialog turns the SparseArray into a list, and
 * grid positions index that same list, so a click reports the matching platform's mPlatform
 * through onSelect. Cancel calls the listener's onCancel when one is set; otherwise it closes the
 * dialog.
 */
package mobi.brisatia.mobile.sdk.shared;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mobi.brisatia.mobile.actionbar.view.ActionBarView;

/**
 * The share pane: an optional preview of the shared image, a grid of targets (the app's id
 * "custom_share_pane_gridview") and a cancel button, at the bottom of the screen.
 */
public class CustomShareDialog extends Dialog {
    public interface OnDialogEventListener {
        void onSelect(SHARE_MEDIA shareMedia);

        void onCancel();
    }

    /**
     * Held so setShareImage can fill and show it later; while GONE it takes no space.
     */
    private final ImageView preview;
    private OnDialogEventListener listener;

    private CustomShareDialog(Activity activity, int theme, final List<SnsPlatform> platforms) {
        super(activity, theme);
        float dp = activity.getResources().getDisplayMetrics().density;
        LinearLayout pane = new LinearLayout(activity);
        pane.setOrientation(LinearLayout.VERTICAL);
        preview = new ImageView(activity);
        preview.setAdjustViewBounds(true);
        preview.setVisibility(View.GONE);
        // 240 dp tall, for example 480 pixels at density 2.0.
        pane.addView(preview, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (240 * dp)));
        GridView grid = new GridView(activity);
        grid.setId(ActionBarView.idOf(activity, "custom_share_pane_gridview"));
        List<String> labels = new ArrayList<>();
        for (SnsPlatform platform : platforms) {
            // Labels are added in platform order, so a grid position is also an index into
            // platforms.
            labels.add(platform.mShowWord);
        }
        grid.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, labels));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onSelect(platforms.get(position).mPlatform);
                }
            }
        });
        pane.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView cancel = new TextView(activity);
        cancel.setText(android.R.string.cancel);
        cancel.setGravity(Gravity.CENTER);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a listener set, the dialog stays open unless the listener dismisses it.
                if (listener != null) {
                    listener.onCancel();
                } else {
                    dismiss();
                }
            }
        });
        pane.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * dp)));
        // Must come before setContentView, since Android refuses window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(pane);
        Window window = getWindow();
        if (window != null) {
            // Pins the pane to the bottom edge at full width, its height following the content.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /** A pane with the targets in key order. */
    public static CustomShareDialog createDialog(Activity activity, SparseArray<SnsPlatform> platforms, boolean isTouchOutside, int theme) {
        List<SnsPlatform> list = new ArrayList<>();
        // valueAt walks a SparseArray in ascending key order, so targets appear sorted by key.
        for (int i = 0; i < platforms.size(); i++) {
            list.add(platforms.valueAt(i));
        }
        CustomShareDialog dialog = new CustomShareDialog(activity, theme, list);
        // Whether a tap outside the pane cancels it.
        dialog.setCanceledOnTouchOutside(isTouchOutside);
        return dialog;
    }

    public void setShareImage(Bitmap image) {
        preview.setImageBitmap(image);
        preview.setVisibility(View.VISIBLE);
    }

    public void setOnDialogEventListener(OnDialogEventListener listener) {
        this.listener = listener;
    }
}
