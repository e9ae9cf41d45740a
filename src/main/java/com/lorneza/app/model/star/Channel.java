package com.lorneza.app.model.star;

/** A channel of the trading-star team list; selected marks the one the list shows. */
public class Channel {
    public int channel_id;
    public String channel_name;
    public boolean selected;

    public int getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(int channel_id) {
        this.channel_id = channel_id;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public void setChannel_name(String channel_name) {
        this.channel_name = channel_name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
