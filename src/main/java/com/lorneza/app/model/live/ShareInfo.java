/*
 * Plain holder for two strings, a mini program id and a mini program path, with matching getters
 * and setters and no validation, so either may be null. Unlike RestInfo it is not Parcelable, so
 * it cannot be written to a Parcel directly.
 */
package com.lorneza.app.model.live;

public class ShareInfo{

      public String mini_program_id;
      public String mini_program_path;

      public String getMini_program_id() {
            return mini_program_id;
      }

      public String getMini_program_path() {
            return mini_program_path;
      }

      public void setMini_program_id(String mini_program_id) {
            this.mini_program_id = mini_program_id;
      }

      public void setMini_program_path(String mini_program_path) {
            this.mini_program_path = mini_program_path;
      }

      @Override
      public String toString() {
            return "ShareInfo{" +
                "mini_program_id='" + mini_program_id + '\'' +
                ", mini_program_path='" + mini_program_path + '\'' +
                '}';
      }
}
