package cn.jpush.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.IntentFilter;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.service.JPushMessageReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushStandInTest {

    @Test
    public void registrationAndMessagesReachTheReceiverUntilPushIsStopped() {
        Context context = RuntimeEnvironment.getApplication();
        List<String> seen = new ArrayList<>();
        context.registerReceiver(new JPushMessageReceiver() {
            @Override
            public void onRegister(Context c, String registrationId) {
                seen.add("register " + registrationId);
            }

            @Override
            public void onMessage(Context c, CustomMessage m) {
                seen.add("message " + m.messageId + " " + m.message);
            }
        }, new IntentFilter(JPushInterface.ACTION_RECEIVE_MESSAGE), Context.RECEIVER_NOT_EXPORTED);
        JPushInterface.init(context);
        CustomMessage m = new CustomMessage();
        m.messageId = "7";
        m.message = "hi";
        JPushInterface.deliverMessage(context, m);
        JPushInterface.stopPush(context);
        assertFalse(JPushInterface.deliverMessage(context, m));
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("register " + JPushInterface.getRegistrationID(context), "message 7 hi"), seen);
    }
}
