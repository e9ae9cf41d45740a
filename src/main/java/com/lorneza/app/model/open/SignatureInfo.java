/*
 * Wraps a single signature_url string with its getter and setter, nothing more.
 */
package com.lorneza.app.model.open;

public class SignatureInfo {

    public String signature_url;

    public String getSignature_url() {
        return signature_url;
    }

    public void setSignature_url(String signature_url) {
        this.signature_url = signature_url;
    }
}
