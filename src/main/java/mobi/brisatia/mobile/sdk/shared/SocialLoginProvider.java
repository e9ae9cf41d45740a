package mobi.brisatia.mobile.sdk.shared;

import android.app.Activity;

/** Signs the user in with a social network. */
public class SocialLoginProvider {
    public interface OnAuthListener {
        void onStart(int platform);

        void onSuccess(int platform, String accessToken, String openId);

        void onError(int platform, String message);

        void onCancel(int platform);
    }

    /** Told when a sign-in authorisation was withdrawn. */
    public interface OnDeleteOauthListener {
    }

    /** platform: a SHARE_MEDIA ordinal. */
    public void thirdLogin(Activity activity, int platform, OnAuthListener listener) {
        SocialProvider.getInstance().getSnsProvider(SHARE_MEDIA.values()[platform]).oauthVerify(activity, listener);
    }
}
