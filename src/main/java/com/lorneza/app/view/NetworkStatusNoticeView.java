/*
 * Shows a hidden-by-default banner in one of two states: a reconnecting message with an animated
 * trail of dots, or a disconnected message with a link to the system settings screen. State
 * changes come from two sources. One is the quote connection callbacks (onConnected, onConnecting,
 * onDisconnected) delivered through the QuoteSubscriber registered in onCreate. The other is a
 * connectivity broadcast receiver that starts a background ping whenever the device reports a
 * connected network. The ping result is kept in mIsNetWorkCanAccess, which onConnecting reads to
 * choose between the reconnecting and disconnected styles. The owner must forward lifecycle
 * events: onCreate registers, onResume pings, onPause stops the animation and onDestroy
 * unregisters.
 */
package com.lorneza.app.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwner;

import app.common.core.task.BackgroundTask;
import app.quote.bridge.ConnectionListener;
import app.quote.bridge.QuoteBridge;
import app.quote.bridge.QuoteSubscriber;

import com.dlb.app.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import mobi.brisatia.mobile.logging.Log;

/**
 * 监听网络状态、并显示状态 提示连接中、连接断开
 */
public class NetworkStatusNoticeView extends ConstraintLayout implements CustomLifecycleObserver, ConnectionListener {
    public static final String TAG = "NetworkStatusNoticeView";
    public final TextView mTextNetworkStatus;
    public final TextView mTextCheckNetwork;
    /**
     * Upper bound of the dot cycle, so the reconnecting text is drawn with 0, 1, 2 or 3 trailing
     * dots.
     */
    public static final int NUM = 3;
    /**
     * 连接中提示文字后追加的点数，在 0 到 NUM 之间循环
     */
    public int mConnectingDotCount = 0;
    public BroadcastReceiver mBroadcastReceiver;
    /**
     * Starts true, so a socket onConnecting that arrives before the first ping finishes shows the
     * reconnecting style rather than the disconnected one.
     */
    public boolean mIsNetWorkCanAccess = true;
    public QuoteSubscriber mQuoteSubscriber;
    /**
     * One task instance is reused: it is cancelled before each new ping and again in onDestroy.
     */
    public final BackgroundTask mRxTask = new BackgroundTask();
    public OnShowStyleListener mOnShowStyleListener;

    public NetworkStatusNoticeView(Context context) {
        this(context, null);
    }

