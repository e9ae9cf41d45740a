/*
 * Adapts the abstract push provider to the JPush SDK. Most overrides forward to a static
 * JPushInterface call and pass the application context rather than the caller's context. The
 * registration ID is cached in pushId. It is filled either by setPushId, which the receiver's
 * onRegister reaches, or lazily by getPushId. Alias listing and the platform app ID have no JPush
 * lookup here and return an empty list and an empty string.
 */
package mobi.brisatia.mobile.sdk.push.jpush;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import mobi.brisatia.mobile.sdk.push.PushProvider;

public class JiguangPushProvider extends PushProvider {
    public static final String TAG = "JiguangPushProvider";
    /**
     * Public and writable from outside; a null or empty value makes the next getPushId ask the SDK
     * again.
     */
    public String pushId;

    @Override
    public List<String> getAllAlias(Context context) {
        return new ArrayList<>();
    }

    @Override
    public Platform getPlatform() {
        return Platform.JIGUANG;
    }

    @Override
    public String getPushId(Context context) {
        // While the cache is null or empty, every call queries JPushInterface. Once it holds a
        // non-empty ID it is never refreshed here, only replaced through setPushId.
        if (TextUtils.isEmpty(pushId)) {
            pushId = JPushInterface.getRegistrationID(context.getApplicationContext());
        }
        return pushId;
    }

    @Override
    public void init(Context context) {
        Log.d(TAG, "init");
        // Debug mode is switched on unconditionally before init; only a later setDebug call can
        // turn it off.
        JPushInterface.setDebugMode(true);
        JPushInterface.init(context.getApplicationContext());
    }

    @Override
    public void pausePush(Context context) {
        JPushInterface.stopPush(context.getApplicationContext());
    }

    @Override
    public void reportNotificationOpened(Context context, String id) {
        JPushInterface.reportNotificationOpened(context.getApplicationContext(), id);
    }

    @Override
    public void resumePush(Context context) {
        JPushInterface.resumePush(context.getApplicationContext());
    }

    @Override
    public void setAcceptTime(Context context, int startHour, int startMinute, int endHour, int endMinute) {
        // Days 1 through 7 put every day of the week in the accepted set. Only whole hours reach
        // JPush, so startMinute and endMinute are not used.
        Set<Integer> hashSet = new HashSet<Integer>();
        hashSet.add(1);
        hashSet.add(2);
        hashSet.add(3);
        hashSet.add(4);
        hashSet.add(5);
        hashSet.add(6);
        hashSet.add(7);
        JPushInterface.setPushTime(context.getApplicationContext(), hashSet, startHour, endHour);
    }

    @Override
    public void setAlias(Context context, String alias) {
        // Sequence number 0 is passed for every alias operation, so results of separate calls
        // share that sequence value.
        JPushInterface.setAlias(context.getApplicationContext(), 0, alias);
    }

    @Override
    public void setDebug(Context context, boolean isDebug) {
        JPushInterface.setDebugMode(isDebug);
    }

    @Override
    public void setNotificationStyle(Context context, int statusBarDrawable, int layoutId, int flag, int defaults) {
        // Only the icon, flags and defaults are copied onto the builder; layoutId is not used.
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(context.getApplicationContext());
        builder.statusBarDrawable = statusBarDrawable;
        builder.notificationFlags = flag;
        builder.notificationDefaults = defaults;
        JPushInterface.setDefaultPushNotificationBuilder(builder);
    }

    @Override
    public void setPushId(String id) {
        this.pushId = id;
    }

    @Override
    public void unsetAlias(Context context, String alias) {
        // JPush deletes by sequence number, so the alias argument is not passed on.
        JPushInterface.deleteAlias(context.getApplicationContext(), 0);
    }

    @Override
    public String getPlatformAppId() {
        return "";
    }

    @Override
    public boolean isEnable(Context context) {
        return true;
    }
}
