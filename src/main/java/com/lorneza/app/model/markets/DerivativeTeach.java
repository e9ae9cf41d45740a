/*
 * Carries a to_url string and a list of VideoItem entries. getList returns the field directly, so
 * it is null when unset, unlike DerivativeListWrapper.getList.
 */
package com.lorneza.app.model.markets;

import com.lorneza.app.model.follow.VideoItem;

import java.util.List;

public class DerivativeTeach {

      public String to_url;

      public List<VideoItem> list;

      public DerivativeTeach() {
      }

      public List<VideoItem> getList() {
            return list;
      }

      public String getTo_url() {
            return to_url;
      }

      public void setList(List<VideoItem> list) {
            this.list = list;
      }

      public void setTo_url(String to_url) {
            this.to_url = to_url;
      }

}
