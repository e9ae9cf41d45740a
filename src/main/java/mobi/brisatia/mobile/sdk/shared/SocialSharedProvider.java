/*
 * Holds one piece of share content and sends a share request either straight to a WeChat provider,
 * to the caller's listener, or to a dialog that offers a grid of targets. One of the two setters
 * must run before shareTo or openSharePane, because both read mShareContent and the pane reads its
 * bitmap directly. Each setter builds a new ShareContent, so values from an earlier call are
 * dropped. In the pane, the listener's onSelect runs first and can claim a choice by returning
 * true. Otherwise the dialog closes and this class copies the link, opens a browser, or asks
 * SocialProvider for the matching provider.
 */
package mobi.brisatia.mobile.sdk.shared;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.SparseArray;
import android.widget.GridView;

import mobi.brisatia.mobile.logging.Log;

public class SocialSharedProvider {
    public static final String TAG = "SocialSharedProvider";

    /**
     * Null until setShareContent or setShareWebContent runs; later shares and the pane's click
     * handler read whatever content is stored at that moment.
     */
    public ShareContent mShareContent;

    /**
     * Stores a non-null image, which makes WechatProvider.share send an image message instead of a
     * web page.
     */
    public void setShareContent(Activity activity, String title, String text, String target_url, Bitmap image) {
        ShareContent shareContent = new ShareContent();
        shareContent.mTitle = title;
        shareContent.mContent = text;
        shareContent.mImage = image;
        shareContent.mLink = target_url;
        this.mShareContent = shareContent;
    }

    /**
     * Stores no bitmap, so the pane shows no image, and WechatProvider.share builds a web page
     * whose thumbnail comes from defaultIconId if it is non-zero, else from icon_url, else from a
     * bundled logo.
     */
    public void setShareWebContent(Activity activity, String title, String text, String target_url, int defaultIconId, String icon_url) {
        ShareContent shareContent = new ShareContent();
        shareContent.mTitle = title;
        shareContent.mContent = text;
        shareContent.mLink = target_url;
        shareContent.mIconId = defaultIconId;
        shareContent.mIconUrl = icon_url;
        this.mShareContent = shareContent;
    }

    /**
     * @param platFormType          wechat wxfriend bullman
     * @param hasMore               显示更多按钮
     * @param hasCopy               是否显示复制到剪切板按钮
     * @param hasBrowser            是否显示在浏览器中打开链接
     * @param hasBullman            视频直播版
     */
    public void shareTo(Activity activity, String platFormType, boolean hasMore, boolean hasCopy, boolean hasBrowser, boolean hasBullman, boolean isOutsideTouchable, int theme, final OnShareListener onShareListener) {
        // A null platFormType throws NullPointerException from the String switch. Any unmatched
        // value, including an empty string, opens the pane.
        switch (platFormType) {
            case "wechat":
                SocialProvider.getInstance().getSnsProvider(SHARE_MEDIA.WEIXIN).share(activity, SHARE_MEDIA.WEIXIN, mShareContent, onShareListener);
                break;
            case "wxfriend":
                SocialProvider.getInstance().getSnsProvider(SHARE_MEDIA.WEIXIN_CIRCLE).share(activity, SHARE_MEDIA.WEIXIN_CIRCLE, mShareContent, onShareListener);
                break;
            // The live-video choice shares nothing here; it only reports the ordinal to the
            // listener.
            case "bullman":
                if (onShareListener != null)
                    onShareListener.onSelect(SHARE_MEDIA.BULLMAN.ordinal());
                break;
            default:
                openSharePane(activity, hasMore, hasCopy, hasBrowser, hasBullman, isOutsideTouchable, theme, onShareListener);
                break;
        }

    }


