package com.lorneza.app.model.star;

import java.util.List;

/** The trading-star channels; channel_list.own holds the channels of the user's broker. */
public class ChannelWrapper {
    public ChannelList channel_list;

    public ChannelList getChannel_list() {
        return channel_list;
    }

    public static class ChannelList {
        public List<Channel> own;

        public List<Channel> getOwn() {
            return own;
        }
    }
}
