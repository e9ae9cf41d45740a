/*
 * Static helpers that start social shares through the SocialProvider singleton. They can share web
 * pages, bitmaps the caller already holds, and images downloaded first behind a loading dialog.
 * Each share method sets content on the shared provider, then opens either the share pane or one
 * channel, and passes an OnShareListener. That listener maps the outcome to a ResultCallback code
 * plus a string resource: 0 for completion, 1 for an error or a missing app, 2 for cancel. A
 * download that yields no bitmap reports -1. Listeners that hold a Bitmap recycle it after
 * reporting a final outcome.
 */
package app.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import app.common.core.task.BackgroundTask;
import app.image.ImageLoader;

import com.dlb.app.R;
import com.lorneza.app.view.CommonLoadingDialog;

import mobi.brisatia.mobile.sdk.shared.SHARE_MEDIA;
import mobi.brisatia.mobile.sdk.shared.SocialProvider;
import mobi.brisatia.mobile.sdk.shared.SocialSharedProvider;
import mobi.brisatia.mobile.utils.DeviceInfo;

public class ShareUtils {

    public static void init(Application application) {
        SocialProvider.initInstance(application, false);
    }

    /**
     * Passes activity-result arguments unchanged to the provider's authorizeCallBack.
     */
    public static void onAuthorizeResult(int requestCode, int resultCode, Intent data) {
        SocialSharedProvider socialSharedProvider = SocialProvider.getInstance().getSocialSharedProvider();
        socialSharedProvider.authorizeCallBack(requestCode, resultCode,data);
    }
    public static void openMiniProgram(Activity activity,String id,String path){
        // Forwards id and path unchanged to the provider's launchMiniProgram.
        SocialProvider.getInstance().launchMiniProgram(activity,id,path);
    }

    public static boolean isGoogleChannel(Context context) {
        // Trims the string meta-data value stored under the channel key and compares it
        // case-sensitively with "google". For example, " google " gives true and "Google" gives
        // false.
        return "google".equals(DeviceInfo.getAppStringMetaData(context, "UMENG_CHANNEL").trim());
    }

    /**
     * Downloads imageUrl behind a loading dialog, then opens the share pane with the bitmap. A
     * null or empty imageUrl returns at once, with no dialog and no callback.
     */
    public static void shareImageUrl(final Activity activity, final String title, final String desc, final String link, final String imageUrl, final int flags, final SelectFilter<Integer, Boolean> selectFilter, final ResultCallback<Integer, Integer> resultCallback) {
        if (TextUtils.isEmpty(imageUrl)) return;
        BackgroundTask task = new BackgroundTask();
        final CommonLoadingDialog dialog = CommonLoadingDialog.show(activity);
        // Touching outside the dialog does not close it; result dismisses it once loading ends.
        dialog.setCanceledOnTouchOutside(false);
        task.execute(new BackgroundTask.TaskCallback<Bitmap>() {
            @Override
            public Bitmap call(String arg) {
                // arg is unused; the bitmap always comes from imageUrl via the shared ImageLoader.
                return ImageLoader.getInstance().loadBitmap(imageUrl);
            }

            @Override
            public void result(final Bitmap bitmap) {
                // Dismissed before the null check, so the dialog closes whether loading succeeded
                // or not. A null bitmap reports -1 and no pane opens.
                dialog.dismiss();
                if (bitmap == null) {
                    resultCallback.invoke(-1, R.string.ami);
                    return;
                }
                SocialSharedProvider socialSharedProvider = SocialProvider.getInstance().getSocialSharedProvider();
                socialSharedProvider.setShareContent(activity, title, desc, link, bitmap);
                // The pane booleans here are fixed, four false then one true; only flags comes
                // from the caller. Each final outcome reports first and then recycles the bitmap
                // downloaded above.
                socialSharedProvider.openSharePane(activity, false, false, false, false, true, flags, new SocialSharedProvider.OnShareListener() {
                    @Override
                    public void onStart(int share_media) {

                    }

                    @Override
                    public void onComplete(int share_media) {
                        resultCallback.invoke(0, R.string.arv);
                        // The isRecycled check skips a bitmap that an earlier outcome already
                        // recycled; onStart and onDismiss never touch it.
                        if (bitmap != null && !bitmap.isRecycled())
                            bitmap.recycle();
                    }

                    @Override
                    public void onError(int share_media, String msg) {
                        resultCallback.invoke(1, R.string.ary);
                        if (bitmap != null && !bitmap.isRecycled())
                            bitmap.recycle();
                    }

                    @Override
                    public void onCancel() {
                        resultCallback.invoke(2, R.string.aru);
                        if (bitmap != null && !bitmap.isRecycled())
                            bitmap.recycle();
                    }

                    @Override
                    public void onNoInstall(int share_media) {
                        resultCallback.invoke(1, R.string.arz);
                        if (bitmap != null && !bitmap.isRecycled())
                            bitmap.recycle();
                    }

                    @Override
                    public void onDismiss() {

                    }

                    @Override
                    public boolean onSelect(int share_media) {
                        // A filter returning true sends true back to the provider. Otherwise
                        // COPYURL reports code 0 with the copy string and false is returned; POST
                        // gets no handling in this pane.
                        if (selectFilter != null && selectFilter.invoke(share_media)) {
                            return true;
                        } else if (share_media == SHARE_MEDIA.COPYURL.ordinal()) {
                            resultCallback.invoke(0, R.string.c2b);
                        }
                        return false;
                    }


                });
            }
        });
    }

