package mobi.brisatia.mobile.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public final class BitmapUtils {
    private BitmapUtils() {
    }

    public static Bitmap bytes2Bitmap(byte[] bytes) {
        return bytes == null || bytes.length == 0 ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /** Draws the view as it is laid out now. */
    public static Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Stacks bottom under top with gap pixels between them, on a white ground as wide as the wider one. */
    public static Bitmap mergeVertical(Bitmap top, Bitmap bottom, int gap) {
        if (top == null) {
            return bottom;
        }
        if (bottom == null) {
            return top;
        }
        Bitmap merged = Bitmap.createBitmap(Math.max(top.getWidth(), bottom.getWidth()),
                top.getHeight() + gap + bottom.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(merged);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(top, 0, 0, null);
        canvas.drawBitmap(bottom, 0, top.getHeight() + gap, null);
        return merged;
    }

    /** The band put under a shared picture: the app's name on a white strip as wide as the screen. */
    public static Bitmap createShareFooter(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = (int) (56 * density);
        Bitmap footer = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(footer);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(16 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
        canvas.drawText(String.valueOf(label), width / 2f, height / 2f + 6 * density, paint);
        return footer;
    }
}
