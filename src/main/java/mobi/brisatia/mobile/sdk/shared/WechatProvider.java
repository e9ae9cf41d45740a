/*
 * Adapts the SnsProvider contract to the WeChat open SDK for login, sharing and mini-program
 * launch. init must run first: it creates the api object that every request method uses, and it
 * registers a receiver that re-registers the app whenever WeChat broadcasts a refresh. For login,
 * oauthVerify stores the listener and sends an auth request; WeChat's reply comes back through
 * handleIntent, and getAccessToken exchanges the code over Retrofit, reporting results to the
 * stored listener. share turns a ShareContent into an image, web-page or text message, and the
 * getters expose the listeners stored by the latest calls.
 */
package mobi.brisatia.mobile.sdk.shared;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

import mobi.brisatia.mobile.sdk.shared.http.ApiService;
import mobi.brisatia.mobile.sdk.shared.http.Result;
import mobi.brisatia.mobile.sdk.shared.http.WechatHttp;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@NBSInstrumented
public class WechatProvider extends SnsProvider {
    public static final String TAG = "WechatProvider";
    /**
     * Null until init runs, so any request before init throws NullPointerException.
     */
    public IWXAPI api;
    public BroadcastReceiver mBroadcastReceiver;
    /**
     * Base URL for the Retrofit client used by the token exchange and refresh calls.
     */
    public static final String SERVER = "https://api.weixin.qq.com";
    public SocialLoginProvider.OnAuthListener onAuthListener;
    public SocialLoginProvider.OnDeleteOauthListener onDeleteOauthListener;
    public SocialSharedProvider.OnShareListener onShareListener;

    /**
     * 将Bitmap转换成字节数组
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        // Android ignores the quality argument for PNG, so this encoding is lossless and can be
        // large. When needRecycle is true, bmp is freed after encoding and the caller must not use
        // it again.
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    private String buildTransaction(final String type) {
        // The id is the type prefix followed by the current milliseconds, for example "img" plus
        // the clock value. Two calls within the same millisecond get the same id.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 根据指定的图片字节和大小压缩图片
     *
     * @param imgBytes
     * @param maxSize  bytes
     */
    public static byte[] compressBitmapBytes2TargetSize(final byte[] imgBytes, final int maxSize) {
        // Non-image input decodes to null and is returned unchanged. This includes the empty array
        // left by a failed icon download, which therefore passes through as an empty thumbnail.
        Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeByteArray(imgBytes, 0, imgBytes.length);
        if (bitmap == null) {
            return imgBytes;
        }

        byte[] compressedBytes = getBytesFromCompressBitmap(bitmap, maxSize);

        // The result is a separate byte array, so the decoded bitmap can be freed here.
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }

        return compressedBytes;
    }



    public static byte[] getBytesFromCompressBitmap(Bitmap bitmap, final int maxBytesSize) {

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int quality = 100;
        // The first attempt is lossless PNG; only if that exceeds the limit does the loop switch
        // to JPEG, starting at quality 95.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
        byte[] compressedBytes = bos.toByteArray();

        // The loop stops once the output fits or quality drops below 5, so it runs at most 20 more
        // passes and may still return bytes larger than maxBytesSize. The later passes use JPEG,
        // whose size follows the quality setting.
        while (compressedBytes.length > maxBytesSize && quality >= 5) {

            quality -= 5;
            // quality 不能为负数，如果 < 0，自动赋值为0
            if (quality < 0) {
                quality = 0;
            }
            // Clearing the stream makes each attempt hold only its own output instead of appending
            // to the previous one.
            bos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
            compressedBytes = bos.toByteArray();

        }
        try {
            bos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return compressedBytes;

    }

    /**
     * Uses the refresh grant and reports success through the same onSuccess call as
     * getAccessToken, so the listener sees a refreshed token exactly like a new one.
     */
    private void refreshToken(String token) {
        Log.v(TAG, "refreshToken");
        WechatHttp.buildRetrofit(SERVER).create(ApiService.class).refresh_token("YOUR_WECHAT_APP_ID", token, "refresh_token").enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                Log.v(TAG, "onResponse " + response.body());
                Result result = response.body();
                // With no listener registered, the response is dropped without any report.
                if (onAuthListener == null) {
                    return;
                }
                // A null body means no parsable payload, such as an HTTP error, so the HTTP status
                // message is passed on instead.
                if (result == null) {
                    onAuthListener.onError(SHARE_MEDIA.WEIXIN.ordinal(), response.message());
                    return;
                }
                // An errcode of 0 means success; any other code goes to onError with the server's
                // errmsg.
                if (result.getErrcode() == 0) {
                    onAuthListener.onSuccess(SHARE_MEDIA.WEIXIN.ordinal(), result.getAccess_token(), result.getOpenid());
                } else {
                    onAuthListener.onError(SHARE_MEDIA.WEIXIN.ordinal(), result.getErrmsg());
                }
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                Log.v(TAG, "onFailure " + t);
                if (onAuthListener != null)
                    onAuthListener.onError(SHARE_MEDIA.WEIXIN.ordinal(), t.getMessage());
            }
        });
    }

    @Override
    public void deleteOauth(Activity context, SocialLoginProvider.OnDeleteOauthListener onDeleteOauthListener) {

    }

    public void getAccessToken(String code) {
        Log.v(TAG, "getAccessToken");
        // The code is the one WeChat returns after oauthVerify. The same null-body and errcode
        // handling as refreshToken decides between onSuccess and onError.
        WechatHttp.buildRetrofit(SERVER).create(ApiService.class).access_token("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET", code, "authorization_code").enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                Log.v(TAG, "onResponse " + response.body());
                Result result = response.body();
                if (onAuthListener == null) {
                    return;
                }
                if (result == null) {
                    onAuthListener.onError(SHARE_MEDIA.WEIXIN.ordinal(), response.message());
                    return;
                }
                if (result.getErrcode() == 0) {
                    onAuthListener.onSuccess(SHARE_MEDIA.WEIXIN.ordinal(), result.getAccess_token(), result.getOpenid());
                } else {
                    onAuthListener.onError(SHARE_MEDIA.WEIXIN.ordinal(), result.getErrmsg());
                }
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                Log.v(TAG, "onFailure " + t);
                if (onAuthListener != null)
                    onAuthListener.onError(SHARE_MEDIA.WEIXIN.ordinal(), t.getMessage());
            }
        });
    }

    @Override
    public void oauthVerify(Activity context, SocialLoginProvider.OnAuthListener authListener) {
        // The listener is kept in a field because the result arrives later through handleIntent
        // and the token callbacks. A later call replaces it.
        this.onAuthListener = authListener;
        if (authListener != null)
            authListener.onStart(SHARE_MEDIA.WEIXIN.ordinal());
        final SendAuth.Req req = new SendAuth.Req();
        // The user-info scope asks WeChat for permission to read the profile; the fixed state
        // string comes back unchanged in the reply.
        req.scope = "snsapi_userinfo";
        req.state = "none";
        api.sendReq(req);
    }

    @Override
    public void share(Activity context, SHARE_MEDIA type, ShareContent shareContent, SocialSharedProvider.OnShareListener shareListener) {
        Log.v(TAG, "share " + shareContent);
        // Stored so whatever handles WeChat's reply can report the outcome through
        // getOnShareListener.
        this.onShareListener = shareListener;
        //初始化 WXMediaMessage 对象
        WXMediaMessage msg;
        // An image takes priority over a link, and a link over plain text. The transaction prefix
        // below repeats these same checks, so the two chains must stay in step.
        if (shareContent.mImage != null) {
            //分享图片
            msg = new WXMediaMessage();
            msg.title = shareContent.mTitle;
            msg.description = shareContent.mContent;
            msg.mediaObject = new WXImageObject(shareContent.mImage);
        } else if (!TextUtils.isEmpty(shareContent.mLink)) {
            //分享网页
            WXWebpageObject webpage = new WXWebpageObject();
            msg = new WXMediaMessage(webpage);//将该对象绑定数据
            webpage.webpageUrl = shareContent.mLink;
            msg.title = shareContent.mTitle;
            msg.description = shareContent.mContent;
            // A resource icon is decoded, scaled to 150 by 150, and encoded as PNG. Both the
            // original and the scaled bitmap are recycled, the second inside bmpToByteArray.
            if (shareContent.mIconId != 0) {
                Bitmap thumb = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), shareContent.mIconId);
                Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 150, 150, true);
                thumb.recycle();
                msg.thumbData = bmpToByteArray(thumbBmp, true);
            } else if (!TextUtils.isEmpty(shareContent.mIconUrl)) {
                byte[] bytes = new byte[0];
                try {
                    // get() blocks until Glide delivers bytes at 150 by 150. Any exception leaves
                    // bytes as the empty array, which passes through the compressor unchanged.
                    bytes = Glide.with(context).load(shareContent.mIconUrl).asBitmap().toBytes().into(150, 150).get();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Limits the downloaded thumbnail to 32 * 1024 = 32768 bytes, although the
                // compressor may still return more when even its lowest quality is too large.
                msg.thumbData = compressBitmapBytes2TargetSize(bytes, 32 * 1024);
            } else {
                Bitmap thumb = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.custom_socialize_logo);
                Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 150, 150, true);
                thumb.recycle();
                msg.thumbData = bmpToByteArray(thumbBmp, true);
            }
        } else {
            //分享文本
            msg = new WXMediaMessage();
            WXTextObject textObj = new WXTextObject();
            // A text share sends only the title; mContent is not included.
            textObj.text = shareContent.mTitle;
            msg.mediaObject = textObj;
        }
        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        if (shareContent.mImage != null) {
            req.transaction = buildTransaction("img");
        } else if (!TextUtils.isEmpty(shareContent.mLink)) {
            req.transaction = buildTransaction("webpage");
        } else {
            req.transaction = buildTransaction("text");
        }
        req.message = msg;
        // Only WEIXIN goes to a chat. Every other type, including WEIXIN_CIRCLE and anything
        // unexpected, is posted to the timeline.
        if (type == SHARE_MEDIA.WEIXIN) {
            req.scene = SendMessageToWX.Req.WXSceneSession; //发送到聊天界面
        } else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline; //发送到朋友圈
        }
        api.sendReq(req);
    }

    public SocialLoginProvider.OnAuthListener getOnAuthListener() {
        return onAuthListener;
    }

    public SocialLoginProvider.OnDeleteOauthListener getOnDeleteOauthListener() {
        return onDeleteOauthListener;
    }

    public SocialSharedProvider.OnShareListener getOnShareListener() {
        return onShareListener;
    }


    @Override
    public void init(final Context context, final boolean isDebug) {
        // The true argument asks the SDK to check the app signature. registerApp must succeed
        // before WeChat accepts requests from this app.
        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        mBroadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // Registers again whenever WeChat broadcasts its refresh action, so requests keep
                // working after WeChat itself has restarted.
                api.registerApp("YOUR_WECHAT_APP_ID");
            }
        };
        try {
            // A registration failure is only logged, and init still completes with a working api.
            context.registerReceiver(mBroadcastReceiver, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        } catch (Exception e) {
            Log.d(TAG, "registerReceiver", e);
        }
    }

    @Override
    public void destroy(final Context context) {
        // A null context skips unregistering. Unregistering a receiver that was never registered
        // throws, which is caught and logged.
        if (context != null) {
            try {
                context.unregisterReceiver(mBroadcastReceiver);
            } catch (Exception e) {
                Log.d(TAG, "unregisterReceiver", e);
            }
        }
    }

    @Override
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {

    }

    public void handleIntent(Intent intent, IWXAPIEventHandler handler) {
        // Passes WeChat's reply intent to the handler; this only works after init has created api.
        api.handleIntent(intent, handler);
    }

    public void launchMiniProgram(Activity activity, String userName, String path) {
        // An empty userName returns silently with no toast and no request; path is passed through
        // as given, even if null.
        if (TextUtils.isEmpty(userName)) {
            return;
        }
        if (api.isWXAppInstalled()) {
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = userName;
            req.path = path;
            // Launches the released build of the mini program, not a development or preview build.
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
            api.sendReq(req);
        } else {
            // When WeChat is missing, the user sees a short toast and no request is sent.
            Toast.makeText(activity, R.string.share_no_install, Toast.LENGTH_SHORT).show();
        }

    }
}