    /**
     * Opens the share pane for a web page; the first pane boolean is true only when imageUrl is
     * non-empty. Both branches set the same content and pane options and report outcomes the same
     * way, with no bitmap to recycle. They differ only in onSelect: the non-empty-poster branch
     * answers POST by downloading imageUrl through shareImageUrl.
     */
    public static void shareWebPage(final Activity activity, final String title, final String desc, final String link, int resIcon, final String poster,
                                    final String imageUrl, boolean showPoster, boolean showWeixinCircle, boolean showWeixinFriend, boolean showWeixinMiniScheme, final int flags, final SelectFilter<Integer, Boolean> selectFilter, final ResultCallback<Integer, Integer> resultCallback) {
        if (TextUtils.isEmpty(poster)) {
            SocialSharedProvider socialSharedProvider = SocialProvider.getInstance().getSocialSharedProvider();
            socialSharedProvider.setShareWebContent(activity, title, desc, link, resIcon, poster);
            // Passing an empty poster here means POST selections fall through to false with no
            // further action.
            socialSharedProvider.openSharePane(activity, !TextUtils.isEmpty(imageUrl), showPoster, showWeixinCircle, showWeixinFriend, showWeixinMiniScheme, flags, new SocialSharedProvider.OnShareListener() {
                @Override
                public void onStart(int share_media) {

                }

                @Override
                public void onComplete(int share_media) {
                    resultCallback.invoke(0, R.string.arv);
                }

                @Override
                public void onError(int share_media, String msg) {
                    resultCallback.invoke(1, R.string.ary);
                }

                @Override
                public void onCancel() {
                    resultCallback.invoke(2, R.string.aru);
                }

                @Override
                public void onNoInstall(int share_media) {
                    resultCallback.invoke(1, R.string.arz);
                }

                @Override
                public void onDismiss() {

                }

                @Override
                public boolean onSelect(int share_media) {
                    // As in shareImageUrl, copying reports code 0 through resultCallback rather
                    // than showing a toast.
                    if (selectFilter != null && selectFilter.invoke(share_media)) {
                        return true;
                    } else if (share_media == SHARE_MEDIA.COPYURL.ordinal()) {
                        resultCallback.invoke(0, R.string.c2b);
                    }
                    return false;
                }

            });
        } else {
            SocialSharedProvider socialSharedProvider = SocialProvider.getInstance().getSocialSharedProvider();
            socialSharedProvider.setShareWebContent(activity, title, desc, link, resIcon, poster);
            socialSharedProvider.openSharePane(activity, !TextUtils.isEmpty(imageUrl), showPoster, showWeixinCircle, showWeixinFriend, showWeixinMiniScheme, flags, new SocialSharedProvider.OnShareListener() {
                @Override
                public void onStart(int share_media) {

                }

                @Override
                public void onComplete(int share_media) {
                    resultCallback.invoke(0, R.string.arv);
                }

                @Override
                public void onError(int share_media, String msg) {
                    resultCallback.invoke(1, R.string.ary);
                }

                @Override
                public void onCancel() {
                    resultCallback.invoke(2, R.string.aru);

                }

                @Override
                public void onNoInstall(int share_media) {
                    resultCallback.invoke(1, R.string.arz);
                }

                @Override
                public void onDismiss() {

                }

                @Override
                public boolean onSelect(int share_media) {
                    if (selectFilter != null && selectFilter.invoke(share_media)) {
                        return true;
                    } else if (share_media == SHARE_MEDIA.COPYURL.ordinal()) {
                        resultCallback.invoke(0, R.string.c2b);
                    } else if (share_media == SHARE_MEDIA.POST.ordinal()) {
                        // Starts a second, separate share. imageUrl is downloaded behind a new
                        // loading dialog, and that pane reports to the same resultCallback. An
                        // empty imageUrl makes this call return without doing anything.
                        shareImageUrl(activity, title, desc, link, imageUrl, flags, selectFilter, resultCallback);
                    }
                    return false;
                }


            });
        }

    }

