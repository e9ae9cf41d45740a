/*
 * A plain holder for a notice text, a button name, a button event string and an int event type,
 * with getters, setters and toString; it is neither Parcelable nor Serializable.
 */
package com.lorneza.app.model.user;

public class TradeNoticeTips {

    public String content;
    public String btn_name;
    public String btn_event;
    /**
     * Defaults to 0 when never set, while the three strings default to null.
     */
    public int btn_event_type;

    public String getBtn_event() {
        return btn_event;
    }

    public int getBtn_event_type() {
        return btn_event_type;
    }

    public String getBtn_name() {
        return btn_name;
    }

    public String getContent() {
        return content;
    }

    public void setBtn_event(String btn_event) {
        this.btn_event = btn_event;
    }

    public void setBtn_event_type(int btn_event_type) {
        this.btn_event_type = btn_event_type;
    }

    public void setBtn_name(String btn_name) {
        this.btn_name = btn_name;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "TradeNoticeTips{" +
                "content='" + content + '\'' +
                ", btn_name='" + btn_name + '\'' +
                ", btn_event='" + btn_event + '\'' +
                ", btn_event_type=" + btn_event_type +
                '}';
    }
}
