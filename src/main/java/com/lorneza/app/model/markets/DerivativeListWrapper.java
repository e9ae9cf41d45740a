/*
 * Pairs a list of DerivativeWrapper rows with a WlPart summary that holds green, red and total
 * values as strings. getList never returns null, but getWl_part returns null when wl_part is
 * unset.
 */
package com.lorneza.app.model.markets;

import java.util.Collections;
import java.util.List;

public class DerivativeListWrapper {

      public WlPart wl_part;
      public List<DerivativeWrapper> list;

      public DerivativeListWrapper() {
      }

      /**
       * When list is null this returns the shared immutable Collections.emptyList(). Callers can
       * iterate without a null check, but adding to that list throws
       * UnsupportedOperationException. A non-null list is returned as it is, so edits to it reach
       * this object.
       */
      public List<DerivativeWrapper> getList() {
            if (list == null) {
                  return Collections.emptyList();
            }
            return list;
      }

      public WlPart getWl_part() {
            return wl_part;
      }

      public void setList(List<DerivativeWrapper> list) {
            this.list = list;
      }

      public void setWl_part(WlPart wl_part) {
            this.wl_part = wl_part;
      }

      /**
       * Three string values with no parsing. total is stored separately and nothing here checks it
       * against green and red.
       */
      public static class WlPart {

            public String green;
            public String red;
            public String total;

            public WlPart() {
            }

            public String getGreen() {
                  return green;
            }

            public String getRed() {
                  return red;
            }

            public String getTotal() {
                  return total;
            }

            public void setGreen(String green) {
                  this.green = green;
            }

            public void setRed(String red) {
                  this.red = red;
            }

            public void setTotal(String total) {
                  this.total = total;
            }
      }

}
