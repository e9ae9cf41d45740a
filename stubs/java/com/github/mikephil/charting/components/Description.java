// Stand-in for MPAndroidChart 3.1.0 (com.github.mikephil.charting): the description text in the chart's corner.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
    private String mText = "";

    public void setText(String text) {
        mText = text;
    }

    public String getText() {
        return mText;
    }
}
