/*
 * Holds one event with a title, an HTML-bearing description, an epoch timestamp and an image link,
 * and turns them into display text. Title and description may carry a prefix ending in the "丨"
 * separator, which getTitleContent and getDescriptionContent strip. getDescriptionContent and
 * getImage both fill image from the first img tag in description, and getDescriptionContent also
 * rewrites description, so the order of calls changes what later calls return.
 */
package com.lorneza.app.model.follow;

import android.text.TextUtils;

import app.util.DateUtil;

import com.lorneza.app.view.Validator;

public class QuickEvent {

    public String title;
    public String description;
    public long timestamp;
    public String image;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Both formatters pass timestamp to DateUtil with a fixed pattern; this one gives the full
     * date plus hours and minutes, while getFormattedTime gives only hours and minutes.
     */
    public String getDateTime() {
        return DateUtil.formatTimestampWithPattern("yyyy年MM月dd日 HH:mm", timestamp);
    }

    public String getFormattedTime() {
        return DateUtil.formatTimestampWithPattern("HH:mm", timestamp);
    }


    public String getTitleContent() {
        // Cuts after the first separator only, so "A丨B丨C" gives "B丨C"; a null or empty title is
        // returned as is.
        if (!TextUtils.isEmpty(title) && title.contains("丨")) {
            return title.substring(title.indexOf("丨") + 1);
        } else {
            return title;
        }
    }


    /**
     * Side effects: overwrites image with the first img tag's quoted value and replaces
     * description with its text minus img tags, so later calls see no tags.
     */
    public String getDescriptionContent() {
        String content = description;
        if (!TextUtils.isEmpty(description) && description.contains("丨")) {
            content = content.substring(description.indexOf("丨") + 1);
        }

        String imgTag = Validator.validateHtmlImgTag(content);

        if (TextUtils.isEmpty(imgTag)) {
            return content;
        }

        // Takes the text between the first and last double quote of the tag as the image link.
        image = imgTag.substring(imgTag.indexOf("\"") + 1, imgTag.lastIndexOf("\""));
        content = content.replace(imgTag, "");

        // Only the first tag supplies the link; this loop strips every further tag until the
        // validator finds none.
        String nextIndex = Validator.validateHtmlImgTag(content);
        while (!TextUtils.isEmpty(nextIndex)) {
            content = content.replace(nextIndex, "");
            nextIndex = Validator.validateHtmlImgTag(content);
        }
        // With no separator in description, indexOf gives -1, so the kept prefix is substring(0,
        // 0) and description becomes just content.
        this.description = description.substring(0, description.indexOf("丨") + 1) + content;
        return content;
    }

    public String getImage() {
        // Fills image lazily from description only while it is still empty; with no tag it returns
        // "" and leaves image unset, so the search runs again on the next call.
        if (TextUtils.isEmpty(image)) {
            String imgTag = Validator.validateHtmlImgTag(description);
            if (TextUtils.isEmpty(imgTag)) {
                return "";
            } else {
                image = imgTag.substring(imgTag.indexOf("\"") + 1, imgTag.lastIndexOf("\""));
            }
        }
        return image;
    }


    @Override
    public String toString() {
        return "QuickEvent{" +
                "title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", timestamp=" + timestamp +
                '}';
    }
}
