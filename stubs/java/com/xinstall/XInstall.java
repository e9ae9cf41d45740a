// Stand-in for XInstall (com.xinstall): wake-up parameters are read from the opening intent's data URI (query
// parameter "channelCode" (or "xi_channel"), "timeSpan", the rest as custom data); the install parameters are those
// of the first link that opened the app in this process (no attribution cloud), or empty. The wake-up answer comes
// later on the main thread, as the SDK's does.
package com.xinstall;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.xinstall.listener.XInstallAdapter;
import com.xinstall.listener.XWakeUpAdapter;
import com.xinstall.model.XAppData;

import java.util.HashMap;
import java.util.Map;

public final class XInstall {
    private static XAppData sInstallData;

    private XInstall() {
    }

    public static void getInstallParam(XInstallAdapter adapter) {
        XAppData data;
        synchronized (XInstall.class) {
            data = sInstallData != null ? sInstallData : new XAppData("", "", null);
        }
        adapter.onInstall(data);
    }

    /** Calls the adapter only when the intent carries a link. */
    public static boolean getWakeUpParam(Intent intent, XWakeUpAdapter adapter) {
        Uri uri = intent == null ? null : intent.getData();
        if (uri == null || uri.isOpaque()) {
            return false;
        }
        Map<String, String> extra = new HashMap<>();
        String channel = null;
        String timeSpan = String.valueOf(System.currentTimeMillis());
        for (String name : uri.getQueryParameterNames()) {
            String value = uri.getQueryParameter(name);
            if ("channelCode".equals(name) || "xi_channel".equals(name)) {
                channel = value;
            } else if ("timeSpan".equals(name)) {
                timeSpan = value;
            } else {
                extra.put(name, value);
            }
        }
        XAppData data = new XAppData(channel, timeSpan, extra);
        synchronized (XInstall.class) {
            if (sInstallData == null) {
                sInstallData = data;
            }
        }
        new Handler(Looper.getMainLooper()).post(() -> adapter.onWakeUp(data));
        return true;
    }
}
