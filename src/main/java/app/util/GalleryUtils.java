package app.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import androidx.exifinterface.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Photos taken or picked by the user: temp files for the camera, orientation, down-sampling to a
 * size limit, files and base64 text for upload, and the device's photo list.
 */
public final class GalleryUtils {

    private GalleryUtils() {
    }

    private static File dir(Context context) {
        File dir = context.getExternalCacheDir();
        return dir != null ? dir : context.getCacheDir();
    }

    /** A file in the app's cache folder, shared with the camera app through the file provider. */
    public static File getTempFile(Context context, String name) {
        return new File(dir(context), name);
    }

    public static String bitmapToBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /** The clockwise turn (0, 90, 180 or 270) that the photo's EXIF data asks for. */
    public static int getBitmapDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        if (bitmap == null || degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    private static Bitmap decode(String path, int reqWidth, int reqHeight, int maxBytes) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while ((reqWidth > 0 && options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight)
                || (long) (options.outWidth / sample) * (options.outHeight / sample) * 4 > maxBytes) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** The photo halved in size until its pixels take at most maxBytes of memory. */
    public static Bitmap decodeBitmapRotated(String path, int maxBytes) {
        return decode(path, 0, 0, maxBytes);
    }

    /** The photo down-sampled to about reqWidth x reqHeight, and to at most maxBytes of memory. */
    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight, int maxBytes) {
        return decode(path, reqWidth, reqHeight, maxBytes);
    }

    /** JPEG bytes at the highest quality (stepping down by 10) that fit in maxBytes. */
    public static byte[] compressToSize(Bitmap bitmap, int maxBytes) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > maxBytes && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }

    private static String save(Context context, Bitmap bitmap, String name, Bitmap.CompressFormat format) {
        File file = new File(dir(context), name);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    /** Saves the photo as a new JPEG in the cache folder; its path, or null when writing fails. */
    public static String saveBitmapToFile(Context context, Bitmap bitmap) {
        return save(context, bitmap, "img_" + System.currentTimeMillis() + ".jpg", Bitmap.CompressFormat.JPEG);
    }

    /** The signature as PNG, keeping its transparent background. */
    public static String saveSignatureToFile(Context context, Bitmap bitmap) {
        return save(context, bitmap, "signature_" + System.currentTimeMillis() + ".png", Bitmap.CompressFormat.PNG);
    }

    /**
     * A file path for a picked item: the media store's path when it has one, else a copy of the
     * content in the cache folder.
     */
    public static String getRealPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor c = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (c != null && c.moveToFirst() && c.getString(0) != null && new File(c.getString(0)).canRead()) {
                return c.getString(0);
            }
        } catch (RuntimeException ignored) {
            // no DATA column: copy the content below
        }
        File copy = new File(dir(context), "pick_" + System.currentTimeMillis());
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return copy.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    public static String getFilePathByUri(Context context, Uri uri) {
        return getRealPathFromUri(context, uri);
    }

    /** Paths of the device's photos, newest first. */
    public static List<String> getGalleryPhotos(Context context) {
        List<String> photos = new ArrayList<>();
        try (Cursor c = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (c != null && c.moveToNext()) {
                if (c.getString(0) != null) {
                    photos.add(c.getString(0));
                }
            }
        } catch (RuntimeException ignored) {
            // no media access: no photos
        }
        return photos;
    }
}
