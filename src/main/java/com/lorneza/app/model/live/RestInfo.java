/*
 * Holds a title plus one nested Info record, and lets both be passed through an Android Parcel.
 * RestInfo writes its title string and then hands the nested record to Info.writeToParcel through
 * writeParcelable. Each Parcel constructor reads the values back in exactly the same sequence, and
 * each CREATOR gives the framework a way to rebuild the object. A Parcel carries no field names,
 * so in each class the write order and the read order form a contract that must be changed
 * together.
 */
package com.lorneza.app.model.live;

import android.os.Parcel;
import android.os.Parcelable;

public class RestInfo implements Parcelable {

      /**
       * Both fields are public and also have getters and setters, so a direct write and a setter
       * call change the same state. info stays null until it is set or read from a Parcel.
       */
      public String title;
      public Info info;

      /**
       * Leaves title and info null. Such an instance can still be parcelled, because
       * Parcel.writeString and writeParcelable accept null and the reading side returns null
       * again.
       */
      public RestInfo() {


      }

      public Info getInfo() {
            return info;
      }

      public String getTitle() {
            return title;
      }

      public void setInfo(Info info) {
            this.info = info;
      }

      public void setTitle(String title) {
            this.title = title;
      }

      @Override
      public String toString() {
            // The info part comes from Info.toString. String concatenation prints null for either
            // field when it is unset.
            return "RestInfo{" +
                "title='" + title + '\'' +
                ", info=" + info +
                '}';
      }

      /**
       * Flat record of ten int, long and String fields. The no-arg constructor leaves the numeric
       * fields at 0 and the String fields at null.
       */
      public static class Info implements Parcelable {

            public long id;
            public int type;
            public String file_url;
            public String jump_url;
            public String rest_start;
            public String rest_end;
            public int status;
            public int is_default; // 0 1:默认展示休息内容
            public String created_time;
            public String updated_time;

            public Info() {
            }


            public String getCreated_time() {
                  return created_time;
            }

            public String getFile_url() {
                  return file_url;
            }

            public long getId() {
                  return id;
            }

            public int getIs_default() {
                  return is_default;
            }

            public String getJump_url() {
                  return jump_url;
            }

            public String getRest_end() {
                  return rest_end;
            }

            public String getRest_start() {
                  return rest_start;
            }

            public int getStatus() {
                  return status;
            }

            public int getType() {
                  return type;
            }

            public String getUpdated_time() {
                  return updated_time;
            }

            public void setCreated_time(String created_time) {
                  this.created_time = created_time;
            }

            public void setFile_url(String file_url) {
                  this.file_url = file_url;
            }

            public void setId(long id) {
                  this.id = id;
            }

            public void setIs_default(int is_default) {
                  this.is_default = is_default;
            }

            public void setJump_url(String jump_url) {
                  this.jump_url = jump_url;
            }

            public void setRest_end(String rest_end) {
                  this.rest_end = rest_end;
            }

            public void setRest_start(String rest_start) {
                  this.rest_start = rest_start;
            }

            public void setStatus(int status) {
                  this.status = status;
            }

            public void setType(int type) {
                  this.type = type;
            }

            public void setUpdated_time(String updated_time) {
                  this.updated_time = updated_time;
            }

            @Override
            public String toString() {
                  return "Info{" +
                      "id=" + id +
                      ", type=" + type +
                      ", file_url='" + file_url + '\'' +
                      ", jump_url='" + jump_url + '\'' +
                      ", rest_start='" + rest_start + '\'' +
                      ", rest_end='" + rest_end + '\'' +
                      ", status=" + status +
                      ", is_default=" + is_default +
                      ", created_time='" + created_time + '\'' +
                      ", updated_time='" + updated_time + '\'' +
                      '}';
            }

            @Override
            public int describeContents() {
                  // Returns 0 because no field holds a file descriptor, which is the only content
                  // flag this method reports.
                  return 0;
            }

            @Override
            public void writeToParcel(Parcel parcel, int i) {
                  // Writes the fields in declaration order: a long, an int, four strings, two
                  // ints, then two strings. Info(Parcel) must read the same types in the same
                  // order. Adding or reordering a field on only one side shifts every later read
                  // onto the wrong bytes.
                  parcel.writeLong(this.id);
                  parcel.writeInt(this.type);
                  parcel.writeString(this.file_url);
                  parcel.writeString(this.jump_url);
                  parcel.writeString(this.rest_start);
                  parcel.writeString(this.rest_end);
                  parcel.writeInt(this.status);
                  parcel.writeInt(this.is_default);
                  parcel.writeString(this.created_time);
                  parcel.writeString(this.updated_time);
            }

            /**
             * Rebuilds an Info by reading exactly the sequence that writeToParcel produced. Null
             * strings written there come back as null here.
             */
            public Info(Parcel in) {
                  this.id = in.readLong();
                  this.type = in.readInt();
                  this.file_url = in.readString();
                  this.jump_url = in.readString();
                  this.rest_start = in.readString();
                  this.rest_end = in.readString();
                  this.status = in.readInt();
                  this.is_default = in.readInt();
                  this.created_time = in.readString();
                  this.updated_time = in.readString();
            }

            /**
             * The Android framework looks this static field up by the name CREATOR to unmarshal
             * Info objects. It must keep that name and stay public static final.
             */
            public static final Parcelable.Creator<Info> CREATOR = new Parcelable.Creator<Info>() {
                  @Override
                  public Info createFromParcel(Parcel source) {
                        return new Info(source);
                  }

                  @Override
                  public Info[] newArray(int size) {
                        // Returns an array of nulls of the requested size, which the framework
                        // fills when it reads typed arrays.
                        return new Info[size];
                  }
            };
      }

      @Override
      public int describeContents() {
            return 0;
      }

      @Override
      public void writeToParcel(Parcel dest, int flags) {
            // The title goes first, then the nested Info. writeParcelable also records the Info
            // class name, which lets readParcelable find Info.CREATOR. RestInfo(Parcel) reads in
            // this same order.
            dest.writeString(this.title);
            dest.writeParcelable(this.info, flags);
      }

      public RestInfo(Parcel in) {
            this.title = in.readString();
            // Passes the class loader of Info so that Info.CREATOR can be resolved. A null info
            // written by writeToParcel reads back as null.
            this.info = in.readParcelable(Info.class.getClassLoader());
      }

      /**
       * Needed under this exact name for the framework to rebuild RestInfo, including when it is
       * nested inside another Parcelable.
       */
      public static final Parcelable.Creator<RestInfo> CREATOR = new Parcelable.Creator<RestInfo>() {
            @Override
            public RestInfo createFromParcel(Parcel source) {
                  return new RestInfo(source);
            }

            @Override
            public RestInfo[] newArray(int size) {
                  return new RestInfo[size];
            }
      };
}
