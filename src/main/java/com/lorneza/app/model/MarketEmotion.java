/*
 * Carries one market sentiment reading as public fields read through getters; the two mood shares
 * stay strings and are shown as received.
 */
package com.lorneza.app.model;

/** Market sentiment: the retail mood shares (percent strings) and the main chip level. */
public class MarketEmotion {
    public String date;
    public String time;
    public String status;
    public String retail_mood_more;
    public String retail_mood_less;
    /**
     * An int, so it reads 0 when never set.
     */
    public int main_bargaining_chip;

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getStatus() {
        return status;
    }

    public String getRetail_mood_more() {
        return retail_mood_more;
    }

    public String getRetail_mood_less() {
        return retail_mood_less;
    }

    public int getMain_bargaining_chip() {
        return main_bargaining_chip;
    }
}
