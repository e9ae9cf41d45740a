package com.lorneza.app.view.toast;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/** The app's toasts: a plain message, one at a given height, and a big one with an icon. */
public final class UniversalToast {

    private UniversalToast() {
    }

    public static void showMessage(Context context, String message) {
        Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    /** A message yOffset pixels below the top of the screen. */
    public static void showMessageOffset(Context context, String message, int yOffset) {
        Toast toast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, yOffset);
        toast.show();
    }

    /** A message under an icon, in a dark rounded box at the center of the screen. */
    @SuppressWarnings("deprecation")
    public static void showBigMessage(Context context, String message, int iconRes) {
        Context app = context.getApplicationContext();
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, app.getResources().getDisplayMetrics());
        LinearLayout box = new LinearLayout(app);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(pad, pad, pad, pad);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(pad / 2f);
        box.setBackground(background);
        ImageView icon = new ImageView(app);
        icon.setImageResource(iconRes);
        box.addView(icon);
        TextView text = new TextView(app);
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        text.setPadding(0, pad / 2, 0, 0);
        text.setText(message);
        box.addView(text);
        Toast toast = new Toast(app);
        toast.setView(box);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
