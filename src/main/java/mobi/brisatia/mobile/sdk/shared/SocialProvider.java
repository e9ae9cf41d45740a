/*
 * Holds the app's one social-network hub: initInstance builds it once and starts the WeChat
 * provider with the application context and debug flag, and getInstance hands it out after that.
 * The share and sign-in helpers are made with it and reached through its getters. Those helpers
 * find the network for a target through getSnsProvider, which returns the same WeChat provider for
 * both WeChat targets.
 */
package mobi.brisatia.mobile.sdk.shared;

import android.app.Activity;
import android.content.Context;

/** The social networks of the app (WeChat): sharing, sign-in and mini programs. */
public class SocialProvider {
    /**
     * Set by the first initInstance call; later calls keep that instance and ignore their
     * arguments.
     */
    private static SocialProvider instance;
    private final WechatProvider wechat = new WechatProvider();
    private final SocialSharedProvider sharedProvider = new SocialSharedProvider();
    private final SocialLoginProvider loginProvider = new SocialLoginProvider();

    private SocialProvider(Context context, boolean isDebug) {
        // Given the application context rather than the caller's, since the instance outlives any
        // one screen.
        wechat.init(context.getApplicationContext(), isDebug);
    }

    public static synchronized void initInstance(Context context, boolean isDebug) {
        if (instance == null) {
            instance = new SocialProvider(context, isDebug);
        }
    }

    /** Throws IllegalStateException before initInstance. */
    public static synchronized SocialProvider getInstance() {
        if (instance == null) {
            throw new IllegalStateException("SocialProvider.initInstance was not called");
        }
        return instance;
    }

    public SocialSharedProvider getSocialSharedProvider() {
        return sharedProvider;
    }

    public SocialLoginProvider getSocialLoginProvider() {
        return loginProvider;
    }

    /** The network that serves this target: WeChat for WEIXIN and WEIXIN_CIRCLE, none for the others. */
    public SnsProvider getSnsProvider(SHARE_MEDIA media) {
        // Any other target gets null, so a caller must check the result before calling into it.
        return media == SHARE_MEDIA.WEIXIN || media == SHARE_MEDIA.WEIXIN_CIRCLE ? wechat : null;
    }

    public void launchMiniProgram(Activity activity, String userName, String path) {
        wechat.launchMiniProgram(activity, userName, path);
    }
}
