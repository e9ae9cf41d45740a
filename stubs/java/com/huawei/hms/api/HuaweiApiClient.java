// Stand-in for Huawei HMS push 2.x (com.huawei.hms): an in-process client; connect() succeeds on the main thread
// (no HMS Core app or vendor cloud) and keeps the push switches.
package com.huawei.hms.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class HuaweiApiClient {
    public interface ConnectionCallbacks {
        void onConnected();

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private final Context mContext;
    private final List<Api<?>> mApis;
    private final List<ConnectionCallbacks> mCallbacks;
    private final List<OnConnectionFailedListener> mFailedListeners;
    private volatile boolean mConnected;

    HuaweiApiClient(Builder b) {
        mContext = b.mContext;
        mApis = b.mApis;
        mCallbacks = b.mCallbacks;
        mFailedListeners = b.mFailedListeners;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Succeeds on a later main-thread turn whenever at least one API was added, and fails with
     * code 1 when none was, without contacting any service; the real client binds to the HMS Core
     * service, and that can fail.
     */
    public void connect() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mApis.isEmpty()) {
                for (OnConnectionFailedListener l : mFailedListeners) {
                    l.onConnectionFailed(new ConnectionResult(1));
                }
                return;
            }
            mConnected = true;
            for (ConnectionCallbacks c : mCallbacks) {
                c.onConnected();
            }
        });
    }

    public void disconnect() {
        mConnected = false;
    }

    public boolean isConnected() {
        return mConnected;
    }

    public static class Builder {
        final Context mContext;
        final List<Api<?>> mApis = new ArrayList<>();
        final List<ConnectionCallbacks> mCallbacks = new ArrayList<>();
        final List<OnConnectionFailedListener> mFailedListeners = new ArrayList<>();

        public Builder(Context context) {
            mContext = context;
        }

        public Builder addApi(Api<?> api) {
            mApis.add(api);
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            mCallbacks.add(callbacks);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            mFailedListeners.add(listener);
            return this;
        }

        public HuaweiApiClient build() {
            return new HuaweiApiClient(this);
        }
    }
}
