package app.analytics;

import app.analytics.event.EventProperties;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONObject;

/**
 * The app's one entry for analytics events: hands events, the user id and user profile to the
 * SensorsData SDK. Until the SDK is started the SDK's shared instance drops the calls.
 */
public class AnalyticsTracker {

    private static final AnalyticsTracker INSTANCE = new AnalyticsTracker();

    public static AnalyticsTracker getInstance() {
        return INSTANCE;
    }

    private SensorsDataAPI sdk() {
        return SensorsDataAPI.sharedInstance();
    }

    public void track(String eventName, JSONObject properties) {
        try {
            sdk().track(eventName, properties == null ? new JSONObject() : properties);
        } catch (Exception e) {
            android.util.Log.e("AnalyticsTracker", "track " + eventName + ": " + e);
        }
    }

    public void track(String eventName, EventProperties properties) {
        track(eventName, properties == null ? null : properties.toJson());
    }

    public void setUserId(String userId) {
        if (userId != null && !userId.isEmpty()) {
            sdk().login(userId);
        }
    }

    public void setUserProperties(JSONObject profile) {
        if (profile != null) {
            sdk().profileSet(profile);
        }
    }

    /** The channel goes with every later event. */
    public void setChannel(JSONObject channel) {
        if (channel != null) {
            sdk().registerSuperProperties(channel);
        }
    }

    public void clearUser() {
        sdk().logout();
    }
}
