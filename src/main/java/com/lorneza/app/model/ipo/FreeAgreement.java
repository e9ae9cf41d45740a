package com.lorneza.app.model.ipo;

/** The text of the agreement for a fee-free IPO subscription. */
public class FreeAgreement {
    public String content;

    public String getContent() {
        return content;
    }
}
