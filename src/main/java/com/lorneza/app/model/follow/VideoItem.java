/*
 * Plain data holder for one video entry: an id, a title, video and image links, integer image
 * sizes, and a grab time and view count kept as text. Its getters and setters only copy fields.
 */
package com.lorneza.app.model.follow;

public class VideoItem {
    public String id;
    public String title;
    public String video_url;
    public String img_url;
    /**
     * Image dimensions are ints and default to 0 when unset, so a caller dividing by them, for an
     * aspect ratio say, must guard against zero.
     */
    public int image_height;
    public int image_width;
    /**
     * grab_time and view_count stay strings; nothing in this class parses them.
     */
    public String grab_time;
    public String view_count;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getImg_url() {
        return img_url;
    }

    public int getImage_height() {
        return image_height;
    }

    public int getImage_width() {
        return image_width;
    }

    public String getGrab_time() {
        return grab_time;
    }

    public String getView_count() {
        return view_count;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public void setImage_height(int image_height) {
        this.image_height = image_height;
    }

    public void setImage_width(int image_width) {
        this.image_width = image_width;
    }

    public void setGrab_time(String grab_time) {
        this.grab_time = grab_time;
    }

    public void setView_count(String view_count) {
        this.view_count = view_count;
    }

    /**
     * Leaves out grab_time and view_count, and wraps the integer sizes in quotes like the string
     * fields.
     */
    @Override
    public String toString() {
        return "VideoItem{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", video_url='" + video_url + '\'' +
                ", img_url='" + img_url + '\'' +
                ", image_height='" + image_height + '\'' +
                ", image_width='" + image_width + '\'' +
                '}';
    }
}
