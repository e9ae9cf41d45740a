/*
 * Carries a received message's type, content and client id as plain strings and moves them through
 * Android Parcels, with CREATOR rebuilding each instance through the Parcel constructor.
 */
package com.lorneza.app.mqqt;

import android.os.Parcel;
import android.os.Parcelable;

import org.eclipse.paho.client.mqttv3.MqttMessage;

import java.io.Serializable;

/**
 * Parcelable payload of three string fields; the base class MqttMessage's own state is never written to or
 * read from the parcel, so it does not survive parcelling.
 */
public class MQTTReceiveMessage extends MqttMessage implements Parcelable,Serializable{

	public String msgType;
	public String msgContent;
	public String clientId;
	public static final String MSG_TYPE_QUOTE_RIGHT_ONLINE = "0";


	/**
	 * Reads the fields in the same order writeToParcel writes them; changing either order alone
	 * swaps values between fields.
	 */
	public MQTTReceiveMessage(Parcel in) {
		msgType = in.readString();
		msgContent = in.readString();
		clientId = in.readString();
	}


	public String getClientId() {
		return clientId;
	}

	public String getMsgContent() {
		return msgContent;
	}

	public String getMsgType() {
		return msgType;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	@Override
	public int describeContents() {
		// Zero, because only strings are written and no file descriptors are included.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order here must match the Parcel constructor; a null field is written and read back
		// as null.
		dest.writeString(msgType);
		dest.writeString(msgContent);
		dest.writeString(clientId);
	}

	public static final Creator<MQTTReceiveMessage> CREATOR = new Creator<MQTTReceiveMessage>() {
		@Override
		public MQTTReceiveMessage createFromParcel(Parcel in) {
			return new MQTTReceiveMessage(in);
		}

		@Override
		public MQTTReceiveMessage[] newArray(int size) {
			// The slots start as null, and Parcel fills them when it unparcels an array.
			return new MQTTReceiveMessage[size];
		}
	};


}
