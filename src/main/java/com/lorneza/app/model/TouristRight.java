/*
 * Holds one list of QuoteRightLevel under quote_right2; the getter returns the stored list, which
 * may be null.
 */
package com.lorneza.app.model;

import com.lorneza.app.model.user.QuoteRightLevel;

import java.util.List;

public class TouristRight {

    public List<QuoteRightLevel> quote_right2;

    public List<QuoteRightLevel>  getQuote_right2() {
        return quote_right2;
    }

    public void setQuote_right2(List<QuoteRightLevel> quote_right) {
        this.quote_right2 = quote_right;
    }


}
