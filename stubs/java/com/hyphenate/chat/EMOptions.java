// Stand-in for Hyphenate (Easemob) IM (com.hyphenate): client options; the IM server address defaults to the
// stand-in server set by the system properties hyphenate.im.host / hyphenate.im.port.
package com.hyphenate.chat;

import com.hyphenate.push.EMPushConfig;

public class EMOptions {
    private boolean mAutoLogin = true;
    private EMPushConfig mPushConfig;
    private String mImServer;
    private int mImPort;

    public void setAutoLogin(boolean autoLogin) {
        mAutoLogin = autoLogin;
    }

    public boolean getAutoLogin() {
        return mAutoLogin;
    }

    public void setPushConfig(EMPushConfig config) {
        mPushConfig = config;
    }

    public EMPushConfig getPushConfig() {
        return mPushConfig;
    }

    public void setIMServer(String host) {
        mImServer = host;
    }

    public String getImServer() {
        return mImServer != null ? mImServer : System.getProperty(EMClient.PROP_HOST, "127.0.0.1");
    }

    public void setImPort(int port) {
        mImPort = port;
    }

    public int getImPort() {
        return mImPort > 0 ? mImPort : Integer.getInteger(EMClient.PROP_PORT, EMClient.DEFAULT_PORT);
    }
}
