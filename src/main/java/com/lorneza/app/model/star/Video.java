/*
 * Holds one video entry of the trading-star page as public string fields, each returned unchanged
 * by a getter with no parsing or checks. Nothing in the class assigns them, so any field left
 * unset reads as null.
 */
package com.lorneza.app.model.star;

/**
 * A video of the trading-star page. video_origin "2" and logo_img_type "2" pick the other player
 * and logo style.
 */
public class Video {
    public String id;
    public String title;
    public String column_id;
    public String column_name;
    public String img_url;
    public String logo_url;
    /**
     * A string, like video_origin, so "2" must be matched as text and an absent value is null
     * rather than zero.
     */
    public String logo_img_type;
    public String relative_time;
    public String video_id;
    public String video_url;
    public String video_origin;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getColumn_id() {
        return column_id;
    }

    public String getColumn_name() {
        return column_name;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getLogo_url() {
        return logo_url;
    }

    public String getLogo_img_type() {
        return logo_img_type;
    }

    public String getRelative_time() {
        return relative_time;
    }

    public String getVideo_id() {
        return video_id;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getVideo_origin() {
        return video_origin;
    }
}
