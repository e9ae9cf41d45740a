package com.lorneza.app.view.toast;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/** The app's toasts: a short message in the middle of the screen, raised by an offset, or a big one with an icon. */
public class UniversalToast {

    public static void showMessage(Context context, String message) {
        showMessageOffset(context, message, 0);
    }

    /** Shows the message centred, moved up by {@code yOffset} pixels. */
    public static void showMessageOffset(Context context, String message, int yOffset) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        Toast toast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, -yOffset);
        toast.show();
    }

    /** A larger toast with the image above the message. */
    public static void showBigMessage(Context context, String message, int imgId) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        Context app = context.getApplicationContext();
        float dp = app.getResources().getDisplayMetrics().density;
        LinearLayout layout = new LinearLayout(app);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int pad = (int) (16 * dp);
        layout.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(8 * dp);
        layout.setBackground(bg);
        if (imgId != 0) {
            ImageView image = new ImageView(app);
            image.setImageResource(imgId);
            layout.addView(image);
        }
        TextView text = new TextView(app);
        text.setTextColor(Color.WHITE);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        text.setGravity(Gravity.CENTER);
        text.setText(message);
        layout.addView(text);
        Toast toast = new Toast(app);
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
