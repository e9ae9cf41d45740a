/*
 * Describes one picture entry: its button text, display window, frequency, status, type and user
 * type, plus a nested HomeData payload in data. Every field except data is a String, including id,
 * status and frequency. Any numeric or date handling is therefore left to callers, who must parse
 * the values and check for null themselves. The class holds no logic beyond its accessors and a
 * partial toString.
 */
package com.lorneza.app.model.markets;

public class AdvertPicInfo {


      public String btn_name;
      public String created_time;
      /**
       * Nested HomeData object. It stays null unless set, and getData returns it as it is, with no
       * empty fallback.
       */
      public HomeData data;
      public String frequency;
      public String id;
      public String image;
      public String operation_site;
      /**
       * show_start and show_end are kept as raw strings. Nothing parses them or checks that one
       * comes before the other.
       */
      public String show_end;
      public String show_start;
      public String status;
      public String title;
      public String type;
      public String updated_time;
      public String user_type;

      /**
       * The only constructor leaves all fourteen fields null.
       */
      public AdvertPicInfo() {

      }

      public String getBtn_name() {
            return btn_name;
      }

      public String getCreated_time() {
            return created_time;
      }

      public HomeData getData() {
            return data;
      }

      public String getFrequency() {
            return frequency;
      }

      public String getId() {
            return id;
      }

      public String getImage() {
            return image;
      }

      public String getOperation_site() {
            return operation_site;
      }

      public String getShow_end() {
            return show_end;
      }

      public String getShow_start() {
            return show_start;
      }

      public String getStatus() {
            return status;
      }

      public String getTitle() {
            return title;
      }

      public String getType() {
            return type;
      }

      public String getUpdated_time() {
            return updated_time;
      }

      public String getUser_type() {
            return user_type;
      }

      public void setBtn_name(String btn_name) {
            this.btn_name = btn_name;
      }

      public void setCreated_time(String created_time) {
            this.created_time = created_time;
      }

      public void setData(HomeData data) {
            this.data = data;
      }

      public void setFrequency(String frequency) {
            this.frequency = frequency;
      }

      public void setId(String id) {
            this.id = id;
      }

      public void setImage(String image) {
            this.image = image;
      }

      public void setOperation_site(String operation_site) {
            this.operation_site = operation_site;
      }

      public void setShow_end(String show_end) {
            this.show_end = show_end;
      }

      public void setShow_start(String show_start) {
            this.show_start = show_start;
      }

      public void setStatus(String status) {
            this.status = status;
      }

      public void setTitle(String title) {
            this.title = title;
      }

      public void setType(String type) {
            this.type = type;
      }

      public void setUpdated_time(String updated_time) {
            this.updated_time = updated_time;
      }

      public void setUser_type(String user_type) {
            this.user_type = user_type;
      }

      @Override
      public String toString() {
            // Prints only id, title, frequency and image, so the other ten fields, data among
            // them, do not appear in logs. frequency is printed without quotes, unlike the other
            // three.
            return "AdvertPicInfo{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", frequency=" + frequency +
                ", image='" + image + '\'' +
                '}';
      }
}
