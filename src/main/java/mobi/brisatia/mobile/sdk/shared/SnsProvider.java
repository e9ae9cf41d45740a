package mobi.brisatia.mobile.sdk.shared;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/** A social network the app shares to and signs in with. */
public abstract class SnsProvider {
    public abstract void init(Context context, boolean isDebug);

    public abstract void destroy(Context context);

    /** Asks the network to sign the user in; the listener hears the token. */
    public abstract void oauthVerify(Activity activity, SocialLoginProvider.OnAuthListener listener);

    public abstract void deleteOauth(Activity activity, SocialLoginProvider.OnDeleteOauthListener listener);

    public abstract void share(Activity activity, SHARE_MEDIA type, ShareContent content, SocialSharedProvider.OnShareListener listener);

    /** An activity result that may belong to the network's sign-in. */
    public abstract void authorizeCallBack(int requestCode, int resultCode, Intent data);
}
