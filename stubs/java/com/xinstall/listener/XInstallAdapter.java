// Stand-in for XInstall (com.xinstall): receives the install parameters.
package com.xinstall.listener;

import com.xinstall.model.XAppData;

public abstract class XInstallAdapter {
    public abstract void onInstall(XAppData data);
}
