/*
 * Callbacks a host fragment implements; WebJSBridge.execute uses loadScript to report parameter
 * and method errors back to the page.
 */
package com.lorneza.app.js;

import com.lorneza.app.model.live.JSShareModel;

public interface JSScriptLoader {

    void loadUrl(String method);

    void loadShareContent(JSShareModel model);

    void loadScript(String method, String param);

    /**
     * 截屏分享
     */
    void loadScreenshotShare();

}
