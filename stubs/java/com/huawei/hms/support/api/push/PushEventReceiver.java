// Stand-in for Huawei HMS push 2.x (com.huawei.hms): the older event receiver base, subclassed by apps that read its intent themselves.
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PushEventReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
