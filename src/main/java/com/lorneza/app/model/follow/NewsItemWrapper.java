/*
 * Pairs an int id with a list of NewsItem entries, each a set of strings: grab time, source,
 * title, images, redirect URL, id and view count. getList returns an immutable empty list when
 * none is set, and nothing here parses any of the item strings.
 */
package com.lorneza.app.model.follow;

import java.util.Collections;
import java.util.List;

public class NewsItemWrapper {
    public int id;
    public List<NewsItem> list;

    public int getId() {
        return id;
    }

    /**
     * A non-null list is returned as is, so changes through it reach this wrapper.
     */
    public List<NewsItem> getList() {
        return list == null ? Collections.emptyList() : list;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setList(List<NewsItem> list) {
        this.list = list;
    }

    public static class NewsItem {
        public String grab_time;
        public String source;
        public String title;
        /**
         * imgs is a single string, unlike the image list in Article; nothing here splits it into
         * several URLs.
         */
        public String imgs;
        public String redirect_url;
        /**
         * The item id is a string while the wrapper id is an int, so the two cannot be compared
         * directly.
         */
        public String id;
        public String view_count;

        public String getGrab_time() {
            return grab_time;
        }

        public String getId() {
            return id;
        }

        public String getImgs() {
            return imgs;
        }

        public String getRedirect_url() {
            return redirect_url;
        }

        public String getSource() {
            return source;
        }

        public String getTitle() {
            return title;
        }

        public String getView_count() {
            return view_count;
        }

        public void setGrab_time(String grab_time) {
            this.grab_time = grab_time;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImgs(String imgs) {
            this.imgs = imgs;
        }

        public void setRedirect_url(String redirect_url) {
            this.redirect_url = redirect_url;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setView_count(String view_count) {
            this.view_count = view_count;
        }

        @Override
        public String toString() {
            return "NewsItem{" +
                    "id='" + id + '\'' +
                    ", title='" + title + '\'' +
                    ", source='" + source + '\'' +
                    ", imgs='" + imgs + '\'' +
                    ", grab_time='" + grab_time + '\'' +
                    ", redirect_url='" + redirect_url + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        // Prints the raw list field, so an unset list shows as null even though getList returns an
        // empty one.
        return "NewsItemWrapper{" +
                "id=" + id +
                ", list=" + list +
                '}';
    }
}
