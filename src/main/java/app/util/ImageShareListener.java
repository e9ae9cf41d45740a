/*
 * Reports the end of an image share started by ImageShareTask. Each final outcome goes to the
 * task's resultCallback, and then the bitmap loaded for that share is recycled. The listener reads
 * the task's callback, activity, select filter and share fields, so it must be built with the same
 * task that started the share.
 */
package app.util;

import android.graphics.Bitmap;

import com.dlb.app.R;

import mobi.brisatia.mobile.sdk.shared.SHARE_MEDIA;
import mobi.brisatia.mobile.sdk.shared.SocialSharedProvider;

public class ImageShareListener implements SocialSharedProvider.OnShareListener {
    public final ImageShareTask task;
    public final Bitmap bitmap;

    public ImageShareListener(ImageShareTask task, Bitmap bitmap) {
        this.task = task;
        this.bitmap = bitmap;
    }

    @Override
    public void onStart(int share_media) {
    }

    @Override
    public void onComplete(int share_media) {
        task.resultCallback.invoke(0, R.string.arv);
        // The bitmap is recycled only after the callback has run. The isRecycled check skips a
        // bitmap that an earlier outcome already recycled. onStart and onDismiss leave the bitmap
        // alone.
        if (bitmap != null && !bitmap.isRecycled())
            bitmap.recycle();
    }

    @Override
    public void onCancel() {
        task.resultCallback.invoke(2, R.string.aru);
        if (bitmap != null && !bitmap.isRecycled())
            bitmap.recycle();
    }

    @Override
    public void onError(int share_media, String msg) {
        task.resultCallback.invoke(1, R.string.ary);
        if (bitmap != null && !bitmap.isRecycled())
            bitmap.recycle();
    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void onNoInstall(int share_media) {
        task.resultCallback.invoke(1, R.string.arz);
        if (bitmap != null && !bitmap.isRecycled())
            bitmap.recycle();
    }

    @Override
    public boolean onSelect(int share_media) {
        // The cast is needed because task.selectFilter has the raw SelectFilter type. If the
        // filter returns true, true goes straight back to the provider. Otherwise COPYURL shows a
        // warning toast, POST starts shareImageUrl with task.pageUrl as the image URL, and false
        // is returned.
        if (task.selectFilter != null && (Boolean) task.selectFilter.invoke(share_media)) {
            return true;
        } else if (share_media == SHARE_MEDIA.COPYURL.ordinal()) {
            ToastUtils.showWarningToast(task.activity, task.activity.getString(R.string.c2b));
        } else if (share_media == SHARE_MEDIA.POST.ordinal()) {
            ShareUtils.shareImageUrl(task.activity, task.title, task.desc, task.link, task.pageUrl, task.shareFlags, task.selectFilter, task.resultCallback);
        }
        return false;
    }
}
