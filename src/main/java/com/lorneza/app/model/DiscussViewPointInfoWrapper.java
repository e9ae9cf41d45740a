/*
 * Holds one display row of a viewpoint post, tagged by type as a user-info header, text, image or
 * risk-tips row. Instances come only from Builder, whose setters each store one value and whose
 * build copies all seven fields onto a new wrapper without checking that the fields set match the
 * type. Fields not set for a row stay null, e.g. a text row built with only viewPointText has no
 * image data.
 */
package com.lorneza.app.model;

import android.text.SpannableString;

import java.util.List;

public class DiscussViewPointInfoWrapper {

    public static final int TYPE_USER_INFO = 0;
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_IMAGE = 2;
    public static final int TYPE_RISK_TIPS = 3;

    /**
     * TYPE_TEXT is the default here and in Builder, so a row built without calling type() is a
     * text row.
     */
    public int type = TYPE_TEXT;

    public String userName;
    public String userAvatarUrl;
    public String userCommentTime;

    /**
     * imageList and imageInfo are separate: a row can carry the whole image list, a single
     * ImgInfo, or both, and build copies whichever were set without linking them.
     */
    public List<DiscussViewPointInfo.ImgInfo> imageList;
    public DiscussViewPointInfo.ImgInfo imageInfo;

    public SpannableString viewPointText;

    private DiscussViewPointInfoWrapper() {

    }

    public DiscussViewPointInfo.ImgInfo getImageInfo() {
        return imageInfo;
    }

    public List<DiscussViewPointInfo.ImgInfo> getImgList() {
        return imageList;
    }

    public int getType() {
        return type;
    }

    public String getUserAvatarUrl() {
        return userAvatarUrl;
    }

    public String getUserCommentTime() {
        return userCommentTime;
    }

    public String getUserName() {
        return userName;
    }

    public SpannableString getViewPointText() {
        return viewPointText;
    }

    public static class Builder {
        public int type = TYPE_TEXT;

        public String userName;
        public String userAvatarUrl;
        public String userCommentTime;

        public List<DiscussViewPointInfo.ImgInfo> imageList;
        public DiscussViewPointInfo.ImgInfo imageInfo;

        public SpannableString viewPointText;

        public Builder type(int type) {
            this.type = type;
            return this;
        }

        public Builder userName(String userName) {
            this.userName = userName;
            return this;
        }

        public Builder userAvatarUrl(String avatarUrl) {
            this.userAvatarUrl = avatarUrl;
            return this;
        }

        public Builder userCommentTime(String commentTime) {
            this.userCommentTime = commentTime;
            return this;
        }

        public Builder imageList(List<DiscussViewPointInfo.ImgInfo> imageList) {
            this.imageList = imageList;
            return this;
        }

        public Builder imageInfo(DiscussViewPointInfo.ImgInfo imageInfo) {
            this.imageInfo = imageInfo;
            return this;
        }

        public Builder viewPointText(SpannableString spannableString) {
            this.viewPointText = spannableString;
            return this;
        }

        /**
         * Copies references only, so a list passed to imageList is shared with the wrapper, and
         * later edits to that list show through it.
         */
        public DiscussViewPointInfoWrapper build() {
            DiscussViewPointInfoWrapper wrapper = new DiscussViewPointInfoWrapper();
            wrapper.type = this.type;
            wrapper.imageList = this.imageList;
            wrapper.imageInfo = this.imageInfo;
            wrapper.viewPointText = this.viewPointText;
            wrapper.userName = this.userName;
            wrapper.userAvatarUrl = this.userAvatarUrl;
            wrapper.userCommentTime = this.userCommentTime;
            return wrapper;
        }
    }
}