    /**
     * @param hasPost          显示更多按钮
     * @param hasCopy          是否显示复制到剪切板按钮
     * @param hasBrowser       是否显示在浏览器中打开链接
     * @param hasBullman       视频直播版
     * @param isTouchOutside   点击空白区域是否可以退出
     * @param theme            样式id
     * @param onShareListener  回调
     */
    public void openSharePane(final Activity activity, boolean hasPost, boolean hasCopy, final boolean hasBrowser, boolean hasBullman, boolean isTouchOutside, int theme, final OnShareListener onShareListener) {
        // Keys are consecutive grid positions in insertion order. For example, hasBullman and
        // hasBrowser true and the rest false gives 0 BULLMAN, 1 WEIXIN, 2 WEIXIN_CIRCLE and 3
        // BROWSER; without BULLMAN the two WeChat entries take 0 and 1.
        final SparseArray<SnsPlatform> platformSparseArray = new SparseArray<>();
        if (hasBullman)
            platformSparseArray.put(platformSparseArray.size(), SHARE_MEDIA.BULLMAN.toSnsPlatform());
        // These fixed keys equal size() at this point, so the optional entries that follow still
        // receive the next free positions.
        platformSparseArray.put(hasBullman ? 1 : 0, SHARE_MEDIA.WEIXIN.toSnsPlatform());
        platformSparseArray.put(hasBullman ? 2 : 1, SHARE_MEDIA.WEIXIN_CIRCLE.toSnsPlatform());
        if (hasCopy)
            platformSparseArray.put(platformSparseArray.size(), SHARE_MEDIA.COPYURL.toSnsPlatform());
        if (hasBrowser)
            platformSparseArray.put(platformSparseArray.size(), SHARE_MEDIA.BROWSER.toSnsPlatform());
        if (hasPost)
            platformSparseArray.put(platformSparseArray.size(), SHARE_MEDIA.POST.toSnsPlatform());
        final CustomShareDialog customShareDialog = CustomShareDialog.createDialog(activity, platformSparseArray, isTouchOutside, theme);
        final Bitmap shareBitmap = mShareContent.mImage;
        if (shareBitmap != null)
            customShareDialog.setShareImage(shareBitmap);
        final GridView gridView = customShareDialog.findViewById(R.id.custom_share_pane_gridview);
        // The grid uses four columns when the live-video entry is present and three otherwise.
        gridView.setNumColumns(hasBullman ? 4 : 3);
        customShareDialog.show();
        customShareDialog.setOnDialogEventListener(new CustomShareDialog.OnDialogEventListener() {
            @Override
            public void onSelect(final SHARE_MEDIA shareMedia) {
                // If the listener returns true, it has claimed the choice: the dialog closes and
                // none of the built-in handling below runs.
                if (onShareListener != null && onShareListener.onSelect(shareMedia.ordinal())) {
                    customShareDialog.dismiss();
                    return;
                } else if (customShareDialog != null) {
                    customShareDialog.dismiss();
                }
                if (shareMedia == SHARE_MEDIA.COPYURL) {
                    ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText(mShareContent.mLink);
                } else if (shareMedia == SHARE_MEDIA.BROWSER) {
                    try {
                        // A missing browser (ActivityNotFoundException) or a null link is caught
                        // and only logged, so the user gets no feedback.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mShareContent.mLink)));
                    } catch (Exception e) {
                        Log.w(TAG, "Start View Action Failed");
                    }
                } else if (shareMedia == SHARE_MEDIA.POST) {

                } else {
                    // The remaining entries reach here: the two WeChat targets and the live-video
                    // one. The provider keeps the listener for later start, complete or error
                    // reports.
                    SocialProvider.getInstance().getSnsProvider(shareMedia).share(activity, shareMedia, mShareContent, onShareListener);
                }
            }

            @Override
            public void onCancel() {
                if (customShareDialog != null)
                    customShareDialog.dismiss();
            }
        });
        // Runs on every dismissal, including after a selection or a cancel, so onDismiss can
        // follow onSelect.
        customShareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (onShareListener != null) {
                    onShareListener.onDismiss();
                }
            }
        });
    }


    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Each int argument is a SHARE_MEDIA ordinal, the same value shareTo and the pane pass to
     * onSelect.
     */
    public interface OnShareListener {
        /**
         * 处理回调函数事件
         *
         * @param snsPlatform
         * @return 返回ture表示拦截平台处理程序
         */
        boolean onSelect(int snsPlatform);

        void onStart(int snsPlatform);

        void onComplete(int snsPlatform);

        void onCancel();

        void onNoInstall(int snsPlatform);

        void onError(int snsPlatform, String message);

        void onDismiss();
    }

}
