/*
 * Gathers every part of a live page into one object: chat room, live, rest, announcement, share
 * and account info. All six getters replace a null part with a fresh empty object, which is not
 * stored, so callers can read nested fields without null checks. Only chatroom_info, live_info and
 * rest_info travel through a Parcel; after unparceling the other three are null and their getters
 * return empty objects.
 */
package com.lorneza.app.model.live;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 直播相关信息
 */
public class LiveData implements Parcelable {

    public ChatRoomInfo chatroom_info;
    public LiveInfo live_info;
    public RestInfo rest_info;
    //公告
    public Announcement announcement_info;
    //分享数据
    public ShareInfo share_info;
    //直播是否开户状态
    public AccountInfo account_info;

    public LiveData() {
    }

    /**
     * Each getter here builds a new empty object per call while its field is null, so changes made
     * to the returned object are not kept.
     */
    public AccountInfo getAccount_info() {
        return account_info ==null ?new AccountInfo():account_info;
    }

    public Announcement getAnnouncement_info() {
        return announcement_info==null?new Announcement():announcement_info;
    }

    public ChatRoomInfo getChatroom_info() {
        return chatroom_info == null ? new ChatRoomInfo() : chatroom_info;
    }

    public LiveInfo getLive_info() {
        return live_info == null ? new LiveInfo() : live_info;
    }
    public RestInfo getRest_info() {
        return rest_info == null ? new RestInfo() : rest_info;
    }

    public ShareInfo getShare_info() {
        return share_info==null?new ShareInfo():share_info;
    }

    public void setAccount_info(AccountInfo account_info) {
        this.account_info = account_info;
    }

    public void setAnnouncement_info(Announcement announcement_info) {
        this.announcement_info = announcement_info;
    }

    public void setChatroom_info(ChatRoomInfo chatroom_info) {
        this.chatroom_info = chatroom_info;
    }

    public void setLive_info(LiveInfo live_info) {
        this.live_info = live_info;
    }

    public void setRest_info(RestInfo rest_info) {
        this.rest_info = rest_info;
    }

    public void setShare_info(ShareInfo share_info) {
        this.share_info = share_info;
    }

    @Override
    public String toString() {
        return "LiveData{" +
                "chatroom_info=" + chatroom_info +
                ", live_info=" + live_info +
                ", rest_info=" + rest_info +
                ", announcement_info=" + announcement_info +
                ", share_info=" + share_info +
                ", account_info=" + account_info +
                '}';
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
            // These three writes must stay in the same order as the three reads in
            // LiveData(Parcel); a field added to one must be added to the other at the same
            // position.
            parcel.writeParcelable(chatroom_info,i);
            parcel.writeParcelable(live_info,i);
            parcel.writeParcelable(rest_info,i);
    }

    public LiveData(Parcel parcel){
        // Each read names the class loader of the expected type so the Parcel can resolve the
        // class stored by writeParcelable; a null part written comes back as null.
        chatroom_info = parcel.readParcelable(ChatRoomInfo.class.getClassLoader());
        live_info = parcel.readParcelable(LiveInfo.class.getClassLoader());
        rest_info = parcel.readParcelable(RestInfo.class.getClassLoader());
    }
    public static final Creator<LiveData> CREATOR = new Creator<LiveData>() {
        @Override
        public LiveData createFromParcel(Parcel parcel) {
            return new LiveData(parcel);
        }

        @Override
        public LiveData[] newArray(int i) {
            return new LiveData[i];
        }
    };
}
