/*
 * Holds a push payload as six strings and flattens them into a Parcel so the message can ride in
 * an Intent.
 */
package com.lorneza.app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A push notification's payload: type is the route to open and data its JSON parameters (a JSON
 * text). It travels in an Intent's extras, so it is Parcelable.
 */
public class PushMessage implements Parcelable {
    public String id;
    public String messageId;
    public String title;
    public String source;
    public String type;
    public String data;

    public PushMessage() {
    }

    /**
     * Reads the six strings in exactly the order writeToParcel writes them. Adding or moving a
     * field means changing both, or each value lands in the wrong field.
     */
    protected PushMessage(Parcel in) {
        id = in.readString();
        messageId = in.readString();
        title = in.readString();
        source = in.readString();
        type = in.readString();
        data = in.readString();
    }

    /**
     * Android calls createFromParcel to rebuild the message from the Parcel, and newArray to size
     * arrays of it.
     */
    public static final Creator<PushMessage> CREATOR = new Creator<PushMessage>() {
        @Override
        public PushMessage createFromParcel(Parcel in) {
            return new PushMessage(in);
        }

        @Override
        public PushMessage[] newArray(int size) {
            return new PushMessage[size];
        }
    };

    /**
     * 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(messageId);
        dest.writeString(title);
        dest.writeString(source);
        dest.writeString(type);
        dest.writeString(data);
    }

    public String getId() {
        return id;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getTitle() {
        return title;
    }

    public String getSource() {
        return source;
    }

    public String getType() {
        return type;
    }

    public String getData() {
        return data;
    }
}