    public NetworkStatusNoticeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NetworkStatusNoticeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.wv, this);
        // Only the show*Style methods make the banner visible again.
        setVisibility(View.GONE);

        mTextNetworkStatus = findViewById(R.id.bkd);
        mTextCheckNetwork = findViewById(R.id.bbc);
        // This link is shown only in the disconnected style, where it opens the system settings
        // screen.
        mTextCheckNetwork.setOnClickListener(v -> {
            jump2OSSetting();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Reports the visibility of the whole banner, not of its child texts.
     */
    public boolean isShow() {
        return getVisibility() == VISIBLE;
    }

    /**
     * 1. 注册广播 监听网络环境变化
     */
    private void initNetworkReceiver() {
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.i(TAG, "CONNECTIVITY_CHANGE ");
                ConnectivityManager connectivityManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
                // Only a connected active network triggers a ping. A lost network is just logged,
                // so the banner then changes only through the socket callbacks.
                if (netInfo != null && netInfo.isConnected()) {
                    Log.i(TAG, "CONNECTIVITY_CHANGE : network  is enable ");
                    pingAppCanAccessNetWork();
                } else {
                    Log.i(TAG, "CONNECTIVITY_CHANGE : network  is unable  ");
                }
            }
        };
        // A registration failure is logged and swallowed; onDestroy guards its unregister call the
        // same way.
        try {
            getContext().registerReceiver(mBroadcastReceiver, filter);
        } catch (Exception e) {
            Log.e(TAG, "registerReceiver", e);
        }
    }

    private void jump2OSSetting() {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        getContext().startActivity(intent);
    }

    /**
     * 2. 开线程测试ping通 (重连之后 假设ping同百度 就相当于获取认为App可以连接公网)
     */
    private void pingAppCanAccessNetWork() {
        // Cancels any ping still in flight before starting a new one, so overlapping connectivity
        // changes do not queue several pings.
        mRxTask.cancel();

        mRxTask.execute(new BackgroundTask.TaskCallback<Boolean>() {
            @Override
            public Boolean call(String key) {
                boolean canConnect = false;
                Process p = null;
                try {
                    // The exit status 0 of ping -c 3 counts as reachable. Any exception, such as
                    // an interruption or a failure to start the process, leaves canConnect false,
                    // which is treated as unreachable.
                    p = Runtime.getRuntime().exec("ping -c 3 www.baidu.com");
                    int status = p.waitFor();
                    canConnect = status == 0;
                } catch (Exception e) {
                } finally {
                    // Closing the streams and destroying the process in finally frees each ping's
                    // process even when waitFor throws.
                    if (p != null) {
                        try {
                            p.getInputStream().close();
                            p.getErrorStream().close();
                            p.getOutputStream().close();
                        } catch (Exception ignored) {
                        }
                        p.destroy();
                    }
                }
                return canConnect;
            }

            @Override
            public void result(Boolean result) {

                mIsNetWorkCanAccess = result;

                // The ping result alone drives the banner here. A reachable network hides it
                // through onConnected, while an unreachable one shows the disconnected style,
                // whatever state the socket reports.
                if (mIsNetWorkCanAccess) {
                    removeCallbacks(mConnectingRunnable);
                    onConnected();
                } else {
                    onDisconnected();
                }
            }
        });
    }

    @Override
    public void onConnected() {
        Log.d(TAG, "socket onConnected ");
        showConnectedStyle();
    }

    @Override
    public void onConnecting() {
        Log.d(TAG, "socket onConnecting: " + " mIsNetWorkCanAccess -> " + mIsNetWorkCanAccess);
        // For example, after a failed ping sets mIsNetWorkCanAccess to false, a socket reconnect
        // shows the disconnected style with the settings link instead of the dots.
        if (mIsNetWorkCanAccess) {
            showConnectingStyle();
        } else {
            onDisconnected();
        }
    }

    @Override
    public void onDisconnected() {
        Log.d(TAG, "socket onDisconnected ");
        showDisconnectedStyle();
    }

    /**
     * Each run draws the current frame, advances the counter and reposts itself every 600 ms until
     * removeCallbacks. Trace: counts 0, 1, 2 and 3 draw 0 to 3 dots; at 3 the counter becomes 4,
     * which exceeds NUM and resets to 0. A full cycle takes 2.4 s.
     */
    public final Runnable mConnectingRunnable = new Runnable() {
        @Override
        public void run() {
            showQuoteReconnecting(mConnectingDotCount);
            if (++mConnectingDotCount > NUM) {
                mConnectingDotCount = 0;
            }
            postDelayed(this, 600);
        }
    };

    private void showQuoteReconnecting(int num) {
        if (null == mTextCheckNetwork) {
            return;
        }
        Context context = getContext();
        String reconnecting = context.getString(R.string.ah8);
        // A count of zero or less shows the bare text. A count of 2 appends "..".
        if (num <= 0) {
            mTextNetworkStatus.setText(reconnecting);
        } else {
            StringBuilder tmp = new StringBuilder(reconnecting);
            for (int i = 0; i < num; i++) {
                tmp.append(".");
            }
            mTextNetworkStatus.setText(tmp);
        }
    }

    private void showConnectedStyle() {
        // Every style method removes the pending runnable first, so at most one animation loop is
        // ever posted.
        removeCallbacks(mConnectingRunnable);
        setVisibility(GONE);
        if (null != mOnShowStyleListener) {
            mOnShowStyleListener.onDismiss();
        }
    }

    private void showConnectingStyle() {
        removeCallbacks(mConnectingRunnable);
        // Resetting the counter and drawing frame 0 at once means the text appears before the
        // first posted run, which draws frame 0 again and then advances.
        mConnectingDotCount = 0;
        showQuoteReconnecting(mConnectingDotCount);
        mTextNetworkStatus.setVisibility(View.VISIBLE);
        mTextCheckNetwork.setVisibility(View.GONE);
        setVisibility(VISIBLE);
        if (null != mOnShowStyleListener) {
            mOnShowStyleListener.onShow();
        }
        post(mConnectingRunnable);
    }

    private void showDisconnectedStyle() {
        removeCallbacks(mConnectingRunnable);
        // Showing the settings link alongside the text is what sets this style apart from the
        // connecting one.
        mTextNetworkStatus.setText(getContext().getString(R.string.ads));
        setVisibility(VISIBLE);
        mTextNetworkStatus.setVisibility(View.VISIBLE);
        mTextCheckNetwork.setVisibility(View.VISIBLE);
        if (null != mOnShowStyleListener) {
            mOnShowStyleListener.onShow();
        }
    }


    @Override
    public void onCreate(LifecycleOwner onwer) {
        Log.d(TAG, "onCreate: owner -> " + onwer);
        // The subscriber name joins TAG and the owner's simple class name; for an owner class Foo
        // it is "NetworkStatusNoticeView#Foo".
        mQuoteSubscriber = new QuoteSubscriber(TAG + "#" + onwer.getClass().getSimpleName());
        mQuoteSubscriber.setConnectionListener(this);

        QuoteBridge.getInstance().registerSubscriber(mQuoteSubscriber);
        initNetworkReceiver();
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        Log.d(TAG, "onStart: owner -> " + owner);
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        Log.d(TAG, "onResume: owner -> " + owner);
        // Each resume re-runs the ping, so the banner refreshes when the screen returns to the
        // foreground.
        pingAppCanAccessNetWork();
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        Log.d(TAG, "onPause: owner -> " + owner);
        // Only the dot animation stops; visibility and text stay as they are, and the animation
        // restarts only when a new onConnecting reaches showConnectingStyle.
        removeCallbacks(mConnectingRunnable);
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        Log.d(TAG, "onStop: owner -> " + owner);
    }

    @Override
    public void onDestroy(LifecycleOwner onwer) {
        Log.d(TAG, "onDestroy: owner -> " + onwer);
        // Hides the banner without calling onDismiss on the listener.
        setVisibility(GONE);
        try {
            //java.lang.IllegalArgumentException: Receiver not registered:
            getContext().unregisterReceiver(mBroadcastReceiver);
        } catch (Exception e) {
            Log.d(TAG, "IllegalArgumentException " + e);
        }

        if (null != mRxTask) {
            mRxTask.cancel();
        }
        if (null != mConnectingRunnable) {
            removeCallbacks(mConnectingRunnable);
        }
        if (null != mQuoteSubscriber) {
            QuoteBridge.getInstance().unregisterSubscriber(mQuoteSubscriber);
        }
    }

    public void setOnShowStyleListener(OnShowStyleListener onShowStyleListener) {
        mOnShowStyleListener = onShowStyleListener;
    }

    /**
     * onShow fires for both the connecting and the disconnected style, possibly many times in a
     * row; onDismiss fires only from showConnectedStyle.
     */
    public interface OnShowStyleListener {
        void onShow();

        void onDismiss();
    }
}
