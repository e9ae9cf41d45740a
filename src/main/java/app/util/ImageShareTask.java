/*
 * Downloads the image at imageUrl while a loading dialog shows, then shares the bitmap to a single
 * channel through the provider's shareTo. shareUrlOrImage builds this task and runs it with
 * BackgroundTask.execute. call loads the bitmap, and result closes the dialog and starts the
 * share. ImageShareListener then reads this task's fields to report the outcome and recycle the
 * bitmap.
 */
package app.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import app.common.core.task.BackgroundTask;
import app.image.ImageLoader;

import com.dlb.app.R;
import com.lorneza.app.view.CommonLoadingDialog;

import mobi.brisatia.mobile.sdk.shared.SocialProvider;
import mobi.brisatia.mobile.sdk.shared.SocialSharedProvider;

public class ImageShareTask implements BackgroundTask.TaskCallback<Bitmap> {
    public final ShareUtils.ResultCallback resultCallback;
    public final Activity activity;
    public final String title;
    public final String desc;
    public final String link;
    public final String channel;
    public final String pageUrl;
    /**
     * Passed in this order to shareTo, after the page-URL boolean. shareUrlOrImage fills them from
     * showPoster, showWeixinCircle, showWeixinFriend and showWeixinMiniScheme.
     */
    public final boolean flag1;
    public final boolean flag2;
    public final boolean flag3;
    public final boolean flag4;
    public final int shareFlags;
    public final ShareUtils.SelectFilter selectFilter;
    public final String imageUrl;
    public final CommonLoadingDialog dialog;


    public ImageShareTask(String imageUrl, CommonLoadingDialog dialog, ShareUtils.ResultCallback resultCallback, Activity activity, String title, String desc, String link, String channel, String pageUrl, boolean flag1, boolean flag2, boolean flag3, boolean flag4, int shareFlags, ShareUtils.SelectFilter selectFilter) {
        this.imageUrl = imageUrl;
        this.dialog = dialog;
        this.resultCallback = resultCallback;
        this.activity = activity;
        this.title = title;
        this.desc = desc;
        this.link = link;
        this.channel = channel;
        this.pageUrl = pageUrl;
        this.flag1 = flag1;
        this.flag2 = flag2;
        this.flag3 = flag3;
        this.flag4 = flag4;
        this.shareFlags = shareFlags;
        this.selectFilter = selectFilter;
    }


    @Override
    public Bitmap call(String arg) {
        // arg is ignored; the image always comes from imageUrl through the shared ImageLoader.
        return ImageLoader.getInstance().loadBitmap(imageUrl);
    }

    @Override
    public void result(final Bitmap bitmap) {
        // The dialog is dismissed before the null check, so it closes on failure as well as
        // success. A null bitmap reports code -1 and starts no share.
        dialog.dismiss();
        if (bitmap == null) {
            resultCallback.invoke(-1, R.string.ami);
            return;
        }
        SocialSharedProvider socialSharedProvider = SocialProvider.getInstance().getSocialSharedProvider();
        socialSharedProvider.setShareContent(activity, title, desc, link, bitmap);
        // From shareUrlOrImage, pageUrl holds the non-empty poster, so this boolean is true on
        // that path.
        socialSharedProvider.shareTo(activity, channel, !TextUtils.isEmpty(pageUrl), flag1, flag2, flag3, flag4, shareFlags, new ImageShareListener(this, bitmap));
    }
}
