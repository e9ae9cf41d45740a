package com.lorneza.app.model.markets;

/** An issuer of derivatives: the key sent to the API (null means all issuers) and its name. */
public class DerivativePublisher {
    public String key;
    public String val;

    public DerivativePublisher() {
    }

    public DerivativePublisher(String key, String val) {
        this.key = key;
        this.val = val;
    }

    public String getKey() {
        return key;
    }

    public String getVal() {
        return val;
    }
}