    /**
     * Shares a bitmap the caller already holds, through the share pane. The listener recycles that
     * bitmap on completion, error, cancel or missing app, so callers must not draw or reuse it
     * after any of those. A dismissed pane leaves the bitmap untouched and instead reports code
     * 100 with -1.
     */
    public static void shareBitmap(final Activity activity, final String title, final String desc, final String link, final Bitmap bitmap, boolean showPoster, boolean showWeixinCircle, boolean showWeixinFriend, boolean showWeixinMiniScheme, final int flags, final SelectFilter<Integer, Boolean> selectFilter, final ResultCallback<Integer, Integer> resultCallback) {
        SocialSharedProvider socialSharedProvider = SocialProvider.getInstance().getSocialSharedProvider();
        socialSharedProvider.setShareContent(activity, title, desc, link, bitmap);
        // The first pane boolean is fixed to false here, whereas shareWebPage sets it from
        // imageUrl.
        socialSharedProvider.openSharePane(activity, false, showPoster, showWeixinCircle, showWeixinFriend, showWeixinMiniScheme, flags, new SocialSharedProvider.OnShareListener() {
            @Override
            public void onStart(int share_media) {

            }

            @Override
            public void onComplete(int share_media) {
                resultCallback.invoke(0, R.string.arv);
                if (bitmap != null && !bitmap.isRecycled())
                    bitmap.recycle();
            }

            @Override
            public void onError(int share_media, String msg) {
                resultCallback.invoke(1, R.string.ary);
                if (bitmap != null && !bitmap.isRecycled())
                    bitmap.recycle();
            }

            @Override
            public void onCancel() {
                resultCallback.invoke(2, R.string.aru);
                if (bitmap != null && !bitmap.isRecycled())
                    bitmap.recycle();
            }

            @Override
            public void onNoInstall(int share_media) {
                resultCallback.invoke(1, R.string.arz);
                if (bitmap != null && !bitmap.isRecycled())
                    bitmap.recycle();
            }

            @Override
            public void onDismiss() {
                // This is the only listener in this file that reports dismissal, using code 100
                // with -1 in place of a string resource.
                resultCallback.invoke(100, -1);
            }

            @Override
            public boolean onSelect(int share_media) {
                if (selectFilter != null && selectFilter.invoke(share_media)) {
                    return true;
                } else if (share_media == SHARE_MEDIA.COPYURL.ordinal()) {
                    // Copying shows a warning toast here and makes no resultCallback call.
                    ToastUtils.showWarningToast(activity, activity.getString(R.string.c2b));
                }
                return false;
            }

        });
    }

    /**
     * Shares a bitmap the caller holds straight to one channel through shareTo, with a loading
     * dialog until the provider calls back. Every callback except onStart dismisses the dialog,
     * and the isShowing guard means a run of callbacks dismisses it only once. The bitmap is
     * recycled on each final outcome, as in shareBitmap.
     */
    public static void shareBitmapWithLoading(final Activity activity, final String channel, final String title, final String desc, final String link, final Bitmap bitmap, final int flags, final SelectFilter<Integer, Boolean> selectFilter, final ResultCallback<Integer, Integer> resultCallback) {
        final CommonLoadingDialog dialog = CommonLoadingDialog.show(activity);
        dialog.setCanceledOnTouchOutside(false);
        SocialSharedProvider socialSharedProvider = SocialProvider.getInstance().getSocialSharedProvider();
        socialSharedProvider.setShareContent(activity, title, desc, link, bitmap);
        // The five booleans after channel are all false; only channel and flags come from the
        // caller.
        socialSharedProvider.shareTo(activity, channel, false, false, false, false, false, flags, new SocialSharedProvider.OnShareListener() {
            @Override
            public void onStart(int share_media) {

            }

            @Override
            public void onComplete(int share_media) {
                if (dialog.isShowing())
                    dialog.dismiss();
                resultCallback.invoke(0, R.string.arv);
                if (bitmap != null && !bitmap.isRecycled())
                    bitmap.recycle();
            }

            @Override
            public void onError(int share_media, String msg) {
                if (dialog.isShowing())
                    dialog.dismiss();
                resultCallback.invoke(1, R.string.ary);
                if (bitmap != null && !bitmap.isRecycled())
                    bitmap.recycle();
            }

            @Override
            public void onCancel() {
                if (dialog.isShowing())
                    dialog.dismiss();
                resultCallback.invoke(2, R.string.aru);
                if (bitmap != null && !bitmap.isRecycled())
                    bitmap.recycle();
            }

            @Override
            public void onNoInstall(int share_media) {
                if (dialog.isShowing())
                    dialog.dismiss();
                resultCallback.invoke(1, R.string.arz);
                if (bitmap != null && !bitmap.isRecycled())
                    bitmap.recycle();
            }

            @Override
            public void onDismiss() {
                if (dialog.isShowing())
                    dialog.dismiss();
            }

            @Override
            public boolean onSelect(int share_media) {
                // Picking a target closes the dialog. The return value is the filter's answer, or
                // false with no filter, and COPYURL and POST get no special handling.
                if (dialog.isShowing())
                    dialog.dismiss();
                return selectFilter != null && selectFilter.invoke(share_media);
            }

        });
    }

    /**
     * Shares to one channel, choosing by poster. With a non-empty poster, an ImageShareTask
     * downloads imageUrl behind a loading dialog and shares the bitmap, carrying poster as its
     * pageUrl. With an empty poster, the web page is shared directly, using the R.mipmap.qa icon
     * and imageUrl as the final content argument.
     */
    public static void shareUrlOrImage(final Activity activity, final String channel, final String title, final String desc, final String link, final String imageUrl, final String poster, boolean showPoster, boolean showWeixinCircle, boolean showWeixinFriend, boolean showWeixinMiniScheme, final int flags, final SelectFilter<Integer, Boolean> selectFilter, final ResultCallback<Integer, Integer> resultCallback) {
        if (!TextUtils.isEmpty(poster)) {
            BackgroundTask task = new BackgroundTask();
            final CommonLoadingDialog dialog = CommonLoadingDialog.show(activity);
            dialog.setCanceledOnTouchOutside(false);
            // Arguments map to the constructor in order: poster becomes pageUrl, and showPoster
            // through showWeixinMiniScheme become flag1 through flag4.
            task.execute(new ImageShareTask(imageUrl, dialog, resultCallback, activity, title, desc, link, channel, poster, showPoster, showWeixinCircle, showWeixinFriend, showWeixinMiniScheme, flags, selectFilter));
        } else {
            SocialSharedProvider socialSharedProvider = SocialProvider.getInstance().getSocialSharedProvider();
            socialSharedProvider.setShareWebContent(activity, title, desc, link, R.mipmap.qa, imageUrl);
            // In this branch poster is empty, so the second argument evaluates to false.
            socialSharedProvider.shareTo(activity, channel, !TextUtils.isEmpty(poster), showPoster, showWeixinCircle, showWeixinFriend, showWeixinMiniScheme, flags, new SocialSharedProvider.OnShareListener() {
                @Override
                public void onStart(int share_media) {

                }

                @Override
                public void onComplete(int share_media) {
                    resultCallback.invoke(0, R.string.arv);
                }

                @Override
                public void onError(int share_media, String msg) {
                    resultCallback.invoke(1, R.string.ary);
                }

                @Override
                public void onCancel() {
                    resultCallback.invoke(2, R.string.aru);
                }

                @Override
                public void onNoInstall(int share_media) {
                    resultCallback.invoke(1, R.string.arz);
                }

                @Override
                public void onDismiss() {

                }

                @Override
                public boolean onSelect(int share_media) {
                    if (selectFilter != null && selectFilter.invoke(share_media)) {
                        return true;
                    } else if (share_media == SHARE_MEDIA.COPYURL.ordinal()) {
                        // Matches shareBitmap: copying shows a warning toast rather than calling
                        // resultCallback.
                        ToastUtils.showWarningToast(activity, activity.getString(R.string.c2b));
                    } else if (share_media == SHARE_MEDIA.POST.ordinal()) {
                        shareImageUrl(activity, title, desc, link, poster, flags, selectFilter, resultCallback);
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Called by each share listener's onSelect with the chosen target's SHARE_MEDIA ordinal. A
     * true result is returned to the provider at once, skipping the listener's own COPYURL and
     * POST handling.
     */
    public interface SelectFilter<T, R> {
        R invoke(T arg);
    }

    /**
     * The first argument is the outcome code; in this file it is 0, 1, 2, -1 or 100. The second is
     * a string resource id, or -1 with code 100.
     */
    public interface ResultCallback<T1, T2> {
        void invoke(T1 arg1, T2 arg2);
    }

    public static void openWeChatMini(Activity activity, String userName, String path) {
        // userName is passed through as the mini program id.
        openMiniProgram(activity, userName, path);
    }

    /**
     * Shows no loading dialog. It delegates unchanged to shareBitmap, which opens the pane and
     * recycles the bitmap on each final outcome.
     */
    public static void shareBitmapWithLoading(Activity activity, String title, String desc, String link, Bitmap bitmap, boolean showPoster,
                                              boolean showWeixinCircle, boolean showWeixinFriend, boolean showWeixinMiniScheme, int flags,
                                              SelectFilter<Integer, Boolean> selectFilter, ResultCallback<Integer, Integer> resultCallback) {
        shareBitmap(activity, title, desc, link, bitmap, showPoster, showWeixinCircle, showWeixinFriend, showWeixinMiniScheme, flags, selectFilter, resultCallback);
    }

    public static void shareImage(Activity activity, String title, String desc, String link, Bitmap bitmap, boolean showPoster,
                                  boolean showWeixinCircle, boolean showWeixinFriend, boolean showWeixinMiniScheme, int flags,
                                  SelectFilter<Integer, Boolean> selectFilter, ResultCallback<Integer, Integer> resultCallback) {
        // Same delegation to shareBitmap as the overload above, so the bitmap passed in is
        // recycled once the share ends.
        shareBitmap(activity, title, desc, link, bitmap, showPoster, showWeixinCircle, showWeixinFriend, showWeixinMiniScheme, flags, selectFilter, resultCallback);
    }
}
